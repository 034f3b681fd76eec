/*
 * Shows two visitor lists as the two pages of a pager, each backed by its own fragment, under a
 * two-label tab header. Tapping a label or selecting a page calls setSeenMe for page 0 or setISeen
 * for page 1. These restyle both labels and switch which of the two indicator views is visible.
 */
package com.pelvonor.chat.modules.me;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.customview.NoScrollViewPager;
import com.pelvonor.chat.modules.me.fragment.ViewViewListFragment;
import com.pelvonor.chat.modules.me.fragment.ViewedViewListFragment;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

// 访客页面
public class VisitorActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_seen_me, tv_i_seen;
    private NoScrollViewPager mViewPager;
    private View viewPagerIndicator,viewPagerIndicator2;
    /**
     * Tab label sizes are converted from dp to pixels once, then applied with COMPLEX_UNIT_PX so
     * they are not scaled a second time.
     */
    private int mSelectTextSize = OtherUtils.dpToPx(14);
    private int mNormalTextSize = OtherUtils.dpToPx(12);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        initTitle();
        findView();
        initViewPager();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(TranslateResource.INSTANCE.getStringResources(R.string.guest));
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtn).setVisibility(View.GONE);
        findViewById(R.id.bottom_line).setVisibility(View.GONE);
    }

    private void findView() {
        findViewById(R.id.ll_seen_me).setOnClickListener(this);
        tv_seen_me = findViewById(R.id.tv_seen_me);
        findViewById(R.id.ll_i_seen).setOnClickListener(this);
        tv_i_seen = findViewById(R.id.tv_i_seen);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_seen);
        viewPagerIndicator = findViewById(R.id.viewPagerIndicator);
        viewPagerIndicator2 = findViewById(R.id.viewPagerIndicator2);
    }

    private void initViewPager() {
        // 给ViewPager添加监听器
        mViewPager.addOnPageChangeListener(new MyPageChangeListener());
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        ViewedViewListFragment viewedFragment = new ViewedViewListFragment();
        ViewViewListFragment viewFragment = new ViewViewListFragment();
        // Insertion order fixes the page indexes: ViewedViewListFragment is page 0, matched by
        // setSeenMe, and ViewViewListFragment is page 1, matched by setISeen.
        fragmentList.add(viewedFragment);
        fragmentList.add(viewFragment);
        mViewPager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);
        // Styles the header for page 0 directly rather than relying on the listener for the
        // initial state.
        setSeenMe();
    }

    /**
     * Marks the first tab as selected: its label is bold black at the larger size, the other label
     * is gray and regular at the smaller size, and only the first indicator is opaque.
     */
    private void setSeenMe() {
        tv_seen_me.setTextColor(getResources().getColor(R.color.black));
        tv_seen_me.setTypeface(Typeface.DEFAULT_BOLD);
        tv_seen_me.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);

        tv_i_seen.setTextColor(getResources().getColor(R.color.gray_9));
        tv_i_seen.setTypeface(Typeface.DEFAULT);
        tv_i_seen.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
        viewPagerIndicator.setAlpha(1.0f);
        viewPagerIndicator2.setAlpha(0.0f);
    }

    /**
     * Mirrors setSeenMe for the second tab, swapping the label styles and the indicator alphas.
     */
    private void setISeen() {
        tv_i_seen.setTextColor(getResources().getColor(R.color.black));
        tv_i_seen.setTypeface(Typeface.DEFAULT_BOLD);
        tv_i_seen.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);

        tv_seen_me.setTextColor(getResources().getColor(R.color.gray_9));
        tv_seen_me.setTypeface(Typeface.DEFAULT);
        tv_seen_me.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
        viewPagerIndicator.setAlpha(0.0f);
        viewPagerIndicator2.setAlpha(1.0f);
    }

    // viewpager
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 is treated as the second tab; the adapter holds exactly
            // two pages.
            if (position == 0) {
                setSeenMe();
            } else {
                setISeen();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    private class MyFragmentPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;


        private MyFragmentPageAdapter(FragmentManager fm,
                                      List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem returns null only when the list is empty, and in that case getCount is 0, so
            // the pager never asks for an item.
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.get(position);
            } else {
                return null;
            }
        }


        @Override
        public int getCount() {
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.size();
            } else {
                return 0;
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.ll_i_seen) {
            // The header is restyled before switching pages; onPageSelected applies the same style
            // again when the page actually changes.
            setISeen();
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.ll_seen_me) {
            setSeenMe();
            mViewPager.setCurrentItem(0);
        }
    }
}
