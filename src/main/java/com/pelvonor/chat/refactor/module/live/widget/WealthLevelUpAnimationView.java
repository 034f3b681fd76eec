/*
 * Plays a wealth level-up banner in the live room when a user_wealth_level_up message arrives.
 * handleCustomMsg pulls the user and new level out of the message's nested JSON string and passes
 * them to show. show loads the avatar and the banner image, and once the banner bitmap arrives,
 * loadingSuccess fades it in, holds it, fades it out, hides the view and calls the OnHideListener.
 * Only one banner plays at a time, and messages that arrive during one are dropped, not queued.
 */
package com.pelvonor.chat.refactor.module.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.ReceiveData;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.JSONUtil;
import com.pelvonor.chat.refactor.widget.CustomGradientTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WealthLevelUpAnimationView extends BaseLiveView {

    private ImageView sdv_level_up;
    private ImageFilterView sdv_avatar;
    private TextView tv_nickname;
    private CustomGradientTextView tv_level;
    private OnHideListener listener;
    private boolean working = false;

    public WealthLevelUpAnimationView(Context context) {
        super(context);
        init();
    }

    public WealthLevelUpAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WealthLevelUpAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onLiveStateChange(LiveRoomManager.Status status) {
    }

    /**
     * Messages are ignored outside a live room. The inner data field is a JSON string holding a
     * "user" object (id, avatar, nickname) next to new_level and animation. Without "user",
     * nothing is shown, and missing fields come through optString as "".
     */
    @Override
    public void handleCustomMsg(String msgType, JSONObject data) {
        if (!LiveRoomManager.INSTANCE.getInLive()) {
            return;
        }
        ReceiveData receiveData = JSONUtil.INSTANCE.fromJSON(data, ReceiveData.class);
        if (receiveData.getData() != null &&
                "user_wealth_level_up".equals(receiveData.getData().getAction())) {
            String data2 = receiveData.getData().getData();
            // A null or empty inner payload ends handling before any JSON parsing.
            if (data2 == null || TextUtils.isEmpty(data2)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(data2);
                if (object.has("user")) {
                    JSONObject user = object.getJSONObject("user");
                    show(user.optString("id"),
                            user.optString("avatar"),
                            user.optString("nickname"),
                            object.optString("new_level"),
                            object.optString("animation"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This view registers for the level-up message type and no other.
     */
    @Override
    public ArrayList<String> listenerMessageType() {
        ArrayList<String> messageTypes = new ArrayList<>();
        messageTypes.add("user_wealth_level_up");
        return messageTypes;
    }

    /**
     * The layout is inflated and attached to this view, so the findViewById calls below find its
     * children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.wealth_level_up_animation, this, true);
        sdv_level_up = findViewById(R.id.sdv_level_up);
        sdv_avatar = findViewById(R.id.sdv_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_level = findViewById(R.id.tv_level);
    }

    /**
     * The working flag drops new level-ups while one is loading or playing. It is cleared when the
     * image fails to load, when it loads outside the room, or when the fade-out ends.
     */
    public void show(String userId, String avatarUrl, String nickname, String newLevel, String animationUrl) {
        if (working)
            return;
        working = true;

        // The listener is set again on every show so it holds the current userId, and a tap opens
        // that user's homepage.
        sdv_level_up.setOnClickListener(view -> {
            if (getContext() != null) {
                String uid = userId;
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.pelvonor.chat.modules.homepage.HomepageActivity");
                intent.putExtra("uid", uid);
                getContext().startActivity(intent);
            }
        });

        // The avatar loads on its own. Only the banner bitmap below decides whether the animation
        // runs.
        ImageLoader.INSTANCE.displayImage(getContext(), avatarUrl, sdv_avatar);
        ImageLoader.INSTANCE.loadImage(getContext(), animationUrl, bitmap -> {
            // A failed load, or a load that ends outside the room, releases the flag so the next
            // message can play.
            if (bitmap == null || !LiveRoomManager.INSTANCE.getInLive()) {
                working = false;
            } else {
                sdv_level_up.setImageBitmap(bitmap);
                loadingSuccess(nickname, newLevel);
            }
            return null;
        });
    }

    /**
     * Runs a timeline of a 200 ms fade-in, a 3500 ms hold and a 200 ms fade-out, about 3.9 s in
     * all. The nickname and level fade alongside the banner, but only the banner's fade-out
     * listener resets the view.
     */
    private void loadingSuccess(String nickname, String newLevel) {
        setVisibility(VISIBLE);
        tv_nickname.setText(nickname);
        // For example, newLevel "12" shows "LV12", and an empty level shows just "LV".
        tv_level.setText("LV" + newLevel);
        sdv_level_up.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sdv_level_up.postDelayed(() -> {
                    sdv_level_up.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Releasing the flag here, at the very end, means a new level-up
                            // cannot start while this banner is still fading out.
                            working = false;
                            sdv_level_up.setBackground(null);
                            tv_nickname.setText("");
                            tv_level.setText("");
                            setVisibility(GONE);
                            if (listener != null) {
                                listener.onHide();
                            }
                        }
                    }).start();
                    tv_nickname.animate().alpha(0).setDuration(200).start();
                    tv_level.animate().alpha(0).setDuration(200).start();
                }, 3500);
            }
        }).start();
        tv_nickname.animate().alpha(1).setDuration(200).start();
        tv_level.animate().alpha(1).setDuration(200).start();
    }

    public interface OnHideListener {
        void onHide();
    }

    public void setOnHideListener(OnHideListener OnHideListener) {
        this.listener = OnHideListener;
    }

    /**
     * Setting the vertical bias to 0 pins the banner to the top of its constraints. The banner's
     * layout params must be ConstraintLayout params for the cast to work.
     */
    public void clearTop() {
        if (sdv_level_up != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sdv_level_up.getLayoutParams();
            params.verticalBias = 0;
            sdv_level_up.setLayoutParams(params);
        }
    }
}
