/*
 * Defines a contract to load an ordered photo list and read the photos back as an int-keyed
 * SparseArray.
 */
package com.pelvonor.chat.customview.dragsquareimage;

import android.util.SparseArray;

import com.pelvonor.chat.refactor.model.Photo;

import java.util.ArrayList;

public interface DraggablePresenter {

    void setImages(ArrayList<Photo> list);
    SparseArray<Photo> getPhotos();
}
