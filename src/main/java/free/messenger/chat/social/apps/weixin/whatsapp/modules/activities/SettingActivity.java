/*
 * One switch screen that controls either the lock screen (TYPE_SETTINGS 0) or notifications
 * (TYPE_SETTINGS 1). onCreate picks the label, icon, title and starting switch state from the
 * matching preference, then a listener writes each toggle back and applies it. Tapping the whole
 * row toggles the switch. Any other type keeps the layout's default text, and toggling writes
 * nothing.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.messenger.screenlocklibrary.prefs.PrefsUtil;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.notification.NotificationController;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;

public class SettingActivity extends AppCompatActivity {
    private SwitchCompat switchView;
    private RelativeLayout layout;
    /**
     * Stays -1 when the extra is missing, which matches neither case below.
     */
    private int type = -1;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The activity theme must supply an action bar, because the result is used without a null
        // check.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        type = getIntent().getIntExtra("TYPE_SETTINGS", -1);
        layout = (RelativeLayout) findViewById(R.id.setting_layout);
        switchView = (SwitchCompat) findViewById(R.id.setting_switch);
        iconView = (ImageView) findViewById(R.id.setting_icon);
        TextView nameView = (TextView) findViewById(R.id.tv_Setting);
        TextView nameAds = (TextView) findViewById(R.id.tv_container_ads);
        switch (type) {
            case 0:
                nameView.setText(R.string.lock_screen);
                iconView.setImageResource(R.mipmap.lock_screen);
                nameAds.setVisibility(View.VISIBLE);
                ab.setTitle(R.string.lock_setting);
                final boolean settingsOn = PrefsUtil.getBoolean(getApplicationContext(),
                        "SETTINGS_SAFE_LOCK_KEY", false);
                switchView.setChecked(settingsOn);
                break;
            case 1:
                nameView.setText(R.string.notification_text);
                iconView.setImageResource(R.mipmap.notification);
                nameAds.setVisibility(View.GONE);
                ab.setTitle(R.string.notify_setting);
                boolean noticeSwitchOn = PreferenceUtils.getBoolean(getApplicationContext(),
                        "KEY_NOTIFICATION_SWITCH", true);
                // The stored value is applied to the controller on opening, so the controller
                // matches the preference before the user touches the switch.
                final NotificationController mNotificationController = NotificationController
                        .getInstance().withContext(getApplicationContext());
                if (noticeSwitchOn) {
                    mNotificationController.enable();
                } else {
                    mNotificationController.disable();
                }
                // The switch state is set before the listener is attached, so the starting state
                // writes no preference.
                switchView.setChecked(noticeSwitchOn);
                break;
        }
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (type) {
                    case 0:
                        // Both lock keys get the same value; the screen lock is started only when
                        // the switch is turned on, and nothing here stops it when it is turned
                        // off.
                        PrefsUtil.putBoolean(getApplicationContext(),
                                "SETTINGS_SAFE_LOCK_KEY", isChecked);

                        PrefsUtil.putBoolean(getApplicationContext(),
                                "settings_battery_lock_key", isChecked);
                        if (isChecked) {
                            MessengerApplication.startScreenLock(getApplicationContext());
                        }
                        break;
                    case 1:
                        NotificationController mNotificationController = NotificationController
                                .getInstance().withContext(getApplicationContext());
                        if (isChecked) {
                            mNotificationController.enable();
                        } else {
                            mNotificationController.disable();
                        }
                        // The controller is changed first and the choice is then stored, so the
                        // next opening restores the same state.
                        PreferenceUtils.putBoolean(getApplicationContext(),
                                "KEY_NOTIFICATION_SWITCH", isChecked);
                        break;
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // performClick toggles the switch, which runs the listener above just as a direct
                // tap would.
                switchView.performClick();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home finishes the screen and the event still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
