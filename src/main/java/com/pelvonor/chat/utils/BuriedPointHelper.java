package com.pelvonor.chat.utils;

/**
 * Analytics points of the old screens. No analytics service is part of this build, so a point is
 * not sent anywhere.
 */
public class BuriedPointHelper {
    public static void doBuriedPoint(String pointId) {
    }
}
