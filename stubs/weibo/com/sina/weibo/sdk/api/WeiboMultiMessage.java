package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage (the SDK is not available here): text, web page
 * and image in one post.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public Object mediaObject;
    public ImageObject imageObject;
}
