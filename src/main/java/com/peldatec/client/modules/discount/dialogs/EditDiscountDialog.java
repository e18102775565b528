/*
 * Provides a modal Swing dialog that creates or edits a Discount and, if asked, saves it. The
 * constructors take the Discount and set up the income, expense and tax-rate combo boxes. Each
 * setVisible call runs setData, which copies the discount into the controls. OK checks quantity,
 * name and both accounts, then calls saveData; getData writes the controls back into the same
 * Discount object, and discount.save() persists it only when saveFlag is set. When saveFlag is
 * false the dialog is read-only, except for the quantity of an amount discount, which getQuantity
 * exposes.
 */
package com.peldatec.client.modules.discount.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.common.data.discount.Discount;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.ui.PercentFormatter;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Extends BaseDialog, which supplies modalResult and the mrOk and mrCancel values. The dialog sets
 * modalResult to mrOk only after a successful save and to mrCancel through the Cancel button.
 */
public class EditDiscountDialog extends BaseDialog {
	 	/**
	 	 * The constructor checks only for DIALOG_TYPE_EDIT, so any other int, not just 0, opens
	 	 * the dialog in new-discount mode.
	 	 */
	 	public static final int DIALOG_TYPE_NEW = 0;
	    public static final int DIALOG_TYPE_EDIT = 1;
	    private static final Logger LOGGER = FBLogger.getLogger(EditDiscountDialog.class);
	    
	    //====================================================================
	    //!! Class Data Members
	    //====================================================================
	    private Discount discount;
	    /**
	     * Holds only the message from a failed discount.save(). getData declares a local of the
	     * same name, so validation messages never reach this field.
	     */
	    private String errorMessage = "";
	    /**
	     * True (the default, and the value both shorter constructors pass) means OK persists the
	     * discount and the type fields follow the radio buttons. False switches enableControls
	     * into its read-only branch and skips discount.save().
	     */
	    private boolean saveFlag = true;

	    //====================================================================
	    //!! UI Data Members
	    //====================================================================
	    private FBTextField nameLevelTextField;
	    private FBTextField txtDescription;
	    private JRadioButton percentageRadioButton;
	    private JRadioButton amountRadioButton;
	    /**
	     * Read only when the Amount radio is selected. A negative entry is flipped to positive
	     * when the field loses focus.
	     */
	    private FBTextFieldMoney txtAmount;
	    /**
	     * Parsed by a PercentFormatter with pattern "0.####%", so up to four decimal places of a
	     * percent are kept. getData turns its text into a Percent.
	     */
	    private JFormattedTextField percentageFormattedTextField;
	    private JLabel lblQuantity;
	    /**
	     * Starts at quantity 1 and is hidden by the constructor. Only the read-only branch of
	     * enableControls can enable it, and only for amount discounts.
	     */
	    private FBTextFieldQuantity txtQuantity;
	    /**
	     * A selected ID below zero counts as no account, and okButtonActionPerformed rejects it.
	     */
	    private FBComboBox incomeAccountFBCB;
	    private FBComboBox expenseAccountFBCB;
	    private JLabel lblTaxCode;
	    /**
	     * Hidden and disabled by default; only international accounting shows it. Its ID is
	     * written back only when it is zero or more.
	     */
	    private FBComboBox cboTaxCode;
	    /**
	     * Starts checked. In international mode it is hidden and disabled, but getData still
	     * copies its state into the discount.
	     */
	    private JCheckBox taxableCheckBox;
	    private JCheckBox activeCheckBox;
	    /**
	     * Made the root pane's default button in the constructor, so Enter in most fields triggers
	     * the OK checks.
	     */
	    private JButton okButton;

	    /**
	     * Builds a fresh discount for the new-discount path: named "New Discount", of percentage
	     * type at 0%, with null as its fourth argument. saveFlag is true through the delegating
	     * constructor.
	     */
	    public EditDiscountDialog(EVEManager eveManager, int dialogType, AccountFilter incAcctFilter, AccountFilter expAcctFilter) {
	        this(incAcctFilter, expAcctFilter, dialogType,
	                new Discount(eveManager, "New Discount", ItemAdjustTypeConst.PERCENTAGE.getId(), null,
	                        new Percent("0%")));
	    }

	    /**
	     * Reorders the arguments for the main constructor and fixes saveFlag to true, so this path
	     * always persists on OK.
	     */
	    public EditDiscountDialog(AccountFilter incomeFilter, AccountFilter expenseFilter, int dialogType, Discount discount) {
	        this(dialogType, discount, true, incomeFilter, expenseFilter);
	    }

	    /**
	     * initComponents must run before anything else here, because it creates every control
	     * field; any access before it would dereference null.
	     */
	    public EditDiscountDialog(int dialogType, Discount discount, boolean saveFlag, AccountFilter incomeFilter, AccountFilter expenseFilter) {
	        super(UtilGui.getParentFrame(), true);
	        this.discount = discount;
	        this.saveFlag = saveFlag;

	        initComponents();

	        // Hide Quantity Text Field until needed
	        txtQuantity.setVisible(false);
	        // The quantity row is hidden here and nowhere re-shown in this class, whatever the
	        // mode.
	        lblQuantity.setVisible(false);

	        // In edit mode the name can be neither typed into nor focused. setData still loads the
	        // existing name into it.
	        if (dialogType == DIALOG_TYPE_EDIT) {
	            setTitle("Edit Discount");
	            nameLevelTextField.setEditable(false);
	            nameLevelTextField.setEnabled(false);
	        } else {
	            setTitle("New Discount");
	        }
	        // A null argument centers the dialog on the screen. setVisible re-centers it on the
	        // parent frame each time it is shown.
	        setLocationRelativeTo(null);

	        getRootPane().setDefaultButton(okButton);

	        // With no expense filter supplied, a default filter preselects the discount-expense
	        // account from system properties, with 0 passed as the fallback.
	        AccountFilter expenseAccountFilter = expenseFilter;
	        if(expenseAccountFilter == null){
	            expenseAccountFilter = new AccountFilter();
	            expenseAccountFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_DISCOUNT_EXPENSE_ID.getInteger(0));
	        }

	        // Same defaulting for income, using the discount-income account property.
	        AccountFilter incomeAccountFilter = incomeFilter;
	        if(incomeAccountFilter == null){
	            incomeAccountFilter = new AccountFilter();
	            incomeAccountFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_DISCOUNT_INCOME_ID.getInteger(0));
	        }

	        // For each account combo the filter is installed first, then the filter sets up the
	        // combo's table, then the discount's stored account ID is selected.
	        incomeAccountFBCB.setFilter(incomeAccountFilter, AccountRowData.getSettings());
	        incomeAccountFilter.setupTable(incomeAccountFBCB);
	        incomeAccountFBCB.setSelectedID(discount.getIncomeAccountID());

	        expenseAccountFBCB.setFilter(expenseAccountFilter, AccountRowData.getSettings());
	        expenseAccountFilter.setupTable(expenseAccountFBCB);
	        expenseAccountFBCB.setSelectedID(discount.getExpenseAccountID());

	        // The tax-rate filter receives the Australian-accounting flag and false. The
	        // discount's current tax rate ID is selected right after.
	        cboTaxCode.setFilter(new FBFilterTaxRate(AccountingModule.isAu(), false),
	                             TaxRateSearchRowData.getSettings());
	        cboTaxCode.setSelectedID(discount.getTaxRateID());

	        ///###############################
	        // IF INTERNATIONAL SET TAX CODE VISIBLE
	        ///###############################
	        if (AccountingModule.isInternational()) {
	            // International accounting swaps the taxable check box for the tax-code row.
	            // Otherwise the tax-code row stays hidden and disabled, as initComponents left it.
	            lblTaxCode.setVisible(true);
	            lblTaxCode.setEnabled(true);
	            cboTaxCode.setVisible(true);
	            cboTaxCode.setEnabled(true);
	            taxableCheckBox.setVisible(false);
	            taxableCheckBox.setEnabled(false);
	        }

	        // Caps typed input: 31 characters for the name, 256 for the description.
	        nameLevelTextField.setMaxCharacters(31);
	        txtDescription.setMaxCharacters(256);

	        // Registers eight controls with the same (false, true) flags. The expense combo and
	        // the quantity field are not among them.
	        ComponentController cc = new ComponentController();
	        cc.registerComponent(nameLevelTextField, false, true);
	        cc.registerComponent(txtDescription, false, true);
	        cc.registerComponent(incomeAccountFBCB, false, true);
	        cc.registerComponent(cboTaxCode, false, true);
	        cc.registerComponent(txtAmount, false, true);
	        cc.registerComponent(percentageFormattedTextField, false, true);
	        cc.registerComponent(taxableCheckBox, false, true);
	        cc.registerComponent(activeCheckBox, false, true);
	    }

	    /**
	     * Called from setData and from both radio-button handlers. In save mode it only enables
	     * whichever value field matches the selected radio: choosing Amount enables txtAmount and
	     * disables the percentage field. Other controls keep their current state.
	     */
	    private void enableControls() {
	        if (saveFlag) {
	            //######
	            //DISCOUNT ADJUSTMENT TYPE
	            //######
	            txtAmount.setEnabled(amountRadioButton.isSelected());

	            percentageFormattedTextField.setEnabled(percentageRadioButton.isSelected());
	        } else {
	            // Read-only mode: only the quantity of an amount discount stays editable
	            txtAmount.setEnabled(false);
	            amountRadioButton.setEnabled(false);
	            percentageFormattedTextField.setEnabled(false);
	            percentageRadioButton.setEnabled(false);
	            nameLevelTextField.setEnabled(false);
	            incomeAccountFBCB.setEnabled(false);
	            expenseAccountFBCB.setEnabled(false);
	            cboTaxCode.setEnabled(false);
	            // Checks the type stored in the discount rather than the radio selection. The
	            // radios are disabled in this branch, so the two cannot drift apart.
	            txtQuantity.setEnabled(discount.getTypeID() == ItemAdjustTypeConst.AMOUNT.getId());
	            taxableCheckBox.setEnabled(false);
	            // The active check box is hidden rather than disabled, so a read-only dialog shows
	            // no active state.
	            activeCheckBox.setVisible(false);
	        }
	    }

	    /**
	     * Disables every input, including the description and the active box that the read-only
	     * branch leaves alone. setVisible runs setData and enableControls, which re-enable the
	     * selected value field when saveFlag is true, so a call made before showing is partly
	     * undone.
	     */
	    public void disableControls() {
	        txtAmount.setEnabled(false);
	        amountRadioButton.setEnabled(false);
	        percentageFormattedTextField.setEnabled(false);
	        percentageRadioButton.setEnabled(false);
	        nameLevelTextField.setEnabled(false);
	        txtQuantity.setEnabled(false);
	        txtDescription.setEnabled(false);
	        incomeAccountFBCB.setEnabled(false);
	        expenseAccountFBCB.setEnabled(false);
	        cboTaxCode.setEnabled(false);
	        taxableCheckBox.setEnabled(false);
	        activeCheckBox.setEnabled(false);
	    }

	    /**
	     * Returns the same object the dialog was built with. getData mutates it during OK even
	     * when the later save fails.
	     */
	    public Discount getDiscount() {
	        return discount;
	    }

	    /**
	     * Every call, including setVisible(false) from closeDialog, first reloads the controls
	     * from the discount through setData. Then the dialog is centered on the parent frame.
	     */
	    public void setVisible(boolean visibleFlag) {
	        setData();
	        setLocationRelativeTo(UtilGui.getParentFrame());
	        super.setVisible(visibleFlag);
	    }


	    /**
	     * Reads the live field value. The field defaults to 1 unless setQuantity changed it or the
	     * user edited it in read-only mode.
	     */
	    public Quantity getQuantity() {
	        return txtQuantity.getQuantity();
	    }

	    public void setQuantity(Quantity quantity) {
	        txtQuantity.setQuantity(quantity);
	    }


	    /**
	     * Returns false without saving when getData fails; getData has already shown its message.
	     * With saveFlag false, a successful getData is enough to return true. A failed save shows
	     * the discount's error text only when it is non-empty.
	     */
	    public boolean saveData() {
	        if (!getData()) {
	            return false;
	        }
	        if (saveFlag && !discount.save()) {
	            errorMessage = discount.getErrorMessage();
	            if (!Util.isEmpty(errorMessage)) {
	                UtilGui.showMessageDialog(errorMessage);
	            }
	            return false;
	        }
	        return true;
	    }

	    /**
	     * Copies controls into the discount. Before each numeric read it records the field and
	     * message, so the NumberFormatException handler can report and focus the right control.
	     * The message goes into a local, not the errorMessage field.
	     */
	    private boolean getData() {
	        JTextField field = null;
	        String errorMessage = "";
	        try {
	            discount.setIncomeAccountID(incomeAccountFBCB.getSelectedID());
	            discount.setExpenseAccountID(expenseAccountFBCB.getSelectedID());

	            // Outside international mode, or with no tax code selected, the discount keeps its
	            // previous tax rate ID.
	            if (AccountingModule.isInternational() && cboTaxCode.getSelectedID() >= 0) {
	                discount.setTaxRateID(cboTaxCode.getSelectedID());
	            }

	            discount.setName(nameLevelTextField.getText());

	            discount.setDescription(txtDescription.getText());

	            // If neither radio is selected (setData selects none for a type ID that is neither
	            // amount nor percentage), the type, amount and percentage are left unchanged.
	            if (amountRadioButton.isSelected()) {
	            	discount.setTypeID(ItemAdjustTypeConst.AMOUNT.getId());
	                field = txtAmount;
	                errorMessage = "Please enter a valid discount amount";
	                // An empty or unparsable amount gives null money. Throwing here sends it down
	                // the same error path as a bad number.
	                if (txtAmount.getMoney() == null) {
	                    throw new NumberFormatException();
	                }
	                discount.setAmount(txtAmount.getMoney());
	            } else if (percentageRadioButton.isSelected()) {
	            	discount.setTypeID(ItemAdjustTypeConst.PERCENTAGE.getId());
	                field = percentageFormattedTextField;
	                errorMessage = "Please enter a valid percentage";
	                if (percentageFormattedTextField.getText() == null) {
	                    throw new NumberFormatException();
	                }
	                // A NumberFormatException from the Percent constructor lands in the catch
	                // below with the percentage message.
	                discount.setPercentage(new Percent(percentageFormattedTextField.getText()));
	            }
	            // These flags are written on every successful pass, even when the taxable box is
	            // hidden (international) or the active box is hidden (read-only).
	            discount.setTaxableFlag(taxableCheckBox.isSelected());
	            discount.setActiveFlag(activeCheckBox.isSelected());
	            return true;
	        }
	        catch (NumberFormatException e) {
	            // Shows the recorded message. The field is null only when the exception came
	            // before either type branch set it.
	            UtilGui.showMessageDialog(errorMessage);
	            if (field != null) {
	                ((JFormattedTextField) field).requestFocus();
	                ((JFormattedTextField) field).selectAll();
	            }
	            return false;
	        }
	    }

	    /**
	     * Mirrors getData in the other direction. Amount selects the Amount radio, percentage
	     * selects the Percentage radio, and any other type ID leaves the radios as they are. A
	     * null amount leaves the money field holding its previous value. The percentage is read
	     * with toString, so the discount must have a non-null percentage. enableControls runs last
	     * so the enabled states match the loaded type.
	     */
	    private void setData() {
	        nameLevelTextField.setText(discount.getName());
	        txtDescription.setText(discount.getDescription());
	        if (discount.getTypeID() == ItemAdjustTypeConst.AMOUNT.getId()) {
	            amountRadioButton.setSelected(true);
	        } else if (discount.getTypeID() == ItemAdjustTypeConst.PERCENTAGE.getId()) {
	            percentageRadioButton.setSelected(true);
	        }
	        if (discount.getAmount() != null) {
	            txtAmount.setMoney(discount.getAmount());
	        }

	        percentageFormattedTextField.setText(discount.getPercentage().toString());
	        taxableCheckBox.setSelected(discount.getTaxableFlag());

	        activeCheckBox.setSelected(discount.getActiveFlag());

	        enableControls();
	    }


	    /**
	     * Commits typed text to the field's value first, so the sign check sees what the user
	     * entered. A commit failure is only logged, and the field keeps its last valid value. An
	     * entry of -5 becomes 5.
	     */
	    private void amountFormattedTextFieldFocusLost() {

	        try {
	            txtAmount.commitEdit();
	        }
	        catch (Exception exception) {
	            LOGGER.log(org.apache.log4j.Level.ERROR, exception.getMessage(), exception);
	        }
	        if (txtAmount.getMoney() != null && txtAmount.getMoney().isNegative()) {
	            txtAmount.setMoney(txtAmount.getMoney().negate());
	        }

	    }

	    /**
	     * Same sign rule for the percentage: if the committed value is a Number below zero, it is
	     * replaced by its positive float, so -0.1 becomes 0.1.
	     */
	    private void percentageFormattedTextFieldFocusLost() {
	        try {
	            percentageFormattedTextField.commitEdit();
	        }
	        catch (Exception exception) {
	            LOGGER.log(org.apache.log4j.Level.ERROR, exception.getMessage(), exception);
	        }
	        if (percentageFormattedTextField.getValue() != null && ((Number) percentageFormattedTextField.getValue()).floatValue() < 0) {
	            percentageFormattedTextField.setValue(-((Number) percentageFormattedTextField.getValue()).floatValue());
	        }
	    }


	    //====================================================================
	    //!! UI Definition & Wiring
	    //====================================================================
	    private void amountRadioButtonActionPerformed() {
	        // Re-applies the field enabling so the amount field becomes editable and the
	        // percentage field is locked.
	        enableControls();
	    }


	    private void percentageRadioButtonActionPerformed() {
	        // Re-applies the field enabling the other way round: the percentage field becomes
	        // editable.
	        enableControls();
	    }

	    private void cancelButtonActionPerformed() {
	        // Closing the window through its close box goes through closeDialog without setting
	        // modalResult.
	        modalResult = mrCancel;
	        closeDialog();
	    }

	    /**
	     * Runs the checks in order (quantity, name, income account, expense account). On the first
	     * failure it shows an error, focuses the control and returns, leaving the dialog open. A
	     * quantity of 2.5 fails the integral check; 0 passes it but fails the greater-than-zero
	     * check.
	     */
	    private void okButtonActionPerformed() {
	        // This check runs whenever the field is enabled, even while it is hidden. Its default
	        // quantity is 1, which passes both checks.
	        if (txtQuantity.isEnabled()) {
	            Quantity quantity = txtQuantity.getQuantity();
	            if (!quantity.isIntegral()) {
	                UtilGui.showErrorMessageDialog("The Quantity must be an integral number.",
	                        "Quantity Error");
	                txtQuantity.requestFocus();
	                return;
	            }
	            else if (quantity.lessThan(1)) {
	                UtilGui.showErrorMessageDialog("The Quantity must be greater than zero.",
	                        "Quantity Error");
	                txtQuantity.requestFocus();
	                return;
	            }
	        }

	        // Trimming first means a name of only spaces is rejected like an empty one.
	        if (nameLevelTextField.getText().trim().length() < 1) {
	            UtilGui.showErrorMessageDialog("The Discount Name is required.",
	                    "Discount Name Required");
	            nameLevelTextField.requestFocus();
	            return;
	        } else if (incomeAccountFBCB.getSelectedID() < 0) {
	            UtilGui.showErrorMessageDialog("The Discount requires a valid Income Account.",
	                    "Income Account Required");
	            incomeAccountFBCB.requestFocus();
	            return;
	        } else if (expenseAccountFBCB.getSelectedID() < 0) {
	            UtilGui.showErrorMessageDialog("The Discount requires a valid Expense Account.",
	                    "Expense Account Required");
	            expenseAccountFBCB.requestFocus();
	            return;
	        }


	        // A failed getData or save leaves the dialog open with modalResult untouched, so the
	        // user can correct and retry.
	        if (!saveData()) {
	            return;
	        }

	        // modalResult is set before closing so it is already in place when the dialog hides.
	        modalResult = mrOk;
	        closeDialog();
	    }

	    /**
	     * setVisible(false) goes through the overridden setVisible, so setData runs once more
	     * before dispose releases the window.
	     */
	    private void closeDialog() {
	        setVisible(false);
	        this.dispose();
	    }

	    /**
	     * Non-empty only after discount.save() failed. Validation messages from getData or the OK
	     * checks are never stored here.
	     */
	    public String getErrorMessage() {
	        return errorMessage;
	    }

	    /**
	     * Builds the layout. Form controls go in a GridBagLayout in the center, and a
	     * right-aligned OK/Cancel bar goes at the south. Components are placed by their grid row,
	     * not by the order they are added.
	     */
	    private void initComponents() {
	        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	        JPanel contentPanel = new JPanel();
	        JLabel nameLevelLabel = new JLabel();
	        nameLevelTextField = new FBTextField();
	        JLabel lblDescription = new JLabel();
	        txtDescription = new FBTextField();
	        IconTitleBorderPanel jPanel1 = new IconTitleBorderPanel();
	        percentageRadioButton = new JRadioButton();
	        amountRadioButton = new JRadioButton();
	        txtAmount = new FBTextFieldMoney();
	        percentageFormattedTextField = new JFormattedTextField(new PercentFormatter("0.####%"));
	        lblQuantity = new JLabel();
	        txtQuantity = new FBTextFieldQuantity();
	        JLabel lblIncomeAccount = new JLabel();
	        incomeAccountFBCB = new FBComboBox();
	        JLabel lblExpenseAccount = new JLabel();
	        expenseAccountFBCB = new FBComboBox();
	        lblTaxCode = new JLabel();
	        cboTaxCode = new FBComboBox();
	        taxableCheckBox = new JCheckBox();
	        activeCheckBox = new JCheckBox();
	        JPanel buttonPanel = new JPanel();
	        okButton = new JButton();
	        JButton cancelButton = new JButton();

	        //======== this ========
	        setTitle("New Discount");
	        setName("DiscountEditDiscountDialog");
	        setResizable(false);
	        // The window close box goes through the same closeDialog path as the buttons.
	        addWindowListener(new WindowAdapter() {
	            @Override
	            public void windowClosing(WindowEvent e) {
	                closeDialog();
	            }
	        });
	        Container contentPane = getContentPane();
	        contentPane.setLayout(new BorderLayout());

	        //======== contentPanel ========
	        {
	            contentPanel.setName("contentPanel");
	            // Nine rows, 0 to 8. Only row 6, the Discount Type panel, gets vertical weight, so
	            // it absorbs any extra height.
	            contentPanel.setLayout(new GridBagLayout());
	            ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0};

	            //---- nameLevelLabel ----
	            nameLevelLabel.setText("Name:");
	            nameLevelLabel.setName("DiscountEditDiscountNameLbl");
	            contentPanel.add(nameLevelLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 0), 0, 0));

	            //---- nameLevelTextField ----
	            nameLevelTextField.setMinimumSize(new Dimension(200, 20));
	            nameLevelTextField.setName("DiscountEditDiscountNameTxt");
	            nameLevelTextField.setPreferredSize(new Dimension(200, 20));
	            contentPanel.add(nameLevelTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 10), 0, 0));

	            //---- lblDescription ----
	            lblDescription.setText("Description:");
	            lblDescription.setName("DiscountEditDiscountDescriptionLbl");
	            contentPanel.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 0), 0, 0));

	            //---- txtDescription ----
	            txtDescription.setMinimumSize(new Dimension(200, 20));
	            txtDescription.setName("DiscountEditDiscountDescriptionTxt");
	            txtDescription.setPreferredSize(new Dimension(200, 20));
	            contentPanel.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 10), 0, 0));

	            //======== jPanel1 ========
	            {
	                jPanel1.setBorder(new TitledBorder(null, "Discount Type", TitledBorder.LEADING, TitledBorder.TOP));
	                jPanel1.setName("DiscountEditDiscountTypePnl");
	                jPanel1.setTitle("Discount Type");
	                jPanel1.setType(IconTitleBorderPanel.IconConst.DiscountType);
	                jPanel1.setLayout(new GridBagLayout());
	                ((GridBagLayout)jPanel1.getLayout()).rowWeights = new double[] {1.0, 1.0};

	                //---- percentageRadioButton ----
	                percentageRadioButton.setText("Percentage:");
	                percentageRadioButton.setName("DiscountEditDiscountPercentRdb");
	                // Each radio re-runs enableControls so the matching value field becomes
	                // editable at once.
	                percentageRadioButton.addActionListener(e -> percentageRadioButtonActionPerformed());
	                jPanel1.add(percentageRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                    new Insets(10, 10, 0, 0), 0, 0));

	                //---- amountRadioButton ----
	                amountRadioButton.setText("Amount:");
	                amountRadioButton.setName("DiscountEditDiscountAmountRdb");
	                amountRadioButton.addActionListener(e -> amountRadioButtonActionPerformed());
	                jPanel1.add(amountRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
	                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                    new Insets(10, 10, 0, 0), 0, 0));

	                //---- txtAmount ----
	                txtAmount.setMaximumSize(new Dimension(200, 20));
	                txtAmount.setMinimumSize(new Dimension(100, 20));
	                txtAmount.setName("DiscountEditDiscountAmountTxt");
	                txtAmount.setPreferredSize(new Dimension(200, 20));
	                // Normalizes the sign of the amount as soon as focus leaves the field, before
	                // OK reads it.
	                txtAmount.addFocusListener(new FocusAdapter() {
	                    @Override
	                    public void focusLost(FocusEvent e) {
	                        amountFormattedTextFieldFocusLost();
	                    }
	                });
	                // Sits in the second row of the type panel, beside the Amount radio. The
	                // percentage field takes the first row.
	                jPanel1.add(txtAmount, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
	                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
	                    new Insets(10, 10, 0, 10), 0, 0));

	                //---- percentageFormattedTextField ----
	                percentageFormattedTextField.setMaximumSize(new Dimension(200, 20));
	                percentageFormattedTextField.setMinimumSize(new Dimension(100, 20));
	                percentageFormattedTextField.setName("DiscountEditDiscountPercentTxt");
	                percentageFormattedTextField.setPreferredSize(new Dimension(200, 20));
	                percentageFormattedTextField.addFocusListener(new FocusAdapter() {
	                    @Override
	                    public void focusLost(FocusEvent e) {
	                        percentageFormattedTextFieldFocusLost();
	                    }
	                });
	                jPanel1.add(percentageFormattedTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
	                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
	                    new Insets(10, 10, 0, 10), 0, 0));
	            }
	            // Row 6 spanning both columns places the type panel below the tax-code row (5)
	            // even though it is added earlier in the code.
	            contentPanel.add(jPanel1, new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0,
	                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                new Insets(10, 10, 10, 10), 0, 0));

	            //---- lblQuantity ----
	            lblQuantity.setText("Quantity:");
	            lblQuantity.setName("DiscountEditDiscountQuantityLbl");
	            contentPanel.add(lblQuantity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 0), 0, 0));

	            //---- txtQuantity ----
	            txtQuantity.setQuantity(new Quantity(1));
	            // The quantity was given its default of 1 just above, which passes both OK
	            // quantity checks.
	            txtQuantity.setMinimumSize(new Dimension(200, 20));
	            txtQuantity.setName("DiscountEditDiscountQuantityTxt");
	            txtQuantity.setPreferredSize(new Dimension(200, 20));
	            contentPanel.add(txtQuantity, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
	                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 10), 0, 0));

	            //---- lblIncomeAccount ----
	            lblIncomeAccount.setText("Income Account:");
	            lblIncomeAccount.setName("DiscountEditDiscountQuantityLbl");
	            contentPanel.add(lblIncomeAccount, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 0), 0, 0));

	            //---- incomeAccountFBCB ----
	            incomeAccountFBCB.setPreferredSize(new Dimension(200, 22));
	            incomeAccountFBCB.setMinimumSize(new Dimension(200, 22));
	            incomeAccountFBCB.setName("incomeAccountFBCB");
	            contentPanel.add(incomeAccountFBCB, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                new Insets(10, 10, 0, 10), 0, 0));

	            //---- lblExpenseAccount ----
	            lblExpenseAccount.setText("Expense Account:");
	            lblExpenseAccount.setName("DiscountEditDiscountQuantityLbl");
	            contentPanel.add(lblExpenseAccount, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 0), 0, 0));

	            //---- expenseAccountFBCB ----
	            expenseAccountFBCB.setPreferredSize(new Dimension(200, 22));
	            expenseAccountFBCB.setMinimumSize(new Dimension(200, 22));
	            expenseAccountFBCB.setName("expenseAccountFBCB");
	            contentPanel.add(expenseAccountFBCB, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                new Insets(10, 10, 0, 10), 0, 0));

	            //---- lblTaxCode ----
	            lblTaxCode.setText("Tax Code:");
	            lblTaxCode.setName("DiscountEditDiscountQuantityLbl");
	            // The tax-code row starts hidden and disabled. Only the constructor's
	            // international branch reveals it.
	            lblTaxCode.setVisible(false);
	            lblTaxCode.setEnabled(false);
	            contentPanel.add(lblTaxCode, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(10, 10, 0, 0), 0, 0));

	            //---- cboTaxCode ----
	            cboTaxCode.setPreferredSize(new Dimension(200, 22));
	            cboTaxCode.setMinimumSize(new Dimension(200, 22));
	            cboTaxCode.setVisible(false);
	            cboTaxCode.setEnabled(false);
	            cboTaxCode.setName("cboTaxCode");
	            contentPanel.add(cboTaxCode, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                new Insets(10, 10, 0, 10), 0, 0));

	            //---- taxableCheckBox ----
	            taxableCheckBox.setSelected(true);
	            // Starts checked, so the checked state is what a discount gets unless setData
	            // loads a different flag.
	            taxableCheckBox.setText("Taxable");
	            taxableCheckBox.setName("DiscountEditDiscountTaxableChk");
	            contentPanel.add(taxableCheckBox, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(0, 10, 10, 0), 0, 0));

	            //---- activeCheckBox ----
	            activeCheckBox.setText("Active");
	            activeCheckBox.setName("activeCheckBox");
	            // Row 8 is the last row, below the taxable check box in row 7.
	            contentPanel.add(activeCheckBox, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(0, 10, 10, 0), 0, 0));
	        }
	        contentPane.add(contentPanel, BorderLayout.CENTER);

	        //======== buttonPanel ========
	        {
	            buttonPanel.setBorder(new EtchedBorder());
	            buttonPanel.setName("buttonPanel");
	            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

	            //---- okButton ----
	            okButton.setText("OK");
	            okButton.setName("DiscountEditDiscountOkBtn");
	            okButton.addActionListener(e -> okButtonActionPerformed());
	            buttonPanel.add(okButton);

	            //---- cancelButton ----
	            cancelButton.setText("Cancel");
	            cancelButton.setName("DiscountEditDiscountCancelBtn");
	            cancelButton.addActionListener(e -> cancelButtonActionPerformed());
	            buttonPanel.add(cancelButton);
	        }
	        contentPane.add(buttonPanel, BorderLayout.SOUTH);
	        // pack sizes the dialog from the preferred sizes above. The location set here is
	        // replaced by the constructor and again by setVisible.
	        pack();
	        setLocationRelativeTo(getOwner());

	        //---- buttonGroup1 ----
	        ButtonGroup buttonGroup1 = new ButtonGroup();
	        // The group makes the two radios mutually exclusive. Neither starts selected, so the
	        // selection comes from setData.
	        buttonGroup1.add(percentageRadioButton);
	        buttonGroup1.add(amountRadioButton);
	        // JFormDesigner - End of component initialization  //GEN-END:initComponents
	    }
	}
