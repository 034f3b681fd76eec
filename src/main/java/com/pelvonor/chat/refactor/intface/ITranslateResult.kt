/*
 * Callback pair for a translation: success delivers the text, and onError carries no detail.
 */
package com.pelvonor.chat.refactor.intface

/**
 * 翻译内容回调
 */
interface ITranslateResult {
    fun onTranslateSuccess(translateResult:String)
    fun onError()
}
