/*
 * Binds a visibility-option row and turns taps into callbacks. A tap on an expandable row flips
 * its child-list flag and arrow, then reports the position after it; a tap on an unchecked row
 * asks the listener to choose it. The checkbox only mirrors item.isCheck() at bind time and is
 * never set here on tap.
 */
package com.pelvonor.chat.modules.dynamic.adapter.binder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleParentItem;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.common.view.adapter.BaseItemBinder;
import com.pelvonor.common.view.adapter.BaseViewHolderMulti;

public class DynamicVisibleParentBinder extends BaseItemBinder<DynamicVisibleParentItem> {

    private OnChooseClick onChooseClick;

    public DynamicVisibleParentBinder(OnChooseClick onChooseClick) {
        super(R.layout.item_dynamic_visible);
        this.onChooseClick = onChooseClick;
    }

    @Override
    protected void bindView(BaseViewHolderMulti holder, DynamicVisibleParentItem item) {
        ImageView ivArrowRight = (ImageView) holder.getView(R.id.iv_arrow_right);
        // The arrow appears only on rows marked clickable, which are also the only rows the click
        // handler expands or collapses.
        if (item.isClick())
            ivArrowRight.setVisibility(View.VISIBLE);
        else
            ivArrowRight.setVisibility(View.GONE);

        CheckBox cb = (CheckBox) holder.getView(R.id.cb_select);
        // The row whose name equals the localized let_who_cant_see string gets the red checkbox
        // style; every other row gets green.
        if (item.getName().equals(TranslateResource.INSTANCE.getStringResources(R.string.let_who_cant_see))) {
            cb.setButtonDrawable(R.drawable.selector_cb_bg_red);
        } else {
            cb.setButtonDrawable(R.drawable.selector_cb_bg_green);
        }
        cb.setChecked(item.isCheck());

        if (item.isShowChild())
            ivArrowRight.setImageResource(R.drawable.icon_dy_arrow_top);
        else
            ivArrowRight.setImageResource(R.drawable.icon_dy_arrow_down);

        // Set again on every bind; the lambda reads the item's flags at tap time, not at bind
        // time.
        holder.getView(R.id.cl_visible_set).setOnClickListener((v) -> {
            if (item.isClick()) {
                if (item.isShowChild()) {
                    item.setShowChild(false);
                    ivArrowRight.setImageResource(R.drawable.icon_dy_arrow_down);
                } else {
                    item.setShowChild(true);
                    ivArrowRight.setImageResource(R.drawable.icon_dy_arrow_top);
                }
                if (onChooseClick != null)
                    onChooseClick.onClick(holder.getAdapterPosition() + 1, item);
            }
            // Runs for expandable and plain rows alike; an already checked row sends no choose
            // call.
            if (!item.isCheck() && onChooseClick != null) {
                onChooseClick.choose(item, true);
            }
        });
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_describe, item.getDescribe());
    }

    public interface OnChooseClick {
        void onClick(int position, DynamicVisibleParentItem item);

        void choose(DynamicVisibleParentItem item, boolean what);
    }

}
