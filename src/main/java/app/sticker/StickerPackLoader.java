/*
 * Turns the JSON in the assets file contents.json into a list of StickerPack objects, each holding
 * its StickerItem entries and their emoji lists. The two store links are top-level keys and are
 * copied into every pack; everything else comes from the pack's own object. Each sticker's size is
 * found by reading its whole file from assets. Any read or parse failure, such as a missing key,
 * ends the whole load with IllegalStateException, so a caller gets every pack or none.
 */
package app.sticker;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the packs that assets/contents.json describes, with each sticker's size from its file. */
public class StickerPackLoader {

    /**
     * Reads everything again on each call and caches nothing; an empty "sticker_packs" array gives
     * an empty list.
     */
    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        AssetManager assets = context.getAssets();
        try {
            JSONObject contents = new JSONObject(new String(readAsset(assets, "contents.json"), StandardCharsets.UTF_8));
            JSONArray packsJson = contents.getJSONArray("sticker_packs");
            ArrayList<StickerPack> packs = new ArrayList<>();
            for (int p = 0; p < packsJson.length(); p++) {
                JSONObject packJson = packsJson.getJSONObject(p);
                // Arguments are positional, so their order must match the constructor's; the iOS
                // link is read from the top-level object, not from the pack.
                StickerPack pack = new StickerPack(packJson.getString("identifier"), packJson.getString("name"),
                        packJson.getString("publisher"), packJson.getString("publisher_email"),
                        packJson.getString("publisher_website"), packJson.getString("privacy_policy_website"),
                        packJson.getString("license_agreement_website"), packJson.getString("tray_image_file"),
                        contents.getString("ios_app_store_link"), packJson.getBoolean("animated_sticker_pack"));
                pack.androidPlayStoreLink = contents.getString("android_play_store_link");
                pack.imageDataVersion = packJson.getString("image_data_version");
                JSONArray stickersJson = packJson.getJSONArray("stickers");
                List<StickerItem> stickers = new ArrayList<>();
                for (int s = 0; s < stickersJson.length(); s++) {
                    JSONObject stickerJson = stickersJson.getJSONObject(s);
                    JSONArray emojisJson = stickerJson.getJSONArray("emojis");
                    List<String> emojis = new ArrayList<>();
                    for (int e = 0; e < emojisJson.length(); e++) {
                        emojis.add(emojisJson.getString(e));
                    }
                    StickerItem sticker = new StickerItem(stickerJson.getString("image_file"), emojis);
                    // The folder is the pack identifier, the same scheme the content provider uses
                    // to open the file: pack "dunes" with file "sun.webp" is read from
                    // dunes/sun.webp.
                    sticker.size = readAsset(assets, pack.identifier + "/" + sticker.fileName).length;
                    stickers.add(sticker);
                }
                pack.setStickers(stickers);
                packs.add(pack);
            }
            return packs;
        } catch (IOException | JSONException e) {
            // Both checked exceptions become one unchecked exception that keeps the cause, so
            // callers need no throws clause.
            throw new IllegalStateException("contents.json could not be read", e);
        }
    }

    private static byte[] readAsset(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            return in.readAllBytes();
        }
    }
}
