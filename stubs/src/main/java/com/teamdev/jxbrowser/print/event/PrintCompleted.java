// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.print.event.PrintCompleted, written for this
// project: a print job has ended.
package com.teamdev.jxbrowser.print.event;

public final class PrintCompleted {
}
