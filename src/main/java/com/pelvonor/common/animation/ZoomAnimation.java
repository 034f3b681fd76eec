package com.pelvonor.common.animation;

/**
 * What SpringAnimation does to a layout: show or hide it, along which axis.
 */
public class ZoomAnimation {

    public enum Direction {
        SHOW, HIDE
    }

    public enum ShapeOritention {
        VERTICAL, HORIZONTAL
    }
}
