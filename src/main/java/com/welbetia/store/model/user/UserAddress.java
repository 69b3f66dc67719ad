/*
 * Builds a serializable address record from a key-value map. Each string field is copied only when
 * MapHelper.hasString accepts its key, and otherwise stays null.
 */
package com.welbetia.store.model.user;

import com.welbetia.store.utility.MapHelper;

import java.io.Serializable;
import java.util.Map;

public class UserAddress implements Serializable {
    private static final long serialVersionUID = 4635635274460511365L;
    public String address1;
    public String address2;
    public String phone;
    public boolean isDefault;

    public UserAddress(Map<?, ?> dic) {
        if (MapHelper.hasString(dic, "address1")) {
            this.address1 = (String) dic.get("address1");
        }

        if (MapHelper.hasString(dic, "address2")) {
            this.address2 = (String) dic.get("address2");
        }

        if (MapHelper.hasString(dic, "phone")) {
            this.phone = (String) dic.get("phone");
        }

        // Any nonzero is_default counts as true, e.g. 1 or 2. A missing or non-numeric value gives
        // false.
        if (MapHelper.hasNumber(dic, "is_default")) {
            this.isDefault = (MapHelper.getInt(dic, "is_default") != 0);
        } else {
            this.isDefault = false;
        }
    }
}
