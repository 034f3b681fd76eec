/*
 * Runs as a short-lived activity that starts an ACTION_GET_CONTENT request for the MIME type and
 * multi-select flag it was given, then finishes when the result comes back. Picked URIs are read
 * from the ClipData or from the single data URI. If the singleton picker holds a crop listener,
 * only the first URI is decoded and cropped. Otherwise each URI is copied to a cache file and
 * filtered by the picker's select limit and size limit before the pick listener gets the list.
 * AndroidImagePicker sets the listener it wants before it calls start.
 */
package com.pelvonor.chatlibrary.widget.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible step between the caller and the system picker: copies what was picked into the cache
 * and hands it to the listener AndroidImagePicker holds. A cancelled pick reports nothing.
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    static void start(Context context, String type, boolean multiple) {
        Intent intent = new Intent(context, ImagePickerActivity.class)
                .putExtra("type", type)
                .putExtra("multiple", multiple);
        // Starting an activity from a context that is not an Activity needs the new-task flag, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the picker request is still pending, so it is not
        // launched a second time; its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(getIntent().getStringExtra("type"))
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("multiple", false));
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            deliver(uris(data));
        }
        // The activity finishes on every result, including a cancel, so it never stays on screen.
        finish();
    }

    private List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multi-select result arrives as ClipData, while a single pick may only set getData.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private void deliver(List<Uri> uris) {
        AndroidImagePicker picker = AndroidImagePicker.getInstance();
        if (picker.cropListener != null) {
            // Only the first URI is cropped; an empty list or a failed decode calls no listener.
            Bitmap bitmap = uris.isEmpty() ? null : decode(uris.get(0));
            if (bitmap != null) {
                // The ratio is aspectX divided by aspectY as a float, so 4 and 3 give about 1.333.
                picker.cropListener.onImageCropComplete(crop(bitmap, picker), picker.aspectX / (float) picker.aspectY);
            }
            return;
        }
        if (picker.pickListener == null) {
            return;
        }
        List<ImageItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            // The loop stops once the limit is reached, and a limit of 0 or less still allows one
            // item. Files dropped for size do not count toward the limit.
            if (items.size() >= Math.max(1, picker.getSelectLimit())) {
                break;
            }
            File file = copy(uri);
            // A maxSize of 0 or less turns the size check off; an oversized file is copied but not
            // reported.
            if (file != null && (picker.getMaxSize() <= 0 || file.length() <= picker.getMaxSize())) {
                items.add(new ImageItem(file.getAbsolutePath()));
            }
        }
        // The photo list passed here is a new empty list.
        picker.pickListener.onImagePickComplete(items, new ArrayList<>());
    }

    @Nullable
    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts the largest centred piece with the asked aspect ratio and scales its width to cropSize.
     */
    private Bitmap crop(Bitmap bitmap, AndroidImagePicker picker) {
        int width = bitmap.getWidth();
        // Example with aspect 1:1 on an 800x600 bitmap: height comes out at 800, which is too
        // tall, so height becomes 600 and width 600, and the crop starts at x=100, y=0.
        int height = width * picker.aspectY / picker.aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * picker.aspectX / picker.aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        // Continuing the example, a cropSize of 300 scales the piece to 300x300, because
        // 300*600/600 is 300.
        if (picker.cropSize <= 0 || picker.cropSize == width) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, picker.cropSize, picker.cropSize * height / width, true);
    }

    @Nullable
    private File copy(Uri uri) {
        // A MIME type with no known extension gives a file name with no suffix.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // nanoTime keeps the file names of one result's several picks apart.
        File file = new File(getCacheDir(), "picked_" + System.nanoTime() + (extension == null ? "" : "." + extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A null stream hands no file back to the caller.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
