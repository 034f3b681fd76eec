package com.pelvonor.chat.refactor.net.uploadlog

/**
 * IM connection and foreground/background steps, collected by UploadLogFileHelper.getEaseLogFile.
 */
object EaseLogHelper : StatusLogWriter("EaseLog", "ease-connector-log_")
