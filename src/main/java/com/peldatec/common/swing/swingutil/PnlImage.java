/*
 * Shows an image held as encoded bytes, scaled into a label, with a side toolbar to replace it
 * from a file or remove it. The byte array is the panel's one piece of image state: setImageBytes,
 * the add button and the remove button all change it and then call displayImage to redraw the
 * label. getImageBytes returns the array as stored, and getImage decodes a fresh icon from it. One
 * file chooser is shared by every panel and is created by the first constructor call.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.dialogs.ImageFileFilter;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PnlImage extends JPanel {

    private final static Logger LOGGER = FBLogger.getLogger(PnlImage.class);

    /**
     * Static and created lazily, so the last directory and filter chosen carry over between
     * panels. It is used only by the constructor and the add button.
     */
    private static JFileChooser imageChooser = null;

    private byte[] image;

    private JLabel lblImage;
    private FBSideToolbar tbrImage;
    private FBSideToolbarButton btnAddImage;
    private FBSideToolbarButton btnRemoveImage;

    public PnlImage() {
        initComponents();

        if (imageChooser == null) {
            imageChooser = new JFileChooser();
            imageChooser.setAcceptAllFileFilterUsed(false);

            FileFilter[] filters = ImageFileFilter.getFilterSet();
            for (FileFilter filter : filters) imageChooser.addChoosableFileFilter(filter);

            // The first filter from the set becomes the default, so the set must contain at least
            // one entry or this index throws.
            imageChooser.setFileFilter(filters[0]);
        }
    }

    public ImageIcon getImage() {
        // Null bytes and decoding failures both give null; a failure is logged rather than thrown.
        if (image == null) return null;

        // Built from the stored bytes, decoded, not from the scaled icon shown in the label.
        try {
            return new ImageIcon(Util.decodeBytes(image));
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return null;
        }
    }

    private void displayImage() {
        // With no bytes the label's icon is cleared, which is how removing the image empties the
        // view.
        if (image == null) {
            lblImage.setIcon(null);
            return;
        }

        try {
            BufferedImage decodedImage = ImageUtil.decodeImage(image);
            if (decodedImage == null) throw new IOException("Unable to extract image from byte[]");

            // The target box is the label's current width less 4 in both directions. A label 204
            // pixels wide gives a 200 by 200 box, so the result depends on the label having been
            // laid out.
            int w = (int) lblImage.getSize().getWidth() - 4;
            BufferedImage sizedImage = ImageUtil.scaleImage(decodedImage, w, w, false);
            lblImage.setIcon(new ImageIcon(sizedImage));
        } catch (IOException e) {
            // Decode or scale failures are only logged, and the previous icon stays in place.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    public byte[] getImageBytes() {
        return image;
    }

    public void setImageBytes(byte[] image) {
        this.image = image;
        displayImage();
    }

    /**
     * Only the two toolbar buttons change; the panel's own enabled state and the label are left as
     * they are.
     */
    public void setEnabled(boolean enabled) {
        btnAddImage.setEnabled(enabled);
        btnRemoveImage.setEnabled(enabled);
    }

    public void setEditable(boolean editable) {
        tbrImage.setVisible(editable);
    }

    private void btnAddImageActionPerformed() {
        // Keeps reopening the chooser while the selected file does not exist; cancelling returns
        // without touching the current image.
        while (true) {
            if (imageChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;

            boolean isValidImage = !imageChooser.getSelectedFile().exists();
            if (isValidImage) {
                UtilGui.showErrorMessageDialog("Invalid File Path. Please select a different one", "Invalid File Path");
                continue;
            }

            break;
        }

        try {
            BufferedImage pickedImage = ImageIO.read(imageChooser.getSelectedFile());
            // Whatever format was picked, the stored bytes are re-encoded as JPEG. If reading or
            // encoding throws, the assignment is skipped and the old bytes remain.
            image = ImageUtil.encodeImage(pickedImage, "jpeg");

            displayImage();
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

    }

    private void btnRemoveImageActionPerformed() {
        setImageBytes(null);
    }


    private void initComponents() {
        lblImage = new JLabel();
        tbrImage = new FBSideToolbar();
        btnAddImage = new FBSideToolbarButton();
        btnRemoveImage = new FBSideToolbarButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        lblImage.setBackground(Color.white);
        lblImage.setOpaque(true);
        lblImage.setHorizontalAlignment(SwingConstants.CENTER);
        lblImage.setBorder(new EtchedBorder());
        lblImage.setFont(lblImage.getFont().deriveFont(lblImage.getFont().getStyle() & ~java.awt.Font.BOLD));
        lblImage.setName("lblImage"); // NOI18N
        add(lblImage, java.awt.BorderLayout.CENTER);

        tbrImage.setOrientation(SwingConstants.VERTICAL);
        tbrImage.setFloatable(false);
        tbrImage.setRollover(true);
        tbrImage.setName("tbrImage"); // NOI18N

        btnAddImage.setToolTipText("Change the image");
        btnAddImage.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddImage.setName("btnAddImage"); // NOI18N
        btnAddImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAddImageActionPerformed();
            }
        });
        tbrImage.add(btnAddImage);

        btnRemoveImage.setToolTipText("Remove the image");
        btnRemoveImage.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
        btnRemoveImage.setName("btnRemoveImage"); // NOI18N
        btnRemoveImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemoveImageActionPerformed();
            }
        });
        tbrImage.add(btnRemoveImage);

        add(tbrImage, java.awt.BorderLayout.EAST);
    }

}
