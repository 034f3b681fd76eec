/*
 * Lists the users who viewed the current user. Tapping a row opens the viewer's homepage only when
 * isVip or isView is set, or when that position was paid for in this adapter. Otherwise an
 * UnlockPayDialog is shown, and its success callback records the position and rebinds the row. The
 * chat icon either hands the tap to accostClickListener or opens ChatActivity directly, depending
 * on whether getIs_accost_city is "0". Paid positions are stored by index in hasPayedPositionSet,
 * which clear and addAll leave untouched.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.me.widget.UnlockPayDialog;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SeenMeAdapter extends RecyclerView.Adapter<SeenMeAdapter.ViewHolder> {
    private List<User> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isVip;
    /**
     * Set from outside through setIsView, and checked together with isVip on every row tap.
     */
    private boolean isView;//是否是开启了服务器端的查看权限

    private AccostClickListener accostClickListener;
    /**
     * Holds adapter positions, not user ids, so an entry unlocks whatever user is at that index.
     */
    HashSet<Integer> hasPayedPositionSet = new HashSet<>();


    public SeenMeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the item root's layout
        // params without adding the view twice.
        return new ViewHolder(inflater.inflate(R.layout.item_seen_me, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final User user = mDatas.get(position);
        holder.tv_time.setText(user.getView_at_text());
        // Recycled holders may carry another row's visibility state, so every bind first restores
        // the normal layout.
        resetViewToNormal(holder);

        int liveLevel = user.getLive_level();
        int wealthLevel = user.getWealth_level();

        holder.civ_avatar.setImageURI(OtherUtils.getFileUrl(user.getAvatar()));
        holder.tv_name.setText(user.getNickname());
        holder.genderAgeView.setGenderAge(String.valueOf(user.getGender()), String.valueOf(user.getAge()), 1);
        // Levels are clamped only from above. With 10 icons, a level of 15 uses index 9, the last
        // icon.
        holder.sdv_live_level.setImageResource(ImageRes.imageLiveLevelRes[Math.min(liveLevel, ImageRes.imageLiveLevelRes.length - 1)]);
        holder.sdv_wealth_level.setImageResource(ImageRes.imageWealthRes[Math.min(wealthLevel, ImageRes.imageWealthRes.length - 1)]);

        // "0" shows the accost icon, and every other value, null included, shows the chat icon.
        if ("0".equals(user.getIs_accost_city())) {
            holder.iv_chat.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_visitor_has_accost));
        } else {
            holder.iv_chat.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_visitor_chat));
        }

        // For "0" rows the tap goes to accostClickListener, so setAccostClickListener must be
        // called before such a row can be tapped.
        holder.iv_chat.setOnClickListener((View v) -> {
            if ("0".equals(user.getIs_accost_city())) {
                accostClickListener.accostClick(user, position, holder.iv_chat);
            } else {
                ChatActivity.toChat(mContext, user.getUid() + "", user.getNickname(), user.getAvatar());
            }
        });

        // The position is captured at bind time and is what the paid-position check and the unlock
        // callback use.
        holder.itemView.setOnClickListener(v -> handleItemClickEvent(position, user));
    }


    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, although the field is initialised to an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Any value other than "0" counts as VIP, including null, because "0".equals(null) is false.
     */
    public void setVip(String str_is_vip) {
        isVip = !"0".equals(str_is_vip);
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView civ_avatar;
        SimpleDraweeView civ_avatar_blur;
        TextView tv_name;
        GenderAgeView genderAgeView;
        SimpleDraweeView sdv_live_level;
        SimpleDraweeView sdv_wealth_level;
        TextView tv_time;
        TextView tv_see_detail;
        ImageView iv_chat;

        public ViewHolder(View v) {
            super(v);
            this.civ_avatar = (SimpleDraweeView) v.findViewById(R.id.civ_avatar);
            this.civ_avatar_blur = (SimpleDraweeView) v.findViewById(R.id.civ_avatar_blur);
            this.tv_name = (TextView) v.findViewById(R.id.tv_name);
            this.genderAgeView = (GenderAgeView) v.findViewById(R.id.genderAgeView);
            this.sdv_live_level = (SimpleDraweeView) v.findViewById(R.id.sdv_live_level);
            this.sdv_wealth_level = (SimpleDraweeView) v.findViewById(R.id.sdv_wealth_level);
            this.tv_time = (TextView) v.findViewById(R.id.tv_time);
            this.tv_see_detail = (TextView) v.findViewById(R.id.tv_see_detail);
            this.iv_chat = (ImageView) v.findViewById(R.id.iv_chat);
        }
    }

    public void setAccostClickListener(AccostClickListener accostClickListener) {
        this.accostClickListener = accostClickListener;
    }

    public interface AccostClickListener {
        void accostClick(User user, int position, ImageView iv_chat);
    }

    private void resetViewToNormal(ViewHolder holder) {
        holder.tv_see_detail.setVisibility(View.GONE);
        holder.tv_name.setVisibility(View.VISIBLE);
        holder.iv_chat.setVisibility(View.VISIBLE);
        holder.civ_avatar.setVisibility(View.VISIBLE);
        holder.civ_avatar_blur.setVisibility(View.GONE);
        holder.sdv_wealth_level.setVisibility(View.VISIBLE);
        holder.sdv_live_level.setVisibility(View.VISIBLE);
        holder.genderAgeView.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of resetViewToNormal: it hides the name, chat button, avatar, levels and
     * gender/age, and shows the blurred avatar and tv_see_detail.
     */
    private void resetViewToMask(ViewHolder holder) {
        holder.tv_name.setVisibility(View.GONE);
        holder.tv_see_detail.setVisibility(View.VISIBLE);
        holder.iv_chat.setVisibility(View.GONE);
        holder.civ_avatar.setVisibility(View.GONE);
        holder.civ_avatar_blur.setVisibility(View.VISIBLE);
        holder.sdv_wealth_level.setVisibility(View.GONE);
        holder.sdv_live_level.setVisibility(View.GONE);
        holder.genderAgeView.setVisibility(View.GONE);
    }


    private boolean checkIfPayed(int clickPosition) {
        // The early return gives the same answer as contains on an empty set.
        if (hasPayedPositionSet.size() == 0) return false;

        return hasPayedPositionSet.contains(clickPosition);
    }


    private void handleItemClickEvent(int position, User user) {
        // The three checks are tried in order, so a VIP never reaches the paid-position lookup.
        if (isVip || isView || checkIfPayed(position)) {
            Intent intent = new Intent(mContext, HomepageActivity.class);
            intent.putExtra("uid", user.getUid());
            mContext.startActivity(intent);
        } else {
            // Both casts require the constructor's context to be an AppCompatActivity. On success
            // the callback stores the position and calls notifyItemChanged, so the next tap on
            // that row passes checkIfPayed.
            UnlockPayDialog dialog = new UnlockPayDialog((Activity) mContext, user.getView_coins(), user.getUid(), () -> {
                hasPayedPositionSet.add(position);
                this.notifyItemChanged(position);
            });
            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "UnlockPayDialog");
        }
    }

    public void addAll(List<User> dataList) {
        int positionStart = mDatas.size();
        // As elsewhere, the range starts at the old size, and an empty incoming list notifies
        // nothing.
        if (mDatas.addAll(dataList)) {
            notifyItemRangeInserted(positionStart, dataList.size());
        }
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it skip the adapter's
     * notifications.
     */
    public List<User> getDatas() {
        return mDatas;
    }
}
