package com.pelvonor.chat.modules.widgets

import android.content.Context
import com.pelvonor.chat.refactor.widget.SelectDialog as Prompt

/**
 * The same two-button prompt as refactor.widget.SelectDialog, made by SelectDialog.Builder(context);
 * its listener gets 1 for the positive button and 0 for the negative one. It extends that class so
 * that SelectDialog.Builder, the type Java callers declare, names the same builder.
 */
class SelectDialog private constructor(context: Context, options: Prompt.Builder) : Prompt(context, options) {

    companion object {
        @JvmStatic
        fun Builder(context: Context?) = Prompt.Builder(context!!).apply { positiveIndex = 1; negativeIndex = 0 }
    }
}
