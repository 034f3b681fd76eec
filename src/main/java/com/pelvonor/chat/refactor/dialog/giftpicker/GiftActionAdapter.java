/*
 * Renders one page of up to six room-activity entries in a grid, each cell showing the entry's
 * icon and title. An adapter covers a window of a shared list that begins at startIndex, so
 * several adapters can each show a slice of the same list. GiftActionView creates one per page
 * with startIndex set to the page number times six. The selected index is static, so one value is
 * shared by every instance of this class.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.GiftActionList;
import com.pelvonor.chat.refactor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftActionAdapter extends BaseAdapter {

    public List<GiftActionList.RoomActivityBean> bagItemList = new ArrayList<>();
    /**
     * Absolute index in bagItemList of this page's first cell.
     */
    private int startIndex;
    private Context context;

    class ViewHolder {
        View root_view;
        ImageView imageView_action;
        TextView textView_action;

    }
    /**
     * Static, so it is shared by all adapters and outlives any single instance; -1 is the initial
     * value.
     */
    private static int selected = -1;

    public static void setSelected(int se) {
        selected = se;
    }

    public static int getSelected() {
        return selected;
    }

    private final String created_in;

    public GiftActionAdapter(Context mContext, List<GiftActionList.RoomActivityBean> bagItemList, int startIndex, String created_in) {
        context = mContext;
        this.startIndex = startIndex;
        this.bagItemList = bagItemList;
        this.created_in = created_in;
    }

    @Override
    public int getCount() {
        // Entries remaining after startIndex, capped at six; e.g. 14 entries with startIndex 12
        // gives min(2, 6) = 2 cells, and startIndex 6 gives min(8, 6) = 6.
        return Math.min(bagItemList.size() - startIndex, 6);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay distinct across pages that share the
        // list.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and its child views are cached in a ViewHolder tag; a recycled
        // cell reuses that holder without further lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.room_gift_action_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root_view = convertView.findViewById(R.id.root);
            viewHolder.imageView_action = convertView.findViewById(R.id.gift_action_item_img);
            viewHolder.textView_action = convertView.findViewById(R.id.gift_action_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int size = bagItemList.size();
        int sun = startIndex + position;
        // Cells past the end of the list, or with a null entry, are returned with whatever the
        // recycled view already showed.
        if (sun < size) {
            final GiftActionList.RoomActivityBean RoomActivityBean = bagItemList.get(sun);
            if (RoomActivityBean != null) {
                ImageLoader.INSTANCE.displayImage(context, RoomActivityBean.getIcon(), viewHolder.imageView_action);
                viewHolder.textView_action.setText(RoomActivityBean.getTitle());


                viewHolder.root_view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });

            }
        }
        return convertView;
    }
}
