/*
 * Base activity that puts each screen under an app bar with a back button, a title and a slot for
 * one extra button, and shows the subclass's content in the frame below it. onCreate installs the
 * bar layout through super.setContentView and then runs initView. After that, the setContentView,
 * addContentView and setFragment overrides all target contentLayout instead of the window. Because
 * binding is lateinit and is only set in onCreate, subclasses must call super.onCreate before
 * setting content or titles.
 */
package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.ActivityAppBarRefactorBinding
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * 提供ActionBar, 但是不提供Fragment. 但是提供了一个setFragment方法
 */
abstract class AppBarActivity : RootActivity() {

    /* ---------- app bar ---------- */
    private lateinit var binding: ActivityAppBarRefactorBinding
    val defaultContentView: FrameLayout get() = binding.contentLayout
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.backButton -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppBarRefactorBinding.inflate(layoutInflater)
        // The super call is needed here: the overridden setContentView would try to put the bar
        // layout inside its own contentLayout.
        super.setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        PressEffectUtil.removePressEffect(binding.backButton)
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false))
    }

    /**
     * The passed params are dropped, and the view always fills contentLayout.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        setContentView(view)
    }

    override fun setContentView(view: View) {
        // Clearing first makes this a replace, while addContentView on its own stacks views over
        // earlier ones.
        binding.contentLayout.removeAllViews()
        addContentView(view, null)
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null) {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            defaultContentView.addView(view, layoutParams)
        }
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        binding.activityTitle.text = title
    }

    /**
     * Goes through the CharSequence overload so the window title and the bar's text view stay the
     * same.
     */
    override fun setTitle(titleId: Int) {
        val title = getString(titleId)
        setTitle(title)
    }

    override fun setFragment(fragment: BaseFragment) {
        // commit is asynchronous, so the fragment is not yet attached when this returns.
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    fun setExtraButton(resId: Int, clickListener: (View) -> Unit) {
        // extraButton
        val extraButton = ImageView(this).apply {
            // The button is 40 by 44 dp, and setExtraButtonLayout copies these sizes into its own
            // params.
            layoutParams = ConstraintLayout.LayoutParams(ScreenUtil.dp2px(40), ScreenUtil.dp2px(44))
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(resId)
            onClick { clickListener(it) }
        }
        setExtraButtonLayout(extraButton)
    }

    open fun setExtraButtonLayout(view: View) {
        // Only one extra view is kept, since each call removes the previous one. Width and height
        // come from the view's existing params, or are wrap content when it has none. The view is
        // pinned to the parent's end and centred vertically.
        binding.extraButtonLayout.removeAllViews()
        val layoutParams = ConstraintLayout.LayoutParams(
            view.layoutParams?.width ?: ConstraintLayout.LayoutParams.WRAP_CONTENT,
            view.layoutParams?.height ?: ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.extraButtonLayout.addView(view, layoutParams)
    }

    /* ---------- inner method ---------- */
    private fun initView() {
        // init topLayout
        val layoutParams = binding.activityTitle.layoutParams as ConstraintLayout.LayoutParams
        // The title's top margin equals the status bar height, so the bar's content sits below the
        // status bar.
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight()

        // backButton
        binding.backButton.setOnClickListener(onClickListener)

        PressEffectUtil.addPressEffect(binding.backButton)
    }
}
