// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.swing.BrowserView, written for this
// project: a panel showing the stand-in Browser's JEditorPane in a scroll pane.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BrowserView extends JPanel {

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        add(new JScrollPane(browser.getEditorPane()), BorderLayout.CENTER);
    }
}
