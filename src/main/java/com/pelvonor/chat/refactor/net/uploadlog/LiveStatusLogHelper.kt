package com.pelvonor.chat.refactor.net.uploadlog

/**
 * Live room steps, collected by UploadLogFileHelper.getLiveLogFile.
 */
object LiveStatusLogHelper : StatusLogWriter("LiveStatusLog", "live-status-log_")
