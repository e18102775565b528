// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.Browser, written for this project.
// No Chromium: the pages are shown by a JavaFX WebView (WebKit with its JavaScript engine), which
// lives on the JavaFX thread; every call here hands its work to that thread (and waits for it where
// the caller expects an answer). Only the main frame is seen. Script context listeners are called on
// the JavaFX thread when a page's window object is ready: for pages given as HTML before their first
// script runs, for pages loaded from an address once the document is parsed (before the window's
// load event). Script callbacks run on a thread of their own while the page waits for their answer
// (see JsBridge).
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;
import com.teamdev.jxbrowser.chromium.internal.FxThread;
import com.teamdev.jxbrowser.chromium.internal.JsBridge;
import com.teamdev.jxbrowser.print.Printers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.concurrent.Worker;
import javafx.print.PrinterJob;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class Browser {

    /** The id of the main frame, the only frame the stand-in knows. */
    private static final long MAIN_FRAME_ID = 1;
    /** What the script put first into pages given as HTML says to announce the script context. */
    private static final String CONTEXT_SIGNAL = "\u0000jxbrowser-stand-in:script-context";
    private static final Pattern DOCTYPE = Pattern.compile("^\\s*<!DOCTYPE[^>]*>", Pattern.CASE_INSENSITIVE);

    private final List<ScriptContextListener> scriptContextListeners = new CopyOnWriteArrayList<>();
    private final List<LoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> disposeActions = new CopyOnWriteArrayList<>();
    private final CacheStorage cacheStorage = new CacheStorage();
    private final CookieStorage cookieStorage = new CookieStorage();
    private final WebView view;
    private volatile DialogHandler dialogHandler;
    private volatile LoadHandler loadHandler;
    private volatile PrintCallback printCallback;
    private volatile PrintHtmlCallback printHtmlCallback;
    private volatile boolean disposed;
    private boolean scriptContextOpen;

    public Browser() {
        FxThread.start();
        view = FxThread.call(WebView::new);
        FxThread.run(() -> {
            WebEngine engine = view.getEngine();
            engine.getLoadWorker().stateProperty().addListener((property, before, state) -> loadStateChanged(state));
            engine.documentProperty().addListener((property, before, document) -> {
                if (document != null) {
                    openScriptContext();
                }
            });
            engine.setOnAlert(event -> {
                if (CONTEXT_SIGNAL.equals(event.getData())) {
                    openScriptContext();
                } else if (dialogHandler != null) {
                    DialogHandler handler = dialogHandler;
                    FxThread.away(() -> {
                        handler.onAlert(new DialogParams(event.getData()));
                        return null;
                    });
                }
            });
        });
    }

    /** The WebView the pages are shown in (JavaFX thread only); BrowserView puts it on screen. */
    public WebView getWebView() {
        return view;
    }

    public void loadURL(String url) {
        FxThread.later(() -> view.getEngine().load(url));
    }

    /**
     * Posts the parameters' data (name=value pairs joined by &amp;) to their address, as a form the
     * page submits at once would.
     */
    public void loadURL(LoadURLParams params) {
        if (params.getPostData() == null) {
            loadURL(params.getURL());
            return;
        }
        StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"")
                .append(escape(params.getURL())).append("\">");
        for (String pair : params.getPostData().split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.append("<input type=\"hidden\" name=\"").append(escape(decode(name)))
                    .append("\" value=\"").append(escape(decode(value))).append("\">");
        }
        form.append("</form><script>document.forms[0].submit();</script></body></html>");
        FxThread.later(() -> view.getEngine().loadContent(form.toString()));
    }

    /** Shows the HTML; a first script announces the script context before the page's scripts run. */
    public void loadHTML(String html) {
        String signal = "<script>alert('\\u0000jxbrowser-stand-in:script-context');</script>";
        Matcher doctype = DOCTYPE.matcher(html);
        String page = doctype.find() ? doctype.group() + signal + html.substring(doctype.end()) : signal + html;
        FxThread.later(() -> view.getEngine().loadContent(page));
    }

    /** Goes to the page before in the history, if there is one. */
    public void goBack() {
        FxThread.later(() -> {
            if (view.getEngine().getHistory().getCurrentIndex() > 0) {
                view.getEngine().getHistory().go(-1);
            }
        });
    }

    /** Goes to the page after in the history, if there is one. */
    public void goForward() {
        FxThread.later(() -> {
            javafx.scene.web.WebHistory history = view.getEngine().getHistory();
            if (history.getCurrentIndex() < history.getEntries().size() - 1) {
                history.go(1);
            }
        });
    }

    public void reload() {
        FxThread.later(() -> view.getEngine().reload());
    }

    /**
     * JxBrowser 7's way of handing a browser its callbacks, on the shared engine. A
     * CreatePopupCallback is asked with the address of each new window a page opens (the window is
     * not opened; without a callback the page shown is replaced). A PrintCallback and a
     * PrintHtmlCallback are asked by print().
     */
    public <C> void set(Class<C> callbackClass, C callback) {
        if (callbackClass == PrintCallback.class) {
            printCallback = (PrintCallback) callback;
        } else if (callbackClass == PrintHtmlCallback.class) {
            printHtmlCallback = (PrintHtmlCallback) callback;
        } else if (callbackClass == CreatePopupCallback.class) {
            CreatePopupCallback popups = (CreatePopupCallback) callback;
            FxThread.run(() -> view.getEngine().setCreatePopupHandler(features -> {
                // the address of the new window is known once a page starts loading into it
                WebEngine popup = new WebEngine();
                boolean[] asked = {false};
                popup.locationProperty().addListener((property, before, url) -> {
                    if (!asked[0] && url != null && !url.isEmpty() && !"about:blank".equals(url)) {
                        asked[0] = true;
                        popup.getLoadWorker().cancel();
                        FxThread.away(() -> popups.on(new CreatePopupCallback.Params(url)));
                    }
                });
                return popup;
            }));
        } else {
            throw new IllegalArgumentException("The stand-in browser takes no " + callbackClass.getName());
        }
    }

    /**
     * Prints the page, on a thread of its own: the PrintCallback (if set) is asked whether to print,
     * then the PrintHtmlCallback (if set) chooses and sets up the printer; without it the system's
     * print dialog is shown.
     */
    public void print() {
        Runnable printHtml = () -> {
            PrintHtmlCallback html = printHtmlCallback;
            if (html != null) {
                html.on(new PrintHtmlCallback.Params(new Printers(this)), new PrintHtmlCallback.Action());
            } else {
                FxThread.later(() -> {
                    PrinterJob job = PrinterJob.createPrinterJob();
                    if (job != null && job.showPrintDialog(null)) {
                        view.getEngine().print(job);
                        job.endJob();
                    }
                });
            }
        };
        PrintCallback asked = printCallback;
        Thread printing = new Thread(asked == null ? printHtml
                : () -> asked.on(new PrintCallback.Params(), new PrintCallback.Action(printHtml)), "Browser-print");
        printing.setDaemon(true);
        printing.start();
    }

    /** The page's document as it is now. */
    public DOMDocument getDocument() {
        return new DOMDocument(this);
    }

    public CacheStorage getCacheStorage() {
        return cacheStorage;
    }

    public CookieStorage getCookieStorage() {
        return cookieStorage;
    }

    public void addScriptContextListener(ScriptContextListener listener) {
        scriptContextListeners.add(listener);
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    /** Asked before every page load; a handler answering true stops the load. */
    public void setLoadHandler(LoadHandler loadHandler) {
        this.loadHandler = loadHandler;
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    /** Runs the script in the page and answers its value (null for undefined or null). */
    public JSValue executeJavaScriptAndReturnValue(String javaScript) {
        return executeJavaScriptAndReturnValue(MAIN_FRAME_ID, javaScript);
    }

    public JSValue executeJavaScriptAndReturnValue(long frameId, String javaScript) {
        return FxThread.call(() -> new JSValue(toJava(view.getEngine().executeScript(javaScript))));
    }

    /** Runs the script in the page without waiting for it. */
    public void executeJavaScript(long frameId, String javaScript) {
        FxThread.later(() -> view.getEngine().executeScript(javaScript));
    }

    /** There is no remote debugging port: no DevTools address. */
    public String getRemoteDebuggingURL() {
        return null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** The stand-in's hook for its BrowserView: the action runs once when the browser is disposed. */
    public void whenDisposed(Runnable action) {
        disposeActions.add(action);
    }

    /** Stops the page and empties the view; the browser cannot be used after this. */
    public void dispose() {
        disposed = true;
        scriptContextListeners.clear();
        loadListeners.clear();
        disposeActions.forEach(Runnable::run);
        disposeActions.clear();
        FxThread.later(() -> {
            view.getEngine().load(null);
            JsBridge.release(view.getEngine());
        });
    }

    /** A value from the page as the JxBrowser 6 API hands it on (objects as JSObject). */
    Object toJava(Object value) {
        return JsBridge.toJava(value, object -> new JSObject(this, object));
    }

    /** A Java value as the page takes it. */
    Object toJs(Object value) {
        if (value instanceof JSObject object) {
            return object.getPeer();
        }
        if (value instanceof JSFunctionCallback callback) {
            return JsBridge.function(view.getEngine(), callback::invoke, object -> new JSObject(this, object), this::toJs);
        }
        return value;
    }

    private void loadStateChanged(Worker.State state) {
        if (state == Worker.State.SCHEDULED) {
            closeScriptContext();
            String url = view.getEngine().getLocation();
            if (loadHandler != null && url != null && loadHandler.onLoad(new LoadParams(url))) {
                view.getEngine().getLoadWorker().cancel();
            }
        } else if (state == Worker.State.SUCCEEDED) {
            FinishLoadingEvent event = new FinishLoadingEvent(this, view.getEngine().getLocation(), true);
            for (LoadListener listener : loadListeners) {
                listener.onFinishLoadingFrame(event);
            }
        }
    }

    /** Tells the listeners once per window object that its script context is there. */
    private void openScriptContext() {
        WebEngine engine = view.getEngine();
        if (Boolean.TRUE.equals(engine.executeScript("window.__jxbrowserStandInContext === true"))) {
            return;
        }
        engine.executeScript("window.__jxbrowserStandInContext = true");
        scriptContextOpen = true;
        ScriptContextEvent event = new ScriptContextEvent(this, new JSContext(MAIN_FRAME_ID));
        for (ScriptContextListener listener : scriptContextListeners) {
            listener.onScriptContextCreated(event);
        }
    }

    private void closeScriptContext() {
        if (!scriptContextOpen) {
            return;
        }
        scriptContextOpen = false;
        JsBridge.release(view.getEngine());
        ScriptContextEvent event = new ScriptContextEvent(this, new JSContext(MAIN_FRAME_ID));
        for (ScriptContextListener listener : scriptContextListeners) {
            listener.onScriptContextDestroyed(event);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return text;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * WebView keeps no disk cache (pages come through java.net, which caches nothing unless a
     * ResponseCache is installed), and WebKit's memory cache cannot be reached from Java.
     */
    public class CacheStorage {
        public void clearCache() {
            // nothing to clear: see above
        }
    }

    /** The pages' cookies are kept by the JVM's cookie handler (FxThread installs a CookieManager). */
    public static class CookieStorage {
        public int deleteAll() {
            java.net.CookieHandler handler = java.net.CookieHandler.getDefault();
            if (handler instanceof java.net.CookieManager manager) {
                int count = manager.getCookieStore().getCookies().size();
                manager.getCookieStore().removeAll();
                return count;
            }
            return 0;
        }
    }
}
