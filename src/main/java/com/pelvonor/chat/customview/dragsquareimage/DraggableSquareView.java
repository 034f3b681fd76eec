/*
 * The constructor creates six DraggableItemView children once, so a child's index is its square
 * position. Photos stay packed from square 0: new photos go into the first empty square, drops
 * only swap two filled squares, and removeItemImage shifts later photos up. The listener hears
 * taps and finished swaps, and the caller answers a tap with fillItemImage.
 */
package com.pelvonor.chat.customview.dragsquareimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvonor.chat.refactor.model.Photo;

/**
 * A grid of photo squares, three to a row, filled from the first. Tapping an empty square asks
 * the listener for a new photo at the next free place, tapping a photo offers to change it, and a
 * photo dragged onto another swaps the two.
 */
public class DraggableSquareView extends ViewGroup {
    private static final int COLUMNS = 3;
    private static final int SIZE = 6;
    private Listener listener;

    public interface Listener {
        void pickImage(int position, boolean isModify, DraggableItemView view);

        void takePhoto(int position, boolean isModify, DraggableItemView view);

        void onDragRelease();
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SIZE; i++) {
            DraggableItemView item = new DraggableItemView(context);
            item.setOnClickListener(v -> {
                int index = indexOfChild(v);
                if (listener == null) return;
                if (item.getPhoto() != null) {
                    listener.takePhoto(index, true, item);
                } else {
                    // An empty square passes the next free position, not its own index: with two
                    // photos, tapping square 5 asks for position 2.
                    listener.pickImage(getPhotos().size(), false, item);
                }
            });
            // Only a square with a photo starts a drag, and it passes itself as the local state
            // that onItemDrag reads back as the source.
            item.setOnLongClickListener(v -> item.getPhoto() != null && v.startDragAndDrop(null, new DragShadowBuilder(v), v, 0));
            item.setOnDragListener(this::onItemDrag);
            addView(item);
        }
    }

    private boolean onItemDrag(View target, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            DraggableItemView from = (DraggableItemView) event.getLocalState();
            DraggableItemView to = (DraggableItemView) target;
            // A drop onto itself or onto an empty square changes nothing, which keeps the photos
            // packed.
            if (from != to && to.getPhoto() != null) {
                Photo photo = from.getPhoto();
                from.setPhoto(to.getPhoto());
                to.setPhoto(photo);
                if (listener != null) listener.onDragRelease();
            }
        }
        // Returning true for every event, including the drag start, is what keeps each square
        // receiving the later drop.
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getImageSetSize() {
        return SIZE;
    }

    public void clearAllImage() {
        for (int i = 0; i < SIZE; i++) {
            ((DraggableItemView) getChildAt(i)).setPhoto(null);
        }
    }

    /**
     * Puts photo into square position when modifying, else into the first empty square.
     */
    public void fillItemImage(int position, Photo photo, boolean isModify) {
        int index = isModify ? position : getPhotos().size();
        // With all six squares filled, a new photo is ignored.
        if (index < SIZE) {
            ((DraggableItemView) getChildAt(index)).setPhoto(photo);
        }
    }

    void removeItemImage(DraggableItemView item) {
        // Each square takes its neighbour's photo; for the last one getChildAt(6) is null, so it
        // is cleared. E.g. removing square 1 of four photos moves 2 to 1 and 3 to 2, leaving
        // squares 3 to 5 empty.
        for (int i = indexOfChild(item); i < SIZE; i++) {
            DraggableItemView next = (DraggableItemView) getChildAt(i + 1);
            ((DraggableItemView) getChildAt(i)).setPhoto(next == null ? null : next.getPhoto());
        }
    }

    /**
     * The photos in square order, keyed 0, 1, 2 ...
     */
    public SparseArray<Photo> getPhotos() {
        SparseArray<Photo> photos = new SparseArray<>();
        for (int i = 0; i < SIZE; i++) {
            Photo photo = ((DraggableItemView) getChildAt(i)).getPhoto();
            // Keys come from the running count, so they stay 0, 1, 2 ... even if a square in
            // between is empty.
            if (photo != null) photos.put(photos.size(), photo);
        }
        return photos;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each square is a third of the given width, e.g. 900 px gives 300 px squares.
        int size = MeasureSpec.getSize(widthMeasureSpec) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows are the square count over columns rounded up, two for six squares, so 900 px wide
        // measures 900 by 600.
        setMeasuredDimension(size * COLUMNS, size * ((SIZE + COLUMNS - 1) / COLUMNS));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            // Row and column come from the index, e.g. index 4 sits in column 1, row 1, at (300,
            // 300) with 300 px squares.
            int left = i % COLUMNS * size;
            int top = i / COLUMNS * size;
            child.layout(left, top, left + size, top + size);
        }
    }
}
