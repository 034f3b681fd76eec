/*
 * Opens a screen that shows the say-hello settings fragment under its own title. Callers start it
 * through the companion open function, which passes no extras, so the fragment is created without
 * arguments.
 */
package com.pelvonor.chat.modules.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.utils.resToString

class SetSayHelloActivity : AppBarActivity() {

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, SetSayHelloActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.set_say_hello_title.resToString())
        setFragment(SetSayHelloFragment())
    }
}
