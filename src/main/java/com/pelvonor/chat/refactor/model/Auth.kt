/*
 * A Serializable holder of card and bank details. Every field is mutable and starts as null or
 * zero, so it can be filled in one field at a time.
 */
package com.pelvonor.chat.refactor.model

import java.io.Serializable

class Auth : Serializable {
    var card_name: String? = null
    var card_id: String? = null
    var card_front: String? = null
    var card_back: String? = null
    var card_person: String? = null
    var mark: String? = null
    var bank_name: String? = null
    var bank_id: String? = null
    var bank_pic: String? = null
    /**
     * bank_state is the only non-null field, and it defaults to 0.
     */
    var bank_state: Int = 0
    var bank_phone: String? = null
    var code: String? = null
    var id: String? = null
}
