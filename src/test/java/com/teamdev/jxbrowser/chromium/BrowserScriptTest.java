package com.teamdev.jxbrowser.chromium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamdev.jxbrowser.chromium.dom.By;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The browser stand-in shows a page whose script calls a Java function and uses its answer. */
public class BrowserScriptTest {

    @Test(timeout = 60_000)
    public void pageScriptCallsBackIntoJava() throws Exception {
        Browser browser = new Browser();
        CompletableFuture<Object[]> called = new CompletableFuture<>();
        browser.addScriptContextListener(new ScriptContextListener() {
            @Override
            public void onScriptContextCreated(ScriptContextEvent event) {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");
                window.asObject().setProperty("greet", (JSFunctionCallback) args -> {
                    called.complete(args);
                    return "Hello, " + args[0];
                });
            }

            @Override
            public void onScriptContextDestroyed(ScriptContextEvent event) {
            }
        });
        CountDownLatch loaded = new CountDownLatch(1);
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                loaded.countDown();
            }
        });
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(new BrowserView(browser));
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        try {
            browser.loadHTML("<!DOCTYPE html><html><body><p id=\"answer\"></p>"
                    + "<script>document.getElementById('answer').textContent = greet('page', 2);</script></body></html>");

            assertArrayEquals(new Object[] {"page", 2.0}, called.get(30, TimeUnit.SECONDS));
            assertTrue(loaded.await(30, TimeUnit.SECONDS));
            assertEquals("Hello, page", browser.getDocument().findElement(By.id("answer")).getInnerText());
        } finally {
            browser.dispose();
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
