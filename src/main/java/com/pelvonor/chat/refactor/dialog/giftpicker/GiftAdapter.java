/*
 * Binds a page of gift cells in a grid, each showing the icon, name, formatted price and badge
 * icons driven by flags on the gift item, and reading a window of a shared gift list that begins
 * at startIndex. Selection is kept in static fields, one set for the "store" type and one for
 * "audio", so every adapter instance shares it. getView compares the selected absolute index with
 * each cell's index to draw either the highlighted or the normal state. Each time the selected
 * cell is bound, the registered GiftSelectedListener receives the index twice, once with the
 * gift's intro and once with the item, so these callbacks fire on every redraw of that cell.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.OtherUtil;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private List<GiftList.GiftItem> giftItemList;
    private int startIndex;
    private Context context;
    private Typeface typeface;
    /**
     * With this page size set to Integer.MAX_VALUE, getCount returns every item from startIndex to
     * the end of the list; e.g. 20 items with startIndex 0 gives 20.
     */
    private int GIFT_PER_PAGE = Integer.MAX_VALUE;
    /**
     * Static selection state shared by every adapter, held as absolute list indices; -1 matches no
     * cell because cell indices start at 0.
     */
    private static int pre_selected = -1;
    private static int selected = -1;
    private static int audio_pre_selected = -1;
    private static int audio_selected = -1;
    private String type;
    /**
     * Loaded on the first bind of a selected cell and reused for later binds in this adapter.
     */
    private Animation mGiftAnimation;
    private GiftSelectedListener listener;

    class ViewHolder {
        View root_view;
        ImageView imageView_gift;
        ImageView imageView_award;
        ImageView imageView_xingyun;
        ImageView imageView_fans;
        ImageView imageView_ward;
        ImageView imageView_active;
        ImageView imageView_yitian;
        ImageView imageView_price;
        TextView textView_name;
        TextView textView_price;

    }

    public static int getSelected() {
        return selected;
    }

    public static void setSelected(int se) {
        selected = se;
    }

    public static int getPre_selected() {
        return pre_selected;
    }

    public static void setPre_selected(int se) {
        pre_selected = se;
    }

    public static int getAudio_selected() {
        return audio_selected;
    }

    public static void setAudio_selected(int se) {
        audio_selected = se;
    }

    public static int getAudio_pre_selected() {
        return audio_pre_selected;
    }

    public static void setAudio_pre_selected(int se) {
        audio_pre_selected = se;
    }

    public GiftAdapter(Context mContext, List<GiftList.GiftItem> giftItemList, int startIndex, String type) {
        context = mContext;
        // The font is loaded from assets each time an adapter is constructed and is applied to the
        // price text of new cells.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "DINCondensedBold.woff.ttf");
        this.startIndex = startIndex;
        this.giftItemList = giftItemList;
        this.type = type;
    }

    public void setGiftSelectedListener(GiftSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return Math.min(giftItemList.size() - startIndex, GIFT_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, not the position on the page.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.room_gift_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root_view = convertView.findViewById(R.id.root);
            viewHolder.imageView_gift = convertView.findViewById(R.id.imageView_gift_icon);
            viewHolder.imageView_award = convertView.findViewById(R.id.imageView_gift_award);
            viewHolder.imageView_xingyun = convertView.findViewById(R.id.imageView_gift_xingyun);
            viewHolder.imageView_fans = convertView.findViewById(R.id.imageView_gift_fans);
            viewHolder.imageView_ward = convertView.findViewById(R.id.imageView_gift_ward);
            viewHolder.imageView_active = convertView.findViewById(R.id.imageView_gift_active);
            viewHolder.imageView_yitian = convertView.findViewById(R.id.imageView_gift_yitian);
            viewHolder.imageView_price = convertView.findViewById(R.id.imageView_price);
            viewHolder.textView_price = convertView.findViewById(R.id.textView_price);
            // The typeface is set once when a cell is created, and recycled cells keep it.
            viewHolder.textView_price.setTypeface(typeface);
            viewHolder.textView_name = convertView.findViewById(R.id.textView_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int size = giftItemList.size();
        int sun = startIndex + position;
        // Cells past the end of the list keep their recycled content and styling.
        if (sun < size) {
            GiftList.GiftItem giftItem = giftItemList.get(sun);
            if (giftItem != null) {
                ImageLoader.INSTANCE.displayImage(context, giftItem.getFilename(), viewHolder.imageView_gift);
                viewHolder.imageView_award.setVisibility(giftItem.isStar() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_xingyun.setVisibility(giftItem.isLuck() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_fans.setVisibility(giftItem.isFans() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_ward.setVisibility(giftItem.isWard() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_active.setVisibility(giftItem.isActive() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_yitian.setVisibility(giftItem.getType()==5 ? View.VISIBLE : View.GONE);
                viewHolder.textView_name.setText(giftItem.getName());
                String price ;
                price = OtherUtil.INSTANCE.format3Num(giftItem.getPrice());
                viewHolder.textView_price.setText(price);
            }
            int select;
            // The adapter's type picks the selection to use: "audio" reads audio_selected, "store"
            // reads selected, and any other type leaves every cell unselected.
            switch (type) {
                case "audio":
                    select = getAudio_selected();
                    break;
                case "store":
                    select = getSelected();
                    break;
                default:
                    select = -1;
            }
            // Compared against the absolute index sun, not the page position; e.g. selected 8 with
            // startIndex 6 highlights position 2.
            if (select == sun) {
                // 选中
                if (mGiftAnimation == null)
                    mGiftAnimation = AnimationUtils.loadAnimation(context,
                            R.anim.anim_gift_show);
                // The shared animation restarts each time the selected cell is bound again.
                viewHolder.imageView_gift.startAnimation(mGiftAnimation);
                viewHolder.root_view.setBackground(context.getResources().getDrawable(R.drawable.room_gift_item_bg));
                // giftItem can be null here, because the earlier null check guards only the
                // content binding; in that case no listener call is made.
                if (listener != null && giftItem != null) {
                    listener.onGiftSelected(select, giftItem.getIntro());
                    listener.onGiftSelected(select, giftItem);
                }
                viewHolder.textView_price.setTextColor(context.getResources().getColor(R.color.room_msg_text_nickname_new));
                viewHolder.imageView_price.setImageResource(R.drawable.ic_jb_lw);
            } else {
                // A recycled view may still carry the selection animation, so it is cancelled and
                // detached once the selection has moved elsewhere.
                if (viewHolder.imageView_gift.getAnimation() != null) {
                    viewHolder.imageView_gift.getAnimation().cancel();
                    viewHolder.imageView_gift.clearAnimation();
                    viewHolder.imageView_gift.setAnimation(null);
                }
                // The background, price colour and price icon are reset explicitly because a
                // recycled view may still carry the selected styling.
                viewHolder.root_view.setBackground(null);
                viewHolder.textView_price.setTextColor(context.getResources().getColor(R.color.white60));
                viewHolder.imageView_price.setImageResource(R.drawable.ic_jb_xk);
            }

        }
        return convertView;
    }
}
