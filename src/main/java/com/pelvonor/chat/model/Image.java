package com.pelvonor.chat.model;

/**
 * A local frame file offered as a video cover; selected marks the one currently chosen.
 */
public class Image {
    private String filename;
    private boolean selected;

    public Image(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
