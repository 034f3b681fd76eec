package com.pelvonor.chat.refactor.net.uploadlog

/**
 * Call and speed-dating steps, collected by UploadLogFileHelper.getAVChatLogFile.
 */
object AVChatStatusLogHelper : StatusLogWriter("AVChatStatusLog", "avchat-status-log_")
