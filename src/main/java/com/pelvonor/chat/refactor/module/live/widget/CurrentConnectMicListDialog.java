/*
 * Shows a bottom-sheet dialog in a live room that lists users asking to join the mic, lets the
 * host accept or refuse each one, and opens or closes requests. show(activity, viewModel) supplies
 * the activity and view model, and the toggle, accept and refuse taps do nothing useful until it
 * has run. The first fetch, pull-to-refresh and the accept and refuse replies all end in
 * updateMicList, which refills want_talk_list, the one list the nested adapter reads. Accept and
 * refuse close the dialog once the refreshed list is empty, and tapping a row opens that user's
 * homepage.
 */
package com.pelvonor.chat.refactor.module.live.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.TalkUser;
import com.pelvonor.chat.refactor.model.TalkUserList;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.module.live.viewModel.LiveRoomViewModel;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ImageRes;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CurrentConnectMicListDialog extends AppCompatDialog {

    /**
     * Stays null until show() stores it, and the toggle and click handlers check it before doing
     * anything.
     */
    private AppCompatActivity activity;
    private LoadMoreRecyclerView adminRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView tv_switch_mic;
    private LiveRoomViewModel viewModel;
    private final ConnectMicListAdapter connectMicListAdapter = new ConnectMicListAdapter();
    /**
     * The adapter reads this list directly. It is emptied and refilled in place and never
     * replaced, so the adapter's reference stays valid.
     */
    private final List<TalkUser> want_talk_list = new ArrayList<>();

    public CurrentConnectMicListDialog(Context context) {
        super(context);
        init();
    }

    /**
     * setContentView must come first, because setWindowAttributes works on the window it creates
     * and initView looks up views inside that layout.
     */
    private void init() {
        setContentView(R.layout.dialog_current_connect_mic_list);
        setWindowAttributes();
        initView();
    }

    /**
     * Makes the window full width, as tall as its content and pinned to the bottom, with no dim
     * and a transparent background so only the layout's own shape shows.
     */
    private void setWindowAttributes() {
        Window win = getWindow();
        win.setDimAmount(0f);
        win.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.JifenTaskDialog);
    }

    private void initView(){
        tv_switch_mic = findViewById(R.id.tv_switch_mic);
        // State 1 means requests are open. A tap flips the room state and the label at once, and
        // calls the server only when both activity and viewModel are set. For example, state 1
        // calls setMicState(false), stores 0 and shows the start label.
        tv_switch_mic.setOnClickListener(v -> {
            if(activity==null || LiveRoomManager.INSTANCE.getRoomInInfo()==null) {
                return;
            }
            // Any value other than 1 counts as closed and is switched to open (1).
            if (LiveRoomManager.INSTANCE.getRoomInInfo().getRoomTalkState() == 1) {
                if(activity!=null&&viewModel!=null) {
                    viewModel.setMicState(false, activity);
                }
                LiveRoomManager.INSTANCE.getRoomInInfo().setRoomTalkState(0);
                tv_switch_mic.setText(TranslateResource.INSTANCE.getStringResources(R.string.start_mic_link));
            } else {
                if(activity!=null&&viewModel!=null) {
                    viewModel.setMicState(true, activity);
                }
                LiveRoomManager.INSTANCE.getRoomInInfo().setRoomTalkState(1);
                tv_switch_mic.setText(TranslateResource.INSTANCE.getStringResources(R.string.close_mic_link));
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(0xFFFD4C5C,0xFFFFA940, 0xFF00FFFF, 0xFF0000FF);
        adminRecyclerView = findViewById(R.id.recyclerView);
        // Pull-to-refresh makes no request. It redraws the value cached in LiveRoomManager's
        // LiveData, and if that value is null, updateMicList empties the list.
        refreshLayout.setOnRefreshListener(() -> updateMicList(LiveRoomManager.INSTANCE.getTalkUserListLiveData().getValue()));
        adminRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adminRecyclerView.setAdapter(connectMicListAdapter);
    }

    /**
     * The dialog is shown before the label is set, and the list is filled later when the
     * asynchronous fetch returns. A null reply is ignored, so the rows already shown stay.
     */
    public void show(AppCompatActivity activity,LiveRoomViewModel viewModel){
        super.show();
        this.activity = activity;
        // The label follows the stored room state, so reopening the dialog reflects the last
        // toggle.
        if(activity!=null&&LiveRoomManager.INSTANCE.getRoomInInfo()!=null){
            if (LiveRoomManager.INSTANCE.getRoomInInfo().getRoomTalkState() == 1) {
                tv_switch_mic.setText(TranslateResource.INSTANCE.getStringResources(R.string.close_mic_link));
            } else {
                tv_switch_mic.setText(TranslateResource.INSTANCE.getStringResources(R.string.start_mic_link));
            }
        }
        this.viewModel = viewModel;
        if(activity!=null&&viewModel!=null) {
            viewModel.getTalkUserList(activity, talkUserList->{
                if(talkUserList!=null) {
                    updateMicList(talkUserList);
                }
                return null;
            });
        }
    }

    /**
     * Marks the list as having no more data, so the load-more footer never asks for another page.
     * A null list or null inner data leaves the list empty. Both the refresh spinner and the
     * load-more indicator are stopped.
     */
    private void updateMicList(TalkUserList talkUserList) {
        adminRecyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA);
        want_talk_list.clear();
        if(talkUserList!=null&&talkUserList.getWantTalkUserListData()!=null)
        {
            want_talk_list.addAll(talkUserList.getWantTalkUserListData());
        }
        // A full refresh is needed because the list was changed in place and the adapter gets no
        // finer change events.
        connectMicListAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adminRecyclerView.loadingComplete();
    }


    class ConnectMicListAdapter extends RecyclerView.Adapter<ConnectMicListViewHolder> {

        private final LayoutInflater inflater;


        ConnectMicListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public ConnectMicListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConnectMicListViewHolder(inflater.inflate(R.layout.item_connect_mic_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ConnectMicListViewHolder holder, int position) {
            // Position indexes straight into want_talk_list. This holds because getItemCount
            // reports that list's size.
            TalkUser talkUser = want_talk_list.get(position);
            ImageLoader.INSTANCE.displayImage(getContext(), talkUser.getAvatar(), holder.avatarView);
            holder.nicknameView.setText(talkUser.getNickname());
                // The VIP badge is hidden when there is no VIP data or the level string is "0".
                // Any other string is mapped through ImageRes.getVipLevel. Clearing the bitmap
                // stops a recycled row from showing the previous user's badge.
                if (talkUser.getVipData() != null && !TextUtils.equals("0", talkUser.getVipData().getLevel())) {
                    holder.vipLevelView.setImageResource(ImageRes.getVipLevel(talkUser.getVipData().getLevel()));
                } else {
                    holder.vipLevelView.setImageBitmap(null);
                }
            holder.genderAgeView.setGenderAge(talkUser.getGender(), String.valueOf(talkUser.getAge()), 1);
            // Levels past the end of the image array are clamped to its last entry. For example,
            // with 10 images, level 15 uses index 9.
            holder.liveLevel.setImageResource(ImageRes.imageLiveLevelRes[Math.min(talkUser.getLiveLevel(), ImageRes.imageLiveLevelRes.length-1)]);
            holder.wealthLevelView.setImageResource(ImageRes.imageWealthRes[Math.min(talkUser.getWealthLevel(), ImageRes.imageWealthRes.length-1)]);
            {
                // The fans-group views are always hidden in this list.
                holder.fansGroupLevelView.setVisibility(View.GONE);
                holder.fansGroupNameView.setVisibility(View.GONE);
            }
            holder.signView.setText(talkUser.getSign());

            // The row and both buttons carry the same TalkUser as their tag, so the one shared
            // click listener can tell which user was tapped.
            holder.itemView.setTag(talkUser);
            holder.tv_accept.setText(TranslateResource.INSTANCE.getStringResources("accept"));
            holder.tv_refuse.setText(TranslateResource.INSTANCE.getStringResources("refuse"));
            holder.tv_accept.setTag(talkUser);
            holder.tv_refuse.setTag(talkUser);
            holder.tv_accept.setOnClickListener(onItemClickListener);
            holder.tv_refuse.setOnClickListener(onItemClickListener);
            holder.itemView.setOnClickListener(onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return want_talk_list.size();
        }

    }

    class ConnectMicListViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nicknameView;
        ImageView vipLevelView;
        GenderAgeView genderAgeView;
        ImageView liveLevel;
        ImageView wealthLevelView;
        TextView signView;
        ImageView fansGroupLevelView;
        TextView fansGroupNameView;
        TextView tv_accept,tv_refuse;

        ConnectMicListViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            vipLevelView = itemView.findViewById(R.id.vipLevel);
            genderAgeView = itemView.findViewById(R.id.genderAndAge);
            liveLevel = itemView.findViewById(R.id.liveLevel);
            wealthLevelView = itemView.findViewById(R.id.wealthLevel);
            signView = itemView.findViewById(R.id.tv_sign);
            fansGroupLevelView = itemView.findViewById(R.id.fansGroupLevel);
            fansGroupNameView = itemView.findViewById(R.id.fansGroupName);
            tv_accept = itemView.findViewById(R.id.tv_accept);
            tv_refuse = itemView.findViewById(R.id.tv_refuse);
        }
    }

    /**
     * Sorts clicks by view id into accept, refuse, and anything else, which is the row itself and
     * opens the homepage.
     */
    private final View.OnClickListener onItemClickListener = view -> {
        int id = view.getId();
        if (id == R.id.tv_accept) {
                TalkUser talkUser = (TalkUser) view.getTag();
                if(activity!=null&&viewModel!=null) {
                    // Accept and refuse send getId(), while the row tap passes getUid() to the
                    // homepage.
                    viewModel.startTalk(String.valueOf(talkUser.getId()),
                            activity, talkUserList -> {
                        if(talkUserList!=null) {
                            updateMicList(talkUserList);
                        }
                        // Checked even when the reply is null, in which case it sees the list from
                        // before the request.
                        if(want_talk_list.size()==0) {
                            dismiss();
                        }
                        return null;
                    });
                }
        } else if (id == R.id.tv_refuse) {
                TalkUser talkUser1 = (TalkUser) view.getTag();
                if(activity!=null&&viewModel!=null) {
                    viewModel.refuseTalk(String.valueOf(talkUser1.getId()), activity, talkUserList ->{
                        if(talkUserList!=null) {
                            updateMicList(talkUserList);
                        }
                        if(want_talk_list.size()==0) {
                            dismiss();
                        }
                        return null;
                    });
                }
        } else {
                TalkUser talkUser2 = (TalkUser) view.getTag();
                String uid = String.valueOf(talkUser2.getUid());
                Intent intent = new Intent();
                // The activity is named by a class-name string and gets the user id as a String
                // extra under "uid".
                intent.setClassName(getContext(), "com.pelvonor.chat.modules.homepage.HomepageActivity");
                intent.putExtra("uid", uid);
                getContext().startActivity(intent);
        }
    };
}
