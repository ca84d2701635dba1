/*
 * Holds the two URL templates that Gson fills from the config server's JSON under the
 * SerializedName keys; the Builder fills the same fields in code.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * The search templates the config server sends: one for typed searches and one for hot words, each
 * with a {query} placeholder.
 */
public class SearchConfig {
    @SerializedName("search_url")
    private String searchUrl;
    @SerializedName("hot_word_url")
    private String hotWordUrl;

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getHotWordUrl() {
        return hotWordUrl;
    }

    /**
     * Sets fields on one SearchConfig, and build returns that same object, not a copy, so setters
     * called after build still change it; a field never set stays null.
     */
    public static class Builder {
        private final SearchConfig config = new SearchConfig();

        public Builder withSearchUrl(String searchUrl) {
            config.searchUrl = searchUrl;
            return this;
        }

        public Builder withHotWordUrl(String hotWordUrl) {
            config.hotWordUrl = hotWordUrl;
            return this;
        }

        public SearchConfig build() {
            return config;
        }
    }
}
