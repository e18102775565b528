// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.print.event.PrintCompleted, written for this
// project: a print job has ended, the page printed or not.
package com.teamdev.jxbrowser.print.event;

public final class PrintCompleted {

    private final boolean success;

    public PrintCompleted(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
