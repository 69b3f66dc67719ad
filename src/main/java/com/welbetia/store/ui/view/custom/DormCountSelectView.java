/*
 * Holds an inflated layout rather than subclassing View; callers add mView themselves. Taps go
 * through changeCount, which updates count at once and restarts a delayed Handler callback.
 * setCount and setStatus, which callers use, only redraw and never notify the delegate. refresh
 * derives every visibility from status and count alone.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbetia.store.R;

/**
 * 宿舍店商品的数量选择：数量为 0 时只显示“+”，大于 0 时显示“− n +”；店铺休息、未开通或商品卖光时
 * 只显示状态文字。连续点击在最后一次点击 500 毫秒后才通知一次 delegate。
 */
public class DormCountSelectView {

    public enum DormItemsStatus {
        DormItemsStatusNormal, DormItemsStatusClosed, DormItemsStatusEmpty, DormItemsStatusLackStock
    }

    public interface DormCountSelectViewDelegate {
        /**
         * 编辑结束
         */
        public void countSelectViewDidEndEdit(DormCountSelectView countSelectView, int count);

        /**
         * 点了“+”，用来播放加入购物车的动画
         */
        public void countAdd();
    }

    public View mView;
    public DormCountSelectViewDelegate delegate;
    public DormItemsStatus status = DormItemsStatus.DormItemsStatusNormal;
    public int mViewWidth;

    private ImageButton minusButton;
    private ImageButton addButton;
    private TextView countText;
    private TextView statusText;
    private int count;

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (delegate != null) {
                delegate.countSelectViewDidEndEdit(DormCountSelectView.this, count);
            }
        }
    };

    public DormCountSelectView(Context context, ViewGroup parentView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the parent gives the view the right layout params, but false leaves it
        // unattached; the caller has to add mView.
        mView = inflater.inflate(R.layout.view_dorm_count_select, parentView, false);
        minusButton = (ImageButton) mView.findViewById(R.id.dorm_count_minus);
        addButton = (ImageButton) mView.findViewById(R.id.dorm_count_add);
        countText = (TextView) mView.findViewById(R.id.dorm_count_text);
        statusText = (TextView) mView.findViewById(R.id.dorm_count_status);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the minus button is hidden and setCount clamps to 0 anyway, so the count
                // never goes below 0.
                changeCount(count - 1);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countAdd fires right away on every tap, unlike the delayed end-edit callback.
                changeCount(count + 1);
                if (delegate != null) {
                    delegate.countAdd();
                }
            }
        });
        refresh();
    }

    private void changeCount(int newCount) {
        setCount(newCount, true);
        // Removing the pending callback first makes rapid taps collapse into one. Taps at 0, 300
        // and 600 ms produce a single call at about 1100 ms, carrying the count after the third
        // tap.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 500);
    }

    public void setStatus(DormItemsStatus status, boolean animated) {
        this.status = status;
        refresh();
    }

    /**
     * Negative input becomes 0. The pending end-edit callback is not cancelled, and because it
     * reads count when it runs, it will report this value.
     */
    public void setCount(int count, boolean animated) {
        this.count = Math.max(count, 0);
        refresh();
    }

    public int getCount() {
        return count;
    }

    private void refresh() {
        boolean normal = status == DormItemsStatus.DormItemsStatusNormal;
        addButton.setVisibility(normal ? View.VISIBLE : View.GONE);
        minusButton.setVisibility(normal && count > 0 ? View.VISIBLE : View.GONE);
        countText.setVisibility(normal && count > 0 ? View.VISIBLE : View.GONE);
        countText.setText(String.valueOf(count));
        statusText.setVisibility(normal ? View.GONE : View.VISIBLE);
        // LackStock is the only status that falls to the last branch and shows the sold-out text.
        // For Normal the text is also set, but the view is hidden.
        if (status == DormItemsStatus.DormItemsStatusClosed) {
            statusText.setText("休息中");
        } else if (status == DormItemsStatus.DormItemsStatusEmpty) {
            statusText.setText("未开通");
        } else {
            statusText.setText("已卖光");
        }
    }
}
