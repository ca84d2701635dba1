/*
 * Base RecyclerView adapter holding a single click listener, which subclasses read from the
 * protected field.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An adapter whose rows report clicks, with the clicked item, to one listener.
 */
public abstract class AdapterCallbacks extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * null until setItemClickListener is called; a later call replaces the earlier listener.
     */
    protected ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, Object item);
    }
}
