/*
 * Moves the box product picker on to its confirm screen. On a click it reads the box id, the
 * selected products and the shop id from the picker activity and starts the confirm activity for a
 * result, so the outcome returns to the picker under request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbetia.store.ui.activity.AddBoxNewProductConfirmActivity;
import com.welbetia.store.ui.activity.AddBoxNewProductsActivity;

import java.io.Serializable;

/**
 * 下一步：带着选中的零食打开确认页（请求码 1）。
 */
public class AddBoxNewProductsNextListener implements View.OnClickListener {
    private AddBoxNewProductsActivity activity;

    public AddBoxNewProductsNextListener(AddBoxNewProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int boxId = AddBoxNewProductsActivity.getBoxId(activity);
        Intent intent = new Intent(activity, AddBoxNewProductConfirmActivity.class);
        intent.putExtra(AddBoxNewProductConfirmActivity.EXTRA_SNACKS, (Serializable) AddBoxNewProductsActivity.getSelectedProducts(activity));
        // The apply-box flag is true only when the picker reports box id -1; the id itself is
        // still passed unchanged.
        intent.putExtra(AddBoxNewProductConfirmActivity.EXTRA_IS_APPLY_BOX, boxId == -1);
        intent.putExtra(AddBoxNewProductConfirmActivity.EXTRA_BOX_ID, boxId);
        intent.putExtra(AddBoxNewProductConfirmActivity.EXTRA_SHOP_ID, AddBoxNewProductsActivity.getShopId(activity));
        activity.startActivityForResult(intent, 1);
    }
}
