/*
 * Sends the repository's engine list to the view on initData and stores the chosen engine with
 * setSearchEngineUrl. The constructor registers the presenter with the view. unsubscribe does
 * nothing, and nothing is ever added to subscriptions.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.DataSource;

/**
 * 搜索安全设置控制器实现类
 */
public class BrowserSafeSettingPresenter implements BrowserSafeSettingContract.Presenter {

    private DataSource model;
    private BrowserSafeSettingContract.View view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public BrowserSafeSettingPresenter(DataSource model,
                                       BrowserSafeSettingContract.View view) {

        // Neither argument is null-checked; a null view fails with NullPointerException at
        // setPresenter below.
        this.model = model;

        this.view = view;

        // Runs before subscriptions is assigned, so the view receives the presenter while that
        // field is still null.
        this.view.setPresenter(this);

        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    private void loadEngines() {

        view.showEngines(this.model.getSearchEngines());
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initData() {

        loadEngines();
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void selectEngine(String id) {

        // The search presenter reads it back through getSearchUrl when it builds URLs.
        this.model.setSearchEngineUrl(id);
    }
}
