package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's Utility (the SDK is not available here).
 */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
