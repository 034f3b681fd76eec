/*
 * Fetches another user's text, voice and video chat prices from the user-info API and stores them
 * in three fields. It then builds or reuses a full-screen dialog that shows each price between a
 * translated prefix and a unit string. The order is showFiveHeartDialog, then the Volley response,
 * then doShowDialog. closeDialog dismisses the dialog and drops it, so the next show inflates a
 * fresh one.
 */
package com.tencent.qcloud.timchat.ui.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;

import org.json.JSONObject;

public class FiveHeartDialog {
    private Activity activity;
    private Dialog win;
    /**
     * These three prices are written only by a successful response and read by doShowDialog to
     * build the labels.
     */
    long video_chat_price;
    long voice_chat_money;
    long text_chat_price;

    public FiveHeartDialog(Activity context) {
        activity = context;
    }

    public void showFiveHeartDialog(String uid) {
        // The requested fields are joined by "|" and the uid is appended as an extra query
        // parameter. For uid "42", the string passed is
        // "gender|text_chat_price|video_chat_price|voice_chat_price&uid=42".
        String url = ApiUtils.getApiUserInfo("gender|text_chat_price|video_chat_price|voice_chat_price" + "&uid=" + uid);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getLong throws if a key is missing or not numeric. The catch then skips
                    // doShowDialog, so no dialog appears, while any price already assigned before
                    // the failing key keeps its new value.
                    video_chat_price = response.getLong("video_chat_price");
                    voice_chat_money = response.getLong("voice_chat_price");
                    text_chat_price = response.getLong("text_chat_price");
                    doShowDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the user sees no dialog and no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The retry policy gives attempts timing out at 5 s, 10 s, 20 s and 40 s, because Volley
        // doubles the timeout when the multiplier is 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void doShowDialog() {
        String buf = null;
        // The dialog is inflated once and reused while win is non-null. Only closeDialog clears
        // win, so a dialog cancelled with the back key is reused on the next show.
        if (win == null) {
            ViewGroup win_view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_five_heart_notify, null);
            win = new Dialog(activity, R.style.dialog);
            win.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setContentView(win_view);
            // Touching outside does not close the dialog, so the OK button is the intended way
            // out.
            win.setCanceledOnTouchOutside(false);
            Window dialogWindow = win.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            // A value of -1 is MATCH_PARENT for both width and height, so the dialog window covers
            // the whole screen.
            dialogWindow.setLayout(-1, -1);

            win_view.findViewById(R.id.textView_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        }
        // The labels are rewritten on every show, including when the dialog is reused, so they
        // always reflect the latest fetched prices.
        TextView textView_price_msg = win.findViewById(R.id.textView_price_msg);
        // For example, a text_chat_price of 30 yields the translated prefix, then "30", then the
        // per-message unit string.
        buf = TranslateResource.INSTANCE.getStringResources(R.string.five_heart_change_private_chat) +
                text_chat_price +
                TranslateResource.INSTANCE.getStringResources(R.string.unit_money_each);
        textView_price_msg.setText(buf);

        TextView textView_price_voice_chat = win.findViewById(R.id.textView_price_voice_chat);
        buf = TranslateResource.INSTANCE.getStringResources(R.string.five_heart_change_voice) +
                voice_chat_money +
                TranslateResource.INSTANCE.getStringResources(R.string.unit_money_per_min);
        textView_price_voice_chat.setText(buf);

        TextView textView_price_video_chat = win.findViewById(R.id.textView_price_video_chat);
        buf = TranslateResource.INSTANCE.getStringResources(R.string.five_heart_change_video) +
                video_chat_price +
                TranslateResource.INSTANCE.getStringResources(R.string.unit_money_per_min);
        textView_price_video_chat.setText(buf);

        // Showing a dialog on a finishing activity would fail on a window token that is going
        // away, so the show is skipped.
        if (!activity.isFinishing())
            win.show();
    }

    public void closeDialog() {
        // When the activity is finishing, win is neither dismissed nor cleared.
        if (win != null && !activity.isFinishing()) {
            win.dismiss();
            win = null;
        }
    }
}
