/*
 * Shows a RecyclerView list of FreeAppsInfo entries, where an entry whose id is -100 is an ad
 * placeholder. getItemViewType maps that id to view type -100 and every other row to the type set
 * by setDefaultViewType. createFreeAppViewHolder turns each type into a holder, and
 * bindFreeAppViewHolder lets the holder fill itself. For non-ad rows, it also reports clicks to
 * the inherited listener along with the bound entry. addAd and removeAd keep at most one
 * placeholder in the list, and setApps replaces the contents of the adapter's own list.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FreeAppsAdapter extends AdapterCallbacks {

    /**
     * Owned by the adapter: setApps copies entries into it rather than keeping the caller's list,
     * and addAd and removeAd edit it in place.
     */
    private List<FreeAppsInfo> apps = new ArrayList<>();

    /**
     * View type for every non-ad row; 0, 1 and 2 are the values createFreeAppViewHolder handles.
     */
    private int defaultViewType = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFreeAppViewHolder((FreeAppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFreeAppViewHolder(parent, viewType);
    }

    /**
     * Clears and refills the list, then has the RecyclerView rebind every row, so a placeholder
     * added earlier is dropped unless the new list carries one.
     */
    public void setApps(List<FreeAppsInfo> apps) {
        if (this.apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }
    }

    /**
     * Type -100 gets an empty FrameLayout that the ad holder later fills; types 0 and 2 share
     * AppViewHolder with different layouts, and type 1 gets the icon-only BrowserAppViewHolder.
     */
    public FreeAppViewHolder createFreeAppViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FreeAppViewHolder holder = null;

        switch (viewType) {
            case -100:
                holder = new AdViewHolder(new FrameLayout(parent.getContext()));
                break;
            case 1:
                holder = new BrowserAppViewHolder(inflater.inflate(R.layout.browserfree_apps_item, parent, false));
                break;
            case 0:
                holder = new AppViewHolder(inflater.inflate(R.layout.prefree_apps_item, parent, false));
                break;
            case 2:
                holder = new AppViewHolder(inflater.inflate(R.layout.item_see_all, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Ad rows get no click listener; for the others the listener reads holder.appInfo, which bind
     * has just set to the entry at this position.
     */
    public void bindFreeAppViewHolder(final FreeAppViewHolder holder, int position) {
        holder.bind(apps.get(position));

        if (!(holder instanceof AdViewHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.appInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An id of -100 marks the ad placeholder item
        Long id = apps.get(position).getId();
        if (id != null && id == -100) {
            return -100;
        }
        return defaultViewType;
    }

    public void setDefaultViewType(int defaultViewType) {
        this.defaultViewType = defaultViewType;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Removes the first placeholder only; the break also ends the for-each loop right after the
     * list changes, which its iterator would otherwise reject. No rebind is requested here; addAd
     * requests one after reinserting.
     */
    public void removeAd(){
        for (FreeAppsInfo app : this.apps) {
            if (null != app.getId() && app.getId() == -100) {
                this.apps.remove(app);
                break;
            }
        }
    }

    /**
     * Calling removeAd first keeps a single placeholder. With more than four entries the
     * placeholder goes to index 3, the fourth row: 10 apps put it at position 3. With four or
     * fewer it is appended, so 4 apps put it at position 4.
     */
    public void addAd() {
        removeAd();
        FreeAppsInfo appInfo = new FreeAppsInfo((long)-100, null, -100, null);
        if (apps.size() > 4) {
            apps.add(3, appInfo);
        } else {
            apps.add(appInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Base holder: subclasses store the row view in their own itemView field, which
     * bindFreeAppViewHolder reads to attach clicks, and the app holders set appInfo when bound.
     */
    protected abstract class FreeAppViewHolder extends RecyclerView.ViewHolder {
        public FreeAppsInfo appInfo;
        public View itemView;

        public FreeAppViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(FreeAppsInfo app) {
        }
    }

    /**
     * Shows only the entry's icon, with no label.
     */
    public class BrowserAppViewHolder extends FreeAppViewHolder {

        public final ImageView iconView;

        public BrowserAppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.free_app_icon_iv);
        }

        @Override
        public void bind(FreeAppsInfo appInfo) {
            this.appInfo = appInfo;
            iconView.setImageResource(this.appInfo.getIconRes());
        }

        @Override
        public String toString() {
            return super.toString() + " '";
        }
    }

    public class AppViewHolder extends FreeAppViewHolder {

        public final ImageView iconView;
        public final TextView labelView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.free_app_icon_iv);
            labelView = (TextView) itemView.findViewById(R.id.free_label_tv);
        }

        @Override
        public void bind(FreeAppsInfo appInfo) {
            this.appInfo = appInfo;
            iconView.setImageResource(this.appInfo.getIconRes());
            labelView.setText(this.appInfo.getLabel());
        }

        @Override
        public String toString() {
            return super.toString() + " '" + labelView.getText() + "'";
        }
    }

    /**
     * Ignores the entry it is given and, on each bind, hands its FrameLayout and the ad item
     * layout to the shared native ad in MainActivity, doing nothing when that ad is null.
     */
    public class AdViewHolder extends FreeAppViewHolder {

        public AdViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bind(FreeAppsInfo appInfo) {
            if (MainActivity.freeItemNativeAd != null) {
                MainActivity.freeItemNativeAd.showAd(R.layout.free_item_ads_layout, (ViewGroup) itemView);
            }
        }
    }
}
