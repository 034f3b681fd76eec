/*
 * Plain data holder for one coin task of the older task list, with no logic of its own. Every
 * field is a String with a getter and setter, and fields left unset stay null. is_finish and style
 * hold codes such as "1" and "0", so callers compare them with String.equals and not as numbers.
 */
package com.pelvonor.chat.model;

/**
 * A coin task of the older task list: is_finish "1" means the reward can be claimed, style "0"
 * draws its button outlined, action names what doing it opens.
 */
public class Task {
    /**
     * Set by whoever fills the object; no field here has a default.
     */
    private String id;
    private String text;
    private String is_finish;
    private String pic;
    private String intro;
    private String prize_intro;
    private String style;
    private String action;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the raw string; a null or any value other than "1" falls outside the claimable case
     * named above.
     */
    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPrize_intro() {
        return prize_intro;
    }

    public void setPrize_intro(String prize_intro) {
        this.prize_intro = prize_intro;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
