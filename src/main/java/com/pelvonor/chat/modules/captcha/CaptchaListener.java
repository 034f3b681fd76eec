/*
 * Callback receiving the ticket and random string from a successful captcha check.
 */
package com.pelvonor.chat.modules.captcha;

public interface CaptchaListener {
    void onSuccess(String captchaTicket, String randStr);
}
