/*
 * Drives WebHost as the engine would, calling it from another thread through onEngineThread, and
 * plays the WebView's own callbacks by calling its WebViewClient directly. The host lives in a
 * Dialog whose content view's first child is the WebView, which createWebHost picks out. The log
 * is reset there, so each test sees only its own engine calls. Each load reports start, finish or
 * error to the engine, followed by a WebHostLoadUrlSuccessful or WebHostLoadUrlFailed signal.
 */
package com.dravaren.spark.kernel;

import static com.dravaren.featurepack.MainActivityTest.engineCalls;
import static com.dravaren.featurepack.MainActivityTest.onEngineThread;
import static com.dravaren.featurepack.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravaren.featurepack.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

// The web host that the engine drives from its own thread.
@RunWith(RobolectricTestRunner.class)
public class WebHostTest {
    private static final String PAGE = "https://www.dravaren.com/news";

    /**
     * Both fields are set by createWebHost, which each test calls first.
     */
    private WebHost m_Host;
    private WebView m_WebView;

    private void createWebHost() throws Exception {
        start();
        // The host is created from a thread other than the UI thread through onEngineThread, like
        // the host's other calls in these tests.
        m_Host = onEngineThread(() -> Kernel.getInstance().createWebHost());
        Dialog dialog = ShadowDialog.getLatestDialog();
        m_WebView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ShadowLog.reset();
    }

    @Test
    public void loadsAPageAndTellsTheEngine() throws Exception {
        createWebHost();
        assertTrue(m_Host.isVisible());
        onEngineThread(() -> { m_Host.loadUrl(PAGE); return null; });
        ShadowWebView webView = shadowOf(m_WebView);
        assertEquals(PAGE, webView.getLastLoadedUrl());

        webView.getWebViewClient().onPageStarted(m_WebView, PAGE, null);
        assertTrue(m_Host.isLoading());
        webView.getWebViewClient().onPageFinished(m_WebView, PAGE);
        assertFalse(m_Host.isLoading());
        // A page start sets loading and a finish clears it. A successful load reports onLoadStart,
        // onLoadFinish and then the success signal, in that order.
        assertEquals(List.of("onLoadStart()", "onLoadFinish()", "handleSignal(WebHostLoadUrlSuccessful)"), engineCalls());

        onEngineThread(() -> { m_Host.loadHtmlString("<p>Welcome</p>", null); return null; });
        assertEquals("<p>Welcome</p>", webView.getLastLoadData().data);
        // With two history entries the current one is the last, so back is possible and forward is
        // not; one goBack swaps the two answers.
        webView.pushEntryToHistory(PAGE);
        webView.pushEntryToHistory(PAGE + "/1");
        assertEquals(List.of(true, false), onEngineThread(() -> List.of(m_Host.canGoBack(), m_Host.canGoForward())));
        onEngineThread(() -> { m_Host.goBack(); return null; });
        assertEquals(List.of(false, true), onEngineThread(() -> List.of(m_Host.canGoBack(), m_Host.canGoForward())));
        onEngineThread(() -> { m_Host.goForward(); m_Host.reload(); m_Host.stop(); return null; });
        // The counters confirm that goBack, goForward and reload each reached the WebView once;
        // stop() has no counter checked here.
        assertEquals(List.of(1, 1, 1), List.of(webView.getGoBackInvocations(), webView.getGoForwardInvocations(), webView.getReloadInvocations()));

        // setVisible and dismiss act on the host's dialog, which dismiss closes.
        onEngineThread(() -> { m_Host.setVisible(false); return null; });
        assertFalse(m_Host.isVisible());
        onEngineThread(() -> { m_Host.setVisible(true); return null; });
        assertTrue(m_Host.isVisible());
        Dialog dialog = ShadowDialog.getLatestDialog();
        onEngineThread(() -> { m_Host.dismiss(); return null; });
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rootPageErrorReachesTheEngine() throws Exception {
        createWebHost();
        onEngineThread(() -> { m_Host.loadUrl(PAGE); return null; });
        // An error for the URL being loaded ends loading and reports onLoadError with the error
        // description, then the failure signal.
        shadowOf(m_WebView).getWebViewClient().onReceivedError(m_WebView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertFalse(m_Host.isLoading());
        assertEquals(List.of("onLoadError(net::ERR_NAME_NOT_RESOLVED)", "handleSignal(WebHostLoadUrlFailed)"), engineCalls());
    }

    @Test
    public void noNetworkFailsTheLoad() throws Exception {
        createWebHost();
        shadowOf((ConnectivityManager) Kernel.getInstance().getMainActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the host fails the load at once: the WebView loads nothing and
        // only the failure signal is sent.
        onEngineThread(() -> { m_Host.loadUrl(PAGE); return null; });
        assertNull(shadowOf(m_WebView).getLastLoadedUrl());
        assertEquals(List.of("handleSignal(WebHostLoadUrlFailed)"), engineCalls());
    }

    @Test
    public void signalLinksGoToTheEngineAndOtherLinksAsItSays() throws Exception {
        createWebHost();
        WebViewClient client = shadowOf(m_WebView).getWebViewClient();
        // A URL in the signal form is handled by the host, which returns true and sends the
        // signal's name to handleSignal. Any other URL is offered to the engine through
        // shouldLoadUrl, and here false is returned, leaving the load to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(m_WebView, "http://webhostsignal/signal:CloseNews"));
        assertFalse(client.shouldOverrideUrlLoading(m_WebView, "https://www.dravaren.com/shop"));
        assertEquals(List.of("handleSignal(CloseNews)", "shouldLoadUrl(https://www.dravaren.com/shop)"), engineCalls());
    }
}
