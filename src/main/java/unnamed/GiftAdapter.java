/*
 * Shows order gifts with exactly the row layout and binding that order goods use.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * 订单赠品，与商品一样显示。
 */
public class GiftAdapter extends GoodsAdapter {

    public GiftAdapter(Activity activity, List gifts) {
        super(activity, gifts);
    }
}
