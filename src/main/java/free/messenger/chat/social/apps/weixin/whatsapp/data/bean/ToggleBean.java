/*
 * Holds one enabled flag that is read through isEnabled and defaults to false.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

public class ToggleBean {
    private boolean enabled;

    public boolean isEnabled()
    {
        return enabled;
    }
}
