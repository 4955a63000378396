// Stand-in for Google sign-in (play-services-auth): the last signed-in account is kept in the app's
// shared preferences, as the e-mail that the sign-in screen answered with. The sign-in screen answers
// the app that last asked for a client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    private static final String ACCOUNT_KEY = "email";
    private static Context s_Context;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = preferences(context).getString(ACCOUNT_KEY, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        s_Context = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    static void setLastSignedInAccount(GoogleSignInAccount account) {
        preferences(s_Context).edit().putString(ACCOUNT_KEY, account == null ? null : account.getEmail()).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }
}
