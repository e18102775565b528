package com.jdc.components;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel with a picture drawn behind its contents, stretched to the panel's size.
 */
public class JWatermarkPanel extends JPanel {

    private Image image;

    public JWatermarkPanel() {
        super();
    }

    /**
     * @param resource the picture's resource path; one that is not there leaves the panel plain
     */
    public void setImage(String resource) {
        URL url = resource == null ? null : JWatermarkPanel.class.getResource(resource);
        image = url == null ? null : new ImageIcon(url).getImage();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
