package androidx.fragment.app;

/** Stand-in for AndroidX's FragmentManager: it holds the host that its fragments are shown on. */
public class FragmentManager {
    final FragmentHostCallback host;

    public FragmentManager(FragmentHostCallback host) {
        this.host = host;
    }
}
