/*
 * A Gson-mapped shop record with read-only accessors and a helper that turns a type code into a
 * display label.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shop (convenience store, drink shop or snack box owner) with its delivery fee.
 */
public class ShopInfo implements Serializable {

    public static final int TYPE_STORE = 1;
    public static final int TYPE_DRINK = 2;
    public static final int TYPE_BOX = 3;

    private int id;
    private String name;
    /**
     * Maps the JSON key delivery_fee, and stays 0 when the key is absent.
     */
    @SerializedName("delivery_fee")
    private float deliveryFee;
    private int type;

    /**
     * Any code other than 1, 2 or 3, including an unset 0, falls back to the generic label.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case TYPE_STORE:
                return "便利店";
            case TYPE_DRINK:
                return "饮品店";
            case TYPE_BOX:
                return "零食盒";
            default:
                return "店铺";
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same value as getId.
     */
    public int getShopId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public int getType() {
        return type;
    }
}
