/*
 * Dialog that shows one RoomDriveCar offer (image, name, coin price and days) and buys it on
 * confirm. The car and a custom typeface are fixed in the constructor. onCreate binds the views
 * and fills them from the car, and onClick sends close, background and confirm taps to their
 * actions. A successful purchase shows a toast, dismisses the dialog and sends a local "buyCar"
 * broadcast that receivers in this process can act on.
 */
package com.pelvonor.chat.modules.me.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RoomDriveCar;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;

public class SeatDriveDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mRoot;
    private ImageView mClose;
    private SimpleDraweeView mSeatDriveImage;
    private TextView mSeatDriveName;
    private TextView mSeatDriveCoins;
    private TextView mSeatDriveDays;
    private TextView mSeatDriveConfirm;
    private Typeface typeface;
    /**
     * The car being offered. It may be null, in which case the views stay as the layout defines
     * them and confirm does nothing.
     */
    private RoomDriveCar mSeatBean;

    public SeatDriveDialog(Context context, RoomDriveCar bean) {
        super(context, R.style.dialog);
        // The content view is set in the constructor, so the findViewById calls in onCreate find
        // the inflated layout.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_seat_drive, null));
        mContext = context;
        // The font is loaded from the app assets on each construction and applied only to the
        // coins and days text.
        typeface = Typeface.createFromAsset(context.getAssets(), "DINCondensedBold.woff.ttf");
        mSeatBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = findViewById(R.id.dialog_seat_drive_root);
        mClose = findViewById(R.id.dialog_seat_drive_close);
        mSeatDriveImage = findViewById(R.id.dialog_seat_drive_image);
        mSeatDriveName = findViewById(R.id.dialog_seat_drive_name);
        mSeatDriveCoins = findViewById(R.id.dialog_seat_drive_coins);
        mSeatDriveCoins.setTypeface(typeface);
        mSeatDriveDays = findViewById(R.id.dialog_seat_drive_days);
        mSeatDriveDays.setTypeface(typeface);
        mSeatDriveConfirm = findViewById(R.id.dialog_seat_drive_confirm);
        mClose.setOnClickListener(this);
        mSeatDriveConfirm.setOnClickListener(this);
        // The root view also dismisses on tap, so tapping the layout's background closes the
        // dialog just as the close icon does.
        mRoot.setOnClickListener(this);
        init();
    }

    private void init() {
        if (mSeatBean == null)
            return;
        // The image path is turned into a full URL by OtherUtils.getFileUrl before the drawee view
        // loads it.
        mSeatDriveImage.setImageURI(OtherUtils.getFileUrl(mSeatBean.getImage()));
        mSeatDriveName.setText(mSeatBean.getName());
        mSeatDriveCoins.setText(mSeatBean.getCoins());
        mSeatDriveDays.setText(mSeatBean.getDays());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_seat_drive_close || id == R.id.dialog_seat_drive_root) {
            dismiss();
        } else if (id == R.id.dialog_seat_drive_confirm) {
            buySeatDrive();
        }
    }

    /**
     * Public, so callers can start the purchase directly. It sends the car's id to the limo create
     * endpoint and returns without a request when no car is set.
     */
    public void buySeatDrive() {
        if (mSeatBean == null)
            return;
        String api = ApiUtils.getApiLimoCreate("&id=" + mSeatBean.getId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // CreateInType.LIMO's value is passed to showErrorCode along with the
                    // response. The purchase counts as done only when that call returns false.
                    if (!MySingleton.showErrorCode(mContext, response, CreateInType.LIMO.getValue())) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.seat_drive_confirm_toast));
                        dismiss();
                        // The local broadcast reaches only receivers in this app process that are
                        // registered for the "buyCar" action.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("buyCar"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 5-second starting timeout with up to three retries; with Volley's backoff a multiplier
        // of 1 doubles the timeout on each retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }
}
