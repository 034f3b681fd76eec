package com.pelvonor.chat.model;

/**
 * The user_prize_alert of user/info: the kind of new-user prize, empty when there is none.
 */
public class RedPacketModel {
    private String type;

    public String getType() {
        return type;
    }
}
