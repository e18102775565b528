// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.print.Printers, written for this project: the
// printers a page can be printed on; the stand-in has the PDF printer only.
package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.chromium.Browser;

public final class Printers {

    private final Browser browser;

    public Printers(Browser browser) {
        this.browser = browser;
    }

    /** A PDF printer of the browser's page. */
    public PdfPrinter<PdfPrinter.HtmlSettings> pdfPrinter() {
        return new PdfPrinter<>(browser, new PdfPrinter.HtmlSettings());
    }
}
