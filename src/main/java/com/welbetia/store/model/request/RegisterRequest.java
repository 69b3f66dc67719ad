/*
 * Sends a registration form by POST through RequestBase and turns the reply into one call of the
 * caller's block with an error code, a reason, a user id and basic user data. The block is stored
 * on each registerWith call, and both response callbacks invoke it.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.model.user.UserBasicInfo;
import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends RequestBase {

    private RegisterCompleteBlock _block;

    public interface RegisterCompleteBlock {
        public void OnFinished(RegisterRequest request, Const.ErrorCode error_code,
                               String str_reason, int uid, UserBasicInfo user_info);
    }

    /**
     * The block must not be null, because it is called without a check when the reply arrives. The
     * password is sent as md5s(password), and addExtraData adds device_id, app_version and
     * platform. A null argument, such as no invitation code, is dropped by RequestBase.encode
     * instead of being sent empty.
     */
    public void registerWith(String phone, String token, String password, String verification_code,
                             String invitationCode, RegisterCompleteBlock block) {
        //向服务器发出注册请求
        _block = block;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("username", phone);
        param.put("password", md5s(password));
        param.put("verification_code", verification_code);
        param.put("invitation_code", invitationCode);
        param.put("token", token);
        param.put("src", "59");

        addExtraData(param);
        startPostRequest("https://mobileapi.shop.example/user/register", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        if (err_code == Const.ErrorCode.kNoError) {
            // uid stays 0 when the data has no numeric "uid", but user_info is still filled from
            // the same map.
            int uid = 0;
            UserBasicInfo user_info = new UserBasicInfo();
            if (MapHelper.hasNumber(dataDic, "uid")) {
                uid = MapHelper.getInt(dataDic, "uid");
            }
            user_info.initWithServerDic(dataDic);
            _block.OnFinished(this, err_code, str_reason, uid, user_info);
        } else {
            _block.OnFinished(this, err_code, str_reason, 0, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode err_code, String str_reason) {
        _block.OnFinished(this, err_code, str_reason, 0, null);
    }
}
