/*
 * Shows a list of HotWord entries as RecyclerView rows, each with the item's title and a cover
 * image that Glide loads from its URL, and reports a tap on a row to one registered listener.
 * setData replaces the whole list and triggers a full rebind. onBindViewHolder stores the item as
 * the row view's tag, and the holder's bind reads it back from there. The holder is an inner
 * class, so it reads the adapter's text colour and listener each time it binds or is clicked.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;

import java.util.ArrayList;
import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list: setData clears it and copies the caller's elements in, so later
     * changes to the caller's list are not seen until setData is called again.
     */
    private List<HotWord> items = new ArrayList<>();
    private OnItemClickListener itemClickListener = null;
    /**
     * Zero means "keep the colour from the layout", because bind only applies the colour when it
     * is nonzero.
     */
    private int textColor;

    private final LayoutInflater inflater;

    public HotWordAdapter(final Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing a null list makes addAll throw after the old items were already cleared. Duplicate
     * entries are kept and shown as separate rows.
     */
    public void setData(List<HotWord> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type. attachToRoot is false because RecyclerView attaches the row
        // itself.
        return new HotWordViewHolder(inflater.inflate(R.layout.browser_safe_hot_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only HotWordViewHolder instances.
        HotWordViewHolder vh = (HotWordViewHolder) holder;
        final HotWord hotWord = items.get(position);
        View view = holder.itemView;
        // bind takes its item from this tag, so the tag must be set before bind runs; on a
        // recycled row it overwrites the previous item.
        view.setTag(hotWord);
        vh.bind(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * It is non-static, so bind reads the adapter's current textColor and itemClickListener rather
     * than copies of them.
     */
    private class HotWordViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutView;
        TextView titleView;
        ImageView iconView;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.browser_safe_hot_word_title_tv);
            iconView = (ImageView) itemView.findViewById(R.id.browser_safe_hot_word_icon_img);
            layoutView = (FrameLayout) itemView.findViewById(R.id.browser_safe_hot_word_layout);
        }

        void bind(final View view) {
            final HotWord hotWord = (HotWord) view.getTag();
            titleView.setText(hotWord.getTitle());
            if (textColor != 0) {
                titleView.setTextColor(textColor);
            }
            Glide.with(view.getContext())
                    .load(hotWord.getCoverImageUrl())
                    .into(iconView);
            // A new listener is set on each bind, so a recycled row reports the item it now shows.
            // itemClickListener is read at click time, so a listener set after binding still
            // receives clicks.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(hotWord);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HotWord data);
    }

}
