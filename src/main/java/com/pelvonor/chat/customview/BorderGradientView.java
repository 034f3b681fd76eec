/*
 * Draws a border stroked with a linear gradient that rotates around the view's centre, as either a
 * rounded rectangle or a circle. onLayout sets the stroke-inset rectangle, and onDraw builds the
 * gradient on first use, advances the angle by DELTAX, and schedules the next frame itself, so the
 * animation runs for as long as the view keeps being drawn. setColorList swaps in new colors and
 * rebuilds the gradient only once it already exists and the view has a size.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pelvonor.chat.utils.OtherUtils;

import java.util.Random;

/**
 * 渐变边框自定义View
 */
public class BorderGradientView extends View {
    private LinearGradient linearGradient;
    private SweepGradient sweepGradient;
    private Matrix mMatrix = new Matrix();
    private Paint mPaint;
    private float mTranslate;
    private RectF mRectF = new RectF();
    /**
     * Each instance starts at a random angle from 0 to 359.
     */
    private int degrees = new Random().nextInt(360);//角度
    /**
     * All entries are fully transparent, so the border draws invisibly until setColorList supplies
     * real colors.
     */
    private int[] colors = {0x00000000, 0x00000000, 0x00000000};//颜色列表
    private float[] positions = {0x00000000, 0x00000000, 0x00000000};
    private int strokeWidth = OtherUtils.dpToPx(2);//边框线条宽度
    private boolean isCircle;

    private int rx = OtherUtils.dpToPx(6);//圆角
    private int ry = OtherUtils.dpToPx(6);//圆角

    private float DELTAX = 5;//每帧旋转角度 步长越大速度越快

    public BorderGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public BorderGradientView(Context context) {
        this(context, null);
    }

    public BorderGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 绘制使用自身坐标系
        mRectF.left = strokeWidth / 2f;
        mRectF.top = strokeWidth / 2f;
        mRectF.right = (right - left) - strokeWidth / 2f;
        mRectF.bottom = (bottom - top) - strokeWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built lazily because the size is only known at draw time; it runs diagonally from the
        // top-left to the bottom-right corner.
        if (null == linearGradient) {
            linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), colors, null,
                    Shader.TileMode.CLAMP);
        }
        // The check comes before the step, so the angle can briefly exceed 360, e.g. 358 becomes
        // 363, and on the next frame it is reset to 0 and then stepped to 5.
        if (degrees > 360) {
            degrees = 0;
        }
        degrees += DELTAX;
        // Rotating around the centre spins the gradient in place rather than sliding it across the
        // view.
        mMatrix.setRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        linearGradient.setLocalMatrix(mMatrix);
        mPaint.setShader(linearGradient);
        //绘制外边框
        if (isCircle) {//绘制圆形边框
            float cenX = getWidth() / 2f;
            float cenY = getHeight() / 2f;
            // Uses the smaller half-dimension less half the stroke so the circle fits, e.g. a
            // 200x100 view with a 6 px stroke gives radius 50 - 3 = 47.
            float radius = cenX < cenY ? cenX - strokeWidth / 2f : cenY - strokeWidth / 2f;
            canvas.drawCircle(cenX, cenY, radius, mPaint);
        } else {//绘制矩形圆角边框
            canvas.drawRoundRect(mRectF, rx, ry, mPaint);
        }

        // 刷新界面，实现动画
        postInvalidateDelayed(8);
    }

    public void setSpeed(int speep) {
        // Degrees added per frame, so the speed scales with both this value and the frame rate.
        this.DELTAX = speep;
    }

    /**
     * 设置颜色
     */
    public void setColorList(int[] colorList) {
        // A copy is kept so later changes to the caller's array do not change the border.
        this.colors = colorList.clone();
        int width, height;
        width = getWidth();
        height = getHeight();
        // If no gradient exists yet, onDraw will build one from the new colors; if the view still
        // has zero size, the old gradient keeps its old colors.
        if (null != linearGradient) {//放置非法参数异常
            if (width != 0 && height != 0) {
                linearGradient = new LinearGradient(0, 0, width, height, colors, null,
                        Shader.TileMode.CLAMP);
            }
        }
    }

    /**
     * 设置是否绘制圆形边框
     */
    public void setCircle(boolean circle) {
        // Takes effect on the next self-scheduled frame, with no extra invalidate needed.
        isCircle = circle;
    }
}
