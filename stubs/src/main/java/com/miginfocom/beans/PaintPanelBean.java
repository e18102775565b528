// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a panel filled with a paint.
package com.miginfocom.beans;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

public class PaintPanelBean extends JPanel {
    private Paint backgroundPaint;

    public void setBackgroundPaint(Paint backgroundPaint) {
        this.backgroundPaint = backgroundPaint;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (backgroundPaint != null) {
            ((Graphics2D) g).setPaint(backgroundPaint);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
