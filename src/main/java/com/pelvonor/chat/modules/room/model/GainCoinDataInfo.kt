/*
 * Response model wrapping a single GainCoinInfo in its data field, extending BaseResponseMode.
 */
package com.pelvonor.chat.modules.room.model

import com.pelvonor.chat.refactor.model.BaseResponseMode

data class GainCoinDataInfo (
    val data: GainCoinInfo
):BaseResponseMode()
