/*
 * Response model carrying one PayConfig in its data field, extending BaseResponseMode.
 */
package com.pelvonor.chat.modules.room.model

import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.PayConfig

data class PayConfigDataInfo (
    val data: PayConfig

):BaseResponseMode()
