/*
 * Hosts the bookmark list. It creates or reuses a BookMarksFragment in R.id.fm_bookmarks, wires a
 * BookMarksPresenter over a SearchRepository, and turns toolbar clicks into fragment calls. The
 * edit icon enters edit mode and the edit text toggles select-all. The fragment calls setEditMode
 * back to swap which of those two controls is visible.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;

/**
 * 浏览器书签页面,需要配合BookMarksFragment的编辑状态一起改变
 */
public class BookMarksActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bookmarks_edit_img)
    ImageView mBookMarksEdtImg;
    @BindView(R.id.bookmarks_edit_text)
    TextView mBookMarksEdtText;
    @BindView(R.id.browse_toolbar_back_flyt)
    FrameLayout mBackFlyt;
    private BookMarksFragment fragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, BookMarksActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browse_bookmarks_activity;
    }

    @Override
    protected void initData() {
        if (mToolbar != null) {
            // Color 0 makes the toolbar background fully transparent.
            mToolbar.setBackgroundColor(0);
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * The empty body means the system back key neither finishes this activity nor calls super; the
     * activity closes through clickBackLayout.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initEvents() {
        SearchRepository searchRepository = new SearchRepository(this);
        // A fragment the manager has restored, for example after recreation, is reused so a second
        // copy is not added.
        fragment = (BookMarksFragment) getSupportFragmentManager().findFragmentById(R.id.fm_bookmarks);
        if (fragment == null) {
            fragment = BookMarksFragment.newInstance();
            NavigationUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fm_bookmarks);
        }

        // The presenter hands itself to the fragment through setPresenter in its constructor, so
        // no field here needs to hold it.
        new BookMarksPresenter(searchRepository, fragment);
    }

    /**
     * The view binding class attaches this to bookmarks_edit_text; the two handlers below are
     * bound to the edit image and the back layout.
     */
    @OnClick
    public void clickEditText() {
        fragment.toggleSelectAll();
    }

    @OnClick
    public void clickEditImg() {
        fragment.enterEditMode();
    }

    @OnClick
    public void clickBackLayout() {
        finish();
    }

    /**
     * true shows the edit icon and hides the text, which is the state the fragment restores when
     * it leaves edit mode; false swaps them.
     */
    public void setEditMode(boolean v) {
        mBookMarksEdtImg.setVisibility(v ? View.VISIBLE : View.GONE);
        mBookMarksEdtText.setVisibility(v ? View.GONE : View.VISIBLE);
    }

}
