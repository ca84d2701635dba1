/*
 * Holds hot words split into pages for the start page.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot words in pages of nine.
 */
public class HotWordGroups {
    /**
     * Starts empty, so the getter returns a list rather than null unless setHotWords is passed
     * null.
     */
    private List<List<HotWord>> hotWords = new ArrayList<>();

    public List<List<HotWord>> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<List<HotWord>> hotWords) {
        this.hotWords = hotWords;
    }
}
