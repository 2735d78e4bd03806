package androidx.appcompat.app;

import android.content.Context;

/** Stand-in for AppCompat's AlertDialog: the framework's AlertDialog, made from its builder's parameters. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            this.P = new AlertController.AlertParams(context);
        }

        /**
         * Copies only message, cancelability and two buttons; AppCompat also applies title, views
         * and listeners.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext);
            dialog.setMessage(P.mMessage);
            dialog.setCancelable(P.mCancelable);
            dialog.setButton(BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            dialog.setButton(BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            return dialog;
        }
    }
}
