package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for AndroidX's fragment host: the activity that fragments are shown on and start activities from. */
public class FragmentHostCallback {
    final Activity activity;

    public FragmentHostCallback(Activity activity) {
        this.activity = activity;
    }

    /** An ActivityNotFoundException reaches the caller. */
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
