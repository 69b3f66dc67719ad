/*
 * Only page 0 has content, a CreditPurchaseSlideFragment built with null arguments, while pages 1
 * to 3 are blank Fragments. The count of 4 matches the four tags that StagesTabChangeListener maps
 * to pages 0 to 3.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbetia.store.ui.fragment.CreditPurchaseSlideFragment;

/**
 * 分期购的四个页签：热门（轮播图）、手机、电脑、手表。
 */
public class StagesPagerAdapter extends FragmentPagerAdapter {

    public StagesPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? CreditPurchaseSlideFragment.newInstance(null, null) : new Fragment();
    }

    @Override
    public int getCount() {
        return 4;
    }
}
