package com.pelvonor.chat.refactor.model;

/**
 * One video of video_list: a Photo (id, filename, review, like and seen state, cover, price, size)
 * plus its cover file, its address and length in milliseconds.
 */
public class Video extends Photo {
    private String cover_filename;
    private String url;
    private int length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover_filename() {
        return cover_filename;
    }

    public void setCover_filename(String cover_filename) {
        this.cover_filename = cover_filename;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
