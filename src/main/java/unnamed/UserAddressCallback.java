/*
 * Chooses an address for the checkout screen once the address list request finishes. The first
 * address flagged as default wins; with no default, the first in the list is used. An error code,
 * a null list or an empty list leaves the screen untouched.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.MyAddressListRequest;
import com.welbetia.store.model.user.UserAddress;
import com.welbetia.store.ui.activity.CheckoutActivity;

import java.util.List;

/**
 * 结算页：用户的收货地址返回后，填入默认地址（没有默认则第一个）
 */
public class UserAddressCallback implements MyAddressListRequest.MyAddressListRequestCompleteBlock {
    private CheckoutActivity activity;

    public UserAddressCallback(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(MyAddressListRequest request, Const.ErrorCode err_code, String str_reason, List<UserAddress> addresses) {
        if (err_code != Const.ErrorCode.kNoError || addresses == null || addresses.size() == 0) {
            return;
        }
        // Starting from the first entry means a list with no default still yields one: [A,
        // B(default), C] gives B, and [A, B] gives A.
        UserAddress picked = addresses.get(0);
        for (UserAddress address : addresses) {
            if (address.isDefault) {
                picked = address;
                break;
            }
        }
        activity.fillAddress(picked);
    }
}
