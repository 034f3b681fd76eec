/*
 * Renders one page of gift cells in a grid, reading items from a shared list beginning at
 * startIndex, so each position becomes the absolute index startIndex + position. Selection is not
 * kept per instance but in static fields, one pair for the "audio" type and one for "store";
 * callers set those fields and then let the grid rebind. In getView the cell whose absolute index
 * matches this type's selection is highlighted, its icon animated and the listener told about the
 * gift, while every other cell is reset to the plain style.
 */
package com.pelvonor.chat.modules.session.gift;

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

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftSelectedListener;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    /**
     * Page cap used by getCount; at Integer.MAX_VALUE it never limits, so a page runs to the end
     * of the list.
     */
    private int GIFT_PER_PAGE = Integer.MAX_VALUE;
    private Context context;
    private Animation mGiftAnimation;
    /**
     * Static, so the four selection fields are shared by every GiftAdapter in the process; each
     * holds an absolute list index, and -1 matches no cell.
     */
    private static int selected = -1;
    private static int pre_selected = -1;
    private static int audio_selected = -1;
    private static int audio_pre_selected = -1;
    private List<GiftList.GiftItem> giftItemList;
    private String type;

    private Typeface typeface;
    private GiftSelectedListener listener;

    /**
     * Offset of this page's first gift in giftItemList; positions and ids are shifted by it.
     */
    private int startIndex;

    public static int getSelected() {
        return selected;
    }

    public static void setSelected(int selected) {
        GiftAdapter.selected = selected;
    }

    public static int getPre_selected() {
        return pre_selected;
    }

    public static void setPre_selected(int pre_selected) {
        GiftAdapter.pre_selected = pre_selected;
    }

    public static int getAudio_selected() {
        return audio_selected;
    }

    public static void setAudio_selected(int audio_selected) {
        GiftAdapter.audio_selected = audio_selected;
    }

    public static int getAudio_pre_selected() {
        return audio_pre_selected;
    }

    public static void setAudio_pre_selected(int audio_pre_selected) {
        GiftAdapter.audio_pre_selected = audio_pre_selected;
    }

    public void setGiftSelectedListener(GiftSelectedListener listener) {
        this.listener = listener;
    }

    public GiftAdapter(Context context, List<GiftList.GiftItem> giftItemList, int startIndex, String type) {
        this.context = context;
        // The font is loaded from assets once per adapter and applied only to newly inflated price
        // labels, not on every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "DINCondensedBold.woff.ttf");
        this.startIndex = startIndex;
        this.giftItemList = giftItemList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Counts the items from startIndex to the end, capped by GIFT_PER_PAGE; with 20 gifts and
        // startIndex 8 this is min(12, MAX_VALUE) = 12 cells.
        return Math.min(giftItemList.size() - startIndex, GIFT_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index in the full list, the same value that is compared against the
        // static selection.
        return position + startIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are inflated only when no recycled view is offered; a recycled one brings its
        // ViewHolder back through the tag, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.room_gift_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root_view = convertView.findViewById(R.id.root);
            viewHolder.imageView_gift = (ImageView) convertView.findViewById(R.id.imageView_gift_icon);
            viewHolder.imageView_award = (ImageView) convertView.findViewById(R.id.imageView_gift_award);
            viewHolder.imageView_xingyun = (ImageView) convertView.findViewById(R.id.imageView_gift_xingyun);
            viewHolder.imageView_fans = (ImageView) convertView.findViewById(R.id.imageView_gift_fans);
            viewHolder.imageView_ward = (ImageView) convertView.findViewById(R.id.imageView_gift_ward);
            viewHolder.imageView_active = (ImageView) convertView.findViewById(R.id.imageView_gift_active);
            viewHolder.imageView_sound = (ImageView) convertView.findViewById(R.id.imageView_gift_sound);
            viewHolder.imageView_yitian = (ImageView) convertView.findViewById(R.id.imageView_gift_yitian);
            viewHolder.imageView_price = (ImageView) convertView.findViewById(R.id.imageView_price);
            viewHolder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
            viewHolder.textView_price.setTypeface(typeface);
            viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int total_size = giftItemList.size();

        // Guards the list lookup; a position past the end leaves the cell as it was recycled.
        if (startIndex + position < total_size) {
            final GiftList.GiftItem giftItem = giftItemList.get(startIndex + position);
            // A null item skips the content update but still gets the selected or plain style
            // below, without a listener call.
            if (giftItem != null) {
                OtherUtils.displayImage(context, giftItem.getFilename(), viewHolder.imageView_gift, R.drawable.liwuquesheng);
                viewHolder.imageView_award.setVisibility(giftItem.isStar() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_xingyun.setVisibility(giftItem.isLuck() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_fans.setVisibility(giftItem.isFans() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_ward.setVisibility(giftItem.isWard() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_active.setVisibility(giftItem.isActive() ? View.VISIBLE : View.GONE);
                viewHolder.imageView_sound.setVisibility(giftItem.isSound() ? View.VISIBLE : View.GONE);
                int type = giftItem.getType();
                viewHolder.imageView_yitian.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
                viewHolder.textView_name.setText(giftItem.getName());
                String price = OtherUtils.format3Num(giftItem.getPrice());
                viewHolder.textView_price.setText(price);
            }
            // This local shadows the static field; it takes the audio or store selection, and any
            // other type keeps -1 so no cell is highlighted. A null type makes the string switch
            // throw NullPointerException.
            int selected = -1;
            switch (this.type) {
                case "audio":
                    selected = GiftAdapter.getAudio_selected();
                    break;
                case "store":
                    selected = GiftAdapter.getSelected();
                    break;
                default:
                    break;
            }

            // Example: with startIndex 8, position 3 and a store selection of 11, the cell at
            // absolute index 11 is styled as selected.
            if (selected == startIndex + position) {
                // A single animation object is loaded lazily and reused for whichever cell is
                // selected.
                if (mGiftAnimation == null) {
                    mGiftAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_show);
                }
                viewHolder.imageView_gift.startAnimation(mGiftAnimation);
                // 选中礼物后发生样式变化
                viewHolder.root_view.setBackground(context.getResources().getDrawable(R.drawable.room_gift_item_bg));

                // Both overloads are called, first with the gift's intro text and then with the
                // whole item; because this runs inside getView, the listener fires again each time
                // the selected cell is rebound.
                if (listener != null && giftItem != null) {
                    listener.onGiftSelected(selected, giftItem.getIntro());
                    listener.onGiftSelected(selected, giftItem);

                }
                viewHolder.textView_price.setTextColor(context.getResources().getColor(R.color.room_msg_text_nickname_new));
                viewHolder.imageView_price.setImageResource(R.drawable.ic_jb_lw);
            } else {
                // A recycled view may still carry the animation from a previously selected cell,
                // so it is cancelled and detached before the plain style is applied.
                if (viewHolder.imageView_gift.getAnimation() != null) {
                    viewHolder.imageView_gift.getAnimation().cancel();
                    viewHolder.imageView_gift.clearAnimation();
                    viewHolder.imageView_gift.setAnimation(null);
                }
                viewHolder.root_view.setBackground(null);
                viewHolder.textView_price.setTextColor(context.getResources().getColor(R.color.white60));
                viewHolder.imageView_price.setImageResource(R.drawable.ic_jb_xk);
            }
        }

        return convertView;
    }

    /**
     * Caches the cell's child views so findViewById runs only once per inflated view.
     */
    class ViewHolder {
        View root_view;
        ImageView imageView_gift;
        ImageView imageView_award;
        ImageView imageView_xingyun;
        ImageView imageView_fans;
        ImageView imageView_ward;
        ImageView imageView_active;
        ImageView imageView_sound;
        ImageView imageView_yitian;
        ImageView imageView_price;
        TextView textView_price;
        TextView textView_name;
    }
}
