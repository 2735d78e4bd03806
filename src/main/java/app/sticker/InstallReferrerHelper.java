/*
 * Reads the install referrer string from an InstallReferrerClient and saves it in app preferences
 * under "referrer".
 */
package app.sticker;

import com.android.installreferrer.api.InstallReferrerClient;
import com.brandloftapps.sandjourney.StickerApplication;

public class InstallReferrerHelper {
    public InstallReferrerClient referrerClient = null;

    /**
     * referrerClient must be set before this call. Any exception, including one from a null
     * client, is printed and leaves the saved value as the empty string.
     */
    public static void fetchReferrer(InstallReferrerHelper fetcher, StickerApplication application) {
        String referrer = "";
        try {
            referrer = fetcher.referrerClient.getInstallReferrer().getInstallReferrer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        application.saveAppPreference("referrer", referrer);
    }
}
