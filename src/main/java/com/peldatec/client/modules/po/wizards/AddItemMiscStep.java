/*
 * Builds one wizard step that adds a miscellaneous line to a purchase order, collecting its fields
 * in a Swing form and writing them into a new POItem. The constructor builds the widgets, creates
 * the item with defaults taken from the order, sets up the combo filters, and copies the item's
 * values into the form. When the accounting setup is international, it also shows the tax widgets.
 * Focus and change listeners recompute the displayed total and tax while the user types, but only
 * change labels. validateStep is the single place where form values are checked in a fixed order
 * and copied back into the item, which the caller then reads through getPoItem.
 */
package com.peldatec.client.modules.po.wizards;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.util.FbiException;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard step whose shared state is the poItem field: createPoItem makes it, init reads it into
 * the form, validateStep writes the form back into it, and refreshTotals and refreshTaxAmount read
 * only the widgets.
 */
public class AddItemMiscStep extends FBWizardStep
{
    /**
     * Passed to PartLink when the item carries a positive part id; otherwise it is only stored.
     */
    private ClientModule clientModule;
    /**
     * The item under construction, created once per step. getPoItem hands out this same instance,
     * so it reflects the form only as far as the last validateStep got before returning or
     * throwing.
     */
    private POItem poItem;
    /**
     * Order the new line belongs to. It is given to the POItem constructor and supplies the
     * defaults for first ship date, class and next line number.
     */
    private PO po;

    private static final String TITLE = "Add Miscellaneous Item";
    private static final String DESCRIPTION = "Enter details to add a miscellaneous item to the purchase order.";

    /**
     * The order of calls matters here. initComponents must run first because every widget field
     * used below is assigned there. clientModule and po must be stored before createPoItem, which
     * reads po. pnlClass and cboCustomer are initialised before init selects values in them.
     */
    public AddItemMiscStep(ClientModule clientModule, PO po)
    {
        super(TITLE, DESCRIPTION);
        initComponents();
        this.clientModule = clientModule;
        this.po = po;
        createPoItem();
        this.pnlClass.init();
        this.cboCustomer.init();

        // The item type combo gets a filter built from the misc purchase type constant. The UOM
        // combo gets a UOM filter; both use the matching row settings.
        cboItemType.setFilter(new OrderItemTypeFilter(POItemTypeConst.MISC_PURCHASE), OrderItemTypeRowData.getSettings());
        cboUom.setFilter(new FBFilterUOM(), UOMRowData.getSettings());
        // The tax widgets are created hidden in initComponents and become visible only here. The
        // same isInternational test also gates tax validation and tax refreshes, so the three stay
        // consistent.
        if(AccountingModule.isInternational())
        {
            lblTaxCode.setVisible(true);
            cboTaxCode.setVisible(true);
            cboTaxCode.setFilter(new FBFilterTaxRate(true), TaxRateSearchRowData.getSettings());
            lblTaxAmount.setVisible(true);
            // Replaces the 1x1 minimum size given in initComponents, so the shown label keeps its
            // 82 pixel width.
            lblTaxAmount.setMinimumSize(new Dimension(82,14));
            txtTaxAmount.setVisible(true);
        }
        // Runs last so the filters are in place before init selects the UOM, type and tax code
        // IDs.
        init();
    }

    /**
     * Returns the live item rather than a copy made here, so callers should read it only after
     * validateStep has returned without throwing.
     */
    public POItem getPoItem()
    {
        return poItem;
    }

    /**
     * Copies every field of poItem into the form. For a new item these are mostly the defaults
     * from createPoItem: quantity 1, type misc purchase, the order's class and first ship date.
     */
    private void init()
    {
        cboUom.setSelectedID(poItem.getPoItemFPO().getUomId());

        cboUom.setSelectedID(poItem.getPoItemFPO().getUomId());
        // txtPartNum is built non-editable in initComponents and made editable here, together with
        // the description.
        txtPartNum.setEditable(true);
        txtDescription.setEditable(true);

        cboItemType.setSelectedID(poItem.getPoItemFPO().getTypeId());
        // The line number is shown as read-only label text; for an order that already has 3 items
        // it shows "4".
        txtLineNum.setText(Integer.toString(poItem.getPoItemFPO().getPoLineItem()));
        txtDescription.setText(poItem.getPoItemFPO().getDescription());

        PurchaseOrderItemFPO itemFpo = poItem.getPoItemFPO();
        txtPartNum.setText(itemFpo.getPartNum());
        // A part id of zero or less shows the plain text card. A positive id shows the link card
        // with a PartLink built from the part number and id. The card names must match those
        // registered on pnlNumber in initComponents.
        if (itemFpo.getPartId() <= 0)
        {
            ((CardLayout) pnlNumber.getLayout()).show(pnlNumber, "cardNumber");
        }
        else
        {
            ((CardLayout) pnlNumber.getLayout()).show(pnlNumber, "cardLink");
            FBLink productLink = new PartLink(itemFpo.getPartNum(), itemFpo.getPartId(), clientModule);
            lnkPart.setLink(productLink);
        }

        // An empty vendor part number falls back to the part number, so the vendor part field that
        // validateStep requires may already be filled when the step opens.
        String vendorPartNum = poItem.getPoItemFPO().getVendorPartNum();
        if (Util.isEmpty(vendorPartNum))
        {
            vendorPartNum = poItem.getPoItemFPO().getPartNum();
        }
        txtVendorPartNum.setText(vendorPartNum);
        txtRevision.setText(poItem.getPoItemFPO().getRevLevel());
        txtQty.setQuantity(poItem.getPoItemFPO().getQtyToFulfill());
        // The class shown starts as the order's class, because createPoItem copied it onto the
        // item.
        pnlClass.setSelectedID(poItem.getPoItemFPO().getQbClassId());

        txtUnitCost.setMoney(poItem.getPoItemFPO().getUnitCost());

        // A customer id of zero or below is passed on as -1 rather than as the stored value.
        if (poItem.getPoItemFPO().getCustomerId() > 0)
        {
            cboCustomer.setSelectedCustomerID(poItem.getPoItemFPO().getCustomerId());
        }
        else
        {
            cboCustomer.setSelectedCustomerID(-1);
        }
         // The tax amount text is filled even when the tax widgets stay hidden; it comes from the
         // item's own totals, not from the form.
         txtTaxAmount.setText(poItem.getTotalTax().toString());
        txtTotalCost.setText(poItem.getPoItemFPO().getTotalCost().toString());
        // Without a scheduled date on the item, the field starts at the current date and time
        // taken from Calendar.
        if (poItem.getPoItemFPO().getDateScheduledFulfillment() != null)
        {
            txtDateScheduled.setDate(poItem.getPoItemFPO().getDateScheduledFulfillment());
        }
        else
        {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 0);
            txtDateScheduled.setDate(c.getTime());
        }
        txtNote.setText(poItem.getPoItemFPO().getNote());
        // The tax code is selected last, after every other field, from the item's tax id.
        cboTaxCode.setSelectedID(poItem.getPoItemFPO().getTaxId());
    }


    /**
     * Rejects a fractional quantity when the selected UOM is integral; for example, 2.5 with an
     * integral UOM fails. The field is reset to the quantity already stored on the item (1 for a
     * new item), focused and retotalled before the exception is thrown. validateStep stores the
     * new quantity only after this check, so the reset restores the last accepted value.
     */
    private void checkUOMQuantity() throws FbiException
    {
        // make sure the uom matches the quantity properly
        if (cboUom.getSelectedData().getUom().isIntegral() && !txtQty.getQuantity().isIntegral())
        {
            txtQty.setQuantity(poItem.getPoItemFPO().getQtyToFulfill());
            txtQty.requestFocusInWindow();
            refreshTotals();
            throw new FbiException("Quantity must be able to convert correctly to each.");
        }
    }

    /**
     * Writes the type, description and part number before any check runs, so these three persist
     * on the item even when a later check throws. Each failed check focuses its field and throws
     * FbiException, which stops any further writes. The checks run in this order: vendor part
     * number, UOM, tax code (international only), positive quantity, integral UOM quantity, and
     * scheduled date. The unit cost check comes after some values have already been written.
     */
    @Override
    public void validateStep() throws FbiException
    {
        poItem.getPoItemFPO().setTypeId(cboItemType.getSelectedID());
        poItem.getPoItemFPO().setDescription(txtDescription.getText());
        poItem.setPartNumNoLookup(txtPartNum.getText());
        String vpn = txtVendorPartNum.getText();
        // Empty vendor part text is rejected after its field is focused and selected.
        if (Util.isEmpty(vpn))
        {
             txtVendorPartNum.requestFocus();
             txtVendorPartNum.selectAll();
             throw new FbiException("You must enter a vendor part number");
        }
        // A UOM selection ID of zero or below counts as no UOM.
        if (cboUom.getSelectedID() <= 0)
        {
            cboUom.requestFocusInWindow();
            throw new FbiException("You must enter a UOM for this Item");
        }

        // Only in international mode is a tax code required and its TaxRateSearch stored on the
        // item; otherwise the item's tax rate is left as it was.
        if (AccountingModule.isInternational())
        {
            TaxRateSearchRowData selectedData = cboTaxCode.getSelectedData();
            if (selectedData == null)
            {
                cboTaxCode.requestFocusInWindow();
                throw new FbiException("You must enter a Tax Code for this Item");
            }
            TaxRateSearch taxRate = selectedData.getData();
            poItem.setTaxRate(taxRate);
        }

        // The quantity must be strictly positive: zero and negative values are rejected with the
        // field selected and focused.
        Quantity qty = txtQty.getQuantity();
        if (qty.lessThanOrEqualTo(Quantity.quantityZero))
        {
             txtQty.selectAll();
             txtQty.requestFocus();
             throw new FbiException("You must enter a quantity greater than zero.");
        }
        // Runs after the positivity check, so a zero or negative quantity never reaches the reset
        // logic inside checkUOMQuantity.
        checkUOMQuantity();
        if (txtDateScheduled.getDate() == null)
        {
            txtDateScheduled.requestFocus();
            throw new FbiException("You must enter a scheduled fulfillment date.");
        }

        // These four writes happen only once every check above has passed. A missing unit cost
        // found just below still leaves vendor part number, revision, quantity and UOM updated on
        // the item.
        poItem.getPoItemFPO().setVendorPartNum(vpn);
        poItem.getPoItemFPO().setRevLevel(txtRevision.getText());
        poItem.getPoItemFPO().setQtyToFulfill(qty);
        // The UOM goes through poItem.setUomId rather than the FPO setter used for the other
        // fields.
        poItem.setUomId(cboUom.getSelectedID());

        // Only a null money value, meaning an empty cost field, is rejected; a cost of zero is
        // accepted.
        if (txtUnitCost.getMoney() == null)
        {
             txtUnitCost.requestFocus();
             throw new FbiException("You must enter a unit cost amount");
        }
        poItem.getPoItemFPO().setUnitCost(txtUnitCost.getMoney());
        // The TBD cost flag is cleared because a concrete unit cost has just been stored.
        poItem.getPoItemFPO().setTbdCostFlag(false);

        poItem.getPoItemFPO().setDateScheduledFulfillment(txtDateScheduled.getDate());
        poItem.getPoItemFPO().setNote(txtNote.getText());
        // The customer id is stored as selected, which includes -1 when no customer was chosen.
        poItem.getPoItemFPO().setCustomerId(cboCustomer.getSelectedCustomerID());
        // A class selection of zero or below stores class id 1 instead of the selected value.
        if (pnlClass.getSelectedID() > 0)
        {
            poItem.getPoItemFPO().setQbClassId(pnlClass.getSelectedID());
        }
        else
        {
            poItem.getPoItemFPO().setQbClassId(1);
        }
    }


    /**
     * Adds the panel built in initComponents to the step, so that panel must already exist when
     * the wizard calls this.
     */
    @Override
    protected void initContent()
    {
        addComponent(pnlContent);
    }

    /**
     * This handler and the three below are thin delegates called by the listeners registered in
     * initComponents.
     */
    private void txtQtyFocusLost()
    {
        refreshTotals();
    }

    private void cboItemTypeStateChanged()
    {
        refreshTotals();
    }

    private void cboItemTypeFocusLost()
    {
        refreshTotals();
    }

    private void txtUnitCostFocusLost()
    {
        refreshTotals();
    }

    /**
     * A tax code change refreshes only the tax amount, since the total cost does not depend on the
     * code. The international check matches the one that shows the combo.
     */
    private void cboTaxCodeStateChanged()
    {
        if (AccountingModule.isInternational())
        {
            refreshTaxAmount();
        }
    }
    
    /**
     * This recalculates the total as unit cost times quantity. For example, 2.50 times 4 gives
     * 10.00. It does nothing while no unit cost is entered and runs on focus loss from the
     * quantity, type and unit cost fields.
     */
    private void refreshTotals()
    {
        if (txtUnitCost.getMoney() == null)
        {
            return;
        }
        // The result is written as label text only; the item's stored totals are not touched here.
        // The stored values change in validateStep.
        Money totalCost = txtUnitCost.getMoney().multiply(txtQty.getQuantity());
        txtTotalCost.setText(totalCost.toString()); 
        // on the international version we want to update the tax amount as well here.
        if (AccountingModule.isInternational())
        {
            refreshTaxAmount();
        }
    }

    /**
     * The tax is unit cost times quantity times the selected code's rate. With no code selected
     * the rate is 0.0, so the amount shown is zero. The total is recomputed here, not read from
     * the total label. It does nothing while no unit cost is entered.
     */
    public void refreshTaxAmount()
    {
          if (txtUnitCost.getMoney() == null)
          {
             return;
          }
          // The total is recomputed as unit cost times quantity. For example, a 10.00 total with a
          // rate value of 0.05 gives 0.50, which is shown as text.
          Money totalCost = txtUnitCost.getMoney().multiply(txtQty.getQuantity());
          double taxRate = 0.0;
          if (cboTaxCode.getSelectedData() != null)
          {
             taxRate = cboTaxCode.getSelectedData().getData().getRate(); 
          }
          Money totalTax = totalCost.multiply(taxRate);
          txtTaxAmount.setText(totalTax.toString());
    }

    /**
     * Seeds a new item for the order with: status ENTERED, quantity 1, the order's first ship date
     * as scheduled date, type misc purchase, the order's class, and id -1. recalculateTotals runs
     * last so the totals that init displays match these defaults.
     */
    private void createPoItem()
    {
        poItem = new POItem(po);
        poItem.getPoItemFPO().setStatusId(POItemStatusConst.ENTERED.getId());
        poItem.getPoItemFPO().setQtyToFulfill(Quantity.quantityOne);
        poItem.getPoItemFPO().setDateScheduledFulfillment(po.getPoFpo().getDateFirstShip());
        poItem.getPoItemFPO().setTypeId(POItemTypeConst.MISC_PURCHASE.getId());
        poItem.getPoItemFPO().setQbClassId(po.getPoFpo().getQbClassId());
        poItem.getPoItemFPO().setId(-1);
        // The line number is the order's current item count plus one; with 3 existing items the
        // new line is 4.
        poItem.getPoItemFPO().setPoLineItem(po.getPoItems().size() + 1);
        poItem.recalculateTotals();
    }

    /**
     * Builds the whole form in a GridBagLayout. Widgets read after construction are kept in
     * fields; plain captions and inner panels stay local. The tax widgets start hidden and the
     * part number area is a two-card panel, and both are adjusted later by the constructor and
     * init.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        JPanel pnlDetails = new JPanel();
        txtDescription = new JTextField();
        JLabel lblUnitCost = new JLabel();
        JLabel lblQuantity = new JLabel();
        JLabel lblTotalCost = new JLabel();
        JLabel lblDescription = new JLabel();
        JLabel lblLineItem = new JLabel();
        txtLineNum = new JLabel();
        JLabel lblType = new JLabel();
        JLabel lblDateScheduled = new JLabel();
        JLabel lblUom = new JLabel();
        txtTotalCost = new JLabel();
        JLabel lblVendorPartNum = new JLabel();
        txtVendorPartNum = new FBTextField();
        JLabel lblNotes = new JLabel();
        JScrollPane scrNote = new JScrollPane();
        txtNote = new FBTextArea();
        txtQty = new FBTextFieldQuantity();
        txtDateScheduled = new FBDateComboBox();
        JLabel lblPartNum = new JLabel();
        cboItemType = new FBComboBox();
        JLabel lblClass = new JLabel();
        cboUom = new FBComboBox();
        txtUnitCost = new FBTextFieldMoney(true);
        pnlClass = new PPStringQBClassID();
        JLabel lblRevision = new JLabel();
        txtRevision = new JTextField();
        JLabel lblCustomer = new JLabel();
        cboCustomer = new PPStringCustomerID();
        lblTaxCode = new JLabel();
        cboTaxCode = new FBComboBox();
        lblTaxAmount = new JLabel();
        txtTaxAmount = new JLabel();
        pnlNumber = new JPanel();
        txtPartNum = new FBTextField();
        JPanel pnlLink = new JPanel();
        lnkPart = new FBLinkLabel();

        
        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
            
            //======== pnlDetails ========
            {
                pnlDetails.setName("POItemDetailsAddressPnl");
                pnlDetails.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 26, 0, 0, 0};
                
                //---- txtDescription ----
                txtDescription.setMinimumSize(new Dimension(200, 21));
                txtDescription.setName("POItemDetailsDescriptionTxt");
                txtDescription.setPreferredSize(new Dimension(200, 21));
                // The description spans four columns, from column 1 to the right edge, with a
                // right inset of 12.
                pnlDetails.add(txtDescription, new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));
                
                //---- lblUnitCost ----
                lblUnitCost.setText("Unit Cost:");
                lblUnitCost.setName("POItemDetailsUnitCostLbl");
                pnlDetails.add(lblUnitCost, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblQuantity ----
                lblQuantity.setText("Quantity:");
                lblQuantity.setName("POItemDetailsQuantityLbl");
                pnlDetails.add(lblQuantity, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblTotalCost ----
                lblTotalCost.setText("Total Cost:");
                lblTotalCost.setName("POItemDetailsTotalCostLabelLbl");
                pnlDetails.add(lblTotalCost, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblDescription ----
                lblDescription.setText("Description:");
                lblDescription.setName("POItemDetailsDescriptionLbl");
                pnlDetails.add(lblDescription, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblLineItem ----
                lblLineItem.setText("Line Item:");
                lblLineItem.setName("POItemDetailsLineItemLableLbl");
                pnlDetails.add(lblLineItem, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(12, 12, 0, 0), 0, 0));
                
                //---- txtLineNum ----
                txtLineNum.setMaximumSize(new Dimension(150, 17));
                txtLineNum.setMinimumSize(new Dimension(150, 17));
                txtLineNum.setName("POItemDetailsLineItemLbl");
                txtLineNum.setPreferredSize(new Dimension(150, 17));
                pnlDetails.add(txtLineNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(12, 12, 0, 0), 0, 0));
                
                //---- lblType ----
                lblType.setText("Type:");
                lblType.setName("POItemDetailsTypeLbl");
                pnlDetails.add(lblType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(12, 12, 0, 0), 0, 0));
                
                //---- lblDateScheduled ----
                lblDateScheduled.setText("Date Scheduled:");
                lblDateScheduled.setName("POLineItemFulfillmentDateLbl");
                pnlDetails.add(lblDateScheduled, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblUom ----
                lblUom.setText("UOM:");
                lblUom.setName("POItemDetailsUOMLbl");
                pnlDetails.add(lblUom, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- txtTotalCost ----
                txtTotalCost.setHorizontalAlignment(SwingConstants.TRAILING);
                txtTotalCost.setName("POItemDetailsTotalCostLbl");
                txtTotalCost.setPreferredSize(new Dimension(20, 20));
                // Total cost is a right-aligned label, not an input; only refreshTotals and init
                // write its text.
                pnlDetails.add(txtTotalCost, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblVendorPartNum ----
                lblVendorPartNum.setText("Vendor Part Number:");
                lblVendorPartNum.setName("POItemDetailsVendorPartLbl");
                pnlDetails.add(lblVendorPartNum, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- txtVendorPartNum ----
                txtVendorPartNum.setMaxCharacters(70);
                txtVendorPartNum.setMinimumSize(new Dimension(150, 21));
                txtVendorPartNum.setName("POItemDetailsVendorPartTxt");
                txtVendorPartNum.setPreferredSize(new Dimension(150, 21));
                pnlDetails.add(txtVendorPartNum, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblNotes ----
                lblNotes.setText("Notes:");
                lblNotes.setName("POItemDetailsNotesLbl");
                pnlDetails.add(lblNotes, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //======== scrNote ========
                {
                    scrNote.setMinimumSize(new Dimension(22, 60));
                    scrNote.setName("POItemDetailsNotesScrollPnl");
                    scrNote.setPreferredSize(new Dimension(3, 60));
                    
                    //---- txtNote ----
                    txtNote.setName("POItemDetailsNotesTxa");
                    scrNote.setViewportView(txtNote);
                }
                // The notes scroll pane spans four columns and fills both directions, so the note
                // area grows with the panel.
                pnlDetails.add(scrNote, new GridBagConstraints(1, 10, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 12), 0, 0));
                
                //---- txtQty ----
                txtQty.setHorizontalAlignment(SwingConstants.TRAILING);
                txtQty.setMinimumSize(new Dimension(150, 20));
                txtQty.setName("POItemDetailsQuantityTxt");
                txtQty.setPreferredSize(new Dimension(150, 20));
                // Leaving the quantity field recomputes the total, and in international mode the
                // tax as well.
                txtQty.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        txtQtyFocusLost();
                    }
                });
                pnlDetails.add(txtQty, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- txtDateScheduled ----
                txtDateScheduled.setFont(new Font("Dialog", Font.PLAIN, 11));
                txtDateScheduled.setMinimumSize(new Dimension(120, 21));
                txtDateScheduled.setName("POItemDetailsFulfillmentDateCdp");
                txtDateScheduled.setPreferredSize(new Dimension(120, 21));
                txtDateScheduled.setVerticalAlignment(SwingConstants.CENTER);
                pnlDetails.add(txtDateScheduled, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblPartNum ----
                lblPartNum.setText("Part Number:");
                lblPartNum.setName("POItemDetailsPartNumLbl");
                pnlDetails.add(lblPartNum, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- cboItemType ----
                cboItemType.setMinimumSize(new Dimension(32, 21));
                cboItemType.setName("POItemDetailsTypeCbo");
                cboItemType.setPreferredSize(new Dimension(32, 21));
                // Both a selection change and a focus loss on the item type recompute the totals.
                cboItemType.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        cboItemTypeStateChanged();
                    }
                });
                cboItemType.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        cboItemTypeFocusLost();
                    }
                });
                pnlDetails.add(cboItemType, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));
                
                //---- lblClass ----
                lblClass.setText("Class:");
                lblClass.setName("POItemDetailsClassLbl");
                pnlDetails.add(lblClass, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(2, 12, 0, 0), 0, 0));
                
                //---- cboUom ----
                cboUom.setFont(new Font("Dialog", Font.PLAIN, 11));
                cboUom.setMinimumSize(new Dimension(31, 21));
                cboUom.setName("POItemMiscUOMCbo");
                cboUom.setPreferredSize(new Dimension(31, 21));
                pnlDetails.add(cboUom, new GridBagConstraints(3, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));
                
                //---- txtUnitCost ----
                txtUnitCost.setHorizontalAlignment(SwingConstants.RIGHT);
                txtUnitCost.setName("POItemDetailsUnitCostTxt");
                // Leaving the unit cost field recomputes the total; while the field is empty,
                // refreshTotals returns without changing anything.
                txtUnitCost.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        txtUnitCostFocusLost();
                    }
                });
                pnlDetails.add(txtUnitCost, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- pnlClass ----
                pnlClass.setFont(new Font("Dialog", Font.PLAIN, 11));
                pnlClass.setMinimumSize(new Dimension(150, 21));
                pnlClass.setName("POItemDetailsClassCbo");
                pnlClass.setPreferredSize(new Dimension(120, 21));
                pnlDetails.add(pnlClass, new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));
                
                //---- lblRevision ----
                lblRevision.setText("Revision:");
                lblRevision.setName("POItemDetailsRevisionLevelLbl");
                pnlDetails.add(lblRevision, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(2, 12, 0, 0), 0, 0));
                
                //---- txtRevision ----
                txtRevision.setMinimumSize(new Dimension(150, 21));
                txtRevision.setName("POItemDetailsRevisionLevelTxt");
                txtRevision.setPreferredSize(new Dimension(150, 21));
                pnlDetails.add(txtRevision, new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));
                
                //---- lblCustomer ----
                lblCustomer.setText("Customer/Job:");
                lblCustomer.setName("POItemDetailsVendorPartLbl");
                pnlDetails.add(lblCustomer, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- cboCustomer ----
                cboCustomer.setName("cboCustomer");
                pnlDetails.add(cboCustomer, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- lblTaxCode ----
                lblTaxCode.setText("Tax Code:");
                lblTaxCode.setName("POItemDetailsUOMLbl");
                // Hidden by default; only the international branch of the constructor shows it.
                lblTaxCode.setVisible(false);
                lblTaxCode.setPreferredSize(new Dimension(82, 14));
                pnlDetails.add(lblTaxCode, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- cboTaxCode ----
                cboTaxCode.setFont(new Font("Dialog", Font.PLAIN, 11));
                cboTaxCode.setMinimumSize(new Dimension(31, 21));
                cboTaxCode.setName("POItemDetailsUOMCbo");
                cboTaxCode.setPreferredSize(new Dimension(31, 21));
                cboTaxCode.setVisible(false);
                // Changing the tax code triggers a recomputation of the tax amount.
                cboTaxCode.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        cboTaxCodeStateChanged();
                    }
                });
                pnlDetails.add(cboTaxCode, new GridBagConstraints(3, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));
                
                //---- lblTaxAmount ----
                lblTaxAmount.setText("Tax Amount:");
                lblTaxAmount.setVisible(false);
                lblTaxAmount.setName("POItemDetailsTotalCostLabelLbl");
                lblTaxAmount.setMaximumSize(new Dimension(100, 100));
                lblTaxAmount.setPreferredSize(new Dimension(82, 14));
                // This 1x1 minimum is replaced by 82x14 in the constructor when the label is
                // shown.
                lblTaxAmount.setMinimumSize(new Dimension(1, 1));
                pnlDetails.add(lblTaxAmount, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(6, 12, 0, 0), 0, 0));
                
                //---- txtTaxAmount ----
                txtTaxAmount.setHorizontalAlignment(SwingConstants.TRAILING);
                txtTaxAmount.setVisible(false);
                txtTaxAmount.setName("txtTaxAmount");
                // Read-only tax label, hidden until the international branch shows it; init and
                // refreshTaxAmount write its text.
                pnlDetails.add(txtTaxAmount, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
                
                //======== pnlNumber ========
                {
                    pnlNumber.setName("pnlNumber");
                    // A CardLayout with two cards, "cardNumber" for the text field and "cardLink"
                    // for the part link. init picks one by the item's part id.
                    pnlNumber.setLayout(new CardLayout());
                    
                    //---- txtPartNum ----
                    txtPartNum.setMaxCharacters(70);
                    // Starts non-editable; init makes it editable every time it runs.
                    txtPartNum.setEditable(false);
                    txtPartNum.setMinimumSize(new Dimension(150, 21));
                    txtPartNum.setName("POItemDetailsPartNumberTxt");
                    txtPartNum.setPreferredSize(new Dimension(150, 21));
                    pnlNumber.add(txtPartNum, "cardNumber");
                    
                    //======== pnlLink ========
                    {
                        pnlLink.setName("pnlLink");
                        pnlLink.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlLink.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlLink.getLayout()).rowHeights = new int[] {0, 0};
                        ((GridBagLayout)pnlLink.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlLink.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
                        
                        //---- lnkPart ----
                        lnkPart.setText("text");
                        lnkPart.setName("lnkPart");
                        pnlLink.add(lnkPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlNumber.add(pnlLink, "cardLink");
                }
                // The card panel sits in column 1 of the part number row, beside its caption.
                pnlDetails.add(pnlNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));
            }
            pnlContent.add(pnlDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
    }//GEN-END:initComponents

    /**
     * Widget fields assigned in initComponents. Several fields with a txt prefix (txtLineNum,
     * txtTotalCost, txtTaxAmount) are JLabels showing read-only values rather than inputs.
     */
    private JLabel txtLineNum;
    private JLabel txtTotalCost;
    private FBTextField txtVendorPartNum;
    private FBTextArea txtNote;
    private FBTextFieldQuantity txtQty;
    private FBDateComboBox txtDateScheduled;
    /**
     * Item type choices, limited by the filter that the constructor installs.
     */
    private FBComboBox<OrderItemTypeRowData> cboItemType;
    private FBComboBox<UOMRowData> cboUom;
    private FBTextFieldMoney txtUnitCost;
    /**
     * The class picker; a non-positive selection makes validateStep store class id 1.
     */
    private PPStringQBClassID pnlClass;
    private JTextField txtRevision;
    private PPStringCustomerID cboCustomer;
    private JLabel lblTaxCode;
    /**
     * Tax code choices, visible and required only in international mode.
     */
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JLabel lblTaxAmount;
     private JLabel txtTaxAmount;
    private JTextField txtDescription;
    /**
     * Panel using the CardLayout that switches between the editable part number and the part link.
     */
    private JPanel pnlNumber;
    private FBTextField txtPartNum;
    private FBLinkLabel lnkPart;
    private JPanel pnlContent;
    //GEN-END:variables
}
