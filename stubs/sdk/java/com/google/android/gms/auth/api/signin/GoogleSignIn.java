// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which needs Google Play
// services on the device. There is no sign-in screen here: the result Intent handed to
// getSignedInAccountFromIntent carries the account's id token as the extra "idToken" (a test
// supplies it); without one the sign-in fails.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (TextUtils.isEmpty(idToken)) {
            return new Task<>(null, new Exception("Google sign-in was cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(idToken), null);
    }
}
