package core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.brandloftapps.sandjourney.StickerContentProvider;

/** What the app asks of the WhatsApp apps on the device. */
public class PackageChecks {

    /** True when the package is installed and enabled. */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks that WhatsApp app, through its whitelist provider, whether it already has the pack. No
     * answer counts as no.
     */
    public static boolean isStickerPackAdded(Context context, String identifier, String packageName) {
        Uri uri = new Uri.Builder().scheme("content").authority(packageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
