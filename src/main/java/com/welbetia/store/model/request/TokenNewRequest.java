/*
 * Obtains a new token for a device, site and user. startRequest stores the block and sends
 * device_id, site_id and uid in a GET. The success override reads "token" from the response. If
 * that read throws, it converts the result into a kNormalError with a localized data-error
 * message, so the block is called once on every path.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class TokenNewRequest extends RequestBase {

    private TokenNewCompleteBlock _block;

    public  interface TokenNewCompleteBlock{

        public abstract void OnFinished(TokenNewRequest request, Const.ErrorCode status, String msg, String token);
    }

    //设备ID、站点ID和用户ID
    public void startRequest(String deviceID,int siteID,int userID,TokenNewCompleteBlock block){
        _block = block;
        // Only deviceID is checked; the two ints are always sent, as their decimal text.
        if(deviceID == null ){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少用户信息", null);
        }
        else {


            HashMap<String, String> params = new HashMap<String, String>();
            params.put("device_id", deviceID);
            params.put("site_id", String.valueOf(siteID));
            params.put("uid", String.valueOf(userID));

            startGetRequest("https://mobileapi.shop.example/token/new", params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){
            try{
                // If "token" holds a non-String value, the cast throws ClassCastException. If the
                // key is absent, the value is null and is passed on as a successful null token.
                String token = (String) data.get("token");

                _block.OnFinished(this, status, msg, token);
                // Returning here keeps the fallback error below from firing after a successful
                // callback.
                return;
            }
            catch (ClassCastException cE){

            }
            catch (NullPointerException nE){

            }
            catch (Exception e){

            }

            // This is reached only when reading the token threw, which replaces the server's
            // success status with kNormalError.
            _block.OnFinished(this, Const.ErrorCode.kNormalError, StringHelper.ls(R.string.data_error),null);
        }
        else
            _block.OnFinished(this, status, msg, null);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        _block.OnFinished(this, status, msg, null);
    }
}
