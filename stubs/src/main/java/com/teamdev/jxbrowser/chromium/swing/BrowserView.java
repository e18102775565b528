// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.swing.BrowserView, written for this
// project: a Swing panel showing the stand-in Browser's JavaFX WebView (through a JFXPanel).
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.FxThread;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

public class BrowserView extends JPanel {

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        JFXPanel panel = new JFXPanel();
        FxThread.later(() -> panel.setScene(new Scene(browser.getWebView())));
        add(panel, BorderLayout.CENTER);
    }
}
