package com.peldatec.client.modules.po;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.company.filter.FobPointFBFilter;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.customer.filters.FBFilterCustomer;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.po.dialogs.POItemDialog;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.address.filters.FBFilterAddress;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.po.ShowCostRules;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.ui.Decorators;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class POModuleClient extends ClientModuleImpl {

    // Rights booleans
    private boolean hasEditRights;
    private boolean hasVoidRights;
    private boolean hasIssueRights;
    private boolean hasDeleteRights;
    private boolean hasCloseShortRights;
    private boolean hasAutoPORights;

    private ShowCostRules showCostRulesAction;
    private FBTableModel<POItemRowData> mdlPoItems;

    private PO po;  // the PO data object
    private POItemDialog poItemDialog = null;
    private int lastQBClassID = 1;
    private boolean isInternational;

    @Override
    protected void initModule() {

        super.initModule();

        // isInternational stays false until this runs. It must come before the tax components'
        // visibility is set further down, which reads it.
        checkQBVersion();

        defaultHelpPath = "pomod";
        // Set up special cell editors
        CellEditorManager.registerEditor(TaxRateSearchRowData.Po.class,
                new FBComboCell(new FBFilterTaxRate(true),
                        TaxRateSearchRowData.getSettings(), "TaxRateCellEditedField", 250));
        CellEditorManager.registerEditor(QBClassRowData.class,
                new FBComboCell(new FBFilterQBClass(),
                        QBClassRowData.getSettings(), "QBClassCellEditedField", 250));
        CellEditorManager.registerEditor(CustomerSearchRowData.class,
                new FBComboCell(new FBFilterCustomer(false),
                        CustomerSearchRowData.getSettings(), "CustomerSearchCellEditedField", 250));

        // Get the module rights
        hasEditRights = hasAccess(POModule.ACCESS_EDIT);
        hasVoidRights = hasAccess("Purchase Order-Void");
        hasIssueRights = hasAccess("Purchase Order-Issue");
        hasDeleteRights = hasAccess(POModule.ACCESS_DELETE);
        hasCloseShortRights = hasAccess("Purchase Order-Close Short");
        hasAutoPORights = hasAccess("Purchase Order-AutoPO");

        showCostRulesAction = new ShowCostRules();
        showCostRulesAction.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // Re-populates the items table under the new cost rule and keeps the selection on
                // the same PO line item. The line item is 0 when no row is selected.
                POItemRowData rowData = mdlPoItems.getSelectedRowData();
                int lineItem = 0;
                if (rowData != null) {
                    lineItem = rowData.getPoItem().getPoItemFPO().getPoLineItem();
                }
                // mdlPoItems is assigned only later in initModule, so this listener depends on the
                // table model being set before the cost rule changes.
                populateItemsTable(lineItem);
            }
        });
        mniVendorCostRules.setAction(showCostRulesAction);
        // Attach rights and set toolbar tooltip
        if (!hasEditRights) {
            // Rights are read once in initModule. Missing rights only change tooltips here; the
            // buttons are enabled or disabled further down.
            btnEdit.setToolTipText("Insufficient rights to access this ");
            btnNew.setToolTipText("Insufficient rights to access this ");
        }
        if (!hasDeleteRights) {
            btnDelete.setToolTipText("Insufficient rights to access this ");
        }
        if (!hasAutoPORights) {
           btnAutoPO.setToolTipText("Insufficient rights to access this ");
        }

        lblTotalWeight.setText("");

        lnkVendorName.setLink(null);

        // Set up address panels and popup dialogs
        // Set up vendor and company address pannels
        pnlVendorAddress.init("Vendor", "getVendorAddresses", "vendor ID",
                getEveManager(), baseFrame, getController());
        pnlVendorAddress.setShowContact(true);

        pnlCompanyAddress.init("Company", "getCompanyAddresses2", null,
                getEveManager(), baseFrame, getController());
        pnlCompanyAddress.setShowContact(true);
        poItemDialog = new POItemDialog(baseFrame, true, getEveManager(), this);
        // Initialize custom combo boxes
        pnlQBClassID.init();

        // Load default QBClassID
        String defaultClassStr = ClientProperties.getProperty("lastQBClassID");
        // A null or empty saved property keeps the default class ID of 1.
        if ((defaultClassStr != null) && (defaultClassStr.length() > 0)) {
            // Integer.parseInt throws NumberFormatException if the saved property is not a whole
            // number.
            lastQBClassID = Integer.parseInt(defaultClassStr);
            // keep the saved class only if the class filter still knows it
            Object testValue = pnlQBClassID.getComboBox().getFilter().getData(lastQBClassID);
            if (testValue == null) {
                lastQBClassID = 1; // Looks like invalid default
            }
        }

        // Enter in the quantity field moves focus to the part field, so quantity is entered first
        // and the part chosen next.
        quantityFormattedTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    pnlPart.requestFocus();
                }
            }
        });

        // Setup search panel
        poSearchPanel.init(getModuleName(), "List");
        poSearchPanel.loadDefault();
        // Double-clicking a search result and pressing Enter (the key listener below) both load
        // the selected PO.
        poSearchPanel.getPnlPagedSearch().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    loadSelectedPO();
                }
            }
        });
        poSearchPanel.getPnlPagedSearch().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent evt) {
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedPO();
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
            }

        });

        // Show tax related components only for international versions
        lblTaxCode.setVisible(isInternational);
        cboTaxCode.setVisible(isInternational);
        lblTaxAmount.setVisible(isInternational);
        txtTaxAmount.setVisible(isInternational);
        // amount-includes-tax option for AU only
        chkAmountIncludesTax.setVisible(AccountingModule.isAu());
        txtCurrencyTax.setVisible(isInternational);
        lblCurrencyTax.setVisible(isInternational);

        cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        paymentTermsLookupComboBox.setFilter(new TermsFilter(), TermsRowData.getSettings());
        lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        cboShipTo.setFilter(new FBFilterAddress(), AddressRowDataFPO.getSettings());
        cboVendor.init();
        cboVendor.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // requestVendor runs only when the selected vendor differs from the PO's current
                // vendor, so re-selecting the same vendor does not reload it.
                if (po.getVendorID() != cboVendor.getSelectedID()) {
                    requestVendor(cboVendor.getSelectedID());
                }
                // Focus returns to quantity after a vendor change, ready for the first line entry.
                quantityFormattedTextField.requestFocusInWindow();
            }
        });

        pnlPart.init(false, false, PPStringPartNum.getPOTypes(), getModuleName() + ".showVendorPartNum", true);
        // Tabbing out of the part field does not fire the change listeners, so leaving the field
        // does not add a line.
        pnlPart.getComboBox().setTabFireChangeListeners(false);
        pnlPart.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // A change whose source is the string "partSearchDialog" passes changeQty as
                // false; every other source passes true.
                boolean changeQty = true;
                Object source = e.getSource();

                if (source instanceof String) {
                    String s = (String) source;

                    if ("partSearchDialog".equals(s)) {
                        changeQty = false;
                    }
                }
                addButtonActionPerformed(changeQty);
                // Focus goes back to quantity so the next line starts with its quantity.
                quantityFormattedTextField.requestFocusInWindow();
            }
        });

        // Request shippingTerms
        setupShipTermsFBComboBox();

        cboFobPoint.setFilter(new FobPointFBFilter(), FOBPointRowData.getComboBoxSettings());
        cboBuyer.setFilter(new FBFilterUser(), UserFPORowData.getSettings());

        setMdlPoItems(new FBTableModel<>("poItemsTable",
                tblPoItems, POItemRowData.getSettings()));

        // Totals, weight and cubic size are recomputed after every finished cell edit, once the
        // superclass handler has run.
        tblPoItems.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public void editingStopped(ChangeEvent changeEvent) {
                super.editingStopped(changeEvent);
                refreshTotals();
                refreshTotalWeight();
                refreshTotalCubicSize();
            }
        });

        // The split pane is registered before GUIProperties.loadComponents near the end, so its
        // saved layout is restored by that call.
        GUIProperties.registerComponent(splPOSearch, getModuleName());

        // Add components
        ComponentController cc = getController();
        addComponentListener(txtPONumber);
        addComponentListener(txtVendorSO);
        addComponentListener(txtCustomerSO);
        addComponentListener(cboVendor.getComponent());
        addComponentListener(cboCarrier);
        addComponentListener(noteTextArea);
        addComponentListener(quantityFormattedTextField);
        addComponentListener(fulfillDateCalendarPicker);
        addComponentListener(confirmedCalendarPicker);
        addComponentListener(fulfillDateCalendarPicker);
        addComponentListener(calDateCreated);
        addComponentListener(pnlQBClassID.getComboBox());
        addComponentListener(lgLookupComboBox);
        addComponentListener(cboTaxCode);
        addComponentListener(chkAmountIncludesTax);
        addComponentListener(paymentTermsLookupComboBox);
        addComponentListener(shipTermsFBComboBox);
        addComponentListener(cboBuyer);
        addComponentListener(cboFobPoint);
        addComponentListener(txtEmail);
        addComponentListener(txtPhone);

        pnlQBClassID.getComboBox().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                classLookupComboBoxPopupMenuWillBecomeInvisible();
            }
        });
        // Initialize default values
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);

        // Memo and custom field panels are registered with the controller, so their edits count
        // toward the modified state.
        cc.registerModifiable(memoPanel);
        cc.registerModifiable(customFieldPanel);
        customFieldPanel.init(cc, RecordTypeConst.PO, getEveManager(), this);

        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));

        // The Dropbox tab is removed unless all three hold: the integration is on, this module is
        // associated with it, and the user has the View right. The Edit right was passed to init
        // above.
        if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), this.getModuleName()) || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {

            mainTabbedPane.remove(pnlDropbox);
        }

        setEditMode(20);

        // Controls start disabled. setModified(false) clears any modified flag raised by the setup
        // steps above.
        enableControls(false);
        cc.setModified(false);

        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.PO.getTableName());

        Decorators.addIncDec(txtPONumber);

        // Creating a PO needs the edit right. AutoPO has its own right.
        btnNew.setEnabled(hasEditRights);
        btnAutoPO.setEnabled(hasAutoPORights);

        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnIssue, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnReceive, KeyEvent.VK_R);
        registerCtrlKeyEvent(btnCopy, KeyEvent.VK_U);
        registerCtrlKeyEvent(btnPick, KeyEvent.VK_K);
        // Ctrl+Shift+U and Ctrl+Shift+S are separate from the Ctrl+U (copy) and Ctrl+S (save)
        // bindings above.
        ButtonAction.registerCtrlShiftKeyEvent(btnAutoPO, KeyEvent.VK_U);
        ButtonAction.registerCtrlShiftKeyEvent(btnSO, KeyEvent.VK_S);

        addHotkeys();

        // Saved GUI settings load last, after every registered component exists.
        GUIProperties.loadComponents(getModuleName());

        // Table settings load after the items table model was set.
        loadTableGuiSettings();
    }

    protected void checkQBVersion() {
        isInternational = AccountingModule.isInternational();
    }

    /**
     * The ship terms list is fetched once, during initModule. The combo's filter keeps that list,
     * so terms added later do not appear until the module is initialized again.
     */
    protected void setupShipTermsFBComboBox() {
        EVEvent request = getEveManager().createRequest("Shipping Terms", "getAllShipTermsList");
        EVEvent response = getEveManager().sendAndWait(request);
        List<ShipTermFPO> shipTerms = response.getList("ShipTermsList", ShipTermFPO.class);
        shipTermsFBComboBox.setFilter(new ShipTermsFilter(shipTerms), ShipTermsRowData.getSettings());
    }

    /**
     * Each line-item action disables itself while its handler runs, so a repeat trigger such as a
     * held hotkey is ignored until the handler returns.
     */
    private final Action addItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action editItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            editItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action deleteItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            deleteItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action closeShortAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            mniCloseShortActionPerformed();
            setEnabled(true);
        }
    };
    private final Action fulfillItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            fulfillItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action moveItemUpAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            moveUpMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action moveItemDownAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            moveDownMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action insertItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            insertItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };

    private FBSplitPane splPOSearch;
    private JButton btnEdit;
    private POSearchPanel poSearchPanel;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane mainTabbedPane;
    private PPStringVendorID cboVendor;
    private FBTextField txtPONumber;
    private JLabel txtStatus;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField txtCustomerSO;
    private FBTextField txtVendorSO;
    private FBComboBox<AddressRowDataFPO> cboShipTo;
    private FBComboBox<UserFPORowData> cboBuyer;
    private FBComboBox<CarrierRowData> cboCarrier;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private AddressPanel pnlVendorAddress;
    private AddressPanel pnlCompanyAddress;
    private FBTable tblPoItems;
    private PPStringPartNum pnlPart;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBButton btnAddMiscItem;
    private FBSideToolbarButton btnEditItem;
    private FBSideToolbarButton btnCloseShortItem;
    private FBSideToolbarButton btnDeleteItem;
    private FBSideToolbarButton btnFulfillItem;
    private JLabel lblTaxCode;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox chkAmountIncludesTax;
    private JLabel lblCurrencyTax;
    private FBTextField txtCurrencyTax;
    private JLabel lblTaxAmount;
    private FBTextField txtTaxAmount;
    private JLabel lgLabel;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JLabel lblCurrency;
    private FBLabel txtCurrency;
    private JLabel lblCurrencyTotal;
    private FBTextField txtTotalCurrency;
    private FBTextField totalTextField;
    private JLabel classLabel;
    private PPStringQBClassID pnlQBClassID;
    private JLabel lblCurrencyRate;
    private FBTextFieldRate txtCurrencyRate;
    private JLabel lblCurrencyVendorMinimum;
    private FBTextField txtCurrencyVendorMinimum;
    private JLabel lblVendorMinimum;
    private FBTextFieldMoney txtVendorMinimum;
    private FBLinkLabel lnkVendorName;
    private FBEditableUrlLink urlLink;
    private FBTextField txtPhone;
    private JLabel dateIssuedLabel;
    private FBTextField txtEmail;
    private FBDateComboBox calDateCreated;
    private JLabel dateCompletedLabel;
    private FBDateComboBox confirmedCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private JLabel txtType;
    private JLabel revisionLabel;
    private JLabel usernameLabel;
    private JLabel totalWeightLabelLabel;
    private JLabel lblTotalWeight;
    private JLabel lblTotalSize;
    private JLabel lblDimensionalWeight;
    private FBTextArea noteTextArea;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnIssue;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnReceive;
    private FBMainToolbarButton btnPick;
    private FBMainToolbarButton btnAutoPO;
    private FBMainToolbarButton btnSO;
    private FBMainToolbarButton btnCopy;
    private JPopupMenu lineItemsPopupMenu;
    private JMenuItem insertItemMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem mniVendorCostRules;
    private JMenuItem fulfillItemMenuItem;
    private JMenuItem mniCloseShort;
    private JMenuItem deleteItemMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;

    /**
     * WHEN_IN_FOCUSED_WINDOW fires the keystroke whenever the window containing c has focus, not
     * only when c does. The key string links the input map entry to the action. Reusing a key
     * string replaces the earlier action for it.
     */
    private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
        c.getActionMap().put(key, action);
    }
}
