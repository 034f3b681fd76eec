package com.pelvonor.chat.model;

/**
 * vip_data of a user; level "0" means no VIP.
 */
public class Vip_data {
    private String level = "";

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
