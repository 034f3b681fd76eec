/*
 * Screen where a new user picks a gender before reaching the main screen. Tapping a panel sets
 * gender, restyles both panels and enables confirm. Confirming disables all three controls and
 * sends the choice to the server in clickOk. On success the choice is saved locally and a skin
 * fetch runs, and its callback calls toMainActivity. On any failure the controls are re-enabled so
 * the user can retry.
 */
package com.pelvonor.chat.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.IMManager;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.model.SystemSkinModel;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.BuriedPointHelper;
import com.pelvonor.chat.utils.OtherUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GenderSelectActivity extends BaseActivity {

    /**
     * The value is 0 until a panel is tapped, then 1 for boy or 2 for girl; these same values are
     * sent to the server and stored locally.
     */
    private int gender;
    private View btnOk;
    private View btnBoy;
    private View btnGirl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_select);
        hideStatusBar();
        //Toolbar设置
        ((TextView) findViewById(R.id.title)).setText(R.string.select_gender);
        findViewById(R.id.backBtn).setVisibility(View.GONE);
        findViewById(R.id.topBarRightBtn).setVisibility(View.GONE);
        ConstraintLayout topLayout = (ConstraintLayout) findViewById(R.id.topLayout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Anchors the top bar to the parent's top and pushes it down by the status bar height, so
        // it sits below that area after hideStatusBar.
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.topMargin = OtherUtils.getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);
        initView();
        OtherUtils.onEvent("性别选择界面", "gender_select_page");
    }

    private void initView() {
        ImageView boyImageView = ((ImageView) findViewById(R.id.boyPhoto));
        TextView boyTextView = ((TextView) findViewById(R.id.boyHint));
        ImageView boySelectImageView = ((ImageView) findViewById(R.id.boyCheckButton));
        ImageView girlImageView = ((ImageView) findViewById(R.id.girlPhoto));
        TextView girlTextView = ((TextView) findViewById(R.id.girlHint));
        ImageView girlSelectImageView = ((ImageView) findViewById(R.id.girlCheckButton));
        btnOk = findViewById(R.id.ok);

        // One listener serves the confirm button and both panels, dispatching on the clicked
        // view's id.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.ok:
                    // All three are disabled first so a second tap cannot send another request or
                    // change gender while this one is pending; clickOk's failure paths enable them
                    // again.
                    btnOk.setEnabled(false);
                    btnBoy.setEnabled(false);
                    btnGirl.setEnabled(false);
                    OtherUtils.onEvent("性别选择界面点击确定", "gender_select_page_click_ok");
                    if (gender == 1) {
                        OtherUtils.onEvent("性别选择界面选择男", "gender_select_page_select_boy");
                    } else {
                        OtherUtils.onEvent("性别选择界面选择女", "gender_select_page_select_girl");
                    }
                    clickOk();
                    break;
                case R.id.boyLayout:
                    OtherUtils.onEvent("性别选择界面点击男", "gender_select_page_click_boy");
                    gender = 1;
                    boyImageView.setImageResource(R.drawable.boy_photo_sele);
                    boyTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
                    boySelectImageView.setImageResource(R.drawable.pic_pass);
                    girlImageView.setImageResource(R.drawable.girl_photo);
                    girlTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_9));
                    girlSelectImageView.setImageBitmap(null);
                    btnOk.setEnabled(true);
                    break;
                case R.id.girlLayout:
                    OtherUtils.onEvent("性别选择界面点击女", "gender_select_page_click_girl");
                    gender = 2;
                    boyImageView.setImageResource(R.drawable.boy_photo);
                    boyTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_9));
                    boySelectImageView.setImageBitmap(null);
                    girlImageView.setImageResource(R.drawable.girl_photo_sele);
                    girlTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
                    girlSelectImageView.setImageResource(R.drawable.pic_pass);
                    btnOk.setEnabled(true);
                    break;
            }
        };
        btnOk.setOnClickListener(listener);
        // btnBoy and btnGirl are assigned after the lambda is built; this works because the lambda
        // reads the fields at click time, by which point they are set.
        btnBoy = findViewById(R.id.boyLayout);
        btnBoy.setOnClickListener(listener);
        btnGirl = findViewById(R.id.girlLayout);
        btnGirl.setOnClickListener(listener);
    }

    private void clickOk() {
        PopLoading.INSTANCE.show(this);
        if (gender == 2) {
            BuriedPointHelper.doBuriedPoint("120");
        }
        // For gender 2 the fragment is "&gender=2", which ApiUtils turns into the request URL.
        String api = ApiUtils.getApiUserSetGender("&gender=" + gender);
        // With a null body, Volley's JsonObjectRequest sends a GET, and both listeners run on the
        // main thread, so views can be touched directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(api, null, response -> {
            PopLoading.INSTANCE.hide();
            // A false result here is the success path; a true result falls to the else branch,
            // which re-enables the controls.
            if (!MySingleton.showErrorCode(this, response)) {
                // Avatar and nickname are stored, and the IM user info refreshed, only when the
                // response carries a non-empty avatar.
                if (!response.optString("avatar").isEmpty()) {
                    PreferenceManager.getInstance().setUserAvatar(response.optString("avatar"));
                    PreferenceManager.getInstance().setUserNickName(response.optString("nickname"));
                    IMManager.INSTANCE.updateBaseUserInfoToSP();
                }
                PreferenceManager.getInstance().setUserGender(gender);
                if (gender == 1) {
                    OtherUtils.onEvent("登录成功新用户男", "login_success_new_user_boy");
                } else if (gender == 2) {
                    OtherUtils.onEvent("登录成功新用户女", "login_success_new_user_girl");
                }

                //获取动态皮肤
                SystemSkinHelper.INSTANCE.getSystemSkinByServer(new Function1<SystemSkinModel, Unit>() {
                    @Override
                    public Unit invoke(SystemSkinModel systemSkinModel) {
                        toMainActivity();
                        return null;
                    }
                });
            } else {
                btnOk.setEnabled(true);
                btnBoy.setEnabled(true);
                btnGirl.setEnabled(true);
            }
        }, error -> {
            btnOk.setEnabled(true);
            btnBoy.setEnabled(true);
            btnGirl.setEnabled(true);
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(this, error);
        });
        // 5000 ms timeout, 0 retries and backoff multiplier 1, so a timeout reaches the error
        // listener once, without the request being resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Left empty so the back key cannot dismiss the screen before a gender is saved.
     */
    @Override
    public void onBackPressed() {
        //不允许回退
    }

    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("from", "login");
        intent.putExtra("isNewUser", true);
        // Only when the caller passed login_dialog as true does MainActivity also get
        // startSpeedDatingActivity.
        if (getIntent().hasExtra("login_dialog") && getIntent().getBooleanExtra("login_dialog", false)) {
            intent.putExtra("startSpeedDatingActivity", true);
        }
        // If MainActivity is already in the task, activities above it are cleared and that
        // instance receives this intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // RESULT_OK is set before finishing, so a caller that started this screen for a result
        // sees success.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }
}
