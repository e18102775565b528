// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.DialogHandler, written for this project:
// what a Browser calls when a page asks for a dialog.
package com.teamdev.jxbrowser.chromium;

public interface DialogHandler {

    void onAlert(DialogParams params);
}
