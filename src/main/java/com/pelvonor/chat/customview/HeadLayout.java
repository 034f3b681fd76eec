/*
 * Builds the header in code: a 44dp square back button with a fixed id and icon, then a title that
 * takes the remaining width, both 44dp tall. Callers reach the two children through
 * setBackClickListner and getTextView_title.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * Page header: a back button (id backBtn) and a title, laid out at the bottom so the header can
 * be heightened by the status bar.
 */
public class HeadLayout extends LinearLayout {

    private final ImageView backBtn;
    private final TextView textView_title;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // dpToPx turns 44dp into the pixel size shared by both children.
        int size = OtherUtils.dpToPx(44);
        backBtn = new ImageView(context);
        // The fixed id lets code that looks up backBtn by id find this button.
        backBtn.setId(R.id.backBtn);
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        backBtn.setImageResource(R.drawable.icon_back_hei);
        addView(backBtn, new LayoutParams(size, size));
        textView_title = new TextView(context);
        textView_title.setGravity(Gravity.CENTER_VERTICAL);
        textView_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // A width of 0 with weight 1 gives the title all the width left after the button.
        addView(textView_title, new LayoutParams(0, size, 1));
    }

    public void setBackClickListner(View.OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public TextView getTextView_title() {
        return textView_title;
    }
}
