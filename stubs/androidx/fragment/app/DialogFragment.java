package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/** Stand-in for AndroidX's DialogFragment: it shows the dialog that onCreateDialog makes on the host's activity. */
public class DialogFragment extends Fragment {
    private Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public void show(FragmentManager manager, String tag) {
        this.mHost = manager.host;
        this.dialog = onCreateDialog(null);
        this.dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
