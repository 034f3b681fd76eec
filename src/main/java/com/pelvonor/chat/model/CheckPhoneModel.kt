package com.pelvonor.chat.model

/**
 * Answer of user/check-phone: data.exists is 0 for a phone that has no account yet.
 */
data class CheckPhoneModel(val data: Data) {
    data class Data(val exists: Int)
}
