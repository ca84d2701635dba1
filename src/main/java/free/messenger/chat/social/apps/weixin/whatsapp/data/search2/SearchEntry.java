/*
 * Holds a name and a hot flag, both read through getters and without setters.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search2;

public class SearchEntry {
    private String name;
    private boolean hot;

    public String getName() {
        return name;
    }

    public boolean isHot() {
        return hot;
    }
}
