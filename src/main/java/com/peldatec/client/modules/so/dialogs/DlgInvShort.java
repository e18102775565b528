/*
 * Asks the user how to add a sales order item whose requested quantity is more than is available,
 * and reports the answer as one of the CHOICE_ codes. A caller constructs the dialog and calls
 * init to build the components, then calls show. show fills the labels from the item and blocks
 * until a button hides the dialog, after which getChoice gives the result. The lead-time text
 * comes from a server request for the part's vendor parts. Choosing the available quantity writes
 * the converted quantity and display UOM back into the item.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DlgInvShort extends JDialog {
    /**
     * May be null; the checks in init then skip the sales point sizing and the edition check.
     */
    private EVEManager eveManager = null;
    /**
     * Result read by getChoice. It starts as CHOICE_CANCEL and each button handler overwrites it
     * before hiding the dialog, so Escape and the window's close box also leave CHOICE_CANCEL.
     */
    private int choice = CHOICE_CANCEL;
    /**
     * Minimum size for the collapsed dialog, applied in init; size2 is the expanded size applied
     * when the detail button reveals the inventory panel.
     */
    private Dimension size1 = new Dimension(525, 100);
    private Dimension size2 = new Dimension(525, 725);
    private SOItem soItem;
    /**
     * UOM id the available quantity is shown in; getProductAvailableQty replaces zero or less with
     * the product's UOM id and stores it back here.
     */
    private int displayUomId;
    /**
     * Resolved from displayUomId in show and written into the item when Add Available is chosen.
     */
    private UOM displayUOM;
    /**
     * Set only after setVisible(true) returns in show; because the dialog is modal, that happens
     * after the user has closed it.
     */
    private boolean shown;

    private static final String TITLE = "Insufficient Inventory";
    private static final String TEXT_BASE_AVAILABLE = "Add the product with the quantity available for sale.";
    protected static final String TEXT_BASE_LEAD_TIME = "Add the product with the requested quantity.";

    /**
     * Values returned by getChoice, one per button; CHOICE_CANCEL also covers Escape and window
     * close.
     */
    public static final int CHOICE_CANCEL = 0;
    public static final int CHOICE_ADD = 1;
    public static final int CHOICE_DROP_SHIP = 2;
    public static final int CHOICE_ALTERNATE = 3;
    public static final int CHOICE_MANUFACTURE = 4;
    public static final int CHOICE_AVAILABLE = 5;

    /**
     * Modal over the application's parent frame; no components exist until init runs, so show must
     * not be called before init.
     */
    public DlgInvShort() {
        super(UtilGui.getParentFrame(), true);
    }

    /**
     * Must run before show, which dereferences the components that initComponents creates.
     */
    public void init(EVEManager manager) {
        eveManager = manager;
        initComponents();

        // On a sales point frame the detail button grows to 40 by 40 with a 24-pixel icon; this
        // must follow initComponents, which sets the 22-pixel size and 16-pixel icon.
        if (eveManager != null
                && eveManager.getbaseFrame() != null
                && Client.isObjectSalesPoint(eveManager.getbaseFrame())) {
            Dimension buttonSize = new Dimension(40, 40);
            btnDetail.setMinimumSize(buttonSize);
            btnDetail.setMaximumSize(buttonSize);
            btnDetail.setPreferredSize(buttonSize);
            btnDetail.setIcon(new ImageIcon(getClass().getResource("/icon24/helpandsupport/about.png")));
        }

        // Enter triggers Add Anyway.
        getRootPane().setDefaultButton(btnAdd);

        AbstractAction escAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "escape pressed");
        getRootPane().getActionMap().put("escape pressed", escAction);

        setMinimumSize(size1);

        if (eveManager != null && !eveManager.getUserCredentials().isManufacturingEdition()) {
            btnManufacture.setVisible(false);
            txtManufacture.setVisible(false);
        }
    }

    public int getChoice() {
        return choice;
    }

    /**
     * Same as the full overload with drop ship allowed by the caller, so only the system property
     * can hide the drop ship row.
     */
    public void show(QtyPanel panel, boolean hasBOM, SOItem soItem, int proposedUomId) {
        show(panel, hasBOM, soItem, proposedUomId, true);
    }

    /**
     * Blocks until a button hides the modal dialog. soItem and proposedUomId are kept in fields
     * because the handlers and getVendorPartList read them while the dialog is open.
     */
    public void show(QtyPanel panel, boolean hasBOM, SOItem soItem, int proposedUomId, boolean isDropShipAllowed) {
        this.displayUomId = proposedUomId;
        this.soItem = soItem;
        final String productNum = soItem.getSalesOrderItemFPO().getProductNum();
        final String productDescription = soItem.getSalesOrderItemFPO().getDescription();

        // A null or empty product number gives the bare title; otherwise product B100 described as
        // Widget gives "Insufficient Inventory for B100 - Widget".
        if (productNum != null && !productNum.isEmpty()) {
            this.setTitle(TITLE + " for " + productNum + " - " + productDescription);
        } else {
            this.setTitle(TITLE);
        }

        // Each show starts collapsed, with the detail button visible, the inventory panel hidden
        // and the panel initialised from the caller's panel.
        btnDetail.setVisible(true);
        pnlInvQuantity.setVisible(false);
        pnlInvQuantity.init(panel);

        // Drop ship needs both the system property and the caller's flag; if either is false, the
        // row is hidden.
        if (!SystemPropertyConst.SO_ALLOW_DROP_SHIP.getBoolean() || !isDropShipAllowed) {
            btnDropShip.setVisible(false);
            txtDropShip.setVisible(false);
        }
        btnManufacture.setVisible(hasBOM);
        txtManufacture.setVisible(hasBOM);
        // Zero or negative availability hides the Add Available row, because there is nothing to
        // add.
        final boolean hasAvailable = soItem.getQtyAvailable().greaterThan(Quantity.quantityZero);
        btnAvailable.setVisible(hasAvailable);
        txtAvailable.setVisible(hasAvailable);

        // Must come before getUOM below. getProductAvailableQty may replace a non-positive
        // displayUomId with the product's UOM id, and the label's UOM code has to match the
        // converted quantity. For example, a proposed id of 0 converts into the product UOM and
        // then shows that UOM's code.
        final Quantity productQty = getProductAvailableQty();
        this.displayUOM = UOMUtil.getUOM(displayUomId);
        // If the conversion or the UOM lookup yields null, the label leaves out the amount.
        if (productQty != null && this.displayUOM != null) {
            txtAvailable.setText(TEXT_BASE_AVAILABLE + " (" + productQty.toString() + " " + this.displayUOM.getCode() + ")");
        } else {
            txtAvailable.setText(TEXT_BASE_AVAILABLE);
        }

        setupLeadTime();

        // pack sizes the dialog to the rows left visible, then it is centred; setVisible then
        // blocks until a handler hides the dialog.
        pack();
        setLocationRelativeTo(UtilGui.getParentFrame());
        setVisible(true);
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Protected so subclasses can change the Add Anyway label. With no vendor part the lead time
     * is left blank; 1 gives "1 day", and any other number, such as 0 or 5, gives "days".
     */
    protected void setupLeadTime() {
        final Integer leadTime = getLeadTime();

        if (leadTime == null) {
            txtAdd.setText(TEXT_BASE_LEAD_TIME + " (Lead Time:  )");
            return;
        }

        if (leadTime == 1) {
            txtAdd.setText(TEXT_BASE_LEAD_TIME + " (Lead Time: " + leadTime + " day)");
        } else {
            txtAdd.setText(TEXT_BASE_LEAD_TIME + " (Lead Time: " + leadTime + " days)");
        }
    }

    /**
     * Null when the part has no vendor parts or the request fails.
     */
    protected Integer getLeadTime() {
        final VendorPartFPO vendorPart = getVendorPart();
        if (vendorPart == null) {
            return null;
        }
        return vendorPart.getLeadTime();
    }

    /**
     * Sorts the fetched list in place and takes its first entry. Default vendor parts come first.
     * Within the same default flag, dated entries come before undated ones, and later dates come
     * before earlier ones because compareTo is negated. Example: C (default, older date), A
     * (default, no date) and B (not default, newest date) sort as C, A, B, so C is chosen.
     */
    protected VendorPartFPO getVendorPart() {
        final List<VendorPartFPO> vendorPartsList = getVendorPartList();

        vendorPartsList.sort(new Comparator<VendorPartFPO>() {
            public int compare(VendorPartFPO o1, VendorPartFPO o2) {
                if (o1.isDefaultFlag() && !o2.isDefaultFlag()) {
                    return -1;
                }
                if (!o1.isDefaultFlag() && o2.isDefaultFlag()) {
                    return 1;
                }

                if (o1.getLastDate() == null && o2.getLastDate() == null) {
                    return 0;
                }
                if (o1.getLastDate() == null && o2.getLastDate() != null) {
                    return 1;
                }
                if (o1.getLastDate() != null && o2.getLastDate() == null) {
                    return -1;
                }
                return -1 * o1.getLastDate().compareTo(o2.getLastDate());
            }
        });

        // Sorting an empty list does nothing; this check turns no vendor parts into null.
        if (vendorPartsList.isEmpty()) {
            return null;
        }

        return vendorPartsList.get(0);
    }

    /**
     * Sends a blocking Part/getVendorPartList request for the item's part id through the manager
     * from EVEManagerUtil, not the eveManager field. An exception response, or one without the
     * vendor list, yields a new empty list.
     */
    protected List<VendorPartFPO> getVendorPartList() {
        final EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "getVendorPartList");
        request.add(KeyConst.PART_ID, soItem.getPartID());
        final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (!response.isMessageException() && response.contains(KeyConst.VENDOR_LIST)) {
            return response.getList(KeyConst.VENDOR_LIST, VendorPartFPO.class);
        }

        return new ArrayList<VendorPartFPO>();
    }

    /**
     * Converts the item's available quantity from the part's UOM into displayUomId. It re-reads
     * the item on each call, so Add Available uses the figure current at click time.
     */
    private Quantity getProductAvailableQty() {
        final Quantity qtyAvailable = soItem.getQtyAvailable();
        // Falls back to the product's UOM and keeps it in the field, so later reads of
        // displayUomId use the same unit.
        if (displayUomId <= 0) {
            displayUomId = soItem.getProductFPO().getUomId();
        }
        final int partUomId = soItem.getPartFPO().getUomId();
        return UOMUtil.convertQty(eveManager, qtyAvailable, partUomId, displayUomId);
    }

    /**
     * Each handler records its choice and hides the dialog, which releases the blocked show call;
     * none of them disposes the dialog.
     */
    private void btnSubActionPerformed(ActionEvent evt) {
        choice = CHOICE_ALTERNATE;
        setVisible(false);
    }

    private void btnCancelActionPerformed() {
        choice = CHOICE_CANCEL;
        setVisible(false);
    }

    private void btnDropShipActionPerformed(ActionEvent evt) {
        choice = CHOICE_DROP_SHIP;
        setVisible(false);
    }

    private void btnManufactureActionPerformed(ActionEvent evt) {
        choice = CHOICE_MANUFACTURE;
        setVisible(false);
    }

    private void btnAddActionPerformed() {
        choice = CHOICE_ADD;
        setVisible(false);
    }

    /**
     * Unlike the other handlers this one changes the item: its UOM becomes displayUOM and its
     * quantity the available amount converted into that UOM, so the two agree for the caller.
     */
    private void btnAvailableActionPerformed() {
        choice = CHOICE_AVAILABLE;
        soItem.setUom(displayUOM);
        soItem.setQuantity(getProductAvailableQty());
        setVisible(false);
    }

    /**
     * Hides its own button, so it can fire only once per show. Then reloads the panel for the
     * item's part, and forces size2 as preferred, minimum and actual size before repacking and
     * recentring.
     */
    private void btnDetailActionPerformed() {

        btnDetail.setVisible(false);
        pnlInvQuantity.refresh(soItem.getPartID());
        pnlInvQuantity.setVisible(true);
        this.setPreferredSize(size2);
        this.setMinimumSize(size2);
        this.setSize(size2);
        pack();
        setLocationRelativeTo(UtilGui.getParentFrame());
    }

    /**
     * Gives access to the Add Anyway label whose text setupLeadTime rewrites on each show.
     */
    public JLabel getTxtAdd() {
        return txtAdd;
    }

    /**
     * Closes the dialog
     */
    private void closeDialog() {
        btnCancelActionPerformed();
    }

    /**
     * Lays out the message in row 0, one button and its description in each of rows 1 to 6, the
     * detail button in the right column of row 7, and the inventory panel across row 8.
     */
    private void initComponents() {
        pnlMain = new JPanel();
        txtMainMessage = new JLabel();
        btnAdd = new JButton();
        txtAdd = new JLabel();
        btnAvailable = new JButton();
        txtAvailable = new JLabel();
        btnDropShip = new JButton();
        txtDropShip = new JLabel();
        btnManufacture = new JButton();
        txtManufacture = new JLabel();
        btnSub = new JButton();
        txtSub = new JLabel();
        btnCancel = new JButton();
        txtCancel = new JLabel();
        btnDetail = new FBButton();
        // Built with the eveManager field, so init has to assign it before calling initComponents.
        pnlInvQuantity = new QtyPanel(eveManager, true, true, true, true);

        setTitle("Insufficient Inventory");
        setModal(true);
        setName("this"); // NOI18N
        // Closing from the title bar goes through closeDialog and so gives CHOICE_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        pnlMain.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        pnlMain.setName("pnlMain"); // NOI18N
        // Row 8 has the only full row weight, so extra height after expanding goes to the
        // inventory panel; column 1, which holds the descriptions, takes extra width.
        pnlMain.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) pnlMain.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((java.awt.GridBagLayout) pnlMain.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout) pnlMain.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) pnlMain.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

        txtMainMessage.setText("The quantity requested exceeds the amount available for this product.");
        txtMainMessage.setName("txtMainMessage"); // NOI18N
        pnlMain.add(txtMainMessage, new java.awt.GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        btnAdd.setText("Add Anyway");
        btnAdd.setName("SOShortInventoryAddbtn"); // NOI18N
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnAddActionPerformed();
            }
        });

        pnlMain.add(btnAdd, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtAdd.setText(TEXT_BASE_LEAD_TIME);
        txtAdd.setName("txtAdd"); // NOI18N
        pnlMain.add(txtAdd, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        btnAvailable.setText("Add Available");
        btnAvailable.setName("btnAvailable");
        btnAvailable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnAvailableActionPerformed();
            }
        });

        pnlMain.add(btnAvailable, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtAvailable.setText(TEXT_BASE_AVAILABLE);
        txtAvailable.setName("txtDropShip"); // NOI18N
        pnlMain.add(txtAvailable, new java.awt.GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        btnDropShip.setText("Drop Ship");
        btnDropShip.setName("SOShortInventoryDropShipbtn"); // NOI18N
        btnDropShip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnDropShipActionPerformed(e);
            }
        });

        pnlMain.add(btnDropShip, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtDropShip.setText("Add the product with the requested quantity as drop ship.");
        txtDropShip.setName("txtDropShip"); // NOI18N
        pnlMain.add(txtDropShip, new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        btnManufacture.setText("Manufacture");
        btnManufacture.setName("btnManufacture"); // NOI18N
        btnManufacture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnManufactureActionPerformed(e);
            }
        });

        pnlMain.add(btnManufacture, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtManufacture.setText("Add the product with the requested quantity as a new manufacture order.");
        txtManufacture.setName("txtManufacture"); // NOI18N
        pnlMain.add(txtManufacture, new java.awt.GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        btnSub.setText("Substitute");
        btnSub.setName("SOShortInventorySubstitutebtn"); // NOI18N
        btnSub.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnSubActionPerformed(e);
            }
        });

        pnlMain.add(btnSub, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtSub.setText("Select a substitute product.");
        txtSub.setName("txtCancel"); // NOI18N
        pnlMain.add(txtSub, new java.awt.GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        btnCancel.setText("Cancel");
        btnCancel.setName("SOShortInventoryCancelbtn"); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnCancelActionPerformed();
            }
        });

        pnlMain.add(btnCancel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtCancel.setText("Do NOT add the product to the order.");
        txtCancel.setName("txtCancel"); // NOI18N
        pnlMain.add(txtCancel, new java.awt.GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        // Default 22-pixel button with a 16-pixel icon; init replaces both on a sales point frame.
        btnDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/helpandsupport/about.png")));
        btnDetail.setToolTipText("Show inventory amounts.");
        btnDetail.setMargin(new java.awt.Insets(0, 2, 0, 2));
        btnDetail.setName("SOShortInventoryDetailsbtn"); // NOI18N
        btnDetail.setMaximumSize(new java.awt.Dimension(22, 22));
        btnDetail.setMinimumSize(new java.awt.Dimension(22, 22));
        btnDetail.setPreferredSize(new java.awt.Dimension(22, 22));
        btnDetail.setButtonSize(new java.awt.Dimension(30, 22));
        btnDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnDetailActionPerformed();
            }
        });

        pnlMain.add(btnDetail, new java.awt.GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        pnlInvQuantity.setName("pnlInvQuantity"); // NOI18N
        pnlInvQuantity.setBorder(null);
        pnlMain.add(pnlInvQuantity, new java.awt.GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        getContentPane().add(pnlMain, BorderLayout.CENTER);
    }

    private javax.swing.JButton btnAdd;
    private javax.swing.JButton btnAvailable;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDropShip;
    private javax.swing.JButton btnManufacture;
    private javax.swing.JButton btnSub;
    private javax.swing.JLabel txtAdd;
    private javax.swing.JLabel txtAvailable;
    private javax.swing.JLabel txtCancel;
    private javax.swing.JLabel txtDropShip;
    private javax.swing.JLabel txtManufacture;
    private javax.swing.JLabel txtMainMessage;
    private javax.swing.JLabel txtSub;
    private javax.swing.JPanel pnlMain;
    private FBButton btnDetail;
    /**
     * Protected so subclasses can reach the inventory panel.
     */
    protected QtyPanel pnlInvQuantity;
}
