// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): OnTimeSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v: the submit button. */
    void onTimeSelect(Date date, View v);
}
