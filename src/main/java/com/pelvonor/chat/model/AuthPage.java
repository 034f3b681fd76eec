package com.pelvonor.chat.model;

/**
 * The real-name page of user/auth-page (type card). auth_state "1" means already verified; the
 * *_text and suc_* fields are shown as sent.
 */
public class AuthPage {
    public String auth_state;
    public String auth_tips;
    public String suc_title;
    public String suc_notice;
    public String card_name_text;
    public String card_id_text;
}
