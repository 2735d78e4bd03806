package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for AndroidX's RecyclerView, which no reachable registry serves: a plain ViewGroup with
 * the one member that StringHelper calls.
 */
public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /** Names this view and its context, for an error message. */
    public String exceptionLabel() {
        return " " + super.toString() + ", context:" + getContext();
    }
}
