/*
 * Shows a list of SpeedDialItem entries in a RecyclerView, either as a grid of icons or as linear
 * rows with a radio button. The mode comes from gridMode, which is read only when a holder is
 * created. setItems copies the entries into the adapter's own list. onBindViewHolder stores each
 * item as its row's view tag, and the holder's bind reads it back to fill the title, load the icon
 * and attach click handlers. Clicks reach the OnItemClickListener with the item and its position
 * at click time. selectItem keeps exactly one model flag checked when the position is in range,
 * and updates the radio buttons of rows on screen.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrowserSafeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private List<SpeedDialItem> items = new ArrayList<>();
    /**
     * Holders already created keep the layout they were inflated with, so changing this later does
     * not restyle rows that are being reused.
     */
    private boolean gridMode;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Clicks are dropped while this is null.
     */
    private OnItemClickListener listener = null;

    /**
     * Does not notify the RecyclerView; set it before items are bound for the mode to apply to
     * every row.
     */
    public void setGridMode(boolean grid) {
        gridMode = grid;
    }

    public interface OnItemClickListener {

        /**
         * position is the holder's adapter position when the click happens, which is
         * RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
         */
        void onItemClick(SpeedDialItem bookmarkItem, int position);
    }

    public BrowserSafeAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<SpeedDialItem> items) {
        // items must not be null, because addAll throws on a null collection.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Updates the model flags, and the radio buttons of the rows laid out in linear mode; a row off
     * screen shows its flag when it is bound.
     */
    public void selectItem(RecyclerView recyclerView, int position) {
        for (int i = 0; i < items.size(); i++) {
            // Returns null for rows that are not laid out right now; those get only the model
            // update.
            LinearViewHolder viewHolder = (LinearViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (position == i) {
                items.get(i).setChecked(true);
                if (viewHolder != null) {
                    viewHolder.rbChecked.setChecked(true);
                }
            } else {
                items.get(i).setChecked(false);
                if (viewHolder != null) {
                    viewHolder.rbChecked.setChecked(false);
                }
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Fresco.initialize(parent.getContext());
        // The layout is chosen from the current mode for every new holder.
        if (gridMode) {
            return new GridViewHolder(inflater.inflate((R.layout.browser_safe_url_grid_item), parent, false));
        } else {
            return new LinearViewHolder(inflater.inflate((R.layout.browser_safe_url_linear_item), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class because both kinds of holder go through this one
        // method.
        if (holder instanceof GridViewHolder) {
            GridViewHolder holder1 = (GridViewHolder) holder;
            SpeedDialItem item = items.get(position);
            View itemView = holder1.itemView;
            // The tag carries the item into bind, which reads it back instead of taking it as a
            // parameter.
            itemView.setTag(item);
            holder1.bind(itemView);
        } else if (holder instanceof LinearViewHolder) {
            LinearViewHolder holder2 = (LinearViewHolder) holder;
            SpeedDialItem item = items.get(position);
            View itemCardView = holder2.itemView;
            itemCardView.setTag(item);
            holder2.bind(itemCardView);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class GridViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView iconView;
        TextView titleView;
        View iconLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.browser_safe_grid_title_tv);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.browser_safe_grid_icon_img);
            iconLayout = itemView.findViewById(R.id.browser_safe_grid_icon_layout);
        }

        void bind(final View itemView) {
            final SpeedDialItem item = (SpeedDialItem) itemView.getTag();
            titleView.setText(item.getName());

            // An icon id of 0 means there is no bundled resource, so the item's URL is loaded
            // instead.
            if (item.getIconId() == 0) {
                new ImageLoader.ImageRequest(context, iconView, item.getIconUrl())
                        .setPlaceholder(0)
                        .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .load();
            } else {
                // The resource id is turned into a resource URI so that bundled icons and remote
                // icons go through the same ImageLoader call.
                Uri imageUri = UriUtil.getUriForResourceId(item.getIconId());
                new ImageLoader.ImageRequest(context, iconView, imageUri.toString())
                        .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .load();
            }
            // In grid mode only the icon area reacts to taps, not the whole cell.
            iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the position when the click happens rather than at bind time, so
                        // it stays correct after items move.
                        listener.onItemClick(item, getAdapterPosition());
                    }
                }
            });
        }
    }

    private class LinearViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView titleView;
        RadioButton rbChecked;
        View linearDivider;

        public LinearViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.browser_safe_linear_title_tv);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.browser_safe_linear_icon_img);
            rbChecked = (RadioButton) itemView.findViewById(R.id.browser_safe_linear_radiobtn);
            linearDivider = itemView.findViewById(R.id.browser_safe_linear_divide_view);
        }

        void bind(final View itemView) {
            final SpeedDialItem item = (SpeedDialItem) itemView.getTag();
            // The last row has no divider below it
            if (getItemCount() == getAdapterPosition() + 1) {
                // With 5 items, the row at position 4 gives 5 == 4 + 1 and hides its divider.
                linearDivider.setVisibility(View.GONE);
            } else {
                // Set explicitly because a recycled row may still carry GONE from an earlier
                // binding as the last row.
                linearDivider.setVisibility(View.VISIBLE);
            }
            titleView.setText(item.getName());
            if (item.getIconId() == 0) {
                new ImageLoader.ImageRequest(context, iconView, item.getIconUrl())
                        .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .load();
            } else {
                Uri imageUri = UriUtil.getUriForResourceId(item.getIconId());
                new ImageLoader.ImageRequest(context, iconView, imageUri.toString())
                        .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .load();
            }
            // Restores the model flag on every bind, so the state set by selectItem survives
            // recycling.
            rbChecked.setChecked(item.isChecked());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, getAdapterPosition());
                    }
                }
            });
            // The radio button reports the same item and position as a tap on the row.
            rbChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, getAdapterPosition());
                    }
                }
            });
        }
    }
}
