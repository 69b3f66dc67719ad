/*
 * Single choice in the coupon list. The activity keeps the index and the row cell of the
 * selection, and each click unchecks the old cell and checks the new one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.view.CoupontemViewCell;

/**
 * 优惠券列表：点选一张券（位置减去下拉刷新的表头）
 */
public class CouponItemClickListener implements AdapterView.OnItemClickListener {
    private CouponActivity activity;

    public CouponItemClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has one header row, so position 1 is the first coupon and is stored as index 0.
        CouponActivity.setSelectedIndex(activity, position - 1);
        if (CouponActivity.getSelectedItem(activity) != null) {
            CouponActivity.getSelectedItem(activity).setChecked(false);
        }
        // Each row's tag must hold its CoupontemViewCell.
        CoupontemViewCell item = (CoupontemViewCell) view.getTag();
        item.setChecked(true);
        CouponActivity.setSelectedItem(activity, item);
    }
}
