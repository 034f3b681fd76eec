/*
 * Draws TextView text filled with a two-color linear gradient running horizontally or vertically.
 * initAttrs reads the orientation and both colors from layout attributes. onDraw paints the text
 * twice: first with the shadow and no shader, then without the shadow and with a gradient spanning
 * the full view width or height, so the gradient glyphs sit on top of the shadow. setColors
 * replaces the colors and triggers a redraw.
 */
package com.pelvonor.chat.refactor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvonor.chat.refactor.R;

/**
 * 自定义小部件   主要用来设置渐变
 */
public class CustomGradientTextView extends AppCompatTextView {

    private int[] mColors = {0xffffff, 0x000000};
    /**
     * Defaults to false, so a view built with the single-argument constructor, which skips
     * initAttrs, draws a vertical gradient.
     */
    private boolean isHorizontal;

    public CustomGradientTextView(Context context) {
        super(context);
    }

    public CustomGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CustomGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomGradientTextView);
        // Only the string "2" selects vertical; a missing attribute or any other value keeps
        // horizontal.
        isHorizontal = !"2".equals(array.getString(R.styleable.CustomGradientTextView_orientation)); // 默认按横向渐变
        mColors = new int[]{array.getColor(R.styleable.CustomGradientTextView_fromColor, 0xffffff), array.getColor(R.styleable.CustomGradientTextView_toColor, 0x000000)};
        array.recycle();

        // Opaque white so the paint's alpha does not fade the gradient in the second pass; the
        // first pass also draws the text in this color.
        setTextColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
        // Cleared so the shadow pass does not reuse the gradient left on the paint by the previous
        // frame.
        getPaint().setShader(null);
        super.onDraw(canvas);
        // Removed so the second pass does not draw the shadow a second time.
        getPaint().clearShadowLayer();
        if (isHorizontal) {
            getPaint().setShader(new LinearGradient(0f, 0f, getWidth(), 0f, mColors, null, Shader.TileMode.REPEAT));
        } else {
            getPaint().setShader(new LinearGradient(0f, 0f, 0f, getHeight(), mColors, null, Shader.TileMode.REPEAT));
        }
        super.onDraw(canvas);
    }


    public void setColors(int[] colors) {
        // Cloned so later edits to the caller's array do not change the drawing; LinearGradient
        // needs at least two colors.
        mColors = colors.clone();
        invalidate();
    }


}
