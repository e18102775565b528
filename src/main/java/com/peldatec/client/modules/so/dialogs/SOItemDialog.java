/*
 * Shows one sales order line item in a modal tabbed Swing dialog, lets the user change its type,
 * quantity, unit of measure, price, tax, notes, cost and manufacture configuration, and writes the
 * accepted values back into the SOItem. A caller builds it with a client module, calls setData
 * with the order, the line, an edit mode and the tax-exempt flag, then calls showDialog and
 * afterwards reads isModified. While it is open, change handlers keep the total and tax labels
 * current, and the UOM handler writes the converted adjustment and markup cost to the line at
 * once. OK validates through getData and stops at the first failure; Cancel removes a new line or
 * restores the saved UOM values.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.inventory.panels.CostPanel;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.mo.data.MOLink;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.client.modules.po.data.POLink;
import com.peldatec.client.modules.product.data.ProductLink;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.manufacture.MOSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import javax.swing.SwingConstants;

public class SOItemDialog extends JDialog {
    /**
     * Edit modes passed to setData. MODE_NEW and MODE_EDIT both enable the controls when the user
     * holds SOModule.ACCESS_EDIT, and MODE_DISABLE turns them off. MODE_NEW also makes showDialog
     * mark the dialog modified and makes Cancel remove the line from the order, while MODE_EDIT
     * locks type, quantity and UOM for lines that have a kit parent link.
     */
    public static final int MODE_NEW = 10;
    public static final int MODE_EDIT = 20;
    public static final int MODE_DISABLE = 30;
    private static final Logger LOGGER = FBLogger.getLogger(SOItemDialog.class);
    /**
     * Index of the Details tab, which initComponents adds first; showDialog selects it so each
     * showing opens on the general fields.
     */
    private static final int TAB_GENERAL = 0;
    /**
     * Set by setData from whether the line has a product and applied to productPanel by
     * showDialog, so setData has to run before showDialog for it to be right.
     */
    private boolean enableProductPanel = true;
    private int editMode = MODE_EDIT;
    /**
     * Whether the unit price may change for this line apart from user rights. setData recomputes
     * it from the kit settings, and enableControls combines it with the enable flag and the
     * price-override right for the price field, and with the presence of a pricing manager for the
     * Pricing button.
     */
    private boolean isPriceEditable = true;
    private ComponentController componentController;
    /**
     * Fixed size returned by getPreferredSize, so each pack() sizes the dialog to 570 by 640
     * whatever size the tabbed pane asks for.
     */
    private Dimension size = new Dimension(570, 640);
    /**
     * Order-level tax exemption passed to setData. When true, toggling Taxable writes the flag to
     * the line at once; otherwise the flag reaches the line only through getData.
     */
    private boolean taxExempt;
    private SO so;
    private SOItem soItem;
    /**
     * Adjustment amount, UOM ID and markup cost as they stood when setData ran. The UOM handler
     * overwrites these three on the line immediately, so Cancel on an edit puts them back from
     * here.
     */
    private Money orgAdjustAmount;
    private int orgUomId;
    private Money orgMarkupCost;
    /**
     * Type ID currently chosen in the type combo, which is not written to the line until getData.
     * It starts as SALE, is reset by setData and by the type handler, and decides price sign,
     * which controls are editable, whether best pricing runs and whether the cost is editable.
     */
    private int soItemType = SOItemTypeConst.SALE.getId();
    /**
     * Created on the first Pricing click and reused for later clicks in this dialog.
     */
    private PricingDialog pricingDialog;
    /**
     * Gate for updateToBestPrice. enableControls(boolean) sets it to its enable flag, so a
     * read-only dialog never looks up or offers prices, and setData turns it off while it loads
     * and restores the earlier value afterwards.
     */
    private boolean enableBestPricing;
    /**
     * Quantity, in the product's UOM, for which the best price was last looked up;
     * updateToBestPrice skips the lookup when a checked quantity matches it, so the same quantity
     * does not prompt twice.
     */
    private UOMQuantity currQty;
    private Frame parent;
    private ISalesOrderTypeModule clientModule;
    /**
     * Quantity and UOM the line had when setData ran. getData checks inventory availability only
     * when the entered quantity differs from this.
     */
    private UOMQuantity prevQty;
    /**
     * True while setData fills the controls, so updateToBestPrice shows no price prompt during
     * loading. setData clears it at the end, and updateToBestPrice also clears it after each
     * non-misc call that gets past the kit test.
     */
    private boolean inSetData;
    /**
     * Limits the manufacture order warning to one showing per setData.
     */
    private boolean warnedAlready;
    private OrderItemTypeFilter typeFilter;
    private FBFilterUOM fbFilterUOM;
    /**
     * Timestamp of the last quantity action event that was checked; a second event carrying the
     * same timestamp is ignored.
     */
    private long when;
    /**
     * Set while a quantity action event is being checked. The focus-lost handler and
     * warnAboutManufactureChange return at once while it is set, so the check does not run twice
     * and the MO warning never comes from an Enter press.
     */
    private boolean inActionEvent;
    /**
     * Set after the Inventory tab's quantity panel is first refreshed, so that data loads once per
     * dialog on first selection rather than in setData.
     */
    private boolean invLoaded;
    private TitlePanel pnlTitle;
    private FBTabbedPane mainTabbedPane;
    private JPanel detailsPanel;
    private JPanel itemPanel;
    private FBTextField descriptionTextField;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel lineNumLabel;
    private JLabel jLabel2;
    private FBComboBox<OrderItemTypeRowData> typeComboBox;
    private IconTitleBorderPanel itemStatusPanel;
    private JPanel shipStatusPanel;
    private JLabel fulfillStatusLabelText;
    private JLabel qtyFulfilledStatusLabelText;
    private JLabel fulfillStatusLabel;
    private JLabel lblShipmentTracking;
    private JLabel qtyFulfilledLabel;
    private JPanel pnlShipmentTracking;
    private JLabel dateLastFulfilledLabelText;
    private JLabel dateLastFulfilledLabel;
    private JLabel productNumberLabel;
    private JPanel pnlProductNumber;
    private FBTextField productNumberTextField;
    private FBLinkLabel lnkProduct;
    private JLabel classLabel;
    private PPStringQBClassID pnlClass;
    private JLabel jLabel17;
    private FBTextField customerPartTextField;
    private JLabel jLabel16;
    private FBTextField revLevelTextField;
    private JLabel qtyLabel;
    private FBTextFieldQuantity qtyFormattedTextField;
    private JLabel jLabel10;
    private FBComboBox<UOMRowData> uomLookupComboBox;
    private JLabel unitPriceLabel;
    private FBTextFieldMoney priceFormattedTextField;
    private JButton pricingButton;
    private JButton overrideButton;
    private JLabel jLabel9;
    private JLabel adjustmentPriceLabel;
    private JLabel lblTaxAmount;
    private JLabel taxAmountLabel;
    protected FBComboBox<TaxRateSearchRowData> cboTaxCode;
    protected JLabel lblTaxCode;
    private JLabel jLabel6;
    private JLabel totalPriceLabel;
    private JLabel fulfillmentDateLabel;
    private FBDateComboBox schFulFillCalendarPicker;
    protected JCheckBox chkTaxable;
    private JLabel jLabel15;
    private JScrollPane jScrollPane1;
    private FBTextArea noteTextArea;
    private JPanel productPanel;
    private JPanel jPanel2;
    private SizeWeightPanel sizeWeightPanel;
    private PnlCustomFields customFieldPanel;
    private JPanel pnlInventory;
    private JPanel jPanel4;
    private JLabel jLabel21;
    private JLabel partNumLabel;
    private JLabel jLabel22;
    private JLabel partDescLabel;
    private JPanel panel1;
    private QtyPanel qtyPanel;
    private JPanel pnlPO;
    private IconTitleBorderPanel pnlPOInfo;
    private JLabel lblPONumber;
    private FBLinkLabel lnkPONumber;
    private JLabel lblPOStatus;
    private FBLabel txtPOStatus;
    private JLabel lblPODateIssued;
    private FBLabel txtPODateIssued;
    private JLabel lblPODateScheduled;
    private FBLabel txtPODateScheduled;
    private JLabel lblPODateCompleted;
    private FBLabel txtPODateCompleted;
    private JLabel lblPONote;
    private JTextArea txtPONote;
    private IconTitleBorderPanel pnlPOVendor;
    private JLabel lblPOVendorName;
    private FBLabel txtPOVendorName;
    private JLabel lblPOVendorAddress;
    private JTextArea txtPOVendorAddrress;
    private JPanel configPanel;
    private JLabel lblMOText;
    private FBLinkLabel lblMOLink;
    private JButton btnUpdateAdjusts;
    private JLabel lblPriceAdjust;
    private JLabel txtPriceAdjust;
    private PnlMOItems pnlMOItems;
    private JPanel costPanel;
    private JLabel jLabel5;
    private FBTextFieldMoney costMoneyFormattedTextField;
    private JPanel spacerPanel;
    private JPanel inventoryCostPanel;
    private CostPanel invCostPanel;
    private JPanel pnlCustom;
    private PnlCustomFields pnlCustomFields;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Builds the components only. It sets no client module, component controller, filters or
     * listeners beyond those in initComponents, so setData and the edit handlers depend on the
     * two-argument constructor having been used.
     */
    public SOItemDialog(boolean modal) {
        super(UtilGui.getParentFrame(), modal);
        initComponents();
    }

    /**
     * Builds the components, then wires filters, change tracking and rights checks. The client
     * module supplies the controller for the MO table, the custom field panels and the access
     * checks, and initComponents has to run first because it creates every control referenced
     * below.
     */
    public SOItemDialog(boolean modal, ISalesOrderTypeModule clientModule) {
        super(UtilGui.getParentFrame(), modal);
        this.parent = UtilGui.getParentFrame();
        this.clientModule = clientModule;
        componentController = new ComponentController();
        initComponents();

        // Caps the description at 256 characters inside the field itself.
        descriptionTextField.setMaxCharacters(256);

        //check rights
        if (!EVEManagerUtil.getUserCredentials().hasRight("Sales Order-PriceOverride")) {
            // Users without the price-override right get a visible Override Price button and a
            // locked price field and Pricing button; the override and pricing handlers ask for
            // another user's credentials before unlocking. enableControls later recomputes the
            // enabled state of these controls but leaves the button's visibility as set here.
            overrideButton.setVisible(true);
            overrideButton.setEnabled(true);
            priceFormattedTextField.setEnabled(false);
            priceFormattedTextField.setToolTipText("Insufficient rights to access this ");
            pricingButton.setEnabled(false);
            pricingButton.setToolTipText("Insufficient rights to access this ");
        } else {
            // Users holding the right edit the price directly, so the override button is hidden.
            overrideButton.setVisible(false);
            overrideButton.setEnabled(false);
        }

        // The size and weight panel only displays the product's dimensions, which setData loads.
        sizeWeightPanel.setEnabled(false);

        // The MO items table needs the parent frame, manager, controller and module before setData
        // fills it.
        pnlMOItems.init(parent, EVEManagerUtil.getEveManager(), clientModule.getController(), clientModule);

        ((JScrollPane) customFieldPanel.getComponent(0)).setBorder(null);

        // The UOM filter is kept in a field so setData can point it at the product's or the misc
        // line's UOM. The combo has both this change listener and the action listener from
        // initComponents, each running uomLookupComboBoxActionPerformed; when both fire for one
        // selection, the first call has already written the new UOM to the line, so the second
        // finds old and new equal and converts nothing.
        fbFilterUOM = new FBFilterUOM();
        uomLookupComboBox.setFilter(fbFilterUOM, UOMRowData.getSettings());
        uomLookupComboBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                uomLookupComboBoxActionPerformed();
            }
        });

        // customFieldPanel shows the product's custom fields, while pnlCustomFields holds the
        // line's own fields, which getData validates and saves.
        pnlClass.init();
        customFieldPanel.init(componentController, RecordTypeConst.PRODUCT, EVEManagerUtil.getEveManager(), clientModule);
        pnlCustomFields.init(componentController, RecordTypeConst.SO_ITEM, EVEManagerUtil.getEveManager(), clientModule);

        // Hands the editable controls to the component controller whose modified flag isModified
        // reports and which showDialog and Cancel reset.
        componentController.registerComponent(typeComboBox, true, false);
        componentController.registerComponent(pnlClass.getComboBox(), true, false);
        componentController.registerComponent(descriptionTextField, true, true);
        componentController.registerComponent(productNumberTextField, true, true);
        componentController.registerComponent(customerPartTextField, true, true);
        componentController.registerComponent(revLevelTextField, true, true);
        componentController.registerComponent(qtyFormattedTextField, true, true);
        componentController.registerComponent(uomLookupComboBox, true, false);
        componentController.registerComponent(cboTaxCode, true, false);
        componentController.registerComponent(priceFormattedTextField, true, true);
        componentController.registerComponent(chkTaxable, true, false);
        componentController.registerComponent(noteTextArea, true, true);
        componentController.registerComponent(costMoneyFormattedTextField, true, true);
        // The date picker is not registered with the controller, so its action listener marks the
        // dialog modified itself.
        schFulFillCalendarPicker.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getController().setModified(true);
            }
        });

        // Enter in the dialog presses OK; showDialog sets this again right before showing.
        getRootPane().setDefaultButton(okButton);
        qtyFormattedTextField.requestFocusInWindow();

        // Type combo filter; setData passes it the line's current type before selecting that type
        // in the combo.
        typeFilter = new OrderItemTypeFilter();
        typeComboBox.setFilter(typeFilter, OrderItemTypeRowData.getSettings());
        cboTaxCode.setFilter(new FBFilterTaxRate(false), TaxRateSearchRowData.getSettings());
        // The tax amount labels start hidden in initComponents and are made visible here for every
        // user.
        lblTaxAmount.setVisible(true);
        taxAmountLabel.setVisible(true);
        // International accounting hides the Taxable check box and relies on the tax code combo,
        // which enableControls enables only in that case.
        if (AccountingModule.isInternational()) {
            showTaxCode(true);
        } else {
            showTaxCode(false);
        }

        // Restores the MO table's saved GUI settings; cleanupDialog saves them again on close.
        loadGUISettings();
    }

    /**
     * Hides the Taxable check box when the flag is true. It is protected so a subclass can change
     * how the tax controls appear.
     */
    protected void showTaxCode(boolean isAu) {
        chkTaxable.setVisible(!isAu);
    }

    private void loadGUISettings() {
        pnlMOItems.getTableModel().loadGUISettings();
    }

    private void saveGUISettings() {
        pnlMOItems.getTableModel().saveGUISettings();
    }

    private ComponentController getController() {
        return componentController;
    }

    /**
     * Unlocks the price field. A user holding the override right gets it at once; anyone else must
     * enter the name and password of a user who has it, which a verifyUserOverride request keyed
     * on the same right checks. The unlock lasts until the price field loses focus, when
     * priceFormattedTextFieldFocusLost locks it again for users without the right.
     */
    private void overrideButtonActionPerformed() {
        // check rights here.
        if (!EVEManagerUtil.getUserCredentials().hasRight("Sales Order-PriceOverride")) {
            OverrideDialog dOver = new OverrideDialog("Override Price");
            dOver.show();
            // Cancelling the credentials dialog leaves the price locked.
            if (!dOver.isOkClicked())
                return;

            EVEvent request = EVEManagerUtil.getEveManager().createRequest("User", "verifyUserOverride");
            request.add("username", dOver.getUsername());
            request.add("passwordEncrypted", dOver.getPassword());
            request.add("SecurityKey", "Sales Order-PriceOverride");
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

            // A response without security access shows an error and leaves the field locked.
            if (!response.getBoolean("HasSecurityAccess")){
                UtilGui.showErrorMessageDialog("Override was not successful", "Error");
                return;
            }
        }
        priceFormattedTextField.setEnabled(true);
    }

    /**
     * Reacts to a new type choice by fixing signs and tab visibility. Credit types show price and
     * adjustment as negative and sale-like types as positive. The cost is negated only when the
     * choice crosses between the credit family and the type the line is stored with, and only when
     * cost is editable; for example, a line stored as CREDIT_RETURN with unit cost -4.00 switched
     * to SALE shows cost 4.00. The line's own type is not changed here; getData writes it.
     */
    private void typeComboBoxStateChanged() {
        RowData type = (RowData) this.typeComboBox.getSelectedData();
        if (type != null) {
            this.soItemType = type.getID();
            //fix sign of adjustment label and unit price text field as needed
            switch (SOItemTypeConst.getConstant(this.soItemType)) {

                // credit return
                case MISC_CREDIT:
                case CREDIT_RETURN: {
                    // The label takes the absolute adjustment negated, so a stored 3.00 and a
                    // stored -3.00 both show as -3.00.
                    this.adjustmentPriceLabel.setText(this.soItem.getUnitAdjustAmount().abs().negate().toString());
                    if (this.priceFormattedTextField.getMoney().isPositive())
                        this.priceFormattedTextField.setMoney(this.priceFormattedTextField.getMoney().negate());
                    if (this.soItem.getType() != SOItemTypeConst.MISC_CREDIT
                            && this.soItem.getType() != SOItemTypeConst.CREDIT_RETURN && SOItem
                            .ableToEditCost(this.soItemType, this.soItem.getPartFPO().getTypeId()))
                        this.costMoneyFormattedTextField
                                .setMoney(this.costMoneyFormattedTextField.getMoney().negate());
                    break;
                }
                // Choosing drop ship first runs the vendor relationship check for the part. A line
                // with no MO items keeps the new type, and a configured line keeps it only if
                // changeConfigurableItemToDropShip agrees. Keeping it falls through into the sale
                // handling, so a drop ship line shows positive signs.
                case DROP_SHIP: {
                    SODropShipChecker.checkVendorRelationShip(EVEManagerUtil.getEveManager(), this.soItem.getPartID());
                    if (Util.isEmpty(this.soItem.getMoItems()) || SODropShipChecker
                            .changeConfigurableItemToDropShip(EVEManagerUtil.getEveManager(),
                                    this.soItem.getMoItems().get(0).getMOId(), this.soItem, this.so)) {
                        // keep the drop ship type and continue with the sale handling below
                    } else {
                        // change it back to the prev type id
                        this.typeComboBox.setSelectedID(this.soItem.getSalesOrderItemFPO().getTypeId());
                        // When refused, the combo and soItemType go back to the stored type and
                        // the price sign is set for that type; the break skips the default branch,
                        // so the adjustment label keeps its earlier text.
                        this.soItemType = this.soItem.getSalesOrderItemFPO().getTypeId();
                        if (this.soItemType == SOItemTypeConst.CREDIT_RETURN.getId()
                                || this.soItemType == SOItemTypeConst.MISC_CREDIT.getId())
                            this.priceFormattedTextField.setMoney(this.priceFormattedTextField.getMoney().abs().negate());
                        else if (this.soItemType == SOItemTypeConst.SALE.getId()
                                || this.soItemType == SOItemTypeConst.MISC_SALE.getId())
                            this.priceFormattedTextField.setMoney(this.priceFormattedTextField.getMoney().abs());
                        break;
                    }
                }

                //sale
                default: {
                    this.adjustmentPriceLabel.setText(this.soItem.getUnitAdjustAmount().abs().toString());
                    if (this.priceFormattedTextField.getMoney().isNegative())
                        this.priceFormattedTextField.setMoney(this.priceFormattedTextField.getMoney().negate());
                    if ((this.soItem.getType() == SOItemTypeConst.MISC_CREDIT
                            || this.soItem.getType() == SOItemTypeConst.CREDIT_RETURN) && SOItem
                            .ableToEditCost(this.soItemType, this.soItem.getPartFPO().getTypeId()))
                        this.costMoneyFormattedTextField
                                .setMoney(this.costMoneyFormattedTextField.getMoney().negate());
                    break;
                }
            }
            // The Cost tab follows SOItem.ableToEditCost for the new type and the part's type, so
            // switching type can show or hide it.
            this.mainTabbedPane.setTabVisible(this.costPanel, SOItem
                    .ableToEditCost(this.soItemType, this.soItem.getPartFPO().getTypeId()));
        }
        // Editability of description, product number and UOM depends on the type, and
        // refreshTotals applies the new type's sign to the adjustment.
        enableControls();
        refreshTotals();
    }

    /**
     * Takes the rows now in the MO table, asks the line to recompute its adjustments from them,
     * and shows the results; the dialog counts as modified even when the numbers end up unchanged.
     */
    private void btnUpdateAdjustsActionPerformed() {
        soItem.setMoItems(pnlMOItems.getMOItems());
        soItem.updateAdjustments();
        componentController.setModified(true);
        refreshTotals();
    }

    public boolean isModified() {
        return componentController.isModified();
    }

    /**
     * Runs when the UOM selection changes. The quantity is checked first, and a failed check,
     * which puts the line's UOM back in the combo, ends the handler. When the selection differs
     * from the line's UOM, the adjustment amount and markup cost are converted from the old UOM to
     * the new one and written to the line with the new UOM ID; these writes happen before OK,
     * which is why Cancel restores the three values saved by setData.
     */
    private void uomLookupComboBoxActionPerformed() {
        if (!checkQuantitySet()) {
            return;
        }
        int newUOMID = uomLookupComboBox.getSelectedID();
        int oldUOMID = soItem.getSalesOrderItemFPO().getUomId();
        if (oldUOMID != newUOMID) { //uom changed - update the adjust amount and the marked up cost
            Money adjustAmount = soItem.getSalesOrderItemFPO().getAdjustAmount();
            adjustAmount = UOMUtil
                    .convertMoney(EVEManagerUtil.getEveManager(), adjustAmount, oldUOMID, newUOMID);
            soItem.setAdjustAmount(adjustAmount);
            soItem.setUomId(newUOMID);
            soItem.getSalesOrderItemFPO().setMarkupCost(UOMUtil
                    .convertMoney(EVEManagerUtil.getEveManager(), soItem.getSalesOrderItemFPO().getMarkupCost(),
                            oldUOMID, newUOMID));
        }
    }

    /**
     * After totals refresh, the price field is locked again for users without the override right,
     * so one override unlock covers a single edit.
     */
    private void priceFormattedTextFieldFocusLost() {
        refreshTotals();
        if (!EVEManagerUtil.getEveManager().getUserCredentials()
                .hasRight("Sales Order-PriceOverride")) {
            this.priceFormattedTextField.setEnabled(false);
        }
    }

    /**
     * Enter in the price field only refreshes totals; the relock waits for focus loss.
     */
    private void priceFormattedTextFieldActionPerformed() {
        refreshTotals();
    }

    /**
     * Opens the pricing dialog behind the same override gate as the Override Price button. The
     * dialog receives the price field, the current type, the entered quantity and the order's
     * creation date, along with the line itself. When it reports success and the line is not a
     * misc type, the UOM combo is reset to the product's UOM before totals refresh.
     */
    private void pricingButtonActionPerformed() {
        //check rights here.
        if (!EVEManagerUtil.getUserCredentials().hasRight("Sales Order-PriceOverride")) {
            OverrideDialog dOver = new OverrideDialog("Override Price");
            dOver.show();
            if (!dOver.isOkClicked())
                return;

            EVEvent request = EVEManagerUtil.getEveManager().createRequest("User", "verifyUserOverride");
            request.add("username", dOver.getUsername());
            request.add("passwordEncrypted", dOver.getPassword());
            request.add("SecurityKey", "Sales Order-PriceOverride");
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

            if (!response.getBoolean("HasSecurityAccess")){
                UtilGui.showErrorMessageDialog("Override was not successful", "Error");
                return;
            }
        }

        // Built lazily on first use and kept for later clicks.
        if (pricingDialog == null) {
            this.pricingDialog = new PricingDialog(this.parent, clientModule, true);
        }
        pricingDialog.setInfo(priceFormattedTextField, soItemType, qtyFormattedTextField.getQuantity(),
                so.getSoFpo().getDateCreated());
        this.pricingDialog.setSoItem(this.soItem);
        this.pricingDialog.setLocationRelativeTo(this);
        if (pricingDialog.execute()) {
            if (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId()
                    && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId()) {
                uomLookupComboBox.setSelectedID(soItem.getProductFPO().getUomId());
            }
            refreshTotals();
        }
    }

    /**
     * Picks the tax rate matching the Taxable check box. Taxable with a tax code chosen on the
     * sales order client copies that code's ID, rate and code to the line and selects it in the
     * combo; untaxable, or no code on the order, does the same with rate ID 1. clientModule has to
     * be an SOModuleClient here because of the casts. The taxable flag itself is written here only
     * for tax-exempt orders.
     */
    private void chkTaxableActionPerformed() {
        boolean isTaxable = this.chkTaxable.isSelected();
        if (this.taxExempt) {
            this.soItem.setTaxableFlag(isTaxable);
        }
        // use taxability to figure out correct tax code
        if (isTaxable && ((SOModuleClient) clientModule).getCboTaxCode().getSelectedData() != null) {
            // if not exempt get tax code from sales order client
            TaxRateSearch taxRateSearch = TaxRateModule.getTaxRate(EVEManagerUtil.getEveManager(),
                    ((SOModuleClient) clientModule).getCboTaxCode().getSelectedID());
            this.soItem.getSalesOrderItemFPO().setTaxId(taxRateSearch.getId());
            this.soItem.getSalesOrderItemFPO().setTaxRate(taxRateSearch.getRate());
            this.soItem.setTaxCode(taxRateSearch.getTaxCode());
            this.cboTaxCode.setSelectedID(taxRateSearch.getId());
        } else {
            // if exempt set to exempt tax id
            TaxRateSearch taxRateSearch = TaxRateModule.getTaxRate(EVEManagerUtil.getEveManager(), 1);
            this.soItem.getSalesOrderItemFPO().setTaxId(taxRateSearch.getId());
            this.soItem.getSalesOrderItemFPO().setTaxRate(taxRateSearch.getRate());
            this.soItem.setTaxCode(taxRateSearch.getTaxCode());
            this.cboTaxCode.setSelectedID(taxRateSearch.getId());
        }
        refreshTotals();
    }

    /**
     * Checks the quantity once per Enter press. The event timestamp kept in when drops a repeated
     * delivery of the same event, and inActionEvent blocks reentry and the focus-lost check while
     * checkQuantitySet runs.
     */
    private void qtyFormattedTextFieldActionPerformed(ActionEvent e) {
        if (inActionEvent // if already inside actionPerformed
                ) {
            return; // do nothing
        }
        if (e.getWhen() != when) // if different action events
        {
            inActionEvent = true; // don't allow recursion
            when = e.getWhen(); // mark as handled
            checkQuantitySet(); // run test
            inActionEvent = false; // release
        }
    }

    /**
     * Runs the same check when the field loses focus, unless an Enter check is in progress, since
     * that check can open message dialogs that take focus from the field.
     */
    private void qtyFormattedTextFieldFocusLost() {
        if (inActionEvent) { // if already inside actionPerformed
            return; // do nothing
        }
        checkQuantitySet();
    }

    /**
     * Validates the entered quantity and UOM and returns whether they were accepted. On acceptance
     * it offers a better price, refreshes totals and may warn about the MO. On rejection it puts
     * the line's stored quantity and UOM back, refocuses the quantity field, forces a fresh price
     * check for the restored values and returns false. Both quantity handlers and the UOM handler
     * call it.
     */
    protected boolean checkQuantitySet() {
        // An empty UOM selection falls back to the line's stored UOM before anything reads the
        // combo.
        if (uomLookupComboBox.getSelectedID() <= 0) {
            uomLookupComboBox.setSelectedID(soItem.getSalesOrderItemFPO().getUomId());
        }
        Quantity newQty = qtyFormattedTextField.getQuantity();
        UOM uomForQuantity = UOMUtil.getUOM(uomLookupComboBox.getSelectedData().getUom().getId());
        UOMQuantity proposedQuantity = new UOMQuantityImpl(newQty, uomForQuantity);

        //check if drop ship
        if (!qtyFormattedTextField.getQuantity().equals(soItem.getSalesOrderItemFPO().getQtyToFulfill())
                && (soItem.getType() == SOItemTypeConst.DROP_SHIP)) {
            // For a drop ship line whose quantity changed, the drop ship details decide: any
            // status other than BID_REQUEST blocks the change, so the old quantity is restored and
            // the check fails. A response without a status lets the change through.
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Sales Order", "getDropShipDetails");
            request.add(KeyConst.SO_ITEM_ID, soItem.getSalesOrderItemFPO().getId());
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
            if (response.get("status") != null
                    && ((Integer) response.get("status")).intValue() != POStatusConst.BID_REQUEST.getId()) {
                UtilGui.showMessageDialog("Drop Ship items can't be modified once the purchase order is issued.",
                        "Drop Ship", JOptionPane.INFORMATION_MESSAGE);
                qtyFormattedTextField.setQuantity(soItem.getSalesOrderItemFPO().getQtyToFulfill());
                return false;
            }
        }

        // Both conversion tests run even when the first fails, so the user can see two error
        // messages before the rollback below.
        boolean hasError = false;

        // don't allow if any UOM conversions missing
        try {
            // testQuantityWithUOM throws when the quantity cannot be converted to each from the
            // chosen UOM; in that case the price check, totals refresh and MO warning are skipped.
            UOMUtil.testQuantityWithUOM(proposedQuantity); // check if throws - meaning missing UOM conversion
            updateToBestPrice(true);
            this.refreshTotals();
            warnAboutManufactureChange();
        } catch (FbiException e1) { // if not support uom
            UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
            hasError = true;
        }

        if (hasPartWithInvalidConversion(proposedQuantity)) {
            UtilGui.showErrorMessageDialog("Missing UOM conversion between part and sales order item", "Invalid UOM");
            hasError = true;
        }

        // The rollback calls updateToBestPrice with checkQty false, so the price is rechecked for
        // the restored quantity even when it matches currQty.
        if (hasError) {
            qtyFormattedTextField.setQuantity(soItem.getQuantity());
            uomLookupComboBox.setSelectedID(soItem.getSalesOrderItemFPO().getUomId());
            qtyFormattedTextField.requestFocusInWindow();
            updateToBestPrice(false);
            this.refreshTotals();
            warnAboutManufactureChange();
            return false;
        }

        return true;
    }

    /**
     * True only for a line tied to a part when the proposed quantity cannot be expressed in the
     * part's UOM, which getQuantity signals by returning null. Lines with no part ID or no part
     * record always pass.
     */
    private boolean hasPartWithInvalidConversion(UOMQuantity proposedQuantity) {
        return (soItem.getPartID() != 0 && soItem.getPartFPO() != null && proposedQuantity
                .getQuantity(soItem.getPartFPO().getUomId()) == null);
    }

    /**
     * Tells the user once that changing quantity or UOM does not update an issued MO. It shows
     * only when the line has MO items, the order's status ID is ISSUED or later, no warning has
     * been shown since setData, and no Enter check is running.
     */
    private void warnAboutManufactureChange() {
        if (inActionEvent) {
            return;
        }

        if (soItem.getMoItems() != null && !soItem.getMoItems().isEmpty()) {
            if (!warnedAlready && soItem.getSO().getStatus() >= SOStatusConst.ISSUED.getId()) {
                UtilGui.showMessageDialog("If the Quantity / UOM is changed and the Manufacture Order has been issued,\n"
                        + "then the Work Order quantity will NOT be updated.", "MO Update", JOptionPane.INFORMATION_MESSAGE);
                warnedAlready = true;
            }
        }
    }

    /**
     * Looks up the price for the entered quantity and offers it to the user. Misc lines and kits
     * whose product does not use its own price are skipped, and nothing is looked up unless
     * enableBestPricing is set. The quantity is converted to the product's UOM and priced by the
     * line's pricing manager at the order's creation date, or today for a line with no order; the
     * result is converted to the chosen UOM when that differs and negated for credit returns. A
     * differing price is offered in a yes/no prompt, except during setData.
     */
    private void updateToBestPrice(boolean checkQty) {
        if (soItemType != SOItemTypeConst.MISC_SALE.getId() && soItemType != SOItemTypeConst.MISC_CREDIT.getId()) {
            if (soItem.getProductFPO() != null) {
                com.dortevia.fbdata.product.ProductFPO productFPO = soItem.getProductFPO();
                if (productFPO.isKitFlag() && !productFPO.isUsePriceFlag()) {
                    return;
                }
            }

            if (enableBestPricing) {
                UOM productUOM = UOMUtil.getUOM(soItem.getProductFPO().getUomId());

                UOMQuantity proposedQty = new UOMQuantityImpl(qtyFormattedTextField.getQuantity(),
                        UOMUtil.getUOM(uomLookupComboBox.getSelectedID()));
                UOMQuantity productQty = new UOMQuantityImpl(proposedQty.getQuantity(productUOM), productUOM);

                // The lookup runs when the check is forced by checkQty false, when the product-UOM
                // quantity differs from currQty, when the product UOM differs from the chosen UOM,
                // or when the chosen UOM differs from the line's stored UOM. For example, changing
                // 5 to 10 for a line stored and sold in the product's own UOM runs it once;
                // pressing Enter again on 10 skips it because currQty already holds 10.
                if (!checkQty || !productQty.equals(currQty) || productQty.getBaseUOM().getUomId() != proposedQty
                        .getBaseUOM().getUomId() || (checkQty && proposedQty.getBaseUOM().getUomId() != soItem
                        .getSalesOrderItemFPO().getUomId())) {
                    // Recorded before any prompt, so declining the new price does not bring the
                    // prompt back for the same quantity.
                    currQty = productQty;

                    Date date = soItem.getSO() == null ? new Date() : soItem.getSO().getSoFpo().getDateCreated();
                    Money bestPrice = soItem.getPricingManager()
                            .getPrice(productQty.getQuantity(productQty.getBaseUOM()), date);
                    Money curPrice = priceFormattedTextField.getMoney();
                    // The pricing manager's price is per product UOM; when the combo holds a
                    // different UOM it is converted to a price per that UOM before being compared
                    // with the field.
                    if (productQty.getBaseUOM().getUomId() != proposedQty.getBaseUOM().getUomId()) {
                        bestPrice = UOMUtil
                                .convertMoney(EVEManagerUtil.getEveManager(), bestPrice, productQty.getBaseUOM().getUomId(),
                                        proposedQty.getBaseUOM().getUomId());
                    }

                    // Credit returns carry negative prices, so the found price is negated before
                    // comparing; a found 9.50 is compared as -9.50.
                    if (soItemType == SOItemTypeConst.CREDIT_RETURN.getId()
                            || soItemType == SOItemTypeConst.MISC_CREDIT.getId()) {
                        bestPrice = bestPrice.negate();
                    }
                    if (!bestPrice.equals(curPrice)) {
                        if (!inSetData) // not inside setData
                        {
                            String msg = "A different price was found based upon the current quantity and/or Unit of Measure. Do you want to update to the new price of "
                                    + bestPrice.toFullString() + " ?";
                            if (UtilGui.showConfirmDialog(msg, "New Price Available", JOptionPane.YES_NO_OPTION)
                                    == JOptionPane.YES_OPTION) {
                                priceFormattedTextField.setMoney(bestPrice);
                            }
                        }
                    }
                }
            }
            // Cleared on every call that gets past the kit test, whether or not a price was found
            // or offered.
            inSetData = false;
        }
    }

    /**
     * Totals are refreshed before validation, and the dialog closes only when getData accepts
     * every field; otherwise it stays open for correction.
     */
    private void okButtonActionPerformed() {
        refreshTotals();
        if (getData()) {
            cleanupDialog();
        }
    }

    /**
     * Cancelling a new line removes it from the order, because the caller has already added it.
     * Cancelling an edit restores the adjustment, UOM and markup cost, because the UOM change
     * handler writes them to the item immediately. A failure during removal is logged, and the
     * dialog still closes.
     */
    private void cancelButtonActionPerformed() {
        if (editMode == MODE_NEW) {
            try {
                so.removeItem(soItem.getSalesOrderItemFPO().getSoLineItem());
            } catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        } else {
            soItem.setAdjustAmount(orgAdjustAmount);
            soItem.setUomId(orgUomId);
            soItem.getSalesOrderItemFPO().setMarkupCost(orgMarkupCost);
        }
        // Clears the modified flag so the caller sees no change after Cancel, even for a new line.
        componentController.setModified(false);
        cleanupDialog();
    }

    /**
     * Closing the window counts as Cancel, with the same removal or restore.
     */
    private void closeDialog() {
        cancelButtonActionPerformed();
    }

    /**
     * Shared by OK and Cancel: saves the MO table's GUI settings, then hides and disposes the
     * dialog.
     */
    private void cleanupDialog() {
        saveGUISettings();
        setVisible(false);
        dispose();
    }

    /**
     * Shows the dialog after setData has loaded it. Controls are enabled again because the mode
     * and product panel flag come from setData, and the tab selection is reset to Details. An
     * edited line starts unmodified whatever setData touched. The dialog is modal, so this call
     * returns after OK or Cancel closes it and the caller can then read isModified.
     */
    public void showDialog() {
        mainTabbedPane.setSelectedIndex(TAB_GENERAL);
        productPanel.setEnabled(enableProductPanel);
        enableControls();
        pack();
        // A new line is marked modified so that the caller treats it as changed
        // even if nothing is edited.
        if (editMode == MODE_NEW) {
            componentController.setModified(true);
        } else {
            componentController.setModified(false);
        }
        getRootPane().setDefaultButton(okButton);
        super.setVisible(true);
    }

    /**
     * Maps the edit mode to an enable flag: new and edit use the SOModule.ACCESS_EDIT right and
     * disable forces false; any other mode value leaves the controls unchanged.
     */
    private void enableControls() {
        switch (editMode) {
            case MODE_NEW:
            case MODE_EDIT:
                enableControls(EVEManagerUtil.getUserCredentials().hasRight(SOModule.ACCESS_EDIT));
                break;
            case MODE_DISABLE:
                enableControls(false);
                break;
        }
    }

    /**
     * Applies the enable flag, the line's type, the user's rights and kit links to each control,
     * with later rules overriding earlier ones: the general enable pass first, then the SHIPPING
     * and KIT type locks, then the kit child lock. It also sets enableBestPricing to the flag.
     * Misc lines keep description and product number editable; other types allow description edits
     * only with the edit-description right and never allow product number edits.
     */
    private void enableControls(boolean enable) {
        enableBestPricing = enable;
        switch (SOItemTypeConst.getConstant(soItemType)) {
            case MISC_SALE:
            case MISC_CREDIT:
                descriptionTextField.setEditable(true);
                productNumberTextField.setEditable(true);
                break;
            default:
                descriptionTextField.setEditable(clientModule.hasAccess("Sales Order-Edit Item Description"));
                productNumberTextField.setEditable(false);
                break;
        }
        typeComboBox.setEnabled(enable);
        descriptionTextField.setEnabled(enable);
        productNumberTextField.setEnabled(enable);
        customerPartTextField.setEnabled(enable);
        revLevelTextField.setEnabled(enable);
        overrideButton.setEnabled(enable);
        boolean enabledFlag;
        // For non-misc lines the UOM combo is enabled only when the product can be sold in other
        // UOMs, so this path needs a product record on the line.
        if (soItemType != SOItemTypeConst.MISC_SALE.getId() && soItemType != SOItemTypeConst.MISC_CREDIT.getId()) {
            enabledFlag = soItem.getProductFPO().isSellableInOtherUoms();
        } else {
            enabledFlag = true;
        }
        uomLookupComboBox.setEnabled(enable && enabledFlag);
        boolean allowPriceChange = EVEManagerUtil.getUserCredentials().hasRight("Sales Order-PriceOverride");
        priceFormattedTextField.setEnabled(enable && isPriceEditable && allowPriceChange);

        pricingButton.setEnabled(enable && isPriceEditable && soItem.getPricingManager() != null);

        qtyFormattedTextField.setEnabled(enable);
        chkTaxable.setEnabled(enable);
        cboTaxCode.setEnabled(AccountingModule.isInternational() && enable);
        schFulFillCalendarPicker.setEnabled(enable);
        // With the always-change-notes right, notes and the OK button stay enabled even when
        // everything else is off, so notes can be saved on a read-only line; getData still runs
        // its full validation on OK.
        noteTextArea.setEnabled(
                enable || EVEManagerUtil.getUserCredentials().hasRight("Sales Order-Can Always Change Notes"));
        okButton.setEnabled(
                enable || EVEManagerUtil.getUserCredentials().hasRight("Sales Order-Can Always Change Notes"));

        // The class picker and its label appear only when class tracking is turned on in the
        // system properties.
        boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClass.setVisible(trackingClass);
        classLabel.setVisible(trackingClass);
        pnlClass.setEnabled(enable);
        pnlMOItems.setEnabled(enable);
        costMoneyFormattedTextField.setEnabled(enable);
        pnlCustomFields.setEnabled(enable);

        //based on type or item disable certain stuff
        switch (SOItemTypeConst.getConstant(soItemType)) {
            case SHIPPING:
            case KIT:
                typeComboBox.setEnabled(false);
                uomLookupComboBox.setEnabled(false);
                break;

        }

        // A line with a kit parent link keeps type, quantity and UOM locked in edit mode, on top
        // of any type-based locks above.
        if (editMode == MODE_EDIT && soItem.hasKitParentLink()) {
            typeComboBox.setEnabled(false);
            qtyFormattedTextField.setEnabled(false);
            uomLookupComboBox.setEnabled(false);
        }

        // The MO link and its label show only once the order's status ID reaches ISSUED.
        boolean showMOLink = soItem.getSO().getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId();
        lblMOText.setVisible(showMOLink);
        lblMOLink.setVisible(showMOLink);
    }

    /**
     * Validates the controls and writes them to the line, returning false at the first failure
     * after showing a message. Type, drop ship eligibility, date and MO configuration are checked
     * before anything is written; from the type write on, checks and writes alternate, so a later
     * failure returns with the MO items, type, taxable flag, tax and custom fields already on the
     * line. Quantity, product, price and the remaining fields are written only after every check
     * and the availability choice succeed.
     */
    private boolean getData() {
        RowData type = (RowData) this.typeComboBox.getSelectedData();
        if (type == null) {
            UtilGui.showErrorMessageDialog("You must enter a valid item type", "Valid item type required");
            this.typeComboBox.requestFocus();
            return false;
        }
        int typeID = type.getID();

        PartFPO partFpo = soItem.getPartFPO();
        // Drop ship is refused unless the part is an inventory or non-inventory part.
        if (partFpo.getTypeId() != PartTypeConst.INVENTORY.getId() && partFpo.getTypeId() != PartTypeConst.NON_INVENTORY
                .getId() && typeID == SOItemTypeConst.DROP_SHIP.getId()) {
            UtilGui.showErrorMessageDialog("Only inventory items can have a drop ship type.", "Invalid Type");
            typeComboBox.requestFocus();
            return false;
        }

        if (schFulFillCalendarPicker.getDate() == null) {
            UtilGui.showErrorMessageDialog("You must enter a scheduled fulfillment date.", "Invalid Date");
            schFulFillCalendarPicker.requestFocus();
            return false;
        }

        // A line with a manufacture configuration needs a valid configuration whose top level
        // includes the sold part. The table rows go into a scratch MO only to run
        // isConfigurationValid. The root is the first row with parent ID 0, and a match is a
        // finished good or repair row for the line's part directly under that root; with root row
        // ID 7, a finished good row for the line's part with parent ID 7 passes.
        if (!Util.isEmpty(soItem.getMoItems())) {
            ArrayList<MOItem> moItemList = pnlMOItems.getMOItems();

            MO mo = new MOImpl();
            mo.setItems(moItemList);
            try {
                mo.isConfigurationValid();
            } catch (ExceptionMainFree ex) {
                DlgExceptionMain.showError(ex);
                pnlMOItems.requestFocus();
                return false;
            }

            int parentID = 0;
            for (MOItem moItem : moItemList) {
                if (moItem.getParentItemID() == 0) {
                    parentID = moItem.getID();
                    break;
                }
            }

            boolean match = false;
            for (MOItem moItem : moItemList) {
                if ((moItem.isFinishedGood() || moItem.isRepair()) && soItem.getPartID() == moItem.getPart().getID()
                        && moItem.getParentItemID() == parentID) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                UtilGui.showErrorMessageDialog(
                        "The configuration must contain a finished good or repair item for the item being sold.",
                        "Invalid Configuration");
                pnlMOItems.requestFocus();
                return false;
            }
            // The edited rows replace the line's MO items only after both configuration checks
            // pass.
            soItem.setMoItems(moItemList);
        }

        soItem.setTypeID(typeID);
        //dont allow negative costs
        if (((typeID == SOItemTypeConst.MISC_SALE.getId() || typeID == SOItemTypeConst.MISC_CREDIT
                .getId()) || partFpo.getTypeId() == PartTypeConst.NON_INVENTORY.getId()) && this.costMoneyFormattedTextField
                .getMoney().isNegative()) {
            UtilGui.showErrorMessageDialog("The cost cannot be a negative amount.", "Invalid Cost");
            this.costMoneyFormattedTextField.requestFocus();
            return false;
        }
        soItem.setTaxableFlag(this.chkTaxable.isSelected());

        // Tax ID, rate and code are copied from the combo's selected row, so the rate stored on
        // the line is the one chosen here.
        TaxRateSearchRowData taxRate = this.cboTaxCode.getSelectedData();
        if (taxRate == null) {
            UtilGui.showErrorMessageDialog("You must select a tax.", "Tax Required");
            this.cboTaxCode.requestFocus();
            return false;
        } else {
            this.soItem.getSalesOrderItemFPO().setTaxId(taxRate.getID());
            this.soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getData().getRate());
            this.soItem.setTaxCode(taxRate.getData().getTaxCode());
        }

        String description = descriptionTextField.getText();
        if (Util.isEmpty(description)) {
            UtilGui.showErrorMessageDialog("You must enter a product description.", "Product Description Required");
            descriptionTextField.requestFocus();
            return false;
        }
        if (uomLookupComboBox.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("You must enter a UOM for this item.", "UOM Required");
            uomLookupComboBox.showList();
            return false;
        }
        // Quantity rules: negative is refused, zero is allowed only for a line whose status is
        // CLOSED_SHORT, and the quantity must convert to each from the chosen UOM and, for a part,
        // to the part's UOM.
        Quantity qty = qtyFormattedTextField.getQuantity();
        int uomId = uomLookupComboBox.getSelectedID();
        UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, UOMUtil.getUOM(uomLookupComboBox.getSelectedID()));
        if (proposedQuantity.isNegative()) {
            UtilGui.showErrorMessageDialog("You must enter a quantity greater than or equal to zero.",
                    "Invalid Quantity");
            qtyFormattedTextField.requestFocus();
            return false;
        }
        if (proposedQuantity.isZero() && soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT) {
            UtilGui.showErrorMessageDialog("You must enter a quantity greater than zero.", "Invalid Quantity");
            qtyFormattedTextField.requestFocus();
            return false;
        }
        try {
            UOMUtil.testQuantityWithUOM(proposedQuantity);
        } catch (FbiException e) {
            UtilGui.showErrorMessageDialog("You must enter a quantity that converts to each from this UOM.",
                    "Invalid Quantity");
            qtyFormattedTextField.requestFocus();
            return false;
        }

        if (hasPartWithInvalidConversion(proposedQuantity)) {
            UtilGui.showErrorMessageDialog("Missing UOM conversion between part and sales order item.", "Invalid UOM");
            uomLookupComboBox.requestFocus();
            return false;
        }

        if (priceFormattedTextField.getMoney() == null) {
            UtilGui.showErrorMessageDialog("You must enter a unit price amount.", "Unit Price Required");
            priceFormattedTextField.requestFocus();
            return false;
        }

        // With the zero-price confirmation turned on, only a No answer stops the save; any other
        // answer continues.
        if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean() && priceFormattedTextField.getMoney().isZero() && UtilGui
                .showConfirmDialog("Are you sure that you want to set the price to zero?", "Price is Zero",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                == JOptionPane.NO_OPTION) {
            priceFormattedTextField.requestFocus();
            return false;
        }

        if (!pnlCustomFields.isPanelValid()) {
            UtilGui.showErrorMessageDialog("You must fill in all required custom fields.", "Custom Fields Error");
            return false;
        }
        soItem.setCustomFieldList(pnlCustomFields.getData());

        // A value of -1 keeps the current product; only the alternate-product choice sets a real
        // ID.
        int prodID = -1;

        // check availability when the quantity of a sale item changed
        if (!prevQty.equals(proposedQuantity) && typeID == SOItemTypeConst.SALE.getId() && partFpo != null
                && soItem.getPartID() != 0) {
            // The availability check runs only for SALE lines tied to a part whose quantity or UOM
            // changed since setData. The quantity is taken through the product's UOM into the
            // part's UOM before checkAvailable, which is given a DlgInvShort and returns one of
            // its choices.
            UOM productUOM = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
            UOMQuantity qtyProductUOM = proposedQuantity.convertUOM(productUOM);
            switch (clientModule.getLogicSalesClient()
                    .checkAvailable(partFpo, qtyProductUOM.getQuantity(partFpo.getUomId()), so,
                            this.so.getSoFpo().getLocationGroupId(), soItem, uomId, EVEManagerUtil.getEveManager(),
                            clientModule, new DlgInvShort())) {
                case DlgInvShort.CHOICE_ADD:
                    break;
                case DlgInvShort.CHOICE_DROP_SHIP:
                    //switch the item to a drop ship
                    SODropShipChecker.checkVendorRelationShip(EVEManagerUtil.getEveManager(), soItem.getPartID());
                    // The line becomes a drop ship after the vendor relationship check; the sign
                    // handling below reads the stored type, so it sees the drop ship.
                    soItem.setTypeID(SOItemTypeConst.DROP_SHIP.getId());
                    break;
                case DlgInvShort.CHOICE_ALTERNATE:
                    //use an alternative product
                    prodID = LogicSalesClient.getAlternativeProductID(
                            new AlternateProductSearch(parent, EVEManagerUtil.getEveManager(),
                                    soItem.getSalesOrderItemFPO().getProductId()));
                    break;
                case DlgInvShort.CHOICE_MANUFACTURE:
                    //build a configuration through the add item wizard
                    if (soItem.getMoItems() == null || soItem.getMoItems().size() <= 0) {
                        // Without an existing configuration the add-item wizard builds one for the
                        // entered quantity; if the wizard is cancelled, the earlier quantity and
                        // MO items go back on the line and in the field and the save stops. An
                        // existing configuration is kept, and in both cases the MO table is
                        // reloaded from the line.
                        Quantity prevQuantity = soItem.getQuantity();
                        ArrayList<MOItem> moItems = soItem.getMoItems();
                        if (!clientModule.showAddSOItemWizard(soItem, qty, true, false)) {
                            soItem.setQuantity(prevQuantity);
                            soItem.setMoItems(moItems);
                            qtyFormattedTextField.setQuantity(prevQuantity);
                            refreshTotals();
                            return false;
                        }
                    }
                    setupMOItems(soItem);
                    break;
                case DlgInvShort.CHOICE_AVAILABLE:
                    //keep the item's current quantity and UOM
                    qty = soItem.getQuantity();
                    // Keeping what is available replaces the entered quantity and UOM with the
                    // line's current ones, so the writes below store those instead.
                    uomId = soItem.getSalesOrderItemFPO().getUomId();
                    break;
                // Any other result abandons the save with nothing further written.
                default:
                    return false;
            }
        }

        // An alternate product replaces the product through setProductID with the order's
        // customer; otherwise the typed product number and description are stored as entered,
        // without a product lookup.
        if (prodID > 0) {
            soItem.setProductID(prodID, so.getSoFpo().getCustomerId());
        } else {
            soItem.setProductNumNoLookup(productNumberTextField.getText());
            soItem.getSalesOrderItemFPO().setDescription(descriptionTextField.getText());
        }

        // Quantity and UOM are written only here, after every check has passed.
        soItem.setQtyToFulfill(qty);
        soItem.setUomId(uomId);

        soItem.getSalesOrderItemFPO().setCustomerPartNum(customerPartTextField.getText());
        soItem.getSalesOrderItemFPO().setRevLevel(revLevelTextField.getText());
        // Sign handling reads the stored type. Credit lines store negative amounts and other lines
        // a positive adjustment: a credit return entered at 10.00 with adjustment 2.00 is saved as
        // -10.00 and -2.00, while a sale keeps the entered price sign and stores the adjustment as
        // 2.00.
        soItem.setUnitPrice(priceFormattedTextField.getMoney());
        if (this.soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()
                || this.soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()) {
            soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs().negate());
            soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs().negate());
        } else {
            soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs());
        }

        // Without a selected class the line is given class ID 1.
        if (pnlClass.getSelectedID() > 0) {
            soItem.getSalesOrderItemFPO().setQbClassId(pnlClass.getSelectedID());
        } else {
            soItem.getSalesOrderItemFPO().setQbClassId(1);
        }
        soItem.setDateScheduledFulfillment(schFulFillCalendarPicker.getDate());
        soItem.getSalesOrderItemFPO().setNote(noteTextArea.getText());
        // When cost is editable, the unit cost in the Cost tab times the quantity to fulfill
        // becomes the total cost; 2.50 for 4 units stores 10.00, and setData divides it back to
        // 2.50.
        if (SOItem.ableToEditCost(this.soItemType, partFpo.getTypeId())) {
            Money totalCost = this.costMoneyFormattedTextField.getMoney()
                    .multiply(soItem.getSalesOrderItemFPO().getQtyToFulfill());
            soItem.getSalesOrderItemFPO().setTotalCost(totalCost);
        }

        // The line note is copied to the root MO rows, those with parent ID 0, as their
        // instruction note.
        if (soItem.getMoItems() != null) {
            for (MOItem moItem : soItem.getMoItems()) {
                if (moItem.getParentItemID() == 0) {
                    moItem.setInstructionNote(soItem.getSalesOrderItemFPO().getNote());
                }
            }
        }
        return true;
    }

    /**
     * Whether the user may see part costs; setData uses it for the read-only cost tab.
     */
    private boolean showCost() {
        return clientModule.hasAccess("Inventory-ShowPartCost");
    }

    /**
     * Loads an order and one of its lines and has to run before showDialog. It saves the values
     * Cancel restores, sets up filters and tabs, fills each field, computes price editability,
     * applies the mode, then sends requests for the product's custom fields, drop ship purchase
     * order details and shipment tracking. inSetData and a cleared enableBestPricing keep loading
     * from prompting for prices.
     */
    public void setData(SO so, SOItem soItem, int editMode, boolean taxExempt) {
        this.so = so;
        this.soItem = soItem;
        // Saved so that Cancel can undo the adjustment, UOM and markup cost changes made by UOM
        // conversion.
        this.orgAdjustAmount = soItem.getSalesOrderItemFPO().getAdjustAmount();
        this.orgUomId = soItem.getSalesOrderItemFPO().getUomId();
        this.orgMarkupCost = soItem.getSalesOrderItemFPO().getMarkupCost();
        this.editMode = editMode;
        this.taxExempt = taxExempt;
        this.inSetData = true;

        //fb filter uom
        if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_SALE.getId()
                || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()) {
            // Misc lines anchor the UOM filter on their own UOM, other lines on the product's UOM.
            fbFilterUOM.setConversionUOMID(soItem.getSalesOrderItemFPO().getUomId());
        } else {
            fbFilterUOM.setConversionUOMID(soItem.getProductFPO().getUomId());
        }
        uomLookupComboBox.setSelectedID(soItem.getSalesOrderItemFPO().getUomId());
        this.warnedAlready = false;

        //uom - uses product settings for enabled - override
        if (uomLookupComboBox.isEnabled() && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE
                .getId() && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT
                .getId()) {
            // An enabled combo on a non-misc line follows the product's sell-in-other-UOMs
            // setting; enableControls applies the same rule again later in this method.
            this.uomLookupComboBox.setEnabled(soItem.getProductFPO().isSellableInOtherUoms());
        }

        //current qty - used just to check with product
        boolean prevSettingEBP = enableBestPricing;
        // Best pricing stays off while fields are filled and is restored from the saved value
        // before enableControls resets it.
        enableBestPricing = false;
        // prevQty and then currQty start from the stored quantity and UOM; getData and
        // updateToBestPrice compare against them.
        prevQty = new UOMQuantityImpl(soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getUom());
        boolean pricingButtonEnabled = soItem.getPricingManager() != null;
        //pricing manager
        pricingButton.setEnabled(pricingButtonEnabled);

        soItemType = soItem.getSalesOrderItemFPO().getTypeId();
        typeFilter.setFilter(SOItemTypeConst.getConstant(soItemType));
        soItemType = soItem.getSalesOrderItemFPO().getTypeId();
        typeComboBox.setSelectedID(soItemType);
        // At most one Cost tab shows after loading: the editable one when SOItem.ableToEditCost
        // allows, otherwise the read-only inventory cost tab for users allowed to see costs, and
        // never for kit lines.
        boolean editCost = SOItem.ableToEditCost(soItemType, this.soItem.getPartFPO().getTypeId());
        mainTabbedPane.setTabVisible(costPanel, editCost);
        mainTabbedPane.setTabVisible(inventoryCostPanel,
                !editCost && showCost() && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.KIT.getId());

        lineNumLabel.setText("" + soItem.getSalesOrderItemFPO().getSoLineItem());
        descriptionTextField.setText(soItem.getSalesOrderItemFPO().getDescription());
        setupProductNumber(soItem);
        customerPartTextField.setText(soItem.getSalesOrderItemFPO().getCustomerPartNum());
        revLevelTextField.setText(soItem.getSalesOrderItemFPO().getRevLevel());
        qtyFormattedTextField.setValue(soItem.getSalesOrderItemFPO().getQtyToFulfill());
        qtyFormattedTextField.requestFocusInWindow();
        currQty = prevQty;
        priceFormattedTextField.setMoney(soItem.getSalesOrderItemFPO().getUnitPrice());
        // The adjustment label shows the stored amount with its stored sign until refreshTotals
        // applies the type's sign.
        adjustmentPriceLabel.setText(soItem.getUnitAdjustAmount().toString());
        txtPriceAdjust.setText(soItem.getMOUnitAdjustAmount().toString());

        chkTaxable.setSelected(soItem.getSalesOrderItemFPO().isTaxableFlag());
        cboTaxCode.setSelectedID(soItem.getSalesOrderItemFPO().getTaxId());
        totalPriceLabel.setText(soItem.getTotalPrice().toString());
        taxAmountLabel.setText(soItem.getTaxAmount(AccountingModule.isAu()).toString());
        if (soItem.getSalesOrderItemFPO().getDateScheduledFulfillment() != null) {
            // A line without a scheduled date gets today, so getData's date check passes unless
            // the user clears it.
            schFulFillCalendarPicker.setDate(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());
        } else {
            schFulFillCalendarPicker.setDate(new Date());
        }

        fulfillStatusLabel.setText(soItem.getStatus().getName());
        qtyFulfilledLabel.setText("" + this.soItem.getSalesOrderItemFPO().getQtyFulfilled());
        if (soItem.getSalesOrderItemFPO().getDateLastFulfillment() != null) {
            dateLastFulfilledLabel.setText(Util.format(soItem.getSalesOrderItemFPO().getDateLastFulfillment()));
        }
        noteTextArea.setText(soItem.getSalesOrderItemFPO().getNote());

        // A line with a product fetches the product details for its custom fields; without a
        // product, showDialog disables the product panel.
        ProductFPO product = soItem.getProductFPO();
        if (product != null) {
            enableProductPanel = true;
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Product", "getProductDetails");
            request.add("ID", soItem.getSalesOrderItemFPO().getProductId());
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
            //set up custom fields
            List<CustomField> customFields = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
            customFieldPanel.setCustomFields(customFields);
        } else {
            enableProductPanel = false;
            // disable product panel
        }

        // An empty custom field list clears the panel rather than loading it.
        List<CustomField> customFieldList = soItem.getCustomFieldList();
        if (customFieldList.isEmpty()) {
            pnlCustomFields.clearData();
        } else {
            //load custom fields
            pnlCustomFields.setCustomFields(customFieldList);
        }

        if (soItem.getPartFPO() != null) {
            partNumLabel.setText(soItem.getPartFPO().getNum());
            partDescLabel.setText(soItem.getPartFPO().getDescription());
        }

        this.enableBestPricing = prevSettingEBP;
        // Price editability: a kit line is editable when its product uses its own price, and a
        // line under a kit is editable when the parent kit's product does not. A kit whose product
        // uses its price therefore lets the kit line change and locks its children; other lines
        // stay editable.
        isPriceEditable = true;
        if (soItemType == SOItemTypeConst.KIT.getId()) {
            isPriceEditable = soItem.getProductFPO().isUsePriceFlag();
        } else if (soItem.hasKitParentLink()) {
            // so.getItemByID has to find the parent line for a kit child here.
            SOItem parentItem = so.getItemByID(soItem.getKitParentLink());
            isPriceEditable = !parentItem.getProductFPO().isUsePriceFlag();
        }

        if (soItem.getProductFPO() != null) {
            sizeWeightPanel.init(componentController, soItem.getProductFPO().getWidth(),
                    soItem.getProductFPO().getHeight(), soItem.getProductFPO().getLen(),
                    soItem.getProductFPO().getSizeUomId(), soItem.getProductFPO().getWeight(),
                    soItem.getProductFPO().getWeightUomId());
        }

        // Same mode mapping as enableControls(), run here so the controls match the loaded line.
        switch (editMode) {
            case MODE_NEW:
            case MODE_EDIT:
                enableControls(EVEManagerUtil.getUserCredentials().hasRight(SOModule.ACCESS_EDIT));
                break;

            case MODE_DISABLE:
                enableControls(false);
                break;
        }

        pnlClass.setSelectedID(soItem.getSalesOrderItemFPO().getQbClassId());

        setupMOItems(soItem);
        // The Cost tab's unit cost comes from the stored total: a zero quantity shows 0.00 without
        // dividing; an inventory part whose cost is not editable loads the inventory cost panel
        // instead; otherwise the total is divided by the quantity, so 10.00 over 4 shows 2.50.
        if (this.soItem.getSalesOrderItemFPO().getQtyToFulfill().isZero()) {
            this.costMoneyFormattedTextField.setMoney(Money.moneyZero);
        } else if (this.soItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId()
                && !SOItem.ableToEditCost(this.soItemType, this.soItem.getPartFPO().getTypeId())
                && this.soItem.getPartFPO().getId() != 0) {
            this.invCostPanel.setData(soItem.getPartID(), EVEManagerUtil.getEveManager());
        } else {
            this.costMoneyFormattedTextField.setMoney(this.soItem.getSalesOrderItemFPO().getTotalCost()
                    .divide(soItem.getSalesOrderItemFPO().getQtyToFulfill().doubleValue()));
        }

        // The Inventory tab appears only for an inventory part with a nonzero ID and a user
        // holding the inventory right; its data loads later in mainTabbedPaneStateChanged.
        if (soItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId() && soItem.getPartFPO()
                .getId() != 0) {
            mainTabbedPane.setTabVisible(pnlInventory, EVEManagerUtil.getUserCredentials()
                    .hasRight("Sales Order-Inventory"));
        } else {
            mainTabbedPane.setTabVisible(pnlInventory, false);
        }

        //look for a po link if this is a drop ship
        if (soItemType == SOItemTypeConst.DROP_SHIP.getId()) {
            // Drop ship lines request the linked purchase order and fill the Purchase Order tab
            // from the response.
            mainTabbedPane.setTabVisible(pnlPO, true);
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Sales Order", "getDropShipDetails");
            request.add(KeyConst.SO_ITEM_ID, soItem.getSalesOrderItemFPO().getId());
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

            // Message type MSG_RESPONSE is the only response that fills the purchase order tab. Any other
            // response hides it.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                String poNum = response.getString("num");
                int poId = response.getInt("po ID");
                int poStatus = response.getInt("status");

                Date dateIssued = response.getDate("dateIssued");
                Date dateScheduled = response.getDate("dateScheduled");
                Date dateCompleted = response.getDate("dateCompleted");
                String itemNote = response.getString("poItemNote");

                String vendorName = response.getString("vendorName");
                String vendorAddress = response.getString("remitAddress");

                lnkPONumber.setLink(new POLink(poNum, poId, clientModule));
                // The numeric status is shown through its constant's toString.
                txtPOStatus.setText(POStatusConst.getConstant(poStatus).toString());
                txtPODateIssued.setText(Util.format(dateIssued));
                txtPODateScheduled.setText(Util.format(dateScheduled));
                txtPODateCompleted.setText(Util.format(dateCompleted));
                txtPONote.setText(itemNote);

                txtPOVendorName.setText(vendorName);
                txtPOVendorAddrress.setText(vendorAddress);
            } else {
                mainTabbedPane.setTabVisible(pnlPO, false);
            }
        } else {
            mainTabbedPane.setTabVisible(pnlPO, false);
        }

        //tracking
        if (soItem.getSalesOrderItemFPO().getId() > 0) {
            // Only a line with a positive ID requests tracking; an unsaved line keeps whatever
            // tracking numbers it already carries.
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Sales Order", "getSOItemShipTrack");
            request.add(KeyConst.SO_ITEM_ID, soItem.getSalesOrderItemFPO().getId());
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

            ArrayList<String[]> trackNumbers = (ArrayList<String[]>) response.getObject("trackNumbers");
            soItem.setTrackNumbers(trackNumbers);
        }
        // The tracking panel is rebuilt on each call. Each entry is a carrier and a tracking
        // number; the number becomes a link whose URL comes from the matching ShipModule helper,
        // and an unrecognized carrier gets a disabled link with an empty URL and the carrier as
        // tooltip. Rows stack one per entry through gridy.
        pnlShipmentTracking.removeAll();
        if (!Util.isEmpty(soItem.getTrackNumbers())) {
            lblShipmentTracking.setVisible(true);
            int count = 0;
            for (String[] track : soItem.getTrackNumbers()) {
                FBLinkLabel lnkTrack = new FBLinkLabel();
                String trackingURL;
                List<String> trackingNumberList = new ArrayList<String>();
                trackingNumberList.add(track[1]);

                if (ShipModule.isCarrierUps(track[0])) {
                    trackingURL = ShipModule.getTrackingUrlUps(trackingNumberList);
                } else if (ShipModule.isCarrierFedex(track[0])) {
                    trackingURL = ShipModule.getTrackingUrlFedex(trackingNumberList);
                } else if (ShipModule.isCarrierUsps(track[0])) {
                    trackingURL = ShipModule.getTrackingUrlUsps(trackingNumberList);
                } else {
                    trackingURL = "";
                    lnkTrack.setEnabled(false);
                }
                lnkTrack.setLink(new FBLinkInternet(track[1], trackingURL));
                lnkTrack.setToolTipText(track[0]);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridy = count;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                pnlShipmentTracking.add(lnkTrack, gbc);
                count++;
            }
        } else {
            lblShipmentTracking.setVisible(false);
        }

        // Loading is done, so later quantity checks may prompt for prices.
        inSetData = false;
    }

    /**
     * The product number shows as a plain text field for lines without a product ID and as a link
     * to the product otherwise; the text field is filled in both cases because getData reads it.
     */
    private void setupProductNumber(SOItem soItem) {
        SalesOrderItemFPO salesOrderItemFPO = soItem.getSalesOrderItemFPO();
        productNumberTextField.setText(salesOrderItemFPO.getProductNum());
        //if no product id just show the number as a text field
        CardLayout layout = (CardLayout) pnlProductNumber.getLayout();
        if (salesOrderItemFPO.getProductId() <= 0) {
            layout.show(pnlProductNumber, "cardNumber");
        } else {
            layout.show(pnlProductNumber, "cardLink");
            FBLink productLink = new ProductLink(salesOrderItemFPO.getProductNum(), salesOrderItemFPO.getProductId(),
                    clientModule);
            lnkProduct.setLink(productLink);
        }
    }

    /**
     * Fills the Configuration tab. The MO ID comes from the first MO item; a positive ID is looked
     * up to get the MO's number and whether it is issued, which goes to the table. An unsaved
     * configuration or a failed lookup shows an empty MO number and counts as not issued. Lines
     * without MO items hide the tab and the Update Adjustments button.
     */
    private void setupMOItems(SOItem soItem) {
        pnlMOItems.getTableModel().clearData();

        if (soItem.getMoItems() != null && !soItem.getMoItems().isEmpty()) {
            boolean moIssued = false;

            int moId = soItem.getMoItems().get(0).getMOId();
            String moNum = "";
            if (moId > 0) {
                EVEvent request = EVEManagerUtil.getEveManager().createRequest("Manufacture Order", "getMOSearchList");
                request.add("moID", moId);
                request.add(KeyConst.RECORD_COUNT, 1);
                EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

                if (!response.isMessageException()) {
                    ArrayList<MOSearch> moSearchList = (ArrayList<MOSearch>) response
                            .getObject(KeyConst.SEARCH_RESULTS);

                    if (moSearchList != null && !moSearchList.isEmpty()) {
                        moIssued = MOStatusConst.getConst(moSearchList.get(0).getStatusID()).isIssued();
                        moNum = moSearchList.get(0).getNum();
                    }
                }
            }
            lblMOLink.setLink(new MOLink(moNum, moId, clientModule));

            pnlMOItems.setTableData(soItem.getMoItems(), soItem.getSalesOrderItemFPO().getDateScheduledFulfillment(),
                    moIssued);
            mainTabbedPane.setTabVisible(configPanel, true);
            btnUpdateAdjusts.setVisible(true);
        } else {
            mainTabbedPane.setTabVisible(configPanel, false);
            btnUpdateAdjusts.setVisible(false);
        }
    }

    /**
     * Recomputes the Details totals from the fields rather than the stored line. The base comes
     * from the line's calcTotalPrice for the entered quantity and price; the unit adjustment is
     * made positive for SALE and MISC_SALE, negative for credit types and kept as stored for other
     * types, then multiplied by the quantity and added. A SALE with stored adjustment -2.00 and
     * quantity 3 adds 6.00 to the base.
     */
    public void refreshTotals() {
        Money price = priceFormattedTextField.getMoney();
        Money totalPrice = soItem.calcTotalPrice(qtyFormattedTextField.getQuantity(), price);
        Money unitAdjust = soItem.getUnitAdjustAmount();
        if (soItemType == SOItemTypeConst.SALE.getId() || soItemType == SOItemTypeConst.MISC_SALE
                .getId()) {
            unitAdjust = unitAdjust.abs();
        } else if (soItemType == SOItemTypeConst.CREDIT_RETURN.getId()
                || soItemType == SOItemTypeConst.MISC_CREDIT.getId()) {
            unitAdjust = unitAdjust.abs().negate();
        }
        Money totalAdjust = unitAdjust.multiply(qtyFormattedTextField.getQuantity());
        adjustmentPriceLabel.setText(unitAdjust.toString());
        txtPriceAdjust.setText(soItem.getMOUnitAdjustAmount().toString());
        totalPriceLabel.setText(totalPrice.add(totalAdjust).toString());

        // Tax is recomputed last so it follows the same price and quantity.
        refreshTaxAmount();
    }

    /**
     * Tax is the price field times the quantity, plus the stored unit adjustment times the
     * quantity, times the selected tax code's rate, or zero with no code. Unlike refreshTotals it
     * uses the adjustment's stored sign. Price 10.00, quantity 3, no adjustment and a rate of 0.07
     * give 2.10.
     */
    public void refreshTaxAmount() {
        Money totalAdjust = soItem.getUnitAdjustAmount().multiply(qtyFormattedTextField.getQuantity());
        Money totalPrice = priceFormattedTextField.getMoney().multiply(qtyFormattedTextField.getQuantity())
                .add(totalAdjust);
        Double taxRate;
        if (this.cboTaxCode.getSelectedData() != null) {
            taxRate = (this.cboTaxCode.getSelectedData()).getData().getRate();
        } else {
            taxRate = 0.0;
        }
        Money totalTax = totalPrice.multiply(taxRate.doubleValue());
        taxAmountLabel.setText(totalTax.toString());
    }

    /**
     * Returns the fixed size, so pack() in initComponents and showDialog sizes the dialog to it.
     */
    public Dimension getPreferredSize() {
        return size;
    }

    /**
     * A new tax code changes only the tax amount, not the total price.
     */
    private void cboTaxCodeStateChanged() {
        this.refreshTaxAmount();
    }

    /**
     * Loads the inventory quantities the first time the Inventory tab is selected and not again
     * for this dialog.
     */
    private void mainTabbedPaneStateChanged() {
        if (!invLoaded && mainTabbedPane.indexOfComponent(pnlInventory) == mainTabbedPane.getSelectedIndex()) {
            qtyPanel.refresh(soItem.getPartID());
            invLoaded = true;
        }
    }

    /**
     * Builds all controls and tabs and attaches the listeners that route events to the handlers
     * above. Tabs are added in a fixed order with Details first, so TAB_GENERAL is 0; later code
     * hides tabs with setTabVisible instead of removing them. Texts set here on value labels are
     * placeholders that setData replaces.
     */
    private void initComponents() {
        this.pnlTitle = new TitlePanel();
        this.mainTabbedPane = new FBTabbedPane();
        this.detailsPanel = new JPanel();
        this.itemPanel = new JPanel();
        this.descriptionTextField = new FBTextField();
        this.jLabel7 = new JLabel();
        this.jLabel8 = new JLabel();
        this.lineNumLabel = new JLabel();
        this.jLabel2 = new JLabel();
        this.typeComboBox = new FBComboBox<>();
        this.itemStatusPanel = new IconTitleBorderPanel();
        this.shipStatusPanel = new JPanel();
        this.fulfillStatusLabelText = new JLabel();
        this.qtyFulfilledStatusLabelText = new JLabel();
        this.fulfillStatusLabel = new JLabel();
        this.lblShipmentTracking = new JLabel();
        this.qtyFulfilledLabel = new JLabel();
        this.pnlShipmentTracking = new JPanel();
        this.dateLastFulfilledLabelText = new JLabel();
        this.dateLastFulfilledLabel = new JLabel();
        this.productNumberLabel = new JLabel();
        this.pnlProductNumber = new JPanel();
        this.productNumberTextField = new FBTextField();
        JPanel pnlLink = new JPanel();
        this.lnkProduct = new FBLinkLabel();
        this.classLabel = new JLabel();
        this.pnlClass = new PPStringQBClassID();
        this.jLabel17 = new JLabel();
        this.customerPartTextField = new FBTextField();
        this.jLabel16 = new JLabel();
        this.revLevelTextField = new FBTextField();
        this.qtyLabel = new JLabel();
        this.qtyFormattedTextField = new FBTextFieldQuantity();
        this.jLabel10 = new JLabel();
        this.uomLookupComboBox = new FBComboBox<>();
        this.unitPriceLabel = new JLabel();
        this.priceFormattedTextField = new FBTextFieldMoney(true);
        this.pricingButton = new JButton();
        this.overrideButton = new JButton();
        this.jLabel9 = new JLabel();
        this.adjustmentPriceLabel = new JLabel();
        this.lblTaxAmount = new JLabel();
        this.taxAmountLabel = new JLabel();
        this.cboTaxCode = new FBComboBox<>();
        this.lblTaxCode = new JLabel();
        this.jLabel6 = new JLabel();
        this.totalPriceLabel = new JLabel();
        this.fulfillmentDateLabel = new JLabel();
        this.schFulFillCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
        this.chkTaxable = new JCheckBox();
        this.jLabel15 = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.noteTextArea = new FBTextArea();
        this.productPanel = new JPanel();
        this.jPanel2 = new JPanel();
        this.sizeWeightPanel = new com.peldatec.common.swing.swingutil.SizeWeightPanel();
        this.customFieldPanel = new com.peldatec.common.swing.swingutil.PnlCustomFields();
        this.pnlInventory = new JPanel();
        this.jPanel4 = new JPanel();
        this.jLabel21 = new JLabel();
        this.partNumLabel = new JLabel();
        this.jLabel22 = new JLabel();
        this.partDescLabel = new JLabel();
        this.panel1 = new JPanel();
        this.qtyPanel = new QtyPanel(EVEManagerUtil.getEveManager(), true, true, true,
                false);
        this.pnlPO = new JPanel();
        this.pnlPOInfo = new IconTitleBorderPanel();
        this.lblPONumber = new JLabel();
        this.lnkPONumber = new FBLinkLabel();
        this.lblPOStatus = new JLabel();
        this.txtPOStatus = new FBLabel();
        this.lblPODateIssued = new JLabel();
        this.txtPODateIssued = new FBLabel();
        this.lblPODateScheduled = new JLabel();
        this.txtPODateScheduled = new FBLabel();
        this.lblPODateCompleted = new JLabel();
        this.txtPODateCompleted = new FBLabel();
        this.lblPONote = new JLabel();
        this.txtPONote = new JTextArea();
        this.pnlPOVendor = new IconTitleBorderPanel();
        this.lblPOVendorName = new JLabel();
        this.txtPOVendorName = new FBLabel();
        this.lblPOVendorAddress = new JLabel();
        this.txtPOVendorAddrress = new JTextArea();
        this.configPanel = new JPanel();
        this.lblMOText = new JLabel();
        this.lblMOLink = new FBLinkLabel();
        this.btnUpdateAdjusts = new JButton();
        this.lblPriceAdjust = new JLabel();
        this.txtPriceAdjust = new JLabel();
        this.pnlMOItems = new PnlMOItems();
        this.costPanel = new JPanel();
        this.jLabel5 = new JLabel();
        this.costMoneyFormattedTextField = new FBTextFieldMoney(true);
        this.spacerPanel = new JPanel();
        this.inventoryCostPanel = new JPanel();
        this.invCostPanel = new CostPanel();
        this.pnlCustom = new JPanel();
        this.pnlCustomFields = new com.peldatec.common.swing.swingutil.PnlCustomFields();
        this.buttonPanel = new JPanel();
        this.okButton = new JButton();
        this.cancelButton = new JButton();

        setTitle("Sales Order Item Details");
        // The dialog is made modal here whatever flag the constructor passed, so showDialog blocks
        // until it closes.
        setModal(true);
        setName("this");
        // The window close box runs the Cancel path.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        this.pnlTitle.setModuleTitle("Sales Order Item Details");
        this.pnlTitle.setModuleIcon(null);
        this.pnlTitle.setName("pnlTitle");
        contentPane.add(this.pnlTitle, BorderLayout.NORTH);

        this.mainTabbedPane.setPreferredSize(new Dimension(646, 650));
        this.mainTabbedPane.setName("mainTabbedPane");
        this.mainTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                mainTabbedPaneStateChanged();
            }
        });

        this.detailsPanel.setName("detailsPanel");
        this.detailsPanel.setLayout(new BorderLayout());

        this.itemPanel.setName("itemPanel");
        // Row weights give row 11, the notes row, the spare height; the status panel at row 12
        // also asks for weighty 1.0, so the two rows share it.
        this.itemPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) this.itemPanel.getLayout()).rowWeights = new double[]{
                0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D};

        this.descriptionTextField.setMinimumSize(new Dimension(200, 21));
        this.descriptionTextField.setName("SOItemDetailDetailsDescriptiontxt");
        this.descriptionTextField.setPreferredSize(new Dimension(200, 21));
        this.itemPanel.add(this.descriptionTextField, new GridBagConstraints(1, 2, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 6, 0, 12), 0, 0));

        this.jLabel7.setText("Description:");
        this.jLabel7.setName("jLabel7");
        this.itemPanel.add(this.jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        this.jLabel8.setText("Line Item:");
        this.jLabel8.setName("jLabel8");
        this.itemPanel.add(this.jLabel8, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        this.lineNumLabel.setMaximumSize(new Dimension(150, 17));
        this.lineNumLabel.setMinimumSize(new Dimension(150, 17));
        this.lineNumLabel.setName("SOItemDetailDetailsLinItemNumberlbl");
        this.lineNumLabel.setPreferredSize(new Dimension(150, 20));
        this.itemPanel.add(this.lineNumLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(12, 12, 0, 0), 0, 0));

        this.jLabel2.setText("Type:");
        this.jLabel2.setName("jLabel2");
        this.itemPanel
                .add(this.jLabel2, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        this.typeComboBox.setMinimumSize(new Dimension(32, 21));
        this.typeComboBox.setName("SOItemDetailDetailsTypecbo");
        this.typeComboBox.setPreferredSize(new Dimension(32, 21));
        // Type changes run typeComboBoxStateChanged.
        this.typeComboBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                typeComboBoxStateChanged();
            }
        });
        this.itemPanel.add(this.typeComboBox, new GridBagConstraints(3, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(12, 6, 0, 12), 0, 0));

        this.itemStatusPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status", 4, 2));
        this.itemStatusPanel.setTitle("Status");
        this.itemStatusPanel.setType(IconTitleBorderPanel.IconConst.Status);
        this.itemStatusPanel.setName("itemStatusPanel");
        this.itemStatusPanel.setLayout(new GridBagLayout());

        this.shipStatusPanel.setName("shipStatusPanel");
        this.shipStatusPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) this.shipStatusPanel.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((GridBagLayout) this.shipStatusPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((GridBagLayout) this.shipStatusPanel.getLayout()).columnWeights = new double[]{0.0D, 1.0D, 0.0D, 1.0E-4D};
        ((GridBagLayout) this.shipStatusPanel.getLayout()).rowWeights = new double[]{0.0D, 0.0D, 0.0D, 1.0E-4D};

        this.fulfillStatusLabelText.setText("Fulfillment Status:");
        this.fulfillStatusLabelText.setName("fulfillStatusLabelText");
        this.shipStatusPanel.add(this.fulfillStatusLabelText, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 12, 0, 0), 0, 0));

        this.qtyFulfilledStatusLabelText.setText("Quantity Fulfilled:");
        this.qtyFulfilledStatusLabelText.setName("qtyFulfilledStatusLabelText");
        this.shipStatusPanel.add(this.qtyFulfilledStatusLabelText, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.fulfillStatusLabel.setName("SOItemDetailDetailsFuffilledlbl");
        this.shipStatusPanel.add(this.fulfillStatusLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 12, 0, 0), 0, 0));

        this.lblShipmentTracking.setText("Shipment Tracking:");
        this.lblShipmentTracking.setName("lblShipmentTracking");
        this.shipStatusPanel.add(this.lblShipmentTracking, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 0, 0, 0), 0, 0));

        this.qtyFulfilledLabel.setName("SOItemDetailDetailsQtyFulfilledlbl");
        this.shipStatusPanel.add(this.qtyFulfilledLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        // Tracking links are added to this panel at run time by setData.
        this.pnlShipmentTracking.setName("pnlShipmentTracking");
        this.pnlShipmentTracking.setLayout(new GridBagLayout());
        ((GridBagLayout) this.pnlShipmentTracking.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) this.pnlShipmentTracking.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) this.pnlShipmentTracking.getLayout()).columnWeights = new double[]{0.0D, 1.0E-4D};
        ((GridBagLayout) this.pnlShipmentTracking.getLayout()).rowWeights = new double[]{0.0D, 1.0E-4D};
        this.shipStatusPanel.add(this.pnlShipmentTracking,
                new GridBagConstraints(2, 1, 1, 2, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.dateLastFulfilledLabelText.setText("Date Last Fulfilled:");
        this.dateLastFulfilledLabelText.setName("dateLastFulfilledLabelText");
        this.shipStatusPanel.add(this.dateLastFulfilledLabelText, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.dateLastFulfilledLabel.setName("SOItemDetailDetailsDateFulfilledlbl");
        this.shipStatusPanel.add(this.dateLastFulfilledLabel, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 0), 0, 0));

        this.itemStatusPanel.add(this.shipStatusPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The status panel sits at row 12, below the notes, spanning all five columns.
        this.itemPanel.add(this.itemStatusPanel, new GridBagConstraints(0, 12, 5, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12), 0, 0));

        this.productNumberLabel.setText("Product Number:");
        this.productNumberLabel.setName("productNumberLabel");
        this.itemPanel.add(this.productNumberLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        // Two cards share one cell: cardNumber holds the text field and cardLink the product link;
        // setupProductNumber switches between them.
        this.pnlProductNumber.setName("pnlProductNumber");
        this.pnlProductNumber.setLayout(new CardLayout());

        this.productNumberTextField.setEditable(false);
        this.productNumberTextField.setMinimumSize(new Dimension(150, 21));
        this.productNumberTextField.setName("SOItemDetailDetailsProductNumbertxt");
        this.productNumberTextField.setPreferredSize(new Dimension(150, 21));
        this.pnlProductNumber.add(this.productNumberTextField, "cardNumber");

        pnlLink.setName("pnlLink");
        pnlLink.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlLink.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlLink.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlLink.getLayout()).columnWeights = new double[]{1.0D, 1.0E-4D};
        ((GridBagLayout) pnlLink.getLayout()).rowWeights = new double[]{1.0D, 1.0E-4D};

        this.lnkProduct.setText("text");
        this.lnkProduct.setName("lnkProduct");
        pnlLink.add(this.lnkProduct,
                new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        this.pnlProductNumber.add(pnlLink, "cardLink");

        this.itemPanel.add(this.pnlProductNumber,
                new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        this.classLabel.setText("Class:");
        this.classLabel.setName("classLabel");
        this.itemPanel
                .add(this.classLabel, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 12, 0, 0), 0, 0));

        this.pnlClass.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.pnlClass.setMinimumSize(new Dimension(150, 21));
        this.pnlClass.setName("SOItemDetailDetailsClasscbo");
        this.pnlClass.setPreferredSize(new Dimension(120, 21));
        this.itemPanel.add(this.pnlClass, new GridBagConstraints(3, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 12),
                0, 0));

        this.jLabel17.setText("Customer Part Number:");
        this.jLabel17.setName("jLabel17");
        this.itemPanel
                .add(this.jLabel17, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.customerPartTextField
                .setName("SOItemDetailDetailsCustomerPartNumbertxt");
        this.customerPartTextField.setMaxCharacters(70);
        this.itemPanel.add(this.customerPartTextField, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 6, 0, 0), 0, 0));

        this.jLabel16.setText("Revision Level:");
        this.jLabel16.setName("jLabel16");
        this.itemPanel
                .add(this.jLabel16, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.revLevelTextField.setMaxCharacters(25);
        this.revLevelTextField.setMinimumSize(new Dimension(150, 21));
        this.revLevelTextField.setName("SOItemDetailDetailsRevisonLeveltxt");
        this.revLevelTextField.setPreferredSize(new Dimension(150, 21));
        this.itemPanel.add(this.revLevelTextField,
                new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        this.qtyLabel.setText("Quantity:");
        this.qtyLabel.setName("qtyLabel");
        this.itemPanel
                .add(this.qtyLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.qtyFormattedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.qtyFormattedTextField.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.qtyFormattedTextField.setMinimumSize(new Dimension(150, 20));
        this.qtyFormattedTextField.setName("SOItemDetailDetailsQuantitytxt");
        this.qtyFormattedTextField.setPreferredSize(new Dimension(150, 20));
        // Enter and focus loss both run the quantity check; the action handler's guards keep one
        // change from being checked twice.
        this.qtyFormattedTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                qtyFormattedTextFieldActionPerformed(e);
            }
        });
        this.qtyFormattedTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                qtyFormattedTextFieldFocusLost();
            }
        });
        this.itemPanel.add(this.qtyFormattedTextField,
                new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        this.jLabel10.setText("UOM:");
        this.jLabel10.setName("jLabel10");
        this.itemPanel
                .add(this.jLabel10, new GridBagConstraints(2, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.uomLookupComboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.uomLookupComboBox.setMinimumSize(new Dimension(31, 21));
        this.uomLookupComboBox.setName("SOItemDetailDetailsUOMcbo");
        this.uomLookupComboBox.setPreferredSize(new Dimension(31, 21));
        // Second route into the UOM handler, alongside the change listener added in the
        // constructor.
        this.uomLookupComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                uomLookupComboBoxActionPerformed();
            }
        });
        this.itemPanel.add(this.uomLookupComboBox,
                new GridBagConstraints(3, 5, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 12), 0, 0));

        this.unitPriceLabel.setText("Unit Price:");
        this.unitPriceLabel.setName("unitPriceLabel");
        this.itemPanel.add(this.unitPriceLabel,
                new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.priceFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.priceFormattedTextField.setName("SOItemDetailDetailsUnitPricetxt");
        // Enter or focus loss refreshes totals; focus loss also relocks the price.
        this.priceFormattedTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                priceFormattedTextFieldActionPerformed();
            }
        });
        this.priceFormattedTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                priceFormattedTextFieldFocusLost();
            }
        });
        this.itemPanel.add(this.priceFormattedTextField,
                new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        this.pricingButton.setText("Pricing");
        this.pricingButton.setMinimumSize(new Dimension(88, 21));
        this.pricingButton.setName("SOItemDetailDetailsPricingbtn");
        this.pricingButton.setPreferredSize(new Dimension(88, 21));
        this.pricingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pricingButtonActionPerformed();
            }
        });
        this.itemPanel.add(this.pricingButton,
                new GridBagConstraints(2, 6, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.overrideButton.setText("Override Price");
        this.overrideButton.setMinimumSize(new Dimension(120, 25));
        this.overrideButton.setPreferredSize(new Dimension(120, 21));
        this.overrideButton.setMaximumSize(new Dimension(120, 25));
        this.overrideButton.setName("overrideButton");
        this.overrideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                overrideButtonActionPerformed();
            }
        });
        this.itemPanel.add(this.overrideButton,
                new GridBagConstraints(4, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.jLabel9.setText("Adjustments:");
        this.jLabel9.setName("jLabel9");
        this.itemPanel
                .add(this.jLabel9, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.adjustmentPriceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.adjustmentPriceLabel.setMinimumSize(new Dimension(0, 20));
        this.adjustmentPriceLabel.setName("SOItemDetailDetailsAdjustmentslbl");
        this.adjustmentPriceLabel.setPreferredSize(new Dimension(0, 20));
        this.itemPanel.add(this.adjustmentPriceLabel,
                new GridBagConstraints(1, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

        // Hidden until the constructor shows it.
        this.lblTaxAmount.setText("Tax Amount:");
        this.lblTaxAmount.setVisible(false);
        this.lblTaxAmount.setName("lblTaxAmount");
        this.itemPanel
                .add(this.lblTaxAmount, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.taxAmountLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.taxAmountLabel.setMinimumSize(new Dimension(0, 20));
        this.taxAmountLabel.setName("SOItemDetailDetailsAdjustmentslbl");
        this.taxAmountLabel.setPreferredSize(new Dimension(0, 20));
        this.taxAmountLabel.setVisible(false);
        this.itemPanel.add(this.taxAmountLabel,
                new GridBagConstraints(1, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

        this.cboTaxCode.setName("cboTaxCode");
        this.cboTaxCode.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboTaxCodeStateChanged();
            }
        });
        // The tax code combo shares row 9 with the Total Price label.
        this.itemPanel.add(this.cboTaxCode, new GridBagConstraints(3, 9, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 6, 0, 12), 0, 0));

        this.lblTaxCode.setText("Tax Code:");
        this.lblTaxCode.setName("lblTaxCode");
        this.itemPanel
                .add(this.lblTaxCode, new GridBagConstraints(2, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.jLabel6.setText("Total Price:");
        this.jLabel6.setName("jLabel6");
        this.itemPanel
                .add(this.jLabel6, new GridBagConstraints(0, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.totalPriceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.totalPriceLabel.setName("SOItemDetailDetailsTotalPricelbl");
        this.totalPriceLabel.setPreferredSize(new Dimension(0, 20));
        this.itemPanel.add(this.totalPriceLabel,
                new GridBagConstraints(1, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

        this.fulfillmentDateLabel.setText("Date Scheduled:");
        this.fulfillmentDateLabel.setName("fulfillmentDateLabel");
        this.itemPanel.add(this.fulfillmentDateLabel,
                new GridBagConstraints(0, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.schFulFillCalendarPicker.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.schFulFillCalendarPicker.setMinimumSize(new Dimension(120, 21));
        this.schFulFillCalendarPicker.setName("SOItemDetailDetailsFulfillmentdcp");
        this.schFulFillCalendarPicker.setPreferredSize(new Dimension(120, 21));
        this.itemPanel.add(this.schFulFillCalendarPicker, new GridBagConstraints(1, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 6, 0, 0), 0, 0));

        this.chkTaxable.setText("Taxable");
        this.chkTaxable.setName("SOItemDetailDetailsTaxablechk");
        this.chkTaxable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkTaxableActionPerformed();
            }
        });
        // The negative internal padding trims the check box's height to fit its row.
        this.itemPanel.add(this.chkTaxable, new GridBagConstraints(2, 10, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, -6));

        this.jLabel15.setText("Notes:");
        this.jLabel15.setName("jLabel15");
        this.itemPanel.add(this.jLabel15, new GridBagConstraints(0, 11, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        this.jScrollPane1.setMinimumSize(new Dimension(22, 60));
        this.jScrollPane1.setPreferredSize(new Dimension(3, 60));
        this.jScrollPane1.setName("jScrollPane1");

        this.noteTextArea.setName("SOItemDetailDetailsNotestxtarea");
        this.jScrollPane1.setViewportView(this.noteTextArea);

        this.itemPanel.add(this.jScrollPane1, new GridBagConstraints(1, 11, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 6, 0, 12), 0, 0));

        this.detailsPanel.add(this.itemPanel, BorderLayout.CENTER);

        // Details is added first, matching TAB_GENERAL.
        this.mainTabbedPane.addTab("Details", this.detailsPanel);

        this.productPanel.setName("productPanel");
        this.productPanel.setLayout(new BorderLayout());

        this.jPanel2.setName("jPanel2");
        this.jPanel2.setLayout(new GridBagLayout());

        this.sizeWeightPanel.setName("sizeWeightPanel");
        this.jPanel2.add(this.sizeWeightPanel,
                new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 10, 0, 12), 0, 0));

        this.customFieldPanel.setName("customFieldPanel");
        this.jPanel2.add(this.customFieldPanel,
                new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

        this.productPanel.add(this.jPanel2, BorderLayout.CENTER);

        this.mainTabbedPane.addTab("Product Info", this.productPanel);

        this.pnlInventory.setName("pnlInventory");
        this.pnlInventory.setLayout(new BorderLayout());

        this.jPanel4.setName("jPanel4");
        this.jPanel4.setLayout(new GridBagLayout());
        ((GridBagLayout) this.jPanel4.getLayout()).columnWeights = new double[]{0.0D, 1.0D};
        ((GridBagLayout) this.jPanel4.getLayout()).rowWeights = new double[]{0.0D, 0.0D, 1.0D};

        this.jLabel21.setText("Part Number:");
        this.jLabel21.setName("jLabel21");
        this.jPanel4.add(this.jLabel21, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0), 0, 0));

        this.partNumLabel.setName("SOItemDetailInventoryPartNumberlbl");
        this.jPanel4.add(this.partNumLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 12), 0, 0));

        this.jLabel22.setText("Part Description:");
        this.jLabel22.setName("jLabel22");
        this.jPanel4.add(this.jLabel22, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));

        this.partDescLabel.setName("SOItemDetailInventoryPartDescriptionlbl");
        this.jPanel4.add(this.partDescLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 12), 0, 0));

        this.panel1.setName("panel1");
        this.panel1.setLayout(new GridBagLayout());
        ((GridBagLayout) this.panel1.getLayout()).columnWeights = new double[]{1.0D};
        ((GridBagLayout) this.panel1.getLayout()).rowWeights = new double[]{1.0D};

        this.qtyPanel.setBorder(null);
        this.qtyPanel.setName("qtyPanel");
        this.panel1.add(this.qtyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12), 0, 0));

        this.jPanel4.add(this.panel1, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                0));

        this.pnlInventory.add(this.jPanel4, BorderLayout.CENTER);

        // The Inventory tab's contents load on first selection.
        this.mainTabbedPane.addTab("Inventory", this.pnlInventory);

        this.pnlPO.setName("pnlPO");
        this.pnlPO.setLayout(new GridBagLayout());

        this.pnlPOInfo.setBorder(new TitledBorder(null, "Purchase Order", TitledBorder.LEADING, TitledBorder.TOP));
        this.pnlPOInfo.setName("pnlPOInfo");
        this.pnlPOInfo.setTitle("Purchase Order");
        this.pnlPOInfo.setType(IconTitleBorderPanel.IconConst.PurchaseOrder);
        this.pnlPOInfo.setLayout(new GridBagLayout());
        ((GridBagLayout) this.pnlPOInfo.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) this.pnlPOInfo.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0};
        ((GridBagLayout) this.pnlPOInfo.getLayout()).columnWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 1.0E-4D};
        ((GridBagLayout) this.pnlPOInfo.getLayout()).rowWeights = new double[]{
                0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0E-4D};

        this.lblPONumber.setText("Number:");
        this.lblPONumber.setName("lblPONumber");
        this.pnlPOInfo.add(this.lblPONumber, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        // Purchase order placeholders are replaced by setData for drop ship lines.
        this.lnkPONumber.setText("PO Number");
        this.lnkPONumber.setName("SOItemDetailPONumberlnk");
        this.pnlPOInfo.add(this.lnkPONumber, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));

        this.lblPOStatus.setText("Status:");
        this.lblPOStatus.setName("lblPOStatus");
        this.pnlPOInfo.add(this.lblPOStatus, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        this.txtPOStatus.setEditable(false);
        this.txtPOStatus.setText("PO Status");
        this.txtPOStatus.setBorder(null);
        this.txtPOStatus.setName("SOItemDetailPOStatustxt");
        this.pnlPOInfo.add(this.txtPOStatus, new GridBagConstraints(3, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0,
                0), 0, 0));

        this.lblPODateIssued.setText("Date Issued:");
        this.lblPODateIssued.setName("lblPODateIssued");
        this.pnlPOInfo.add(this.lblPODateIssued, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        this.txtPODateIssued.setEditable(false);
        this.txtPODateIssued.setText("PO Date Issued");
        this.txtPODateIssued.setBorder(null);
        this.txtPODateIssued.setName("SOItemDetailPODateIssuedtxt");
        this.pnlPOInfo.add(this.txtPODateIssued, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));

        this.lblPODateScheduled.setText("Date Scheduled:");
        this.lblPODateScheduled.setName("lblPODateScheduled");
        this.pnlPOInfo.add(this.lblPODateScheduled, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        this.txtPODateScheduled.setEditable(false);
        this.txtPODateScheduled.setText("PO Date Scheduled");
        this.txtPODateScheduled.setBorder(null);
        this.txtPODateScheduled.setName("SOItemDetailPODateScheduledtxt");
        this.pnlPOInfo.add(this.txtPODateScheduled, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));

        this.lblPODateCompleted.setText("Date Completed:");
        this.lblPODateCompleted.setName("lblPODateCompleted");
        this.pnlPOInfo.add(this.lblPODateCompleted, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        this.txtPODateCompleted.setEditable(false);
        this.txtPODateCompleted.setText("PO Date Completed");
        this.txtPODateCompleted.setBorder(null);
        this.txtPODateCompleted.setName("SOItemDetailPODateCompletedtxt");
        this.pnlPOInfo.add(this.txtPODateCompleted, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));

        this.lblPONote.setText("Note:");
        this.lblPONote.setName("lblPONote");
        this.pnlPOInfo.add(this.lblPONote, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                0, 0));

        this.txtPONote.setEditable(false);
        this.txtPONote.setLineWrap(true);
        this.txtPONote.setText("PO Item Note");
        this.txtPONote.setWrapStyleWord(true);
        this.txtPONote.setName("SOItemDetailPONotetxt");
        this.txtPONote.setOpaque(false);
        this.pnlPOInfo.add(this.txtPONote, new GridBagConstraints(1, 4, 3, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0),
                0, 0));

        this.pnlPO
                .add(this.pnlPOInfo, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        this.pnlPOVendor.setBorder(new TitledBorder(null, "Vendor", TitledBorder.LEADING, TitledBorder.TOP));
        this.pnlPOVendor.setName("pnlPOVendor");
        this.pnlPOVendor.setTitle("Vendor");
        this.pnlPOVendor.setType(IconTitleBorderPanel.IconConst.Vendor);
        this.pnlPOVendor.setLayout(new GridBagLayout());
        ((GridBagLayout) this.pnlPOVendor.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) this.pnlPOVendor.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) this.pnlPOVendor.getLayout()).columnWeights = new double[]{0.0D, 0.0D, 1.0E-4D};
        ((GridBagLayout) this.pnlPOVendor.getLayout()).rowWeights = new double[]{0.0D, 0.0D, 1.0E-4D};

        this.lblPOVendorName.setText("Vendor:");
        this.lblPOVendorName.setName("lblPOVendorName");
        this.pnlPOVendor.add(this.lblPOVendorName, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        this.txtPOVendorName.setEditable(false);
        this.txtPOVendorName.setText("Vendor Name");
        this.txtPOVendorName.setBorder(null);
        this.txtPOVendorName.setName("SOItemDetailPOVendorNametxt");
        this.pnlPOVendor.add(this.txtPOVendorName, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));

        this.lblPOVendorAddress.setText("Address:");
        this.lblPOVendorAddress.setName("lblPOVendorAddress");
        this.pnlPOVendor.add(this.lblPOVendorAddress, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));

        this.txtPOVendorAddrress.setEditable(false);
        this.txtPOVendorAddrress.setLineWrap(true);
        this.txtPOVendorAddrress.setText("Vendor Address");
        this.txtPOVendorAddrress.setWrapStyleWord(true);
        this.txtPOVendorAddrress.setName("SOItemDetailPOVendorAddresstxt");
        this.txtPOVendorAddrress.setOpaque(false);
        this.pnlPOVendor.add(this.txtPOVendorAddrress, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 0, 0), 0, 0));

        this.pnlPO
                .add(this.pnlPOVendor, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        this.mainTabbedPane.addTab("Purchase Order", this.pnlPO);

        this.configPanel.setName("configPanel");
        this.configPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) this.configPanel.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 150, 0};
        ((GridBagLayout) this.configPanel.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) this.configPanel.getLayout()).columnWeights = new double[]{0.0D, 1.0D, 0.0D, 0.0D, 0.0D, 1.0E-4D};
        ((GridBagLayout) this.configPanel.getLayout()).rowWeights = new double[]{0.0D, 1.0D, 1.0E-4D};

        this.lblMOText.setText("MO:");
        this.lblMOText.setName("lblMOText");
        this.configPanel.add(this.lblMOText, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5),
                0, 0));

        this.lblMOLink.setText("text");
        this.lblMOLink.setName("lblMOLink");
        this.configPanel.add(this.lblMOLink,
                new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        this.btnUpdateAdjusts.setText("Update Adjustments");
        this.btnUpdateAdjusts.setMinimumSize(new Dimension(135, 21));
        this.btnUpdateAdjusts.setName("SOItemDetailDetailsPricingbtn");
        this.btnUpdateAdjusts.setPreferredSize(new Dimension(135, 21));
        // Runs btnUpdateAdjustsActionPerformed; the button is visible only when the line has MO
        // items.
        this.btnUpdateAdjusts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUpdateAdjustsActionPerformed();
            }
        });
        this.configPanel.add(this.btnUpdateAdjusts,
                new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        this.lblPriceAdjust.setText("Price Adjustment:");
        this.lblPriceAdjust.setName("lblPriceAdjust");
        this.configPanel.add(this.lblPriceAdjust,
                new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        this.txtPriceAdjust.setName("txtPriceAdjust");
        this.configPanel.add(this.txtPriceAdjust,
                new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        this.pnlMOItems.setName("pnlMOItems");
        this.configPanel.add(this.pnlMOItems,
                new GridBagConstraints(0, 1, 5, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.mainTabbedPane.addTab("Configuration", this.configPanel);

        this.costPanel.setName("costPanel");
        this.costPanel.setLayout(new GridBagLayout());

        this.jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel5.setText("Unit Cost:");
        this.jLabel5.setPreferredSize(new Dimension(70, 21));
        this.jLabel5.setName("jLabel5");
        this.costPanel.add(this.jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0), 0, 0));

        this.costMoneyFormattedTextField.setName("SOItemDetailCostUnitCosttxt");
        this.costMoneyFormattedTextField.setPreferredSize(new Dimension(100, 21));
        this.costPanel.add(this.costMoneyFormattedTextField, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 6, 0, 0), 0, 0));

        this.spacerPanel.setName("spacerPanel");
        this.spacerPanel.setLayout(new FlowLayout());
        this.costPanel.add(this.spacerPanel,
                new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

        // Two tabs are titled Cost: this one edits a unit cost and the next shows inventory cost
        // read-only. setData leaves at most one visible, while the type handler later toggles only
        // this one.
        this.mainTabbedPane.addTab("Cost", this.costPanel);

        this.inventoryCostPanel.setName("inventoryCostPanel");
        this.inventoryCostPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) this.inventoryCostPanel.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) this.inventoryCostPanel.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) this.inventoryCostPanel.getLayout()).columnWeights = new double[]{1.0D, 1.0E-4D};
        ((GridBagLayout) this.inventoryCostPanel.getLayout()).rowWeights = new double[]{1.0D, 1.0E-4D};

        this.invCostPanel.setName("invCostPanel");
        this.inventoryCostPanel.add(this.invCostPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.mainTabbedPane.addTab("Cost", this.inventoryCostPanel);

        this.pnlCustom.setName("pnlCustom");
        this.pnlCustom.setLayout(new GridBagLayout());
        ((GridBagLayout) this.pnlCustom.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) this.pnlCustom.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) this.pnlCustom.getLayout()).columnWeights = new double[]{1.0D, 1.0E-4D};
        ((GridBagLayout) this.pnlCustom.getLayout()).rowWeights = new double[]{1.0D, 1.0E-4D};

        this.pnlCustomFields.setName("pnlCustomFields");
        this.pnlCustom.add(this.pnlCustomFields,
                new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.mainTabbedPane.addTab("Custom", this.pnlCustom);

        contentPane.add(this.mainTabbedPane, BorderLayout.CENTER);

        this.buttonPanel.setBorder(new EtchedBorder());
        this.buttonPanel.setName("buttonPanel");
        this.buttonPanel.setLayout(new FlowLayout(2));

        this.okButton.setText("OK");
        this.okButton.setName("SOItemDetailOKBtn");
        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        this.buttonPanel.add(this.okButton);

        this.cancelButton.setText("Cancel");
        this.cancelButton.setName("SOItemDetailCancelbtn");
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        this.buttonPanel.add(this.cancelButton);

        contentPane.add(this.buttonPanel, BorderLayout.SOUTH);

        // Sizes the dialog to the fixed preferred size and centers it over the owner frame;
        // showDialog packs again after setData.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
