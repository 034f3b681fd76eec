/*
 * Lists tasks and sends each tap either to claiming a reward or to carrying out the task. A task
 * whose getIs_finish is "1" calls getEncourage, which posts a task-log request to the shared
 * Volley queue and, on success, tells onUpdateListener so the caller can reload. Every other task
 * goes to doTask, which picks a screen or web page from getAction. The text button and the whole
 * row share the same click logic, but the row answers taps only when the task has no button text.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RedPacketMsgData;
import com.pelvonor.chat.model.Task;
import com.pelvonor.chat.modules.drift_bottle.BottleActivity;
import com.pelvonor.chat.modules.me.DiamondRankActivity;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ItemHolder> {
    private Activity activity;
    private List<Task> data = new ArrayList<>();
    /**
     * Optional; it is called only after a reward claim succeeds.
     */
    private TaskAdapter.OnUpdateListener onUpdateListener;

    public void setOnUpdateListener(TaskAdapter.OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public interface OnUpdateListener {
        void onUpdate();
    }

    public TaskAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Notifies only the appended range, which starts at the old size. An empty list changes
     * nothing.
     */
    public void addAll(List<Task> data) {
        int positionStart = this.data.size();
        if (this.data.addAll(data)) {
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public Task getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {
        final Task task = data.get(i);
        String text = task.getText();
        // Both listeners are set before the clickable flag below. setOnClickListener makes a view
        // clickable, so setting the flag afterwards is what lets the row stop taking taps.
        viewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", task.getIs_finish())) {
                    getEncourage(task.getId());
                } else {
                    doTask(task);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", task.getIs_finish())) {
                    getEncourage(task.getId());
                } else {
                    doTask(task);
                }
            }
        });
        viewHolder.sdv_pic.setImageURI(OtherUtils.getFileUrl(task.getPic()));
        viewHolder.tv_intro.setText(Html.fromHtml(task.getIntro()));
        viewHolder.tv_prize_intro.setText(Html.fromHtml(task.getPrize_intro()));
        // With no text, the row itself is the tap target and shows an arrow. With text, the button
        // takes the taps and the row is made non-clickable.
        if (TextUtils.isEmpty(text)) {
            viewHolder.itemView.setClickable(true);
            viewHolder.tv_text.setVisibility(View.GONE);
            viewHolder.iv_task_arrow_right.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.setClickable(false);
            viewHolder.tv_text.setText(text);
            // Style "0" gives pink text on a pink outline, and any other style gives white text on
            // a gradient.
            viewHolder.tv_text.setTextColor(activity.getResources().getColor(TextUtils.equals("0", task.getStyle()) ? R.color.pink_1 : R.color.white));
            viewHolder.tv_text.setBackgroundResource(TextUtils.equals("0", task.getStyle()) ? R.drawable.shape_corners_stroke_pink_1 : R.drawable.shape_gradient_primary_secondary_corners_100);
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            viewHolder.iv_task_arrow_right.setVisibility(View.GONE);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdv_pic;
        private TextView tv_intro;
        private TextView tv_prize_intro;
        private TextView tv_text;
        private ImageView iv_task_arrow_right;

        ItemHolder(View view) {
            super(view);
            sdv_pic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
            tv_intro = (TextView) view.findViewById(R.id.tv_intro);
            tv_prize_intro = (TextView) view.findViewById(R.id.tv_prize_intro);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            iv_task_arrow_right = (ImageView) view.findViewById(R.id.iv_task_arrow_right);
        }
    }

    /**
     * 任务领奖
     */
    private void getEncourage(String taskId) {
        // The task id is passed as a query fragment, so id 42 becomes "&task_id=42" for ApiUtils
        // to complete the URL.
        String url = ApiUtils.getApiTaskLogCreate("&task_id=" + taskId);
        // With a null body this Volley constructor sends a GET. The success path continues only
        // when MySingleton.showErrorCode returns false.
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(activity, response)) {
                    // optString returns an empty string when "red_packet" is missing, and the
                    // check below continues only when parsing gives a non-null object.
                    RedPacketMsgData redPacket = JSONUtil.fromJSON(response.optString("red_packet"), RedPacketMsgData.class);
                    if (redPacket != null) {
                        MyApplication.getInstance().getTopActivityStance();
                    }
                    if (onUpdateListener != null) {
                        onUpdateListener.onUpdate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));
        // A 5000 ms timeout, 0 retries and a backoff of 1.0 mean a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void doTask(Task task) {
        // A String switch throws on a null action. Unknown actions match no case and do nothing.
        switch (task.getAction()) {
            case "live":
                if (activity instanceof BaseActivity) {

                }
                break;
            case "video":
                // The video screen starts only when the host activity is a BaseActivity.
                if (activity instanceof BaseActivity) {
                    AVChatNewActivity.Companion.start(activity);
                }
                break;
            case "link":
                H5.INSTANCE.url(task.getLink());
                break;
            case "invite":
                H5.INSTANCE.inviteFriend();
                break;
            case "rank_diamond":
                activity.startActivity(new Intent(activity, DiamondRankActivity.class));
                break;
            case "bottle":
                BottleActivity.toBottle(activity);
                break;
        }
    }
}
