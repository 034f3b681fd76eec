/*
 * Wraps Google sign-in in calls that share no state: each call builds its own client from the same
 * options, which ask for an id token for serverClientId. The caller starts sign-in with
 * initGoogle, passes its activity result to onActivityResult with the same request code, and
 * receives the token through the listener. Sign-out goes through GoogleSingOut with the same
 * serverClientId.
 */
package com.pelvonor.chat.modules.login

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Google sign-in: initGoogle opens the sign-in screen, onActivityResult hands its id token on.
 */
object GoogleLoginManager {

    fun interface OnGoogleLoginListener {
        fun onSuccess(googleToken: String)
    }

    private fun getClient(activity: Activity, serverClientId: String): GoogleSignInClient {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(serverClientId)
            .build()
        return GoogleSignIn.getClient(activity, options)
    }

    fun initGoogle(activity: Activity, serverClientId: String, requestCode: Int) {
        activity.startActivityForResult(getClient(activity, serverClientId).signInIntent, requestCode)
    }

    /**
     * Reads only the result of signInRequestCode. A failed sign-in shows its message through
     * LoginManager's "error" type.
     */
    fun onActivityResult(requestCode: Int, data: Intent?, signInRequestCode: Int, listener: OnGoogleLoginListener) {
        if (requestCode != signInRequestCode) return
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        // result is read only after isSuccessful. A success that carries no id token takes the
        // error branch like a failure, and the message is empty when the task has no exception.
        val token = if (task.isSuccessful) task.result.idToken else null
        if (token.isNullOrEmpty()) {
            LoginManager.login("error", task.exception?.message ?: "")
        } else {
            listener.onSuccess(token)
        }
    }

    fun GoogleSingOut(activity: Activity, serverClientId: String, onComplete: Runnable) {
        // onComplete runs once the sign-out task finishes, whether it succeeded or failed.
        getClient(activity, serverClientId).signOut().addOnCompleteListener(activity) { onComplete.run() }
    }
}
