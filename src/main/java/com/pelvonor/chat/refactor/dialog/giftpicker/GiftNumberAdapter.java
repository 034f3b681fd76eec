/*
 * Shows gift quantities as radio buttons in a RecyclerView. The chosen row index lives in the
 * static GiftPickerView.selectednumber, so it is shared with the picker. Clicking a row stores its
 * position and rebinds every row to move the check. getGiftNumber turns the index back into a
 * quantity.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.List;

public class GiftNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changed in place by setData, so the caller's list changes too.
     */
    private List<Integer> mNumberList;
private Context mContext;
    public GiftNumberAdapter(Context context, List<Integer> mNumberList) {
        this.mNumberList = mNumberList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_gift_number_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // 100000 and 1000000 show localized labels; any other value prints as digits, for example
        // 99 as "99".
        if (mNumberList.get(position)==100000){
            ((ViewHolder) holder).git_number_text.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_number_10w));
        }
        else if (mNumberList.get(position)==1000000){
            ((ViewHolder) holder).git_number_text.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_number_100w));
        }
        else {
            ((ViewHolder) holder).git_number_text.setText(String.valueOf(mNumberList.get(position)));
        }
        // Check state is set in both branches because rows are recycled and keep their old state.
        if (position == GiftPickerView.selectednumber) {
            ((ViewHolder) holder).git_number_text.setChecked(true);
        } else {
            ((ViewHolder) holder).git_number_text.setChecked(false);
        }

        // A selected index past the end of the list marks the first row, whose value
        // getGiftNumber() then returns.
        if(position == 0 && GiftPickerView.selectednumber >= mNumberList.size()){
            ((ViewHolder) holder).git_number_text.setChecked(true);
        }

        ((ViewHolder) holder).git_number_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; rebinding all rows leaves only the new
                // one checked.
                GiftPickerView.selectednumber = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNumberList.size();
    }


    public void setData(List<Integer> list) {
        // A null list changes nothing; the adapter is not notified here, so the caller refreshes
        // the view.
        if(list==null || mNumberList==null){
            return;
        }

        mNumberList.clear();
        mNumberList.addAll(list);
    }

    public int getGiftNumber() {
        // Empty list gives 0. An out-of-range selection gives the first row's value.
        if (mNumberList.size()==0){
            return 0;
        }

        if (GiftPickerView.selectednumber>=mNumberList.size()){
            return mNumberList.get(0);
        }
        return mNumberList.get(GiftPickerView.selectednumber);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RadioButton git_number_text;

        public ViewHolder(View inflate) {
            super(inflate);
            git_number_text =inflate.findViewById(R.id.git_number_text);
        }
    }
}
