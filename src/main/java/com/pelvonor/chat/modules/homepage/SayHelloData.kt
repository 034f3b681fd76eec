/*
 * Wraps a single greeting record as the data of a base response.
 */
package com.pelvonor.chat.modules.homepage

import com.pelvonor.chat.refactor.model.BaseResponseMode

data class SayHelloData(val data: SayHelloBean) : BaseResponseMode()
