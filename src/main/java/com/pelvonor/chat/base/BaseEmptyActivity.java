/*
 * Builds the empty-state view in code and adds it, centered, on top of the window's content frame,
 * where it stays hidden until showEmpty. showEmpty and hiddenEmpty only flip its visibility.
 */
package com.pelvonor.chat.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A BaseActivity with an empty-state view (icon, two hint lines and a button) shown over the
 * content by showEmpty and removed by hiddenEmpty. initEmpty builds it.
 */
public abstract class BaseEmptyActivity extends BaseActivity {

    private LinearLayout emptyView;

    /**
     * The view is added to android.R.id.content, so call this after setContentView for it to sit
     * above the layout. A second call adds another view, and the field then tracks only the newest
     * one.
     */
    protected void initEmpty(int iconRes, String hint, String subHint, String buttonText, Function0<Unit> onButtonClick) {
        emptyView = new LinearLayout(this);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconRes);
        emptyView.addView(icon);
        // Adds hint and then subHint, each as a centered TextView below the icon.
        for (String text : new String[]{hint, subHint}) {
            TextView textView = new TextView(this);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            emptyView.addView(textView);
        }
        Button button = new Button(this);
        button.setText(buttonText);
        button.setOnClickListener(v -> onButtonClick.invoke());
        emptyView.addView(button);
        // Starts as GONE, so it takes no space until showEmpty.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected void showEmpty() {
        // Before initEmpty the field is null, and showEmpty and hiddenEmpty do nothing.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hiddenEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
