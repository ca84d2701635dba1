/*
 * Each setter writes one fixed snake_case key into a shared map, and getMap hands that map out.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a search report; a value never set is left out.
 */
public class SearchParams {
    /**
     * LinkedHashMap keeps keys in the order their setters were first called; calling a setter
     * again replaces the value but keeps its place, and a null argument is stored as a null value.
     */
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void setKeyword(String keyword) {
        map.put("keyword", keyword);
    }

    public void setCoverImageUrl(String coverImageUrl) {
        map.put("cover_image_url", coverImageUrl);
    }

    public void setTitle(String title) {
        map.put("title", title);
    }

    public void setTimestamp(String timestamp) {
        map.put("timestamp", timestamp);
    }

    public void setAppId(String appId) {
        map.put("app_id", appId);
    }

    public void setSearchUrl(String searchUrl) {
        map.put("search_url", searchUrl);
    }

    public void setSource(String source) {
        map.put("source", source);
    }

    /**
     * Returns the live map, not a copy, so later setter calls show up in it.
     */
    public Map<String, Object> getMap() {
        return map;
    }
}
