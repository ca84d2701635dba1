/*
 * Gives every cell 4 dp on each side, so neighbouring cells sit 8 dp apart and edge cells sit 4 dp
 * from the border.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even space around each cell of the used-apps grid.
 */
public class AppItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Truncated to whole pixels: density 1.5 gives 6.
        int space = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
