package com.pelvonor.chat.refactor.troll

/**
 * Reply of a Retrofit call; data is the payload under "data" (raw JSON text when T is String).
 */
class BaseResponse<T> {
    var code: Int = 0
    var data: T? = null
    var message: String? = null
}
