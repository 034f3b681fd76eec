/*
 * A process-wide singleton that shows an in-app push banner over an activity by adding a view
 * directly through WindowManager rather than using a Dialog. show() keeps one PushNoticeDialog
 * tied to the last context it was given, held weakly. It reuses the notice for the same context
 * and recreates it when the context changes. Each show fills in the data, makes the banner visible
 * and hides it after 5 seconds. hide() only sets the view to GONE, while dismiss() removes it from
 * the window manager. A destroy callback registered in the constructor removes the notice when its
 * activity is destroyed.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonor.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

import java.lang.ref.WeakReference;

import kotlin.Unit;

/**
 * 推送消息浮窗class
 */
public class PushNoticeView {
    /**
     * This starts as a reference to null, so the first show() takes the branch for having no
     * remembered context.
     */
    private WeakReference<Context> contextWeakReference = new WeakReference<>(null);
    private PushNoticeDialog pushNoticeDialog = null;

    private PushNoticeView() {
        // The notice holds its activity and window, so it is let go when that activity is
        // destroyed without close().
        ActivityList.INSTANCE.getActivityDestroyCallbacks().add(activity -> {
            // Compares by identity with the context the current notice was built on, so destroying
            // any other activity leaves the notice alone.
            if (pushNoticeDialog != null && pushNoticeDialog.context == activity) {
                pushNoticeDialog.dismiss();
                pushNoticeDialog = null;
            }
            return Unit.INSTANCE;
        });
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM creates the
         * singleton, and registers its destroy callback, exactly once.
         */
        private static final PushNoticeView INSTANCE = new PushNoticeView();
    }

    //获取单例
    public static final PushNoticeView getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void show(Context activity, String nickname, String image, CharSequence content, View.OnClickListener listener) {
        // There are three cases. With no remembered context (first call, or the old one was
        // collected), the new one is remembered and an existing notice is dismissed. With the same
        // context, the notice is reused or created. With a different context, the old notice is
        // dismissed and a new one is built for the new context.
        if (contextWeakReference.get() == null) {
            contextWeakReference = new WeakReference<>(activity);
            if (pushNoticeDialog == null) {
                pushNoticeDialog = new PushNoticeDialog(contextWeakReference.get());
            } else {
                // dismiss() clears mHasShown, so the show() below adds rootView back to the window
                // manager.
                pushNoticeDialog.dismiss();
            }
        } else {
            if (contextWeakReference.get() == activity) {
                if (pushNoticeDialog == null) {
                    pushNoticeDialog = new PushNoticeDialog(contextWeakReference.get());
                }
            } else {
                contextWeakReference = new WeakReference<>(activity);
                if (pushNoticeDialog != null) {
                    pushNoticeDialog.dismiss();
                }
                // The PushNoticeDialog constructor already adds its view, so show() below only
                // refreshes visibility and the timer.
                pushNoticeDialog = new PushNoticeDialog(contextWeakReference.get());
            }
        }
        // setData must come before show() so the banner never appears with the previous notice's
        // text or listener.
        pushNoticeDialog.setData(nickname, image, content, listener);
        pushNoticeDialog.show();
    }

    /**
     * Dismisses whatever notice is current, whichever activity is passed. The notice object is
     * kept for reuse by a later show().
     */
    public void close(Activity activity) {
        if (pushNoticeDialog != null) {
            pushNoticeDialog.dismiss();
        }
    }

    class PushNoticeDialog {
        private final Context context;
        private WindowManager mWindowManager;
        private WindowManager.LayoutParams wmParams;
        private View rootView;
        private TextView tv_nickname;
        private TextView tv_content;
        private TextView tvReply;
        private ImageView ivCancel;
        private SimpleDraweeView sdvAvatar;
        /**
         * True once rootView has gone through an add attempt and false after dismiss(). show() and
         * dismiss() use it to decide whether to add or remove rootView.
         */
        private boolean mHasShown;
        private Handler handler;
        private View.OnClickListener listener;

        PushNoticeDialog(Context context) {
            this.context = context;
            init();
        }

        private void init() {
            createFloatWindow(context);
            tv_nickname = rootView.findViewById(R.id.tv_nickname);
            tv_content = rootView.findViewById(R.id.tv_content);
            sdvAvatar = rootView.findViewById(R.id.avatar);
            tvReply = rootView.findViewById(R.id.tvReply);
            ivCancel = rootView.findViewById(R.id.ivCancel);
            // Posts to the main looper, which drives the auto-hide timers that hide() and show()
            // cancel.
            handler = new Handler(Looper.getMainLooper());
            tvReply.setText(TranslateResource.INSTANCE.getStringResources(R.string.reply));
        }

        public void setData(String nickname, String image, CharSequence content, View.OnClickListener listener) {
            // Resets any offset left over from an earlier swipe gesture.
            rootView.setScrollY(0);
            this.listener = listener;
            // Tapping the banner or the reply button runs the caller's listener and then hides the
            // banner, while the cancel icon only hides it.
            rootView.setOnClickListener(view -> {
                if (listener != null) listener.onClick(view);
                hide();
            });
            tvReply.setOnClickListener(view -> {
                if (listener != null) listener.onClick(view);
                hide();
            });
            ivCancel.setOnClickListener(view -> hide());

            // Each text is cleared first, so an empty nickname or content does not leave the
            // previous notice's text showing.
            tv_nickname.setText("");
            if (!TextUtils.isEmpty(nickname))
                tv_nickname.setText(nickname);
            tv_content.setText("");
            if (!TextUtils.isEmpty(content))
                tv_content.setText(content);
            sdvAvatar.setImageURI(OtherUtils.getFileUrl(image));
        }

        private void createFloatWindow(Context context) {
            // The banner is full width and as tall as its content. FLAG_NOT_FOCUSABLE keeps key
            // input with the activity below, and FLAG_LAYOUT_NO_LIMITS lets the window extend past
            // the screen decor.
            wmParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = getWindowManager(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.transient_notification2, null);
            // Replaces the TRANSLUCENT format passed to the constructor.
            wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
            wmParams.gravity = Gravity.START | Gravity.TOP; // 调整悬浮窗口至左上角
            wmParams.dimAmount = 0f;
            wmParams.windowAnimations = R.style.CustomEditDialogAnim;
            try {
                // BadTokenException is thrown when the activity's window token is no longer valid.
                // It is only logged, and mHasShown is still set below.
                windowManager.addView(rootView, this.wmParams);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            mHasShown = true;
        }

        private WindowManager getWindowManager(Context context) {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
            }
            return mWindowManager;
        }

        public synchronized void hide() {
            // Cancels any pending auto-hide. The view stays attached, so a later show() only needs
            // to make it visible again.
            handler.removeCallbacksAndMessages(null);
            rootView.setVisibility(View.GONE);
        }

        public synchronized void show() {
            // When the view is already attached, hide() is called first to cancel the old timer
            // before the banner is shown again.
            if (!mHasShown) {
                try {
                    mWindowManager.addView(rootView, wmParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hide();
            }
            mHasShown = true;
            rootView.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            // Each show restarts a 5000 ms countdown after which the banner hides.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 5000);
        }

        public synchronized void dismiss() {
            // The view is removed only when the flag says it was added. The flag is then cleared,
            // so a second dismiss() does nothing.
            if (mHasShown) {
                try {
                    hide();
                    mWindowManager.removeView(rootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mHasShown = false;
        }

        /**
         * Swipe-to-close handling. An upward drag of more than 10 dp hides the banner on release.
         * A press released within 100 ms counts as a tap. Any other release hides the banner after
         * 2 seconds and snaps the scroll back.
         */
        private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            boolean shouldClose = false;
            long currentTimeMillis;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (shouldClose) {
                        hide();
                        rootView.setScrollY(0);
                    } else {
                        // The time is measured from onDown. A finger down at t and up at t+80 ms
                        // is a tap, while t+300 ms restarts a 2-second hide.
                        if (System.currentTimeMillis() - currentTimeMillis < 100) {
                            if (listener != null)
                                listener.onClick(v);
                            hide();
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hide();
                                }
                            }, 2000);
                            rootView.setScrollY(0);
                        }
                    }
                }
                // A new GestureDetector is built for every event, so gesture state is kept in this
                // listener's fields instead. ACTION_UP is handled above, before the detector sees
                // it.
                return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        currentTimeMillis = System.currentTimeMillis();
                        downY = e.getY();
                        // Cancels the auto-hide while the finger is down, so the banner cannot
                        // vanish mid-gesture.
                        handler.removeCallbacksAndMessages(null);
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        float currentY = e2.getY();
                        // The value is positive when the finger moves up. For example, down at
                        // y=200 and now at y=150 gives 50 px, which scrolls the banner content up
                        // 50 px. shouldClose becomes true once this exceeds 10 dp in pixels.
                        int scrollY = (int) (downY - currentY);
                        shouldClose = scrollY > OtherUtils.dpToPx(10);
                        if (scrollY > 0)
                            rootView.setScrollY(scrollY);
                        return false;
                    }
                }).onTouchEvent(event);
            }
        };

    }
}
