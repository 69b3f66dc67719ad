package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Stand-in for the Weibo SDK's single-message request (the SDK is not available here).
 */
public class SendMessageToWeiboRequest {
    public String transaction;
    public WeiboMessage message;
}
