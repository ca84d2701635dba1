/*
 * Reuses one lazily created Toast built on the application context, so each showToast call
 * replaces that toast's text instead of queueing a new toast.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.widget.Toast;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;

public class ToastUtils {

	private static Toast toast = null;

	private static Toast getToast() {
		if (toast == null) {
			toast = Toast.makeText(MessengerApplication.getAppContext(), "", Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public static void showToast(final String msg) {
		getToast().setText(msg);
		getToast().show();
	}

}
