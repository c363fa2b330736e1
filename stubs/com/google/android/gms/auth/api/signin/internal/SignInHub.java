// Part of the Google sign-in stand-in (not an SDK type): keeps the account signed in on this
// device (one per process; none at first) and reads the sign-in screen's result Intent, which
// carries the chosen account as a parcelable extra.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SignInHub implements GoogleSignInApi {
    /** The extra of the sign-in screen's result Intent that holds the account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private static volatile GoogleSignInAccount signedIn;

    public static GoogleSignInAccount signedInAccount() {
        return signedIn;
    }

    public static void signOut() {
        signedIn = null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, "sign-in was not completed"));
        }
        signedIn = account;
        return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS, null));
    }
}
