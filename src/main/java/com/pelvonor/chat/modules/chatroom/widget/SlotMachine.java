/*
 * Shows a room's wish as a slot-machine strip: a fixed 31-row list that, once the wish list has
 * been fetched, spins through the fetched wishes and stops on its last row, which shows the
 * current wish's icon and progress. onRoomIn and onRoomOut set roomId and currentWish, and
 * onRoomIn fetches the list when the room changes. onWishChanged starts the spin, with an optional
 * sound, when there is a wish and the list is loaded. onWishStatusChanged keeps the last row, the
 * button label and the choice between list and waiting hint in step with the wish's wid and
 * status. The button asks the server to switch or take a wish, or at status 2 to complete it.
 */
package com.pelvonor.chat.modules.chatroom.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.Wish;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.widgets.SelectDialog;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SlotMachine extends ConstraintLayout {
    /**
     * Used both as the Scroller duration and as the delay before the spin flag clears and the
     * button is re-enabled, in milliseconds.
     */
    private static final int SCROLL_DURATION = 3000; // 滚动时长
    /**
     * Static, but rebuilt from translated strings in every constructor; an HTML format string
     * where %1$s takes the formatted coin amount and %2$s the get or switch action name.
     */
    private static String SWITCH_WISH_HINT;

    /**
     * Wishes fetched from the server; the adapter cycles through them, and while it is empty the
     * adapter reports no rows at all.
     */
    private List<Wish> datas = new ArrayList<>();

    private SlotMachineRecyclerView wishListView;
    /**
     * True only while a spin runs, so status updates don't jump the list to its last row
     * mid-animation.
     */
    private boolean wishListScrolling;
    private WishAdapter adapter;
    private TextView switchWishButton;
    private View waitNextWishHintView;

    private String roomId;
    private Wish currentWish;
    private MediaPlayer mediaPlayer;

    public SlotMachine(Context context) {
        this(context, null);
    }

    public SlotMachine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlotMachine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_slot_machine, this, true);

        SWITCH_WISH_HINT = TranslateResource.INSTANCE.getStringResources(R.string.cost) + "<font color=\"#FD4C5C\"><b>%1$s" + TranslateResource.INSTANCE.getStringResources(R.string.coin) + "</b></font>" + TranslateResource.INSTANCE.getStringResources(R.string.help_zhubo) + "%2$s？<br/><font color=\"#999999\">※" + TranslateResource.INSTANCE.getStringResources(R.string.hint_slot_machine) + "</font>";

        setFocusable(true);
        setClickable(true);

        initView();
        // Starts from an empty Wish so currentWish is non-null before any room is entered; with
        // datas still empty this takes the non-spinning branch.
        onWishChanged(new Wish());
    }

    // 进入房间
    public void onRoomIn(String roomId, Wish wish) {
        // A null room or wish is ignored and leaves all state unchanged.
        if (roomId == null || wish == null) {
            return;
        }

        currentWish = wish;
        // Runs after currentWish is replaced, so the wid check inside always matches and the UI
        // takes the new progress and status.
        onWishStatusChanged(wish.wid, wish.progress, wish.status);

        // 当前房间ID
        String currentRoomId = this.roomId;

        // 记录新roomId
        this.roomId = roomId;

        // 获取愿望列表
        if (currentRoomId == null || !currentRoomId.equals(roomId)) {
            // The list is fetched only when the room differs from the recorded one; onRoomOut sets
            // roomId to null, so entering again after an exit always refetches.
            getWishListFromServer();
        }
    }

    // 退出房间
    public void onRoomOut(String roomId) {
        // An exit for a room other than the recorded one is ignored.
        if (this.roomId == null || !this.roomId.equals(roomId)) {
            return;
        }

        this.roomId = null;
        datas.clear();
        adapter.notifyDataSetChanged();
        // With datas just cleared, this empty Wish takes the non-spinning path, shows the waiting
        // hint and enables the button.
        onWishChanged(new Wish());
    }

    // 愿望进度或状态变化
    public void onWishStatusChanged(int wid, String progress, int status) {
        // Updates for any wish other than the current one are dropped.
        if (currentWish == null || currentWish.wid != wid) {
            return;
        }

        // 更新数据
        currentWish.progress = progress;
        currentWish.status = status;

        // 更新滚动列表
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        // Jumping during a spin would cut the animation short; the spin itself ends on the last
        // row.
        if (!wishListScrolling) {
            wishListView.scrollToPosition(adapter.getItemCount() - 1);
        }

        // 显示等待下一愿望布局或愿望列表
        if (currentWish.wid != 0) {
            // At status 2 clicking the button calls wishComplete, so the label reads get_award for
            // the anchor and complete_wish for others; status 1 offers change_wish, any other
            // status help_wish.
            switch (currentWish.status) {
                case 2:
                    boolean isAnchor = RoomController.getInstance().isAnchor();
                    switchWishButton.setText(isAnchor ? TranslateResource.INSTANCE.getStringResources(R.string.get_award) : TranslateResource.INSTANCE.getStringResources(R.string.complete_wish));
                    switchWishButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_wish_lingqu), null, null, null);
                    break;

                case 1:
                    switchWishButton.setText(R.string.change_wish);
                    switchWishButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_wish_change), null, null, null);
                    break;

                default:
                    switchWishButton.setText(R.string.help_wish);
                    switchWishButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_wish_xuyuan), null, null, null);
                    break;
            }

            // Only alpha changes, so both views keep their place in the layout and their click
            // handling.
            waitNextWishHintView.setAlpha(0f);
            wishListView.setAlpha(1f);
        } else {
            switchWishButton.setText(R.string.help_wish);
            switchWishButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_wish_xuyuan), null, null, null);

            waitNextWishHintView.setAlpha(1f);
            wishListView.setAlpha(0f);
        }
    }

    // 愿望变化
    public void onWishChanged(Wish wish) {
        currentWish = wish;

        // A spin needs both a real wish and loaded data; otherwise status is applied directly and
        // the button is enabled at once.
        if (currentWish.wid > 0 && !datas.isEmpty()) {
            // 有愿望且有列表数据
            switchWishButton.setEnabled(false);
            switchWishButton.setText(R.string.change_wish);
            switchWishButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_wish_change), null, null, null);
        } else {
            onWishStatusChanged(wish.wid, wish.progress, wish.status);
            switchWishButton.setEnabled(true);
            return;
        }

        // 释放资源
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // 是否播放音效
        int bet = PreferenceManager.getInstance().getSlotMachineSound();
        // A sound setting of 1 plays the sound; any other value takes the silent spin.
        if (bet == 1) {
            // 准备音频播放
            mediaPlayer = new MediaPlayer();
            // Failures to open or attach the asset are swallowed.
            try {
                AssetFileDescriptor fd = getContext().getAssets().openFd("slot_machine.mp3");
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } catch (Exception e) {
            }
            // The spin is scheduled from the prepared callback, 600 ms after playback starts, so
            // sound and motion begin together.
            mediaPlayer.setOnPreparedListener(mp -> {
                // 准备完成，开始播放并滚动
                mediaPlayer.start();
                wishListView.postDelayed(() -> {
                    // Cancels any running spin and resets to the top before scrolling; after
                    // SCROLL_DURATION the flag clears and the button comes back.
                    wishListView.stopScroll();
                    wishListView.scrollToPosition(0);
                    wishListScrolling = true;
                    wishListView.startScroll();
                    wishListView.postDelayed(() -> {
                        wishListScrolling = false;
                        switchWishButton.setEnabled(true);
                    }, SCROLL_DURATION);

                    waitNextWishHintView.setAlpha(0f);
                    wishListView.setAlpha(1f);
                }, 600);
            });
            // The field is nulled after release so the next onWishChanged doesn't stop or release
            // it again.
            mediaPlayer.setOnCompletionListener(mp -> {
                // 播放完成，释放播放器
                mediaPlayer.release();
                mediaPlayer = null;
            });
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
            }
        } else {
            // 不播放音频，只滚动
            wishListView.postDelayed(() -> {
                wishListView.stopScroll();
                wishListView.scrollToPosition(0);
                wishListScrolling = true;
                wishListView.startScroll();
                wishListView.postDelayed(() -> {
                    wishListScrolling = false;
                    switchWishButton.setEnabled(true);
                }, SCROLL_DURATION);

                waitNextWishHintView.setAlpha(0f);
                wishListView.setAlpha(1f);
            }, 600);
        }
    }

    private void initView() {
        waitNextWishHintView = findViewById(R.id.waitNextWishHint);
        // Ignored while there is no wish; otherwise shows the intro of the matching datas entry,
        // falling back to currentWish when the list has none.
        waitNextWishHintView.setOnClickListener(v -> {
            if (currentWish.wid == 0) {
                return;
            }

            // 拿最新的愿望信息
            Wish wish = currentWish;
            for (Wish w : datas) {
                if (w.wid == currentWish.wid) {
                    wish = w;
                    break;
                }
            }

            new HelpDialog(v.getContext()).show(wish.intro);
        });

        // 换（接）愿望
        switchWishButton = findViewById(R.id.switchWishButton);
        switchWishButton.setOnClickListener(v -> {
            if (currentWish.status != 2) {
                switchWish();
            } else {
                wishComplete();
            }
        });

        wishListView = findViewById(R.id.wishList);
        // Vertical list; SlotMachineRecyclerView refuses touch, so only code scrolls it.
        wishListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new WishAdapter();
        wishListView.setAdapter(adapter);
    }

    private void switchWish() {
        // Re-enabled when the dialog is declined or the request fails.
        switchWishButton.setEnabled(false);
        // A wid of 0 fills %2$s with get_wish, any other wid with switch_wish; the coin amount
        // goes through format3Num.
        String hint = String.format(SWITCH_WISH_HINT, OtherUtils.format3Num(currentWish.coin), getContext().getString(currentWish.wid == 0 ? R.string.get_wish : R.string.switch_wish));
        SelectDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(currentWish.wid != 0 ? R.string.switch_wish : R.string.get_wish)
                .setMessageGravity(Gravity.START)
                .setMessage(Html.fromHtml(hint))
                .setOnSelectedListener((which, id) -> {
                    // which == 1 is taken as confirmation. On success the button stays disabled
                    // until a later onWishChanged re-enables it.
                    if (which == 1) {
                        // 换心愿
                        String uri = ApiUtils.getApiWishingRefreshWish("&wish_id=" + currentWish.wish_id + "&room_id=" + roomId);
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, response -> {
                            if (MySingleton.showErrorCode(getContext(), response)) {
                                switchWishButton.setEnabled(true);
                            }
                        }, error -> {
                            MySingleton.showVolleyError(getContext(), error);
                            switchWishButton.setEnabled(true);
                        });
                        // 5000 ms timeout, up to 3 retries, backoff multiplier 1.0 so every retry
                        // keeps the same timeout.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
                        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
                    } else {
                        switchWishButton.setEnabled(true);
                    }
                })
                .build()
                .show();
    }

    private void wishComplete() {
        // 只有房主可以完成心愿
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(roomId)) {
            switchWishButton.setEnabled(false);

            // 完成心愿
            String uri = ApiUtils.getApiWishingPerform("&wish_id=" + currentWish.wish_id);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, response -> {
                MySingleton.showErrorCode(getContext(), response);
                // Re-enabled whatever the server answered.
                switchWishButton.setEnabled(true);
            }, error -> {
                MySingleton.showVolleyError(getContext(), error);
                switchWishButton.setEnabled(true);
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
        } else {
            ToastUtils.getInstance().showToast(getContext(), TranslateResource.INSTANCE.getStringResources(R.string.complete_wish_hint));
        }
    }

    private void getWishListFromServer() {
        String uri = ApiUtils.getApiWishingWishList();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, response -> {
            // The list is replaced only when showErrorCode reports no error; on failure the old
            // datas stay.
            if (!MySingleton.showErrorCode(getContext(), response)) {
                datas.clear();
                JSONArray rooms = response.optJSONArray("data");
                if (rooms != null) {
                    for (int i = 0; i < rooms.length(); i++) {
                        // Each element is parsed from its string form into a Wish.
                        datas.add(JSONUtil.fromJSON(rooms.optString(i), Wish.class));
                    }
                }

                adapter.notifyDataSetChanged();

                // Re-applies the current status so the view jumps to the current wish.
                onWishStatusChanged(currentWish.wid, currentWish.progress, currentWish.status);
            }
        }, error -> {
            MySingleton.showVolleyError(getContext(), error);
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    // 愿望说明对话框
    private class HelpDialog extends AppCompatDialog {
        private TextView contentView;

        public HelpDialog(Context context) {
            // Theme id 0 lets AppCompatDialog take the context's default dialog theme.
            super(context, 0);

            setWindowAttributes();
            setContentView(R.layout.dialog_slot_machine_help);

            findViewById(R.id.okButton).setOnClickListener(v -> {
                dismiss();
            });

            contentView = findViewById(R.id.content);
        }

        private void setWindowAttributes() {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Transparent background and zero decor padding leave the layout's own shape as the
            // visible dialog.
            window.getDecorView().setPadding(0, 0, 0, 0);

            // 设置尺寸位置和动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.UniversalDialogAnimationStyle);
            window.setDimAmount(0.4f);
        }

        public void show(String content) {
            // Text is set before showing so the dialog never appears with old content.
            contentView.setText(content);
            super.show();
        }
    }

    /**
     * Reports 31 rows whenever data exists. Rows cycle through datas by position modulo size, e.g.
     * with 3 wishes row 4 shows datas[1]. The last row shows currentWish with its real icon when
     * wid is not 0.
     */
    private class WishAdapter extends RecyclerView.Adapter<WishViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        @Override
        public WishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.slot_machine_list_item, parent, false);
            return new WishViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WishViewHolder holder, int position) {
            Wish wish;

            // With wid 0 the last row falls into the cycling branch too, e.g. row 30 with 4 wishes
            // shows datas[2].
            if (position == getItemCount() - 1 && currentWish.wid != 0) {
                // 当前房间愿望
                wish = currentWish;
                holder.iconView.setImageURI(OtherUtils.getFileUrl(wish.icon));
            } else {
                // 滚动内容
                wish = datas.get(position % datas.size());
                // Spinning rows show a fixed question icon with the listed wish's progress.
                holder.iconView.setImageResource(R.drawable.lw_question);
            }

            holder.progressView.setText(wish.progress);
        }

        @Override
        public int getItemCount() {
            // The fixed count also sets the spin distance in startScroll.
            return datas.isEmpty() ? 0 : 31;
        }
    }

    private class WishViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView wishNameView;
        TextView progressView;

        WishViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.wishIcon);
            wishNameView = itemView.findViewById(R.id.wishName);
            progressView = itemView.findViewById(R.id.wishProgress);
        }
    }

    /**
     * A list that ignores touch and scrolls only through its own Scroller, driven from
     * computeScroll.
     */
    public static class SlotMachineRecyclerView extends RecyclerView {
        private int scrollY; // 上次滚动位置
        private Scroller scroller;

        public SlotMachineRecyclerView(Context context) {
            this(context, null);
        }

        public SlotMachineRecyclerView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SlotMachineRecyclerView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setEnabled(false); // 不允许触摸滑动
            scroller = new Scroller(context, new LinearInterpolator());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Returning false here keeps every touch event from reaching the list and its rows.
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return false;
        }

        public void startScroll() {
            // computeScroll applies deltas against scrollY, so it must restart at 0 with the
            // Scroller.
            scrollY = 0;
            Adapter adapter = getAdapter();
            if (adapter != null) {
                // Distance is the view height times the row count, e.g. a 100 px tall list with 31
                // rows asks for 3100 px over 3000 ms at a constant speed.
                scroller.startScroll(0, 0, 0, getHeight() * adapter.getItemCount(), SCROLL_DURATION);
                invalidate();
            }
        }

        @Override
        public void stopScroll() {
            scroller.forceFinished(true);
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                // Applies only the change since the last frame, e.g. from 1200 to 1250 scrolls by
                // 50, then invalidate asks for the next frame until the Scroller finishes.
                scrollBy(0, scroller.getCurrY() - scrollY);
                scrollY = scroller.getCurrY();
                invalidate();
            }
            super.computeScroll();
        }
    }
}
