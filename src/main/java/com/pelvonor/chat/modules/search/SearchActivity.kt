/*
 * Runs a search screen with one text field, a button, and a container that holds either a first
 * page (SearchFragment) or a result page (SearchResultFragment). A key that is typed or picked
 * goes through pressSearch. That stores the trimmed key in search history, hides the first page
 * and adds a fresh result page tagged "SearchResultFragment" with the key in its arguments.
 * Clearing the field, or pressing the button while results show, removes the result page and shows
 * the first page again. The keyboard opens when the window gains focus or the enter transition
 * starts, and closes when a search runs or a page asks for it.
 */
package com.pelvonor.chat.modules.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Transition
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentFactory
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.SearchActivityBinding
import com.pelvonor.chat.im.repository.SearchHistoryRepository
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.OtherUtils

class SearchActivity : RootActivity() {
    private lateinit var binding: SearchActivityBinding

    /**
     * Built with the activity and returned by the fragment factory on restore, so the restored
     * page keeps these callbacks. The first callback puts the picked text in the field, moves the
     * cursor to its end and searches.
     */
    private val searchFragment = SearchFragment({
        binding.etContent.setText(it)
        binding.etContent.setSelection(it.length)
        pressSearch()
    }, {
        //隐藏软键盘
        OtherUtils.hideSoftInputFromWindow(binding.etContent)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pages restored after a re-creation are this screen's own, with its callbacks.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String) = when (className) {
                SearchFragment::class.java.name -> searchFragment
                SearchResultFragment::class.java.name -> SearchResultFragment { OtherUtils.hideSoftInputFromWindow(binding.etContent) }
                else -> super.instantiate(classLoader, className)
            }
        }
        // Runs after the factory is set, so pages restored from savedInstanceState are built by
        // that factory.
        super.onCreate(savedInstanceState)
        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(StatusBarIconAndTextStyle.DARK)
        initView()
        UploadActionUtils.addAction("search:join", "进入搜索","click")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            OtherUtils.showSoftInputFromWindow(binding.etContent)
        }
    }

    private fun initView() {
        // A top margin equal to the status bar height keeps the button below the status bar area.
        binding.searchButton.layoutParams = binding.searchButton.layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            topMargin = ScreenUtil.getStatusBarHeight()
        }
        binding.searchButton.onClick {
            // The button's action depends on its shown label. Any label other than the localized
            // search string, including the cancel label set below, runs cancel.
            if (binding.searchButton.text == TranslateResource.getStringResources(R.string.search)) {
                pressSearch()
            } else {
                cancel()
            }
        }

        // Only the keyboard's search action is consumed (true). Other actions return false, so
        // default handling goes on.
        binding.etContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pressSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.searchButton.text = TranslateResource.getStringResources(R.string.cancel)

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Null or "" hides the clear button. If the first page is hidden, the result page
                // is removed and the first page comes back, so clearing the field returns to the
                // first page.
                if (s.isNullOrEmpty()) {
                    binding.clean.visibility = View.GONE
                    if (!searchFragment.isVisible) {
                        removeSearchResultFragment()
                        supportFragmentManager.beginTransaction()
                            .show(searchFragment)
                            .commit()
                    }
                } else {
                    binding.clean.visibility = View.VISIBLE
                }
            }
        })
        binding.clean.onClick {
            binding.etContent.setText("")
            OtherUtils.showSoftInputFromWindow(binding.etContent)
        }
        // The listener removes itself when the transition ends, so it opens the keyboard for one
        // run only.
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition?) {
                OtherUtils.showSoftInputFromWindow(binding.etContent)
            }

            override fun onTransitionEnd(transition: Transition?) {
                transition?.removeListener(this)
            }

            override fun onTransitionCancel(transition: Transition?) {}
            override fun onTransitionPause(transition: Transition?) {}
            override fun onTransitionResume(transition: Transition?) {}
        })
        // After re-creation the factory has already restored this same instance, so the guard
        // keeps a second copy from being added.
        if (!searchFragment.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.container, searchFragment)
            .commit()
    }

    private fun cancel() {
        // With the first page showing, cancel hides the keyboard and leaves the screen. Otherwise
        // it only goes back from results to the first page.
        if (searchFragment.isVisible) {
            OtherUtils.hideSoftInputFromWindow(binding.etContent)
            onBackPressed()
        } else {
            removeSearchResultFragment()
            supportFragmentManager.beginTransaction()
                .show(searchFragment)
                .commit()
        }
    }

    private fun pressSearch() {
        // Leading and trailing whitespace is dropped, e.g. "  cat  " becomes "cat". A blank key
        // shows a toast instead of searching.
        val searchKey = binding.etContent.text.toString().trim()
        if (searchKey.isNotEmpty()) {
            SearchHistoryRepository.getInstance().add(searchKey.trim { it <= ' ' })
            toSearch(searchKey)
            // The key is part of the action name, e.g. "search:search_key#cat".
            UploadActionUtils.addAction("search:search_key#" + searchKey, "点击搜索","click")
        } else {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.pls_input_nickname_or_id))
        }
    }

    /**
     * Each search replaces any earlier result page rather than reusing it. The hide, remove and
     * add run as separate transactions, committed in this order.
     */
    private fun toSearch(searchText: String) {
        supportFragmentManager.beginTransaction()
            .hide(searchFragment)
            .commit()
        removeSearchResultFragment()
        SearchResultFragment({
            OtherUtils.hideSoftInputFromWindow(binding.etContent)
        }).apply {
            arguments = Bundle().apply { putString("search_key", searchText) }
            supportFragmentManager.beginTransaction()
                .add(R.id.container, this, "SearchResultFragment")
                .commit()
        }
        OtherUtils.hideSoftInputFromWindow(binding.etContent)
    }

    private fun removeSearchResultFragment() {
        // The tag matches the one used in toSearch. If no result page exists, nothing happens.
        supportFragmentManager.findFragmentByTag("SearchResultFragment")?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
    }
}
