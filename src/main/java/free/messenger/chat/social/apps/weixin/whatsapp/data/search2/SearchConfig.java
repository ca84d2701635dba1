/*
 * Carries one search configuration that Gson fills from JSON through the SerializedName keys, so
 * the JSON key decides the mapping, not the field name. Every setter returns the same object,
 * which lets a config be built in one chained expression.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search2;

import com.google.gson.annotations.SerializedName;

public class SearchConfig {
    @SerializedName("title")
    private String title;
    @SerializedName("keyword")
    private String keyword;
    /**
     * The snake-case key cover_image_url feeds the camel-case field coverImageUrl.
     */
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("source")
    private String source;
    @SerializedName("searchUrl")
    private String searchUrl;
    /**
     * The JSON key isHotWord maps to the field hotWord. The field can be renamed without effect,
     * but the annotation value must keep matching the incoming JSON key or the flag stays false.
     */
    @SerializedName("isHotWord")
    private boolean hotWord;
    @SerializedName("isVerifyPassword")
    private boolean verifyPassword;

    public String getTitle() {
        return title;
    }

    public SearchConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public SearchConfig setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public SearchConfig setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
        return this;
    }

    public String getSource() {
        return source;
    }

    public SearchConfig setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public SearchConfig setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
        return this;
    }

    public boolean isHotWord() {
        return hotWord;
    }

    public SearchConfig setHotWord(boolean hotWord) {
        this.hotWord = hotWord;
        return this;
    }

    public boolean isVerifyPassword() {
        return verifyPassword;
    }

    public SearchConfig setVerifyPassword(boolean verifyPassword) {
        this.verifyPassword = verifyPassword;
        return this;
    }
}
