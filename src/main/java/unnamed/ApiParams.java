/*
 * Builds the form parameter maps of the newer requests. Each public method starts from the map
 * that ApiClient.baseParams() returns, and most add their own keys through the private with
 * helper, which takes keys and values in turns. A null value is left out rather than sent, and
 * other values go in as their String.valueOf text, so an int region id of 12 becomes "12". Money
 * amounts are first formatted to two decimals in US locale. cartParams turns the local restaurant
 * menu into a JSON cart with the one shared Gson instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.welbetia.store.db.dao.ElemeCategoryDao;
import com.welbetia.store.db.dao.ElemeFoodDao;
import com.welbetia.store.db.dao.ElemeRestaurantDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parameter builders of the newer requests: each map carries the common parameters (token,
 * device) and the request's own fields.
 */
public class ApiParams {

    /**
     * One Gson for the whole class: cartParams uses it, and getGson exposes it to other code.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Every builder below starts from this map, so the common parameters are always present before
     * the request's own keys are added.
     */
    public static HashMap<String, String> buildBaseParams() {
        return ApiClient.baseParams();
    }

    /**
     * basic and common are plain aliases of buildBaseParams; requests that need nothing beyond the
     * common parameters use them.
     */
    public static HashMap<String, String> basic() {
        return buildBaseParams();
    }

    public static HashMap<String, String> common() {
        return buildBaseParams();
    }

    /**
     * Arguments come as key, value, key, value; every key must be a String, or the cast below
     * throws ClassCastException.
     */
    private static HashMap<String, String> with(Object... pairs) {
        HashMap<String, String> params = buildBaseParams();
        // The bound i + 1 < length drops a trailing key that has no value, so with("a", 1, "b")
        // adds only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // Null values are skipped, so the key is absent rather than the text "null"; for
            // example, updateBankCard(null, ...) sends no bank_id.
            if (pairs[i + 1] != null) {
                params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return params;
    }

    // 银行卡与支付密码
    public static HashMap<String, String> updateBankCard(Object bankId, String bankName, String account, String mobile, String code) {
        return with("bank_id", bankId, "bank_name", bankName, "account", account, "mobile", mobile, "verification_code", code);
    }

    public static HashMap<String, String> sendBankCardVerifyCode(String mobile) {
        return with("mobile", mobile);
    }

    public static HashMap<String, String> updatePayPassword(String oldPassword, String newPassword) {
        return with("old_password", oldPassword, "new_password", newPassword);
    }

    // 零食盒
    public static HashMap<String, String> addBoxItems(int boxId, String itemIds) {
        // An int box id becomes its decimal text. rids is passed through unchanged, so the caller
        // joins the item ids.
        return with("box_id", boxId, "rids", itemIds);
    }

    public static HashMap<String, String> boxApply(Object shopId, String name, String address, String phone, String rids) {
        return with("shop_id", shopId, "name", name, "address", address, "phone", phone, "rids", rids);
    }

    // 饿了么
    public static HashMap<String, String> getAddress(int regionId) {
        return with("region_id", regionId);
    }

    public static HashMap<String, String> updateAddress(String name, String phone, String address, int regionId) {
        return with("name", name, "phone", phone, "address", address, "region_id", regionId);
    }

    public static HashMap<String, String> createOrder(String name, String phone, String address, String cartContent, float total,
                                                      double lat, double lng, String remark, String invoice, String deliveryTime) {
        // total is a float and lat/lng are doubles, converted with String.valueOf, so 12.5f goes
        // out as "12.5" with no fixed number of decimals, unlike encodeAmount.
        return with("name", name, "phone", phone, "address", address, "cart", cartContent, "total", total,
                "lat", lat, "lng", lng, "remark", remark, "invoice", invoice, "deliver_time", deliveryTime);
    }

    public static HashMap<String, String> restaurantIdParams(int restaurantId) {
        return with("restaurant_id", restaurantId);
    }

    /**
     * 本地购物车：restaurant_id，和 cart = [{"food_id","name","price","quantity"}]（数量为 0 的不提交）。
     */
    public static HashMap<String, String> cartParams(ElemeRestaurantDao restaurant) {
        // The cart JSON is built as a list of small maps, one per chosen food, and Gson serialises
        // them as an array of objects.
        List<Map<String, Object>> foods = new ArrayList<Map<String, Object>>();
        // With no restaurant or no categories, the list stays empty and the cart is sent as "[]".
        if (restaurant != null && restaurant.getCategoryDaos() != null) {
            for (ElemeCategoryDao category : restaurant.getCategoryDaos()) {
                for (ElemeFoodDao food : category.getFoodDaos()) {
                    // Only foods with a count above zero are included. For example, counts of 2
                    // and 0 send one item with quantity 2.
                    if (food.getCount() > 0) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("food_id", food.getFoodId());
                        item.put("name", food.getName());
                        item.put("price", food.getPrice());
                        item.put("quantity", food.getCount());
                        foods.add(item);
                    }
                }
            }
        }
        // A null restaurant leaves out restaurant_id through with's null rule, while cart is still
        // sent.
        return with("restaurant_id", restaurant == null ? null : restaurant.getRestaurantId(), "cart", gson.toJson(foods));
    }

    public static HashMap<String, String> orderInfo(String orderSn) {
        return with("order_sn", orderSn);
    }

    public static HashMap<String, String> restaurantList(int schoolId, int page, int size) {
        return with("school_id", schoolId, "page", page, "size", size);
    }

    // 钱包与分期
    public static HashMap<String, String> buildStudentInfoParams(Object uid, String mobile, String name, String education, String year) {
        return with("uid", uid, "mobile", mobile, "name", name, "education", education, "year", year);
    }

    public static HashMap<String, String> consumeBills() {
        return buildBaseParams();
    }

    public static HashMap<String, String> billDetail(int cardId) {
        return with("card_id", cardId);
    }

    public static HashMap<String, String> forApplyOpen(String name, String idCard, Object year, Object educationIndex,
                                                       String contactName, String contactPhone, String email, String cardNumber) {
        return with("name", name, "id_card", idCard, "year", year, "education", educationIndex, "contact_name", contactName,
                "contact_phone", contactPhone, "email", email, "card_number", cardNumber);
    }

    public static HashMap<String, String> installmentSelect(String amount) {
        return with("amount", amount);
    }

    public static HashMap<String, String> installmentApply(Object planId, String planName, Object amountTypeId, Object useTypeId,
                                                           String payPassword, String uuid) {
        return with("plan_id", planId, "plan_name", planName, "amount_type", amountTypeId, "use_type", useTypeId,
                "pay_password", payPassword, "uuid", uuid);
    }

    public static HashMap<String, String> encodeAmount(double amount) {
        // Locale.US forces a dot as the decimal separator, and %.2f rounds, so 3.456 is sent as
        // "3.46" and 5 as "5.00".
        return with("amount", String.format(Locale.US, "%.2f", amount));
    }

    public static HashMap<String, String> encodeInstalmentParams(int billId, double amount, Object period) {
        // Same two-decimal formatting as encodeAmount; a null period is left out by with.
        return with("bill_id", billId, "amount", String.format(Locale.US, "%.2f", amount), "period", period);
    }
}
