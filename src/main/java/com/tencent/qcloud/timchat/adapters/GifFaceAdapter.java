/*
 * Displays a list of GIF face items, each with an animated loading placeholder that is replaced by
 * the image once it loads. Binding resets the holder to its loading state, builds the image URL
 * from the item's filename and starts a load. The load's listener stops the animation and reveals
 * the GifImageView on either failure or success. Taps on a row are forwarded, with the position
 * saved at bind time, to an optional OnRecyclerViewListener.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.image.LoadImgListener;
import com.pelvonor.chat.model.Gif_face;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GifFaceAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<Gif_face> data = new ArrayList<>();
        /**
         * Optional; clicks are dropped while it is null. This adapter only ever calls onItemClick;
         * onItemLongClick is declared but not wired to any view here.
         */
        private OnRecyclerViewListener onRecyclerViewListener;

        public GifFaceAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends the items and redraws the whole list rather than announcing a ranged insert.
         */
        public void addAll(List<Gif_face> data) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void clear() {
            this.data.clear();
            notifyDataSetChanged();
        }

        public Gif_face getItem(int pos) {
            // Returns null instead of throwing when pos is at or past the end, e.g. pos 4 on a
            // 4-item list.
            if (data==null || data.size()<=pos) {
                return null;
            }
            return data.get(pos);
        }

        public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
            this.onRecyclerViewListener = onRecyclerViewListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.gif_face_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Every bind first restores the loading state, because a recycled holder may still
            // show the previous item's image with the placeholder hidden.
            viewHolder.setPosition(position);
            // The cast on the next line needs loading_img_anim to inflate as an AnimationDrawable.
            // Starting it runs the placeholder animation until a load callback stops it.
            viewHolder.loading_img.setImageResource(R.drawable.loading_img_anim);
            ((AnimationDrawable) viewHolder.loading_img.getDrawable()).start();
            viewHolder.loading.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.GONE);

            // The item's stored filename goes through two OtherUtils helpers: the first takes the
            // part after the host name, and the second builds the full URL from it.
            String imgUrl = OtherUtils.getFullImgFileNameUrl(OtherUtils.getUrlAfterHostName(data.get(position).getFilename()));
            OtherUtils.displayImage(context, imgUrl, viewHolder.img, new LoadImgListener() {
                // Start and cancel need no action, since the loading state was already set above.
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // Failure and success end the same way: the animation stops, the placeholder hides
                // and the image view shows, so a failed row also leaves the loading state.
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    ((AnimationDrawable) viewHolder.loading_img.getDrawable()).stop();
                    viewHolder.loading.setVisibility(View.GONE);
                    viewHolder.img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    ((AnimationDrawable) viewHolder.loading_img.getDrawable()).stop();
                    viewHolder.loading.setVisibility(View.GONE);
                    viewHolder.img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            OtherUtils.displayImage(context,imgUrl,viewHolder.img,-1,false);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            GifImageView img;
            LinearLayout loading;
            ImageView loading_img;
            /**
             * Position of the item last bound to this holder; the click listener reads it at click
             * time.
             */
            public int position;

            private void setPosition(int position) {
                this.position = position;
            }

            public ViewHolder(View convertView) {
                super(convertView);
                img = convertView.findViewById(R.id.img);
                loading = convertView.findViewById(R.id.loading);
                loading_img = convertView.findViewById(R.id.loading_img);
                // The listener is set once per holder and reports the position stored by
                // setPosition, not the adapter position at click time.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onRecyclerViewListener != null){
                            onRecyclerViewListener.onItemClick(position);
                        }
                    }
                });
            }
        }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }


}
