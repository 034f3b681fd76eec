package com.pelvonor.chat.model;

import java.io.Serializable;

/**
 * A profile tag, passed between screens as a Serializable list.
 */
public class Tag implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
