/*
 * Click handler that opens the H5 details page with the "score" argument.
 */
package com.pelvonor.chat.modules.me

import android.view.View
import com.pelvonor.chat.refactor.pub.H5

internal object ScoreDetailsClickListener : (View) -> Unit {
    override fun invoke(it: View) {
        H5.goldDetails("score")
    }
}
