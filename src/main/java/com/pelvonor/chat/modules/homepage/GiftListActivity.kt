/*
 * Opens a screen titled with the gift string that hosts the gift-list fragment and hands it the
 * user id the screen was started with.
 */
package com.pelvonor.chat.modules.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.utils.resToString

class GiftListActivity : AppBarActivity() {

    companion object {
        /**
         * The "uid" extra set here is read back in onCreate and copied into the fragment's
         * arguments under the same key.
         */
        fun toGiftList(context: Context, uid: String) {
            context.startActivity(Intent(context, GiftListActivity::class.java).also {
                it.putExtra("uid", uid)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.gift.resToString())
        setFragment(HomePageGiftListFragment().apply {
            arguments = Bundle().apply {
                putString("uid", intent.getStringExtra("uid"))
            }
        })
    }
}
