package com.pelvonor.chat.im.api

/**
 * A successful reply without a body.
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
