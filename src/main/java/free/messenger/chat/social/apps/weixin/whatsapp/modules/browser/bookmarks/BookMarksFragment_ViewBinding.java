/*
 * Binds BookMarksFragment's views: the recycler, the cancel and delete bars, the bar container,
 * the no-item text and the list wrapper. The cancel and delete bars get debounced clicks that call
 * clickCancle and clickDelete. unbind nulls those six fields and detaches both listeners; a second
 * call does nothing.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class BookMarksFragment_ViewBinding<T extends BookMarksFragment> implements Unbinder {

    protected T target;
    /**
     * Kept so unbind can detach the click listeners set on them.
     */
    private View cancelView;
    private View deleteView;

    public BookMarksFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails with IllegalStateException when the id is absent or the view has a different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.browser_bookmarks_recyview, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.bookmarks_cancle_llyt, "field 'mCancleLlytView' and method 'clickCancle'");
        target.mCancleLlytView = Utils.castView(view, R.id.bookmarks_cancle_llyt, "field 'mCancleLlytView'", LinearLayout.class);
        cancelView = view;
        // A rapid repeat tap calls clickCancle only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancle();
            }
        });

        view = Utils.findRequiredView(source, R.id.bookmarks_delete_llyt, "field 'mDeleteLlytView' and method 'clickDelete'");
        target.mDeleteLlytView = Utils.castView(view, R.id.bookmarks_delete_llyt, "field 'mDeleteLlytView'", LinearLayout.class);
        deleteView = view;
        // A double tap sends only one delete request, because the second click is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });

        target.mContainerLlytView = Utils.findRequiredViewAsType(source, R.id.bookmarks_container_llyt, "field 'mContainerLlytView'", LinearLayout.class);
        target.mBookMarksNoItemTextView = Utils.findRequiredViewAsType(source, R.id.browser_bookmarks_no_item_textview, "field 'mBookMarksNoItemTextView'", TextView.class);
        target.mBookMarksRlyt = Utils.findRequiredViewAsType(source, R.id.browser_bookmarks_rlyt, "field 'mBookMarksRlyt'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // target is null after the first unbind, so repeated calls stop here.
            return;
        }
        target.mRecyclerView = null;
        target.mCancleLlytView = null;
        target.mDeleteLlytView = null;
        target.mContainerLlytView = null;
        target.mBookMarksNoItemTextView = null;
        target.mBookMarksRlyt = null;

        // The anonymous listeners capture target, so removing them ends the views' hold on the
        // fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        this.target = null;
    }

}
