package com.pelvonor.chat.customview.webview

/**
 * A screen holding a web page, as the page's JS bridge (LKJSObject) and its actions see it.
 */
interface IWebViewPage {
    fun hideProgress()

    fun onPageLoaded()

    fun loadUrl(url: String)

    fun close()
}
