/*
 * Shows FansFragment inside an app-bar screen titled with the fans string; the companion to()
 * starts it from any Context.
 */
package com.pelvonor.chat.modules.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.contact.FansFragment
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.util.TranslateResource

class FansActivity : AppBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = TranslateResource.getStringResources(R.string.fans)
        setFragment(FansFragment())
    }

    companion object {
        /**
         * Uses a plain explicit intent that carries no extras.
         */
        fun to(context: Context) {
            val intent = Intent(context, FansActivity::class.java)
            context.startActivity(intent)
        }
    }
}
