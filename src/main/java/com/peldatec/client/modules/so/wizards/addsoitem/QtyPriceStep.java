/*
 * Edits the quantity, unit of measure and unit price of one sales-order item as a step of a
 * wizard. onShow copies the item's current values into the quantity field, the UOM combo and the
 * price field. Quantity edits and UOM changes run updateToBestPrice, which asks the item's pricing
 * manager for a price and offers it to the user when it differs from the field. isStepValid checks
 * the entered values without keeping them on the item, and onNext writes quantity, UOM and price
 * back, turning positive prices negative for credit item types.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QtyPriceStep extends WizardStep {
    private EVEManager eveManager = null;
    private SOItem soItem;
    private InvBusinessLogic invLogic;
    /**
     * Set to true only while onShow selects the item's UOM in the combo, so the combo's own action
     * and change events do not start a price prompt.
     */
    private boolean init;
    private FBFilterUOM uomFilter;

    /**
     * initComponents must run first, because the filter and the decimal setting below are applied
     * to widgets it creates, and the on-hand panel it builds needs eveManager already assigned.
     */
    public QtyPriceStep(SOItem soItem, EVEManager eveManager) {
        this.soItem = soItem;
        this.eveManager = eveManager;
        initComponents();
        uomFilter = new FBFilterUOM();
        cboUOM.setFilter(uomFilter, UOMRowData.getSettings());

        invLogic = new InvBusinessLogic(eveManager);
        txtPrice.setShowMaxDecimals(true);
    }

    private void qtyFormattedTextFieldFocusLost() {
        updateToBestPrice(true);
    }

    private void qtyFormattedTextFieldActionPerformed() {
        updateToBestPrice(true);
    }

    /**
     * The combo's action listener and change listener both lead here, so any UOM event is ignored
     * during onShow's setup.
     */
    private void uomLookupComboBoxActionPerformed() {
        if (!init)
            updateToBestPrice(false);
    }

    private void cboUOMStateChanged() {
        uomLookupComboBoxActionPerformed();
    }
    /**
     * Last UOM id handled by updateToBestPrice; -1 means none yet, and the first call seeds it
     * with the current selection so that the first call alone is not seen as a change.
     */
    private int curUOMID = -1;

    /**
     * Prices always in the product's UOM and then converts the result to the UOM being sold. For
     * example, with product UOM id 1 and UOM id 2 selected, a quantity of 3 in UOM 2 is converted
     * to UOM 1 for the price lookup, and the returned price per UOM 1 is converted back to a price
     * per UOM 2. Quantity edits pass forceUpdate, so they always reprice.
     */
    private void updateToBestPrice(boolean forceUpdate) {
        Quantity sellInQty = qtyFormattedTextField.getQuantity();
        int productUOMID = soItem.getProductFPO().getUomId();
        int sellInUOMID = cboUOM.getSelectedID();
        Quantity storedInQty = sellInQty;
        if (productUOMID != sellInUOMID) {
            // what is the quantity in storableQty
            storedInQty = UOMUtil.convertQty(eveManager, storedInQty,
                    sellInUOMID, productUOMID);
        }
        // Must run before the comparison below, or the first UOM event would look like a change
        // from -1.
        if (curUOMID == -1)
            curUOMID = sellInUOMID;
        // Recomputes when the UOM changed since the last call, when selling in a UOM other than
        // the product's, or when forced. A UOM event that repeats the product's own UOM does
        // nothing.
        if (curUOMID != sellInUOMID || productUOMID != sellInUOMID
                || forceUpdate) {
            curUOMID = sellInUOMID;

            // Prices as of the order's creation date when the item belongs to an order, otherwise
            // as of now.
            Date date = (soItem.getSO() == null) ? new Date() : soItem.getSO()
                    .getSoFpo().getDateCreated();
            // Without a pricing manager the best price stays zero, so any non-zero price in the
            // field still leads to the prompt below.
            Money bestPrice = Money.moneyZero;
            if (soItem.getPricingManager() != null)
                bestPrice = soItem.getPricingManager().getPrice(storedInQty,
                        date);
            Money curPrice = txtPrice.getMoney();
            if (productUOMID != sellInUOMID)
                bestPrice = UOMUtil.convertMoney(eveManager, bestPrice,
                        productUOMID, sellInUOMID);
            // Negates for credit returns so the suggestion has the same sign as the negative price
            // such items hold. Without this the comparison would always differ.
            if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN
                    .getId())
                bestPrice = bestPrice.negate(); // negate the price if ur using
            // a credit return item
            if (!bestPrice.equals(curPrice)) {
                // Runs only on a difference; answering no leaves the typed price as it is.
                String msg = "A different price was found based upon the current quantity and/or Unit of Measure. Do you want to update to the new price of "
                        + bestPrice.toFullString() + " ?";
                if (UtilGui.showConfirmDialog(msg, "New Price Available",
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    txtPrice.setMoney(bestPrice);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getStepContentTitle() {
        return "Quantity and Price";
    }

    public String getStepTitle() {
        return getStepContentTitle();
    }

    /**
     * {@inheritDoc}
     */
    public String getStepInstructions() {
        return "Specify the quantity, unit of measure (UOM) and price for this item.";
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStepValid() {

        // The checks run in order and stop at the first failure: quantity above zero, zero price
        // confirmed, a UOM selected, quantity valid for that UOM, quantity accepted by the item,
        // and whole-number quantity for integral UOMs.
        Quantity quantity = qtyFormattedTextField.getQuantity();

        // Zero and negative quantities both fail here.
        if (quantity.lessThanOrEqualTo(0)) {
            setInvalidStepReason("You must specify an amount greater than zero for Quantity.");

            return false;
        }
        // Only an exactly zero price is checked, and only when the system property is on. The step
        // stays invalid unless the user answers yes to the dialog.
        if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()
                && txtPrice.getMoney().isZero()
                && UtilGui
                        .showConfirmDialog(
                                "Are you sure that you want to set the price to zero?",
                                "Price is Zero", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            txtPrice.requestFocus();
            setInvalidStepReason("You must specify an amount greater than zero for Price.");

            return false;
        }
        // A negative id means no UOM is selected, which would also make the UOMUtil.getUOM lookup
        // below meaningless.
        if (cboUOM.getSelectedID() < 0) {
            setInvalidStepReason("You must select a valid Unit Of Measure");
            return false;
        }
        try {
            // Any FbiException from building or testing the quantity against the selected UOM
            // fails the step with one fixed message.
            UOMQuantity proposedQuantity = new UOMQuantityImpl(quantity,
                    UOMUtil.getUOM(cboUOM.getSelectedID()));
            UOMUtil.testQuantityWithUOM(proposedQuantity);
        } catch (FbiException e1) {
            setInvalidStepReason("Value must be able to convert correctly to each");
            return false;
        }

        // see if legal-applied
        try {
            // fails if illegal
            Quantity qty = soItem.getQuantity();
            // The item's setQuantity serves as the check. When it accepts the value, the old
            // quantity is put back right away so that only onNext changes the item.
            soItem.setQuantity(quantity);
            soItem.setQuantity(qty); // put it back (until Next pressed)
            // Integral-ness is checked against the UOM selected in the combo, which onNext stores
            // on the item.
            if (UOMUtil.isIntegral(eveManager, cboUOM.getSelectedID())
                    && !quantity.isIntegral()) {
                // For example, 2.5 entered with an integral UOM fails here, while 2 passes.
                setInvalidStepReason("The UOM of this part does not allow for fractional amounts.");
                qtyFormattedTextField.requestFocus();
                return false;
            }

        } catch (IllegalArgumentException e) {
            // The message of the rejected setQuantity call becomes the reason shown to the user.
            setInvalidStepReason(e.getMessage());
            qtyFormattedTextField.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onShow() {
        // Registers the three input fields with the wizard's component controller before they are
        // filled.
        ComponentController componentController = getComponentController();
        componentController.registerComponent(cboUOM, true, false);
        componentController.registerComponent(qtyFormattedTextField, true, true);
        componentController.registerComponent(txtPrice, true, true);

        qtyFormattedTextField.setQuantity(soItem.getQuantity());
        // The filter uses the product's UOM when the item has a product, and otherwise the item's
        // own UOM. The combo then selects the item's UOM, which can differ from the product's.
        int uomID;
        if (soItem.getProductFPO() != null)
            uomID = soItem.getProductFPO().getUomId();
        else
            uomID = soItem.getSalesOrderItemFPO().getUomId();
        // The init flag surrounds the combo selection so that its events skip updateToBestPrice,
        // and the stored price is shown unchanged.
        init = true;
        uomFilter.setConversionUOMID(uomID);
        cboUOM.setSelectedID(soItem.getSalesOrderItemFPO().getUomId());
        init = false;
        txtPrice.setMoney(soItem.getSalesOrderItemFPO().getUnitPrice());
        // refresh the quantity panel (Don't show Kits.)
        if (soItem.getPartID() > 0) {
            // Only items with a positive part id refresh the on-hand panel and request part
            // details.
            qtyOnHandPanel.refresh(soItem.getPartID());

            // get the details, so we have the parts inventory item if not already loaded
            invLogic.sendGetDetails(soItem.getPartID(), 0L);
        }
        productLabel.setText(soItem.getSalesOrderItemFPO().getProductNum());
        descriptionLabel.setText(soItem.getSalesOrderItemFPO().getDescription());
        // Focus starts in the quantity field, so leaving it triggers the focus-lost repricing.
        qtyFormattedTextField.requestFocus();

        PartTypeConst typeID = PartTypeConst.getConstant(soItem.getPartFPO()
                .getTypeId());
        ProductFPO productFPO = soItem.getProductFPO();
        // The on-hand quantities are shown only for inventory parts that are not kits.
        qtyOnHandPanel.setVisible(!productFPO.isKitFlag()
                && typeID == PartTypeConst.INVENTORY);
        cboUOM.setEnabled(canEditUOM(typeID, productFPO));
        // The price can be edited only when the product's use-price flag is set and the user holds
        // the price-override right.
        txtPrice.setEnabled(productFPO.isUsePriceFlag()
                && eveManager.getUserCredentials().hasRight(
                        "Sales Order-PriceOverride"));
    }

    /**
     * True only for a product that is not a kit, is not a shipping part and is sellable in other
     * UOMs. For example, a kit or a shipping part always gets a disabled UOM combo.
     */
    protected static boolean canEditUOM(PartTypeConst typeID,
            ProductFPO productFPO) {
        return !productFPO.isKitFlag()
                && typeID != PartTypeConst.SHIPPING
                && productFPO.isSellableInOtherUoms();
    }

    /**
     * {@inheritDoc}
     */
    public void onNext() {
        // Order matters: the sign of the price is corrected in the field before that field is
        // stored, so credit items are saved with negative prices.
        Quantity quantity = qtyFormattedTextField.getQuantity();

        soItem.setQuantity(quantity);
        soItem.setUomId(cboUOM.getSelectedID());
        checkForNegativePrice();
        soItem.setUnitPrice(txtPrice.getMoney());

    }

    /**
     * For MISC_CREDIT and CREDIT_RETURN items, a positive price in the field is negated, so 5.00
     * becomes -5.00. Zero, negative or null prices and all other item types are left as they are.
     */
    private void checkForNegativePrice() {
        SOItemTypeConst type = soItem.getType();
        switch (type) {
        case MISC_CREDIT:
        case CREDIT_RETURN:
            if (txtPrice.getMoney() != null && txtPrice.getMoney().isPositive())
                txtPrice.setMoney(txtPrice.getMoney().negate());
            break;
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Declare Variables
    // //////////////////////////////////////////////////////////////////////////

    private IconTitleBorderPanel selectedProductPanel;
    private JLabel descriptionLabelLabel;
    private JLabel descriptionLabel;
    private JLabel productLabel;
    private JLabel productLabelLabel;
    private JPanel qtyPricePanel;
    private FBTextFieldMoney txtPrice;
    private JLabel unitPriceLabel;
    private FBTextFieldQuantity qtyFormattedTextField;
    private JLabel qtyLabel;
    private JLabel uomLabel;
    private FBComboBox<UOMRowData> cboUOM;
    private QtyPanel qtyOnHandPanel;

    /**
     * Lays out the step as a single column: the product panel in row 0, the quantity, UOM and
     * price panel in row 1, and the on-hand panel in row 2. The tiny weight of the fourth row
     * takes the spare vertical space.
     */
    private void initComponents() {
        selectedProductPanel = new IconTitleBorderPanel();
        descriptionLabelLabel = new JLabel();
        descriptionLabel = new JLabel();
        productLabel = new JLabel();
        productLabelLabel = new JLabel();
        qtyPricePanel = new JPanel();
        txtPrice = new FBTextFieldMoney();
        unitPriceLabel = new JLabel();
        qtyFormattedTextField = new FBTextFieldQuantity();
        qtyLabel = new JLabel();
        uomLabel = new JLabel();
        cboUOM = new FBComboBox();
        qtyOnHandPanel = new QtyPanel(eveManager, true, true, false, false);

        // ======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
        ((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
        ((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0,
                0.0, 1.0E-4 };

        // ======== selectedProductPanel ========
        {
            selectedProductPanel.setBorder(new TitledBorder(null,
                    "Selected Product", TitledBorder.LEADING,
                    TitledBorder.TOP));
            selectedProductPanel.setTitle("Selected Product");
            selectedProductPanel.setType(IconTitleBorderPanel.IconConst.Selected);
            selectedProductPanel.setName("selectedProductPanel");
            selectedProductPanel.setLayout(new GridBagLayout());

            // ---- descriptionLabelLabel ----
            descriptionLabelLabel.setText("Description:");
            descriptionLabelLabel.setName("descriptionLabelLabel");
            selectedProductPanel.add(descriptionLabelLabel,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(6, 12, 12, 0), 0, 0));

            // ---- descriptionLabel ----
            descriptionLabel.setName("descriptionLabel");
            selectedProductPanel.add(descriptionLabel, new GridBagConstraints(
                    1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(6, 12, 12, 0), 0,
                    0));

            // ---- productLabel ----
            productLabel.setName("productLabel");
            selectedProductPanel.add(productLabel, new GridBagConstraints(1, 0,
                    1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0,
                    0));

            // ---- productLabelLabel ----
            productLabelLabel.setText("Product:");
            productLabelLabel.setName("productLabelLabel");
            selectedProductPanel.add(productLabelLabel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(6, 12, 0, 0), 0, 0));
        }
        add(selectedProductPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 12), 0, 0));

        // ======== qtyPricePanel ========
        {
            qtyPricePanel.setName("qtyPricePanel");
            qtyPricePanel.setLayout(new GridBagLayout());

            // ---- txtPrice ----
            txtPrice.setHorizontalAlignment(SwingConstants.RIGHT);
            txtPrice.setName("SOAddSOItemQtyPriceUnitPricetxtfld");
            // Inside the quantity and price panel, quantity sits in row 1, column 1, with the UOM
            // label and combo in columns 2 and 3 of that row, and the price goes in row 3.
            qtyPricePanel.add(txtPrice, new GridBagConstraints(1, 3, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 12, 0), 0, 0));

            // ---- unitPriceLabel ----
            unitPriceLabel.setText("Unit Price:");
            unitPriceLabel.setName("unitPriceLabel");
            qtyPricePanel.add(unitPriceLabel, new GridBagConstraints(0, 3, 1,
                    1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(6, 12, 12, 0), 0, 0));

            // ---- qtyFormattedTextField ----
            qtyFormattedTextField
                    .setHorizontalAlignment(SwingConstants.TRAILING);
            qtyFormattedTextField.setFont(new Font("Dialog", Font.PLAIN, 11));
            qtyFormattedTextField.setMinimumSize(new Dimension(150, 20));
            qtyFormattedTextField
                    .setName("SOAddSOItemQtyPriceQuantitytxtfld");
            qtyFormattedTextField.setPreferredSize(new Dimension(120, 20));
            // Pressing Enter and losing focus both reprice with forceUpdate set.
            qtyFormattedTextField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    qtyFormattedTextFieldActionPerformed();
                }
            });
            qtyFormattedTextField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    qtyFormattedTextFieldFocusLost();
                }
            });
            qtyPricePanel.add(qtyFormattedTextField, new GridBagConstraints(1,
                    1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0,
                    0));

            // ---- qtyLabel ----
            qtyLabel.setText("Quantity:");
            qtyLabel.setName("qtyLabel");
            qtyPricePanel.add(qtyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            // ---- uomLabel ----
            uomLabel.setText("UOM:");
            uomLabel.setName("uomLabel");
            qtyPricePanel.add(uomLabel, new GridBagConstraints(2, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

            // ---- cboUOM ----
            cboUOM.setFont(new Font("Dialog", Font.PLAIN, 11));
            cboUOM.setMinimumSize(new Dimension(31, 21));
            cboUOM.setName("SOAddSOItemQtyPriceUOMcmbx");
            cboUOM.setPreferredSize(new Dimension(31, 21));
            // The combo reports a UOM change through both an action listener and a change
            // listener, and both use the same handler.
            cboUOM.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    uomLookupComboBoxActionPerformed();
                }
            });
            cboUOM.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    cboUOMStateChanged();
                }
            });
            qtyPricePanel.add(cboUOM, new GridBagConstraints(3, 1, 1, 1, 1.0,
                    0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 12), 0, 0));
        }
        add(qtyPricePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 12), 0, 0));

        // ---- qtyOnHandPanel ----
        qtyOnHandPanel.setBorder(null);
        qtyOnHandPanel.setName("qtyOnHandPanel");
        add(qtyOnHandPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 12), 0, 0));
    }
}
