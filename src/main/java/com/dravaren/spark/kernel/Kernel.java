/*
 * Connects one host Activity with native code, as the Java side of a native layer. It answers
 * device queries (memory, network, call state, rotation, keyboard, permissions) and posts native
 * callbacks onto the UI thread. Construction registers a static instance and syncs rotation with
 * the system auto-rotate setting. It may also show a low-memory dialog that ends the activity. It
 * then turns on immersive full-screen mode, with listeners that keep reporting window insets or
 * display cutouts to native code. Permission results, UI-thread callbacks and layout changes
 * return to native code through static native methods; resume() reapplies the immersive flags and
 * destroy() clears the static instance.
 */
package com.dravaren.spark.kernel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.look.Slook;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.text.Format;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Kernel
{
    /**
     * Last constructed instance, reached through getInstance(); set in the constructor and reset
     * to null by destroy().
     */
    private static Kernel m_Instance = null;
    private final Activity m_Activity;
    /**
     * Auto-rotate lock state seen at the previous updateOrientationLock() call, so that only a
     * change of the setting alters the requested orientation.
     */
    private boolean m_WasOrientationLocked = false;

    public Kernel(Activity activity)
    {
        // Registered first, so getInstance() already returns this object while the rest of the
        // setup runs.
        m_Instance = this;
        m_Activity = activity;
        boolean orientationLocked = isOrientationLocked();
        // When rotation is not locked, the inverted value makes updateOrientationLock() call
        // enableRotation() instead. Either way, the activity's requested orientation matches the
        // setting from the start.
        m_WasOrientationLocked = !orientationLocked; // The call to updateOrientationLock() will disable rotation if orientation is currently locked
        updateOrientationLock();
        m_TextInput = new TextInput(activity);
        m_SplashScreen = new SplashScreen(activity);
        // Only posts the dialog to the UI thread, so the constructor goes on to set up immersive
        // mode before any warning appears.
        showLowMemoryWarningIfApplicable();
        ensureImmersiveMode();
    }

    /**
     * Clears only the static reference; the activity and its helpers are left alone.
     */
    public void destroy()
    {
        m_Instance = null;
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public void pause()
    {
    }

    /**
     * Reapplies the full-screen flags, which can be lost while the activity is in the background.
     */
    public void resume()
    {
        setSystemUiVisibilityMode();
    }

    public boolean hasPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(m_Activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRequestPermissionRationale(String permission)
    {
        return ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, permission);
    }

    /**
     * Always answers through onRequestPermissionsResult(), on every API level, so native code
     * handles both paths the same way. From API 23 the system shows its prompt and calls back
     * later; below that, runtime prompts do not exist and the answer is built at once.
     */
    public void requestPermissions(int requestCode, String[] permissions)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            ActivityCompat.requestPermissions(m_Activity, permissions, requestCode);
        }
        else
        {
            // Below API 23 permissions are granted at install time, so each result is just the
            // current check, with indexes matching the request array.
            int[] grantResults = new int[permissions.length];

            for(int iIndex = 0; iIndex < permissions.length; iIndex++)
            {
                grantResults[iIndex] = hasPermission(permissions[iIndex]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }

            // The array clone gives the callback its own copy, separate from the caller's array,
            // as a separately delivered system result would be.
            onRequestPermissionsResult(requestCode, permissions.clone(), grantResults);
        }
    }

    /**
     * Expected to be forwarded here by the activity's own permission callback; it passes request
     * code, names and results unchanged to native code.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        nativeOnPermissionsRequestResult(requestCode, permissions, grantResults);
    }

    public native static void nativeOnPermissionsRequestResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns null before any Kernel is constructed or after destroy().
     */
    public static Kernel getInstance()
    {
        return m_Instance;
    }

    public Activity getMainActivity()
    {
        return m_Activity;
    }

    private TextInput m_TextInput = null;

    public void showTextInput(int x, int y, int w, int h)
    {
        m_TextInput.showTextInput(x, y, w, h);
    }

    public void hideTextInput()
    {
        m_TextInput.hideTextInput();
    }

    public boolean isKeyboardVisible()
    {
        return m_TextInput.isVisible();
    }

    /**
     * Reports whether the active network is connected or still connecting. No active network, or
     * any exception (for example a missing service or permission), yields false.
     */
    public boolean isNetworkAvailable()
    {
        boolean connected = false;
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            connected = (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Note: we return "not connected" in case of exception.
        }
        return connected;
    }

    public WebHost createWebHost()
    {
        return new WebHost(m_Activity);
    }

    public AlertDialog createAlertDialog(String title, String message, int buttonOrder, String[] buttons)
    {
        return new AlertDialog(m_Activity, title, message, buttonOrder, buttons);
    }

    public void setKeepScreenOn(boolean set)
    {
        doSetKeepScreenOn(set);
    }

    /**
     * All window and view changes run on the UI thread, so callers on any thread may use
     * setKeepScreenOn().
     */
    private void doSetKeepScreenOn(final boolean set)
    {
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The content view's keep-screen-on property is set when the window and view
                // exist, and the window flag is set as well.
                Window w = m_Activity.getWindow();
                View view = null;
                if(w != null)
                {
                    view = w.findViewById(android.R.id.content);
                }
                if(view != null)
                {
                    view.setKeepScreenOn(set);
                }
                if(set)
                {
                    m_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else
                {
                    m_Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public String getUniqueDeviceId()
    {
        return Security.getUniqueDeviceId(m_Activity);
    }

    public String getUniqueDeviceId(String salt)
    {
        return Security.getUniqueDeviceId(m_Activity, salt);
    }

    public static String getRootCertificatesBundle()
    {
        return Security.getRootCertificatesBundle();
    }

    /**
     * Fallback for total RAM in bytes. It parses the first line of /proc/meminfo, whose second
     * whitespace-separated field is in kilobytes. Any read or parse error gives 0, which callers
     * treat as unknown.
     */
    private long getTotalMemorySizeFromProc()
    {
        long totalSize = 0;
        String filePath = "/proc/meminfo";
        try
        {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String memInfo = bufferedReader.readLine();
            String[] memInfoFields = memInfo.split("\\s+");
            // Example: "MemTotal: 2048000 kB" splits into ["MemTotal:", "2048000", "kB"], giving
            // 2048000 * 1024 = 2097152000 bytes; the 1024L keeps the product in long arithmetic.
            totalSize = Integer.parseInt(memInfoFields[1]) * 1024L;
            bufferedReader.close();
        }
        catch(Exception e)
        {
            totalSize = 0;
        }
        return totalSize;
    }

    /**
     * Reads MemoryInfo.totalMem through reflection, so the field is only reached at runtime on API
     * 16 and above. Older versions or any failure return 0.
     */
    private long getTotalMemoryFromActivityManager()
    {
        long totalSize = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            try
            {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager)m_Activity.getSystemService(Activity.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);
                Field f = ActivityManager.MemoryInfo.class.getField("totalMem");
                totalSize = f.getLong(memoryInfo);
            }
            catch(Exception e)
            {
            }
        }
        return totalSize;
    }

    public long getTotalMemorySize()
    {
        long totalSize = getTotalMemoryFromActivityManager();
        // Zero from the activity manager means unknown, not an empty device.
        if(0 == totalSize)
        {
            // We did not get total memory from activity manager, try reading it from /proc/meminfo file!
            totalSize = getTotalMemorySizeFromProc();
        }
        return totalSize;
    }

    /**
     * True only when the total size is known and below the limit. A size of 0 (unknown) is never
     * reported as low memory.
     */
    public boolean isLowMemoryDevice()
    {
        long totalSize = getTotalMemorySize();
        // 300 * 1024 * 1024 = 314572800 bytes, about 300 MB; the product still fits in an int
        // before widening.
        final long minMemoryReq = 300 * 1024 * 1024;
        return (totalSize > 0) && (totalSize < minMemoryReq);
    }

    public void showLowMemoryWarning()
    {
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                doShowLowMemoryWarning();
            }
        });
    }

    /**
     * Must run on the UI thread. The message is built from the app name inserted into the
     * low_memory_warning string resource.
     */
    private void doShowLowMemoryWarning()
    {
        final String buttonLabel = m_Activity.getString(android.R.string.ok);
        final String gameTiltle = m_Activity.getString(R.string.app_name);
        final String message = m_Activity.getString(R.string.low_memory_warning, gameTiltle);

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(m_Activity).create();
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonLabel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                m_Activity.finish();
            }
        });
        // Pressing OK also dismisses the dialog, and a back press or outside touch cancels and
        // dismisses it. Any way of closing the dialog ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                m_Activity.finish();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showLowMemoryWarningIfApplicable()
    {
        if(isLowMemoryDevice())
        {
            showLowMemoryWarning();
        }
    }

    /**
     * Auto-rotate counts as locked whenever the system setting is not 1, including when it is
     * missing, since 0 is the default.
     */
    private boolean isOrientationLocked()
    {
        int setting = Settings.System.getInt(m_Activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return (setting != 1);
    }

    /**
     * Pins the activity to the orientation it shows now, choosing between normal and reverse by
     * display rotation. Orientations other than portrait or landscape leave the request unchanged.
     * Below API 8 rotation cannot be read, so only the normal portrait or landscape is used.
     */
    private void disableRotation()
    {
        int orientation = 0;
        switch(m_Activity.getResources().getConfiguration().orientation)
        {
        case Configuration.ORIENTATION_PORTRAIT:
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                int rotation = m_Activity.getWindowManager().getDefaultDisplay().getRotation();
                // In portrait, rotation 90 or 180 selects reverse portrait; rotation 0 or 270
                // selects normal portrait.
                if((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_180))
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    m_Activity.setRequestedOrientation(orientation);
                }
                else
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    m_Activity.setRequestedOrientation(orientation);
                }
            }
            else
            {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                m_Activity.setRequestedOrientation(orientation);
            }
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                int rotation = m_Activity.getWindowManager().getDefaultDisplay().getRotation();

                // In landscape, rotation 0 or 90 selects normal landscape; rotation 180 or 270
                // selects reverse landscape.
                if((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90))
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    m_Activity.setRequestedOrientation(orientation);
                }
                else
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    m_Activity.setRequestedOrientation(orientation);
                }
            }
            else
            {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                m_Activity.setRequestedOrientation(orientation);
            }
            break;
        }
    }

    /**
     * Queues the native callback and returns at once; userData is passed back unchanged for native
     * code to identify the work.
     */
    public void runOnUiThreadAsync(final long userData)
    {
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                nativeInvokeOnUIThread(userData);
            }
        });
    }

    /**
     * Blocks the caller until the native callback has run on the UI thread. It returns true only
     * when that callback finished without throwing; an interruption or an exception from the
     * callback yields false. When called from the UI thread itself, Activity.runOnUiThread runs
     * the task immediately, so get() does not wait on a queued task.
     */
    public boolean runOnUiThread(final long userData)
    {
        FutureTask<Boolean> futureResult = new FutureTask<Boolean>(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                nativeInvokeOnUIThread(userData);
                return true;
            }
        });
        m_Activity.runOnUiThread(futureResult);
        boolean result = false;
        try
        {
            result = futureResult.get();
        }
        catch(Exception e)
        {
        }
        return result;
    }

    public native static void nativeInvokeOnUIThread(long userData);

    /**
     * Unlocking lets the sensor pick either landscape direction; portrait is not restored.
     */
    private void enableRotation()
    {
        m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Compares the current auto-rotate setting with the last one seen and acts only on a change.
     * Calling it again while the setting is unchanged does nothing.
     */
    public void updateOrientationLock()
    {
        boolean isOrientationLocked = isOrientationLocked();
        if(isOrientationLocked && !m_WasOrientationLocked)
        {
            // Disable rotation if orientation locked toggled ON
            disableRotation();
        }
        else if(!isOrientationLocked && m_WasOrientationLocked)
        {
            // Re-enable rotation if orientation locked toggled OFF
            enableRotation();
        }
        m_WasOrientationLocked = isOrientationLocked;
    }

    /**
     * True for display rotation 180 or 270; always false below API 8, where rotation cannot be
     * read.
     */
    public boolean isOrientationReversed()
    {
        boolean isReversed = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            int rotation = m_Activity.getWindowManager().getDefaultDisplay().getRotation();
            isReversed = !((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90));
        }
        return isReversed;
    }

    public boolean hasImmersiveMode()
    {
        // NOTE: SYSTEM_UI_FLAG_IMMERSIVE_STICKY since API level 19
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns the decor view whose flags were set, or null below API 19. Callers use null to skip
     * attaching listeners.
     */
    private View setSystemUiVisibilityMode()
    {
        // Hides the status and navigation bars and lays content out behind them. The sticky flag
        // lets swiped-in bars hide again on their own.
        final int UI_VISIBILITY_IMMERSIVE_STICKY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View view = null;
        if(!hasImmersiveMode())
        {
            return view;
        }

        view = m_Activity.getWindow().getDecorView();
        if(view != null)
        {
            view.setSystemUiVisibility(UI_VISIBILITY_IMMERSIVE_STICKY);
        }
        return view;
    }

    public void enterImmersiveMode()
    {
        m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setSystemUiVisibilityMode();
            }
        });
    }

    /**
     * Runs from the constructor on the calling thread. Both listeners are attached only when
     * immersive mode is supported and a decor view exists, so below API 19 no insets are reported.
     */
    private void ensureImmersiveMode()
    {
        final View view = setSystemUiVisibilityMode();
        if(view != null)
        {
            // Puts the flags back after any system UI visibility change, so a change that shows
            // the bars is followed by hiding them again.
            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    setSystemUiVisibilityMode();
                }
            });

            listenWindowInsets(view);
        }
    }

    /**
     * A global layout listener is always added. On API 20 and above an insets listener is also
     * added, which reports either display cutouts or the view's layout, depending on the API
     * level.
     */
    private void listenWindowInsets(final View view)
    {
        // On API 20+ insets changes are reported too: as display cutouts on API 28+, otherwise from the view layout.
        // Global layout changes are always reported from the view layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener()
            {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    {
                        Kernel.this.applyDisplayCutouts(insets);
                    } else {
                        Kernel.this.applyLayout(view);
                    }
                    // Insets are returned unchanged, so the view's normal inset handling goes on.
                    return insets;
                }
            });
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                Kernel.this.applyLayout(view);
            }
        });
    }

    /**
     * Forwards the cutout safe-area insets in pixels. When the window has no cutout, nothing is
     * sent.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void applyDisplayCutouts(WindowInsets insets)
    {
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout != null)
        {
            nativeSetWindowDisplayCutouts(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        }
    }

    /**
     * Turns the view's on-screen bounds into distances from each screen edge and passes them to
     * native code. It uses the real display size, which includes system bar areas.
     */
    private void applyLayout(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Rect drawingRect = new Rect();
        view.getDrawingRect(drawingRect);

        // Nothing to report while the view has no size
        if(drawingRect.isEmpty())
        {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        m_Activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Example: on a 1080x2340 screen, a view at (0, 80) with drawing rect 0,0,1080,2200 gives
        // left 0, top 80, right 1080 - (0 + 1080) = 0 and bottom 2340 - (80 + 2200) = 60.
        drawingRect.left = location[0] + drawingRect.left;
        drawingRect.top = location[1] + drawingRect.top;
        drawingRect.right = screenWidth - (location[0] + drawingRect.right);
        drawingRect.bottom = screenHeight - (location[1] + drawingRect.bottom);

        // Only if the insets value returned sound valid
        if (drawingRect.right >= 0 && drawingRect.bottom >= 0)
        {
            nativeSetWindowInsets(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom);
        }
    }

    public native static void nativeSetWindowInsets(int left, int top, int right, int bottom);

    public native static void nativeSetWindowDisplayCutouts(int left, int top, int right, int bottom);

    /**
     * Ringing and off-hook both count as in a call. Any exception, such as a missing telephony
     * service, is treated as not in a call.
     */
    public boolean isUserInCall()
    {
        boolean inCall;
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
            inCall = (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
        }
        catch(Exception e)
        {
            inCall = false;
        }
        return inCall;
    }

    private final SplashScreen m_SplashScreen;

    public SplashScreen getSplashScreen()
    {
        return m_SplashScreen;
    }

    /**
     * Opens a chooser for apps that handle mailto addresses with subject and body filled in. It
     * returns false only when no activity can be started for the chooser.
     */
    public boolean sendEmail(String recipient, String subject, String message, String intentTitle)
    {
        boolean success = true;

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(String.format("mailto:%s", recipient)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        try
        {
            m_Activity.startActivity(Intent.createChooser(intent, intentTitle));
        }
        catch(ActivityNotFoundException e)
        {
            success = false;
        }

        return success;
    }

    /**
     * Returns the Surface.ROTATION_* value of the display (0 to 3), or ROTATION_UNKNOWN (-1) below
     * API 8.
     */
    public int getInterfaceOrienatation()
    {
        int orientation = ROTATION_UNKNOWN;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            orientation = m_Activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        return orientation;
    }

    private final int ROTATION_UNKNOWN = -1;

    /**
     * Approximates a weaker vibration by switching the motor on and off at a fixed period. Duty is
     * the on fraction of each period, from 0 to 1. The pattern plays once, since repeat is -1, and
     * devices without a vibrator are skipped.
     */
    public void startVibrate(float seconds, float duty)
    {
        Vibrator vib = (Vibrator)m_Activity.getSystemService(Context.VIBRATOR_SERVICE);
        // pattern[0] == delay until vibrate start, pattern[n+1] == vibrate/pause time
        if(vib.hasVibrator())
        {
            float value = 1000 * seconds;
            // Integer division gives 16 ms per cycle, not 16.67.
            long period = 1000 / 60; // 60 Hz
            long dutyOn = (long)(period * duty);
            long dutyOff = period - dutyOn;
            // Number of whole periods in the duration, rounded to nearest. Example: seconds 0.5,
            // duty 0.5 gives value 500, dutyOn 8 and dutyOff 8; 500 / 16 + 0.5 = 31.75 gives 31
            // cycles and a pattern of 63 entries.
            int onOffCycles = (int)((value / period) + 0.5f);
            long[] pattern = new long[onOffCycles * 2 + 1];
            pattern[0] = 0;
            // Fills odd indexes with on times and the following even indexes with off times, up to
            // the last index, onOffCycles * 2. Zero cycles leaves only the initial 0 delay.
            for(int x = 1; x < onOffCycles * 2; x += 2)
            {
                pattern[x] = dutyOn;
                pattern[x + 1] = dutyOff;
            }
            vib.vibrate(pattern, -1);
        }
    }

    /**
     * Queries the Slook SDK for feature 6 after initializing it with the activity. If the SDK
     * reports the device as unsupported, this returns false.
     */
    public boolean hasGalaxyNoteEdge()
    {
        Slook slook = new Slook();
        boolean hasEdge = false;
        try
        {
            slook.initialize(m_Activity);
            hasEdge = slook.isFeatureEnabled(6);
        }
        catch(SsdkUnsupportedException e)
        {
            hasEdge = false;
        }
        return hasEdge;
    }

    /**
    * Get the time formated with device's system locale
    * @param isoTime difference between the time meant to be displayed and 1970/01/01. Expressed in seconds
    */
    public String getFormatedDateWithSystemLocale(long isoTime)
    {
        // The seconds value is turned into milliseconds for Calendar, which interprets it in the
        // device's default time zone.
        long miliseconds = isoTime * 1000;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(miliseconds);
        // Uses the user's short date format, so only the date part is returned, without the time.
        Format formatter = DateFormat.getDateFormat(m_Activity.getApplicationContext());
        return formatter.format(time.getTime());
    }

    /**
     * Static native entry points for composing and committing text, keyboard focus loss and key
     * presses, so they need no Kernel reference.
     */
    public native static void nativeCommitText(String inputtext, int newcursorposition);

    public native static void nativeSetComposingText(String inputtext, int newcursorposition);

    public native static void onNativeKeyboardFocusLost();

    public native static void onNativeKeyDown(int keycode);

    public native static void onNativeKeyUp(int keycode);
}
