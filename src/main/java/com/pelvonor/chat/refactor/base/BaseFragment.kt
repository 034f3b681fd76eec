package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A fragment built from the layout named by getLayoutId: it is inflated into layout, then
 * initView runs.
 */
abstract class BaseFragment : com.pelvonor.chat.customview.BaseFragment() {

    var layout: View? = null

    protected open fun getLayoutId(): Int = 0

    protected open fun initView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        if (layoutId == 0) return super.onCreateView(inflater, container, savedInstanceState)
        layout = inflater.inflate(layoutId, container, false)
        initView()
        return layout
    }
}
