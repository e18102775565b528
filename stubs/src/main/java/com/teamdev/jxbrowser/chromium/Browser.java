// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.Browser, written for this project.
// No browser engine is rebuilt: pages are loaded into a Swing JEditorPane (plain HTML 3.2 / text,
// as far as JEditorPane can show them). There is no JavaScript engine, so no script context is
// ever created, script listeners are never called and script execution returns null.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

public class Browser {

    private final JEditorPane pane = new JEditorPane();
    private final List<ScriptContextListener> scriptContextListeners = new CopyOnWriteArrayList<>();
    private final CacheStorage cacheStorage = new CacheStorage();
    private final CookieStorage cookieStorage = new CookieStorage();
    private DialogHandler dialogHandler;

    public Browser() {
        pane.setEditable(false);
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                loadURL(e.getURL().toString());
            }
        });
    }

    /** The Swing component the page is shown in; BrowserView puts it on screen. */
    public JEditorPane getEditorPane() {
        return pane;
    }

    /** Fetches the page off the event thread, then shows it (an error text if it cannot be had). */
    public void loadURL(String url) {
        Thread loader = new Thread(() -> {
            try {
                URL page = URI.create(url).toURL();
                URLConnection connection = page.openConnection();
                String type = connection.getContentType();
                byte[] data;
                try (InputStream in = connection.getInputStream()) {
                    data = in.readAllBytes();
                }
                SwingUtilities.invokeLater(() -> show(page, type, data));
            } catch (IOException | IllegalArgumentException e) {
                SwingUtilities.invokeLater(() -> {
                    pane.setContentType("text/plain");
                    pane.setText("The page " + url + " could not be loaded: " + e);
                });
            }
        }, "Browser-load");
        loader.setDaemon(true);
        loader.start();
    }

    private void show(URL page, String type, byte[] data) {
        pane.setContentType(type != null && type.startsWith("text/plain") ? "text/plain" : "text/html");
        Document document = pane.getEditorKit().createDefaultDocument();
        if (document instanceof HTMLDocument html) {
            html.setBase(page);
            html.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        }
        document.putProperty(Document.StreamDescriptionProperty, page);
        try {
            pane.getEditorKit().read(new InputStreamReader(new ByteArrayInputStream(data), charset(type)), document, 0);
        } catch (IOException | BadLocationException e) {
            pane.setContentType("text/plain");
            pane.setText("The page " + page + " could not be shown: " + e);
            return;
        }
        pane.setDocument(document);
    }

    private static Charset charset(String type) {
        int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        try {
            return at < 0 ? StandardCharsets.UTF_8 : Charset.forName(type.substring(at + 8).replace("\"", "").trim());
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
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

    /** No JavaScript engine: nothing runs and the result is null. */
    public JSValue executeJavaScriptAndReturnValue(long frameId, String javaScript) {
        return null;
    }

    /** No JavaScript engine: the script is not run. */
    public void executeJavaScript(long frameId, String javaScript) {
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    public void dispose() {
        scriptContextListeners.clear();
        pane.setDocument(pane.getEditorKit().createDefaultDocument());
    }

    /** The page on show is the only thing kept; clearing the cache empties the view. */
    public class CacheStorage {
        public void clearCache() {
            pane.setDocument(pane.getEditorKit().createDefaultDocument());
        }
    }

    /** Cookies are kept by the JVM's CookieHandler, if one is installed. */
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
