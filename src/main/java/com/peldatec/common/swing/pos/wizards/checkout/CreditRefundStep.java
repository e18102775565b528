/*
 * Wizard step that has the user pick the original card payment a refund will be made against. Each
 * time the step is shown, it sends a blocking sales-order search built from the filter panel's
 * values plus the card number, and fills the upper table. Releasing a mouse button or key on that
 * table reloads the lower payments table from the payment list in the selected order's row data,
 * retitling the panel by currency. isStepValid requires a selected payment at least as large as
 * the credit amount, and getTransactionID returns that payment's fourth column as text.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.OkCancelDialog;
import com.peldatec.common.swing.so.panels.PnlSOSearchAdvanced;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class CreditRefundStep extends WizardStep {

	/**
	 * Created once and kept for the life of the step, so filter values edited in the dialog
	 * persist and are read by every refreshSOTable call.
	 */
	private PnlSOSearchAdvanced pnlSOSearchAdvanced;
	private EVEManager eveManager;
	/**
	 * Added to every sales-order search request under the "CC Card Number" key, alongside the
	 * filter panel's values.
	 */
	private String creditCardNumber;
	/**
	 * Amount being refunded; isStepValid rejects any payment whose amount is below this.
	 */
	private Money creditAmount;

	public CreditRefundStep(EVEManager eveManager, String creditCardNumber, String customerName, Money creditAmount) {
		this.eveManager = eveManager;
		this.creditCardNumber = creditCardNumber;
		this.creditAmount = creditAmount;
		// Must run before the table setup below, because initComponents is what creates
		// tblSalesOrders and tblPayments.
		initComponents();
		// Besides these columns, each order row's data carries an element at index 3 that
		// refreshPaymentsTable reads as the order's list of payment rows.
		tblSalesOrders.setColumnNames(new String[] { "SO Number", "Date Issued", "Sales Person" });
		tblSalesOrders.setColumnTypes(new Class[] { String.class, Date.class, String.class });
		tblSalesOrders.setTableColWidthsToFit(new int[] { 100, 100, 100 });
		tblSalesOrders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// In each payment row, index 2 is read as a LocalizedMoney by refreshPaymentsTable and
		// isStepValid, and index 3 is returned by getTransactionID.
		tblPayments.setColumnNames(new String[] { "Card Number", "Date", "Amount" });
		tblPayments.setColumnTypes(new Class[] { String.class, Date.class, Money.class });
		tblPayments.setTableColWidthsToFit(new int[] { 100, 100, 100 });
		tblPayments.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Only prepares the filter values; no search runs until onShow.
		initPnlSOSearchAdvanced(customerName);
	}

	/**
	 * Presets the customer name and a "Last 30 Days" issue-date range, so the first search is
	 * already narrowed to recent orders for this customer.
	 */
	protected void initPnlSOSearchAdvanced(String customerName) {
		pnlSOSearchAdvanced = new PnlSOSearchAdvanced();
		pnlSOSearchAdvanced.init(eveManager);
		pnlSOSearchAdvanced.setSOCustomer(customerName, false);
		pnlSOSearchAdvanced.setSODateIssued("Last 30 Days", true);
	}
	/**
	 * Mouse and key releases both reload payments, so the lower table follows a selection made by
	 * clicking or by arrow keys.
	 */
	private void tblSalesOrdersMouseReleased() {
		refreshPaymentsTable();
	}

	private void tblSalesOrdersKeyReleased() {
		refreshPaymentsTable();
	}

	private void btnAdvanceSearchActionPerformed() {
		// Cancel or closing the dialog keeps the current results and the previous filter values.
		int result = OkCancelDialog.show(this, pnlSOSearchAdvanced, "SO Filters", new String[] { "Search", "Cancel" });
		// Only the Search choice re-runs the query with the panel's current values.
		if (result == OkCancelDialog.CHOICE_OK) {
			refreshSOTable();
		}
	}


	private void refreshSOTable() {
		// Payments are cleared as well, since after a new search they would belong to an order
		// that may no longer be listed or selected.
		tblPayments.clearData();
		tblSalesOrders.clearData();
		EVEvent request = eveManager.createRequest("Payment Viewer", "getSOList");

		request.add("num", pnlSOSearchAdvanced.getSONum());
		request.add("status", pnlSOSearchAdvanced.getSOStatus());
		request.add("customerName", pnlSOSearchAdvanced.getSOCustomer());
		request.add("customerPO", pnlSOSearchAdvanced.getSOCustomerPO());
		request.add("salesman", pnlSOSearchAdvanced.getSOSalesPersion());
		request.add("locationGroup", pnlSOSearchAdvanced.getSOLocationGroup());
		request.add("billToName", pnlSOSearchAdvanced.getSOBillTo());
		request.add("shipToName", pnlSOSearchAdvanced.getSOShipTo());
		request.add("issuedFrom", pnlSOSearchAdvanced.getSODateIssued1());
		request.add("issuedTo", pnlSOSearchAdvanced.getSODateIssued2());
		request.add("fulfillmentFrom", pnlSOSearchAdvanced.getSODateScheduled1());
		request.add("fulfillmentTo", pnlSOSearchAdvanced.getSODateScheduled2());
		request.add("fulfilledFrom", pnlSOSearchAdvanced.getSODateFulfilled1());
		request.add("fulfilledTo", pnlSOSearchAdvanced.getSODateFulfilled2());
		request.add("productNum", pnlSOSearchAdvanced.getProductNum());
		request.add("productDesc", pnlSOSearchAdvanced.getProductDesc());
		request.add("CC Card Number", creditCardNumber);

		// sendAndWait blocks until the reply arrives; any message type other than MSG_RESPONSE
		// leaves both tables empty and shows an error dialog.
		EVEvent response = eveManager.sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			// Each row returned under SEARCH_RESULTS becomes one order row, including the payment
			// list at index 3.
			List<DefaultTableRowArray> soTableData = response.getList(KeyConst.SEARCH_RESULTS, DefaultTableRowArray.class);
			tblSalesOrders.setTableData(soTableData);
		} else {
			UtilGui.showErrorMessageDialog("Unable to get Search Results.", "Filtering Error");
		}
	}

	protected void refreshPaymentsTable() {
		// A negative selection ID or null row data falls through to clearing the payments table at
		// the end.
		if (tblSalesOrders.getSelectedID() >= 0) {
			TableRowData rowData = tblSalesOrders.getSelectedRowData();
			if (rowData != null) {
				ArrayList paymentList = (ArrayList) rowData.getData()[3];
				// if this currency is foreign currency
				//  if this is not US currency
				Object[] row = (Object[]) paymentList.get(0);
				LocalizedMoney localizedMoney = (LocalizedMoney) row[2];
				Locale locale = localizedMoney.getLocale();

				// With multi-currency on and a payment locale of Locale.CANADA, the panel shows
				// the currency icon and "CAD Payments"; with a US locale or multi-currency off it
				// shows the accounting icon and plain "Payments".
				if (CurrencyModule.isMultiCurrency() && !Locale.US.equals(locale) ) {
					pnlPayments.setIcon(IconTitleBorderPanel.IconConst.Currency.getIcon());
					pnlPayments.setTitle(Currency.getInstance(locale).getCurrencyCode() + " Payments");
				} else {
					pnlPayments.setIcon(IconTitleBorderPanel.IconConst.Accounting.getIcon());
					pnlPayments.setTitle("Payments");
				}
				paymentList = Util.convertToTableRowData(paymentList, 4);
				// row 3 is the ID
				tblPayments.setTableData(paymentList);
				// Returning here skips the clearData call that handles the no-selection case.
				return;
			}
		}
		tblPayments.clearData();
	}

	public String getStepContentTitle() {
		return "Select Original Payment";
	}

	public String getStepInstructions() {
		return "Select the original payment to process the refund against. We currently filter by " +
				"customer and the given credit card.";
	}

	public String getStepTitle() {
		return "Select Original Payment";
	}

	public boolean isStepValid() {
		//check that we have a payment selected.
		if (tblPayments.getSelectedID() < 1) {
			setInvalidStepReason("A Payment must be selected first.");
			return false;
		}
		// Index 2 of the selected payment row holds its amount.
		LocalizedMoney orgAmount = (LocalizedMoney) tblPayments.getSelectedRowData().getData()[2];
		// Only a strictly smaller payment fails: with a credit of 60.00, a 50.00 payment is
		// rejected while a 60.00 payment passes.
		if(orgAmount.getMoney().lessThan(creditAmount)) {
			setInvalidStepReason("The Payment Amount must not be less than the Amount trying to be credited.");
			return false;
		}
		return true;
	}

	public String getTransactionID(){
		// Stays empty when no payment row is selected.
		String rtnString = "";
		TableRowData rowData = tblPayments.getSelectedRowData();
		if (rowData != null) {
			// String concatenation converts the index 3 value to text, so a null value becomes
			// "null".
			rtnString +=  rowData.getData()[3];
		}
		return rtnString;
	}

	/**
	 * Re-running the search on each display clears both tables, so any earlier order or payment
	 * selection is lost when the user returns to this step.
	 */
	@Override public void onShow() {
		refreshSOTable();
	}

	/**
	 * Builds a two-row grid: the sales-order panel, with its table and a vertical toolbar holding
	 * the filter button, sits on top, and the payments panel is below.
	 */
	private void initComponents() {
		pnlSalesOrders = new IconTitleBorderPanel();
		scrSalesOrders = new JScrollPane();
		tblSalesOrders = new JTable2();
		tbrSalesOrders = new FBSideToolbar();
		btnAdvanceSearch = new FBSideToolbarButton();
		pnlPayments = new IconTitleBorderPanel();
		scrPayments = new JScrollPane();
		tblPayments = new JTable2();

		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).rowHeights = new int[] { 179, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 1.0 };
		pnlSalesOrders.setBorder(new TitledBorder(null, "Sales Orders",
				TitledBorder.LEADING, TitledBorder.TOP));
		pnlSalesOrders.setName("pnlSalesOrders");
		pnlSalesOrders.setTitle("Sales Orders");
		pnlSalesOrders.setPreferredSize(new Dimension(50, 300));
		pnlSalesOrders
				.setType(IconTitleBorderPanel.IconConst.SalesOrders);
		pnlSalesOrders.setMinimumSize(new Dimension(50, 300));
		pnlSalesOrders.setLayout(new GridBagLayout());
		((GridBagLayout) pnlSalesOrders.getLayout()).columnWidths = new int[] {
				0, 0, 0 };
		((GridBagLayout) pnlSalesOrders.getLayout()).rowHeights = new int[] {
				0, 0 };
		((GridBagLayout) pnlSalesOrders.getLayout()).columnWeights = new double[] {
				1.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlSalesOrders.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };
		scrSalesOrders.setName("scrSalesOrders");
		scrSalesOrders.setPreferredSize(new Dimension(454, 300));
		tblSalesOrders.setName("POSCheckoutRefundSalesOrderstbl");
		// These listeners are what keep the payments table in sync with the selected order;
		// without them the lower table would never fill.
		tblSalesOrders.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				tblSalesOrdersKeyReleased();
			}
		});
		tblSalesOrders.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				tblSalesOrdersMouseReleased();
			}
		});
		scrSalesOrders.setViewportView(tblSalesOrders);
		pnlSalesOrders.add(scrSalesOrders, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		tbrSalesOrders.setBorder(null);
		tbrSalesOrders.setOrientation(SwingConstants.VERTICAL);
		tbrSalesOrders.setRollover(true);
		tbrSalesOrders.setName("barSalesOrders");
		tbrSalesOrders.setOpaque(false);
		// The icon is loaded from the classpath resource path given here.
		btnAdvanceSearch
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/icon16/toolbar/findandreplace/find.png")));
		btnAdvanceSearch.setToolTipText("Filter Sales Orders");
		btnAdvanceSearch.setIconTextGap(0);
		btnAdvanceSearch.setName("POSCheckoutRefundAdvanceSearchbtn");
		// Opens the filter dialog; the search runs only if the user confirms.
		btnAdvanceSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdvanceSearchActionPerformed();
			}
		});
		tbrSalesOrders.add(btnAdvanceSearch);
		pnlSalesOrders.add(tbrSalesOrders, new GridBagConstraints(1, 0, 1, 1,
				0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		add(pnlSalesOrders, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 0, 0, 0), 0, 0));
		pnlPayments.setBorder(new TitledBorder(null, "Payments",
				TitledBorder.LEADING, TitledBorder.TOP));
		pnlPayments.setName("pnlPayments");
		pnlPayments.setTitle("Payments");
		pnlPayments.setPreferredSize(new Dimension(50, 200));
		pnlPayments.setType(IconTitleBorderPanel.IconConst.Accounting);
		pnlPayments.setMinimumSize(new Dimension(50, 200));
		pnlPayments.setLayout(new GridBagLayout());
		((GridBagLayout) pnlPayments.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) pnlPayments.getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) pnlPayments.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlPayments.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };
		// Minimum and preferred sizes keep the payments list visible at a usable height when the
		// wizard is small.
		scrPayments.setMinimumSize(new Dimension(24, 75));
		scrPayments.setName("scrPayments");
		scrPayments.setPreferredSize(new Dimension(24, 100));
		tblPayments.setName("POSCheckoutRefundlPaymentstbl");
		scrPayments.setViewportView(tblPayments);
		pnlPayments.add(scrPayments, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		add(pnlPayments, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 0, 0, 0), 0, 0));
	}

	private FBSideToolbarButton btnAdvanceSearch;
	private FBSideToolbar tbrSalesOrders;
	private JTable2 tblPayments;
	private JScrollPane scrPayments;
	private IconTitleBorderPanel pnlPayments;
	private JTable2 tblSalesOrders;
	private JScrollPane scrSalesOrders;

	private IconTitleBorderPanel pnlSalesOrders;

}
