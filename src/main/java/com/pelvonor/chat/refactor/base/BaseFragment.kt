package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments. A fragment that names a layout in getLayoutId gets it inflated into
 * layout, then initView. onVisible / onInvisible follow resume and pause; onLazyLoad runs on the
 * first resume and again each time lazyLoad is called (a pager selecting the page).
 */
abstract class BaseFragment : Fragment() {

    var layout: View? = null
    private var lazyLoaded = false
    private var lazyLoadPending = false

    protected open fun getLayoutId(): Int = 0

    protected open fun initView() {}

    protected open fun onLazyLoad() {}

    protected open fun onVisible() {}

    protected open fun onInvisible() {}

    /**
     * Tells PageMappingManager which page is showing; called on every resume.
     */
    protected open fun setPageMapping() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        if (layoutId == 0) return super.onCreateView(inflater, container, savedInstanceState)
        layout = inflater.inflate(layoutId, container, false)
        initView()
        return layout
    }

    fun lazyLoad() {
        if (isResumed) onLazyLoad() else lazyLoadPending = true
    }

    override fun onResume() {
        super.onResume()
        setPageMapping()
        onVisible()
        if (!lazyLoaded || lazyLoadPending) {
            lazyLoaded = true
            lazyLoadPending = false
            onLazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onInvisible() else onVisible()
    }
}
