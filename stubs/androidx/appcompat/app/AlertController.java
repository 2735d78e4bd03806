package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for AppCompat's AlertController: only the parameters that AlertDialog.Builder collects. */
public class AlertController {

    public static class AlertParams {
        public final Context mContext;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public boolean mCancelable;

        /**
         * Leaves mCancelable false, unlike AppCompat, which starts it true.
         */
        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
