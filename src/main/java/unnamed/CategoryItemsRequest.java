package unnamed;

import com.welbetia.store.model.request.CategoryItemRequest;

import java.util.HashMap;

/**
 * category/items of one shop: the same request as CategoryItemRequest, with the token of the
 * session and the id of the shop (when there is one) added.
 */
public class CategoryItemsRequest extends CategoryItemRequest {
    private ShopInfo shop;

    public void fetch(ShopInfo shop, int categoryId, int page, String sort, CategoryItemRequestCompleteBlock block) {
        this.shop = shop;
        getItemList(SessionManager.getInstance().token, categoryId, page, sort, block);
    }

    @Override
    protected void startGetRequest(String url, HashMap<String, String> params) {
        if (shop != null) {
            params.put("shop_id", String.valueOf(shop.getShopId()));
        }
        super.startGetRequest(url, params);
    }
}
