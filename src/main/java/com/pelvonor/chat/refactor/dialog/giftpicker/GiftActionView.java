/*
 * Loads the room-activity list from the server and lays it out in a ViewPager, six entries per
 * page, with each page a GridView backed by a GiftActionAdapter over a slice of the shared
 * actionItemList. The constructor attaches a page listener that stores the current page in a
 * static pagerIndex, then attaches the pager adapter. showGifts sends the request until a response
 * has been parsed, and after that it only restores the remembered page. A non-empty response
 * builds the grid pages, while a null or empty list or a parse failure builds one page holding a
 * "no activities" message. The pager adapter takes its views directly from gridViews and reports
 * every page as changed, so notifyDataSetChanged rebuilds all of them.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.GiftActionList;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.troll.BaseResponse;
import com.pelvonor.chat.refactor.troll.NetSubscriber;
import com.pelvonor.chat.refactor.troll.RetrofitManager;
import com.pelvonor.chat.refactor.troll.api.BaseApiService;
import com.pelvonor.chat.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftActionView {


    /**
     * Matches the six-cell cap in GiftActionAdapter.getCount; showGiftGridView divides by the
     * literal 6f for the same size.
     */
    public static final int GIFT_PER_PAGE = 6;
    public List<GiftActionList.RoomActivityBean> actionItemList = new ArrayList<>();
    /**
     * Static, so the page last selected in one instance is where the next instance starts.
     */
    private static int pagerIndex;
    private GiftViewPaperAdapter pagerAdapter = new GiftViewPaperAdapter();
    /**
     * Set true only once a response yields a non-null list, even an empty one; a null list, a
     * parse exception or a network error leaves it false, so the next showGifts call requests
     * again.
     */
    private boolean isDataInitialized = false;
    ArrayList<GridView> gridViews = new ArrayList<>();
    private Context context;
    private ViewPager emotPager;
    /**
     * Number of pages built so far; 0 before any data arrives.
     */
    private int pageCount;
    private final String created_in;


    public GiftActionView(Context context, ViewPager mCurPage, String created_in) {
        this.context = context;
        emotPager = mCurPage;
        this.created_in = created_in;
        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        emotPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page attached.
        emotPager.setOffscreenPageLimit(1);
    }

    /**
     * 显示礼物
     */
    public void showGifts() {
        if (!isDataInitialized) {
            initData();
        } else {
            resetGiftPager();
        }
    }

    private void showGiftGridView() {
        // E.g. 13 entries gives ceil(13 / 6) = ceil(2.17) = 3 pages, with start indices 0, 6 and
        // 12, and the last page holds 1 entry.
        pageCount = (int) Math.ceil(actionItemList.size() / 6f);
        gridViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(
                    R.layout.room_gift_action_view, null);
            gridViews.add(gridView);

            // Every page reads the same actionItemList through its own start offset.
            gridView.setAdapter(new GiftActionAdapter(context, actionItemList, i * GIFT_PER_PAGE, created_in));
        }

        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every page and
        // instantiate it again from the new gridViews.
        pagerAdapter.notifyDataSetChanged();
        resetGiftPager();
    }

    private void resetGiftPager() {
        // Clamps the remembered page to the last existing one; e.g. pagerIndex 4 with 3 pages
        // moves to 2.
        if (pagerIndex >= pageCount) {
            pagerIndex = pageCount - 1;
        }
        emotPager.setCurrentItem(pagerIndex, false);
    }

    private void initData() {
        if (isDataInitialized) {
            return;
        }
        pageCount = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("infos", "room_activity");
        // Sends a request with infos=room_activity. The context is cast to AppCompatActivity here,
        // so this class needs an activity context, which is passed to the request helper with
        // Lifecycle.Event.ON_DESTROY.
        RetrofitManager.Companion.performRequest(
                RetrofitManager.Companion.getService(BaseApiService.class).getUserInfoJson(params),
                new NetSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNextEvent(BaseResponse<String> userBaseResponse) {
                        try {
                            GiftActionList fromJSON = JSONUtil.fromJSON(userBaseResponse.getData(), GiftActionList.class);
                            List<GiftActionList.RoomActivityBean> roomActivityList = fromJSON.getRoom_activity();
                            // A null list shows the empty page and returns before the flag is set,
                            // so the request runs again on the next showGifts call.
                            if (roomActivityList == null) {
                                GiftActionView.this.setEmpty();
                                return;
                            }
                            // The list is cleared and refilled in place rather than replaced, so
                            // adapters already holding this list see the new contents.
                            if (actionItemList !=null) {
                                actionItemList.clear();
                                actionItemList.addAll(roomActivityList);
                            }
                            if (roomActivityList.size() > 0) {
                                GiftActionView.this.showGiftGridView();
                            } else {
                                GiftActionView.this.setEmpty();
                            }
                            // An empty list also marks the data as loaded, so later showGifts
                            // calls only reposition the pager.
                            isDataInitialized = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            GiftActionView.this.setEmpty();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleteEvent() {
                        // Hides the loading popup once the request completes.
                        PopLoading.INSTANCE.hide();
                    }
                },
                true, (AppCompatActivity) context, Lifecycle.Event.ON_DESTROY, false);

    }

    private void setEmpty() {
        // One page with one cell, whatever the data held before.
        pageCount = 1;
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(
                R.layout.room_gift_grid_view, null);
        gridViews.clear();
        gridViews.add(gridView);
        // A single column lets the message cell span the grid's width.
        gridView.setNumColumns(1);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(context).inflate(R.layout.room_bag_gift_empty, null);
                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(R.string.text_no_activities);
                return convertView;
            }
        });
        pagerAdapter.notifyDataSetChanged();
        resetGiftPager();
    }

    private class GiftViewPaperAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Never reports zero pages, so the pager has a position even before data arrives;
            // instantiateItem returns null for that position while gridViews is empty.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View gridView = null;
            // A view is added only when gridViews has one for this position.
            if (gridViews.size() > position) {
                gridView = gridViews.get(position);
                container.addView(gridViews.get(position));
            }
            return gridView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed so each data refresh rebuilds all pages.
            return POSITION_NONE;
        }

    }
}
