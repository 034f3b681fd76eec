/*
 * Shows a pager of child pages built from a server-supplied menu config, with a tab strip and a
 * sliding underline indicator. onCreateView inflates once and initView wires the buttons, the
 * adapter and the page listener. onResume fetches the config while menuList is empty, and setData
 * fills menuList and fragments side by side, then selects the picked tab and places the indicator.
 * The two lists share indexes, and the tx field holds the step the indicator moves per page.
 * Permission and activity results are passed on to every child page.
 */
package com.pelvonor.chat.modules.index

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndex3Binding
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.module.dating.MatchHistoryActivity
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.guide.GuideUtils
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide
import com.qw.curtain.lib.shape.RoundShape

class MainStarFragment : BaseFragment() {

    private lateinit var binding: FragmentIndex3Binding
    /**
     * Once true, later onCreateView calls return the first root again instead of inflating a new
     * binding, so views and listeners are set up once.
     */
    private var isCreateView = false
    /**
     * Parallel to fragments: entry i gives the tab title and name for page i.
     */
    private val menuList = arrayListOf<SystemSkinModel.Menu>()
    private val fragments = arrayListOf<Fragment>()
    /**
     * Distance the indicator moves per full page swipe, set by setPagerIndicator and refreshed
     * while scrolling.
     */
    private var tx = 0f
    private var nearMenu: SystemSkinModel.Menu? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!isCreateView) {
            binding = FragmentIndex3Binding.inflate(inflater, container, false)
            initView()
        }
        isCreateView = true
        return binding.root
    }

    private fun initView() {
        binding.topLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = ScreenUtil.getStatusBarHeight(context)
        }
        binding.searchButton.onClick {
            val intent = Intent(activity, SearchActivity::class.java)
            val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(),
                it,
                "HomeSearchTName"
            )
            startActivity(intent, optionsCompat.toBundle())
        }
        binding.historyButton.visibility = View.VISIBLE
        binding.historyButton.onClick {
            startActivity(Intent(activity, MatchHistoryActivity::class.java))
        }

        setViewPager();

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // 设置底部下划线动画
                if (binding.tabLayout.textViewWidthArray.isNotEmpty()) {
                    // Leaving page 0 with at least two tabs, the step is the mean of the first two
                    // widths, e.g. 80 and 120 give 100; otherwise it is the current tab's width.
                    tx = if (position == 0 && positionOffset > 0f && binding.tabLayout.textViewWidthArray.size > 1) {
                        (binding.tabLayout.textViewWidthArray[position] + binding.tabLayout.textViewWidthArray[position+1]) / 2
                    } else {
                        binding.tabLayout.textViewWidthArray[position]
                    }
                }
                // This local shadows the field and holds the centre-to-centre distance from tab 0
                // to the current tab. For widths [80, 120, 100] at position 2 it sums 100/2 + 120
                // + 80/2 = 210.
                var tx = 0f
                if (binding.tabLayout.textViewWidthArray.isNotEmpty()) {
                    if (position > 0) {
                        for (i in position downTo 0) {
                            if (i == 0 || i == position) {
                                tx += binding.tabLayout.textViewWidthArray[i] / 2
                            } else {
                                tx += binding.tabLayout.textViewWidthArray[i]
                            }
                        }
                    } else {
                        // Only reached when position is 0, so the product is 0.
                        tx = binding.tabLayout.textViewWidthArray[position] * position.toFloat()
                    }
                } else {
                    // With no measured widths, the base falls back to the field step times the
                    // page index.
                    tx = this@MainStarFragment.tx * position.toFloat()
                }
                // Final offset is the base plus the step scaled by the swipe fraction, so at
                // offset 0.5 the indicator is halfway to the next tab.
                binding.viewPagerIndicator.translationX = tx + this@MainStarFragment.tx * positionOffset
            }

            override fun onPageSelected(position: Int) {
                // Guards against the lists having been cleared, and triggers lazy loading only for
                // pages that extend BaseFragment.
                if (fragments.isNotEmpty()) {
                    val fragment = fragments[position]
                    if (fragment is BaseFragment) {
                        fragment.lazyLoad()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        //按压效果
        PressEffectUtil.addPressEffect(binding.searchButton, binding.historyButton)
    }

    private fun setViewPager(){
        // Detaching first makes the pager drop the pages of the old adapter before the new one is
        // set.
        binding.viewPager.adapter = null
        // With this behaviour only the visible page reaches the resumed state.
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Relies on menuList having the same size and order as fragments.
                return menuList[position].style.label
            }

            override fun getItemPosition(`object`: Any): Int {
                // Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
                // pages, so cleared or refilled lists show up.
                return PagerAdapter.POSITION_NONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches only while no menu is loaded; reloadMenuConfig empties the list to force a new
        // fetch here.
        if (menuList.isEmpty()) {
            loadMenuConfig()
        }
    }

    /**
     * Drops the press effects added in initView from the same two buttons.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //按压效果
        PressEffectUtil.removePressEffect(binding.searchButton, binding.historyButton)
    }

    private fun loadMenuConfig() {
        SystemSkinHelper.getSystemSkinByServer({
            setData(it)
        })
    }

    private fun setData(systemSkinModel: SystemSkinModel) {
        // Clearing and notifying before refilling makes the pager remove the old pages first.
        fragments.clear()
        binding.viewPager.adapter?.notifyDataSetChanged()
        // Appends without clearing; this relies on menuList being empty whenever loadMenuConfig
        // runs. Only menus that have a page here are kept, so tab and page indexes stay the same.
        for (item in systemSkinModel.pages.index.menu) {
            // Only entries named "dating_luck" get through, and each gets an IndexMatchFragment.
            if (!TextUtils.equals(item.name, "dating_luck")) continue
            menuList.add(item)
            fragments.add(IndexMatchFragment{
                // The history button is disabled while the page reports true and enabled again
                // when it reports false.
                binding.historyButton.isEnabled = !it
            })
        }
        // Stays null unless menuList has an entry named "near"; guideNear returns early in that
        // case.
        nearMenu = menuList.firstOrNull { TextUtils.equals(it.name, "near") }
        // The first menu with pick "1" becomes the start page; with none, e.g. all picks "0",
        // index 0 is used.
        var pickIndex = menuList.indexOfFirst { TextUtils.equals(it.pick, "1") }
        if (pickIndex < 0) {
            pickIndex = 0
        }
        binding.viewPager.adapter?.notifyDataSetChanged()
        binding.viewPager.currentItem = pickIndex
        binding.tabLayout.notifyDataSetChanged()
        // Reads the tab width at pickIndex, so it must run after the tab strip has been notified.
        setPagerIndicator(pickIndex)
    }

    /**
     * Rebuilds the top bar from scratch: a null or empty list leaves it empty, and only "rank" and
     * "task" entries add an icon.
     */
    private fun topBar(systemSkinModel: SystemSkinModel) {
        binding.topBarLinearLayout.removeAllViews()
        val topBars = systemSkinModel.pages.index.top_bar
        if (topBars.isNullOrEmpty()) {
            return
        }
        for (topBar in topBars) {
            val name = topBar.name ?: ""
            when (name) {
                "rank" -> {
                    addImageView(this, topBar)
                }
                "task" -> {
                    addImageView(this, topBar)
                }
            }
        }
    }

    /**
     * Each icon is 48 x 36 dp with 6 dp padding. A click handler is attached only when action_type
     * is "click"; "task" also records an action, and type "url" opens the link, or "" when it is
     * missing.
     */
    private fun addImageView(fragment: MainStarFragment, topBar: SystemSkinModel.TopBar) {
        fragment.context?.let {
            val imageView = ImageView(it)
            binding.topBarLinearLayout.addView(imageView, OtherUtils.dpToPx(48), OtherUtils.dpToPx(36))
            val padding = OtherUtils.dpToPx(6)
            imageView.setPadding(padding, padding, padding, padding)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            topBar.style?.icon?.let {
                icon -> ImageLoader.displayImage(it, icon, imageView, false)
            }
            val action = topBar.action
            if (action?.action_type == "click") {
                imageView.setOnClickListener {
                    when (topBar.name) {
                        "task" ->
                        UploadActionUtils.addAction("index:task", "首页-任务", "click")
                    }
                    when (topBar.action?.type) {
                        "url" -> {
                            val link = topBar.action?.params?.link ?: ""
                            H5.url(link)
                        }
                    }
                }
            }
        }
    }

    private fun setPagerIndicator(position: Int) {
        // The indicator is hidden when there are fewer than two pages.
        binding.viewPagerIndicator.alpha = if (fragments.size > 1) 1f else 0f
        val tabWidth = binding.tabLayout.textViewWidthArray[position]
        // Left margin centres the indicator under the tab, assuming it is 16 dp wide: a 100 px tab
        // at 8 dp = 24 px gives 26.
        val margin = tabWidth / 2 - OtherUtils.dpToPx(8)
        binding.viewPagerIndicator.updateLayoutParams<ConstraintLayout.LayoutParams> {
            leftMargin = margin.toInt()
        }
        // Stores the selected tab's width as the swipe step used by onPageScrolled.
        tx = tabWidth
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed to every child page, not only the visible one.
        for (fragment in fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each child gets the result, whichever one started the request.
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * 重新加载菜单配置
     */
    fun reloadMenuConfig(active: Boolean) {
        // Clearing both lists and fitting a new adapter empties the pager. Clearing the cached
        // skin makes the next load fetch again, and when active is false that load waits for
        // onResume.
        menuList.clear()
        fragments.clear()
        binding.viewPager.adapter?.notifyDataSetChanged()
        setViewPager()
        SystemSkinHelper.clearSystemSkin()
        if (active) {
            loadMenuConfig()
        }
    }

    fun setCurrentItemByType(type: String) {
        // Every matching menu sets the page, so the last match wins; with no match the page stays
        // as it is.
        for ((index, menu) in menuList.withIndex()) {
            if (TextUtils.equals(menu.name, type)) {
                binding.viewPager.currentItem = index
            }
        }
    }

    fun guideNearFav() {
        // Does nothing unless the near page is the current page.
        getNearPage()?.guideFav()
    }

    fun guideNear() {
        // The guide is skipped when there is no near menu, when that tab is already selected or
        // when its tab view is missing.
        val nearMenu = nearMenu ?: return
        val index = menuList.indexOf(nearMenu)
        if (binding.viewPager.currentItem == index) {
            return
        }
        val tabView = binding.tabLayout.getTabView(index) ?: return
        // Dims the screen to 80% black except for a rounded hole around the tab, padded by 2 dp,
        // with a hand layout on top.
        Curtain(this).withShape(tabView, RoundShape(100f))
            .setCurtainColor(ContextCompat.getColor(requireActivity(), R.color.black80))
            .withPadding(tabView, OtherUtils.dpToPx(2))
            .setTopView(R.layout.layout_guide_hand)
            .setCallBack(object : Curtain.CallBack {
                override fun onShow(guide: IGuide) {
                    val handIv: View = guide.findViewByIdInTopView(R.id.ivHand)
                    val ivHot = guide.findViewByIdInTopView(R.id.vHot) as ImageView
                    // Puts the hand below the tab's centre and lays the hot view over the tab,
                    // where a tap closes the guide.
                    GuideUtils.bottomCenter(tabView, handIv, OtherUtils.dpToPx(10))
                    GuideUtils.coverGuide(tabView, ivHot, { guide.dismissGuide() }, OtherUtils.dpToPx(16), OtherUtils.dpToPx(4))
                    // Tapping anywhere on the top layout also closes the guide.
                    guide.findViewByIdInTopView(R.id.flTop).setOnClickListener {
                        guide.dismissGuide()
                    }
                }

                override fun onDismiss(guide: IGuide) {
                }

            })
            .show()
    }

    private fun getNearPage(): IndexNearByFragment3? {
        for ((index, menu) in menuList.withIndex()) {
            if (TextUtils.equals(menu.name, "near")) {
                // Returns a page only if it is the current page and really is an
                // IndexNearByFragment3.
                if (binding.viewPager.currentItem == index && fragments[index] is IndexNearByFragment3) {
                    return fragments[index] as IndexNearByFragment3
                }
            }
        }
        return null
    }

    fun setNearCount(nearCount: String) {
        // Ignored unless the near page is showing.
        getNearPage()?.setNearCount(nearCount)
    }

}
