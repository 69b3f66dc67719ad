package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMessage (the SDK is not available here): one media object
 * (text, web page or image).
 */
public class WeiboMessage {
    public Object mediaObject;
}
