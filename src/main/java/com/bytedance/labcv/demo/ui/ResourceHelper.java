/*
 * Builds absolute paths to effect resources kept under an "assets/resource" folder. It uses the
 * app's external files directory or, when that is unavailable, the internal files directory. Each
 * public getter appends a fixed bundle name to that shared root.
 */
package com.bytedance.labcv.demo.ui;

import android.content.Context;

import java.io.File;

@Deprecated
public class ResourceHelper {
    public static final String RESOURCE = "resource";
    public static final String FILTER_RESOURCE = "FilterResource.bundle/Filter";
    private static final String LICENSE_NAME = "baitu_com.baitu.poppo.licbag";


    private static String getResourcePath(Context context) {
        File file = context.getExternalFilesDir("assets");//假设在SD卡上
        if (file == null) {
            file = new File(context.getFilesDir(), "assets");
        }
        String outPath = file.getAbsolutePath();

        outPath = outPath + File.separator + RESOURCE;

        return outPath;
    }

    public static String getModelDir(final Context context) {
        // An empty child name resolves to the bundle directory itself, so the returned path has no
        // trailing separator.
        return new File(new File(getResourcePath(context), "ModelResource.bundle"), "")
                .getAbsolutePath();
    }

    public static String getLicensePath(final Context context) {
        return new File(new File(getResourcePath(context), "LicenseBag.bundle"), LICENSE_NAME)
                .getAbsolutePath();
    }
    public static String getComposePath(final Context context){
        return getResourcePath(context)+ File.separator+"ComposeMakeup.bundle"+File.separator+"ComposeMakeup/";
    }

}
