/*
 * Forwards init and each load to one GlideImageLoader, held by an eagerly created singleton. Every
 * caller of getInstance therefore shares the same engine.
 */
package com.pelvonor.chat.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Loads the requests an ImageLoader describes, through Glide.
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    private final BaseImgLoader loader = new GlideImageLoader();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        loader.init(context);
    }

    public void loadImage(Context context, ImageLoader imageLoader) {
        loader.loadImage(context, imageLoader);
    }

    /**
     * Returns whatever the engine's blocking load returns, on the calling thread.
     */
    public Bitmap loadImageSync(Context context, ImageLoader imageLoader) {
        return loader.loadImageSync(context, imageLoader);
    }

    public File loadImageFile(Context context, ImageLoader imageLoader) {
        return loader.LoadImageFile(context, imageLoader);
    }
}
