/*
 * Starts the game's activity under Robolectric and checks what start-up leaves behind. It also
 * holds static helpers that the other test classes import. start builds a fully set-up activity.
 * engineCalls and lastEngineCall read the engine's calls back from messages logged under the tag
 * Spark. onEngineThread runs a call off the main thread while the main looper is idled. The looper
 * must be idled by hand because UI work queued in these tests runs only when a test idles it.
 */
package com.dravaren.featurepack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.dravaren.spark.kernel.Kernel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

// The game starts, and the engine hides the splash screen.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so the
     * activity returned is resumed and Kernel.getInstance() is set, as the other tests assume.
     */
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // What the engine stand-in received, in order.
    public static List<String> engineCalls() {
        return ShadowLog.getLogsForTag("Spark").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been logged yet, since size() - 1 is then
     * -1.
     */
    public static String lastEngineCall() {
        List<String> calls = engineCalls();
        return calls.get(calls.size() - 1);
    }

    // Makes a call from a thread of the engine's while the UI thread runs what it is handed, until both are done.
    public static <T> T onEngineThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        thread.start();
        // The join waits at most 10 ms so the loop keeps idling the main looper; a plain join
        // would never return if the call waits on the UI thread. The idle after the loop runs work
        // posted just before the thread ended, and get() rethrows a failure of the call wrapped in
        // ExecutionException.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    @Test
    public void startsTheGameAndHidesTheSplashScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Kernel kernel = Kernel.getInstance();
        assertSame(activity, kernel.getMainActivity());
        assertNotNull(activity.getGoogleAccount());
        // The flags must equal the exact value that enterImmersiveMode restores in KernelTest.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(engineCalls().stream().anyMatch(call -> call.startsWith("nativeSetWindowInsets(")));
        // No alert dialog is up after a normal start, unlike the low-memory start in KernelTest.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The splash screen is a plain Dialog, found as the latest dialog and by its splashscreen
        // view; hide() only takes effect once the main looper is idled.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertNotNull(splash.findViewById(R.id.splashscreen));
        kernel.getSplashScreen().hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());

        // Tearing the activity down clears the Kernel singleton, so a later test gets the instance
        // of its own activity.
        controller.pause().stop().destroy();
        assertNull(Kernel.getInstance());
    }
}
