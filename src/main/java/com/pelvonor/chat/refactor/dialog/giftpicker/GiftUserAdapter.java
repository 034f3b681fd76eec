/*
 * Shows the users a gift can be sent to as avatar-and-nickname rows and tracks which of them are
 * marked as recipients. setData loads the rows, dropping the signed-in user's own id, copies them
 * into the on-mic list and selects the row matching a target id. selectAll switches between
 * marking every on-mic user and marking one selected row, and a row click reports that user to the
 * listener and makes it the single selection.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.TalkUser;
import com.pelvonor.chat.refactor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Users shown in display order; adapter positions index directly into this list.
     */
    private List<TalkUser> mUserList = new ArrayList<>();
    /**
     * Users marked in select-all mode; both setData overloads refill it from mUserList.
     */
    private List<TalkUser> mUserOnMicList = new ArrayList<>();
    /**
     * Index into mUserList of the single marked row, or -1 when the target id was not found.
     */
    private int mSelected;
    private IOnClickItemListener listener;
    private boolean isSelectedAll;

    public void setOnClickItemListener(IOnClickItemListener listener) {
        this.listener = listener;
    }

    public interface IOnClickItemListener {
        void onDistoryView(long to_uid, String nickName, String avatar);
    }

    public GiftUserAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_gift_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ImageLoader.INSTANCE.displayImage(mContext, mUserList.get(position).getAvatar(), ((ViewHolder) holder).avator, 168, 168);
        ((ViewHolder) holder).nickName.setText(mUserList.get(position).getNickname());
        // In select-all mode a row is marked if its user is in the on-mic list, which after
        // setData holds every shown user.
        if(isSelectedAll){
            if(mUserOnMicList.contains(mUserList.get(position))){
                ((ViewHolder) holder).selected.setVisibility(View.VISIBLE);
            }else{
                ((ViewHolder) holder).selected.setVisibility(View.GONE);
            }
        }else{
            ((ViewHolder) holder).selected.setVisibility(position == mSelected ?View.VISIBLE :View.GONE);
        }
        ((ViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a click does nothing, including not moving the selection.
                if(listener!=null){
                    listener.onDistoryView(mUserList.get(position).getId(),mUserList.get(position).getNickname(),mUserList.get(position).getAvatar());
                    // Moves the single selection to the clicked row and rebinds all rows; position
                    // is the one captured when this row was bound.
                    mSelected = position;
                    notifyDataSetChanged();
                    isSelectedAll=false;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mUserList.size();
    }


    public void setData(List<TalkUser> userList, long to_uid) {
        if (userList != null && mUserList != null) {
            mUserList.clear();
            mUserOnMicList.clear();
            for (TalkUser user : userList) {
                // Skips the signed-in user's own id so it never appears as a recipient.
                if (user.getId() != PreferenceManager.getInstance().getUserId()) {
                    mUserList.add(user);
                }
            }
            mUserOnMicList.addAll(mUserList);
            addSendHistory(to_uid);
        }
    }

    public void setData( long to_uid){
        if(mUserList==null){
            return;
        }
        mUserOnMicList.clear();
        mUserOnMicList.addAll(mUserList);
        addSendHistory(to_uid);
    }

    /*主备选中本地记录*/
    private void addSendHistory(long to_uid){
        // Leaves mSelected at the index of the first user whose id equals to_uid, or -1 if none
        // does; e.g. ids 5, 7, 9 with to_uid 7 gives 1. An empty list leaves mSelected unchanged.
        for(int i=0;i<mUserList.size();i++){
            if(mUserList.get(i).getId() == to_uid){
                mSelected = i;
                break;
            }else{
                mSelected = -1;
            }
        }
    }

    public void addTalkUser(TalkUser talkUser) {
    }

    public TalkUser addUser(String avator,String nickname,long id){
        TalkUser talkInfo = new TalkUser();
        talkInfo.setAvatar(avator);
        talkInfo.setNickname(nickname);
        talkInfo.setId(id);
        return talkInfo;
    }

    public void selectAll(boolean flag) {
        this.isSelectedAll = flag;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageFilterView avator;
        private ImageView selected;
        private TextView nickName;
        private View root;

        public ViewHolder(View inflate) {
            super(inflate);
            root = inflate;
            avator = inflate.findViewById(R.id.gift_user_avator);
            nickName = inflate.findViewById(R.id.gift_user_nickname);
            selected = inflate.findViewById(R.id.gift_user_avator_selected);

        }
    }

    /**
     * Joins on-mic user ids with commas and no trailing comma, e.g. ids 11, 22, 33 give
     * "11,22,33"; an empty list gives an empty string.
     */
    public String getUserOnMicList() {
        if(mUserOnMicList == null){
            return null;
        }
        StringBuilder talk_user_id_list = new StringBuilder();
        for (int i = 0; i < mUserOnMicList.size(); i++) {
            talk_user_id_list.append(mUserOnMicList.get(i).getId());
            if (i != (mUserOnMicList.size() - 1)) {
                talk_user_id_list.append(",");
            }
        }
        return talk_user_id_list.toString();
    }

    public List<TalkUser> getAllUserOnMicList() {
        // Returns the adapter's own list, so changes made by the caller affect what select-all
        // mode marks.
        return mUserOnMicList;
    }


}
