package androidx.fragment.app;

/**
 * Stand-in for AndroidX's Fragment, which no reachable registry serves. The app's dialog fragment
 * d.l.a.c_2 extends it, and StringHelper adds one to a string through its toString.
 */
public class Fragment {
}
