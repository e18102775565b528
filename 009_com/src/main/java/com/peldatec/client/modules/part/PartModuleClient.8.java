package com.peldatec.client.modules.part;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.jdc.components.JTable2;

import javax.swing.JScrollPane;

public class PartModuleClient extends ClientModuleImpl {

	private com.dortevia.gui.panel.FBSplitPane splPartSearch;
	private javax.swing.JPanel leftPanel;
	private IconTitleBorderPanel pnlSearchTitle;
	private javax.swing.JPanel searchPanel;
	private javax.swing.JPanel search;
	private javax.swing.JButton editButton;
	private PartSearchPanel partSearchPanel;
	private javax.swing.JPanel rightPanel;
	private RefreshTitlePanel pnlTitle;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JPanel itemDetailsPanel;
	private FBTabbedPane mainTabbedPane;
	private javax.swing.JPanel generalPanel;
	private javax.swing.JPanel generalContentPanel;
	private javax.swing.JLabel jLabel4;
	private FBTextField descriptionTextField;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JScrollPane detailsScrollPane;
	private FBTextArea detailsTextArea;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel14;
	private FBTextField partNumberTextField;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel partTypeLabel;
	private javax.swing.JLabel uomLabel;
	private javax.swing.JLabel uomTextLabel;
	private FBSideToolbarButton editUOMButton;
	private javax.swing.JButton convertButton;
	private FBEditableUrlLink pnlUrlLink;
	private javax.swing.JLabel lblTaxCode;
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private javax.swing.JPanel panel1;
	private javax.swing.JCheckBox activeCheckBox;
	private javax.swing.JCheckBox pickInPartUOMCheckBox;
	private javax.swing.JCheckBox controlledCheckBox;
	private ImagePanel imagePanel;
	private javax.swing.JPanel detailsPanel;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel jLabel6;
	private FBTextField revTextField;
	private javax.swing.JLabel jLabel35;
	private javax.swing.JLabel dateCreatedLabel;
	private IconTitleBorderPanel jPanel1;
	private javax.swing.JScrollPane scrollPane1;
	private FBTable tblTrackingLinks;
	private javax.swing.JLabel dateLastModifiedLabel;
	private javax.swing.JLabel lblUPC;
	private FBTextField txtUPC;
	private javax.swing.JLabel jLabel32;
	private javax.swing.JLabel stdCostLabel;
	private FBTextFieldMoney stdCostEdit;
	private javax.swing.JLabel jLabel34;
	private javax.swing.JLabel lastUserLabel;
	private javax.swing.JLabel lblAlertNote;
	private FBTextField txtAlertNote;
	private IconTitleBorderPanel sizeWeightTitleBorderPanel;
	private SizeWeightPanel sizeWeightPanel;
	private IconTitleBorderPanel productsContentPanel;
	private javax.swing.JScrollPane jScrollPane2;
	private JTable2 productsTable;
	private FBSideToolbar tbrProduct;
	private FBSideToolbarButton btnAddProduct;
	private FBSideToolbarButton btnEditProduct;
	private FBSideToolbarButton btnDeleteProduct;
	private javax.swing.JCheckBox chkShowAll;
	private PnlPartAccounts accountsPanel;
	private javax.swing.JPanel inventoryPanel;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JLabel abcLabel1;
	private javax.swing.JComboBox<String> abcComboBox;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JLabel uomInvTextLabel;
	private javax.swing.JPanel panel3;
	private QtyPanel qtyPanel;
	private IconTitleBorderPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private FBTable partReorderTable;
	private FBSideToolbar tbrReorder;
	private FBSideToolbarButton btnNewReorder;
	private FBSideToolbarButton btnEditReorder;
	private FBSideToolbarButton btnDeleteReorder;
	private DefaultLocationsPanel pnlLocations;
	private javax.swing.JPanel bomPanel;
	private javax.swing.JPanel pnlBOM;
	private IconTitleBorderPanel pnlBOMFinishedGood;
	private javax.swing.JScrollPane scrBOMFinishedGood;
	private FBTable tblBOMFinishedGood;
	private IconTitleBorderPanel pnlBOMRawGood;
	private javax.swing.JScrollPane scrBOMRawGood;
	private FBTable tblBOMRawGood;
	private javax.swing.JPanel vendorsTab;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane3;
	private JTable2 vendorTable;
	private FBSideToolbar tbrVendorPart;
	private FBSideToolbarButton btnAddVendorPart;
	private FBSideToolbarButton btnEditVendorPart;
	private FBSideToolbarButton btnDeleteVendorPart;
	private IconTitleBorderPanel pnlReceivingInfo;
	private javax.swing.JPanel reorderPanel;
	private javax.swing.JLabel jLabel25;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel mavLabel;
	private javax.swing.JLabel dlsLabel;
	private javax.swing.JLabel lcLabel;
	private javax.swing.JLabel jLabel27;
	private FBTextFieldInt txtLeadTime;
	private FBTextFieldQuantity txtSafetyStock;
	private javax.swing.JLabel lastCostLabel;
	private javax.swing.JLabel movingAverageLabel;
	private javax.swing.JLabel dateLastSoldLabel;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel19;
	private FBTextFieldQuantity txtReceivingTolerance;
	private FBTextFieldQuantity txtCycleCount;
	private javax.swing.JLabel spacerLabel1;
	private javax.swing.JPanel memo1Panel;
	private MemoPanel memoPanel;

	private void initComponents() {
		// Every component is constructed in this block before any is configured. Later steps, and
		// the tab-change handler that fires during tab setup, can then reach any field without
		// meeting null. Moving a constructor below a field's first use would configure or add a
		// null reference.
		splPartSearch = new com.dortevia.gui.panel.FBSplitPane();
		leftPanel = new javax.swing.JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		searchPanel = new javax.swing.JPanel();
		search = new javax.swing.JPanel();
		editButton = new javax.swing.JButton();
		partSearchPanel = new PartSearchPanel();
		rightPanel = new javax.swing.JPanel();
		pnlTitle = new RefreshTitlePanel();
		contentPanel = new javax.swing.JPanel();
		itemDetailsPanel = new javax.swing.JPanel();
		mainTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
		generalPanel = new javax.swing.JPanel();
		generalContentPanel = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		descriptionTextField = new FBTextField();
		jLabel5 = new javax.swing.JLabel();
		detailsScrollPane = new javax.swing.JScrollPane();
		detailsTextArea = new FBTextArea();
		jLabel7 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		partNumberTextField = new FBTextField();
		jLabel2 = new javax.swing.JLabel();
		partTypeLabel = new javax.swing.JLabel();
		uomLabel = new javax.swing.JLabel();
		uomTextLabel = new javax.swing.JLabel();
		editUOMButton = new FBSideToolbarButton();
		convertButton = new javax.swing.JButton();
		pnlUrlLink = new FBEditableUrlLink();
		lblTaxCode = new javax.swing.JLabel();
		cboTaxCode = new FBComboBox<>();
		panel1 = new javax.swing.JPanel();
		activeCheckBox = new javax.swing.JCheckBox();
		pickInPartUOMCheckBox = new javax.swing.JCheckBox();
		controlledCheckBox = new javax.swing.JCheckBox();
		imagePanel = new ImagePanel();
		detailsPanel = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		revTextField = new FBTextField();
		jLabel35 = new javax.swing.JLabel();
		dateCreatedLabel = new javax.swing.JLabel();
		jPanel1 = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		tblTrackingLinks = new FBTable();
		dateLastModifiedLabel = new javax.swing.JLabel();
		lblUPC = new javax.swing.JLabel();
		txtUPC = new FBTextField();
		jLabel32 = new javax.swing.JLabel();
		stdCostLabel = new javax.swing.JLabel();
		stdCostEdit = new FBTextFieldMoney(true);
		jLabel34 = new javax.swing.JLabel();
		lastUserLabel = new javax.swing.JLabel();
		lblAlertNote = new javax.swing.JLabel();
		txtAlertNote = new FBTextField();
		sizeWeightTitleBorderPanel = new IconTitleBorderPanel();
		sizeWeightPanel = new SizeWeightPanel();
		productsContentPanel = new IconTitleBorderPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		productsTable = new JTable2();
		tbrProduct = new FBSideToolbar();
		btnAddProduct = new FBSideToolbarButton();
		btnEditProduct = new FBSideToolbarButton();
		btnDeleteProduct = new FBSideToolbarButton();
		chkShowAll = new javax.swing.JCheckBox();
		accountsPanel = new PnlPartAccounts();
		inventoryPanel = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		abcLabel1 = new javax.swing.JLabel();
		abcComboBox = new javax.swing.JComboBox<>();
		jLabel18 = new javax.swing.JLabel();
		uomInvTextLabel = new javax.swing.JLabel();
		panel3 = new javax.swing.JPanel();
		qtyPanel = new QtyPanel();
		jPanel3 = new IconTitleBorderPanel();
		jScrollPane1 = new JScrollPane();
		partReorderTable = new FBTable();
		tbrReorder = new FBSideToolbar();
		btnNewReorder = new FBSideToolbarButton();
		btnEditReorder = new FBSideToolbarButton();
		btnDeleteReorder = new FBSideToolbarButton();
		pnlLocations = new DefaultLocationsPanel();
		bomPanel = new javax.swing.JPanel();
		pnlBOM = new javax.swing.JPanel();
		pnlBOMFinishedGood = new IconTitleBorderPanel();
		scrBOMFinishedGood = new javax.swing.JScrollPane();
		tblBOMFinishedGood = new FBTable();
		pnlBOMRawGood = new IconTitleBorderPanel();
		scrBOMRawGood = new javax.swing.JScrollPane();
		tblBOMRawGood = new FBTable();
		vendorsTab = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		vendorTable = new JTable2();
		tbrVendorPart = new FBSideToolbar();
		btnAddVendorPart = new FBSideToolbarButton();
		btnEditVendorPart = new FBSideToolbarButton();
		btnDeleteVendorPart = new FBSideToolbarButton();
		pnlReceivingInfo = new IconTitleBorderPanel();
		reorderPanel = new javax.swing.JPanel();
		jLabel25 = new javax.swing.JLabel();
		jLabel20 = new javax.swing.JLabel();
		mavLabel = new javax.swing.JLabel();
		dlsLabel = new javax.swing.JLabel();
		lcLabel = new javax.swing.JLabel();
		jLabel27 = new javax.swing.JLabel();
		txtLeadTime = new FBTextFieldInt();
		txtSafetyStock = new FBTextFieldQuantity();
		lastCostLabel = new javax.swing.JLabel();
		movingAverageLabel = new javax.swing.JLabel();
		dateLastSoldLabel = new javax.swing.JLabel();
		jLabel16 = new javax.swing.JLabel();
		jLabel19 = new javax.swing.JLabel();
		txtReceivingTolerance = new FBTextFieldQuantity();
		txtCycleCount = new FBTextFieldQuantity();
		spacerLabel1 = new javax.swing.JLabel();
		memo1Panel = new javax.swing.JPanel();
		memoPanel = new MemoPanel();
		customTabPanel = new javax.swing.JPanel();
		customFieldPanel = new PnlCustomFields();
		pnlDropbox = new DropboxPanel();
		mainToolBar = new javax.swing.JToolBar();
		newButton = new FBMainToolbarButton();
		saveButton = new FBMainToolbarButton();
		deleteButton = new FBMainToolbarButton();
		jSeparator1 = new javax.swing.JSeparator();
		autoROPButton = new FBMainToolbarButton();
		autoABCButton = new FBMainToolbarButton();
		jSeparator3 = new javax.swing.JSeparator();
		btnCreateBOM = new FBMainToolbarButton();
		btnInventory = new FBMainToolbarButton();
		copyButton = new FBMainToolbarButton();
		mnuSearch = new javax.swing.JPopupMenu();
		mniInactivate = new javax.swing.JMenuItem();

		// setName values are not displayed by Swing; they only identify components by name.
		setName("this");
		setLayout(new java.awt.BorderLayout());

		// The search side starts 220 pixels wide, and the one-touch arrows collapse either side
		// with a single click.
		splPartSearch.setDividerLocation(220);
		splPartSearch.setOneTouchExpandable(true);
		splPartSearch.setFocusable(false);
		splPartSearch.setName("splPartSearch");

		// JSplitPane will not move the divider past a child's minimum size. A 1 by 1 minimum lets
		// either side be dragged or one-touch collapsed almost completely.
		leftPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		leftPanel.setName("leftPanel");
		leftPanel.setLayout(new java.awt.BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle");
		// The sizing arrays have one more slot than the single child uses. Column 0 and row 0 get
		// weight 1.0 and the trailing slot 1.0E-4, so the child takes nearly all spare space: of
		// 100 extra pixels, column 0 gets about 99.99. The same pattern recurs on several panels
		// below.
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		searchPanel.setName("searchPanel");
		searchPanel.setLayout(new java.awt.BorderLayout());

		search.setBorder(null);
		search.setName("search");
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		editButton.setMnemonic('i');
		editButton.setText("View");
		editButton.setToolTipText("View the selected part");
		editButton.setName("editButton");
		editButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed();
			}
		});

		search.add(editButton);

		searchPanel.add(search, java.awt.BorderLayout.SOUTH);

		partSearchPanel.setName("partSearchPanel");
		partSearchPanel.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				partSearchPanelMouseClicked(evt);
			}
		});

		searchPanel.add(partSearchPanel, java.awt.BorderLayout.CENTER);

		pnlSearchTitle.add(searchPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		splPartSearch.setLeftComponent(leftPanel);

		rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		rightPanel.setName("rightPanel");
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		// getResource returns null when the path is not on the classpath, and ImageIcon(URL)
		// dereferences its argument. A missing icon therefore throws NullPointerException here and
		// stops the rest of initComponents. The same holds for every icon path in this method.
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/part32.png")));
		pnlTitle.setModuleTitle("Part Details:");
		pnlTitle.setName("pnlTitle");
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new java.awt.BorderLayout());

		itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		itemDetailsPanel.setMinimumSize(new java.awt.Dimension(655, 800));
		itemDetailsPanel.setName("itemDetailsPanel");
		itemDetailsPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		mainTabbedPane.setPreferredSize(new java.awt.Dimension(765, 400));
		mainTabbedPane.setName("mainTabbedPane");
		// The listener is attached before any tab exists. Adding the first tab (General) selects
		// index 0 and fires a change event, so mainTabbedPaneStateChanged already runs inside
		// initComponents, at the General addTab call, while the later tabs are not yet configured
		// or added.
		mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				mainTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("generalPanel");
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setName("generalContentPanel");
		// Nine columns. Column 1 has a 139 pixel floor, column 3 has 15 and column 6 has 67. Only
		// column 5 carries weight, so extra width opens a gap there and pushes Type, the type text
		// and Convert toward the right edge. Row 5 (the picture) is the only row weighted in
		// rowWeights.
		generalContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) generalContentPanel.getLayout()).columnWidths = new int[] { 0, 139, 0, 15, 0, 0, 67, 0, 0 };
		((java.awt.GridBagLayout) generalContentPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0 };
		((java.awt.GridBagLayout) generalContentPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

		// Rows of this panel: 0 part number, UOM, type and Convert; 1 description and link; 2 tax
		// code; 3 check boxes; 4 details; 5 picture. Grid positions decide placement, not the
		// order of the add calls.
		jLabel4.setText("Description:");
		jLabel4.setName("jLabel4");
		generalContentPanel.add(jLabel4, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		// The field never shrinks below 200 pixels when the panel narrows; the preferred 400
		// applies when space allows.
		descriptionTextField.setMinimumSize(new java.awt.Dimension(200, 21));
		descriptionTextField.setName("PartGeneralDescriptiontxt");
		descriptionTextField.setPreferredSize(new java.awt.Dimension(400, 21));
		// Spans columns 1 to 6 (gridwidth 6), which leaves column 8 of row 1 for pnlUrlLink;
		// column 7 stays empty in this row.
		generalContentPanel.add(descriptionTextField, new java.awt.GridBagConstraints(1, 1, 6, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		jLabel5.setText("Details:");
		jLabel5.setName("jLabel5");
		generalContentPanel.add(jLabel5, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		detailsScrollPane.setMinimumSize(new java.awt.Dimension(23, 48));
		detailsScrollPane.setPreferredSize(new java.awt.Dimension(451, 48));
		detailsScrollPane.setName("detailsScrollPane");

		detailsTextArea.setName("PartGeneralDetailstxa");
		detailsScrollPane.setViewportView(detailsTextArea);

		// Spans all eight columns from column 1. The weighty of 0.1 lets the details area gain
		// some height as well as the picture row.
		generalContentPanel.add(detailsScrollPane, new java.awt.GridBagConstraints(1, 4, 8, 1, 0.0, 0.1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 6), 0, 0));

		jLabel7.setText("Picture:");
		jLabel7.setName("jLabel7");
		generalContentPanel.add(jLabel7, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		jLabel14.setText("Part Number:");
		jLabel14.setName("jLabel14");
		generalContentPanel.add(jLabel14, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		partNumberTextField.setMinimumSize(new java.awt.Dimension(150, 21));
		partNumberTextField.setName("PartGeneralPartNumbertxt");
		partNumberTextField.setPreferredSize(new java.awt.Dimension(220, 21));
		generalContentPanel.add(partNumberTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		jLabel2.setText("Type:");
		jLabel2.setName("jLabel2");
		generalContentPanel.add(jLabel2, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		partTypeLabel.setMaximumSize(new java.awt.Dimension(1024, 21));
		partTypeLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		partTypeLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		partTypeLabel.setName("partTypeLabel");
		generalContentPanel.add(partTypeLabel, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		uomLabel.setText("UOM:");
		uomLabel.setName("uomLabel");
		generalContentPanel.add(uomLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		uomTextLabel.setMaximumSize(new java.awt.Dimension(100, 14));
		uomTextLabel.setMinimumSize(new java.awt.Dimension(20, 14));
		uomTextLabel.setName("PartGeneralUOMTextlbl");
		generalContentPanel.add(uomTextLabel, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		editUOMButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		editUOMButton.setToolTipText("Edit the Unit of Measure");
		// Minimum, maximum and preferred are all 23 by 23, so layout never resizes this square
		// button.
		editUOMButton.setMaximumSize(new java.awt.Dimension(23, 23));
		editUOMButton.setMinimumSize(new java.awt.Dimension(23, 23));
		editUOMButton.setName("PartGeneralEditUOMbtn");
		editUOMButton.setPreferredSize(new java.awt.Dimension(23, 23));
		editUOMButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editUOMButtonActionPerformed();
			}
		});

		generalContentPanel.add(editUOMButton, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		convertButton.setText("Convert");
		convertButton.setToolTipText("Convert to inventory type.");
		convertButton.setFocusPainted(false);
		convertButton.setName("PartGeneralConvertbtn");
		convertButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				convertButtonActionPerformed();
			}
		});

		generalContentPanel.add(convertButton, new java.awt.GridBagConstraints(7, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 12), 0, 0));

		pnlUrlLink.setName("pnlUrlLink");
		generalContentPanel.add(pnlUrlLink, new java.awt.GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		lblTaxCode.setText("Tax Code:");
		// GridBagLayout skips invisible children. While the tax code label and combo are hidden,
		// row 2 takes no height and the check boxes sit directly under the description.
		lblTaxCode.setVisible(false);
		lblTaxCode.setName("lblTaxCode");
		generalContentPanel.add(lblTaxCode, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		cboTaxCode.setVisible(false);
		cboTaxCode.setName("cboTaxCode");
		generalContentPanel.add(cboTaxCode, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		panel1.setName("panel1");
		panel1.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

		// Starts checked, so a part counts as active unless the box is cleared.
		activeCheckBox.setSelected(true);
		activeCheckBox.setText("Active");
		activeCheckBox.setName("PartDetailsActivechk");
		panel1.add(activeCheckBox, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 5), 0, 0));

		pickInPartUOMCheckBox.setText("Pick in part UOM only");
		pickInPartUOMCheckBox.setToolTipText("If checked, picking will always be done in the unit of measurement (UOM) of the part - not the UOM it was sold in.");
		pickInPartUOMCheckBox.setName("PartDetailsPickinPartUOMOnlychk");
		panel1.add(pickInPartUOMCheckBox, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 0, 0, 5), 0, 0));

		controlledCheckBox.setText("Controlled");
		controlledCheckBox.setName("PartDetailsControlledchk");
		panel1.add(controlledCheckBox, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 0, 0, 0), 0, 0));

		// The check box strip spans all eight columns in row 3. Inside it only the trailing 1.0E-4
		// column has weight, so the three boxes stay packed at the left.
		generalContentPanel.add(panel1, new java.awt.GridBagConstraints(1, 3, 8, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		imagePanel.setName("ProductGeneralImagepnl");
		generalContentPanel.add(imagePanel, new java.awt.GridBagConstraints(1, 5, 8, 1, 3.0, 0.66, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 6, 6), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		// Tab indices follow the order of the addTab calls: General 0, Details 1, Accounts 2,
		// Inventory 3, Default Locations 4, Bill of Materials 5, Vendors 6, Memo 7, Custom 8,
		// Dropbox 9. Inserting or moving a call shifts every later index.
		mainTabbedPane.addTab("General", null, generalPanel, "");

		detailsPanel.setName("detailsPanel");
		detailsPanel.setLayout(new java.awt.BorderLayout());

		jPanel5.setName("jPanel5");
		// Column 1 has a floor of 268 pixels. The text fields in that column have a 250 pixel
		// minimum and a 12 pixel left inset, 262 in all, so they fit inside the floor.
		jPanel5.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) jPanel5.getLayout()).columnWidths = new int[] { 0, 268, 0, 0 };

		jLabel6.setText("Revision:");
		jLabel6.setName("jLabel6");
		// Rows of jPanel5: 0 revision and created date, 1 UPC and last changed, 2 standard cost
		// and last user, 3 alert notes, 4 size and weight, 5 tracking, 6 products. Rows 4 to 6
		// span all four columns.
		jPanel5.add(jLabel6, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		revTextField.setMinimumSize(new java.awt.Dimension(250, 21));
		revTextField.setName("PartDetailsRevisiontxt");
		revTextField.setPreferredSize(new java.awt.Dimension(176, 21));
		// Caps the revision at 15 characters. The UPC and alert note fields below use caps of 31
		// and 90.
		revTextField.setMaxCharacters(15);
		jPanel5.add(revTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel35.setText("Created:");
		jLabel35.setMaximumSize(new java.awt.Dimension(48, 21));
		jLabel35.setMinimumSize(new java.awt.Dimension(48, 21));
		jLabel35.setPreferredSize(new java.awt.Dimension(48, 21));
		jLabel35.setName("jLabel35");
		jPanel5.add(jLabel35, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCreatedLabel.setName("PartDetailsDateCreatedlbl");
		jPanel5.add(dateCreatedLabel, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "Tracking", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		jPanel1.setMinimumSize(new java.awt.Dimension(384, 60));
		jPanel1.setPreferredSize(new java.awt.Dimension(384, 60));
		jPanel1.setTitle("Tracking");
		jPanel1.setType(IconTitleBorderPanel.IconConst.Tracking);
		jPanel1.setName("jPanel1");
		jPanel1.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) jPanel1.getLayout()).columnWidths = new int[] { 130 };
		((java.awt.GridBagLayout) jPanel1.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) jPanel1.getLayout()).rowWeights = new double[] { 1.0 };

		scrollPane1.setName("scrollPane1");

		tblTrackingLinks.setName("tblTrackingLinks");
		tblTrackingLinks.setShowHorizontalLines(false);
		scrollPane1.setViewportView(tblTrackingLinks);

		jPanel1.add(scrollPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// ipadx and ipady are added to the child's size. With the 384 by 60 size set on jPanel1,
		// the tracking box asks for 605 by 140 pixels (384 + 221, 60 + 80). Its weighty of 0.5
		// matches the products box in row 6, so spare height is split evenly: 200 spare pixels
		// give each box 100.
		jPanel5.add(jPanel1, new java.awt.GridBagConstraints(0, 5, 4, 1, 1.0, 0.5, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 221, 80));

		dateLastModifiedLabel.setName("PartDetailsLastChangedtextlbl");
		jPanel5.add(dateLastModifiedLabel, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblUPC.setText("UPC Code:");
		lblUPC.setName("lblUPC");
		jPanel5.add(lblUPC, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtUPC.setMinimumSize(new java.awt.Dimension(250, 21));
		txtUPC.setName("PartDetailsUPCCodetxt");
		txtUPC.setPreferredSize(new java.awt.Dimension(176, 21));
		txtUPC.setMaxCharacters(31);
		jPanel5.add(txtUPC, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel32.setText("Last Changed:");
		jLabel32.setName("jLabel32");
		jPanel5.add(jLabel32, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		stdCostLabel.setText("Standard Cost:");
		stdCostLabel.setName("stdCostLabel");
		jPanel5.add(stdCostLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		stdCostEdit.setMinimumSize(new java.awt.Dimension(250, 21));
		stdCostEdit.setName("PartDetailsStandardCosttxt");
		stdCostEdit.setPreferredSize(new java.awt.Dimension(121, 21));
		stdCostEdit.setToolTipText("<html>\nUsed to specify your cost when using the Standard Costing accounting method or with part types other then inventory. <br />\nIf you are not using the Standard Costing method, this is an informational field.</html>");
		jPanel5.add(stdCostEdit, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel34.setText("Last User:");
		jLabel34.setName("jLabel34");
		jPanel5.add(jLabel34, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lastUserLabel.setName("PartDetailsLastUserlbl");
		jPanel5.add(lastUserLabel, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblAlertNote.setText("Alert Notes:");
		lblAlertNote.setName("lblAlertNote");
		jPanel5.add(lblAlertNote, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtAlertNote.setMinimumSize(new java.awt.Dimension(250, 21));
		txtAlertNote.setName("PartDetailsAlertNotetxt");
		txtAlertNote.setPreferredSize(new java.awt.Dimension(176, 21));
		txtAlertNote.setMaxCharacters(90);
		jPanel5.add(txtAlertNote, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		sizeWeightTitleBorderPanel.setTitle("Size and Weight");
		sizeWeightTitleBorderPanel.setIcon(null);
		sizeWeightTitleBorderPanel.setType(IconTitleBorderPanel.IconConst.SizeWeight);
		sizeWeightTitleBorderPanel.setName("sizeWeightTitleBorderPanel");
		sizeWeightTitleBorderPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) sizeWeightTitleBorderPanel.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) sizeWeightTitleBorderPanel.getLayout()).rowWeights = new double[] { 1.0 };

		sizeWeightPanel.setName("PartDetailsSizeWeightpnl");
		sizeWeightPanel.setBorder(null);
		// NONE fill with a NORTHWEST anchor keeps the size and weight panel at its natural size in
		// the top left of its box instead of stretching it.
		sizeWeightTitleBorderPanel.add(sizeWeightPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(3, 0, 0, 0), 0, 0));

		jPanel5.add(sizeWeightTitleBorderPanel, new java.awt.GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 0, 0));

		productsContentPanel.setBorder(new javax.swing.border.TitledBorder(null, "Products", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		productsContentPanel.setTitle("Products");
		productsContentPanel.setType(IconTitleBorderPanel.IconConst.Product);
		productsContentPanel.setName("productsContentPanel");
		productsContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

		jScrollPane2.setName("jScrollPane2");

		// Column order is Number, Description, Price, Default. Any access by column index depends
		// on this order.
		productsTable.setColumnNames(new String[] { "Number", "Description", "Price", "Default" });
		productsTable.setName("PartDetailsProductstbl");
		// Single selection means the product edit and delete buttons act on at most one row.
		productsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		productsTable.setShowHorizontalLines(false);
		productsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				productsTableMouseClicked(evt);
			}
		});
		jScrollPane2.setViewportView(productsTable);

		// Column 0 carries the weight, so the table takes spare width and the side toolbar in
		// column 1 keeps its own width.
		productsContentPanel.add(jScrollPane2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		tbrProduct.setFloatable(false);
		// Vertical and not floatable, so the add, edit and delete buttons stack in a fixed strip
		// beside the table and cannot be dragged out.
		tbrProduct.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrProduct.setRollover(true);
		tbrProduct.setName("tbrProduct");

		btnAddProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddProduct.setToolTipText("New Product");
		btnAddProduct.setName("PartDetailsNewAddProductbtn");
		btnAddProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddProductActionPerformed();
			}
		});

		tbrProduct.add(btnAddProduct);

		btnEditProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditProduct.setToolTipText("Edit Product");
		btnEditProduct.setName("PartDetailsEditbtn");
		btnEditProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditProductActionPerformed();
			}
		});

		tbrProduct.add(btnEditProduct);

		btnDeleteProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteProduct.setToolTipText("Delete Product");
		btnDeleteProduct.setName("PartDetailsDeletebtn");
		btnDeleteProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteProductActionPerformed();
			}
		});

		tbrProduct.add(btnDeleteProduct);

		productsContentPanel.add(tbrProduct, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		chkShowAll.setText("Show Inactive");
		chkShowAll.setName("chkShowAll");
		chkShowAll.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkShowAllActionPerformed();
			}
		});

		productsContentPanel.add(chkShowAll, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel5.add(productsContentPanel, new java.awt.GridBagConstraints(0, 6, 4, 1, 1.0, 0.5, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 0, 0));

		detailsPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Details", null, detailsPanel, "");

		accountsPanel.setName("accountsPanel");
		mainTabbedPane.addTab("Accounts", accountsPanel);

		inventoryPanel.setName("inventoryPanel");
		inventoryPanel.setLayout(new java.awt.BorderLayout());

		jPanel7.setName("jPanel7");
		jPanel7.setLayout(new java.awt.GridBagLayout());

		abcLabel1.setText("ABC Code:");
		abcLabel1.setName("abcLabel1");
		jPanel7.add(abcLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		// Index 0 is "None"; A, B and C sit at indices 1 to 3 in that order.
		abcComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None", "A", "B", "C" }));
		abcComboBox.setMinimumSize(new java.awt.Dimension(60, 21));
		abcComboBox.setName("PartInventoryABCCodecbo");
		abcComboBox.setPreferredSize(new java.awt.Dimension(60, 21));
		abcComboBox.setToolTipText("<html>\n<ul>\n  <li>\"A class\" inventory will typically contain items that account for 80% of total value, or 20% of total items.\n   <li>\"B class\" inventory items account for around 15% of total value, or 30% of total items.\n   <li>\"C class\" inventory usually accounts for the remaining 5%, or 50% of total items.\n</html>\n");
		// weightx 1.0 gives column 1 the spare width. The VERTICAL fill and WEST anchor keep the
		// combo at its 60 pixel width on the left.
		jPanel7.add(abcComboBox, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		jLabel18.setText("Unit of Measure:");
		jLabel18.setName("jLabel18");
		jPanel7.add(jLabel18, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		uomInvTextLabel.setMinimumSize(new java.awt.Dimension(0, 21));
		uomInvTextLabel.setName("PartInventoryUOMTextlbl");
		jPanel7.add(uomInvTextLabel, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 12), 0, 0));

		panel3.setName("panel3");
		panel3.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) panel3.getLayout()).columnWeights = new double[] { 0.0, 1.0 };

		qtyPanel.setName("PartInventoryQtypnl");
		qtyPanel.setBorder(null);
		// qtyPanel spans both columns of panel3. Column 1 carries the weight, so spare width goes
		// to the panel rather than to an empty cell.
		panel3.add(qtyPanel, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 3, 3, 3), 0, 0));

		jPanel7.add(panel3, new java.awt.GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel3.setBorder(new javax.swing.border.TitledBorder(null, "Reorder Information", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		jPanel3.setTitle("Reorder Information");
		jPanel3.setType(IconTitleBorderPanel.IconConst.Inventory);
		jPanel3.setName("jPanel3");
		jPanel3.setLayout(new java.awt.GridBagLayout());

		jScrollPane1.setName("jScrollPane1");

		partReorderTable.setName("partReorderTable");
		jScrollPane1.setViewportView(partReorderTable);

		jPanel3.add(jScrollPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(3, 3, 3, 0), 0, 0));

		tbrReorder.setFloatable(false);
		tbrReorder.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrReorder.setRollover(true);
		tbrReorder.setName("tbrReorder");

		btnNewReorder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnNewReorder.setToolTipText("Add reorder level");
		btnNewReorder.setName("PartInventoryNewReorderbtn");
		btnNewReorder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewReorderActionPerformed();
			}
		});

		tbrReorder.add(btnNewReorder);

		btnEditReorder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditReorder.setToolTipText("Edit reorder level");
		btnEditReorder.setName("PartInventoryEditReorderbtn");
		btnEditReorder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditReorderActionPerformed();
			}
		});

		tbrReorder.add(btnEditReorder);

		btnDeleteReorder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteReorder.setToolTipText("Delete reorder level");
		btnDeleteReorder.setName("PartInventoryDeleteReorderbtn");
		btnDeleteReorder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteReorderActionPerformed();
			}
		});

		tbrReorder.add(btnDeleteReorder);

		// The table cell has weight 1.0 in both directions and fills. This toolbar keeps its
		// natural size at the top left of column 1, so the buttons do not stretch with the table.
		jPanel3.add(tbrReorder, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// The reorder box is the only weighted row of jPanel7. It takes all spare height below the
		// ABC code, unit of measure and quantity rows.
		jPanel7.add(jPanel3, new java.awt.GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 0, 0));

		inventoryPanel.add(jPanel7, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Inventory", null, inventoryPanel, "");

		pnlLocations.setName("pnlLocations");
		// Default Locations is the only tab given a tooltip. The other tabs pass an empty string
		// or no tooltip at all.
		mainTabbedPane.addTab("Default Locations", null, pnlLocations, "This defines the default receiving location for the part.");

		bomPanel.setToolTipText("Bill of Materials (BOM)");
		bomPanel.setName("bomPanel");
		bomPanel.setLayout(new java.awt.BorderLayout());

		pnlBOM.setName("pnlBOM");
		pnlBOM.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlBOM.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) pnlBOM.getLayout()).rowWeights = new double[] { 1.0, 1.0 };

		pnlBOMFinishedGood.setTitle("Finished Good");
		pnlBOMFinishedGood.setType(IconTitleBorderPanel.IconConst.FinishedGood);
		pnlBOMFinishedGood.setName("pnlBOMFinishedGood");
		pnlBOMFinishedGood.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		scrBOMFinishedGood.setName("scrBOMFinishedGood");

		tblBOMFinishedGood.setShowHorizontalLines(false);
		tblBOMFinishedGood.setName("tblBOMFinishedGood");
		scrBOMFinishedGood.setViewportView(tblBOMFinishedGood);

		pnlBOMFinishedGood.add(scrBOMFinishedGood, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlBOM.add(pnlBOMFinishedGood, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

		pnlBOMRawGood.setTitle("Raw Good");
		pnlBOMRawGood.setType(IconTitleBorderPanel.IconConst.RAW);
		pnlBOMRawGood.setName("pnlBOMRawGood");
		pnlBOMRawGood.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		scrBOMRawGood.setName("scrBOMRawGood");

		tblBOMRawGood.setShowHorizontalLines(false);
		tblBOMRawGood.setName("tblBOMRawGood");
		scrBOMRawGood.setViewportView(tblBOMRawGood);

		pnlBOMRawGood.add(scrBOMRawGood, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlBOM.add(pnlBOMRawGood, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

		bomPanel.add(pnlBOM, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Bill of Materials", null, bomPanel, "");

		vendorsTab.setName("vendorsTab");
		vendorsTab.setLayout(new java.awt.BorderLayout());

		jPanel2.setName("jPanel2");
		jPanel2.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) jPanel2.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) jPanel2.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) jPanel2.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) jPanel2.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

		jScrollPane3.setName("jScrollPane3");

		vendorTable.setColumnNames(new String[] { "Vendor", "Number", "Last Cost", "Last Date", "Default" });
		vendorTable.setName("PartVendorsVendortbl");
		// With this set, a keystroke that starts a cell edit moves keyboard focus into the cell
		// editor rather than leaving it on the table.
		vendorTable.setSurrendersFocusOnKeystroke(true);
		vendorTable.setShowHorizontalLines(false);
		vendorTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				vendorTableMouseClicked(evt);
			}
		});
		jScrollPane3.setViewportView(vendorTable);

		jPanel2.add(jScrollPane3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		tbrVendorPart.setFloatable(false);
		tbrVendorPart.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrVendorPart.setRollover(true);
		tbrVendorPart.setName("tbrVendorPart");

		btnAddVendorPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddVendorPart.setToolTipText("Add Vendor to Part");
		btnAddVendorPart.setName("PartVendorsAddVendorbtn");
		btnAddVendorPart.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddVendorPartActionPerformed();
			}
		});

		tbrVendorPart.add(btnAddVendorPart);

		btnEditVendorPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditVendorPart.setToolTipText("Edit Vendor Part Data");
		btnEditVendorPart.setName("PartVendorsEdtiVendorbtn");
		btnEditVendorPart.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditVendorPartActionPerformed();
			}
		});

		tbrVendorPart.add(btnEditVendorPart);

		btnDeleteVendorPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteVendorPart.setToolTipText("Delete Vendor from Part");
		btnDeleteVendorPart.setName("PartVendorsRemoveVendorbtn");
		btnDeleteVendorPart.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteVendorPartActionPerformed();
			}
		});

		tbrVendorPart.add(btnDeleteVendorPart);

		jPanel2.add(tbrVendorPart, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlReceivingInfo.setBorder(new javax.swing.border.TitledBorder(null, "Products", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		pnlReceivingInfo.setTitle("Receiving Information");
		pnlReceivingInfo.setType(IconTitleBorderPanel.IconConst.Information);
		pnlReceivingInfo.setName("pnlReceivingInfo");
		pnlReceivingInfo.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

		reorderPanel.setName("reorderPanel");
		// Rows: 0 safety stock, 1 receiving tolerance, 2 cycle count tolerance, 3 last cost, 4
		// moving average cost, 5 lead time, 6 date last sold. The add calls below run in a
		// different order; grid positions decide placement.
		reorderPanel.setLayout(new java.awt.GridBagLayout());

		jLabel25.setText("Safety Stock:");
		jLabel25.setMinimumSize(new java.awt.Dimension(15, 15));
		jLabel25.setName("jLabel25");
		reorderPanel.add(jLabel25, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel20.setText("Lead Time:");
		jLabel20.setName("jLabel20");
		reorderPanel.add(jLabel20, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 3, 0), 0, 0));

		mavLabel.setText("Moving Average Cost:");
		mavLabel.setName("mavLabel");
		reorderPanel.add(mavLabel, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dlsLabel.setText("Date Last Sold:");
		dlsLabel.setPreferredSize(new java.awt.Dimension(130, 21));
		dlsLabel.setName("dlsLabel");
		reorderPanel.add(dlsLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lcLabel.setText("Last Cost:");
		lcLabel.setPreferredSize(new java.awt.Dimension(130, 21));
		lcLabel.setName("lcLabel");
		reorderPanel.add(lcLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		// Unit label for the lead time field on its left; the lead time is entered as a whole
		// number of days.
		jLabel27.setText("day(s)");
		jLabel27.setName("jLabel27");
		reorderPanel.add(jLabel27, new java.awt.GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtLeadTime.setMinimumSize(new java.awt.Dimension(75, 20));
		txtLeadTime.setName("PartVendorsLeadTimetxt");
		txtLeadTime.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtLeadTime, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtSafetyStock.setMinimumSize(new java.awt.Dimension(75, 20));
		txtSafetyStock.setName("PartVendorsSafteyStocktxt");
		txtSafetyStock.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtSafetyStock, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		// Shows 0 until a value is written; the moving average and date last sold labels below
		// start the same way.
		lastCostLabel.setText("0");
		lastCostLabel.setName("PartVendorsLastCosttextlbl");
		reorderPanel.add(lastCostLabel, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		movingAverageLabel.setText("0");
		movingAverageLabel.setName("PartVendorsMovingAverageCosttextlbl");
		reorderPanel.add(movingAverageLabel, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateLastSoldLabel.setText("0");
		dateLastSoldLabel.setName("PartVendorsDateLastSoldlbl");
		reorderPanel.add(dateLastSoldLabel, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel16.setText("Receiving Tolerance:");
		jLabel16.setName("jLabel16");
		reorderPanel.add(jLabel16, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel19.setText("Cycle Count Tolerance:");
		jLabel19.setName("jLabel19");
		reorderPanel.add(jLabel19, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtReceivingTolerance.setMinimumSize(new java.awt.Dimension(75, 20));
		txtReceivingTolerance.setName("PartVendorsRecievingTolerancetxt");
		txtReceivingTolerance.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtReceivingTolerance, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtCycleCount.setMinimumSize(new java.awt.Dimension(75, 20));
		txtCycleCount.setName("PartVendorsCycleCountTolerancetxt");
		txtCycleCount.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtCycleCount, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		spacerLabel1.setName("spacerLabel1");
		// This empty spacer at row 7, column 2 is the only weighted cell. All spare space collects
		// below and to the right of it, which keeps the labels and fields packed at the top left.
		reorderPanel.add(spacerLabel1, new java.awt.GridBagConstraints(2, 7, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlReceivingInfo.add(reorderPanel, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel2.add(pnlReceivingInfo, new java.awt.GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(3, 3, 3, 3), 0, 0));

		vendorsTab.add(jPanel2, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Vendors", vendorsTab);

		memo1Panel.setName("memo1Panel");
		memo1Panel.setLayout(new java.awt.GridBagLayout());

		memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
		memoPanel.setName("memoPanel");
		memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Memo", memo1Panel);

		customTabPanel.setName("customTabPanel");
		customTabPanel.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setMinimumSize(new java.awt.Dimension(100, 200));
		customFieldPanel.setPreferredSize(new java.awt.Dimension(300, 600));
		customFieldPanel.setName("customFieldPanel");
		// This is the only child of customTabPanel. With no sibling, the size of the weight does
		// not matter; any positive weight makes it fill the tab.
		customTabPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 10.0, 10.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Custom", customTabPanel);

		pnlDropbox.setName("pnlDropbox");
		// The Dropbox tab is the only one with an icon. The three-argument addTab leaves its
		// tooltip null.
		mainTabbedPane.addTab("Dropbox", new javax.swing.ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

		itemDetailsPanel.add(mainTabbedPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splPartSearch.setRightComponent(rightPanel);

		add(splPartSearch, java.awt.BorderLayout.CENTER);

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar");

		newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
		newButton.setText("New");
		newButton.setToolTipText("New Part");
		// Text sits centred under the icon with no gap and a 2 pixel side margin. The other
		// toolbar buttons repeat these settings, so they match in size and style.
		newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		newButton.setIconTextGap(0);
		newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		newButton.setName("PartToolbarNewbtn");
		newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		newButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed();
			}
		});

		mainToolBar.add(newButton);

		saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
		saveButton.setText("Save");
		saveButton.setToolTipText("Save Part");
		saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		saveButton.setIconTextGap(0);
		saveButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		saveButton.setName("PartToolbarSavebtn");
		saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});

		mainToolBar.add(saveButton);

		deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
		deleteButton.setText("Delete");
		deleteButton.setToolTipText("Delete Part");
		deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		deleteButton.setIconTextGap(0);
		deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		deleteButton.setName("PartToolbarDeletebtn");
		deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed();
			}
		});

		mainToolBar.add(deleteButton);

		// The toolbar's box layout respects maximum sizes. Capping the separator at 10 by 50 stops
		// it from stretching across the free space of the toolbar.
		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator1.setName("jSeparator1");
		mainToolBar.add(jSeparator1);

		autoROPButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/rop.png")));
		autoROPButton.setText("Auto ROP");
		autoROPButton.setToolTipText("Calculate Reorder Point and Order Up to Levels");
		autoROPButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		autoROPButton.setIconTextGap(0);
		autoROPButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		autoROPButton.setName("PartToolbarAutoROPbtn");
		autoROPButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		autoROPButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoROPButtonActionPerformed();
			}
		});

		mainToolBar.add(autoROPButton);

		autoABCButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/abc.png")));
		autoABCButton.setText("Auto ABC");
		autoABCButton.setToolTipText("Calculate the ABC codes for each part");
		autoABCButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		autoABCButton.setIconTextGap(0);
		autoABCButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		autoABCButton.setName("PartToolbarAutoABCbtn");
		autoABCButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		autoABCButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoABCButtonActionPerformed();
			}
		});

		mainToolBar.add(autoABCButton);

		jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator3.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator3.setName("jSeparator3");
		mainToolBar.add(jSeparator3);

		btnCreateBOM.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/billofmaterials24.png")));
		btnCreateBOM.setText("New BOM");
		btnCreateBOM.setToolTipText("Create a new Bill of Materials with this part as a Finished Good");
		btnCreateBOM.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnCreateBOM.setIconTextGap(0);
		btnCreateBOM.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnCreateBOM.setName("PartToolbarAutoABCbtn");
		btnCreateBOM.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnCreateBOM.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCreateBOMActionPerformed();
			}
		});

		mainToolBar.add(btnCreateBOM);

		btnInventory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/inventory24.png")));
		btnInventory.setText("To Inventory");
		btnInventory.setToolTipText("View the inventory for this Part");
		btnInventory.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnInventory.setIconTextGap(0);
		btnInventory.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnInventory.setName("PartToolbarAutoABCbtn");
		btnInventory.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnInventory.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnInventoryActionPerformed();
			}
		});

		mainToolBar.add(btnInventory);

		copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
		copyButton.setText("Duplicate");
		copyButton.setToolTipText("Duplicate the selected Part.");
		copyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		copyButton.setIconTextGap(0);
		copyButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		copyButton.setName("PartToolbarDuplicatebtn");
		copyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		copyButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyButtonActionPerformed();
			}
		});

		mainToolBar.add(copyButton);

		mnuSearch.setName("mnuSearch");

		mniInactivate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
		mniInactivate.setText("Inactivate");
		mniInactivate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		mniInactivate.setMargin(new java.awt.Insets(2, 0, 2, 2));
		mniInactivate.setName("mniInactivate");
		mniInactivate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniInactivateActionPerformed();
			}
		});

		mnuSearch.add(mniInactivate);

	}

	/**
	 * Table row adapter over one PartReorderLevel. It holds the level itself, so edits made
	 * through setValueAt land in the same object that getLevel returns. getID, getValue, getRow
	 * and setValueAt all call into the level, so a null level fails on first use.
	 */
	private class ReorderRowData implements RowData {

		private PartReorder.PartReorderLevel base;

		ReorderRowData(PartReorder.PartReorderLevel level) {
			base = level;
		}

		@Override
		public int getID() {
			return base.getID();
		}

		@Override
		public String getValue() {
			// The display value is the level's toString.
			return base.toString();
		}

		/**
		 * Row cells come straight from the level's getData.
		 */
		public Object[] getRow() {
			return base.getData();
		}

		/**
		 * columnID is passed through unchanged; the level decides what each index means.
		 */
		public void setValueAt(int columnID, Object value) {
			base.setValueAt(columnID, value);
		}

		/**
		 * Every column of every reorder row reports as editable.
		 */
		public boolean isCellEditable(int columnID) {
			return true;
		}

		public PartReorder.PartReorderLevel getLevel() {
			return this.base;
		}
	}
}
