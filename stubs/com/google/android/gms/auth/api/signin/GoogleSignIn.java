// Stand-in for Google Play services' GoogleSignIn: gives sign-in clients and the account signed in
// on this device (none at first).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.SignInHub;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored here, unlike Play services, where the options shape
        // the sign-in.
        return new GoogleSignInClient();
    }

    /** The signed-in account, or null when nobody is signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return SignInHub.signedInAccount();
    }
}
