/*
 * Requests the shop list for a city, district and shop type, and pushes the outcome to the
 * ShopView.
 */
package unnamed;

import java.util.HashMap;

/**
 * 选择商店：按城市、区县和商店类型加载商店（address/shop/list）
 */
public class ShopPresenter {
    private ShopView view;

    public ShopPresenter(ShopView view) {
        this.view = view;
    }

    public void loadShops(int cityId, int districtId, int shopType) {
        // All three filters are sent as strings, so city 3, district 0 and type 2 become "3", "0"
        // and "2".
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("city_id", String.valueOf(cityId));
        params.put("district_id", String.valueOf(districtId));
        params.put("shop_type", String.valueOf(shopType));
        ApiClient.request("address/shop/list", BuildingListFragment.ShopList.class, params,
                new RequestCallback<BuildingListFragment.ShopList>(null, false) {
                    @Override
                    protected void onSuccess(BuildingListFragment.ShopList result) {
                        // Loading ends before the list is shown. A response without shops still
                        // counts as success but leaves the shown list untouched.
                        view.onLoadFinished(true);
                        if (result.shops != null) {
                            view.showShops(result.shops);
                        }
                    }

                    @Override
                    protected void onError(RequestError error) {
                        // Only the failed state is reported, and the current list stays as it was.
                        view.onLoadFinished(false);
                    }
                });
    }
}
