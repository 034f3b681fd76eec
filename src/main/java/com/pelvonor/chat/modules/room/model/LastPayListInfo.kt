/*
 * Response model whose data field is a list of Strings, extending BaseResponseMode.
 */
package com.pelvonor.chat.modules.room.model

import com.pelvonor.chat.refactor.model.BaseResponseMode

data class LastPayListInfo(
    val data: List<String>
):BaseResponseMode()
