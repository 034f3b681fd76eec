package com.pelvonor.chat.refactor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.databinding.CustomviewPopinfoviewBinding;
import com.pelvonor.chat.refactor.util.TranslateResource;

/**
 * Shared notice dialog with a single button. Call getInstance(), chain the setters, then show().
 * Showing again replaces the previous dialog.
 */
public class PopInfoView {

    private static PopInfoView _instance;
    private AlertDialog win;
    private String title;
    private String text;
    private String yesStr;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Every call resets the texts and the listener.
     */
    public static PopInfoView getInstance() {
        if (_instance == null) {
            _instance = new PopInfoView();
        }
        _instance.title = null;
        _instance.text = null;
        _instance.yesStr = null;
        _instance.onDismissListener = null;
        return _instance;
    }

    public PopInfoView setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopInfoView setText(String text) {
        this.text = text;
        return this;
    }

    public PopInfoView setYesText(String yesStr) {
        this.yesStr = yesStr;
        return this;
    }

    public PopInfoView setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * Shown only over a live Activity. The button dismisses it, and the dismiss listener runs.
     */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (win != null && win.isShowing()) {
            try {
                win.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CustomviewPopinfoviewBinding binding = CustomviewPopinfoviewBinding.inflate(LayoutInflater.from(context));
        binding.title.setVisibility(title == null ? View.GONE : View.VISIBLE);
        binding.title.setText(title);
        binding.content.setText(text == null ? "" : text);
        binding.yes.setText(yesStr == null ? TranslateResource.INSTANCE.getStringResources(R.string.ok) : yesStr);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(binding.getRoot()).create();
        DialogInterface.OnDismissListener listener = onDismissListener;
        dialog.setOnDismissListener(d -> {
            if (win == dialog) {
                win = null;
            }
            if (listener != null) {
                listener.onDismiss(d);
            }
        });
        binding.yes.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        win = dialog;
    }
}
