package com.github.a.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the fragment back-handler library under the shrunk names the app uses, which no
 * registry serves: offers the back press to the activity's added fragments.
 */
public class a_2 {
    /**
     * True when one of the activity's fragments took the back press.
     */
    public static boolean a(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof b_2 && fragment.isAdded() && ((b_2) fragment).a()) {
                return true;
            }
        }
        return false;
    }
}
