// Stand-in for BackgroundLibrary (com.noober.background, not served): DrawableCreator.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    /** A rectangle filled with one colour, with rounded corners. */
    public static class Builder {
        private float cornersRadius;
        private int solidColor;

        public Builder setCornersRadius(int radius) {
            cornersRadius = radius;
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            drawable.setColor(solidColor);
            return drawable;
        }
    }
}
