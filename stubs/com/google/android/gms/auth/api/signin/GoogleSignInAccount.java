// Stand-in for Google Play services' GoogleSignInAccount: a signed-in Google account, known by its
// email. The sign-in screen that would hand one back is not on this machine; a test builds its
// result Intent with createSignInResultIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.SignInHub;

public final class GoogleSignInAccount implements Parcelable {
    private final String email;

    private GoogleSignInAccount(String email) {
        this.email = email;
    }

    /**
     * Test-side: the result Intent that the sign-in screen sends back when the user signs in with
     * this email. Nothing in an app calls this.
     */
    public static Intent createSignInResultIntent(String email) {
        return new Intent().putExtra(SignInHub.EXTRA_ACCOUNT, new GoogleSignInAccount(email));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel source) {
            return new GoogleSignInAccount(source.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + email + "}";
    }
}
