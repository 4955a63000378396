// Stand-in for Google sign-in (play-services-auth): what the sign-in screen is asked for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /**
     * DEFAULT_SIGN_IN requests nothing in this stub, unlike play-services-auth, whose default
     * already asks for the basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    boolean m_Email;
    boolean m_Profile;
    String m_IdTokenClientId;

    public static final class Builder {
        private final GoogleSignInOptions m_Options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions options) {
            m_Options.m_Email = options.m_Email;
            m_Options.m_Profile = options.m_Profile;
            m_Options.m_IdTokenClientId = options.m_IdTokenClientId;
        }

        public Builder requestEmail() {
            m_Options.m_Email = true;
            return this;
        }

        public Builder requestProfile() {
            m_Options.m_Profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            m_Options.m_IdTokenClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return m_Options;
        }
    }
}
