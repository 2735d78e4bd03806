/*
 * Receives the result of LinkFetchTask and decides how EntryActivity continues startup.
 */
package app.sticker;

import com.brandloftapps.sandjourney.EntryActivity;

import java.util.ArrayList;

public class StartupCallback implements LinkFetchTask.LinkFetchListener {
    public final EntryActivity activity;

    public StartupCallback(EntryActivity activity) {

        this.activity = activity;
    }

    /**
     * A fetched link calls proceedWithPacks with an empty list. Otherwise, FetchPacksTask starts
     * only when allowProceed is true and launchHandled is false. The flag is set before execute so
     * that a second callback cannot start another task.
     */
    public void handleStartup(boolean existingLink, boolean allowProceed) {
        if (existingLink) {
            EntryActivity.proceedWithPacks(this.activity, new ArrayList<>());
        } else if (allowProceed && !this.activity.launchHandled) {
            this.activity.launchHandled = true;
            this.activity.fetchTask = new EntryActivity.FetchPacksTask(this.activity);
            this.activity.fetchTask.execute();
        }
    }
}
