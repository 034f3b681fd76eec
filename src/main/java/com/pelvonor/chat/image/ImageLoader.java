/*
 * Describes one image load as an immutable value. Builder collects the url, target view,
 * placeholder, size, display flags and listener, and build copies them into final fields that the
 * engine reads through the getters. Unset references stay null, the flags false and placeHolder
 * -1.
 */
package com.pelvonor.chat.image;

import android.widget.ImageView;

/**
 * One image request for ImageLoaderUtil: the url, the target view and how to show it. A
 * placeHolder of -1 means none.
 */
public class ImageLoader {
    private final String url;
    private final ImageView imgView;
    private final int placeHolder;
    private final ImageSize imageSize;
    private final boolean centerCrop;
    private final boolean circular;
    private final boolean notAnimation;
    private final LoadImgListener loadImgListener;

    /**
     * Each field is copied once, so changing or reusing the Builder after build leaves this
     * request unchanged.
     */
    private ImageLoader(Builder builder) {
        url = builder.url;
        imgView = builder.imgView;
        placeHolder = builder.placeHolder;
        imageSize = builder.imageSize;
        centerCrop = builder.centerCrop;
        circular = builder.circular;
        notAnimation = builder.notAnimation;
        loadImgListener = builder.loadImgListener;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    /**
     * Null when the builder never set a size.
     */
    public ImageSize getImageSize() {
        return imageSize;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isNotAnimation() {
        return notAnimation;
    }

    /**
     * Null when no listener was set.
     */
    public LoadImgListener getLoadImgListener() {
        return loadImgListener;
    }

    /**
     * Every setter returns this, so calls can be chained.
     */
    public static class Builder {
        private String url;
        private ImageView imgView;
        /**
         * -1 is the no-placeholder default; a request that never calls placeHolder keeps it.
         */
        private int placeHolder = -1;
        private ImageSize imageSize;
        private boolean centerCrop;
        private boolean circular;
        private boolean notAnimation;
        private LoadImgListener loadImgListener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imgView(ImageView imgView) {
            this.imgView = imgView;
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder imageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public Builder centerCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder circular(boolean circular) {
            this.circular = circular;
            return this;
        }

        public Builder isNotAnimation(boolean notAnimation) {
            this.notAnimation = notAnimation;
            return this;
        }

        public Builder loadImgListener(LoadImgListener loadImgListener) {
            this.loadImgListener = loadImgListener;
            return this;
        }

        /**
         * Each call makes a new ImageLoader from the builder's current values, so one builder can
         * yield several requests.
         */
        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
