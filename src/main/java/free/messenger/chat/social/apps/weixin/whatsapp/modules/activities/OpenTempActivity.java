/*
 * Shows how many times an app has been launched, shows the shared interstitial if one is ready,
 * then opens that app and finishes. The app comes from the KEY_APP_INFO extra. finishRunnable runs
 * 500 ms after the interstitial is closed, or 700 ms after creation when no ad is ready. onDestroy
 * cancels that pending run and removes this screen's listener from the static ad.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.messenger.android.lib.ads.MessengerAdListener;
import com.messenger.screenlocklibrary.prefs.DebugLog;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.NavigationUtils;

public class OpenTempActivity extends Activity{
    private AppInfo appInfo;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // showAd only shows the ad or posts a delayed task, so it can run before the layout is
        // set; appInfo is loaded before the earliest delayed run.
        showAd();
        setContentView(R.layout.activity_open_temp);
        loadAppInfo();
        showCount();
    }

    private void loadAppInfo() {
        // Without the extra this is null: showCount does nothing and the delayed task only
        // finishes the screen.
        appInfo = (AppInfo) getIntent().getParcelableExtra("KEY_APP_INFO");
    }

    private void showCount() {
        if (appInfo != null) {
            TextView countTextView = (TextView) findViewById(R.id.count_text_tv);
            String textCount = null;
            // Every branch yields the launch count as decimal text, so a count of 3 is shown as
            // "3".
            switch (appInfo.getLaunchCount()){
                case 1:
                    textCount = appInfo.getLaunchCount()+"";
                    break;
                case 2:
                    textCount = appInfo.getLaunchCount()+"";
                    break;
                case 3:
                    textCount = appInfo.getLaunchCount()+"";
                    break;
                case 4:
                    textCount = appInfo.getLaunchCount()+"";
                    break;
                default:
                    textCount = appInfo.getLaunchCount()+"";
                    break;
            }
            if (textCount != null) {
                countTextView.setText(textCount);
            }
        }
    }
    private void showAd() {
        // An ad is shown only if the shared instance exists and has already loaded; otherwise the
        // screen just waits out the fallback delay.
        if(MessengerApplication.interstitialAd != null && MessengerApplication.interstitialAd.isLoaded()) {
            MessengerApplication.interstitialAd.setMessengerAdListener(new MessengerAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The app is opened only after the user closes the ad.
                    handler.postDelayed(finishRunnable, 500);
                }
            });
            MessengerApplication.interstitialAd.show();
        }else {
            DebugLog.log(OpenTempActivity.class.getSimpleName(), MessengerApplication.interstitialAd+"postDelayed runnable");
            handler.postDelayed(finishRunnable, 700);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay runs out opens no app, and the shared ad lets go of this screen.
        handler.removeCallbacks(finishRunnable);
        if (MessengerApplication.interstitialAd != null) {
            MessengerApplication.interstitialAd.setMessengerAdListener(null);
        }
    }
    /**
     * As an instance field this is set when the activity is constructed, before onCreate posts it.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (appInfo != null) {
                NavigationUtils.openApp(getApplicationContext(), appInfo.getPackageName());
            }
            finish();
        }
    };
}
