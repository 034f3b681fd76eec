/*
 * Builds a new dialog on each call with a fresh WebView as its body. A null or empty link leaves
 * the page blank, and the translated i_know button only closes the dialog because its listener is
 * null.
 */
package com.pelvonor.chat.modules.index

import android.app.AlertDialog
import android.content.Context
import android.webkit.WebView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * A help dialog: the title over the help page found at link.
 */
class PKHelpDialog(private val context: Context) {

    fun show(title: String?, link: String?) {
        val webView = WebView(context)
        if (!link.isNullOrEmpty()) webView.loadUrl(link)
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(webView)
            .setPositiveButton(TranslateResource.getStringResources(R.string.i_know), null)
            .show()
    }
}
