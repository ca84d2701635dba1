/*
 * Supplies fragments to a pager from a list given by the caller: getItem returns the fragment at
 * that index, and getCount reports the list size, or zero when the list is null.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class AppsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so changes the caller makes to the list show through getItem
     * and getCount.
     */
    private List<Fragment> fragments;

    public AppsPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

}
