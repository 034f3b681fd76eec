/*
 * Static helpers for the chat app: building and creating cache folders under the app's external
 * cache directory, naming and placing the per-user database, and starting the camera or the photo
 * and video pickers. Each folder getter returns an empty string when the external cache directory
 * is unavailable, so callers must handle an empty path. All folders share one root made from the
 * external cache path and Constants._CACHE_FOOT_DIRECTORY, and the database path builds on the db
 * folder. Camera capture runs only after the permission request reports a grant.
 */
package com.pelvonor.chat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pelvonor.chat.config.Constants;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;

import java.io.File;
import java.io.IOException;

public class AppHelper {

    protected static final String TAG = "AppHelper";

    /**
     * Checks the calling process or this app through checkCallingOrSelfPermission and is true only
     * for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String str_permission) {
        return context.checkCallingOrSelfPermission(str_permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every folder getter calls this first; a null external cache directory, as when shared
     * storage is not available, makes them return an empty string.
     */
    public static boolean hasExternalCacheDir() {
        return MyApplication.getInstance().getExternalCacheDir() != null;
    }

    //小窝应用缓存根目录
    public static String getLBRootCachePathDir() {
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        if (dirPath != null) {
            String root = dirPath.getAbsolutePath();
            StringBuffer buffer = new StringBuffer();
            buffer.append(root);
            buffer.append(File.separator);
            buffer.append(Constants._CACHE_FOOT_DIRECTORY);
            File file = new File(buffer.toString());
            // mkdirs also creates any missing parents, so one call builds the whole chain below
            // the cache directory.
            if (!file.exists()) {
                file.mkdirs();
            }
            //创建一个空文件.nomedia
            File nomediaFile = new File(file, ".nomedia");
            if (!nomediaFile.exists()) {
                try {
                    nomediaFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return buffer.toString();
        }
        return "";
    }

    //小窝应用网页缓存路径
    public static String getLBWebCachePathDir() {
        // Returns the cache subfolder of the root, creating it on demand; mkdirs makes the root on
        // the way but without the .nomedia file that getLBRootCachePathDir adds.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("cache");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用语音缓存路径
    public static String getLBAudioCachePathDir() {
        // Same pattern, with the audio subfolder under the root.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("audio");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用视频缓存路径
    public static String getLBVideoCachePathDir() {
        // Same pattern, with the video subfolder.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("video");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用图片缓存路径
    public static String getLBImgCachePathDir() {
        // Same pattern, with the img subfolder.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("img");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用Webp缓存路径
    public static String getLBWebpCachePathDir() {
        // Same pattern, with the webp subfolder.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("webp");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用图片保存路径
    public static String getLBSaveImgCachePathDir() {
        // Uses the chat_img subfolder, which is separate from the img folder above.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("chat_img");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用apk下载保存路径
    public static String getLBApkCachePathDir() {
        // Same pattern, with the apk subfolder.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("apk");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //压缩资源文件目录
    public static String getExternalZipResourceDir() {
        // Same pattern, with the ZipResource subfolder.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("ZipResource");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //解压文件目录
    public static String getExternalResourceDir() {
        // Same pattern, with the Resource subfolder.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("Resource");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //小窝应用数据库文件目录
    public static String getDatabaseCachePathDir() {
        // Same pattern, with the db subfolder; getDatabasePath places the per-user database file
        // here.
        if (!hasExternalCacheDir()) {
            return "";
        }
        File dirPath = MyApplication.getInstance().getExternalCacheDir();
        String root = dirPath.getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(root);
        buffer.append(File.separator);
        buffer.append(Constants._CACHE_FOOT_DIRECTORY);
        buffer.append(File.separator);
        buffer.append("db");
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    //数据库存储路径
    public static String getDatabasePath() {
        // With no external cache dir, the app's internal database path for the same name is used.
        if (!hasExternalCacheDir()) {
            return MyApplication.getInstance().getDatabasePath(getDatabaseName()).getAbsolutePath();
        }
        // Otherwise the file goes into the db folder, which getDatabaseCachePathDir creates if
        // needed, giving external cache, root folder, db, then the database name.
        return getDatabaseCachePathDir() + File.separator + getDatabaseName();
    }


    /**
     * One database per user: the name embeds the user id from PreferenceManager, so for user id 42
     * it ends in _42.db and a different user gets a different file.
     */
    public static String getDatabaseName() {
        return "qingshuChat_" + PreferenceManager.getInstance().getUserId() + ".db";
    }

    /**
     * 拍摄
     */
    static public void launchCamera(Activity activity, int requestCode) {
        // Requests the camera permission with a translated hint. Only on a grant does it pass the
        // activity and requestCode to the picker singleton to take a picture; a denial does
        // nothing.
        String content = TranslateResource.INSTANCE.getStringResources(R.string.use_camera_permission_hint);
        PermissionUtil.INSTANCE.requestPermissions(content,
                ActivityPermissionRequest.INSTANCE.getTAKE_PHOTO(), granted -> {
                    if (granted) {
                        try {
                            AndroidImagePicker.getInstance().takePicture(activity, requestCode);
                        } catch (IOException e) {
                            // An IOException from takePicture is only printed, so the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }
                    // The callback's function type expects a return value, so it returns null.
                    return null;
                });
    }


    // 选取图片
    static public void pickPhotos(final Context context, int selectLimit, boolean showCamera,
                                  boolean showPrivatePhoto, AndroidImagePicker.OnImagePickCompleteListener onImagePickCompleteListener) {
        // Delegates to the overload below, passing 0 as maxSize.
        pickPhotos(context, selectLimit, showCamera, showPrivatePhoto, 0, onImagePickCompleteListener);
    }


    // 选取图片
    static public void pickPhotos(final Context context, int selectLimit, boolean showCamera,
                                  boolean showPrivatePhoto, long maxSize, AndroidImagePicker.OnImagePickCompleteListener onImagePickCompleteListener) {
        // The limits are set on the shared picker instance before the pick call because pickMulti
        // takes no limit arguments; every call sets them again, replacing the values from the
        // previous call.
        AndroidImagePicker.getInstance().setSelectLimit(selectLimit);
        AndroidImagePicker.getInstance().setMaxSize(maxSize);
        AndroidImagePicker.getInstance().pickMulti(context, false, showPrivatePhoto, onImagePickCompleteListener);
    }

    // 选取视频
    static public void pickVideos(final Context context, int selectLimit, boolean showCamera,
                                  boolean showPrivatePhoto, long maxSize, AndroidImagePicker.OnImagePickCompleteListener onImagePickCompleteListener) {
        // Same setup as pickPhotos, but opens the multi-video picker instead.
        AndroidImagePicker.getInstance().setSelectLimit(selectLimit);
        AndroidImagePicker.getInstance().setMaxSize(maxSize);
        AndroidImagePicker.getInstance().pickMultiVideo(context, false, showPrivatePhoto, onImagePickCompleteListener);
    }

}
