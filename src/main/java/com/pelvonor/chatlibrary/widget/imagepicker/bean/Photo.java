package com.pelvonor.chatlibrary.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * A photo the user already has on the server, offered next to the device's own images.
 */
public class Photo implements Serializable {
}
