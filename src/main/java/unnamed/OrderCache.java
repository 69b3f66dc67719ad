/*
 * Reads and writes the three contact fields in UserDefaults under fixed keys. The object keeps
 * nothing in memory, so each getter reads the stored value again. Changing a key string makes
 * values saved under the old key unreachable.
 */
package unnamed;

import com.welbetia.store.utility.UserDefaults;

/**
 * 上次成功下单时填写的姓名、地址和电话，用于预填确认订单页
 */
public class OrderCache {
    private static OrderCache instance;

    /**
     * Created on first use; the object has no state, so every caller reaches the same stored
     * values.
     */
    public static OrderCache getInstance() {
        if (instance == null) {
            instance = new OrderCache();
        }
        return instance;
    }

    public String getPhone() {
        return UserDefaults.standardUserDefaults().objectForKey("order_cache_phone");
    }

    public void setPhone(String phone) {
        UserDefaults.standardUserDefaults().setObject("order_cache_phone", phone);
    }

    public String getAddress() {
        return UserDefaults.standardUserDefaults().objectForKey("order_cache_address");
    }

    public void setAddress(String address) {
        UserDefaults.standardUserDefaults().setObject("order_cache_address", address);
    }

    public String getName() {
        return UserDefaults.standardUserDefaults().objectForKey("order_cache_name");
    }

    public void setName(String name) {
        UserDefaults.standardUserDefaults().setObject("order_cache_name", name);
    }
}
