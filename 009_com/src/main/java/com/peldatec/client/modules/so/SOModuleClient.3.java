package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTree2;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Client module for sales orders. It wires the order's combo boxes, change tracking, item-table
 * hotkeys and the search popup menu.
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

    private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);
    /**
     * Read once when the module is created and passed to the tax rate filter, so a later change is
     * not picked up here.
     */
    private boolean isInternational = AccountingModule.isInternational();
    private boolean hasIssueRights;
    private boolean hasDeleteRights;
    private LogicAvalara logicAvalara;
    /**
     * Active SO item custom fields, loaded by registerComponents and null until then.
     */
    private List<CustomField> soItemCustomFieldList;

    protected void registerComboBoxes() {
        cboPriority.init(PriorityConst.getDefaultList());
        cboTaxCode.setFilter(new FBFilterTaxRate(isInternational, false), TaxRateSearchRowData.getSettings());
        cboCarrierServices.setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());
        cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        paymentTermsLookupComboBox.setFilter(new TermsFilter(), TermsRowData.getSettings());
        userNamesLookupComboBox.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
        lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        pnlClassID.init();
    }

    /**
     * A menu item is enabled when at least one selected row allows it, and the matching right is
     * held. With no rows selected, all four stay disabled. Only ESTIMATE rows enable Expire.
     * EXPIRED rows can be issued or deleted but not expired again. ISSUED rows only enable
     * Unissue, and any other status adds nothing.
     */
    private void setSOSearchPopupMenuControls() {
        boolean issue = false, unissue = false, delete = false, expired = false;
        for (SOSearchRowData rowData : soDBSearchPanel.getSelectedRowsData()) {
            switch (SOStatusConst.getConstant(rowData.getSO().getStatusID())) {
                case ESTIMATE:
                    issue = true;
                    expired = true;
                    delete = true;
                    break;
                case EXPIRED:
                    issue = true;
                    delete = true;
                    break;

                case ISSUED:
                    unissue = true;
                    break;
            }
        }
        mniIssue.setEnabled(issue && hasIssueRights);
        menuItemSOUnissue.setEnabled(unissue && hasIssueRights);
        menuItemSODelete.setEnabled(delete && hasDeleteRights);
        // Expire checks its access right on each call, while issue and delete use the cached right
        // flags.
        mniSoExpire.setEnabled(expired && hasAccess("Sales Order-Can Expire Orders"));
    }


    /**
     * The balance button is shown only when an accounting type other than NONE is configured. Its
     * current enabled state is kept either way.
     */
    private void checkForAccountingConfig() {
        if (!AccountingModule.checkAccountingType(AccountingTypeConst.NONE)) {
            btnCheckBalance.setVisible(true, btnCheckBalance.isEnabled());
        } else {
            btnCheckBalance.setVisible(false, btnCheckBalance.isEnabled());
        }
    }

    /**
     * The Avalara logic is built only on the first call, so the connection is tested once. Later
     * calls do nothing even if the connection state changes. This method only ever shows the
     * button, never hides it.
     */
    private void checkAvalaraConfig() {
        if (logicAvalara == null) {
            logicAvalara = new LogicAvalara(getEveManager());
            if (logicAvalara.isConnected()) {
                btnAvalara.setVisible(true, btnAvalara.isEnabled());
            }
        }
    }

    /**
     * Every field registered here marks the module modified when edited.
     */
    private void registerComponents() {
        addComponentListener(dateCalendarPicker);
        addComponentListener(txtDateExpired);
        addComponentListener(fulfillDateCalendarPicker);
        addComponentListener(soNumberTextField);
        addComponentListener(customerPOTextField);
        addComponentListener(vendorPOTextField);
        addComponentListener(pnlCustomer);
        addComponentListener(customerContactTextField);
        addComponentListener(noteTextArea);
        addComponentListener(userNamesLookupComboBox);
        addComponentListener(cboCarrier);
        addComponentListener(cboTaxCode);
        addComponentListener(cboPriority);
        addComponentListener(cboCarrierServices);
        addComponentListener(chkAmountIncludesTax);
        addComponentListener(quantityFormattedTextField);
        addComponentListener(paymentTermsLookupComboBox);
        addComponentListener(cboFobPoint);
        addComponentListener(shipTermsFBComboBox);
        addComponentListener(lgLookupComboBox);
        addComponentListener(pnlClassID);
        addComponentListener(chkToBeEmailed);
        addComponentListener(chkToBePrinted);
        addComponentListener(txtPhone);
        addComponentListener(txtEmail);

        // The memo and custom field panels report changes through registerModifiable, not
        // addComponentListener.
        getController().registerModifiable(memoPanel);
        pnlQAProduct.getComboBox().addActionListener(getController());
        getController().registerModifiable(customFieldPanel);
        customFieldPanel.init(getController(), RecordTypeConst.SO, getEveManager(), this);
        // Blocking request for the active custom fields of SO items. It runs once, during
        // registration.
        EVEvent request = getEveManager().createRequest("Custom Field", "getCustomFields");
        request.addObject(KeyConst.TABLE_ID, RecordTypeConst.SO_ITEM);
        request.add("activeOnlyFlag", true);
        EVEvent response = getEveManager().sendAndWait(request);
        soItemCustomFieldList = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
        // Clears the modified flag after setup, so that registering listeners and initialising
        // panels does not count as an unsaved change.
        getController().setModified(false);

    }

    /**
     * All item hotkeys use Ctrl+Shift except Delete, which has no modifier. The false argument
     * makes them fire on key press rather than release.
     */
    private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke editItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke deleteItemHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
    private final KeyStroke closeShortItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke fulfillItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke insertItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke toggleTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    /**
     * The main-row and numeric-keypad keys are both bound, so either plus or minus key changes the
     * quantity.
     */
    private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addAssocPriceHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addDiscountHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addSubtotalHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);

    /**
     * Each action disables itself while its handler runs, so a keystroke arriving meanwhile is not
     * dispatched a second time. This matters for handlers that open modal dialogs.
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
    private final Action addAssocPriceAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Unlike the other item actions, this one does nothing when no order is loaded or the
            // order is fulfilled, void or closed short.
            if (so == null
                    || so.getStatus() == SOStatusConst.FULFILLED.getId()
                    || so.getStatus() == SOStatusConst.VOID.getId()
                    || so.getStatus() == SOStatusConst.CLOSED_SHORT.getId())
                return;
            setEnabled(false);
            addAssocPrice();
            setEnabled(true);
        }
    };

    private final Action addDiscountAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            btnAddDiscountItemActionPerformed();
            setEnabled(true);
        }
    };

    private final Action addSubtotalAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            btnAddSubtotalActionPerformed();
            setEnabled(true);
        }
    };

    /**
     * Steps the selected item's quantity by one. The decrement action below steps it by minus one.
     */
    private final Action incrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            changeQuantity(1);
            setEnabled(true);
        }
    };

    private final Action decrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            changeQuantity(-1);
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

    private final Action toggleTaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            taxableMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action addTaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addTaxLineItem();
            setEnabled(true);
        }
    };

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the keystroke fire anywhere in the window, not only when the
     * component has focus. Several keystrokes may share one action key and action.
     */
    private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
        c.getActionMap().put(key, action);
    }

    /**
     * All bindings go on the items table, but with window-wide scope.
     */
    private void addHotkeys() {

        addKeyboardHotKey(soItemsTable, addItemHotkey, "addItem", addItemAction);
        addKeyboardHotKey(soItemsTable, editItemHotkey, "editItem", editItemAction);
        addKeyboardHotKey(soItemsTable, deleteItemHotkey, "deleteItem", deleteItemAction);
        // Plain Delete and Ctrl+Shift+X both trigger the same delete action.
        addKeyboardHotKey(soItemsTable, deleteItemHotkey2, "deleteItem", deleteItemAction);
        addKeyboardHotKey(soItemsTable, moveItemUpHotkey, "moveItemUp", moveItemUpAction);
        addKeyboardHotKey(soItemsTable, moveItemDownHotkey, "moveItemDown", moveItemDownAction);
        addKeyboardHotKey(soItemsTable, insertItemHotkey, "insertItem", insertItemAction);
        addKeyboardHotKey(soItemsTable, fulfillItemHotkey, "fulfillItem", fulfillItemAction);
        addKeyboardHotKey(soItemsTable, toggleTaxHotkey, "toggleTaxable", toggleTaxAction);
        addKeyboardHotKey(soItemsTable, addTaxHotkey, "addTax", addTaxAction);
        addKeyboardHotKey(soItemsTable, incrementQuantityHotKey, "incrementQuantity", incrementQuantityAction);
        addKeyboardHotKey(soItemsTable, incrementQuantityNPHotKey, "incrementQuantity", incrementQuantityAction);
        addKeyboardHotKey(soItemsTable, decrementQuantityHotKey, "decrementQuantity", decrementQuantityAction);
        addKeyboardHotKey(soItemsTable, decrementQuantityNPHotKey, "decrementQuantity", decrementQuantityAction);
        addKeyboardHotKey(soItemsTable, addAssocPriceHotkey, "addAssocPrice", addAssocPriceAction);
        addKeyboardHotKey(soItemsTable, addDiscountHotkey, "addDiscount", addDiscountAction);
        addKeyboardHotKey(soItemsTable, addSubtotalHotkey, "addSubtotal", addSubtotalAction);
        // Accelerators here show the shortcut on the menu items. Close short gets only an
        // accelerator, and tax, discount, subtotal and associated-price hotkeys get only table
        // bindings.
        insertItemMenuItem.setAccelerator(insertItemHotkey);
        addItemMenuItem.setAccelerator(addItemHotkey);
        editItemMenuItem.setAccelerator(editItemHotkey);
        fulfillItemMenuItem.setAccelerator(fulfillItemHotkey);
        deleteItemMenuItem.setAccelerator(deleteItemHotkey);
        mniCloseShort.setAccelerator(closeShortItemHotkey);
        moveDownMenuItem.setAccelerator(moveItemDownHotkey);
        moveUpMenuItem.setAccelerator(moveItemUpHotkey);
        taxableMenuItem.setAccelerator(toggleTaxHotkey);
    }

    /**
     * A new modal dialog is built on each call, centred on this module.
     */
    private SOItemDialog getSOItemDialog() {
        SOItemDialog soItemDialog = new SOItemDialog(true, this);
        soItemDialog.setLocationRelativeTo(this);
        soItemDialog.setModal(true);
        return soItemDialog;
    }

    /**
     * When the repository has no product tree model, the tree keeps its previous model but is
     * disabled. Errors are logged and not rethrown, so a failed refresh leaves the tree as it was.
     */
    private void updateTree() {
        try {
            DefaultTreeModel model = (DefaultTreeModel) getEveManager().getRepository().getDecodedData(ProductModule.SOURCE_TREE_LIST);
            if (model != null) {
                if (productTree != null) {
                    productTree.setModel(model);
                    productTree.setEnabled(true);
                }
            } else if (productTree != null) {
                productTree.setEnabled(false);
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }


    /**
     * Order currently shown in the module. It may be null, as the associated-price action checks.
     */
    protected SO so;
    private SOSearchPanel soDBSearchPanel;
    private JTree2 productTree;
    private PPStringCustomerID pnlCustomer;
    private FBTextField soNumberTextField;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField customerPOTextField;
    private FBTextField vendorPOTextField;
    private FBComboBox<UserFPORowData> userNamesLookupComboBox;
    private FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private FBComboBox<CarrierRowData> cboCarrier;
    private PPStringProductNum pnlQAProduct;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private PPStringQBClassID pnlClassID;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JCheckBox chkAmountIncludesTax;
    private FBDateComboBox txtDateExpired;
    private FBTextField customerContactTextField;
    private FBTextField txtPhone;
    private FBTextField txtEmail;
    private FBDateComboBox dateCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private FBConstComboBox<PriorityConst> cboPriority;
    private JCheckBox chkToBePrinted;
    private JCheckBox chkToBeEmailed;
    private FBTextArea noteTextArea;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;
    private FBMainToolbarButton btnAvalara;
    private FBMainToolbarButton btnCheckBalance;
    private JMenuItem insertItemMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem fulfillItemMenuItem;
    private JMenuItem mniCloseShort;
    private JMenuItem deleteItemMenuItem;
    private JMenuItem taxableMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;
    private JMenuItem menuItemSODelete;
    private JMenuItem mniIssue;
    private JMenuItem menuItemSOUnissue;
    private JMenuItem mniSoExpire;
    private FBTable soItemsTable;

}
