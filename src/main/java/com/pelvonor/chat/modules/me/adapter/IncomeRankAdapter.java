/*
 * Shows a ranked list of users, one row each with avatar, nickname, a rank marker and income and
 * bonus text, and tapping a row opens that user's homepage. Rows come in through addAll, which
 * appends and notifies only the new range, while clear empties the list and redraws everything. A
 * row's rank comes only from its adapter position, not from any field of the user. Each bind also
 * replays a half-second fade-in on the avatar.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeRankAdapter extends RecyclerView.Adapter<IncomeRankAdapter.ViewHolder> {
    private Context context;
    private List<User> data = new ArrayList<>();

    public IncomeRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * The start index is read before appending, so the inserted range begins at the old size: with
     * 10 rows and 5 new users it notifies positions 10 to 14. ArrayList.addAll returns false for
     * an empty list, so nothing is notified then.
     */
    public void addAll(List<User> dataList) {
        int positionStart= data.size();
        if (data.addAll(dataList)) {
            notifyItemRangeInserted(positionStart, dataList.size());
        }
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout_ attributes are not turned into
        // layout params and RecyclerView supplies default ones.
        View view = View.inflate(context, R.layout.item_excharge_rank, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rank display depends on position alone: positions 0 to 2 get the three badge drawables
        // in the image view, and every later position gets a plain number instead.
        final User user = data.get(position);

        holder.iv_avatar.setImageURI(OtherUtils.getFileUrl(user.getAvatar()));
        holder.tv_nickname.setText(user.getNickname());
        //排名
        if (position == 0) {
            holder.tv_rank_num.setVisibility(View.GONE);
            holder.iv_rank_num.setBackgroundResource(R.drawable.zbtixian_rank_namber_1);
            holder.iv_rank_num.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.tv_rank_num.setVisibility(View.GONE);
            holder.iv_rank_num.setBackgroundResource(R.drawable.zbtixian_rank_namber_2);
            holder.iv_rank_num.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            holder.tv_rank_num.setVisibility(View.GONE);
            holder.iv_rank_num.setBackgroundResource(R.drawable.zbtixian_rank_namber_3);
            holder.iv_rank_num.setVisibility(View.VISIBLE);
        } else {
            holder.iv_rank_num.setVisibility(View.GONE);
            // The text is the 1-based rank, so position 3 shows "4". Both rank views are toggled
            // in every branch because recycled holders keep whatever the previous row left.
            holder.tv_rank_num.setText((position + 1) + "");
            holder.tv_rank_num.setVisibility(View.VISIBLE);
        }

        holder.tv_income.setText("1000");//收入
        holder.tv_bonuses.setText("1000");//奖金

        //保持渐变的动画
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder.iv_avatar, "alpha", 0.0f, 1.0f);
        // The animator is created and started on every bind, so a row that scrolls back into view
        // fades in again.
        fadeIn.setDuration(500);
        fadeIn.start();

        // The listener is replaced on each bind and reads data at the position captured here,
        // passing that user's uid as the "uid" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomepageActivity.class);
                intent.putExtra("uid", data.get(position).getUid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Views are looked up once when the holder is built and reused on every later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_rank_num;
        private TextView tv_rank_num;
        private SimpleDraweeView iv_avatar;
        private TextView tv_nickname;
        private TextView tv_income;
        private TextView tv_bonuses;

        public ViewHolder(View view) {
            super(view);
            this.iv_rank_num = (ImageView) view.findViewById(R.id.iv_rank_num);
            this.tv_rank_num = (TextView) view.findViewById(R.id.tv_rank_num);
            this.iv_avatar = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            this.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            this.tv_income = (TextView) view.findViewById(R.id.tv_income);
            this.tv_bonuses = (TextView) view.findViewById(R.id.tv_bonuses);
        }
    }
}
