/*
 * Shows a voice chat screen built from a view binding, whose back button runs the normal back
 * handling; callers open it with toVoiceChat. A fragment can be swapped into the contentLayout
 * container only when that view exists.
 */
package com.pelvonor.chat.modules.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.ActivityIndexVoiceChatBinding
import com.pelvonor.chat.refactor.base.onClick

class IndexVoiceChatActivity : BaseActivity() {

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding : ActivityIndexVoiceChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIndexVoiceChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.onClick {
            onBackPressed()
        }

    }

    private fun setFragment(fragment: BaseFragment) {
        // Skips the transaction when the current layout has no contentLayout view, so replace
        // never targets a missing container.
        if (findViewById<View?>(R.id.contentLayout) != null) {
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            ft.replace(R.id.contentLayout, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun toVoiceChat(context: Context){
            context.startActivity(Intent(context , IndexVoiceChatActivity::class.java))
        }
    }
}
