/*
 * Provides a search overlay view with a text field, a clear button, a notification-enable prompt,
 * a backdrop that closes the overlay on touch, and a paged banner of hot words laid out three per
 * row. After XML inflation it binds its children through ButterKnife, installs the banner adapter
 * and wires the text field's Done action and text watcher to itself. The host fills the banner
 * with setData and shows or hides the overlay with showSearchBar, animateIn or animateOut. It
 * receives events through three listener interfaces: submitted queries and hot-word taps, the
 * enable button, and backdrop touches.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.transition.Fade;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.AnimatorUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.KeyboardUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.widget.bgabanner.BGABanner;

import java.util.List;

public class SearchLayout extends RelativeLayout implements TextWatcher, TextView.OnEditorActionListener {

    @BindView(R.id.browser_safe_hot_word_banner)
    BGABanner mContentBanner;
    @BindView(R.id.browser_safe_search_etv)
    EditText mSearchEtv;
    @BindView(R.id.browser_safe_hot_word_layout)
    LinearLayout mHotWordLayout;
    @BindView(R.id.browser_safe_search_bar_layout)
    LinearLayout mBarLayout;
    @BindView(R.id.browser_safe_search_icon_img)
    ImageView mSearchIconImg;
    @BindView(R.id.browser_safe_search_content_layout)
    LinearLayout mSearchContentLayout;
    @BindView(R.id.browser_safe_notification_enable_layout)
    LinearLayout mEnableLayout;
    @BindView(R.id.browser_safe_search_touch_layout)
    FrameLayout mTouchLayout;
    @BindView(R.id.browser_safe_search_clear_img)
    ImageView mClearImg;
    private OnEnableClickListener onEnableClickListener;
    private OnCloseClickListener onCloseClickListener;
    private OnSearchListener onEnterClickListener;
    /**
     * Only stored and returned for the host; nothing in this class reads or changes it.
     */
    private boolean show = false;

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs only when the view is inflated from XML, because the children it binds
        // exist only once inflation has finished.
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void initViews() {
        ButterKnife.bind(this);
        // Each banner page's model is a List<HotWord>. Every fill builds a new grid adapter for
        // that page, and taps on a hot word are passed to onEnterClickListener, read at click
        // time.
        mContentBanner.setAdapter(new BGABanner.Adapter<LinearLayout, List<HotWord>>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, List<HotWord> model, int position) {
                RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.browser_safe_banner_recycle);
                HotWordAdapter adapter = new HotWordAdapter(getContext());
                // The grid has three columns, so for example seven hot words fill rows of 3, 3 and
                // 1.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.setAdapter(adapter);
                adapter.setData(model);

                adapter.setOnItemClickListener(new HotWordAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HotWord data) {
                        if (onEnterClickListener != null) {
                            onEnterClickListener.onHotWordClick(data);
                        }
                    }
                });
            }
        });
        // The keyboard's action key must report IME_ACTION_DONE, because onEditorAction handles
        // only that action.
        mSearchEtv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSearchEtv.setOnEditorActionListener(this);
        mSearchEtv.addTextChangedListener(this);
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void showKeyboardOnSearch() {
        mSearchEtv.requestFocus();
        KeyboardUtils.showKeyboard(mSearchEtv);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(mSearchEtv);
    }

    public void setData(HotWordGroups data) {
        // Each element of getHotWords is one banner page, so auto-play runs only when there are at
        // least two pages; with a single page the banner stays still.
        mContentBanner.setAutoPlayAble(data.getHotWords().size() > 1);
        mContentBanner.setData(R.layout.browser_safe_banner_item, data.getHotWords(), null);
    }

    public void setSearchText(String text) {
        mSearchEtv.setText(text);
    }

    /**
     * Shows the overlay at once, without a transition, and resets the alpha and the bar's scale
     * and position that animateOut may have left at 0.8 and immersionLayoutY.
     */
    public void showSearchBar() {
        setAlpha(1);
        mBarLayout.setScaleX(1);
        mBarLayout.setScaleY(1);
        mBarLayout.setY(0);
        setVisibility(VISIBLE);
        showKeyboardOnSearch();
    }

    public void setShowContentLayout(boolean isShow) {
        mSearchContentLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTouchLayoutBg(int color) {
        // color is a colour resource id that ContextCompat resolves, not an ARGB value.
        mTouchLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setClearVisible(boolean visible) {
        mClearImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchIcon(int resId) {
        mSearchIconImg.setImageResource(resId);
    }

    /**
     * The flag is inverted: true hides the enable prompt and false shows it.
     */
    public void setEnableLayoutHidden(boolean hidden) {
        mEnableLayout.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setHotWordVisibility(boolean isShow) {
        mHotWordLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * beginDelayedTransition captures the current state, so it must run before the visibility
     * change it animates. The keyboard request comes from onTransitionEnd, not from here.
     * immersionLayoutY is truncated to int, e.g. 56.9 becomes 56.
     */
    public void animateIn(ViewGroup root, final float immersionLayoutY) {
        TransitionSet set = new TransitionSet()
                .addTransition(new Fade())
                .setDuration(200L)
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        showKeyboardOnSearch();
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }

                    @Override
                    public void onTransitionStart(Transition transition) {
                        // The scale and the slide start when the fade starts and use the same 200
                        // ms, so all three finish together.
                        AnimatorUtils.animateScale(mBarLayout, 0.8F, 1.0F, 200L).start();
                        AnimatorUtils.animateTranslationY(mBarLayout, (int) immersionLayoutY, 0, 200L).start();
                    }
                });

        TransitionManager.beginDelayedTransition(root, set);
        setVisibility(VISIBLE);
    }

    /**
     * Mirror of animateIn: the bar shrinks to 0.8 and slides to immersionLayoutY while the layout
     * fades out, and onTransitionEnd hides the keyboard.
     */
    public void animateOut(ViewGroup root, final float immersionLayoutY) {
        TransitionSet set = new TransitionSet()
                .addTransition(new Fade())
                .setDuration(200L)
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        hideKeyboard();
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }

                    @Override
                    public void onTransitionStart(Transition transition) {
                        AnimatorUtils.animateScale(mBarLayout, 1.0F, 0.8F, 200L).start();
                        AnimatorUtils.animateTranslationY(mBarLayout, 0, (int) immersionLayoutY, 200L).start();
                    }
                });

        // The transition must begin before the visibility change, so that the Fade captures the
        // visible state and animates it out.
        TransitionManager.beginDelayedTransition(root, set);
        setVisibility(GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible exactly when the field holds at least one character.
        if (s != null) {
            setClearVisible(!TextUtils.isEmpty(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is consumed even when the field is empty, in which case nothing is submitted and
        // the keyboard stays open. Other actions return false and get the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!TextUtils.isEmpty(mSearchEtv.getText().toString())) {
                String query = mSearchEtv.getText().toString();
                // Tells the listener whether the input contains a web URL
                boolean hasLinks = Linkify.addLinks(mSearchEtv.getText(), Linkify.WEB_URLS);
                if (onEnterClickListener != null) {
                    onEnterClickListener.onSearchSubmit(hasLinks, query);
                }
                // The keyboard is hidden only after a nonempty submit, whether or not a listener
                // is set.
                hideKeyboard();
            }
            return true;
        }
        return false;
    }

    @OnClick
    public void clickSearchBar() {

    }

    @OnClick
    public void clickEnable() {
        // The prompt hides even when no listener is registered.
        setEnableLayoutHidden(true);
        if (onEnableClickListener != null) {
            onEnableClickListener.onEnableClick();
        }
    }

    @OnClick
    public void clickEnableLayout() {

    }

    @OnClick
    public void clickSearchIcon() {

    }

    @OnClick
    public void clickClear() {
        // setText fires onTextChanged, which already hides the button for empty text; the explicit
        // call gives the same result.
        mSearchEtv.setText("");
        setClearVisible(false);
    }

    @OnTouch
    public boolean touchClose() {
        if (onCloseClickListener != null) {
            onCloseClickListener.onClose();
        }
        return true;
    }

    public void setOnEnableClickListener(OnEnableClickListener listener) {
        onEnableClickListener = listener;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        onCloseClickListener = listener;
    }

    /**
     * This one listener receives both submitted queries and hot-word taps from the banner pages.
     */
    public void setOnEnterClickListener(OnSearchListener onEnterClickListener) {
        this.onEnterClickListener = onEnterClickListener;
    }

    public interface OnEnableClickListener {

        void onEnableClick();
    }

    public interface OnCloseClickListener {

        void onClose();
    }

    public interface OnSearchListener {
        /**
         * hasLinks is true when Linkify found a web URL in the query, so the host can choose
         * between opening the query as an address and searching for it.
         */
        void onSearchSubmit(boolean hasLinks, String query);

        void onHotWordClick(HotWord hotWord);
    }

}
