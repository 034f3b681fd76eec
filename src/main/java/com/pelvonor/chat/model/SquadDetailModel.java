package com.pelvonor.chat.model;

import java.io.Serializable;

/**
 * user/info squad_detail: null when the user has no faction. is_checked 0 means the faction still
 * waits for review; rank 201 is the founder.
 */
public class SquadDetailModel {
    public SquadDetailBean squad_detail;

    public static class SquadDetailBean implements Serializable {
        public int id;
        public String name;
        public String logo;
        public String intro;
        public int rank;
        public int is_checked;
    }
}
