/*
 * A Swing panel that shows one picture, held in an ImageBase, as a thumbnail and offers a toolbar
 * to open an image file, save the thumbnail as a JPEG, remove the picture, change size options and
 * view the full image. ImageBase does the image work; the panel shows its thumbnail icon again
 * after each load and each resize. The panel's modified flag and action listeners sit in a
 * DefaultModifiable that is also handed to the base, and the Modifiable methods at the end forward
 * to it. load and store move the picture to and from an EVEvent.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.dialogs.ImageDialog;
import com.peldatec.client.dialogs.ImageFileFilter;
import com.peldatec.client.dialogs.ImageOptionsDialog;
import com.peldatec.common.data.ImageBase;
import com.peldatec.eve.event.EVEvent;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

public class ImagePanel extends JPanel implements Modifiable {
    /**
     * Client property key whose stored text decides whether the first-use hint is skipped;
     * Boolean.valueOf gives false for a missing (null) value, so the hint shows until "true" has
     * been saved.
     */
    public static final String P_IMAGE_VERIFIED = "Image.optionsVerified";

    private ImageBase base = new ImageBase();
    /**
     * Holds the modified flag and listeners for this panel; the same object is handed to base in
     * the constructor.
     */
    private Modifiable mod = new DefaultModifiable(this);
    /**
     * Static, so every ImagePanel shares one chooser, created on first use; it keeps its last
     * directory and selected filter between dialogs and between panels.
     */
    private static JFileChooser imageChooser = null;

    /**
     * Builds the chooser only once, hiding the accept-all filter so only the ImageFileFilter set
     * is offered, and preselects the first of them; getFilterSet must return at least one filter.
     */
    private void initImageChooser() {
        if (imageChooser == null) {
            imageChooser = new JFileChooser();
            imageChooser.setAcceptAllFileFilterUsed(false);

            FileFilter[] filters = ImageFileFilter.getFilterSet();

            for (FileFilter filter : filters) {
                imageChooser.addChoosableFileFilter(filter);
            }

            imageChooser.setFileFilter(filters[0]);
        }
    }
    /**
     * The components are built before the base is given the Modifiable.
     */
    public ImagePanel() {
        initComponents();

        base.setMod(mod);
    }

    /**
     * Only the five toolbar buttons change; isEnabled reads the state of the select button back.
     */
    @Override
    public void setEnabled(boolean enable) {
        selectButton.setEnabled(enable);
        saveAsButton.setEnabled(enable);
        discardButton.setEnabled(enable);
        optionsButton.setEnabled(enable);
        fullSize.setEnabled(enable);
    }

    /**
     * Enables picking, discarding and the options by edit, and saving a copy and the full size view
     * by view, so a picture can still be looked at where it can no longer be changed.
     */
    public void setEnabled(boolean edit, boolean view) {
        selectButton.setEnabled(edit);
        discardButton.setEnabled(edit);
        optionsButton.setEnabled(edit);
        saveAsButton.setEnabled(view);
        fullSize.setEnabled(view);
    }

    @Override
    public boolean isEnabled() {
        // After setEnabled(false, true) this returns false even though saving and full-size
        // viewing stay enabled.
        return selectButton.isEnabled();
    }

    /**
     * Reads the dialog's values once setVisible returns, which relies on the dialog blocking until
     * closed; it is created with true as its second argument.
     */
    private void doOptions() {
        ImageOptionsDialog d = new ImageOptionsDialog(null, true);

        d.setLocationRelativeTo(this);
        d.setImageWidth(base.getWidth());
        d.setImageHeight(base.getHeight());
        d.setSaveFullSize(base.isSaveFullSize());
        d.setVisible(true);

        // Only a real change is copied and marks the panel modified; e.g. leaving width 100 and
        // height 80 unchanged and closing the dialog keeps isModified as it was, while changing
        // the width to 120 sets it.
        if (base.getWidth() != d.getImageWidth() ||
            base.getHeight() != d.getImageHeight() ||
            base.isSaveFullSize() != d.isSaveFullSize()) {

            base.setWidth(d.getImageWidth());
            base.setHeight(d.getImageHeight());
            base.setSaveFullSize(d.isSaveFullSize());
            base.setModified(true);
        }
    }

    public void showFullSize() {
        ImageDialog d = new ImageDialog(null, true);

        d.setImage(base.getFullImage());
        // pack comes before placement so the dialog's size is known; a null reference centres it
        // on the screen.
        d.pack();
        d.setLocationRelativeTo(null);
        d.setVisible(true);
    }

    /**
     * Called after every load and on every resize of the panel, so the label always reflects the
     * base's current thumbnail.
     */
    public void displayImage() {
        final ImageIcon icon = base.getThumbnailIcon();

        imageLabel.setIcon(icon);
    }

    /**
     * Saves the thumbnail image as a JPEG file chosen by the user.
     */
    public void saveImageAs() {
        try {
            final BufferedImage image = base.getThumbnail();

            // With no thumbnail there is nothing to save, and the method returns without a
            // message.
            if (image == null) {
                return;
            }

            initImageChooser();

            if (imageChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            String fileName = imageChooser.getSelectedFile().getPath();

            // The check is case-sensitive: "photo" becomes "photo.jpg", but "photo.JPG" becomes
            // "photo.JPG.jpg".
            if (!fileName.endsWith(".jpg")) {
                fileName += ".jpg";
            }

            // ImageIO.write returns false rather than throwing when no writer handles the image in
            // "jpg". I/O errors are thrown, then logged and reported below.
            if (ImageIO.write(image, "jpg", new File(fileName))) {
                JOptionPane.showMessageDialog(this, "Image saved");
            } else {
                JOptionPane.showMessageDialog(this, "Unable to save image", "I/O error", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            // Catches anything thrown from fetching the thumbnail through writing the file, so a
            // failure never leaves the panel's action handler.
            Logger.getAnonymousLogger().log(Level.SEVERE, "Unable to save image:", e);
            JOptionPane.showMessageDialog(this, "Unable to save image", "I/O error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void store(EVEvent event) {
        base.store(event);
    }

    public void load(EVEvent event) {
        // The label is refreshed straight after, since loading from the event does not touch it.
        base.load(event);

        displayImage();
    }

    /**
     * resetImage and clearImage differ only in the flag passed to base.clearImage; each then shows
     * whatever icon the base now returns, and a null icon leaves the label empty.
     */
    public void resetImage() {
        base.clearImage(false);

        imageLabel.setIcon(base.getThumbnailIcon());
    }

    public void clearImage() {
        base.clearImage(true);

        imageLabel.setIcon(base.getThumbnailIcon());
    }

    private void loadImage(File file) {
        // A true result from the base triggers the notice that the file was resized to fit the
        // database; false loads quietly.
        if (base.load(file)) {
            JOptionPane.showMessageDialog(null, "Loaded file is too big to save to the database.\nResizing to fit");
        }

        displayImage();
    }

    /**
     * Lays out a white, centred label in a scroll pane inside an etched panel, with a vertical,
     * non-floating toolbar of five 27 by 27 buttons on the east side; each icon is loaded from the
     * classpath while the panel is built.
     */
    private void initComponents() {
        imagePanel = new JPanel();
        scrollPane = new JScrollPane();
        imageLabel = new JLabel();
        buttonBar = new JToolBar();
        selectButton = new JButton();
        saveAsButton = new JButton();
        discardButton = new JButton();
        fullSize = new JButton();
        optionsButton = new JButton();

        setMinimumSize(new Dimension(150, 150));
        setPreferredSize(new Dimension(200, 187));
        setName("this");
        // Resizing redisplays the thumbnail so the label is refreshed from the base at the new
        // size.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                formComponentResized();
            }
        });
        setLayout(new BorderLayout());

        imagePanel.setBorder(new EtchedBorder());
        imagePanel.setMinimumSize(new Dimension(150, 150));
        imagePanel.setPreferredSize(new Dimension(200, 200));
        imagePanel.setName("imagePanel");
        imagePanel.setLayout(new BorderLayout());

        scrollPane.setName("scrollPane");

        imageLabel.setBackground(Color.white);
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setName("ImagePanelImagelbl");
        imageLabel.setOpaque(true);
        scrollPane.setViewportView(imageLabel);

        imagePanel.add(scrollPane, BorderLayout.CENTER);

        add(imagePanel, BorderLayout.CENTER);

        buttonBar.setFloatable(false);
        buttonBar.setOrientation(SwingConstants.VERTICAL);
        buttonBar.setRollover(true);
        buttonBar.setName("buttonBar");

        selectButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        selectButton.setToolTipText("Open image");
        selectButton.setName("ImagePanelSelectbtn");
        selectButton.setPreferredSize(new Dimension(27, 27));
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectButtonActionPerformed();
            }
        });

        buttonBar.add(selectButton);

        saveAsButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/save_as.png")));
        saveAsButton.setToolTipText("Save Image As");
        saveAsButton.setName("ImagePanelSaveAsbtn");
        saveAsButton.setPreferredSize(new Dimension(27, 27));
        saveAsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveAsButtonActionPerformed();
            }
        });

        buttonBar.add(saveAsButton);

        discardButton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
        discardButton.setToolTipText("Delete");
        discardButton.setName("ImagePanelDiscardbtn");
        discardButton.setPreferredSize(new Dimension(27, 27));
        discardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                discardButtonActionPerformed();
            }
        });

        buttonBar.add(discardButton);

        fullSize.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/viewandzoom/view.png")));
        fullSize.setToolTipText("Full-size view");
        fullSize.setName("ImagePanelFullSizebtn");
        fullSize.setPreferredSize(new Dimension(27, 27));
        fullSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fullSizeActionPerformed();
            }
        });

        buttonBar.add(fullSize);

        optionsButton.setIcon(new ImageIcon(getClass().getResource("/icon16/others/preferences.png")));
        optionsButton.setToolTipText("Change image options");
        optionsButton.setName("ImagePanelOptionsbtn");
        optionsButton.setPreferredSize(new Dimension(27, 27));
        optionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionsButtonActionPerformed();
            }
        });

        buttonBar.add(optionsButton);

        add(buttonBar, BorderLayout.EAST);
    }

    private void optionsButtonActionPerformed() {
        doOptions();
    }

    private void fullSizeActionPerformed() {
        showFullSize();
    }

    private void saveAsButtonActionPerformed() {
        saveImageAs();
    }

    private void formComponentResized() {
        displayImage();
    }

    private void discardButtonActionPerformed() {
        // Removal only happens on an explicit Yes; No or closing the dialog keeps the picture, and
        // a confirmed removal runs the same steps as clearImage.
        int dialogResult = JOptionPane.showConfirmDialog(this, "Are you sure that you want to remove this image?",
                                                         "Remove Image", JOptionPane.YES_NO_OPTION);

        if (dialogResult == JOptionPane.YES_OPTION) {
            base.clearImage(true);

            imageLabel.setIcon(base.getThumbnailIcon());
        }
    }

    private void selectButtonActionPerformed() {
        // Before the first pick, a hint explains that only a thumbnail is saved by default and
        // offers to open the options first.
        String verified = ClientProperties.getProperty(P_IMAGE_VERIFIED);

        if (!Boolean.valueOf(verified)) {
            JPanel verifiedPanel = new JPanel(new BorderLayout());
            JCheckBox noShow = new JCheckBox("Do not show this message again", true);
            JTextArea text = new JTextArea("By default, only a thumbnail image is saved.  To change this and other options, " +
                                           "click on the 'Change image options' button.  Do you want to change the default options " +
                                           "before choosing an image?", 4, 30);

            text.setBackground(verifiedPanel.getBackground());
            text.setWrapStyleWord(true);
            text.setLineWrap(true);

            verifiedPanel.add(noShow, BorderLayout.SOUTH);
            verifiedPanel.add(text, BorderLayout.CENTER);

            // Returns YES_OPTION, NO_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the window is
            // closed.
            int result = JOptionPane.showConfirmDialog(this, verifiedPanel, "Did you know...", JOptionPane.YES_NO_CANCEL_OPTION);

            // The checkbox choice is saved whatever the answer, even on cancel; as it starts
            // ticked, the hint shows once unless the user unticks it.
            ClientProperties.setProperty(P_IMAGE_VERIFIED, String.valueOf(noShow.isSelected()));
            ClientProperties.saveProperties();

            // Yes opens the options and then goes on to the chooser, No goes straight to it, and
            // Cancel or closing the window ends without choosing a file.
            switch (result) {
                case JOptionPane.YES_OPTION:
                    optionsButtonActionPerformed();
                    break;

                case JOptionPane.NO_OPTION:
                    break;

                default:
                    return;
            }
        }
        // The chooser reopens until an existing file is picked or the dialog is dismissed; e.g.
        // typing a name that does not exist shows an error and then the chooser again.
        while (true) {
            initImageChooser();
            if (imageChooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
                break;
            }

            if (!imageChooser.getSelectedFile().exists()) {
                JOptionPane.showMessageDialog(this, "Invalid File Path. Please select a different one",
                        "Invalid File Path", JOptionPane.ERROR_MESSAGE);
            } else {
                loadImage(imageChooser.getSelectedFile());
                break;
            }
        }
    }

    private JPanel imagePanel;
    private JScrollPane scrollPane;
    private JLabel imageLabel;
    private JToolBar buttonBar;
    private JButton selectButton;
    private JButton saveAsButton;
    private JButton discardButton;
    private JButton fullSize;
    private JButton optionsButton;

    /**
     * These four Modifiable methods forward to mod, so changes the base reports through it and
     * changes made here are seen in one place.
     */
    public void addActionListener(ActionListener actionListener) {
        mod.addActionListener(actionListener);
    }

    public boolean isModified() {
        return mod.isModified();
    }

    public void removeActionListener(ActionListener actionListener) {
        mod.removeActionListener(actionListener);
    }

    public void setModified(boolean modified) {
        mod.setModified(modified);
    }
}
