package com.pelvonor.chat.customview

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments. onVisible / onInvisible follow resume and pause (and hiding);
 * onLazyLoad runs on the first resume and again each time lazyLoad is called (a pager selecting
 * the page); setPageMapping runs on every resume.
 */
abstract class BaseFragment : Fragment() {

    private var lazyLoaded = false
    private var lazyLoadPending = false

    protected open fun onLazyLoad() {}

    protected open fun onVisible() {}

    protected open fun onInvisible() {}

    /**
     * Tells PageMappingManager which page is showing.
     */
    protected open fun setPageMapping() {}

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
