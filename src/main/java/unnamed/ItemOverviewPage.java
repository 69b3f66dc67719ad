/*
 * Wraps a GoodItemDetailView: builds it inside the parent, exposes its root as view, and forwards
 * update to setItem so new details redraw it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.itemdetail.GoodItemDetailView;

/**
 * 商品详情的概览页：图片、价格、收藏和分享、套餐内容、相关商品
 */
public class ItemOverviewPage {
    public View view;
    private GoodItemDetailView detailView;

    public ItemOverviewPage(GoodItemDetailActivity activity, FrameLayout parent) {
        detailView = new GoodItemDetailView(activity, parent);
        view = detailView.mView;
    }

    public void update(GoodItem item) {
        detailView.setItem(item);
    }
}
