/*
 * Data holder pairing a rate string and a text string with a list of User entries; the accessors
 * store and return the values as given, with no parsing.
 */
package com.pelvonor.chat.model;

import com.pelvonor.chat.refactor.model.User;

import java.util.ArrayList;

public class User_make_money_list  {

    private String rmb_rate;

    private  String text;

    /**
     * The list is shared by reference and is null until set.
     */
    private ArrayList<User> last_days_money;

    public ArrayList<User> getLast_days_money() {
        return last_days_money;
    }

    public void setLast_days_money(ArrayList<User> last_days_money) {
        this.last_days_money = last_days_money;
    }

    public String getRmb_rate() {
        return rmb_rate;
    }

    public void setRmb_rate(String rmb_rate) {
        this.rmb_rate = rmb_rate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
