/*
 * A plain bean; it is Serializable, so the whole object and all three fields can go through Java
 * serialization.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion;

import java.io.Serializable;

/**
 * A page to open or a bookmark: its title, its URL and whether it came from a hot word.
 */
public class SearchSuggestion implements Serializable {
    private String title;
    private String url;
    /**
     * false unless setHotWord(true) is called, so a suggestion built in code counts as an ordinary
     * page by default.
     */
    private boolean hotWord;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHotWord() {
        return hotWord;
    }

    public void setHotWord(boolean hotWord) {
        this.hotWord = hotWord;
    }
}
