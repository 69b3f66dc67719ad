/*
 * Quiet callback passing false to the base constructor; its success handler does nothing, and
 * errors go to the base handling.
 */
package unnamed;

import com.welbetia.store.ui.activity.MainActivity;

/**
 * 启动时清空零食盒购物车（box/cart/clear）：成功不显示什么，失败也忽略。
 */
public class CartClearCallback extends RequestCallback<BaseResult> {

    public CartClearCallback(MainActivity activity) {
        super(activity, false);
    }

    @Override
    protected void onSuccess(BaseResult result) {
    }
}
