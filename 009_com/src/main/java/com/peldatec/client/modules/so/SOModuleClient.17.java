package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.pick.PriorityConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Swing screen for sales orders. A split pane holds the search, tree and quick-add tabs on the
 * left and the order editor tabs on the right. initComponents builds the whole component tree and
 * wires every event to a handler method on this class.
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
	
	private FBSplitPane splSOSearch;
	private FBTabbedPane searchTabbedPane;
	private SOSearchPanel soDBSearchPanel;
	private com.jdc.components.JTree2 productTree;
	private javax.swing.JPanel statsPanel;
	private javax.swing.JButton btnAddProductFromTree;
	private com.peldatec.common.swing.product.panels.ProductSearchPanel productSearchPanel;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane mainTabbedPane;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID pnlCustomer;
	private FBTextField soNumberTextField;
	private javax.swing.JLabel statusLabel;
	private com.dortevia.gui.combobox.FBDateComboBox fulfillDateCalendarPicker;
	private FBTextField customerPOTextField;
	private FBTextField vendorPOTextField;
	private com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.user.data.UserFPORowData> userNamesLookupComboBox;
	private FBComboBox<com.peldatec.client.modules.carrier.data.CarrierServiceRowData> cboCarrierServices;
	private com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.carrier.data.CarrierRowData> cboCarrier;
	private com.peldatec.common.swing.swingutil.AddressPanel pnlBillToAddress;
	private com.peldatec.common.swing.swingutil.AddressPanel pnlShipToAddress;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum pnlQAProduct;
	private com.dortevia.gui.textfield.FBTextFieldQuantity quantityFormattedTextField;
	private com.dortevia.gui.button.FBButton btnAddProductItem;
	private com.dortevia.gui.button.FBButton btnEditItem;
	private com.dortevia.gui.button.FBButton btnDeleteItem;
	private com.dortevia.gui.button.FBButton btnFulfillItem;
	private com.dortevia.gui.button.FBButton btnCloseShortItem;
	private com.dortevia.gui.button.FBButton btnQuickList;
	private com.dortevia.gui.button.FBButton btnAddDiscountItem;
	private FBButton btnAddSubtotal;
	private com.jidesoft.swing.DefaultOverlayable overlayItems;
	private FBLabel lblMarginLabel;
	private FBLabel lblMargin;
	private FBLabel lblMarkupLabel;
	private FBLabel lblMarkup;
	private javax.swing.JLabel lblTax;
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private javax.swing.JLabel lblTaxRate;
	private javax.swing.JLabel lblCurrency;
	private FBLabel txtCurrency;
	private javax.swing.JLabel lblCurrencyTax;
	private javax.swing.JLabel totalCurrencyTaxLabel;
	private javax.swing.JLabel totalTaxLabelLabel;
	private javax.swing.JLabel totalTaxLabel;
	private javax.swing.JLabel classLabel;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID pnlClassID;
	private javax.swing.JLabel lgLabel;
	private FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private javax.swing.JLabel lblCurrencyRate;
	private com.dortevia.gui.textfield.FBTextFieldRate txtCurrencyRate;
	private javax.swing.JLabel lblCurrencyTotal;
	private javax.swing.JTextField txtTotalCurrency;
	private javax.swing.JTextField totalTextField;
	private javax.swing.JCheckBox chkAmountIncludesTax;
	private javax.swing.JLabel txtPaid;
	private FBLinkLabel customerNameHyperLinkLabel;
	private FBDateComboBox txtDateExpired;
	private com.dortevia.gui.textfield.FBTextField customerContactTextField;
	private javax.swing.JLabel dateIssuedLabel;
	private FBTextField txtPhone;
	private javax.swing.JLabel dateCompletedLabel;
	private FBTextField txtEmail;
	private FBDateComboBox dateCalendarPicker;
	private javax.swing.JPanel vSpacer1;
	private com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.ship.Filters.ShipTermsRowData> shipTermsFBComboBox;
	private FBEditableUrlLink urlLink;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	private javax.swing.JLabel revisionLabel;
	private FBComboBox<FOBPointRowData> cboFobPoint;
	private javax.swing.JLabel usernameLabel;
	private FBConstComboBox<PriorityConst> cboPriority;
	private javax.swing.JLabel lblEstimatedTax;
	private javax.swing.JLabel txtEstimatedTax;
	private javax.swing.JLabel totalWeightLabelLabel;
	private javax.swing.JLabel totalWeightLabel;
	private javax.swing.JCheckBox chkToBePrinted;
	private javax.swing.JCheckBox chkToBeEmailed;
	private FBTextArea noteTextArea;
	private javax.swing.JLabel lblDisclaimer;
	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;
	private javax.swing.JToolBar mainToolBar;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnIssue;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnCloseShort;
	private FBMainToolbarButton btnAvalara;
	private FBMainToolbarButton btnPayment;
	private FBMainToolbarButton btnCheckBalance;
	private FBMainToolbarButton btnInvoice;
	private FBMainToolbarButton btnSoToPo;
	private FBMainToolbarButton btnCheckInventory;
	private com.dortevia.gui.button.FBMainToolbarButton btnQuickFulfill;

	private FBMainToolbarButton btnRates;
	private FBMainToolbarButton btnPick;
	private FBMainToolbarButton btnPO;
	private FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnCustomerHistory;
	private FBMainToolbarButton btnDuplicate;
	private JPopupMenu lineItemsPopupMenu;
	private JMenuItem insertItemMenuItem;
	private JMenuItem addItemMenuItem;
	private JMenuItem editItemMenuItem;
	private JMenuItem fulfillItemMenuItem;
	
	private JPanel pnlItems;

	/**
	 * Every field and local is constructed in the first block before any of them is configured.
	 * Later steps pass references to each other (the overlay and pnlItems, the scroll pane and the
	 * table). The order of the add calls on each container sets tab order and toolbar and menu
	 * order. Cell positions in GridBag panels come only from gridx and gridy.
	 */
	private void initComponents() {
		splSOSearch = new FBSplitPane();
		JPanel leftPanel = new JPanel();
		searchTabbedPane = new FBTabbedPane();
		IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		JPanel soPanel = new JPanel();
		JPanel searchResultsPanel = new JPanel();
		soDBSearchPanel = new SOSearchPanel();
		JPanel search = new JPanel();
		JButton editButton = new JButton();
		JPanel treePanel = new JPanel();
		JPanel treeDataPanel = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		productTree = new com.jdc.components.JTree2();
		statsPanel = new javax.swing.JPanel();
		JPanel jPanel4 = new JPanel();
		btnAddProductFromTree = new javax.swing.JButton();
		IconTitleBorderPanel pnlQuickAddTitle = new IconTitleBorderPanel();
		JPanel fastFindPanel = new JPanel();
		JPanel infoPanel = new JPanel();
		productSearchPanel = new com.peldatec.common.swing.product.panels.ProductSearchPanel();
		JPanel addButtonPanel = new JPanel();
		JButton addFromSearchButton = new JButton();
		JPanel rightPanel = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		JPanel contentPanel = new JPanel();
		JPanel soDetailsPanel = new JPanel();
		mainTabbedPane = new FBTabbedPane();
		JPanel generalPanel = new JPanel();
		JPanel generalContentPanel = new JPanel();
		JPanel headerPanel = new JPanel();
		JLabel customerLabel = new JLabel();
		pnlCustomer = new com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID();
		JLabel soNumberLabel = new JLabel();
		soNumberTextField = new FBTextField();
		JLabel statusLabelLabel = new JLabel();
		statusLabel = new javax.swing.JLabel();
		JLabel dateLabel = new JLabel();
		fulfillDateCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel poNoLabel = new JLabel();
		customerPOTextField = new FBTextField();
		JLabel vendorPOLabel = new JLabel();
		vendorPOTextField = new FBTextField();
		JPanel addressesPanel = new JPanel();
		JPanel pnlGenDetails = new JPanel();
		JPanel vSpacer3 = new JPanel(null);
		JLabel salespersonLabel = new JLabel();
		userNamesLookupComboBox = new FBComboBox<com.peldatec.client.modules.user.data.UserFPORowData>();
		JLabel carrierLabel = new JLabel();
		JLabel lblCarrierServices = new JLabel();
		cboCarrierServices = new FBComboBox<CarrierServiceRowData>();
		cboCarrier = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.carrier.data.CarrierRowData>();
		JPanel vSpacer4 = new JPanel(null);
		pnlBillToAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		pnlShipToAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		JPanel itemPanel = new JPanel();
		JPanel quickAddPanel = new JPanel();
		JLabel productLabel = new JLabel();
		pnlQAProduct = new com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum();
		JLabel quantityLabel = new JLabel();
		quantityFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldQuantity();
		btnAddProductItem = new com.dortevia.gui.button.FBButton();
		com.dortevia.gui.button.FBSideToolbar tbrSOItems = new com.dortevia.gui.button.FBSideToolbar();
		btnEditItem = new com.dortevia.gui.button.FBButton();
		btnDeleteItem = new com.dortevia.gui.button.FBButton();
		btnFulfillItem = new com.dortevia.gui.button.FBButton();
		btnCloseShortItem = new com.dortevia.gui.button.FBButton();
		btnQuickList = new com.dortevia.gui.button.FBButton();
		btnAddDiscountItem = new com.dortevia.gui.button.FBButton();
		btnAddSubtotal = new FBButton();
		overlayItems = new com.jidesoft.swing.DefaultOverlayable();
		JPanel summaryPanel = new JPanel();
		lblMarginLabel = new FBLabel();
		lblMargin = new FBLabel();
		lblMarkupLabel = new FBLabel();
		lblMarkup = new FBLabel();
		lblTax = new javax.swing.JLabel();
		cboTaxCode = new FBComboBox<TaxRateSearchRowData>();
		lblTaxRate = new javax.swing.JLabel();
		lblCurrency = new javax.swing.JLabel();
		txtCurrency = new FBLabel();
		lblCurrencyTax = new javax.swing.JLabel();
		totalCurrencyTaxLabel = new javax.swing.JLabel();
		totalTaxLabelLabel = new javax.swing.JLabel();
		totalTaxLabel = new javax.swing.JLabel();
		classLabel = new javax.swing.JLabel();
		pnlClassID = new com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID();
		lgLabel = new javax.swing.JLabel();
		lgLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.locationgroup.data.LocationGroupRowData>();
		lblCurrencyRate = new javax.swing.JLabel();
		txtCurrencyRate = new com.dortevia.gui.textfield.FBTextFieldRate();
		lblCurrencyTotal = new javax.swing.JLabel();
		txtTotalCurrency = new javax.swing.JTextField();
		JLabel totalLabel = new JLabel();
		totalTextField = new javax.swing.JTextField();
		chkAmountIncludesTax = new javax.swing.JCheckBox();
		JLabel lblPaid = new JLabel();
		txtPaid = new javax.swing.JLabel();
		JPanel detailsPanel = new JPanel();
		IconTitleBorderPanel pnlDetailsTitle = new IconTitleBorderPanel();
		JPanel panel1 = new JPanel();
		JLabel customerLabel2 = new JLabel();
		customerNameHyperLinkLabel = new FBLinkLabel();
		JLabel lblDateExpired = new JLabel();
		txtDateExpired = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel contactLabel = new JLabel();
		customerContactTextField = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblDateIssued = new JLabel();
		dateIssuedLabel = new javax.swing.JLabel();
		JLabel lblPhone = new JLabel();
		txtPhone = new FBTextField();
		JLabel dateCompletedLabelLabel = new JLabel();
		dateCompletedLabel = new javax.swing.JLabel();
		JLabel lblEmail = new JLabel();
		txtEmail = new FBTextField();
		JLabel lblCreationDate = new JLabel();
		dateCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		vSpacer1 = new javax.swing.JPanel(null);
		JLabel shippingTermsLabel = new JLabel();
		shipTermsFBComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.ship.Filters.ShipTermsRowData>();
		urlLink = new FBEditableUrlLink();
		JLabel paymentTermsLabel = new JLabel();
		paymentTermsLookupComboBox = new FBComboBox<TermsRowData>();
		JLabel revisionLabelLabel = new JLabel();
		revisionLabel = new javax.swing.JLabel();
		JLabel fobLabel = new JLabel();
		cboFobPoint = new FBComboBox<FOBPointRowData>();
		JLabel lastUserLabel = new JLabel();
		usernameLabel = new javax.swing.JLabel();
		JLabel lblPriority = new JLabel();
		cboPriority = new com.dortevia.gui.combobox.FBConstComboBox<PriorityConst>();
		lblEstimatedTax = new javax.swing.JLabel();
		txtEstimatedTax = new javax.swing.JLabel();
		totalWeightLabelLabel = new javax.swing.JLabel();
		totalWeightLabel = new javax.swing.JLabel();
		chkToBePrinted = new javax.swing.JCheckBox();
		chkToBeEmailed = new javax.swing.JCheckBox();
		IconTitleBorderPanel notePanel = new IconTitleBorderPanel();
		JScrollPane jScrollPane2 = new JScrollPane();
		noteTextArea = new FBTextArea();
		lblDisclaimer = new javax.swing.JLabel();
		JPanel memo1Panel = new JPanel();
		memoPanel = new MemoPanel();
		JPanel customPanel = new JPanel();
		// The custom field panel receives this module while initComponents is still running.
		// Fields created further down in this block are still null at that moment, and nothing
		// below it is configured yet.
		customFieldPanel = new PnlCustomFields(this);
		pnlDropbox = new com.peldatec.common.swing.integrations.dropbox.DropboxPanel();
		mainToolBar = new javax.swing.JToolBar();
		btnNew = new com.dortevia.gui.button.FBMainToolbarButton();
		btnIssue = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSave = new com.dortevia.gui.button.FBMainToolbarButton();
		btnDelete = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCloseShort = new FBMainToolbarButton();
		javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
		btnAvalara = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPayment = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCheckBalance = new com.dortevia.gui.button.FBMainToolbarButton();
		btnInvoice = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSoToPo = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCheckInventory = new com.dortevia.gui.button.FBMainToolbarButton();
		btnQuickFulfill = new com.dortevia.gui.button.FBMainToolbarButton();
		btnRates = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPick = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPO = new com.dortevia.gui.button.FBMainToolbarButton();
		btnReceive = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCustomerHistory = new com.dortevia.gui.button.FBMainToolbarButton();
		btnDuplicate = new com.dortevia.gui.button.FBMainToolbarButton();
		lineItemsPopupMenu = new JPopupMenu();
		insertItemMenuItem = new JMenuItem();
		addItemMenuItem = new JMenuItem();
		editItemMenuItem = new JMenuItem();
		fulfillItemMenuItem = new JMenuItem();
		mniCloseShort = new JMenuItem();
		deleteItemMenuItem = new JMenuItem();
		taxableMenuItem = new JMenuItem();
		mniSubstitute = new JMenuItem();
		javax.swing.JSeparator jSeparator2 = new javax.swing.JSeparator();
		moveUpMenuItem = new JMenuItem();
		moveDownMenuItem = new JMenuItem();
		javax.swing.JSeparator jSeparator3 = new javax.swing.JSeparator();
		addItemsFromQLMenuItem = new JMenuItem();
		addItemsToQLMenuItem = new JMenuItem();
		createRMAMenuItem = new JMenuItem();
		javax.swing.JSeparator jSeparator5 = new javax.swing.JSeparator();
		mniShowKitItems = new JCheckBoxMenuItem();
		showImageMenuItem = new JMenuItem();
		soSearchPopupMenu = new JPopupMenu();
		menuItemSODelete = new JMenuItem();
		mniIssue = new JMenuItem();
		menuItemSOUnissue = new JMenuItem();
		mniSoExpire = new JMenuItem();
		pnlItems = new JPanel();
		soItemScrollPane = new JScrollPane();
		soItemsTable = new FBTable();

		// The NOI18N markers tell localization tooling to leave component names and other
		// non-display strings alone.
		setName("SOPanel"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		splSOSearch.setName("SOSplitPane"); // NOI18N
		// The divider starts at 225, the same as the left panel's minimum and preferred width. The
		// search column therefore opens at its narrowest allowed width.
		splSOSearch.setDividerLocation(225);

		leftPanel.setName("SOSearchPane"); // NOI18N
		leftPanel.setMinimumSize(new java.awt.Dimension(225, 200));
		leftPanel.setPreferredSize(new java.awt.Dimension(225, 200));
		leftPanel.setLayout(new java.awt.BorderLayout());

		// 1 is JTabbedPane.SCROLL_TAB_LAYOUT. Tabs stay in one row and scroll instead of wrapping
		// into extra rows inside the narrow 225 px column.
		searchTabbedPane.setTabLayoutPolicy(1);
		searchTabbedPane.setName("SOSearchTabs"); // NOI18N
		searchTabbedPane.setPreferredSize(new java.awt.Dimension(150, 139));
		searchTabbedPane.setTabInsets(new java.awt.Insets(1, 4, 1, 4));

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.NoIcon);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		// In each weight array, the last entry stands for an empty trailing column or row. Its
		// weight of 0.0001 is next to nothing, so the real cell with weight 1.0 takes about 99.99%
		// of the spare space (1.0 / 1.0001). Setting both to 0 would center the content instead of
		// stretching it.
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] {
				1.0, 0.0001 };

		soPanel.setName("SOSearchbySOPanel"); // NOI18N
		soPanel.setLayout(new java.awt.BorderLayout());

		searchResultsPanel.setName("SOSearchResultsPanel"); // NOI18N
		searchResultsPanel.setLayout(new java.awt.BorderLayout());

		soDBSearchPanel.setName("soDBSearchPanel"); // NOI18N
		searchResultsPanel.add(soDBSearchPanel, java.awt.BorderLayout.CENTER);

		soPanel.add(searchResultsPanel, java.awt.BorderLayout.CENTER);

		search.setBorder(null);
		search.setName("SOSearchbySOButtonPanel"); // NOI18N
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		editButton.setMnemonic('i');
		editButton.setText("View");
		editButton.setToolTipText("View the selected sales order");
		editButton.setName("SOSearchBySOViewButton"); // NOI18N
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButtonActionPerformed();
			}
		});
		search.add(editButton);

		soPanel.add(search, java.awt.BorderLayout.SOUTH);

		pnlSearchTitle.add(soPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// getResource with a leading slash looks the path up from the class path root, so it does
		// not depend on the runtime class of this. A path that is not on the class path makes
		// getResource return null, and ImageIcon(URL) then throws, which aborts the whole screen
		// build. The same applies to every icon below.
		searchTabbedPane.addTab("",
				new ImageIcon(
						getClass().getResource("/icon24/toolbar/findandreplace/find.png")),
				pnlSearchTitle);

		treePanel.setName("SOSearchTreePanel"); // NOI18N
		treePanel.setLayout(new java.awt.BorderLayout());

		treeDataPanel.setName("SOSearchTreeDataPanel"); // NOI18N
		treeDataPanel.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setName("SOSearchTreeScrollPane"); // NOI18N

		productTree.setAutoscrolls(true);
		productTree.setName("SOSearchProductTree"); // NOI18N
		productTree.setShowsRootHandles(true);
		// The tree keeps its nodes sorted, so the node order the user sees does not follow
		// insertion order.
		productTree.setSorted(true);
		productTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				productTreeMouseClicked(e);
			}
		});
		// The tree's click handler gets the MouseEvent, so it can read the click count and the
		// location.
		jScrollPane1.setViewportView(productTree);

		treeDataPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		statsPanel.setName("statsPanel"); // NOI18N
		statsPanel.setLayout(new java.awt.BorderLayout());

		treeDataPanel.add(statsPanel, java.awt.BorderLayout.SOUTH);

		treePanel.add(treeDataPanel, java.awt.BorderLayout.CENTER);

		jPanel4.setBorder(new javax.swing.border.EtchedBorder());
		jPanel4.setName("SOSearchTreeButtonPanel"); // NOI18N
		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		// The tree tab and the quick-add tab both use 'd' for their "Add to SO" buttons. They sit
		// on different tabs, so only one is visible at a time.
		btnAddProductFromTree.setMnemonic('d');
		btnAddProductFromTree.setText("Add to SO");
		btnAddProductFromTree.setToolTipText("Add Product to SO");
		btnAddProductFromTree.setName("SOSearchTreeAddToSOButton"); // NOI18N
		btnAddProductFromTree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddProductFromTreeActionPerformed();
			}
		});
		jPanel4.add(btnAddProductFromTree);

		treePanel.add(jPanel4, java.awt.BorderLayout.SOUTH);

		searchTabbedPane.addTab("",
				new ImageIcon(getClass().getResource(
						"/icon24/textanddocuments/text/text_tree.png")),
				treePanel);

		pnlQuickAddTitle.setTitle("Quick Add");
		pnlQuickAddTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.NoIcon);
		pnlQuickAddTitle.setName("pnlQuickAddTitle"); // NOI18N
		// Same pattern as the search tab: one real cell that takes nearly all spare space, plus an
		// empty trailing column and row.
		pnlQuickAddTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).rowHeights = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).rowWeights = new double[] {
				1.0, 0.0001 };

		fastFindPanel.setName("SOSearchProductPanel"); // NOI18N
		fastFindPanel.setLayout(new java.awt.BorderLayout());

		infoPanel.setName("SOSearchProductInformationPanel"); // NOI18N
		infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel,
				javax.swing.BoxLayout.Y_AXIS));

		// Inside a vertical BoxLayout, this preferred size sets the product search panel's
		// starting height in the quick-add tab.
		productSearchPanel.setPreferredSize(new java.awt.Dimension(452, 280));
		productSearchPanel.setName("productSearchPanel"); // NOI18N
		infoPanel.add(productSearchPanel);

		fastFindPanel.add(infoPanel, java.awt.BorderLayout.CENTER);

		addButtonPanel.setBorder(null);
		addButtonPanel.setName("SOSearchProductButtonPanel"); // NOI18N
		addButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		addFromSearchButton.setMnemonic('d');
		addFromSearchButton.setText("Add to SO");
		addFromSearchButton.setToolTipText("Add Product to SO");
		addFromSearchButton.setName("SOSearchProductAddToSOButton"); // NOI18N
		addFromSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFromSearchButtonActionPerformed();
			}
		});
		addButtonPanel.add(addFromSearchButton);

		fastFindPanel.add(addButtonPanel, java.awt.BorderLayout.SOUTH);

		pnlQuickAddTitle.add(fastFindPanel, new java.awt.GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
				0, 0));

		searchTabbedPane.addTab("",
				new ImageIcon(getClass().getResource("/module/product24.png")),
				pnlQuickAddTitle);

		leftPanel.add(searchTabbedPane, java.awt.BorderLayout.CENTER);

		splSOSearch.setLeftComponent(leftPanel);

		// A 1x1 minimum lets the split divider be dragged almost all the way right. JSplitPane
		// stops the divider at each side's minimum size.
		rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		rightPanel.setName("SOContentPanel"); // NOI18N
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		pnlTitle.setModuleTitle("Sales Order:");
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/module/salesorder32.png")));
		pnlTitle.setName("pnlTitle"); // NOI18N
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("SORealContentPaenl"); // NOI18N
		contentPanel.setLayout(new java.awt.BorderLayout());

		soDetailsPanel.setName("SOContentRealPanel"); // NOI18N
		// The preferred width is kept at 10, so the editor never asks the split pane for width. It
		// takes whatever the right side has. The preferred height of 325 sets the initial height.
		soDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		soDetailsPanel.setLayout(new java.awt.BorderLayout());

		mainTabbedPane.setName("SOTabbedPane"); // NOI18N
		// The listener is attached before any tab exists. Adding the first tab ("General") selects
		// index 0, which fires stateChanged while initComponents is still running. So
		// mainTabbedPaneStateChanged runs before the Details, Memo, Custom and Dropbox tabs and
		// the toolbar are set up, and it must cope with that.
		mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				mainTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("SOGeneralPanel"); // NOI18N
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setName("SOGeneralContentPanel"); // NOI18N
		generalContentPanel.setLayout(new java.awt.GridBagLayout());

		headerPanel.setName("SOGeneralHeaderPanel"); // NOI18N
		// Six columns hold three label and field pairs per row. Columns 0 and 1 get a minimum
		// width of 57 px. The rest size to their contents.
		headerPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) headerPanel.getLayout()).columnWidths = new int[] {
				57, 57, 0, 0, 0, 0 };

		customerLabel.setText("Customer:"); // NOI18N
		customerLabel.setName("customerLabel"); // NOI18N
		headerPanel.add(customerLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		pnlCustomer.setName("jinCustomer"); // NOI18N
		// A weightx of 3.0 against 1.0 for the SO number and status columns splits spare width
		// 3:1:1. For example, 100 spare pixels give the customer picker 60, SO number 20 and
		// status 20. The two label columns have weight 0 and keep their natural width.
		headerPanel.add(pnlCustomer, new java.awt.GridBagConstraints(1, 0, 1, 1, 3.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 0, 5, 5),
				0, 0));

		soNumberLabel.setText("SO No:"); // NOI18N
		soNumberLabel.setName("soNumberLabel"); // NOI18N
		headerPanel.add(soNumberLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		soNumberTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		soNumberTextField.setName("soGeneralSONumberTxt"); // NOI18N
		soNumberTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		// The SO number is capped at 25 characters. The customer PO and vendor PO fields below use
		// the same cap.
		soNumberTextField.setMaxCharacters(25);
		headerPanel.add(soNumberTextField, new java.awt.GridBagConstraints(3, 0, 1, 1,
				1.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		statusLabelLabel.setText("Status:"); // NOI18N
		statusLabelLabel.setName("statusLabelLabel"); // NOI18N
		headerPanel.add(statusLabelLabel, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		// Style 1 is Font.BOLD. "In Progress" is only the starting text of the status value.
		statusLabel.setFont(new java.awt.Font("Open Sans", 1, 12)); // NOI18N
		statusLabel.setText("In Progress"); // NOI18N
		statusLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		statusLabel.setName("SOStatusLabelValue"); // NOI18N
		statusLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		headerPanel.add(statusLabel, new java.awt.GridBagConstraints(5, 0, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		dateLabel.setText("Fulfillment Date:"); // NOI18N
		dateLabel.setName("dateLabel"); // NOI18N
		headerPanel.add(dateLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		fulfillDateCalendarPicker.setMinimumSize(new java.awt.Dimension(70, 21));
		fulfillDateCalendarPicker.setName("SODetailsFulfillDateCalendarPicker"); // NOI18N
		fulfillDateCalendarPicker.setPreferredSize(new java.awt.Dimension(95, 21));
		fulfillDateCalendarPicker
				.setToolTipText("The date the order should begin shipping");
		fulfillDateCalendarPicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fulfillDateCalendarPickerActionPerformed();
			}
		});
		// The 29 px right inset is the gap between the fulfillment date and the "Customer PO:"
		// label.
		headerPanel.add(fulfillDateCalendarPicker, new java.awt.GridBagConstraints(1, 1,
				1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 29), 0, 0));

		poNoLabel.setText("Customer PO:"); // NOI18N
		poNoLabel.setName("poNoLabel"); // NOI18N
		headerPanel.add(poNoLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		customerPOTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		customerPOTextField.setName("SOPOTextField"); // NOI18N
		customerPOTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		customerPOTextField.setMaxCharacters(25);
		headerPanel.add(customerPOTextField, new java.awt.GridBagConstraints(3, 1, 1, 1,
				1.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		vendorPOLabel.setText("Vendor PO:"); // NOI18N
		vendorPOLabel.setName("vendorPOLabel"); // NOI18N
		headerPanel.add(vendorPOLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		vendorPOTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		vendorPOTextField.setName("SOPOTextField"); // NOI18N
		vendorPOTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		vendorPOTextField.setMaxCharacters(25);
		headerPanel.add(vendorPOTextField, new java.awt.GridBagConstraints(5, 1, 1, 1, 1.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		generalContentPanel.add(headerPanel, new java.awt.GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 2), 0,
				0));

		addressesPanel.setFocusable(false);
		addressesPanel.setMinimumSize(new java.awt.Dimension(280, 105));
		addressesPanel.setName("SOAddressPanel"); // NOI18N
		addressesPanel.setPreferredSize(new java.awt.Dimension(30, 105));
		// The minimum width of 280 holds the details column and both address panels. The preferred
		// width of 30 is deliberately small, so the panel takes its width from the parent's fill
		// and not from its contents. The single row is fixed at 119 px high.
		addressesPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) addressesPanel.getLayout()).rowHeights = new int[] { 119 };

		pnlGenDetails.setName("pnlGenDetails"); // NOI18N
		// The row weights of 1.0 on rows 0 and 4 make the empty spacer panels vSpacer3 and
		// vSpacer4 share any extra height equally. This keeps the salesperson, carrier and service
		// rows centered vertically next to the address panels. Removing either spacer pushes the
		// block up or down.
		pnlGenDetails.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).columnWidths = new int[] {
				0, 0, 0 };
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).rowHeights = new int[] { 0,
				0, 0, 0, 0, 0 };
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0001 };
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).rowWeights = new double[] {
				1.0, 0.0, 0.0, 0.0, 1.0, 0.0001 };

		vSpacer3.setName("vSpacer3"); // NOI18N
		pnlGenDetails.add(vSpacer3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5),
				0, 0));

		salespersonLabel.setText("Salesperson:"); // NOI18N
		salespersonLabel.setName("salespersonLabel"); // NOI18N
		pnlGenDetails.add(salespersonLabel, new java.awt.GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		userNamesLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		userNamesLookupComboBox.setName("SODetailsSalespersonComboBox"); // NOI18N
		userNamesLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlGenDetails.add(userNamesLookupComboBox, new java.awt.GridBagConstraints(1, 1,
				1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		carrierLabel.setText("Carrier:"); // NOI18N
		carrierLabel.setMinimumSize(new java.awt.Dimension(43, 21));
		carrierLabel.setPreferredSize(new java.awt.Dimension(43, 21));
		carrierLabel.setName("carrierLabel"); // NOI18N
		pnlGenDetails.add(carrierLabel,
				new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.NORTH,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 7, 5, 5), 0, 0));

		lblCarrierServices.setText("Service:");
		lblCarrierServices.setMinimumSize(new java.awt.Dimension(43, 21));
		lblCarrierServices.setPreferredSize(new java.awt.Dimension(43, 21));
		lblCarrierServices.setName("lblCarrierServices"); // NOI18N
		pnlGenDetails.add(lblCarrierServices, new java.awt.GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboCarrierServices.setMinimumSize(new java.awt.Dimension(150, 21));
		cboCarrierServices.setName("cboCarrierServices");
		cboCarrierServices.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlGenDetails.add(cboCarrierServices, new java.awt.GridBagConstraints(1, 3, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		cboCarrier.setMinimumSize(new java.awt.Dimension(150, 21));
		cboCarrier.setName("SOCarrierComboBox"); // NOI18N
		cboCarrier.setPreferredSize(new java.awt.Dimension(150, 21));
		// Reacts to carrier changes. The service combo sits in the row just below.
		cboCarrier.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				cboCarrierStateChanged();
			}
		});
		// The carrier combo goes in row 2, above the service combo in row 3, even though it is
		// added after it. Position comes only from gridy, not from the order of add calls.
		pnlGenDetails.add(cboCarrier,
				new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.NORTH,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 0, 5, 0), 0, 0));

		vSpacer4.setName("vSpacer4"); // NOI18N
		pnlGenDetails.add(vSpacer4, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5),
				0, 0));

		addressesPanel.add(pnlGenDetails, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 10), 0, 0));

		pnlBillToAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlBillToAddress.setFocusable(false);
		pnlBillToAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlBillToAddress.setPreferredSize(new java.awt.Dimension(10, 120));
		pnlBillToAddress.setTitle("Bill To");
		pnlBillToAddress.setName("pnlBillToAddress"); // NOI18N
		// The bill-to and ship-to panels each have weightx 0.5, so spare width is split evenly
		// between them. pnlGenDetails has weight 0 and keeps its natural width. Example: 200 spare
		// pixels give 100 to each address.
		addressesPanel.add(pnlBillToAddress, new java.awt.GridBagConstraints(1, 0, 1, 1,
				0.5, 1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0,
				0));

		pnlShipToAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlShipToAddress.setFocusable(false);
		pnlShipToAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlShipToAddress.setName("SOShipToAddressPanel"); // NOI18N
		pnlShipToAddress.setPreferredSize(new java.awt.Dimension(10, 120));
		pnlShipToAddress.setTitle("Ship To");
		// The 12 px left inset is the gap between the two address panels. The 5 px right inset
		// keeps ship-to off the panel edge.
		addressesPanel.add(pnlShipToAddress, new java.awt.GridBagConstraints(2, 0, 1, 1,
				0.5, 1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 12, 0, 5), 0, 0));

		generalContentPanel.add(addressesPanel, new java.awt.GridBagConstraints(0, 1, 1,
				1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 0, 2), 0, 0));

		itemPanel.setMinimumSize(new java.awt.Dimension(300, 200));
		itemPanel.setName("SOItemPanel"); // NOI18N
		itemPanel.setPreferredSize(new java.awt.Dimension(10, 250));
		// Column 0 (quick add, items and summary) takes all spare width. Row 1, the item list
		// overlay, takes all spare height. The quick-add row and the summary row keep their
		// natural height.
		itemPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) itemPanel.getLayout()).columnWeights = new double[] {
				1.0, 0.0 };
		((java.awt.GridBagLayout) itemPanel.getLayout()).rowWeights = new double[] { 0.0,
				1.0, 0.0 };

		quickAddPanel.setName("SOQuickAddPanel"); // NOI18N
		// Column 1, the quantity field, gets a minimum width of 115. The quantity pair sits in
		// columns 0 and 1, ahead of the product pair in columns 2 and 3, although the product
		// label is added first.
		quickAddPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) quickAddPanel.getLayout()).columnWidths = new int[] { 0,
				115, 0, 0, 0 };

		productLabel.setText("Product:"); // NOI18N
		productLabel.setFocusable(false);
		productLabel.setName("productLabel"); // NOI18N
		quickAddPanel.add(productLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 12, 5, 0), 0, 0));

		pnlQAProduct.setName("pnlQAProduct"); // NOI18N
		// weightx 1.0 makes the product picker the only column in the quick-add row that widens
		// with the window.
		quickAddPanel.add(pnlQAProduct, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 5, 0), 0, 0));

		quantityLabel.setText("Quantity:"); // NOI18N
		quantityLabel.setFocusable(false);
		quantityLabel.setName("quantityLabel"); // NOI18N
		quickAddPanel.add(quantityLabel,
				new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(6, 12, 5, 0), 0, 0));

		quantityFormattedTextField
				.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		// Quick add starts with a quantity of 1.
		quantityFormattedTextField.setText("1"); // NOI18N
		quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(80, 20));
		quantityFormattedTextField.setName("SOquantityFormattedTextField"); // NOI18N
		quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(80, 20));
		quickAddPanel.add(quantityFormattedTextField, new java.awt.GridBagConstraints(1, 0,
				1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 5, 0), 0, 0));

		btnAddProductItem.setIcon(new ImageIcon(
				getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddProductItem.setToolTipText("Add Item");
		btnAddProductItem.setMaximumSize(new java.awt.Dimension(21, 21));
		btnAddProductItem.setMinimumSize(new java.awt.Dimension(21, 21));
		btnAddProductItem.setName("SOQuickAddPlusButton"); // NOI18N
		btnAddProductItem.setPreferredSize(new java.awt.Dimension(21, 21));
		btnAddProductItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddProductItemActionPerformed();
			}
		});
		// GridBagLayout ignores maximum sizes. The 21x21 size holds here because the cell uses
		// fill NONE with the same minimum and preferred size.
		quickAddPanel.add(btnAddProductItem, new java.awt.GridBagConstraints(4, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 5, 0), 0, 0));

		itemPanel.add(quickAddPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 2), 0,
				0));

		tbrSOItems.setFloatable(false);
		tbrSOItems.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrSOItems.setRollover(true);
		tbrSOItems.setName("SOItemToolbar"); // NOI18N

		btnEditItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_edit.png")));
		btnEditItem.setToolTipText("Edit Item");
		btnEditItem.setName("SOItemToolbarEditItemButton"); // NOI18N
		btnEditItem.setText("Edit");
		btnEditItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnEditItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnEditItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEditItemActionPerformed();
			}
		});
		tbrSOItems.add(btnEditItem);

		btnDeleteItem.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDeleteItem.setToolTipText("Delete Item");
		btnDeleteItem.setName("SOItemToolbarDeleteItemButton"); // NOI18N
		// The delete button starts disabled, unlike the other buttons on this toolbar.
		btnDeleteItem.setEnabled(false);
		btnDeleteItem.setText("Delete");
		btnDeleteItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnDeleteItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnDeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteItemActionPerformed();
			}
		});
		tbrSOItems.add(btnDeleteItem);

		btnFulfillItem.setIcon(new ImageIcon(
				getClass().getResource("/icon24/status/check_blue.png")));
		btnFulfillItem.setToolTipText("Fulfill Item");
		btnFulfillItem.setName("SOItemToolbarFulfillItemButton"); // NOI18N
		btnFulfillItem.setText("Fulfill");
		btnFulfillItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnFulfillItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnFulfillItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFulfillItemActionPerformed();
			}
		});
		tbrSOItems.add(btnFulfillItem);

		btnCloseShortItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_close_short.png")));
		btnCloseShortItem.setToolTipText("Close Short Item");
		btnCloseShortItem.setName("SOItemToolbarCloseShortItemButton"); // NOI18N
		btnCloseShortItem.setText("Close");
		btnCloseShortItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnCloseShortItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnCloseShortItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseShortItemActionPerformed();
			}
		});
		tbrSOItems.add(btnCloseShortItem);

		btnQuickList.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/navigation/history.png")));
		btnQuickList.setToolTipText("Go to Quick Lists.");
		btnQuickList.setName("SOItemToolbarQuickListButton"); // NOI18N
		btnQuickList.setText("List");
		btnQuickList.setButtonSize(new java.awt.Dimension(60, 42));
		btnQuickList.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnQuickList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnQuickListActionPerformed();
			}
		});
		tbrSOItems.add(btnQuickList);

		btnAddDiscountItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_percent.png")));
		btnAddDiscountItem.setToolTipText("Add Discount");
		btnAddDiscountItem.setName("SOItemToolbarAddDiscountItemButton"); // NOI18N
		btnAddDiscountItem.setText("Discount");
		btnAddDiscountItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// This button is sized through all three size hints at 61x42, one pixel wider than the
		// 60x42 that setButtonSize gives its neighbours.
		btnAddDiscountItem.setMaximumSize(new java.awt.Dimension(61, 42));
		btnAddDiscountItem.setMinimumSize(new java.awt.Dimension(61, 42));
		btnAddDiscountItem.setPreferredSize(new java.awt.Dimension(61, 42));
		btnAddDiscountItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddDiscountItemActionPerformed();
			}
		});
		tbrSOItems.add(btnAddDiscountItem);

		btnAddSubtotal.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/subtotal.png")));
		btnAddSubtotal.setToolTipText("Add a Subtotal line item");
		btnAddSubtotal.setName("SOItemToolbarAddSubtotalButton"); // NOI18N
		btnAddSubtotal.setText("Subtotal");
		btnAddSubtotal.setButtonSize(new java.awt.Dimension(60, 42));
		btnAddSubtotal.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnAddSubtotal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddSubtotalActionPerformed();
			}
		});
		tbrSOItems.add(btnAddSubtotal);

		// The side toolbar spans rows 0 and 1 (gridheight 2), so it runs alongside both the
		// quick-add row and the item list. The summary row below stays full width.
		itemPanel.add(tbrSOItems, new java.awt.GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// The overlay only keeps a reference to pnlItems. That is why pnlItems is created in the
		// first block of initComponents, long before its own setup near the end. If the
		// construction moves below this line, the overlay gets null. Filling pnlItems later still
		// shows up, because it is the same object.
		overlayItems.setActualComponent(pnlItems);
		overlayItems.setName("overlayItems"); // NOI18N
		itemPanel.add(overlayItems, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0,
				0));

		summaryPanel.setName("SOSummaryPanel"); // NOI18N
		// Column 4 is the only column with weight. Its spare width pushes columns 5 to 8 (currency
		// tax and total, then margin, markup, tax, total and paid) to the right edge. Column 7,
		// the right-hand labels, gets a minimum of 15 px. Row 4 takes the spare height, so rows 0
		// to 3 stay packed at the top.
		summaryPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) summaryPanel.getLayout()).columnWidths = new int[] {
				0, 0, 0, 0, 0, 0, 0, 15, 0 };
		((java.awt.GridBagLayout) summaryPanel.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0 };
		((java.awt.GridBagLayout) summaryPanel.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0 };

		lblMarginLabel.setText("Margin:"); // NOI18N
		lblMarginLabel.setRequestFocusEnabled(false);
		lblMarginLabel.setPreferredSize(new java.awt.Dimension(45, 16));
		lblMarginLabel.setMinimumSize(new java.awt.Dimension(45, 16));
		lblMarginLabel.setMaximumSize(new java.awt.Dimension(45, 16));
		lblMarginLabel.setName("lblMarginLabel"); // NOI18N
		summaryPanel.add(lblMarginLabel,
				new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// 4 is SwingConstants.RIGHT, which right-aligns the value against the right edge of the
		// panel.
		lblMargin.setHorizontalAlignment(4);
		lblMargin.setName("lblMargin"); // NOI18N
		summaryPanel.add(lblMargin, new java.awt.GridBagConstraints(8, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0,
				0));

		lblMarkupLabel.setText("Markup:"); // NOI18N
		lblMarkupLabel.setMinimumSize(new java.awt.Dimension(45, 16));
		lblMarkupLabel.setMaximumSize(new java.awt.Dimension(45, 16));
		lblMarkupLabel.setPreferredSize(new java.awt.Dimension(45, 16));
		lblMarkupLabel.setName("lblMarkupLabel"); // NOI18N
		summaryPanel.add(lblMarkupLabel,
				new java.awt.GridBagConstraints(7, 1, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// 4 is SwingConstants.RIGHT, matching lblMargin above.
		lblMarkup.setHorizontalAlignment(4);
		lblMarkup.setName("lblMarkup"); // NOI18N
		summaryPanel.add(lblMarkup, new java.awt.GridBagConstraints(8, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0,
				0));

		lblTax.setText("Tax:"); // NOI18N
		lblTax.setName("lblTax"); // NOI18N
		summaryPanel.add(lblTax, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0,
				0));

		// GridBagLayout ignores maximum sizes. With fill NONE and anchor WEST, the combo keeps its
		// preferred 150 px width. 32767 is Short.MAX_VALUE, an unbounded height for layouts that
		// do read the maximum.
		cboTaxCode.setMaximumSize(new java.awt.Dimension(150, 32767));
		cboTaxCode.setMinimumSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setName("POGeneralSummaryLocGroupCbo"); // NOI18N
		cboTaxCode.setPreferredSize(new java.awt.Dimension(150, 21));
		// The tax code reacts both to a change and to losing focus.
		cboTaxCode.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				cboTaxCodeStateChanged();
			}
		});
		cboTaxCode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent e) {
				cboTaxCodeFocusLost();
			}
		});
		summaryPanel.add(cboTaxCode, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// Placeholder shown until a tax code sets the rate.
		lblTaxRate.setText("[0.0%]"); // NOI18N
		lblTaxRate.setName("taxRateLabel"); // NOI18N
		summaryPanel.add(lblTaxRate, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrency.setText("Currency:"); // NOI18N
		lblCurrency.setName("lblCurrency"); // NOI18N
		summaryPanel.add(lblCurrency,
				new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		txtCurrency.setName("txtCurrency"); // NOI18N
		summaryPanel.add(txtCurrency, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0,
				0));

		lblCurrencyTax.setText("Currency Tax:"); // NOI18N
		lblCurrencyTax.setName("lblCurrencyTax"); // NOI18N
		summaryPanel.add(lblCurrencyTax,
				new java.awt.GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// JTextField.TRAILING is the shared SwingConstants.TRAILING value. The figure is
		// right-aligned in left-to-right locales and flips in right-to-left ones.
		totalCurrencyTaxLabel.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		totalCurrencyTaxLabel.setText("0"); // NOI18N
		totalCurrencyTaxLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		totalCurrencyTaxLabel.setName("SOTotalTaxLabel"); // NOI18N
		totalCurrencyTaxLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(totalCurrencyTaxLabel, new java.awt.GridBagConstraints(6, 2, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalTaxLabelLabel.setText("Tax:"); // NOI18N
		totalTaxLabelLabel.setName("totalTaxLabelLabel"); // NOI18N
		summaryPanel.add(totalTaxLabelLabel,
				new java.awt.GridBagConstraints(7, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		totalTaxLabel.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		totalTaxLabel.setText("0"); // NOI18N
		totalTaxLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		totalTaxLabel.setName("SOTotalTaxLabel"); // NOI18N
		totalTaxLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(totalTaxLabel, new java.awt.GridBagConstraints(8, 2, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		classLabel.setText("Class:"); // NOI18N
		classLabel.setName("classLabel"); // NOI18N
		summaryPanel.add(classLabel,
				new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 0, 0, 5), 0, 0));

		pnlClassID.setMinimumSize(new java.awt.Dimension(150, 21));
		pnlClassID.setName("SOClassLookupComboBox"); // NOI18N
		// The preferred width of 120 is below the 150 minimum, so the class picker lays out at
		// least 150 wide.
		pnlClassID.setPreferredSize(new java.awt.Dimension(120, 21));
		pnlClassID.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent e) {
				classLookupComboBoxFocusLost();
			}
		});
		summaryPanel.add(pnlClassID, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		// The location group label sits in row 3, between the tax row and the class row.
		lgLabel.setText("Location Group:");
		lgLabel.setName("lgLabel");
		summaryPanel.add(lgLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lgLookupComboBox.setMaximumSize(new java.awt.Dimension(150, 32767));
		lgLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.setName("SOLGLookupComboBox"); // NOI18N
		lgLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				lgLookupComboBoxStateChanged();
			}
		});
		// gridwidth 2 lets the location group combo span columns 1 and 2, under both the tax code
		// combo and its rate label.
		summaryPanel.add(lgLookupComboBox,
				new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrencyRate.setText("Rate:"); // NOI18N
		// The tooltip shows a one-to-one rate, matching the starting value of 1 in
		// txtCurrencyRate.
		lblCurrencyRate.setToolTipText("(USD)$1.00 = $1.00"); // NOI18N
		lblCurrencyRate.setName("lblCurrencyRate"); // NOI18N
		summaryPanel.add(lblCurrencyRate,
				new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// Zero and negative rates are accepted, so anything that reads this rate cannot assume it
		// is positive or safe to divide by. The value is picked up when the field loses focus.
		txtCurrencyRate.setText("1");
		txtCurrencyRate.setAllowZero(true);
		txtCurrencyRate.setAllowNegative(true);
		txtCurrencyRate.setName("txtCurrencyRate"); // NOI18N
		txtCurrencyRate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent e) {
				txtCurrencyRateFocusLost();
			}
		});
		summaryPanel.add(txtCurrencyRate, new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0,
				0));

		lblCurrencyTotal.setText("Currency Total:"); // NOI18N
		lblCurrencyTotal.setName("lblCurrencyTotal"); // NOI18N
		summaryPanel.add(lblCurrencyTotal,
				new java.awt.GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// Read-only because the currency total is a derived figure, not input.
		txtTotalCurrency.setEditable(false);
		txtTotalCurrency.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		txtTotalCurrency.setMinimumSize(new java.awt.Dimension(100, 21));
		txtTotalCurrency.setName("SOtotalTextFieldValue"); // NOI18N
		txtTotalCurrency.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(txtTotalCurrency, new java.awt.GridBagConstraints(6, 3, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalLabel.setText("Total:"); // NOI18N
		totalLabel.setName("totalLabel"); // NOI18N
		summaryPanel.add(totalLabel, new java.awt.GridBagConstraints(7, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 5, 5), 0, 0));

		totalTextField.setFont(new java.awt.Font("Open Sans", 1, 12)); // NOI18N
		// Read-only for the same reason as the currency total, and bold (style 1 is Font.BOLD)
		// because it is the order total.
		totalTextField.setEditable(false);
		totalTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		totalTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		totalTextField.setName("SOtotalTextFieldValue"); // NOI18N
		totalTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(totalTextField, new java.awt.GridBagConstraints(8, 3, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		chkAmountIncludesTax.setText("Amounts Include Tax:");
		// LEADING puts the checkbox text before the box, so the label lines up with the other
		// "Name:" labels in the summary.
		chkAmountIncludesTax.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		chkAmountIncludesTax.setName("chkAmountIncludesTax");
		chkAmountIncludesTax.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				chkAmountIncludesTaxActionPerformed();
			}
		});
		// Spans columns 3 and 4, under the currency label and value.
		summaryPanel.add(chkAmountIncludesTax,
				new java.awt.GridBagConstraints(3, 4, 2, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 5, 0, 5), 0, 0));

		lblPaid.setText("Paid:");
		lblPaid.setName("lblPaid");
		summaryPanel.add(lblPaid, new java.awt.GridBagConstraints(7, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 5), 0, 0));

		txtPaid.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		txtPaid.setMinimumSize(new java.awt.Dimension(100, 21));
		txtPaid.setName("SOtotalTextFieldValue"); // NOI18N
		txtPaid.setPreferredSize(new java.awt.Dimension(100, 21));
		// No border, so the paid figure reads like the labels beside it, not like an input field.
		txtPaid.setBorder(null);
		summaryPanel.add(txtPaid, new java.awt.GridBagConstraints(8, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		itemPanel.add(summaryPanel,
				new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.NORTH,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(5, 5, 5, 5), 0, 0));

		generalContentPanel.add(itemPanel, new java.awt.GridBagConstraints(0, 2, 1, 1,
				1.0, 1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 2, 0, 2), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		// The first tab added. Its selection fires the tabbed pane listener registered above.
		mainTabbedPane.addTab("General", null, generalPanel, ""); // NOI18N

		detailsPanel.setName("SODetailsDetailsPanel"); // NOI18N
		// Row 1, the note panel, takes all spare height. The details grid above and the trademark
		// line below keep their natural height.
		detailsPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) detailsPanel.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) detailsPanel.getLayout()).rowWeights = new double[] {
				0.0, 1.0, 0.0 };

		pnlDetailsTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Details);
		pnlDetailsTitle.setTitle("Details");
		pnlDetailsTitle.setName("pnlDetailsTitle"); // NOI18N
		// Row weights of 0.0 and 0.0001 mean the details grid does not stretch vertically inside
		// its titled border. Only its width grows.
		pnlDetailsTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).rowHeights = new int[] { 0,
				0 };
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).rowWeights = new double[] {
				0.0, 0.0001 };

		panel1.setName("panel1"); // NOI18N
		// Column 1 (left values) gets a minimum of 175 and is the only one that widens. Column 2
		// is never filled and stays a fixed 50 px gap between the left and right label and value
		// pairs. Row 4 has a fixed height of 24 for the vSpacer1 gap before the terms rows.
		panel1.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 175,
				50, 0, 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0, 0, 0,
				24, 0, 0, 0, 0, 0, 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 0.0,
				1.0, 0.0, 0.0, 0.0, 0.0001 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001 };

		customerLabel2.setText("Customer:"); // NOI18N
		customerLabel2.setName("customerLabel2"); // NOI18N
		panel1.add(customerLabel2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		customerNameHyperLinkLabel.setText("Pat Example");
		customerNameHyperLinkLabel.setMaximumSize(new java.awt.Dimension(60, 17));
		customerNameHyperLinkLabel.setMinimumSize(new java.awt.Dimension(60, 17));
		customerNameHyperLinkLabel.setName("customerNameHyperLinkLabel"); // NOI18N
		customerNameHyperLinkLabel.setPreferredSize(new java.awt.Dimension(60, 21));
		// The link label's width is pinned at 60 through its minimum and maximum, while fill BOTH
		// lets GridBag stretch it within the cell.
		panel1.add(customerNameHyperLinkLabel, new java.awt.GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblDateExpired.setText("Date Expires:");
		lblDateExpired.setName("lblDateExpired");
		panel1.add(lblDateExpired, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtDateExpired.setMinimumSize(new java.awt.Dimension(121, 21));
		txtDateExpired.setName("txtDateExpired");
		txtDateExpired.setPreferredSize(new java.awt.Dimension(121, 21));
		txtDateExpired.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtDateExpiredActionPerformed();
			}
		});
		panel1.add(txtDateExpired, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		contactLabel.setText("Contact:"); // NOI18N
		contactLabel.setName("contactLabel"); // NOI18N
		panel1.add(contactLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		customerContactTextField.setName("SODetailsCustomerContactTextField"); // NOI18N
		customerContactTextField.setPreferredSize(new java.awt.Dimension(175, 21));
		// The minimum height of 24 is taller than the preferred 21, so the contact field never
		// shrinks below 24 px.
		customerContactTextField.setMinimumSize(new java.awt.Dimension(175, 24));
		panel1.add(customerContactTextField, new java.awt.GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblDateIssued.setText("Date Issued:");
		lblDateIssued.setName("lblDateIssued");
		panel1.add(lblDateIssued, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateIssuedLabel.setMinimumSize(new java.awt.Dimension(125, 17));
		dateIssuedLabel.setName("SODetailsDateIssuedLabel"); // NOI18N
		dateIssuedLabel.setPreferredSize(new java.awt.Dimension(125, 21));
		panel1.add(dateIssuedLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblPhone.setText("Phone:");
		lblPhone.setName("lblPhone");
		panel1.add(lblPhone, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtPhone.setName("txtPhone");
		panel1.add(txtPhone, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCompletedLabelLabel.setText("Date Completed:");
		dateCompletedLabelLabel.setName("dateCompletedLabelLabel");
		panel1.add(dateCompletedLabelLabel, new java.awt.GridBagConstraints(3, 2, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCompletedLabel.setMinimumSize(new java.awt.Dimension(125, 17));
		dateCompletedLabel.setName("SODetailsDateComplatedLabel"); // NOI18N
		dateCompletedLabel.setPreferredSize(new java.awt.Dimension(125, 21));
		panel1.add(dateCompletedLabel, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblEmail.setText("Email:");
		lblEmail.setName("lblEmail");
		panel1.add(lblEmail, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtEmail.setName("txtEmail");
		panel1.add(txtEmail, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblCreationDate.setText("Creation Date:");
		lblCreationDate.setName("lblCreationDate");
		panel1.add(lblCreationDate, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCalendarPicker.setMinimumSize(new java.awt.Dimension(121, 21));
		dateCalendarPicker.setName("SODateCalendarPicker"); // NOI18N
		dateCalendarPicker.setPreferredSize(new java.awt.Dimension(121, 21));
		dateCalendarPicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dateCalendarPickerActionPerformed();
			}
		});
		panel1.add(dateCalendarPicker, new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		// The minimum height of 24 matches the fixed 24 px row 4 in panel1. The spacer keeps the
		// gap even when the grid is squeezed.
		vSpacer1.setMinimumSize(new java.awt.Dimension(12, 24));
		vSpacer1.setName("vSpacer1"); // NOI18N
		panel1.add(vSpacer1, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0,
				0));

		shippingTermsLabel.setText("Shipping Terms:"); // NOI18N
		shippingTermsLabel.setName("shippingTermsLabel"); // NOI18N
		panel1.add(shippingTermsLabel, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		shipTermsFBComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		shipTermsFBComboBox.setName("SODetaislShippingTermsComboBox"); // NOI18N
		shipTermsFBComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(shipTermsFBComboBox, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		urlLink.setName("urlLink"); // NOI18N
		panel1.add(urlLink,
				new java.awt.GridBagConstraints(3, 5, 2, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(6, 12, 0, 0), 0, 0));

		paymentTermsLabel.setText("Payment Terms:");
		paymentTermsLabel.setName("paymentTermsLabel");
		panel1.add(paymentTermsLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		paymentTermsLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		paymentTermsLookupComboBox.setName("SODetailPaymentTermsComboBox");
		paymentTermsLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(paymentTermsLookupComboBox, new java.awt.GridBagConstraints(1, 6, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		revisionLabelLabel.setText("Revision:"); // NOI18N
		revisionLabelLabel.setName("revisionLabelLabel"); // NOI18N
		panel1.add(revisionLabelLabel, new java.awt.GridBagConstraints(3, 6, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		revisionLabel.setName("SODetailsRevisionValue"); // NOI18N
		panel1.add(revisionLabel, new java.awt.GridBagConstraints(4, 6, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		fobLabel.setText("FOB:");
		fobLabel.setName("fobLabel");
		panel1.add(fobLabel, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		cboFobPoint.setMinimumSize(new java.awt.Dimension(150, 21));
		cboFobPoint.setName("SODetailsFOBComboBox");
		cboFobPoint.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(cboFobPoint, new java.awt.GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lastUserLabel.setText("Last user:"); // NOI18N
		// GridBagLayout ignores maximum sizes. Only the 57 minimum and the 150 preferred width
		// affect this label.
		lastUserLabel.setMaximumSize(new java.awt.Dimension(57, 21));
		lastUserLabel.setMinimumSize(new java.awt.Dimension(57, 21));
		lastUserLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		lastUserLabel.setName("lastUserLabel"); // NOI18N
		panel1.add(lastUserLabel, new java.awt.GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		usernameLabel.setName("SOUsernameValue"); // NOI18N
		usernameLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(usernameLabel, new java.awt.GridBagConstraints(4, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblPriority.setText("Priority:");
		lblPriority.setPreferredSize(new java.awt.Dimension(65, 21));
		// The tooltip tells users that changing priority does not update picks that already exist.
		lblPriority.setToolTipText("Won't update existing picks");
		lblPriority.setName("lblPriority");
		panel1.add(lblPriority, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		cboPriority.setMinimumSize(new java.awt.Dimension(150, 21));
		cboPriority.setName("cboPriority");
		cboPriority.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(cboPriority, new java.awt.GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblEstimatedTax.setText("Estimated Tax:");
		lblEstimatedTax.setBorder(null);
		lblEstimatedTax.setName("lblEstimatedTax");
		panel1.add(lblEstimatedTax, new java.awt.GridBagConstraints(3, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtEstimatedTax.setName("txtEstimatedTax");
		panel1.add(txtEstimatedTax, new java.awt.GridBagConstraints(4, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		totalWeightLabelLabel.setText("Total Weight:");
		totalWeightLabelLabel.setPreferredSize(new java.awt.Dimension(65, 21));
		totalWeightLabelLabel.setName("totalWeightLabelLabel");
		panel1.add(totalWeightLabelLabel, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		totalWeightLabel.setName("weightLabel"); // NOI18N
		totalWeightLabel.setPreferredSize(new java.awt.Dimension(57, 21));
		panel1.add(totalWeightLabel,
				new java.awt.GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(6, 12, 0, 0), 0, 0));

		chkToBePrinted.setText("To Be Printed");
		chkToBePrinted.setName("chkToBePrinted");
		// Spans columns 3 and 4, so the checkbox sits under the right-hand label and value pairs.
		panel1.add(chkToBePrinted, new java.awt.GridBagConstraints(3, 9, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 7, 0, 0), 0, 0));

		chkToBeEmailed.setText("To Be Emailed");
		chkToBeEmailed.setName("chkToBeEmailed");
		panel1.add(chkToBeEmailed, new java.awt.GridBagConstraints(3, 10, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 7, 0, 0), 0, 0));

		pnlDetailsTitle.add(panel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		detailsPanel.add(pnlDetailsTitle, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// The title is given both by this TitledBorder and by setTitle below. Both use "Note".
		notePanel.setBorder(new javax.swing.border.TitledBorder(
				new javax.swing.border.EtchedBorder(), "Note",
				javax.swing.border.TitledBorder.LEADING,
				javax.swing.border.TitledBorder.TOP));
		notePanel.setName("SODetailsNotepanel"); // NOI18N
		notePanel.setTitle("Note");
		notePanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Notes);
		notePanel.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setName("SODetailsScrollPane"); // NOI18N

		noteTextArea.setName("SODetailsNoteTextArea"); // NOI18N
		jScrollPane2.setViewportView(noteTextArea);

		notePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		detailsPanel.add(notePanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// The trademark notice is shown as HTML so the long line wraps in the label.
		lblDisclaimer
				.setText("<html><p>UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.</p></html>");
		lblDisclaimer.setForeground(java.awt.Color.gray);
		// 4 is SwingConstants.RIGHT.
		lblDisclaimer.setHorizontalAlignment(4);
		// Style 0 is Font.PLAIN, at 6 points. At this size the label is barely readable, so the
		// same text is repeated as the tooltip to read it in full.
		lblDisclaimer.setFont(new java.awt.Font("Tahoma", 0, 6));
		lblDisclaimer
				.setToolTipText("UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.");
		lblDisclaimer.setName("lblDisclaimer"); // NOI18N
		detailsPanel.add(lblDisclaimer,
				new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Details", detailsPanel);

		memo1Panel.setName("SOMemoPanel"); // NOI18N
		memo1Panel.setLayout(new java.awt.GridBagLayout());

		memoPanel.setName("SOMemoContentPanel"); // NOI18N
		// The preferred size sets the memo area the tab asks for. The GridBag weights of 1.0 then
		// stretch it to fill the tab.
		memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
		memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Memo", memo1Panel);

		customPanel.setName("SOCustomPanel"); // NOI18N
		customPanel.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setName("SOCustomFieldPanel"); // NOI18N
		customPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Custom", customPanel);

		pnlDropbox.setName("pnlDropbox"); // NOI18N
		// The Dropbox tab is added last, after Memo and Custom. Tab indexes follow the order of
		// these addTab calls.
		mainTabbedPane.addTab("Dropbox",
				new ImageIcon(this.getClass().getResource("/other/dropbox-module-logo16.png")),
				this.pnlDropbox);

		soDetailsPanel.add(mainTabbedPane, java.awt.BorderLayout.CENTER);

		contentPanel.add(soDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splSOSearch.setRightComponent(rightPanel);

		add(splSOSearch, java.awt.BorderLayout.CENTER);

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("SOToolbar"); // NOI18N

		btnNew.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_new.png")));
		btnNew.setText("New");
		btnNew.setToolTipText("New SO");
		btnNew.setName("btnNew"); // NOI18N
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewActionPerformed();
			}
		});
		mainToolBar.add(btnNew);

		btnIssue.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_out.png")));
		btnIssue.setText("Issue");
		btnIssue.setToolTipText("Issue SO");
		// 0 is SwingConstants.CENTER and 3 is SwingConstants.BOTTOM. The text sits centered under
		// the icon with no gap. The same values are used on the other toolbar buttons that set
		// them.
		btnIssue.setHorizontalTextPosition(0);
		btnIssue.setIconTextGap(0);
		btnIssue.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnIssue.setName("btnIssue"); // NOI18N
		btnIssue.setVerticalTextPosition(3);
		btnIssue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIssueActionPerformed();
			}
		});
		mainToolBar.add(btnIssue);

		btnSave.setIcon(new ImageIcon(
				getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
		btnSave.setText("Save");
		btnSave.setToolTipText("Save SO");
		btnSave.setHorizontalTextPosition(0);
		btnSave.setIconTextGap(0);
		btnSave.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnSave.setName("btnSave"); // NOI18N
		btnSave.setVerticalTextPosition(3);
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveActionPerformed();
			}
		});
		mainToolBar.add(btnSave);

		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete SO");
		btnDelete.setHorizontalTextPosition(0);
		btnDelete.setIconTextGap(0);
		btnDelete.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnDelete.setName("btnDelete"); // NOI18N
		btnDelete.setVerticalTextPosition(3);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteActionPerformed();
			}
		});
		mainToolBar.add(btnDelete);

		btnCloseShort.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_close_short.png")));
		btnCloseShort.setText("Close Short");
		btnCloseShort.setToolTipText("Close short the Sales Order"); // NOI18N
		btnCloseShort.setName("btnCloseShort"); // NOI18N
		btnCloseShort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseShortActionPerformed();
			}
		});
		mainToolBar.add(btnCloseShort);

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		// A vertical separator in a toolbar would stretch to fill the toolbar's box layout. A
		// maximum width of 10 keeps it narrow.
		jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator1.setName("jSeparator1"); // NOI18N
		mainToolBar.add(jSeparator1);

		btnAvalara.setText("Avalara");
		btnAvalara
				.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/avalara.png")));
		btnAvalara.setName("btnAvalara"); // NOI18N
		btnAvalara.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAvalaraActionPerformed();
			}
		});
		mainToolBar.add(btnAvalara);

		btnPayment.setIcon(
				new ImageIcon(getClass().getResource("/icon24/banners/payment.png")));
		btnPayment.setText("Payment");
		btnPayment.setToolTipText("Payment Wizard");
		btnPayment.setHorizontalTextPosition(0);
		btnPayment.setIconTextGap(0);
		btnPayment.setMargin(new java.awt.Insets(3, 2, 0, 2));
		btnPayment.setName("btnPayment"); // NOI18N
		btnPayment.setVerticalTextPosition(3);
		btnPayment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPaymentActionPerformed();
			}
		});
		mainToolBar.add(btnPayment);

		btnCheckBalance.setText("Check Balance");
		btnCheckBalance.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/scrolls/scroll_view.png")));
		btnCheckBalance.setToolTipText("Check Customer Balance");
		btnCheckBalance.setName("btnCheckBalance"); // NOI18N
		btnCheckBalance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCheckBalanceActionPerformed();
			}
		});
		mainToolBar.add(btnCheckBalance);

		btnInvoice.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/invoice.png")));
		btnInvoice.setText("Invoice");
		btnInvoice.setToolTipText("Invoice Printout");
		btnInvoice.setHorizontalTextPosition(0);
		btnInvoice.setIconTextGap(0);
		btnInvoice.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnInvoice.setName("btnInvoice"); // NOI18N
		btnInvoice.setVerticalTextPosition(3);
		btnInvoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInvoiceActionPerformed();
			}
		});
		mainToolBar.add(btnInvoice);

		btnSoToPo.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/soToPo.png")));
		btnSoToPo.setText("SO to PO");
		btnSoToPo.setToolTipText(
				"Create a purchase order based on the items of this sales order.");
		btnSoToPo.setHorizontalTextPosition(0);
		btnSoToPo.setIconTextGap(0);
		btnSoToPo.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnSoToPo.setName("btnSoToPo"); // NOI18N
		btnSoToPo.setVerticalTextPosition(3);
		btnSoToPo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSoToPoActionPerformed();
			}
		});
		mainToolBar.add(btnSoToPo);

		btnCheckInventory.setIcon(
				new ImageIcon(getClass().getResource("/icon24/others/checki.png")));
		btnCheckInventory.setToolTipText("Check Inventory");
		btnCheckInventory.setName("SOItemToolbarCheckInventoryButton"); // NOI18N
		btnCheckInventory.setText("Inventory");
		btnCheckInventory.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnCheckInventory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCheckInventoryActionPerformed();
			}
		});
		mainToolBar.add(btnCheckInventory);

		btnQuickFulfill.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/icon24/toolbar/others/quick_ship.png")));
		btnQuickFulfill.setText("Quick Fulfill");
		btnQuickFulfill.setToolTipText("Quick Fulfill Wizard");
		btnQuickFulfill.setHorizontalTextPosition(0);
		btnQuickFulfill.setIconTextGap(0);
		btnQuickFulfill.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnQuickFulfill.setName("btnQuickFulfill"); // NOI18N
		btnQuickFulfill.setVerticalTextPosition(3);
		btnQuickFulfill.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnQuickFulfillActionPerformed();
			}
		});
		mainToolBar.add(btnQuickFulfill);

		btnRates.setIcon(
				new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
		btnRates.setText("Rates");
		btnRates.setToolTipText("Click to View UPS Shipping Rates");
		btnRates.setName("PartToolbarAutoABCbtn");
		btnRates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRatesActionPerformed();
			}
		});
		mainToolBar.add(btnRates);

		btnPick.setIcon(
				new ImageIcon(getClass().getResource("/module/picking24.png")));
		btnPick.setText("To Pick");
		btnPick.setToolTipText("View this order in Picking"); // NOI18N
		btnPick.setName("PartToolbarAutoABCbtn"); // NOI18N
		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPickActionPerformed();
			}
		});
		mainToolBar.add(btnPick);

		btnPO.setText("To PO");
		btnPO.setIcon(new ImageIcon(
				getClass().getResource("/module/purchaseorder24.png")));
		// The tooltip says this opens only the first purchase order linked to the order, not all
		// of them.
		btnPO.setToolTipText("View this order's first Purchase Order"); // NOI18N
		btnPO.setName("btnPO"); // NOI18N
		btnPO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPOActionPerformed();
			}
		});
		mainToolBar.add(btnPO);

		btnReceive.setIcon(
				new ImageIcon(getClass().getResource("/module/receiving24.png")));
		btnReceive.setText("To Receive");
		btnReceive.setToolTipText("View this order in Receiving"); // NOI18N
		btnReceive.setName("btnReceive"); // NOI18N
		btnReceive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReceiveActionPerformed();
			}
		});
		mainToolBar.add(btnReceive);

		btnCustomerHistory.setIcon(
				new ImageIcon(getClass().getResource("/icon24/toolbar/others/history.png")));
		btnCustomerHistory.setText("History");
		btnCustomerHistory.setToolTipText("Show customer purchase history"); // NOI18N
		btnCustomerHistory.setHorizontalTextPosition(0);
		btnCustomerHistory.setIconTextGap(0);
		btnCustomerHistory.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnCustomerHistory.setName("btnCustomerHistory"); // NOI18N
		btnCustomerHistory.setVerticalTextPosition(3);
		btnCustomerHistory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCustomerHistoryActionPerformed();
			}
		});
		mainToolBar.add(btnCustomerHistory);

		btnDuplicate.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/documents_new.png")));
		btnDuplicate.setText("Duplicate");
		btnDuplicate.setToolTipText("Duplicate the selected Sales Order.");
		btnDuplicate.setHorizontalTextPosition(0);
		btnDuplicate.setIconTextGap(0);
		btnDuplicate.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnDuplicate.setName("btnDuplicate"); // NOI18N
		btnDuplicate.setVerticalTextPosition(3);
		btnDuplicate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDuplicateActionPerformed();
			}
		});
		mainToolBar.add(btnDuplicate);

		lineItemsPopupMenu.setName("lineItemsPopupMenu"); // NOI18N

		insertItemMenuItem.setText("Insert Item...");
		insertItemMenuItem.setName("SOPopupMenuInsertItem"); // NOI18N
		insertItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(insertItemMenuItem);

		addItemMenuItem.setText("Add Item...");
		addItemMenuItem.setName("SOPopmenuAddItem"); // NOI18N
		addItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemMenuItem);

		editItemMenuItem.setText("Edit Item...");
		editItemMenuItem.setName("SOPopmenuEditItem"); // NOI18N
		editItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(editItemMenuItem);

		fulfillItemMenuItem.setText("Fulfill Item...");
		fulfillItemMenuItem.setName("SOPopmenuFulfillItem"); // NOI18N
		fulfillItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fulfillItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(fulfillItemMenuItem);

		mniCloseShort.setText("Close Short...");
		mniCloseShort.setName("mniCloseShort"); // NOI18N
		mniCloseShort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniCloseShortActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniCloseShort);

		deleteItemMenuItem.setText("Delete Item...");
		deleteItemMenuItem.setName("SOPopmenuDeleteItem"); // NOI18N
		deleteItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(deleteItemMenuItem);

		taxableMenuItem.setText("Make Taxable/Nontaxable");
		taxableMenuItem.setName("SOPopmenuTaxableItem"); // NOI18N
		taxableMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				taxableMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(taxableMenuItem);

		mniSubstitute.setText("Substitute Products...");
		mniSubstitute.setName("mniSubstitute"); // NOI18N
		mniSubstitute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniSubstituteActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniSubstitute);

		jSeparator2.setName("jSeparator2"); // NOI18N
		lineItemsPopupMenu.add(jSeparator2);

		moveUpMenuItem.setText("Move Up");
		moveUpMenuItem.setName("SOPopmenuMoveUpItem"); // NOI18N
		moveUpMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUpMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveUpMenuItem);

		moveDownMenuItem.setText("Move Down");
		moveDownMenuItem.setName("SOPopmenuMoveDownItem"); // NOI18N
		moveDownMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDownMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveDownMenuItem);

		jSeparator3.setName("jSeparator3"); // NOI18N
		lineItemsPopupMenu.add(jSeparator3);

		addItemsFromQLMenuItem.setText("Add items to SO using a QuickList...");
		addItemsFromQLMenuItem.setName("SOPopmenuAddFromQuikListItem"); // NOI18N
		addItemsFromQLMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItemsFromQLMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemsFromQLMenuItem);

		addItemsToQLMenuItem.setText("Add items to a QuickList...");
		addItemsToQLMenuItem.setName("SOPopupAddItemToQuickListItem"); // NOI18N
		addItemsToQLMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItemsToQLMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemsToQLMenuItem);

		createRMAMenuItem.setText("Add Item to RMA...");
		createRMAMenuItem.setName("SOPopupcreateRMAMenuItem"); // NOI18N
		createRMAMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createRMAMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(createRMAMenuItem);

		jSeparator5.setName("jSeparator5"); // NOI18N
		lineItemsPopupMenu.add(jSeparator5);

		// Kit items are shown by default. The check state is the setting that
		// mniShowKitItemsActionPerformed reacts to.
		mniShowKitItems.setSelected(true);
		mniShowKitItems.setText("Show Kit Items");
		mniShowKitItems.setName("mniShowKitItems"); // NOI18N
		mniShowKitItems.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniShowKitItemsActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniShowKitItems);

		showImageMenuItem.setText("Show Product Image");
		showImageMenuItem.setName("SOPopupAhowimageItem"); // NOI18N
		showImageMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showImageMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(showImageMenuItem);

		soSearchPopupMenu.setName("soSearchPopupMenu"); // NOI18N

		menuItemSODelete.setText("Delete Sales Order");
		// The tooltip says the delete item works on all selected orders in the search list, not
		// just one.
		menuItemSODelete.setToolTipText("Deletes the selected Sales Order(s)");
		menuItemSODelete.setIcon(new ImageIcon(
				getClass().getResource("/icon16/toolbar/others/delete.png")));
		menuItemSODelete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		menuItemSODelete.setMargin(new java.awt.Insets(2, 0, 2, 2));
		menuItemSODelete.setName("menuItemSODelete"); // NOI18N
		menuItemSODelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemSODeleteActionPerformed();
			}
		});
		soSearchPopupMenu.add(menuItemSODelete);

		mniIssue.setText("Issue Sales Order");
		mniIssue.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_out.png")));
		mniIssue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		mniIssue.setName("mniIssue"); // NOI18N
		mniIssue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniIssueActionPerformed();
			}
		});
		soSearchPopupMenu.add(mniIssue);

		menuItemSOUnissue.setText("Unissue Sales Order");
		// The tooltip says unissue applies only to selected orders that are currently issued.
		menuItemSOUnissue.setToolTipText("Unissue the selected Sales Order(s) that are Issued"); // NOI18N
		menuItemSOUnissue.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_unissue.png")));
		menuItemSOUnissue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		menuItemSOUnissue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		menuItemSOUnissue.setName("menuItemSOUnissue"); // NOI18N
		menuItemSOUnissue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemSOUnissueActionPerformed();
			}
		});
		soSearchPopupMenu.add(menuItemSOUnissue);

		mniSoExpire.setText("Expire Sales Order");
		mniSoExpire.setIcon(
				new ImageIcon(getClass().getResource("/icon16/others/time.png")));
		mniSoExpire.setName("mniSoExpire"); // NOI18N
		mniSoExpire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniSoExpireActionPerformed();
			}
		});
		soSearchPopupMenu.add(mniSoExpire);

		// pnlItems is filled here, after the overlay was given it. Swapping its layout or children
		// here needs no change to the overlay.
		pnlItems.setName("pnlItems"); // NOI18N
		pnlItems.setLayout(new java.awt.BorderLayout());

		// The scroll pane is not focusable, so keyboard focus goes straight to the table inside
		// it.
		soItemScrollPane.setFocusable(false);
		soItemScrollPane.setMinimumSize(new java.awt.Dimension(122, 122));
		soItemScrollPane.setName("soItemScrollPane"); // NOI18N
		soItemScrollPane.setPreferredSize(new java.awt.Dimension(453, 150));
		// Clicks in the empty viewport area below the last row miss the table. They are delivered
		// to the scroll pane instead, so these handlers cover that area.
		soItemScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
			// Both press and release are forwarded. MouseEvent.isPopupTrigger is true on press on
			// some platforms and on release on others, so any popup check has to look at both
			// events.
			public void mousePressed(java.awt.event.MouseEvent e) {
				soItemScrollPaneMousePressed(e);
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
				soItemScrollPaneMouseReleased(e);
			}
		});

		soItemsTable.setName("SOItemTable"); // NOI18N
		// The table has its own click, press and release handlers. The scroll pane handlers above
		// only see events that land outside the table's rows.
		soItemsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				soItemsTableMouseClicked(e);
			}

			public void mousePressed(java.awt.event.MouseEvent e) {
				soItemsTableMousePressed(e);
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
				soItemsTableMouseReleased(e);
			}
		});
		// Fires on key release, so the handler sees the selection after keyboard navigation has
		// already moved it.
		soItemsTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				soItemsTableKeyReleased();
			}
		});
		soItemScrollPane.setViewportView(soItemsTable);

		pnlItems.add(soItemScrollPane, java.awt.BorderLayout.CENTER);

	}
	// end initComponents
}
