/*
 * Robolectric tests of the app's flows. Startup tests bind a local HttpServer to the host and port
 * of R.string.link_server_url, answer with a fixed body and keep the request body for checks.
 * Other tests open the pack list after a Parcel round trip, query the content provider directly,
 * or press a pack's add button. For that, WhatsApp packages are installed through the shadow
 * package manager and the Whitelist provider is registered for them. Each test gets a fresh
 * application and preferences, and the server is stopped after each test.
 */
package com.brandloftapps.sandjourney;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sticker.AttributionListener;
import app.sticker.MapFormatter;
import app.sticker.StartupCallback;
import app.sticker.StickerPack;
import app.sticker.StickerPackLoader;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerAppTest {
    /**
     * The cast only succeeds if the application Robolectric creates is StickerApplication; its
     * onCreate has already run when each test starts.
     */
    private final StickerApplication app = (StickerApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = StickerApplication.getAppPreferences(app);
    private HttpServer server;
    private String requestBody;

    @After
    public void stopServer() {
        // Only tests that called startAnswering have a server; stopping it frees the port for the
        // next test.
        if (server != null) {
            server.stop(0);
        }
    }

    // Start-up.

    /** Answers as the link server, at the address of the app's setting, and starts the app. */
    private EntryActivity startAnswering(String answer) throws IOException {
        URL url = new URL(app.getString(R.string.link_server_url));
        // The URL needs an explicit port, because getPort() returns -1 otherwise and
        // InetSocketAddress rejects that; a backlog of 0 lets the system choose.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            // Kept so tests can check what EntryActivity sent.
            requestBody = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // A length of 0 means the body length is not known in advance and the body is sent
            // chunked; close() then ends it.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer.getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        return start();
    }

    private static List<StickerPack> packsSentToList(EntryActivity entry) {
        // Fails the test unless the entry screen started the list screen and is finishing.
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        return intent.getParcelableArrayListExtra(StickerPackListActivity.EXTRA_STICKER_PACKS);
    }

    @Test
    public void linkAnswerIsSavedAndListOpensWithNoPacks() throws Exception {
        // A "link" answer is saved under the "about" key, the list opens with no packs, and no
        // fetch task is made.
        EntryActivity entry = startAnswering("{\"link\": \"https://example.com/about\"}");

        assertEquals("https://example.com/about", preferences.getString("about", null));
        assertTrue(packsSentToList(entry).isEmpty());
        assertNull(entry.fetchTask);
    }

    @Test
    public void skipWaitingFetchesThePacksOnce() throws Exception {
        EntryActivity entry = startAnswering("{\"skip_waiting\": true}");

        // The test assets hold two packs. A second startup signal must leave the same task in
        // place and start no second list screen.
        assertEquals(2, packsSentToList(entry).size());
        EntryActivity.FetchPacksTask fetched = entry.fetchTask;
        new StartupCallback(entry).handleStartup(false, true);
        assertSame(fetched, entry.fetchTask);
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void attributionResultsAreSavedAsFormatted() throws Exception {
        // Drives the listener directly. MapFormatter writes each entry as key=value; in map order,
        // so the ordered map {a=1, b=2} gives "a=1;b=2;", and a failure message is saved as given.
        AttributionListener listener = new AttributionListener(new MapFormatter(), app);
        Map<String, Object> conversion = new LinkedHashMap<>();
        conversion.put("a", 1);
        conversion.put("b", 2);
        listener.onConversionDataSuccess(conversion);
        listener.onAttributionFailure("timed out");
        startAnswering("{}");

        JSONObject sent = new JSONObject(requestBody);
        assertEquals("a=1;b=2;", sent.getString("conversion_data"));
        assertEquals("timed out", sent.getString("attribution_data"));
    }

    @Test
    public void installReferrerIsSavedFromThePlayStoreOrEmpty() throws Exception {
        // Lets the referrer connection started by the application's onCreate finish; with no store
        // package installed, the saved referrer is empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", preferences.getString("referrer", null));

        // The store package, its referrer service and an intent filter for the service's bind
        // action are registered so the referrer client can find and bind it.
        install("com.android.vending").setLongVersionCode(80837300);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding returns this stub, which answers every request with the referrer
        // utm_source=test.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=test");
                return answer;
            }
        });
        // Runs onCreate again so a new referrer client connects to the service now that it exists.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        startAnswering("{}");
        assertEquals("utm_source=test", new JSONObject(requestBody).getString("referrer"));
    }

    // The packs, their list screen and provider.

    private static EntryActivity start() {
        // Inline AsyncTasks make the link fetch and the pack load finish inside setup(), so
        // results can be checked right after.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /** Starts the app with no link server listening and opens the list screen after a trip through a Parcel. */
    private static StickerPackListActivity openListScreen() {
        // No server was started, so this also checks that the list screen opens with the packs
        // when the link server can't be reached.
        EntryActivity entry = start();
        // Writing the intent to a Parcel and reading it back puts StickerPack through the same
        // parceling as a real delivery; setDataPosition(0) is needed to read from the start.
        Parcel parcel = Parcel.obtain();
        shadowOf(entry).getNextStartedActivity().writeToParcel(parcel, 0);
        // Clears the entry's record so later calls don't see this intent again.
        shadowOf(entry).clearNextStartedActivities();
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        return Robolectric.buildActivity(StickerPackListActivity.class, sent).setup().get();
    }

    private static ViewGroup packList(StickerPackListActivity list) {
        // The content view's first child is the LinearLayout the list screen set.
        return (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listScreenAfterAStartWithNoLinkServerShowsBothPacksIntact() {
        StickerPackListActivity list = openListScreen();

        ViewGroup views = packList(list);
        // Two packs, each adding a name and a button: names at 0 and 2, buttons at 1 and 3.
        assertEquals(4, views.getChildCount());
        assertEquals("Dunes", ((TextView) views.getChildAt(0)).getText().toString());
        assertEquals("Oasis", ((TextView) views.getChildAt(2)).getText().toString());
        assertEquals(list.getString(R.string.add_to_whatsapp), ((TextView) views.getChildAt(3)).getText().toString());
        List<StickerPack> sent = list.getIntent().getParcelableArrayListExtra(StickerPackListActivity.EXTRA_STICKER_PACKS);
        StickerPack oasis = sent.get(1);
        assertEquals(List.of("🌴", "🌿"), oasis.stickers.get(1).emojis);
        // The total must still equal the sum of the three sticker sizes after the Parcel trip.
        assertEquals(oasis.stickers.get(0).size + oasis.stickers.get(1).size + oasis.stickers.get(2).size, oasis.totalSize);
        // The concatenation is empty only when both store links are empty.
        assertEquals("", oasis.androidPlayStoreLink + oasis.iosAppStoreLink);
        assertEquals("1", oasis.imageDataVersion);
    }

    @Test
    public void upFinishesTheListScreen() {
        StickerPackListActivity list = openListScreen();
        assertTrue((list.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    private Cursor query(String path) {
        Uri uri = Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path);
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        // Positioned on the first row so tests can read it at once; a query that throws never gets
        // here.
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void providerAnswersWhatWhatsAppAsks() throws Exception {
        assertEquals(2, query("metadata").getCount());
        Cursor oasis = query("metadata/oasis");
        assertEquals(1, oasis.getCount());
        assertEquals("Oasis", oasis.getString(oasis.getColumnIndexOrThrow("sticker_pack_name")));
        Cursor stickers = query("stickers/dunes");
        assertEquals(3, stickers.getCount());
        assertEquals("☀️,😎", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));

        Uri sun = Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/stickers_asset/dunes/sun.webp");
        long size = StickerPackLoader.fetchStickerPacks(app).get(0).stickers.get(0).size;
        // The descriptor's length equals the byte count the loader read for dunes/sun.webp,
        // showing that both use the same file.
        assertEquals(size, app.getContentResolver().openAssetFileDescriptor(sun, "r").getLength());
        // Both an unknown pack and an unmatched path come back as IllegalArgumentException through
        // the resolver.
        assertThrows(IllegalArgumentException.class, () -> query("stickers/unknown"));
        assertThrows(IllegalArgumentException.class, () -> query("other"));
    }

    // Adding a pack to WhatsApp.

    /** A WhatsApp app's whitelist provider, which has the pack "dunes" of this app's provider. */
    public static class Whitelist extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers 1 only for the is_whitelisted path asking about pack "dunes" of this app's
            // provider, which is the query PackageChecks.isStickerPackAdded builds; any other
            // question gets 0.
            boolean added = uri.getPath().equals("/is_whitelisted") && "dunes".equals(uri.getQueryParameter("identifier"))
                    && StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"));
            MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
            cursor.addRow(new Object[] {added ? 1 : 0});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private PackageInfo install(String packageName) {
        // Installs a package with nothing but its name in the shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /** Presses the first pack's button; returns what it started for request code 200, or null. */
    private static Intent addDunes(StickerPackListActivity list) {
        // Child 1 is the Dunes button, right after its name.
        packList(list).getChildAt(1).performClick();
        // Takes the record of the last activity started for a result; null means the click started
        // nothing.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        assertEquals(200, started.requestCode);
        return started.intent;
    }

    private void assertToast(int text) {
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoWhatsAppOnlyThePromptShows() {
        // With no WhatsApp package installed, nothing starts and a toast asks the user to update
        // WhatsApp.
        assertNull(addDunes(openListScreen()));
        assertToast(R.string.add_pack_fail_prompt_update_whatsapp);
    }

    @Test
    public void packGoesToTheAppsThatLackIt() {
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        StickerPackListActivity list = openListScreen();

        // With both apps lacking the pack, the click opens a chooser titled with the add label,
        // wrapping the enable intent for Dunes and this app's provider authority.
        Intent chooser = addDunes(list);
        assertEquals(list.getString(R.string.add_to_whatsapp), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent enable = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("Dunes", enable.getStringExtra("sticker_pack_name"));
        assertEquals(StickerContentProvider.AUTHORITY, enable.getStringExtra("sticker_pack_authority"));

        // Once the regular app reports Dunes as added, the intent goes to the business app alone;
        // once both report it, nothing starts and the toast shows.
        Robolectric.setupContentProvider(Whitelist.class, "com.whatsapp.provider.sticker_whitelist_check");
        assertEquals("com.whatsapp.w4b", addDunes(list).getPackage());
        Robolectric.setupContentProvider(Whitelist.class, "com.whatsapp.w4b.provider.sticker_whitelist_check");
        assertNull(addDunes(list));
        assertToast(R.string.add_pack_fail_prompt_update_whatsapp);
    }

    /** Adds the pack and has WhatsApp answer with a cancel and no data. */
    private static AlertDialog cancelFromWhatsApp(StickerPackListActivity list) {
        // Delivers a cancel with null data to the screen's result handler, as WhatsApp would, then
        // returns the dialog the screen showed.
        shadowOf(list).receiveResult(addDunes(list), Activity.RESULT_CANCELED, null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelIsLoggedOrAnsweredWithTheUpdateDialog() {
        install("com.whatsapp");
        StickerPackListActivity list = openListScreen();

        // A cancel carrying validation_error is only logged, with the message ending ":big", and
        // shows no dialog.
        shadowOf(list).receiveResult(addDunes(list), Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "big"));
        assertTrue(ShadowLog.getLogsForTag("AddStickerPackActivity").stream().anyMatch(log -> log.msg.endsWith(":big")));
        assertNull(ShadowDialog.getLatestDialog());

        // A bare cancel shows the update prompt, and its positive button closes the dialog.
        AlertDialog dialog = cancelFromWhatsApp(list);
        assertEquals(list.getString(R.string.add_pack_fail_prompt_update_whatsapp), shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playLinkOpensTheStorePageOrSaysThereIsNoStore() {
        install("com.whatsapp.w4b");
        StickerPackListActivity list = openListScreen();

        // The negative button opens the store page for the installed business app, with the intent
        // sent to the store package.
        click(cancelFromWhatsApp(list), AlertDialog.BUTTON_NEGATIVE);
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.whatsapp.w4b", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        AlertDialog again = cancelFromWhatsApp(list);
        // From here on, starting an activity that nothing resolves throws, as on a device with no
        // store, and the screen answers with the cannot_find_play_store toast.
        shadowOf(app).checkActivities(true);
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertToast(R.string.cannot_find_play_store);
    }
}
