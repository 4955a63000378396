// Stand-in for Google sign-in (play-services-auth): its status codes, on play-services-basement's.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {
    public static final int NETWORK_ERROR = CommonStatusCodes.NETWORK_ERROR;
}
