/*
 * Opens a screen, titled with the translated fav string, that shows a FavFragment; other code
 * starts it through to(context).
 */
package com.pelvonor.chat.modules.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.contact.FavFragment
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.util.TranslateResource

class FavActivity : AppBarActivity() {
    companion object {
        /**
         * Starts the screen with a plain Intent and no extras, so nothing is passed on to the
         * fragment.
         */
        fun to(context: Context) {
            context.startActivity(Intent(context, FavActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = TranslateResource.getStringResources(R.string.fav)
        setFragment(FavFragment())
    }
}
