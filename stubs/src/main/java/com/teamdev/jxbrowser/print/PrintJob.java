// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.print.PrintJob, written for this project: a print
// job of a printer and its settings.
package com.teamdev.jxbrowser.print;

public final class PrintJob<S> {

    private final S settings;

    PrintJob(S settings) {
        this.settings = settings;
    }

    public S settings() {
        return settings;
    }
}
