package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WebpageObject (the SDK is not available here): a shared web page.
 */
public class WebpageObject {
    public String identify;
    public String title;
    public String actionUrl;
}
