/*
 * Launch screen that opens MainActivity and finishes through a handler message sent 4000 ms after
 * onCreate. In onCreate a random draw against a stored rate decides whether to preload the splash
 * interstitial into the static MessengerApplication.pendingInterstitialAd, and the result is
 * stored in MessengerApplication.firstLaunch. On the first run only, the app scanner is reloaded.
 * onDestroy removes the pending message so leaving early does not start MainActivity.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.messenger.android.lib.ads.MessengerInterstitialAd;
import com.messenger.screenlocklibrary.prefs.DebugLog;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.scanner.AppScanner;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;

public class SplashActivity extends Activity {

    private final String tag = "SplashActivity";
    private final int MSG_SHOW_AD = 1;
    private final int MSG_GO_MAIN = 2;
    private Handler handler;
    private View splashView;

    private ImageView logoImage;
    private TextView messengerText;

    private FrameLayout adsContainer;
    private FrameLayout adsWithSkipContainer;
    private ViewGroup adContainer;

    public SplashActivity(){
        // Built in the constructor with the no-argument Handler, which binds to the constructing
        // thread's looper, the main thread for an activity.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GO_MAIN:
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                        break;
                    case MSG_SHOW_AD:
                        if (splashView != null) {
                            splashView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning true marks every message as handled by this callback.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adContainer = (ViewGroup) this.findViewById(R.id.containerADS);
        bindViews();
        // 延时进入主页面
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 4000);
        // 插屏广告控制参数
        float splashInnerValue = PreferenceUtils.getFloat(getApplicationContext(),
                "splash_inner_times_rate",
                Float.valueOf(1f));
        double randomSplashValue = Math.random();
        // Math.random() is in [0, 1), so the default rate 1 always preloads and 0.5 preloads on
        // about half the launches.
        MessengerApplication.firstLaunch = randomSplashValue < splashInnerValue;
        if(MessengerApplication.firstLaunch){
            loadInterstitialAd();
        }
        // Initialise the apps data only once
        if(PreferenceUtils.getBoolean(getApplicationContext(), "FIRST_INIT_APPS_DATA_KEY", true)){
            AppScanner.getInstance(MessengerApplication.getInstance()).reload();
            PreferenceUtils.putBoolean(getApplicationContext(), "FIRST_INIT_APPS_DATA_KEY", false);
        }
    }

    private void bindViews() {

        adsContainer = (FrameLayout) this.findViewById(R.id.containerAds);

        adsWithSkipContainer = (FrameLayout) this.findViewById(R.id.containerAdsWithSkip);

        logoImage = (ImageView) this.findViewById(R.id.ivLogo);
        messengerText = (TextView) this.findViewById(R.id.tvMessenger);
    }


    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd(){
        String[] splashInterstitialAdIds = getResources().getStringArray(R.array.splash_innertial_ad_id);

        // The earlier pending ad loses its listener and is destroyed before being replaced, so
        // only one pending ad is held.
        if(MessengerApplication.pendingInterstitialAd != null){
            MessengerApplication.pendingInterstitialAd.setMessengerAdListener(null);
            MessengerApplication.pendingInterstitialAd.destroy();
            MessengerApplication.pendingInterstitialAd = null;
            DebugLog.log(tag, "mSplashIntetialAd.destroy()");
        }

        // This activity is passed as the context of the new ad, and the ad is stored in a static
        // field.
        MessengerApplication.pendingInterstitialAd = new MessengerInterstitialAd(this, splashInterstitialAdIds);
        MessengerApplication.pendingInterstitialAd.load();
    }

    @Override
    protected void onDestroy() {
        Log.e(tag, "onDestory");

        if (handler != null) {
            // Only the go-main message is removed; the handler is then set to null.
            handler.removeMessages(MSG_GO_MAIN);
            handler = null;
        }
        super.onDestroy();
    }
}
