package com.pelvonor.chatlibrary.widget.imagepicker;

import android.content.Context;
import android.content.Intent;

/**
 * What the picker asks of the app that hosts it.
 */
public interface IImagePickerBridge {
    void openRequestPermissionActivity(Context context, Intent intent);
}
