// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler, written for
// this project: shows a page's dialogs as Swing option panes over the browser view.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;

import javax.swing.JOptionPane;

public class DefaultDialogHandler implements DialogHandler {

    private final BrowserView view;

    public DefaultDialogHandler(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onAlert(DialogParams params) {
        JOptionPane.showMessageDialog(view, params.getMessage(), "", JOptionPane.WARNING_MESSAGE);
    }
}
