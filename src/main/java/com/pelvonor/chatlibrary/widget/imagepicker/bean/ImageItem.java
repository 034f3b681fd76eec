package com.pelvonor.chatlibrary.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked image or video, as a local file path.
 */
public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
