/*
 * Prints the pane's whole content at its preferred size through java.awt.print, shrunk but never
 * enlarged to the imageable width and cut into page-high slices; getPageCount and print use the
 * same scale, so the page count and the slices agree.
 */
package com.peldatec.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;

/**
 * An editor pane that prints itself: its whole content, scaled to the page width, in page-high
 * slices.
 */
public class PrintableEditorPane extends JEditorPane implements Printable {

    public PrintableEditorPane() {
        super();
    }

    private double scale(PageFormat format) {
        double width = Math.max(1, getPreferredSize().width);
        // The width is at least 1 so an empty pane does not divide by zero; 1000 px of content on
        // a 500 px page gives 0.5.
        return Math.min(1.0, format.getImageableWidth() / width);
    }

    /**
     * @return the number of pages the content takes in the format
     */
    public int getPageCount(PageFormat format) {
        double scale = scale(format);
        double height = getPreferredSize().height * scale;
        // At least one page: 1500 px tall at 0.5 is 750, over a 700 px page gives 2.
        return Math.max(1, (int) Math.ceil(height / format.getImageableHeight()));
    }

    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        if (pageIndex >= getPageCount(format)) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g = (Graphics2D) graphics.create();
        g.clip(new Rectangle2D.Double(format.getImageableX(), format.getImageableY(), format.getImageableWidth(),
                format.getImageableHeight()));
        double scale = scale(format);
        // Shifting up by pageIndex page heights brings that page's slice into the clipped area.
        g.translate(format.getImageableX(), format.getImageableY() - pageIndex * format.getImageableHeight());
        g.scale(scale, scale);
        // Sizes the pane to its whole content so printAll draws all of it, not only what is on
        // screen.
        setSize(getPreferredSize());
        printAll(g);
        g.dispose();
        return PAGE_EXISTS;
    }
}
