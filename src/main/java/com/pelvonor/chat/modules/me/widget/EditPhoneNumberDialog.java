/*
 * Dialog for editing the user's phone number. show(String) opens it filled with the current
 * number, and the button checks the trimmed input by length before save() sends it to the server.
 * Only a response whose status is "ok" closes the dialog and passes the new number to the
 * registered OnEditPhoneNumberListener.
 */
package com.pelvonor.chat.modules.me.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

public class EditPhoneNumberDialog extends AppCompatDialog {
    private EditText et_phoneNum;
    /**
     * Optional and may stay null; a successful save then just dismisses the dialog.
     */
    private OnEditPhoneNumberListener onEditPhoneNumberListener;

    public void setOnEditPhoneNumberListener(OnEditPhoneNumberListener onEditPhoneNumberListener) {
        this.onEditPhoneNumberListener = onEditPhoneNumberListener;
    }

    public EditPhoneNumberDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowAttributes();
        setContentView(R.layout.dialog_edit_phone_number);

        et_phoneNum = findViewById(R.id.et_phoneNum);
        findViewById(R.id.btn).setOnClickListener(view -> {
            String phoneNum = et_phoneNum.getText().toString().trim();
            // Only the length is checked, not the characters. Exactly 11 characters after trimming
            // is saved, so 11 letters would pass while "123 4567 8901" (13 characters) gets the
            // wrong-number toast. An empty field gets the enter-a-number-first toast instead.
            if (phoneNum.length() == 11) {
                save(phoneNum);
            } else if (phoneNum.length() == 0) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_input_phone_num_first));
            } else {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_wrong_phone_num));
            }
        });
    }

    private void setWindowAttributes() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int padding = OtherUtils.dpToPx(40);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.UniversalDialogAnimationStyle);
        window.setDimAmount(0.4f);
    }

    /**
     * super.show() runs onCreate on the first show, so et_phoneNum is already bound when the text
     * is filled in. The cursor is placed after the last character. phoneNumber must not be null,
     * since its length is read.
     */
    public void show(String phoneNumber) {
        super.show();
        if (et_phoneNum != null) {
            et_phoneNum.setText(phoneNumber);
            et_phoneNum.setSelection(phoneNumber.length());
        }
    }

    private void save(String phoneNum) {
        // The number goes to the server as a phone query parameter on the URL built by ApiUtils.
        String api = ApiUtils.getApiUserGetVipCharge("&phone=" + phoneNum);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(api, null, response -> {
            try {
                // On status "ok", an optional msg is toasted, the dialog is dismissed and the
                // listener gets the saved number. Otherwise err_msg is toasted if present. A
                // response with neither leaves the dialog open with no message. JSON read errors
                // are caught and only printed.
                if (response.has("status") && response.getString("status").equals("ok")) {
                    if (response.has("msg")) {
                        ToastUtils.INSTANCE.showToast(response.getString("msg"));
                    }
                    dismiss();
                    if (onEditPhoneNumberListener != null) {
                        onEditPhoneNumberListener.onEditPhoneNumberSuccess(phoneNum);
                    }
                } else if (response.has("err_msg")) {
                    ToastUtils.INSTANCE.showToast(response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            MySingleton.showVolleyError(getContext(), error);
        });
        // 5-second starting timeout with up to three retries; with Volley's backoff a multiplier
        // of 1 doubles the timeout on each retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Called only after a confirmed save, with the number exactly as it was sent to the server.
     */
    public interface OnEditPhoneNumberListener {
        void onEditPhoneNumberSuccess(String number);
    }
}
