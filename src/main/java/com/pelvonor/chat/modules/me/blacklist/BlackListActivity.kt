/*
 * Opens a screen titled with the translated blacklist string, whose content is a
 * BlackListFragment; callers start it through the companion's to(context).
 */
package com.pelvonor.chat.modules.me.blacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.util.TranslateResource

class BlackListActivity : AppBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(TranslateResource.getStringResources(R.string.blacklist))
        setFragment(BlackListFragment())
    }

    companion object {
        /**
         * The Intent carries no extras, so the fragment gets no arguments and loads its list
         * itself.
         */
        fun to(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
