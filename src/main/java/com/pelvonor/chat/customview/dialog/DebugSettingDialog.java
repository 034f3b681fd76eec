/*
 * Builds a debug dialog whose buttons open web pages, launch screens, play a ringtone, show a
 * sample bottle popup and start or watch a live stream. The constructor styles the window,
 * inflates the layout, then wires listeners in that order, since initView's findViewById calls
 * only find views after setContentView. show(boolean) displays the dialog and then decides whether
 * the server-choice radio group, hidden by initView, becomes visible.
 */
package com.pelvonor.chat.customview.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.contact.ContactActivity;
import com.pelvonor.chat.modules.main.BottleDialog;
import com.pelvonor.chat.modules.me.SettingActivity;
import com.pelvonor.chat.refactor.module.avchat.AVChatSoundPlayer;
import com.pelvonor.chat.refactor.module.live.LiveActivity;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugSettingDialog extends AppCompatDialog {
    /**
     * Kept for launching the live screens and for reaching the hosting activity's fragment manager
     * in the bottle handler.
     */
    private Context mContext;

    private RadioGroup rg_url;

    /**
     * Sample payload parsed again on each bottle-button tap; if parsing fails, the stack trace is
     * printed and no popup appears.
     */
    private String bottleJson = "{\n" +
            "    \"msg_id\": \"03197f4c-2e68-4ab7-9921-c15e13b2b90f\",\n" +
            "    \"type\": \"pop_dialog\",\n" +
            "    \"icon\": \"xxxxxx\",\n" +
            "    \"title\": \"漂流瓶`\",\n" +
            "    \"content\": \"附近有1234人把秘密放在瓶子里丢入了海\",\n" +
            "    \"button\": {\n" +
            "        \"action\": \"bottle\",\n" +
            "        \"title\": \"去捞一下\"\n" +
            "    },\n" +
            "    \"avatar_list\": [\n" +
            "        {\n" +
            "            \"uid\": \"123\",\n" +
            "            \"nickname\": \"haha\",\n" +
            "            \"avatar\": \"date/2020-10-13/13090/avatar/890794f7-21ac-4176-a6b7-ca24bc419d2c.jpeg-300x300\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"uid\": \"123\",\n" +
            "            \"nickname\": \"haha\",\n" +
            "            \"avatar\": \"date/2020-09-15/14660/avatar/24f015c2-e8d9-4f4c-8723-729dc3d42733.jpeg-300x300\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"auto_close_time\": 3000\n" +
            "}";

    public DebugSettingDialog(Context context) {
        // A theme id of 0 lets the dialog use the context's default dialog theme.
        super(context, 0);
        mContext = context;
        setWindowAttributes();
        setContentView(R.layout.dialog_debug_setting);
        initView();
    }

    /**
     * A transparent background plus 20dp left and right decor padding makes a full-width window
     * look like a card inset from the screen edges; the height wraps the content, and the screen
     * behind is dimmed to 0.4.
     */
    private void setWindowAttributes() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        int padding = OtherUtils.dpToPx(20);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.UniversalDialogAnimationStyle);
        window.setDimAmount(0.4f);
    }

    private void initView() {
        rg_url = findViewById(R.id.rg_url);
        // Starts hidden; show(boolean) reveals it only when the dialog is opened outside a room.
        rg_url.setVisibility(View.GONE);

        ((RadioButton) findViewById(R.id.rb_url_online)).setChecked(ApiUtils.isOnline());
        ((RadioButton) findViewById(R.id.rb_url_test)).setChecked(!ApiUtils.isOnline());
        rg_url.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        findViewById(R.id.check_x5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5.INSTANCE.url("http://debugtbs.qq.com");
            }
        });
        findViewById(R.id.webGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time; an empty entry shows a prompt toast and returns,
                // otherwise the address is echoed in a toast before being opened.
                String url = ((EditText) findViewById(R.id.webUrl)).getText().toString();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pls_input_url));
                    return;
                }
                ToastUtils.INSTANCE.showToast(url);
                H5.INSTANCE.url(url);
            }
        });
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.INSTANCE.showToast("test");
                // Uses the dialog's own context to start the contact screen.
                getContext().startActivity(new Intent(getContext(), ContactActivity.class));
            }
        });

        findViewById(R.id.btn_flip_cards_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.btn_test_api).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the player's shared instance, so the call-in ringer plays on the
                // same object used elsewhere.
                AVChatSoundPlayer.Companion.instance().play(AVChatSoundPlayer.RingerTypeEnum.DATING_CALL_IN);
            }
        });

        findViewById(R.id.btn_bottle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BottleDialog bd = new BottleDialog(new JSONObject(bottleJson));
                    // The dialog's context is cast to SettingActivity to get the fragment manager
                    // that hosts the bottle popup.
                    bd.show(((SettingActivity) mContext).getSupportFragmentManager(), "BottleDialog");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns whatever getUserId returns into text, with null becoming
                // "null", so equals never throws; the matching user starts a broadcast, and any
                // other user watches the stream under that same id.
                if ("37132583".equals(PreferenceManager.getInstance().getUserId()+"")) {
                    LiveActivity.Companion.startLive(mContext);
                } else {
                    LiveActivity.Companion.watchLive(mContext, "37132583");
                }
            }
        });
    }

    public void show(boolean isInRoom) {
        // The base show runs first, and then the radio group's visibility is set from isInRoom.
        super.show();

        rg_url.setVisibility(isInRoom ? View.GONE : View.VISIBLE);
    }
}
