/*
 * Holds one hot word as Gson reads it from the config server's JSON.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * A hot word of the start page: the word searched for, its title and its cover image.
 */
public class HotWord {
    /**
     * Gson fills these fields by reflection through the JSON names; there are no setters, and a
     * key missing from the JSON leaves its field null.
     */
    @SerializedName("word")
    private String word;
    @SerializedName("title")
    private String title;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("cover_image_url")
    private String coverImageUrl;

    public String getWord() {
        return word;
    }

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
