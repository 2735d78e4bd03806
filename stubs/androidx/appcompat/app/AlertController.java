package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for AppCompat's AlertController, which no reachable registry serves: only its nested
 * parameter holder, under the obfuscated field names that the app's code writes.
 */
public class AlertController {

    /** The parameters of an alert dialog that d.b.k.g.a collects. */
    public static class b {
        /** The context, message, positive and negative texts and listeners, and cancelable. */
        public final Context a;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public boolean m;

        public b(Context context) {
            this.a = context;
        }
    }
}
