package com.pelvonor.chat.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that ignores every change; override the callbacks you need.
 */
public abstract class SimpleTextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
