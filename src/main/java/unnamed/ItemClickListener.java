/*
 * One listener type serves several screens. Each constructor fixes the activity, and onItemClick
 * branches on that activity's class. A search row hides the suggestion list and searches the
 * tapped string. A shop row returns its ShopInfo under extra_shop_info with RESULT_OK. Any other
 * activity falls through and nothing happens. onClick serves the personal-centre rows, using the
 * position given at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.address.SelectShopActivity;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.activity.ElemeMenuActivity;
import com.welbetia.store.ui.activity.MyOrdersActivity;
import com.welbetia.store.ui.activity.SearchStoreProductsActivity;
import com.welbetia.store.ui.dorm.DormIndividualCenterActivity;

/**
 * Row taps: a search suggestion searches it, a shop row is chosen, a personal-centre row opens
 * its page. A food row of the Eleme menu has its own +/- buttons, so tapping the row does nothing.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final Activity activity;
    /**
     * Set only by the personal-centre constructor; the other constructors leave it at 0.
     */
    private int position;

    public ItemClickListener(SearchStoreProductsActivity activity) {
        this.activity = activity;
    }

    public ItemClickListener(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    public ItemClickListener(SelectShopActivity activity) {
        this.activity = activity;
    }

    public ItemClickListener(DormIndividualCenterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity instanceof SearchStoreProductsActivity) {
            SearchStoreProductsActivity a = (SearchStoreProductsActivity) activity;
            SearchStoreProductsActivity.getSuggestionListView(a).setVisibility(View.GONE);
            // Items in the suggestion list must be Strings for this cast to succeed.
            SearchStoreProductsActivity.triggerSearch(a, (String) parent.getItemAtPosition(position));
        } else if (activity instanceof SelectShopActivity) {
            ShopInfo shop = (ShopInfo) parent.getItemAtPosition(position);
            // A null item leaves the screen open and sets no result.
            if (shop != null) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_shop_info", shop));
                activity.finish();
            }
        }
    }

    // 个人中心：我的订单、我的优惠券、意见反馈、评价、客服
    @Override
    public void onClick(View v) {
        // This cast fails unless the listener came from the personal-centre constructor.
        DormIndividualCenterActivity a = (DormIndividualCenterActivity) activity;
        switch (position) {
            case 0:
                a.startActivity(new Intent(a, MyOrdersActivity.class));
                break;
            case 1:
                a.startActivity(new Intent(a, CouponActivity.class));
                break;
            case 2:
                DormIndividualCenterActivity.refreshAccount(a);
                break;
            case 3:
                DormIndividualCenterActivity.openMarketRating(a);
                break;
            // Every other position, including 4 and above and any negative value, opens customer
            // service.
            default:
                Navigator.toCustomerService(a);
                break;
        }
    }
}
