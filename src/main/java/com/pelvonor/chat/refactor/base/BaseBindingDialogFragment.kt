/*
 * Dialog fragment base that inflates a view binding through ViewBindingUtil when the dialog is
 * created, clears it when the view is destroyed, and hands its root to BaseDialogFragment.
 */
package com.pelvonor.chat.refactor.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.pelvonor.chat.refactor.util.ViewBindingUtil

abstract class BaseBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    private var _binding: VB? = null
    val bindingValue: VB? get() = _binding
    /**
     * Throws outside the span from onCreateDialog to onDestroyView; bindingValue returns null
     * instead.
     */
    val binding: VB get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getRootView(): View = binding.root
}
