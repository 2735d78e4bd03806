/*
 * Sends a JSON body as a POST to a URL on a background thread and reduces the JSON reply to a map
 * with at most one of "link" or "skip_waiting". On the UI thread it then stores any link under the
 * "about" preference and tells the StartupCallback how startup should continue.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.brandloftapps.sandjourney.StickerApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LinkFetchTask extends AsyncTask<LinkFetchTask.LinkFetchRequest, Void, Object> {
    public LinkFetchRequest request;

    @Override
    public Object doInBackground(LinkFetchRequest[] requests) {
        HashMap map = new HashMap();
        HttpURLConnection connection = null;
        try {
            // The request is kept in a field because onPostExecute has no other access to its
            // listener, context or allowStart.
            this.request = requests[0];
            URL url = new URL(requests[0].url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("Accept","application/json");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(requests[0].body.toString().getBytes("UTF-8"));
            wr.flush();
            wr.close();
            int code = connection.getResponseCode();
            BufferedReader reader;
            // For non-2xx codes the body is read from the error stream, so a JSON error reply can
            // still be parsed.
            if (code >= 200 && code < 300) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            }
            StringBuilder responseSb = new StringBuilder();
            String inputLine;
            // Lines are joined without separators before the text is parsed as one JSON object.
            while ((inputLine = reader.readLine()) != null) {
                responseSb.append(inputLine);
            }
            JSONObject jObject = new JSONObject(responseSb.toString());
            // When the reply has both keys, "link" wins.
            if (jObject.has("link")) {
                map.put("link",  jObject.getString("link"));
            } else if (jObject.has("skip_waiting")) {
                map.put("skip_waiting", "true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return map;
    }

    @Override
    public void onPostExecute(Object result) {
        Map map = (Map)result;

        super.onPostExecute(map);

        // There are three outcomes. A link calls handleStartup(true, false), "skip_waiting" calls
        // handleStartup(false, true), and an empty map calls handleStartup(false, allowStart).
        if (map.containsKey("link")) {
            // The link is saved under the key "about" in the preferences returned by
            // StickerApplication.getAppPreferences.
            SharedPreferences.Editor editor = StickerApplication.getAppPreferences(this.request.context).edit();
            editor.putString("about", (String)map.get("link"));
            editor.apply();
            ((StartupCallback)this.request.listener).handleStartup(true, false);
        } else if (map.containsKey("skip_waiting")) {
            ((StartupCallback)this.request.listener).handleStartup(false, true);
        } else {
            ((StartupCallback)this.request.listener).handleStartup(false, this.request.allowStart);
        }
    }

    /**
     * All fields must be set before execute. The listener must be a StartupCallback, because
     * onPostExecute casts it to that type.
     */
    public static class LinkFetchRequest {
        public String url;
        public JSONObject body;
        public LinkFetchTask.LinkFetchListener listener;
        public boolean allowStart;
        public Context context;
    }

    /**
     * Declares no methods, and the only implementation shown is StartupCallback.
     */
    public interface LinkFetchListener {}
}
