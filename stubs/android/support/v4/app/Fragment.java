/*
 * Stand-in for the support library's Fragment (android.support.v4, not served by any registry):
 * the platform's fragment, so the stand-in FragmentManager can place it.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
