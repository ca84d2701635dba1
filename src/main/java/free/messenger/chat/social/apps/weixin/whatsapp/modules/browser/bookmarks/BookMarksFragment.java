/*
 * Shows saved bookmarks in a RecyclerView and runs an edit mode for selecting and deleting them.
 * The presenter must be set before onResume; it loads the list on resume and stops on pause. Each
 * result reaches showBookmarks, which copies it into the fragment's own list and attaches the
 * adapter. Edit mode, entered from the activity's toolbar, turns on the adapter's check mode,
 * shows the bottom delete/cancel bar and tells the activity to swap its controls. Cancel and back
 * undo those steps.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks.adapter.BookmarkAdapter;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;

import java.util.ArrayList;
import java.util.List;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

public class BookMarksFragment extends BaseFragment implements FragmentBackHandler, BookMarksContract.View, BookmarkAdapter.OnBookmarkClickListener {

    /**
     * Created in initView but attached to the RecyclerView only in showBookmarks.
     */
    private BookmarkAdapter adapter;
    /**
     * The fragment's own copy of the shown list; enterEditMode checks its size to decide whether
     * to show the bar.
     */
    private List<SearchSuggestion> bookmarks = new ArrayList<>();
    /**
     * onResume and onPause call this directly, so setPresenter must run before the fragment
     * resumes.
     */
    private BookMarksContract.Presenter presenter;
    @BindView(R.id.bookmarks_container_llyt)
    LinearLayout mContainerLlytView;
    @BindView(R.id.bookmarks_delete_llyt)
    LinearLayout mDeleteLlytView;
    @BindView(R.id.bookmarks_cancle_llyt)
    LinearLayout mCancleLlytView;
    @BindView(R.id.browser_bookmarks_recyview)
    RecyclerView mRecyclerView;
    //浏览器没有书签提示
    @BindView(R.id.browser_bookmarks_no_item_textview)
    TextView mBookMarksNoItemTextView;
    @BindView(R.id.browser_bookmarks_rlyt)
    RelativeLayout mBookMarksRlyt;
    /**
     * True from enterEditMode until cancel or back; onBackPressed reads it to decide whether the
     * key is consumed.
     */
    private boolean editMode;


    public static BookMarksFragment newInstance() {
        BookMarksFragment fragment = new BookMarksFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browse_bookmarket_layout;
    }

    @Override
    protected void initView(View rootView) {
        // The delete/cancel bar stays hidden until edit mode is entered with at least one
        // bookmark.
        mContainerLlytView.setVisibility(View.GONE);
        adapter = new BookmarkAdapter(getContext());
        adapter.setOnItemClickListener(this);
        LinearLayoutManager mmManager = new LinearLayoutManager(getContext());
        mmManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mmManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    /**
     * A null list is ignored. An empty list shows the no-item text and the non-edit toolbar, and
     * hides the delete/cancel bar; a list with bookmarks hides the no-item text.
     */
    @Override
    public void showBookmarks(List<SearchSuggestion> mBookmarks) {
        if (mBookmarks != null) {
            if (mBookmarks.size() == 0) {
                mBookMarksNoItemTextView.setVisibility(View.VISIBLE);
                ((BookMarksActivity) getActivity()).setEditMode(true);
                setBottomMargin(0);
                mContainerLlytView.setVisibility(View.GONE);
            } else {
                mBookMarksNoItemTextView.setVisibility(View.GONE);
            }
            // Copies the items rather than keeping the caller's list, then attaches the adapter
            // again on every call.
            bookmarks.clear();
            bookmarks.addAll(mBookmarks);
            adapter.setItems(bookmarks);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setPresenter(BookMarksContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException at once for a null presenter.
        this.presenter = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    /**
     * Leaves edit mode, clears check mode and selection and restores the non-edit toolbar.
     */
    @OnClick(R.id.bookmarks_cancle_llyt)
    public void clickCancle() {
        editMode = false;
        adapter.setCheckMode(false);
        adapter.setSelectAll(false);
        ((BookMarksActivity) getActivity()).setEditMode(true);
        setBottomMargin(0);
        mContainerLlytView.setVisibility(View.GONE);
    }

    @OnClick(R.id.bookmarks_delete_llyt)
    public void clickDelete() {
        List<SearchSuggestion> selectItems = adapter.getSelectedItems();
        // A null or empty selection makes no presenter call; otherwise the remaining list arrives
        // later through showBookmarks.
        if (selectItems != null && selectItems.size() > 0) {
            presenter.deleteBookmarks(selectItems);
        }
    }

    @Override
    public void onBookmarkClick(SearchSuggestion item) {
        // Opens search with the chosen bookmark, then closes the bookmark screen; the null check
        // covers a fragment already detached.
        BrowseSearchActivity.startSearchDefault(getContext(), item, false);
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        // In FragmentBackHandler, true means the back press was consumed; that happens only while
        // in edit mode.
        boolean isWork = false;
        if (editMode) {
            editMode = false;
            ((BookMarksActivity) getActivity()).setEditMode(true);
            adapter.setSelectAll(false);
            adapter.setCheckMode(false);
            setBottomMargin(0);
            mContainerLlytView.setVisibility(View.GONE);
            isWork = true;
        }
        return isWork;
    }

    public void toggleSelectAll() {
        adapter.setSelectAll(!adapter.isSelectAll());
    }

    public void enterEditMode() {
        editMode = true;
        adapter.setCheckMode(true);
        ((BookMarksActivity) getActivity()).setEditMode(false);
        // With no bookmarks, check mode is on but the bar stays hidden and the list keeps a zero
        // margin.
        if (bookmarks == null || bookmarks.size() <= 0) {
            setBottomMargin(0);
            mContainerLlytView.setVisibility(View.GONE);
        } else {
            // A bottom margin the size of layout_dimens_72 keeps the list clear of the bar shown
            // beneath it.
            setBottomMargin((int) getContext().getResources().getDimension(R.dimen.layout_dimens_72));
            mContainerLlytView.setVisibility(View.VISIBLE);
            adapter.setCheckMode(true);
        }
    }

    /**
     * 设置书签遮罩层的 bottom margin
     *
     * @param bottomMargin bottomMargin
     */
    public void setBottomMargin(int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBookMarksRlyt.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        // Setting the params again requests a new layout, so the changed margin takes effect.
        mBookMarksRlyt.setLayoutParams(layoutParams);
    }

}
