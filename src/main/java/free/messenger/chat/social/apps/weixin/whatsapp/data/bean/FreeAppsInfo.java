/*
 * Holds one row of the FREE_APPS_INFO table: key, label, icon as an int and start-page URL.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

/**
 * A web app of the free-apps catalog: its name, icon and start page.
 */
public class FreeAppsInfo {
    private Long id;
    private String label;
    /**
     * Stored in an INTEGER NOT NULL column.
     */
    private int iconRes;
    private String url;

    public FreeAppsInfo(Long id, String label, int iconRes, String url) {
        this.id = id;
        this.label = label;
        this.iconRes = iconRes;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getUrl() {
        return url;
    }
}
