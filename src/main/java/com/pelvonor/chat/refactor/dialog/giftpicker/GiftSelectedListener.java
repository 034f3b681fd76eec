/*
 * Reports a chosen gift by id, either with its list item or with an image URL.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import com.pelvonor.chat.refactor.model.GiftList;

public interface GiftSelectedListener {
    void onGiftSelected(int id, GiftList.GiftItem item); // 普通礼物

    void onGiftSelected(int id, String backImgUrl); //特殊礼物
}
