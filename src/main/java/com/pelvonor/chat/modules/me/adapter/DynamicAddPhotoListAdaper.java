/*
 * Backs a grid of the new moment's photos, with every cell built afresh as a square one third of
 * the parent's width. getCount adds one trailing add cell while fewer than MAX_PHOTOS are held,
 * and that cell opens the picker for the remaining slots through the activity's listener. Each
 * photo's delete button removes the photo, redraws the grid and calls updateImages on the
 * activity, unless the activity is sending.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a new moment, each with a delete button, and an add cell while fewer than
 * 9 are picked.
 */
public class DynamicAddPhotoListAdaper extends BaseAdapter {
    private static final int MAX_PHOTOS = 9;
    private final DynamicAddActivity activity;
    /**
     * getImageItems hands out this very list, so the caller sees deletions and additions made
     * here.
     */
    private final List<ImageItem> imageItems = new ArrayList<>();

    public DynamicAddPhotoListAdaper(DynamicAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends up to the 9-photo limit.
     */
    public void addImageItems(List<ImageItem> items) {
        if (items == null) return;
        for (ImageItem item : items) {
            // Items past the limit are dropped silently: with 7 held and 4 given, only 2 are
            // added.
            if (imageItems.size() < MAX_PHOTOS) imageItems.add(item);
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    @Override
    public int getCount() {
        // With 5 photos the grid has 6 cells, the last being the add cell. At 9 photos it has 9
        // cells and no add cell.
        return imageItems.size() < MAX_PHOTOS ? imageItems.size() + 1 : imageItems.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < imageItems.size() ? imageItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Before the parent is laid out its width is 0, so the screen width is used instead. A
        // width of 1080 px gives 360 px cells.
        int size = (parent.getWidth() > 0 ? parent.getWidth() : OtherUtils.getScreenWidth(activity)) / 3;
        // convertView is not reused, so each call makes a new cell.
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView photo = new ImageView(activity);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(photo, new FrameLayout.LayoutParams(size, size));
        if (position >= imageItems.size()) {
            photo.setImageResource(R.drawable.icon_add_cover2);
            // Asks only for as many photos as still fit, for example 9 − 6 = 3.
            cell.setOnClickListener(v -> AppHelper.pickPhotos(activity, MAX_PHOTOS - imageItems.size(), true, false, activity.listener));
            return cell;
        }
        ImageLoader.INSTANCE.displayImage(activity, imageItems.get(position).path, photo);
        ImageView delete = new ImageView(activity);
        delete.setImageResource(R.drawable.icon_yyl_suo_close);
        cell.addView(delete, new FrameLayout.LayoutParams(OtherUtils.dpToPx(24), OtherUtils.dpToPx(24), Gravity.END | Gravity.TOP));
        delete.setOnClickListener(v -> {
            // The picked files are being uploaded, so the list stays as it is.
            if (activity.getIsSending()) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.dynamic_is_uploading));
                return;
            }
            // position is the cell's index when it was built. The grid redraws right after the
            // removal, so the remaining cells get fresh indexes.
            imageItems.remove(position);
            notifyDataSetChanged();
            activity.updateImages();
        });
        return cell;
    }
}
