package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the fragment back-handler library, which no registry here serves: offers the back
 * press to the activity's added fragments.
 */
public class BackHandlerHelper {
    /**
     * True when one of the activity's fragments took the back press.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentBackHandler && fragment.isAdded()
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
