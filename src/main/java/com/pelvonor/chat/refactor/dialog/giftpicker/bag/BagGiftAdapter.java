/*
 * Renders one page of bag gift items as grid cells showing icon, name, price and count, and
 * highlights the selected one. Each adapter instance covers the items from startIndex onward,
 * while the selected and previously selected indices are static, so all instances share them as
 * absolute indices into the bag list. Binding the selected cell also reports it to the registered
 * BagGiftSelectedListener.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.bag;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.BagItemList;
import com.pelvonor.chat.refactor.util.ImageLoader;

import java.util.List;

public class BagGiftAdapter extends BaseAdapter {
    /**
     * Absolute index of the selected item across all pages, -1 for none; static, so setting it
     * through one adapter affects every instance.
     */
    private static int selected = -1;
    private static int pre_selected = -1;
    /**
     * Page size cap; at Integer.MAX_VALUE a page shows everything from startIndex to the end.
     */
    private int GIFT_PER_PAGE = Integer.MAX_VALUE;
    private Context context;
    public List<BagItemList.BagItem> bagItemList;
    private BagGiftSelectedListener listener;
    private Typeface typeface;
    private int startIndex;

    public BagGiftAdapter(Context mContext, List<BagItemList.BagItem> bagGiftList, int startIndex) {
        this.context = mContext;
        this.typeface = Typeface.createFromAsset(mContext.getAssets(), "DINCondensedBold.woff.ttf");
        this.startIndex = startIndex;
        bagItemList = bagGiftList;
    }

    public static void setSelected(int selected) {
        BagGiftAdapter.selected = selected;
    }

    public static int getSelected() {
        return selected;
    }

    public static int getPre_selected() {
        return pre_selected;
    }

    public static void setPre_selected(int pre_selected) {
        BagGiftAdapter.pre_selected = pre_selected;
    }

    public void setBagGiftSelectedListener(BagGiftSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // E.g. 20 items with startIndex 16 gives 4 cells.
        return Math.min(bagItemList.size() - startIndex, GIFT_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index so ids stay distinct across pages.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Builds and caches the child views once per recycled cell; the count font is applied only
        // here because it stays set when the cell is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.room_bag_gift_item, parent, false);
            holder = new ViewHolder();
            holder.root_view = convertView.findViewById(R.id.root);
            holder.imageView_gift = (ImageView) convertView.findViewById(R.id.imageView_gift_icon);
            holder.imageView_price = (ImageView) convertView.findViewById(R.id.imageView_price);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
            holder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
            holder.textView_num.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only binds positions that exist in the list for this page's offset.
        if (bagItemList.size() > startIndex + position) {
            BagItemList.BagItem bagItem = bagItemList.get(position + startIndex);
            int r_position =position + startIndex;
            if (bagItem != null) {
                ImageLoader.INSTANCE.displayImage(context, bagItem.getItem().getFilename(), holder.imageView_gift, true);
                String giftName = bagItem.getItem().getName();
                String giftNum = bagItem.getNumber();
                String giftNumStr;
                // Counts longer than seven characters drop their last four digits and get a "w"
                // suffix, e.g. "12345678" becomes "1234w"; shorter counts show as they are.
                if (giftNum.length() > 7) {
                    giftNumStr = giftNum.substring(0, giftNum.length() - 4) + "w";
                } else {
                    giftNumStr = giftNum;
                }
                holder.textView_num.setText(giftNumStr);
                holder.textView_name.setText(giftName);
                holder.textView_price.setText(bagItem.getItem().getPrice_text());
            }
            // Highlight state is set on every bind, not only on creation, so a recycled cell loses
            // the highlight of the item it showed before.
            holder.textView_price.setTextColor(selected == r_position ? context.getResources().getColor(R.color.room_msg_text_nickname_new) : context.getResources().getColor(R.color.white60));
            holder.imageView_price.setImageResource(selected == r_position ? R.drawable.ic_jb_lw : R.drawable.ic_jb_xk);
            holder.root_view.setBackgroundDrawable(selected == r_position  ? context.getResources().getDrawable(R.drawable.room_gift_item_bg) : null);
            if (selected == r_position) {
                // The listener fires on each bind of the selected cell, so it can be called again
                // whenever the grid redraws.
                if ((listener != null) && (bagItem != null)) {
                    listener.onBagGiftSelected(selected, bagItem);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView_gift;
        ImageView imageView_price;
        TextView textView_name;
        TextView textView_price;
        TextView textView_num;
        View root_view;

    }
}
