package com.pelvonor.chat.modules.dynamic.adapter.item;

import java.io.Serializable;

/**
 * A group of users a choice applies to; typeValue is its permission key (e.g. fav_list).
 */
public class DynamicVisibleChildItem implements Serializable {
    private final String name;
    private final String typeValue;
    private boolean check;

    public DynamicVisibleChildItem(String name, String typeValue) {
        this.name = name;
        this.typeValue = typeValue;
    }

    public String getName() {
        return name;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
