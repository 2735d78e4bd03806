package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

/** Stand-in for AppCompat's activity base: a framework Activity that shows dialog fragments itself. */
public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(new FragmentHostCallback(this));
    }

    /** Up in the action bar; false when it is not handled. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (item.getItemId() == android.R.id.home && onSupportNavigateUp()) || super.onOptionsItemSelected(item);
    }
}
