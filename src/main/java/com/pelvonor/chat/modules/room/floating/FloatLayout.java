/*
 * A floating icon view that moves its own window as the finger drags it and shows a toast on a
 * short tap. The constructor inflates the layout and loads the icon from
 * FloatActionController.IMAGE_URL. setParams must supply the WindowManager.LayoutParams the view
 * was added with before any drag, because each move writes the new position into them and calls
 * updateViewLayout. onTouchEvent records the press point and time on down, repositions on move,
 * and judges a click on up.
 */
package com.pelvonor.chat.modules.room.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.utils.OtherUtils;

/****
 *
 * 悬浮
 */
public class FloatLayout extends FrameLayout {
    /**
     * Used to reposition this view's own window during a drag.
     */
    private WindowManager mWindowManager;
    /**
     * Params the window was added with, supplied through setParams and changed in place on every
     * drag step.
     */
    private WindowManager.LayoutParams mWmParams;
    /**
     * 图标
     */
    private SimpleDraweeView civ_icon;
    /**
     * 起始坐标
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private Context mContext;
    /**
     * Set on UP for a short press and cleared again as soon as the toast is shown.
     */
    private boolean isclick;
    /**
     * startTime is stamped on DOWN and endTime on UP, and their difference decides whether the
     * press was a click.
     */
    private long startTime, endTime;

    /**
     * Delegates all setup to the two-argument constructor, then keeps the context.
     */
    public FloatLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_layout, this);
        civ_icon = (SimpleDraweeView) findViewById(R.id.civ_icon);
        setImageUrl(FloatActionController.IMAGE_URL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, while getX and getY are relative to this
        // view; the drag math needs both.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //捕获手指触摸按下动作
                startTime = System.currentTimeMillis();
                //获取到距离View左上角的坐标
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: //捕获手指触摸移动动作
                // Current finger position inside the view, compared against the press point to
                // filter out small jitter.
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3
                        || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    // New window origin is the raw finger position minus the offset inside the
                    // view, so the same point of the icon stays under the finger; pressed at (20,
                    // 30) inside the view and now at raw (220, 530), the window moves to (200,
                    // 500).
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // A press of 100 ms or less counts as a click. isclick is cleared once the toast
                // is shown, so the check below acts only on the UP that ends a click.
                if ((endTime - startTime) > 0.1 * 1000L) {
                    isclick = false;
                } else {
                    isclick = true;
                }
                break;
        }
        if (isclick) {
            ToastUtils.INSTANCE.showToast("点击");
            isclick = false;
        }
        // Returning true claims the gesture, so later MOVE and UP events keep arriving at this
        // view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mWmParams = params;
    }

    /**
     * Does nothing until the icon view has been found; the URL passes through
     * OtherUtils.getFileUrl first.
     */
    public void setImageUrl(String imageUrl) {
        if (civ_icon != null) {
            //设置图片
            civ_icon.setImageURI(OtherUtils.getFileUrl(imageUrl));
        }
    }
}
