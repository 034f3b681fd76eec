/*
 * Holds a received Context and Intent as a suspend function that passes both to the fragment's
 * handleOnReceive when invoked.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.content.Intent

internal class UserCardDialogFragmentReceiveAction(
    private val fragment: UserCardDialogFragment,
    private val context: Context,
    private val intent: Intent
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.handleOnReceive(context, intent)
    }
}
