package com.pelvonor.chat.utils;

/**
 * Analytics points of the old screens. A point is not sent anywhere.
 */
public class BuriedPointHelper {
    public static void doBuriedPoint(String pointId) {
    }
}
