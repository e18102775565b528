/*
 * Collects the name, description, part, quantity with its unit of measure, and unit cost for a new
 * vendor cost rule in a modal dialog, then builds the rule object on request. The constructor
 * builds the components, then ties the UOM combo to the part selection through checkPartBox, so
 * the combo is enabled and set to the part's own unit only once a part is chosen. Key listeners
 * keep Unit Cost and Total Cost consistent with Quantity. Callers show the dialog, check
 * isOkPressed, and only then call getVendorCostRule, which converts quantity and cost from the
 * chosen unit into the part's unit.
 */
package com.peldatec.client.modules.vendor.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.VendorCostRuleImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog for creating a new Part Vendor Cost Rule.
 */
public class DlgVendorCostRuleNew extends JDialog {

    /**
     * Becomes true only when btnOKActionPerformed finds no validation errors; Cancel or closing
     * the window leaves it false.
     */
    private boolean okPressed;
    /**
     * Supplies the part cache lookup and the UOM conversions used in getVendorCostRule.
     */
    private EVEManager eveManager;
    /**
     * Shared by the constructor and checkPartBox; each part change gives it a new conversion UOM
     * id.
     */
    private FBFilterUOM uomFilter;

    /**
     * The owner must be non-null because its icon is read. initComponents has to run before any
     * use of cboUom or cboPart, since it creates them.
     */
    public DlgVendorCostRuleNew(JFrame owner, EVEManager eveManager) {
        super(owner);

        // Set the icon to the same as the parent.
        setIconImage(owner.getIconImage());

        // save reference to EVEManager
        this.eveManager = eveManager;

        // Init the UI components
        initComponents();

        pack();

        // set up the UOM combo box
        uomFilter = new FBFilterUOM();
        // The filter can only be attached here, after initComponents has created cboUom.
        cboUom.setFilter(uomFilter, UOMRowData.getSettings());

        // The default state for the dialog is not ok.
        okPressed = false;

        // initialize cboPart
        cboPart.init("", "", false, true);

        // Set up the change listener for the part combo box.
        cboPart.getComboBox().setTabFireChangeListeners(true);
        // Every change to the part selection reruns checkPartBox, so the UOM combo keeps tracking
        // the current part.
        cboPart.getComboBox().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                checkPartBox();
            }
        });

        // call checkPartBox() to update the cboUOM info.
        checkPartBox();

        // set default button
        getRootPane().setDefaultButton(btnOK);
    }

    /**
     * An id above zero counts as a selected part, matching the "< 1" check in
     * btnOKActionPerformed. Choosing a part passes its UOM id to the filter as the conversion UOM
     * and selects that same unit. Because of this, picking a part again resets any unit the user
     * chose earlier. With no part selected, the combo is disabled and its tooltip explains why.
     */
    private void checkPartBox() {
        if (cboPart.getSelectedID() > 0) {
            // A part is selected
            PartSearchRowData data = cboPart.getComboBox().getSelectedData();
            cboUom.setEnabled(true);
            cboUom.setToolTipText(null);
            int partUOMID = data.getPartSearch().getUOMId();
            uomFilter.setConversionUOMID(partUOMID);
            // Defaulting to the part's own unit means getVendorCostRule needs no conversion unless
            // the user picks a different unit.
            cboUom.setSelectedID(partUOMID);
        }
        else {
            // No part is selected
            cboUom.setEnabled(false);
            cboUom.setToolTipText("A Part must be selected before setting the UOM.");
        }
    }

    /**
     * Callers should check this before calling getVendorCostRule, because a cancelled dialog still
     * holds whatever the user typed.
     */
    public boolean isOkPressed() {
        return (okPressed);
    }

    /**
     * Builds a new rule on each call with a freshly generated id, so two calls give two rules with
     * different ids. It is meant to be called after OK. At that point validation has ensured a
     * part id of at least 1 and non-null quantity and cost, which the cache lookup and the
     * conversion below depend on.
     */
    public VendorCostRule getVendorCostRule() {
        VendorCostRule vcr = new VendorCostRuleImpl();

        vcr.setDesc(txtDesc.getText());
        vcr.setId(Util.generateNewID());
        vcr.setName(txtName.getText());
        vcr.setPartId(cboPart.getSelectedID());

        // Quantity and cost will be in the units selected, which can be different
        // than the part's units.  The Quantity and Money will be converted to
        // the part's units with this check.
        Quantity qty = txtQty.getQuantity();
        Money cost = txtCostUnit.getMoney();

        // The part's unit is read from the cached part data rather than from the combo, so the
        // stored values are always expressed in the part's unit.
        PartSearchImpl partData = (PartSearchImpl) eveManager.getCacheFBData().getData(
                CacheListTypeConst.PART, vcr.getPartId());
        int partUOMId = partData.getUOMId();
        // When the combo still shows the part's own unit, which is the default set by
        // checkPartBox, quantity and cost are stored exactly as typed.
        if (partUOMId != cboUom.getSelectedID()) {
            // Conversion is needed
            qty = UOMUtil.convertQty(eveManager, qty, cboUom.getSelectedID(), partUOMId);
            // Quantity and cost are converted with the same from and to ids, so the stored pair
            // stays in one unit.
            cost = UOMUtil.convertMoney(eveManager, cost, cboUom.getSelectedID(), partUOMId);
        }

        vcr.setQty(qty);
        vcr.setUnitCost(cost);

        return (vcr);
    }

    /**
     * Empty quantity or cost fields are first filled with zero, both on screen and for the checks
     * below, so no null reaches lessThan or getVendorCostRule. Every failed check is gathered into
     * one message, one line each. For example, a blank name with no part gives a two-line error,
     * and the dialog stays open.
     */
    private void btnOKActionPerformed() {
        // check qty and cost
        if (txtQty.getQuantity() == null) {
            txtQty.setQuantity(Quantity.quantityZero);
        }
        if (txtCostUnit.getMoney() == null) {
            txtCostUnit.setMoney(Money.moneyZero);
        }

        StringBuilder error = new StringBuilder();
        // Only null or zero-length names are rejected; a name made only of spaces passes.
        if (txtName.getText() == null || txtName.getText().isEmpty()) {
            error.append("A name must be set for the rule.\n");
        }

        if (cboPart.getSelectedID() < 1) {
            error.append("A part must be selected for the rule.\n");
        }

        // Zero passes; only negative quantities are rejected, and the same rule holds for unit
        // cost below.
        if (txtQty.getQuantity().lessThan(0)) {
            error.append("Quantity must be greater than or equal to zero.\n");
        }

        if (txtCostUnit.getMoney().lessThan(0)) {
            error.append("Unit Cost must be greater than or equal to zero.\n");
        }

        if (error.toString().isEmpty()) {
            // New rule data has been validated
            okPressed = true;
            // Hidden and disposed, but the Swing fields keep their contents, so getVendorCostRule
            // can still read them afterwards.
            setVisible(false);
            dispose();
        }
        else {
            UtilGui.showErrorMessageDialog(error.toString(), "Invalid Vendor Cost Rule");
        }
    }

    /**
     * okPressed stays false, which tells the caller not to build a rule.
     */
    private void btnCancelActionPerformed() {
        // Do nothing.  Do not save any changes.
        setVisible(false);
        dispose();
    }

    /**
     * Recomputes Total Cost as Unit Cost × Quantity. A blank, zero or negative quantity counts as
     * 1, and a blank unit cost counts as zero. For example, unit 2.50 with quantity 4 gives a
     * total of 10.00; unit 2.50 with a blank quantity gives 2.50.
     */
    private void txtCostUnitKeyReleased() {
        Quantity qty = txtQty.getQuantity();
        if (qty == null || qty.lessThanOrEqualTo(0)) {
            qty = Quantity.quantityOne;
        }

        Money unitCost = txtCostUnit.getMoney();
        if (unitCost == null) {
            unitCost = Money.moneyZero;
        }

        txtCostTotal.setMoney(unitCost.multiply(qty));
    }

    /**
     * The inverse of txtCostUnitKeyReleased: Unit Cost = Total Cost ÷ Quantity, with the same
     * fallback of a quantity of 1, so the division never uses zero. For example, a total of 10.00
     * with quantity 4 gives a unit cost of 2.50.
     */
    private void txtCostTotalKeyReleased() {
        Quantity qty = txtQty.getQuantity();
        if (qty == null || qty.lessThanOrEqualTo(0)) {
            qty = Quantity.quantityOne;
        }

        Money money = txtCostTotal.getMoney();
        if (money == null) {
            money = Money.moneyZero;
        }

        txtCostUnit.setMoney(new Money(money.divide(qty)));
    }

    /**
     * A quantity change keeps the unit cost fixed and recomputes the total from it.
     */
    private void txtQtyKeyReleased() {
        txtCostUnitKeyReleased();
    }

    /**
     * Lays out six rows: name, description, part, quantity with the UOM combo beside it, unit
     * cost, and total cost. The quantity row gives its two input columns one cell each, while the
     * other inputs span both columns. Setting the dialog modal here makes setVisible block the
     * caller until OK or Cancel hides it.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlMain = new JPanel();
        pnlContent = new JPanel();
        lblName = new JLabel();
        txtName = new FBTextField();
        lblDesc = new JLabel();
        txtDesc = new FBTextField();
        lblPart = new JLabel();
        cboPart = new PPStringPartNum();
        lblQty = new JLabel();
        txtQty = new FBTextFieldQuantity();
        cboUom = new FBComboBox();
        lblCostUnit = new JLabel();
        txtCostUnit = new FBTextFieldMoney();
        lblCostTotal = new JLabel();
        txtCostTotal = new FBTextFieldMoney();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Add Vendor Cost Rule");
        setResizable(false);
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlMain ========
        {
            pnlMain.setBorder(new EmptyBorder(12, 12, 12, 12));
            pnlMain.setName("pnlMain");
            pnlMain.setLayout(new BorderLayout());

            //======== pnlContent ========
            {
                pnlContent.setName("pnlContent");
                // Only the two input columns get weight, so extra width goes to the fields and not
                // to the labels.
                pnlContent.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 15, 0, 0};
                ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
                ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblName ----
                lblName.setText("Name:");
                lblName.setName("lblName");
                pnlContent.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtName ----
                txtName.setMaxCharacters(70);
                txtName.setName("txtName");
                pnlContent.add(txtName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblDesc ----
                lblDesc.setText("Description:");
                lblDesc.setName("lblDesc");
                pnlContent.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtDesc ----
                txtDesc.setMaxCharacters(252);
                txtDesc.setName("txtDesc");
                pnlContent.add(txtDesc, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblPart ----
                lblPart.setText("Part:");
                lblPart.setName("lblPart");
                pnlContent.add(lblPart, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- cboPart ----
                cboPart.setName("cboPart");
                pnlContent.add(cboPart, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblQty ----
                lblQty.setText("Quantity:");
                lblQty.setName("lblQty");
                pnlContent.add(lblQty, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtQty ----
                txtQty.setName("txtQty");
                txtQty.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        txtQtyKeyReleased();
                    }
                });
                pnlContent.add(txtQty, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- cboUom ----
                cboUom.setMinimumSize(new Dimension(20, 20));
                cboUom.setName("cboUom");
                pnlContent.add(cboUom, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblCostUnit ----
                lblCostUnit.setText("Unit Cost:");
                lblCostUnit.setName("lblCostUnit");
                pnlContent.add(lblCostUnit, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtCostUnit ----
                txtCostUnit.setShowMaxDecimals(true);
                txtCostUnit.setName("txtCostUnit");
                // Typing in Unit Cost updates Total Cost. The two cost listeners cannot trigger
                // each other, because setMoney is a programmatic change and fires no key event.
                txtCostUnit.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        txtCostUnitKeyReleased();
                    }
                });
                pnlContent.add(txtCostUnit, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblCostTotal ----
                lblCostTotal.setText("Total Cost:");
                lblCostTotal.setName("lblCostTotal");
                pnlContent.add(lblCostTotal, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- txtCostTotal ----
                txtCostTotal.setName("txtCostTotal");
                // Typing in Total Cost updates Unit Cost, so the user can enter either value.
                txtCostTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        txtCostTotalKeyReleased();
                    }
                });
                pnlContent.add(txtCostTotal, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlMain.add(pnlContent, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
                pnlButtons.setName("pnlButtons");
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOK ----
                btnOK.setText("OK");
                btnOK.setName("btnOK");
                btnOK.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnOKActionPerformed();
                    }
                });
                pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnCancelActionPerformed();
                    }
                });
                pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlMain.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(pnlMain, BorderLayout.CENTER);
        pack();
        // Placed over the owner after packing, so the centring uses the final size.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel pnlMain;
    private JPanel pnlContent;
    private JLabel lblName;
    private FBTextField txtName;
    private JLabel lblDesc;
    private FBTextField txtDesc;
    private JLabel lblPart;
    private PPStringPartNum cboPart;
    private JLabel lblQty;
    private FBTextFieldQuantity txtQty;
    private FBComboBox<UOMRowData> cboUom;
    private JLabel lblCostUnit;
    private FBTextFieldMoney txtCostUnit;
    private JLabel lblCostTotal;
    private FBTextFieldMoney txtCostTotal;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
