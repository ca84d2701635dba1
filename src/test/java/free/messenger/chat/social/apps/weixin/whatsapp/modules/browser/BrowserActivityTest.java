/*
 * Checks that BrowserActivity shows the title from its intent, loads the given URL into its
 * WebView, and keeps tapped links inside that same view. It reads the results through
 * Robolectric's ShadowWebView.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

import android.content.Intent;
import android.webkit.WebView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
    }

    @Test
    public void showsTheUrlUnderItsTitleAndLoadsClickedLinks() {
        // The extra keys are the literal strings "BrowserActivity.EXTRA_URL" and
        // "BrowserActivity.EXTRA_TITLE", so they must match what the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("BrowserActivity.EXTRA_URL", "https://policy.example/")
                .putExtra("BrowserActivity.EXTRA_TITLE", "Policy");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.browser_web);

        assertEquals("Policy", activity.getTitle().toString());
        assertEquals("https://policy.example/", shadowOf(web).getLastLoadedUrl());

        // Calls the installed WebViewClient directly, as a tapped link would; true means the
        // client handled the link by loading it into the same WebView.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://policy.example/terms");

        assertTrue(handled);
        assertEquals("https://policy.example/terms", shadowOf(web).getLastLoadedUrl());
    }
}
