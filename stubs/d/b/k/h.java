package d.b.k;

import android.app.Activity;
import android.view.MenuItem;

import d.l.a.i;

/**
 * Stand-in for AppCompat's activity base under the obfuscated name the app was built with: a
 * framework Activity whose dialog fragments are hosted by d.l.a.i.
 */
public class h extends Activity {

    /** The host that dialog fragments are shown on. */
    public i m() {
        return new i(this);
    }

    /** Up in the action bar; false when it is not handled. */
    public boolean u() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (item.getItemId() == android.R.id.home && u()) || super.onOptionsItemSelected(item);
    }
}
