package com.pelvonor.chat.modules.me.teenager

import android.os.Bundle
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityTeenagerPwdBinding
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * Guardian password screen. The "type" extra picks the first step: "set_pwd", "open_teenager_model"
 * or "exit_teenager_model"; the steps then move on through state.
 */
class TeenagerPwdActivity : BaseActivity() {

    lateinit var binding: ActivityTeenagerPwdBinding
    val setPwdState = SetPwdState(this)
    val confirmSetPwdState = ConfirmSetPwdState(this)
    val modifyPwdState = ModifyPwdState(this)
    val openTeenagerState = OpenTeenagerState(this)
    val exitTeenagerState = ExitTeenagerState(this)

    /**
     * The first entry of a new password, kept for the confirm step.
     */
    var lastPwd = ""

    /**
     * Bit 1 is set while a password change started from the exit step is running.
     */
    var status = 0

    var state: State = setPwdState
        set(value) {
            field = value
            isShowModifyPwd(false)
            value.initInfo()
        }

    val inputCode: String
        get() = binding.codeEditText.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeenagerPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.btnConfirm.setOnClickListener {
            if (inputCode.length == 4) {
                state.onButtonClick()
            } else {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.input_4_pwd))
            }
        }
        binding.tvModifyPwd.setOnClickListener {
            status = status or 1
            state = modifyPwdState
        }
        state = when (intent.getStringExtra("type")) {
            "open_teenager_model" -> openTeenagerState
            "exit_teenager_model" -> exitTeenagerState
            else -> setPwdState
        }
    }

    fun isShowModifyPwd(show: Boolean) {
        binding.tvModifyPwd.visibility = if (show) View.VISIBLE else View.GONE
    }
}
