package com.pelvonor.chat.modules.dynamic.adapter.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One "who can see" choice of a moment. A clickable one unfolds its child items (groups and the
 * chosen people) below it; exactly one choice is checked.
 */
public class DynamicVisibleParentItem implements Serializable {
    private final String name;
    private final String describe;
    private final boolean click;
    private boolean check;
    private boolean showChild;
    private final List<Object> childItems = new ArrayList<>();

    public DynamicVisibleParentItem(String name, String describe, boolean click) {
        this.name = name;
        this.describe = describe;
        this.click = click;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isClick() {
        return click;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }

    public List<Object> getChildItems() {
        return childItems;
    }
}
