// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth needs Google Play services
// on the device): the sign-in Intent names the server client id; no app here answers it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN").putExtra("serverClientId", options.serverClientId);
    }

    /** Nothing is kept signed in here, so signing out always succeeds. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
