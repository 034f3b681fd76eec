/*
 * Response model whose data field holds one CoinsInfo, extending the shared BaseResponseMode.
 */
package com.pelvonor.chat.modules.room.model

import com.pelvonor.chat.refactor.model.BaseResponseMode

data class CoinsDataInfo (
    val data: CoinsInfo
):BaseResponseMode()
