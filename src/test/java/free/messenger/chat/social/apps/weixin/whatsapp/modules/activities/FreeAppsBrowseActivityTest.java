/*
 * Checks how a free app opens in the in-app browser and how the browser's side list switches to
 * another site. The first test moves MainActivity's pager to the free-apps page and taps the
 * second grid item. It then builds FreeAppsBrowseActivity from the captured intent to check its
 * title and the URL it loaded. The second test starts the browser directly with app_name and
 * login_link extras, opens the side popup from the options menu and taps the third entry.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeAppsBrowseActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
    }

    @Test
    public void aFreeAppOpensItsLoginPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        // Switching pages posts work to the main looper. Idling the looper lets the grid bind its
        // items before its children are read.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.see_all_recyclerview);
        assertEquals(48, grid.getAdapter().getItemCount());
        // The label check uses the same child that is clicked next, index 1 of the grid.
        assertEquals("Twitter", ((TextView) grid.getChildAt(1).findViewById(R.id.free_label_tv)).getText().toString());

        grid.getChildAt(1).performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeAppsBrowseActivity.class.getName(), open.getComponent().getClassName());
        // The app name travels as the app_name extra and becomes the browser's title. The login
        // URL is the first URL the WebView loads.
        assertEquals("Twitter", open.getStringExtra("app_name"));
        FreeAppsBrowseActivity browse = Robolectric.buildActivity(FreeAppsBrowseActivity.class, open).setup().get();
        assertEquals("Twitter", browse.getTitle().toString());
        assertEquals("https://twitter.com/login", shadowOf((android.webkit.WebView) browse.findViewById(R.id.apps_webview)).getLastLoadedUrl());
    }

    @Test
    public void theSideListSwitchesToAnotherSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("app_name", "Facebook").putExtra("login_link", "https://www.facebook.com/");
        intent.setClassName("free.messenger.chat.social.apps.weixin.whatsapp", FreeAppsBrowseActivity.class.getName());
        FreeAppsBrowseActivity browse = Robolectric.buildActivity(FreeAppsBrowseActivity.class, intent).setup().get();

        browse.onOptionsItemSelected(new RoboMenuItem(R.id.show_left));
        PopupWindow popup = shadowOf(browse.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.left_recyclerview);
        // No window lays out the popup's list in this test, so it is measured and laid out by hand
        // at 200 by 2000 pixels to create child views that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 2000);
        list.getChildAt(2).performClick();

        Intent next = shadowOf(browse).getNextStartedActivity();
        assertEquals("Instagram", next.getStringExtra("app_name"));
        assertEquals("https://www.instagram.com/?hl=en", next.getStringExtra("login_link"));
        // The next browser starts with FLAG_ACTIVITY_CLEAR_TOP and the current one finishes, so
        // switching sites does not stack browser screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(browse.isFinishing());
    }
}
