/*
 * Lets the user pick a cropped avatar and enter a name and description, then compares the price of
 * a faction with their coin balance. onCreate builds the views and asks the server for squad_price
 * and coins. The create button stays disabled until that answer arrives, and then it shows the
 * price. Tapping it checks avatar, name and description in that order and stops with a toast at
 * the first failure. It then repeats the price request and opens the recharge dialog when the
 * balance is short.
 */
package com.pelvonor.chat.modules.faction;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.SimpleTextChangedListener;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 创建族群
 */

public class CreateFactionActivity extends BaseActivity {

    /**
     * Request code for starting this screen; FactionActivity matches it together with
     * CREATE_FACTION_SUCCESS_RESULT_CODE in onActivityResult before reloading.
     */
    public static final int CREATE_FACTION_REQUEST_CODE = 1;
    public static final int CREATE_FACTION_SUCCESS_RESULT_CODE = 512;

    private SimpleDraweeView avatarView;
    private EditText factionNameEdit;
    private EditText factionDescEdit;
    private TextView inputCounterView;
    private TextView createButton;
    /**
     * Cropped bitmap from the picker; createFaction refuses to continue while it is null.
     */
    private Bitmap avatar;
    /**
     * Balance and price are overwritten by each successful price response; optLong yields 0 when a
     * key is absent.
     */
    private long money;
    private long squadPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        custom_status_bar = false;
        super.onCreate(savedInstanceState);
        if (mainView != null) {
            mainView.setFitsSystemWindows(false);
        }
        setWindowAttributes();
        setContentView(R.layout.activity_create_faction);
        initView();
        getDataFromServer();
    }

    /**
     * These empty overrides make every status-bar call on this activity do nothing.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    public void setStatusBarColor(int color) {
    }

    @Override
    public void setStatusBarStyle(int color, boolean transparencyBar, boolean hasDarkFont) {
    }

    @Override
    public void showStatusBar() {
    }

    @Override
    public void hideStatusBar() {
    }



    private void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Sizes the top spacer to the status bar height, because the root view was set not to
            // fit system windows.
            findViewById(R.id.topLine).getLayoutParams().height = OtherUtils.getStatusBarHeight(this);
        }

        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        factionNameEdit = (EditText) findViewById(R.id.factionNameEdit);
        factionDescEdit = (EditText) findViewById(R.id.factionDescEdit);
        inputCounterView = (TextView) findViewById(R.id.inputCounter);
        createButton = (TextView) findViewById(R.id.createButton);
        // Stays disabled until the first price response succeeds, so the button cannot be tapped
        // before a price is shown.
        createButton.setEnabled(false);

        avatarView.setOnClickListener(v -> selectAvatar());

        factionDescEdit.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 40, for example "12/40" after 12 characters; it
                // only counts and does not cut the text.
                inputCounterView.setText(String.format("%1$s/40", String.valueOf(s.length())));
            }
        });
        createButton.setOnClickListener((v) -> {
            createFaction();
        });

    }

    private void getDataFromServer() {

        String requestUrl = ApiUtils.getApiUserInfo("squad_price|coins");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                requestUrl,
                null,
                (jsonObject) -> {
                    // When showErrorCode returns true, the button keeps its text and stays
                    // disabled.
                    if (!MySingleton.showErrorCode(CreateFactionActivity.this, jsonObject)) {
                        money = jsonObject.optLong("coins");
                        squadPrice = jsonObject.optLong("squad_price");
                        createButton.setText(TranslateResource.INSTANCE.getStringResources(R.string.create_now_, String.valueOf(squadPrice)));
                        createButton.setEnabled(true);
                    }
                },
                (volleyError) -> {
                    // A network failure also leaves the button disabled, with no retry beyond the
                    // policy below.
                    MySingleton.showVolleyError(CreateFactionActivity.this, volleyError);
                });
        // First timeout of 5000 ms and up to 3 retries; with a multiplier of 1, Volley doubles the
        // timeout on each retry: 5000, 10000, 20000, 40000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private boolean checkFactionName(String factionName) {
        // Accepts only 2 or 3 characters, so an empty name fails here: "AB" passes this test,
        // "ABCD" does not.
        if (factionName.length() < 2 || factionName.length() > 3)
            return false;

        boolean isValid = true;
        for (char c : factionName.toCharArray()) {
            // Each character must be in the range U+4E00 to U+9FA5 or be an uppercase ASCII
            // letter, codes 65 to 90. For "ab" the check fails at 'a' and the loop stops there.
            isValid = String.valueOf(c).matches("[\u4e00-\u9fa5]") || (64 < c && c < 91);
            if (!isValid) {
                break;
            }
        }
        return isValid;
    }

    private void createFaction() {
        // The checks run in this order, and the first failure shows its toast and returns before
        // any request is sent.
        if (avatar == null) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.faction_select_logo));
            return;
        }

        if (!checkFactionName(factionNameEdit.getText().toString())) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.input_faction_name_hint));
            return;
        }
        // Only empty text is rejected; a description made of spaces passes.
        if (factionDescEdit.getText().toString().isEmpty()) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.input_faction_desc_hint));
            return;
        }
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.is_creating)).show(this);
        // Fetches price and balance again, and opens the recharge dialog when coins are below the
        // price. The loading popup is hidden once the request completes.
        String requestUrl = ApiUtils.getApiUserInfo("squad_price|coins");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                requestUrl,
                null,
                (jsonObject) -> {
                    if (!MySingleton.showErrorCode(CreateFactionActivity.this, jsonObject)) {
                        money = jsonObject.optLong("coins");
                        squadPrice = jsonObject.optLong("squad_price");
                        createButton.setText(TranslateResource.INSTANCE.getStringResources(R.string.create_now_, String.valueOf(squadPrice)));
                        PopLoading.INSTANCE.hide();
                        // With coins 50 and price 100 the recharge dialog opens; when coins equal
                        // the price nothing further happens here.
                        if (money < squadPrice) {
                            new RechargeDialogFragment(CreateFactionActivity.this, CreateInType.CREATE_SQUAD.getValue()).show();
                        }
                    } else {
                        // The loading popup is hidden on every path: success, error code and
                        // network failure.
                        PopLoading.INSTANCE.hide();
                    }
                },
                (volleyError) -> {
                    MySingleton.showVolleyError(CreateFactionActivity.this, volleyError);
                    PopLoading.INSTANCE.hide();
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }


    private void selectAvatar() {
        // Stores the cropped bitmap and writes it as a full-quality PNG into the external cache
        // folder, then previews it from that file.
        AndroidImagePicker.getInstance().pickAndCrop(CreateFactionActivity.this, false, 1080, (bmp, ratio) -> {
            // Assigned before the file is written, so createFaction's avatar check depends only on
            // the picker's result.
            avatar = bmp;
            // The millisecond timestamp gives each pick a new file name, so the preview URI
            // changes with every pick.
            File f = new File(getExternalCacheDir(), System.currentTimeMillis()  + ".png");
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(f);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                avatarView.setImageURI(Uri.fromFile(f));
            } catch(Exception ex) {

            }
        });
    }

}
