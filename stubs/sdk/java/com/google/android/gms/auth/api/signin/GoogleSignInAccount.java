// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth needs Google Play services
// on the device): the signed-in account, reduced to its id token.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
