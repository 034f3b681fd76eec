/*
 * Sealed result type whose companion builds an error, empty or success instance from a Throwable,
 * a JSONObjectResponse or an OkHttp Response.
 */
package com.pelvonor.chat.im.api

import okhttp3.Response

sealed class ApiResponse<T> {

    companion object {
        /**
         * 处理异常时的返回数据，value
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> createEmpty(): ApiEmptyResponse<T> {
            return ApiEmptyResponse()
        }

        /**
         * 将返回数据统一适配成 ApiResponse
         */
        fun <T> create(response: JSONObjectResponse<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body
                // With an empty link header, links is empty, so nextPage on this result is always
                // null.
                ApiSuccessResponse(body = body, linkHeader = "")
            } else {
                val msg = response.err_msg
                ApiErrorResponse(msg ?: "unknown error")
            }
        }

        /**
         * okhttp response 处理返回数据，errormsg 字符
         */
        fun <T> create(response: Response): ApiResponse<T> {
            // string() consumes the body, so it cannot be read again afterwards.
            var msg = response.body?.string()
            if (msg.isNullOrEmpty()) {
                msg = response.message
            }
            // This overload always yields an error, whatever the status.
            return ApiErrorResponse(msg ?: "unknown error")
        }
    }
}
