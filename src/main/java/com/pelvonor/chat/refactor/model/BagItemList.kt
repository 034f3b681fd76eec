package com.pelvonor.chat.refactor.model

import java.io.Serializable

/**
 * The user's bag (user/info infos=bag_item_list). A bag entry of type "gift" sends its gift by
 * type_id; one of type "pack" is a gift bag whose content is item.item.
 */
class BagItemList {
    var bag_item_list: MutableList<BagItem>? = null

    companion object {
        const val REQUEST_CODE = "bag_item_list"
    }

    class BagItem : Serializable {
        var id: String = ""
        var type: String? = null
        var type_id: String? = null
        var number: String = "0"
        var item: Item = Item()

        /** What an item is: its name, its effect ("room_bullet", "speaker" ...) and a bag's gifts. */
        class Item : Serializable {
            var name: String? = null
            var filename: String? = null
            var intro: String? = null
            var price: Long? = 0
            var price_text: String? = null
            var combo: String? = null
            var send_number: MutableList<Int>? = null
            var effect: String? = null
            var item: MutableList<GiftBagItem>? = null

            /** One gift inside a gift bag. */
            class GiftBagItem : Serializable {
                var name: String? = null
                var filename: String? = null
                var number: String? = null
            }
        }
    }
}
