/*
 * Hosts the engine-selection fragment in the common activity layout and connects it to a presenter
 * backed by a new SearchRepository. initEvents reuses a fragment already in the content container,
 * or adds a new one. It then creates the presenter, whose constructor hands itself to the
 * fragment.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import android.os.Bundle;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;

public class BrowserSafeSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

        // Looking up the container first means a fragment the FragmentManager restored after
        // recreation is reused rather than added a second time.
        BrowserSafeSettingFragment settingFragment = (BrowserSafeSettingFragment) getSupportFragmentManager().findFragmentById(R.id.common_content_layout);

        if (settingFragment == null) {
            settingFragment = BrowserSafeSettingFragment.newInstance();
            NavigationUtils.addFragment(getSupportFragmentManager(), settingFragment, R.id.common_content_layout);

        }

        // the presenter registers itself with the fragment
        new BrowserSafeSettingPresenter(new SearchRepository(this), settingFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
