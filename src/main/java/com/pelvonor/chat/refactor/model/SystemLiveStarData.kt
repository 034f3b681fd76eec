/*
 * Response wrapper extending BaseResponseMode whose data is a SystemSkinModel.Pages.Index.
 */
package com.pelvonor.chat.refactor.model

data class SystemLiveStarData(val data: SystemSkinModel.Pages.Index
)  : BaseResponseMode()
