/*
 * Checks the device facts that Kernel reports to the engine, each by changing a Robolectric shadow
 * of a system service or setting and then reading Kernel again: network, memory, call state,
 * vibration, date format, device id and the root certificate bundle. Each test but the last starts
 * the activity first so that Kernel.getInstance() is set. getRootCertificatesBundle is static and
 * needs no activity.
 */
package com.dravaren.spark.kernel;

import static com.dravaren.featurepack.MainActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dravaren.featurepack.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;

// What Kernel tells the engine of the device.
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void networkStatus() {
        MainActivity activity = start();
        assertTrue(Kernel.getInstance().isNetworkAvailable());
        // A null active network is what makes the network count as unavailable.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Kernel.getInstance().isNetworkAvailable());
    }

    @Test
    public void memorySizeAndLowMemoryDevice() {
        MainActivity activity = start();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 2048L << 20 is 2048 MiB in bytes and does not count as low memory, while 299 MiB does,
        // so the limit lies between the two sizes.
        memoryInfo.totalMem = 2048L << 20;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        assertEquals(2048L << 20, Kernel.getInstance().getTotalMemorySize());
        assertFalse(Kernel.getInstance().isLowMemoryDevice());
        memoryInfo.totalMem = 299L << 20;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        assertTrue(Kernel.getInstance().isLowMemoryDevice());
    }

    @Test
    public void userInCall() {
        MainActivity activity = start();
        assertFalse(Kernel.getInstance().isUserInCall());
        // An off-hook call state counts as being in a call.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(Kernel.getInstance().isUserInCall());
    }

    @Test
    public void vibratesInTheComputedPattern() {
        MainActivity activity = start();
        // Judging by the pattern, 0.1 is taken as 100 ms and 0.25 as the share of each 16 ms
        // period that vibrates: 16 × 0.25 = 4 ms on and 12 ms off, 100 / 16 gives 6 whole cycles,
        // and the leading 0 is the start delay.
        Kernel.getInstance().startVibrate(0.1f, 0.25f);
        // 60 Hz periods of 16 ms for 100 ms: 6 cycles of 4 ms on, 12 ms off
        assertArrayEquals(new long[] { 0, 4, 12, 4, 12, 4, 12, 4, 12, 4, 12, 4, 12 },
                shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    @Test
    public void dateInTheDevicesFormat() {
        start();
        // The expected text is the short date form of the test's default locale: month, day and a
        // two-digit year.
        assertEquals("3/14/21", Kernel.getInstance().getFormatedDateWithSystemLocale(1615723200L));
    }

    @Test
    public void noGalaxyNoteEdge() {
        start();
        assertFalse(Kernel.getInstance().hasGalaxyNoteEdge());
    }

    @Test
    public void deviceIdIsStableForADeviceAndSalt() {
        MainActivity activity = start();
        Kernel kernel = Kernel.getInstance();
        // The id is 64 lowercase hex digits. It is the same on each call for the same ANDROID_ID
        // and salt, differs between no salt and each salt, and changes when ANDROID_ID changes.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = kernel.getUniqueDeviceId();
        assertTrue(id.matches("[0-9a-f]{64}"));
        assertEquals(id, kernel.getUniqueDeviceId());
        assertEquals(kernel.getUniqueDeviceId("salt"), kernel.getUniqueDeviceId("salt"));
        assertNotEquals(id, kernel.getUniqueDeviceId("salt"));
        assertNotEquals(kernel.getUniqueDeviceId("salt"), kernel.getUniqueDeviceId("pepper"));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1bd8e3f7a2c94d05");
        assertNotEquals(id, kernel.getUniqueDeviceId());
    }

    @Test
    public void rootCertificatesAsPem() throws Exception {
        String bundle = Kernel.getRootCertificatesBundle();
        // The -1 limit keeps trailing empty parts, so the number of parts minus one is the count
        // of BEGIN markers. The factory must then parse exactly that many certificates, so each
        // block must be a whole, valid certificate.
        int blocks = bundle.split("-----BEGIN CERTIFICATE-----", -1).length - 1;
        assertTrue(blocks > 0);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        assertEquals(blocks, factory.generateCertificates(new ByteArrayInputStream(bundle.getBytes(StandardCharsets.US_ASCII))).size());
    }
}
