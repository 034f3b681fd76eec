package com.pelvonor.chat.model;

/**
 * An action the server attaches to a banner or button: its code (url, pay, tips, ...) and params.
 */
public class Custom {
    private String action;
    private Params params;

    public String getAction() {
        return action;
    }

    public Params getParams() {
        return params;
    }
}
