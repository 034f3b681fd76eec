package com.tencent.qcloud.timchat.utils;

/**
 * Push helper, created once when the main process starts (MyApplication). Message notifications
 * are posted by IncomingTelegramHandler, so it holds no state of its own.
 */
public class PushUtil {

    private static class SingletonHolder {
        private static final PushUtil INSTANCE = new PushUtil();
    }

    public static PushUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
