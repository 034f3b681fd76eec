package com.pelvonor.chat.model;

import java.util.List;

/**
 * user/info "motion_list": the motions a chat can send.
 */
public class MotionList {

    public static final String REQUEST_CODE = "motion_list";

    private List<MotionItem> motion_list;

    public List<MotionItem> getMotion_list() {
        return motion_list;
    }

    public void setMotion_list(List<MotionItem> motion_list) {
        this.motion_list = motion_list;
    }

    /**
     * One motion; the picker shows it as the server sent it.
     */
    public static class MotionItem {
    }
}
