/*
 * Click handler that opens the gold details page through H5, ignoring the clicked view.
 */
package com.pelvonor.chat.modules.me

import android.view.View
import com.pelvonor.chat.refactor.pub.H5

internal object GoldDetailsClickListener : (View) -> Unit {
    override fun invoke(it: View) {
        H5.goldDetails()
    }
}
