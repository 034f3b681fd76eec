/*
 * Draws each candidate frame from a local file as a fixed 60 dp square. A selected image gets 2 dp
 * of padding over a colored background, and that padding shows as its frame. Selection lives in
 * the Image objects, and the adapter never changes it. A tap only reports the position through the
 * AdapterView listener, with null as the AdapterView and the position passed again as the id.
 */
package com.pelvonor.chat.modules.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.model.Image;
import com.pelvonor.chat.utils.OtherUtils;

import java.io.File;
import java.util.List;

/**
 * The strip of candidate cover frames; the selected one is framed. A tap reports its position.
 */
public class VideoSetCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final AdapterView.OnItemClickListener listener;
    private final List<Image> images;

    public VideoSetCoverAdapter(Context context, AdapterView.OnItemClickListener listener, List<Image> images) {
        this.context = context;
        this.listener = listener;
        this.images = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        int size = OtherUtils.dpToPx(60);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Image image = images.get(position);
        SimpleDraweeView view = (SimpleDraweeView) holder.itemView;
        view.setImageURI(Uri.fromFile(new File(image.getFilename())));
        int border = image.isSelected() ? OtherUtils.dpToPx(2) : 0;
        view.setPadding(border, border, border, border);
        // Set on every cell. With zero padding the picture covers the background fully, so
        // unselected cells show no frame.
        view.setBackgroundColor(0xFFFD4C5C);
        // The position is read at tap time, so it stays correct after items move.
        view.setOnClickListener(v -> listener.onItemClick(null, v, holder.getAdapterPosition(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
