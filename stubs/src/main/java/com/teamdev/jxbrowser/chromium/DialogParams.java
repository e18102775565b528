// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.DialogParams, written for this project:
// the message of a dialog a page asks for.
package com.teamdev.jxbrowser.chromium;

public class DialogParams {

    private final String message;

    public DialogParams(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
