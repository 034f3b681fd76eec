/*
 * Hosts the home screen's live tab: a top bar of icon buttons and a pager of child list pages,
 * both built from the live section of the skin model that SystemSkinHelper publishes through
 * LiveData. onResume starts loading whenever menuList is empty. Each non-null model then rebuilds
 * the top bar, refills menuList and fragments in step, and repositions the pager and its
 * indicator. The adapter, the page listener and setCurrentItemByType all index pages through the
 * menu entries named "live", so those entries and fragments must stay aligned.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentMainLiveBinding
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.model.SystemSkinModel.Menu
import com.pelvonor.chat.refactor.model.SystemSkinModel.TopBar
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.OtherUtils

class MainLiveFragment : BaseFragment() {

  private lateinit var binding: FragmentMainLiveBinding

  /**
   * Lets the binding outlive view re-creation: later onCreateView calls return the same root and
   * only re-add the press effects that onDestroyView removed.
   */
  private var isCreateView: Boolean = false
  /**
   * Pixels the indicator moves per page, set to the tab text width in setPagerIndicator and read
   * in onPageScrolled.
   */
  private var tx: Float = 0F
  private var nearMenu: Menu? = null

  private val menuList = mutableListOf<Menu>()
  private val fragments = mutableListOf<Fragment>()

  override fun setPageMapping() {
    PageMappingManager.setPageMapping(this::class.java.simpleName)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflating only once keeps initView from registering its listeners a second time.
    if (!isCreateView) {
      binding = FragmentMainLiveBinding.inflate(inflater, container, false)
      initView()
    } else {
      PressEffectUtil.addPressEffect(binding.startLive, binding.searchButton)
    }
    isCreateView = true
    return binding.root
  }

  /**
   * Clearing both lists and notifying before a new adapter is installed drops the old pages; with
   * active false the pager stays empty until onResume sees the empty menuList and loads again.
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

  private fun initView() {

    // The start-live button is shown only when the stored gender value equals 2.
    binding.startLive.visibility = if (PreferenceManager.getInstance().userGender == 2) View.VISIBLE else View.GONE

    (binding.topLayout.layoutParams as ConstraintLayout.LayoutParams).also {
      // Pushes the top layout below the status bar.
      it.topMargin = ScreenUtil.getStatusBarHeight()
      binding.topLayout.layoutParams = it
    }

    binding.startLive.onClick {
      // Does nothing when the fragment is detached and has no context.
      LiveActivity.startLive(context ?: return@onClick)
    }

    binding.searchButton.onClick {
      val intent = Intent(activity, SearchActivity::class.java)
      val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), it, "HomeSearchTName")
      startActivity(intent, options.toBundle())
    }

    setViewPager()
    binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Example: tx 120, position 1, offset 0.5 gives 120 + 60 = 180 px.
        binding.viewPagerIndicator.translationX = tx * position + tx * positionOffset
      }

      override fun onPageSelected(position: Int) {
        // Selection events can arrive while the lists are cleared, and indexing an empty list
        // would throw.
        if (fragments.isNotEmpty()) {
          val fragment = fragments[position]
          if (fragment is BaseFragment) {
            fragment.lazyLoad()
          }
        }
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })
    binding.tabLayout.setupWithViewPager(binding.viewPager)
    PressEffectUtil.addPressEffect(binding.startLive, binding.searchButton)
  }

  private fun setViewPager() {
    // Detaching first makes the ViewPager discard the previous adapter and its pages.
    binding.viewPager.adapter = null
    binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

      override fun getItem(position: Int): Fragment {
        return fragments[position]
      }

      override fun getCount(): Int {
        return fragments.size
      }

      override fun getPageTitle(position: Int): CharSequence? {
        // Titles come from pageMenus() while getItem uses fragments; both hold one entry per menu
        // named "live", so positions match.
        return pageMenus()[position].style.label
      }

      override fun getItemPosition(`object`: Any): Int {
        // Forces every page to be dropped and re-requested on notifyDataSetChanged, since the
        // lists are replaced wholesale.
        return POSITION_NONE
      }
    }
  }

  /**
   * Only menus named "live" produce pages, so this list is the page index space.
   */
  private fun pageMenus(): List<Menu> = menuList.filter { it.name == "live" }

  override fun onResume() {
    super.onResume()
    if (menuList.isEmpty()) {
      loadMenuConfig()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    PressEffectUtil.removePressEffect(binding.startLive, binding.searchButton)
  }

  private fun loadMenuConfig() { // 刷新获取首页直播列表按钮配置
    SystemSkinHelper.getSystemSkin()
    // Removing first keeps repeated calls from stacking observers; observation follows this
    // fragment's lifecycle.
    SystemSkinHelper.systemSkinModeLiveData.removeObservers(this)
    SystemSkinHelper.systemSkinModeLiveData.observe(this) { systemSkinModel ->
      if (systemSkinModel != null) {
        setData(systemSkinModel)
      }
    }
  }

  private fun setData(systemSkinModel: SystemSkinModel) {
    topBar(systemSkinModel)

    menuList.clear()
    fragments.clear()
    // Notifying while empty lets the pager release the old pages before new ones are added.
    binding.viewPager.adapter?.notifyDataSetChanged()
    systemSkinModel.pages.live?.apply {
      menuList.addAll(menu)
    }

    menuList.forEach {
      var fragment: Fragment? = null
      when {
        it.name == "live" -> {
          // Each "live" menu gets a fresh list page with type "hot".
          fragment = IndexLiveListChildFragment3()
          fragment.arguments = Bundle().apply {
            putString("type", "hot")
          }
        }
      }
      if (fragment != null) {
        fragments.add(fragment)
      }
    }

    // 取第一个 pick 为 "1" 的菜单作为默认页
    var pos = 0
    // Example: picks "0", "1", "1" give pos 1; with no "1" the first page stays selected.
    for ((index, menu) in pageMenus().withIndex()) {
      if (TextUtils.equals(menu.pick, "1")) {
        pos = index
        break
      }
    }

    binding.viewPager.adapter?.notifyDataSetChanged()
    binding.viewPager.currentItem = pos

    // Tabs are refreshed before setPagerIndicator reads their text width.
    binding.tabLayout.notifyDataSetChanged()
    setPagerIndicator()
  }

  private fun topBar(systemSkinModel: SystemSkinModel) {
    // Clearing first stops repeated models from stacking duplicate icons.
    binding.topBarLinearLayout.removeAllViews()
    val list = systemSkinModel.pages.live?.top_bar
    if (!list.isNullOrEmpty()) {
      list.forEach {
        when {
          it.name == "rank_live_daily" -> { // 日榜按钮
            addImageView(this, it)
          }
          it.name == "task" -> { // 任务按钮
            addImageView(this, it)
          }
        }
      }
    }
  }

  private fun addImageView(fragment: MainLiveFragment, button: TopBar) {
    // Returns without adding anything when detached.
    val context = fragment.context ?: return
    val imageView = ImageView(context)
    imageView.also {
      // Each icon sits in a 48 by 36 dp slot with 6 dp padding.
      fragment.binding.topBarLinearLayout.addView(it, OtherUtils.dpToPx(48), OtherUtils.dpToPx(36))
      val dp6 = OtherUtils.dpToPx(6)
      it.setPadding(dp6, dp6, dp6, dp6)
      it.scaleType = ImageView.ScaleType.CENTER_INSIDE

      button.style?.icon?.let { icon -> ImageLoader.displayImage(context, icon, it, false) }

      val action = button.action
      // Only click actions get a listener; url actions open the link through H5, with an empty
      // string when no link is given.
      if (action?.action_type == "click") {
        it.setOnClickListener { _ ->
          if (button.name == "task") {
            UploadActionUtils.addAction("index:task", "首页-任务", "click")
          }
          if (button.action?.type == "url") {
            val url = button.action?.params?.link ?: ""
            H5.url(url)
          }
        }
      }
    }
  }

  private fun setPagerIndicator() {
    // Hidden when there is at most one page.
    binding.viewPagerIndicator.alpha = if (fragments.size > 1) 1f else 0f
    val w = binding.tabLayout.textViewWidth.toInt()

    // Example: w 200 px and 8 dp as 24 px give a 76 px margin.
    val margin = w / 2 - OtherUtils.dpToPx(8)
    (binding.viewPagerIndicator.layoutParams as ConstraintLayout.LayoutParams).also {
      it.leftMargin = margin
      binding.viewPagerIndicator.layoutParams = it
    }
    tx = w.toFloat()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Child pages live in childFragmentManager, so results are passed on to each of them by hand.
    fragments.forEach {
      it.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Every child receives the result and filters it by its own request code.
    fragments.forEach {
      it.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Compares each page's menu name with type; when several pages match, the last match ends up
   * selected.
   */
  fun setCurrentItemByType(type: String?) {
    pageMenus().forEachIndexed { index, menu ->
      if (TextUtils.equals(menu.name, type)) {
        binding.viewPager.currentItem = index
      }
    }
  }
}
