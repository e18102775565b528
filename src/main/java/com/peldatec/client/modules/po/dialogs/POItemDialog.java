/*
 * A modal Swing dialog that lets the user edit one purchase-order line item. The constructor
 * builds the widgets and wires their filters and listeners. The caller must then call setData with
 * the PO, the item and a mode, and after that call showDialog. While the dialog is open, change
 * and focus-lost listeners on type, quantity, UOM, cost and tax code reprice the item, refresh the
 * vendor part number and recompute the total and tax labels. OK runs validateData and then
 * getData, which writes the fields into the item's FPO before the dialog closes. Cancel, or
 * closing the window, removes a new item from the PO. The methods share po, poItem, editMode,
 * enableBestPricing, currentUOMID and vendorPartNum.
 */
package com.peldatec.client.modules.po.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.part.filters.FBFilterPart;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.po.ShowCostRules;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Dialog used to display the editable details for a particular line item on the purchase order.
 */

public class POItemDialog extends JDialog {

    /**
     * Modes passed to setData. They are read by enableControls, updateOutsourcedCombo,
     * cancelButtonActionPerformed and showDialog. setData's own switch has no MODE_DROP_SHIP case,
     * so for that mode the locking of type, quantity and UOM comes from the enableControls call in
     * showDialog.
     */
    public static final int MODE_NEW = 10;
    public static final int MODE_EDIT = 20;
    public static final int MODE_DROP_SHIP = 30;
    public static final int MODE_DISABLE = 40;

    private static final Logger LOGGER = FBLogger.getLogger(POItemDialog.class);

    /**
     * getPreferredSize returns this fixed size, and Window.pack sizes the window from
     * getPreferredSize, so both pack calls give a 560 x 600 dialog whatever the content asks for.
     */
    private Dimension size = new Dimension(560, 600);
    private PO po;
    private POItem poItem;
    private EVEManager eveManager;
    /**
     * UOM that the cost field is currently expressed in. When no vendor entry matches,
     * updateToBestPrice converts the typed cost from this UOM to the newly selected one. setData
     * resets it to the item's UOM, or to 1 when the item has none, and the standard path of
     * checkUOMQuantity updates it after each check.
     */
    private int currentUOMID = 1;
    /**
     * Gate for the repricing part of updateToBestPrice. enableControls(boolean) sets it from its
     * argument, so disabled mode never reprices. setData clears it while it loads fields and
     * restores the earlier value at the end, so listeners fired by its own setSelectedID and
     * setQuantity calls do not overwrite the stored cost.
     */
    private boolean enableBestPricing;
    private int editMode = MODE_EDIT;
    private OrderItemTypeFilter typeFilter; //The type will have already been set as a combo box filter.
    /**
     * Holds the modified state of the registered components. isModified reports it, and showDialog
     * and cancel set it directly.
     */
    private ComponentController componentController;
    private FBFilterUOM fbFilterUOM;
    private ClientModule clientModule;

    /**
     * Button action for the vendor cost rules. setData enables or disables it and hands it the PO
     * and the item. Its property-change listener pulls the item's values back into the fields.
     */
    private ShowCostRules showCostRulesAction;

    /**
     * Last vendor part number the dialog itself put into the field. If the field text still equals
     * this value, the user has not typed their own number. Only in that case do cboUOMStateChanged
     * and updateToBestPrice replace it.
     */
    private String vendorPartNum = "";
    /**
     * Set once the inventory tab's QtyPanel has been refreshed, so the refresh runs only on the
     * first visit to that tab.
     */
    private boolean invLoaded;

    /**
     * eveManager must be assigned before initComponents, because initComponents passes it to the
     * QtyPanel constructor. Every later statement uses fields that initComponents creates, so it
     * has to run first. poItem stays null until setData, so the cost-rules listener below works
     * only after setData has run.
     */
    public POItemDialog(Frame parent, boolean modal, EVEManager eveManager, ClientModule mod) {
        super(parent, modal);
        this.clientModule = mod;
        this.eveManager = eveManager;
        componentController = new ComponentController();
        initComponents();
        showCostRulesAction = new ShowCostRules();
        // When the cost rules action reports a change, the listener reads quantity, unit cost and
        // total back from the item's FPO into the fields and the total label.
        showCostRulesAction.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                qtyFormattedTextField.setQuantity(poItem.getPoItemFPO().getQtyToFulfill());
                costFormattedTextField.setMoney(poItem.getPoItemFPO().getUnitCost());
                totalCostLabel.setText(poItem.getPoItemFPO().getTotalCost().toString());
            }
        });
        btnVendorCostRules.setAction(showCostRulesAction);
        sizeWeightPanel.setEnabled(false);
        repairCheckBox.setVisible(false);
        vendorTable.setColumnNames(new String[] {"Description", "Vendor Number", "Last Price", "Last Date", "LeadTime", "Default"});
        // The VIEW_PO_ITEM view supplies the column names, types and widths from VendorPartHelper.
        // This keeps the table's columns consistent with the vendor part rows that setData loads
        // from the item.
        vendorTable.setTableDataView(VendorPartHelper.VIEW_PO_ITEM);
        vendorTable.setColumnNames(VendorPartHelper.getColumnNames(VendorPartHelper.VIEW_PO_ITEM));
        vendorTable.setColumnTypes(VendorPartHelper.getColumnClasses(VendorPartHelper.VIEW_PO_ITEM));
        vendorTable.setTableColWidths(VendorPartHelper.getColumnWidths(VendorPartHelper.VIEW_PO_ITEM), 0);
        vendorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        componentController.removeTab(noteTextArea, repairCheckBox, typeComboBox);
        pnlClass.init();
        typeFilter = new OrderItemTypeFilter();
        typeComboBox.setFilter(typeFilter, OrderItemTypeRowData.getSettings());
        // The outsourced-part combo offers only inventory parts and does not allow a new part to
        // be created from it. validateData later requires a selection here for outsourced lines.
        FBFilterPart outsourcePartFilter = new FBFilterPart(false, false, true, true);
        List<PartTypeConst> partTypeList = new ArrayList<PartTypeConst>();
        partTypeList.add(PartTypeConst.INVENTORY);
        outsourcePartFilter.setAcceptableTypes(partTypeList);
        outsourcePartFilter.setAllowNew(false);
        cboOutsourcedPart.setFilter(outsourcePartFilter, PartSearchRowData.getNormalSettings(true));
        cboCustomer.init();

        // These are the fields whose modified state the controller tracks. The date picker is not
        // registered, which is why it gets its own listener below.
        componentController.registerComponent(typeComboBox, true, true, true);
        componentController.registerComponent(descriptionTextField, true, true);
        componentController.registerComponent(partNumberTextField, true, true);
        componentController.registerComponent(vendorPartNumTextField, true, true);
        componentController.registerComponent(revLevelTextField, true, true);
        componentController.registerComponent(qtyFormattedTextField, true, true);
        componentController.registerComponent(cboUOM, true, false);
        componentController.registerComponent(cboTaxCode, true, false);
        componentController.registerComponent(costFormattedTextField, true, true);
        componentController.registerComponent(repairCheckBox, true, false);
        componentController.registerComponent(noteTextArea, true, true);
        componentController.registerComponent(cboCustomer.getComboBox(), true, true);
        componentController.registerComponent(pnlClass.getComboBox(), true, true);

        // Picking a date marks the dialog modified explicitly, because the picker is not
        // registered with the controller.
        schReceiveDateCalendarPicker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getController().setModified(true);
            }
        });

        // The filter is kept in a field because setData sets its conversion UOM from the item's
        // part or stored UOM.
        fbFilterUOM = new FBFilterUOM();
        cboUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());

        // The tax code and tax amount widgets start hidden in initComponents and appear only in
        // international mode. Tax validation, tax-rate saving and the tax amount are likewise
        // computed only in that mode.
        if (AccountingModule.isInternational()) {
            lblTaxCode.setVisible(true);
            cboTaxCode.setVisible(true);
            cboTaxCode.setFilter(new FBFilterTaxRate(true), TaxRateSearchRowData.getSettings());
            lblTaxAmount.setVisible(true);
            lblTaxAmount.setMinimumSize(new Dimension(82, 14));
            taxAmountLabel.setVisible(true);
        }
        // Enter triggers OK. showDialog sets the same default button again just before the dialog
        // becomes visible.
        getRootPane().setDefaultButton(okButton);
    }

    public FBTextField getVendorPartNumTextField() {
        return vendorPartNumTextField;
    }

    /**
     * Repricing runs first, because for an outsourced type it disables and zeroes the cost. The
     * outsourced combo and the totals then reflect that. The false argument means no cost prompt
     * is shown on a type change.
     */
    private void typeComboBoxStateChanged() {
        updateToBestPrice(false);
        updateOutsourcedCombo();
        refreshTotals();
    }

    /**
     * The outsourced-part combo is enabled only when all of these hold: the mode is not disabled,
     * the user has the PO edit right, the selected type is outsourced, the part is an inventory
     * part, the item status is below PARTIAL, and the part is not tracked. For example, an
     * outsourced line whose inventory part is already partially fulfilled stays read-only.
     */
    private void updateOutsourcedCombo() {
        boolean enable = (editMode != MODE_DISABLE) && eveManager.getUserCredentials().hasRight(POModule.ACCESS_EDIT);
        boolean outsourcedType = typeComboBox.getSelectedID() == POItemTypeConst.OUT_SOURCED.getId();
        // This null check matters for the enable test below. Because && short-circuits,
        // isTrackingFlag is reached only when a part exists and is an inventory part.
        boolean inventoryType = poItem.getPartFPO() != null
                && poItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId();
        cboOutsourcedPart.setEnabled(enable
                && outsourcedType
                && inventoryType
                && poItem.getStatus().getId() < POItemStatusConst.PARTIAL.getId()
                && !poItem.getPartFPO().isTrackingFlag());
        // An ID of -1 means nothing is selected. An outsourced line with no selection defaults to
        // the item's own part, and a line of any other type has its selection cleared.
        if (cboOutsourcedPart.getSelectedID() == -1 && outsourcedType)
            cboOutsourcedPart.setSelectedID(poItem.getPartId());
        if(!outsourcedType)// If we aren't of type outsourced default to no selection
            cboOutsourcedPart.setSelectedID(-1);
    }

    /**
     * Unlike a type change, losing focus only reprices silently and refreshes the totals. It
     * leaves the outsourced combo alone.
     */
    private void typeComboBoxFocusLost() {
        updateToBestPrice(false);
        refreshTotals();
    }

    public boolean isModified() {
        return componentController.isModified();
    }

    /**
     * Passes true so that a quantity change which yields a different best price asks the user
     * before replacing the cost.
     */
    private void qtyFormattedTextFieldFocusLost() {
        updateToBestPrice(true);
        refreshTotals();
    }

    private void costFormattedTextFieldFocusLost() {
        refreshTotals();
    }

    /**
     * Only recomputes the tax amount in international mode, because the tax widgets are hidden
     * otherwise.
     */
    private void cboTaxCodeStateChanged() {
        if (AccountingModule.isInternational()) {
            refreshTaxAmount();
        }
    }

    /**
     * Replaces the vendor part number only while the field still shows the last auto-filled value,
     * so a number the user typed survives UOM changes. It looks up VendorPartHelper.getBestPrice
     * for this vendor, part and selected UOM. With no match, in new mode the text is left as it
     * is; in other modes it falls back to the FPO's part number. The outsourced-part combo uses
     * this method as its change listener too.
     */
    protected void cboUOMStateChanged() {
        if (vendorPartNum.equals(vendorPartNumTextField.getText())) {
            VendorPartHelper vph = VendorPartHelper.getBestPrice(poItem.getVendorPartList(), po.getVendorID(),
                    poItem.getPartId(), cboUOM.getSelectedID());
            if (vph != null) {
                vendorPartNum = vph.getVendorPartNum();
                vendorPartNumTextField.setText(vendorPartNum);
            } else if (editMode != MODE_NEW) {
                vendorPartNum = poItem.getPoItemFPO().getPartNum();
                vendorPartNumTextField.setText(vendorPartNum);
            }
        }
    }

    private ComponentController getController() {
        return componentController;
    }

    /**
     * For an outsourced type, the cost is disabled and set to zero, and the method returns before
     * the best-pricing gate. Otherwise it returns early when best pricing is off, when there is no
     * vendor list, or when UOM and quantity match the stored item. When a vendor is set, it takes
     * the vendor price for the UOM, or converts the current cost. A matching vendor cost rule then
     * overrides that price, and the result is written to the field, with a prompt if requested.
     */
    private void updateToBestPrice(boolean showMessage) {
        RowData type = typeComboBox.getSelectedData();
        if (type != null) {
            if (type.getID() == POItemTypeConst.OUT_SOURCED.getId()) {
                costFormattedTextField.setEnabled(false);
                costFormattedTextField.setMoney(Money.moneyZero);
                return;
            }
            costFormattedTextField.setEnabled(true);
        }
        if (!enableBestPricing)
            return;

        int uomID = cboUOM.getSelectedID();

        if (poItem.getVendorPartList() == null)
            return;

        Quantity newQty = qtyFormattedTextField.getQuantity();
        int newUomID = cboUOM.getSelectedData().getUom().getId();
        // Nothing changed against the stored item, so nothing is repriced. For example, if the
        // stored line is 10 in UOM 1 and the fields still show 10 in UOM 1, the method returns
        // here. Tabbing through the fields then never alters the cost.
        if (newUomID == poItem.getPoItemFPO().getUomId() && newQty.equals(poItem.getPoItemFPO().getQtyToFulfill()))
            return;

        int vendorID = po.getPoFpo().getVendorId();
        if (vendorID > 0 && poItem.getVendorPartList().size() > 0) {
            Money curPrice = costFormattedTextField.getMoney();
            VendorPartHelper vph = getBestVendorPrice(poItem.getVendorPartList(), vendorID, poItem.getPartId(), uomID);
            Money bestPrice;
            if (vph != null) {
                // The vendor entry's number goes into the field only when it is non-empty and the
                // user has not edited the field since it was last auto-filled.
                if (vph.getVendorPartNum().length() > 0 && vendorPartNum.equals(vendorPartNumTextField.getText())) {
                    vendorPartNum = vph.getVendorPartNum();
                    vendorPartNumTextField.setText(vendorPartNum);
                }
                bestPrice = vph.getLastCost();
            } else {
                // No vendor entry exists for this vendor and part, so the cost already in the
                // field is converted from the UOM it was entered in (currentUOMID) to the newly
                // selected UOM.
                bestPrice = costFormattedTextField.getMoney();
                bestPrice = UOMUtil.convertMoney(eveManager, bestPrice, currentUOMID, uomID);
            }
            // The proposed quantity is restated in the part's own UOM, because vendor cost rules
            // are matched against quantities in that UOM. This step needs poItem.getPartFPO to be
            // non-null.
            UOM uomForQuantity = UOMUtil.getUOM(cboUOM.getSelectedData().getUom().getId());
            UOMQuantity proposedQuantity = new UOMQuantityImpl(newQty, uomForQuantity);
            Quantity quantityToTest = proposedQuantity.getQuantity(poItem.getPartFPO().getUomId());
            VendorCostRule vendorCostRule = VendorModule.findBestVendorCostRule(po.getVendorCostRules(), quantityToTest, poItem.getPartId());
            // A matching cost rule takes priority over the vendor price. Its unit cost, kept in
            // the part's UOM, is converted to the base UOM of the proposed quantity.
            if (vendorCostRule != null) {
                // Get converted price
                bestPrice = UOMUtil.convertMoney(eveManager, vendorCostRule.getUnitCost(), poItem.getPartFPO().getUomId(), proposedQuantity.getBaseUOM().getUomId());
            }
            // The prompt appears only when repricing was requested with a message, the price
            // differs from the field, and the stored FPO type (not the combo selection) is
            // PURCHASE. If the user answers No, the field keeps its cost. In every other case,
            // including silent repricing, the best price is written without asking.
            if (!bestPrice.equals(curPrice) && showMessage
                    && (poItem.getPoItemFPO().getTypeId() == POItemTypeConst.PURCHASE.getId())) {
                String msg = "A different cost was found based upon the current quantity " +
                        "and/or Unit of Measure. Do you want to update to the new cost of " +
                        bestPrice.toFullString() + " ?";

                if (UtilGui.showConfirmDialog(msg, "New Cost Available", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    costFormattedTextField.setMoney(bestPrice);
                }
            } else {
                costFormattedTextField.setMoney(bestPrice);
            }
        }
    }

    /**
     * Scans the list for entries with this vendor and part. An entry in the requested UOM is
     * returned at once. Otherwise the first entry in another UOM is cloned, given the requested
     * UOM and the item's part number, and its last cost is converted. For example, given entries
     * (vendor 5, part 7, UOM 2) and (5, 7, UOM 3), asking for UOM 3 returns the second, while
     * asking for UOM 4 returns a converted clone of the first. The result is null when the list is
     * null or has no entries for this vendor and part.
     */
    public VendorPartHelper getBestVendorPrice(List items, int vendorID, int partID, int uomID) {
        if (items == null)
            return null;

        VendorPartHelper otherVPH = null;
        for (Object item : items) {
            VendorPartHelper vph = (VendorPartHelper) item;
            if (vph.getVendorID() == vendorID && vph.getPartID() == partID) {
                if (vph.getUOMID() == uomID) {
                    return vph;
                } else {
                    if (otherVPH == null) {
                        otherVPH = vph;
                    }
                }
            }
        }
        VendorPartHelper newVPH = null;
        if (otherVPH != null) {
            // The setters act on the object returned by clone(), not on the entry taken from the
            // list. The method reads poItem, so setData must have run first.
            newVPH = (VendorPartHelper) otherVPH.clone();
            newVPH.setUOMID(uomID);
            newVPH.setVendorPartNum(poItem.getPoItemFPO().getPartNum());
            newVPH.setLastCost(UOMUtil.convertMoney(eveManager, otherVPH.getLastCost(), otherVPH.getUOMID(), uomID));
        }
        return newVPH;
    }

    /**
     * For misc purchase and misc credit lines, the only check is that a fractional quantity is not
     * used with an integral UOM. For example, 2.5 in an integral UOM is rejected, and the stored
     * quantity is restored. Other types go through UOMUtil.testQuantityWithUOM. On success the
     * line is repriced with a prompt; on failure both the quantity and the UOM are restored and
     * the line is repriced silently. The result is false whenever a value was restored.
     */
    private boolean checkUOMQuantity() {
        RowData typeRowData = typeComboBox.getSelectedData();// I can calculate Integers in misc purchases and credits.
        if (typeRowData.getID() == POItemTypeConst.MISC_PURCHASE.getId()
                || typeRowData.getID() == POItemTypeConst.MISC_CREDIT.getId()) {
            if (cboUOM.getSelectedData().getUom().isIntegral()
                    && !qtyFormattedTextField.getQuantity().isIntegral()) {
                /// but quantity cannot be non integral if the UOM is discreet.
                UtilGui.showErrorMessageDialog("Quantity must be able to convert correctly to each.", "Invalid Quantity");
                // Restores the stored quantity and reprices without a prompt, so the cost and
                // total again match the value the user will see. The misc path returns before
                // currentUOMID is updated.
                qtyFormattedTextField.setQuantity(poItem.getPoItemFPO().getQtyToFulfill());
                qtyFormattedTextField.requestFocusInWindow();
                updateToBestPrice(false);
                refreshTotals();
                return false;
            }
            return true;
        }
        boolean itsAllGood = true;
        if (cboUOM.getSelectedID() <= 0) {
            cboUOM.setSelectedID(poItem.getPoItemFPO().getUomId());
        }
        Quantity newQty = qtyFormattedTextField.getQuantity();
        UOM uomForQuantity = UOMUtil.getUOM(cboUOM.getSelectedData().getUom().getId());
        UOMQuantity proposedQuantity = new UOMQuantityImpl(newQty, uomForQuantity);
        try {
            UOMUtil.testQuantityWithUOM(proposedQuantity);
            updateToBestPrice(true);
            refreshTotals();
        } catch (FbiException e1) {
            UtilGui.showErrorMessageDialog("Quantity must be able to convert correctly to each.", "Invalid Quantity");
            qtyFormattedTextField.setQuantity(poItem.getPoItemFPO().getQtyToFulfill());
            cboUOM.setSelectedID(poItem.getPoItemFPO().getUomId());
            qtyFormattedTextField.requestFocusInWindow();
            updateToBestPrice(false);
            refreshTotals();
            itsAllGood = false;
        }
        // Runs after both the success and the restore paths, so currentUOMID names the UOM
        // actually in the combo when updateToBestPrice next converts a typed cost.
        currentUOMID = cboUOM.getSelectedID();
        return itsAllGood;
    }

    /**
     * Totals are refreshed before validation so the label matches the fields. If getData fails
     * validation, the dialog stays open with focus on the offending field.
     */
    private void okButtonActionPerformed() {
        refreshTotals();
        if (getData())
            closeDialog();
    }

    /**
     * In new mode, the item's line is removed from the PO by its line number. Any exception is
     * only logged, so the dialog still closes. Clearing the modified flag lets callers that ask
     * isModified see no change.
     */
    private void cancelButtonActionPerformed() {
        if (editMode == MODE_NEW) {
            try {
                po.removeItem(poItem.getPoItemFPO().getPoLineItem()); // Remove order item
            } catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        }
        componentController.setModified(false);
        closeDialog();        
    }

    /**
     * Closing from the title bar follows the same path as Cancel, so a new item is removed there
     * as well.
     */
    private void btnXActionPerformed() {
        cancelButtonActionPerformed();
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * setData must have been called first, because enableControls reads poItem. A new item starts
     * out modified, so the caller sees a change even if the user edits nothing. Since
     * initComponents makes the dialog modal, setVisible(true) blocks until the dialog is closed.
     */
    public void showDialog() {
        enableControls();
        pack();
        qtyFormattedTextField.selectAll();
        qtyFormattedTextField.requestFocusInWindow();
        if (editMode == MODE_NEW) {
            componentController.setModified(true);
        } else {
            componentController.setModified(false);
        }
        mainTabbedPane.setSelectedIndex(0);
        getRootPane().setDefaultButton(okButton);
        setVisible(true);
    }

    /**
     * Drop-ship lines keep every field editable except type, quantity and UOM. A mode value
     * outside the four constants leaves the controls as they are.
     */
    private void enableControls() {
        switch (editMode) {
            case MODE_NEW:
            case MODE_EDIT:
                enableControls(true);
                break;
            case MODE_DROP_SHIP:
                enableControls(true);
                typeComboBox.setEnabled(false);
                qtyFormattedTextField.setEnabled(false);
                cboUOM.setEnabled(false);
                break;
            case MODE_DISABLE:
                enableControls(false);
                break;
        }
    }

    /**
     * enableBestPricing follows the requested flag before the edit right is applied. A user
     * without the edit right therefore keeps best pricing on even though the fields are locked.
     */
    private void enableControls(boolean enable) {
        enableBestPricing = enable;
        enable = enable && eveManager.getUserCredentials().hasRight(POModule.ACCESS_EDIT);
        typeComboBox.setEnabled(enable);
        cboCustomer.setEnabled(enable);
        descriptionTextField.setEnabled(enable);
        partNumberTextField.setEnabled(enable);
        vendorPartNumTextField.setEnabled(enable);
        revLevelTextField.setEnabled(enable);
        qtyFormattedTextField.setEnabled(enable);
        // Shipping lines never allow a UOM change, even when everything else is editable.
        cboUOM.setEnabled(enable && (poItem.getPoItemFPO().getTypeId() != POItemTypeConst.SHIPPING.getId()));
        cboTaxCode.setEnabled(enable);
        costFormattedTextField.setEnabled(enable);
        schReceiveDateCalendarPicker.setEnabled(enable);
        repairCheckBox.setEnabled(enable);
        // The "Can Always Change Notes" right opens the notes and the OK button even when editing
        // is otherwise off. OK still runs getData, which rewrites every field from the widgets as
        // they stand.
        noteTextArea.setEnabled(enable || eveManager.getUserCredentials().hasRight("Purchase Order-Can Always Change Notes"));
        okButton.setEnabled(enable || eveManager.getUserCredentials().hasRight("Purchase Order-Can Always Change Notes"));
        // This uses the item's stored type rather than the combo selection, unlike
        // updateOutsourcedCombo. Once the combo changes, updateOutsourcedCombo recomputes this
        // state from the selection.
        cboOutsourcedPart.setEnabled(enable
                && poItem.getType() == POItemTypeConst.OUT_SOURCED
                && poItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId()
                && poItem.getStatus().getId() < POItemStatusConst.PARTIAL.getId()
                && !poItem.getPartFPO().isTrackingFlag());
        // The class picker and its label are shown only when class tracking is on as a system
        // property. Its enabled state follows the edit flag either way.
        boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClass.setVisible(trackingClass);
        classLabel.setVisible(trackingClass);
        pnlClass.setEnabled(enable);
        // An outsourced selection overrides the cost enabling above, leaving the cost at zero and
        // read-only.
        RowData type = typeComboBox.getSelectedData();
        if (type.getID() == POItemTypeConst.OUT_SOURCED.getId()) {
            costFormattedTextField.setEnabled(false);
            costFormattedTextField.setMoney(Money.moneyZero);
        }
    }

    /**
     * Nothing is written unless every validation passes. Outsourced lines copy the selected part's
     * ID, number and description; other types clear them to 0 and null. The TBD cost flag is
     * cleared on each successful save. The tax rate is stored only in international mode.
     */
    private boolean getData() {
        if (!validateData()) {
            return false;
        }
        poItem.getPoItemFPO().setDescription(descriptionTextField.getText());
        poItem.setPartNumNoLookup(partNumberTextField.getText());
        poItem.getPoItemFPO().setVendorPartNum(vendorPartNumTextField.getText());
        poItem.getPoItemFPO().setRevLevel(revLevelTextField.getText());
        poItem.getPoItemFPO().setQtyToFulfill(qtyFormattedTextField.getQuantity());
        if (AccountingModule.isInternational()) {
            TaxRateSearchRowData taxRateRowData = cboTaxCode.getSelectedData();
            poItem.setTaxRate(taxRateRowData.getData());
        }
        poItem.setUomId(cboUOM.getSelectedID());

        // Update outsourced part info
        RowData typeRowData = typeComboBox.getSelectedData();
        if (typeRowData.getID() == POItemTypeConst.OUT_SOURCED.getId()) {
            PartSearchRowData outsourcedPart = cboOutsourcedPart.getSelectedData();
            poItem.getPoItemFPO().setOutsourcedPartId(outsourcedPart.getID());
            poItem.getPoItemFPO().setOutsourcedPartNumber(outsourcedPart.getNumber());
            poItem.getPoItemFPO().setOutsourcedPartDescription(outsourcedPart.getDescription());
        } else {
            poItem.getPoItemFPO().setOutsourcedPartId(0);
            poItem.getPoItemFPO().setOutsourcedPartNumber(null);
            poItem.getPoItemFPO().setOutsourcedPartDescription(null);
        }

        // Finish setting fields
        poItem.getPoItemFPO().setTypeId(typeRowData.getID());
        poItem.getPoItemFPO().setUnitCost(costFormattedTextField.getMoney());
        poItem.getPoItemFPO().setTbdCostFlag(false);
        poItem.getPoItemFPO().setDateScheduledFulfillment(schReceiveDateCalendarPicker.getDate());
        poItem.getPoItemFPO().setRepairFlag(repairCheckBox.isSelected());
        poItem.getPoItemFPO().setNote(noteTextArea.getText());
        poItem.getPoItemFPO().setCustomerId(cboCustomer.getSelectedCustomerID());

        // A class ID of zero or less means nothing was picked, so class 1 is stored instead.
        if (pnlClass.getSelectedID() > 0) {
            poItem.getPoItemFPO().setQbClassId(pnlClass.getSelectedID());
        } else {
            poItem.getPoItemFPO().setQbClassId(1); // default QB class
        }
        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message, moves focus and returns
     * false. The order is: vendor part number, UOM, tax code (international only), quantity above
     * zero, quantity/UOM compatibility, scheduled date, unit cost, and for outsourced lines the
     * part and its UOM. For example, a quantity of 0 fails at the quantity check before any
     * conversion is tried.
     */
    private boolean validateData() {
        if (Util.isEmpty(vendorPartNumTextField.getText())) {
            UtilGui.showErrorMessageDialog("You must enter a vendor part number", "Vendor Part Number Required");
            vendorPartNumTextField.requestFocusInWindow();
            vendorPartNumTextField.selectAll();
            return false;
        }
        if (cboUOM.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("You must enter a UOM for this Item", "UOM Required");
            cboUOM.requestFocusInWindow();
            return false;
        }
        if (AccountingModule.isInternational() && cboTaxCode.getSelectedData() == null) {
            UtilGui.showErrorMessageDialog("You must enter a Tax Code for this Item", "Tax Code Required");
            cboTaxCode.requestFocusInWindow();
            return false;
        }
        if (qtyFormattedTextField.getQuantity().lessThanOrEqualTo(0)) {
            UtilGui.showErrorMessageDialog("You must enter a quantity greater than zero.", "Invalid Quantity");
            qtyFormattedTextField.selectAll();
            qtyFormattedTextField.requestFocusInWindow();
            return false;
        }
        // checkUOMQuantity can restore the quantity and UOM and reprice, or prompt for a new cost.
        // The later checks and getData see the values as they are after that.
        if (!checkUOMQuantity()) {
            return false;
        }
        if (schReceiveDateCalendarPicker.getDate() == null) {
            UtilGui.showErrorMessageDialog("You must enter a scheduled fulfillment date.", "Invalid Date");
            schReceiveDateCalendarPicker.requestFocusInWindow();
            return false;
        }
        if (costFormattedTextField.getMoney() == null) {
            UtilGui.showErrorMessageDialog("You must enter a unit cost amount", "Unit Cost Required");
            costFormattedTextField.requestFocusInWindow();
            return false;
        }
        RowData typeRowData = typeComboBox.getSelectedData();
        if (typeRowData.getID() == POItemTypeConst.OUT_SOURCED.getId()) {
            PartSearchRowData outsourcedPart = cboOutsourcedPart.getSelectedData();
            if (outsourcedPart == null) {
                UtilGui.showErrorMessageDialog("You must select an outsourced part.", "Outsourced Part Required");
                cboOutsourcedPart.requestFocusInWindow();
                return false;
            }
            int uomId = cboUOM.getSelectedID();
            int outsourcedUomId = outsourcedPart.getPartSearch().getUOMId();
            // The UOMs are compatible when they are the same or UOMUtil finds a conversion between
            // them. For example, UOM 3 against an outsourced part in UOM 3 passes without any
            // lookup.
            if (uomId != outsourcedUomId
                    && null == UOMUtil.getUOMConversion(eveManager, uomId, outsourcedUomId)) {
                UtilGui.showErrorMessageDialog("You must select an outsourced part with a compatible UOM.", "Outsourced Part UOM");
                cboOutsourcedPart.requestFocusInWindow();
                return false;
            }

        }
        return true;
    }

    /**
     * Must be called before showDialog. It stores the PO, item and mode, then fills every field
     * from the item's FPO. Best pricing is suspended throughout, so the listeners fired by this
     * loading cannot reprice the stored cost.
     */
    public void setData(com.peldatec.common.data.po.PO po, POItem poItem, int editMode) {
        this.po = po;
        this.poItem = poItem;
        this.editMode = editMode;
        // The UOM filter converts against the part's UOM, or the item's stored UOM, or -1 when
        // neither exists.
        if (poItem.getPartFPO() != null) {
            fbFilterUOM.setConversionUOMID(poItem.getPartFPO().getUomId());
        } else if (poItem.getPoItemFPO().getUomId() > 0) {
            fbFilterUOM.setConversionUOMID(poItem.getPoItemFPO().getUomId());
        } else {
            fbFilterUOM.setConversionUOMID(-1);
        }
        cboUOM.setSelectedID(poItem.getPoItemFPO().getUomId());
        boolean prevSettingEBP = enableBestPricing;
        enableBestPricing = false;
        Money vendorPrice = null;
        int uomID = poItem.getPoItemFPO().getUomId();
        int leadTime = 0;
        if (poItem.getVendorPartList() != null) {
            vendorTable.setTableData(poItem.getVendorPartList());
        }

        int vendorID = po.getPoFpo().getVendorId();
        // Looks up the vendor's entry for the stored UOM. It supplies the price used for new
        // items, the lead time for a default date, and a UOM when the item has none.
        if (poItem.getVendorPartList() != null && vendorID > 0 && poItem.getVendorPartList().size() > 0) {
            VendorPartHelper vph = VendorPartHelper.getBestPrice(poItem.getVendorPartList(), vendorID, poItem.getPartId(), poItem.getPoItemFPO().getUomId());
            if (vph != null) {
                vendorPrice = vph.getLastCost();
                if (uomID <= 0)
                    uomID = vph.getUOMID();
                leadTime = vph.getLeadTime();
            }
        }

        currentUOMID = 1;
        if (poItem.getPoItemFPO().getUomId() > 0)
            currentUOMID = poItem.getPoItemFPO().getUomId();

        // For misc lines the combo is set to currentUOMID. For other lines the item's UOM is set
        // to uomID, which may come from the vendor entry when the item had no UOM.
        if (poItem.getPoItemFPO().getTypeId() == POItemTypeConst.MISC_PURCHASE.getId()
                || poItem.getPoItemFPO().getTypeId() == POItemTypeConst.MISC_CREDIT.getId())
            cboUOM.setSelectedID(currentUOMID);
        else if (uomID > 0)
            poItem.setUomId(uomID);

        // The type filter is set from the stored type before that type's ID is selected in the
        // combo.
        setupTypeComboBox(poItem.getPoItemFPO().getTypeId());
        typeComboBox.setSelectedID(poItem.getPoItemFPO().getTypeId());
        cboOutsourcedPart.setSelectedID(poItem.getPoItemFPO().getOutsourcedPartId());

        lineNumLabel.setText(Integer.toString(poItem.getPoItemFPO().getPoLineItem()));
        descriptionTextField.setText(poItem.getPoItemFPO().getDescription());
        setupPartNumber(poItem);
        // An empty vendor part number falls back to the item's part number. Remembering the value
        // lets later UOM changes tell whether the user has edited the field.
        vendorPartNum = poItem.getPoItemFPO().getVendorPartNum();
        if (Util.isEmpty(vendorPartNum))
            vendorPartNum = poItem.getPoItemFPO().getPartNum();
        vendorPartNumTextField.setText(vendorPartNum);
        revLevelTextField.setText(poItem.getPoItemFPO().getRevLevel());
        qtyFormattedTextField.setQuantity(poItem.getPoItemFPO().getQtyToFulfill());
        pnlClass.setSelectedID(poItem.getPoItemFPO().getQbClassId());
        costFormattedTextField.setMoney(poItem.getPoItemFPO().getUnitCost());
        if (poItem.getPoItemFPO().getCustomerId() > 0)
            cboCustomer.setSelectedCustomerID(poItem.getPoItemFPO().getCustomerId());
        else
            cboCustomer.setSelectedCustomerID(-1);

        taxAmountLabel.setText(poItem.getTotalTax().toString());
        totalCostLabel.setText(poItem.getPoItemFPO().getTotalCost().toString());
        // With no stored date, the default is today plus the vendor's lead time. For example, a
        // lead time of 14 gives a date 14 days from now; with no vendor entry the lead time is 0,
        // so today.
        if (poItem.getPoItemFPO().getDateScheduledFulfillment() != null) {
            schReceiveDateCalendarPicker.setDate(poItem.getPoItemFPO().getDateScheduledFulfillment());
        } else {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, leadTime);
            schReceiveDateCalendarPicker.setDate(c.getTime());
        }
        repairCheckBox.setSelected(poItem.getPoItemFPO().isRepairFlag());
        statusLabel.setText(POItemStatusConst.getConstant(poItem.getPoItemFPO().getStatusId()).toString());
        qtyReceivedLabel.setText(poItem.getPoItemFPO().getQtyFulfilled().toString());
        // With no last fulfillment date, the label keeps the single-space text set in
        // initComponents.
        if (poItem.getPoItemFPO().getDateLastFulfillment() != null) {
            dateLastRecvdLabel.setText(Util.format(poItem.getPoItemFPO().getDateLastFulfillment()));
        }

        // The inventory tab is visible only for a saved inventory part (ID other than 0) and a
        // user with the inventory right. Other parts hide the tab. An item without a part leaves
        // the tab's visibility unchanged.
        if(null != poItem.getPartFPO())
	        if (poItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId()
	                && poItem.getPartFPO().getId() != 0) {
	            mainTabbedPane.setTabVisible(pnlInventory, eveManager.getUserCredentials().hasRight("Purchase Order-Inventory"));
	            lblPartNumberValue.setText(poItem.getPartFPO().getNum());
	            lblPartDescriptionValue.setText(poItem.getPartFPO().getDescription());
	        } else {
	            mainTabbedPane.setTabVisible(pnlInventory, false);
	        }

        noteTextArea.setText(poItem.getPoItemFPO().getNote());

        // In new mode a vendor price, when found, is written into both the FPO and the cost field,
        // and the labels are recomputed from the FPO. The flag restore at the end of this method
        // overwrites the enableBestPricing value that enableControls sets here.
        switch (editMode) {
            case MODE_NEW:
                if (vendorPrice != null) {
                    poItem.getPoItemFPO().setUnitCost(vendorPrice);
                    costFormattedTextField.setMoney(vendorPrice);
                    taxAmountLabel.setText(poItem.getTotalTax().toString());
                    totalCostLabel.setText(poItem.getPoItemFPO().getTotalCost().toString());
                }
                enableControls(true);
                break;
            case MODE_EDIT:
                enableControls(true);
                break;
            case MODE_DISABLE:
                enableControls(false);
                break;
        }
        // Size and weight are loaded only when the item has a part. The panel was disabled in the
        // constructor.
        if(null != poItem.getPartFPO())
	        sizeWeightPanel.init(componentController, poItem.getPartFPO().getWidth(), poItem.getPartFPO().getHeight(),
	                poItem.getPartFPO().getLen(), poItem.getPartFPO().getSizeUomId(), poItem.getPartFPO().getWeight(),
	                poItem.getPartFPO().getWeightUomId());

        // Enables the cost rules button only when the PO has rules for this part, then hands the
        // action the data it edits.
        setupShowCostRulesAction(po, poItem.getPoItemFPO(), showCostRulesAction);
        showCostRulesAction.setData(po, poItem.getPoItemFPO(), clientModule);
        enableBestPricing = prevSettingEBP;
        // Selecting the tax code happens after best pricing is restored, and its change listener
        // only refreshes the tax amount.
        cboTaxCode.setSelectedID(poItem.getPoItemFPO().getTaxId());
    }

    /**
     * Shows the plain text card when the item has no part ID (zero or less). Otherwise it shows a
     * link to the part. The card names must match the ones used in initComponents.
     */
    private void setupPartNumber(POItem poItem) {
        PurchaseOrderItemFPO itemFpo = poItem.getPoItemFPO();
        partNumberTextField.setText(itemFpo.getPartNum());

        CardLayout layout = (CardLayout) pnlNumber.getLayout();
        if (itemFpo.getPartId() <= 0) {
            layout.show(pnlNumber, "cardNumber");
        } else {
            layout.show(pnlNumber, "cardLink");
            FBLink productLink = new PartLink(itemFpo.getPartNum(), itemFpo.getPartId(), clientModule);
            lnkPart.setLink(productLink);
        }
    }

    /**
     * Enabled only when the PO has at least one rule whose part ID equals the item's. For example,
     * rules for parts 4 and 9 enable it for part 9 and disable it for part 5. A null rule list
     * also disables it.
     */
    public static void setupShowCostRulesAction(PO po, PurchaseOrderItemFPO poItem, ShowCostRules showCostRules) {
        if (po.getVendorCostRules() != null) {
            ArrayList<VendorCostRule> itemRules = new ArrayList<VendorCostRule>();
            for (VendorCostRule rule : po.getVendorCostRules()) {
                if (rule.getPartId() == poItem.getPartId()) {
                    itemRules.add(rule);
                }
            }
            if (itemRules.size() <= 0) {
                showCostRules.setEnabled(false);
            } else {
                showCostRules.setEnabled(true);
            }
        } else {
            showCostRules.setEnabled(false);
        }
    }

    /**
     * Restricts the type combo according to the stored type. Part-based types (purchase, credit
     * return, outsourced, shipping) lock the part number and use the part title. All other types
     * make the part number and description editable.
     */
    private void setupTypeComboBox(int poItemType) {
        POItemTypeConst type = POItemTypeConst.getConstant(poItemType);
        typeFilter.setFilter(type);
        switch (type) {
            case PURCHASE:
            case CREDIT_RETURN:
            case OUT_SOURCED:
            case SHIPPING:
                partNumberTextField.setEditable(false);
                titleLabel.setText("Part Purchase Order Item Details");
                break;
            default:
                partNumberTextField.setEditable(true);
                descriptionTextField.setEditable(true);
                titleLabel.setText("Purchase Order Item Details");
                break;
        }
    }

    /**
     * The total is unit cost times quantity. For example, 2.50 at quantity 4 shows 10.00. The tax
     * label is refreshed only in international mode.
     */
    public void refreshTotals() {
        // An empty unit cost shows no total; validateData refuses it on OK.
        if (costFormattedTextField.getMoney() == null) {
            return;
        }
        Money totalCost = costFormattedTextField.getMoney()
                .multiply(qtyFormattedTextField.getQuantity());
        totalCostLabel.setText(totalCost.toString());
        if (AccountingModule.isInternational()) {
            refreshTaxAmount();
        }
    }

    /**
     * The tax is the cost-times-quantity total multiplied by the selected code's rate, as the code
     * stores it. With no code selected the rate is 0.00, so the label shows zero tax.
     */
    public void refreshTaxAmount() {
        // An empty unit cost shows no tax; validateData refuses it on OK.
        if (costFormattedTextField.getMoney() == null) {
            return;
        }
        Money totalCost = costFormattedTextField.getMoney().multiply(qtyFormattedTextField.getQuantity());
        Double taxRate;
        if (cboTaxCode.getSelectedData() != null) {
            taxRate = cboTaxCode.getSelectedData().getData().getRate();
        } else {
            taxRate = 0.00;
        }
        Money totalTax = totalCost.multiply(taxRate.doubleValue());
        taxAmountLabel.setText(totalTax.toString());

    }

    /**
     * A fixed size rather than one computed from the layout, so pack always yields these
     * dimensions.
     */
    public Dimension getPreferredSize() {
        return size;
    }

    /**
     * Refreshes the inventory quantities the first time the inventory tab is selected. The tab is
     * found by its component rather than by index, because setData can hide it.
     */
    private void mainTabbedPaneStateChanged() {
        if (!invLoaded && mainTabbedPane.indexOfComponent(pnlInventory) == mainTabbedPane.getSelectedIndex()) {
            qtyPanel.refresh(poItem.getPartId());
            invLoaded = true;
        }
    }


    /**
     * Builds the widgets, sets their layouts, and wires the listeners that call this dialog's
     * handlers. The tabs are added in the order Details, Vendors, Part Info, Inventory; showDialog
     * relies on Details being index 0.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        infoPanel = new JPanel();
        titleLabel = new JLabel();
        mainTabbedPane = new FBTabbedPane();
        detailsPanel = new JPanel();
        pnlDetails = new JPanel();
        descriptionTextField = new JTextField();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        lineNumLabel = new JLabel();
        jLabel2 = new JLabel();
        lblDateScheduled = new JLabel();
        jLabel10 = new JLabel();
        totalCostLabel = new JLabel();
        itemStatusPanel = new IconTitleBorderPanel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        statusLabel = new JLabel();
        qtyReceivedLabel = new JLabel();
        dateLastRecvdLabel = new JLabel();
        repairCheckBox = new JCheckBox();
        vendorPartNumLabel = new JLabel();
        vendorPartNumTextField = new FBTextField();
        jLabel15 = new JLabel();
        jScrollPane1 = new JScrollPane();
        noteTextArea = new FBTextArea();
        qtyFormattedTextField = new FBTextFieldQuantity();
        schReceiveDateCalendarPicker = new FBDateComboBox();
        partNumberLabel = new JLabel();
        typeComboBox = new FBComboBox<OrderItemTypeRowData>();
        classLabel = new JLabel();
        costFormattedTextField = new FBTextFieldMoney(true);
        pnlClass = new PPStringQBClassID();
        lblCustomer = new JLabel();
        cboCustomer = new PPStringCustomerID();
        lblTaxCode = new JLabel();
        cboTaxCode = new FBComboBox<TaxRateSearchRowData>();
        lblTaxAmount = new JLabel();
        taxAmountLabel = new JLabel();
        btnVendorCostRules = new JButton();
        pnlNumber = new JPanel();
        partNumberTextField = new JTextField();
        JPanel pnlLink = new JPanel();
        lnkPart = new FBLinkLabel();
        lblOutsourcedPart = new JLabel();
        cboOutsourcedPart = new FBComboBox<PartSearchRowData>();
        jLabel16 = new JLabel();
        revLevelTextField = new JTextField();
        cboUOM = new FBComboBox<UOMRowData>();
        pricingPanel = new JPanel();
        jScrollPane3 = new JScrollPane();
        vendorTable = new JTable2();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        partInfoPanel = new JPanel();
        sizeWeightPanel = new SizeWeightPanel();
        spacerPanel = new JPanel();
        pnlInventory = new JPanel();
        InventoryLayout = new JPanel();
        JLabel lblPartNumber = new JLabel();
        lblPartNumberValue = new JLabel();
        JLabel lblPartDescription = new JLabel();
        lblPartDescriptionValue = new JLabel();
        panel1 = new JPanel();
        // eveManager is already set here, because the constructor assigns it before calling
        // initComponents.
        qtyPanel = new QtyPanel(eveManager, true, true, true, false);
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle("Purchase Order Item Details");
        setModal(true);
        setName("this");
        // Closing the window goes through btnXActionPerformed, so it behaves exactly like Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                btnXActionPerformed();
            }
        });

        getContentPane().setLayout(new BorderLayout());

        infoPanel.setBackground(Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("POItemDetailsTitlePnl");
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
        titleLabel.setForeground(Color.white);
        titleLabel.setText("Purchase Order Item Details");
        titleLabel.setName("POItemDetailsTitleLbl");
        infoPanel.add(titleLabel);

        getContentPane().add(infoPanel, BorderLayout.NORTH);

        mainTabbedPane.setName("POItemDetailsTabbedPnl");
        mainTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                mainTabbedPaneStateChanged();
            }
        });

        detailsPanel.setName("POItemDetailsDetailsTab");
        detailsPanel.setLayout(new BorderLayout());

        pnlDetails.setName("POItemDetailsAddressPnl");
        pnlDetails.setLayout(new GridBagLayout());

        ((GridBagLayout) pnlDetails.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 26, 0, 0, 0, 0};
        descriptionTextField.setMinimumSize(new Dimension(200, 21));
        descriptionTextField.setName("POItemDetailsDescriptionTxt");
        descriptionTextField.setPreferredSize(new Dimension(200, 21));
        pnlDetails.add(descriptionTextField, new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 12), 0, 0));

        jLabel3.setText("Unit Cost:");
        jLabel3.setName("POItemDetailsUnitCostLbl");
        pnlDetails.add(jLabel3, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel5.setText("Quantity:");
        jLabel5.setName("POItemDetailsQuantityLbl");
        pnlDetails.add(jLabel5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel6.setText("Total Cost:");
        jLabel6.setName("POItemDetailsTotalCostLabelLbl");
        pnlDetails.add(jLabel6, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel7.setText("Description:");
        jLabel7.setName("POItemDetailsDescriptionLbl");
        pnlDetails.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel8.setText("Line Item:");
        jLabel8.setName("POItemDetailsLineItemLableLbl");
        pnlDetails.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0), 0, 0));

        lineNumLabel.setMaximumSize(new Dimension(150, 17));
        lineNumLabel.setMinimumSize(new Dimension(150, 17));
        lineNumLabel.setName("POItemDetailsLineItemLbl");
        lineNumLabel.setPreferredSize(new Dimension(150, 17));
        pnlDetails.add(lineNumLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(12, 12, 0, 0), 0, 0));

        jLabel2.setText("Type:");
        jLabel2.setName("POItemDetailsTypeLbl");
        pnlDetails.add(jLabel2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0), 0, 0));

        lblDateScheduled.setText("Date Scheduled:");
        lblDateScheduled.setName("POLineItemFulfillmentDateLbl");
        pnlDetails.add(lblDateScheduled, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel10.setText("UOM:");
        jLabel10.setName("POItemDetailsUOMLbl");
        pnlDetails.add(jLabel10, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        totalCostLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        totalCostLabel.setName("POItemDetailsTotalCostLbl");
        totalCostLabel.setPreferredSize(new Dimension(20, 20));
        pnlDetails.add(totalCostLabel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        itemStatusPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status", TitledBorder.LEADING, TitledBorder.TOP));
        itemStatusPanel.setName("POItemDetailsStatusPnl");
        itemStatusPanel.setTitle("Status");
        itemStatusPanel.setType(IconTitleBorderPanel.IconConst.Status);
        itemStatusPanel.setLayout(new GridBagLayout());

        jLabel12.setText("Quantity Fulfilled:");
        jLabel12.setName("POItemDetailsQuantityFulfilledLabelLbl");
        itemStatusPanel.add(jLabel12, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel13.setText("Date Last Fulfilled:");
        jLabel13.setName("POItemDetailsDateLastFulfilledLabelLbl");
        itemStatusPanel.add(jLabel13, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel14.setText("Fulfillment Status:");
        jLabel14.setName("POItemDetailsFulfillmentStatusLabelLbl");
        itemStatusPanel.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 12, 0, 0), 0, 0));

        statusLabel.setName("POItemDetailsFulfillmentStatusLbl");
        itemStatusPanel.add(statusLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 12, 0, 0), 0, 0));

        qtyReceivedLabel.setName("POItemDetailsQuantityFulfilledLbl");
        itemStatusPanel.add(qtyReceivedLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 0), 0, 0));

        dateLastRecvdLabel.setText(" ");
        dateLastRecvdLabel.setName("POItemDetailsDateLastFulfilledLbl");
        itemStatusPanel.add(dateLastRecvdLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        // The status panel spans all five columns at the bottom and takes the spare space, because
        // both of its weights are 1.0.
        pnlDetails.add(itemStatusPanel, new GridBagConstraints(0, 12, 5, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12), 0, 0));

        repairCheckBox.setText("Repair Item");
        repairCheckBox.setName("POItemDetailsRepairItemChk");
        pnlDetails.add(repairCheckBox, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, -5));

        vendorPartNumLabel.setText("Vendor Part Number:");
        vendorPartNumLabel.setName("POItemDetailsVendorPartLbl");
        pnlDetails.add(vendorPartNumLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        // The vendor part number field accepts at most 70 characters.
        vendorPartNumTextField.setMaxCharacters(70);
        vendorPartNumTextField.setMinimumSize(new Dimension(150, 21));
        vendorPartNumTextField.setName("POItemDetailsVendorPartTxt");
        vendorPartNumTextField.setPreferredSize(new Dimension(150, 21));
        pnlDetails.add(vendorPartNumTextField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        jLabel15.setText("Notes:");
        jLabel15.setName("POItemDetailsNotesLbl");
        pnlDetails.add(jLabel15, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        jScrollPane1.setMinimumSize(new Dimension(22, 60));
        jScrollPane1.setName("POItemDetailsNotesScrollPnl");
        jScrollPane1.setPreferredSize(new Dimension(3, 60));
        noteTextArea.setName("POItemDetailsNotesTxa");
        jScrollPane1.setViewportView(noteTextArea);

        pnlDetails.add(jScrollPane1, new GridBagConstraints(1, 11, 4, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 12), 0, 0));

        qtyFormattedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        qtyFormattedTextField.setMinimumSize(new Dimension(150, 20));
        qtyFormattedTextField.setName("POItemDetailsQuantityTxt");
        qtyFormattedTextField.setPreferredSize(new Dimension(150, 20));
        // Leaving the quantity field reprices with a prompt and recomputes the totals.
        qtyFormattedTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                qtyFormattedTextFieldFocusLost();
            }
        });

        pnlDetails.add(qtyFormattedTextField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        schReceiveDateCalendarPicker.setMinimumSize(new Dimension(120, 21));
        schReceiveDateCalendarPicker.setName("POItemDetailsFulfillmentDateCdp");
        schReceiveDateCalendarPicker.setPreferredSize(new Dimension(120, 21));
        schReceiveDateCalendarPicker.setVerticalAlignment(SwingConstants.CENTER);
        pnlDetails.add(schReceiveDateCalendarPicker, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        partNumberLabel.setText("Part Number:");
        partNumberLabel.setName("POItemDetailsPartNumLbl");
        pnlDetails.add(partNumberLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        typeComboBox.setMinimumSize(new Dimension(32, 21));
        typeComboBox.setName("POItemDetailsTypeCbo");
        typeComboBox.setPreferredSize(new Dimension(32, 21));
        // A type change reprices, updates the outsourced combo and recomputes the totals. Losing
        // focus reprices and recomputes without touching the combo.
        typeComboBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                typeComboBoxStateChanged();
            }
        });
        typeComboBox.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                typeComboBoxFocusLost();
            }
        });

        pnlDetails.add(typeComboBox, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 0, 12), 0, 0));

        classLabel.setText("Class:");
        classLabel.setName("POItemDetailsClassLbl");
        pnlDetails.add(classLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 12, 0, 0), 0, 0));

        costFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        costFormattedTextField.setName("POItemDetailsUnitCostTxt");
        // Leaving the cost field only recomputes the totals. It never reprices, so a cost the user
        // typed is kept.
        costFormattedTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                costFormattedTextFieldFocusLost();
            }
        });

        pnlDetails.add(costFormattedTextField, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        pnlClass.setFont(new Font("Dialog", Font.PLAIN, 11));
        pnlClass.setMinimumSize(new Dimension(150, 21));
        pnlClass.setName("POItemDetailsClassCbo");
        pnlClass.setPreferredSize(new Dimension(120, 21));
        pnlDetails.add(pnlClass, new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 12), 0, 0));

        lblCustomer.setText("Customer/Job:");
        lblCustomer.setName("POItemDetailsVendorPartLbl");
        pnlDetails.add(lblCustomer, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        cboCustomer.setName("cboCustomer");
        pnlDetails.add(cboCustomer, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 0), 0, 0));

        lblTaxCode.setText("Tax Code:");
        lblTaxCode.setName("POItemDetailsUOMLbl");
        // The tax widgets start hidden, and the constructor shows them in international mode.
        lblTaxCode.setVisible(false);
        lblTaxCode.setPreferredSize(new Dimension(82, 14));
        pnlDetails.add(lblTaxCode, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        cboTaxCode.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboTaxCode.setMinimumSize(new Dimension(31, 21));
        cboTaxCode.setName("POItemDetailsUOMCbo");
        cboTaxCode.setPreferredSize(new Dimension(31, 21));
        cboTaxCode.setVisible(false);
        cboTaxCode.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboTaxCodeStateChanged();
            }
        });
        pnlDetails.add(cboTaxCode, new GridBagConstraints(3, 6, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 12), 0, 0));

        lblTaxAmount.setText("Tax Amount:");
        lblTaxAmount.setName("POItemDetailsTotalCostLabelLbl");
        lblTaxAmount.setMaximumSize(new Dimension(100, 100));
        lblTaxAmount.setPreferredSize(new Dimension(82, 14));
        lblTaxAmount.setMinimumSize(new Dimension(1, 1));
        pnlDetails.add(lblTaxAmount, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        taxAmountLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        taxAmountLabel.setVisible(false);
        taxAmountLabel.setName("taxAmountLabel");
        pnlDetails.add(taxAmountLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));

        btnVendorCostRules.setName("btnVendorCostRules");
        pnlDetails.add(btnVendorCostRules, new GridBagConstraints(2, 8, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 6), 0, 0));


        pnlNumber.setName("pnlNumber");
        // The two cards, "cardNumber" and "cardLink", are switched by setupPartNumber.
        pnlNumber.setLayout(new CardLayout());
        
        partNumberTextField.setEditable(false);
        partNumberTextField.setMinimumSize(new Dimension(150, 21));
        partNumberTextField.setName("POItemDetailsPartNumberTxt");
        partNumberTextField.setPreferredSize(new Dimension(150, 21));
        pnlNumber.add(partNumberTextField, "cardNumber");

        pnlLink.setName("pnlLink");
        pnlLink.setLayout(new GridBagLayout());

        ((GridBagLayout) pnlLink.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlLink.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlLink.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlLink.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
        lnkPart.setText("text");
        lnkPart.setName("lnkPart");
        pnlLink.add(lnkPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        pnlNumber.add(pnlLink, "cardLink");

        pnlDetails.add(pnlNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 0), 0, 0));

        lblOutsourcedPart.setText("Outsourced:");
        lblOutsourcedPart.setName("POItemDetailsUOMLbl");
        pnlDetails.add(lblOutsourcedPart, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        cboOutsourcedPart.setMinimumSize(new Dimension(31, 21));
        cboOutsourcedPart.setName("POItemDetailsUOMCbo");
        cboOutsourcedPart.setPreferredSize(new Dimension(31, 21));
        cboOutsourcedPart.setToolTipText("The part to receive back after the outsourced work is completed.");
        // A change of outsourced part runs the same vendor part number refresh as a UOM change.
        cboOutsourcedPart.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboUOMStateChanged();
            }
        });
        pnlDetails.add(cboOutsourcedPart, new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 12), 0, 0));

        jLabel16.setText("Revision:");
        jLabel16.setName("POItemDetailsRevisionLevelLbl");
        pnlDetails.add(jLabel16, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 12, 0, 0), 0, 0));

        revLevelTextField.setMinimumSize(new Dimension(150, 21));
        revLevelTextField.setName("POItemDetailsRevisionLevelTxt");
        revLevelTextField.setPreferredSize(new Dimension(150, 21));
        pnlDetails.add(revLevelTextField, new GridBagConstraints(3, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 12), 0, 0));

        cboUOM.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboUOM.setMinimumSize(new Dimension(31, 21));
        cboUOM.setName("SOItemDetailDetailsUOMcbo");
        cboUOM.setPreferredSize(new Dimension(31, 21));
        // A UOM change only refreshes the vendor part number. The price follows when the quantity
        // field loses focus or when OK validates the quantity.
        cboUOM.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboUOMStateChanged();
            }
        });
        pnlDetails.add(cboUOM, new GridBagConstraints(3, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 12), 0, 0));

        detailsPanel.add(pnlDetails, BorderLayout.CENTER);

        // The Details tab is index 0, which showDialog selects each time the dialog opens.
        mainTabbedPane.addTab("Details", detailsPanel);

        pricingPanel.setName("POItemDetailsPricingTab");
        pricingPanel.setLayout(new BorderLayout());

        jScrollPane3.setName("POItemDetailsPricingScrollPnl");
        vendorTable.setName("POItemDetailsPricingVendorTbl");
        vendorTable.setShowHorizontalLines(false);
        jScrollPane3.setViewportView(vendorTable);

        pricingPanel.add(jScrollPane3, BorderLayout.CENTER);

        jPanel1.setBorder(new EtchedBorder());
        jPanel1.setName("POItemDetailsPricingTitlePnl");
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Vendor Part Information");
        jLabel1.setName("POItemDetailsPricingTitleLbl");
        jPanel1.add(jLabel1);

        pricingPanel.add(jPanel1, BorderLayout.NORTH);

        mainTabbedPane.addTab("Vendors", pricingPanel);

        partInfoPanel.setName("partInfoPanel");
        partInfoPanel.setLayout(new GridBagLayout());

        sizeWeightPanel.setType(IconTitleBorderPanel.IconConst.SizeWeight);
        sizeWeightPanel.setName("sizeWeightPanel");
        partInfoPanel.add(sizeWeightPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 6, 0, 6), 0, 0));


        spacerPanel.setName("spacerPanel");
        spacerPanel.setLayout(new FlowLayout());
        partInfoPanel.add(spacerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        mainTabbedPane.addTab("Part Info", partInfoPanel);
 
        pnlInventory.setName("pnlInventory");
        pnlInventory.setLayout(new BorderLayout());

        InventoryLayout.setName("InventoryLayout");
        InventoryLayout.setLayout(new GridBagLayout());

        ((GridBagLayout) InventoryLayout.getLayout()).columnWeights = new double[]{0.0, 1.0};
        ((GridBagLayout) InventoryLayout.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0};
        lblPartNumber.setText("Part Number:");
        lblPartNumber.setName("lblPartNumber");
        InventoryLayout.add(lblPartNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0), 0, 0));

        lblPartNumberValue.setName("SOItemDetailInventoryPartNumberlbl");
        InventoryLayout.add(lblPartNumberValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 12), 0, 0));

        lblPartDescription.setText("Part Description:");
        lblPartDescription.setName("lblPartDescription");
        InventoryLayout.add(lblPartDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        lblPartDescriptionValue.setName("SOItemDetailInventoryPartDescriptionlbl");
        InventoryLayout.add(lblPartDescriptionValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 12), 0, 0));

        panel1.setName("panel1");
        panel1.setLayout(new GridBagLayout());
        
        ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{1.0};
        qtyPanel.setBorder(null);
        qtyPanel.setName("qtyPanel");
        panel1.add(qtyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12), 0, 0));

        InventoryLayout.add(panel1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        pnlInventory.add(InventoryLayout, BorderLayout.NORTH);

        // The Inventory tab is added last. setData hides or shows it, and its content loads on
        // first selection.
        mainTabbedPane.addTab("Inventory", pnlInventory);

        getContentPane().add(mainTabbedPane, BorderLayout.CENTER);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("POItemDetailsBtnPnl");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("POItemDetailsOKBtn");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("POItemDetailsCancelBtn");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Sizes the window from getPreferredSize and centres it on the owner. showDialog packs
        // again after enabling the controls.
        pack();
        setLocationRelativeTo(getOwner());
    }//GEN-END:initComponents

    private JPanel infoPanel;
    private JLabel titleLabel;
    private FBTabbedPane mainTabbedPane;
    private JPanel detailsPanel;
    private JPanel pnlDetails;
    private JTextField descriptionTextField;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel lineNumLabel;
    private JLabel jLabel2;
    private JLabel lblDateScheduled;
    private JLabel jLabel10;
    private JLabel totalCostLabel;
    private IconTitleBorderPanel itemStatusPanel;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel statusLabel;
    private JLabel qtyReceivedLabel;
    private JLabel dateLastRecvdLabel;
    private JCheckBox repairCheckBox;
    private JLabel vendorPartNumLabel;
    private FBTextField vendorPartNumTextField;
    private JLabel jLabel15;
    private JScrollPane jScrollPane1;
    private FBTextArea noteTextArea;
    private FBTextFieldQuantity qtyFormattedTextField;
    private FBDateComboBox schReceiveDateCalendarPicker;
    private JLabel partNumberLabel;
    private FBComboBox<OrderItemTypeRowData> typeComboBox;
    private JLabel classLabel;
    private FBTextFieldMoney costFormattedTextField;
    private PPStringQBClassID pnlClass;
    private JLabel lblCustomer;
    private PPStringCustomerID cboCustomer;
    private JLabel lblTaxCode;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JLabel lblTaxAmount;
    private JLabel taxAmountLabel;
    private JButton btnVendorCostRules;
    private JPanel pnlNumber;
    private JTextField partNumberTextField;
    private FBLinkLabel lnkPart;
    private JLabel lblOutsourcedPart;
    private FBComboBox<PartSearchRowData> cboOutsourcedPart;
    private JLabel jLabel16;
    private JTextField revLevelTextField;
    private FBComboBox<UOMRowData> cboUOM;
    private JPanel pricingPanel;
    private JScrollPane jScrollPane3;
    private JTable2 vendorTable;
    private JPanel jPanel1;
    private JLabel jLabel1;
    private JPanel partInfoPanel;
    private SizeWeightPanel sizeWeightPanel;
    private JPanel spacerPanel;
    private JPanel pnlInventory;
    private JPanel InventoryLayout;
    private JLabel lblPartNumberValue;
    private JLabel lblPartDescriptionValue;
    private JPanel panel1;
    private QtyPanel qtyPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

}
