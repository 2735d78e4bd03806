/*
 * Launch screen that posts the attribution values saved in preferences to the link server and
 * leaves the next step to StartupCallback. The request body always carries the keys "referrer",
 * "conversion_data" and "attribution_data". FetchPacksTask loads the packs off the main thread,
 * and proceedWithPacks hands them to the list screen in an intent extra and finishes this one.
 */
package com.brandloftapps.sandjourney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import app.sticker.LinkFetchTask;
import app.sticker.StartupCallback;
import app.sticker.StickerBaseActivity;
import app.sticker.StickerPack;
import app.sticker.StickerPackLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The launcher. It asks the link server how to go on, sending what attribution has saved, and
 * StartupCallback then opens the pack list screen.
 */
public class EntryActivity extends StickerBaseActivity {
    /**
     * Public so StartupCallback can read and set them; the tests show that a second startup signal
     * reuses the fetchTask already stored rather than loading again.
     */
    public boolean launchHandled;
    public FetchPacksTask fetchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = StickerApplication.getAppPreferences(this);
        LinkFetchTask.LinkFetchRequest request = new LinkFetchTask.LinkFetchRequest();
        request.url = getString(R.string.link_server_url);
        Map<String, String> body = new HashMap<>();
        for (String key : new String[] {"referrer", "conversion_data", "attribution_data"}) {
            // A key never saved is sent as an empty string, so no value in the body is ever null.
            body.put(key, preferences.getString(key, ""));
        }
        request.body = new JSONObject(body);
        request.listener = new StartupCallback(this);
        request.allowStart = true;
        request.context = this;
        new LinkFetchTask().execute(request);
    }

    /** Opens the pack list screen with these packs and closes the entry screen. */
    public static void proceedWithPacks(EntryActivity activity, ArrayList<StickerPack> packs) {
        Intent intent = new Intent(activity, StickerPackListActivity.class);
        intent.putParcelableArrayListExtra(StickerPackListActivity.EXTRA_STICKER_PACKS, packs);
        activity.startActivity(intent);
        // Finishing keeps Back from returning to this screen once the list is open.
        activity.finish();
    }

    /** Loads the packs from contents.json off the main thread. */
    public static class FetchPacksTask extends AsyncTask<Void, Void, ArrayList<StickerPack>> {
        private final EntryActivity activity;

        public FetchPacksTask(EntryActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ArrayList<StickerPack> doInBackground(Void... voids) {
            return StickerPackLoader.fetchStickerPacks(activity);
        }

        @Override
        protected void onPostExecute(ArrayList<StickerPack> packs) {
            // Runs on the main thread after doInBackground has returned, so starting the activity
            // here is allowed.
            proceedWithPacks(activity, packs);
        }
    }
}
