// Stand-in for Google sign-in (play-services-auth): an account, known by its e-mail.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only the e-mail; the real account also carries an id, name and tokens.
 */
public final class GoogleSignInAccount {
    private final String m_Email;

    GoogleSignInAccount(String email) {
        m_Email = email;
    }

    public String getEmail() {
        return m_Email;
    }
}
