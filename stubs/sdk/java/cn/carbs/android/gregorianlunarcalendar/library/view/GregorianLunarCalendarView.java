// Stand-in for GregorianLunarCalendar (cn.carbs.android, not served): GregorianLunarCalendarView.
package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Only bound by DialogCalendarBinding and never called, so it is a plain LinearLayout. */
public class GregorianLunarCalendarView extends LinearLayout {
    public GregorianLunarCalendarView(Context context) {
        super(context);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
