// Stand-in for Curtain (com.qw.curtain, not served): Curtain.
package com.qw.curtain.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.qw.curtain.lib.shape.Shape;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A guide: a full-screen dialog that dims the screen with the curtain colour, cuts a hole of each
 * shape around its view (grown by that view's padding), and lays the top view over it.
 */
public class Curtain {
    public interface CallBack {
        void onShow(IGuide guide);

        void onDismiss(IGuide guide);
    }

    private final Fragment fragment;
    private final Map<View, Shape> shapes = new LinkedHashMap<>();
    private final Map<View, Integer> paddings = new LinkedHashMap<>();
    private int curtainColor = 0x88000000;
    private int topViewId;
    private CallBack callBack;

    public Curtain(Fragment fragment) {
        this.fragment = fragment;
    }

    public Curtain withShape(View view, Shape shape) {
        shapes.put(view, shape);
        return this;
    }

    public Curtain withPadding(View view, int padding) {
        paddings.put(view, padding);
        return this;
    }

    public Curtain setCurtainColor(int color) {
        curtainColor = color;
        return this;
    }

    public Curtain setTopView(int layoutId) {
        topViewId = layoutId;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Does nothing once the fragment has left its activity. */
    public void show() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(new CurtainView(activity));
        View top = topViewId == 0 ? null : LayoutInflater.from(activity).inflate(topViewId, root, false);
        if (top != null) {
            root.addView(top);
        }
        IGuide guide = new IGuide() {
            @Override
            public View findViewByIdInTopView(int id) {
                return top == null ? null : top.findViewById(id);
            }

            @Override
            public void dismissGuide() {
                dialog.dismiss();
            }
        };
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (callBack != null) {
                callBack.onDismiss(guide);
            }
        });
        dialog.show();
        if (callBack != null) {
            callBack.onShow(guide);
        }
    }

    private class CurtainView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CurtainView(Context context) {
            super(context);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(null, null);
            canvas.drawColor(curtainColor);
            int[] origin = new int[2];
            getLocationOnScreen(origin);
            int[] location = new int[2];
            for (Map.Entry<View, Shape> entry : shapes.entrySet()) {
                View view = entry.getKey();
                view.getLocationOnScreen(location);
                Integer padding = paddings.get(view);
                int pad = padding == null ? 0 : padding;
                float left = location[0] - origin[0];
                float top = location[1] - origin[1];
                entry.getValue().drawShape(canvas, paint,
                        new RectF(left - pad, top - pad, left + view.getWidth() + pad, top + view.getHeight() + pad));
            }
            canvas.restoreToCount(layer);
        }
    }
}
