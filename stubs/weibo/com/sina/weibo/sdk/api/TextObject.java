package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's TextObject (the SDK is not available here): shared text.
 */
public class TextObject {
    public String text;
}
