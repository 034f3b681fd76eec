/*
 * Receives the outcome of a Facebook login: a non-null result, a cancel, or an SDK error.
 */
package com.pelvonor.chat.modules.login

import com.facebook.FacebookException
import com.facebook.login.LoginResult

interface OnLoginSuccessListener {
    fun onSuccess(result: LoginResult)
    fun onCancel()
    fun onError(error: FacebookException)
}
