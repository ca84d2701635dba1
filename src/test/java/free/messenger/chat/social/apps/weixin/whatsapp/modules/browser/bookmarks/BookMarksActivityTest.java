/*
 * Exercises BookMarksActivity against three bookmarks stored through SearchRepository before the
 * activity starts. The list loads off the main thread, so setUp and the delete tests poll with
 * TestApps.waitFor, while clicks drain the main looper straight away. The tests cover opening a
 * bookmark in BrowseSearchActivity, edit mode with its check boxes, select-all, and deletion. They
 * check that the checked state survives rows being rebound, and they read the result back from
 * both the adapter and the repository.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookMarksActivityTest {
    private SearchRepository repository;
    private BookMarksActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestApps.prepareHost();
        repository = new SearchRepository(RuntimeEnvironment.getApplication());
        // Insertion order matters: the tests expect rows and repository entries in the order One,
        // Two, Three.
        repository.addBookmark("One", "https://one.example/", false);
        repository.addBookmark("Two", "https://two.example/", false);
        repository.addBookmark("Three", "https://three.example/", false);
        activity = Robolectric.buildActivity(BookMarksActivity.class).setup().get();
        list = activity.findViewById(R.id.browser_bookmarks_recyview);
        // the list is read on the io scheduler and shown on the main thread
        TestApps.waitFor(() -> list.getChildCount() == 3);
    }

    /**
     * Clicks the view, then runs everything the click posted to the main looper, so the UI has
     * settled before the next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheBookmarksAndOneOpensTheSearchPage() {
        assertEquals(3, list.getChildCount());
        // Row 1 showing "Two" proves the list keeps the order the bookmarks were added in.
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.browser_bookmarks_title_textView)).getText().toString());

        list.getChildAt(1).performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseSearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://two.example/", ((SearchSuggestion) open.getSerializableExtra("SEARCH_CONTENT")).getUrl());
        // Opening a bookmark hands its URL to the search page inside a SearchSuggestion, then
        // closes the bookmark list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeDeletesTheCheckedOnes() throws Exception {
        // Edit mode shows the bottom container and the select-all text.
        click(R.id.bookmarks_edit_img);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmarks_container_llyt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmarks_edit_text).getVisibility());

        ((CheckBox) list.getChildAt(0).findViewById(R.id.browser_bookmarks_checkbox)).setChecked(true);
        // Deleting runs asynchronously, so the adapter is polled until it drops to two rows before
        // the repository is checked.
        click(R.id.bookmarks_delete_llyt);

        TestApps.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, repository.getBookmarkList().size());
        // Only "One" was checked, so "Two" is now first.
        assertEquals("https://two.example/", repository.getBookmarkList().get(0).getUrl());
    }

    /**
     * Looks up the check box in the row view currently at that child index.
     */
    private CheckBox box(int row) {
        return list.getChildAt(row).findViewById(R.id.browser_bookmarks_checkbox);
    }

    /** Binds every row again, as scrolling away and back does, with the holders shuffled. */
    private void rebind() {
        // Posting a full rebind and advancing the looper lets the requested layout run, so every
        // row is bound again from the adapter's own state.
        list.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void checksOutliveRebindingAndAnUncheckUnderSelectAllIsKept() throws Exception {
        click(R.id.bookmarks_edit_img);
        // performClick is used here, instead of setChecked as in the earlier test, so the row's
        // click handling records the check.
        box(0).performClick();
        rebind();
        // Row 0 is still checked after the rebind, so the check state is kept outside the views.
        assertTrue(box(0).isChecked());
        assertFalse(box(1).isChecked());

        // Select-all checks every row; unchecking row 1 afterwards must override it, even after a
        // rebind.
        click(R.id.bookmarks_edit_text);
        box(1).performClick();
        rebind();
        assertFalse(box(1).isChecked());
        click(R.id.bookmarks_delete_llyt);

        // Rows 0 and 2 were checked (One and Three), so only Two remains: one row.
        TestApps.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("https://two.example/", repository.getBookmarkList().get(0).getUrl());
    }

    @Test
    public void selectAllDeletesEveryBookmark() throws Exception {
        click(R.id.bookmarks_edit_img);
        click(R.id.bookmarks_edit_text);
        // Select-all followed by delete, with no single box touched.
        click(R.id.bookmarks_delete_llyt);

        View noItem = activity.findViewById(R.id.browser_bookmarks_no_item_textview);
        TestApps.waitFor(() -> noItem.getVisibility() == View.VISIBLE);
        assertEquals(0, repository.getBookmarkList().size());
        // With the list empty, the empty-list message shows and the edit container is hidden
        // again.
        assertEquals(View.GONE, activity.findViewById(R.id.bookmarks_container_llyt).getVisibility());
    }
}
