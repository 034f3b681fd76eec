/*
 * Lays out a gift list as pages of GridViews inside a ViewPager, keeps a row of page indicators in
 * step, and reports the chosen gift to the owning AVChatGiftPickerView as a send or buy title,
 * intro text and send counts. The selected index is not held here but in static fields of
 * GiftAdapter. The type field chooses between the audio and store slots, so every lookup switches
 * on type, and an unknown type leaves the selection at NONE. showGiftGridView rebuilds the grids
 * and repairs the selection, the click listener moves the selection, and the GiftSelectedListener
 * callbacks forward adapter events for the visible page only. Because GIFT_PER_PAGE is
 * Integer.MAX_VALUE, any non-empty list fills exactly one page.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会房 礼物展示
 *
 */

public class AVChatGiftView implements GiftSelectedListener {

    /**
     * showGiftGridView replaces this list without copying it; the indexes stored in GiftAdapter
     * refer to it.
     */
    public List<GiftList.GiftItem> giftItemList = new ArrayList<GiftList.GiftItem>();
    // 所有礼物都放在同一页
    public static final int GIFT_PER_PAGE = Integer.MAX_VALUE;
    private Context context;
    private ViewPager emotPager;
    private LinearLayout pageNumberLayout;
    ArrayList<GridView> gridViews = new ArrayList<GridView>();
    private GiftViewPaperAdapter pagerAdapter = new GiftViewPaperAdapter();
    private int pageCount;
    private String type;//audio 或 store
    private AVChatGiftPickerView giftPickerView;


    public AVChatGiftView(Context context, ViewPager mCurPage, LinearLayout pageNumberLayout, AVChatGiftPickerView giftPickerView,String type) {
        super();
        // Only the application context is kept, so this object holds no reference to an Activity;
        // the same context inflates the grids and indicators.
        this.context = context.getApplicationContext();
        this.pageNumberLayout = pageNumberLayout;
        this.emotPager = mCurPage;
        this.giftPickerView = giftPickerView;
        this.type = type;
        // Only page selection is handled: it updates the indicators and clears the intro text.
        mCurPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                setCurGiftPage(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        emotPager.setAdapter(pagerAdapter);
        emotPager.setOffscreenPageLimit(1);
    }

    /**
     * Serves the prebuilt gridViews as pages instead of creating its own views.
     */
    private class GiftViewPaperAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports one page even before any list arrives; instantiateItem then returns null for
            // that page because gridViews is still empty.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (gridViews.size() <= position) {
                return null;
            } else {
                // A View can have only one parent, so a grid still attached from an earlier pass
                // is detached first; without this, addView would throw IllegalStateException.
                ViewGroup parent = (ViewGroup) gridViews.get(position).getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                GridView view = gridViews.get(position);
                container.addView(gridViews.get(position));
                return view;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // which showGiftGridView relies on after it replaces gridViews.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Marks no selection when compared with the indexes stored in GiftAdapter.
     */
    private static final int NONE = -1;


    /**
     * Returns "-1" when nothing valid is selected: no selection, an unknown type, or a stale index
     * past the current list, for example index 7 after a list of 5 is loaded.
     */
    public String getSelectedGiftId() {
        int selected = NONE;
        switch (type){
            case "audio":
                selected = GiftAdapter.getAudio_selected();
                break;
            case "store":
                selected = GiftAdapter.getSelected();
                break;
        }
        if (selected < 0 || selected >= giftItemList.size()) {
            return "-1";
        } else {
            return giftItemList.get(selected).getId();
        }
    }

    /**
     * Same lookup as getSelectedGiftId, but returns the item itself, or null in those cases.
     */
    public GiftList.GiftItem getSelectedGift(){
        int selected = NONE;
        switch (type){
            case "audio":
                selected = GiftAdapter.getAudio_selected();
                break;
            case "store":
                selected = GiftAdapter.getSelected();
                break;
        }
        if (selected < 0 || selected >= giftItemList.size()) {
            return null;
        } else {
            return giftItemList.get(selected);
        }
    }

    /**
     * Reuses the existing indicator ImageViews, hides the surplus when there are fewer pages, and
     * adds new 10x4 dp indicators when there are more. Example: with 3 indicators and 1 page,
     * child 0 is visible and selected while children 1 and 2 become GONE. Each shown view also
     * gets its index as its id.
     */
    private void setCurPage(int cur, int pageCount) {
        int indicatorCount = pageNumberLayout.getChildCount();
        int maxCount = Math.max(indicatorCount, pageCount);
        for (int i = 0; i < maxCount; i++) {
            ImageView img;
            if (pageCount <= indicatorCount) {
                if (i >= pageCount) {
                    pageNumberLayout.getChildAt(i).setVisibility(View.GONE);
                } else {
                    img = (ImageView) pageNumberLayout.getChildAt(i);
                    img.setId(i);

                    img.setSelected(i == cur);
                    img.setVisibility(View.VISIBLE);
                }
            } else {
                if (i < indicatorCount) {
                    img = (ImageView) pageNumberLayout.getChildAt(i);
                } else {
                    img = new ImageView(context);
                    img.setImageDrawable(context.getResources().getDrawable(R.drawable.view_pager_indicator_selector));
                    pageNumberLayout.addView(img, ScreenUtil.INSTANCE.dp2px(10), ScreenUtil.INSTANCE.dp2px(4));
                }
                img.setId(i);
                img.setSelected(i == cur);
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty list is ignored, so the previous grid stays. For n gifts, pageCount = ceil(n
     * / 2147483647.0), which is 1 for any non-empty list. Each page's adapter gets the whole list
     * and a start offset of i * GIFT_PER_PAGE, which is 0 for the only page.
     */
    public void showGiftGridView(List<GiftList.GiftItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.giftItemList = list;
        pageCount = (int) (Math.ceil(list.size() / (double) GIFT_PER_PAGE));
        gridViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView gv = (GridView) LayoutInflater.from(context).inflate(R.layout.room_gift_grid_view, null);
            gv.setOnItemClickListener(giftListener);
            GiftAdapter gridAdapter = new GiftAdapter(context, list, i * GIFT_PER_PAGE,type);
            gridAdapter.setGiftSelectedListener(this);
            gv.setAdapter(gridAdapter);
            gridViews.add(gv);
        }
        // Pages are rebuilt before the pager is moved to the page of the selection.
        pagerAdapter.notifyDataSetChanged();
        resetGiftPager();

        int selected = NONE;
        switch (type){
            case "audio":
                selected = GiftAdapter.getAudio_selected();
                break;
            case "store":
                selected = GiftAdapter.getSelected();
                break;
        }


        // With no selection yet, the first gift becomes selected and the first grid redraws to
        // show it.
        if (selected == NONE) {
            switch (type){
                case "audio":
                    GiftAdapter.setAudio_selected(0);
                    break;
                case "store":
                    GiftAdapter.setSelected(0);
                    break;
            }
            if(gridViews.size()>0){
                ((GiftAdapter) gridViews.get(0).getAdapter()).notifyDataSetChanged();
            }
        }

        // A pack of "1" sets the buy title; "0" and any other value set the send title. The bag
        // view then gets the item's send-count options.
        GiftList.GiftItem item =getSelectedGift();
        if(item!=null) {
            if ("0".equalsIgnoreCase(item.getPack())) {
                if(giftPickerView!=null){
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                }
            } else if ("1".equalsIgnoreCase(item.getPack())) {
                if(giftPickerView!=null){
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.app_buy));
                }
            } else{
                if(giftPickerView!=null){
                    giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                }

            }
            giftPickerView.setBagGiftViewReset(item.getSend_number());
        }else {
            switch (type){
                case "audio":
                    GiftAdapter.setAudio_selected(0);
                    break;
                case "store":
                    GiftAdapter.setSelected(0);
                    break;
            }
            if(gridViews.size()>0){
                ((GiftAdapter) gridViews.get(0).getAdapter()).notifyDataSetChanged();
            }
            GiftList.GiftItem first = getSelectedGift();
            if(first!=null && giftPickerView!=null){
                giftPickerView.setBagGiftViewReset(first.getSend_number());
            }

            if(giftPickerView!=null){
                giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
            }
        }
    }

    /**
     * Integer division maps the stored index to a page. With one page this is always 0, including
     * for NONE, because -1 / 2147483647 truncates to 0.
     */
    private void resetGiftPager() {
        int current = 0;
        switch (type){
            case "audio":
                current = GiftAdapter.getAudio_selected() / GIFT_PER_PAGE;
                break;
            case "store":
                current = GiftAdapter.getSelected() / GIFT_PER_PAGE;
                break;
        }

        setCurGiftPage(current);
        emotPager.setCurrentItem(current, false);
    }

    /**
     * Every page change also clears the intro text.
     */
    private void setCurGiftPage(final int position) {
        setCurPage(position, pageCount);
        giftPickerView.setGiftIntro("");
    }

    public AdapterView.OnItemClickListener giftListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Converts the grid cell index to a list index; on page 0 the two are equal.
            int position = index + emotPager.getCurrentItem() * GIFT_PER_PAGE;

            if (position < giftItemList.size()) {
                ArrayList<GiftList.GiftItem> list = new ArrayList<GiftList.GiftItem>();
                GiftAdapter gridAdapter = (GiftAdapter) parent.getAdapter();
                int index_pos=NONE;
                switch (type){
                    case "audio":
                        index_pos = GiftAdapter.getAudio_selected();
                        break;
                    case "store":
                        index_pos = GiftAdapter.getSelected();
                        break;
                }
                // Clicking the gift that is already selected does nothing, so title, intro and
                // send counts change only when the selection changes.
                if (index_pos != position) {

                    if("0".equalsIgnoreCase(giftItemList.get(position).getPack())){
                        if(giftPickerView!=null){
                            giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                            giftPickerView.setGiftIntro(giftItemList.get(position).getIntro());
                        }
                    } else if("1".equalsIgnoreCase(giftItemList.get(position).getPack())){
                        if(giftPickerView!=null){
                            giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.app_buy));
                            giftPickerView.setGiftIntro(giftItemList.get(position).getIntro());
                        }
                    } else{
                        if(giftPickerView!=null){
                            giftPickerView.setSendTitle(TranslateResource.INSTANCE.getStringResources(R.string.send_gift));
                            giftPickerView.setGiftIntro(giftItemList.get(position).getIntro());
                        }
                    }

                    List<Integer> selectItemList =giftItemList.get(position).getSend_number();

                    // The old index is saved as pre-selected before the new one is stored, in the
                    // slot that matches type.
                    switch (type){
                        case "audio":
                            GiftAdapter.setAudio_pre_selected(GiftAdapter.getAudio_selected());
                            GiftAdapter.setAudio_selected(position);
                            if (GiftAdapter.getAudio_pre_selected() != NONE
                                    && GiftAdapter.getAudio_pre_selected() / GIFT_PER_PAGE != GiftAdapter.getAudio_selected() / GIFT_PER_PAGE) {
                                int pos = GiftAdapter.getAudio_pre_selected();
                                GiftAdapter ga = (GiftAdapter) gridViews.get(pos).getAdapter();
                                ga.notifyDataSetChanged();
                            }
                            break;
                        case "store":
                            GiftAdapter.setPre_selected(GiftAdapter.getSelected());
                            GiftAdapter.setSelected(position);
                            // The grid on another page needs its own redraw only when the old
                            // selection was there; the clicked grid is redrawn below.
                            if (GiftAdapter.getPre_selected() != NONE
                                    && GiftAdapter.getPre_selected() / GIFT_PER_PAGE != GiftAdapter.getSelected() / GIFT_PER_PAGE) {
                                int pos = GiftAdapter.getPre_selected() / GIFT_PER_PAGE;
                                GiftAdapter ga = (GiftAdapter) gridViews.get(pos).getAdapter();
                                ga.notifyDataSetChanged();
                            }
                            break;
                    }

                    // The send counts are applied, and the clicked grid redraws so the highlight
                    // moves.
                    giftPickerView.setBagGiftViewReset(selectItemList);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Intro text from the adapter is shown only when the gift's page is the one on screen.
     */
    @Override
    public void onGiftSelected(int position, String intro) {
        if (position / AVChatGiftView.GIFT_PER_PAGE == emotPager.getCurrentItem()) {
            giftPickerView.setGiftIntro(intro);
        }
    }

    /**
     * Same page check as above, but forwards the whole item.
     */
    @Override
    public void onGiftSelected(int position,GiftList.GiftItem giftItem) {
        if (position / AVChatGiftView.GIFT_PER_PAGE == emotPager.getCurrentItem()) {
            giftPickerView.setGiftItem(giftItem);
        }
    }
}
