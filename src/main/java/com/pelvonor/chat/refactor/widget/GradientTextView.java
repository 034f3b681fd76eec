/*
 * Draws the current text centered with a dark drop shadow, then draws it again in the same place
 * with a three-color horizontal gradient spanning the measured width. The constructor reads the
 * three colors, plus size and text attributes, from the layout. onDraw measures the text bounds on
 * every frame and uses them for both draws. The base TextView's onDraw is not called, so this
 * class alone decides where the text is placed.
 */
package com.pelvonor.chat.refactor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.util.ScreenUtil;

public class GradientTextView extends androidx.appcompat.widget.AppCompatTextView {
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    private Paint mPaint;
    /**
     * Refilled with the current text's bounds on each onDraw and reused for both draws.
     */
    private Rect mTextBound = new Rect();

    private String text;
    /**
     * Opaque black defaults; leaving all three colors unset gives a solid black gradient.
     */
    private int startColor = 0xFF000000;
    private int centerColor = 0xFF000000;
    private int endColor = 0xFF000000;

    private int textSize; // 默认字体大小14dp

    private Typeface font = Typeface.create(Typeface.SANS_SERIF,
            Typeface.NORMAL);

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GradientTextView, defStyleAttr, 0);
        startColor = typedArray.getColor(R.styleable.GradientTextView_start_color, 0xFF000000);
        centerColor = typedArray.getColor(R.styleable.GradientTextView_center_color,
                0xFF000000);
        endColor = typedArray.getColor(R.styleable.GradientTextView_end_color, 0xFF000000);
        // Falls back to 14dp converted to pixels when the attribute is missing.
        textSize = typedArray.getDimensionPixelSize(R.styleable.GradientTextView_text_size, ScreenUtil.INSTANCE.dp2px(14));
        text = typedArray.getString(R.styleable.GradientTextView_text);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String text = getText().toString();
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        mPaint.setTypeface(font);
        // Shadow with a 1dp radius, offset 1dp right and 1dp down, in opaque black; it is not
        // cleared, so both draws below cast it.
        mPaint.setShadowLayer(ScreenUtil.INSTANCE.dp2px(1), ScreenUtil.INSTANCE.dp2px(1), ScreenUtil.INSTANCE.dp2px(1), 0xFF000000);

        // Integer math centers the bounds horizontally: a 200px view with 80px-wide text gives x =
        // 100 - 40 = 60; y is half the height plus the bounds' bottom below the baseline.
        canvas.drawText(text, getMeasuredWidth() / 2 - mTextBound.width() / 2,
                getMeasuredHeight() / 2 + mTextBound.bottom, mPaint);

        // Rebuilt every frame from the current measured width, so the gradient follows size
        // changes without extra hooks.
        mLinearGradient = new LinearGradient(0f, 0f, mViewWidth, 0f,
                new int[]{startColor, centerColor, endColor}, null, Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        canvas.drawText(text, getMeasuredWidth() / 2 - mTextBound.width() / 2,
                getMeasuredHeight() / 2 + mTextBound.bottom, mPaint);
    }

}
