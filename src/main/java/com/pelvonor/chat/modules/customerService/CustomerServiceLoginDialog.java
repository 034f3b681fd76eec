/*
 * Shows a centered dialog where staff enter an account and password, then posts them to the
 * staff-login API. If the reply has a staff_id, the dialog stores it in preferences, tells the
 * listener and closes. The constructor sets the layout before setWindowAttributes and initView,
 * because both need the window and the views it creates. The login button is disabled while a
 * request is pending and is re-enabled on every outcome. A listener is optional and can be set
 * with setOnLoginListener.
 */
package com.pelvonor.chat.modules.customerService;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.android.volley.DefaultRetryPolicy;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.HashMap;

// 客服登录界面
public class CustomerServiceLoginDialog extends AppCompatDialog {
    private EditText et_phoneNum;
    private EditText et_code;
    private TextView tips;
    private View login;
    /**
     * May stay null; it is checked before use on success.
     */
    private OnLoginListener onLoginListener;

    public CustomerServiceLoginDialog(Context context) {
        // A theme of 0 makes the dialog use the context's default dialog theme.
        super(context, 0);
        setContentView(R.layout.dialog_customer_service_login);
        setWindowAttributes();
        initView();
    }

    // 设置界面基本属性
    private void setWindowAttributes() {
        Window window = getWindow();
        // The transparent background lets the layout's own background show instead of the window
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // The 30dp side padding, together with the MATCH_PARENT width, leaves a margin at each
        // screen edge.
        int padding = OtherUtils.dpToPx( 30);
        window.getDecorView().setPadding(padding, 0, padding, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.beautyDialogAnim);
        // Dims the content behind the dialog to 0.4 on the 0 to 1 scale.
        window.setDimAmount(0.4f);
    }

    // 初始化界面
    private void initView() {
        et_phoneNum = findViewById(R.id.et_phoneNum);
        et_code = findViewById(R.id.et_code);
        tips = findViewById(R.id.tips);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    // 客服人员账号密码登录
    private void login() {
        // Both inputs are trimmed, so an entry of only whitespace counts as empty and is stopped
        // with a toast before any request is sent.
        String phoneNum = et_phoneNum.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.xxd_pls_input_account));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.xxd_pls_input_pwd));
            return;
        }

        // Disabled before the request is sent so repeated taps cannot send duplicate logins; both
        // callbacks enable it again.
        login.setEnabled(false);
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.signing_in))
                .show(getContext());
        String url = ApiUtils.getApiStaffLogin();
        final HashMap<String, String> params = new HashMap<>();
        params.put("name", phoneNum);
        params.put("pw", code);

        NormalPostRequest request = new NormalPostRequest(url, jsonObject -> {
            PopLoading.INSTANCE.hide();
            try {
                // A false return from showErrorCode is treated as a good reply; a true return
                // shows the reply's error field in the tips view.
                if (!MySingleton.showErrorCode(getContext(), jsonObject)) {
                    String staffId = jsonObject.optString("staff_id");
                    // If the reply has no staff_id, the dialog stays open with no message and only
                    // the button is enabled again.
                    if (!TextUtils.isEmpty(staffId)) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.login_success));
                        PreferenceManager.getInstance().setStaffId(staffId);
                        if (onLoginListener != null) {
                            onLoginListener.onLoginSuccess(staffId);
                        }
                        dismiss();
                    }
                } else {
                    String error = jsonObject.optString("error");
                    tips.setText(error);
                    tips.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block enables the button again even if handling throws or the dialog
                // has already been dismissed.
                login.setEnabled(true);
            }
        }, volleyError -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(getContext(), volleyError);
            login.setEnabled(true);
        }, params);

        // A 5000 ms timeout, 0 retries and a backoff multiplier of 1 give a slow server one
        // attempt before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public interface OnLoginListener {
        void onLoginSuccess(String staffId);
    }
}
