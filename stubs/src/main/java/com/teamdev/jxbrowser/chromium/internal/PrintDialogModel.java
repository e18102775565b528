// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.internal.PrintDialogModel, written for
// this project: the choices of a print dialog (layout, colour, printer, copies, how it was closed).
package com.teamdev.jxbrowser.chromium.internal;

public class PrintDialogModel {

    /** How the print dialog was closed. */
    public enum CloseStatus { PRINT, CANCEL }

    private boolean landscape;
    private boolean colorMode;
    private String printerName;
    private int copies;
    private CloseStatus closeStatus;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setColorMode(boolean colorMode) {
        this.colorMode = colorMode;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public void setCloseStatus(CloseStatus closeStatus) {
        this.closeStatus = closeStatus;
    }
}
