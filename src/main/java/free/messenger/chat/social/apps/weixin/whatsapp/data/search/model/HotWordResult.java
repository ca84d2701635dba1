/*
 * Holds the config server's list of hot words as Gson parses it.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words the config server sends.
 */
public class HotWordResult {
    /**
     * Gson runs the implicit no-arg constructor, so a response without "hot_words" leaves this
     * empty list, while an explicit JSON null sets it to null.
     */
    @SerializedName("hot_words")
    private List<HotWord> hotWords = new ArrayList<>();

    public List<HotWord> getHotWords() {
        return hotWords;
    }
}
