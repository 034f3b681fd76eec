package com.pelvonor.chat.refactor.model

/**
 * Whether each login way asks for a captcha, kept as the strings the server sends.
 */
class ShowCaptcha {
    var phone: String? = null
    var qq: String? = null
    var wx: String? = null
}
