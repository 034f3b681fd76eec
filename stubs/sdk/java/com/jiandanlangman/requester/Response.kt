// Stand-in for com.jiandanlangman.requester.Response (Requester HTTP library, not served by any registry).
package com.jiandanlangman.requester

/**
 * responseData is the body as text ("" when none came). parsedData is the body parsed by gson into
 * the asked class; a body that cannot be parsed gives an instance with every field unset.
 */
data class Response<T>(
    val requestErrorCode: ErrorCode,
    val responseData: String,
    val throwable: Throwable?,
    val parsedData: T
)
