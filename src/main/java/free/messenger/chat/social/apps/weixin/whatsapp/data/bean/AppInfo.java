/*
 * Models one app of the used-apps list, stored by AppInfoDao and passed between screens as a
 * Parcelable. compareTo gives the list order from launch count and last use.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A messenger app in the used-apps list: its package, when it was last opened, how often, and its
 * sort order. More launches sort first; equal counts put the more recently used app first.
 */
public class AppInfo implements Parcelable, Comparable<AppInfo> {
    private Long id;
    private String packageName;
    /**
     * Compared newest first when launch counts tie.
     */
    private long lastUsedTime;
    private int launchCount;
    /**
     * Stored and parceled but never looked at by compareTo.
     */
    private int sortOrder;

    public AppInfo(Long id, String packageName, long lastUsedTime, int launchCount, int sortOrder) {
        this.id = id;
        this.packageName = packageName;
        this.lastUsedTime = lastUsedTime;
        this.launchCount = launchCount;
        this.sortOrder = sortOrder;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    protected AppInfo(Parcel in) {
        // readValue pairs with writeValue so a null id survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        packageName = in.readString();
        lastUsedTime = in.readLong();
        launchCount = in.readInt();
        sortOrder = in.readInt();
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

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int compareTo(AppInfo other) {
        // Example: counts 5 and 3 give -1 for the app with 5, so it sorts first.
        if (launchCount != other.launchCount) {
            return launchCount > other.launchCount ? -1 : 1;
        }
        // Arguments are swapped to sort descending: times 200 and 100 give compare(100, 200) = -1,
        // so 200 goes first. Equal count and time give 0 even for different packages, so a sorted
        // set would keep only one of them.
        return Long.compare(other.lastUsedTime, lastUsedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because a plain long write cannot carry a null id.
        dest.writeValue(id);
        dest.writeString(packageName);
        dest.writeLong(lastUsedTime);
        dest.writeInt(launchCount);
        dest.writeInt(sortOrder);
    }

    /**
     * The platform uses CREATOR to rebuild an AppInfo from a Parcel; it must be public, static and
     * named CREATOR.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo{" + packageName + ", launchCount=" + launchCount + "}";
    }
}
