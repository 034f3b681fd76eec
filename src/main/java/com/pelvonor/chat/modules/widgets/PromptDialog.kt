package com.pelvonor.chat.modules.widgets

import android.view.View
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.databinding.CustomviewPopinfoviewBinding
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * A notice with one button. Null texts fall back to "Prompt" and "Got it"; a gravity of 0 keeps the
 * content's own alignment. The callback runs when the button closes the dialog.
 */
class PromptDialog(
    private val title: String?,
    private val content: String?,
    private val buttonText: String?,
    private val gravity: Int,
    private val callback: (() -> Unit)?
) : BaseDialogFragment() {

    private lateinit var binding: CustomviewPopinfoviewBinding

    private var recreated = false

    /**
     * Used by the system to re-create the dialog, which has then lost its texts and callback, so it
     * closes.
     */
    constructor() : this(null, null, null, 0, null) {
        recreated = true
    }

    override fun getRootView(): View {
        binding = CustomviewPopinfoviewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        if (recreated) return dismissAllowingStateLoss()
        binding.title.text = title ?: TranslateResource.getStringResources(R.string.prompt)
        binding.content.text = content ?: ""
        if (gravity != 0) binding.content.gravity = gravity
        binding.yes.text = buttonText ?: TranslateResource.getStringResources(R.string.i_know)
        binding.yes.setOnClickListener {
            dismiss()
            callback?.invoke()
        }
    }

    override fun touchOutCancel() = isCancelable

    override fun onKeyBack() {
        if (isCancelable) dismiss()
    }

    companion object {
        fun show(manager: FragmentManager, title: String?, content: String?, buttonText: String?, gravity: Int,
                 cancelable: Boolean = true, callback: (() -> Unit)? = null) {
            PromptDialog(title, content, buttonText, gravity, callback).apply {
                isCancelable = cancelable
            }.show(manager, "PromptDialog")
        }
    }
}
