package com.pelvonor.chatlibrary.widget.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.Photo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Picks images or videos through the system's document picker (ImagePickerActivity) and hands
 * back local copies; pickAndCrop cuts the picked image to the asked aspect ratio and size. The
 * system picker offers its own sources, so the camera and private-photo choices are not shown.
 */
public class AndroidImagePicker {
    private static final AndroidImagePicker INSTANCE = new AndroidImagePicker();

    /**
     * Edge length of the last crop asked for; 0 keeps the picked size.
     */
    public int cropSize;
    private int selectLimit = 1;
    private long maxSize;
    int aspectX = 1;
    int aspectY = 1;
    OnImagePickCompleteListener pickListener;
    OnImageCropCompleteListener cropListener;

    public static AndroidImagePicker getInstance() {
        return INSTANCE;
    }

    /**
     * The most items one multi pick returns.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /**
     * Files larger than maxSize bytes are left out of a pick; 0 means no limit.
     */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    int getSelectLimit() {
        return selectLimit;
    }

    long getMaxSize() {
        return maxSize;
    }

    public void pickAndCrop(Activity activity, boolean showCamera, int cropSize, OnImageCropCompleteListener listener) {
        pickAndCrop(activity, showCamera, cropSize, 1, 1, listener);
    }

    public void pickAndCrop(Activity activity, boolean showCamera, int cropSize, int aspectX, int aspectY, OnImageCropCompleteListener listener) {
        this.cropSize = cropSize;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        cropListener = listener;
        pickListener = null;
        ImagePickerActivity.start(activity, "image/*", false);
    }

    public void pickMulti(Context context, boolean showCamera, boolean showPrivatePhoto, OnImagePickCompleteListener listener) {
        start(context, "image/*", selectLimit > 1, listener);
    }

    public void pickMultiVideo(Context context, boolean showCamera, boolean showPrivatePhoto, OnImagePickCompleteListener listener) {
        start(context, "video/*", selectLimit > 1, listener);
    }

    /**
     * Opens the camera; the photo is written to a new file in the cache and the activity gets
     * requestCode back.
     */
    public void takePicture(Activity activity, int requestCode) throws IOException {
        File file = File.createTempFile("camera_", ".jpg", activity.getCacheDir());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private void start(Context context, String type, boolean multiple, OnImagePickCompleteListener listener) {
        pickListener = listener;
        cropListener = null;
        ImagePickerActivity.start(context, type, multiple);
    }

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items, List<Photo> photos);
    }

    public interface OnImageCropCompleteListener {
        void onImageCropComplete(Bitmap bmp, float ratio);
    }
}
