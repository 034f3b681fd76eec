/*
 * An immutable width and height pair, both set in the constructor.
 */
package com.pelvonor.chat.image;

public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
