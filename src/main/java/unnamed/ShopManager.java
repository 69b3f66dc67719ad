/*
 * A lazily created singleton with two jobs: turning the last known position from LocationHelper
 * into a LocationInfo, and starting SelectAddressActivity with a select_type extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.welbetia.store.ui.activity.SelectAddressActivity;

/**
 * 选店铺：打开地址选择（select_type），选好的店铺以 com.welbetia.store.floor.result 广播返回。
 */
public class ShopManager {
    private static ShopManager instance;

    public static synchronized ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    /**
     * 没有定位结果时返回 null。
     */
    public LocationInfo getCurrentLocation() {
        Location location = LocationHelper.getInstance().getLastLocation();
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        // Only latitude and longitude are copied; accuracy and time are dropped.
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        return info;
    }

    public void selectShop(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("select_type", type);
        // Started without a result request, so no choice comes back through onActivityResult.
        activity.startActivity(intent);
    }
}
