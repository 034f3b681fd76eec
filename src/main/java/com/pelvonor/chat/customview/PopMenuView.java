/*
 * Keeps one shared builder whose getInstance clears its items and colours; every addMenu overload
 * appends an Item through the four-argument form. show builds a vertical LinearLayout of TextViews
 * in a bottom-anchored Dialog, where the line colour as background shows through the gaps between
 * items. It remembers the dialog, so the next show or dismiss closes it.
 */
package com.pelvonor.chat.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sliding up from the bottom of the screen. getInstance() starts a new menu; addMenu adds
 * its items top to bottom, show opens it. A tap closes the menu, then runs the item's listener.
 * Colors are color resources.
 */
public class PopMenuView {

    private static final PopMenuView _instance = new PopMenuView();

    private final List<Item> items = new ArrayList<>();
    private int bgColor;
    private int textColor;
    private int lineColor;
    private boolean hasCancelItem;
    private Dialog dialog;

    /**
     * Per-item settings: a negative heightPx means the 50dp default, and colorRes 0 means the
     * menu's text colour.
     */
    private static class Item {
        int gravity = Gravity.CENTER;
        int heightPx = -1;
        int textSizeSp = 16;
        int paddingBottomPx = 0;
        int marginTopPx = 0;
        int colorRes = 0;
        String text;
        View.OnClickListener listener;
    }

    public static PopMenuView getInstance() {
        _instance.items.clear();
        _instance.bgColor = 0;
        _instance.textColor = 0;
        _instance.lineColor = 0;
        // dialog is left alone, so a menu that is already open stays until dismiss or the next
        // show.
        _instance.hasCancelItem = false;
        return _instance;
    }

    public PopMenuView setBgColor(int colorRes) {
        bgColor = colorRes;
        return this;
    }

    public PopMenuView setTextColor(int colorRes) {
        textColor = colorRes;
        return this;
    }

    public PopMenuView setLineColor(int colorRes) {
        lineColor = colorRes;
        return this;
    }

    /**
     * Adds a "cancel" item, set apart, after the others.
     */
    public PopMenuView setHasCancelItem(boolean hasCancelItem) {
        this.hasCancelItem = hasCancelItem;
        return this;
    }

    public PopMenuView addMenu(String text, View.OnClickListener listener) {
        return addMenu(0, text, listener);
    }

    public PopMenuView addMenu(int colorRes, String text, View.OnClickListener listener) {
        return addMenu(0, colorRes, text, listener);
    }

    /**
     * marginTop (px) separates the item from the one above.
     */
    public PopMenuView addMenu(int marginTop, int colorRes, String text, View.OnClickListener listener) {
        Item item = new Item();
        item.marginTopPx = marginTop;
        item.colorRes = colorRes;
        item.text = text;
        item.listener = listener;
        items.add(item);
        return this;
    }

    /**
     * An item with its own gravity, height (px), text size (sp) and bottom padding (px), such as a
     * title row.
     */
    public PopMenuView addMenu(int gravity, int height, int textSize, int paddingBottom, int colorRes, String text, View.OnClickListener listener) {
        // Builds through the four-argument form, then adjusts the item it just appended, the last
        // one in the list.
        addMenu(0, colorRes, text, listener);
        Item item = items.get(items.size() - 1);
        item.gravity = gravity;
        item.heightPx = height;
        item.textSizeSp = textSize;
        item.paddingBottomPx = paddingBottom;
        return this;
    }

    public void show(Context context) {
        // A Dialog needs an Activity window; any other context, or a finishing Activity, shows
        // nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Only one menu is tracked, so an open one is closed first.
        dismiss();
        // Copying keeps the cancel item out of items, so repeated show calls do not stack cancel
        // rows.
        List<Item> shown = new ArrayList<>(items);
        if (hasCancelItem) {
            Item cancel = new Item();
            cancel.marginTopPx = dp(context, 6);
            cancel.text = TranslateResource.INSTANCE.getStringResources(R.string.cancel);
            shown.add(cancel);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 0 means unset for every colour field, and each unset colour falls back to a fixed ARGB
        // value.
        layout.setBackgroundColor(lineColor == 0 ? 0xFFF7F7F7 : ContextCompat.getColor(context, lineColor));
        // Created before the loop so each item's click dismisses this particular dialog, even if
        // dialog later refers to a newer one.
        Dialog menu = new Dialog(context);
        for (int i = 0; i < shown.size(); i++) {
            Item item = shown.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.text);
            textView.setGravity(item.gravity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSizeSp);
            textView.setPadding(0, 0, 0, item.paddingBottomPx);
            // An item's own colour wins over the menu's text colour; the cancel item has 0, so it
            // takes textColor.
            int color = item.colorRes != 0 ? item.colorRes : textColor;
            textView.setTextColor(color == 0 ? 0xFF333333 : ContextCompat.getColor(context, color));
            textView.setBackgroundColor(bgColor == 0 ? Color.WHITE : ContextCompat.getColor(context, bgColor));
            textView.setOnClickListener(v -> {
                menu.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
            });
            // Any negative height picks 50dp, which is 150px at density 3, while a height of 0
            // gives a zero-height row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    item.heightPx >= 0 ? item.heightPx : dp(context, 50));
            // Items are 1px apart, so the line color shows between them.
            params.topMargin = item.marginTopPx > 0 ? item.marginTopPx : (i == 0 ? 0 : 1);
            layout.addView(textView, params);
        }
        // FEATURE_NO_TITLE has to be requested before setContentView.
        menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menu.setContentView(layout);
        Window window = menu.getWindow();
        // A transparent window background removes the dialog frame, so only the rows show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        menu.show();
        // Stretches the window to full width, with its height following the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = menu;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Any exception from dismissing is only printed, and dialog is cleared either way.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    private static int dp(Context context, int dp) {
        // Truncates toward zero: 6dp at density 1.5 gives 9px, and 50dp at density 2.75 gives
        // 137px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
