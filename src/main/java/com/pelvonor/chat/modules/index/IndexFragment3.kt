/*
 * Builds the home screen: a top bar of configurable icons, a search button and a tabbed ViewPager
 * whose pages are chosen from the skin configuration delivered through SystemSkinHelper's
 * LiveData. onCreateView inflates once and initView wires the search button, the pager adapter,
 * the indicator-moving page listener and the tab strip. onResume starts observing the
 * configuration while no menu is loaded, and each emitted model goes to setData, which rebuilds
 * the top bar, fills menuList and fragments, selects the picked tab and places the indicator.
 * menuList and fragments are parallel lists read directly by the adapter, and the public methods
 * use them to find tabs and the nearby page.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndex3Binding
import com.pelvonor.chat.modules.index.dating.IndexMeetFragment
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.guide.GuideUtils
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide
import com.qw.curtain.lib.shape.RoundShape

/**
 * 主页面
 */
class IndexFragment3 : BaseFragment() {
    private lateinit var binding: FragmentIndex3Binding

    private var nearMenu: SystemSkinModel.Menu? = null

    /**
     * Guards inflation so only the first onCreateView builds the binding and runs initView; later
     * calls return the same root view.
     */
    private var isCreateView: Boolean = false
    /**
     * Kept index-aligned with fragments: an item is added here only after its page was added
     * there, so index i names the same tab in both.
     */
    private val menuList = ArrayList<SystemSkinModel.Menu>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Pixel distance the indicator moves per whole unit of page offset; set from the measured tab
     * widths here and in setPagerIndicator.
     */
    private var tx = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!isCreateView) {
            binding = FragmentIndex3Binding.inflate(inflater, container, false)
            initView()
        }
        isCreateView = true
        return binding.root
    }

    private fun initView() {
        binding.topLayout.apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this@IndexFragment3.context)
            this.layoutParams = layoutParams
        }

        binding.historyButton.visibility = View.GONE
        binding.searchButton.setOnClickListener {
            startActivity(
                Intent(activity, SearchActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    it,
                    "HomeSearchTName"
                ).toBundle()
            )
        }

        setViewPager()

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                val widthArray = binding.tabLayout.textViewWidthArray

                if (widthArray.isNotEmpty()) {
                    // Between tabs 0 and 1 the step is the average of the two widths, otherwise it
                    // is the current tab's width; for example, with widths [100, 120, 80] and
                    // position 0 scrolling, tx = (100 + 120) / 2 = 110.
                    tx = if (position == 0 && positionOffset > 0 && widthArray.size > 1) (widthArray[position] + widthArray[position + 1]) / 2 else widthArray[position]
                }

                var transX = 0f
                if (widthArray.isNotEmpty()) {
                    // For position > 0 the base offset is the distance between the centres of tab
                    // 0 and the current tab: half the first width, every middle width in full,
                    // half the current one; position 2 gives 50 + 120 + 40 = 210.
                    if (position > 0) {
                        for (i in position downTo 0) {
                            transX += if (i == 0 || i == position) widthArray[i] / 2 else widthArray[i]
                        }
                    } else {
                        // Position is 0 here, so this always yields 0.
                        transX = (widthArray[position] * position).toFloat()
                    }
                } else {
                    // Before tab widths are measured the indicator falls back to equal steps of
                    // tx.
                    transX = tx * position
                }
                // Partial scroll adds a share of tx; position 0 with offset 0.5 gives 0 + 110 *
                // 0.5 = 55.
                binding.viewPagerIndicator.translationX = transX + tx * positionOffset
            }

            override fun onPageSelected(position: Int) {
                if (fragments.isNotEmpty()) {
                    val fragment = fragments[position]
                    if (fragment is com.pelvonor.chat.customview.BaseFragment) {
                        // Pages load their content only once selected, through lazyLoad on
                        // BaseFragment pages.
                        fragment.lazyLoad()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        binding.tabLayout.apply {
            this.setupWithViewPager(binding.viewPager)
        }
    }

    private fun setViewPager() {
        // Clearing the adapter first detaches the old one before the new adapter is attached.
        binding.viewPager.adapter = null
        // Only the visible page is moved to the resumed state; the other pages stay started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = menuList[position].style.label

            // Always recreate pages so menu changes take effect
            override fun getItemPosition(any: Any): Int = POSITION_NONE

            // The identity hash of the fragment instance is used as the item id, so a fresh page
            // object at the same position is stored under a different id instead of the cached
            // instance for that position being reused.
            override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a configuration with recognised items has been applied, later resumes skip
        // reloading; if no item was recognised, every resume observes again.
        if (menuList.isEmpty()) {
            loadMenuConfig()
        }
    }

    private fun loadMenuConfig() {
        // Dropping this owner's observers first means repeated calls leave a single observer, so
        // setData does not run once per call.
        SystemSkinHelper.getSystemSkinModeLiveData().removeObservers(viewLifecycleOwner)
        SystemSkinHelper.getSystemSkinModeLiveData().observe(viewLifecycleOwner) {
            // Null emissions are ignored and leave the current pages in place.
            if (it != null) {
                setData(it)
            }
        }
    }

    private fun setData(systemSkinModel: SystemSkinModel) {
        topBar(systemSkinModel)

        // Emptying both lists and notifying before the refill makes the pager remove its old
        // pages, because getItemPosition reports every page as gone.
        menuList.clear()
        fragments.clear()
        binding.viewPager.adapter?.notifyDataSetChanged()
        binding.viewPager.offscreenPageLimit = 3

        // Without a home page config the lists stay empty and the pager shows nothing, though the
        // top bar was still rebuilt.
        systemSkinModel.pages.home?.apply {
            for (item in this.menu) {
                // "hot" and "dating_list" create the same page type; unknown names hit continue
                // and are added to neither list, which keeps the two lists aligned.
                when (item.name) {
                    "fav" ->
                        fragments.add(
                            IndexFavFragment2()
                        )

                    "hot" ->
                        fragments.add(
                            IndexDatingListFragment()
                        )

                    "dating_list" ->
                        fragments.add(
                            IndexDatingListFragment()
                        )

                    "say_hello" ->
                        fragments.add(
                            IndexBoyFragment()
                        )

                    "dating_video" ->
                        fragments.add(
                            IndexMeetFragment()
                        )

                    "dynamic" ->
                        fragments.add(
                            MainDynamicFragment()
                        )

                    "near" -> {
                        // Remembered for guideNear to find this tab; with several "near" items the
                        // last one wins.
                        nearMenu = item
                        // The page reads its sub-tabs and the mass-send bar (the home main_bar) from arguments.
                        fragments.add(IndexNearByFragment3().apply {
                            arguments = Bundle().apply {
                                // Lists are copied into ArrayList so they can be stored as
                                // Serializable; a null list stays null.
                                putSerializable("tabs", item.children?.let { ArrayList(it) })
                                putSerializable("middle_bar", main_bar?.let { ArrayList(it) })
                            }
                        })
                    }

                    else -> continue
                }
                menuList.add(item)
            }

            // The last item whose pick is "1" becomes the selected tab; if none is marked, the
            // first tab is selected.
            var selectIndex = 0
            menuList.forEachIndexed { index, menu ->
                if (TextUtils.equals(menu.pick, "1")) {
                    selectIndex = index
                }
            }
            binding.viewPager.adapter?.notifyDataSetChanged()
            binding.viewPager.currentItem = selectIndex
            // The tab strip is refreshed after the adapter so it reads the new titles, and the
            // indicator is placed after that from the tab widths.
            binding.tabLayout.notifyDataSetChanged()
            setPagerIndicator()
        }
    }

    private fun setPagerIndicator() {
        val widthArray = binding.tabLayout.textViewWidthArray
        // Without measured widths the indicator is left where it is.
        if (widthArray.isEmpty()) {
            return
        }
        // The indicator is hidden when there is at most one page.
        binding.viewPagerIndicator.alpha = if (fragments.size > 1) 1f else 0f
        tx = widthArray[0]
        val layoutParameter = binding.viewPagerIndicator.layoutParams as ConstraintLayout.LayoutParams
        // The left margin is half the first tab's width minus 8dp; a 100px tab at 3x density gives
        // 50 - 24 = 26px, and scrolling then adds translationX.
        layoutParameter.leftMargin = (tx / 2 - OtherUtils.dpToPx(8)).toInt()
        binding.viewPagerIndicator.layoutParams = layoutParameter
    }

    private fun topBar(systemSkinModel: SystemSkinModel) {
        // Clearing first keeps repeated setData calls from duplicating icons.
        binding.topBarLinearLayout.removeAllViews()
        systemSkinModel.pages.index.top_bar?.apply {
            if (this.isNotEmpty()) {
                for (item in this) {
                    // Only these two names produce an icon; every other entry is skipped.
                    when (item.name) {
                        "video_chat_rank" ->
                            addImageView(this@IndexFragment3, item)

                        "task" ->
                            addImageView(this@IndexFragment3, item)
                    }
                }
            }
        }
    }

    /**
     * Adds a 48x36dp icon with 6dp padding only when is_show is 1 and the fragment still has a
     * context. Inside the icon block, it means the icon value; inside the click listener, it means
     * the top bar entry. A click listener is added only for action_type "click", and the click
     * opens a page only when the action type is "url".
     */
    private fun addImageView(fragment: IndexFragment3, it: SystemSkinModel.TopBar) {
        if (it.is_show == 1) {
            val context = fragment.context ?: return
            val imageView = ImageView(context)
            fragment.binding.topBarLinearLayout.addView(
                imageView,
                OtherUtils.dpToPx(48),
                OtherUtils.dpToPx(36)
            )
            imageView.apply {
                val padding = OtherUtils.dpToPx(6)
                this.setPadding(padding, padding, padding, padding)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            it.style?.icon?.let {
                imageView.apply {
                    ImageLoader.displayImage(context, it, this, false)
                }
            }

            if (it.action?.action_type == "click") {
                imageView.setOnClickListener { _ ->
                    if (it.action?.type == "url") {
                        val link = it.action?.params?.link ?: ""
                        H5.url(link)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every page receives every permission result; each page has to check requestCode itself.
        fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are passed to all pages without calling the superclass method.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Empties the tabs, installs a fresh adapter and clears SystemSkinHelper's stored skin; when
     * active is false nothing reloads now, and the next onResume reloads because menuList is
     * empty.
     */
    fun reloadMenuConfig(active: Boolean) {
        menuList.clear()
        fragments.clear()
        binding.viewPager.adapter?.notifyDataSetChanged()
        setViewPager()
        SystemSkinHelper.clearSystemSkin()
        if (active) {
            loadMenuConfig()
        }
    }

    /**
     * The last tab whose name matches is selected; with no match the current page is kept.
     */
    fun setCurrentItemByType(type: String) {
        for (i in menuList.indices) {
            if (TextUtils.equals(menuList[i].name, type)) {
                binding.viewPager.currentItem = i
            }
        }
    }

    fun guideNearFav() {
        getNearPage()?.guideFav()
    }

    fun guideNear() {
        // Shows the guide only when a nearby tab exists, is not already selected and its tab view
        // can be found.
        val nearMenu = nearMenu ?: return
        val menuIndex = menuList.indexOf(nearMenu)
        if (binding.viewPager.currentItem == menuIndex) {
            return
        }
        val rootView = binding.tabLayout.getTabView(menuIndex) ?: return
        // Dims the screen except for a rounded cut-out around the nearby tab, with a hand layout
        // drawn on top of it.
        val curtain = Curtain(this)
            .withShape(rootView, RoundShape(100f))
            .setCurtainColor(ContextCompat.getColor(requireActivity(), R.color.black80))
            .withPadding(rootView, OtherUtils.dpToPx(2))
            .setTopView(R.layout.layout_guide_hand)
            .setCallBack(object : Curtain.CallBack {
                override fun onShow(guide: IGuide) {
                    // The hand is placed below the tab's centre, and the cover view over the tab
                    // dismisses the guide when tapped, as does the top container.
                    val handIv = guide.findViewByIdInTopView(R.id.ivHand)
                    val bg = guide.findViewByIdInTopView(R.id.vHot) as ImageView
                    GuideUtils.bottomCenter(rootView, handIv, OtherUtils.dpToPx(10))
                    GuideUtils.coverGuide(
                        rootView,
                        bg,
                        { guide.dismissGuide() },
                        OtherUtils.dpToPx(16),
                        OtherUtils.dpToPx(4)
                    )
                    val topView = guide.findViewByIdInTopView(R.id.flTop)
                    topView.setOnClickListener {
                        guide.dismissGuide()
                    }
                }

                override fun onDismiss(guide: IGuide) {}
            })

        curtain.show()
    }

    /**
     * Returns the nearby page only while it is the current page, so guideNearFav and setNearCount
     * do nothing when another tab is shown.
     */
    private fun getNearPage(): IndexNearByFragment3? {
        for (i in menuList.indices) {
            if (TextUtils.equals(menuList[i].name, "near")) {
                if (binding.viewPager.currentItem == i) {
                    (fragments[i] as? IndexNearByFragment3)?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    fun setNearCount(nearCount: String) {
        getNearPage()?.setNearCount(nearCount)
    }
}
