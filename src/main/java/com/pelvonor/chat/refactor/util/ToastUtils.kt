/*
 * Shows text toasts centered on screen from an inflated layout, and also shows centered
 * image-and-text toasts. Every text path goes through makeToast, which cancels the toast held in
 * mToast, builds a new one and stores it there, so cancelToast can dismiss it later. On API 24 and
 * 25, init looks up reflective fields and hook uses them to wrap the toast's internal handler in
 * SafelyHandlerWrapper, so exceptions thrown while that handler processes messages are swallowed.
 * Text toasts are skipped while the app is in the background.
 */
package com.pelvonor.chat.refactor.util

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import java.lang.reflect.Field

/**
 * Keeps at most one plain toast alive at a time; every makeToast call cancels the previous one,
 * so rapid calls replace each other instead of queuing.
 */
object ToastUtils {

    /**
     * Most recent toast built by makeToast; cancelToast cancels it and sets it back to null.
     * Picture and dialog toasts are never stored here, so cancelToast leaves them showing.
     */
    private var mToast: Toast? = null
    private var sField_TN: Field? = null
    private var sField_TN_Handler: Field? = null

    /**
     * The fields are looked up only on API 24 and 25 (above 23, at most 25), the same range that
     * hook checks. On other levels, or if a lookup throws, both fields stay null.
     */
    init {
        if (Build.VERSION.SDK_INT <= 25 && Build.VERSION.SDK_INT > 23) {
            try {
                sField_TN = Toast::class.java.getDeclaredField("mTN")
                sField_TN?.isAccessible = true
                sField_TN_Handler = sField_TN?.type?.getDeclaredField("mHandler")
                sField_TN_Handler?.isAccessible = true
            } catch (e: Exception) {
            }

        }
    }

    /**
     * 显示toast
     *
     * @param tips
     */
    fun showToast(tips: String?) {
        // Null or empty text shows nothing, and so does an app in the background, checked next; a
        // BadTokenException thrown while showing is caught and printed.
        if (tips.isNullOrEmpty()) return
        try {
            if(ActivityList.appIsBackground()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if ("smartisan".equals(Build.MANUFACTURER, ignoreCase = true)) {
                    // 坚果手机修改
                    try {
                        val toast = makeToast(tips, Toast.LENGTH_SHORT)
                        // On Smartisan devices at API 25 or higher, the toast's window params are
                        // fetched by reflection and the window type is set to TYPE_SYSTEM_ALERT
                        // before show. If any of this fails, the error is printed and the toast is
                        // not shown, although makeToast has already stored it in mToast.
                        val getWindowParams = Toast::class.java.getMethod("getWindowParams")
                        val layoutParams = getWindowParams.invoke(toast) as WindowManager.LayoutParams
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        toast.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    makeToast(tips, Toast.LENGTH_SHORT).show()
                }
            } else {
                makeToast(tips, Toast.LENGTH_SHORT).show()
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

    }
    /**
     * Same flow as the single-argument version, except that the duration comes from length;
     * makeToast maps it to one of the two Toast durations.
     */
    fun showToast(tips: String?, length:Int = Toast.LENGTH_SHORT) {
        if (tips.isNullOrEmpty()) return
        try {
            if(ActivityList.appIsBackground()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if ("smartisan".equals(Build.MANUFACTURER, ignoreCase = true)) {
                    // 坚果手机修改
                    try {
                        val toast = makeToast(tips, length)
                        val getWindowParams = Toast::class.java.getMethod("getWindowParams")
                        val layoutParams = getWindowParams.invoke(toast) as WindowManager.LayoutParams
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        toast.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    makeToast(tips, length).show()
                }
            } else {
                makeToast(tips, length).show()
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

    }

    fun showToastWithPic(imgId: Int, text: String) {
        // This toast is built with the application context and is never stored in mToast, so each
        // call adds another toast instead of replacing the last one.
        val layout = LayoutInflater.from(RefactorLibrary.application).inflate(R.layout.layout_image_toast, null) as LinearLayout
        val imageview = layout.findViewById(R.id.imageViewTitle) as ImageView;
        val drawable = RefactorLibrary.application.resources.getDrawable(imgId)
        imageview.setImageDrawable(drawable)
        // An animated drawable is started so that its frames play while the toast is visible.
        if (drawable is AnimationDrawable) {
            val animationDrawable = drawable
            animationDrawable.start()
        }
        val textContent = layout.findViewById(R.id.textViewContent) as TextView
        textContent.setText(text)
        val toast = Toast(RefactorLibrary.application)
        toast.setView(layout)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun showToastDialog(text: String) {
        // Uses the same layout as showToastWithPic, but only the text is set; the image view keeps
        // whatever the layout gives it.
        val layout = LayoutInflater.from(RefactorLibrary.application).inflate(R.layout.layout_image_toast, null) as LinearLayout
        val textContent = layout.findViewById(R.id.textViewContent) as TextView
        textContent.setText(text)

        val toast = Toast(RefactorLibrary.application)
        toast.setView(layout)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * 显示toast
     *
     * @param resId
     */
    fun showToast(resId: Int) {
        // The id is first turned into text, which then goes through the text path with its empty
        // and background checks.
        showToast(resToString(resId))
    }

    /**
     * 显示toast
     *
     * @param tips
     * @param length
     */
    private fun makeToast(tips: String, length: Int): Toast {
        // Cancelling first makes a rapid second call replace the visible toast instead of queuing
        // behind it.
        cancelToast()
        val toast = Toast(RefactorLibrary.application)
        hook(toast)
        val view = LayoutInflater.from(RefactorLibrary.application).inflate(R.layout.transient_notification, null)
        val text = view.findViewById<TextView>(R.id.message)
        text.text = tips
        toast.view = view
        // Any value other than LENGTH_SHORT becomes LENGTH_LONG; for example, 3500 gives
        // LENGTH_LONG.
        toast.duration = if (length == Toast.LENGTH_SHORT) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        mToast = toast
        return toast
    }

    /**
     * 取消Toast
     */
    fun cancelToast() {
        if (mToast != null) {
            mToast!!.cancel()
            mToast = null
        }
    }

    private fun hook(toast: Toast) {
        // On API 24 and 25 the toast's internal handler is swapped for a wrapper. If init did not
        // find the fields, the !! throws, the catch swallows it, and the toast stays unwrapped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                val tn = sField_TN?.get(toast)
                val preHandler = sField_TN_Handler!!.get(tn) as Handler
                sField_TN_Handler!!.set(tn, SafelyHandlerWrapper(preHandler))
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates it. dispatchMessage discards any
     * exception thrown while a message is handled, and handleMessage forwards each message to the
     * original handler.
     */
    class SafelyHandlerWrapper(private val impl: Handler) : Handler() {

        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Exception) {
            }

        }

        override fun handleMessage(msg: Message) {
            impl.handleMessage(msg)
        }
    }

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ToastUtils
    }
}
