/*
 * Lists selectable gift quantities as radio-style rows and tracks one selected position. Each
 * bound row shows its number, or a string resource label for 100000 and 1000000, and is checked
 * when its position matches selectNumber. A click makes that row the selection and rebinds every
 * row, so only it stays checked. getGiftNumber reads the value at the selection, and setData
 * replaces the list contents in place.
 */
package com.pelvonor.chat.modules.session.gift;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.List;

public class ChatGiftNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The very list object the caller passed in; setData clears and refills it, so the caller's
     * list changes too.
     */
    private List<Integer> mNumberList;
    private Context mContext;
    /**
     * Index of the selected row, starting at the first; when the list shrinks below it, the first
     * row counts as selected.
     */
    private int selectNumber = 0;
    private Typeface typeface;

    public ChatGiftNumberAdapter(Context context, List<Integer> gifts) {
        this.mNumberList = gifts;
        this.mContext = context;
        // Font is loaded once per adapter from the asset file and shared by every row.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "DINCondensedBold.woff.ttf");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton git_number_text;

        public ViewHolder(View inflate) {
            super(inflate);
            git_number_text = (RadioButton) inflate.findViewById(R.id.git_number_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mViewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.avchat_gift_number_item, null));
        // Set on the text paint once per holder, since holders are reused across rows.
        mViewHolder.git_number_text.getPaint().setTypeface(typeface);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The two largest amounts are shown as localized labels; any other value is shown in plain
        // decimal.
        if (mNumberList.get(position) == 100000) {
            ((ViewHolder) holder).git_number_text.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_number_10w));
        } else if (mNumberList.get(position) == 1000000) {
            ((ViewHolder) holder).git_number_text.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_number_100w));
        } else {
            ((ViewHolder) holder).git_number_text.setText(String.valueOf(mNumberList.get(position)));
        }
        if (position == selectNumber) {
            ((ViewHolder) holder).git_number_text.setChecked(true);
        } else {
            ((ViewHolder) holder).git_number_text.setChecked(false);
        }
        // When selectNumber points past the end, for example 5 with a list of 3, row 0 is checked,
        // matching what getGiftNumber returns.
        if (position == 0 && selectNumber >= mNumberList.size()) {
            ((ViewHolder) holder).git_number_text.setChecked(true);
        }
        ((ViewHolder) holder).git_number_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position stays correct because notifyDataSetChanged rebinds every
                // row with a fresh listener.
                selectNumber = position;
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return mNumberList.size();
    }

    /**
     * A null argument or a null list leaves the contents untouched; the adapter is not notified
     * here, so visible rows change only on their next bind.
     */
    public void setData(List<Integer> data) {
        if (data != null && mNumberList != null) {
            mNumberList.clear();
            mNumberList.addAll(data);
        }
    }

    /**
     * 获取到选中礼物个数
     */
    public int getGiftNumber() {
        // An empty list gives 0 rather than an index error.
        if (mNumberList.size() == 0) {
            return 0;
        } else {
            // An out-of-range selection yields the first item's value, matching the row shown checked.
            if (selectNumber >= mNumberList.size()) {
                return mNumberList.get(0);
            } else {
                return mNumberList.get(selectNumber);
            }
        }
    }
}
