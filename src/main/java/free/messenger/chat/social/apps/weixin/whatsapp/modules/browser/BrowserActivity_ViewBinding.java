/*
 * Fills BrowserActivity's view fields from an inflated layout by resource id, casting each view to
 * its field type; a missing view fails with a message naming the field. unbind nulls the progress,
 * toolbar and web-view fields and drops the target.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class BrowserActivity_ViewBinding<T extends BrowserActivity> implements Unbinder {
  protected T target;

  public BrowserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.common_loading_center_pgb, "field 'mProgress'", CircularProgressView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.browser_web, "field 'mWebView'", WebView.class);
    target.mNetworkView = Utils.findRequiredView(source, R.id.network_no_info_layout, "field 'mNetworkView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress = null;
    target.mToolbar = null;
    target.mWebView = null;

    this.target = null;
  }
}
