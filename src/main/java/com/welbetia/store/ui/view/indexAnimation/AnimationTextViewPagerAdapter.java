package com.welbetia.store.ui.view.indexAnimation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welbetia.store.R;

import unnamed.AnimationFragment;
import unnamed.AnimationFragmentFactory;

/**
 * Builds one AnimationFragment per position from three parallel resource-id arrays and flags a
 * page as last when its image is animation_last_page. The page count is the length of
 * mPagerResIds, so the other two arrays need at least that many entries. notifyDataSetChanged
 * records the page count, and getItemPosition then answers POSITION_NONE that many times so the
 * ViewPager drops and rebuilds the existing pages.
 */
public class AnimationTextViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private int[] mPagerResIds;
    private int[] mPagerBottomResIds;
    private int[] mBgColorsResIds;
    /**
     * Number of POSITION_NONE answers still owed after the last data change.
     */
    private int mChildCount = 0;

    public AnimationTextViewPagerAdapter(FragmentManager fm, int[] pagerResIds,
                                         int[] pagerBottomResIds, int[] colors) {
        super(fm);
        this.fm = fm;
        this.mPagerBottomResIds = pagerBottomResIds;
        this.mBgColorsResIds = colors;
        this.mPagerResIds = pagerResIds;
    }

    @Override
    public AnimationFragment getItem(int position) {
        // Position 2, for example, uses the third entry of each array.
        return AnimationFragmentFactory.create(
                mPagerResIds[position],
                mPagerBottomResIds[position],
                mBgColorsResIds[position],
                mPagerResIds[position] == R.drawable.animation_last_page
        );
    }

    @Override public void notifyDataSetChanged() {

        // The count is stored before super is called, because the ViewPager asks getItemPosition
        // for each page while handling the change.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            // force the pages to be recreated after a data change
            mChildCount--;
            return POSITION_NONE;
        }

        // Once the owed answers run out, the default answer keeps pages in place.
        return super.getItemPosition(object);
    }


    @Override public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return mPagerResIds == null ? 0 : mPagerResIds.length;
    }
}
