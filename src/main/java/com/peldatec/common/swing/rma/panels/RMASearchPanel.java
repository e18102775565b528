/*
 * Builds a Swing panel for searching RMA records, with results shown in a paged table. The top of
 * the panel holds quick criteria: number, customer and status. A modal Advanced Search dialog adds
 * more filters and a Custom tab. After construction, init must be called: it registers each input
 * widget with the paged search under a filter key and type, blocks on two server requests for the
 * Issue and Resolution lists, and sets the quick status to Open. The quick and advanced number,
 * customer and status fields mirror each other: they are copied into the dialog before it opens
 * and copied back when it closes with OK. The activeSearch flag stops listener-driven quick
 * searches while those values are copied back.
 */
package com.peldatec.common.swing.rma.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.customer.filters.FBFilterCustomer;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.rma.data.RMASearchRowData;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.sales.RMASearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.dortevia.sdk.constants.RMAStatusConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Callers should construct the panel, call init once with an event manager, and then use
 * executeSearch, clearData and the selection getters.
 */
public class RMASearchPanel extends javax.swing.JPanel {

	/**
	 * Set by init and then passed to the custom-field panel and the paged search. It is also used
	 * to send the two custom-list requests.
	 */
	private EVEManager eveManager;

	/**
	 * Created in init rather than in the constructor, so the Advanced Search button relies on init
	 * having run first.
	 */
	private AdvDialog advDialog;

	/**
	 * While false, the status combo and number field listeners skip their searches.
	 * btnAdvSearchActionPerformed lowers it while it writes the dialog values back into the quick
	 * fields, so any action event those writes raise does not start a separate quick search before
	 * the advanced one.
	 */
	private boolean activeSearch = true;


	/** Creates new form RMASearchPanel */
	public RMASearchPanel() {
		// initComponents creates customFieldPanel along with every other widget, so the
		// advanced-search mode can only be switched on after it.
		initComponents();
		customFieldPanel.useInAdvancedSearch();
	}

	/**
	 * Wires the widgets created by the constructor to the event manager and the paged search. It
	 * sends two blocking requests on the calling thread and ends with the quick status set to
	 * Open.
	 */
	public void init(EVEManager eveManager) {
		this.eveManager = eveManager;

		// Both customer combos get the same dropdown size and the same customer filter, so the
		// quick and advanced lists show the same rows.
		cboCustomer.setDropDownWidth(300);
		cboCustomer.setDropDownMaxHeight(200);
		cboCustomer.setFilter(new FBFilterCustomer(false), CustomerSearchRowData.getSettings());

		// init advanced search
		cboAdvCustomer.setDropDownWidth(300);
		cboAdvCustomer.setDropDownMaxHeight(200);
		cboAdvCustomer.setFilter(new FBFilterCustomer(false), CustomerSearchRowData.getSettings());

		// If the panel is not yet inside a JFrame, no owner is passed and Swing's shared hidden
		// frame owns the dialog. The dialog is then not tied to the real window, and
		// btnAdvSearchActionPerformed re-centres it on whatever ancestor exists at the time it is shown.
		JFrame frame = (getTopLevelAncestor() instanceof JFrame) ? (JFrame) getTopLevelAncestor() : null;
		// The dialog gets pnlAdvSearch as its content but does not add it here. showDialog adds it
		// on each showing. Passing null button text keeps the OK and Cancel labels.
		advDialog = new AdvDialog(pnlAdvSearch, frame, true, null);

		// The grid in pnlGeneral already places caption labels beside both date-range panels, so
		// the panels' own label names are cleared.
		pnlCreatedDateRange.setLabelName(null);
		pnlExpiresDateRange.setLabelName(null);

		// Sets up custom fields for the RMA record type; the values collected here are sent as an
		// advanced filter when the dialog's OK path runs.
		customFieldPanel.init(null, RecordTypeConst.RMA, eveManager, null);

		// Row settings come from RMASearchRowData, which matches the getRowData override in
		// initComponents that wraps each RMASearch in an RMASearchRowData.
		pnlRMAPagedSearch.init(RMASearchRowData.getSettings(), eveManager, "num", "RMA", "getList", "RMA", "List");

		// rmaNum, customerID and statusId are each registered twice, once per filter type. The
		// filter type a search runs with decides whether the quick widget or its advanced twin
		// supplies the value.
		pnlRMAPagedSearch.addFilterComponent("rmaNum", txtNum, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlRMAPagedSearch.addFilterComponent("customerID", cboCustomer, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlRMAPagedSearch.addFilterComponent("statusId", cboStatus, PnlPagedSearch.FILTER_TYPE_QUICK);

		pnlRMAPagedSearch.addFilterComponent("rmaNum", txtAdvNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("rmaItemType", cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("rmaItemIssue", cboAdvIssue, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("rmaItemResolution", cboAdvResolution, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("customerID", cboAdvCustomer, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("statusId", cboAdvStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("locationGroupID", cboAdvLocGroup, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Each date range registers its from and to widgets under separate keys. For example, the
		// created range feeds dateCreatedBegin and dateCreatedEnd.
		pnlRMAPagedSearch.addFilterComponent("dateCreatedBegin", pnlCreatedDateRange.getFromComponent(),
				PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("dateCreatedEnd", pnlCreatedDateRange.getToComponent(),
				PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("dateExpiresBegin", pnlExpiresDateRange.getFromComponent(),
				PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent("dateExpiresEnd", pnlExpiresDateRange.getToComponent(),
				PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The linked SO number and customer PO have no quick counterpart, so they only take part
		// in advanced searches.
		pnlRMAPagedSearch.addFilterComponent(KeyConst.RMA_SO_LINK, txtAdvLinkedSoNum,
				PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlRMAPagedSearch.addFilterComponent(KeyConst.CUSTOMER_PO, txtAdvCustomerPo,
				PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// Location groups are also advanced-only; this combo lists location group rows through its
		// own filter.
		cboAdvLocGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());

		// Status and item-type choices come from constant default lists, with no server round
		// trip.
		cboAdvStatus.setRefillData(RMAStatusConst.getDefaultList());
		cboAdvType.setRefillData(RMAItemTypeConst.getDefaultList());

		// get custom field list
		EVEvent request = eveManager.createRequest("Custom Field", "getCustomList");
		request.add("customListName", "RMA Resolution");
		EVEvent response = eveManager.sendAndWait(request);
		// An exception reply is treated as failed. In that case the resolution combo is left
		// without refill data rather than failing init.
		if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
			CustomList list = (CustomList) response.getObject("customList");
			ArrayList<ListItem> resolutionList = list.getItemsAsListItems();
			// Puts an empty entry with id 0 in front of the fetched list so the user can leave the
			// resolution unset. For example, a list [A, B] becomes ["", A, B].
			resolutionList.add(0, new DefaultListItem(0, ""));
			cboAdvResolution.setRefillData(resolutionList);
		}

		// get custom field list
		request = eveManager.createRequest("Custom Field", "getCustomList");
		request.add("customListName", "RMA Issue");
		response = eveManager.sendAndWait(request);
		// Same handling as the resolution list: on an exception reply the issue combo is not filled.
		if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
			CustomList list = (CustomList) response.getObject("customList");
			ArrayList<ListItem> issueList = list.getItemsAsListItems();
			// Same blank leading entry as the resolution list, with id 0 and empty text.
			issueList.add(0, new DefaultListItem(0, ""));
			cboAdvIssue.setRefillData(issueList);
		}

		// activeSearch is still true from its initialiser at this point, so the cboStatus listener
		// is live while this default is applied.
		cboStatus.setRefillData(RMAStatusConst.getDefaultList());
		cboStatus.setSelectedID(RMAStatusConst.OPEN.getId());

		// Leaves the flag raised on exit, so the quick listeners search from here on.
		activeSearch = true;
	}


	/**
	 * Delegates to the paged search; use this when several result rows may be selected.
	 */
	public int[] getSelectedIDs() {
		return pnlRMAPagedSearch.getSelectedIDs();
	}


	public int getSelectedID() {
		return pnlRMAPagedSearch.getSelectedID();
	}


	public PnlPagedSearch<RMASearchRowData, RMASearch> getPagedSearchPanel() {
		return pnlRMAPagedSearch;
	}


	/**
	 * Builds the text form of the selected row ID. For example, an ID of 42 gives "42".
	 */
	public String getRMAInfo() {
		StringBuilder returnStr = new StringBuilder();
		returnStr.append(pnlRMAPagedSearch.getSelectedID());
		return returnStr.toString();
	}


	/**
	 * Fires when the quick status changes and runs the paged panel's no-argument search, which
	 * does not name a filter type.
	 */
	private void cboStatusActionPerformed() {
		if (activeSearch)
			executeSearch();
	}


	/**
	 * Opens the dialog preloaded with the quick values. On OK it writes the dialog's number,
	 * customer and status back to the quick fields, adds the custom-field data, and runs an
	 * advanced search.
	 */
	private void btnAdvSearchActionPerformed() {
		// center dialog
		if (getTopLevelAncestor() instanceof JFrame || getTopLevelAncestor() instanceof JDialog)
			advDialog.setLocationRelativeTo(getTopLevelAncestor());

		// load search parameters
		txtAdvNum.setText(txtNum.getText());
		// Customer and status are copied by ID, and the number by text, so the dialog opens
		// showing whatever the quick strip currently holds.
		cboAdvCustomer.setSelectedID(cboCustomer.getSelectedID());
		cboAdvStatus.setSelectedID(cboStatus.getSelectedID());

		// The dialog is modal, so this call blocks. It returns CHOICE_OK only when OK passes the
		// date checks. Cancel and closing the window both leave CHOICE_CANCEL.
		if (advDialog.showDialog() != AdvDialog.CHOICE_OK)
			return;

		// Lowered before the quick fields change, so their listeners do not search in between.
		activeSearch = false;

		// save basic search parameters
		txtNum.setText(txtAdvNum.getText());
		cboCustomer.setSelectedID(cboAdvCustomer.getSelectedID());
		cboStatus.setSelectedID(cboAdvStatus.getSelectedID());

		// The custom-field filter is taken fresh on each OK, because its values can change every
		// time the dialog is used.
		pnlRMAPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData(),
				PnlPagedSearch.FILTER_TYPE_ADVANCED);

		executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Raised again only after the advanced search has run.
		activeSearch = true;
	}


	/**
	 * Passes clicks on the result panel to this panel's own processMouseEvent, which hands them to
	 * any mouse listeners registered on RMASearchPanel.
	 */
	private void pnlPagedSearchMouseClicked(java.awt.event.MouseEvent evt) {
		processMouseEvent(evt);
	}


	/**
	 * Fires when the user presses Enter in the quick number field.
	 */
	private void txtNumActionPerformed() {
		if (activeSearch)
			executeSearch();
	}


	/**
	 * Unlike the listener-driven searches, the Search button names the quick filter type
	 * explicitly.
	 */
	private void btnSearchActionPerformed() {
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}


	/**
	 * Both overloads store the GUI settings of the paged search after each search.
	 */
	public void executeSearch() {
		pnlRMAPagedSearch.executeSearch();
		pnlRMAPagedSearch.saveGUISettings();
	}


	public void executeSearch(int searchType) {
		pnlRMAPagedSearch.executeSearch(searchType);
		pnlRMAPagedSearch.saveGUISettings();
	}


	/**
	 * Clears the results, empties the quick criteria and then searches again. Advanced fields are
	 * left as they are.
	 */
	public void clearData() {
		getPagedSearchPanel().clearData();
		txtNum.setText(null);
		// -1 is the value this file passes to setSelectedID to clear a combo;
		// btnResetActionPerformed uses it the same way.
		cboCustomer.setSelectedID(-1);
		cboStatus.setSelectedID(-1);
		executeSearch();
	}


	/**
	 * A non-empty value selects the matching item by its text and shows that text. Null or ""
	 * clears both the text and the selection. For example, loadString(cboAdvType, null) empties
	 * the type combo.
	 */
	private void loadString(JLookupComboBox tool, String value) {
		if (value != null && value.length() > 0) {
			tool.setSelectedItemByText(value);
			tool.setText(value);
		} else {
			tool.setText("");
			tool.setSelectedValue(null);
		}
	}

	/**
	 * Advanced Search dialog.
	 */
	private class AdvDialog extends javax.swing.JDialog {
		// primary panel
		private JPanel panel;

		/**
		 * Return codes of showDialog: OK is 0 and Cancel is 1.
		 */
		public static final int CHOICE_CANCEL = 1;

		public static final int CHOICE_OK = 0;

		/**
		 * Optional labels: entry 0 replaces the OK text and entry 1 replaces the Cancel text. When
		 * it is null, the defaults from initComponents stay.
		 */
		private String[] buttonText;


		/**
		 * Sets the title and icon, applies any custom button labels, puts the content panel in the
		 * centre, packs, and blocks until the dialog is hidden. It then returns the recorded
		 * choice.
		 */
		public int showDialog() {
			AdvDialog dialog = this;
			dialog.setTitle("Advanced Search");
			dialog.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

			if (buttonText != null) {
				dialog.setOkButtonText(buttonText[0]);
				dialog.setCancelButtonText(buttonText[1]);
			}

			// Adding the same panel on every showing works because Swing first detaches a
			// component from its current parent.
			dialog.getContentPane().add(panel, BorderLayout.CENTER);

			dialog.pack();

			// Cleared before showing, so an OK from an earlier showing cannot carry over into this
			// one.
			result = CHOICE_CANCEL;
			// Because the dialog is modal, this call returns only after OK, Cancel or a window
			// close hides it.
			dialog.setVisible(true);

			return dialog.getResult();
		}


		/**
		 * With a null parent, setLocationRelativeTo centres the dialog on the screen. The OK
		 * button is made the default so that Enter submits.
		 */
		public AdvDialog(JPanel contentPanel, JFrame parent, boolean modal, String[] buttonText) {
			super(parent, modal);
			this.panel = contentPanel;
			this.buttonText = buttonText;
			initComponents();
			setLocationRelativeTo(parent);
			getRootPane().setDefaultButton(okButton);
		}

		/**
		 * Holds the user's choice for showDialog to return: OK or Cancel handlers set it, and a
		 * window close leaves the CHOICE_CANCEL that showDialog stored.
		 */
		private int result = CHOICE_CANCEL;


		public int getResult() {
			return result;
		}


		/**
		 * Builds only the bottom strip: save, reset and load buttons on the left and OK and Cancel
		 * on the right. The search fields are added later by showDialog.
		 */
		private void initComponents() {
			// <editor-fold defaultstate="collapsed" desc="Generated Code">
			buttonPanel = new javax.swing.JPanel();
			pnlBtnMain = new javax.swing.JPanel();
			okButton = new javax.swing.JButton();
			cancelButton = new javax.swing.JButton();
			btnSave = new FBSideToolbarButton();
			btnReset = new FBSideToolbarButton();
			btnLoad = new FBSideToolbarButton();
			tbrAdvItems = new FBSideToolbar();

			// A close from the title bar goes through closeDialog and disposes the window. Swing
			// lets a disposed dialog be packed and shown again, so the next showDialog still
			// works.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setTitle("");
			setModal(true);
			setResizable(false);
			addWindowListener(new java.awt.event.WindowAdapter() {

				public void windowClosing(java.awt.event.WindowEvent evt) {
					closeDialog();
				}
			});

			buttonPanel.setLayout(new java.awt.BorderLayout());

			buttonPanel.setBorder(BorderFactory.createEtchedBorder());
			pnlBtnMain.setLayout(new FlowLayout(FlowLayout.RIGHT));

			okButton.setText("OK");
			okButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					okButtonActionPerformed();
				}
			});

			pnlBtnMain.add(okButton);

			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					cancelButtonActionPerformed();
				}
			});

			pnlBtnMain.add(cancelButton);

			buttonPanel.add(pnlBtnMain, java.awt.BorderLayout.EAST);

			tbrAdvItems.setFloatable(false);
			tbrAdvItems.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
			tbrAdvItems.setRollover(true);
			tbrAdvItems.setName("tbrAdvItems");
			// The three toolbar buttons act only on the dialog's own fields and the saved
			// defaults; none of them starts a search.
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
			btnSave.setToolTipText("Save Filters as Default Filters");
			btnSave.setPreferredSize(new Dimension(25, 25));
			btnSave.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnSaveActionPerformed();
				}
			});

			tbrAdvItems.add(btnSave);

			btnReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
			btnReset.setToolTipText("Reset all Filters");
			btnReset.setPreferredSize(new Dimension(25, 25));
			btnReset.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnResetActionPerformed();
				}
			});

			tbrAdvItems.add(btnReset);

			btnLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
			btnLoad.setToolTipText("Load Default Filters");
			btnLoad.setPreferredSize(new Dimension(30, 25));
			btnLoad.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnLoadActionPerformed();
				}
			});

			tbrAdvItems.add(btnLoad);

			buttonPanel.add(tbrAdvItems, java.awt.BorderLayout.WEST);

			getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

			pack();
		}// </editor-fold>


		/**
		 * Returns every advanced field to empty or unselected, sets both date ranges to the "All"
		 * named filter and clears the custom fields. The quick fields keep their values until OK
		 * copies the dialog back.
		 */
		public void btnResetActionPerformed() {
			txtAdvNum.setText("");
			cboAdvCustomer.setSelectedID(-1);
			cboAdvLocGroup.setSelectedID(-1);
			cboAdvStatus.setSelectedID(-1);
			loadString(cboAdvType, null);
			loadString(cboAdvIssue, null);
			loadString(cboAdvResolution, null);
			txtAdvLinkedSoNum.setText("");
			txtAdvCustomerPo.setText("");
			pnlCreatedDateRange.setNameFilter("All");
			pnlExpiresDateRange.setNameFilter("All");
			customFieldPanel.clearData();
		}


		/**
		 * Only these six values and the custom fields are stored as defaults; type, issue,
		 * resolution, linked SO number and customer PO are not. Combos are stored by their
		 * displayed text, and each date range by its named filter under its Begin key.
		 */
		public void btnSaveActionPerformed() {
			ClientProperties.setProperty("RMA:rmaNum", txtAdvNum.getText());
			ClientProperties.setProperty("RMA:customerID", cboAdvCustomer.getText());
			ClientProperties.setProperty("RMA:statusId", cboAdvStatus.getText());
			ClientProperties.setProperty("RMA:locationGroupID", cboAdvLocGroup.getText());
			ClientProperties.setProperty("RMA:dateCreatedBegin", pnlCreatedDateRange.getNameFilter());
			ClientProperties.setProperty("RMA:dateExpiresBegin", pnlExpiresDateRange.getNameFilter());

			// Writes the properties out after all six keys are set, so the six defaults are
			// written out together.
			ClientProperties.saveProperties();
			customFieldPanel.saveAdvancedSearchDefaults("RMA");
		}


		/**
		 * Reads each saved default back and falls back when a key is absent. For example, with no
		 * saved status the name of RMAStatusConst.ALL is passed to loadString, which selects that
		 * item by its text.
		 */
		public void btnLoadActionPerformed() {
			txtAdvNum.setText(ClientProperties.getProperty("RMA:rmaNum", ""));
			// The customer is restored by text only, to match how btnSaveActionPerformed stored
			// it.
			cboAdvCustomer.setText(ClientProperties.getProperty("RMA:customerID", ""));
			loadString(cboAdvStatus, ClientProperties.getProperty("RMA:statusId", RMAStatusConst.ALL.getName()));
			cboAdvLocGroup.setSelectedByText(ClientProperties.getProperty("RMA:locationGroupID", ""));
			pnlCreatedDateRange.setNameFilter(ClientProperties.getProperty("RMA:dateCreatedBegin", ""));
			pnlExpiresDateRange.setNameFilter(ClientProperties.getProperty("RMA:dateExpiresBegin", ""));
			customFieldPanel.loadAdvancedSearchDefaults("RMA");
		}


		private void cancelButtonActionPerformed() {
			result = CHOICE_CANCEL;
			setVisible(false);
		}


		/**
		 * When a date range is invalid, checkSearchParameters has already shown the error. The
		 * dialog then stays open and result keeps CHOICE_CANCEL.
		 */
		private void okButtonActionPerformed() {
			if (checkSearchParameters()) {
				result = CHOICE_OK;
				setVisible(false);
			}
		}


		/**
		 * Reached from the window-close listener. It hides the window, which lets showDialog
		 * return, and then disposes it.
		 */
		private void closeDialog() {
			setVisible(false);
			dispose();
		}


		public String getOkButtonText() {
			return okButton.getText();
		}


		/**
		 * Used by showDialog when custom button labels are supplied.
		 */
		public void setOkButtonText(String okButtonText) {
			okButton.setText(okButtonText);
		}


		public String getCancelButtonText() {
			return cancelButton.getText();
		}


		public void setCancelButtonText(String cancelButtonText) {
			cancelButton.setText(cancelButtonText);
		}


		/**
		 * Checks the created range before the expires range and stops at the first failure, so at
		 * most one error message appears per OK press.
		 */
		private boolean checkSearchParameters() {
			// check date range dates
			if (!pnlCreatedDateRange.isDateRangeValid()) {
				UtilGui.showErrorMessageDialog("Created From Date must be before Created To Date.",
						"Invalid Date Range");
				return false;
			}

			if (!pnlExpiresDateRange.isDateRangeValid()) {
				UtilGui.showErrorMessageDialog("Expires From Date must be before Expires To Date.",
						"Invalid Date Range");
				return false;
			}

			return true;
		}

		// <editor-fold defaultstate="collapsed" desc="Generated Fields">

		private FBSideToolbar tbrAdvItems;

		private FBSideToolbarButton btnLoad;

		private FBSideToolbarButton btnReset;

		private FBSideToolbarButton btnSave;

		private javax.swing.JPanel buttonPanel;

		private javax.swing.JButton cancelButton;

		private javax.swing.JButton okButton;

		private javax.swing.JPanel pnlBtnMain;
	}// </editor-fold>


	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// Builds three areas: the quick criteria strip at the top, the paged results in the
		// centre, and pnlAdvSearch. pnlAdvSearch is never added to this panel; it is only shown
		// inside AdvDialog.
		pnlSearch = new javax.swing.JPanel();
		pnlCriteria = new javax.swing.JPanel();
		lblNum = new javax.swing.JLabel();
		txtNum = new FBTextField();
		lblCustomer = new javax.swing.JLabel();
		cboCustomer = new FBComboBox<>();
		lblStatus = new javax.swing.JLabel();
		cboStatus = new JLookupComboBox();
		pnlButtons = new javax.swing.JPanel();
		hSpacer1 = new javax.swing.JPanel(null);
		btnSearch = new javax.swing.JButton();
		btnAdvSearch = new javax.swing.JButton();
		// The anonymous subclass turns each fetched RMASearch into an RMASearchRowData, keeping
		// the order. An empty fetch gives an empty row list.
		pnlRMAPagedSearch = new PnlPagedSearch<RMASearchRowData, RMASearch>() {

			@Override
			protected ArrayList<RMASearchRowData> getRowData(ArrayList<com.dortevia.fbdata.sales.RMASearch> dataList) {
				ArrayList<RMASearchRowData> list = new ArrayList<RMASearchRowData>();
				for (RMASearch data : dataList) {
					RMASearchRowData row = new RMASearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		pnlAdvSearch = new javax.swing.JPanel();
		jTabbedPane1 = new FBTabbedPane();
		pnlGeneral = new javax.swing.JPanel();
		lblAdvNum = new javax.swing.JLabel();
		lblAdvExpiresDate = new javax.swing.JLabel();
		txtAdvNum = new FBTextField();
		lblAdvType = new javax.swing.JLabel();
		cboAdvType = new JLookupComboBox();
		lblAdvCustomer = new javax.swing.JLabel();
		cboAdvCustomer = new FBComboBox<>();
		lblAdvIssue = new javax.swing.JLabel();
		cboAdvIssue = new JLookupComboBox();
		lblAdvLocGroup = new javax.swing.JLabel();
		cboAdvLocGroup = new FBComboBox<>();
		lblAdvResolution = new javax.swing.JLabel();
		cboAdvResolution = new JLookupComboBox();
		lblAdvLinkedSoNum = new javax.swing.JLabel();
		txtAdvLinkedSoNum = new FBTextField();
		lblAdvStatus = new javax.swing.JLabel();
		cboAdvStatus = new JLookupComboBox();
		lblAdvCustomerPo = new javax.swing.JLabel();
		txtAdvCustomerPo = new FBTextField();
		lblAdvCreatedDate = new javax.swing.JLabel();
		pnlCreatedDateRange = new PPDateRange();
		pnlExpiresDateRange = new PPDateRange();
		lblSpacer = new javax.swing.JLabel();
		pnlCustom = new JPanel();
		customFieldPanel = new PnlCustomFields();

		setName("this"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		pnlSearch.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
		pnlSearch.setName("pnlSearch"); // NOI18N
		pnlSearch.setLayout(new java.awt.BorderLayout(5, 5));

		pnlCriteria.setName("pnlCriteria"); // NOI18N
		pnlCriteria.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{0, 0, 0};
		((java.awt.GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
		((java.awt.GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
		((java.awt.GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
		// pnlCriteria puts labels in column 0 and inputs in column 1, one row each for number,
		// customer and status.
		lblNum.setText("RMA Number:");
		lblNum.setName("lblNum"); // NOI18N
		pnlCriteria.add(lblNum, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 2, 2), 0, 0));

		// The quick and advanced number fields both cap input at 25 characters, so text copied
		// between them in btnAdvSearchActionPerformed keeps the same limit.
		txtNum.setMaxCharacters(25);
		txtNum.setName("RMASearchRMANumbertxt"); // NOI18N
		txtNum.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtNumActionPerformed();
			}
		});

		pnlCriteria.add(txtNum, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 2, 0), 0, 0));

		lblCustomer.setText("Customer:");
		lblCustomer.setName("lblCustomer"); // NOI18N
		pnlCriteria.add(lblCustomer, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 2, 2), 0, 0));

		cboCustomer.setName("jinCustomer"); // NOI18N
		pnlCriteria.add(cboCustomer,
				new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 2, 0), 0, 0));

		lblStatus.setText("Status:  ");
		lblStatus.setName("lblStatus"); // NOI18N
		pnlCriteria.add(lblStatus, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 2), 0, 0));

		cboStatus.setMaximumRowCount(10);
		cboStatus.setDefaultItemText("");
		cboStatus.setName("RMASearchStatuscbo"); // NOI18N
		// This listener is what makes a status change run a search, subject to activeSearch.
		cboStatus.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboStatusActionPerformed();
			}
		});

		pnlCriteria.add(cboStatus, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlSearch.add(pnlCriteria, java.awt.BorderLayout.CENTER);

		pnlButtons.setName("pnlButtons"); // NOI18N
		pnlButtons.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
		((java.awt.GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
		((java.awt.GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 1.0E-4};
		((java.awt.GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};
		hSpacer1.setName("hSpacer1"); // NOI18N
		// Column 0 has weight 1.0 and holds this spacer, so it takes all spare width and pushes
		// the two buttons to the right.
		pnlButtons.add(hSpacer1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 5), 0, 0));

		btnSearch.setMnemonic('r');
		btnSearch.setText("Search");
		btnSearch.setToolTipText("Execute a search.");
		btnSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
		btnSearch.setName("RMASearchSearchbtn"); // NOI18N
		btnSearch.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSearchActionPerformed();
			}
		});

		pnlButtons.add(btnSearch, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 5), 0, 0));

		btnAdvSearch.setMnemonic('v');
		btnAdvSearch.setText("Advanced Search...");
		btnAdvSearch.setToolTipText("Perform search with additional parameters.");
		btnAdvSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
		btnAdvSearch.setName("RMASearchAdvSearchbtn"); // NOI18N
		btnAdvSearch.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAdvSearchActionPerformed();
			}
		});

		pnlButtons.add(btnAdvSearch, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlSearch.add(pnlButtons, java.awt.BorderLayout.SOUTH);

		add(pnlSearch, java.awt.BorderLayout.NORTH);

		pnlRMAPagedSearch.setMinimumSize(new Dimension(150, 48));
		pnlRMAPagedSearch.setName("RMASearchResultspnl"); // NOI18N
		// Clicks on the results area are forwarded through pnlPagedSearchMouseClicked to this
		// panel's listeners.
		pnlRMAPagedSearch.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				pnlPagedSearchMouseClicked(evt);
			}
		});

		add(pnlRMAPagedSearch, java.awt.BorderLayout.CENTER);

		pnlAdvSearch.setName("pnlAdvSearch"); // NOI18N
		pnlAdvSearch.setLayout(new java.awt.GridBagLayout());

		jTabbedPane1.setName("jTabbedPane1");

		pnlGeneral.setName("pnlGeneral"); // NOI18N
		pnlGeneral.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlGeneral.getLayout()).columnWidths = new int[]{38, 136, 38, 77, 160};
		((java.awt.GridBagLayout) pnlGeneral.getLayout()).rowHeights = new int[]{23, 0, 0, 0, 0, 25, 0, 0, 0};
		lblAdvNum.setText("RMA No:");
		lblAdvNum.setName("cboAdvCustomer"); // NOI18N
		pnlGeneral.add(lblAdvNum, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(10, 10, 5, 5), 0, 0));

		lblAdvExpiresDate.setText("Expires Date:");
		lblAdvExpiresDate.setName("lblAdvExpiresDate"); // NOI18N
		lblAdvExpiresDate.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		pnlGeneral.add(lblAdvExpiresDate, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(1, 10, 5, 5), 0, 0));

		txtAdvNum.setMaxCharacters(25);
		txtAdvNum.setMinimumSize(new Dimension(121, 21));
		txtAdvNum.setName("RMASearchAdvRMANumberxt"); // NOI18N
		txtAdvNum.setPreferredSize(new Dimension(121, 21));
		pnlGeneral.add(txtAdvNum, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(10, 0, 5, 5), 0, 0));

		lblAdvType.setText("Type:");
		lblAdvType.setName("lblAdvType"); // NOI18N
		pnlGeneral.add(lblAdvType, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(10, 0, 5, 5), 0, 0));

		cboAdvType.setMinimumSize(new Dimension(121, 21));
		cboAdvType.setPreferredSize(new Dimension(121, 21));
		// Only the type combo turns on the default item; its reset goes through loadString with
		// null.
		cboAdvType.setUseDefaultItem(true);
		cboAdvType.setName("cboAdvType"); // NOI18N
		pnlGeneral.add(cboAdvType,
				new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 0, 5, 10), 0, 0));

		lblAdvCustomer.setText("Customer:");
		lblAdvCustomer.setName("lblAdvCustomer"); // NOI18N
		pnlGeneral.add(lblAdvCustomer, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 10, 5, 5), 0, 0));

		cboAdvCustomer.setMinimumSize(new Dimension(121, 20));
		cboAdvCustomer.setName("jinAdvCustomer"); // NOI18N
		cboAdvCustomer.setPreferredSize(new Dimension(121, 20));
		pnlGeneral.add(cboAdvCustomer, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblAdvIssue.setText("Issue:");
		lblAdvIssue.setName("lblAdvIssue"); // NOI18N
		pnlGeneral.add(lblAdvIssue, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboAdvIssue.setMinimumSize(new Dimension(121, 21));
		cboAdvIssue.setPreferredSize(new Dimension(121, 21));
		cboAdvIssue.setName("cboAdvIssue"); // NOI18N
		pnlGeneral.add(cboAdvIssue,
				new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblAdvLocGroup.setText("Location Group:");
		lblAdvLocGroup.setName("lblAdvLocGroup"); // NOI18N
		pnlGeneral.add(lblAdvLocGroup, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 10, 5, 5), 0, 0));

		cboAdvLocGroup.setMinimumSize(new Dimension(121, 21));
		cboAdvLocGroup.setName("RMASearchAdvLocGroupcbo"); // NOI18N
		cboAdvLocGroup.setPreferredSize(new Dimension(121, 21));
		pnlGeneral.add(cboAdvLocGroup, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblAdvResolution.setText("Resolution:");
		lblAdvResolution.setName("lblAdvResolution"); // NOI18N
		pnlGeneral.add(lblAdvResolution, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboAdvResolution.setMinimumSize(new Dimension(121, 21));
		cboAdvResolution.setPreferredSize(new Dimension(121, 21));
		cboAdvResolution.setName("cboAdvResolution"); // NOI18N
		pnlGeneral.add(cboAdvResolution,
				new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblAdvLinkedSoNum.setText("Linked SO No:");
		lblAdvLinkedSoNum.setName("cboAdvCustomer"); // NOI18N
		pnlGeneral.add(lblAdvLinkedSoNum, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 10, 5, 5), 0, 0));

		txtAdvLinkedSoNum.setMaxCharacters(25);
		txtAdvLinkedSoNum.setMinimumSize(new Dimension(121, 21));
		txtAdvLinkedSoNum.setName("RMASearchAdvRMANumberxt"); // NOI18N
		txtAdvLinkedSoNum.setPreferredSize(new Dimension(121, 21));
		pnlGeneral.add(txtAdvLinkedSoNum, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblAdvStatus.setText("Status:");
		lblAdvStatus.setName("lblAdvStatus"); // NOI18N
		pnlGeneral.add(lblAdvStatus, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// "All Open" is shown as the advanced status combo's default item text.
		cboAdvStatus.setDefaultItemText("All Open");
		cboAdvStatus.setMinimumSize(new Dimension(121, 21));
		cboAdvStatus.setName("RMASearchAdvStatuscbo"); // NOI18N
		cboAdvStatus.setPreferredSize(new Dimension(121, 21));
		pnlGeneral.add(cboAdvStatus,
				new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblAdvCustomerPo.setText("Customer PO No:");
		lblAdvCustomerPo.setName("cboAdvCustomer"); // NOI18N
		pnlGeneral.add(lblAdvCustomerPo, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 10, 5, 5), 0, 0));

		txtAdvCustomerPo.setMaxCharacters(25);
		txtAdvCustomerPo.setMinimumSize(new Dimension(121, 21));
		txtAdvCustomerPo.setName("RMASearchAdvRMANumberxt"); // NOI18N
		txtAdvCustomerPo.setPreferredSize(new Dimension(121, 21));
		pnlGeneral.add(txtAdvCustomerPo, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblAdvCreatedDate.setText("Created Date:");
		lblAdvCreatedDate.setName("lblAdvCreatedDate"); // NOI18N
		pnlGeneral.add(lblAdvCreatedDate, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 10, 5, 5), 0, 0));

		pnlCreatedDateRange.setName("RMASearchAdvCreatedDateRangepnl"); // NOI18N
		pnlCreatedDateRange.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
		// Each date-range panel spans columns 1 to 4, so it runs the full width beside its label.
		pnlGeneral.add(pnlCreatedDateRange,
				new java.awt.GridBagConstraints(1, 6, 4, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		pnlExpiresDateRange.setName("RMASearchAdvExpiresDateRangepnl"); // NOI18N
		pnlExpiresDateRange.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
		pnlGeneral.add(pnlExpiresDateRange,
				new java.awt.GridBagConstraints(1, 7, 4, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblSpacer.setName("lblSpacer"); // NOI18N
		// This empty label has weight 1.0 in both directions. It takes up the spare space, which
		// keeps the fields packed toward the top left of the General tab.
		pnlGeneral.add(lblSpacer, new java.awt.GridBagConstraints(1, 8, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 0, 5), 0, 0));

		jTabbedPane1.addTab("General", pnlGeneral);

		pnlCustom.setName("pnlCustom");
		pnlCustom.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setName("RMASearchAdvCutomFieldpnl");
		pnlCustom.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jTabbedPane1.addTab("Custom", pnlCustom);

		// The tabbed pane fills pnlAdvSearch, and pnlAdvSearch becomes the centre of the dialog in
		// showDialog.
		pnlAdvSearch.add(jTabbedPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 1, 1));
	}// </editor-fold>

	// Variables declaration - do not modify
	private javax.swing.JButton btnAdvSearch;

	private javax.swing.JButton btnSearch;

	private JLookupComboBox cboAdvIssue;

	private JLookupComboBox cboAdvResolution;

	private JLookupComboBox cboAdvStatus;

	private JLookupComboBox cboAdvType;

	/**
	 * Mirrors cboCustomer. Both use customer rows and the same filter, so their IDs match when
	 * customers are copied across.
	 */
	private FBComboBox<CustomerSearchRowData> cboAdvCustomer;

	private FBComboBox<LocationGroupRowData> cboAdvLocGroup;

	private FBComboBox<CustomerSearchRowData> cboCustomer;

	private JLookupComboBox cboStatus;

	private PnlCustomFields customFieldPanel;

	private javax.swing.JPanel hSpacer1;

	private FBTabbedPane jTabbedPane1;

	private javax.swing.JLabel lblAdvCreatedDate;

	private javax.swing.JLabel lblAdvCustomer;

	private javax.swing.JLabel lblAdvCustomerPo;

	private javax.swing.JLabel lblAdvExpiresDate;

	private javax.swing.JLabel lblAdvIssue;

	private javax.swing.JLabel lblAdvLinkedSoNum;

	private javax.swing.JLabel lblAdvLocGroup;

	private javax.swing.JLabel lblAdvNum;

	private javax.swing.JLabel lblAdvResolution;

	private javax.swing.JLabel lblAdvStatus;

	private javax.swing.JLabel lblAdvType;

	private javax.swing.JLabel lblCustomer;

	private javax.swing.JLabel lblNum;

	private javax.swing.JLabel lblSpacer;

	private javax.swing.JLabel lblStatus;

	private javax.swing.JPanel pnlAdvSearch;

	private javax.swing.JPanel pnlButtons;

	private PPDateRange pnlCreatedDateRange;

	private javax.swing.JPanel pnlCriteria;

	private javax.swing.JPanel pnlCustom;

	private PPDateRange pnlExpiresDateRange;

	private javax.swing.JPanel pnlGeneral;

	/**
	 * Shared by the quick and advanced paths. Each search passes a filter type, or uses the
	 * panel's own no-argument search, to choose which registered widgets supply values.
	 */
	private PnlPagedSearch<RMASearchRowData, RMASearch> pnlRMAPagedSearch;

	private javax.swing.JPanel pnlSearch;

	private FBTextField txtAdvCustomerPo;

	private FBTextField txtAdvLinkedSoNum;

	private FBTextField txtAdvNum;

	private FBTextField txtNum;
}// End of class
