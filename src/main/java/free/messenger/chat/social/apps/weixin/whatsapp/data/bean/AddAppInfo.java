/*
 * Holds one row of ADD_APP_INFO: the row key and a package name.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

/**
 * A package the user added by hand.
 */
public class AddAppInfo {
    /**
     * Null until inserted; AddAppInfoDao writes the new row id back here after the insert.
     */
    private Long id;
    private String packageName;

    public AddAppInfo(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }
}
