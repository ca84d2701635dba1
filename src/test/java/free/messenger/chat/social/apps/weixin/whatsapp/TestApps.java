/*
 * Prepares the Robolectric host. prepareHost resets static state left by an earlier test and sets
 * the native library folder to the target directory. install fakes an installed app with a label,
 * an icon and a launcher activity. waitFor pumps the main looper while polling a condition.
 */
package free.messenger.chat.social.apps.weixin.whatsapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves to us: apps installed on the phone, and the folder
 * Fresco's SoLoader expects.
 */
public final class TestApps {
    private TestApps() {
    }

    /**
     * Robolectric gives each test a new application but keeps the classes, so the app's singletons
     * of the test before are dropped here.
     */
    public static void prepareHost() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        // Each static field is set to null by reflection; a class or field that does not exist
        // stops the run with IllegalStateException.
        clear("free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager", "instance");
        clear("free.messenger.chat.social.apps.weixin.whatsapp.data.scanner.AppScanner", "instance");
        clear("free.messenger.chat.social.apps.weixin.whatsapp.utils.ApiClient", "instance");
        clear("free.messenger.chat.social.apps.weixin.whatsapp.homekey.HomeKeyObserver", "instance");
        clear("free.messenger.chat.social.apps.weixin.whatsapp.utils.ToastUtils", "toast");
        // Plain static flags are reset directly.
        MessengerApplication.mainPageCount = 0;
        com.ads.NativeAd.fill = false;
        // its main-thread scheduler keeps the looper of the test that first used it
        rx.android.schedulers.AndroidSchedulers.reset();
        try {
            // re-enabled by a runnable that a test may leave on the looper it drops
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            // The flag is private and static, hence setAccessible and the null receiver; forcing
            // it to true lets this test's first click through.
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The default bus is static and outlives each application, so the application registered
        // in the test before is taken off it.
        EventBus.getDefault().unregister(lastApplication);
        lastApplication = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts as a plain Object, so the first run has something to pass that was never registered.
     */
    private static Object lastApplication = new Object();

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for calls answered on other threads.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 25 ms each, about 5 s of real time; each round runs the main-looper
        // tasks that are due, so posted replies from other threads arrive.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the last round, so it is evaluated many times
        // in all.
        if (!condition.call()) {
            throw new AssertionError("condition not met in 5 s");
        }
    }

    /**
     * Two catalog messengers and one app that is not in the catalog.
     */
    public static void installPhoneApps() {
        install("com.whatsapp", "WhatsApp");
        install("org.telegram.messenger", "Telegram");
        install("com.example.notes", "Notes");
    }

    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the label the package manager reports for the app.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // The top byte is forced to FF so the icon is opaque, and the other bits come from the
        // name's hash, which gives each package its own colour.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        // The launcher intent is narrowed to the package, so a query for that package's launcher
        // activity finds the activity named package + ".Main".
        packageManager.addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }
}
