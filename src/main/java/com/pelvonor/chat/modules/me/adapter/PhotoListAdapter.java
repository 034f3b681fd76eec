/*
 * Shows photos as a grid of square cells, each one third of the screen width minus two small gaps.
 * The showLayer flag picks one of two modes: the cover image with a lock icon for unpaid photos,
 * or the photo's filename image with no lock. An overlay check_bg marks photos whose public_at is
 * not positive. addAll and removePhoto both redraw the whole list, and data is a public field.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.model.Photo;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    private Context context;
    private boolean showLayer = true;
    public ArrayList<Photo> data = new ArrayList<>();

    public PhotoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the flag. Rows already bound keep their old look until they are rebound, so
     * callers set it before data arrives or notify afterwards.
     */
    public void showLayer(boolean visible) {
        showLayer = visible;
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Photo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的照片，返回其 id
     */
    public long removePhoto(int positon) {
        // Returns 0 when nothing is removed, so 0 also means "no photo". For example, with 3
        // photos a position of 3 returns 0 and leaves the list as it is.
        if (data == null) {
            return 0;
        } else if (data.size()<=positon) {
            return 0;
        }
        long pid = data.get(positon).id;
        data.remove(positon);
        notifyDataSetChanged();
        return pid;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(View.inflate(context, R.layout.me_photos_list_item, null));
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which reports no stable id for any row.
        return super.getItemId(position);
    }

    public Photo getItem(final int i) {
        if (data == null) return null;
        return data.get(i);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Photo item = getItem(position);

        // A public_at of 0 or less shows the check_bg overlay, and any positive value hides it.
        holder.check_bg.setVisibility(item.public_at > 0?View.GONE:View.VISIBLE);
        if (showLayer) {
            // In layer mode the cover is shown, and the lock appears only when getPay() returns 0.
            holder.img.setImageURI(OtherUtils.getFileUrl(item.getCover()));
            // 判断是否可以显示锁
            //是否支付
            holder.check_lock_image.setVisibility(item.getPay() != 0 ? View.GONE : View.VISIBLE);
        } else {
            // Without the layer the filename image is shown and the lock is always hidden.
            holder.img.setImageURI(OtherUtils.getFileUrl(item.filename));
            holder.check_lock_image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        View check_bg;
        ImageView check_lock_image;
        /**
         * Integer math, worked through: with a 1080 px screen and 2 dip at 6 px, (1080 - 12) / 3 =
         * 356 px per side. The result is computed once for each holder created.
         */
        int imgSize = (OtherUtils.getScreenWidth(context) - ScreenUtil.dip2px(2.0F) * 2) / 3;

        PhotoViewHolder(View convertView) {
            super(convertView);
            img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            // The cast requires img to sit inside a ConstraintLayout in the item layout. Setting
            // width and height to the same value keeps each cell square.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) img.getLayoutParams();
            lp.width = imgSize;
            lp.height = imgSize;
            img.setLayoutParams(lp);
            check_bg = convertView.findViewById(R.id.check_bg);
            check_lock_image = (ImageView) convertView.findViewById(R.id.check_lock_image);
            convertView.setTag(this);
        }
    }

}
