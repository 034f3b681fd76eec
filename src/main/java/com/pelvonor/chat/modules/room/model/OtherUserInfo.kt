/*
 * Response model whose data is a nullable FavListBean nested in RechargeCoinsFragment's
 * FavListModel, so readers must handle null.
 */
package com.pelvonor.chat.modules.room.model

import com.pelvonor.chat.modules.me.fragment.RechargeCoinsFragment
import com.pelvonor.chat.refactor.model.BaseResponseMode

data class OtherUserInfo (
    val data: RechargeCoinsFragment.FavListModel.FavListBean?

):BaseResponseMode()
