/*
 * Lists the user's tasks in a RecyclerView. Each row shows HTML-formatted intro, prize and
 * optional extra text, plus an action button whose image or label comes from the item's
 * button_type. One of the two buttons is visible, depending on the theme flag. A tap looks at the
 * item's is_finish: "1" sends a reward claim request through the shared Volley queue, and after a
 * response without an error code it notifies OnUpdateListener so the owner can reload; "0" runs
 * doTask, which opens the screen or web page for the item's action string.
 */
package com.pelvonor.chat.modules.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RedPacketMsgData;
import com.pelvonor.chat.modules.drift_bottle.BottleActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.me.BindPhoneActivity;
import com.pelvonor.chat.modules.me.DiamondRankActivity;
import com.pelvonor.chat.modules.me.PhotoListActivity;
import com.pelvonor.chat.modules.me.RechargeActivity;
import com.pelvonor.chat.modules.me.VideoListActivity;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ItemHolder> {
    /**
     * Backing list for the rows; addAll appends to it and clear empties it, and each change is
     * reported to the RecyclerView.
     */
    private List<Task.ItemBean> data = new ArrayList<>();
    /**
     * Read only in onBindViewHolder, so a change affects rows as they are bound next.
     */
    private boolean isYellowTheme = false;

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_intro;
        private TextView tv_prize_intro;
        private TextView tv_text;
        private ImageView doTask;
        private TextView yellowDoTask;

        ItemHolder(View itemView) {
            super(itemView);
            tv_intro = itemView.findViewById(R.id.tv_intro);
            tv_prize_intro = itemView.findViewById(R.id.tv_prize_intro);
            tv_text = itemView.findViewById(R.id.tv_text);
            doTask = itemView.findViewById(R.id.doTask);
            yellowDoTask = itemView.findViewById(R.id.tvDoTask);

        }
    }

    private Activity activity;

    public TaskAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setYellowTheme(boolean yellowTheme) {
        isYellowTheme = yellowTheme;
    }

    /**
     * Fired after a successful reward claim so the screen that owns the adapter can refresh the
     * task list.
     */
    public interface OnUpdateListener {
        void onUpdate();
    }

    private OnUpdateListener onUpdateListener;

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * Reports only the newly added range: with 3 items present and 2 added, it notifies insertion
     * at position 3 with count 2. An empty list changes nothing, addAll returns false, and no
     * notification is sent.
     */
    public void addAll(List<Task.ItemBean> list) {
        int positionStart = data.size();
        if (this.data.addAll(list)) {
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    /**
     * A full reset uses notifyDataSetChanged, since every position becomes invalid.
     */
    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    public Task.ItemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task2, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Task.ItemBean itemBean = data.get(position);
        holder.tv_intro.setText(Html.fromHtml(itemBean.getIntro()));
        holder.tv_prize_intro.setText(Html.fromHtml(itemBean.getPrize_intro()));

        // Extra text is optional; an empty value hides the view so it takes no space in the row.
        if (TextUtils.isEmpty(itemBean.getText())) {
            holder.tv_text.setVisibility(View.GONE);
        } else {
            holder.tv_text.setText(Html.fromHtml(itemBean.getText()));
            holder.tv_text.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the hidden button's space in the layout, so the row
        // looks the same in either theme.
        if (isYellowTheme) {
            holder.doTask.setVisibility(View.INVISIBLE);
            holder.yellowDoTask.setVisibility(View.VISIBLE);
        } else {
            holder.doTask.setVisibility(View.VISIBLE);
            holder.yellowDoTask.setVisibility(View.INVISIBLE);
        }

        // Holders are recycled, and case "6" dims the label to 0.4, so full opacity is restored
        // first on every bind.
        holder.yellowDoTask.setAlpha(1f);
        // Each button_type sets the default button's image and the themed button's label,
        // background and text colour; "6" is the claimed state. A value outside "1" to "6" keeps
        // whatever a recycled holder showed before, and a null button_type throws, because Java
        // cannot switch on a null String.
        switch (itemBean.getButton_type()) {
            case "1":
                holder.doTask.setImageResource(R.drawable.quzhibo);
                holder.yellowDoTask.setText(R.string.go_live);
                holder.yellowDoTask.setBackgroundResource(R.drawable.selector_recharge_other_btn_bg);
                holder.yellowDoTask.setTextColor(Color.parseColor("#FF8200"));
                break;
            case "2":
                holder.doTask.setImageResource(R.drawable.btn_go_speed_dating);
                holder.yellowDoTask.setBackgroundResource(R.drawable.selector_recharge_other_btn_bg);
                holder.yellowDoTask.setText(R.string.go_speed_date);
                holder.yellowDoTask.setTextColor(Color.parseColor("#FF8200"));
                break;
            case "3":
                holder.doTask.setImageResource(R.drawable.quwancheng);
                holder.yellowDoTask.setBackgroundResource(R.drawable.selector_recharge_other_btn_bg);
                holder.yellowDoTask.setText(R.string.go_finish);
                holder.yellowDoTask.setTextColor(Color.parseColor("#FF8200"));
                break;
            case "4":
                holder.doTask.setImageResource(R.drawable.lingqu);
                holder.yellowDoTask.setText(TranslateResource.INSTANCE.getStringResources(R.string.go_get));
                holder.yellowDoTask.setBackgroundResource(R.drawable.selector_recharge_coins_btn_bg);
                holder.yellowDoTask.setTextColor(Color.parseColor("#FF8200"));
                break;
            case "5":
                holder.doTask.setImageResource(R.drawable.lingjinbi);
                holder.yellowDoTask.setBackgroundResource(R.drawable.selector_recharge_coins_btn_bg);
                holder.yellowDoTask.setTextColor(Color.WHITE);
                holder.yellowDoTask.setText(R.string.get_coin);
                break;
            case "6":
                holder.doTask.setImageResource(R.drawable.yilingqu);
                holder.yellowDoTask.setBackgroundResource(R.drawable.selector_recharge_other_btn_bg);
                holder.yellowDoTask.setText(R.string.has_got_it);
                holder.yellowDoTask.setTextColor(Color.parseColor("#FF8200"));
                holder.yellowDoTask.setAlpha(0.4f);
                break;
        }
        // Both buttons share this logic and capture the item bound at this moment: is_finish "1"
        // claims the reward, "0" starts the task, and any other value does nothing.
        holder.doTask.setOnClickListener((view) -> {
            if (TextUtils.equals("1", itemBean.getIs_finish())) {
                getEncourage(itemBean.getId());
            } else if (TextUtils.equals("0", itemBean.getIs_finish())) {
                doTask(itemBean);
            }
        });
        holder.yellowDoTask.setOnClickListener((view) -> {
            if (TextUtils.equals("1", itemBean.getIs_finish())) {
                getEncourage(itemBean.getId());
            } else if (TextUtils.equals("0", itemBean.getIs_finish())) {
                doTask(itemBean);
            }
        });
    }

    /**
     * 领取奖励
     *
     * @param taskLogId 任务id
     */
    private void getEncourage(String taskLogId) {
        // The item's id goes into the task_id query parameter added to the task-log API URL.
        String taskLogUrl = ApiUtils.getApiTaskLogCreate("&task_id=" + taskLogId);
        // With a null request body, Volley's JsonObjectRequest sends a GET; the response handler
        // runs on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(taskLogUrl, null, (response) -> {
            try {
                // Carries on only when showErrorCode returns false for the response.
                if (!MySingleton.showErrorCode(activity, response)) {
                    RedPacketMsgData redPacketMsgData = JSONUtil.fromJSON(response.optString("red_packet"), RedPacketMsgData.class);
                    if (null != redPacketMsgData) {
                        MyApplication.getInstance().getTopActivityStance();
                    }
                    // The listener fires on every response without an error code, whether or not a
                    // red packet was parsed.
                    if (onUpdateListener != null) {
                        onUpdateListener.onUpdate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (error) -> {
            MySingleton.showVolleyError(activity, error);
        });
        // Five-second timeout with zero retries and a backoff multiplier of 1.0, so each claim is
        // sent exactly once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 点击按钮，执行相应操作
     */
    private void doTask(Task.ItemBean itemBean) {
        // Maps the item's action string to a destination; an unknown action does nothing, and a
        // null action throws from the String switch.
        switch (itemBean.getAction()) {
            case "video_list"://视频列表
                activity.startActivity(new Intent(activity, VideoListActivity.class).putExtra("uid", PreferenceManager.getInstance().getUserId()));
                break;
            // Each VIP level variant opens the same store page, with the "vip" argument.
            case "vip"://成为VIP
            case "vip_1"://成为VIP
            case "vip_2"://成为VIP
            case "vip_3"://成为VIP
            case "vip_99"://成为VIP
                H5.INSTANCE.store("vip");
                break;
            // The noble variants open the store with no argument, unlike the VIP cases.
            case "ward"://成为贵族
            case "ward_1"://成为贵族
            case "ward_2"://成为贵族
            case "ward_3"://成为贵族
                H5.INSTANCE.store();
                break;
            case "photo_list"://相册列表
                activity.startActivity(new Intent(activity, PhotoListActivity.class).putExtra("uid", PreferenceManager.getInstance().getUserId()));
                break;
            case "edit_info"://完善个人资料
                activity.startActivity(new Intent(activity, EditProfileActivity.class));
                break;
            case "my_index"://个人主页
                // This local is declared in this case, and because a switch shares one scope, the
                // later cases assign it again rather than declaring it again.
                Intent intent = new Intent(activity, HomepageActivity.class);
                intent.putExtra("uid", PreferenceManager.getInstance().getUserId());
                activity.startActivity(intent);
                break;
            case "live"://发起直播
                if (activity instanceof BaseActivity) {
                }
                break;
            case "video"://发起视频
                // Starts the video chat screen only when the host activity is a BaseActivity;
                // otherwise the tap is ignored.
                if (activity instanceof BaseActivity) {
                    AVChatNewActivity.Companion.start(activity);
                }
                break;
            case "public_dynamic"://发布动态
                activity.startActivity(new Intent(activity, DynamicAddActivity.class));
                break;
            case "index_live":
                // The "tab" extra carries the action name itself, so MainActivity receives
                // "index_live", "index_dynamic" or "msg_list".
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tab", "index_live");
                activity.startActivity(intent);
                break;
            case "index_dynamic":
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tab", "index_dynamic");
                activity.startActivity(intent);
                break;
            case "live/room"://进入直播间
                if (activity instanceof BaseActivity) {
                }
                break;
            case "create_dynamic"://发布动态
                activity.startActivity(new Intent(activity, DynamicAddActivity.class));
                break;
            case "invite"://邀请好友
            case "inviter"://分享好友
                H5.INSTANCE.inviteFriend();
                break;
            case "bottle"://遇见缘分
                BottleActivity.toBottle(activity);
                break;
            // Opens the item's own link through H5 instead of a fixed destination.
            case "link"://链接
                H5.INSTANCE.url(itemBean.getLink());
                break;
            case "bind_phone"://绑定手机号
                activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                break;
            case "to_pay"://去充值
                activity.startActivity(new Intent(activity, RechargeActivity.class));
                break;
            case "rank_diamond"://日榜
                activity.startActivity(new Intent(activity, DiamondRankActivity.class));
                break;
            case "msg_list"://聊天列表
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tab", "msg_list");
                activity.startActivity(intent);
                break;
        }
    }

}
