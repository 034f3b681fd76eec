package com.pelvonor.chat.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how an image load ends; view is the target, which may be null.
 */
public interface LoadImgListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
