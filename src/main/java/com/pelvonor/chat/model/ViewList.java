/*
 * Wraps a single list of User entries; the setter stores, and the getter returns, that same list
 * reference.
 */
package com.pelvonor.chat.model;

import com.pelvonor.chat.refactor.model.User;

import java.util.ArrayList;

public class ViewList {

    private ArrayList<User> view_list;

    public ArrayList<User> getView_list() {
        return view_list;
    }

    public void setView_list(ArrayList<User> view_list) {
        this.view_list = view_list;
    }

}
