/*
 * Shows a bottom sheet dialog hosting a MotionPickerView and fills it with a motion list loaded
 * from the server. onCreateDialog sets up the window, links the picker to this fragment, shows the
 * picker and then calls initData. The picker reads getMotionItemList when shown, and initData
 * either re-shows a list cached from an earlier load or fetches one and hands it to the picker's
 * MotionView. The list and its loaded flag live on the fragment, so reopening the same instance
 * sends no new request.
 */
package com.pelvonor.chat.modules.session.motion;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.MotionList;
import com.pelvonor.chat.utils.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MotionDialogFragment extends DialogFragment {
    private MotionPickerView motionPickerView;
    /**
     * Set once a response parses, even if its list is empty or null, so later dialog creations
     * skip the request.
     */
    private boolean isDataInitialized = false;
    /**
     * Starts empty and is replaced by the parsed response's list, which may be null.
     */
    private List<MotionList.MotionItem> motionItemList = new ArrayList<>();
    public long motionTime;
    public long length;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.room_dialog_fragment_motion);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Pinned to the bottom at full screen width, with a height that fits its content.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.getAttributes().windowAnimations = R.style.beautyDialogAnim;
        }

        motionPickerView = dialog.findViewById(R.id.motion_picker_view);
        // Zero specs read as UNSPECIFIED with size 0, so the picker measures at the size it wants
        // before layout.
        motionPickerView.measure(0, 0);

        // Linking must come before show(), because show() reads this fragment's list to fill a
        // newly created MotionView.
        motionPickerView.setMotionDialogFragment(this);
        motionPickerView.show();
        // Runs after show() so the picker's MotionView exists when the list is handed to it.
        initData();

        return dialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        //这样做防止点击多次后fragment被添加多次
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    private void initData() {
        // On a later dialog creation the cached list goes into the new MotionView, and no request
        // is sent.
        if (isDataInitialized) {
            if (motionItemList != null && motionItemList.size() > 0) {
                if (motionPickerView.getMotionView() != null) {
                    motionPickerView.getMotionView().showMotionGridView(motionItemList);
                }
            }
            return;
        }
        // A null request body makes Volley send this as a GET.
        JsonObjectRequest request = new JsonObjectRequest(ApiUtils.getApiUserInfo(MotionList.REQUEST_CODE), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MotionList mMotionList = JSON.parseObject(response.toString(), MotionList.class);
                    motionItemList = mMotionList.getMotion_list();
                    // A parse failure skips this line, so the next dialog creation sends the
                    // request again.
                    isDataInitialized = true;
                    if (motionItemList != null && motionItemList.size() > 0) {
                        if (motionPickerView.getMotionView() != null) {
                            motionPickerView.getMotionView().showMotionGridView(motionItemList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(MyApplication.applicationContext, error);
            }
        });
        // First timeout of 5000 ms with up to three retries, each doubling the timeout because the
        // multiplier is 1.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Returns the initial empty list, the loaded list, or null if the response carried none.
     */
    public List<MotionList.MotionItem> getMotionItemList() {
        return motionItemList;
    }
}
