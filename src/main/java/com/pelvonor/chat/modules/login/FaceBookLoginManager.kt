/*
 * Wraps the Facebook login SDK as one shared instance. initFaceBook creates a CallbackManager and
 * registers a listener for login results. faceBookLogin then starts the login flow from an
 * Activity, and that Activity's result must be passed into setOnActivityResult so the
 * CallbackManager can hand it to the listener. The CallbackManager lives in the companion object,
 * so all callers share it.
 */
package com.pelvonor.chat.modules.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class FaceBookLoginManager private constructor() {

    companion object {
        private var mFaceBookCallBack: CallbackManager? = null
        private var sInstance: FaceBookLoginManager? = null

        fun getInstance(): FaceBookLoginManager {
            if (sInstance == null) {
                synchronized(FaceBookLoginManager::class.java) {
                    if (sInstance == null) {
                        sInstance = FaceBookLoginManager()
                    }
                }
            }
            return sInstance!!
        }
    }

    fun faceBookLogin(context: Context) {
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(
            context as Activity,
            listOf("public_profile")
        )
    }

    fun initFaceBook(mListener: OnLoginSuccessListener?) {
        // A new manager is created on every call, so only the one from the latest call receives
        // the results forwarded by setOnActivityResult.
        mFaceBookCallBack = CallbackManager.Factory.create()
        if (mFaceBookCallBack != null) {
            com.facebook.login.LoginManager.getInstance()
                .registerCallback(mFaceBookCallBack!!, object : FacebookCallback<LoginResult?> {
                    override fun onSuccess(loginResult: LoginResult?) {
                        // A null result is dropped, so the listener then gets no callback at all.
                        if (loginResult != null) {
                            mListener?.onSuccess(loginResult)
                        }
                    }

                    override fun onCancel() {
                        mListener?.onCancel()
                    }

                    override fun onError(error: FacebookException) {
                        mListener?.onError(error)
                    }
                })
        }
    }

    /**
     * Does nothing until initFaceBook has run, because the manager is still null.
     */
    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mFaceBookCallBack?.onActivityResult(requestCode, resultCode, data)
    }


}
