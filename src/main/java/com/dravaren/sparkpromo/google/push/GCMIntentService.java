/*
 * Handles intents for a push-notification service on the IntentService worker thread: GCM
 * send-error and deleted events become plain notifications, and data messages with a recipient and
 * a msg become notifications with an optional title, downloaded icon and link. A notification with
 * a link carries a PendingIntent back to this same service with extras link and click=1. When such
 * an intent arrives, the service waits until the screen is unlocked and then opens the link in a
 * browsable activity. onHandleIntent ends by releasing the wake lock through
 * GCMBroadcastReceiver.completeWakefulIntent.
 */
package com.dravaren.sparkpromo.google.push;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dravaren.sparkpromo.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GCMIntentService extends IntentService
{
    /**
     * Also serves as the notification channel id, both when the channel is created and in the
     * builder.
     */
    static final String TAG = "GCMIntentService";
    
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    
    /**
     * Every notification is posted under this one id, so a new one replaces any still shown.
     */
    public static final int NOTIFICATION_ID = 1;

    public GCMIntentService(){
        super("GCMIntentService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        
        // An empty extras bundle skips all handling but still reaches the wake lock release below.
        if (!extras.isEmpty()) {

            /*
            * Filter messages based on message type. Since it is likely that GCM
            * will be extended in the future with new message types, just ignore
            * any message types you're not interested in, or that you don't
            * recognize.
            */
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
                
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(
                    "Deleted messages on server: " + extras.toString());
                
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                
                // Only recipient and msg are required; recipient is checked for presence and not
                // used otherwise, and title, icon and link may each be null.
                String recipient    = extras.getString("recipient");
                String title        = extras.getString("title");
                String message      = extras.getString("msg");
                String icon         = extras.getString("icon");
                String link         = extras.getString("link");
                
                if (recipient != null  && message != null)
                {
                    sendNotification(message, title, icon, link);
                }
            } else if (extras.getInt("click", 0) != 0)
            {
                // Reached for intents whose extras carry a nonzero click value, as the link
                // notification's PendingIntent sets.
                Log.i(TAG, "SparkPromo Push notification clicked.");
                
                /*
                 * Check if screen is locked. If it is, waits with opening the web link until the screen is unlocked again.
                 * Opening a web link while the screen is locked doesn't allow the user to interact with the website and
                 * doesn't make sense.
                 */
                String link = extras.getString("link");
                KeyguardManager kMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                if (kMgr == null) {
                    Log.e(TAG, "No KeyguardManager.");
                }
                
                if (kMgr != null && kMgr.inKeyguardRestrictedInputMode())
                {
                    Log.i(TAG, "Wait for screen unlock.");
                    
                    try
                    {
                        // Test each  100ms if screen is unlocked again.
                        while(kMgr.inKeyguardRestrictedInputMode())
                        {
                            Log.i(TAG, "Screen is still locked. Wait with opening link.");
                            // Polls the lock state every 100 ms with no upper bound, holding this
                            // worker thread, and any intents queued behind this one, until the
                            // user unlocks.
                            Thread.sleep(100);
                        }
                        
                        Log.i(TAG, "Screen is now unlocked. Open link (" + link + ").");
                    }
                    catch(Exception ex)
                    {
                        // An interruption or any other failure ends the wait, and the link is
                        // still opened below.
                        Log.e(TAG, "Error in waiting for screen unlock: " + ex.getMessage());
                    }
                    
                    // Opens link when screen is unlocked again.
                    openLink(link);
                }
                else
                {
                    // No screen lock detected. Opens link immediately.
                    Log.i(TAG, "Screen is unlocked. Open link (" + link + ").");
                    openLink(link);
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    /**
     * Builds a browsable ACTION_VIEW intent for the link and starts it only if some activity
     * resolves it; any exception is logged.
     */
    private void openLink(String link) {
        try
        {
            Intent viewLink = new Intent(Intent.ACTION_VIEW);
            viewLink.setData(Uri.parse(link));
            viewLink.addCategory(Intent.CATEGORY_BROWSABLE);
            // With neither a component nor a selector, the intent resolves by action, data and
            // category alone.
            viewLink.setComponent(null);
            viewLink.setSelector(null);
            // Required when starting an activity from a Service context.
            viewLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checks resolution first so an intent no activity can handle is never started; that
            // case is only logged.
            if (viewLink.resolveActivity(getPackageManager()) != null)
            {
                startActivity(viewLink);
            }
            else
            {
                Log.e(TAG, "SparkPromo Push Failed to open link. No activity found.");
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "SparkPromo Push Failed to open link (" + link + "): " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        // Used for GCM error and deleted events: with no title, icon or link, the app name becomes
        // the title and tapping opens the app's launch activity.
        sendNotification(msg, null, null, null);
    }
    
    private void sendNotification(String msg, String title, String icon, String link) {
        
        // On Android O and later, the channel named TAG is registered on each call before the
        // builder below uses it.
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(TAG, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The full text goes both into the content text and into BigTextStyle so an expanded
        // notification shows all of it; auto-cancel removes the notification when tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, TAG).setSmallIcon(R.mipmap.notif_icon)
                .setColor(Color.argb(255, 37, 135, 154))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg).setSound(defaultSoundUri)
                .setAutoCancel(true);
        
        
        // Title
        if (title != null && !title.isEmpty())
        {
            mBuilder.setContentTitle(title);
        }
        else
        {
            mBuilder.setContentTitle(getString(R.string.app_name));
        }
        
        // Icon
        InputStream iconInputStream = DownloadFromUrl(icon);
        // The fetch ran on this worker thread; a null result, as for a missing or unreachable icon
        // URL, leaves the notification without a large icon.
        if (iconInputStream != null)
        {
            Bitmap bm = BitmapFactory.decodeStream(iconInputStream);
            mBuilder.setLargeIcon(bm);
        }
        
        PendingIntent contentIntent = null;
        
        try
        {
            // Either build external link pending intent or a default back to app start pending intent.
            if (link != null && !link.isEmpty())
            {
                Intent intent = new Intent(this, GCMIntentService.class);
                intent.putExtra("link", link);
                intent.putExtra("click", 1);
                
                // Request code 0 with FLAG_UPDATE_CURRENT makes the latest link's extras replace
                // those of any earlier pending intent to this service.
                contentIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                PackageManager pm = getPackageManager();
                // Without a link, tapping starts the app's own launch intent.
                Intent intent = pm.getLaunchIntentForPackage(this.getPackageName());

                contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "SparkPromo Push creating pending intent failed");
            e.printStackTrace();
            // If building the pending intent throws, nothing is posted.
            return;
        }

        mBuilder.setContentIntent(contentIntent);
        
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
    
    /**
     * Reads the whole response into memory one byte at a time through a buffered stream and
     * returns it as a ByteArrayInputStream; any IOException, including a malformed URL, yields
     * null.
     */
    public InputStream DownloadFromUrl(String imageURL) {
        InputStream in = null;
        try {

            URL url = new URL(imageURL);
            URLConnection ucon = url.openConnection();

            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayOutputStream baf = new ByteArrayOutputStream(1024);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.write(current);
            }
            
            in = new ByteArrayInputStream(baf.toByteArray());
        } catch (IOException e) {}

        return in;
    }
}
