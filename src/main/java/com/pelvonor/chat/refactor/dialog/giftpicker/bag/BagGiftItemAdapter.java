/*
 * Fills the rows of a list with the gifts held in one bag. getView reuses a recycled row when one
 * is given, otherwise inflates the layout id passed to the constructor, then sets the picture, the
 * name and "x" followed by the count on views found by id in that row.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.BagItemList;
import com.pelvonor.chat.refactor.util.ImageLoader;

import java.util.List;

/**
 * Lists the gifts inside a gift bag; each row of the given layout shows icon, name and count.
 */
public class BagGiftItemAdapter extends ArrayAdapter<BagItemList.BagItem.Item.GiftBagItem> {
    private final int resource;

    public BagGiftItemAdapter(Context context, int resource, List<BagItemList.BagItem.Item.GiftBagItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The row layout must contain iv_pic, tv_name and tv_number; they are looked up again
            // on every call, since no holder is cached.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        BagItemList.BagItem.Item.GiftBagItem item = getItem(position);
        // A null item leaves a recycled row showing its previous contents.
        if (item != null) {
            ImageLoader.INSTANCE.displayImage(getContext(), item.getFilename(), (ImageView) convertView.findViewById(R.id.iv_pic));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.tv_number)).setText("x" + item.getNumber());
        }
        return convertView;
    }
}
