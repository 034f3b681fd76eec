/*
 * Response wrapper for a match history request; data may be null, for example when the server
 * sends no list.
 */
package com.pelvonor.chat.refactor.module.dating

import com.pelvonor.chat.refactor.model.BaseResponseMode

data class MatchHistoryData(val data: List<MatchHistory>?) : BaseResponseMode()
