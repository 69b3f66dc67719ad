/*
 * Makes a ViewPager go round by wrapping the real adapter in LoopAdapter. LoopAdapter repeats the
 * real pages LOOPS times and maps every inner position back with a modulo. The pager starts in the
 * middle block, so there is room to swipe both ways. For example, 3 pages give 3000 inner
 * positions, starting at 1500, which is real page 0. Page listeners are wrapped so they receive
 * real positions. Only the offset and state pass through unchanged.
 */
package com.welbetia.store.utility.libview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager whose pages go round: after the last page comes the first again. Positions given to
 * and reported by it (getCurrentItem, page listeners, getAdapter) are those of the real pages.
 */
public class LoopViewPager extends ViewPager {

    /** 两端各留出的循环页数 */
    private static final int LOOPS = 1000;

    /**
     * The caller's adapter is kept so getAdapter and the page count can refer to it.
     */
    private PagerAdapter realAdapter;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int realCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private int toReal(int position) {
        // Returns 0 when there are no pages, which avoids a division by zero. Otherwise 1502 with
        // 3 pages gives 2.
        return realCount() == 0 ? 0 : position % realCount();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        final LoopAdapter loopAdapter = adapter == null ? null : new LoopAdapter();
        if (adapter != null) {
            // Forwards the real adapter's data changes so the wrapping adapter recounts its pages.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    loopAdapter.notifyDataSetChanged();
                }
            });
        }
        super.setAdapter(loopAdapter);
        if (realCount() > 1) {
            // With 0 or 1 pages, nothing loops and the pager stays at 0.
            super.setCurrentItem(realCount() * LOOPS / 2, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int current = super.getCurrentItem();
        // Stays in the current block of pages. From inner 1502 (real 2), item 0 goes to 1500,
        // which scrolls back rather than forward.
        super.setCurrentItem(current - toReal(current) + item, smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(new RealPositionListener(listener));
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // A null listener is passed as null, so it clears the listener instead of wrapping null.
        super.setOnPageChangeListener(listener == null ? null : new RealPositionListener(listener));
    }

    private class RealPositionListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        RealPositionListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(toReal(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** 把真实的页面重复排开 */
    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single page is not repeated, so it cannot be swiped around.
            return realCount() > 1 ? realCount() * LOOPS : realCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Several inner positions share one real position, so the real adapter may be asked
            // for the same page index more than once.
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toReal(position), object);
        }
    }
}
