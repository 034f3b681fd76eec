/*
 * Both children fill the square: the plus label sits underneath and the image view, added after
 * it, covers it while a photo is set. setPhoto keeps the stored Photo and the image view's
 * visibility in step, so getPhoto is the record DraggableSquareView reads for taps, drags and its
 * photo list.
 */
package com.pelvonor.chat.customview.dragsquareimage;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.refactor.model.Photo;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * One square of a DraggableSquareView: a photo, or a "+" while empty.
 */
public class DraggableItemView extends FrameLayout {
    private final SimpleDraweeView imageView;
    private final TextView plusView;
    private Photo photo;

    public DraggableItemView(Context context) {
        super(context);
        int padding = OtherUtils.dpToPx(3);
        // The 3 dp padding leaves a gap between neighbouring squares.
        setPadding(padding, padding, padding, padding);
        plusView = new TextView(context);
        plusView.setText("+");
        plusView.setTextSize(30);
        plusView.setGravity(Gravity.CENTER);
        plusView.setBackgroundColor(0xFFF2F2F2);
        addView(plusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPhoto(null);
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
        imageView.setVisibility(photo == null ? GONE : VISIBLE);
        if (photo != null) {
            // The image is loaded from the address OtherUtils.getFileUrl builds from the photo's
            // filename.
            imageView.setImageURI(OtherUtils.getFileUrl(photo.filename));
        }
    }

    /**
     * Called once the server removed this photo; the later photos move up one square.
     */
    public void onDeleteImage() {
        ((DraggableSquareView) getParent()).removeItemImage(this);
    }
}
