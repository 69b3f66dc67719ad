/*
 * Callback for the shop info request on the apply-box success screen. onSuccess is empty, so a
 * result changes nothing here, and errors fall through to the RequestCallback base class.
 */
package unnamed;

import com.welbetia.store.ui.activity.ApplyBoxSuccessActivity;

/**
 * 店铺信息加载的回调：信息留在会话里，拨号按钮自己去读；失败时提示。
 */
public class ApplyBoxSuccessShopInfoCallback extends RequestCallback<Shop> {

    public ApplyBoxSuccessShopInfoCallback(ApplyBoxSuccessActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess(Shop result) {
    }
}
