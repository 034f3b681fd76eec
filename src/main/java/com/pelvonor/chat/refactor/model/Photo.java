package com.pelvonor.chat.refactor.model;

import java.io.Serializable;

/**
 * One photo of photo_list / avatar_list. public_at is 0 while the photo is under review; like is
 * 0 (none), 1 (liked) or 2 (disliked); is_seen "1" once a paid photo was opened. Width and height
 * are strings as the server sends them and may be empty.
 */
public class Photo implements Serializable {
    public int id;
    public String filename;
    public long public_at;
    public int like;
    public int like_count;
    public int dislike_count;
    public String is_seen;
    private String cover;
    private int price;
    private int pay;
    private String width = "";
    private String height = "";

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
