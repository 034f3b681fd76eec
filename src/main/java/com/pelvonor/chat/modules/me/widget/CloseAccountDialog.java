/*
 * Lets the signed-in user close their account, with two checks before any server call. The dialog
 * shows the stored nickname and asks the user to type their own user ID. confirm() continues only
 * when the trimmed input equals the stored ID, and a PopConfirmView then asks once more; only its
 * yes button sends the close request. A successful response dismisses the dialog and runs
 * logout(), which clears the local session and sends the user to LoginActivity.
 */
package com.pelvonor.chat.modules.me.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.refactor.manager.PreferenceManager2;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;

public class CloseAccountDialog extends AppCompatDialog {

    /**
     * Host activity. It is used to show PopConfirmView and PopLoading, to report errors and to
     * launch LoginActivity, and it is finished after a successful close.
     */
    private Activity activity;
    private TextView tv_nickname;
    private EditText et_uid;

    public CloseAccountDialog(Activity activity) {
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowAttributes();
        setContentView(R.layout.dialog_close_account);
        tv_nickname = findViewById(R.id.tv_nickname);
        et_uid = findViewById(R.id.et_uid);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The nickname is read once, when the dialog is created, and wrapped in curly quotes with
        // a full-width question mark after it.
        tv_nickname.setText("“" + PreferenceManager.getInstance().getUserNickName() + "”？");
    }

    private void setWindowAttributes() {
        Window window = getWindow();
        // Shows the keyboard when the dialog opens and pans the window instead of resizing it, so
        // the ID field stays visible above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A 40dp side padding on the decor view, combined with MATCH_PARENT width, keeps the card
        // inset from both screen edges.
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

    private void confirm() {
        String uid = et_uid.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.close_account_input_error));
            return;
        }
        // The input must match the stored user ID as text, exactly, after trimming. For a stored
        // ID of 12345, " 12345 " passes and "012345" fails. Empty and mismatched input get the
        // same error toast.
        if (!TextUtils.equals(String.valueOf(PreferenceManager.getInstance().getUserId()), uid)) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.close_account_input_error));
            return;
        }
        closeAccount(uid);
    }

    private void closeAccount(String uid) {
        // Second confirmation. The popup repeats the nickname and the typed ID; yes sends the
        // request, and no closes this dialog as well as the popup.
        PopConfirmView.getInstance()
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.close_account_confirm))
                .setText(TranslateResource.INSTANCE.getStringResources(R.string.nickname) + ":“" + PreferenceManager.getInstance().getUserNickName() + "”\nID:“" + uid + "”")
                .setYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeAccountFromServer(uid);
                    }
                })
                .setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .show(activity);
    }

    private void closeAccountFromServer(String uid) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.close_account_processing))
                .show(activity);
        // The UID goes to the server as a uid query parameter on the URL built by ApiUtils.
        String api = ApiUtils.getApiUserClose("&uid=" + uid);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    PopLoading.INSTANCE.hide();
                    // The success toast, dismiss and logout run only when showErrorCode returns
                    // false; otherwise the dialog stays open so the user can try again.
                    if (!MySingleton.showErrorCode(activity, response)) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.close_account_process_success));
                        dismiss();
                        logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PopLoading.INSTANCE.hide();
                MySingleton.showVolleyError(activity, error);
            }
        });
        // 5-second timeout with zero retries, so each tap on yes sends the close request at most
        // once, and a slow reply ends in the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Clears the local session once the server has closed the account. It disconnects RongCloud,
     * stops the heartbeat, blanks the user token, access token and TLS signature, resets user ID
     * and gender to 0, refreshes RefactorLibrary's user info and drops the system skin. Only after
     * that does it switch to the login screen.
     */
    private void logout() {
        RongCloudHelper.INSTANCE.logout();
        MyApplication.getInstance().removeHeartBeat();
        PreferenceManager2.getInstance().setFirstPayClose(false);
        PreferenceManager.getInstance().setUserToken("");
        PreferenceManager.getInstance().setAccessToken("");
        PreferenceManager.getInstance().setUserTlsSign("");
        PreferenceManager.getInstance().setUserId(0);
        PreferenceManager.getInstance().setUserGender(0);
        RefactorLibrary.INSTANCE.updateUserInfo();
        SystemSkinHelper.INSTANCE.clearSystemSkin();

        Intent intent = new Intent(activity, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets LoginActivity start while the host activity and MainActivity
        // are being finished below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();

        // MainActivity is looked up by name through the application. It is finished too unless it
        // is absent or already finishing, so nothing from the logged-in screens stays under the
        // login screen.
        Activity mainActivity = MyApplication.getInstance().getActivity("MainActivity");
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.finish();
        }
    }
}
