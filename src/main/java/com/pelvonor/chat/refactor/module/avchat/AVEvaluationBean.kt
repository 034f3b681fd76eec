package com.pelvonor.chat.refactor.module.avchat

/**
 * One tag of the call evaluation; content is the tag's text key.
 */
data class AVEvaluationBean(val content: String, var check: Boolean = false)
