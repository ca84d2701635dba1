/*
 * Adds a home-screen shortcut to the browser search screen and skips the request when the launcher
 * already lists one. The check queries the launcher's favorites content provider, located by
 * getFavoritesUri, for a row matching the shortcut title and its serialized intent. If none is
 * found, an INSTALL_SHORTCUT broadcast is sent. Either way a toast reports the outcome.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;

import java.text.DecimalFormat;

public class ShortcutUtils {

	private static DecimalFormat integerFormat = new DecimalFormat("#0");
	private static DecimalFormat decimalFormat = new DecimalFormat("#0.#");

	/**
	 * 获取URI
	 */
	private static Uri getFavoritesUri(final Context context) {
		String authority = null;
		StringBuilder sb = new StringBuilder();
		authority = LauncherUtils.getLauncherAuthority(context);

		// A blank authority counts as missing and triggers a second lookup based on the launcher
		// package's READ_SETTINGS permission.
		if (authority == null || authority.trim().equals("")) {
			authority = LauncherUtils.getAuthorityFromPermission(context,
					LauncherUtils.getLauncherPackageName(context) + ".permission.READ_SETTINGS");
		}

		sb.append("content://");
		if (TextUtils.isEmpty(authority)) {
			// When no authority is found, the stock launcher authority is picked by API level.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				sb.append("com.android.launcher.settings");
			}
			else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				sb.append("com.android.launcher2.settings");
			}
			else {
				sb.append("com.android.launcher3.settings");
			}
		}
		else {
			sb.append(authority);
		}
		sb.append("/favorites?notify=true");

		return Uri.parse(sb.toString());
	}

	/**
	 * 是否存在Shortcut快捷键
	 */
	private static boolean hasShortcutTitle(final Context context, String title) {
		boolean isInstallShortcut = false;

		Cursor cursor = null;

		try {
			final ContentResolver cr = context.getContentResolver();

			cursor = cr.query(getFavoritesUri(context), new String[] {
					"title"
			}, "title=? ", new String[] {
					title
			}, null);

			if (cursor != null && cursor.getCount() > 0) {
				isInstallShortcut = true;
			}
		}
		catch (final Exception e) {
			// Any failure, such as a provider that refuses the query, is reported as no shortcut,
			// so addShortcut then sends the install broadcast.
			e.printStackTrace();
			isInstallShortcut = false;
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return isInstallShortcut;
	}

	private static boolean hasShortcutWithIntent(final Context context, String title, final Intent intent) {
		boolean isInstallShortcut = false;

		Cursor cursor = null;

		try {
			final ContentResolver cr = context.getContentResolver();
			// The intent matches only when its toUri(0) string exactly equals the stored intent
			// column.
			cursor = cr.query(getFavoritesUri(context), new String[] {
					"title", "intent",
			}, "title=?  and intent=?", new String[] {
					title, intent.toUri(0)
			}, null);
			if (cursor != null && cursor.getCount() > 0) {
				isInstallShortcut = true;
			}
		}
		catch (final Exception e) {
			e.printStackTrace();
			isInstallShortcut = false;
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return isInstallShortcut;
	}

	/**
	 * 是否存在shortcut快捷键
	 */
	public static boolean hasShortcut(final Context context, String title, final Intent intent) {

		// Both queries must find a row, and the second one is skipped when the title alone has no
		// match.
		return (hasShortcutTitle(context, title) && hasShortcutWithIntent(context, title, intent));
	}

	/**
	 * 创建短按快捷键
	 */
	public static void createBrowserShortcut(final Context context) {
		final Intent shortcutIntent = BrowseSearchActivity.createIntent(context);

		addShortcut(context, shortcutIntent, R.string.browser_safe_sub_title, R.mipmap.logo,
				R.string.browse_create_shortcut_successed);
	}

	/**
	 * 发送增加快捷方式广播
	 */
	public static void addShortcut(final Context context, Intent shortcutIntent, int nameRid,
			int iconRid, int resultRid) {
		// The displayed shortcut name doubles as the title searched for in the launcher's rows.
		final boolean isInstallShortcut = hasShortcut(context, context.getString(nameRid),
				shortcutIntent);

		if (!isInstallShortcut) {
			final Intent intent = new Intent();// 创建Intent对象。
			intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
			intent.putExtra("android.intent.extra.shortcut.NAME", context.getString(nameRid));
			// 快捷方式的图标
			final Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
					context, iconRid);

			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			// Setting duplicate to false asks the launcher not to add a second copy.
			intent.putExtra("duplicate", false);
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			context.sendBroadcast(intent);

			// The success text is shown as soon as the broadcast is sent; the code does not wait
			// for the launcher's result.
			ToastUtils.showToast(context.getString(resultRid));
		}
		else {
			ToastUtils.showToast(context.getString(R.string.wifi_shortcut_exist));
		}
	}

}
