/*
 * Gson wrapper for the speed_dials array.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed-dial tiles the config server sends.
 */
public class SpeedDialResponse {
    /**
     * Starts as an empty list, so a response without the key still gives a list; getSpeedDials
     * returns this live list.
     */
    @SerializedName("speed_dials")
    private List<SpeedDialItem> speedDials = new ArrayList<>();

    public List<SpeedDialItem> getSpeedDials() {
        return speedDials;
    }

    public void setSpeedDials(List<SpeedDialItem> speedDials) {
        this.speedDials = speedDials;
    }
}
