/*
 * Lets the user pick one of two genders and passes the choice on to PerfectInfoActivity. All
 * wiring happens in onCreate. The view binding is inflated first because every click handler and
 * the press effect read it. Tap handlers on the two rows and their check boxes keep the pair
 * mutually exclusive, and the next button reads the man box to build the gender code. Back opens a
 * confirmation dialog instead of closing the screen, and onDestroy undoes the press effect that
 * onCreate added.
 */
package com.pelvonor.chat.modules.login

import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivitySelectGenderBinding
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.widget.SelectDialog
import com.solrorel.vshow.channellibrary.ChannelLibrary

class SelectGenderActivity : AppBarActivity() {

    private lateinit var binding: ActivitySelectGenderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectGenderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each row and each check box sets both boxes, so after any of these four taps exactly one
        // box is checked.
        binding.selectGenderManLayout onClick {
            binding.selectGenderManCheck.isChecked = true
            binding.selectGenderWomenCheck.isChecked = false
        }
        binding.selectGenderWomanLayout onClick {
            binding.selectGenderManCheck.isChecked = false
            binding.selectGenderWomenCheck.isChecked = true
        }
        binding.selectGenderManCheck onClick {
            binding.selectGenderManCheck.isChecked = true
            binding.selectGenderWomenCheck.isChecked = false
        }
        binding.selectGenderWomenCheck onClick {
            binding.selectGenderManCheck.isChecked = false
            binding.selectGenderWomenCheck.isChecked = true
        }
        binding.selectGenderNext onClick {
            // The code is 1 when the man box is checked and 2 otherwise, so with neither box
            // checked the result is 2; the tracking label is chosen from the same code.
            val gender = if (binding.selectGenderManCheck.isChecked) 1 else 2

            ChannelLibrary.trackingEvent("选择性别(${if (gender == 1) "男" else "女"})")

            startActivity(Intent(this, PerfectInfoActivity::class.java)
                    .putExtra("gender", gender))
        }
        PressEffectUtil.addPressEffect(binding.selectGenderNext)
    }

    /**
     * Back does not simply close this screen. On confirm (which == 0), the login screen is started
     * and every other activity in ActivityList is finished.
     */
    override fun onBackPressed() {
        SelectDialog.Builder(this)
                .setMessage(R.string.register_continue_dialog_message)
                .setListener { which, _ ->
                    // 0 is the confirm button
                    if (which == 0) {
                        startActivity(Intent(this, LoginActivity::class.java))
                        ActivityList.finishAllActivitiesWithOut(LoginActivity::class.java)
                    }
                }.build()
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the press effect that the end of onCreate added to the same button.
        PressEffectUtil.removePressEffect(binding.selectGenderNext)
    }
}
