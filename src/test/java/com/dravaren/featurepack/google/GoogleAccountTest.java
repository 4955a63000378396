/*
 * Drives Google sign-in end to end: the account object starts the sign-in activity for a result,
 * the test answers it with a result code and an Intent, and the outcome reaches the engine as a
 * notifySignInResult line with a status code and a message. The asserted lines tie codes to
 * outcomes: 1 for success, 2 for a cancelled screen, 3 for an error status and 0 for a failed
 * silent sign-in. A sign-in carries over to activities started later, which the silent and loud
 * sign-in tests rely on.
 */
package com.dravaren.featurepack.google;

import static com.dravaren.featurepack.MainActivityTest.engineCalls;
import static com.dravaren.featurepack.MainActivityTest.lastEngineCall;
import static com.dravaren.featurepack.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dravaren.featurepack.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

// Google sign-in, with the test playing the sign-in screen.
@RunWith(RobolectricTestRunner.class)
public class GoogleAccountTest {
    private static final String EMAIL = "player@dravaren.com";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The sign-in screen that the game started, answered with resultCode and data.
    private static void answerSignInScreen(MainActivity activity, int resultCode, Intent data) {
        // Takes the next activity started for a result, fails unless it carries the sign-in
        // action, and hands the answer back through receiveResult, which calls the activity's
        // onActivityResult.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }

    /**
     * The idle runs work posted by signIn() before the started screen is read and answered.
     */
    private static MainActivity signIn() {
        MainActivity activity = start();
        activity.getGoogleAccount().signIn();
        idle();
        answerSignInScreen(activity, Activity.RESULT_OK, new Intent().putExtra("email", EMAIL));
        return activity;
    }

    @Test
    public void signsInThroughTheSignInScreen() {
        MainActivity activity = signIn();
        GoogleAccount account = activity.getGoogleAccount();
        // On success the message part of the line is empty.
        assertEquals("notifySignInResult(1, )", lastEngineCall());
        assertTrue(account.isSignedIn());
        assertFalse(account.isSigningIn());
        assertEquals(EMAIL, account.getAccount().getEmail());

        // A second signIn while already signed in starts no screen and reports success again, so
        // the success line now appears twice.
        account.signIn();
        assertEquals(2, engineCalls().stream().filter("notifySignInResult(1, )"::equals).count());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledOrFailedSignInScreen() {
        MainActivity activity = start();
        GoogleAccount account = activity.getGoogleAccount();
        account.signIn();
        idle();
        // A cancelled screen with no data maps to code 2. An OK result carrying a NETWORK_ERROR
        // status maps to code 3 with its own message and leaves the account signed out.
        answerSignInScreen(activity, Activity.RESULT_CANCELED, null);
        assertEquals("notifySignInResult(2, User canceled sign in)", lastEngineCall());

        account.signIn();
        idle();
        answerSignInScreen(activity, Activity.RESULT_OK, new Intent().putExtra("status", GoogleSignInStatusCodes.NETWORK_ERROR));
        assertEquals("notifySignInResult(3, Network error)", lastEngineCall());
        assertFalse(account.isSignedIn());
    }

    @Test
    public void silentSignInNeedsAnEarlierSignIn() {
        MainActivity activity = start();
        // With no earlier sign-in, silent sign-in fails with code 0 once the main looper is idled.
        activity.getGoogleAccount().silentSignIn();
        idle();
        assertEquals("notifySignInResult(0, Silent sign in failed)", lastEngineCall());

        // After one sign-in, a new activity's silent sign-in answers at once, with no idle and no
        // screen started.
        signIn();
        activity = start();
        activity.getGoogleAccount().silentSignIn();
        assertEquals("notifySignInResult(1, )", lastEngineCall());
        assertTrue(activity.getGoogleAccount().isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loudSignInSignsOutThenShowsTheScreen() {
        signIn();
        MainActivity activity = start();
        // Loud sign-in signs out first, so the last signed-in account is already null while its
        // screen waits; answering that screen then ends like a normal sign-in.
        activity.getGoogleAccount().loudSignIn();
        idle();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        answerSignInScreen(activity, Activity.RESULT_OK, new Intent().putExtra("email", EMAIL));
        assertEquals("notifySignInResult(1, )", lastEngineCall());
    }

    @Test
    public void signOutAndDisconnectTellTheEngine() {
        GoogleAccount account = signIn().getGoogleAccount();
        // signOut is asynchronous: isSigningOut stays true until the main looper is idled, after
        // which the engine gets true and an empty message. disconnect follows the same pattern
        // with its own flag and notify line.
        account.signOut();
        assertTrue(account.isSigningOut());
        idle();
        assertFalse(account.isSigningOut());
        assertFalse(account.isSignedIn());
        assertEquals("notifySignOutResult(true, )", lastEngineCall());

        account = signIn().getGoogleAccount();
        account.disconnect();
        assertTrue(account.isDisconnecting());
        idle();
        assertFalse(account.isDisconnecting());
        assertFalse(account.isSignedIn());
        assertEquals("notifyDisconnectResult(true, )", lastEngineCall());
    }
}
