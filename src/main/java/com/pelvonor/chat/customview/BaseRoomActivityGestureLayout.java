/*
 * Decides when a drag on this layout becomes a slide gesture and reports it to a listener. A press
 * stores its start point, and a later event that moves past the paging touch slop is intercepted
 * unless it began inside the chat list and the list can still scroll that way. Once intercepted,
 * onTouchEvent sends each move as STATE_SLIDING with the vertical distance from the press, and
 * sends STATE_IDLE on release or cancel. slideState is shared by both paths, so
 * STATE_START_SLIDING is sent only once per gesture from idle.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基房间Activity手势滑动布局
 */
public class BaseRoomActivityGestureLayout extends FrameLayout {

    /**
     * Set on ACTION_DOWN in this layout's own coordinates, then used both to hit-test the chat
     * list and as the origin of every reported deltaY.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Moved to STATE_START_SLIDING only by interceptTouchEvent, and back to STATE_IDLE only by
     * onTouchEvent on up or cancel.
     */
    private int slideState = OnGestureSlidingListener.STATE_IDLE;

    private RecyclerView chatListRecyclerView;//聊天内容的RecyclerView
    private OnGestureSlidingListener onGestureSlidingListener;

    public BaseRoomActivityGestureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获取系统认为的最小移动距离
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public BaseRoomActivityGestureLayout(Context context) {
        this(context, null);
    }

    public BaseRoomActivityGestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else {
            //横向移动或是上下移动距离都没有超过轻触距离
            float deltaX = event.getX() - downX;
            float deltaY = event.getY() - downY;
            // Movement inside the slop on both axes counts as a tap, so the default FrameLayout
            // interception decides.
            if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                return super.onInterceptTouchEvent(event);
            }

            if (chatListRecyclerView != null) {
                int[] location = new int[2];
                chatListRecyclerView.getLocationOnScreen(location);
                int[] selfLocation = new int[2];
                getLocationOnScreen(selfLocation);
                // getLocationOnScreen gives screen positions while downX/downY are local, so the
                // list's origin is shifted into this layout's space, e.g. list at screen y 300 and
                // layout at y 100 gives a local top of 200.
                location[0] -= selfLocation[0];
                location[1] -= selfLocation[1];

                if (downX >= location[0] && downX <= location[0] + chatListRecyclerView.getWidth() &&
                        downY >= location[1] && downY <= location[1] + chatListRecyclerView.getHeight()) {
                    // Negative deltaY means the finger moved up; the layout takes over only when
                    // the list is already at its bottom and cannot scroll further.
                    if (deltaY < 0 && !chatListRecyclerView.canScrollVertically(1)) {
                        return interceptTouchEvent();
                    } else if (deltaY > 0 && !chatListRecyclerView.canScrollVertically(-1)) {
                        return interceptTouchEvent();
                    } else {
                        // The list can still scroll in the drag direction, so the events are left
                        // to it.
                        return false;
                    }
                } else {
                    // The press began outside the list, so any drag past the slop becomes a slide.
                    return interceptTouchEvent();
                }
            }
            return interceptTouchEvent();
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Always returns true to claim the gesture, but notifies only from STATE_IDLE, so repeated
     * intercept calls do not resend the start state; with no listener or when disabled it still
     * intercepts without notifying.
     */
    private boolean interceptTouchEvent() {
        if (onGestureSlidingListener != null && slideState == OnGestureSlidingListener.STATE_IDLE
                && isEnabled()) {
            slideState = OnGestureSlidingListener.STATE_START_SLIDING;
            onGestureSlidingListener.onGestureSliding(0, slideState);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onGestureSlidingListener != null && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    slideState = OnGestureSlidingListener.STATE_SLIDING;
                    // Distance is measured from the press, not the previous move, e.g. down at y
                    // 400 and move at y 250 sends -150.
                    onGestureSlidingListener.onGestureSliding(event.getY() - downY, slideState);
                    break;
                case MotionEvent.ACTION_UP:
                    slideState = OnGestureSlidingListener.STATE_IDLE;
                    onGestureSlidingListener.onGestureSliding(event.getY() - downY, slideState);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    slideState = OnGestureSlidingListener.STATE_IDLE;
                    onGestureSlidingListener.onGestureSliding(event.getY() - downY, slideState);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnGestureSlidingListener {
        int STATE_IDLE = 0;
        int STATE_START_SLIDING = 1;
        int STATE_SLIDING = 2;

        /**
         * 手势滑动
         *
         * @param deltaY 纵向移动距离
         * @param slidingState 滑动状态
         */
        void onGestureSliding(float deltaY, int slidingState);
    }

    public void setOnGestureSlidingListener(OnGestureSlidingListener onGestureSlidingListener) {
        this.onGestureSlidingListener = onGestureSlidingListener;
    }

    public void setChatListRecyclerView(RecyclerView chatListRecyclerView) {
        this.chatListRecyclerView = chatListRecyclerView;
    }
}
