// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.swing.BrowserView, written for this
// project: a Swing panel showing the stand-in Browser's JavaFX WebView (through a JFXPanel), until
// the browser is disposed.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.FxThread;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

public class BrowserView extends JPanel {

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        JFXPanel panel = new JFXPanel();
        FxThread.later(() -> panel.setScene(new Scene(browser.getWebView())));
        add(panel, BorderLayout.CENTER);
        // a disposed browser shows nothing: its view leaves the window, so that it covers no view
        // added in its place (and takes none of its clicks)
        browser.whenDisposed(() -> SwingUtilities.invokeLater(() -> {
            Container parent = getParent();
            if (parent != null) {
                parent.remove(this);
                parent.revalidate();
                parent.repaint();
            }
        }));
    }
}
