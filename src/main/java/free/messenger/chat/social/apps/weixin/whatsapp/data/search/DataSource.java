package free.messenger.chat.social.apps.weixin.whatsapp.data.search;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialResponse;

import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The browser's data: the search config, speed dials and hot words from the config server, the
 * chosen search engine and the start page's flags.
 */
public interface DataSource {
    Observable<SearchConfig> fetchHomeData();

    void saveHomeData(SearchConfig searchConfig);

    Observable<SpeedDialResponse> fetchSettings();

    void saveSettings(SpeedDialResponse speedDialResponse);

    Observable<HotWordResult> fetchUserInfo();

    void saveUserInfo(HotWordResult hotWordResult);

    String getToken();

    void setToken(String token);

    String getDeviceId();

    List<List<SpeedDialItem>> getCategories();

    List<SpeedDialItem> getItems();

    HotWordGroups getAppConfig();

    String signParams(boolean replaceMode, String signUrl, String keyword);

    String buildUrl(String signUrl, HotWord hotWord);

    boolean isLoggedIn();

    void setNotificationEnabled(boolean enabled);

    boolean isSubscribed();

    void setScreenLockEnabled(boolean enabled);

    boolean isFirstLaunch();

    void setDebugMode(boolean enabled);

    long getLastUpdateTime();

    void setUpdateTime(long updateTime);

    long getExpireTime();

    void setSyncTime(long syncTime);

    int getCount();

    Observable<ResponseBody> submitReport(String keyword, String title, String coverImageUrl, String source, boolean isBookmark);
}
