/*
 * Builds the About screen. It shows the app version and an update entry that is active only when
 * the caller passed a newer version code. Other entries open the store page, notification or lock
 * settings, a social page, an email draft and the privacy policy, and the options menu adds a
 * share action. initEvents reads the intent extra into latestVersion before setupViews compares
 * it. Every entry except the privacy link logs an "About" analytics event with a one-entry map.
 * The store package name comes from the "update_package_name" preference and falls back to this
 * app's own package.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.analytics.Analytics;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.ShareUtils;

import java.util.HashMap;

public class AboutActivity extends BaseActivity {
    private TextView versionText;
    private TextView latestVersionText;
    private View latestVersionContainer;
    private View rateUsContainer;
    private View facebookContainer;
    private View notifySettingContainer;
    private View lockSettingContainer;
    private View emailUsContainer;
    private TextView privacyText;
    /**
     * Version code of the newest release as passed by the starting intent; 0 when the extra is
     * missing.
     */
    private int latestVersion;
    private View updateContainer;

    @Override
    protected void initEvents() {
        // Order matters: setupViews branches on latestVersion, so the extra must be read first or
        // the screen would always show the already-latest state.
        readIntentExtras();
        setupViews();
    }

    @Override
    protected void initData() {
        ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes this
        // screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.about_text));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    private void readIntentExtras() {
        // The key must match the sender's key character for character; with no extra the default 0
        // never exceeds 42, so the else branch in setupViews runs.
        latestVersion = getIntent().getIntExtra("lastest_version", 0);
    }

    private void setupViews() {
        versionText = (TextView) findViewById(R.id.tvVersion);
        latestVersionText = (TextView) findViewById(R.id.tvIsLastestVersion);
        latestVersionContainer = findViewById(R.id.containerIsLastestVersion);
        updateContainer = findViewById(R.id.continerUpdate);

        rateUsContainer = findViewById(R.id.containerRateUs);
        facebookContainer = findViewById(R.id.containerFacebook);
        notifySettingContainer = findViewById(R.id.container_notify_setting);
        lockSettingContainer = findViewById(R.id.container_lock_setting);
        emailUsContainer = findViewById(R.id.containerEmailUs);
        privacyText = (TextView) findViewById(R.id.tvPrivacy);

        // The displayed version is a fixed string, not read from the package info, so it has to be
        // kept in step with the version code checked below.
        versionText.setText("1.2.0");
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Show the update entry only when a newer version code than this build (42) is known
        if (latestVersion > 42) {
            // A disabled view consumes touches without calling its click listener, so the listener
            // attached below only launches the store while a newer version is known. For example,
            // latestVersion 43 enables it, while 42 or 0 disables it.
            latestVersionContainer.setEnabled(true);

            latestVersionText.setText(R.string.version_update);
            updateContainer.setVisibility(View.VISIBLE);

        } else {
            latestVersionContainer.setEnabled(false);

            latestVersionText.setText(getString(R.string.this_is_the_latest_version));
            // INVISIBLE rather than GONE keeps the update row's space, so the layout doesn't shift
            // between the two states.
            updateContainer.setVisibility(View.INVISIBLE);

        }
        latestVersionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> updateMap = new HashMap<>();
                    updateMap.put("点击入口", "更新");
                    Analytics.getInstance().trackWithParams(AboutActivity.this, "About", updateMap);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme is handled by an installed store app; the package id
                    // comes from the preference, or this app's package when the preference is
                    // unset.
                    intent.setData(Uri.parse("market://details?id=" + PreferenceUtils.getString(getApplicationContext(),
                            "update_package_name", getApplication().getPackageName())));

                    startActivity(intent);
                } catch (Exception e) {

                    // Reached when startActivity throws, for example when no app handles the
                    // market: link; the same package id is then retried as a web store page.
                    String pkn = PreferenceUtils.getString(getApplicationContext(), "update_package_name",
                            getApplication().getPackageName());
                    Intent goIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market" +
                            ".android.com/details?id=" + pkn));
                    startActivity(goIntent);

                }

            }
        });

        notifySettingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                    // The same SettingActivity serves both settings entries; only this extra
                    // differs, 1 here and 0 for the lock entry.
                    intent.putExtra("TYPE_SETTINGS", 1);
                    startActivity(intent);
                    // Tracking runs after startActivity, so a launch that throws skips the event
                    // and the empty catch hides the failure.
                    HashMap<String, Object> infoMap = new HashMap<>();
                    infoMap.put("点击入口", "通知设置页");
                    Analytics.getInstance().trackWithParams(AboutActivity.this, "About", infoMap);

                } catch (Exception e) {
                }
            }
        });

        // The lock entry is hidden and gets no listener unless this preference flag is true; it
        // defaults to false.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "FLAG_LOCK_FUCTION_OFF_ON", false)) {
            lockSettingContainer.setVisibility(View.VISIBLE);
            lockSettingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);

                        intent.putExtra("TYPE_SETTINGS", 0);
                        startActivity(intent);
                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("点击入口", "锁屏设置页");
                        Analytics.getInstance().trackWithParams(AboutActivity.this, "About", infoMap);

                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // GONE removes the row from the layout entirely, unlike the INVISIBLE update row.
            lockSettingContainer.setVisibility(View.GONE);
        }

        rateUsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> updateMap = new HashMap<>();
                    updateMap.put("点击入口", "评分");
                    Analytics.getInstance().trackWithParams(AboutActivity.this, "About", updateMap);
                    // Same store flow as the update entry, differing only in the analytics value,
                    // with the same web fallback in the catch.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + PreferenceUtils.getString(getApplicationContext(),
                            "update_package_name", getApplication().getPackageName())));
                    startActivity(intent);
                } catch (Exception e) {
                    String pkn = PreferenceUtils.getString(getApplicationContext(), "update_package_name",
                            getApplication().getPackageName());
                    Intent goIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market" +
                            ".android.com/details?id=" + pkn));
                    startActivity(goIntent);
                }
            }
        });

        facebookContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    HashMap<String, Object> updateMap = new HashMap<>();
                    updateMap.put("点击入口", "FB粉丝页");
                    Analytics.getInstance().trackWithParams(AboutActivity.this, "About", updateMap);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.facebook.com/example-page/"));
                    // Any failure to open the page, such as having no handler, is swallowed, so
                    // the tap then does nothing.
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        emailUsContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HashMap<String, Object> updateMap = new HashMap<>();
                updateMap.put("点击入口", "反馈");
                Analytics.getInstance().trackWithParams(AboutActivity.this, "About", updateMap);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                // message/rfc822 limits the chooser to apps that accept email; the recipient and
                // subject are prefilled through the standard extras.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"support@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Panda Messenger Feedback");
                // Wrapping the intent in a chooser lets the user pick an email app each time
                // instead of using a saved default.
                startActivity(Intent.createChooser(emailIntent, "Choose an Email Client"));
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the policy page in whatever handles the link; this entry logs no
                    // analytics and ignores launch failures.
                    intent.setData(Uri.parse("http://www.policy" +
                            ".example/privacy_policy?app=Messenger"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_about supplies the share_item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share_item:
                HashMap<String, Object> updateMap = new HashMap<>();
                updateMap.put("点击入口", "分享");
                Analytics.getInstance().trackWithParams(this, "About", updateMap);
                String pkn = PreferenceUtils.getString(getApplicationContext(), "update_package_name",
                        getApplication().getPackageName());
                // The message is the share text resource, then a store details link for pkn in
                // parentheses, then the download_from string. For example, pkn "a.b" puts
                // "details?id=a.b" inside the parentheses.
                String text = getString(R.string.share_text_content)
                        + "( http://play.google.com/store/apps/details?id=" + pkn + " )"
                        + getString(R.string.download_from);
                ShareUtils.shareText(this, text);

                break;

            default:
                break;
        }
        // super runs for every item, including after finish() and after the share action.
        return super.onOptionsItemSelected(item);
    }

}
