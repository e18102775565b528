/*
 * Shows an encoded image in a scrollable window with zoom controls and a percentage readout.
 * showImage builds the frame, shows it and then hands it the bytes. setImage keeps those bytes,
 * fits an oversized image inside a fixed box and records the displayed width in newWidth. Each
 * zoom step, from a toolbar button or from the mouse wheel while Ctrl is held, decodes the stored
 * bytes again and scales by a quarter of the current width. Ctrl state comes from key events on
 * the image label, so the label must hold keyboard focus for wheel zooming to work.
 */
package com.peldatec.common.swing.swingutil.dialogs;

import com.peldatec.util.ImageUtil;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.imgscalr.Scalr;

public class FullSizeImageDialog extends JFrame {

    /**
     * Encoded source image, kept so that every zoom decodes again from full resolution; only the
     * byte-array setImage assigns it.
     */
    private byte[] thisImage;
    private BufferedImage imageResize;
    /**
     * Width in pixels of the current view; zoomImage treats zero as unset and falls back to the
     * decoded image's width.
     */
    private double newWidth;
    /**
     * True between a Ctrl press and its release as seen by the image label; it decides whether the
     * wheel zooms or scrolls.
     */
    private boolean ctrlPressed;

    private FullSizeImageDialog() {
        this.setIconImage(UtilGui.getParentFrame().getIconImage());
        initComponents();
        getRootPane().setDefaultButton(btnOk);
        setLocationRelativeTo(UtilGui.getParentFrame());
        // Lets the label take keyboard focus, which its key listener needs in order to see Ctrl
        // presses.
        lblImage.setFocusable(true);
        // Each wheel notch or arrow click moves the view 16 pixels.
        imageScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        imageScrollPane.getHorizontalScrollBar().setUnitIncrement(16);
    }

    /**
     * The frame is not modal, so setVisible returns at once. The image is set afterwards because
     * setImage's focus request only succeeds on a showing window.
     */
    public static void showImage(String title, byte[] imageBytes) {
        FullSizeImageDialog dlgImage = new FullSizeImageDialog();
        dlgImage.setTitle(title);
        dlgImage.setVisible(true);
        dlgImage.setImage(imageBytes);
    }

    /**
     * A negative scrollType zooms in, a positive one zooms out and zero does nothing, matching the
     * sign of MouseWheelEvent rotation, where negative means the wheel moved away from the user.
     */
    private void zoomImage(int scrollType) {
        BufferedImage originalImage = ImageUtil.decodeImage(thisImage);
        if (originalImage == null) {
            return;
        }
        double scale = .25;
        double minSize = 250d;
        // A fresh full-size decode is the input to Scalr, so scaling never builds on an earlier
        // scaled result.
        this.imageResize = ImageUtil.decodeImage(thisImage);
        if (new Quantity(newWidth).isZero()) {
            newWidth = (double) imageResize.getWidth();
        }
        // Grows by 25% only while the new width still fits in the original. For a 1000-pixel
        // original at newWidth 800, 800 * 1.25 = 1000 fits and shows 100%. At 900, 1125 does not
        // fit, so the unscaled original is shown at 100% while newWidth stays 900.
        if (scrollType < 0) {
            if (this.imageResize.getWidth() >= newWidth + (newWidth * scale)) {
                newWidth = newWidth + (newWidth * scale);
                imageResize = Scalr.resize(imageResize, (int) newWidth);
                lblImage.setIcon(new ImageIcon(imageResize));
                // The int cast truncates, so 781.25 / 1000 shows as 78%.
                double percent = (newWidth / originalImage.getWidth()) * 100;
                txtSizeImage.setText(Integer.toString((int) percent) + "%");
            } else {
                lblImage.setIcon(new ImageIcon(originalImage));
                txtSizeImage.setText(Integer.toString(100) + "%");
            }
        } else if (scrollType > 0) {
            // Shrinks by 25% only while the result stays at least 250 pixels. From 400 the view
            // goes to 300; from 300 the result of 225 is refused and nothing changes.
            if (minSize <= newWidth - (newWidth * scale)) {
                newWidth = newWidth - (newWidth * scale);
                imageResize = Scalr.resize(imageResize, (int) newWidth);
                lblImage.setIcon(new ImageIcon(imageResize));
                double percent = (newWidth / originalImage.getWidth()) * 100;
                txtSizeImage.setText(Integer.toString((int) percent) + "%");
            }
        }


    }

    /**
     * Hides the frame, then releases its native window resources.
     */
    private void btnOkActionPerformed() {
        setVisible(false);
        dispose();
    }

    /**
     * Stores the bytes for zooming and shows the image, scaled down if either side exceeds the
     * thumbnail box. The target width is reset on every call.
     */
    public void setImage(byte[] imageBytes) {
        this.thisImage = imageBytes;
        try {
            BufferedImage bufferedImage = ImageUtil.decodeImage(imageBytes);
            if (bufferedImage == null) {
                throw new IOException("Unable to extract image from byte[]");
            }
            // The side of the target box is the thumbnail dimension setting less 4.
            this.newWidth = SystemPropertyConst.IMAGE_MAX_THUMB_DIMENSIONS.getInt() - 4d;
            if ((bufferedImage.getWidth() > newWidth) || (bufferedImage.getHeight() > newWidth)) {
                // Scalr keeps proportions within the box, so for a tall image the produced width
                // is below the box side; newWidth takes that real width.
                BufferedImage sizedImage = Scalr.resize(bufferedImage, (int) newWidth);
                this.newWidth = sizedImage.getWidth();
                lblImage.setIcon(new ImageIcon(sizedImage));
                double percent = (newWidth / bufferedImage.getWidth()) * 100;
                txtSizeImage.setText(Integer.toString((int) percent) + "%");
            } else {
                // Small images are shown unscaled, and the percentage label keeps its previous
                // text, which starts as 100%.
                this.newWidth = bufferedImage.getWidth();
                lblImage.setIcon(new ImageIcon(Util.decodeBytes(imageBytes)));
            }
        } catch (IOException e) {
            // A decode failure leaves only this text. thisImage still holds the bytes, so a later
            // zoomImage call decodes null and returns early.
            lblImage.setText("Unable to display image.");
        }
        // Focus goes to the label straight away so that Ctrl presses reach its key listener.
        lblImage.requestFocusInWindow();
    }

    /**
     * Only replaces the icon; thisImage, newWidth and the percentage are untouched, so zooming
     * still works from the bytes given to the other overload.
     */
    public void setImage(BufferedImage image) {
        lblImage.setIcon(new ImageIcon(image));
    }

    /**
     * With its own wheel listener the label receives wheel events instead of the scroll pane.
     * Without Ctrl the event is passed up to the parent so ordinary scrolling keeps working.
     */
    private void lblImageMouseWheelScroll(MouseWheelEvent e) {
        if (ctrlPressed) {
            zoomImage(e.getWheelRotation());
        } else {
            lblImage.getParent().dispatchEvent(e);
        }
    }

    /**
     * Together with lblImageKeyReleased this tracks whether Ctrl is held, but only while the label
     * has focus.
     */
    private void lblImageKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            ctrlPressed = true;
        }
    }


    private void lblImageKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            ctrlPressed = false;
        }
    }


    /**
     * Both buttons use the wheel's sign convention: 1 zooms out and -1 zooms in.
     */
    private void btnZoomOutMouseClicked(MouseEvent e) {
        zoomImage(1);
    }

    private void btnZoomInMouseClicked(MouseEvent e) {
        zoomImage(-1);
    }

    /**
     * A click on the image gives the label focus back if it was lost, so Ctrl tracking resumes.
     */
    private void lblImageMouseClicked(MouseEvent e) {
        lblImage.requestFocusInWindow();
    }

    private void initComponents() {
        JPanel dialogPane = new JPanel();
        JPanel contentPanel = new JPanel();
        imageScrollPane = new JScrollPane();
        lblImage = new JLabel();
        topBar = new JPanel();
        btnZoomOut = new FBButton();
        txtSizeImage = new JLabel();
        btnZoomIn = new FBButton();
        JPanel buttonBar = new JPanel();
        btnOk = new JButton();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new BorderLayout(5, 5));

                //======== imageScrollPane ========
                {
                    imageScrollPane.setName("imageScrollPane");

                    //---- lblImage ----
                    lblImage.setHorizontalAlignment(SwingConstants.CENTER);
                    lblImage.setHorizontalTextPosition(SwingConstants.LEFT);
                    lblImage.setName("lblImage");
                    lblImage.addMouseWheelListener(e -> lblImageMouseWheelScroll(e));
                    lblImage.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            lblImageKeyPressed(e);
                        }

                        @Override
                        public void keyReleased(KeyEvent e) {
                            lblImageKeyReleased(e);
                        }
                    });
                    lblImage.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            lblImageMouseClicked(e);
                        }
                    });
                    imageScrollPane.setViewportView(lblImage);
                }
                contentPanel.add(imageScrollPane, BorderLayout.CENTER);

                //======== topBar ========
                {
                    topBar.setRequestFocusEnabled(false);
                    topBar.setName("topBar");
                    topBar.setLayout(new FlowLayout(FlowLayout.LEFT));

                    //---- btnZoomOut ----
                    btnZoomOut.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/document_zoom_out16.png")));
                    btnZoomOut.setName("btnZoomOut");
                    btnZoomOut.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            btnZoomOutMouseClicked(e);
                        }
                    });
                    topBar.add(btnZoomOut);

                    //---- txtSizeImage ----
                    txtSizeImage.setText("100%");
                    txtSizeImage.setPreferredSize(new Dimension(45, 16));
                    txtSizeImage.setMinimumSize(new Dimension(65, 16));
                    txtSizeImage.setHorizontalAlignment(SwingConstants.CENTER);
                    txtSizeImage.setRequestFocusEnabled(false);
                    txtSizeImage.setName("txtSizeImage");
                    topBar.add(txtSizeImage);

                    //---- btnZoomIn ----
                    btnZoomIn.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/document_zoom_in16.png")));
                    btnZoomIn.setName("btnZoomIn");
                    btnZoomIn.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            btnZoomInMouseClicked(e);
                        }
                    });
                    topBar.add(btnZoomIn);
                }
                contentPanel.add(topBar, BorderLayout.NORTH);
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Column 0 has weight 1 and takes all spare width, which keeps OK in column 1 at
                // the right edge.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {628, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        setSize(795, 600);
        // A frame has no owner, so this centres on the screen; the constructor then centres it
        // again on the parent frame.
        setLocationRelativeTo(getOwner());
    }

    private JScrollPane imageScrollPane;
    private JLabel lblImage;
    private JPanel topBar;
    private FBButton btnZoomOut;
    private JLabel txtSizeImage;
    private FBButton btnZoomIn;
    private JButton btnOk;
}
