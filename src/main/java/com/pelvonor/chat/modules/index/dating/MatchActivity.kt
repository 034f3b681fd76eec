/*
 * Hosts IndexMatchFragment in fragment_container under a title chosen by user gender, with back
 * and history buttons. The AUTOSTART intent extra is handed to the fragment as an argument. The
 * fragment's boolean callback hides the history button when it passes true and shows it when it
 * passes false. Every back press that reaches onBackPressed records an action after the activity
 * handles it. The press effect added to the back button in onCreate is removed in onDestroy.
 */
package com.pelvonor.chat.modules.index.dating

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivityMatchBinding
import com.pelvonor.chat.modules.index.IndexMatchFragment
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.module.dating.MatchHistoryActivity
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils

class MatchActivity : RootActivity() {


    lateinit var binding: ActivityMatchBinding

    companion object {
        /**
         * Key used both for the intent extra and for the fragment argument.
         */
        const val AUTOSTART="autoStart"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        (binding.activityTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = ScreenUtil.getStatusBarHeight()
        }
        // Gender 1 gets the speed-dating title; any other value gets the start-order title.
        binding.activityTitle.text = if (PreferenceManager.getInstance().userGender==1) TranslateResource.getStringResources(R.string.index_speed_dating) else TranslateResource.getStringResources(R.string.index_start_order)
        binding.backButton.onClick {
            onBackPressed()
        }

        binding.historyButton.onClick {
            startActivity(Intent(this, MatchHistoryActivity::class.java))
        }

        val transaction: FragmentTransaction? =
            supportFragmentManager.beginTransaction()
        val matchFragment = IndexMatchFragment {
            binding.historyButton.visibility=if (it) View.GONE else View.VISIBLE
        }
        val bundle = Bundle()
        // A missing extra defaults to true.
        bundle.putBoolean(AUTOSTART, intent.getBooleanExtra(AUTOSTART, true))
        matchFragment.arguments = bundle
        transaction!!.replace(R.id.fragment_container, matchFragment)
        // Lets the commit go through even after state has been saved, though the replacement can
        // then be lost when state is restored.
        transaction.commitAllowingStateLoss()


        PressEffectUtil.addPressEffect(binding.backButton)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        UploadActionUtils.addAction("dating:luck_recommend_close",
            "速配-缘分推荐-退出",
            "browse")
    }

    override fun onDestroy() {
        super.onDestroy()
        PressEffectUtil.removePressEffect(binding.backButton)
    }
}
