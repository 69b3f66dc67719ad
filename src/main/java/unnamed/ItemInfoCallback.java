/*
 * Receives the good's details. On success it stores them on the activity, refreshes the overview,
 * and enables add-to-cart only when the good is in stock. It then scans the pager pages by their
 * view tags: a specification page starts loading, and a comments page with a different rid starts
 * a comment load 500 ms later. On failure it shows the message as a toast.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;

/**
 * 商品详情的回调：显示详情，按库存开关加入购物车按钮
 */
public class ItemInfoCallback {
    private GoodItemDetailActivity activity;

    public ItemInfoCallback(GoodItemDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemInfoResponse(Const.ErrorCode code, String msg, GoodItem detail) {
        LoadingDialog.dismiss(activity);
        if (code == Const.ErrorCode.kNoError && detail != null) {
            activity.itemDetail = detail;
            activity.overviewPage.update(detail);
            activity.addToCartButton.setEnabled(detail.has_stock);
            // Pages opened before the details arrived load now.
            ViewGroup pages = (ViewGroup) activity.findViewById(R.id.view_container);
            for (int i = 0; i < pages.getChildCount(); i++) {
                Object page = pages.getChildAt(i).getTag();
                // load returns early while the page is loading or once it is loaded, so every
                // success may call it again.
                if (page instanceof ItemSpecificationPage) {
                    ((ItemSpecificationPage) page).load(detail.rid);
                } else if (page instanceof ItemListPage && ((ItemListPage) page).rid != detail.rid) {
                    ((ItemListPage) page).rid = detail.rid;
                    new Handler().postDelayed(new ItemListLoadRunnable((ItemListPage) page), 500L);
                }
            }
        } else {
            ToastUtil.show(activity, msg);
        }
    }
}
