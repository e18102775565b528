/*
 * Collects credit card details and a billing address in a two-column Swing form: card type,
 * number, expiry month/year, CVC, name, street, city, state, zip and country. The constructor only
 * builds and lays out the components. init must be called afterwards to install the country and
 * state filters, fill the card-type combo and reset the expiry date. validatePanel checks every
 * field, gathers one message per problem into errorMessages, moves focus and shows all messages in
 * a single dialog. The getters read the raw field values, and getUPSAddress packs the billing
 * fields into an Address.
 */
package com.peldatec.common.swing.payment.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.common.swing.address.filters.FBFilterState;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.Address;
import com.dortevia.sdk.constants.CreditCardTypeConst;
import com.dortevia.sdk.constants.FBConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class CreditCardPanel extends JPanel {
	/**
	 * Created anew by each validatePanel call and null until the first call; each message it holds
	 * ends with a newline.
	 */
	StringBuilder errorMessages;
	
	private JLabel lblCCType;
	protected FBConstComboBox<CreditCardTypeConst> cboBillingCCType;
	private JLabel lblCCNumber;
	protected FBTextFieldInt txtCCNumber;
	private JLabel lblExpDate;
	protected JSpinner spnExpDate;
	private JLabel lblSecurityCode;
	protected FBTextFieldInt txtSecurityCode;
	private JLabel lblNameOnCard;
	protected FBTextField txtNameOnCard;
	private JLabel lblBillingAddress;
	protected FBTextField txtBillingsAddress;
	private JLabel lblCity;
	protected FBTextField txtBillingCity;
	private JLabel lblState;
	protected FBComboBox<StateRowData> cboBillingState;
	private JLabel lblBillingPostalCode;
	protected FBTextField txtBillingsPostalCode;
	private JLabel lblBillingCountry;
	protected FBComboBox<CountryRowData> cboBillingsCountry;

	/**
	 * Constructs a new CreditCardPanel object
	 */
	public CreditCardPanel() {
		// Combos are still empty here; init fills them.
		initComponents();
	}

	/**
	 * initialize the panel.
	 * 
	 * @param eveManager
	 *						eve manager to get values from
	 * @param shippingFromUS
	 *						indicator that shipping is from the United States (is filtered off discover if sending elswhere)
	 */
	@SuppressWarnings("unchecked")
	public void init(EVEManager eveManager, boolean shippingFromUS) {
		// The country and state combos each get a filter object together with the row settings of
		// their row-data type.
		cboBillingsCountry.setFilter(new FBFilterCountry(), CountryRowData.getSettings());
		FBFilterState stateFilter = new FBFilterState();
		cboBillingState.setFilter(stateFilter, StateRowData.getSettings());
		// The card types offered depend on the shipping flag, through getCreditCardList.
		cboBillingCCType.init(getCreditCardList(shippingFromUS));

		// Resets the expiry to the current month, which passes the expiry check because the month
		// matches the current one.
		spnExpDate.getModel().setValue(new Date());
	}

	/**
	 * Sets the values for the credit card to match the full list if shipping is from US, otherwise DISCOVER is left out.
	 * 
	 * @param shippingFromUS
	 *						is shipping from within the US (enables discover)
	 * @return list of credit cards filtered appropriately
	 */
	protected CreditCardTypeConst[] getCreditCardList(boolean shippingFromUS) {
		// Keeps the order of CreditCardTypeConst.getList(). For example, if that list held VISA,
		// DISCOVER and AMEX and shippingFromUS were false, the result would be VISA and AMEX; with
		// true, all three are kept.
		List<CreditCardTypeConst> cards = CreditCardTypeConst.getList();
		List<CreditCardTypeConst> types = new ArrayList<CreditCardTypeConst>();
		for (CreditCardTypeConst card : cards) {
			if (!shippingFromUS) {
				if (card != CreditCardTypeConst.DISCOVER)
					types.add(card);
			} else {
				types.add(card);
			}
		}
		// A presized array lets toArray fill it in place and return it.
		CreditCardTypeConst[] cc = new CreditCardTypeConst[types.size()];
		return types.toArray(cc);
	}

	/**
	 * Gets error messages from last time validate was called.
	 * 
	 * @return returns the {@link String} containing all the recent error messages (empty if none)
	 */
	public String getErrorMessages() {
		// Needs validatePanel to have run first, since that is the only place errorMessages is
		// created.
		return errorMessages.toString();
	}

	/**
	 * Gets the CC number as entered by the customer.
	 * 
	 * @return returns the {@link String} credit card value.
	 */
	public String getCCNumber() {
		// Raw field text with no trimming or reformatting.
		return txtCCNumber.getText();
	}

	/**
	 * Gets the security code used for the CVC verification.
	 * 
	 * @return returns the {@link String} security code
	 */
	public String getSecurityCode() {
		return txtSecurityCode.getText();
	}

	/**
	 * Gets the credit card type (MASTER, VISA, AMEX....).
	 * 
	 * @return returns the {@link String} credit card type
	 */
	public String getCCType() {
		// IDs of 0 or below count as no selection and yield null; any other ID is mapped to its
		// constant's code.
		int selectedId = cboBillingCCType.getSelectedID();
		if (selectedId > 0) {
			CreditCardTypeConst ccType = CreditCardTypeConst.getConstant(selectedId);
			return ccType.getCode();
		}
		return null;
	}
	
	/**
	 * Gets the expiration date of the credit card as entered by the customer.
	 * 
	 * @return returns the {@link Date} object containing the expiration date as a date object (Month and year set..)
	 */
	public Date getExpDate() {
		// The Date carries whatever day and time the spinner model holds; only month and year are
		// shown and checked, so callers should use only those.
		return (Date) spnExpDate.getValue();
	}

	/**
	 * Gets the address as entered by the customer.
	 * 
	 * @return returns the {@link Address} containing all the breakdown of the address entered.
	 */
	public Address getUPSAddress() {
		// Reads the selected state and country without null checks, so call this only after
		// validatePanel has returned true.
		Address address = new Address();
		address.setAddressLine1(txtBillingsAddress.getText());
		address.setCity(txtBillingCity.getText());
		address.setPostalCode(txtBillingsPostalCode.getText());
		address.setStateProvinceCode(cboBillingState.getSelectedData().getValue());
		address.setCountryCode(cboBillingsCountry.getSelectedData().getData().getCode());

		return address;
	}

	/**
	 * Validates that all fields were entered.
	 * 
	 * @return returns {@code true} when the information entered appears to be valid.
	 */
	public boolean validatePanel() {
		// A fresh builder on each call drops the messages from any earlier validation.
		errorMessages = new StringBuilder();
		// Checks run from the bottom field (country) up to the top (card type). Each failure
		// requests focus, so the last request goes to the topmost invalid field, and messages
		// appear in bottom-to-top order.
		if (cboBillingsCountry.getSelectedData() == null || cboBillingsCountry.getSelectedID() < 1) {
			errorMessages.append("Please select a country.\n");
			cboBillingsCountry.requestFocus();
		}
		// Only null or empty text fails; a value of only spaces passes this and the other text
		// checks.
		if (txtBillingsPostalCode.getText() == null || txtBillingsPostalCode.getText().isEmpty()) {
			errorMessages.append("Please enter a zip code.\n");
			txtBillingsPostalCode.requestFocus();
		}
		if (cboBillingState.getSelectedData() == null || cboBillingState.getSelectedID() < 1) {
			errorMessages.append("Please select a state.\n");
			cboBillingState.requestFocus();
		}
		if (txtBillingCity.getText() == null || txtBillingCity.getText().isEmpty()) {
			errorMessages.append("Please enter a city.\n");
			txtBillingCity.requestFocus();
		}
		if (txtBillingsAddress.getText() == null || txtBillingsAddress.getText().isEmpty()) {
			errorMessages.append("Please enter an address.\n");
			txtBillingsAddress.requestFocus();
		}
		if (txtNameOnCard.getText() == null || txtNameOnCard.getText().isEmpty()) {
			errorMessages.append("Please enter a name.\n");
			txtNameOnCard.requestFocus();
		}
		if (txtSecurityCode.getText() == null || txtSecurityCode.getText().isEmpty()) {
			errorMessages.append("Please enter a CVC number.\n");
			txtSecurityCode.requestFocus();
		}
		// These helpers append to the same builder, so they must run after it is created above.
		validateExpirationDate();
		validateCCNumber();
		if (cboBillingCCType.getSelectedData() == null || cboBillingCCType.getSelectedID() < 1) {
			errorMessages.append("Please select a credit card type.\n");
			cboBillingCCType.requestFocus();
		}
		
		// Any message means failure: one dialog lists every problem, and the entered values are
		// left as they are.
		if (!errorMessages.toString().isEmpty()) {
			UtilGui.showMessageDialog(errorMessages.toString(), "Invalid Information", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Validates the credit card string.
	 */
	private void validateCCNumber() {
		// Accepts lengths 12 to 20 inclusive, so an 11-character entry fails and a 16-character
		// entry passes.
		if (txtCCNumber.getText() == null || txtCCNumber.getText().isEmpty() || txtCCNumber.getText().length() < 12 || txtCCNumber.getText().length() > 20) {
			errorMessages.append("Please enter a valid credit card number.\n");
			txtCCNumber.requestFocus();
		}
	}
	
	/**
	 * Validate the expiration date.
	 */
	private void validateExpirationDate() {
		// The card counts as valid through the whole expiry month. For example, in month 3 of year
		// Y, an expiry of month 3 of Y passes, month 2 of Y fails, and any month of Y+1 passes.
		Calendar expires = Calendar.getInstance();
		expires.setTime((Date) spnExpDate.getValue());

		Calendar current = Calendar.getInstance();
		boolean expired = false;
		// Calendar months are zero-based
		int expMonth = expires.get(Calendar.MONTH) + 1;
		if (expMonth < 1 || expMonth > 12) {
			spnExpDate.requestFocus();
			errorMessages.append("Card Exp Month must be between 1 and 12.\n");
		}

		// Both sides use the zero-based Calendar.MONTH, so the +1 offset above plays no part in
		// the expiry comparison.
		if (current.get(Calendar.YEAR) > expires.get(Calendar.YEAR))
			expired = true;
		else if (current.get(Calendar.YEAR) == expires.get(Calendar.YEAR) && current.get(Calendar.MONTH) > expires.get(Calendar.MONTH))
			expired = true;

		if (expired) {
			spnExpDate.requestFocus();
			errorMessages.append("This card appears to have expired.  Enter a valid expiration date.\n");
		}
	}

	/**
	 * UI component initialization method.
	 */
	protected void initComponents() {
		// All components are created before layout starts, because the add calls below refer to
		// every field.
		lblCCType = new JLabel();
		cboBillingCCType = new FBConstComboBox<CreditCardTypeConst>();
		lblCCNumber = new JLabel();
		txtCCNumber = new FBTextFieldInt();
		lblExpDate = new JLabel();
		// The model has no lower or upper bound and steps by whole months from today; the editor
		// shows only MM/yy.
		spnExpDate = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MONTH));
		spnExpDate.setEditor(new JSpinner.DateEditor(spnExpDate, "MM/yy"));
		lblSecurityCode = new JLabel();
		txtSecurityCode = new FBTextFieldInt();
		lblNameOnCard = new JLabel();
		txtNameOnCard = new FBTextField();
		lblBillingAddress = new JLabel();
		txtBillingsAddress = new FBTextField();
		lblCity = new JLabel();
		txtBillingCity = new FBTextField();
		lblState = new JLabel();
		cboBillingState = new FBComboBox<StateRowData>();
		lblBillingPostalCode = new JLabel();
		txtBillingsPostalCode = new FBTextField();
		lblBillingCountry = new JLabel();
		cboBillingsCountry = new FBComboBox<CountryRowData>();

		setName("this");
		// Three columns and eleven rows. Only the trailing column and row have a nonzero weight,
		// so all extra space goes there and the form stays packed at the top left.
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

		// ---- lblCCType ----
		lblCCType.setText("Type:");
		lblCCType.setName("lblCCNumber");
		// Labels sit in column 0 anchored WEST, and their inputs sit in column 1 of the same row.
		add(
				lblCCType,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- cboBillingCCType ----
		cboBillingCCType.setMinimumSize(new Dimension(150, 20));
		cboBillingCCType.setName("POSCheckoutCreditBillingsCountrycbo");
		cboBillingCCType.setPreferredSize(new Dimension(150, 20));
		// Combos fill their cell horizontally, while the text fields and the spinner keep their
		// preferred 100- or 150-pixel width.
		add(
				cboBillingCCType,
				new GridBagConstraints(
						1,
						0,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblCCNumber ----
		lblCCNumber.setText("CC Number:");
		lblCCNumber.setName("lblCCNumber");
		add(
				lblCCNumber,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- txtCCNumber ----
		txtCCNumber.setMinimumSize(new Dimension(150, 20));
		txtCCNumber.setName("POSCheckoutCreditCCNumbertxt");
		txtCCNumber.setPreferredSize(new Dimension(150, 20));
		// Grouping is turned off so the card number is not split by grouping separators, which
		// would otherwise count toward the 12–20 length check.
		txtCCNumber.setGroupingUsed(false);
		add(
				txtCCNumber,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 5, 0), 0, 0));

		// ---- lblExpDate ----
		lblExpDate.setText("Exp. Date:");
		lblExpDate.setName("lblExpDate");
		add(
				lblExpDate,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- spnExpDate ----
		spnExpDate.setToolTipText("Expiration Date");
		spnExpDate.setMinimumSize(new Dimension(100, 20));
		spnExpDate.setName("POSCheckoutCreditExpDatespn");
		spnExpDate.setPreferredSize(new Dimension(100, 20));
		add(
				spnExpDate,
				new GridBagConstraints(
						1,
						2,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblSecurityCode ----
		lblSecurityCode.setText("CVC #:");
		lblSecurityCode.setName("lblSecurityCode");
		add(
				lblSecurityCode,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- txtSecurityCode ----
		txtSecurityCode.setMinimumSize(new Dimension(100, 20));
		txtSecurityCode.setName("POSCheckoutCreditCVCtxt");
		txtSecurityCode.setPreferredSize(new Dimension(100, 20));
		// Grouping is off for the CVC too, so its digits appear as one unbroken run.
		txtSecurityCode.setGroupingUsed(false);
		add(
				txtSecurityCode,
				new GridBagConstraints(
						1,
						3,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblNameOnCard ----
		lblNameOnCard.setText("Name on Card:");
		lblNameOnCard.setName("lblNameOnCard");
		add(
				lblNameOnCard,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- txtNameOnCard ----
		txtNameOnCard.setMinimumSize(new Dimension(150, 20));
		txtNameOnCard.setName("POSCheckoutCreditNameOnCardtxt");
		txtNameOnCard.setPreferredSize(new Dimension(150, 20));
		add(
				txtNameOnCard,
				new GridBagConstraints(
						1,
						4,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblBillingAddress ----
		lblBillingAddress.setText("Billing Address:");
		lblBillingAddress.setName("lblBillingAddress");
		add(
				lblBillingAddress,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- txtBillingsAddress ----
		txtBillingsAddress.setMinimumSize(new Dimension(150, 20));
		txtBillingsAddress.setName("POSCheckoutCreditBillingsAddresstxt");
		txtBillingsAddress.setPreferredSize(new Dimension(150, 20));
		add(
				txtBillingsAddress,
				new GridBagConstraints(
						1,
						5,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblCity ----
		lblCity.setText("Billing City:");
		lblCity.setName("lblBillingAddress");
		add(
				lblCity,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- txtBillingCity ----
		txtBillingCity.setMinimumSize(new Dimension(150, 20));
		txtBillingCity.setName("POSCheckoutCreditBillingsAddresstxt");
		txtBillingCity.setPreferredSize(new Dimension(150, 20));
		add(
				txtBillingCity,
				new GridBagConstraints(
						1,
						6,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblState ----
		lblState.setText("Billing State:");
		lblState.setName("lblBillingAddress");
		add(
				lblState,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 5, 5), 0, 0));

		// ---- cboBillingState ----
		cboBillingState.setMinimumSize(new Dimension(150, 20));
		cboBillingState.setName("POSCheckoutCreditBillingsCountrycbo");
		cboBillingState.setPreferredSize(new Dimension(150, 20));
		add(
				cboBillingState,
				new GridBagConstraints(
						1,
						7,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblBillingPostalCode ----
		lblBillingPostalCode.setText("Billing Zip Code:");
		lblBillingPostalCode.setName("lblBillingPostalCode");
		add(
				lblBillingPostalCode,
				new GridBagConstraints(
						0,
						8,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 5),
						0,
						0));

		// ---- txtBillingsPostalCode ----
		txtBillingsPostalCode.setMinimumSize(new Dimension(100, 20));
		txtBillingsPostalCode.setName("POSCheckoutCreditBillingsPostalCodetxt");
		txtBillingsPostalCode.setPreferredSize(new Dimension(100, 20));
		add(
				txtBillingsPostalCode,
				new GridBagConstraints(
						1,
						8,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 5, 0),
						0,
						0));

		// ---- lblBillingCountry ----
		lblBillingCountry.setText("Billing Country:");
		lblBillingCountry.setName("lblBillingCountry");
		// The last row uses a bottom inset of 0 instead of the 5 used by the rows above.
		add(
				lblBillingCountry,
				new GridBagConstraints(
						0,
						9,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(6, 6, 0, 5),
						0,
						0));

		// ---- cboBillingsCountry ----
		cboBillingsCountry.setMinimumSize(new Dimension(150, 20));
		cboBillingsCountry.setName("POSCheckoutCreditBillingsCountrycbo");
		cboBillingsCountry.setPreferredSize(new Dimension(150, 20));
		// The country combo closes the form in row 9; the row below it is the trailing weighted
		// row that takes the leftover height.
		add(
				cboBillingsCountry,
				new GridBagConstraints(
						1,
						9,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL,
						new Insets(6, 6, 0, 0),
						0,
						0));
    }
}
