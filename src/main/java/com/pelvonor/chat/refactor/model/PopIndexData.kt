package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * pop/index: the popups of the home page; firstRegister is the new-user gift popup, absent when
 * the server has none.
 */
data class PopIndexData(@SerializedName("data") val data: Data = Data()) {

    data class Data(@SerializedName("first_register") val firstRegister: PopListData2.Pop? = null)
}
