/*
 * Drives the browser start page's views for a BrowserSafeContract presenter. The presenter pushes
 * speed-dial pages, hot-word groups and visibility flags through the show and set methods, and the
 * fragment fills two banners and the search layout from them. Each banner page builds its own grid
 * RecyclerView and adapter. Speed-dial clicks open bookmarks or the search activity; hot-word
 * picks and submitted searches are posted to AppEventBus as SearchConfig events for some
 * subscriber to act on. The search overlay opens from the search text, the creation argument, the
 * host activity or a ToggleBean event, and setPresenter must run before the first resume.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.ToggleBean;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search2.CounterBean;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search2.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks.BookMarksActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.BrowserPopups;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.event.AppEventBus;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.stats.UsageTracker;
import free.messenger.chat.social.apps.weixin.whatsapp.widget.bgabanner.BGABanner;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

/**
 * Start page holding a speed-dial header banner, a hot-word banner and a search overlay. The
 * presenter arrives through setPresenter.
 */
public class BrowserSafeFragment extends BaseFragment implements SearchLayout.OnEnableClickListener,
        SearchLayout.OnCloseClickListener,
        SearchLayout.OnSearchListener,
        StickyLayout.OnGiveUpTouchListener,
        BrowserSafeContract.View,
        FragmentBackHandler {

    @BindView(R.id.browser_safe_layout)
    ViewGroup mTransitionsContainer;
    @BindView(R.id.browser_safe_header_banner)
    BGABanner mHeaderBanner;
    @BindView(R.id.common_content)
    LinearLayout mContentLayout;
    @BindView(R.id.browser_safe_content_banner)
    BGABanner mContentBanner;
    @BindView(R.id.browser_safe_sticky_layout)
    StickyLayout mStickyLayout;
    @BindView(R.id.browser_safe_search_tv)
    TextView mSearchTv;
    @BindView(R.id.browser_safe_search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.browser_safe_more_hot_view)
    View mMoreView;

    /**
     * Read from the arguments in onCreate; when true, initEvents opens the search overlay.
     */
    private boolean startNotify;
    private BrowserSafeContract.Presenter presenter;
    /**
     * The start page is opened from within the app, so its user counts as verified: its bookmarks
     * open, and searches started here carry that to the search page.
     */
    private boolean verifyPassword = true;

    /**
     * Stores showSearch under the same key onCreate reads, so the flag travels with the fragment's
     * arguments and survives recreation.
     */
    public static BrowserSafeFragment newInstance(boolean showSearch) {
        BrowserSafeFragment fragment = new BrowserSafeFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_START_NOTIFY", showSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            startNotify = arguments.getBoolean("EXTRA_START_NOTIFY");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_safe_fragment;
    }


    @Override
    protected void initEvents(final View rootView) {
        // Registered here and unregistered in onDestroy; onEvent receives ToggleBean posts only
        // while registered.
        AppEventBus.getInstance().register(this);
        mSearchLayout.setOnCloseClickListener(this);
        mSearchLayout.setOnEnableClickListener(this);
        mSearchLayout.setOnEnterClickListener(this);
        mSearchLayout.setShowContentLayout(true);

        // Each header page is one List of SpeedDialItem shown in a 4-column grid; a new adapter
        // and layout manager are made every time the banner fills a page.
        mHeaderBanner.setAdapter(new BGABanner.Adapter<LinearLayout, List<SpeedDialItem>>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, List<SpeedDialItem> bmp, int position) {
                RecyclerView recyclerView = itemView.findViewById(R.id.browser_safe_header_recycle);
                BrowserSafeAdapter adapter = new BrowserSafeAdapter(getContext());
                adapter.setGridMode(true);
                recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 4));
                recyclerView.setAdapter(adapter);
                adapter.setItems(bmp);
                adapter.setListener(new BrowserSafeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SpeedDialItem item, int position) {
                        // The bookmarks entry is recognised by its display name matching the
                        // localized bookmarks string. It opens only when the presenter reports no
                        // network and verifyPassword is true; otherwise the click does nothing.
                        if (item.getName().equals(getString(R.string.common_bookmarks))) {
                            if (!presenter.isNetworkAvailable()) {
                                if (verifyPassword) {
                                    BookMarksActivity.start(getContext());
                                }
                            }

                        } else {
                            // Any other speed dial becomes a hot-word SearchSuggestion carrying
                            // the item's click URL and name, which is opened in the search
                            // activity.
                            SearchSuggestion suggestion = new SearchSuggestion();
                            suggestion.setUrl(item.getClickUrl());
                            suggestion.setTitle(item.getName());
                            suggestion.setHotWord(true);
                            BrowseSearchActivity.startSearch(getContext(), suggestion, false, verifyPassword);
                        }
                    }
                });
            }
        });

        mContentBanner.setAdapter(new BGABanner.Adapter<LinearLayout, List<HotWord>>() {
            @Override
            public void fillBannerItem(final BGABanner banner, final LinearLayout itemView, final List<HotWord> models, final int position) {
                final RecyclerView recyclerView = itemView.findViewById(R.id.browser_safe_banner_recycle);
                final HotWordAdapter adapter = new HotWordAdapter(getContext());
                // Hot-word pages use a 3-column grid.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.setAdapter(adapter);
                adapter.setData(models);
                adapter.setOnItemClickListener(new HotWordAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HotWord item) {
                        // The presenter turns the hot word into a URL. The source tag marks the
                        // pick as coming from the banner, unlike onHotWordClick, which marks picks
                        // from the overlay.
                        String searchUrl = presenter.getHotWordUrl(item);
                        AppEventBus.getInstance().post(new SearchConfig()
                                .setTitle(item.getTitle())
                                .setKeyword(item.getKeyword())
                                .setCoverImageUrl(item.getCoverImageUrl())
                                .setSearchUrl(searchUrl)
                                .setHotWord(true)
                                .setVerifyPassword(verifyPassword)
                                .setSource("source_browser_hot_word")
                        );
                    }
                });
            }
        });
        mStickyLayout.setOnGiveUpTouchEventListener(this);
        if (startNotify) {
            showSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is set only by setPresenter, which must run before resume, pause or any click.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop pairs with the start in onResume, and the soft keyboard is hidden each time the
        // page pauses.
        presenter.stop();
        mSearchLayout.hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void setPresenter(BrowserSafeContract.Presenter presenter) {
        // checkNotNull throws NullPointerException on null, so a missing presenter fails here
        // rather than later in onResume.
        this.presenter = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showSpeedDials(List<List<SpeedDialItem>> items) {
        // Speed-dial pages never auto-play; each show method posts a CounterBean with its own
        // fixed count.
        mHeaderBanner.setAutoPlayAble(false);
        mHeaderBanner.setData(R.layout.browser_safe_url_banner_item, items, null);
        AppEventBus.getInstance().post(new CounterBean().setCount(9));
    }

    @Override
    public void showHotWords(HotWordGroups hotWordGroups) {
        // Auto-play runs only with more than one page: one hot-word page stays still, two or more
        // cycle.
        mContentBanner.setAutoPlayAble(hotWordGroups.getHotWords().size() > 1);
        mContentBanner.setData(R.layout.browser_safe_banner_item, hotWordGroups.getHotWords(), null);
        // Fills both the banner and the search overlay; showBannerHotWords and showSearchHotWords
        // each update just one of them.
        mSearchLayout.setData(hotWordGroups);
        AppEventBus.getInstance().post(new CounterBean().setCount(8));
    }

    @Override
    public void showBannerHotWords(HotWordGroups hotWordGroups) {
        mContentBanner.setAutoPlayAble(hotWordGroups.getHotWords().size() > 1);
        mContentBanner.setData(R.layout.browser_safe_banner_item, hotWordGroups.getHotWords(), null);
    }

    @Override
    public void showSearchHotWords(HotWordGroups hotWordGroups) {
        mSearchLayout.setData(hotWordGroups);
    }

    public void showSearch() {
        // The isShow guard stops a second call from resetting an open overlay. Unlike clickSearch,
        // the bar is shown without the animate-in transition.
        if (!mSearchLayout.isShow()) {
            mSearchLayout.setShow(true);
            mSearchLayout.setSearchText("");
            // The enable layout is hidden when the presenter reports the search bar as already
            // shown.
            hideEnableLayout(presenter.isSearchBarShown());
            mSearchLayout.showSearchBar();
        }
    }

    @Override
    public void setHasContent(boolean hasContent) {
        mStickyLayout.setHasContent(hasContent);
    }

    @Override
    public void setHotWordsVisible(boolean visible) {
        mContentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchHotWordsVisible(boolean visible) {
        mSearchLayout.setHotWordVisibility(visible);
    }

    @Override
    public void showSearchIcon(int resId) {
        mSearchLayout.setSearchIcon(resId);
    }

    @Override
    public void hideEnableLayout(boolean hide) {
        mSearchLayout.setEnableLayoutHidden(hide);
    }

    @Override
    public void setMoreHotVisible(boolean visible) {
        mMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onGiveUpTouchEvent(MotionEvent event) {
        // Lets StickyLayout take the touch while the content banner's top is at or below its
        // parent's top edge (getTop() >= 0); with no banner the result is false.
        return mContentBanner != null && mContentBanner.getTop() >= 0;
    }

    @Override
    public void onStickyProgress(float alpha) {
        // The header banner can be swiped only when the sticky progress is exactly 1.0.
        mHeaderBanner.setScrollable(alpha == 1.0f);
    }

    @OnClick(R.id.browser_safe_search_tv)
    public void clickSearch() {
        if (!mSearchLayout.isShow()) {
            mSearchLayout.setShow(true);
            mSearchLayout.setSearchText("");
            hideEnableLayout(presenter.isSearchBarShown());
            // The overlay animates in from the search text's current Y position.
            mSearchLayout.animateIn(mTransitionsContainer, mSearchTv.getY());
        }
    }

    @OnClick(R.id.browser_safe_more_layout)
    public void clickMore() {
        // Hides the more view's mark, and keeps it hidden, before the menu opens.
        setMoreHotVisible(false);
        presenter.setMoreHotShown(false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The three listeners are positional: bookmarks, add shortcut, then the search bar toggle.
        BrowserPopups.showBrowseMenu(activity, R.layout.browser_safe_activity, presenter.isSearchBarShown(),presenter.isShortcutClicked(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the bookmarks speed dial: it opens only with no network reported
                // and verifyPassword true.
                if (!presenter.isNetworkAvailable()) {
                    if (verifyPassword) {
                        BookMarksActivity.start(getContext());
                    }
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click; isShortcutClicked passes it back to the menu the next time it
                // opens.
                presenter.setShortcutClicked(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSearchBarShown is read again after setSearchBarShown, so the posted count
                // follows the state setSearchBarShown left.
                presenter.setSearchBarShown(!presenter.isSearchBarShown());
                if (presenter.isSearchBarShown()) {
                    AppEventBus.getInstance().post(new CounterBean().setCount(6));
                } else {
                    AppEventBus.getInstance().post(new CounterBean().setCount(7));
                }
            }
        });
    }

    @Override
    public void onSearchSubmit(boolean createUrl, String searchString) {
        // The presenter builds the search URL, passing createUrl through unchanged.
        String searchUrl = presenter.getSearchUrl(createUrl, searchString);
        AppEventBus.getInstance().post(new SearchConfig()
                .setTitle(searchString)
                .setKeyword(searchString)
                .setCoverImageUrl("")
                .setSearchUrl(searchUrl)
                .setHotWord(false)
                .setVerifyPassword(verifyPassword)
                .setSource("source_browser_search")
        );
        // The search is posted before the overlay closes.
        onClose();
    }

    @Override
    public void onHotWordClick(HotWord item) {
        String searchUrl = presenter.getHotWordUrl(item);
        AppEventBus.getInstance().post(new SearchConfig()
                .setTitle(item.getTitle())
                .setKeyword(item.getKeyword())
                .setCoverImageUrl(item.getCoverImageUrl())
                .setSearchUrl(searchUrl)
                .setHotWord(true)
                .setVerifyPassword(verifyPassword)
                .setSource("source_search_browser_hot_word")
        );
        onClose();
    }

    @Override
    public void onClose() {
        // The guard means only the first call animates; isShow is set false before the animation
        // runs.
        if (mSearchLayout.isShow()) {
            mSearchLayout.setShow(false);
            mSearchLayout.animateOut(mTransitionsContainer, mSearchTv.getY());
        }
    }

    @Override
    public void onEnableClick() {
        // Turns the bar on unconditionally and posts the same count that turning it on from the
        // menu posts.
        presenter.setSearchBarShown(true);
        UsageTracker.create(10).track(getActivity());
        AppEventBus.getInstance().post(new CounterBean().setCount(6));
    }

    /**
     * Closes the search layout on back press if it is showing.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true consumes the press, so the activity does not start its exit animation;
        // false lets the exit go ahead.
        if (mSearchLayout.isShow()) {
            onClose();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onEvent(ToggleBean notifyBean) {
        // Only an enabled ToggleBean opens search; a disabled one leaves the overlay as it is.
        if (notifyBean.isEnabled()) {
            showSearch();
        }
    }
}
