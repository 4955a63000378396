/*
 * Checks what Kernel does to and through the game's activity: the low-memory warning, runtime
 * permissions, engine calls run on the UI thread, the orientation lock, immersive mode, the
 * keep-screen-on flag and email. Most tests start the activity and then go through
 * Kernel.getInstance(), reading the engine's side back from the logged calls. Work that Kernel
 * posts to the UI thread runs only when a test idles the main looper, which is why several asserts
 * follow an explicit idle.
 */
package com.dravaren.spark.kernel;

import static com.dravaren.featurepack.MainActivityTest.engineCalls;
import static com.dravaren.featurepack.MainActivityTest.lastEngineCall;
import static com.dravaren.featurepack.MainActivityTest.onEngineThread;
import static com.dravaren.featurepack.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import com.dravaren.featurepack.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

// What Kernel does with the game's activity.
@RunWith(RobolectricTestRunner.class)
public class KernelTest {
    /**
     * The memory info is set on the shadow before setup(), so the value is already in place while
     * the activity's start-up runs.
     */
    private static MainActivity startWithMemory(long totalMem) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = totalMem;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        return controller.setup().get();
    }

    @Test
    public void lowMemoryWarningClosesTheGameByItsButtonOrDismissal() {
        // 200 MiB counts as low memory, so start-up shows a warning. Pressing its positive button
        // finishes the activity, and so does simply dismissing it.
        MainActivity activity = startWithMemory(200L << 20);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("Endless Fables 2"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        activity = startWithMemory(200L << 20);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAnswerReachesTheEngine() {
        MainActivity activity = start();
        Kernel kernel = Kernel.getInstance();
        // Camera is granted, and record-audio only has the rationale flag, so the two checks
        // answer in opposite ways for each permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertTrue(kernel.hasPermission(Manifest.permission.CAMERA));
        assertFalse(kernel.hasPermission(Manifest.permission.RECORD_AUDIO));
        assertTrue(kernel.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO));
        assertFalse(kernel.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));

        // Kernel passes the request code through to the activity's permission request. The result
        // handed back reaches the engine as one line with the code, the names and the grant
        // results, where 0 is granted and -1 is denied.
        kernel.requestPermissions(7, new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        activity.onRequestPermissionsResult(7, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        assertEquals("nativeOnPermissionsRequestResult(7, [android.permission.CAMERA, android.permission.RECORD_AUDIO], [0, -1])", lastEngineCall());
    }

    @Test
    public void runsTheEnginesCallsOnTheUiThread() throws Exception {
        start();
        Kernel kernel = Kernel.getInstance();
        // runOnUiThread blocks its caller until the UI thread has made the engine call, so it has
        // to go through onEngineThread; it returns true once done. runOnUiThreadAsync only posts
        // the call, so after its thread ends nothing is logged until the main looper is idled.
        assertTrue(onEngineThread(() -> kernel.runOnUiThread(41)));
        assertEquals("nativeInvokeOnUIThread(41)", lastEngineCall());

        Thread engine = new Thread(() -> kernel.runOnUiThreadAsync(42));
        engine.start();
        engine.join();
        assertFalse(engineCalls().contains("nativeInvokeOnUIThread(42)"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nativeInvokeOnUIThread(42)", lastEngineCall());
    }

    @Test
    public void orientationFollowsTheRotationLock() {
        MainActivity activity = start();
        Kernel kernel = Kernel.getInstance();
        // With auto-rotate on (1) the activity follows the sensor within landscape. With it off
        // (0) the lock follows the current display rotation: ROTATION_270 gives reverse landscape,
        // which counts as reversed.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        kernel.updateOrientationLock();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(kernel.isOrientationReversed());

        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        kernel.updateOrientationLock();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(kernel.isOrientationReversed());
        assertEquals(Surface.ROTATION_270, kernel.getInterfaceOrienatation());
    }

    @Test
    public void immersiveModeIsEnteredAgainOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Kernel kernel = Kernel.getInstance();
        // enterImmersiveMode restores the flags after they are cleared, and so does pausing and
        // resuming the activity.
        assertTrue(kernel.hasImmersiveMode());
        controller.get().getWindow().getDecorView().setSystemUiVisibility(0);
        kernel.enterImmersiveMode();
        assertEquals(5894, controller.get().getWindow().getDecorView().getSystemUiVisibility());

        controller.get().getWindow().getDecorView().setSystemUiVisibility(0);
        controller.pause().resume();
        assertEquals(5894, controller.get().getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void keepsTheScreenOn() {
        MainActivity activity = start();
        Kernel.getInstance().setKeepScreenOn(true);
        // Only the keep-screen-on bit is checked, so other window flags do not affect these
        // asserts.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Kernel.getInstance().setKeepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void sendsAnEmailThroughAChooser() {
        MainActivity activity = start();
        // sendEmail starts a chooser that wraps a mailto intent carrying the subject. Once
        // checkActivities(true) makes Robolectric refuse intents that no activity handles, the
        // same call returns false instead of throwing.
        assertTrue(Kernel.getInstance().sendEmail("support@dravaren.com", "Help", "Hello", "Send with"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@dravaren.com", email.getDataString());
        assertEquals("Help", email.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(Kernel.getInstance().sendEmail("support@dravaren.com", "Help", "Hello", "Send with"));
    }
}
