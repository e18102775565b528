/*
 * Modal dialog that lets the user pick one tax rate from a supplied list, edit its flat amount in
 * a money field, and set two checkboxes. The caller builds it with the list, may preset the fields
 * with the setters, shows it, then reads getButtonPressed and the getters once it closes. Picking
 * an entry with an ID above zero copies that entry's flat rate into the field and enables OK. OK
 * closes the dialog only when the amount is above zero. Every other way of closing leaves the
 * result at CANCEL_BUTTON.
 */
package com.peldatec.common.swing.receiving.dialogs;

import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.util.Money;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JLookupComboBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class DlgAddTax extends JDialog {
    /**
     * Codes that getButtonPressed returns; compare the result against these rather than against
     * literal numbers.
     */
    public static int OK_BUTTON = 1;
    public static int CANCEL_BUTTON = 2;

    /**
     * Starts at CANCEL_BUTTON so that closing through the window frame (DISPOSE_ON_CLOSE) reports
     * a cancel; only a successful OK changes it.
     */
    private int buttonPressed = CANCEL_BUTTON;

    /**
     * The list is kept only so that init can pass it to the combo box.
     */
    private ArrayList<TaxRateListItem> taxDropDownList;

    private JLabel lblInstructions;
    private JLabel lblTax;
    private JLookupComboBox cboTax;
    private JLabel lblFlatRate;
    private JCheckBox chkBillVendor;
    private JCheckBox chkFulfill;
    private FBTextFieldMoney txtFlatRate;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;

    /**
     * Constructor
     */
    public DlgAddTax(Frame parent, ArrayList<TaxRateListItem> taxDropDownList, boolean showFulfilled) {
        // The dialog is modal, so a setVisible(true) call by the caller blocks until one of the
        // buttons or the frame disposes it.
        super(parent, true);
        this.setLocationRelativeTo(parent);
        // Must run before chkFulfill and init are used, because every component field is null
        // until it has built them.
        initComponents();
        this.taxDropDownList = taxDropDownList;
        // A hidden fulfil checkbox keeps its default of selected, so isFulfillSelected still
        // returns true unless setFulfillSelected changed it.
        chkFulfill.setVisible(showFulfilled);
        init();
    }

    private void init() {
        // Runs after both initComponents and the field assignment; the combo box model is empty
        // until this call.
        cboTax.setRefillData(taxDropDownList);
    }

    public int getButtonPressed() {
        return buttonPressed;
    }

    /**
     * Returns whatever is in the field now, which can differ from the selected rate's own flat
     * rate if the user edited it after picking.
     */
    public Money getFlatRate() {
        return txtFlatRate.getMoney();
    }

    public void setFlatRate(Money flatRate) {
        txtFlatRate.setMoney(flatRate);
    }

    public String getTaxName() {
        // Reads the name from the selected combo entry, cast to TaxRateListItem, rather than from
        // a stored copy.
        TaxRateListItem taxRateListItem = (TaxRateListItem) cboTax.getSelectedItem();
        return taxRateListItem.getName();
    }

    public void setSelectedTax(String taxName) {
        // Selects the entry by its display text, not by ID.
        cboTax.setSelectedItemByText(taxName);
    }

    public int getTaxID() {
        return cboTax.getSelectedID();
    }

    public boolean isFulfillSelected() {
        return chkFulfill.isSelected();
    }

    public void setFulfillSelected(boolean selected) {
        chkFulfill.setSelected(selected);
    }

    public String getDescription() {
        // Like getTaxName, the description comes from the currently selected TaxRateListItem.
        TaxRateListItem taxRateListItem = (TaxRateListItem) cboTax.getSelectedItem();
        return taxRateListItem.getDescription();
    }

    public boolean isBillVendorSelected() {
        return chkBillVendor.isSelected();
    }

    public void setBillVendorSelected(boolean billVendorFlag) {
        chkBillVendor.setSelected(billVendorFlag);
    }

    private void btnCancelActionPerformed() {
        // Called only from the Cancel button; the frame close button reaches the same result
        // through the default value and DISPOSE_ON_CLOSE.
        buttonPressed = CANCEL_BUTTON;
        dispose();
    }

    private void btnOKActionPerformed() {
        // Rejects zero and negative amounts. For example, 0.00 shows the error, focus returns to
        // the field, the dialog stays open, and buttonPressed keeps its earlier value.
        if (txtFlatRate.getMoney().lessThanOrEqualTo(0)) {
            UtilGui.showErrorMessageDialog("The flat rate amount must be greater than zero.", "Invalid Rate");
            txtFlatRate.requestFocus();
        } else {
            buttonPressed = OK_BUTTON;
            dispose();
        }
    }

    private void cboTaxActionPerformed() {
        // An ID above zero marks a real tax entry. Choosing one overwrites any amount the user had
        // typed with that entry's flat rate. An ID of zero or less disables OK, so a valid tax
        // must be chosen before the dialog can be confirmed.
        if (cboTax.getSelectedID() > 0) {
            TaxRateListItem taxRateListItem = (TaxRateListItem) cboTax.getSelectedItem();
            setFlatRate(taxRateListItem.getFlatRate());
            btnOK.setEnabled(true);
        } else {
            btnOK.setEnabled(false);
        }
    }

    private void initComponents() {
        lblInstructions = new JLabel();
        lblTax = new JLabel();
        cboTax = new JLookupComboBox();
        lblFlatRate = new JLabel();
        chkBillVendor = new JCheckBox();
        chkFulfill = new JCheckBox();
        txtFlatRate = new FBTextFieldMoney();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add Tax Item");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        //---- lblInstructions ----
        lblInstructions.setText("Add New Flat Tax Item");
        lblInstructions.setName("lblInstructions");
        // Grid rows: 0 instructions, 1 tax label and combo, 2 flat rate label and field, 3 and 4
        // the checkboxes, 6 the buttons. Row 5 is unused.
        contentPane.add(lblInstructions,
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 10, 10, 0), 0, 0));

        //---- lblTax ----
        lblTax.setText("Tax:");
        lblTax.setName("lblTax");
        contentPane.add(lblTax,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 10, 0, 0), 0, 0));

        //---- cboTax ----
        cboTax.setModel(new DefaultComboBoxModel(new String[0]));
        cboTax.setMinimumSize(new Dimension(118, 22));
        cboTax.setName("ReceivingAddTaxTaxcbo");
        cboTax.setPreferredSize(new Dimension(189, 22));
        cboTax.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cboTaxActionPerformed();
            }
        });
        contentPane.add(cboTax,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

        //---- lblFlatRate ----
        lblFlatRate.setText("Flat Rate:");
        lblFlatRate.setName("lblFlatRate");
        contentPane.add(lblFlatRate,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 10, 0, 0), 0, 0));

        //---- chkBillVendor ----
        chkBillVendor.setSelected(true);
        chkBillVendor.setText("Add item to Vendor bill.");
        chkBillVendor.setBorder(BorderFactory.createEmptyBorder());
        chkBillVendor.setMargin(new Insets(0, 0, 0, 0));
        chkBillVendor.setName("ReceivingAddTaxBillVendorchk");
        contentPane.add(chkBillVendor,
                new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 6, 0, 6), 0, 0));

        //---- chkFulfill ----
        chkFulfill.setSelected(true);
        chkFulfill.setText("Receive this line item.");
        chkFulfill.setBorder(BorderFactory.createEmptyBorder());
        chkFulfill.setMargin(new Insets(0, 0, 0, 0));
        chkFulfill.setName("ReceivingAddTaxFulfillchk");
        contentPane.add(chkFulfill,
                new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 6, 0, 6), 0, 0));

        //---- txtFlatRate ----
        txtFlatRate.setName("ReceivingAddTaxFlatRatetxt");
        contentPane.add(txtFlatRate,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- btnOK ----
            btnOK.setText("OK");
            btnOK.setName("ReceivingAddTaxOKbtn");
            btnOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOKActionPerformed();
                }
            });
            pnlButtons.add(btnOK);

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setName("ReceivingAddTaxCancelbtn");
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            pnlButtons.add(btnCancel);
        }
        // Only this panel has non-zero weights, so it takes up any extra space when the dialog is
        // resized.
        contentPane.add(pnlButtons,
                new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 10, 10), 0, 0));
        pack();
        // Centres again after pack, now that the final size is known; the constructor's earlier
        // call ran before any components existed.
        setLocationRelativeTo(getOwner());
    }
}
