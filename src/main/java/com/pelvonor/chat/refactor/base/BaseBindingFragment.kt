/*
 * In onCreateView, ViewBindingUtil.inflateWithGeneric makes the VB binding for this fragment; its
 * root becomes layout and initView runs with the binding ready. onDestroyView drops the binding
 * while the fragment itself may live on.
 */
package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.pelvonor.chat.refactor.util.ViewBindingUtil

abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    private var _binding: VB? = null
    val bindingValue: VB? get() = _binding
    /**
     * Throws before onCreateView and after onDestroyView. Use bindingValue where the view may be
     * gone.
     */
    val binding: VB get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This replaces BaseFragment's getLayoutId path, so a layout id set in a subclass is not
        // used.
        _binding = ViewBindingUtil.inflateWithGeneric(this, inflater)
        layout = binding.root
        initView()
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the old view tree, which the fragment would otherwise hold after its view is
        // gone.
        _binding = null
    }
}
