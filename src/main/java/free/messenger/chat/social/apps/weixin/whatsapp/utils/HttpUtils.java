/*
 * fetchJson starts a new thread for each call, runs a GET on the URL after ApiClient.resolve,
 * parses the body as a JSON object and posts the outcome to the main looper. Exactly one of
 * onSuccess and onFailure runs there for each call.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object off the main thread and answers on it.
 */
public class HttpUtils {

    public interface JsonCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure();
    }

    public static void fetchJson(final String url, final JsonCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    result = new JSONObject(get(ApiClient.resolve(url)));
                } catch (Exception e) {
                    Log.w("HttpUtils", url + ": " + e);
                }
                final JSONObject json = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (json != null) {
                            callback.onSuccess(json);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, "HttpUtils").start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each take up to 10 seconds before failing.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
