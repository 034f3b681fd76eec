package com.pelvonor.chat.model;

/**
 * ward_data (守护) of a user; level "0" means none.
 */
public class Ward_data {
    private String level = "";

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
