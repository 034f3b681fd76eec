package com.pelvonor.chat.customview.webview.widget

import android.content.Context
import android.widget.Toast

/**
 * The notice a web page raises when the user wins a prize: the award text shown over the page.
 */
class PrizeNotice(private val context: Context) {

    fun setAwardInfo(awardInfo: String?) {
        Toast.makeText(context, awardInfo, Toast.LENGTH_LONG).show()
    }
}
