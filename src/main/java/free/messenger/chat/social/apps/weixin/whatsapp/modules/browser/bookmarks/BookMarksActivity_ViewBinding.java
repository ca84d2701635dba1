/*
 * Binds BookMarksActivity's views and clicks. The constructor looks up each view in the given
 * source and stores it in the activity's field. For the edit icon, the edit text and the back
 * layout it also attaches debounced listeners that call the matching activity method. unbind
 * reverses this by nulling the fields and detaching those listeners.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class BookMarksActivity_ViewBinding<T extends BookMarksActivity> implements Unbinder {

    protected T target;
    /**
     * The clickable views are kept so unbind can remove the listeners set on them.
     */
    private View editImgView;
    private View editTextView;
    private View backView;

    public BookMarksActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // ButterKnife's findRequired calls throw IllegalStateException with this description when
        // the id is missing, so the layout must contain every bound view.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);

        View view = Utils.findRequiredView(source, R.id.bookmarks_edit_img, "field 'mBookMarksEdtImg' and method 'clickEditImg'");
        target.mBookMarksEdtImg = Utils.castView(view, R.id.bookmarks_edit_img, "field 'mBookMarksEdtImg'", ImageView.class);
        editImgView = view;
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // handled, so a fast double tap calls clickEditImg once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEditImg();
            }
        });

        view = Utils.findRequiredView(source, R.id.bookmarks_edit_text, "field 'mBookMarksEdtText' and method 'clickEditText'");
        target.mBookMarksEdtText = Utils.castView(view, R.id.bookmarks_edit_text, "field 'mBookMarksEdtText'", TextView.class);
        editTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEditText();
            }
        });

        view = Utils.findRequiredView(source, R.id.browse_toolbar_back_flyt, "field 'mBackFlyt' and method 'clickBackLayout'");
        target.mBackFlyt = Utils.castView(view, R.id.browse_toolbar_back_flyt, "field 'mBackFlyt'", FrameLayout.class);
        backView = view;
        // Calls clickBackLayout, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackLayout();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call returns here because the first call set target to null.
        if (target == null) {
            return;
        }
        target.mToolbar = null;
        target.mBookMarksEdtImg = null;
        target.mBookMarksEdtText = null;
        target.mBackFlyt = null;

        // The anonymous listeners capture target, so detaching them ends the views' hold on the
        // activity.
        editImgView.setOnClickListener(null);
        editImgView = null;
        editTextView.setOnClickListener(null);
        editTextView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }

}
