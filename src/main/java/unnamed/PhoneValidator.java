/*
 * Posts the uid, the phone number saved in DormSettings and the entered code to
 * user/verify_code/check, on top of the shared base parameters, and hands the BaseResult outcome
 * to the given callback.
 */
package unnamed;

import java.util.HashMap;

/**
 * 校验发到送货手机号上的短信验证码。
 */
public class PhoneValidator {

    public void validate(String uid, String code, ValidateCodeCallback callback) {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("uid", uid);
        params.put("phone", DormSettings.getInstance().getPhone());
        params.put("verification_code", code);
        ApiClient.post("user/verify_code/check", BaseResult.class, params, callback);
    }
}
