/*
 * Shows a full-screen dialog that can't be cancelled, displaying a labelled piece of contact text
 * that is copied to the clipboard when tapped. One shared instance holds the title and content set
 * through chained setters, and show reads both when it fills the dialog, so the setters must run
 * before show. The dialog is kept between calls and rebuilt when a live Activity is passed.
 */
package com.pelvonor.chat.modules.homepage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.Objects;

public class ShowContactInfo {

    private static ShowContactInfo _instance = null;
    private Dialog mDialog;

    private String title = "", content = "";

    /**
     * The instance is created lazily without locking, and the setters return this same instance,
     * so calls chain as getInstance().setTitle(...).setContent(...).show(context).
     */
    public static ShowContactInfo getInstance() {
        if (_instance == null) {
            _instance = new ShowContactInfo();
        }
        return _instance;
    }

    public ShowContactInfo setTitle(String title) {
        this.title = title;
        return _instance;
    }

    public ShowContactInfo setContent(String content) {
        this.content = content;
        return _instance;
    }

    public void show(final Context context) {
        try {
            // An existing dialog is discarded when the caller passes a non-finishing Activity, so
            // the new one belongs to that window. With a null context the call ends here and
            // nothing is shown.
            if (mDialog != null) {
                if (context == null) {
                    return;
                } else if (context instanceof Activity && !((Activity) context).isFinishing() && mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
            if (mDialog == null) {
                ViewGroup payView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.show_contact_info_layout, null);
                mDialog = new Dialog(context, R.style.Dialog_Fullscreen);
                Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(payView);
                mDialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Back presses and outside taps don't close the dialog. Only the OK button's
                // listener dismisses it and clears the field, so the next show builds a fresh
                // dialog.
                mDialog.setCancelable(false);
                mDialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                    if (mDialog != null && mDialog.isShowing() && !((Activity) context).isFinishing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                });
            }
            String s1 = "Ta的";
            String s2 = "，点击复制";
            String str = s1 + title + s2;
            ((TextView) mDialog.findViewById(R.id.tv_title)).setText(str);
            TextView et_content = mDialog.findViewById(R.id.et_content);
            // The listener is set again on every call so that it captures the current context. An
            // empty content makes the tap do nothing.
            et_content.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(content)) {
                    OtherUtils.copyToClipboard(context, content);
                    ToastUtils.INSTANCE.showToast(content + "\n已复制到剪贴板");
                }
            });
            et_content.setText(content);

            // Showing is skipped for a non-Activity or finishing context, or when the dialog is
            // already visible, but the text above is still updated.
            if (context instanceof Activity && !((Activity) context).isFinishing() && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
