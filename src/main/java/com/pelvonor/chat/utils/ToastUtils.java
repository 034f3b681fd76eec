/*
 * Shows a one-at-a-time, screen-centred toast with a custom layout, and suppresses it while the
 * app is in the background. `showToast(Context, String)` is the entry point. It builds the toast
 * through one of the two builder overloads and then shows it. On Smartisan devices running API 25
 * or later it first changes the toast's window type through reflection. Every build cancels the
 * toast held in `mToast` and replaces it, so only the newest toast can be cancelled later. On API
 * 24 and 25, each new toast's internal handler is wrapped so that exceptions thrown while it
 * handles messages are discarded.
 */
package com.pelvonor.chat.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.base.ActivityList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtils {

    public static final String TAG = ToastUtils.class.getSimpleName();
    private Toast mToast;
    private static  ToastUtils instance;

    /**
     * Built by the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls getInstance; resumeCancelToast posts there.
     */
    private Handler handler = new Handler();

    private ToastUtils() {
    }

    /**
     * Lazy singleton with no synchronization: the first caller creates the shared instance.
     */
    public static ToastUtils getInstance() {
        if (instance == null){
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showToast(String msg) {
        showToast(null, msg);
    }

    
    /**
     * The context argument is never used, which is why `showToast(String)` can pass null. Nothing
     * is shown while `ActivityList` reports the app as in the background.
     */
    public void showToast(Context context, String msg) {
        if (ActivityList.INSTANCE.appIsBackground()){
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 25) {
                String manufacturer = Build.MANUFACTURER;
                // On this maker's devices, the window params returned by the hidden
                // `getWindowParams` get type `TYPE_SYSTEM_ALERT` before show. If the reflection
                // fails, the error is printed and the toast is built and tracked but never shown.
                if("smartisan".equalsIgnoreCase(manufacturer)){
                    try {
                        Toast toast = showToast(MyApplication.applicationContext, msg, 0);
                        Class c = Class.forName("android.widget.Toast");
                        Method method = c.getMethod("getWindowParams");
                        Object mParam = method.invoke(toast);
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParam;
                        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        toast.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    Toast toast = showToast(msg, 0);
                    toast.show();
                }
            } else {
                    Toast toast = showToast(msg, 0);
                    toast.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the toast without showing it, so the caller must call `show()`. A duration of 0
     * gives `LENGTH_SHORT`; any other value, negative included, gives `LENGTH_LONG`.
     */
    public Toast showToast(String msg, int duration) {
        cancelToast();
        Toast toast = new Toast(MyApplication.applicationContext);
        hook(toast);
        View view = LayoutInflater.from(MyApplication.applicationContext).inflate(R.layout.transient_notification, null);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(msg);
        toast.setView(view);
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        mToast = toast;
        return toast;
    }

    /**
     * Same steps as the two-argument builder: the context argument is ignored and the application
     * context inflates the view.
     */
    public Toast showToast(Context context, String msg, int duration) {
        cancelToast();
        Toast toast = new Toast(MyApplication.applicationContext);
        hook(toast);
        View view = LayoutInflater.from(MyApplication.applicationContext).
                inflate(R.layout.transient_notification, null);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(msg);
        toast.setView(view);
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        mToast = toast;
        return toast;
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    /**
     * Cancels whatever toast is tracked 3000 ms later, which may be a newer one than the one
     * showing when this was called.
     */
    public void resumeCancelToast() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
            }
        }, 3000);
    }

    /**
     * Resolved only on API 24 and 25 and left null everywhere else.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Looks up the private `mTN` field of `Toast` and the `mHandler` field of its type. Any
        // lookup failure is swallowed and leaves both fields null.
        if(Build.VERSION.SDK_INT <= 25 && Build.VERSION.SDK_INT > 23) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the toast's internal handler with a wrapper around the original. If the static
     * fields are null, the resulting exception is swallowed and the toast keeps its own handler.
     */
    private static void hook(Toast toast) {
        if(Build.VERSION.SDK_INT <= 25 && Build.VERSION.SDK_INT > 23) {
            try {
                Object tn = sField_TN.get(toast);
                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
            } catch (Exception e) {
            }
        }
    }

    /**
     * `dispatchMessage` goes through `Handler.dispatchMessage`, which calls `handleMessage` (here
     * passed on to the wrapped handler) unless the message carries its own callback. Any exception
     * from that path is dropped.
     */
    public static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }

    }

}
