/*
 * Shows the on-hand and available quantities and an optional thumbnail for one selected product,
 * fetched by blocking requests through the manager passed to init. init must run before any
 * product is selected, because it stores that manager and reads two client properties that decide
 * whether the whole panel and the image area are shown. setSelectedID drives the rest: a positive
 * ID asks the Inventory service for quantities and then the Image service for a thumbnail, while
 * any other ID clears the labels, image and detail button. The image checkbox writes its choice
 * back to the client properties, resizing the image area reloads the thumbnail at the new size,
 * and the detail button opens a quantity dialog for the current product.
 */
package com.peldatec.common.swing.so.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.inventory.dialogs.QtyDialog;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.gui.button.FBButton;
import com.peldatec.eve.event.MesgConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Level;

public class InventoryStatsPanel extends JPanel {
    private static final org.apache.log4j.Logger LOGGER = com.dortevia.util.logging.FBLogger.getLogger(InventoryStatsPanel.class);

    private EVEManager eveManager;
    /**
     * -1 means no product; only values above zero lead to server requests. The resize handler, the
     * checkbox handler and the detail button all read this field.
     */
    private int productID=-1;
    /**
     * When false, getAvailable returns before any request, so the quantity labels keep whatever
     * they last showed.
     */
    private boolean showPanel = true;
    /**
     * Holds the property value read in init; later image loads check the checkbox selection, not
     * this field.
     */
    private boolean showImages = true;

    /**
     * Only builds the components; nothing can be fetched until init supplies the manager.
     */
    public InventoryStatsPanel() {
    	initComponents();
    }
    public JLabel getLblOnHandValue() {
		return lblOnHandValue;
	}
    public JLabel getLblAvailableValue() {
		return lblAvailableValue;
	}
    public JLabel getLblImage() {
		return lblImage;
	}
    public FBButton getBtnDetail() {
		return btnDetail;
	}

    /**
     * Call once after construction and before setSelectedID, since getAvailable and loadImage use
     * the stored manager without further setup.
     */
    public void init(EVEManager eveManager) {
        this.eveManager=eveManager;
        /*
         on the sales point, use a larger detail button.
         */
        if (eveManager!=null && eveManager.getbaseFrame()!=null &&
                com.peldatec.client.Client.isObjectSalesPoint(eveManager.getbaseFrame())) {
            // On a sales point the 23x23 button from initComponents grows to 40x40, and the
            // 16-pixel icon is replaced by the 24-pixel one.
            java.awt.Dimension buttonSize=new java.awt.Dimension(40,40);
            btnDetail.setMinimumSize(buttonSize);
            btnDetail.setMaximumSize(buttonSize);
            btnDetail.setPreferredSize(buttonSize);
            btnDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/helpandsupport/about.png")));
        }
        // A missing property defaults to "true"; parseBoolean yields false for any text other than
        // "true" in any letter case.
        showImages = Boolean.parseBoolean(com.peldatec.client.common.ClientProperties.getProperty("DisplayQuickFindImage", Boolean.toString(true)));
        chkShowImage.setSelected(showImages);
        // Running the handler here persists the value again, shows or hides the image area and
        // calls loadImage with the still-unset ID, which only clears the icon or returns, so no
        // request is sent.
        chkShowImageActionPerformed();
        showPanel = Boolean.parseBoolean(com.peldatec.client.common.ClientProperties.getProperty("ShowInventoryStats", Boolean.toString(true)));
        setVisible(showPanel);
        //default to disabled
        btnDetail.setEnabled(false);
    }

    /**
     * Brings the panel back to its no-product state; the detail button stays disabled until a
     * successful quantity lookup.
     */
    protected void resetPanel() {
        lblOnHandValue.setText("");
        lblAvailableValue.setText("");
        btnDetail.setEnabled(false);
        lblImage.setIcon(null);
    }

    /**
     * For example, 42 triggers a quantity and image fetch, while 0 or -1 clears the panel. The ID
     * is stored first so later image reloads and the detail button use it.
     */
    public void setSelectedID(int selectedID) {
        productID=selectedID;
        if (productID>0) {
            getAvailable(productID);
        } else {
            resetPanel();
        }

    }
    public int getSelectedID() {
        return productID;
    }

    /**
     * sendAndWait blocks the calling thread until the reply arrives, so on the event thread the UI
     * is frozen for that long.
     */
    private void getAvailable(int productID) {
        if (!showPanel)
            return;
        EVEvent request=eveManager.createRequest("Inventory", "getQtyInfo");
        request.add("Product ID", productID);
        EVEvent response=eveManager.sendAndWait(request);
        // Only a MSG_RESPONSE reply updates the labels and image. Any other response clears the
        // previous product's quantities, image and button state.
        if (response.getMessageType()==MesgConst.MSG_RESPONSE) {
            // A null on-hand quantity marks a product that is not tracked in inventory; both
            // labels then say so and the detail button is disabled.
            Quantity qtyOnHand=(Quantity)response.get("QuantityOnHand");
            if (qtyOnHand!=null) {
                lblOnHandValue.setText(qtyOnHand.toString());
                Quantity avail = (Quantity)response.get("QuantityAvailable");
                lblAvailableValue.setText(avail.toString());
                btnDetail.setEnabled(true);
            } else {
                lblOnHandValue.setText("Not Inventory Part");
                lblAvailableValue.setText("Not Inventory Part");
                btnDetail.setEnabled(false);
            }
            // We should always load the image. If no image, then the
            // image will be cleared.
            loadImage(productID);
        } else {
            resetPanel();
        }

    }

    /**
     * Returns without touching the icon when the checkbox is cleared; the image area is hidden in
     * that state.
     */
    private void loadImage(int productID) {
        if (!chkShowImage.isSelected())
            return;

        if (productID<1) {
            lblImage.setIcon(null);
            return;
        }
        try {
            EVEvent event = eveManager.createRequest("Image", "getImage", "ProductSearch", "GetImageFromServer");
            event.add("tableName", com.dortevia.sdk.constants.TableConst.PRODUCT.getName());
            event.add("recordID", productID);
            EVEvent response = eveManager.sendAndWait(event);
            // A reply with no thumbnail gives null and clears the icon, so a previous product's
            // picture is not left showing.
            byte[] thumb = response.getEncodedBytes("thumbnail");
            if (thumb!=null) {
                // The thumbnail is scaled to the label's current on-screen size. For example, a
                // 185x185 label gets a 185x185 request to scaleImage.
                int width=lblImage.getWidth();
                int height=lblImage.getHeight();
                javax.swing.ImageIcon image = new javax.swing.ImageIcon(com.peldatec.util.ImageUtil.scaleImage(com.peldatec.util.ImageUtil.decodeImage(thumb), width, height, false));
                lblImage.setIcon(image);
            } else {
                lblImage.setIcon(null);
            }
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);

        }
    }

    /**
     * Shared by the checkbox listener and init: it saves the choice so the next session starts the
     * same way, toggles the image area and reloads the image for the current product.
     */
    private void chkShowImageActionPerformed() {
        boolean selected = chkShowImage.isSelected();
        com.peldatec.client.common.ClientProperties.setProperty("DisplayQuickFindImage", Boolean.toString(selected));
        pnlImage.setVisible(selected);
        loadImage(productID);
    }

    /**
     * A modal dialog needs a JFrame owner. If the top-level ancestor is not a JFrame, a temporary
     * one is created and disposed after setVisible returns.
     */
    private void btnDetailActionPerformed() {
        Container parent=getTopLevelAncestor();
        JFrame owner=null;
        if (parent instanceof JFrame)
            owner=(JFrame)parent;
        else
            owner=new JFrame();

        if (productID >0) {
            QtyPanel newQtyPanel = new QtyPanel(eveManager, true, true, true, false);
            newQtyPanel.refreshByProduct(productID);
            QtyDialog detailDlg = new QtyDialog(
                    owner, eveManager, newQtyPanel, true, false);
            detailDlg.setLocationRelativeTo(this);
            detailDlg.setVisible(true);
            if (owner!=parent)
                owner.dispose();
        } else {
            // Reached when the button is pressed without a positive product ID; it is disabled so
            // it cannot be pressed again.
            btnDetail.setEnabled(false);
        }

    }

    /**
     * Keeps the image area square up to 200 pixels high. For example, width 150 gives 150x150 with
     * a 145x145 label, and width 260 gives 260x200 with a 255x195 label. The icon is then reloaded
     * so it is scaled to the label's new size.
     */
    private void imagePanelComponentResized(ComponentEvent evt) {
        int maxHeight=200;
        java.awt.Component panel = evt.getComponent();
        if (panel.isVisible()) {
            int width = panel.getWidth();
            int height = width;
            if (height>maxHeight) {
                height=maxHeight;
            }
            Dimension size = new Dimension(width, height);
            panel.setPreferredSize(size);
            size = new Dimension(width-5, height-5);
            lblImage.setPreferredSize(size);
            lblImage.setMaximumSize(size);
            lblImage.setIcon(null);
            loadImage(productID);
            panel.repaint();
        }
    }

    /**
     * Places the image area in the centre of the BorderLayout and the quantity block at the south,
     * so extra height goes to the image.
     */
    private void initComponents() {
        pnlImage = new javax.swing.JPanel();
        lblImage = new javax.swing.JLabel();
        pnlStats = new javax.swing.JPanel();
        lblOnHand = new javax.swing.JLabel();
        lblAvailable = new javax.swing.JLabel();
        btnDetail = new com.dortevia.gui.button.FBButton();
        lblOnHandValue = new javax.swing.JLabel();
        lblAvailableValue = new javax.swing.JLabel();
        chkShowImage = new javax.swing.JCheckBox();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        pnlImage.setBorder(new javax.swing.border.EtchedBorder());
        // Caps the image area at 250 pixels high while leaving its width unbounded.
        pnlImage.setMaximumSize(new java.awt.Dimension(2147483647, 250));
        pnlImage.setName("pnlImage"); // NOI18N
        pnlImage.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                imagePanelComponentResized(evt);
            }
        });
        pnlImage.setLayout(new java.awt.GridBagLayout());

        lblImage.setBorder(new javax.swing.border.EtchedBorder());
        lblImage.setMaximumSize(new java.awt.Dimension(190, 190));
        lblImage.setMinimumSize(new java.awt.Dimension(190, 190));
        lblImage.setOpaque(true);
        lblImage.setPreferredSize(new java.awt.Dimension(190, 190));
        lblImage.setBackground(javax.swing.UIManager.getColor ("TextArea.background"));
        lblImage.setName("lblImage"); // NOI18N
        // With fill NONE and a CENTER anchor, the label keeps its preferred size and sits centred
        // inside the image area.
        pnlImage.add(lblImage, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        add(pnlImage, java.awt.BorderLayout.CENTER);

        pnlStats.setBorder(new javax.swing.border.EtchedBorder());
        pnlStats.setMaximumSize(new java.awt.Dimension(10000, 71));
        pnlStats.setMinimumSize(new java.awt.Dimension(250, 71));
        pnlStats.setPreferredSize(new java.awt.Dimension(250, 71));
        pnlStats.setName("pnlStats"); // NOI18N
        pnlStats.setLayout(new java.awt.GridBagLayout());

        lblOnHand.setText("On Hand:");
        lblOnHand.setName("lblOnHand"); // NOI18N
        pnlStats.add(lblOnHand, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 5, 0, 0), 0, 0));

        lblAvailable.setText("Available:");
        lblAvailable.setName("lblAvailable"); // NOI18N
        // The vertical weight on the Available row takes any extra height, keeping the checkbox
        // row at the bottom.
        pnlStats.add(lblAvailable, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 5, 0, 0), 0, 0));

        btnDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/helpandsupport/about.png"))); // NOI18N
        btnDetail.setToolTipText("Display more information.");
        btnDetail.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnDetail.setIconTextGap(0);
        btnDetail.setMargin(new java.awt.Insets(0, 2, 0, 2));
        btnDetail.setName("InventoryStatsDetailbtn"); // NOI18N
        btnDetail.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnDetail.setMaximumSize(new java.awt.Dimension(23, 23));
        btnDetail.setMinimumSize(new java.awt.Dimension(23, 23));
        btnDetail.setPreferredSize(new java.awt.Dimension(23, 23));
        // Sets the button's size through FBButton's own setter as well as the standard size hints.
        btnDetail.setButtonSize(new java.awt.Dimension(30, 23));
        btnDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDetailActionPerformed();
            }
        });
        // Spans three rows in column 2, anchored top-right beside the value labels and the
        // checkbox row.
        pnlStats.add(btnDetail, new java.awt.GridBagConstraints(2, 0, 1, 3, 0.0, 0.0, java.awt.GridBagConstraints.NORTHEAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 0, 0, 5), 0, 0));

        lblOnHandValue.setName("InventoryStatsOnHandValuelbl"); // NOI18N
        pnlStats.add(lblOnHandValue, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 2, 0, 0), 0, 0));

        lblAvailableValue.setName("InventoryStatsAvailableValuelbl"); // NOI18N
        // The horizontal weight on the value column absorbs spare width, which pushes the detail
        // button to the right edge.
        pnlStats.add(lblAvailableValue, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        // Starts selected only until init replaces this with the stored property value.
        chkShowImage.setSelected(true);
        chkShowImage.setText("Display product image");
        chkShowImage.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkShowImage.setName("InventoryStatsDisplyImagechk"); // NOI18N
        chkShowImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkShowImageActionPerformed();
            }
        });
        pnlStats.add(chkShowImage, new java.awt.GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 5, 5, 0), 0, 0));

        add(pnlStats, java.awt.BorderLayout.SOUTH);
    }
   // Variables declaration - do not modify
    private com.dortevia.gui.button.FBButton btnDetail;
    /**
     * Its selection is the live switch that loadImage checks before fetching, and its value is
     * saved to the client properties on every change.
     */
    private javax.swing.JCheckBox chkShowImage;
    private javax.swing.JLabel lblAvailable;
    private javax.swing.JLabel lblAvailableValue;
    private javax.swing.JLabel lblImage;
    private javax.swing.JLabel lblOnHand;
    private javax.swing.JLabel lblOnHandValue;
    private javax.swing.JPanel pnlImage;
    private javax.swing.JPanel pnlStats;
    // End of variables declaration
}
