/*
 * Callback receiving the absolute index and item of the selected bag gift.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker.bag;

import com.pelvonor.chat.refactor.model.BagItemList;

public interface BagGiftSelectedListener {
    public void onBagGiftSelected(int position, BagItemList.BagItem bagItem);
}
