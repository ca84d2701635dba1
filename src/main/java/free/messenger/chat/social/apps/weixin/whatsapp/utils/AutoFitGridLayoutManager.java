/*
 * A plain GridLayoutManager with a fixed span count; it adds no behaviour of its own.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The add-app dialog's grid of search results.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {
    public AutoFitGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
