package com.pelvonor.chat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * An image engine behind ImageLoaderUtil. The sync loads block, so they run off the main thread.
 */
public interface BaseImgLoader {
    void init(Context context);

    boolean isInited();

    void loadImage(Context ctx, ImageLoader imageLoader);

    Bitmap loadImageSync(Context ctx, ImageLoader img);

    File LoadImageFile(Context ctx, ImageLoader img);

    void clear(ImageView iv);
}
