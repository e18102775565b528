package com.dortevia.util;

import com.dortevia.util.jxbrowser.FBScriptContextAdapter;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Component;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

/**
 * The application's embedded browser: a Browser that remembers the component it is shown in
 * (setContentParent), and that also offers the newer browser calls the modules use (loadUrl,
 * getBrowserView, onFinishedLoading, injectJs ...) on the same pages.
 */
public class FishbowlBrowser extends Browser {

    /** The ID of a page's main frame. */
    private static final long MAIN_FRAME = 1;

    private Component contentParent;
    private BrowserView browserView;

    public FishbowlBrowser() {
        super();
    }

    /**
     * A browser shown in the given component. The browser engine offers no remote debugging,
     * so showDebug changes nothing (getRemoteDebuggingURL answers null either way).
     */
    public FishbowlBrowser(boolean showDebug, Component contentParent) {
        this();
        this.contentParent = contentParent;
    }

    public void setContentParent(Component contentParent) {
        this.contentParent = contentParent;
    }

    public void loadUrl(String url) {
        loadURL(url);
    }

    public void loadHtml(String html) {
        loadHTML(html);
    }

    public void clearCache() {
        getCacheStorage().clearCache();
    }

    public void clearCookies() {
        getCookieStorage().deleteAll();
    }

    /**
     * Disposes of the browser; it shows nothing more.
     */
    public void close() {
        dispose();
    }

    /**
     * @return the Swing view showing this browser's pages (the same view on each call).
     */
    public BrowserView getBrowserView() {
        if (browserView == null) {
            browserView = BrowserView.newInstance(this);
        }
        return browserView;
    }

    /**
     * Goes back to the page shown before, as the page's history has it.
     */
    public void goBack() {
        executeJavaScript(MAIN_FRAME, "history.back()");
    }

    /**
     * Goes forward to the page left with {@link #goBack()}.
     */
    public void goForward() {
        executeJavaScript(MAIN_FRAME, "history.forward()");
    }

    /**
     * Tells the observer each time a frame of a page has finished loading.
     */
    public void onFinishedLoading(Observer<FrameLoadFinished> observer) {
        addLoadListener(new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                observer.on(new FrameLoadFinished(new Frame(FishbowlBrowser.this, event.isMainFrame()), event.getValidatedURL()));
            }
        });
    }

    /**
     * Has the callback hand each new page its script objects before the page's own scripts use
     * them.
     */
    public void injectJs(InjectJsCallback callback) {
        addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {
                callback.on(new InjectJsCallback.Params(new Frame(FishbowlBrowser.this, true)));
            }
        });
    }

    /** Asks the callback when the page is to be printed. */
    public void setPrintHandler(PrintCallback callback) {
        set(PrintCallback.class, callback);
    }

    /** Asks the callback for the printer of a page being printed. */
    public void setPrintHtmlHandler(PrintHtmlCallback callback) {
        set(PrintHtmlCallback.class, callback);
    }

    /**
     * Asks the callback each time a page wants to open a new window, with the address the window
     * would show. The new window is not opened (the callback's only answer is to suppress it).
     */
    public void setPopupHandler(CreatePopupCallback callback) {
        Platform.runLater(() -> getWebView().getEngine().setCreatePopupHandler(features -> {
            WebEngine popup = new WebEngine();
            popup.locationProperty().addListener((property, before, url) -> {
                if (url != null && !url.isEmpty() && !"about:blank".equals(url)) {
                    popup.getLoadWorker().cancel();
                    callback.on(new CreatePopupCallback.Params(url));
                }
            });
            return popup;
        }));
    }
}
