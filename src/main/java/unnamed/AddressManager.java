/*
 * Keeps the chosen campus address in user defaults as Gson JSON under one key. saveAddress
 * overwrites that key, and getCurrentAddress parses it back on each call.
 */
package unnamed;

import com.google.gson.Gson;
import com.welbetia.store.utility.UserDefaults;

/**
 * 保存当前选择的校园地址（偏好设置中的JSON）
 */
public class AddressManager {
    private static final String kCurrentAddress = "current_address_info";
    private static AddressManager instance;

    public static AddressManager getInstance() {
        if (instance == null) {
            instance = new AddressManager();
        }
        return instance;
    }

    /**
     * 没有保存过时返回空地址，不返回null
     */
    public AddressInfo getCurrentAddress() {
        String json = UserDefaults.standardUserDefaults().objectForKey(kCurrentAddress);
        // A stored JSON null parses to null, so that case and a missing key both end as a new
        // empty AddressInfo.
        AddressInfo info = json == null ? null : new Gson().fromJson(json, AddressInfo.class);
        return info == null ? new AddressInfo() : info;
    }

    public void saveAddress(AddressInfo addressInfo) {
        UserDefaults.standardUserDefaults().setObject(kCurrentAddress, new Gson().toJson(addressInfo));
    }
}
