/*
 * Shows a modal options dialog for accounting integration settings and writes the chosen values to
 * the server and to local system properties. Each show() call builds a fresh property map from
 * system properties and pushes those values into the checkboxes and combo boxes. While it does so,
 * a setup flag keeps the costing-method change handler quiet; setComponentsEnabled then applies
 * the availability rules. Pressing OK runs saveData, which copies widget state into the map
 * through getData and sends it as one property request. It then mirrors each value into System
 * properties and, when the costing method differs from CostManager's current one, sends a separate
 * inventory request. Integration tabs for accounting types not in use are removed once, at
 * construction.
 */
package com.peldatec.client.modules.accounting.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.fb.inventory.CostManager;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CostingMethodConst;
import com.dortevia.sdk.constants.QboInvoiceCustomFieldConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.XeroTransactionStatusConst;
import com.dortevia.sdk.constants.quickbooks.QbOtherValueConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The dialog owns one working property map from show() until saveData; loadData seeds some keys as
 * Boolean or Integer, getData overwrites nearly all of them with text, and saveData converts every
 * value with String.valueOf before mirroring it into system properties.
 */
public class OptionsDialog extends JDialog {
    //~ Static fields/initializers -------------------------------------------------------------------------------------

    public static final int DIALOG_WIDTH = 550;
    public static final int DIALOG_HEIGHT = 620;

    /**
     * Receives, at ERROR level and with its stack trace, any exception that saveData catches, just
     * before saveData reports failure to its caller.
     */
    private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

    //~ Instance fields ------------------------------------------------------------------------------------------------

    private boolean inCostMethodLookupAlready = false;
    /**
     * True only between the first and last steps of show(); cboCostingMethodStateChanged returns
     * at once while it is set, so the selection setData makes never raises the costing warning. It
     * works alongside inCostMethodLookupAlready, which guards the handler while its own warning is
     * open.
     */
    private boolean inSetupCode = false;
    /**
     * Null until show() or setProperties assigns it. show() replaces it with a new map from
     * loadData, and getData, saveData and the payment-checkbox handler all write into whichever
     * map is current. If saveData runs while it is still null, the resulting exception is caught
     * there and saveData returns false.
     */
    private HashMap<String, Object> properties = null;
    /**
     * Supplied by the constructor and used only in saveData, to create and send the property
     * request and the costing-method request.
     */
    private EVEManager eveManager = null;
    /**
     * Set by getData and read twice by saveData: first to pull the costing method out of the map
     * before the general property request, then to decide whether to send the separate inventory
     * request.
     */
    private boolean costingMethodChanged = false;
    /**
     * Localized text source created in the constructor. There its getString calls take the
     * accounting display name as an extra argument; later calls use plain keys for the costing
     * warning and the unavailable-option tooltip.
     */
    private UtilResourceBundle bundle;

    /**
     * Holds the General tab, three integration tabs and the costing tab; the constructor removes
     * the integration tabs that do not match the active accounting type.
     */
    private FBTabbedPane tabPane;
    private JCheckBox chkAttachNotes;
    private JCheckBox chkExportTracking;
    private JCheckBox chkCreateBillAfterReconcile;
    private JCheckBox chkAddDropShipInvoice;
    /**
     * Selecting this box opens a confirmation through chkPaymentOnOrderActionPerformed; cancelling
     * that prompt unchecks it again.
     */
    private JCheckBox chkPaymentOnOrder;
    private JCheckBox prefixWNumberCheckBox;
    private JCheckBox appendWUOMCheckBox;
    private JPanel pnlQuickBooks;
    private JCheckBox chkNotesInMemo;
    private JCheckBox mapCustomersCheckBox;
    private JCheckBox addCustomerRefToInventoryJECheckBox;
    private JCheckBox useFBOrderNumCheckBox;
    private JCheckBox chkToBePrinted;
    private JCheckBox chkToBeEmailed;
    private JCheckBox chkBatchSalesPointReceipts;
    private JPanel other1Panel;
    /**
     * Both other-value combos list the QbOtherValueConst values. getData stores the selected id as
     * decimal text, so an id of 3 is saved as "3", and setData reads it back through getInteger.
     */
    private FBConstComboBox<QbOtherValueConst> cboOther1;
    private JPanel other2Panel;
    private FBConstComboBox<QbOtherValueConst> cboOther2;
    private JPanel pnlQuickBooksOnline;
    /**
     * The three custom-field combos list QboInvoiceCustomFieldConst values. setData maps the
     * stored int to a constant and selects that constant's id; getData writes the selected
     * constant's id back as text.
     */
    private FBConstComboBox<QboInvoiceCustomFieldConst> cboQboCustom1;
    private FBConstComboBox<QboInvoiceCustomFieldConst> cboQboCustom2;
    private FBConstComboBox<QboInvoiceCustomFieldConst> cboQboCustom3;
    private JCheckBox chkQboUseGenerated;
    private JPanel pnlXero;
    private JPanel pnlTransactionStatus;
    /**
     * Unlike the other combos, its value is stored by constant name, not id. setData looks the
     * constant up from the stored string, and getData saves getSelectedConst().getName().
     */
    private FBConstComboBox<XeroTransactionStatusConst> cboTransactionStatus;
    /**
     * Its change listener drives cboCostingMethodStateChanged. setComponentsEnabled enables it
     * only when the allow-costing-change property is true.
     */
    private FBConstComboBox<CostingMethodConst> cboCostingMethod;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public OptionsDialog(EVEManager anEVEManager) {
        this.eveManager = anEVEManager ;

        // Must come before everything else in the constructor: every later statement uses the
        // combo boxes, checkboxes and tab panels that initComponents creates.
        initComponents();

        // The window icon is loaded from the classpath relative to this class, so the image must
        // be packaged alongside it.
        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        //init combos
        cboOther1.init(QbOtherValueConst.values());
        // The combos are filled once, here, so each later setData call on show() only chooses
        // among existing items instead of rebuilding the lists.
        cboOther2.init(QbOtherValueConst.values());

        cboTransactionStatus.init(XeroTransactionStatusConst.values());
        cboQboCustom1.init(QboInvoiceCustomFieldConst.values());
        cboQboCustom2.init(QboInvoiceCustomFieldConst.values());
        cboQboCustom3.init(QboInvoiceCustomFieldConst.values());

        //init costing method combo
        cboCostingMethod.init(CostingMethodConst.values());

        //set translations
        bundle = new UtilResourceBundle();
        // These texts replace the ones set from the plain bundle in initComponents, because here
        // the accounting display name is passed into each string. They take effect because they
        // run after initComponents.
        String displayName = AccountingModule.getAccountingDisplayName();
        chkAttachNotes.setText(bundle.getString("OptionsDialog.chkAttachNotes.text", displayName));
        chkBatchSalesPointReceipts.setText(
                bundle.getString("OptionsDialog.chkBatchSalesPointReceipts.text", displayName));
        chkCreateBillAfterReconcile.setText(
                bundle.getString("OptionsDialog.chkCreateBillAfterReconcile.text", displayName));
        // Tooltips are replaced the same way as the texts, so the hover text also carries the
        // display name.
        chkCreateBillAfterReconcile
                .setToolTipText(bundle.getString("OptionsDialog.chkCreateBillAfterReconcile.toolTipText",
                        displayName));
        chkExportTracking.setText(bundle.getString("OptionsDialog.chkExportTracking.text", displayName));
        chkNotesInMemo.setText(bundle.getString("OptionsDialog.chkNotesInMemo.text", displayName));
        chkToBeEmailed.setText(bundle.getString("OptionsDialog.chkToBeEmailed.text", displayName));
        chkToBePrinted.setText(bundle.getString("OptionsDialog.chkToBePrinted.text", displayName));
        mapCustomersCheckBox.setText(bundle.getString("OptionsDialog.mapCustomersCheckBox.text", displayName));
        mapCustomersCheckBox
                .setToolTipText(bundle.getString("OptionsDialog.mapCustomersCheckBox.toolTipText", displayName));
        useFBOrderNumCheckBox.setText(bundle.getString("OptionsDialog.useFBOrderNumCheckBox.text", displayName));
        useFBOrderNumCheckBox
                .setToolTipText(bundle.getString("OptionsDialog.useFBOrderNumCheckBox.toolTipText", displayName));

        // At most one branch runs. Each removes the two integration tabs that do not match the
        // active type and leaves General, the matching tab and costing. If none of the three types
        // matches, all five tabs stay.
        if (AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS)) {
            tabPane.remove(pnlQuickBooksOnline);
            tabPane.remove(pnlXero);
        } else if (AccountingModule.checkAccountingType(AccountingTypeConst.QBO)) {
            tabPane.remove(pnlQuickBooks);
            tabPane.remove(pnlXero);
        } else if (AccountingModule.checkAccountingType(AccountingTypeConst.XERO)) {
            tabPane.remove(pnlQuickBooks);
            tabPane.remove(pnlQuickBooksOnline);
        }

    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public void setProperties(HashMap<String, Object> properties) {
        // Replaces the working map, but show() overwrites this field through loadData, so a map
        // set here lasts only until the next show(). saveData sends whichever map is current when
        // it runs.
        this.properties = properties;
    }

    /**
     * A fixed preferred size that pack() consults, so packing yields 550 by 620 pixels regardless
     * of the components' own preferred sizes.
     */
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * this method is called every time the combo box has its selection changed. we return immediately if we are setting
     * up or in the middle of looking up the costing method
     * <p/>
     * otherwise we check to see if the selected costing method matches the one that is currently enabled. if it doesn't,
     * we warn the user about costing method changes
     */
    private void cboCostingMethodStateChanged() {
        // Skipping here keeps selections made in code silent, both the one setData makes during
        // show() and the revert below while the warning is open.
        if (inSetupCode || inCostMethodLookupAlready) {
            return;
        }

        //get the selected type from the combo box.
        int selectedCostingMethod = cboCostingMethod.getSelectedID();

        if (selectedCostingMethod <= 0) {
            // no costing method selected, so exit.
            return;
        } else if (selectedCostingMethod != CostManager.getCostingMethod().getId()) {
            inCostMethodLookupAlready = true;  //prevents this handler from running again while the selection is reset

            // The warning appears only when the new selection differs from CostManager's current
            // method. For example, if the current method is 2, moving the combo to 3 prompts,
            // while moving it back to 2 does not, because the ids then match.
            final int confirm = UtilGui.showConfirmDialog(bundle.getString("OptionsDialog.costMethodWarning"),
                    bundle.getString("OptionsDialog.costMethodWarningTitle"), JOptionPane.YES_NO_OPTION);

            // Only an explicit NO reverts the combo to CostManager's current method. Any other
            // result keeps the new choice, which getData detects on save and saveData sends as a
            // costing-method change.
            if (confirm == JOptionPane.NO_OPTION) {
                int currentID = CostManager.getCostingMethod().getId();
                // This selection change fires the listener again, which returns at once because
                // inCostMethodLookupAlready is still true.
                cboCostingMethod.setSelectedID(currentID);
            }

            // Cleared after the prompt and any revert so the next change made by the user is
            // checked again.
            inCostMethodLookupAlready = false;
        }
    }

    /**
     * this method is called when "OK" is clicked on the properties dialog.  it closes after saving...
     */
    private void okButtonActionPerformed() {
        // On false the dialog stays open so the user can retry or cancel. saveData returns false
        // both when getData declines and when any exception is caught.
        if (!saveData()) {
            return;
        }

        // Reached only after a successful save, so closing never discards unsent changes made
        // through OK.
        closeDialog();
    }

    /**
     * this method is called when the "Cancel" button is clicked on the properties dialog it just closes the dialog...
     */
    private void cancelButtonActionPerformed() {
        // Cancel sends nothing to the server and changes no system property. Edits already written
        // into the map are replaced on the next show(), because loadData builds a new one.
        closeDialog();
    }

    /**
     * hide and dispose the dialog
     */
    private void closeDialog() {
        // Hiding first lets a modal show() that is blocked in the caller return. dispose then
        // releases the window's native resources; a later show() recreates them.
        setVisible(false);
        dispose();
    }

    /**
     * Public, so callers can save without pressing OK. It returns true only after every request
     * has been sent and the local properties updated; any failure along the way is logged and
     * gives false.
     */
    public boolean saveData() {
        try {
            // getData fills the map from the widgets and sets costingMethodChanged; on false
            // nothing is sent.
            if (!getData()) {
                return false;
            }

            String costMethod = null;

            // When the method changed, its key is taken out of the map so it reaches the server
            // only through the inventory request below. When unchanged, the value loadData read
            // stays in the map and goes out with the other properties.
            if (costingMethodChanged) {
                costMethod = (String) properties.remove(SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getName());
            }

            // send the properties to the server
            EVEvent event = eveManager.createRequest("Property", "setProperties");
            event.addObject("propertyList", properties);
            eveManager.send(event);

            //now update the local system properties with the values that were just sent
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                System.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }

            // Uses the costingMethodChanged flag set by getData in this same call, so the removed
            // value in costMethod is paired with the flag that caused its removal.
            if (costingMethodChanged) {
                //tell inventory to change the costing method.
                EVEvent request = eveManager.createRequest("Inventory", "changeCostingMethod");
                request.addObject(KeyConst.COST_METHOD, costMethod);
                eveManager.send(request);
                System.setProperty(SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getName(), costMethod);
            }

            return true;
        } catch (Exception e) {
            // Every failure ends here, including one from getData or from either send. A failure
            // after the first send leaves the property request already sent.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return false;
        }
    }

    /**
     * load the current property values
     */
    private void loadData() {
        // A new map on every call, so values from an earlier session or from setProperties do not
        // carry into this one. Most entries are read as strings; the transaction status, custom
        // fields, generated-number flag and payment flag are read as Boolean or Integer. getData
        // overwrites every one of these keys before saving except the costing method.
        properties = new HashMap<String, Object>();
        properties.put(
                SystemPropertyConst.ACCOUNTING_MAP_CUSTOMERS.getName(),
                SystemPropertyConst.ACCOUNTING_MAP_CUSTOMERS.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_EXPORT_ORDER_ITEM_NOTE.getName(),
                SystemPropertyConst.ACCOUNTING_EXPORT_ORDER_ITEM_NOTE.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_ADD_CUSTOMER_REF_TO_INVENTORY_JE.getName(),
                SystemPropertyConst.ACCOUNTING_ADD_CUSTOMER_REF_TO_INVENTORY_JE.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_EXPORT_FB_ORDER_NUM.getName(),
                SystemPropertyConst.ACCOUNTING_EXPORT_FB_ORDER_NUM.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_CREATE_BILL_ON_RECONCILE.getName(),
                SystemPropertyConst.ACCOUNTING_CREATE_BILL_ON_RECONCILE.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_BATCH_SALESPOINT_RECEIPTS.getName(),
                SystemPropertyConst.ACCOUNTING_BATCH_SALESPOINT_RECEIPTS.getString()
        );
        // The two item-description flags are seeded as strings here, while setData reads the same
        // properties as booleans for the checkboxes.
        properties.put(
                SystemPropertyConst.ACCOUNTING_DESC_NUMBER.getName(),
                SystemPropertyConst.ACCOUNTING_DESC_NUMBER.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_DESC_UOM.getName(),
                SystemPropertyConst.ACCOUNTING_DESC_UOM.getString()
        );
        // Seeded as text; getData replaces it with the combo's selected id in decimal form.
        properties.put(
                SystemPropertyConst.ACCOUNTING_OTHER_1.getName(),
                SystemPropertyConst.ACCOUNTING_OTHER_1.getString()
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_OTHER_2.getName(),
                SystemPropertyConst.ACCOUNTING_OTHER_2.getString()
        );

        // This seed is what saveData sends for the costing method when the user leaves it
        // unchanged, because getData replaces the key only on a change.
        properties.put(
                SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getName(),
                SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getString()
        );

        // Stored here as a Boolean; getData replaces it with the selected status constant's name
        // before any save.
        properties.put(
                SystemPropertyConst.XERO_TRANSACTION_STATUS.getName(),
                SystemPropertyConst.XERO_TRANSACTION_STATUS.getBoolean()
        );

        // Seeded from getInteger; getData rewrites each custom-field key as the selected
        // constant's id in text.
        properties.put(
                SystemPropertyConst.QBO_INVOICE_CUSTOM_1.getName(),
                SystemPropertyConst.QBO_INVOICE_CUSTOM_1.getInteger()
        );

        properties.put(
                SystemPropertyConst.QBO_INVOICE_CUSTOM_2.getName(),
                SystemPropertyConst.QBO_INVOICE_CUSTOM_2.getInteger()
        );

        properties.put(
                SystemPropertyConst.QBO_INVOICE_CUSTOM_3.getName(),
                SystemPropertyConst.QBO_INVOICE_CUSTOM_3.getInteger()
        );

        properties.put(
                SystemPropertyConst.QBO_USE_GENERATED_NUM.getName(),
                SystemPropertyConst.QBO_USE_GENERATED_NUM.getBoolean()
        );

        // Seeded as a Boolean; the payment-checkbox handler and getData both later write this key
        // as the text "true" or "false".
        properties.put(
                SystemPropertyConst.ACCOUNTING_SEND_PAYMENT_ON_FULFILLED.getName(),
                SystemPropertyConst.ACCOUNTING_SEND_PAYMENT_ON_FULFILLED.getBoolean()
        );
    }

    /**
     * Copies every widget into the map as text: checkboxes as "true" or "false", the other-value
     * and custom-field combos as decimal ids, and the transaction status by constant name. It
     * returns true whenever it does not throw; the boolean return and throws clause let saveData
     * stop on false or catch a failure.
     */
    protected boolean getData() throws Exception {
        properties.put(
                SystemPropertyConst.ACCOUNTING_MAP_CUSTOMERS.getName(),
                Boolean.toString(mapCustomersCheckBox.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_EXPORT_ORDER_ITEM_NOTE.getName(),
                Boolean.toString(chkAttachNotes.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_ADD_CUSTOMER_REF_TO_INVENTORY_JE.getName(),
                Boolean.toString(addCustomerRefToInventoryJECheckBox.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_EXPORT_FB_ORDER_NUM.getName(),
                Boolean.toString(useFBOrderNumCheckBox.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_CREATE_BILL_ON_RECONCILE.getName(),
                Boolean.toString(chkCreateBillAfterReconcile.isSelected())
        );
        // Several keys written from here on, this one included, are not seeded by loadData, so
        // they enter the map only through getData.
        properties.put(
                SystemPropertyConst.ACCOUNTING_ADD_DROP_SHIP_TO_INVOICE.getName(),
                Boolean.toString(chkAddDropShipInvoice.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_BATCH_SALESPOINT_RECEIPTS.getName(),
                Boolean.toString(chkBatchSalesPointReceipts.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_EXPORT_TRACKING_TO_QB.getName(),
                Boolean.toString(chkExportTracking.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_TO_BE_PRINTED.getName(),
                Boolean.toString(chkToBePrinted.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_TO_BE_EMAILED.getName(),
                Boolean.toString(chkToBeEmailed.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_NOTES_IN_MEMO_FIELD.getName(),
                Boolean.toString(chkNotesInMemo.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_DESC_NUMBER.getName(),
                Boolean.toString(prefixWNumberCheckBox.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_DESC_UOM.getName(),
                Boolean.toString(appendWUOMCheckBox.isSelected())
        );
        // For example, a selected id of 2 is written as "2"; setData later reads it back through
        // getInteger.
        properties.put(
                SystemPropertyConst.ACCOUNTING_OTHER_1.getName(),
                Integer.toString(cboOther1.getSelectedID())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_OTHER_2.getName(),
                Integer.toString(cboOther2.getSelectedID())
        );
        // Saved by name rather than by id, matching setData's lookup of the constant from a stored
        // string.
        properties.put(
                SystemPropertyConst.XERO_TRANSACTION_STATUS.getName(),
                cboTransactionStatus.getSelectedConst().getName()
        );
        // The constant's int id is turned into text, matching the getInt read in setData.
        properties.put(
                SystemPropertyConst.QBO_INVOICE_CUSTOM_1.getName(),
                String.valueOf(cboQboCustom1.getSelectedConst().getId())
        );
        properties.put(
                SystemPropertyConst.QBO_INVOICE_CUSTOM_2.getName(),
                String.valueOf(cboQboCustom2.getSelectedConst().getId())
        );
        properties.put(
                SystemPropertyConst.QBO_INVOICE_CUSTOM_3.getName(),
                String.valueOf(cboQboCustom3.getSelectedConst().getId())
        );
        properties.put(
                SystemPropertyConst.QBO_USE_GENERATED_NUM.getName(),
                Boolean.toString(chkQboUseGenerated.isSelected())
        );
        properties.put(
                SystemPropertyConst.ACCOUNTING_SEND_PAYMENT_ON_FULFILLED.getName(),
                Boolean.toString(chkPaymentOnOrder.isSelected())
        );

        // Reset first so a change detected by an earlier save does not carry over when the combo
        // now matches the current method.
        costingMethodChanged = false;

        int selectedType = cboCostingMethod.getSelectedID();

        // Only a positive id that differs from CostManager's current method counts as a change.
        // For example, with current id 1, selecting 2 stores constant 2's name and sets the flag,
        // while selecting 1 or a non-positive id leaves the flag false.
        if (selectedType > 0 && selectedType != CostManager.getCostingMethod().getId()) {
            String value = cboCostingMethod.getSelectedConst().getName();
            properties.put(SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getName(), value);
            costingMethodChanged = true;
        }

        // Every key has been written by this point, so saveData always receives a full map.
        return true;
    }

    /**
     * Reads system properties directly rather than the map built by loadData, so the widgets show
     * what the system properties currently hold.
     */
    private void setData() {
        mapCustomersCheckBox.setSelected(SystemPropertyConst.ACCOUNTING_MAP_CUSTOMERS.getBoolean());
        chkAttachNotes.setSelected(SystemPropertyConst.ACCOUNTING_EXPORT_ORDER_ITEM_NOTE.getBoolean());
        addCustomerRefToInventoryJECheckBox
                .setSelected(SystemPropertyConst.ACCOUNTING_ADD_CUSTOMER_REF_TO_INVENTORY_JE.getBoolean());
        useFBOrderNumCheckBox.setSelected(SystemPropertyConst.ACCOUNTING_EXPORT_FB_ORDER_NUM.getBoolean());
        chkCreateBillAfterReconcile.setSelected(SystemPropertyConst.ACCOUNTING_CREATE_BILL_ON_RECONCILE.getBoolean());
        chkAddDropShipInvoice.setSelected(SystemPropertyConst.ACCOUNTING_ADD_DROP_SHIP_TO_INVOICE.getBoolean());
        chkBatchSalesPointReceipts.setSelected(SystemPropertyConst.ACCOUNTING_BATCH_SALESPOINT_RECEIPTS.getBoolean());
        chkExportTracking.setSelected(SystemPropertyConst.ACCOUNTING_EXPORT_TRACKING_TO_QB.getBoolean());
        chkToBePrinted.setSelected(SystemPropertyConst.ACCOUNTING_TO_BE_PRINTED.getBoolean());
        chkToBeEmailed.setSelected(SystemPropertyConst.ACCOUNTING_TO_BE_EMAILED.getBoolean());
        chkNotesInMemo.setSelected(SystemPropertyConst.ACCOUNTING_NOTES_IN_MEMO_FIELD.getBoolean());
        prefixWNumberCheckBox.setSelected(SystemPropertyConst.ACCOUNTING_DESC_NUMBER.getBoolean());
        appendWUOMCheckBox.setSelected(SystemPropertyConst.ACCOUNTING_DESC_UOM.getBoolean());
        // getInteger supplies the stored id, and setSelectedID picks the matching
        // QbOtherValueConst.
        cboOther1.setSelectedID(SystemPropertyConst.ACCOUNTING_OTHER_1.getInteger());
        cboOther2.setSelectedID(SystemPropertyConst.ACCOUNTING_OTHER_2.getInteger());
        // The stored status string is mapped to its constant, and the combo is selected by that
        // constant's id.
        cboTransactionStatus.setSelectedID(
                XeroTransactionStatusConst.getConst(SystemPropertyConst.XERO_TRANSACTION_STATUS.getString()).getId());
        // Each stored int goes through getConst and back to an id before selection, so the combo
        // is selected by a known constant's id.
        cboQboCustom1.setSelectedID(
                QboInvoiceCustomFieldConst.getConst(SystemPropertyConst.QBO_INVOICE_CUSTOM_1.getInt()).getId());
        cboQboCustom2.setSelectedID(
                QboInvoiceCustomFieldConst.getConst(SystemPropertyConst.QBO_INVOICE_CUSTOM_2.getInt()).getId());
        cboQboCustom3.setSelectedID(
                QboInvoiceCustomFieldConst.getConst(SystemPropertyConst.QBO_INVOICE_CUSTOM_3.getInt()).getId());
        chkQboUseGenerated.setSelected(SystemPropertyConst.QBO_USE_GENERATED_NUM.getBoolean());
        chkPaymentOnOrder.setSelected(SystemPropertyConst.ACCOUNTING_SEND_PAYMENT_ON_FULFILLED.getBoolean());
        // The costing combo shows CostManager's current method, not the stored property. This runs
        // while inSetupCode is true, so the change handler returns without prompting.
        int currentID = CostManager.getCostingMethod().getId();
        cboCostingMethod.setSelectedID(currentID);
    }

    /**
     * this gets run every time the dialog is shown. it loads the current property values into the components and
     * updates which components are enabled
     */
    public void show() {
        // Set before loading so any change events from setData's selections are ignored by the
        // costing handler.
        inSetupCode = true;
        // A new map is built before setData and setComponentsEnabled, so the map and the widgets
        // start from the same system properties.
        loadData();
        setData();
        setComponentsEnabled();
        // Cleared before super.show() because the modal show blocks until the dialog is hidden,
        // and edits made by the user in that time must reach the handler.
        inSetupCode = false;
        // The dialog is modal (see initComponents), so this call returns only after closeDialog
        // hides it.
        super.show();
    }

    /**
     * This method is only called on show. It checks system properties to determine if some components
     * need to be disabled.
     */
    protected void setComponentsEnabled() {
        // Read on each show, so a change to this property takes effect the next time the dialog
        // opens.
        boolean allowCostingMethodToBeChanged =
                SystemPropertyConst.ACCOUNTING_ALLOW_COSTING_METHOD_TO_BE_CHANGED.getBoolean();
// if this is not a multicurrency account or they are integrated to QB australlia customer mapping is enabled.
        boolean isMapCustomersAvailable = !SystemPropertyConst.MULTI_CURRENCY.getBoolean() || AccountingModule.isAu();
        cboCostingMethod.setEnabled(allowCostingMethodToBeChanged);
        mapCustomersCheckBox.setEnabled(isMapCustomersAvailable);

        // Only the unavailable case replaces the tooltip. The enabled case keeps whatever tooltip
        // is current, which is the constructor's text unless an earlier show on this instance
        // already replaced it.
        if (!isMapCustomersAvailable) {
            mapCustomersCheckBox
                    .setToolTipText(bundle.getString("OptionsDialog.chkCreateBillAfterReconcile.toolTipTextOptionNotAvailable"));
        }
    }

    /**
     * Runs on each click. Unchecking returns at once, so only turning the option on asks for
     * confirmation.
     */
    private void chkPaymentOnOrderActionPerformed() {
        if (!chkPaymentOnOrder.isSelected()) {
            return;
        }

        final String message =
                "This will prohibit the export of any payments taken on sales orders until they are completely fulfilled and may result in a discrepancy between your financial institution records and your accounting system until orders are properly fulfilled. Please verify this option with your accountant and contact the Acme Support team for additional information if needed.";
        final int choice = UtilGui.showConfirmDialog(
                message,
                "Confirm Payment Exporting",
                JOptionPane.OK_CANCEL_OPTION
        );
        // Only CANCEL reverts the box; any other result, OK included, keeps it checked. The map
        // entry is written as well, and getData rewrites the same key from the checkbox on save.
        if (choice == JOptionPane.CANCEL_OPTION) {
            chkPaymentOnOrder.setSelected(false);
            properties.put(SystemPropertyConst.ACCOUNTING_SEND_PAYMENT_ON_FULFILLED.getName(), Boolean.FALSE.toString());
        }
    }

    /**
     * default init
     */
    private void initComponents() {
        // Base texts come from the plain accounting bundle. The constructor later overwrites
        // several of them with display-name versions from the field bundle, which this local
        // variable hides within this method.
        ResourceBundle bundle = ResourceBundle.getBundle("accounting");

        // Every component is created before any layout work, so the setup code below can refer to
        // any of them regardless of where it sits in the tabs.
        TitlePanel pnlTitle = new TitlePanel();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JPanel contentPanel = new JPanel();
        tabPane = new FBTabbedPane();
        JPanel pnlGeneral = new JPanel();
        chkAttachNotes = new JCheckBox();
        chkExportTracking = new JCheckBox();
        chkCreateBillAfterReconcile = new JCheckBox();
        chkAddDropShipInvoice = new JCheckBox();
        chkPaymentOnOrder = new JCheckBox();
        IconTitleBorderPanel itemDescriptionOptionPanel = new IconTitleBorderPanel();
        prefixWNumberCheckBox = new JCheckBox();
        appendWUOMCheckBox = new JCheckBox();
        JPanel vSpacer1 = new JPanel(null);
        pnlQuickBooks = new JPanel();

        chkNotesInMemo = new JCheckBox();
        mapCustomersCheckBox = new JCheckBox();
        addCustomerRefToInventoryJECheckBox = new JCheckBox();
        useFBOrderNumCheckBox = new JCheckBox();
        chkToBePrinted = new JCheckBox();
        chkToBeEmailed = new JCheckBox();
        chkBatchSalesPointReceipts = new JCheckBox();
        other1Panel = new JPanel();
        cboOther1 = new FBConstComboBox<>();
        JLabel lblOther1 = new JLabel();
        JPanel hSpacer2 = new JPanel(null);
        other2Panel = new JPanel();
        cboOther2 = new FBConstComboBox<>();
        JLabel lblOther2 = new JLabel();
        JPanel hSpacer1 = new JPanel(null);
        pnlQuickBooksOnline = new JPanel();
        JPanel pnlQboCustom1 = new JPanel();
        JLabel lblQboCustom1 = new JLabel();
        cboQboCustom1 = new FBConstComboBox<>();
        JPanel hSpacer3 = new JPanel(null);
        JPanel pnlQboCustom2 = new JPanel();
        JLabel lblQboCustom2 = new JLabel();
        cboQboCustom2 = new FBConstComboBox<>();
        JPanel hSpacer4 = new JPanel(null);
        JPanel pnlQboCustom3 = new JPanel();
        JLabel lblQboCustom3 = new JLabel();
        cboQboCustom3 = new FBConstComboBox<>();
        JPanel hSpacer5 = new JPanel(null);
        chkQboUseGenerated = new JCheckBox();
        pnlXero = new JPanel();
        pnlTransactionStatus = new JPanel();
        JLabel lblTransactionStatus = new JLabel();
        cboTransactionStatus = new FBConstComboBox<>();
        JPanel CostingPanel = new JPanel();
        JTextArea costWarningTextArea = new JTextArea();
        JLabel jLabel2 = new JLabel();
        cboCostingMethod = new FBConstComboBox<>();
        JPanel spacerPanel2 = new JPanel();

        setTitle(bundle.getString("OptionsDialog.this.title"));
        // Modal, so show() blocks its caller until closeDialog hides the dialog.
        setModal(true);
        setName("AccountModOptnsDialog");
        // Closing the window acts like Cancel: it hides and disposes the dialog without calling
        // saveData.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        // The title panel sits north and the buttons south, leaving the center of the BorderLayout
        // for the tabbed content added at the end.
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("AccountModOptnsBtnPnl");
        // A right-aligned flow keeps the buttons at the bottom-right edge, OK then Cancel, in the
        // order they are added.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(bundle.getString("OptionsDialog.okButton.text"));
        okButton.setName("AccountModOptnsOKBtn");
        // OK closes the dialog only if saveData succeeds.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(bundle.getString("OptionsDialog.cancelButton.text"));
        cancelButton.setName("AccountModOptnsCancelBtn");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("AccountModOptnsContentPanel");
        contentPanel.setLayout(new BorderLayout());

        tabPane.setName("AccountModOptnsTabPanel");

        pnlGeneral.setName("AccountModOptnsPermissionsTab");
        // Only the last row, index 6 and holding the spacer, has weight, so all extra height goes
        // below the options and the checkboxes stay packed at the top.
        pnlGeneral.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[]{0, 0, 0, 0, 0, 0, 1};

        chkAttachNotes.setText(bundle.getString("OptionsDialog.chkAttachNotes.text"));
        chkAttachNotes.setName("AccountModOptnsAttachSOCB");
        // Constraint arguments run gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
        // fill, insets, ipadx, ipady. This first row's weightx of 1.0 gives the single column all
        // spare width.
        pnlGeneral.add(chkAttachNotes, new GridBagConstraints(
                                               0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0
                                       ));

        chkExportTracking.setText(bundle.getString("OptionsDialog.chkExportTracking.text"));
        chkExportTracking.setName("chkExportTracking");
        pnlGeneral.add(chkExportTracking, new GridBagConstraints(
                                               0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0
                                       ));

        chkCreateBillAfterReconcile.setText(bundle.getString("OptionsDialog.chkCreateBillAfterReconcile.text"));
        chkCreateBillAfterReconcile.setToolTipText(bundle.getString("OptionsDialog.chkCreateBillAfterReconcile.toolTipText"));
        chkCreateBillAfterReconcile.setName("chkCreateBillAfterReconcile");
        pnlGeneral.add(chkCreateBillAfterReconcile, new GridBagConstraints(
                                               0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0
                                       ));

        chkAddDropShipInvoice.setText(bundle.getString("OptionsDialog.chkAddDropShipInvoice.text"));
        chkAddDropShipInvoice.setToolTipText(bundle.getString("OptionsDialog.chkAddDropShipInvoice.toolTipText"));
        chkAddDropShipInvoice.setName("chkAddDropShipInvoice");
        pnlGeneral.add(chkAddDropShipInvoice, new GridBagConstraints(
                                               0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0
                                       ));

        chkPaymentOnOrder.setText("Send payment when order is fulfilled.");
        chkPaymentOnOrder.setToolTipText("<html>\n" +
                                                 "By selecting, payments will only be exported after the sales order is fulfilled.<br/>\n" +
                                                 "Warning: This will prohibit the export of any payments taken on sales orders until they are completely fulfilled <br/>and may result in a discrepancy between your financial institution records and your accounting system until orders are properly fulfilled.<br/>\n" +
                                                 "Please verify this option with your accountant and contact the Acme Support team for additional information if needed.\n" +
                                                 "</html>");
        chkPaymentOnOrder.setName("chkPaymentOnOrder");
        // The listener runs on each click and hands off to chkPaymentOnOrderActionPerformed, where
        // the confirmation decides whether the box stays checked.
        chkPaymentOnOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chkPaymentOnOrderActionPerformed();
            }
        });
        // Unlike the rows above it, this row fills its cell and is anchored at center, not
        // northwest.
        pnlGeneral.add(chkPaymentOnOrder, new GridBagConstraints(
                0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0
        ));

        itemDescriptionOptionPanel.setBorder(new TitledBorder(null, "Invoice Item's Description", TitledBorder.LEADING, TitledBorder.TOP));
        itemDescriptionOptionPanel.setTitle(bundle.getString("OptionsDialog.itemDescriptionOptionPanel.title"));
        itemDescriptionOptionPanel.setType(IconTitleBorderPanel.IconConst.Description);
        itemDescriptionOptionPanel.setName("itemDescriptionOptionPanel");
        itemDescriptionOptionPanel.setLayout(new GridBagLayout());

        // Starts checked, but setData overwrites it from the stored property on every show.
        prefixWNumberCheckBox.setSelected(true);
        prefixWNumberCheckBox.setText(bundle.getString("OptionsDialog.prefixWNumberCheckBox.text"));
        prefixWNumberCheckBox.setName("prefixWNumberCheckBox");
        itemDescriptionOptionPanel.add(prefixWNumberCheckBox, new GridBagConstraints(
                                               0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        appendWUOMCheckBox.setSelected(true);
        appendWUOMCheckBox.setText(bundle.getString("OptionsDialog.appendWUOMCheckBox.text"));
        appendWUOMCheckBox.setName("appendWUOMCheckBox");
        itemDescriptionOptionPanel.add(appendWUOMCheckBox, new GridBagConstraints(
                                               0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        // Row 5 stretches horizontally with a 6-pixel right inset, so the titled panel spans the
        // tab width just inside its edge.
        pnlGeneral.add(itemDescriptionOptionPanel, new GridBagConstraints(
                                               0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0
                                       ));

        vSpacer1.setName("vSpacer1");
        // Its weighty of 1.0, together with the row weight set above, takes up the leftover
        // vertical space in the General tab.
        pnlGeneral.add(vSpacer1, new GridBagConstraints(
                                               0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        tabPane.addTab("General", pnlGeneral);

        pnlQuickBooks.setName("pnlQuickBooks");
        // Ten rows are declared and only the last has weight (1.0E-4), so extra height collects
        // below the other-value rows; the second column's small weight takes the extra width.
        pnlQuickBooks.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlQuickBooks.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlQuickBooks.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlQuickBooks.getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
        ((GridBagLayout) pnlQuickBooks.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        chkNotesInMemo.setText(bundle.getString("OptionsDialog.chkNotesInMemo.text"));
        chkNotesInMemo.setName("chkNotesInMemo");
        pnlQuickBooks.add(chkNotesInMemo, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        mapCustomersCheckBox.setText(bundle.getString("OptionsDialog.mapCustomersCheckBox.text"));
        mapCustomersCheckBox.setToolTipText(bundle.getString("OptionsDialog.mapCustomersCheckBox.toolTipText"));
        mapCustomersCheckBox.setName("AccountModOptnsMultiCustomersCB");
        pnlQuickBooks.add(mapCustomersCheckBox, new GridBagConstraints(
                                               0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        // The initial checked state is overwritten by setData on every show.
        addCustomerRefToInventoryJECheckBox.setSelected(true);
        addCustomerRefToInventoryJECheckBox.setText(bundle.getString("OptionsDialog.addCustomerRefToInventoryJECheckBox.text"));
        addCustomerRefToInventoryJECheckBox.setName("addCustomerRefToInventoryJECheckBox");
        pnlQuickBooks.add(addCustomerRefToInventoryJECheckBox, new GridBagConstraints(
                                               0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        useFBOrderNumCheckBox.setText(bundle.getString("OptionsDialog.useFBOrderNumCheckBox.text"));
        useFBOrderNumCheckBox.setName("useFBOrderNumCheckBox");
        useFBOrderNumCheckBox.setToolTipText(bundle.getString("OptionsDialog.useFBOrderNumCheckBox.toolTipText"));
        pnlQuickBooks.add(useFBOrderNumCheckBox, new GridBagConstraints(
                                               0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        chkToBePrinted.setText(bundle.getString("OptionsDialog.chkToBePrinted.text"));
        chkToBePrinted.setName("chkToBePrinted");
        pnlQuickBooks.add(chkToBePrinted, new GridBagConstraints(
                                               0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        chkToBeEmailed.setText(bundle.getString("OptionsDialog.chkToBeEmailed.text"));
        chkToBeEmailed.setName("chkToBeEmailed");
        pnlQuickBooks.add(chkToBeEmailed, new GridBagConstraints(
                                               0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        chkBatchSalesPointReceipts.setText(bundle.getString("OptionsDialog.chkBatchSalesPointReceipts.text"));
        chkBatchSalesPointReceipts.setName("chkBatchSalesPointReceipts");
        pnlQuickBooks.add(chkBatchSalesPointReceipts, new GridBagConstraints(
                                               0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        other1Panel.setName("other1Panel");
        // Three columns: the label, the combo with a minimum width of 125 pixels, and a spacer
        // column with weight 1 that takes the slack so the combo does not stretch.
        other1Panel.setLayout(new GridBagLayout());
        ((GridBagLayout) other1Panel.getLayout()).columnWidths = new int[]{0, 125, 0};
        ((GridBagLayout) other1Panel.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0};

        cboOther1.setName("cboOther1");
        other1Panel.add(cboOther1, new GridBagConstraints(
                                               1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0
                                       ));

        lblOther1.setText(bundle.getString("OptionsDialog.lblOther1.text"));
        lblOther1.setName("lblOther1");
        other1Panel.add(lblOther1, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0
                                       ));

        hSpacer2.setName("hSpacer2");
        other1Panel.add(hSpacer2, new GridBagConstraints(
                                               2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        // weightx 1.0 on this row lets other1Panel widen with the tab, and its spacer column
        // absorbs the added width.
        pnlQuickBooks.add(other1Panel, new GridBagConstraints(
                                               0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(6, 6, 5, 0), 0, 0
                                       ));

        other2Panel.setName("other2Panel");
        // Same layout as other1Panel, except that the combo column is 126 pixels wide.
        other2Panel.setLayout(new GridBagLayout());
        ((GridBagLayout) other2Panel.getLayout()).columnWidths = new int[]{0, 126, 0};
        ((GridBagLayout) other2Panel.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0};

        cboOther2.setName("cboOther2");
        other2Panel.add(cboOther2, new GridBagConstraints(
                                               1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0
                                       ));

        lblOther2.setText(bundle.getString("OptionsDialog.lblOther2.text"));
        lblOther2.setName("lblOther2");
        other2Panel.add(lblOther2, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0
                                       ));

        hSpacer1.setName("hSpacer1");
        other2Panel.add(hSpacer1, new GridBagConstraints(
                                               2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        // Anchored north with a 6-pixel bottom inset; as the last filled row it sits just above
        // the weighted empty row.
        pnlQuickBooks.add(other2Panel, new GridBagConstraints(
                                               0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 0), 0, 0
                                       ));

        tabPane.addTab("QuickBooks", pnlQuickBooks);

        pnlQuickBooksOnline.setName("pnlQuickBooksOnline");
        // Four filled rows plus a weighted empty fifth, so the custom-field rows and the checkbox
        // stay at the top of the tab.
        pnlQuickBooksOnline.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlQuickBooksOnline.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlQuickBooksOnline.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) pnlQuickBooksOnline.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlQuickBooksOnline.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};

        pnlQboCustom1.setName("pnlQboCustom1");
        // Fixed widths of 147 and 133 pixels for the label and combo columns line up the three
        // custom-field rows, which use identical layouts.
        pnlQboCustom1.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlQboCustom1.getLayout()).columnWidths = new int[]{147, 133, 0, 0};
        ((GridBagLayout) pnlQboCustom1.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlQboCustom1.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlQboCustom1.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        lblQboCustom1.setText("Invoice Custom Field #1:");
        lblQboCustom1.setName("lblQboCustom1");
        pnlQboCustom1.add(lblQboCustom1, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0
                                       ));

        cboQboCustom1.setName("cboQboCustom1");
        pnlQboCustom1.add(cboQboCustom1, new GridBagConstraints(
                                               1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0
                                       ));

        hSpacer3.setName("hSpacer3");
        pnlQboCustom1.add(hSpacer3, new GridBagConstraints(
                                               2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        // The first custom-field row has a 5-pixel top inset; the following rows use 0 so the gaps
        // between rows come only from the bottom insets.
        pnlQuickBooksOnline.add(pnlQboCustom1, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0
                                       ));

        pnlQboCustom2.setName("pnlQboCustom2");
        pnlQboCustom2.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlQboCustom2.getLayout()).columnWidths = new int[]{147, 133, 0, 0};
        ((GridBagLayout) pnlQboCustom2.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlQboCustom2.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlQboCustom2.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        lblQboCustom2.setText("Invoice Custom Field #2:");
        lblQboCustom2.setName("lblQboCustom2");
        pnlQboCustom2.add(lblQboCustom2, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0
                                       ));

        cboQboCustom2.setName("cboQboCustom2");
        pnlQboCustom2.add(cboQboCustom2, new GridBagConstraints(
                                               1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0
                                       ));

        hSpacer4.setName("hSpacer4");
        pnlQboCustom2.add(hSpacer4, new GridBagConstraints(
                                               2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        pnlQuickBooksOnline.add(pnlQboCustom2, new GridBagConstraints(
                                               0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0
                                       ));

        pnlQboCustom3.setName("pnlQboCustom3");
        pnlQboCustom3.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlQboCustom3.getLayout()).columnWidths = new int[]{147, 133, 0, 0};
        ((GridBagLayout) pnlQboCustom3.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlQboCustom3.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlQboCustom3.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        lblQboCustom3.setText("Invoice Custom Field #3:");
        lblQboCustom3.setName("lblQboCustom3");
        pnlQboCustom3.add(lblQboCustom3, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0
                                       ));

        cboQboCustom3.setName("cboQboCustom3");
        pnlQboCustom3.add(cboQboCustom3, new GridBagConstraints(
                                               1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 5), 0, 0
                                       ));

        hSpacer5.setName("hSpacer5");
        pnlQboCustom3.add(hSpacer5, new GridBagConstraints(
                                               2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        pnlQuickBooksOnline.add(pnlQboCustom3, new GridBagConstraints(
                                               0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0
                                       ));

        // The label is set directly rather than through a bundle key.
        chkQboUseGenerated.setText("Use Auto Generated Invoice Number");
        chkQboUseGenerated.setName("chkQboUseGenerated");
        pnlQuickBooksOnline.add(chkQboUseGenerated, new GridBagConstraints(
                                               0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 6, 0, 0), 0, 0
                                       ));

        tabPane.addTab("QuickBooks Online", pnlQuickBooksOnline);

        pnlXero.setName("pnlXero");
        // A single column with weight 1.0 and an empty weighted second row keeps the status row at
        // the top of the tab.
        pnlXero.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlXero.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlXero.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlXero.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlXero.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        pnlTransactionStatus.setName("pnlTransactionStatus");
        // The combo column has a minimum width of 128 pixels; the near-zero weight on the trailing
        // column leaves both cells at their natural widths.
        pnlTransactionStatus.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlTransactionStatus.getLayout()).columnWidths = new int[]{0, 128, 0};
        ((GridBagLayout) pnlTransactionStatus.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlTransactionStatus.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlTransactionStatus.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        lblTransactionStatus.setText("Default Transaction Status:");
        lblTransactionStatus.setName("lblTransactionStatus");
        pnlTransactionStatus.add(lblTransactionStatus, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(6, 6, 0, 5), 0, 0
                                       ));

        cboTransactionStatus.setName("cboTransactionStatus");
        pnlTransactionStatus.add(cboTransactionStatus, new GridBagConstraints(
                                               1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0
                                       ));

        pnlXero.add(pnlTransactionStatus, new GridBagConstraints(
                                               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0
                                       ));

        tabPane.addTab("Xero", pnlXero);

        CostingPanel.setName("AccountModOptnsCostingPanel");
        CostingPanel.setLayout(new GridBagLayout());

        // A read-only, wrapping, non-opaque text area shows the costing warning as a paragraph
        // over the panel background; it spans both columns of the costing panel.
        costWarningTextArea.setEditable(false);
        costWarningTextArea.setLineWrap(true);
        costWarningTextArea.setText(bundle.getString("OptionsDialog.costWarningTextArea.text"));
        costWarningTextArea.setWrapStyleWord(true);
        costWarningTextArea.setName("AccountModOptnsCostingTxtAr");
        costWarningTextArea.setOpaque(false);
        CostingPanel.add(costWarningTextArea, new GridBagConstraints(
                                               0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 6), 0, 0
                                       ));

        jLabel2.setText(bundle.getString("OptionsDialog.jLabel2.text"));
        jLabel2.setName("AccountModOptnsCostingMethLbl");
        CostingPanel.add(jLabel2, new GridBagConstraints(
                                               0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0
                                       ));

        // This name differs from the field name, so any code that finds the combo by component
        // name must use "costMethodLookupComboBox".
        cboCostingMethod.setName("costMethodLookupComboBox");
        // A fixed preferred size of 200 by 22 pixels; fill NONE in its constraints keeps it at
        // that size.
        cboCostingMethod.setPreferredSize(new Dimension(200, 22));
        // A ChangeListener runs for selections made in code as well as by the user; the flag
        // checks in the handler cover the selections made by setData and by the handler's own
        // revert.
        cboCostingMethod.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboCostingMethodStateChanged();
            }
        });

        CostingPanel.add(cboCostingMethod, new GridBagConstraints(
                                               1, 1, 1, 1, 0.75, 0.25, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0
                                       ));

        spacerPanel2.setName("spacerPanel2");
        spacerPanel2.setLayout(new FlowLayout());

        // Spanning both columns with both weights at 1.0, this spacer takes the remaining space so
        // the warning and the combo stay at the top.
        CostingPanel.add(spacerPanel2, new GridBagConstraints(
                                               0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
                                       ));

        // Added last, so the costing tab follows whichever integration tabs the constructor keeps.
        tabPane.addTab(bundle.getString("OptionsDialog.CostingPanel.tab.title"), CostingPanel);

        contentPanel.add(tabPane, BorderLayout.CENTER);
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // pack uses the overridden getPreferredSize, so the dialog is 550 by 620 pixels before it
        // is positioned.
        pack();
        // Positioning runs after pack so the centering uses the final size.
        setLocationRelativeTo(getOwner());
    }
}
