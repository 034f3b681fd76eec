/*
 * Maps backend status codes to success or failure checks and passes error reports to registered
 * observers through a lazily created singleton. Callers register ApiErrorObserver instances, then
 * handleError hands each status, message, status name and URL to every non-null observer in
 * registration order. The observer list is the only shared instance state and stays null until the
 * first registration. Static helpers decide failure: a non-empty status name takes precedence over
 * the numeric code, and getResponseMsg picks the text to show for a failed response.
 */
package com.pelvonor.chat.refactor.troll;

import android.text.TextUtils;

import com.pelvonor.chat.refactor.model.BaseResponseMode;
import com.pelvonor.chat.refactor.troll.error.ApiErrorObserver;
import com.pelvonor.chat.refactor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过服务响应处理数据异常并分发事件
 * 服务的状态码是由后端定义的
 */
public class ServiceErrorController {
    /**
     * 状态码：成功
     */
    public static final int REQUEST_SUCCESS_CODE = 200;

    /**
     * 状态码：失败
     */
    public static final int REQUEST_FAILED_ERROR_CODE = 0;

    /**
     * 状态码：用户未登录
     */
    public static final int REQUEST_REQUIRE_LOGIN_CODE = 2;

    /**
     * 状态为：无效请求
     */
    public static final int INVALID_REQUEST_CODE = 3;

    /**
     * 状态码：参数错误
     */
    public static final int INVALID_PARAM_CODE = 4;


    /**
     * 状态码：后台异常
     */
    public static final int SERVICE_BUSY_CODE = 5;

    /**
     * 状态码：账号未绑定手机号
     */
    public static final int NOT_BIND_CODE = 6;

    /**
     * 状态码：账号未注册
     */
    public static final int NOT_REGISTERED_CODE = 7;

    /**
     * 状态码：账号异常
     */
    public static final int ACCOUNT_ABNORMAL_CODE = 8;

    /**
     * 状态码：账号未通过验证
     */
    public static final int REQUIRE_ACCOUNT_VALIDATE = 9;


    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ServiceErrorController mInstance;

    public static ServiceErrorController getInstance() {
        if (mInstance == null) {
            mInstance = new ServiceErrorController();
        }
        return mInstance;
    }

    public void showApiErrorToast(int status, String message) {
        // Example: status 5 with message "busy" shows "busy   status: 5".
        ToastUtils.INSTANCE.getInstance().showToast(message + "   status: " + status);
    }

    /**
     * Null until the first registration, so handleError and unregisterObserver return early until
     * then; duplicates are kept, so an observer added twice receives each error twice.
     */
    private List<ApiErrorObserver> mObservers;

    public void registerObserver(ApiErrorObserver observer) {
        if (mObservers == null) {
            mObservers = new ArrayList<>();
        }
        mObservers.add(observer);
    }

    public void unregisterObserver(ApiErrorObserver observer) {
        if (mObservers == null) {
            return;
        }
        // ArrayList.remove drops only the first match, so an observer registered twice needs two
        // unregister calls.
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    public void handleError(int status, String message, String statusName, String url) {
        if (mObservers == null) {
            return;
        }
        // The list is iterated directly, so observers must not register or unregister from inside
        // their callback, or ArrayList's iterator throws ConcurrentModificationException.
        for (ApiErrorObserver observer : mObservers) {
            if (observer != null) {
                observer.handleError(status, message, statusName, url);
            }
        }
    }

    /**
     * 假设 状态验证没有通过 那么status_name 字段不等于 ok
     */
    public static boolean isApiErrorStatus(int status, String statusName) {
        // A null or empty name falls back to the code; otherwise only the name counts: (200, "")
        // is false, (200, "fail") is true, (500, "OK") is false.
        if (TextUtils.isEmpty(statusName)) {
            return isApiErrorCode(status);
        }
        return !statusName.equalsIgnoreCase("ok");
    }


    public static boolean isApiErrorCode(int code) {
        // Any code other than 200 counts as an error, including REQUEST_FAILED_ERROR_CODE 0.
        return code != REQUEST_SUCCESS_CODE;
    }

    /**
     * 判断请求是否失败，并返回响应错误导致的提示消息
     *
     * @return 响应成功，返回null, 响应失败，返回 msg 或者 相应内的消息
     */
    public static String getResponseMsg(BaseResponseMode responseModel, String msg) {
        // A null response returns msg, a 200 response returns null even when msg is given, and a
        // failed response with an empty message also falls back to msg.
        if (responseModel != null) {
            if (responseModel.getCode() == REQUEST_SUCCESS_CODE) {
                return null;
            }
            if (!TextUtils.isEmpty(responseModel.getMessage())) {
                return responseModel.getMessage();
            }
        }
        return msg;
    }

}
