package com.pelvonor.chat.refactor.module.avchat

import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.model.MessagePopModel

/**
 * The evaluation pop (CoinChatStaffGradeService) after a call: which call it is about, the title
 * and text keys, and the tag keys offered.
 */
data class AVEvaluationData(
    @SerializedName("action") val action: MessagePopModel.Data.SubData.Action?,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("list") val list: List<String>?
)
