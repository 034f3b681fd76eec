package com.pelvonor.chat.thridparty.miit;

/**
 * Told the device's advertising id once MyApplication.asyncGetOaid has it.
 */
public interface OAIDListener {
    void oaid(String oaid);
}
