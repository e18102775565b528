/*
 * A Swing panel for finding payments: a quick-search strip (SO number and customer) sits above a
 * paged results table, and a modal dialog offers the wider filter set (amount and date ranges,
 * method, posted status). Each input field is registered with the paged search under a key and a
 * filter type, quick or advanced, which chooses the group of fields a search reads. Opening the
 * dialog copies the quick fields into their dialog twins. The dialog's Search copies them back,
 * checks the ranges, runs an advanced search and closes the dialog. Call init after construction;
 * the filter fields are only wired to the search there.
 */
package com.peldatec.common.swing.payment.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.peldatec.client.modules.accounting.filters.PaymentMethodFilter;
import com.peldatec.client.modules.postransaction.data.PaymentSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounting.PaymentSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PostStatusConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * @brief This panel allows for searching for a Payment
 */

@SuppressWarnings("serial")
public class PaymentSearchPanel extends javax.swing.JPanel {
	/**
	 * Quick-search customer picker; its inner combo box, not the picker itself, is registered
	 * under CUSTOMER_ID as a quick filter.
	 */
	private PPStringCustomerID cboCustomer;
	/**
	 * Quick-search SO number; pressing Enter in it runs a search.
	 */
	private FBTextField soNumber;
	private javax.swing.JPanel hSpacer1;
	private javax.swing.JButton searchButton;
	private javax.swing.JButton filterButton;
	/**
	 * Results table with paging; built as an anonymous subclass in initComponents that turns each
	 * fetched PaymentSearch into a row.
	 */
	private PnlPagedSearch<PaymentSearchRowData, PaymentSearch> paymentSearch;
	/**
	 * Advanced-search dialog, built once in initComponents; it is disposed on every close and
	 * shown again by the next Advanced Search click.
	 */
	private javax.swing.JDialog filterDialog;
	private com.dortevia.gui.button.FBSideToolbar tbrAdvItems;
	private com.dortevia.gui.button.FBSideToolbarButton btnAdvReset;
	private javax.swing.JButton searchFilter;
	private javax.swing.JButton cancelFilter;
	/**
	 * Dialog twin of soNumber, filled from soNumber when the dialog opens and copied back when the
	 * dialog's Search is pressed.
	 */
	private FBTextField soNumber2;
	/**
	 * Dialog twin of cboCustomer, kept in step with it the same way as soNumber2 is with soNumber.
	 */
	private PPStringCustomerID cboCustomer2;
	/**
	 * Payment-method filter; it gets its choices in init from a PaymentMethodFilter.
	 */
	private FBComboBox typeBox;
	/**
	 * Posted-status filter; the constructor fills it with exactly two choices.
	 */
	private JLookupComboBox postedBox;

	/**
	 * Lower date bound; checkSearchParameters rejects a search when DateUtil finds it out of order
	 * with endDate.
	 */
	private FBDateComboBox startDate;
	/**
	 * Lower amount bound, compared against endAmount only when both hold a value.
	 */
	private FBTextFieldMoney startAmount;
	private FBTextFieldMoney endAmount;
	private FBDateComboBox endDate;
	private javax.swing.JPanel hSpacer2;

	/*****************************************************************************************
	* Public Methods
	*
	*****************************************************************************************/
	/**
	* Creates new form PaymentSearchPanel
	*/
	public PaymentSearchPanel() {
		// Must run first: it creates filterDialog and postedBox, which the next lines use.
		initComponents();
		// Gives the dialog the same window icon as the application's parent frame.
		filterDialog.setIconImage(UtilGui.getParentFrame().getIconImage());

		// Each item pairs a PostStatusConst id with its display name.
		List<ListItem> list = new ArrayList<ListItem>();

		list.add(new DefaultListItem(PostStatusConst.ENTERED.getId(), PostStatusConst.ENTERED.getName()));
		list.add(new DefaultListItem(PostStatusConst.POSTED.getId(), PostStatusConst.POSTED.getName()));

		// The posted box offers only these two statuses.
		postedBox.setRefillData(list);
	}

	/**
	* Initialize the panel.
	*
	* @param oEve
	*            EVEManager of the parent.
	* @param moduleName
	*            Name of the module using the panel.
	*/
	public void init(EVEManager oEve, String moduleName) {
		// Both customer pickers are set up, because the quick strip and the dialog each own one.
		cboCustomer.init();
		cboCustomer2.init();

		PaymentMethodFilter oPaymentMethodFilter = new PaymentMethodFilter();
		// Loads the method choices using the payment-method row settings.
		typeBox.setFilter(oPaymentMethodFilter, PaymentMethodRowData.getSettings());

		// Sets up the results table with the payment table settings and the caller's EVEManager
		// and module name; this must happen before any addFilterComponent call below.
		paymentSearch.init(PaymentSearchRowData.getTableSettings(), oEve, "", "Payment Viewer", "transactionSearch", moduleName, "List");

		// SO_NUM and CUSTOMER_ID are each registered twice, once per filter type, so the key maps
		// to the quick field in the quick group and to the dialog field in the advanced group.
		paymentSearch.addFilterComponent(KeyConst.SO_NUM, soNumber, PnlPagedSearch.FILTER_TYPE_QUICK);
		paymentSearch.addFilterComponent(KeyConst.CUSTOMER_ID, cboCustomer.getComboBox(), PnlPagedSearch.FILTER_TYPE_QUICK);
		paymentSearch.addFilterComponent(KeyConst.SO_NUM, soNumber2, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		paymentSearch.addFilterComponent(KeyConst.CUSTOMER_ID, cboCustomer2.getComboBox(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The remaining filters exist only in the dialog, so they belong to the advanced group
		// alone.
		paymentSearch.addFilterComponent(KeyConst.DATE_START, startDate, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		paymentSearch.addFilterComponent(KeyConst.DATE_END, endDate, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		paymentSearch.addFilterComponent(KeyConst.TYPE, typeBox, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		paymentSearch.addFilterComponent(KeyConst.POSTED, postedBox, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// The amount bounds take part in advanced searches only; checkSearchParameters checks
		// their order before such a search runs.
		paymentSearch.addFilterComponent(KeyConst.LOWER_AMOUNT, startAmount, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		paymentSearch.addFilterComponent(KeyConst.UPPER_AMOUNT, endAmount, PnlPagedSearch.FILTER_TYPE_ADVANCED);
	}

	/**
	* Executes the search
	*/

	public void executeSearch() {
		// Runs a search without naming a filter type, so the paged search decides which group of
		// fields it reads.
		paymentSearch.executeSearch();
	}

	/**
	* Get the selected payment id.
	*
	* @return ID of the selected payment.
	*/
	public int getSelectedID() {
		// The value comes straight from the paged search's current table selection.
		return paymentSearch.getSelectedID();
	}

	/**
	* Get the selected payment ids.
	*
	* @return Array of selected payment ids.
	*/
	public int[] getSelectedIDs() {
		return paymentSearch.getSelectedIDs();
	}

	/** The row of the selected payment (null: none selected). */
	public PaymentSearchRowData getSelectedData() {
		// Delegates to the paged search's selected row.
		return paymentSearch.getSelectedRowData();
	}

	/** Limits both searches (quick and advanced) to the payments of one customer. */
	public void setCustomerId(int customerId) {
		// Setting both pickers means the customer applies to the quick search now and to the
		// dialog the next time it opens.
		cboCustomer.setSelectedID(customerId);
		cboCustomer2.setSelectedID(customerId);
	}

	/**
	* Sets advanced search dialog visiblity.
	*
	* @param visible
	*            Visiblity of the dialog.
	*/
	public void setDialogVisible(boolean visible) {
		// Resize dialog
		filterDialog.pack();

		// Set search button as default on dialog
		filterDialog.getRootPane().setDefaultButton(searchFilter);

		// Display search dialog
		filterDialog.setVisible(visible);

	}

	/**
	* Returns the search panel.
	*
	* @return The paged search panel.
	*/
	public PnlPagedSearch getSearchPanel() {
		// Exposes the inner paged search so callers can work with it directly; it is returned as a
		// raw type.
		return paymentSearch;
	}

	/**
	* Forwards mouse clicks on the search results to this panel's listeners.
	*
	* @param e
	*            MouseEvent trigger object.
	*/
	private void paymentSearchMouseClicked(java.awt.event.MouseEvent e) {
		// Re-dispatches a click on the results table to this panel's own mouse listeners, so a
		// listener added to this panel also sees table clicks.
		processMouseEvent(e);
	}

	/**
	* Event listener for searching.
	*/
	private void searchButtonActionPerformed() {
		// The quick button searches only on the quick fields, the SO number and the customer.
		paymentSearch.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * Opens the dialog with the quick fields already copied in; it is positioned over this panel,
	 * and because the dialog is modal, showing it blocks until it is hidden.
	 */
	private void filterButtonActionPerformed() {

		cboCustomer2.setSelectedID(cboCustomer.getSelectedID());
		soNumber2.setText(soNumber.getText());

		filterDialog.setLocationRelativeTo(this);

		setDialogVisible(true);
	}

	/**
	 * Enter in the quick SO field searches without naming a filter type, unlike the Search button.
	 */
	private void soNumberActionPerformed() {
		paymentSearch.executeSearch();
	}

	/**
	 * Hides and then disposes the dialog to release its window resources; showing it again later
	 * rebuilds them.
	 */
	private void closeDialog() {
		setDialogVisible(false);
		filterDialog.dispose();
	}

	/**
	 * The copy back to the quick fields happens before validation, so the quick fields change even
	 * when the ranges are rejected.
	 */
	private void searchFilterActionPerformed() {
		// Copy dialog filters back to the main search fields
		cboCustomer.setSelectedID(cboCustomer2.getSelectedID());
		soNumber.setText(soNumber2.getText());

		// Only a valid range runs the search and closes the dialog; on failure the user sees an
		// error and the dialog stays open for correction.
		if (checkSearchParameters()) {
			paymentSearch.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
			closeDialog();
		}
	}

	private void cancelFilterActionPerformed() {
		closeDialog();
	}

	/**
	 * Returns false after showing an error for the first bad range it finds. Amounts are compared
	 * only when both are set: start 50 and end 20 fail, while 20 and 20 pass, because only
	 * greaterThan is tested. Whether dates are in order, or an empty date is allowed, is decided
	 * by DateUtil.isDateRangeValid.
	 */
	private boolean checkSearchParameters() {
		if (startAmount.getMoney() != null && endAmount.getMoney() != null) {
			if (startAmount.getMoney().greaterThan(endAmount.getMoney())) {
				UtilGui.showErrorMessageDialog("Start Amount must be less than End Amount.", "Invalid Amount Range");
				return false;
			}
		}

		if (!DateUtil.isDateRangeValid(startDate.getDate(), endDate.getDate())) {
			UtilGui.showErrorMessageDialog("Start Date must be before End Date.", "Invalid Date Range");
			return false;
		}

		return true;
	}

	/**
	 * Clears the dialog's filters: ids go to 0 and texts to empty, while dates and amounts are set
	 * to null. The quick fields stay as they are until the dialog's Search copies the dialog
	 * values back.
	 */
	private void btnAdvResetActionPerformed() {
	    cboCustomer2.setSelectedID(0);
	    soNumber2.setText("");

            typeBox.setSelectedID(0);
            postedBox.setSelectedID(0);

            endDate.setDate(null);
            startDate.setDate(null);

            startAmount.setMoney(null);
            endAmount.setMoney(null);

	}

	/**
	 * Builds every component. The criteria and buttons strip goes to the top of this panel, the
	 * results table fills the centre, and the filter dialog is assembled separately.
	 */
	private void initComponents() // GEN-BEGIN:initComponents
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		JPanel pnlSearch = new JPanel();
		JPanel pnlCriteria = new JPanel();
		JLabel lblSONumberSearch = new JLabel();
		cboCustomer = new PPStringCustomerID();
		soNumber = new FBTextField();
		JLabel lblCustomerSearch = new JLabel();
		JPanel pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		searchButton = new JButton();
		filterButton = new JButton();
		// Each fetched PaymentSearch becomes one PaymentSearchRowData, in the same order; an empty
		// list gives an empty row list.
		paymentSearch = new PnlPagedSearch<PaymentSearchRowData, PaymentSearch>() {
			@Override
			protected ArrayList<PaymentSearchRowData> getRowData(ArrayList<PaymentSearch> oDataList) {

				ArrayList<PaymentSearchRowData> oList = new ArrayList<PaymentSearchRowData>();

				for (PaymentSearch oSO : oDataList) {
					PaymentSearchRowData oRow = new PaymentSearchRowData(oSO);
					oList.add(oRow);
				}
				return oList;
			}
		};
		filterDialog = new JDialog();
		JPanel pnlFilterButtons = new JPanel();
		tbrAdvItems = new FBSideToolbar();
		btnAdvReset = new FBSideToolbarButton();
		searchFilter = new JButton();
		cancelFilter = new JButton();
		JPanel pnlFilterFields = new JPanel();
		JLabel lblSONumber = new JLabel();
		JLabel lblCustomer = new JLabel();
		JLabel lblStartAmount = new JLabel();
		JLabel lblStartDate = new JLabel();
		JLabel lblMethod = new JLabel();
		JLabel lblPosted = new JLabel();
		soNumber2 = new FBTextField();
		cboCustomer2 = new PPStringCustomerID();
		typeBox = new FBComboBox();
		postedBox = new JLookupComboBox();
		startDate = new FBDateComboBox();
		startAmount = new FBTextFieldMoney(true);
		JLabel lblEndAmount = new JLabel();
		endAmount = new FBTextFieldMoney(true);
		JLabel lblEndDate = new JLabel();
		endDate = new FBDateComboBox();
		hSpacer2 = new JPanel(null);
		JPanel vSpacer1 = new JPanel(null);

		//======== this ========
		setName("this");
		// BorderLayout holds the search strip at NORTH and the results at CENTER.
		setLayout(new BorderLayout());

		//======== pnlSearch ========
		{
			pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSearch.setName("pnlSearch");
			pnlSearch.setLayout(new BorderLayout(5, 5));

			//======== pnlCriteria ========
			{
				pnlCriteria.setName("pnlCriteria");
				// Labels sit in column 0 and fields in column 1; only column 1 has weight, so the
				// fields take up any extra width.
				pnlCriteria.setLayout(new GridBagLayout());
				((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[] { 0, 0, 0 };
				((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[] { 0, 0, 0 };
				((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
				((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

				//---- lblSONumberSearch ----
				lblSONumberSearch.setText("SO Number:");
				lblSONumberSearch.setName("PVSONumberSearchLbl");
				pnlCriteria.add(lblSONumberSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

				//---- cboCustomer ----
				cboCustomer.setName("jinCustomer");
				// The customer picker goes in row 1, under the SO number field in row 0.
				pnlCriteria.add(cboCustomer, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

				//---- soNumber ----
				soNumber.setMaxCharacters(25);
				soNumber.setName("PVSONumberSearchTxt");
				// Enter in the SO field triggers soNumberActionPerformed.
				soNumber.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						soNumberActionPerformed();
					}
				});
				pnlCriteria.add(soNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

				//---- lblCustomerSearch ----
				lblCustomerSearch.setText("Customer:");
				lblCustomerSearch.setName("PVCustomerSearchLbl");
				pnlCriteria.add(lblCustomerSearch, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));
			}
			pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

			//======== pnlButtons ========
			{
				pnlButtons.setName("pnlButtons");
				// Column 0 holds a spacer whose weight pushes the two buttons to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
				((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[] { 0, 0 };
				((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] { 1.0, 0.0, 0.0, 1.0E-4 };
				((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

				//---- hSpacer1 ----
				hSpacer1.setName("hSpacer1");
				pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- searchButton ----
				searchButton.setMnemonic('r');
				searchButton.setText("Search");
				searchButton.setToolTipText("Execute Search.");
				searchButton.setMargin(new Insets(2, 4, 2, 4));
				searchButton.setName("PVSearchBtn");
				// Runs a quick search.
				searchButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						searchButtonActionPerformed();
					}
				});
				pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- filterButton ----
				filterButton.setMnemonic('v');
				filterButton.setText("Advanced Search...");
				filterButton.setToolTipText("Perform search with additional parameters.");
				filterButton.setMargin(new Insets(2, 4, 2, 4));
				filterButton.setName("PVAdvancedSearchBtn");
				// Opens the advanced dialog.
				filterButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						filterButtonActionPerformed();
					}
				});
				pnlButtons.add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
		}
		add(pnlSearch, BorderLayout.NORTH);

		//---- paymentSearch ----
		paymentSearch.setName("paymentSearch");
		// Forwards table clicks so this panel's own mouse listeners receive them.
		paymentSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				paymentSearchMouseClicked(e);
			}
		});
		add(paymentSearch, BorderLayout.CENTER);

		//======== filterDialog ========
		{
			filterDialog.setTitle("Payment Advanced Search");
			// Modal, so filterButtonActionPerformed does not return until the dialog is hidden.
			filterDialog.setModal(true);
			filterDialog.setName("filterDialog");
			// Closing the window goes through closeDialog, so it behaves the same as Cancel.
			filterDialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					closeDialog();
				}
			});
			Container filterDialogContentPane = filterDialog.getContentPane();
			filterDialogContentPane.setLayout(new BorderLayout());

			//======== pnlFilterButtons ========
			{
				pnlFilterButtons.setBorder(new EtchedBorder());
				pnlFilterButtons.setName("jPanel3");
				pnlFilterButtons.setLayout(new GridBagLayout());
				((GridBagLayout) pnlFilterButtons.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0 };
				((GridBagLayout) pnlFilterButtons.getLayout()).rowHeights = new int[] { 0, 0 };
				((GridBagLayout) pnlFilterButtons.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0,
				        1.0E-4 };
				((GridBagLayout) pnlFilterButtons.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

				//======== tbrAdvItems ========
				{
					tbrAdvItems.setFloatable(false);
					tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
					tbrAdvItems.setRollover(true);
					tbrAdvItems.setName("tbrAdvItems");

					//---- btnAdvReset ----
					btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
					// Preferred, minimum and maximum size are all the same, which keeps the reset
					// button at 25 by 25 pixels.
					btnAdvReset.setPreferredSize(new Dimension(25, 25));
					btnAdvReset.setMinimumSize(new Dimension(25, 25));
					btnAdvReset.setMaximumSize(new Dimension(25, 25));
					btnAdvReset.setMnemonic('D');
					btnAdvReset.setToolTipText("Reset all Filters");
					btnAdvReset.setName("btnAdvReset");
					// Wires the reset button to the dialog's filter reset.
					btnAdvReset.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							btnAdvResetActionPerformed();
							btnAdvResetActionPerformed();
						}
					});
					tbrAdvItems.add(btnAdvReset);
				}
				pnlFilterButtons.add(tbrAdvItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- searchFilter ----
				searchFilter.setText("Search");
				searchFilter.setName("PaymentFilterSearchBtn");
				// The dialog's Search button; setDialogVisible also makes it the default button,
				// so Enter in the dialog presses it.
				searchFilter.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						searchFilterActionPerformed();
					}
				});
				pnlFilterButtons.add(searchFilter, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- cancelFilter ----
				cancelFilter.setText("Cancel");
				cancelFilter.setName("PaymentFilterCancelBtn");
				// Cancel discards nothing it has copied: the quick fields are untouched because
				// they are only updated by the dialog's Search.
				cancelFilter.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancelFilterActionPerformed();
					}
				});
				pnlFilterButtons.add(cancelFilter, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			filterDialogContentPane.add(pnlFilterButtons, BorderLayout.SOUTH);

			//======== pnlFilterFields ========
			{
				pnlFilterFields.setName("jPanel2");
				// The grid has labels in column 0, start fields in column 1, end labels in column
				// 2, end fields in column 3 and a spacer in column 4; rows 0 to 5 are SO number,
				// customer, amounts, dates, method and posted status.
				pnlFilterFields.setLayout(new GridBagLayout());
				((GridBagLayout) pnlFilterFields.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 9, 0 };
				((GridBagLayout) pnlFilterFields.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
				((GridBagLayout) pnlFilterFields.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0,
				        1.0E-4 };
				((GridBagLayout) pnlFilterFields.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				        0.0, 1.0E-4 };

				//---- lblSONumber ----
				lblSONumber.setText("SO Number:");
				lblSONumber.setName("PaymentFilterSONumberLbl");
				pnlFilterFields.add(lblSONumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 5), 0, 0));

				//---- lblCustomer ----
				lblCustomer.setText("Customer:");
				lblCustomer.setName("PaymentFilterCustomerLbl");
				pnlFilterFields.add(lblCustomer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

				//---- lblStartAmount ----
				lblStartAmount.setText("Start Amount:");
				lblStartAmount.setName("PaymentFilterStartAmountLbl");
				pnlFilterFields.add(lblStartAmount, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

				//---- lblStartDate ----
				lblStartDate.setText("Start Date:");
				lblStartDate.setName("PaymentViewerStartDateLbl");
				pnlFilterFields.add(lblStartDate, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

				//---- lblMethod ----
				lblMethod.setText("Method:");
				lblMethod.setName("PaymentFilterTypeLbl");
				pnlFilterFields.add(lblMethod, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

				//---- lblPosted ----
				lblPosted.setText("Posted:");
				lblPosted.setName("PaymentFilterPostedLbl");
				pnlFilterFields.add(lblPosted, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

				//---- soNumber2 ----
				soNumber2.setMaxCharacters(25);
				soNumber2.setMinimumSize(new Dimension(140, 21));
				soNumber2.setName("PaymentFilterSONumberTxt");
				soNumber2.setPreferredSize(new Dimension(140, 21));
				pnlFilterFields.add(soNumber2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(12, 0, 5, 5), 0, 0));

				//---- cboCustomer2 ----
				cboCustomer2.setMinimumSize(new Dimension(140, 20));
				cboCustomer2.setName("jinCustomer");
				cboCustomer2.setPreferredSize(new Dimension(140, 20));
				pnlFilterFields.add(cboCustomer2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- typeBox ----
				typeBox.setMinimumSize(new Dimension(140, 21));
				typeBox.setName("PaymentFilterTypeCbo");
				typeBox.setPreferredSize(new Dimension(140, 21));
				pnlFilterFields.add(typeBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- postedBox ----
				postedBox.setMinimumSize(new Dimension(140, 21));
				postedBox.setName("PaymentFilterPostedCbo");
				postedBox.setPreferredSize(new Dimension(140, 21));
				// Its horizontal weight of 1.0 lets the field column share extra width with column
				// 3.
				pnlFilterFields.add(postedBox, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- startDate ----
				startDate.setMinimumSize(new Dimension(140, 21));
				startDate.setName("PaymentFilterStartDateCdp");
				startDate.setPreferredSize(new Dimension(140, 21));
				pnlFilterFields.add(startDate, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- startAmount ----
				startAmount.setMinimumSize(new Dimension(140, 21));
				startAmount.setName("PaymentFilterStartAmountTxt");
				startAmount.setPreferredSize(new Dimension(140, 21));
				pnlFilterFields.add(startAmount, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblEndAmount ----
				lblEndAmount.setText("End Amount:");
				lblEndAmount.setName("PaymentFilterEndAmountLbl");
				pnlFilterFields.add(lblEndAmount, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- endAmount ----
				endAmount.setMinimumSize(new Dimension(140, 21));
				endAmount.setName("PaymentFilterEndAmountTxt");
				endAmount.setPreferredSize(new Dimension(140, 21));
				// The end amount sits beside the start amount in row 2, so the bounds read as one
				// range.
				pnlFilterFields.add(endAmount, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblEndDate ----
				lblEndDate.setText("End Date:");
				lblEndDate.setName("PaymentFilterEndDateLbl");
				pnlFilterFields.add(lblEndDate, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- endDate ----
				endDate.setMinimumSize(new Dimension(140, 21));
				endDate.setName("PaymentFilterEndDateCdp");
				endDate.setPreferredSize(new Dimension(140, 21));
				// The end date shares row 3 with the start date.
				pnlFilterFields.add(endDate, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

				//---- hSpacer2 ----
				hSpacer2.setName("hSpacer2");
				pnlFilterFields.add(hSpacer2, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

				//---- vSpacer1 ----
				vSpacer1.setName("vSpacer1");
				// An empty panel below the last field row.
				pnlFilterFields.add(vSpacer1, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				        GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
			}
			filterDialogContentPane.add(pnlFilterFields, BorderLayout.CENTER);
			// The first pack and centring happen at construction time; later openings repack in
			// setDialogVisible and are positioned relative to this panel.
			filterDialog.pack();
			filterDialog.setLocationRelativeTo(filterDialog.getOwner());
		}
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	} // GEN-END:initComponents
}
