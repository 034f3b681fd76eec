/*
 * Shows a tab bar over a ViewPager of dynamic-feed child pages, with the tabs built from a skin
 * configuration. On the first resume with no tabs, it requests the skin and observes its LiveData.
 * Each emission rebuilds the top-bar icons, the tab list and one IndexDynamicChildFragment per
 * menu entry, then selects the page whose entry is marked pick "1" and places the indicator. The
 * pager adapter reads menuList and fragments by the same index, so the two lists must grow and
 * shrink together. setPagerIndicator stores the indicator step tx, which every scroll callback
 * then reads.
 */
package com.pelvonor.chat.modules.index

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.content.Intent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentMainDynamicBinding
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.OtherUtils

class MainDynamicFragment : Fragment(), ShowAndDynamicListener {
    /**
     * Index i here matches index i in fragments: getPageTitle reads this list while getItem reads
     * fragments.
     */
    private val menuList = ArrayList<SystemSkinModel.Menu>()
    private val fragments = ArrayList<Fragment>()
    private lateinit var binding: FragmentMainDynamicBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainDynamicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = binding.topLayout.layoutParams as ConstraintLayout.LayoutParams
        // Moves the top layout down by the status bar height so it sits below the status bar.
        params.topMargin = ScreenUtil.getStatusBarHeight(context)
        binding.topLayout.layoutParams = params
        binding.searchButton.setOnClickListener {
            // The tapped view is passed as the shared element, so the scene transition animates it
            // under the name "HomeSearchTName".
            startActivity(
                Intent(
                    activity,
                    SearchActivity::class.java
                ), ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    it,
                    "HomeSearchTName"
                ).toBundle()
            )
        }
        binding.vDynamic.setOnClickListener {
            UploadActionUtils.addAction(
                "dynamic:add", "动态-添加", "click"
            )
            startActivity(Intent(context, DynamicAddActivity::class.java))
        }
        setViewPager()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Example: with tx 120 while scrolling from page 1 at offset 0.5, translationX is
                // 120*1 + 120*0.5 = 180, so the indicator moves one tab-text width per page. Until
                // setPagerIndicator runs, tx is 0 and the indicator does not move.
                binding.viewPagerIndicator.translationX = tx * position + tx * positionOffset
            }

            override fun onPageSelected(position: Int) {
                // The empty check covers selections made before setData has filled the list,
                // because position indexes fragments directly.
                if (fragments.isNotEmpty()) {
                    val fragment = fragments[position]
                    if (fragment is BaseFragment) {
                        // Only BaseFragment pages receive lazyLoad, and they receive it when their
                        // page is selected.
                        fragment.lazyLoad()
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun setViewPager() {
        binding.viewPager.adapter = null
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the resumed state.
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return menuList[position].style.label
            }

            // POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the rebuilt
            // fragments replace the old pages instead of being reused.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Once tabs exist, later resumes skip the request. If the skin yields no dynamic menu, the
        // list stays empty and the request runs again on the next resume.
        if (menuList.isEmpty()) {
            loadMenuConfig()
        }

    }

    private fun loadMenuConfig() {
        SystemSkinHelper.getSystemSkin()
        // Null emissions are ignored, and the observer is tied to this fragment's lifecycle.
        SystemSkinHelper.systemSkinModeLiveData.observe(this, Observer { systemSkinModel ->
            systemSkinModel?.let {
                setData(it)
            }
        })
    }

    private fun setData(systemSkinModel: SystemSkinModel) {
        topBar(systemSkinModel)
        menuList.clear()
        fragments.clear()
        // Notifying after clearing both lists tells the pager that the count is zero before the
        // lists are refilled.
        binding.viewPager.adapter?.notifyDataSetChanged()
        // If pages.dynamic is null, no tabs or fragments are created and setPagerIndicator hides
        // the indicator.
        systemSkinModel.pages.dynamic?.let { menuList.addAll(it.menu) }
        for (i in menuList.indices) {
            val fragment = IndexDynamicChildFragment()
            val bundle = Bundle()
            val menu = menuList[i]
            // Each child page learns which tab it belongs to through the "type" argument, which
            // holds the menu name.
            bundle.putString("type", menu.name)
            fragment.arguments = bundle
            fragments.add(fragment)
        }

        var mCurrentPage = 0
        for (i in menuList.indices) {
            // The first entry with pick "1" wins, and page 0 is used when none has it. Example:
            // picks "0", "1", "1" select page 1.
            if (TextUtils.equals(menuList[i].pick, "1")) {
                mCurrentPage = i
                break
            }
        }
        binding.viewPager.adapter?.notifyDataSetChanged()
        binding.viewPager.currentItem = mCurrentPage
        binding.tabLayout.notifyDataSetChanged()
        setPagerIndicator()
    }

    private fun topBar(systemSkinModel: SystemSkinModel) {
        binding.topBarLinearLayout.removeAllViews()
        systemSkinModel.pages.index.top_bar?.let {
            // For an empty list, topBar returns early, leaving the bar empty after removeAllViews.
            if (it.isEmpty()) {
                return
            }
            // Only entries named "rank" or "task" get an icon, and any other name is skipped.
            it.forEach { menu ->
                when (menu.name) {
                    "rank" -> {
                        addImageView(this, menu)
                    }

                    "task" -> {
                        addImageView(this, menu)
                    }
                }
            }
        }
    }

    private fun addImageView(
        fragment: MainDynamicFragment,
        menu: SystemSkinModel.TopBar
    ) {
        // Without a context the fragment is not attached, so no icon is added.
        fragment.context?.apply {
            val img = ImageView(this)
            // Each icon is 48 by 36 dp, with 6 dp of padding on every side.
            fragment.binding.topBarLinearLayout.addView(
                img, OtherUtils.dpToPx(48), OtherUtils.dpToPx(
                    36
                )
            )
            val padding = OtherUtils.dpToPx(6)
            img.setPadding(padding, padding, padding, padding)
            img.scaleType = ImageView.ScaleType.CENTER_INSIDE

            menu.style?.icon?.let {
                ImageLoader.displayImage(this, it, img, false)
            }

            menu.action?.let {
                // A tap handler is set only when action_type is "click". Within it, only a "url"
                // action opens a page, and the link becomes empty if params or link is null.
                if (it.action_type == "click") {
                    img.setOnClickListener {
                        if (menu.name == "task") {
                            UploadActionUtils.addAction(
                                "index:task", "首页-任务", "click"
                            )
                        }
                        if (menu.action?.type == "url") {
                            val url = menu.action?.params?.link ?: ""
                            H5.url(url)
                        }
                    }
                }
            }

        }
    }

    //设置导航条位置
    private var tx = 0f
    private fun setPagerIndicator() {
        val itemSize = fragments.size

        // With one tab or none, the indicator is made fully transparent but still takes up its
        // layout space.
        binding.viewPagerIndicator.alpha = if (itemSize > 1) 1.0f else 0.0f

        //当前导航条的tx
        val textViewWidth = binding.tabLayout.getTextViewWidth().toInt()

        //顶部导航条的lp，这里的代码，作用可以用于平移item的时候，移动到对应位置上
        val layoutParams = binding.viewPagerIndicator.layoutParams as ConstraintLayout.LayoutParams
        // The indicator's left margin is half the first tab's text width minus 8 dp. Example: a
        // 100 px text width at 3x density gives 50 - 24 = 26 px.
        layoutParams.leftMargin = textViewWidth / 2 - OtherUtils.dpToPx(8)
        binding.viewPagerIndicator.layoutParams = layoutParams

        // onPageScrolled multiplies this stored width by the page position and offset.
        this.tx = textViewWidth.toFloat()
    }

    override fun onShowAddDynamic(visibility: Int) {
        // Lets a child page show or hide the add button through ShowAndDynamicListener.
        binding.vDynamic.visibility = visibility
    }
}
