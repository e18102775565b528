/*
 * A Swing panel that shows one image, which the user supplies by dropping a file, picking one with
 * a file chooser, or passing a base64 data URI, and that returns it as a data URI. Every input
 * route ends in the private setImage(byte[], String), which checks the MIME type and size, decodes
 * the bytes with ImageIO, then stores the bytes, MIME type and decoded image together. The inner
 * panel paints whatever image is current, centred. A placeholder is shown from construction, but
 * its bytes and type are cleared so getImage returns "" until the user provides an image.
 */
package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.dialogs.ImageFileFilter;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.io.IOUtils;
import org.apache.xerces.impl.dv.util.Base64;

public class DragAndDropImagePanel extends JPanel {

    public DragAndDropImagePanel() {
        initComponents();

        loadDefaultImage();

        // Accepts the drop with the proposed action before reading the transfer data. Drops that
        // are not file lists raise UnsupportedFlavorException and are ignored without a message,
        // as are read errors.
        pnlImage.setDropTarget(new DropTarget() {
            @Override
            public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {
                try {
                    dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
                    List<File> fileList = (List<File>) dropTargetDropEvent.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    if (Util.isEmpty(fileList)) {
                        return;
                    }
                    // Only the first file of a multi-file drop is used; the rest are dropped.
                    File file = fileList.get(0);
                    setImage(file);
                } catch (UnsupportedFlavorException | IOException ex) {
                    // ignore
                }
            }
        });
    }

    /**
     * The controller is optional: while it is null, accepted file images do not mark anything
     * modified. Images set from a data URI never mark it modified.
     */
    public void init(ComponentController componentController) {
        this.componentController = componentController;
    }

    private void loadDefaultImage() {
        try (InputStream is = getClass().getResource("/other/drop_files_here_grey.png").openStream()) {
            setImage(IOUtils.toByteArray(is), "image/png");
            // Clearing the raw data keeps the placeholder displayed but unsaved, so getImage
            // returns "" for it.
            imageBytes = null;
            mimeType = null;
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Checks the type first, then the size. The limit is 3 * 1000 * 1000 = 3,000,000 bytes, so a
     * 3,000,001-byte image is rejected. Each rejection shows its own error dialog.
     */
    private boolean validate(byte[] imageBytes, String mimeType) {
        if (mimeType == null || !mimeType.startsWith("image/")) {
            UtilGui.showErrorMessageDialog("Only images can be dropped here.", "Invalid File Type");
            return false;
        }

        if (imageBytes.length > 3 * 1000 * 1000) {
            UtilGui.showErrorMessageDialog("Image cannot be larger than 3MB.", "Image Too Large");
            return false;
        }

        return true;
    }

    private void setImage(File file) {
        if (file == null) {
            return;
        }

        try (FileInputStream fis = new FileInputStream(file)) {
            // The MIME type comes from the platform's content-type detection. A null result fails
            // the type check in validate.
            String mime = Files.probeContentType(file.toPath());
            byte[] fileBytes = IOUtils.toByteArray(fis);
            // Only an accepted and decoded image marks the component modified.
            if (setImage(fileBytes, mime) && componentController != null) {
                componentController.setModified(true);
            }
        } catch (IOException e) {
            UtilGui.showErrorMessageDialog("Could not read the file.", "Invalid File");
        }
    }

    public void setImage(String dataUri) {
        // find() matches anywhere in the string. For "data:image/png;base64,AAAA", group 1 is
        // "image/png" and group 2 is "AAAA". If nothing matches, the current image stays and no
        // message appears.
        Matcher matcher = dataUriRegex.matcher(dataUri);
        if (matcher.find()) {
            String mime = matcher.group(1);
            String imageBase64 = matcher.group(2);
            setImage(Base64.decode(imageBase64), mime);
        }
    }

    private boolean setImage(byte[] imageBytes, String mimeType) {
        // Validation runs before decoding. If decoding yields null, the previous image, bytes and
        // type are all kept, because the fields change only after a successful read. An
        // IOException also returns false, but shows no dialog.
        if (!validate(imageBytes, mimeType)) {
            return false;
        }

        try {
            BufferedImage newImage = ImageIO.read(new ByteArrayInputStream(imageBytes));
            if (newImage == null) {
                UtilGui.showErrorMessageDialog("Could not display image", "Invalid Image");
                return false;
            }
            image = newImage;
        } catch (IOException ignore) {
            return false;
        }
        this.imageBytes = imageBytes;
        this.mimeType = mimeType;
        // Sizing the inner panel to the image's pixel size lets the scroll pane scroll over images
        // larger than its viewport.
        Dimension size = new Dimension(image.getWidth(), image.getHeight());
        pnlImage.setPreferredSize(size);
        pnlImage.setSize(size);
        pnlImage.revalidate();
        pnlImage.repaint();

        return true;
    }

    public String getImage() {
        if (imageBytes == null || imageBytes.length == 0 || Util.isEmpty(mimeType)) {
            return "";
        }
        // Rebuilds the data URI from the stored bytes, so whatever setImage(String) received comes
        // back in the same "data:<type>;base64,<data>" form.
        return "data:" + mimeType + ";base64," + Base64.encode(imageBytes);
    }

    // <editor-fold desc="Auto-generated code">
    // <editor-fold desc="Fields">
    private static final Pattern dataUriRegex = Pattern.compile("data:(\\w+/\\w+);base64,(.*)");
    /**
     * The image being painted: either the placeholder or the last accepted image.
     */
    private BufferedImage image;
    /**
     * Raw bytes of the user's image. They stay null while only the placeholder has been loaded.
     */
    private byte[] imageBytes;
    private String mimeType;

    private ComponentController componentController;

    private JScrollPane scrImage;
    private JPanel pnlImage;
    private FBSideToolbarButton btnAddImage;
    // </editor-fold>

    // <editor-fold desc="Generated Methods">
    private void btnAddImageActionPerformed() {
        // A fresh chooser has no selection after a cancel, so setImage(File) receives null and
        // returns without changes. The first filter from the set is preselected.
        JFileChooser fileChooser = new JFileChooser();
        javax.swing.filechooser.FileFilter[] filters = ImageFileFilter.getFilterSet();
        for (javax.swing.filechooser.FileFilter filter : filters) {
            fileChooser.addChoosableFileFilter(filter);
        }
        fileChooser.setFileFilter(filters[0]);

        fileChooser.showOpenDialog(this);
        setImage(fileChooser.getSelectedFile());
    }
    // </editor-fold>

    private void initComponents() {
        // <editor-fold desc="Auto-generated code">
        scrImage = new JScrollPane();
        // Each scroll-arrow or wheel step moves 12 pixels.
        scrImage.getVerticalScrollBar().setUnitIncrement(12);
        scrImage.getHorizontalScrollBar().setUnitIncrement(12);
        pnlImage = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Centres the image in the panel. For example, a panel 400 wide and an image 100
                // wide give x = (400 - 100) / 2 = 150.
                int x = (int) (getSize().getWidth() - image.getWidth()) / 2;
                int y = (int) (getSize().getHeight() - image.getHeight()) / 2;
                g.drawImage(image, x, y, this);
            }
        };
        btnAddImage = new FBSideToolbarButton();

        //======== this ========
        setName("this");
        // Column 0 (weight 1.0) takes the extra width for the scroll pane. Column 1 holds the
        // button. The 1.0E-4 entries are filler column and row.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //======== scrImage ========
        {
            scrImage.setName("scrImage");

            //======== pnlImage ========
            {
                pnlImage.setName("pnlImage");
                pnlImage.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlImage.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)pnlImage.getLayout()).rowHeights = new int[] {0};
                ((GridBagLayout)pnlImage.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                ((GridBagLayout)pnlImage.getLayout()).rowWeights = new double[] {1.0E-4};
            }
            scrImage.setViewportView(pnlImage);
        }
        // The scroll pane fills its cell, with a 5-pixel gap on the right before the button.
        add(scrImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- btnAddImage ----
        btnAddImage.setToolTipText("Change the image");
        btnAddImage.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnAddImage.setName("btnAddImage");
        btnAddImage.addActionListener(e -> btnAddImageActionPerformed());
        // The button sits at the top of its column instead of stretching vertically.
        add(btnAddImage, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // </editor-fold>
    }
    // </editor-fold>
}
