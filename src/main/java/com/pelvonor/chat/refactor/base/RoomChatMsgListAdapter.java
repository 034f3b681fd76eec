/*
 * Shows a list of chat entities in a RecyclerView, one item_chat_msg row each. setData swaps in a
 * copy of the caller's list. onBindViewHolder reads the entity at a position and sets the message
 * text, its colour and a rich-level badge. For RoomTextEntity items that carry a translation, it
 * also shows the translated text and its icon. Every view state is set again on each bind because
 * holders are reused between rows.
 */
package com.pelvonor.chat.refactor.base;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.liveentity.IChatEntity;
import com.pelvonor.chat.refactor.model.liveentity.RoomTextEntity;
import com.pelvonor.chat.refactor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RoomChatMsgListAdapter extends RecyclerView.Adapter<RoomChatMsgListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before setData is called.
     */
    private List<IChatEntity> listMessage = new ArrayList<>();

    public RoomChatMsgListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen. No notify call is made
     * here, and a null argument throws from the ArrayList constructor.
     */
    public void setData(List<IChatEntity> objects) {
        this.listMessage = new ArrayList<>(objects);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_chat_msg, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        IChatEntity entity = listMessage.get(position);
        holder.tvContent.setVisibility(View.VISIBLE);
        holder.ivMsgBg.setVisibility(View.VISIBLE);
        holder.ivMsgBg.setBackgroundResource(R.drawable.shape_room_msg_bg_qp_normal);
        // A null spannable is shown as an empty string instead.
        holder.tvContent.setText(entity.getSpannableString(context) == null ? "" : entity.getSpannableString(context));

        // These four types take a colour value straight from getAnnTextColor. Every other type's
        // getTextColor is treated as a colour resource id and resolved through the resources.
        if (entity.getType().equalsIgnoreCase("room_ann") || entity.getType().equalsIgnoreCase("text") || entity.getType().equalsIgnoreCase("start_live") || entity.getType().equalsIgnoreCase("room_in")) {
            holder.tvContent.setTextColor(entity.getAnnTextColor());
        } else {
            holder.tvContent.setTextColor(context.getResources().getColor(entity.getTextColor()));
        }
        // Lets clickable spans in the message text react to taps.
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // For example, rich level 3 loads "assets/api/user/rich/level_3.webp", while level 0 or
        // below hides the badge.
        if (entity.getRich_level() > 0) {
            holder.ivRich.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.displayAnimatedWebp(context, "assets/api/user/rich/level_" + entity.getRich_level() + ".webp", holder.ivRich);
        } else {
            holder.ivRich.setVisibility(View.GONE);
        }

        // 添加翻译内容显示
        if (entity instanceof RoomTextEntity) {
            RoomTextEntity textEntity = (RoomTextEntity) entity;
            String translateContent = textEntity.getTranslateContent();
            if (!TextUtils.isEmpty(translateContent)) {
                holder.tvTranslateContent.setVisibility(View.VISIBLE);
                holder.translateIcon.setVisibility(View.VISIBLE);
                holder.tvTranslateContent.setText(translateContent);
            } else {
                holder.tvTranslateContent.setVisibility(View.GONE);
                holder.translateIcon.setVisibility(View.GONE);
            }
        } else {
            // Non-text entities never show a translation, so both views are hidden to clear state
            // left by a reused holder.
            holder.tvTranslateContent.setVisibility(View.GONE);
            holder.translateIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listMessage == null ? 0 : listMessage.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed above it.
        return position;
    }

    /**
     * Looks up the five row views once when the holder is created, so binding does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivMsgBg;
        private final ImageView ivRich;
        private final TextView tvContent;
        private final TextView tvTranslateContent;
        private final ImageView translateIcon;

        public ViewHolder(@NonNull View convertView) {
            super(convertView);
            ivMsgBg = convertView.findViewById(R.id.ivMsgBg);
            ivRich = convertView.findViewById(R.id.ivRich);
            tvContent = convertView.findViewById(R.id.tvMsgContent);
            tvTranslateContent = convertView.findViewById(R.id.tvTranslateContent);
            translateIcon = convertView.findViewById(R.id.translateIcon);
        }
    }
}
