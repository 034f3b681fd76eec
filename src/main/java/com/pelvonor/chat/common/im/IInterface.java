package com.pelvonor.chat.common.im;

/**
 * Callbacks of the chat requests.
 */
public class IInterface {

    public interface LKCallBack<T> {
        void onError(int code, String errorMsg);

        void onSuccess(T t);
    }
}
