/*
 * Hosts MatchHistoryFragment under an app bar that carries a Clear text button. The button's
 * visibility follows showClearBtnLiveData, which starts false and is public so other code can
 * switch it. Confirming the first option of the dialog posts a clear request, and only on success
 * reloads the fragment from page 1. Creating the screen also records a browse action.
 */
package com.pelvonor.chat.refactor.module.dating

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToColor
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.widget.SelectDialog

class MatchHistoryActivity : AppBarActivity() {

    private val matchHistoryFragment = MatchHistoryFragment()
    /**
     * Starts false, so Clear stays hidden until something posts true.
     */
    val showClearBtnLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = resToString(R.string.match_history)
        val clearBtn = TextView(this).apply {
            setTextColor(resToColor(R.color.gray_3))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.toFloat())
            setPadding(0, 0, ScreenUtil.dp2px(16), 0)
            text = resToString(R.string.clear)
            onClick {
                SelectDialog.Builder(this@MatchHistoryActivity)
                    .setTitle(TranslateResource.getStringResources(R.string.sure_clear))
                    .setListener { index, _ ->
                        // The first option confirms clearing
                        if (index == 0) clear()
                    }
                    .build()
                    .show()
            }
        }
        setExtraButtonLayout(clearBtn)
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        showClearBtnLiveData.observe(this) {
            clearBtn.visibility = if (it) View.VISIBLE else View.GONE
        }
        setFragment(matchHistoryFragment)
        UploadActionUtils.addAction("luck:history_browse", "缘分匹配-匹配记录", "browse")
    }

    private fun clear() {
        // On any error code the list is left unchanged and nothing is reported to the user.
        post("dating/clear-chat-log").start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                // Reloads from page 1 so the emptied history replaces every page loaded earlier.
                matchHistoryFragment.loadDataFromServer(1)
            }
        }
    }
}
