/*
 * Loads the user's bag items from the server and shows those of type "gift" or "pack" in a
 * ViewPager of grid pages, with a row of dot indicators below. The index of the selected item is
 * kept in BagGiftAdapter's static state. Each click changes that selection and pushes a
 * send-button title and quantity options to the owning AVChatGiftPickerView. showGifts fetches
 * once and then only re-selects the remembered page; refreshData forces a new fetch.
 * refreshBagItem lowers a stored count after a send, and once an item runs out it clears the
 * loaded flag and asks the picker to show the bag view again.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.dialog.giftpicker.bag.BagGiftAdapter;
import com.pelvonor.chat.refactor.dialog.giftpicker.bag.BagGiftSelectedListener;
import com.pelvonor.chat.refactor.model.BagItemList;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.troll.BaseResponse;
import com.pelvonor.chat.refactor.troll.NetSubscriber;
import com.pelvonor.chat.refactor.troll.RetrofitManager;
import com.pelvonor.chat.refactor.troll.api.BaseApiService;
import com.pelvonor.chat.refactor.util.JSONUtil;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVChatBagGiftView implements BagGiftSelectedListener {
    private Context context;

    private ViewPager emotPager;
    private LinearLayout pageNumberLayout;

    /**
     * Static, so the last viewed page is shared by all instances and survives reopening the
     * picker; resetGiftPager clamps it to the current page count.
     */
    private static int pagerIndex = 0;

    /**
     * With this page size every item lands on one page; the page of an index is index /
     * GIFT_PER_PAGE, which is 0 for any non-negative int.
     */
    public final static int GIFT_PER_PAGE = Integer.MAX_VALUE;

    private List<BagItemList.BagItem> bagItemList = new ArrayList<>();

    private int pageCount; // 总页数

    private GiftViewPaperAdapter pagerAdapter = new GiftViewPaperAdapter();

    /**
     * One GridView per page, rebuilt by showGiftGridView and setEmpty; the pager adapter hands
     * these out by position.
     */
    private ArrayList<GridView> gridViews = new ArrayList<>();

    /**
     * Set only after a response is parsed without an exception, so a failed parse leaves it false
     * and the next showGifts fetches again.
     */
    private boolean isDataInitialized = false;

    private AVChatGiftPickerView giftPickerView;

    public AVChatBagGiftView(Context context, ViewPager mCurPage, LinearLayout pageNumberLayout, final AVChatGiftPickerView giftPickerView) {
        this.context = context;
        this.pageNumberLayout = pageNumberLayout;
        this.emotPager = mCurPage;
        this.giftPickerView = giftPickerView;

        // Keeps pagerIndex and the dot indicators in step when the user swipes.
        mCurPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurGiftPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        emotPager.setAdapter(pagerAdapter);
        emotPager.setOffscreenPageLimit(1);
    }

    public void showGifts() {
        if (!isDataInitialized) {
            initData();
        } else {
            resetGiftPager();
        }
    }

    public void refreshData() {
        isDataInitialized = false;
        initData();
    }

    /**
     * Returns "-1" when nothing is selected or the stored index lies beyond the current list, e.g.
     * after a reload that returned fewer items.
     */
    public String getSelectedGiftId() {
        int index = BagGiftAdapter.getSelected();

        if (index < 0 || index >= bagItemList.size()) {
            return "-1";
        }

        return bagItemList.get(index).getId();
    }

    public BagItemList.BagItem getSelectedGift() {
        int index = BagGiftAdapter.getSelected();

        if (index < 0 || index >= bagItemList.size()) {
            return null;
        }

        return bagItemList.get(index);
    }

    private AdapterView.OnItemClickListener giftListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the grid position to a list index; with one page the offset term is zero,
            // so the index equals the position.
            int index = position + emotPager.getCurrentItem() * GIFT_PER_PAGE;
            // Clicks past the list end and repeat clicks on the current selection change nothing.
            if (index >= bagItemList.size()) return;
            BagGiftAdapter adapter = (BagGiftAdapter) parent.getAdapter();
            if (BagGiftAdapter.getSelected() == index) {
                return;
            }

            // "pack" items get the open2 title; "gift" and every other type get send_gift.
            if ("gift".equalsIgnoreCase(bagItemList.get(index).getType())) {
                if (giftPickerView != null) {
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                }
            } else if ("pack".equalsIgnoreCase(bagItemList.get(index).getType())) {
                if (giftPickerView != null) {
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.open2));
                }
            } else {
                if (giftPickerView != null) {
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                }
            }

            List<Integer> send_number = bagItemList.get(index).getItem().getSend_number();

            // The old selection is saved before the new one is stored, so the grid that showed the
            // old highlight can be redrawn.
            BagGiftAdapter.setPre_selected(BagGiftAdapter.getSelected());
            BagGiftAdapter.setSelected(index);
            if (BagGiftAdapter.getPre_selected() != -1) {
                // Only when the old and new selections sit on different pages does the old page's
                // grid need its own refresh; the clicked grid is refreshed below either way.
                if (BagGiftAdapter.getPre_selected() / Integer.MAX_VALUE != BagGiftAdapter.getSelected() / Integer.MAX_VALUE) {
                    //之前选中的礼物所在的页面
                    int gotopage = BagGiftAdapter.getPre_selected() / Integer.MAX_VALUE;
                    BagGiftAdapter adapte2r = (BagGiftAdapter) gridViews.get(gotopage).getAdapter();
                    adapte2r.notifyDataSetChanged();
                }
            }
            // The quantity choices offered by the picker come from the clicked item's send_number
            // list.
            giftPickerView.setGiftViewReset(send_number);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Reuses existing dot views and adds new 12x6 dp ones only when more pages are needed. For
     * example, with 3 dots and 1 page, dot 0 is shown and selected and dots 1 and 2 are set GONE.
     */
    private void setCurPage(int curEmotPage, int pageCount) {
        int oldChildCount = pageNumberLayout.getChildCount();
        int maxChildCount = Math.max(oldChildCount, pageCount);
        for (int i = 0; i < maxChildCount; i++) {
            ImageView pointIcon = null;
            if (pageCount <= oldChildCount) {
                if (i >= pageCount) {
                    pageNumberLayout.getChildAt(i).setVisibility(View.GONE);
                    continue;
                } else {
                    pointIcon = (ImageView) pageNumberLayout.getChildAt(i);
                }
            } else {
                if (i < oldChildCount) {
                    pointIcon = (ImageView) pageNumberLayout.getChildAt(i);
                } else {
                    pointIcon = new ImageView(context);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.view_pager_indicator_selector);
                    pointIcon.setImageDrawable(drawable);
                    pageNumberLayout.addView(pointIcon, ScreenUtil.INSTANCE.dp2px(12), ScreenUtil.INSTANCE.dp2px(6));
                }
            }

            // Each dot's id is its page index, and only the current page's dot is selected.
            pointIcon.setId(i);
            pointIcon.setSelected(i == curEmotPage);
            pointIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showGiftGridView() {
        giftPickerView.setGiftNumVisibility(View.VISIBLE);
        // Float division then ceil gives 0 pages for an empty list and 1 page for any non-empty
        // list at this page size.
        pageCount = (int) Math.ceil(bagItemList.size() / (float) GIFT_PER_PAGE);

        // 页面列表与页码一一对应，先清掉旧页面
        gridViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView gview = (GridView) LayoutInflater.from(context).inflate(R.layout.room_gift_grid_view, null);
            gridViews.add(gview);
            gview.setOnItemClickListener(giftListener);
            // Each adapter shares the full item list and is given its page's starting offset
            // (GIFT_PER_PAGE * i).
            BagGiftAdapter giftAdapter = new BagGiftAdapter(context, bagItemList, GIFT_PER_PAGE * i);
            giftAdapter.setBagGiftSelectedListener(this);
            gview.setAdapter(giftAdapter);
        }
        // getItemPosition returns POSITION_NONE, so this makes the pager drop its old pages and
        // take the rebuilt grids.
        pagerAdapter.notifyDataSetChanged();

        resetGiftPager();

        // The selection is static in BagGiftAdapter and survives a reload, so the title and
        // quantity options are restored for the item still selected. If that index no longer fits
        // the list, the title falls back to send_gift.
        BagItemList.BagItem currentItem = getSelectedGift();
        if (currentItem != null) {

            if ("gift".equalsIgnoreCase(currentItem.getType())) {
                if (giftPickerView != null) {
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                }
            } else if ("pack".equalsIgnoreCase(currentItem.getType())) {
                if (giftPickerView != null) {
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.open2));
                }
            } else {
                if (giftPickerView != null) {
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                }
            }
            if (giftPickerView != null) {
                giftPickerView.setGiftViewReset(currentItem.getItem().getSend_number());

            }

        } else {
            if (giftPickerView != null) {
                giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
            }
        }
    }

    private void resetGiftPager() {
        // Pulls the remembered page back into range after the page count shrinks, e.g. pagerIndex
        // 3 with pageCount 1 becomes 0; the jump to that page is not animated.
        pagerIndex = pagerIndex < pageCount ? pagerIndex : pageCount - 1;
        setCurGiftPage(pagerIndex);
        emotPager.setCurrentItem(pagerIndex, false);
    }

    private void setCurGiftPage(final int position) {
        pagerIndex = position;
        setCurPage(position, pageCount);
    }

    private class GiftViewPaperAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports one page even when there are none, so the pager always has a slot;
            // instantiateItem returns null for a page with no grid.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = null;
            if (gridViews.size() > position) {
                grid = gridViews.get(position);
                container.addView(gridViews.get(position));
            }
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * pageCount is zeroed and the pager notified before the request, so the old grids are cleared
     * while the fetch runs.
     */
    private void initData() {
        if (isDataInitialized) {
            return;
        }
        pageCount = 0;
        pagerAdapter.notifyDataSetChanged();
        Map<String, Object> params = new HashMap<>();
        params.put("infos", BagItemList.REQUEST_CODE);
        RetrofitManager.Companion
                .performRequest(
                        RetrofitManager.Companion.getService(BaseApiService.class).getUserInfoJson(params),
                        new NetSubscriber<BaseResponse<String>>() {
                            @Override
                            public void onNextEvent(BaseResponse<String> value) {
                                try {
                                    // The response data is a JSON string that is parsed into
                                    // BagItemList; any parse exception is caught below and only
                                    // printed.
                                    List<BagItemList.BagItem> dataList = JSONUtil.INSTANCE.fromJSON(value.getData(), BagItemList.class).getBag_item_list();

                                    // A missing list is treated like an empty bag.
                                    if (dataList == null) {
                                        bagItemList.clear();
                                        setEmpty();
                                        return;
                                    }

                                    if (bagItemList != null) {
                                        bagItemList.clear();
                                        // Keeps only items whose type is "gift" or "pack",
                                        // ignoring case; every other type is dropped.
                                        for (BagItemList.BagItem bagItem : dataList) {
                                            if ("gift".equalsIgnoreCase(bagItem.getType()) || "pack".equalsIgnoreCase(bagItem.getType())) {
                                                bagItemList.add(bagItem);
                                            }
                                        }
                                    }
                                    if (bagItemList != null && bagItemList.size() > 0) {
                                        showGiftGridView();
                                    } else {
                                        setEmpty();
                                    }
                                    isDataInitialized = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onCompleteEvent() {
                                // Hides the shared loading popup when the request completes.
                                PopLoading.INSTANCE.hide();
                            }
                        },
                        true, ((AppCompatActivity) context), Lifecycle.Event.ON_DESTROY, false
                );
    }

    /**
     * Replaces the pages with one single-column grid whose adapter shows a single row with the
     * empty-bag message.
     */
    private void setEmpty() {
        pageCount = 1;

        GridView grid1 = (GridView) LayoutInflater.from(context).inflate(R.layout.room_gift_grid_view, null);

        gridViews.clear();
        gridViews.add(grid1); // 添加到pagerlist中

        grid1.setNumColumns(1);
        grid1.setAdapter(new BaseAdapter() {

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.room_bag_gift_empty, null);
                }
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(TranslateResource.INSTANCE.getStringResources(R.string.empty_package_is_null));
                return view;
            }
        });

        pagerAdapter.notifyDataSetChanged();
        resetGiftPager();

        // INVISIBLE rather than GONE keeps the space of the dots and the quantity control while
        // hiding them.
        pageNumberLayout.setVisibility(View.INVISIBLE);
        giftPickerView.setGiftNumVisibility(View.INVISIBLE);
    }

    @Override
    public void onBagGiftSelected(int position, BagItemList.BagItem bagItem) {
        // Forwards the item only when its page is the one on screen, which with one page is every
        // non-negative position.
        if (position / GIFT_PER_PAGE == emotPager.getCurrentItem()){
            giftPickerView.setBagGiftItem(bagItem);
        }
    }

    /**
     * Finds the first item whose id matches type_id, ignoring case, and subtracts the sent amount
     * from its string count. For example, "5" minus 2 stores "3". An unknown id changes nothing,
     * and a count that is not a number makes Long.valueOf throw.
     */
    public void refreshBagItem(String type_id, long number) {
        for (int i = 0; i < bagItemList.size(); i++) {
            if (bagItemList.get(i).getId().equalsIgnoreCase(type_id)) {
                long break_number = Long.valueOf(bagItemList.get(i).getNumber()) - number;
                // When the count reaches zero or below, the item is not removed here; the loaded
                // flag is cleared instead and the picker is asked to show the bag view, so the
                // next showGifts fetches a fresh list.
                if (break_number <= 0) {
                    isDataInitialized = false;
                    giftPickerView.showBagGiftView();
                } else {
                    bagItemList.get(i).setNumber("" + break_number);
                    // 刷新adapter
                    if (bagItemList.size() > 0) {
                        // Redraws the grid of the page holding the current selection so the
                        // lowered count shows.
                        int gotopage = BagGiftAdapter.getSelected() / Integer.MAX_VALUE;
                        if (gotopage != -1) {
                            BagGiftAdapter adapter = (BagGiftAdapter) gridViews.get(gotopage).getAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        setEmpty();
                    }
                }
                break;
            }
        }
    }
}
