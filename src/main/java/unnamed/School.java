/*
 * A shipping address with a school code and city; copy builds an independent School by serializing
 * this one to JSON with Gson and parsing it back.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * 学校（收货地址中的学校，外卖列表按它取餐厅）
 */
public class School extends ShippingAddress {
    private String schoolCode;
    public int cityId;
    public String cityName;

    public String getSchoolCode() {
        return schoolCode;
    }

    public School copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), School.class);
    }
}
