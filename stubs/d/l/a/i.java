package d.l.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for AndroidX's fragment host under the obfuscated name the app was built with: it
 * holds the activity that its fragments are shown on and starts activities for them.
 */
public class i {
    public final Activity activity;

    public i(Activity activity) {
        this.activity = activity;
    }

    /** Starts the intent from the host activity; an ActivityNotFoundException reaches the caller. */
    public void f(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
