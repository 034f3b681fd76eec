/*
 * Hosts a ViewPager with a gift tab at index 0 and a bag tab at index 1. The adapter is attached
 * in onViewCreated over an empty list, and the pages are added later in onActivityCreated. Room
 * arguments come from newInstance, while the selected list and listeners come from setters. Those
 * setters must be called before the activity-created callback or the tabs are not built.
 * Page-change events go to an optional outside listener, and refreshBagItem reaches the bag page
 * by its index.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.modules.session.gift.BagFragment
import com.pelvonor.chat.refactor.databinding.FragmentGiftViewPagerBinding
import com.pelvonor.chat.refactor.dialog.giftpicker.bag.BagGiftSelectedListener

/**
 * 礼物 ViewPager 容器 Fragment
 * 支持左右滑动切换 "礼物" 和 "背包" 两个 Tab
 */
class GiftViewPagerFragment : Fragment() {

    private lateinit var binding: FragmentGiftViewPagerBinding

    /**
     * Backs the adapter directly, so list order is tab order; it stays empty unless initData adds
     * pages.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * The same list reference is handed to both child pages, so selections made in either page
     * land in one shared list.
     */
    private var currentSelectedList: MutableList<String>? = null
    private var bagGiftSelectedListener: BagGiftSelectedListener? = null
    private var onPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var giftSelectedListener: GiftSelectedListener? = null //礼物选中监听器

    companion object {
        fun newInstance(roomId: String, createdIn: String, currentItemId: Int): GiftViewPagerFragment {
            val fragment = GiftViewPagerFragment()
            val args = Bundle()
            args.putString("roomId", roomId)
            args.putString("createdIn", createdIn)
            args.putInt("currentItemId", currentItemId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGiftViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs after onViewCreated, so the adapter already exists when initData adds pages and
     * notifies it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    private fun initView() {
        binding.viewPager.offscreenPageLimit = 1 // 同时渲染左右两个页面

        // With this behavior only the visible page is resumed, and the other page is held at
        // started. getItem reads the list live, so the list must be filled before the adapter asks
        // for pages.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }

        // The outside listener is read when each event fires, so it can be set before or after
        // this registration.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                onPageChangeListener?.onPageScrollStateChanged(state)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                onPageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                onPageChangeListener?.onPageSelected(position)
            }
        })
    }

    private fun initData() {
        // If arguments or roomId are null, no pages are added and the pager stays empty.
        arguments?.let { args ->
            val roomId = args.getString("roomId")
            val createdIn = args.getString("createdIn", "")

            if (roomId != null) {
                // Tab 0: 礼物 (type="")
                val giftFragment = GiftFragment.newInstance("", createdIn, roomId)
                // Both tabs depend on the same condition, so either both pages are added or
                // neither is. The listeners are optional, and a page is added without one.
                currentSelectedList?.let { list ->
                    giftFragment.setCurrentSelectedList(list, tabIndex = 0)
                    giftSelectedListener?.let { listener ->
                        giftFragment.setGiftSelectedListener(listener)
                    }
                    fragments.add(giftFragment)
                }

                // Tab 1: 背包
                val bagFragment = BagFragment.newInstance()
                currentSelectedList?.let {
                    bagFragment.setCurrentSelectedList(it, index = 1)
                    bagGiftSelectedListener?.let { listener -> bagFragment.setBagGiftSelectedListener(listener) }
                    fragments.add(bagFragment)
                }

                // Tells the adapter that the count changed from 0 to 2, so it builds the pages.
                binding.viewPager.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun setCurrentSelectedList(currentSelectedList: MutableList<String>) {
        this.currentSelectedList = currentSelectedList
    }

    fun setGiftSelectedListener(giftSelectedListener: GiftSelectedListener) {
        this.giftSelectedListener = giftSelectedListener
    }

    fun setBagGiftSelectedListener(bagGiftSelectedListener: BagGiftSelectedListener) {
        this.bagGiftSelectedListener = bagGiftSelectedListener
    }

    fun setOnPageChangeListener(onPageChangeListener: ViewPager.OnPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener
    }

    /**
     * binding is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun setCurrentItem(item: Int) {
        binding.viewPager.currentItem = item
    }

    fun getCurrentItem(): Int = binding.viewPager.currentItem

    /**
     * 刷新背包中指定道具数量
     *
     * @param id 道具ID
     * @param number 新的数量
     */
    fun refreshBagItem(id: String, number: Int) {
        // Tab 1 是背包
        if (fragments.size == 2) {
            // Pages are only ever added as a pair, so a size of 2 guarantees that index 1 holds
            // the BagFragment.
            val bagFragment = fragments[1] as BagFragment
            bagFragment.refreshBagItem(id, number)
        }
    }
}
