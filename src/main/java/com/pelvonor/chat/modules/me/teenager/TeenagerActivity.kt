package com.pelvonor.chat.modules.me.teenager

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity

/**
 * Shown in place of the main screen while teen mode is on; leaving it needs the guardian password.
 */
class TeenagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager)
        findViewById<View>(R.id.exitTeenager)!!.setOnClickListener {
            startActivity(Intent(this, TeenagerPwdActivity::class.java).putExtra("type", "exit_teenager_model"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reached again after teen mode was left: the main screen has taken over.
        if (!PreferenceManager.getInstance().openTeenageModel) {
            finish()
        }
    }
}
