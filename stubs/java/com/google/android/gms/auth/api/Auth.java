// Stand-in for Google sign-in (play-services-auth), which talks only to the Google Play services app:
// the sign-in screen's answer is read from the data Intent that it hands back.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return data == null ? null : GoogleSignInResult.fromIntent(data);
        }
    }
}
