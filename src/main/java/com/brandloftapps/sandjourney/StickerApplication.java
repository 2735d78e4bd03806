/*
 * Process-wide setup, plus the one preferences file that attribution results are written to and
 * EntryActivity reads. onCreate starts AppsFlyer with an AttributionListener that saves through
 * this application. It also connects an install referrer client, whose listener is given the
 * helper holding that client.
 */
package com.brandloftapps.sandjourney;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.sticker.AttributionListener;
import app.sticker.InstallReferrerHelper;
import app.sticker.MapFormatter;
import app.sticker.ReferrerStateListener;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.AppsFlyerLib;

public class StickerApplication extends Application {

    /** The app's one private preferences file. */
    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public void saveAppPreference(String key, String value) {
        // apply() writes to disk in the background, but the new value is visible at once to any
        // later read of the same preferences.
        getAppPreferences(this).edit().putString(key, value).apply();
    }

    /**
     * Starts AppsFlyer, whose results AttributionListener saves, and reads the install referrer
     * once the Play Store's referrer service is connected.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(getString(R.string.appsflyer_dev_key), new AttributionListener(new MapFormatter(), this), this);
        appsFlyer.start(this);
        InstallReferrerHelper helper = new InstallReferrerHelper();
        // Stored on the helper before connecting, so the listener can reach the client when the
        // connection is ready.
        helper.referrerClient = InstallReferrerClient.newBuilder(this).build();
        helper.referrerClient.startConnection(new ReferrerStateListener(helper, this));
    }
}
