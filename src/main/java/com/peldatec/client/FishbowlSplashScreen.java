package com.peldatec.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The start-up splash: a borderless window showing the splash image centred on the screen. It is
 * shown as soon as it is created and stays until end() is called, once the main window is up.
 */
public class FishbowlSplashScreen extends JWindow {

    public FishbowlSplashScreen(Frame owner, URL imageUrl) {
        super(owner);
        JLabel lblImage = new JLabel();
        if (imageUrl != null) {
            lblImage.setIcon(new ImageIcon(imageUrl));
        }
        lblImage.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        getContentPane().add(lblImage, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Closes the splash and frees its window.
     */
    public void end() {
        setVisible(false);
        dispose();
    }
}
