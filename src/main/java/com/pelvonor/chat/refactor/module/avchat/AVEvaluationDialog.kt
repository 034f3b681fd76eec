/*
 * Opened only through open, which sets data before show; initView then builds the stars, tag grid
 * and comment counter from that data, and the submit button posts the grade, the checked tags and
 * the comment to coin/chat-grade. grade stays 0 until a star is tapped, and the submit button is
 * disabled until then, so a request never leaves with grade 0. The dialog closes after a request
 * without error and stays open after a failed one.
 */
package com.pelvonor.chat.refactor.module.avchat

import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogAvEvaluationDialogBinding
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * Asks for a 1 to 5 star grade of the call just ended, with optional tags and a comment, and sends
 * it with coin/chat-grade. Submitting needs a grade.
 */
class AVEvaluationDialog : BaseBindingDialogFragment<DialogAvEvaluationDialogBinding>() {

    companion object {
        fun open(manager: FragmentManager, data: AVEvaluationData) {
            AVEvaluationDialog().also { it.data = data }.show(manager, "AVEvaluationDialog")
        }
    }

    /**
     * Set only by open and not kept in saved state, so it is null after the system recreates the
     * dialog.
     */
    private var data: AVEvaluationData? = null
    private var grade = 0
    private val adapter = AVEvaluationAdapter { }

    override fun initView() {
        // Recreated by the system the dialog has lost its data, so it closes.
        val data = data ?: return dismissAllowingStateLoss()
        binding.tvTitle.text = TranslateResource.getStringResources(data.title)
        val stars = listOf(binding.ivStart1, binding.ivStart2, binding.ivStart3, binding.ivStart4, binding.ivStart5)
        stars.forEachIndexed { index, star ->
            star.onClick {
                // Tapping the third star (index 2) gives grade 3 and selects stars 0, 1 and 2;
                // tapping a lower star afterwards lowers the grade and deselects the stars above
                // it.
                grade = index + 1
                stars.forEachIndexed { i, it -> it.isSelected = i < grade }
                binding.tvBtnSubmit.isEnabled = true
            }
        }
        binding.tvBtnSubmit.isEnabled = false
        // Each tag key becomes an unchecked bean; submit later joins the content of the beans
        // whose check is true with commas, e.g. "a,c".
        adapter.data.addAll(data.list.orEmpty().map { AVEvaluationBean(it) })
        binding.rcTag.layoutManager = GridLayoutManager(context, 3)
        binding.rcTag.adapter = adapter
        // Shows the comment's current length in characters, 0 when the text is null.
        binding.etEvaluation.doAfterTextChanged { binding.tvNumber.text = (it?.length ?: 0).toString() }
        binding.close.onClick { dismiss() }
        binding.tvBtnSubmit.onClick { submit(data) }
    }

    private fun submit(data: AVEvaluationData) {
        post("coin/chat-grade")
            .addParam("coin_chat_id", data.action?.coin_chat_id)
            .addParam("to_uid", data.action?.toUid)
            .addParam("pop_id", data.action?.popId)
            .addParam("grade", grade)
            .addParam("tags", adapter.data.filter { it.check }.joinToString(",") { it.content })
            .addParam("content", binding.etEvaluation.text.toString())
            .start {
                // On an error the dialog stays open and keeps its grade, tags and comment, so the
                // user can submit again.
                if (it.requestErrorCode == ErrorCode.NO_ERROR) dismissAllowingStateLoss()
            }
    }
}
