package androidx.fragment.app;

import android.app.Activity;

/** Stand-in for AndroidX's Fragment: the host it is shown on, null until then. */
public class Fragment {
    public FragmentHostCallback mHost;

    public Activity getActivity() {
        return mHost == null ? null : mHost.activity;
    }
}
