/*
 * Gson response model whose "data" array is parsed into a list of User objects.
 */
package com.pelvonor.chat.modules.index

import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.User

data class RecommendList(
  @SerializedName("data") val list: ArrayList<User>
) : BaseResponseMode()
