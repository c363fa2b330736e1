// Stand-in for Google Play services' Auth: the entry point of the sign-in API, whose
// getSignInResultFromIntent reads the sign-in screen's result.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.internal.SignInHub;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new SignInHub();

    private Auth() {
    }
}
