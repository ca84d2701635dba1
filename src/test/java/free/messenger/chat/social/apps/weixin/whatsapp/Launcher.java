/*
 * Drives the app end to end in one Robolectric test. start() builds the launch intent from system
 * properties, and open() creates the activity and pushes its controller. follow() advances the
 * looper, keeps the controller stack in step with activity starts and finishes, and calls show()
 * to print and capture each screen. Each click or key from -Dclicks acts on the front of the stack
 * and is followed by another follow(true). The stack, the set of shown activities and the shot and
 * toast counters are the state these methods share.
 */
package free.messenger.chat.social.apps.weixin.whatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part under Robolectric and no more. It installs a
 * few apps into the package manager, starts an activity as the launcher would (SplashActivity, or
 * -Dactivity=CLASS with -Dextras=key=value,... and -Ddata=URI), lets the main looper run, follows
 * every activity that gets started and brings back the one behind when the one in front finishes.
 * It clicks what -Dclicks=... names, one after the other, in the window in front (popup, dialog or
 * activity): an id name, else the first view showing exactly that text; id=text types the text and
 * presses Done; back presses the back key. It prints each screen's text, the address each web view
 * loaded and the latest toast, and writes the screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    /**
     * Controllers are kept in start order, and the last one is the activity in front; an entry is
     * removed only when its activity is destroyed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Records activities printed at least once, so a screen passed through on the way to another
     * is still shown.
     */
    private final Set<Activity> shown = new HashSet<>();
    /**
     * Numbers the screenshot files; the third shot, taken of MainActivity, is 03-MainActivity.png.
     */
    private int shots;
    /**
     * Counts the toasts already printed, so each new one is printed only once.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        TestApps.prepareHost();
        TestApps.installPhoneApps();

        String name = System.getProperty("activity",
                "free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.SplashActivity");
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home screen sends; -Ddata turns it
        // into ACTION_VIEW with that URI.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name);
        if (System.getProperty("data") != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("data")));
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                // Each entry splits at its first '=', so -Dextras=n=5,q=a=b gives n the int 5 and
                // q the string "a=b"; entries without '=' are skipped.
                String[] pair = extra.split("=", 2);
                putExtra(intent, pair[0], pair[1]);
            }
        }
        open(intent);
        for (String click : System.getProperty("clicks", "").split(",")) {
            // Splitting the empty default yields one empty entry. Once the stack is empty the app
            // has closed, and the remaining clicks are skipped.
            if (click.isEmpty() || stack.isEmpty()) {
                continue;
            }
            Activity front = stack.get(stack.size() - 1).get();
            // The text after the first '=' is what gets typed, so search=hello types hello into
            // the view named search.
            String[] idAndText = click.split("=", 2);
            View view = click.equals("back") ? null : find(frontWindow(front), idAndText[0]);
            System.out.println("== " + (idAndText.length > 1 ? "type into " : "click ") + click
                    + (view == null && !click.equals("back") ? " (not on screen)" : ""));
            if (click.equals("back")) {
                back(front);
            } else if (view instanceof TextView && idAndText.length > 1) {
                ((TextView) view).setText(idAndText[1]);
                ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
            } else if (view != null) {
                // A label inside a clickable row is not clickable itself, so the click goes to its
                // nearest clickable ancestor, or to the topmost view when there is none.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            } else {
                // Nothing happened here, so there is no need to run the looper.
                continue;
            }
            follow(true);
        }
    }

    /**
     * The root of the window in front: the popup or dialog that shows, else the activity's.
     */
    private static View frontWindow(Activity front) {
        PopupWindow popup = shadowOf(front.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest popup wins over the latest dialog, and older ones that still show are not
        // considered.
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
    }

    /**
     * The back key: it closes the popup or dialog that shows, else goes to the activity.
     */
    private static void back(Activity front) {
        PopupWindow popup = shadowOf(front.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            // This goes through the dialog's own handling, which dismisses it only when it is
            // cancelable.
            dialog.onBackPressed();
        } else {
            front.onBackPressed();
        }
    }

    /**
     * The view with this id name, else the first one on screen that shows exactly this text.
     */
    private static View find(View root, String name) {
        // getIdentifier returns 0 for a name that is not an id of this package, and then the
        // search falls through to the text.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        if (id != 0) {
            // An id match is final: when the view with that id is outside this window the result
            // is null, with no fallback to the text.
            return root.findViewById(id);
        }
        // GONE and INVISIBLE subtrees are skipped, so hidden text is never clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text exactly, including case.
        if (root instanceof TextView && name.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = find(((ViewGroup) root).getChildAt(i), name);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
    private static void putExtra(Intent intent, String key, String value) {
        // Whole numbers become int extras; one beyond the int range, such as 3000000000, makes
        // parseInt throw.
        if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private void open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, so its first
        // screen is ready for follow.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        follow(true);
    }

    /**
     * Runs the main looper five seconds at a time. When an activity of this app was started, the
     * one in front is shown (if never yet, or finishing after a change) and stopped, or destroyed when it finishes, and the new
     * one opened; when the one in front finished by itself, the one behind is restarted. The one in
     * front is shown, if it changed, once the looper is quiet.
     */
    private void follow(boolean changed) throws Exception {
        // The loop runs at most ten rounds, up to 50 s of looper time.
        for (int i = 0; i < 10 && !stack.isEmpty(); i++) {
            // This runs the posted tasks that fall due within the next 5 s, so delayed work fires
            // as the clock moves.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // Each call consumes one started intent, so one start is handled per round.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent, or one for another package, cannot be built here, so it is
            // reported and dropped.
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(top.get().getPackageName()))) {
                System.out.println("== started outside the app: " + next);
                next = null;
            }
            // Settled: nothing new was started and the front activity stays, so it is shown if
            // anything changed and the method stops.
            if (next == null && !top.get().isFinishing()) {
                if (changed) {
                    show(top.get());
                }
                return;
            }
            // The screen being left is printed if it never was, and a finishing one is printed
            // again after a change, so its last state is captured.
            if (!shown.contains(top.get()) || changed && top.get().isFinishing()) {
                show(top.get());
            }
            if (top.get().isFinishing()) {
                // A finishing activity goes through its full teardown and leaves the stack; one
                // that is merely covered stays on it to be restarted later.
                top.pause().stop().destroy();
                stack.remove(top);
            } else {
                top.pause().stop();
            }
            if (next != null) {
                // open runs its own follow, so this one returns here.
                open(next);
                return;
            }
            if (!stack.isEmpty()) {
                // The front activity finished and nothing new started, so the one behind is
                // restarted and resumed.
                stack.get(stack.size() - 1).restart().resume();
            }
            // Bringing back the activity behind counts as a change, to be shown in the next round.
            changed = true;
        }
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
        }
    }

    private void show(Activity activity) throws Exception {
        shown.add(activity);
        View root = frontWindow(activity);
        StringBuilder text = new StringBuilder();
        collectText(root, text, false);
        if (root != activity.getWindow().getDecorView()) {
            // the pages of the web views behind a popup or dialog
            collectText(activity.getWindow().getDecorView(), text, true);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.print(text);
        // Only a toast shown since the last print is reported, and only the latest one of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A root that has not been laid out has no size, and then no screenshot is taken.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Ends state animations so the image shows each drawable in its final state.
            root.jumpDrawablesToCurrentState();
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file.getPath());
        }
    }

    private static void collectText(View view, StringBuilder text, boolean pagesOnly) {
        // Hidden subtrees add nothing to the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped; edit fields count as text views, so typed text shows up.
        if (!pagesOnly && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("   ").append(((TextView) view).getText()).append('\n');
        }
        // Robolectric records the last address each web view loaded; a web view that loaded
        // nothing adds no line.
        String page = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
        if (page != null && !page.isEmpty()) {
            text.append("   page: ").append(page).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text, pagesOnly);
            }
        }
    }
}
