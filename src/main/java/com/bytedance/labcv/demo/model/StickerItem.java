package com.bytedance.labcv.demo.model;

/**
 * A sticker of the effect panel; resource is its path, empty for "no sticker".
 */
public class StickerItem {
    public String title;
    public String resource;

    public StickerItem(String title, String resource) {
        this.title = title;
        this.resource = resource;
    }
}
