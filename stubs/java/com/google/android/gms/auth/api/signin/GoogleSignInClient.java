// Stand-in for Google sign-in (play-services-auth): the sign-in screen is the Intent that
// getSignInIntent returns; the other calls answer from the last signed-in account, as finished Tasks.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity m_Activity;
    private final GoogleSignInOptions m_Options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        m_Activity = activity;
        m_Options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_Activity);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
        return Tasks.forResult(null);
    }

    /**
     * In this stub revokeAccess only clears the stored account, as signOut does. In
     * play-services-auth it also revokes the access the user granted to the app.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("email", m_Options.m_Email)
                .putExtra("profile", m_Options.m_Profile)
                .putExtra("idToken", m_Options.m_IdTokenClientId);
    }
}
