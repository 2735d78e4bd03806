/*
 * Forwards both install-referrer client events to InstallReferrerHelper.fetchReferrer, which saves
 * the referrer or an empty string.
 */
package app.sticker;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.brandloftapps.sandjourney.StickerApplication;

public class ReferrerStateListener implements InstallReferrerStateListener {
    public final InstallReferrerHelper fetcher;
    public final StickerApplication application;
    public ReferrerStateListener(InstallReferrerHelper fetcher, StickerApplication application) {
        this.fetcher = fetcher;
        this.application = application;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        InstallReferrerHelper.fetchReferrer(this.fetcher, this.application);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // A disconnect also triggers a read, and the preference is saved again on every call.
        InstallReferrerHelper.fetchReferrer(this.fetcher,  this.application);
    }
}
