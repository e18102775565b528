package com.peldatec.client.modules.po;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;

import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Purchase order screen: a split pane with the PO search on the left and the order editor, in
 * tabs, on the right. mainToolBar and lineItemsPopupMenu are built in initComponents but are not
 * added to this panel's tree there.
 */
public class POModuleClient extends ClientModuleImpl {

	/**
	 * Creates every component, wires each listener to its handler method and assembles the tree
	 * under this panel. It removes nothing added by an earlier call, so it must run only once per
	 * instance.
	 */
	private void initComponents() {
		// getBundle throws MissingResourceException if the po bundle is absent, and each getString
		// below throws it if its key is missing. Keys must match the properties file exactly and
		// do not follow field renames; several already differ from their field, such as jLabel2
		// for lblFulfillDate and vendorLabel2 for lblVendorName.
		ResourceBundle bundle = ResourceBundle.getBundle("po"); // NOI18N
		splPOSearch = new FBSplitPane();
		JPanel leftPanel = new javax.swing.JPanel();
		IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		JPanel poPanel = new javax.swing.JPanel();
		JPanel search = new javax.swing.JPanel();
		btnEdit = new javax.swing.JButton();
		poSearchPanel = new POSearchPanel();
		JPanel rightPanel = new javax.swing.JPanel();
		pnlTitle = new com.peldatec.common.swing.swingutil.RefreshTitlePanel();
		JPanel contentPanel = new javax.swing.JPanel();
		JPanel poDetailsPanel = new javax.swing.JPanel();
		mainTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
		JPanel generalPanel = new javax.swing.JPanel();
		JPanel generalContentPanel = new javax.swing.JPanel();
		JPanel headerPanel = new javax.swing.JPanel();
		JLabel lblVendor = new javax.swing.JLabel();
		cboVendor = new com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID();
		JLabel lblPONumber = new javax.swing.JLabel();
		txtPONumber = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblStatus = new javax.swing.JLabel();
		txtStatus = new javax.swing.JLabel();
		JLabel lblFulfillDate = new javax.swing.JLabel();
		fulfillDateCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel lblCustomerSO = new javax.swing.JLabel();
		txtCustomerSO = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblVendorSO = new javax.swing.JLabel();
		txtVendorSO = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblShipTo = new javax.swing.JLabel();
		cboShipTo = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.address.data.AddressRowDataFPO>();
		JPanel addressesPanel = new javax.swing.JPanel();
		JPanel pnlMainDetails = new javax.swing.JPanel();
		JPanel vSpacer3 = new javax.swing.JPanel(null);
		JLabel lblBuyer = new javax.swing.JLabel();
		cboBuyer = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.user.data.UserFPORowData>();
		JLabel carrierLabelLabel = new javax.swing.JLabel();
		cboCarrier = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.carrier.data.CarrierRowData>();
		JLabel fobLabelLabel = new javax.swing.JLabel();
		cboFobPoint = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.company.filter.FOBPointRowData>();
		JPanel vSpacer2 = new javax.swing.JPanel(null);
		pnlVendorAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		pnlCompanyAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		JPanel itemPanel = new javax.swing.JPanel();
		JScrollPane poItemScrollPane = new javax.swing.JScrollPane();
		tblPoItems = new com.dortevia.gui.table.FBTable();
		JPanel quickAddPanel = new javax.swing.JPanel();
		JLabel partLabel = new javax.swing.JLabel();
		pnlPart = new com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum();
		JLabel quantityLabel = new javax.swing.JLabel();
		quantityFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldQuantity();
		btnAddMiscItem = new com.dortevia.gui.button.FBButton();
		FBSideToolbar tbrPurchaseOrder = new com.dortevia.gui.button.FBSideToolbar();
		btnEditItem = new com.dortevia.gui.button.FBSideToolbarButton();
		btnCloseShortItem = new com.dortevia.gui.button.FBSideToolbarButton();
		btnDeleteItem = new com.dortevia.gui.button.FBSideToolbarButton();
		btnFulfillItem = new com.dortevia.gui.button.FBSideToolbarButton();
		JPanel summaryPanel = new javax.swing.JPanel();
		lblTaxCode = new javax.swing.JLabel();
		cboTaxCode = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData>();
		chkAmountIncludesTax = new javax.swing.JCheckBox();
		lblCurrencyTax = new javax.swing.JLabel();
		txtCurrencyTax = new com.dortevia.gui.textfield.FBTextField();
		lblTaxAmount = new javax.swing.JLabel();
		txtTaxAmount = new com.dortevia.gui.textfield.FBTextField();
		lgLabel = new javax.swing.JLabel();
		lgLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.locationgroup.data.LocationGroupRowData>();
		lblCurrency = new javax.swing.JLabel();
		txtCurrency = new com.dortevia.gui.textfield.FBLabel();
		lblCurrencyTotal = new javax.swing.JLabel();
		txtTotalCurrency = new com.dortevia.gui.textfield.FBTextField();
		JLabel totalLabel = new javax.swing.JLabel();
		totalTextField = new com.dortevia.gui.textfield.FBTextField();
		classLabel = new javax.swing.JLabel();
		pnlQBClassID = new com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID();
		lblCurrencyRate = new javax.swing.JLabel();
		txtCurrencyRate = new com.dortevia.gui.textfield.FBTextFieldRate();
		lblCurrencyVendorMinimum = new javax.swing.JLabel();
		txtCurrencyVendorMinimum = new com.dortevia.gui.textfield.FBTextField();
		lblVendorMinimum = new javax.swing.JLabel();
		txtVendorMinimum = new com.dortevia.gui.textfield.FBTextFieldMoney();
		JPanel poDetailsTabPanel = new javax.swing.JPanel();
		JPanel detailsContentPanel = new javax.swing.JPanel();
		IconTitleBorderPanel detailsPanel = new com.dortevia.gui.misc.IconTitleBorderPanel();
		JLabel lblVendorName = new javax.swing.JLabel();
		lnkVendorName = new com.dortevia.gui.textfield.FBLinkLabel();
		urlLink = new com.peldatec.common.swing.swingutil.FBEditableUrlLink();
		JLabel lblPhone = new javax.swing.JLabel();
		txtPhone = new com.dortevia.gui.textfield.FBTextField();
		JLabel dateIssuedLabelLabel = new javax.swing.JLabel();
		dateIssuedLabel = new javax.swing.JLabel();
		JLabel lblEmail = new javax.swing.JLabel();
		txtEmail = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblDateCreated = new javax.swing.JLabel();
		calDateCreated = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel dateCompletedLabelLabel = new javax.swing.JLabel();
		dateCompletedLabel = new javax.swing.JLabel();
		JLabel dateConfirmedLabelLabel = new javax.swing.JLabel();
		confirmedCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel shippingTermsLabelLabel = new javax.swing.JLabel();
		shipTermsFBComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.ship.Filters.ShipTermsRowData>();
		JLabel paymentTermsLabelLabel = new javax.swing.JLabel();
		paymentTermsLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.terms.data.TermsRowData>();
		JLabel lblType = new javax.swing.JLabel();
		txtType = new javax.swing.JLabel();
		JLabel revisionLabelLabel = new javax.swing.JLabel();
		revisionLabel = new javax.swing.JLabel();
		JLabel lastUserLabelLabel = new javax.swing.JLabel();
		usernameLabel = new javax.swing.JLabel();
		totalWeightLabelLabel = new javax.swing.JLabel();
		lblTotalWeight = new javax.swing.JLabel();
		JLabel lblTotalSizeTitle = new javax.swing.JLabel();
		lblTotalSize = new javax.swing.JLabel();
		JLabel lblDimensionalWeightTitle = new javax.swing.JLabel();
		lblDimensionalWeight = new javax.swing.JLabel();
		JPanel vSpacer1 = new javax.swing.JPanel(null);
		IconTitleBorderPanel notePanel = new com.dortevia.gui.misc.IconTitleBorderPanel();
		JScrollPane noteScrollPane = new javax.swing.JScrollPane();
		noteTextArea = new com.dortevia.gui.textfield.FBTextArea();
		JPanel memoTabPanel = new javax.swing.JPanel();
		memoPanel = new com.peldatec.common.swing.swingutil.MemoPanel();
		JPanel customPanel = new javax.swing.JPanel();
		// The custom field panel receives this module while initComponents is still running, so
		// every field assigned below this line is still null when the constructor sees it.
		customFieldPanel = new com.peldatec.common.swing.swingutil.PnlCustomFields(this);
		pnlDropbox = new com.peldatec.common.swing.integrations.dropbox.DropboxPanel();
		mainToolBar = new javax.swing.JToolBar();
		btnNew = new com.dortevia.gui.button.FBMainToolbarButton();
		btnIssue = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSave = new com.dortevia.gui.button.FBMainToolbarButton();
		btnDelete = new com.dortevia.gui.button.FBMainToolbarButton();
		JSeparator separator = new javax.swing.JSeparator();
		btnReceive = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPick = new com.dortevia.gui.button.FBMainToolbarButton();
		btnAutoPO = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSO = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCopy = new com.dortevia.gui.button.FBMainToolbarButton();
		lineItemsPopupMenu = new javax.swing.JPopupMenu();
		insertItemMenuItem = new javax.swing.JMenuItem();
		addItemMenuItem = new javax.swing.JMenuItem();
		editItemMenuItem = new javax.swing.JMenuItem();
		mniVendorCostRules = new javax.swing.JMenuItem();
		fulfillItemMenuItem = new javax.swing.JMenuItem();
		mniCloseShort = new javax.swing.JMenuItem();
		deleteItemMenuItem = new javax.swing.JMenuItem();
		moveUpMenuItem = new javax.swing.JMenuItem();
		moveDownMenuItem = new javax.swing.JMenuItem();

		// Component names are fixed identifiers kept separate from the translated text. They are
		// plain strings, so a lookup by getName breaks if one is renamed.
		setName("POModulePanel"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		splPOSearch.setDividerLocation(220);
		splPOSearch.setName("splPOSearch"); // NOI18N

		leftPanel.setMinimumSize(new java.awt.Dimension(225, 200));
		leftPanel.setName("POModuleLeftSearchPanel"); // NOI18N
		leftPanel.setPreferredSize(new java.awt.Dimension(225, 200));
		leftPanel.setLayout(new java.awt.BorderLayout());

		pnlSearchTitle.setTitle(bundle.getString("POModuleClient.pnlSearchTitle.title")); // NOI18N
		pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		// Each weight array has one entry more than the grid has cells. The trailing 1.0E-4 gives
		// that empty column or row a negligible share, so practically all spare space goes to the
		// single real cell.
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		poPanel.setName("POSearchPanel"); // NOI18N
		poPanel.setLayout(new java.awt.BorderLayout());

		search.setBorder(null);
		search.setName("POSearchViewButtonPanel"); // NOI18N
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		btnEdit.setMnemonic('i');
		btnEdit.setText(bundle.getString("POModuleClient.btnEdit.text")); // NOI18N
		btnEdit.setToolTipText(bundle.getString("POModuleClient.btnEdit.toolTipText")); // NOI18N
		btnEdit.setName("POSearchPanelViewBtn"); // NOI18N
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed();
			}
		});
		search.add(btnEdit);

		poPanel.add(search, java.awt.BorderLayout.SOUTH);

		poSearchPanel.setName("POSearchOptionsPanel"); // NOI18N
		poPanel.add(poSearchPanel, java.awt.BorderLayout.CENTER);

		pnlSearchTitle.add(poPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		splPOSearch.setLeftComponent(leftPanel);

		// JSplitPane will not drag the divider past a side's minimum size. A 1 by 1 minimum lets
		// the divider go almost to the right edge, while the left panel's 225 px minimum stops it
		// on the left.
		rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		rightPanel.setName("POModuleMainPanel"); // NOI18N
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		pnlTitle.setName("POModuleMainTitlePanel"); // NOI18N
		// getResource returns null for a missing file, and new ImageIcon with a null URL throws
		// NullPointerException. Every icon path in this method must therefore exist on the
		// classpath. The leading slash resolves the path from the classpath root, not from this
		// class's package.
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/purchaseorder32.png"))); // NOI18N
		pnlTitle.setModuleTitle(bundle.getString("purchaseOrderModuleTitle")); // NOI18N
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("POContentPanel"); // NOI18N
		contentPanel.setLayout(new java.awt.BorderLayout());

		poDetailsPanel.setName("POContentTabsPanel"); // NOI18N
		// Inside BorderLayout.CENTER the panel gets whatever space remains. This preferred size
		// only feeds the preferred size of the enclosing panels, mainly their 325 px height.
		poDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		poDetailsPanel.setLayout(new java.awt.BorderLayout());

		mainTabbedPane.setName("POContentMainTabsPanel"); // NOI18N
		// This listener is attached before any tab exists. JTabbedPane selects the first tab as it
		// is added and fires a change event, so mainTabbedPaneStateChanged already runs inside
		// this method. At that point only the general tab exists, and every field assigned after
		// this point, such as the toolbar buttons and menu items, is still null.
		mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				mainTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("POGeneralTabPanel"); // NOI18N
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
		generalContentPanel.setName("generalContentPanel"); // NOI18N
		// Only row 2, the item panel, takes spare height. The header and address rows keep their
		// preferred height.
		generalContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)generalContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0};

		headerPanel.setName("POGeneralTabHeaderPanel"); // NOI18N
		// Columns 1, 3, 5 and 7 hold the fields and share spare width equally, while the label
		// columns keep their natural width. The vendor picker spans columns 1 to 3, so their
		// minimums give it at least 55 + 37 + 25 = 117 px before insets.
		headerPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)headerPanel.getLayout()).columnWidths = new int[] {0, 55, 37, 25, 0, 0, 0, 0};
		((java.awt.GridBagLayout)headerPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 0.0, 1.0, 0.0, 1.0};

		lblVendor.setText(bundle.getString("POModuleClient.lblVendor.text")); // NOI18N
		lblVendor.setFocusable(false);
		lblVendor.setName("lblVendor"); // NOI18N
		// GridBagConstraints arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
		// anchor, fill, insets, ipadx, ipady. Labels get a 7 px left inset and fields none. Rows
		// after the first have no top inset, so the 5 px bottom insets keep the rows 5 px apart.
		headerPanel.add(lblVendor, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		cboVendor.setName("cboVendor"); // NOI18N
		headerPanel.add(cboVendor, new java.awt.GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		lblPONumber.setText(bundle.getString("POModuleClient.lblPONumber.text")); // NOI18N
		lblPONumber.setName("lblPONumber"); // NOI18N
		headerPanel.add(lblPONumber, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		txtPONumber.setMaxCharacters(25);
		txtPONumber.setName("txtPONumber"); // NOI18N
		headerPanel.add(txtPONumber, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		lblStatus.setText(bundle.getString("POModuleClient.lblStatus.text")); // NOI18N
		lblStatus.setFocusable(false);
		lblStatus.setName("lblStatus"); // NOI18N
		headerPanel.add(lblStatus, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		// Font style 1 is Font.BOLD. If Open Sans is not installed, Java substitutes its logical
		// Dialog font, still bold at 12 pt.
		txtStatus.setFont(new java.awt.Font("Open Sans", 1, 12)); // NOI18N
		txtStatus.setText(bundle.getString("POModuleClient.txtStatus.text")); // NOI18N
		txtStatus.setBorder(null);
		txtStatus.setName("txtStatus"); // NOI18N
		headerPanel.add(txtStatus, new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 0), 0, 0));

		lblFulfillDate.setText(bundle.getString("POModuleClient.jLabel2.text")); // NOI18N
		lblFulfillDate.setName("jLabel2"); // NOI18N
		headerPanel.add(lblFulfillDate, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		fulfillDateCalendarPicker.setName("fulfillDateCalendarPicker"); // NOI18N
		fulfillDateCalendarPicker.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fulfillDateCalendarPickerActionPerformed();
			}
		});
		// Spans columns 1 to 3 like the vendor picker above it. The 29 px right inset ends it
		// short of the column 4 label.
		headerPanel.add(fulfillDateCalendarPicker, new java.awt.GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 29), 0, 0));

		lblCustomerSO.setText(bundle.getString("POModuleClient.lblCustomerSO.text")); // NOI18N
		lblCustomerSO.setName("lblCustomerSO"); // NOI18N
		headerPanel.add(lblCustomerSO, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		txtCustomerSO.setMaxCharacters(25);
		txtCustomerSO.setToolTipText("I.E. The Customer's sales order number this purchase order is associated with.");
		txtCustomerSO.setName("txtCustomerSO"); // NOI18N
		headerPanel.add(txtCustomerSO, new java.awt.GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblVendorSO.setText(bundle.getString("POModuleClient.lblVendorSO.text")); // NOI18N
		lblVendorSO.setName("lblVendorSO"); // NOI18N
		headerPanel.add(lblVendorSO, new java.awt.GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		txtVendorSO.setMaxCharacters(25);
		txtVendorSO.setToolTipText(bundle.getString("POModuleClient.txtVendorSO.toolTipText")); // NOI18N
		txtVendorSO.setName("txtVendorSO"); // NOI18N
		headerPanel.add(txtVendorSO, new java.awt.GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblShipTo.setText(bundle.getString("POModuleClient.lblShipTo.text")); // NOI18N
		lblShipTo.setName("lblShipTo"); // NOI18N
		headerPanel.add(lblShipTo, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		cboShipTo.setName("cboShipTo"); // NOI18N
		cboShipTo.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cboShipToStateChanged();
			}
		});
		// Ship-to spans columns 5 to 7, and columns 0 to 3 of this row stay empty.
		headerPanel.add(cboShipTo, new java.awt.GridBagConstraints(5, 2, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		generalContentPanel.add(headerPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		addressesPanel.setMinimumSize(new java.awt.Dimension(280, 105));
		addressesPanel.setName("POGeneralAddressPanel"); // NOI18N
		addressesPanel.setPreferredSize(new java.awt.Dimension(30, 105));
		// Column 0, with the buyer, carrier and FOB pickers, is at least 210 px wide. The two
		// address panels have weightx 0.5 each, so they split spare width evenly.
		addressesPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)addressesPanel.getLayout()).columnWidths = new int[] {210, 0, 0};

		pnlMainDetails.setName("pnlMainDetails"); // NOI18N
		// Rows 0 and 4 hold empty spacers and share all spare height equally. This keeps the
		// buyer, carrier and FOB rows vertically centred between them.
		pnlMainDetails.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).columnWidths = new int[] {0, 0, 0};
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

		vSpacer3.setName("vSpacer3"); // NOI18N
		pnlMainDetails.add(vSpacer3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblBuyer.setText(bundle.getString("POModuleClient.lblBuyer.text")); // NOI18N
		lblBuyer.setName("lblBuyer"); // NOI18N
		pnlMainDetails.add(lblBuyer, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboBuyer.setMinimumSize(new java.awt.Dimension(150, 21));
		cboBuyer.setName("cboBuyer"); // NOI18N
		cboBuyer.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlMainDetails.add(cboBuyer, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		carrierLabelLabel.setText(bundle.getString("POModuleClient.carrierLabelLabel.text")); // NOI18N
		carrierLabelLabel.setName("PODetailsCarrierLbl"); // NOI18N
		pnlMainDetails.add(carrierLabelLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboCarrier.setMinimumSize(new java.awt.Dimension(150, 21));
		cboCarrier.setName("PODetailsCarrierCbo"); // NOI18N
		cboCarrier.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlMainDetails.add(cboCarrier, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		fobLabelLabel.setText(bundle.getString("POModuleClient.fobLabelLabel.text")); // NOI18N
		fobLabelLabel.setName("PODetailsFOBLbl"); // NOI18N
		pnlMainDetails.add(fobLabelLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboFobPoint.setMinimumSize(new java.awt.Dimension(150, 21));
		cboFobPoint.setName("PODetailsFOBCbo"); // NOI18N
		cboFobPoint.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlMainDetails.add(cboFobPoint, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		vSpacer2.setName("vSpacer2"); // NOI18N
		pnlMainDetails.add(vSpacer2, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		addressesPanel.add(pnlMainDetails, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 10), 0, 0));

		pnlVendorAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlVendorAddress.setFocusable(false);
		pnlVendorAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlVendorAddress.setName("POGeneralAddressVendorPanel"); // NOI18N
		pnlVendorAddress.setPreferredSize(new java.awt.Dimension(135, 120));
		pnlVendorAddress.setTitle(bundle.getString("POModuleClient.pnlVendorAddress.title")); // NOI18N
		pnlVendorAddress.setToolTipText("Remit To Address");
		addressesPanel.add(pnlVendorAddress, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlCompanyAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlCompanyAddress.setFocusable(false);
		pnlCompanyAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlCompanyAddress.setName("POGeneralShipToPanel"); // NOI18N
		pnlCompanyAddress.setPreferredSize(new java.awt.Dimension(135, 120));
		pnlCompanyAddress.setTitle(bundle.getString("POModuleClient.pnlCompanyAddress.title")); // NOI18N
		pnlCompanyAddress.setToolTipText("Ship To Address");
		addressesPanel.add(pnlCompanyAddress, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 12, 0, 0), 0, 0));

		generalContentPanel.add(addressesPanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 0, 2), 0, 0));

		itemPanel.setName("POGeneralItemPanel"); // NOI18N
		// Row 1, the item table, is the only row that grows vertically. The table area is at least
		// 625 px wide and 261 px tall, and the summary row at least 58 px tall. The side toolbar
		// sits in column 1 and spans rows 0 and 1, beside the quick-add bar and the table.
		itemPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)itemPanel.getLayout()).columnWidths = new int[] {625, 0};
		((java.awt.GridBagLayout)itemPanel.getLayout()).rowHeights = new int[] {0, 261, 58};
		((java.awt.GridBagLayout)itemPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0};

		poItemScrollPane.setName("POGeneralItemScrollPane"); // NOI18N

		tblPoItems.setName("POGeneralItemTbl"); // NOI18N
		tblPoItems.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblPoItemsMouseClicked(evt);
			}
			// Press and release are both forwarded. MouseEvent.isPopupTrigger is true on press on
			// some platforms and only on release on others.
			public void mousePressed(java.awt.event.MouseEvent evt) {
				tblPoItemsMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				tblPoItemsMouseReleased(evt);
			}
		});
		// A JTable shows its column header only when it is the viewport view of a JScrollPane.
		// Adding the table directly to the panel would lose the header.
		poItemScrollPane.setViewportView(tblPoItems);

		itemPanel.add(poItemScrollPane, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 2), 0, 0));

		quickAddPanel.setName("POGeneralItemAddPanel"); // NOI18N
		// Column 1, the quantity field, is at least 105 px wide. Column 3, the part picker, is the
		// only column with weight, so it takes all spare width.
		quickAddPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)quickAddPanel.getLayout()).columnWidths = new int[] {0, 105, 0, 0, 0};

		// Grid positions decide placement, not the order of the add calls. The row reads quantity
		// label, quantity field, part label, part picker and add button, left to right.
		partLabel.setText(bundle.getString("POModuleClient.partLabel.text")); // NOI18N
		partLabel.setFocusable(false);
		partLabel.setName("POGeneralItemAddPartLbl"); // NOI18N
		quickAddPanel.add(partLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		pnlPart.setName("jinQAPart"); // NOI18N
		quickAddPanel.add(pnlPart, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		quantityLabel.setText(bundle.getString("POModuleClient.quantityLabel.text")); // NOI18N
		quantityLabel.setFocusable(false);
		quantityLabel.setName("POGeneralItemAddQuantityLbl"); // NOI18N
		quickAddPanel.add(quantityLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		quantityFormattedTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		quantityFormattedTextField.setText("1");
		quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(80, 20));
		quantityFormattedTextField.setName("POGeneralItemAddQuantityTxt"); // NOI18N
		quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(80, 20));
		quickAddPanel.add(quantityFormattedTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		btnAddMiscItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		btnAddMiscItem.setToolTipText(bundle.getString("POModuleClient.btnAddMiscItem.toolTipText")); // NOI18N
		btnAddMiscItem.setButtonSize(new java.awt.Dimension(21, 21));
		btnAddMiscItem.setName("btnAddMiscItem"); // NOI18N
		btnAddMiscItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddMiscItemActionPerformed();
			}
		});
		quickAddPanel.add(btnAddMiscItem, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 0, 0), 0, 0));

		itemPanel.add(quickAddPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 5, 2), 0, 0));

		tbrPurchaseOrder.setFloatable(false);
		tbrPurchaseOrder.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrPurchaseOrder.setRollover(true);
		tbrPurchaseOrder.setName("POGeneralItemButtonToolbar"); // NOI18N

		btnEditItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png"))); // NOI18N
		btnEditItem.setToolTipText(bundle.getString("POModuleClient.btnEditItem.toolTipText")); // NOI18N
		btnEditItem.setLarger(true);
		btnEditItem.setText("Edit");
		btnEditItem.setName("btnEditItem"); // NOI18N
		btnEditItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnEditItem);

		btnCloseShortItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_close_short.png"))); // NOI18N
		btnCloseShortItem.setToolTipText(bundle.getString("POModuleClient.btnCloseShortItem.toolTipText")); // NOI18N
		// The close-short button starts disabled, unlike the other line item buttons on this
		// toolbar.
		btnCloseShortItem.setEnabled(false);
		btnCloseShortItem.setLarger(true);
		btnCloseShortItem.setText("Close");
		btnCloseShortItem.setName("btnCloseShortItem"); // NOI18N
		btnCloseShortItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseShortItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnCloseShortItem);

		btnDeleteItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		btnDeleteItem.setToolTipText(bundle.getString("POModuleClient.btnDeleteItem.toolTipText")); // NOI18N
		btnDeleteItem.setLarger(true);
		btnDeleteItem.setText("Delete");
		btnDeleteItem.setName("btnDeleteItem"); // NOI18N
		btnDeleteItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnDeleteItem);

		btnFulfillItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/status/check_blue.png"))); // NOI18N
		btnFulfillItem.setToolTipText(bundle.getString("POModuleClient.btnFulfillItem.toolTipText")); // NOI18N
		btnFulfillItem.setLarger(true);
		btnFulfillItem.setText("Fulfill");
		btnFulfillItem.setName("btnFulfillItem"); // NOI18N
		btnFulfillItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnFulfillItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnFulfillItem);

		itemPanel.add(tbrPurchaseOrder, new java.awt.GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		summaryPanel.setName("POGeneralSummaryPanel"); // NOI18N
		// Column widths act as minimums: column 1 is at least 84 px, column 5 at least 55 px and
		// column 7 at least 50 px. Only columns 3, 5 and 7 take spare width. With 160 px spare,
		// column 3 gets 160 × 1.0 / 1.6 = 100 px and columns 5 and 7 get 30 px each.
		summaryPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)summaryPanel.getLayout()).columnWidths = new int[] {0, 84, 0, 0, 0, 55, 0, 50};
		((java.awt.GridBagLayout)summaryPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.3, 0.0, 0.3};

		lblTaxCode.setText(bundle.getString("POModuleClient.lblTaxCode.text")); // NOI18N
		lblTaxCode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblTaxCode.setName("lblTaxCode"); // NOI18N
		summaryPanel.add(lblTaxCode, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboTaxCode.setPreferredSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setMinimumSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setMaximumSize(new java.awt.Dimension(150, 32767));
		cboTaxCode.setName("cboTaxCode"); // NOI18N
		cboTaxCode.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cboTaxCodeStateChanged();
			}
		});
		cboTaxCode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				cboTaxCodeFocusLost();
			}
		});
		summaryPanel.add(cboTaxCode, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		chkAmountIncludesTax.setText(bundle.getString("POModuleClient.chkAmountIncludesTax.text")); // NOI18N
		chkAmountIncludesTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		chkAmountIncludesTax.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		chkAmountIncludesTax.setName("chkAmountIncludesTax"); // NOI18N
		chkAmountIncludesTax.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkAmountIncludesTaxActionPerformed();
			}
		});
		summaryPanel.add(chkAmountIncludesTax, new java.awt.GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrencyTax.setText(bundle.getString("POModuleClient.lblCurrencyTax.text")); // NOI18N
		lblCurrencyTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyTax.setName("lblCurrencyTax"); // NOI18N
		summaryPanel.add(lblCurrencyTax, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// The tax, currency total and vendor minimum fields cannot be edited here; they only
		// display values.
		txtCurrencyTax.setEditable(false);
		txtCurrencyTax.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtCurrencyTax.setName("txtCurrencyTax"); // NOI18N
		summaryPanel.add(txtCurrencyTax, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblTaxAmount.setText(bundle.getString("POModuleClient.lblTaxAmount.text")); // NOI18N
		lblTaxAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblTaxAmount.setName("lblTaxAmount"); // NOI18N
		summaryPanel.add(lblTaxAmount, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtTaxAmount.setEditable(false);
		txtTaxAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtTaxAmount.setName("txtTaxAmount"); // NOI18N
		summaryPanel.add(txtTaxAmount, new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lgLabel.setText(bundle.getString("POModuleClient.lgLabel.text")); // NOI18N
		lgLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lgLabel.setName("lgLabel"); // NOI18N
		summaryPanel.add(lgLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lgLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.setMaximumSize(new java.awt.Dimension(150, 32767));
		lgLookupComboBox.setName("lgLookupComboBox"); // NOI18N
		lgLookupComboBox.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				lgLookupComboBoxStateChanged();
			}
		});
		summaryPanel.add(lgLookupComboBox, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrency.setText(bundle.getString("POModuleClient.lblCurrency.text")); // NOI18N
		lblCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrency.setName("lblCurrency"); // NOI18N
		summaryPanel.add(lblCurrency, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtCurrency.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtCurrency.setName("txtCurrency"); // NOI18N
		summaryPanel.add(txtCurrency, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrencyTotal.setText(bundle.getString("POModuleClient.lblCurrencyTotal.text")); // NOI18N
		lblCurrencyTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyTotal.setName("lblCurrencyTotal"); // NOI18N
		summaryPanel.add(lblCurrencyTotal, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtTotalCurrency.setEditable(false);
		txtTotalCurrency.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtTotalCurrency.setName("txtTotalCurrency"); // NOI18N
		summaryPanel.add(txtTotalCurrency, new java.awt.GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalLabel.setText(bundle.getString("POModuleClient.totalLabel.text")); // NOI18N
		totalLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalLabel.setName("totalLabel"); // NOI18N
		summaryPanel.add(totalLabel, new java.awt.GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalTextField.setFont(new java.awt.Font("Open Sans", 1, 12)); // NOI18N
		totalTextField.setEditable(false);
		totalTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		totalTextField.setName("totalTextField"); // NOI18N
		summaryPanel.add(totalTextField, new java.awt.GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		classLabel.setText(bundle.getString("POModuleClient.classLabel.text")); // NOI18N
		classLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		classLabel.setName("classLabel"); // NOI18N
		summaryPanel.add(classLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		pnlQBClassID.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlQBClassID.setMaximumSize(new java.awt.Dimension(150, 32767));
		pnlQBClassID.setMinimumSize(new java.awt.Dimension(150, 21));
		pnlQBClassID.setName("pnlQBClassID"); // NOI18N
		summaryPanel.add(pnlQBClassID, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblCurrencyRate.setText(bundle.getString("POModuleClient.lblCurrencyRate.text")); // NOI18N
		lblCurrencyRate.setToolTipText(bundle.getString("POModuleClient.lblCurrencyRate.toolTipText")); // NOI18N
		lblCurrencyRate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyRate.setName("lblCurrencyRate"); // NOI18N
		summaryPanel.add(lblCurrencyRate, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		// The rate starts at 1. Zero and negative values are allowed, so code reading this field
		// cannot assume the rate is positive.
		txtCurrencyRate.setText("1");
		txtCurrencyRate.setAllowZero(true);
		txtCurrencyRate.setAllowNegative(true);
		txtCurrencyRate.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtCurrencyRate.setName("txtCurrencyRate"); // NOI18N
		txtCurrencyRate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtCurrencyRateFocusLost();
			}
		});
		summaryPanel.add(txtCurrencyRate, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblCurrencyVendorMinimum.setText(bundle.getString("POModuleClient.lblCurrencyVendorMinimum.text")); // NOI18N
		lblCurrencyVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyVendorMinimum.setName("lblCurrencyVendorMinimum"); // NOI18N
		summaryPanel.add(lblCurrencyVendorMinimum, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		txtCurrencyVendorMinimum.setEditable(false);
		txtCurrencyVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtCurrencyVendorMinimum.setName("txtCurrencyVendorMinimum"); // NOI18N
		summaryPanel.add(txtCurrencyVendorMinimum, new java.awt.GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblVendorMinimum.setText(bundle.getString("POModuleClient.lblVendorMinimum.text")); // NOI18N
		lblVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblVendorMinimum.setName("lblVendorMinimum"); // NOI18N
		summaryPanel.add(lblVendorMinimum, new java.awt.GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		txtVendorMinimum.setEditable(false);
		txtVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtVendorMinimum.setName("txtVendorMinimum"); // NOI18N
		summaryPanel.add(txtVendorMinimum, new java.awt.GridBagConstraints(7, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		itemPanel.add(summaryPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		generalContentPanel.add(itemPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		// Tabs are added in the order general, details, memo, custom fields, Dropbox, which gives
		// them indexes 0 to 4. Code that selects a tab by index depends on this order.
		mainTabbedPane.addTab(bundle.getString("POModuleClient.generalPanel.tab.title"), null, generalPanel, bundle.getString("POModuleClient.generalPanel.tab.toolTipText")); // NOI18N

		poDetailsTabPanel.setName("PODetailsTabPanel"); // NOI18N
		poDetailsTabPanel.setLayout(new java.awt.BorderLayout());

		detailsContentPanel.setName("detailsContentPanel"); // NOI18N
		// Both rows take spare height. The details panel's weighty of 1.1 against the note panel's
		// 0.9 gives the details part the slightly larger share.
		detailsContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)detailsContentPanel.getLayout()).rowWeights = new double[] {0.0, 1.0};

		detailsPanel.setBorder(null);
		detailsPanel.setPreferredSize(new java.awt.Dimension(550, 155));
		detailsPanel.setTitle(bundle.getString("POModuleClient.detailsPanel.title")); // NOI18N
		detailsPanel.setIcon(null);
		detailsPanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Details);
		detailsPanel.setName("detailsPanel"); // NOI18N
		// Only row 12, which holds vSpacer1, takes spare height, so the fields stay packed at the
		// top. The rowWeights array has one entry per row 0 to 12; a new row means growing the
		// array and moving the spacer down. Columns 1 and 3 are at least 236 and 214 px wide.
		detailsPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)detailsPanel.getLayout()).columnWidths = new int[] {0, 236, 0, 214};
		((java.awt.GridBagLayout)detailsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

		lblVendorName.setText(bundle.getString("POModuleClient.vendorLabel2.text")); // NOI18N
		lblVendorName.setName("vendorLabelLabel"); // NOI18N
		detailsPanel.add(lblVendorName, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lnkVendorName.setText("Vendor Name");
		lnkVendorName.setMaximumSize(new java.awt.Dimension(60, 21));
		lnkVendorName.setMinimumSize(new java.awt.Dimension(60, 21));
		lnkVendorName.setName("lnkVendorName"); // NOI18N
		lnkVendorName.setPreferredSize(new java.awt.Dimension(60, 21));
		detailsPanel.add(lnkVendorName, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		urlLink.setName("urlLink"); // NOI18N
		detailsPanel.add(urlLink, new java.awt.GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblPhone.setText("Phone:");
		lblPhone.setName("lblPhone"); // NOI18N
		detailsPanel.add(lblPhone, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		txtPhone.setMaxCharacters(256);
		txtPhone.setName("txtPhone"); // NOI18N
		detailsPanel.add(txtPhone, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		dateIssuedLabelLabel.setText(bundle.getString("POModuleClient.dateIssuedLabelLabel.text")); // NOI18N
		dateIssuedLabelLabel.setName("PODetailsDateIssuedLableLbl"); // NOI18N
		detailsPanel.add(dateIssuedLabelLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateIssuedLabel.setMinimumSize(new java.awt.Dimension(125, 21));
		dateIssuedLabel.setName("PODetailsDateIssuedLbl"); // NOI18N
		dateIssuedLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(dateIssuedLabel, new java.awt.GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblEmail.setText("Email:");
		lblEmail.setName("lblEmail"); // NOI18N
		detailsPanel.add(lblEmail, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		txtEmail.setMaxCharacters(256);
		txtEmail.setName("txtEmail"); // NOI18N
		detailsPanel.add(txtEmail, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblDateCreated.setText(bundle.getString("POModuleClient.lblDateCreated.text")); // NOI18N
		lblDateCreated.setName("PODetailsDateCreatedLableLbl"); // NOI18N
		detailsPanel.add(lblDateCreated, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		calDateCreated.setMinimumSize(new java.awt.Dimension(70, 21));
		calDateCreated.setName("POGeneralDateCdp"); // NOI18N
		calDateCreated.setPreferredSize(new java.awt.Dimension(95, 21));
		calDateCreated.setToolTipText(bundle.getString("POModuleClient.calDateCreated.toolTipText")); // NOI18N
		calDateCreated.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calDateActionPerformed();
			}
		});
		detailsPanel.add(calDateCreated, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateCompletedLabelLabel.setText(bundle.getString("POModuleClient.dateCompletedLabelLabel.text")); // NOI18N
		dateCompletedLabelLabel.setName("PODetailsDateCompletedLabelLbl"); // NOI18N
		detailsPanel.add(dateCompletedLabelLabel, new java.awt.GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateCompletedLabel.setMinimumSize(new java.awt.Dimension(125, 21));
		dateCompletedLabel.setName("PODetailsDateCompletedlLbl"); // NOI18N
		dateCompletedLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(dateCompletedLabel, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateConfirmedLabelLabel.setText(bundle.getString("POModuleClient.dateConfirmedLabelLabel.text")); // NOI18N
		dateConfirmedLabelLabel.setName("PODetailsDateConfirmedLbl"); // NOI18N
		detailsPanel.add(dateConfirmedLabelLabel, new java.awt.GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		confirmedCalendarPicker.setMinimumSize(new java.awt.Dimension(120, 21));
		confirmedCalendarPicker.setName("PODetailsDateConfirmedCdp"); // NOI18N
		confirmedCalendarPicker.setPreferredSize(new java.awt.Dimension(120, 21));
		confirmedCalendarPicker.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				confirmedCalendarPickerActionPerformed();
			}
		});
		detailsPanel.add(confirmedCalendarPicker, new java.awt.GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		shippingTermsLabelLabel.setText(bundle.getString("POModuleClient.shippingTermsLabelLabel.text")); // NOI18N
		shippingTermsLabelLabel.setName("PODetailsShippingTermsLbl"); // NOI18N
		detailsPanel.add(shippingTermsLabelLabel, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		shipTermsFBComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		shipTermsFBComboBox.setName("PODetailsShippingTermsCbo"); // NOI18N
		shipTermsFBComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(shipTermsFBComboBox, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		paymentTermsLabelLabel.setText(bundle.getString("POModuleClient.paymentTermsLabelLabel.text")); // NOI18N
		paymentTermsLabelLabel.setName("PODetailsPaymentTermsLbl"); // NOI18N
		detailsPanel.add(paymentTermsLabelLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		paymentTermsLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		paymentTermsLookupComboBox.setName("PODetailsPaymentTermsCbo"); // NOI18N
		paymentTermsLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(paymentTermsLookupComboBox, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblType.setText(bundle.getString("POModuleClient.lblType.text")); // NOI18N
		lblType.setName("POGeneralTypeLbl"); // NOI18N
		lblType.setFocusable(false);
		detailsPanel.add(lblType, new java.awt.GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtType.setText(bundle.getString("POModuleClient.txtType.text")); // NOI18N
		txtType.setBorder(null);
		txtType.setMinimumSize(new java.awt.Dimension(75, 14));
		txtType.setName("POGeneralTypeTxt"); // NOI18N
		txtType.setPreferredSize(new java.awt.Dimension(75, 14));
		txtType.setFocusable(false);
		detailsPanel.add(txtType, new java.awt.GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		revisionLabelLabel.setText(bundle.getString("POModuleClient.revisionLabelLabel.text")); // NOI18N
		revisionLabelLabel.setName("PODetailsRevisionLableLbl"); // NOI18N
		detailsPanel.add(revisionLabelLabel, new java.awt.GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		revisionLabel.setMinimumSize(new java.awt.Dimension(150, 21));
		revisionLabel.setName("PODetailsRevisionLbl"); // NOI18N
		revisionLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(revisionLabel, new java.awt.GridBagConstraints(3, 7, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lastUserLabelLabel.setText(bundle.getString("POModuleClient.lastUserLabelLabel.text")); // NOI18N
		lastUserLabelLabel.setName("PODetailsLastUserLableLbl"); // NOI18N
		detailsPanel.add(lastUserLabelLabel, new java.awt.GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		usernameLabel.setMinimumSize(new java.awt.Dimension(150, 21));
		usernameLabel.setName("PODetailsLastUserLbl"); // NOI18N
		usernameLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(usernameLabel, new java.awt.GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalWeightLabelLabel.setText(bundle.getString("POModuleClient.totalWeightLabelLabel.text")); // NOI18N
		totalWeightLabelLabel.setPreferredSize(new java.awt.Dimension(65, 21));
		totalWeightLabelLabel.setName("totalWeightLabelLabel"); // NOI18N
		detailsPanel.add(totalWeightLabelLabel, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblTotalWeight.setText(bundle.getString("POModuleClient.lblTotalWeight.text")); // NOI18N
		lblTotalWeight.setName("weightLabel"); // NOI18N
		lblTotalWeight.setPreferredSize(new java.awt.Dimension(57, 21));
		lblTotalWeight.setToolTipText("Calculated weight of all parts on the order.");
		detailsPanel.add(lblTotalWeight, new java.awt.GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblTotalSizeTitle.setText("Total Cubic Size:");
		lblTotalSizeTitle.setPreferredSize(new java.awt.Dimension(122, 21));
		lblTotalSizeTitle.setName("lblTotalSizeTitle"); // NOI18N
		detailsPanel.add(lblTotalSizeTitle, new java.awt.GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblTotalSize.setName("ShipGeneralTotalWeightlbl"); // NOI18N
		lblTotalSize.setToolTipText("Calculated cubic size of all parts on the order.");
		detailsPanel.add(lblTotalSize, new java.awt.GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblDimensionalWeightTitle.setText("Dimensional Weight:");
		lblDimensionalWeightTitle.setPreferredSize(new java.awt.Dimension(122, 21));
		lblDimensionalWeightTitle.setName("lblDimensionalWeightTitle"); // NOI18N
		detailsPanel.add(lblDimensionalWeightTitle, new java.awt.GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblDimensionalWeight.setName("ShipGeneralTotalWeightlbl"); // NOI18N
		lblDimensionalWeight.setToolTipText("Calculated dimensional weight of all parts on the order.");
		detailsPanel.add(lblDimensionalWeight, new java.awt.GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		vSpacer1.setName("vSpacer1"); // NOI18N
		detailsPanel.add(vSpacer1, new java.awt.GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		detailsContentPanel.add(detailsPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 0, 2), 0, 0));

		notePanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Note", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		notePanel.setTitle(bundle.getString("POModuleClient.notePanel.title")); // NOI18N
		notePanel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/others/notebook.png"))); // NOI18N
		notePanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Notes);
		notePanel.setPreferredSize(new java.awt.Dimension(500, 40));
		notePanel.setMinimumSize(new java.awt.Dimension(500, 40));
		notePanel.setMaximumSize(new java.awt.Dimension(500, 40));
		notePanel.setName("notePanel"); // NOI18N
		notePanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)notePanel.getLayout()).columnWidths = new int[] {0, 0};
		((java.awt.GridBagLayout)notePanel.getLayout()).rowHeights = new int[] {0, 0};
		((java.awt.GridBagLayout)notePanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((java.awt.GridBagLayout)notePanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		noteScrollPane.setName("PODetailsNoteScrollPanel"); // NOI18N

		noteTextArea.setName("PODetailsNoteTxa"); // NOI18N
		noteScrollPane.setViewportView(noteTextArea);

		notePanel.add(noteScrollPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		detailsContentPanel.add(notePanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.9, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 0, 2), 0, 0));

		poDetailsTabPanel.add(detailsContentPanel, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab(bundle.getString("POModuleClient.poDetailsTabPanel.tab.title"), null, poDetailsTabPanel, bundle.getString("POModuleClient.poDetailsTabPanel.tab.toolTipText")); // NOI18N

		memoTabPanel.setName("POMemoTabPanel"); // NOI18N
		memoTabPanel.setLayout(new java.awt.GridBagLayout());

		memoPanel.setName("POMemoPanel"); // NOI18N
		memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
		memoTabPanel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab(bundle.getString("POModuleClient.memo1Panel.tab.title"), memoTabPanel); // NOI18N

		customPanel.setName("POCustomPanel"); // NOI18N
		customPanel.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setName("POCustomFieldsPanel"); // NOI18N
		customPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab(bundle.getString("POModuleClient.customPanel.tab.title"), customPanel); // NOI18N

		pnlDropbox.setName("pnlDropbox"); // NOI18N
		mainTabbedPane.addTab("Dropbox", new javax.swing.ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox); // NOI18N

		poDetailsPanel.add(mainTabbedPane, java.awt.BorderLayout.CENTER);

		contentPanel.add(poDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splPOSearch.setRightComponent(rightPanel);

		add(splPOSearch, java.awt.BorderLayout.CENTER);

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar"); // NOI18N

		btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
		btnNew.setText(bundle.getString("POModuleClient.btnNew.text")); // NOI18N
		btnNew.setToolTipText(bundle.getString("POModuleClient.btnNew.toolTipText")); // NOI18N
		btnNew.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnNew.setIconTextGap(0);
		btnNew.setMargin(new Insets(0, 2, 0, 2));
		btnNew.setName("POToolbarNewbtn"); // NOI18N
		btnNew.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed();
			}
		});
		mainToolBar.add(btnNew);

		btnIssue.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png"))); // NOI18N
		btnIssue.setText(bundle.getString("POModuleClient.btnIssue.text")); // NOI18N
		btnIssue.setToolTipText(bundle.getString("POModuleClient.btnIssue.toolTipText")); // NOI18N
		btnIssue.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnIssue.setIconTextGap(0);
		btnIssue.setMargin(new Insets(0, 2, 0, 2));
		btnIssue.setName("POToolbarIssuebtn"); // NOI18N
		btnIssue.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnIssue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				issueButtonActionPerformed();
			}
		});
		mainToolBar.add(btnIssue);

		btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
		btnSave.setText(bundle.getString("POModuleClient.btnSave.text")); // NOI18N
		btnSave.setToolTipText(bundle.getString("POModuleClient.btnSave.toolTipText")); // NOI18N
		btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnSave.setIconTextGap(0);
		btnSave.setMargin(new Insets(0, 2, 0, 2));
		btnSave.setName("POToolbarSavebtn"); // NOI18N
		btnSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});
		mainToolBar.add(btnSave);

		btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		btnDelete.setText(bundle.getString("POModuleClient.btnDelete.text")); // NOI18N
		btnDelete.setToolTipText(bundle.getString("POModuleClient.btnDelete.toolTipText")); // NOI18N
		btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnDelete.setIconTextGap(0);
		btnDelete.setMargin(new Insets(0, 2, 0, 2));
		btnDelete.setName("POToolbarDeletebtn"); // NOI18N
		btnDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed();
			}
		});
		mainToolBar.add(btnDelete);

		separator.setOrientation(javax.swing.SwingConstants.VERTICAL);
		// JToolBar lays out its children with a BoxLayout, which honours maximum size. The 10 by
		// 50 cap keeps the vertical separator from stretching across the spare width of the bar.
		separator.setMaximumSize(new java.awt.Dimension(10, 50));
		separator.setName("jSeparator3"); // NOI18N
		mainToolBar.add(separator);

		btnReceive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/receiving24.png"))); // NOI18N
		btnReceive.setText(bundle.getString("POModuleClient.btnReceive.text")); // NOI18N
		btnReceive.setToolTipText(bundle.getString("POModuleClient.btnReceive.toolTipText")); // NOI18N
		btnReceive.setFocusable(false);
		btnReceive.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnReceive.setIconTextGap(0);
		btnReceive.setMargin(new Insets(0, 2, 0, 2));
		btnReceive.setName("ReceivingToolbarReceivebtn"); // NOI18N
		btnReceive.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnReceive.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnReceiveActionPerformed();
			}
		});
		mainToolBar.add(btnReceive);

		btnPick.setText("To Pick");
		btnPick.setToolTipText("View this order in Picking");
		btnPick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/picking24.png"))); // NOI18N
		btnPick.setName("btnPick"); // NOI18N
		btnPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPickActionPerformed();
			}
		});
		mainToolBar.add(btnPick);

		btnAutoPO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/add_multiple.png"))); // NOI18N
		btnAutoPO.setText(bundle.getString("POModuleClient.btnAutoPO.text")); // NOI18N
		btnAutoPO.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnAutoPO.setIconTextGap(0);
		btnAutoPO.setMargin(new Insets(0, 2, 0, 2));
		btnAutoPO.setName("POToolbarAutoPOBtn"); // NOI18N
		btnAutoPO.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnAutoPO.setToolTipText(bundle.getString("POModuleClient.btnAutoPO.toolTipText")); // NOI18N
		btnAutoPO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoPOButtonActionPerformed();
			}
		});
		mainToolBar.add(btnAutoPO);

		btnSO.setText("To SO");
		btnSO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/salesorder24.png"))); // NOI18N
		btnSO.setToolTipText(bundle.getString("POModuleClient.btnSO.toolTipText")); // NOI18N
		btnSO.setName("btnSO"); // NOI18N
		btnSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSOActionPerformed();
			}
		});
		mainToolBar.add(btnSO);

		btnCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png"))); // NOI18N
		btnCopy.setText(bundle.getString("POModuleClient.btnCopy.text")); // NOI18N
		btnCopy.setToolTipText(bundle.getString("POModuleClient.btnCopy.toolTipText")); // NOI18N
		btnCopy.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnCopy.setIconTextGap(0);
		btnCopy.setMargin(new Insets(0, 2, 0, 2));
		btnCopy.setName("POToolbarDuplicatebtn"); // NOI18N
		btnCopy.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyButtonActionPerformed();
			}
		});
		mainToolBar.add(btnCopy);

		// The menu is filled here but not attached to any component in this method.
		lineItemsPopupMenu.setName("lineItemsPopupMenu"); // NOI18N

		insertItemMenuItem.setText(bundle.getString("POModuleClient.insertItemMenuItem.text")); // NOI18N
		insertItemMenuItem.setName("insertItemMenuItem"); // NOI18N
		insertItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(insertItemMenuItem);

		addItemMenuItem.setText(bundle.getString("POModuleClient.addItemMenuItem.text")); // NOI18N
		addItemMenuItem.setName("addItemMenuItem"); // NOI18N
		addItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemMenuItem);

		editItemMenuItem.setText(bundle.getString("POModuleClient.editItemMenuItem.text")); // NOI18N
		editItemMenuItem.setName("editItemMenuItem"); // NOI18N
		editItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(editItemMenuItem);

		mniVendorCostRules.setText(bundle.getString("POModuleClient.mniVendorCostRules.text")); // NOI18N
		mniVendorCostRules.setName("mniVendorCostRules"); // NOI18N
		lineItemsPopupMenu.add(mniVendorCostRules);

		fulfillItemMenuItem.setText(bundle.getString("POModuleClient.fulfillItemMenuItem.text")); // NOI18N
		fulfillItemMenuItem.setName("fulfillItemMenuItem"); // NOI18N
		fulfillItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fulfillItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(fulfillItemMenuItem);

		mniCloseShort.setText(bundle.getString("POModuleClient.mniCloseShort.text")); // NOI18N
		mniCloseShort.setName("mniCloseShort"); // NOI18N
		mniCloseShort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseShortActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniCloseShort);

		deleteItemMenuItem.setText(bundle.getString("POModuleClient.deleteItemMenuItem.text")); // NOI18N
		deleteItemMenuItem.setName("deleteItemMenuItem"); // NOI18N
		deleteItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(deleteItemMenuItem);

		moveUpMenuItem.setText(bundle.getString("POModuleClient.moveUpMenuItem.text")); // NOI18N
		moveUpMenuItem.setName("moveUpMenuItem"); // NOI18N
		moveUpMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveUpMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveUpMenuItem);

		moveDownMenuItem.setText(bundle.getString("POModuleClient.moveDownMenuItem.text")); // NOI18N
		moveDownMenuItem.setName("moveDownMenuItem"); // NOI18N
		moveDownMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveDownMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveDownMenuItem);
	}

	private FBSplitPane splPOSearch;
	private JButton btnEdit;
	private POSearchPanel poSearchPanel;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane mainTabbedPane;
	private PPStringVendorID cboVendor;
	private FBTextField txtPONumber;
	/**
	 * This is a JLabel despite the txt prefix, so it shows the status but takes no input.
	 */
	private JLabel txtStatus;
	private FBDateComboBox fulfillDateCalendarPicker;
	private FBTextField txtCustomerSO;
	private FBTextField txtVendorSO;
	private FBComboBox<AddressRowDataFPO> cboShipTo;
	private FBComboBox<UserFPORowData> cboBuyer;
	private FBComboBox<CarrierRowData> cboCarrier;
	private FBComboBox<FOBPointRowData> cboFobPoint;
	private AddressPanel pnlVendorAddress;
	private AddressPanel pnlCompanyAddress;
	private FBTable tblPoItems;
	private PPStringPartNum pnlPart;
	private FBTextFieldQuantity quantityFormattedTextField;
	private FBButton btnAddMiscItem;
	private FBSideToolbarButton btnEditItem;
	private FBSideToolbarButton btnCloseShortItem;
	private FBSideToolbarButton btnDeleteItem;
	private FBSideToolbarButton btnFulfillItem;
	private JLabel lblTaxCode;
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private JCheckBox chkAmountIncludesTax;
	private JLabel lblCurrencyTax;
	private FBTextField txtCurrencyTax;
	private JLabel lblTaxAmount;
	private FBTextField txtTaxAmount;
	private JLabel lgLabel;
	private FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private JLabel lblCurrency;
	/**
	 * This is a label, not a text field, despite the txt prefix.
	 */
	private FBLabel txtCurrency;
	private JLabel lblCurrencyTotal;
	private FBTextField txtTotalCurrency;
	private FBTextField totalTextField;
	private JLabel classLabel;
	private PPStringQBClassID pnlQBClassID;
	private JLabel lblCurrencyRate;
	private FBTextFieldRate txtCurrencyRate;
	private JLabel lblCurrencyVendorMinimum;
	private FBTextField txtCurrencyVendorMinimum;
	private JLabel lblVendorMinimum;
	private FBTextFieldMoney txtVendorMinimum;
	private FBLinkLabel lnkVendorName;
	private FBEditableUrlLink urlLink;
	private FBTextField txtPhone;
	private JLabel dateIssuedLabel;
	private FBTextField txtEmail;
	private FBDateComboBox calDateCreated;
	private JLabel dateCompletedLabel;
	private FBDateComboBox confirmedCalendarPicker;
	private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	/**
	 * This is a JLabel despite the txt prefix; the type is shown, not edited.
	 */
	private JLabel txtType;
	private JLabel revisionLabel;
	private JLabel usernameLabel;
	private JLabel totalWeightLabelLabel;
	private JLabel lblTotalWeight;
	private JLabel lblTotalSize;
	private JLabel lblDimensionalWeight;
	private FBTextArea noteTextArea;
	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnIssue;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnPick;
	private FBMainToolbarButton btnAutoPO;
	private FBMainToolbarButton btnSO;
	private FBMainToolbarButton btnCopy;
	private JPopupMenu lineItemsPopupMenu;
	private JMenuItem insertItemMenuItem;
	private JMenuItem addItemMenuItem;
	private JMenuItem editItemMenuItem;
	private JMenuItem mniVendorCostRules;
	private JMenuItem fulfillItemMenuItem;
	private JMenuItem mniCloseShort;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
}
