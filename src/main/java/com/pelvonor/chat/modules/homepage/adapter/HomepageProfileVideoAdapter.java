/*
 * Binds a list of Video items to reusable list rows, each showing a cover image and a duration
 * label. setData swaps the whole list and triggers a redraw. getView then reads each item through
 * getItem and caches the row's two child views in a ViewHolder stored on the row, so recycled rows
 * skip the view lookups.
 */
package com.pelvonor.chat.modules.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.model.Video;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;

public class HomepageProfileVideoAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<Video> data = new ArrayList<>();

    public HomepageProfileVideoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<Video> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, the same as an empty one, so setData(null) simply
        // empties the view.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Video getItem(int position) {
        if (data.get(position) != null) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.me_homepage_video_photo_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img.setImageURI(OtherUtils.getFileUrl(OtherUtils.getFileUrl(getItem(position).getCover())));
        // Length is divided by 1000 before formatting, so it is in milliseconds; for example,
        // 65000 becomes 65. A zero or negative length shows the fixed "00:00" text instead.
        holder.length.setText(getItem(position).getLength() > 0 ?
                OtherUtils.getTimeStr2(getItem(position).getLength() / 1000) : "00:00");
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView img;
        TextView length;

        public ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            length = view.findViewById(R.id.length);
            // Storing the holder as the tag is what lets the convertView branch of getView get it
            // back with getTag.
            view.setTag(this);
        }
    }
}
