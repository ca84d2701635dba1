/*
 * Shows used apps with each app's launch count and share of all launches, followed by one extra
 * row for adding an app. refreshApps recomputes the total launch count, sorts by AppInfo's own
 * ordering, and moves the ad placeholder (an AppInfo with id -100) to a fixed slot. setApps leads
 * into refreshApps, and addAd uses the same slot rule. getItemViewType maps the placeholder to
 * -100, the position past the list to -101, and other rows to the default type. Creation and
 * binding dispatch on those types to three holder classes. App clicks bump the AppInfo's launch
 * count and last-used time before the listener sees it.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.messenger.screenlocklibrary.prefs.DebugLog;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.MainActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UseAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: setApps copies into it, and refreshApps, addAd and removeAd reorder
     * it in place.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private OnAddAppClickListener addListener;
    private Context context;
    /**
     * Sum of launch counts of all non-ad entries, set by refreshApps and used as the denominator
     * of each row's percentage.
     */
    private long totalCount;
    private final AdapterCallbacks.ItemClickListener listener;

    public void setAddListener(OnAddAppClickListener listener) {
        this.addListener = listener;
    }

    public UseAppsAdapter(Context context, AdapterCallbacks.ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the caller's entries rather than keeping their list, so later reordering here does
     * not touch it.
     */
    public void setApps(List<AppInfo> apps) {
        if (this.apps == null) {
            this.apps =new ArrayList<>();
        }
        this.apps.clear();
        this.apps.addAll(apps);
        refreshApps();
    }

    /**
     * The placeholder is left out of the total so its launch count cannot skew the percentages.
     * Sorting runs before the placeholder is moved, since otherwise the sort would leave it
     * wherever AppInfo's ordering puts it.
     */
    public void refreshApps() {
        totalCount = 0;
        PackageManager pm = context.getPackageManager();

        for (AppInfo app : this.apps) {
            if (app.getId() != -100) {
                totalCount += app.getLaunchCount();
            }
        }

        Collections.sort(apps);

        // Only the first placeholder is moved, and the break ends the for-each loop at once after
        // the list changes, which its iterator would otherwise reject. With more than six entries
        // it goes to index 5, the sixth row; with six or fewer it goes last.
        for (AppInfo app : this.apps) {
            if (app.getId() == -100) {
                this.apps.remove(app);
                if (apps.size() > 6) {
                    apps.add(5, app);
                } else {
                    apps.add(app);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // The add row reuses the app row layout but gets its own holder, which fills it with fixed
        // content; the ad row gets an empty FrameLayout for the ad to fill.
        switch (viewType) {
            case -100:
                holder = new UseAppsAdViewHolder(new FrameLayout(parent.getContext()));
                break;
            case -101:
                final View addAppItem = inflater.inflate(R.layout.use_apps_item, parent, false);
                holder = new AddAppViewHolder(addAppItem);
                break;
            default:
                final View view = inflater.inflate(R.layout.use_apps_item, parent, false);
                holder = new UseAppViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UseAppViewHolder) {
            DebugLog.log("jdoe", "appInfo === " + apps.get(position).toString());
            final UseAppViewHolder viewHolder = (UseAppViewHolder) holder;
            viewHolder.bind(apps.get(position));
            // The count and time change only when a listener is set, and only on the bound
            // AppInfo; totalCount, the order and the shown text stay as they are until refreshApps
            // and a rebind run.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int times = viewHolder.appInfo.getLaunchCount();
                        viewHolder.appInfo.setLaunchCount(times + 1);
                        viewHolder.appInfo.setLastUsedTime(DateUtils.currentTimeMillis());
                        listener.onItemClick(v, viewHolder.appInfo);
                    }
                }
            });
        } else if (holder instanceof UseAppsAdViewHolder) {
            ((UseAppsAdViewHolder) holder).bind();
        } else if (holder instanceof AddAppViewHolder) {
            ((AddAppViewHolder) holder).bind();
        }
    }

    //返回数量为apps的+1，最后一个为增加的app
    @Override
    public int getItemCount() {
        return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to apps.size()-1 map to entries, and the one extra position that
        // getItemCount adds is the add row: with 8 entries, position 8 returns -101. Non-ad
        // entries get RecyclerView's default type 0, which onCreateViewHolder sends to its default
        // branch.
        if (position < apps.size()) {
            return apps.get(position).getId() == -100 ? -100 :
                    super.getItemViewType(position);
        }
        return -101;
    }

    /**
     * Removes at most one placeholder; the break is needed because the for-each iterator would
     * fail on its next step after a removal. It does not notify the RecyclerView.
     */
    public void removeAd(){
        for (AppInfo app : this.apps) {
            if (null != app.getId() && app.getId() == -100) {
                this.apps.remove(app);
                break;
            }
        }
    }

    /**
     * Calling removeAd first keeps a single placeholder, and the list is not re-sorted. With 8
     * entries the placeholder lands at index 5 and the add row moves to position 9. With 6 entries
     * it is appended at index 6, and the add row sits at 7.
     */
    public void addAd() {
        removeAd();
        AppInfo appInfo = new AppInfo((long)-100, null, 0, 0, 0);
        if (apps.size() > 6) {
            apps.add(5, appInfo);
        } else {
            apps.add(appInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Holder for the trailing add row; its click goes to addListener, not to the item listener.
     */
    public class AddAppViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup rootView;
        public final ImageView iconView;
        public final TextView labelView;
        public final ImageView addPointView;
        public final TextView percentView;

        public AddAppViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView;
            iconView = (ImageView) itemView.findViewById(R.id.app_icon_iv);
            labelView = (TextView) itemView.findViewById(R.id.label_tv);
            percentView = (TextView) itemView.findViewById(R.id.times_percent_tv);
            addPointView = (ImageView) itemView.findViewById(R.id.add_point);
        }

        /**
         * Every view is set on each bind and the percent text is hidden, since this row uses the
         * same layout as app rows.
         */
        public void bind() {
            iconView.setImageResource(R.mipmap.add_app);
            labelView.setText(context.getResources().getString(R.string.add_app_text));
            addPointView.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.INVISIBLE);

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   if (addListener != null) {
                       addListener.onAddAppClick();
                   }
                }
            });
        }
    }

    public class UseAppViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView iconView;
        public final TextView nameView;
        public AppInfo appInfo;
        public final TextView percentView;

        public UseAppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.app_icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.label_tv);
            percentView = (TextView) itemView.findViewById(R.id.times_percent_tv);
        }

        /**
         * Each part is set on every bind so a recycled holder does not keep the previous app. A
         * missing package hides the icon, and a found one makes it visible again.
         */
        public void bind(AppInfo appInfo) {
            this.appInfo = appInfo;

            PackageManager pm = context.getPackageManager();

            try {
                Drawable drawable = pm.getApplicationIcon(this.appInfo.getPackageName());
                if (drawable != null) {
                    iconView.setImageDrawable(drawable);
                    iconView.setVisibility(View.VISIBLE);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                iconView.setVisibility(View.GONE);
            }

            try {
                String name = pm.getApplicationInfo(this.appInfo.getPackageName(), 0).loadLabel(pm).toString();
                if (name != null) {
                    nameView.setText(name);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package shows no name, not the one of the app bound before.
                nameView.setText(null);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // The text is the launch count capped at 999, then the percent of totalCount, rounded
            // down by integer division. For example, 3 launches of 8 give 300 / 8 = 37, shown as
            // "3x (37%)", and 1500 of 2000 give "999x (75%)", since the cap applies only to the
            // count. Multiplying by 100L keeps the product in long, and a total of 0 shows 0%
            // instead of dividing.
            StringBuffer sb = new StringBuffer();
            if (this.appInfo.getLaunchCount() > 999) {
                sb.append("999");
            } else {
                sb.append(this.appInfo.getLaunchCount() + "");
            }
            sb.append("x (");
            if (totalCount != 0) {
                sb.append(this.appInfo.getLaunchCount() * 100L / totalCount + "%");
            } else {
                sb.append("0%");
            }
            sb.append(")");
            percentView.setText(sb.toString());
        }

        @Override
        public String toString() {
            return super.toString() + " '" + percentView.getText() + "'";
        }
    }

    /**
     * Holder for the ad row: on each bind its bare FrameLayout goes to MainActivity's shared
     * banner ad with the ad item layout, and it stays empty when that ad is null.
     */
    public class UseAppsAdViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup adContainer;

        public UseAppsAdViewHolder(View itemView) {
            super(itemView);
            adContainer = (ViewGroup) itemView;
        }

        public void bind() {
            if (MainActivity.bannerNativeAd != null) {
                MainActivity.bannerNativeAd.showAd(R.layout.use_apps_ads_item, adContainer);
            }
        }
    }

    /**
     * Called when the add row is clicked; set through setAddListener.
     */
    public static interface OnAddAppClickListener{
        void onAddAppClick();
    }
}
