// Stand-in for the WeChat SDK's IWXAPI (the SDK is not available here); made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
