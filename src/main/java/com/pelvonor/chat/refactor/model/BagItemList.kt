package com.pelvonor.chat.refactor.model

import java.io.Serializable

/**
 * The user's bag. Only the part a gift bag (GiftList.GiftItem.item) shares is here so far.
 */
class BagItemList {
    class BagItem : Serializable {
        var item: Item? = null

        /** What an item is: its name, its effect ("room_bullet", "speaker" ...) and a bag's gifts. */
        class Item : Serializable {
            var name: String? = null
            var effect: String? = null
            var item: MutableList<GiftBagItem>? = null

            class GiftBagItem : Serializable
        }
    }
}
