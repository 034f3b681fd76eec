/*
 * Binds a list of gift quantities to radio buttons in a RecyclerView, with the chosen row kept as
 * a position in the static GiftPickerView.selectednumber rather than in the adapter. Clicking a
 * row stores its position there and rebinds all rows so only that one shows checked, and
 * getGiftNumber turns the stored position back into a quantity.
 */
package com.pelvonor.chat.modules.session.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftPickerView;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.List;

public class GiftNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Integer> mNumberList;

    private Context mContext;

    public GiftNumberAdapter(Context context, List<Integer> maNumberList) {
        this.mNumberList = maNumberList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_gift_number_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The values 100000 and 1000000 show localized string resources instead of their digits;
        // any other value is shown as its decimal text.
        if (mNumberList.get(position) == 100000) {
            ((ViewHolder) viewHolder).git_number_text.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_number_10w));
        } else if (mNumberList.get(position) == 1000000) {
            ((ViewHolder) viewHolder).git_number_text.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_number_100w));
        } else {
            ((ViewHolder) viewHolder).git_number_text.setText(String.valueOf(mNumberList.get(position)));
        }
        // The checked state is set on every bind, since a recycled button keeps the state of the
        // row it last showed.
        if (position == GiftPickerView.selectednumber) {
            ((ViewHolder) viewHolder).git_number_text.setChecked(true);
        } else {
            ((ViewHolder) viewHolder).git_number_text.setChecked(false);
        }
        // A stored position beyond the list, for example 5 with three rows, checks the first row,
        // matching the fallback in getGiftNumber.
        if (position == 0 && GiftPickerView.selectednumber >= mNumberList.size()) {
            ((ViewHolder) viewHolder).git_number_text.setChecked(true);
        }
        ((ViewHolder) viewHolder).git_number_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftPickerView.selectednumber = position;
                // Rebinding every row clears the check from the previously chosen one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNumberList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton git_number_text;

        public ViewHolder(View view) {
            super(view);
            git_number_text = (RadioButton) view.findViewById(R.id.git_number_text);
        }
    }

    /**
     * 更新数据
     */
    public void setData(List<Integer> list) {
        // Clears and refills, in place, the list object given to the constructor; a null argument
        // leaves the data unchanged.
        if (list != null && mNumberList != null) {
            mNumberList.clear();
            mNumberList.addAll(list);
        }
    }

    /**
     * 获取当前礼物数量
     */
    public int getGiftNumber() {
        // An empty list gives 0 and an out-of-range position gives the first row's value, which is
        // shown checked; otherwise the value there. With [5, 10, 66], position 1 gives 10 and
        // position 5 gives 5.
        return mNumberList.size() == 0 ? 0 : GiftPickerView.selectednumber >= mNumberList.size() ? mNumberList.get(0) : mNumberList.get(GiftPickerView.selectednumber);
    }

}
