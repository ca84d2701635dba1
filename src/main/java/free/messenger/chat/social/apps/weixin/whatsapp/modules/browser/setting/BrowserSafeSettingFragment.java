/*
 * Shows the available search engines as a vertical list and reports a tap to the presenter.
 * initViews builds the adapter in list mode. onResume asks the presenter for data, which comes
 * back through showEngines into the adapter, and onPause unsubscribes. setPresenter must run
 * before onResume, since both lifecycle methods call the presenter.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.BrowserSafeAdapter;

import java.util.List;

/**
 * 搜索安全设置界面
 */
public class BrowserSafeSettingFragment extends BaseFragment implements BrowserSafeAdapter.OnItemClickListener, BrowserSafeSettingContract.View {

    /**
     * Assigned by BrowserSafeSettingFragment_ViewBinding, so it exists only between binding and
     * unbinding.
     */
    @BindView(R.id.browser_safe_setting_search_recycle)
    RecyclerView mSearchRecyclerView;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private BrowserSafeAdapter adapter;

    /**
     * 实例化搜索选项卡
     */
    public static BrowserSafeSettingFragment newInstance() {
        BrowserSafeSettingFragment fragment = new BrowserSafeSettingFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_safe_setting_fragment;
    }

    @Override
    protected void initViews(View view) {

        adapter = new BrowserSafeAdapter(getContext());
        // Grid mode is turned off, matching the vertical LinearLayoutManager below.
        adapter.setGridMode(false);
        layoutManager = new LinearLayoutManager(view.getContext());

        mSearchRecyclerView.setLayoutManager(layoutManager);
        mSearchRecyclerView.setAdapter(adapter);

        // Taps on adapter rows arrive in onItemClick.
        adapter.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so it reflects the repository's current engines
        // when the screen comes back.
        presenter.initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    private BrowserSafeSettingContract.Presenter presenter;

    @Override
    public void setPresenter(BrowserSafeSettingContract.Presenter presenter) {
        // checkNotNull throws on null, so a missing presenter shows up here rather than later in
        // onResume.
        this.presenter = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showEngines(List<SpeedDialItem> data) {
        adapter.setItems(data);
    }

    @Override
    public void onItemClick(SpeedDialItem item, int position) {
        // The choice is stored first, then the row is marked as selected in the list.
        presenter.selectEngine(item.getClickUrl());
        adapter.selectItem(mSearchRecyclerView, position);
    }
}
