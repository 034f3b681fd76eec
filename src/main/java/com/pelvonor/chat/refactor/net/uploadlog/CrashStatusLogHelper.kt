package com.pelvonor.chat.refactor.net.uploadlog

/**
 * Payment, unzip and caught-error records, collected under UploadLogFileHelper.CRASH_LOG_FILE_NAME.
 */
object CrashStatusLogHelper : StatusLogWriter("CrashStatusLog", UploadLogFileHelper.CRASH_LOG_FILE_NAME)
