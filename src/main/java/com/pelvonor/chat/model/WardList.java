/*
 * Holds one List of User entries, null until set, stored and returned by reference without
 * copying.
 */
package com.pelvonor.chat.model;

import com.pelvonor.chat.refactor.model.User;

import java.util.List;

public class WardList {
    private List<User> ward_list;

    public List<User> getWard_list() {
        return ward_list;
    }

    public void setWard_list(List<User> ward_list) {
        this.ward_list = ward_list;
    }
}
