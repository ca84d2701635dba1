/*
 * Declares the config server's Retrofit calls, each returning an Observable of the parsed
 * response.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.config.api;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialResponse;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The config server's browser calls.
 */
public interface SearchApi {
    /**
     * Retrofit adds every map entry as a query parameter and rejects the call if a value is null.
     */
    @GET("api/search/config")
    Observable<SearchConfig> fetchSearchConfig(@QueryMap Map<String, Object> params);

    @GET("api/search/speed_dials")
    Observable<SpeedDialResponse> fetchSpeedDials(@QueryMap Map<String, Object> params);

    @GET("api/search/hot_words")
    Observable<HotWordResult> fetchHotWords(@QueryMap Map<String, Object> params);

    /**
     * The values are URL-encoded by the caller already.
     */
    @GET("api/search/report")
    Observable<ResponseBody> report(@QueryMap(encoded = true) Map<String, Object> params);
}
