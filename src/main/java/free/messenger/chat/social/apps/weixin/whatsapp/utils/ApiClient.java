/*
 * A lazily created singleton whose Retrofit instance, with Gson parsing and RxJava call adapters,
 * is bound to the host read once at construction. resolve rewrites URLs on the built-in host to
 * point at the current host.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The config server's address and the Retrofit services on it. The system property
 * "messenger.api.host" replaces the built-in host, to point the app at another server.
 */
public class ApiClient {
    public static final String DEFAULT_HOST = "http://api.example/";
    private static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static String getHost() {
        String host = System.getProperty("messenger.api.host", DEFAULT_HOST);
        // Retrofit rejects a base URL that does not end in "/", so one is appended when it is
        // missing.
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * The url on the configured host, for a url that names the built-in one.
     */
    public static String resolve(String url) {
        // Only the prefix changes: the path after DEFAULT_HOST is kept, and URLs on other hosts
        // come back unchanged. The property is read again on each call.
        return url.startsWith(DEFAULT_HOST) ? getHost() + url.substring(DEFAULT_HOST.length()) : url;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
