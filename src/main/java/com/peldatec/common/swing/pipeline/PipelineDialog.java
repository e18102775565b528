/*
 * Provides an undecorated, fixed 400 by 300 pixel dialog whose window shape is a wave above a
 * rounded rectangle, painted with a background image, with a shadowed title and a content area for
 * subclasses. The real content pane uses absolute layout and holds a single background panel laid
 * out by GridBagLayout. getContentPane is overridden to return the inner content panel, so
 * components and layouts that callers add after construction end up inside that area. setTitle and
 * getTitle use the title labels once those exist.
 */
package com.peldatec.common.swing.pipeline;


import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Polygon;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PipelineDialog extends JDialog {

    private static final int width = 400;
    private static final int height = 300;
    /**
     * This one shared size is returned by all three size getters, so pack and layout managers
     * always see 400 by 300.
     */
    private static final Dimension size = new Dimension(width,height);

    private JPanel panelContent;
    private JLabel lblTitle;
    private JLabel lblTitle2;

    public PipelineDialog() {
        this(null);
    }

    public PipelineDialog(final LayoutManager layout) {
        setUndecorated(true);
        setResizable(false);
        setSize(width, height);

        // super.getContentPane is needed because the override returns panelContent, which is still
        // null at this point.
        final Container con = super.getContentPane();
        con.setLayout(null);

        final JPanel panelBgImg = new JPanel() {
            @Override
            public void paintComponent(final Graphics g) {
                // The image is loaded on every paint, and the panel's sizes are set to its pixel
                // size each time before it is drawn at the origin.
                final Image img = new ImageIcon(getClass().getResource("/other/pipeline_dialog.png")).getImage();

                // set component size
                final Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
                setPreferredSize(size);
                setMinimumSize(size);
                setMaximumSize(size);
                setSize(size);

                g.drawImage(img, 0, 0, null);
            }
        };
        panelBgImg.setBounds(0, 0, width, height);
        panelBgImg.setLayout(new GridBagLayout());
        con.add(panelBgImg);

        lblTitle = new JLabel();
        lblTitle.setForeground(Color.WHITE);
        lblTitle.setFont(lblTitle.getFont().deriveFont((float) lblTitle.getFont().getSize() + 7.0f));
        panelBgImg.add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(89, 20, 0, 0), 0, 0));

        // shadow of the title, offset by one pixel
        lblTitle2 = new JLabel();
        lblTitle2.setForeground(Color.DARK_GRAY);
        lblTitle2.setFont(lblTitle2.getFont().deriveFont((float) lblTitle2.getFont().getSize() + 7.0f));
        // Both labels share cell 0,0; lblTitle was added first, so it has the lower index and
        // Swing paints it over this dark copy, which is shifted one pixel right and down.
        panelBgImg.add(lblTitle2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(90, 21, 0, 0), 0, 0));

        panelContent = new JPanel(layout);
        panelContent.setOpaque(false);
        // Row 1 takes all the spare weight, so the content area fills the space beneath the title.
        panelBgImg.add(panelContent, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        setupShape();
    }

    private void setupShape() {
        // draw shape of upper-right wave
        final int[] xs = {17, 45, 63, 77, 104, 120, 137, 156, 174, 203, 214, 222, 227, 231, 231, 224, 213, 202, 202, 206, 214, 231, 236};
        final int[] ys = {80, 68, 58, 50, 33, 23, 14, 6, 0, 0, 4, 8, 14, 20, 28, 36, 41, 43, 53, 63, 69, 77, 80};
        final Polygon shapeWave = new Polygon(xs, ys, xs.length);

        // draw shape of bottom content
        final RoundRectangle2D shapeContent = new RoundRectangle2D.Float(0, 80, 400, 220, 18, 18);

        // combine the two areas to draw final shape of window
        final Path2D shapeMain = new Path2D.Float();
        // The rectangle starts at y 80, where the wave's outer points end, and 80 plus its height
        // of 220 equals the dialog height of 300, so the two shapes together span the window from
        // top to bottom.
        shapeMain.append(shapeWave, true);
        shapeMain.append(shapeContent, true);
        setShape(shapeMain);
    }

    @Override
    public void setTitle(final String title) {
        if (lblTitle == null) {
            super.setTitle(title); // title labels not created yet
        } else {
            lblTitle.setText(title);
            lblTitle2.setText(title);
        }
    }

    @Override
    public String getTitle() {
        return (lblTitle == null) ? super.getTitle() : lblTitle.getText();
    }

    @Override
    public Container getContentPane() {
        // After construction every caller of getContentPane, subclasses included, gets the inner
        // panel rather than the window's real pane.
        return panelContent;
    }

    @Override
    public Dimension getPreferredSize() {
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        return size;
    }
}
