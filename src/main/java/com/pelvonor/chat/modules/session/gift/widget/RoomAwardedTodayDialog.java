/*
 * Shows a full-screen dialog with today's awarded, recharged and spent amounts, fetched from the
 * server each time it opens. showRoomAwardedDialog builds or reuses the dialog, binds its text
 * views, starts the request and shows the dialog. The response is parsed into a User, and its
 * today stats are written into those views by setData. The close and detail buttons both dismiss
 * and drop the dialog, and the detail button then also calls H5.INSTANCE.goldDetails().
 */
package com.pelvonor.chat.modules.session.gift.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.model.TodayStat;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;

public class RoomAwardedTodayDialog implements View.OnClickListener {

    /**
     * Kept between calls and set to null whenever this class dismisses it, so the next call builds
     * a new one.
     */
    private Dialog mDialog;
    private Context mContext;

    private ImageView mClose;
    private TextView mAwardedToday, mRechargeToday, mExpendToday, mShowDetail;

    public RoomAwardedTodayDialog() {
    }

    /**
     * A null context returns at once, without building or showing anything.
     */
    public void showRoomAwardedDialog(Context context) {
        if (context == null)
            return;
        mContext = context;
        // A dialog already on screen is closed and dropped, so a fresh one is built below.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Only a dialog that exists but is not showing is reused as it is.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog_Fullscreen);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            mDialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.fragment_room_awarded_today);
        }
        // Views are looked up again on every call, since the dialog may be new.
        mClose = mDialog.findViewById(R.id.dialog_awarded_close);
        mAwardedToday = mDialog.findViewById(R.id.tv_awarded_today);
        mRechargeToday = mDialog.findViewById(R.id.tv_recharge_today);
        mExpendToday = mDialog.findViewById(R.id.tv_expend_today);
        mShowDetail = mDialog.findViewById(R.id.tv_show_detail);

        // The request starts before show(); its reply arrives later and fills the text views found
        // above.
        initData();

        mClose.setOnClickListener(this);
        mShowDetail.setOnClickListener(this);

        if (mDialog != null && !(mDialog.isShowing())) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons null mDialog after dismissing, so the next showRoomAwardedDialog builds a
        // new dialog.
        switch (view.getId()) {
            case R.id.dialog_awarded_close:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                break;
            case R.id.tv_show_detail:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                H5.INSTANCE.goldDetails();
                break;
        }
    }

    private void initData() {
        String url = ApiUtils.getApiUserInfo("today_stat");
        // A null request body makes Volley send this as a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Parsing runs only when MySingleton.showErrorCode returns false for the
                    // response; any exception, including a non-numeric amount in setData, is
                    // printed and the views stay unchanged.
                    if (!MySingleton.showErrorCode(mContext, response)) {
                        User user = JSON.parseObject(response.toString(), User.class);
                        setData(user.getToday_stat());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the text views keep whatever they showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // First timeout of 5000 ms with up to three retries; a backoff multiplier of 1 doubles the
        // timeout on each retry: 5000, 10000, 20000, 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void setData(TodayStat info) {
        // Null or empty strings count as 0; all three values are parsed before any text is set, so
        // one bad value leaves all three views unchanged.
        long awardedToday = Long.valueOf(info.getWin() == null || info.getWin().isEmpty() ? "0" : info.getWin());
        long rechargeToday = Long.valueOf(info.getPay() == null || info.getPay().isEmpty() ? "0" : info.getPay());
        long expendToday = Long.valueOf(info.getSend() == null || info.getSend().isEmpty() ? "0" : info.getSend());
        // Zero shows as a bare "0"; any other value gets a sign before format3Num's form, plus for
        // awarded and recharge and minus for spent, so a send of "2500" shows "-" followed by
        // format3Num(2500).
        mAwardedToday.setText(awardedToday == 0 ? "0" : "+" + OtherUtils.format3Num(awardedToday));
        mRechargeToday.setText(rechargeToday == 0 ? "0" : "+" + OtherUtils.format3Num(rechargeToday));
        mExpendToday.setText(expendToday == 0 ? "0" : "-" + OtherUtils.format3Num(expendToday));
    }

}
