/*
 * An AppCompatEditText subclass whose constructors pass straight to the superclass and whose key
 * handling before the input method also falls back to the superclass, so it behaves like a plain
 * text field.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 键盘输入框
 */
public class BackHiddenEditText extends AppCompatEditText {
    public BackHiddenEditText(Context context) {
        super(context);
    }

    public BackHiddenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackHiddenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        event.getKeyCode();
        return super.dispatchKeyEventPreIme(event);
    }
}
