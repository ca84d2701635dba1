/*
 * Shows two kinds of popup window over an activity: a browse menu near the top-right and a
 * scan-result card near the top-left. Both public entry points inflate a layout, fill it from
 * their arguments, and pass it to the shared showPopup, which places the window just below the
 * action bar area and returns it. The menu's rows forward taps to the caller's listeners and then
 * dismiss that same popup, so the popup is shown before the listeners that capture it are
 * attached.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mopub.common.util.Dips;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class BrowserPopups {
	/**
	 * Gravity.END makes the 15 dp margin count from the right edge, and the 38 dp lift pulls the
	 * popup up over the bottom of the bar area.
	 */
	public static PopupWindow showPopupAtTopRight(Context context, Window window, View anchorView, View contentView, ActionBar actionBarView) {
		return showPopup(context, window, anchorView, contentView, actionBarView, 15, 38, Gravity.TOP | Gravity.END);
	}

	/**
	 * Mirrors the top-right placement: 8 dp from the left edge and a 12 dp lift.
	 */
	public static PopupWindow showPopupAtTopLeft(Context context, Window window, View anchorView, View contentView, ActionBar actionBarView) {
		return showPopup(context, window, anchorView, contentView, actionBarView, 8, 12, Gravity.TOP | Gravity.START);
	}

	/**
	 * The y offset is the top of the visible frame plus the bar height, minus the lift. For
	 * example, at density 2 with frame top 48 px, action bar 112 px and a 38 dp lift, y = 48 + 112
	 * - 76 = 84 px, and a 15 dp margin gives x = 30 px.
	 */
	private static PopupWindow showPopup(Context context, Window window, View anchorView, View contentView, ActionBar actionBarView, float marginRight, float contentYOffset, int gravity) {
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		// This fallback bar height is used only when no ActionBar is passed.
		int height = (int) context.getResources().getDimension(R.dimen.layout_dimens_56);

		int currentY = rect.top + (actionBarView != null ? actionBarView.getHeight() : height);
		currentY -= Dips.dipsToIntPixels(contentYOffset, context);

		int marginRightPixel = Dips.dipsToIntPixels(marginRight, context);

		// Passing true makes the popup focusable, so it receives key events such as Back.
		PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background drawable before outside touches can dismiss it on older
		// platform versions, so an empty one is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		popupWindow.showAtLocation(anchorView, gravity, marginRightPixel, currentY);

		return popupWindow;
	}

	public static void showBrowseMenu(final AppCompatActivity activity, int contentViewRid, boolean isPure,
									  boolean isAddShortcutRedPointShow,
									  final OnClickListener bookmarksClickListener,
									  final OnClickListener addShortcutClickListener,
									  final OnClickListener openNotifyClickListener) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.browse_menu_layout, null);
		// The window's own view carries the token a popup needs; a freshly inflated layout has none.
		View anchor = activity.getWindow().getDecorView();

		// Each row's listener below captures this reference so it can close the menu after a tap.
		final PopupWindow popup = showPopupAtTopRight(activity, activity.getWindow(), anchor, contentView, activity.getSupportActionBar());
		final TextView pureModeTv = (TextView) contentView.findViewById(R.id.browse_menu_auto_switch_tv);
		// The pure-mode row only shows an on/off label here; no listener is attached to it.
		if (isPure) {
			pureModeTv.setTextColor(ContextCompat.getColor(activity, R.color.common_txt_color));
			pureModeTv.setText(R.string.common_on);
		} else {
			pureModeTv.setTextColor(ContextCompat.getColor(activity, R.color.common_subtitle_color));
			pureModeTv.setText(R.string.common_off);
		}

		View bookmarksView = contentView.findViewById(R.id.browse_menu_bookmarks_llyt);
		// The caller's listener runs first, and the menu closes afterwards even when no listener
		// was given.
		bookmarksView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bookmarksClickListener != null) {
					bookmarksClickListener.onClick(v);
				}
				if (popup != null) {
					popup.dismiss();
				}
			}
		});

		View addShortCutRedPointView = contentView.findViewById(R.id.browse_menu_add_shortcut_red_view);
		if (isAddShortcutRedPointShow) {
			addShortCutRedPointView.setVisibility(View.GONE);
		} else {
			addShortCutRedPointView.setVisibility(View.VISIBLE);
		}

		View addShortcutView = contentView.findViewById(R.id.browse_menu_add_shortcut_llyt);
		addShortcutView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addShortcutClickListener != null) {
					addShortcutClickListener.onClick(v);
				}
				// The shortcut is requested whether or not a callback was given, and ShortcutUtils
				// shows a toast for either outcome.
				ShortcutUtils.createBrowserShortcut(activity);
				if (popup != null) {
					popup.dismiss();
				}
			}
		});

		View openNotifyView = contentView.findViewById(R.id.browse_menu_open_notify_llyt);
		openNotifyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openNotifyClickListener != null) {
					openNotifyClickListener.onClick(v);
				}
				if (popup != null) {
					popup.dismiss();
				}
			}
		});

	}

	public static void showScanResult(AppCompatActivity activity, int anchorRid, int status) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.browser_scan_result_layout, null);

		LinearLayout resultLLyt = (LinearLayout) contentView.findViewById(R.id.browser_scan_result_layout);

		ImageView iconImgView = (ImageView) contentView.findViewById(R.id.browser_scan_result_icon_img);
		TextView titleTv = (TextView) contentView.findViewById(R.id.browser_scan_result_title_tv);
		TextView contentTv = (TextView) contentView.findViewById(R.id.browser_scan_result_content_tv);
		// Only status 1 gets the safe styling; every other value, including 0 or a negative
		// number, shows the danger card.
		if (status == 1) {
			resultLLyt.setBackgroundResource(R.drawable.browser_scan_safe_bg);
			iconImgView.setImageResource(R.mipmap.browser_scan_safe_big_icon);
			titleTv.setText(R.string.browser_scan_safe_title);
			contentTv.setText(R.string.browser_scan_safe_content);
		} else {
			resultLLyt.setBackgroundResource(R.drawable.browser_scan_danger_bg);
			iconImgView.setImageResource(R.mipmap.browser_scan_danger_big_icon);
			titleTv.setText(R.string.browser_scan_danger_title);
			contentTv.setText(R.string.browser_scan_danger_content);
		}

		View anchor = activity.getWindow().getDecorView();

		// The returned window is not kept, so it closes only by an outside touch or Back, as set
		// up in showPopup.
		showPopupAtTopLeft(activity, activity.getWindow(), anchor, contentView, activity.getSupportActionBar());
	}

}
