package d.l.a;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for AndroidX's DialogFragment under the obfuscated name the app was built with: it
 * shows the dialog that h0 makes on its host's activity.
 */
public class c_2 extends Fragment {
    /** The host, null until the fragment is shown. */
    public i t;
    private Dialog dialog;

    /** Makes the dialog; subclasses override it. */
    public Dialog h0(Bundle savedInstanceState) {
        return new Dialog(i());
    }

    /** Shows the dialog on the host's activity. */
    public void i0(i host, String tag) {
        this.t = host;
        this.dialog = h0(null);
        this.dialog.show();
    }

    /** Dismisses the dialog. */
    public void f0() {
        dialog.dismiss();
    }

    /** The activity the fragment is shown on, or null. */
    public Activity i() {
        return t == null ? null : t.activity;
    }
}
