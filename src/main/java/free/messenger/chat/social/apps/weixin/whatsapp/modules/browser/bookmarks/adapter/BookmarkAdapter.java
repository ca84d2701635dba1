/*
 * Shows a list of SearchSuggestion bookmarks, each row with a title, a URL and a checkbox that
 * appears only in check mode, and tracks which rows are ticked. setItems, setSelectAll and
 * setCheckMode each reset the selection and rebind every row. bindItem derives each checkbox from
 * checkedStates or selectAll. In check mode it also attaches a listener that records the flag by
 * position and adds the item to selectedItems or removes it. getSelectedItems hands out that live
 * list, and a row click toggles the checkbox and passes the item to the OnBookmarkClickListener.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    private Context context;
    /**
     * The adapter's own list of rows; setItems copies into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<SearchSuggestion> items = new ArrayList<>();
    /**
     * Items ticked in check mode, in the order they were checked. Removal matches by URL, so
     * unchecking one row drops every selected item that shares its URL.
     */
    private List<SearchSuggestion> selectedItems = new ArrayList<>();
    private OnBookmarkClickListener listener;
    /**
     * When false, the checkbox is hidden and no checked-change listener is attached, so binding
     * and clicks leave selectedItems as it is.
     */
    private boolean checkMode;
    /**
     * Default checked value for any position that has no entry in checkedStates.
     */
    private boolean selectAll;

    /**
     * Keyed by adapter position, not by item. setItems, setSelectAll and setCheckMode clear it along
     * with the selection; a position without an entry follows selectAll.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();

    public BookmarkAdapter(Context context) {
        this.context = context;
    }

    /**
     * The selection and per-position flags are cleared first because they are keyed by position
     * and would otherwise point at different items in the new list.
     */
    public void setItems(List<SearchSuggestion> items) {
        this.items.clear();
        this.selectedItems.clear();
        checkedStates.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Switching select-all discards individual choices; once it is on, the next bind refills
     * selectedItems with the whole list.
     */
    public void setSelectAll(boolean selectAll) {
        selectedItems.clear();
        checkedStates.clear();
        this.selectAll = selectAll;
        notifyDataSetChanged();
    }

    public void setCheckMode(boolean checkMode) {
        selectedItems.clear();
        checkedStates.clear();
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public BookmarkViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BookmarkViewHolder(LayoutInflater.from(context).inflate(R.layout.browse_bookmarket_item, parent, false));
    }

    /**
     * The listeners built here capture this bind's holder, position and item, so they are rebuilt
     * on every bind instead of being kept in the holder.
     */
    public void bindItem(final BookmarkViewHolder holder, final int position) {
        final SearchSuggestion item = items.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.urlView.setText(item.getUrl());
            holder.itemView.setTag(position);
            // Detached before the checked state is set again, so a recycled holder does not fire
            // the previous row's callback, in either mode.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The row's own flag, else the select-all state. Set before this row's listener is
            // attached, so binding changes no selection.
            holder.checkBox.setChecked(checkedStates.get(position, selectAll));
            if (checkMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The listener reads the position back from this tag, which each bind rewrites for
                // the recycled holder.
                holder.checkBox.setTag(position);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int tag = (int) buttonView.getTag();
                        checkedStates.put(tag, isChecked);
                        if (isChecked) {
                            // The item is looked up again by the tagged position; for example, tag
                            // 3 adds items.get(3).
                            selectedItems.add(items.get((int) holder.checkBox.getTag()));
                        } else {
                            // Every selected entry whose URL equals this row's URL is removed, and
                            // i steps back after each removal so the shifted next element is still
                            // checked. For example, [A(u1), B(u2), C(u1)] becomes [B] when A's row
                            // is unchecked. A null or empty URL removes nothing.
                            for (int i = 0; i < selectedItems.size(); i++) {
                                String url = item.getUrl();
                                if (!TextUtils.isEmpty(url) && url.equals(selectedItems.get(i).getUrl())) {
                                    selectedItems.remove(i--);
                                }
                            }
                        }
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // While selectAll is on and no row has been unchecked, every bind resets selectedItems
            // to the whole list.
            if (selectAll && checkedStates.indexOfValue(false) < 0) {
                selectedItems.clear();
                selectedItems.addAll(items);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.setChecked(!checkedStates.get(position, false));
                }
            });
            // Toggles the checkbox from this position's flag, else the select-all state, then
            // reports the item to the listener, if one is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkBox.setChecked(!checkedStates.get(position, selectAll));
                    if (listener != null) {
                        listener.onBookmarkClick(item);
                    }
                }
            });
        }
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnBookmarkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the list itself, not a copy, so callers see later selection changes, and their own
     * edits change the adapter's selection.
     */
    public List<SearchSuggestion> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Holds the three views, looked up once per inflated row, so that later binds reuse them.
     */
    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView urlView;
        CheckBox checkBox;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.browser_bookmarks_title_textView);
            urlView = itemView.findViewById(R.id.browser_bookmarks_url_textView);
            checkBox = itemView.findViewById(R.id.browser_bookmarks_checkbox);

        }
    }

    /**
     * Called with the bound item on a row click, after the checkbox has been toggled, whether or
     * not check mode is on.
     */
    public interface OnBookmarkClickListener {
        void onBookmarkClick(SearchSuggestion item);
    }
}
