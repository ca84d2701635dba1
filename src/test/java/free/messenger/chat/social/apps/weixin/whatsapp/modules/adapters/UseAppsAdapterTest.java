/*
 * Checks how UseAppsAdapter orders the app rows, formats each row's launch count and share, and
 * places the trailing row and the optional ad row. Tests hand in lists through setApps, create and
 * bind a real holder through the RecyclerView adapter calls, and read back the bound TextView or
 * the view type at a position. Each test sets its own list, because the adapter field is rebuilt
 * in setUp.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters;

import android.widget.FrameLayout;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UseAppsAdapterTest {
    private UseAppsAdapter adapter;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        // The second constructor argument is null here; none of these tests rely on it.
        adapter = new UseAppsAdapter(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void moreLaunchesFirstThenMoreRecentAndTheAddRowLast() {
        List<AppInfo> apps = new ArrayList<>();
        // The fourth argument is the launch count, and the third breaks ties: app c (300) ranks
        // before app a (100), which both have 1 launch.
        apps.add(new AppInfo(1L, "a", 100L, 1, 0));
        apps.add(new AppInfo(2L, "b", 200L, 7, 0));
        apps.add(new AppInfo(3L, "c", 300L, 1, 0));
        adapter.setApps(apps);

        assertEquals(4, adapter.getItemCount());
        // The percentage is truncated against the total launch count: the total is 1 + 7 + 1 = 9,
        // so 7/9 gives 77.7 and shows 77%, and 1/9 gives 11%.
        assertEquals("7x (77%)", percentText(0));
        assertEquals("1x (11%)", percentText(1));
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(-101, adapter.getItemViewType(3));
        // Position 1 holds the app with the larger third value among the apps tied at 1 launch.
        UseAppsAdapter.UseAppViewHolder second = bind(1);
        assertEquals("c", second.appInfo.getPackageName());
    }

    @Test
    public void countsAbove999ShowAs999AndNoLaunchesShowZeroPercent() {
        List<AppInfo> apps = new ArrayList<>();
        apps.add(new AppInfo(1L, "a", 0L, 1500, 0));
        adapter.setApps(apps);
        // The count shown is capped at 999 while the share still uses the real count; a single app
        // therefore shows 100%.
        assertEquals("999x (100%)", percentText(0));

        apps.set(0, new AppInfo(1L, "a", 0L, 0, 0));
        adapter.setApps(apps);
        // With a total of zero launches, the share shows 0% instead of failing on the division.
        assertEquals("0x (0%)", percentText(0));
    }

    @Test
    public void theAdGoesToTheSixthRowOfLongListsAndLastOfShortOnes() {
        List<AppInfo> apps = new ArrayList<>();
        for (long i = 1; i <= 7; i++) {
            apps.add(new AppInfo(i, "p" + i, 0L, (int) i, 0));
        }
        adapter.setApps(apps);
        adapter.addAd();
        // With seven apps, the ad row takes index 5, the sixth row, and refreshApps keeps it
        // there.
        assertEquals(-100, adapter.getItemViewType(5));
        adapter.refreshApps();
        assertEquals(-100, adapter.getItemViewType(5));

        // With only two apps, the ad goes straight after them at index 2 and pushes the trailing
        // row to index 3.
        adapter.setApps(apps.subList(0, 2));
        adapter.addAd();
        assertEquals(-100, adapter.getItemViewType(2));
        assertEquals(-101, adapter.getItemViewType(3));
    }

    /**
     * Creates a holder for view type 0 inside a throwaway FrameLayout parent and binds the given
     * position into it, as the RecyclerView would.
     */
    private UseAppsAdapter.UseAppViewHolder bind(int position) {
        UseAppsAdapter.UseAppViewHolder holder = (UseAppsAdapter.UseAppViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Binds the position and returns the text of its times_percent_tv, in the form "<count>x
     * (<percent>%)".
     */
    private String percentText(int position) {
        return ((TextView) bind(position).itemView.findViewById(R.id.times_percent_tv)).getText().toString();
    }
}
