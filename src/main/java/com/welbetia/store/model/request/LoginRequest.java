/*
 * Logs a user in by password, by phone and verification code, or by a third-party account, all
 * posting to the same login endpoint. Each start method saves the block and adds the current
 * account's token. The success handler reads uid and fills a UserBasicInfo from the same response
 * map, and every outcome goes back through the saved block.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.user.UserBasicInfo;
import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends RequestBase {

    private LoginCompleteBlock  _block;
    public interface LoginCompleteBlock{
        public void OnFinished(LoginRequest requset,Const.ErrorCode error_code,
                               String str_reason,int uid,UserBasicInfo user_info);
    }

    public void login(String user_name,String password,LoginCompleteBlock block){
        //向服务器发出登录请求

        _block = block;

        if( user_name == null || password == null){
            // Reports uid 0 and no user info, the same shape as a failed login.
            _block.OnFinished(this, Const.ErrorCode.kParamError, "用户名和密码不能为空", 0, null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("username", user_name);
        // The password is passed through md5s rather than put into param as typed.
        param.put("password", md5s(password));
        param.put("token", UserAccount.currentAccount().strToken);
        // src is the fixed value "59" for both credential-based logins.
        param.put("src", "59");

        addExtraData(param);
        startPostRequest("https://mobileapi.shop.example/user/login", param);
    }

    public void loginWithPhone(String phone_number, String verification_code, LoginCompleteBlock block)
    {
        //向服务器发出登录请求

        _block = block;

        if( phone_number == null || verification_code == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "用户名和验证码不能为空", 0, null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        // The phone number travels under the same "username" key as the password login, with
        // verification_code in place of the password.
        param.put("username", phone_number);
        param.put("verification_code", verification_code);
        param.put("token", UserAccount.currentAccount().strToken);
        param.put("src", "59");

        addExtraData(param);
        startPostRequest("https://mobileapi.shop.example/user/login", param);

    }


    public void loginWith3thAccount(String account_id, String account_token,Const.AccountType account_type, LoginCompleteBlock block){

        _block = block;

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", UserAccount.currentAccount().strToken);
        // account_type picks both src and the id key, e.g. kQQAccount sends src "qq" with
        // qq_openid; a type matching none of the four branches sends only the token and whatever
        // addExtraData adds.
        if(account_type == Const.AccountType.kSinaWeiboAccount){
            param.put("src", "weibo");
            param.put("weibo_id", account_id);
            param.put("access_token", account_token);
        } else if (account_type == Const.AccountType.kQQAccount){
            param.put("src", "qq");
            param.put("qq_openid", account_id);
            param.put("access_token", account_token);
        } else if (account_type == Const.AccountType.kWeixinAccount){
            param.put("src", "wechat");
            param.put("wechat_openid", account_id);
            param.put("access_token", account_token);
        } else if (account_type == Const.AccountType.kRenRenAccount){
            param.put("src", "renren");
            param.put("renren_id", account_id);
            param.put("access_token", account_token);
        }

        addExtraData(param);
        startPostRequest("https://mobileapi.shop.example/user/login", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?,?> dataDic){
        if(err_code == Const.ErrorCode.kNoError){
            // uid stays 0 when the response lacks a numeric "uid".
            int uid = 0;
            UserBasicInfo user_info = new UserBasicInfo();

            if(MapHelper.hasNumber(dataDic, "uid")){
                uid = MapHelper.getInt(dataDic, "uid");
            }

            // user_info is filled from the top-level response map whether or not uid was present.
            user_info.initWithServerDic(dataDic);

            // The callback is skipped on this path when no block has been set.
            if(_block!=null)
                _block.OnFinished(this, err_code, str_reason, uid, user_info);
        }
        else{
            if(_block!=null)
                _block.OnFinished(this, err_code, str_reason, 0, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode err_code, String str_reason){
        _block.OnFinished(this,err_code,str_reason, 0, null);

    }
}
