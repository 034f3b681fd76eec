/*
 * Response wrapper extending BaseResponseMode whose data is a whole SystemSkinModel.
 */
package com.pelvonor.chat.refactor.model

data class SystemSkinData(val data: SystemSkinModel
)  : BaseResponseMode()
