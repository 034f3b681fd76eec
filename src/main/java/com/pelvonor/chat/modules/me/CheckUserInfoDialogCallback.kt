/*
 * Dialog callback that opens the profile editing screen from the fragment when position 0 is
 * chosen; any other position does nothing, and isGoOn is never read.
 */
package com.pelvonor.chat.modules.me

import android.content.Intent
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity

internal class CheckUserInfoDialogCallback(private val fragment: MeFragment) : (Int, Boolean?) -> Unit {
    override fun invoke(position: Int, isGoOn: Boolean?) {
        if (position == 0) {
            fragment.startActivity(
                Intent(
                    fragment.context, EditProfileActivity::class.java
                )
            )
        }
    }
}
