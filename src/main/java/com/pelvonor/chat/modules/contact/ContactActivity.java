/*
 * Shows three contact fragments in a ViewPager under two tab headers and keeps the headers in step
 * with the current page. The start page comes from the intent extra "page", defaulting to 0.
 * initView runs before initPager because it reads that page and finds massView, which setMenu
 * needs. Tab taps call setMenu and then move the pager, while swipes reach setMenu through
 * onPageSelected.
 */
package com.pelvonor.chat.modules.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager = null;
    /**
     * The start page read from the intent; initPager passes it to the pager as the first item.
     */
    private int page;
    private List<Fragment> fragments;
    private TextView massView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        initView();
        initPager();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        // Must be found before setMenu runs below, since setMenu changes its visibility.
        massView = (TextView) findViewById(R.id.mass);
        findViewById(R.id.favNav).setOnClickListener(this);
        findViewById(R.id.fansNav).setOnClickListener(this);
        page = getIntent().getIntExtra("page", 0);
        setMenu(page);
    }

    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(new FavFragment());
        fragments.add(new FansFragment());
        // The third page has no tab header, so selecting it hides both underlines and turns both
        // labels black9.
        fragments.add(new FriendFragment());
        viewPager = findViewById(R.id.viewPager_hall);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(page);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring pages are
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);
    }

    private void setMenu(int index) {
        // For example, index 1 shows only the fans underline, colors the fans label global_color
        // and the fav label black9.
        findViewById(R.id.favNavLine).setVisibility(index == 0? View.VISIBLE: View.INVISIBLE);
        findViewById(R.id.fansNavLine).setVisibility(index == 1? View.VISIBLE: View.INVISIBLE);

        ((TextView)findViewById(R.id.tv_favNav)).setTextColor(index == 0? getResources().getColor(R.color.global_color): getResources().getColor(R.color.black9));
        ((TextView)findViewById(R.id.tv_fansNav)).setTextColor(index == 1? getResources().getColor(R.color.global_color): getResources().getColor(R.color.black9));
        // Visible only when the index is 3.
        massView.setVisibility(index == 3? View.VISIBLE: View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the headers when the user swipes instead of tapping a tab.
        setMenu(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favNav:
                // setMenu is called here too, because setCurrentItem on the page already shown
                // does not fire onPageSelected.
                setMenu(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.fansNav:
                setMenu(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones.
     */
    private class FragmentPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;

        public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null or empty list getCount is 0, so the pager never asks for an item and the
            // null branch is only a guard.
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
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing fragments.
            return POSITION_NONE;
        }
    }
}
