// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.DialogParams, written for this project:
// the browser and message of a dialog a page asks for.
package com.teamdev.jxbrowser.chromium;

public class DialogParams {

    private final Browser browser;
    private final String message;

    public DialogParams(Browser browser, String message) {
        this.browser = browser;
        this.message = message;
    }

    public Browser getBrowser() {
        return browser;
    }

    public String getMessage() {
        return message;
    }
}
