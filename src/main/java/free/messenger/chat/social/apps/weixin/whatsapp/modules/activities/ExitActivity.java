/*
 * Shows an exit screen with the summed launch count of all stored apps and, if it is loaded, the
 * native ad held in MainActivity's static exitNativeAd field. The back button reopens
 * MainActivity. System back also destroys that ad and clears the field.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import java.util.List;

public class ExitActivity extends Activity {
    private int totalCount;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        // The count is computed before setupViews, which writes it into the text view.
        loadTotalCount();
        setupViews();

        // Runs after setupViews because adContainer is assigned there; an ad that hasn't finished
        // loading is not shown.
        if (MainActivity.exitNativeAd != null && MainActivity.exitNativeAd.isLoaded()) {
            MainActivity.exitNativeAd.showAd(R.layout.exit_ads_layout, adContainer);
        }
    }

    private void loadTotalCount() {
        List<AppInfo> appInfoList = DatabaseManager.getInstance().getSession().getAppInfoDao().queryBuilder().list();
        if (appInfoList != null) {
            // A null query result leaves totalCount at 0, and an empty list also gives 0. For
            // example, launch counts 3 and 5 give 8.
            totalCount = 0;
            for (AppInfo appInfo : appInfoList) {
                totalCount += appInfo.getLaunchCount();
            }
        }
    }

    private void setupViews() {
        TextView countText = (TextView) this.findViewById(R.id.count_text_tv);
        // Appending "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        countText.setText(totalCount + "");

        adContainer = (FrameLayout) this.findViewById(R.id.exit_ads_layout);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike system back, this path leaves the shared ad in place.
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (MainActivity.exitNativeAd != null) {
            // Destroyed and cleared after super.onBackPressed so no later exit screen reuses a
            // destroyed ad.
            MainActivity.exitNativeAd.destroy();
            MainActivity.exitNativeAd = null;
        }

        if (MainActivity.exitNativeAd != null) {
            MainActivity.exitNativeAd = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
