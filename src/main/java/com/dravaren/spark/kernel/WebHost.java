/*
 * Wraps a JavaScript-enabled WebView in a cancelable, titleless dialog and lets native code drive
 * it through blocking calls. Most public methods post a Runnable with runOnUiThread, then wait on
 * that Runnable's monitor until it notifies, so the caller resumes only after the web view has
 * acted. The WebViewClient reports page start, finish and error back through the native methods,
 * but only for URLs that begin with m_RootUrl, which loadUrl and loadHtmlString set. The
 * constructor calls create and dismiss nulls the dialog and view, so nothing that touches them may
 * run after dismiss until create runs again.
 */
package com.dravaren.spark.kernel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * Hooks for the Spark Web Host: a web view shown in a dialog, driven from the
 * native side. Every call is marshalled to the UI thread.
 */

public class WebHost
{
    // #BEGIN - Native Methods
    
    // This function is forwarded to Spark Web HOST
    private native boolean shouldLoadUrl(WebHost thiz, String a_Url);

    /**
     * Called on the UI thread when a page whose URL starts with m_RootUrl begins loading, right
     * after m_IsLoading becomes true.
     */
    private native void onLoadStart(WebHost thiz);

    /**
     * Called when such a root page finishes, before the WebHostLoadUrlSuccessful signal is sent.
     */
    private native void onLoadFinish(WebHost thiz);

    /**
     * Receives the web view's error description for a failed root page; the WebHostLoadUrlFailed
     * signal follows.
     */
    private native void onLoadError(WebHost thiz, String a_Error);
    
    /**
     * Receives either the text after the signal prefix of an intercepted URL or one of the fixed
     * load result strings; loadUrl also calls it from the caller's thread when no network is
     * reported.
     */
    public native void handleSignal(WebHost thiz, String a_Signal);
    
    // #END
    
    private final Activity  m_Activity;
    /**
     * Prefix against which every client callback tests its URL; an empty value, as loadHtmlString
     * sets, matches every URL because any string starts with the empty string.
     */
    private String          m_RootUrl;
    /**
     * Written on the UI thread by the client callbacks and read by isLoading from the caller's
     * thread.
     */
    private boolean         m_IsLoading;
    private WebViewClient   m_Client;
    private WebView         m_WebView;
    private Dialog          m_Dialog;
    
    public WebHost(Activity a_Activity)
    {
        m_Activity  = a_Activity;
        m_IsLoading = false;
        m_RootUrl   = "";
        m_Dialog    = null;
        
        m_Client = new WebViewClient()
        {   
            @Override
            public boolean shouldOverrideUrlLoading(WebView a_View, String a_Url)
            {
                final String l_NativeSignalPrefix = "http://webhostsignal/signal:";
                
                // Stays false for signal URLs, so the method returns true and the web view never
                // navigates to them.
                boolean l_UrlLoadAuthorization = false;
                
                // Check for native signal.
                if (a_Url.startsWith(l_NativeSignalPrefix))
                {    
                    String l_Signal = a_Url.substring(l_NativeSignalPrefix.length());
                    handleSignal(WebHost.this, l_Signal);
                }
                
                // Otherwise.
                else
                {   
                    // Native code decides every other navigation; a false answer becomes true
                    // below and the web view skips the load.
                    l_UrlLoadAuthorization = shouldLoadUrl(WebHost.this, a_Url);
                }
                
                // WebViewClient takes true to mean the app handled the URL and the view must not
                // load it, hence the negation.
                return !l_UrlLoadAuthorization;
            }
            
            @Override
            public void onPageStarted(WebView a_View, String a_Url, Bitmap a_FavIcon)
            {
                super.onPageStarted(a_View, a_Url, a_FavIcon);
                
                // Check if this is the root URL.
                if (a_Url.startsWith(m_RootUrl))
                {
                    m_IsLoading = true;
                    onLoadStart(WebHost.this);
                }
            }
            
            @Override
            public void onPageFinished(WebView a_View, String a_Url)
            {
                super.onPageFinished(a_View, a_Url);
                
                // Check if this is the root URL.
                if (a_Url.startsWith(m_RootUrl))
                {
                    m_IsLoading = false;
                    onLoadFinish(WebHost.this);
                    
                    // Notify Spark Script about the load.
                    handleSignal(WebHost.this, "WebHostLoadUrlSuccessful");
                }
            }
            
            @Override
            public void onReceivedError(WebView a_View, int a_ErrorCode, String a_Description, String a_Url)
            {
                super.onReceivedError(a_View, a_ErrorCode, a_Description, a_Url);
                
                // Check if this is the root URL.
                if (a_Url.startsWith(m_RootUrl))
                {
                    // Halts the failed root page before the flag is cleared and native code is
                    // told.
                    m_WebView.stopLoading();
                    m_IsLoading = false;
                    onLoadError(WebHost.this, a_Description);
                    
                    // Notify Spark Script about the load.
                    handleSignal(WebHost.this, "WebHostLoadUrlFailed");
                }
            }
        };
        // Construction therefore blocks until the dialog has been shown on the UI thread.
        create();
    }
    
    /**
     * Creates the web view and its dialog on the UI thread and waits until done.
     */
    public void create()
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_WebView = new WebView(m_Activity);
                m_WebView.setWebViewClient(m_Client);
                m_WebView.getSettings().setJavaScriptEnabled(true);
                
                m_Dialog = new Dialog(m_Activity, R.style.WebHost);
                m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                m_Dialog.setContentView(m_WebView);
                // Lets the back button close the dialog; m_Dialog and m_WebView stay set, and
                // isVisible then reports false.
                m_Dialog.setCancelable(true);
                m_Dialog.show();

                // this is the anonymous Runnable, the same object the caller waits on, so notify
                // wakes that waiting caller.
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        // The caller holds the Runnable's monitor while posting it, so the UI thread's
        // synchronized block runs only after wait releases the monitor and the notify cannot come
        // before the wait; the caller must be a thread other than the UI thread for the posted
        // Runnable to run while it waits.
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            }
            catch (InterruptedException l_Exception) { } 
        }
    }
    
    /**
     * Dismisses the dialog and drops both references on the UI thread, waiting as create does;
     * afterwards m_Dialog and m_WebView are null until create runs again.
     */
    public void dismiss()
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_Dialog.dismiss();
                m_Dialog = null;
                
                // The view is stopped after its dialog is gone and before its reference is
                // cleared, the last point at which it can still be reached.
                m_WebView.stopLoading();
                m_WebView.freeMemory();
                m_WebView = null;
                
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try
            {
                l_Runnable.wait();
            } 
            catch (InterruptedException l_Exception) { } 
        }
    }
    
    /**
     * Replaces the current content with a network page and waits only until the UI thread has
     * started the load; its outcome arrives later through the client callbacks.
     */
    public void loadUrl(final String a_Url)
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                    String l_ParsedUrl = Uri.parse(a_Url).toString();
                    
                    m_WebView.stopLoading();
                    // Passing true also removes cached disk files, so the new page is fetched from
                    // the network.
                    m_WebView.clearCache(true);
                    // The root must change before loadUrl starts the request so that onPageStarted
                    // compares against the new URL.
                    m_RootUrl = l_ParsedUrl;
                    m_WebView.loadUrl(l_ParsedUrl);
                    synchronized (this)
                    {
                        this.notify();
                    }
                }
        };
        
        // Check if network is available.
        if (Kernel.getInstance().isNetworkAvailable())
        {
            // Reached only when the kernel reports a network; otherwise the web view is left
            // untouched and the failure signal goes out at once.
            synchronized(l_Runnable)
            {
                m_Activity.runOnUiThread(l_Runnable);
                try
                {
                    l_Runnable.wait();
                } 
                catch (InterruptedException l_Exception) { }   
            }
        }
        else
        {
            // Inform spark that the page failed to load.
            handleSignal(WebHost.this, "WebHostLoadUrlFailed");
        }
    }
    
    /**
     * Shows an HTML string instead of a URL; a null base URL uses loadData, otherwise
     * loadDataWithBaseURL lets relative links in the HTML resolve against a_BaseUrl.
     */
    public void loadHtmlString(final String a_Html, final String a_BaseUrl)
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_WebView.stopLoading();
                // With an empty root, every page start, finish or error counts as the root page,
                // including the loaded data itself.
                m_RootUrl = "";
                if (a_BaseUrl == null)
                {
                    m_WebView.loadData(a_Html, "text/html", null);
                }
                else
                {
                    m_WebView.loadDataWithBaseURL(a_BaseUrl, a_Html, "text/html", null, null);
                }
                
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            }
            catch (InterruptedException l_Exception) { }   
        }
    }
    
    /**
     * Reads the flag without going through the UI thread; it is true between a root page start and
     * its finish or error.
     */
    public boolean isLoading()
    {
        return m_IsLoading;
    }
    
    /**
     * Stops loading on the UI thread and waits; stop does not itself change m_IsLoading.
     */
    public void stop()
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_WebView.stopLoading();
                
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            } catch (InterruptedException l_Exception) { }   
        }
    }
    
    /**
     * Reloads the current page; when its URL still starts with m_RootUrl the start and finish
     * callbacks fire again.
     */
    public void reload()
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_WebView.reload();
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            } catch (InterruptedException l_Exception) { }   
        }    
    }
    
    /**
     * Reads the history state on the UI thread and hands it back through a ValueHolder, since the
     * Runnable can only capture final locals.
     */
    public boolean canGoBack()
    {
        final ValueHolder<Boolean> l_ReturnValue = new ValueHolder<Boolean>();
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                l_ReturnValue.value = m_WebView.canGoBack();
                
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            } catch (InterruptedException l_Exception) { }   
        }
        // Read after the wait returns, by which point run has stored the value.
        return (l_ReturnValue.value).booleanValue();
    }
    
    /**
     * Same pattern as canGoBack, for forward history.
     */
    public boolean canGoForward()
    {
        final ValueHolder<Boolean> l_ReturnValue = new ValueHolder<Boolean>();
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                l_ReturnValue.value = m_WebView.canGoForward();
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try
            {
                l_Runnable.wait();
            } catch (InterruptedException l_Exception) { }
        }
        
        return (l_ReturnValue.value).booleanValue();
    }
    
    /**
     * Moves within the view's own history; the target page passes through the client callbacks
     * like any other load.
     */
    public void goBack()
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_WebView.goBack();
                
                synchronized (this)
                {
                    this.notify();
                }
            }
        };
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            } 
            catch (InterruptedException l_Exception) { }   
        }
    }
    
    public void goForward()
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                m_WebView.goForward();
                
                synchronized (this)
                {
                    this.notify();
                }
            }
        };        
        
        synchronized(l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
            try {
                l_Runnable.wait();
            } 
            catch (InterruptedException l_Exception) { }   
        }
        
    }
    
    /**
     * Shows or hides the dialog on the UI thread but, unlike the other posting methods, returns
     * without waiting; hide keeps the dialog and its web view, so a later show restores the same
     * page.
     */
    public void setVisible(final boolean set)
    {
        final Runnable l_Runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (this)
                {
                    if (set)
                    {
                        m_Dialog.show();
                    }
                    else
                    {
                        m_Dialog.hide();
                    }
                }
            }
        };
        synchronized (l_Runnable)
        {
            m_Activity.runOnUiThread(l_Runnable);
        }
    }
    
    /**
     * Queries the dialog from the calling thread; m_Dialog is null after dismiss.
     */
    public boolean isVisible()
    {
        return m_Dialog.isShowing();
    }

    /**
     * Mutable box through which a posted Runnable returns a value to the waiting caller.
     */
    private static class ValueHolder<T>
    {
        T value;
    }
}
