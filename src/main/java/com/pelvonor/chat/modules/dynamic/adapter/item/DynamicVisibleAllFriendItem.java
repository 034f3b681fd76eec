package com.pelvonor.chat.modules.dynamic.adapter.item;

import com.pelvonor.chat.refactor.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The people picked one by one for a choice.
 */
public class DynamicVisibleAllFriendItem implements Serializable {
    private final String name;
    private List<User> selectUsers = new ArrayList<>();

    public DynamicVisibleAllFriendItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<User> getSelectUsers() {
        return selectUsers;
    }

    public void setSelectUsers(List<User> selectUsers) {
        this.selectUsers = selectUsers;
    }

    /**
     * The nicknames joined by commas.
     */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        for (User user : selectUsers) {
            sb.append(sb.length() > 0 ? "," : "").append(user.getNickname());
        }
        return sb.toString();
    }

    /**
     * The uids joined by commas, as the permission parameter takes them.
     */
    public String getDisplayIds() {
        StringBuilder sb = new StringBuilder();
        for (User user : selectUsers) {
            sb.append(sb.length() > 0 ? "," : "").append(user.getUid());
        }
        return sb.toString();
    }
}
