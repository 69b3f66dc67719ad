/*
 * Reports device identifiers for push delivery to the server, tied to the current account's token.
 * startUpdateWith quietly returns without sending anything when the account has no token or the
 * device id is null or empty. The optional push fields are sent only when non-null. Both response
 * handlers are empty, so the result is never reported to the caller.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.utility.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpdateRequest extends RequestBase {

    public void startUpdateWith(String deviceid, String devicetoken, String getui_clientid) {
        // An empty token counts the same as a missing one, so a logged-out user triggers no
        // request.
        if(UserAccount.currentAccount().strToken == null || UserAccount.currentAccount().strToken.length() == 0) {
            return;
        }

        if(deviceid == null || deviceid.length() == 0) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_id", deviceid);
        // device_token and getui_client_id are left out when null but sent when empty.
        if(devicetoken != null) {
            params.put("device_token", devicetoken);
        }
        if(getui_clientid != null) {
            params.put("getui_client_id", getui_clientid);
        }
        params.put("token", UserAccount.currentAccount().strToken);
        // system_version comes from the shared AppConfig, so it reflects the running device, not a
        // caller argument.
        params.put("system_version", AppConfig.sharedInstance().systemVersion);

        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/device/update", params);
    }

    /**
     * Left empty: a successful update has no follow-up on the client.
     */
    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {

    }

    /**
     * Left empty: a failed update is not retried or surfaced.
     */
    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {

    }
}
