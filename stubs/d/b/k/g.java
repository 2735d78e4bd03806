package d.b.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for AppCompat's AlertDialog under the obfuscated name the app was built with: the
 * framework's AlertDialog, made by the builder g.a from the parameters in its field a.
 */
public class g extends AlertDialog {

    protected g(Context context) {
        super(context);
    }

    public static class a {
        public final AlertController.b a;

        public a(Context context) {
            this.a = new AlertController.b(context);
        }

        /** Builds the dialog from the parameters. */
        public g a() {
            g dialog = new g(a.a);
            dialog.setMessage(a.h);
            dialog.setCancelable(a.m);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            return dialog;
        }
    }
}
