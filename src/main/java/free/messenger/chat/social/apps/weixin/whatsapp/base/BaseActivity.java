/*
 * Fixes the order of an activity's setup and throttles repeated clicks to one per half second.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds the views, then runs initData() and initEvents().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Starts at 0, so the first call always passes once the device has been up for more than half
     * a second.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before binding, or ButterKnife finds no views; binding comes
        // before initData and initEvents so both can use the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
        initEvents();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initEvents();

    /**
     * False for a second click within half a second of the last one allowed.
     */
    protected boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: an allowed click at 1000 ms, then 1300 ms gives 300 < 500, so it is refused and
        // lastClickTime stays 1000; a click at 1500 gives 500, which passes. A refused click never
        // moves the window.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
