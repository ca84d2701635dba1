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
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part under Robolectric and no more. It installs a
 * few apps into the package manager, starts an activity as the launcher would (SplashActivity, or
 * -Dactivity=CLASS with -Dextras=key=value,... and -Ddata=URI), lets the main looper run, follows
 * every activity that gets started, clicks the views named in -Dclicks=id,... on the screen or
 * dialog in front (id=text types the text and presses Done instead), and prints each screen's text
 * and writes its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    private int shots;

    @Test
    public void start() throws Exception {
        TestApps.prepareHost();
        TestApps.installPhoneApps();

        String name = System.getProperty("activity",
                "free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.SplashActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name);
        if (System.getProperty("data") != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("data")));
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                String[] pair = extra.split("=", 2);
                putExtra(intent, pair[0], pair[1]);
            }
        }
        Activity front = follow(open(intent), false);
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            String[] idAndText = click.split("=", 2);
            View view = find(front, idAndText[0]);
            System.out.println("== " + (idAndText.length > 1 ? "type into " : "click ") + click
                    + (view == null ? " (not on screen)" : ""));
            if (view instanceof TextView && idAndText.length > 1) {
                ((TextView) view).setText(idAndText[1]);
                ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
                front = follow(front, true);
            } else if (view != null) {
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                front = follow(front, true);
            }
        }
    }

    /**
     * The view with this id name in the dialog in front, or else in the activity.
     */
    private static View find(Activity front, String idName) {
        int id = front.getResources().getIdentifier(idName, "id", front.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : front.getWindow().getDecorView().findViewById(id);
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    /**
     * Runs the main looper for five seconds at a time and opens each activity of this app that was
     * started meanwhile; returns the one in front, shown again when it changed in place.
     */
    private Activity follow(Activity front, boolean changed) throws Exception {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                if (changed) {
                    show(front);
                }
                return front;
            }
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(front.getPackageName())) {
                System.out.println("== started outside the app: " + next);
                continue;
            }
            front = open(next);
            changed = false;
        }
        return front;
    }

    private void show(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.print(text);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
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

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
