package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout for pages whose indicator is drawn by the page itself: it reports the width of each
 * tab's title text, which the page uses to place and slide its own indicator.
 */
public class XiaMiTabLayout extends TabLayout {

    @Nullable
    private ViewPager viewPager;

    public XiaMiTabLayout(Context context) {
        super(context);
    }

    public XiaMiTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager);
    }

    /**
     * Rebuilds the tabs from the pager's adapter after its pages changed.
     */
    public void notifyDataSetChanged() {
        super.setupWithViewPager(viewPager);
    }

    @Nullable
    public View getTabView(int index) {
        Tab tab = getTabAt(index);
        return tab == null ? null : tab.view;
    }

    /**
     * Title text width of each tab in px, in tab order; empty with no tabs.
     */
    public float[] getTextViewWidthArray() {
        float[] widths = new float[getTabCount()];
        for (int i = 0; i < widths.length; i++) {
            Tab tab = getTabAt(i);
            TextView textView = tab == null ? null : findTextView(tab.view);
            CharSequence text = tab == null ? null : tab.getText();
            widths[i] = textView == null || text == null ? 0 : textView.getPaint().measureText(text.toString());
        }
        return widths;
    }

    /**
     * Title text width of the first tab, 0 with no tabs.
     */
    public float getTextViewWidth() {
        float[] widths = getTextViewWidthArray();
        return widths.length == 0 ? 0 : widths[0];
    }

    @Nullable
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
