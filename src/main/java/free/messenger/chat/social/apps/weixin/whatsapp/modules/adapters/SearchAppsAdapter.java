/*
 * Lists apps for a search screen, reading each row's icon and label from the PackageManager by the
 * AppInfo's package name rather than from the AppInfo itself. One row at a time is marked as
 * selected through selectedPosition, which starts at the first row. setSelectedPosition moves the
 * mark and rebinds every row, and getSelectedApp returns the entry under it. Row clicks go to an
 * optional OnSearchItemClickListener, which receives the holder and position.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;

import java.util.List;

public class SearchAppsAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from setApps, not copied; null until then, which getItemCount treats as
     * empty.
     */
    private List<AppInfo> apps;
    private final Context context;
    private final LayoutInflater inflater;
    private final PackageManager packageManager;
    private OnSearchItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchViewHolder((SearchViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    public SearchAppsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
    }

    /**
     * Index of the marked row; setSelectedPosition stores any value, and binding and
     * getSelectedApp only compare against it.
     */
    private int selectedPosition = 0;

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public SearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        final View itemView = this.inflater.inflate(R.layout.item_search_app, parent, false);
        return new SearchViewHolder(itemView);
    }

    /**
     * The position handed to the listener is the one captured at this bind; setApps and
     * setSelectedPosition rebind every row, which refreshes it.
     */
    public void bindSearchViewHolder(final SearchViewHolder holder, final int position) {

        // If the package is not installed, the rest of this row's binding is skipped, and the row
        // is emptied so a recycled holder shows nothing of the app it held before.
        try {
            holder.iconView.setImageDrawable(packageManager.getApplicationIcon(apps.get(position).getPackageName()));
            holder.nameView.setText(packageManager.getApplicationInfo(apps.get(position).getPackageName(), 0)
                    .loadLabel(packageManager));
            // The mark is set one way or the other on every bind, so a recycled holder never keeps
            // the mark of a row it showed before.
            if (position == selectedPosition) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder, position);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.iconView.setImageDrawable(null);
            holder.nameView.setText(null);
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * A full rebind is needed because both the old and the new marked rows change their look.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list is set or the index is past the end: with 3 apps and
     * selectedPosition 3, the test 3 > 3 fails and null comes back.
     */
    public AppInfo getSelectedApp() {
        if (apps != null && apps.size() > selectedPosition) {
            return apps.get(selectedPosition);
        } else {
            return null;
        }
    }

    public void setListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView selectedView;
        public TextView nameView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            selectedView = (ImageView) itemView.findViewById(R.id.ivSelected);
            nameView = (TextView) itemView.findViewById(R.id.tvAppName);
        }
    }

    /**
     * Receives the clicked holder and the adapter position captured when that row was bound.
     */
    public interface OnSearchItemClickListener {
        void onItemClick(SearchAppsAdapter.SearchViewHolder holder, int position);
    }
}
