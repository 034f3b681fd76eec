package com.pelvonor.chat.modules.me.teenager

/**
 * One step of TeenagerPwdActivity: initInfo fills the texts, onButtonClick checks the entered code.
 */
interface State {
    fun initInfo()
    fun onButtonClick()
}
