// Stand-in for Google sign-in (play-services-auth): the sign-in screen answers with the account's
// e-mail (extra "email"), or with a status code (extra "status"); a successful answer becomes the
// last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {
    private final GoogleSignInAccount m_Account;
    private final Status m_Status;

    private GoogleSignInResult(GoogleSignInAccount account, Status status) {
        m_Account = account;
        m_Status = status;
    }

    public static GoogleSignInResult fromIntent(Intent data) {
        String email = data.getStringExtra("email");
        if (email == null) {
            return new GoogleSignInResult(null, new Status(data.getIntExtra("status", CommonStatusCodes.ERROR)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email);
        GoogleSignIn.setLastSignedInAccount(account);
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }

    public boolean isSuccess() {
        return m_Status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return m_Account;
    }

    public Status getStatus() {
        return m_Status;
    }
}
