// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): TimePickerView.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A dialog at the bottom of the screen: a title bar with cancel and submit, and one framework
 * NumberPicker per field the builder's type shows. Submit hands the picked time, kept within the
 * range, to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        Calendar picked = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = text(context, builder.cancelText, builder.cancelColor);
        TextView title = text(context, builder.titleText, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, builder.submitText, builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheels[i] = wheel;
            row.addView(wheel);
            // The centre text colour tints only these labels in this stub. In the library it
            // colours the selected item of each wheel, while these framework wheels keep their own
            // text colour.
            TextView label = text(context, builder.labels[i], builder.textColorCenter);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            row.addView(label);
        }
        root.addView(row);
        setRanges(picked);
        for (NumberPicker wheel : wheels) {
            if (wheel != null) {
                wheel.setOnValueChangedListener((w, oldValue, newValue) -> setRanges(read(picked)));
            }
        }

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null) {
                builder.listener.onTimeSelect(clamp(read(picked)).getTime(), v);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Wheel bounds for the picked time: years from the range, days of the picked month. */
    private void setRanges(Calendar picked) {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            // Only the year wheel is bounded by the range in this stub. The library also narrows
            // the month and day wheels in the first and last years. Here any month and day can be
            // picked there, and a time outside the range is moved to the nearer end on submit.
            int min = field == Calendar.YEAR && builder.startDate != null ? builder.startDate.get(Calendar.YEAR)
                    : picked.getActualMinimum(field);
            int max = field == Calendar.YEAR && builder.endDate != null ? builder.endDate.get(Calendar.YEAR)
                    : picked.getActualMaximum(field);
            int offset = field == Calendar.MONTH ? 1 : 0;
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            wheel.setValue(Math.max(min, Math.min(max, picked.get(field))) + offset);
            wheel.setWrapSelectorWheel(builder.cyclic);
        }
    }

    /** The picked time: wheel values over the starting date's other fields. */
    private Calendar read(Calendar picked) {
        Calendar time = (Calendar) picked.clone();
        time.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                time.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : picked.get(Calendar.DAY_OF_MONTH);
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return time;
    }

    private Calendar clamp(Calendar time) {
        if (builder.startDate != null && time.before(builder.startDate)) {
            return builder.startDate;
        }
        if (builder.endDate != null && time.after(builder.endDate)) {
            return builder.endDate;
        }
        return time;
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }
}
