/*
 * Response model whose data field is a list of PayTypeListBean entries, extending
 * BaseResponseMode.
 */
package com.pelvonor.chat.modules.room.model

import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.PayTypeListBean

data class PayListDataInfo (
    val data: List<PayTypeListBean>
):BaseResponseMode()
