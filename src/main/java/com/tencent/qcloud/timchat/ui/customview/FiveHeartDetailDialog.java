/*
 * Each time the dialog is shown it fetches the "five_heart" field from the user-info API with
 * Volley and renders it as HTML in a scrollable text view. The window is set up in the
 * constructor, and the OK button dismisses the dialog. Nothing is cached, so every show() sends a
 * new request and the text updates only when the response arrives.
 */
package com.tencent.qcloud.timchat.ui.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.text.HtmlCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.utils.ApiUtils;

public class FiveHeartDetailDialog extends AppCompatDialog {
    private final Activity activity;
    private TextView contentView;

    public FiveHeartDetailDialog(Activity context) {
        super(context);
        activity = context;
        init();
    }

    private void init() {
        setWindowAttributes();
        setContentView(R.layout.dialog_five_heart_detail);
        contentView = findViewById(R.id.tv_content);
        // Lets text longer than the view's height scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setWindowAttributes() {
        Window dialogWindow = getWindow();
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // is drawn instead of the default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.UniversalDialogAnimationStyle);
        // Dims whatever is behind the dialog by 40 percent.
        dialogWindow.setDimAmount(0.4f);
    }

    @Override
    public void show() {
        super.show();
        // The request starts only after the window is showing, so the layout's default text is
        // visible until the response fills it in.
        initData();
    }

    private void initData() {
        String url = ApiUtils.getApiUserInfo("five_heart");
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                // A true result from showErrorCode skips the text update.
                boolean error = MySingleton.showErrorCode(activity, response);
                if (!error) {
                    String fiveHeart = response.optString("five_heart");
                    // The response can arrive after the user has dismissed the dialog, and in that
                    // case the text is not set.
                    if (isShowing() && contentView != null) {
                        contentView.setText(HtmlCompat.fromHtml(fiveHeart, HtmlCompat.FROM_HTML_MODE_COMPACT));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> PopLoading.INSTANCE.hide());
        // Volley grows the timeout by timeout × multiplier on each retry, so 5000 ms with 3
        // retries and 1.0 gives attempts of 5 s, 10 s, 20 s and 40 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
