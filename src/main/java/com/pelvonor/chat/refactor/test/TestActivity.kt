/*
 * Shows the activity_test layout inside the app-bar base screen with a fixed title. The
 * companion's to() opens it from any Context.
 */
package com.pelvonor.chat.refactor.test

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.AppBarActivity

class TestActivity : AppBarActivity() {
    companion object {
        /**
         * Sends no extras, so onCreate reads nothing from the intent.
         */
        fun to(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        title = "测试页面"
    }
}
