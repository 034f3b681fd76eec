package com.pelvonor.chat.refactor.model;

import java.io.Serializable;

/**
 * User "skill_list". Nothing reads the entries' fields yet; they are Serializable because User is.
 */
public class SkillList {

    public static class SkillListBean implements Serializable {
    }
}
