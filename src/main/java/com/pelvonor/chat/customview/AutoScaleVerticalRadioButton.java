package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Tab-style radio button: its button graphic is dropped and the label centred.
 */
public class AutoScaleVerticalRadioButton extends AppCompatRadioButton {

    public AutoScaleVerticalRadioButton(Context context) {
        this(context, null);
    }

    public AutoScaleVerticalRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
