/*
 * A click listener for a View that ignores every click.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.view.View

internal object UserCardDialogFragmentEmptyClick20 : Function1<View, Unit> {
    override fun invoke(it: View) {
        // 空实现
    }
}
