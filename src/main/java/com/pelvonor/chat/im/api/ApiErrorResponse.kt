/*
 * Failure case of ApiResponse, holding only the error message text.
 */
package com.pelvonor.chat.im.api

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
