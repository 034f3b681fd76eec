package com.pelvonor.chat.model;

/**
 * Parameters of a Custom action: a link, a target id and a title.
 */
public class Params {
    private String link;
    private String id;
    private String title;

    public String getLink() {
        return link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
