/*
 * Broadcast receiver that copies a picked shop into the snack box application form. It puts the
 * address text into the address view, stores the shop id and rechecks whether the form can be
 * submitted.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbetia.store.ui.activity.ApplySnackBoxActivity;

/**
 * 收到选好的店铺（com.welbetia.store.floor.result）后填入申请表。
 */
public class FloorResultReceiver extends BroadcastReceiver {
    private ApplySnackBoxActivity activity;

    public FloorResultReceiver(ApplySnackBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The extras must hold shop info under SHOP_INFO_KEY, because its shop id is read right
        // after.
        ShopInfo shopInfo = (ShopInfo) extras.getSerializable(ApplySnackBoxActivity.SHOP_INFO_KEY);
        ApplySnackBoxActivity.getAddressView(activity).setText(extras.getString(ApplySnackBoxActivity.ADDRESS_KEY));
        ApplySnackBoxActivity.setShopId(activity, shopInfo.getShopId());
        activity.updateSubmitState();
    }
}
