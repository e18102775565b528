// Stand-in for JIDE's com.jidesoft.tooltip.BalloonTip, written for this project:
// a balloon-shaped popup around a content component, pointing at a spot on its owner. It is shown
// in a Swing Popup and closes when clicked or when shown again.
package com.jidesoft.tooltip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Builds its border from the shape's and the shadow's insets plus padding, so the content sits
 * inside the outline. The popup is placed so that the shape's tip, moved by the shadow's left and
 * top insets, lands on the given point.
 */
public class BalloonTip extends JComponent {

    private static final int PADDING = 6;

    private BalloonShape balloonShape = new com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape();
    private ShadowStyle shadowStyle = new com.jidesoft.tooltip.shadows.RightBottomBackward();
    private Popup popup;

    public BalloonTip(JComponent content) {
        setLayout(new BorderLayout());
        setBackground(UIManager.getColor("ToolTip.background"));
        content.setOpaque(false);
        add(content, BorderLayout.CENTER);
        updateBorder();
        MouseAdapter closer = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                hidePopup();
            }
        };
        addMouseListener(closer);
        content.addMouseListener(closer);
    }

    public void setBalloonShape(BalloonShape balloonShape) {
        this.balloonShape = balloonShape;
        updateBorder();
    }

    public void setShadowStyle(ShadowStyle shadowStyle) {
        this.shadowStyle = shadowStyle;
        updateBorder();
    }

    private void updateBorder() {
        Insets s = balloonShape.getInsets();
        Insets d = shadowStyle.getShadowInsets();
        setBorder(BorderFactory.createEmptyBorder(s.top + d.top + PADDING, s.left + d.left + PADDING,
                s.bottom + d.bottom + PADDING, s.right + d.right + PADDING));
        revalidate();
    }

    /** Sizes the balloon to its content. */
    public void packPopup() {
        setSize(getPreferredSize());
        validate();
    }

    /** Shows the balloon with its pointer at (x, y) in the owner's coordinates (on the event thread). */
    public void show(Component owner, int x, int y) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> show(owner, x, y));
            return;
        }
        hidePopup();
        if (getWidth() == 0) {
            packPopup();
        }
        Dimension size = getSize();
        Insets d = shadowStyle.getShadowInsets();
        Point tip = balloonShape.getTip(size.width - d.left - d.right, size.height - d.top - d.bottom);
        Point at = new Point(x, y);
        SwingUtilities.convertPointToScreen(at, owner);
        popup = PopupFactory.getSharedInstance().getPopup(owner, this, at.x - tip.x - d.left, at.y - tip.y - d.top);
        popup.show();
    }

    public void hidePopup() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Insets d = shadowStyle.getShadowInsets();
        g2.translate(d.left, d.top);
        Shape outline = balloonShape.createShape(getWidth() - d.left - d.right, getHeight() - d.top - d.bottom);
        shadowStyle.paintShadow(g2, outline);
        g2.setColor(getBackground());
        g2.fill(outline);
        g2.setColor(getBackground().darker());
        g2.draw(outline);
        g2.dispose();
    }
}
