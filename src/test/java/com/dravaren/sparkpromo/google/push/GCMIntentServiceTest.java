/*
 * Drives GCMIntentService under Robolectric. Each test broadcasts a GCM RECEIVE intent, lets the
 * app's receiver start the service, and calls onHandleIntent directly on the intent that was
 * started. It then reads the notification from the shadow NotificationManager. A tap is simulated
 * by taking the intent saved in the notification's content PendingIntent and handling it again, so
 * the same service both posts messages and opens links. A local HTTP server supplies a real PNG
 * for the large icon, and a fake browser is registered only where a link is expected to open.
 */
package com.dravaren.sparkpromo.google.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;

import com.dravaren.featurepack.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

// A GCM message reaches the receiver, and the service posts it and opens its link when tapped.
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    /**
     * Sent as the message's link extra and expected back as the data of the opened VIEW intent.
     */
    private static final String LINK = "https://www.dravaren.com/sale";

    private final Application m_App = RuntimeEnvironment.getApplication();
    /**
     * Set only by serveIcon, so it stays null in tests without an icon; that is why the teardown
     * checks it.
     */
    private HttpServer m_IconServer;

    @After
    public void stopIconServer() {
        if (m_IconServer != null) {
            m_IconServer.stop(0);
        }
    }

    // Broadcasts a message as the GCM service does; answers the intent that the receiver started the service with.
    private Intent receive(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(m_App.getPackageName());
        // Extras come in key/value pairs, so receive("msg", "Hi") puts one extra; an odd count
        // throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        // A one-element array lets the anonymous result receiver write a value that the enclosing
        // method can read.
        int[] resultCode = { 0 };
        // The broadcast is ordered with an initial code of 0, so RESULT_OK at the end means the
        // handling receiver set it.
        m_App.sendOrderedBroadcast(message, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resultCode[0] = getResultCode();
            }
        }, null, 0, null, null);
        // Ordered broadcasts are delivered on the main looper; without idling, the result receiver
        // never runs and the code stays 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, resultCode[0]);
        return shadowOf(m_App).getNextStartedService();
    }

    private static void handle(Intent intent) {
        // create() runs only onCreate. onHandleIntent then runs on the test thread, so its effects
        // are visible to the next assertion.
        Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    private Notification posted() {
        // Posts share NOTIFICATION_ID, so a later post replaces an earlier one; null means nothing
        // was posted.
        return shadowOf((NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(GCMIntentService.NOTIFICATION_ID);
    }

    private Intent tap(Notification notification) {
        // Reads the intent that the PendingIntent wraps, without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String serveIcon() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64x64 PNG; the icon only has to decode.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the OS pick a free port, which is read back for the URL.
        m_IconServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_IconServer.createContext("/icon.png", exchange -> {
            // Declaring the exact byte count sends a fixed-length body rather than a chunked one.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        m_IconServer.start();
        return "http://127.0.0.1:" + m_IconServer.getAddress().getPort() + "/icon.png";
    }

    private void installBrowser() {
        ComponentName browser = new ComponentName("org.mozilla.firefox", "org.mozilla.firefox.App");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        // An https VIEW filter with DEFAULT and BROWSABLE lets the implicit intent for LINK
        // resolve to this activity.
        filter.addDataScheme("https");
        shadowOf(m_App.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(m_App.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void postsTheMessageAndItsTapOpensTheLink() throws Exception {
        Intent started = receive("recipient", "player", "title", "Winter sale", "msg", "All gems half price", "icon", serveIcon(), "link", LINK);
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The receiver took this lock before starting the service; handling the intent must
        // release it.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        handle(started);
        assertFalse(wakeLock.isHeld());
        Notification notification = posted();
        assertEquals("Winter sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All gems half price", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        assertNotNull(((NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));

        Intent click = tap(notification);
        assertEquals(GCMIntentService.class.getName(), click.getComponent().getClassName());
        // Installed only after the tap intent is read, and before it is handled, so the link can
        // resolve.
        installBrowser();
        handle(click);
        Intent opened = shadowOf(m_App).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
    }

    @Test
    public void withoutTitleOrLinkTheAppsNameAndTheGame() {
        handle(receive("recipient", "player", "msg", "New chapter"));
        Notification notification = posted();
        assertEquals("Endless Fables 2", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.getLargeIcon());
        // Without a link, the tap opens the main activity instead of going back to the service.
        assertEquals(MainActivity.class.getName(), tap(notification).getComponent().getClassName());
    }

    @Test
    public void aLinkThatNoActivityTakes() {
        handle(receive("recipient", "player", "msg", "New chapter", "link", LINK));
        handle(tap(posted()));
        // No browser is installed here, so nothing can start and the service logs the failure
        // instead.
        assertNull(shadowOf(m_App).getNextStartedActivity());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GCMIntentService");
        assertEquals("SparkPromo Push Failed to open link. No activity found.", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void waitsForTheScreenToBeUnlocked() throws Exception {
        handle(receive("recipient", "player", "msg", "New chapter", "link", LINK));
        Intent click = tap(posted());
        installBrowser();
        KeyguardManager keyguard = (KeyguardManager) m_App.getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode stands in for a locked screen.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, click).create().get();
        // onHandleIntent blocks while locked, so it runs on another thread and the test can unlock
        // the screen.
        Thread worker = new Thread(() -> service.onHandleIntent(click));
        worker.start();
        // 300 ms lets the worker reach its wait; it must still be alive and must not have started
        // anything yet.
        Thread.sleep(300);
        assertTrue(worker.isAlive());
        assertNull(shadowOf(m_App).getNextStartedActivity());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        // The bounded join makes a stuck worker fail the next assertion instead of hanging the
        // test run.
        worker.join(5000);
        assertEquals(LINK, shadowOf(m_App).getNextStartedActivity().getDataString());
    }

    @Test
    public void sendErrorsAndDeletedMessagesPostTheirText() {
        // The message_type extra selects the error branches; no recipient or msg is needed.
        handle(receive("message_type", "send_error"));
        assertTrue(posted().extras.getString(Notification.EXTRA_TEXT).startsWith("Send error: "));
        handle(receive("message_type", "deleted_messages"));
        assertTrue(posted().extras.getString(Notification.EXTRA_TEXT).startsWith("Deleted messages on server: "));
    }

    @Test
    public void aMessageWithoutTextPostsNothing() {
        // A title without msg text must not post anything.
        handle(receive("recipient", "player", "title", "Winter sale"));
        assertNull(posted());
    }
}
