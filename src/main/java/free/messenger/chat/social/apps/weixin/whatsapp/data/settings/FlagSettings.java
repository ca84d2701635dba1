/*
 * Holds active and locked flags, each written through its own setter; both default to false.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.settings;

public class FlagSettings {
    private boolean active;
    private boolean locked;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
