/*
 * A Gson-mapped record whose setters return this, so tiles can be chained together in code as well
 * as read from JSON; iconUrl has no setter and comes only from JSON.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * A tile of the start page or an engine of the settings list: a name, an icon (a resource, or a
 * URL when the resource id is 0) and the URL a click opens.
 */
public class SpeedDialItem {
    @SerializedName("name")
    private String name;
    /**
     * Stays 0 when the JSON has no icon_id.
     */
    @SerializedName("icon_id")
    private int iconId;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("click_url")
    private String clickUrl;
    /**
     * transient, so Gson neither reads nor writes it; it starts false and only ever holds what
     * setChecked stored.
     */
    private transient boolean checked;

    public String getName() {
        return name;
    }

    public SpeedDialItem setName(String name) {
        this.name = name;
        return this;
    }

    public int getIconId() {
        return iconId;
    }

    public SpeedDialItem setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public SpeedDialItem setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public SpeedDialItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
