/*
 * Binds the settings fragment's RecyclerView by id and clears it on unbind; a second unbind throws
 * because target was already nulled.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class BrowserSafeSettingFragment_ViewBinding<T extends BrowserSafeSettingFragment> implements Unbinder {
    protected T target;

    public BrowserSafeSettingFragment_ViewBinding(T target, View source) {
        this.target = target;


        // Throws at bind time if the id is missing or is not a RecyclerView.
        target.mSearchRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.browser_safe_setting_search_recycle, "field 'mSearchRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mSearchRecyclerView = null;

        this.target = null;
    }
}
