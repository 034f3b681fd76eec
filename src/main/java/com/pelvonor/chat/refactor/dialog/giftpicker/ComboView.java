/*
 * Shows a centred white count text inside a frame, built in code rather than from XML. updateCombo
 * is the only method that changes the text: a positive count shows "x" followed by the number with
 * a short shrink animation, and zero or a negative count hides the text.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvonor.chat.refactor.util.FontsUtil;

/**
 * Combo counter over the send button, e.g. "x12". The view itself stays visible; a count of 0
 * hides the number.
 */
public class ComboView extends FrameLayout {
    private final TextView countView;

    public ComboView(Context context) {
        this(context, null);
    }

    public ComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        countView.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        // Starts hidden so nothing shows until updateCombo receives a positive count.
        countView.setVisibility(View.GONE);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void updateCombo(long count) {
        if (count <= 0) {
            countView.setVisibility(View.GONE);
            return;
        }
        countView.setText("x" + count);
        countView.setVisibility(View.VISIBLE);
        // Each new count pops in from a larger size.
        countView.setScaleX(1.5f);
        countView.setScaleY(1.5f);
        // The scale set just above resets the size first, so a call made mid-animation restarts
        // the pop, going from 1.5 back to 1 over 200 ms.
        countView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
