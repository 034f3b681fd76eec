package com.pelvonor.chat.modules.main;

/**
 * Runs when a dialog of MainActivity's start-up chain is gone, so the next step can follow.
 */
public interface DialogCallBack {
    void dismiss();
}
