/*
 * Builds a dialog that shows an image in a scrolling label above a Close button. The constructor
 * runs initComponents, which creates the label and scroll pane that setImage later fills and
 * resizes. setImage swaps the icon or shows placeholder text, then sizes the scroll pane to the
 * image, capped at three quarters of the screen.
 */
package com.peldatec.client.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Shows one image at its full size, scrolled when it is larger than the screen allows.
 */
public class ImageDialog extends JDialog {

    public ImageDialog(Frame owner, boolean modal) {
        super(owner, "Image", modal);
        initComponents();
    }

    public void setImage(Image image) {
        imageLabel.setIcon(image == null ? null : new ImageIcon(image));
        // Null text when an image is present leaves only the icon visible.
        imageLabel.setText(image == null ? "No image" : null);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension wanted = imageLabel.getPreferredSize();
        // Adds 4 pixels to each side, then caps it; e.g. a 2000x300 image on a 1920x1080 screen
        // gives min(2004, 1440)=1440 by min(304, 810)=304.
        scrollPane.setPreferredSize(new Dimension(Math.min(wanted.width + 4, screen.width * 3 / 4),
                Math.min(wanted.height + 4, screen.height * 3 / 4)));
    }

    private void initComponents() {
        imageLabel = new JLabel();
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setName("ImageDialogImagelbl");
        scrollPane = new JScrollPane(imageLabel);
        JButton closeButton = new JButton("Close");
        closeButton.setName("ImageDialogClosebtn");
        closeButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers Close.
        getRootPane().setDefaultButton(closeButton);
    }

    private JLabel imageLabel;
    private JScrollPane scrollPane;
}
