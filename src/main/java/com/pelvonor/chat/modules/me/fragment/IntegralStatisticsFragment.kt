/*
 * Builds its layout in code: a TabLayout above a ViewPager holding the three invite lists in a
 * fixed order. titles and getItem share that order, so index 0 is the ranking, 1 the invited users
 * and 2 the log. The tabs take their labels from the adapter's getPageTitle through
 * setupWithViewPager.
 */
package com.pelvonor.chat.modules.me.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.invite.InviterLogFragment
import com.pelvonor.chat.modules.invite.InviterRankFragment
import com.pelvonor.chat.modules.invite.InviterUserFragment
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * The invite statistics as three tabs: the inviter ranking, the users I invited and my invite
 * income log.
 */
class IntegralStatisticsFragment : Fragment() {

    /**
     * The user the statistics were opened for; the three lists are read for the logged-in user.
     */
    private var uid: String = ""

    fun setUid(uid: String) {
        this.uid = uid
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val titles = intArrayOf(R.string.inviter_rank, R.string.inviter_user, R.string.inviter_log)
        val viewPager = ViewPager(requireContext())
        // A ViewPager needs an id for its FragmentPagerAdapter, which tags its child fragments by
        // the container id; a generated id keeps it from clashing with other views.
        viewPager.id = View.generateViewId()
        // With this behaviour only the visible page's fragment reaches resumed, and the off-screen
        // pages stop at started.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = titles.size
            // getItem is called only when the manager holds no fragment for that position, so each
            // tab's fragment is created once and reused afterwards.
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> InviterRankFragment()
                1 -> InviterUserFragment()
                else -> InviterLogFragment()
            }
            // Indexes the same array as getCount, so a new tab needs an entry in titles and a
            // branch in getItem.
            override fun getPageTitle(position: Int) = TranslateResource.getStringResources(titles[position])
        }
        val tabLayout = TabLayout(requireContext())
        tabLayout.setupWithViewPager(viewPager)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout)
            // Height 0 with weight 1 gives the pager all the height the tabs leave.
            addView(viewPager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
