/*
 * Wraps Google Sign-In for one Activity and reports every outcome to native code through the three
 * native notify methods. The public sign-in methods first call checkSignIn, which either reports
 * an existing account at once or marks an attempt as in progress. They then try the cached account
 * and a silent sign-in, and may fall back to the interactive sign-in screen, whose outcome arrives
 * through onActivityResult. m_Client is built lazily by getClient and dropped after sign-out,
 * after disconnect and after a failed sign-in, so the next call builds a fresh client. The host
 * Activity must forward onActivityResult, or an interactive sign-in never reports.
 */
package com.dravaren.featurepack.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleAccount {
    private static final String TAG = "GoogleAccount-Spark";

    private static final String WEB_CLIENT_ID_KEY = "default_web_client_id";
    /**
     * RC_SIGN_IN is the request code matched in onActivityResult; the STATUS_ values are the int
     * results handed to notifySignInResult.
     */
    private static final int RC_SIGN_IN = 1150;
    private static final int STATUS_ERROR_UNKNOWN = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_USER_CANCELED = 2;
    private static final int STATUS_ERROR_NETWORK = 3;
    private static final int STATUS_ERROR_BUSY = 4;

    private Activity m_Activity;
    private GoogleSignInClient m_Client;
    private GoogleSignInAccount m_Account;
    private String m_WebClientId;
    /**
     * m_SigningIn is set only by checkSignIn and cleared only in onSignedIn; the other two flags
     * are cleared in their completion listeners.
     */
    private boolean m_SigningIn = false, m_SigningOut = false, m_Disconnecting = false;
    /**
     * Lets signOut either report straight to native code or chain a follow-up step, as loudSignIn
     * does.
     */
    private interface Notifiable {void notify(boolean result, String msg);}
    private native void notifySignInResult(int result, String msg);
    private native void notifySignOutResult(boolean result, String msg);
    private native void notifyDisconnectResult(boolean result, String msg);

    public GoogleAccount(Activity _activity) {

        m_Activity = _activity;

        // Resolved by name at runtime; when absent it stays null and getClient skips requesting an
        // ID token.
        m_WebClientId = getString(_activity, "string", WEB_CLIENT_ID_KEY);
        if (m_WebClientId == null) {
            Log.e(TAG, "Could not get " + WEB_CLIENT_ID_KEY + " from app res.");
        }

    }

    /**
     * Signs out first and then opens the interactive screen whatever the sign-out result was, so
     * no cached account is reused; the result comes later through onActivityResult.
     */
    public synchronized void loudSignIn() {

        if (!checkSignIn()) {
            signOut(new Notifiable() {
                public void notify(boolean result, String msg) {
                    forceSignIn();
                }
            });
        }

    }

    /**
     * Never shows UI: if neither the cached account nor silent sign-in works, it reports
     * STATUS_ERROR_UNKNOWN.
     */
    public synchronized void silentSignIn() {

        if (!checkSignIn()) {
            silentSignIn(new Runnable() {
                public void run() {
                    onSignedIn(STATUS_ERROR_UNKNOWN, "Silent sign in failed");
                }
            });
        }

    }

    /**
     * Tries the silent path first and only opens the interactive screen when that fails.
     */
    public synchronized void signIn() {

        if (!checkSignIn()) {
            silentSignIn(new Runnable() {
                public void run() {
                    forceSignIn();
                }
            });
        }

    }

    // Returns false only when a new sign-in attempt has just been started.
    private synchronized boolean checkSignIn() {
        // When signed in, success is reported immediately; when an attempt is already running, it
        // returns true so the caller starts nothing and the running attempt reports instead.
        boolean done = true;
        if (isSignedIn()) {
            onSignedIn(STATUS_SUCCESS, "");
        } else {
            if (!m_SigningIn) {
                m_SigningIn = true;
                done = false;
            }
        }
        return done;
    }

    private synchronized void silentSignIn(final Runnable onFailed) {

        // The cached account needs no network round trip, so it is checked before asking the
        // client.
        m_Account = GoogleSignIn.getLastSignedInAccount(m_Activity);
        if (m_Account != null) {
            onSignedIn(STATUS_SUCCESS, "");
        } else {
            Task<GoogleSignInAccount> task = getClient().silentSignIn();
            // The silent task may already be complete, in which case its result is used directly
            // without a listener.
            if (task.isSuccessful()) {
                m_Account = task.getResult();
                onSignedIn(STATUS_SUCCESS, "");
            } else {
                task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            m_Account = task.getResult();
                            onSignedIn(STATUS_SUCCESS, "");
                        } else {
                            task.getException().printStackTrace();
                            onFailed.run();
                        }
                    }
                });
            }
        }
    }

    public synchronized void signOut() {
        signOut(new Notifiable() {
            public void notify(boolean result, String msg) {
                notifySignOutResult(result, msg);
            }
        });
    }

    private synchronized void signOut(final Notifiable notifiable) {
        // Set before the asynchronous call and cleared only inside the listener, so isSigningOut
        // is true for the whole round trip.
        m_SigningOut = true;
        getClient().signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                m_SigningOut = false;
                // The message is the exception text only when the task failed and carried an
                // exception; otherwise it is empty.
                notifiable.notify(task.isSuccessful(), !task.isSuccessful() && task.getException() != null ? task.getException().getMessage() : "");
            }
        });
        // Cleared at once, before the sign-out completes, so isSignedIn turns false immediately
        // and the next getClient builds a new client.
        m_Client = null;
        m_Account = null;
    }

    public synchronized void disconnect() {
        m_Disconnecting = true;
        getClient().revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                m_Disconnecting = false;
                notifyDisconnectResult(task.isSuccessful(), !task.isSuccessful() && task.getException() != null ? task.getException().getMessage() : "");
            }
        });
        m_Client = null;
        m_Account = null;
    }

    /**
     * Reflects only the locally held account, not any state kept by the Google library.
     */
    public boolean isSignedIn() {return m_Account != null;}

    public boolean isSigningOut() {
        return m_SigningOut;
    }

    public boolean isDisconnecting() {
        return m_Disconnecting;
    }

    public boolean isSigningIn() {
        return m_SigningIn;
    }
    public GoogleSignInAccount getAccount() {return m_Account;}

    public synchronized void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        if (_requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(_data);
            if (result != null && result.isSuccess()) {
                m_Account = result.getSignInAccount();
                onSignedIn(STATUS_SUCCESS, "");
            } else {
                m_Account = null;
                // The network status is checked before the result code, so a cancelled Activity
                // whose result carries NETWORK_ERROR reports STATUS_ERROR_NETWORK, not
                // STATUS_USER_CANCELED.
                if (result != null && result.getStatus().getStatusCode() == GoogleSignInStatusCodes.NETWORK_ERROR) {
                    onSignedIn(STATUS_ERROR_NETWORK, "Network error");
                } else if (_resultCode == Activity.RESULT_CANCELED) {
                    onSignedIn(STATUS_USER_CANCELED, "User canceled sign in");
                } else {
                    onSignedIn(STATUS_ERROR_UNKNOWN, "Unknown error");
                }
            }
        }
    }

    /**
     * The lifecycle hooks below do nothing; they exist so the host can call them uniformly.
     */
    public void start() {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    private void onSignedIn(int _result, String _msg) {
        m_SigningIn = false;
        // Dropping the client on failure makes the next attempt build a new one with freshly built
        // options.
        if (_result != STATUS_SUCCESS) m_Client = null;
        notifySignInResult(_result, _msg);
    }

    private void forceSignIn() {
        Intent intent = getClient().getSignInIntent();
        m_Activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    private GoogleSignInClient getClient() {

        if (m_Client != null) {
            return m_Client;
        }

        // Always requests email and profile; the ID token is added only when a web client id was
        // found.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile();
        if (m_WebClientId != null)
            builder.requestIdToken(m_WebClientId);

        m_Client = GoogleSignIn.getClient(m_Activity, builder.build());

        return m_Client;

    }

    private static String getString(Context _context, String _type, String _key) {
        String result = null;
        try {
            // getIdentifier returns 0 when no such resource exists; any exception is printed and
            // null is returned.
            int id = _context.getResources().getIdentifier(_key, _type, _context.getPackageName());
            if (id != 0) {
                result = _context.getResources().getString(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
