// Stand-in for Google Play services' GoogleSignInApi: reads the result that the sign-in screen
// sends back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    /** Succeeds only for a result Intent that carries an account; that account is then signed in. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
