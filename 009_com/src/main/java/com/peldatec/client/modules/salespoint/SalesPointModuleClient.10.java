package com.peldatec.client.modules.salespoint;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule{
	private FBTabbedPane mainTabbedPane;
	private JPanel generalPanel;
	private JPanel generalContentPanel;
	private JPanel itemPanel;
	private JPanel quickAddPanel;
	private JButton newButton;
	private JButton btnOpen;
	private JLabel soNumberLabel;
	private FBTextField soNumberTextField;
	private JLabel customerLabel;
	private PPStringCustomerID pnlCustomer;
	private JLabel productLabel;
	private PPStringSalesPointProductNum pnlQAProduct;
	private JLabel quantityLabel;
	private FBTextFieldQuantity quantityFormattedTextField;
	private JPanel buttonPanel;
	private JButton addButton;
	private JPanel vSpacer6;
	private JButton deleteItemButton;
	private JPanel vSpacer5;
	private JButton addMiscItemButton;
	private JPanel vSpacer4;
	private JButton addTaxButton;
	private JPanel vSpacer3;
	private JButton addDiscountItemButton;
	private JPanel vSpacer2;
	private JButton addSubtotalButton;
	private JScrollPane soItemScrollPane;
	private FBTable soItemsTable;
	private JPanel summaryPanel;
	private JLabel userLabel;
	private FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private JButton moveUpButton;
	private JButton quantityUpButton;
	private JLabel taxRateLabelLabel;
	private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
	private JLabel taxRateLabel;
	private JButton checkoutButton;
	private JCheckBox chkAmountIncludesTax;
	private JLabel totalTaxLabelLabel;
	private JLabel totalTaxLabel;
	private JButton moveDownButton;
	private JButton quantityDownButton;
	private JLabel registerLabel;
	private JLabel totalSavingsLabel;
	private JLabel lblTotalSavings;
	private JPanel detailsPanel;
	private IconTitleBorderPanel iconTitleBorderPanel1;
	private JPanel panel1;
	private JLabel customerLabel2;
	private FBLinkLabel customerNameHyperLinkLabel;
	private AddressPanel pnlBillToAddress;
	private JLabel jLabel2;
	private FBDateComboBox dateCalendarPicker;
	private JLabel paymentTermsLabel;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	private JLabel lgLabel;
	/**
	 * Protected, unlike every other field here, so subclasses can reach the location-group combo.
	 */
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private JLabel classLabel;
	private PPStringQBClassID pnlClassID;
	private IconTitleBorderPanel notePanel;
	private JScrollPane jScrollPane2;
	private FBTextArea noteTextArea;
	private JPanel memo1Panel;
	private MemoPanel memoPanel;
	private JPanel customPanel;
	private PnlCustomFields customFieldPanel;
	private JPopupMenu lineItemsPopupMenu;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem taxableMenuItem;
	private JMenuItem mniSubstitute;
	private JSeparator jSeparator2;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private JSeparator jSeparator3;
	private JCheckBoxMenuItem mniShowKitItems;
	private JMenuItem showImageMenuItem;
	
	/**
	 * Creates every component first and then configures and nests them. Every listener delegates
	 * to a handler method of this class. The field creation block must run before any layout code,
	 * which refers to all of these fields.
	 */
	private void initComponents() {
		mainTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		generalContentPanel = new JPanel();
		itemPanel = new JPanel();
		quickAddPanel = new JPanel();
		newButton = new JButton();
		btnOpen = new JButton();
		soNumberLabel = new JLabel();
		soNumberTextField = new FBTextField();
		customerLabel = new JLabel();
		pnlCustomer = new PPStringCustomerID();
		productLabel = new JLabel();
		pnlQAProduct = new PPStringSalesPointProductNum();
		quantityLabel = new JLabel();
		quantityFormattedTextField = new FBTextFieldQuantity();
		buttonPanel = new JPanel();
		addButton = new JButton();
		vSpacer6 = new JPanel(null);
		deleteItemButton = new JButton();
		vSpacer5 = new JPanel(null);
		addMiscItemButton = new JButton();
		vSpacer4 = new JPanel(null);
		addTaxButton = new JButton();
		vSpacer3 = new JPanel(null);
		addDiscountItemButton = new JButton();
		vSpacer2 = new JPanel(null);
		addSubtotalButton = new JButton();
		soItemScrollPane = new JScrollPane();
		soItemsTable = new FBTable();
		summaryPanel = new JPanel();
		userLabel = new JLabel();
		userNamesLookupComboBox = new FBComboBox<UserFPORowData>();
		moveUpButton = new JButton();
		quantityUpButton = new JButton();
		taxRateLabelLabel = new JLabel();
		taxRateLookupComboBox = new FBComboBox<TaxRateSearchRowData>();
		taxRateLabel = new JLabel();
		checkoutButton = new JButton();
		chkAmountIncludesTax = new JCheckBox();
		totalTaxLabelLabel = new JLabel();
		totalTaxLabel = new JLabel();
		moveDownButton = new JButton();
		quantityDownButton = new JButton();
		// This is a local variable, not a field, so its text cannot be changed after this method.
		// Only registerLabel is kept for later updates.
		JLabel lblRegister = new JLabel();
		registerLabel = new JLabel();
		totalSavingsLabel = new JLabel();
		lblTotalSavings = new JLabel();
		detailsPanel = new JPanel();
		iconTitleBorderPanel1 = new IconTitleBorderPanel();
		panel1 = new JPanel();
		customerLabel2 = new JLabel();
		customerNameHyperLinkLabel = new FBLinkLabel();
		pnlBillToAddress = new AddressPanel();
		jLabel2 = new JLabel();
		dateCalendarPicker = new FBDateComboBox();
		paymentTermsLabel = new JLabel();
		paymentTermsLookupComboBox = new FBComboBox<TermsRowData>();
		lgLabel = new JLabel();
		lgLookupComboBox = new FBComboBox<LocationGroupRowData>();
		classLabel = new JLabel();
		pnlClassID = new PPStringQBClassID();
		notePanel = new IconTitleBorderPanel();
		jScrollPane2 = new JScrollPane();
		noteTextArea = new FBTextArea();
		memo1Panel = new JPanel();
		memoPanel = new MemoPanel();
		customPanel = new JPanel();
		// PnlCustomFields receives this module while initComponents is still running. Anything it
		// reads from the module during construction sees the popup menu and its items, created
		// below this line, still null.
		customFieldPanel = new PnlCustomFields(this);
		lineItemsPopupMenu = new JPopupMenu();
		deleteItemMenuItem = new JMenuItem();
		taxableMenuItem = new JMenuItem();
		mniSubstitute = new JMenuItem();
		jSeparator2 = new JSeparator();
		moveUpMenuItem = new JMenuItem();
		moveDownMenuItem = new JMenuItem();
		jSeparator3 = new JSeparator();
		mniShowKitItems = new JCheckBoxMenuItem();
		showImageMenuItem = new JMenuItem();

		//======== this ========
		setName("SOPanel");
		setLayout(new BorderLayout());

		//======== mainTabbedPane ========
		{
			mainTabbedPane.setName("SOTabbedPane");
			mainTabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 16));
			// The selected font matches the normal font. Emphasis on the active tab comes only
			// from setBoldActiveTab.
			mainTabbedPane.setSelectedTabFont(new Font("Tahoma", Font.PLAIN, 16));
			mainTabbedPane.setBoldActiveTab(true);

			//======== generalPanel ========
			{
				generalPanel.setName("SOGeneralPanel");
				generalPanel.setPreferredSize(new Dimension(250, 250));
				generalPanel.setLayout(new BorderLayout());

				//======== generalContentPanel ========
				{
					generalContentPanel.setName("SOGeneralContentPanel");
					generalContentPanel.setLayout(new GridBagLayout());

					//======== itemPanel ========
					{
						itemPanel.setMinimumSize(new Dimension(300, 200));
						itemPanel.setName("SOItemPanel");
						// A preferred width of 10 keeps itemPanel from raising the preferred
						// width; its real width comes from weightx 1.0 and fill BOTH.
						// GridBagLayout falls back to the 300x200 minimum only when the container
						// is smaller than the preferred layout.
						itemPanel.setPreferredSize(new Dimension(10, 250));
						itemPanel.setLayout(new GridBagLayout());

						//======== quickAddPanel ========
						{
							quickAddPanel.setName("SOQuickAddPanel");
							// Both rows share extra height equally. New and Open span both rows,
							// so they stay as tall as the two field rows combined.
							quickAddPanel.setLayout(new GridBagLayout());
							((GridBagLayout)quickAddPanel.getLayout()).rowWeights = new double[] {1.0, 1.0};

							//---- newButton ----
							newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/right.png")));
							// Every icon in this method loads through getResource, which returns
							// null for a missing file. new ImageIcon with a null URL throws
							// NullPointerException and aborts the whole build, so each path must
							// exist on the classpath.
							newButton.setText("New");
							newButton.setToolTipText("New Order");
							newButton.setName("SOToolbarNewButton");
							newButton.setMaximumSize(new Dimension(110, 64));
							newButton.setMinimumSize(new Dimension(110, 64));
							newButton.setPreferredSize(new Dimension(110, 64));
							newButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
							newButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									newButtonActionPerformed();
								}
							});
							// Spans both quick-add rows in column 0; Open does the same in column
							// 1.
							quickAddPanel.add(newButton, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(5, 0, 0, 0), 0, 0));

							//---- btnOpen ----
							btnOpen.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/open.png")));
							btnOpen.setText("Open");
							btnOpen.setToolTipText("Open existing orders");
							btnOpen.setMaximumSize(new Dimension(110, 64));
							btnOpen.setMinimumSize(new Dimension(110, 64));
							btnOpen.setPreferredSize(new Dimension(110, 64));
							btnOpen.setFont(new Font("Tahoma", Font.PLAIN, 18));
							btnOpen.setName("btnOpen");
							btnOpen.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									btnOpenActionPerformed();
								}
							});
							quickAddPanel.add(btnOpen, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(5, 6, 0, 0), 0, 0));

							//---- soNumberLabel ----
							soNumberLabel.setText("Order:");
							soNumberLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							soNumberLabel.setName("soNumberLabel");
							quickAddPanel.add(soNumberLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- soNumberTextField ----
							soNumberTextField.setMinimumSize(new Dimension(100, 32));
							soNumberTextField.setName("soGeneralSONumberTxt");
							soNumberTextField.setPreferredSize(new Dimension(100, 32));
							soNumberTextField.setMaxCharacters(25);
							soNumberTextField.setMaximumSize(new Dimension(100, 32));
							soNumberTextField.setFont(new Font("Tahoma", Font.PLAIN, 16));
							// GridBagLayout ignores maximum sizes. With fill BOTH and weightx 1.0,
							// this field widens past its 100-pixel maximum when the panel grows.
							// The quantity field shares the column and stretches with it.
							quickAddPanel.add(soNumberTextField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- customerLabel ----
							customerLabel.setText("Customer:");
							customerLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							customerLabel.setName("customerLabel");
							quickAddPanel.add(customerLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- pnlCustomer ----
							pnlCustomer.setName("jinCustomer");
							pnlCustomer.setMaximumSize(new Dimension(200, 32));
							pnlCustomer.setMinimumSize(new Dimension(200, 32));
							pnlCustomer.setPreferredSize(new Dimension(200, 32));
							// This listener receives every bound property change from pnlCustomer,
							// including ordinary Swing properties, so the handler has to filter by
							// property name. It is added after setName and the size setters, so
							// those changes never reach it.
							pnlCustomer.addPropertyChangeListener(new PropertyChangeListener() {
								@Override
								public void propertyChange(PropertyChangeEvent e) {
									pnlCustomerPropertyChange(e);
								}
							});
							// A column's weight is the largest weightx among its components.
							// Column 5 ends up at 3.0 against 1.0 for column 3, so spare width
							// splits 3:1. For example, 400 spare pixels gives 300 to the
							// customer/product column and 100 to the order/quantity column.
							quickAddPanel.add(pnlCustomer, new GridBagConstraints(5, 0, 1, 1, 3.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- productLabel ----
							productLabel.setText("Product:");
							productLabel.setFocusable(false);
							productLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							productLabel.setName("productLabel");
							quickAddPanel.add(productLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- pnlQAProduct ----
							pnlQAProduct.setName("pnlQAProduct");
							pnlQAProduct.setMaximumSize(new Dimension(200, 32));
							pnlQAProduct.setMinimumSize(new Dimension(200, 32));
							pnlQAProduct.setPreferredSize(new Dimension(200, 32));
							// This 1.0 has no effect on its own, because pnlCustomer's 3.0 already
							// sets the weight of column 5.
							quickAddPanel.add(pnlQAProduct, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- quantityLabel ----
							quantityLabel.setText("Quantity:");
							quantityLabel.setFocusable(false);
							quantityLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							quantityLabel.setName("quantityLabel");
							quickAddPanel.add(quantityLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- quantityFormattedTextField ----
							quantityFormattedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
							// The quick-add quantity defaults to 1.
							quantityFormattedTextField.setText("1");
							quantityFormattedTextField.setMinimumSize(new Dimension(100, 32));
							quantityFormattedTextField.setName("SOquantityFormattedTextField");
							quantityFormattedTextField.setPreferredSize(new Dimension(100, 32));
							quantityFormattedTextField.setMaximumSize(new Dimension(100, 32));
							quantityFormattedTextField.setFont(new Font("Tahoma", Font.PLAIN, 16));
							quickAddPanel.add(quantityFormattedTextField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));
						}
						// Weight 0 with a NORTH anchor keeps the quick-add row at its preferred
						// height at the top of itemPanel.
						itemPanel.add(quickAddPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 2, 0, 2), 0, 0));

						//======== buttonPanel ========
						{
							buttonPanel.setName("SOItemToolbar");
							// Weight is taken per row as the largest weight of any component in
							// it. Button rows (weighty 2.0) therefore grow twice as fast as spacer
							// rows (1.0), and row 11 (0.0001) takes almost nothing. With 170 spare
							// pixels, the six button rows get 20 each and the five spacer rows get
							// 10 each.
							buttonPanel.setLayout(new GridBagLayout());
							((GridBagLayout)buttonPanel.getLayout()).columnWidths = new int[] {0, 0};
							((GridBagLayout)buttonPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
							((GridBagLayout)buttonPanel.getLayout()).columnWeights = new double[] {0.0, 0.0001};
							((GridBagLayout)buttonPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

							//---- addButton ----
							addButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/plus.png")));
							addButton.setToolTipText("Add Product");
							addButton.setMaximumSize(new Dimension(95, 25));
							addButton.setMinimumSize(new Dimension(95, 25));
							addButton.setName("SOQuickAddPlusButton");
							addButton.setPreferredSize(new Dimension(95, 25));
							addButton.setText("Add");
							addButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addButton.setMargin(new Insets(0, 0, 0, 0));
							addButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addButtonActionPerformed();
								}
							});
							// Fill VERTICAL with weighty 2.0 stretches the button past its
							// 25-pixel maximum, because GridBagLayout ignores maximum sizes.
							buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer6.setName("vSpacer6");
							buttonPanel.add(vSpacer6, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- deleteItemButton ----
							deleteItemButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/x.png")));
							deleteItemButton.setToolTipText("Delete Item");
							deleteItemButton.setMargin(new Insets(2, 2, 2, 2));
							deleteItemButton.setMaximumSize(new Dimension(95, 25));
							deleteItemButton.setMinimumSize(new Dimension(95, 25));
							deleteItemButton.setName("SOItemToolbarDeleteItemButton");
							deleteItemButton.setPreferredSize(new Dimension(95, 25));
							// Starts disabled, and nothing in this method enables it.
							deleteItemButton.setEnabled(false);
							deleteItemButton.setText("Delete");
							deleteItemButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							deleteItemButton.setSelectedIcon(null);
							deleteItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
							deleteItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							deleteItemButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									deleteItemButtonActionPerformed();
								}
							});
							buttonPanel.add(deleteItemButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer5.setName("vSpacer5");
							buttonPanel.add(vSpacer5, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addMiscItemButton ----
							addMiscItemButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/ellipsis.png")));
							addMiscItemButton.setToolTipText("Add Misc. Item");
							addMiscItemButton.setMargin(new Insets(2, 2, 2, 2));
							addMiscItemButton.setMaximumSize(new Dimension(95, 25));
							addMiscItemButton.setMinimumSize(new Dimension(95, 25));
							addMiscItemButton.setName("SOItemToolbarAddMiscItemButton");
							addMiscItemButton.setPreferredSize(new Dimension(95, 25));
							addMiscItemButton.setText("Misc. Item");
							addMiscItemButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addMiscItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addMiscItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addMiscItemButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addMiscItemButtonActionPerformed();
								}
							});
							buttonPanel.add(addMiscItemButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer4.setName("vSpacer4");
							buttonPanel.add(vSpacer4, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addTaxButton ----
							addTaxButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/tax.png")));
							addTaxButton.setMargin(new Insets(2, 2, 2, 2));
							addTaxButton.setMaximumSize(new Dimension(95, 25));
							addTaxButton.setMinimumSize(new Dimension(95, 25));
							addTaxButton.setName("SOItemToolbarAddSubtotalButton");
							addTaxButton.setPreferredSize(new Dimension(95, 25));
							addTaxButton.setText("Tax");
							addTaxButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addTaxButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addTaxButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addTaxButton.setToolTipText("Add Tax");
							addTaxButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addTaxButtonActionPerformed();
								}
							});
							buttonPanel.add(addTaxButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer3.setName("vSpacer3");
							buttonPanel.add(vSpacer3, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addDiscountItemButton ----
							addDiscountItemButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/discount.png")));
							addDiscountItemButton.setToolTipText("Add Discount");
							addDiscountItemButton.setMargin(new Insets(2, 2, 2, 2));
							addDiscountItemButton.setMaximumSize(new Dimension(95, 25));
							addDiscountItemButton.setMinimumSize(new Dimension(95, 25));
							addDiscountItemButton.setName("SOItemToolbarAddDiscountItemButton");
							addDiscountItemButton.setPreferredSize(new Dimension(95, 25));
							addDiscountItemButton.setText("Discount");
							addDiscountItemButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addDiscountItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addDiscountItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addDiscountItemButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addDiscountItemButtonActionPerformed();
								}
							});
							buttonPanel.add(addDiscountItemButton, new GridBagConstraints(0, 8, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer2.setName("vSpacer2");
							buttonPanel.add(vSpacer2, new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addSubtotalButton ----
							addSubtotalButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/equals.png")));
							addSubtotalButton.setMargin(new Insets(2, 2, 2, 2));
							addSubtotalButton.setMaximumSize(new Dimension(95, 25));
							addSubtotalButton.setMinimumSize(new Dimension(95, 25));
							addSubtotalButton.setName("SOItemToolbarAddSubtotalButton");
							addSubtotalButton.setPreferredSize(new Dimension(95, 25));
							addSubtotalButton.setText("Subtotal");
							addSubtotalButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addSubtotalButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addSubtotalButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addSubtotalButton.setToolTipText("Add Subtotal");
							addSubtotalButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addSubtotalButtonActionPerformed();
								}
							});
							buttonPanel.add(addSubtotalButton, new GridBagConstraints(0, 10, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
						}
						// Sits in column 1 and spans rows 0 and 1, so the toolbar runs alongside
						// both the quick-add fields and the table.
						itemPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//======== soItemScrollPane ========
						{
							// Not focusable, so keyboard traversal goes directly to the table
							// inside it.
							soItemScrollPane.setFocusable(false);
							soItemScrollPane.setMinimumSize(new Dimension(122, 122));
							soItemScrollPane.setName("soItemScrollPane");
							soItemScrollPane.setPreferredSize(new Dimension(453, 150));
							// Presses and releases in the empty viewport area below the rows reach
							// the scroll pane rather than the table. Both are handled because the
							// popup trigger arrives on press on some platforms and on release on
							// others.
							soItemScrollPane.addMouseListener(new MouseAdapter() {
								@Override
								public void mousePressed(MouseEvent e) {
									soItemScrollPaneMousePressed(e);
								}

								@Override
								public void mouseReleased(MouseEvent e) {
									soItemScrollPaneMouseReleased(e);
								}
							});

							//---- soItemsTable ----
							soItemsTable.setName("SOItemTable");
							soItemsTable.setFont(new Font("Tahoma", Font.PLAIN, 14));
							// The table handles pressed and released as well as clicked, so that
							// the popup trigger is caught on every platform.
							soItemsTable.addMouseListener(new MouseAdapter() {
								@Override
								public void mouseClicked(MouseEvent e) {
									soItemsTableMouseClicked(e);
								}

								@Override
								public void mousePressed(MouseEvent e) {
									soItemsTableMousePressed(e);
								}

								@Override
								public void mouseReleased(MouseEvent e) {
									soItemsTableMouseReleased(e);
								}
							});
							soItemsTable.addKeyListener(new KeyAdapter() {
								@Override
								public void keyPressed(KeyEvent e) {
									soItemsTableKeyPressed(e);
								}

								@Override
								public void keyReleased(KeyEvent e) {
									soItemsTableKeyReleased(e);
								}
							});
							soItemScrollPane.setViewportView(soItemsTable);
						}
						// Row 1 with weights of 1.0 in both directions: the line-item table takes
						// all spare space in itemPanel. The quick-add and summary rows stay at
						// their preferred heights.
						itemPanel.add(soItemScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(6, 0, 0, 0), 0, 0));

						//======== summaryPanel ========
						{
							summaryPanel.setName("SOSummaryPanel");
							// Only columns 1 and 5 carry weight, so they split any extra width
							// evenly and the other six columns keep their preferred widths. For
							// example, 200 spare pixels gives 100 to the salesperson/register
							// column and 100 to the tax column. The four rows share extra height
							// equally.
							summaryPanel.setLayout(new GridBagLayout());
							((GridBagLayout)summaryPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
							((GridBagLayout)summaryPanel.getLayout()).rowWeights = new double[] {1.0, 1.0, 1.0, 1.0};

							//---- userLabel ----
							userLabel.setText("Salesperson:");
							userLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							userLabel.setName("userLabel");
							summaryPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- userNamesLookupComboBox ----
							userNamesLookupComboBox.setMinimumSize(new Dimension(100, 32));
							userNamesLookupComboBox.setName("SODetailsSalespersonComboBox");
							userNamesLookupComboBox.setPreferredSize(new Dimension(100, 32));
							userNamesLookupComboBox.setFont(new Font("Segoe UI", Font.PLAIN, 16));
							userNamesLookupComboBox.setMaximumSize(new Dimension(100, 32));
							userNamesLookupComboBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									userNamesLookupComboBoxActionPerformed(e);
								}
							});
							summaryPanel.add(userNamesLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- moveUpButton ----
							moveUpButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/up.png")));
							moveUpButton.setText("Move Up");
							moveUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
							moveUpButton.setVerticalTextPosition(SwingConstants.TOP);
							moveUpButton.setToolTipText("Move item up");
							moveUpButton.setMaximumSize(new Dimension(95, 65));
							moveUpButton.setMinimumSize(new Dimension(95, 65));
							moveUpButton.setPreferredSize(new Dimension(95, 65));
							moveUpButton.setMargin(new Insets(2, 2, 2, 2));
							moveUpButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							moveUpButton.setName("moveUpButton");
							moveUpButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									moveUpButtonActionPerformed();
								}
							});
							// Move Up covers rows 0 and 1, and Move Down (added below) covers rows
							// 2 and 3. Together they fill the height of column 2.
							summaryPanel.add(moveUpButton, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 20, 3, 3), 0, 0));

							//---- quantityUpButton ----
							quantityUpButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/plus.png")));
							quantityUpButton.setToolTipText("Increment quantity");
							quantityUpButton.setMaximumSize(new Dimension(95, 65));
							quantityUpButton.setMinimumSize(new Dimension(95, 65));
							quantityUpButton.setPreferredSize(new Dimension(95, 65));
							quantityUpButton.setMargin(new Insets(2, 2, 2, 2));
							quantityUpButton.setText("Qty Up");
							quantityUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
							quantityUpButton.setVerticalTextPosition(SwingConstants.TOP);
							quantityUpButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							quantityUpButton.setName("quantityUpButton");
							quantityUpButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									quantityUpButtonActionPerformed();
								}
							});
							summaryPanel.add(quantityUpButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 3, 3, 20), 0, 0));

							//---- taxRateLabelLabel ----
							taxRateLabelLabel.setText("Tax:");
							taxRateLabelLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							taxRateLabelLabel.setName("taxRateLabelLabel");
							summaryPanel.add(taxRateLabelLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- taxRateLookupComboBox ----
							taxRateLookupComboBox.setMaximumSize(new Dimension(100, 32));
							taxRateLookupComboBox.setMinimumSize(new Dimension(100, 32));
							taxRateLookupComboBox.setName("SOTaxRateLookupComboBox");
							taxRateLookupComboBox.setPreferredSize(new Dimension(100, 32));
							taxRateLookupComboBox.setFont(new Font("Segoe UI", Font.PLAIN, 16));
							// The text cursor marks this combo as a field the user types a rate
							// name into.
							taxRateLookupComboBox.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
							// The drop-down is 300 pixels wide, three times the 100-pixel field,
							// so long rate names stay readable without widening the summary
							// column.
							taxRateLookupComboBox.setDropDownMaxHeight(300);
							taxRateLookupComboBox.setDropDownWidth(300);
							// The action listener and the change listener below both call the same
							// handler, so a single edit may run it more than once. The handler has
							// to give the same result on repeated calls.
							taxRateLookupComboBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									taxRateLookupComboBoxActionPerformed();
								}
							});
							taxRateLookupComboBox.addChangeListener(new ChangeListener() {
								@Override
								public void stateChanged(ChangeEvent e) {
									taxRateLookupComboBoxActionPerformed();
								}
							});
							taxRateLookupComboBox.addFocusListener(new FocusAdapter() {
								@Override
								public void focusLost(FocusEvent e) {
									taxRateLookupComboBoxFocusLost();
								}
							});
							summaryPanel.add(taxRateLookupComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- taxRateLabel ----
							taxRateLabel.setText("[0.0%]");
							taxRateLabel.setName("taxRateLabel");
							taxRateLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							summaryPanel.add(taxRateLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(6, 6, 0, 0), 0, 0));

							//---- checkoutButton ----
							checkoutButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/cart.png")));
							// The label is HTML so the amount can sit centred on its own larger
							// line under "Checkout". Any code that updates the total must replace
							// the whole markup string, not just the amount.
							checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>$0.00</FONT></center></html>");
							checkoutButton.setToolTipText("Checkout");
							checkoutButton.setMargin(new Insets(0, 0, 0, 0));
							checkoutButton.setName("SOToolbarQuickShipButton");
							checkoutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							checkoutButton.setMaximumSize(new Dimension(150, 100));
							checkoutButton.setMinimumSize(new Dimension(150, 100));
							checkoutButton.setPreferredSize(new Dimension(150, 100));
							checkoutButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
							checkoutButton.setHorizontalTextPosition(SwingConstants.CENTER);
							checkoutButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									checkoutButtonActionPerformed();
								}
							});
							// Spans all four summary rows in the last column, so it is as tall as
							// the whole summary block.
							summaryPanel.add(checkoutButton, new GridBagConstraints(7, 0, 1, 4, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(6, 15, 3, 3), 0, 0));

							//---- chkAmountIncludesTax ----
							chkAmountIncludesTax.setText("Amounts Include Tax:");
							// LEADING puts the text before the box.
							chkAmountIncludesTax.setHorizontalTextPosition(SwingConstants.LEADING);
							chkAmountIncludesTax.setFont(new Font("Tahoma", Font.PLAIN, 15));
							chkAmountIncludesTax.setName("chkAmountIncludesTax");
							chkAmountIncludesTax.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									chkAmountIncludesTaxActionPerformed();
								}
							});
							// Spans two columns and rows 1 and 2, sitting under the salesperson
							// row and above the register row.
							summaryPanel.add(chkAmountIncludesTax, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 8, 0, 0), 0, 0));

							//---- totalTaxLabelLabel ----
							totalTaxLabelLabel.setText("Tax Amount:");
							totalTaxLabelLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							totalTaxLabelLabel.setName("totalTaxLabelLabel");
							summaryPanel.add(totalTaxLabelLabel, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- totalTaxLabel ----
							totalTaxLabel.setHorizontalAlignment(SwingConstants.TRAILING);
							// Placeholder value, replaced once an order amount is known.
							totalTaxLabel.setText("0");
							totalTaxLabel.setMinimumSize(new Dimension(100, 21));
							totalTaxLabel.setName("SOTotalTaxLabel");
							totalTaxLabel.setPreferredSize(new Dimension(100, 21));
							totalTaxLabel.setFont(new Font("Tahoma", Font.PLAIN, 18));
							summaryPanel.add(totalTaxLabel, new GridBagConstraints(5, 1, 2, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- moveDownButton ----
							moveDownButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/down.png")));
							moveDownButton.setText("Move Down");
							moveDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							moveDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
							moveDownButton.setToolTipText("Move item down");
							moveDownButton.setPreferredSize(new Dimension(95, 65));
							moveDownButton.setMaximumSize(new Dimension(95, 65));
							moveDownButton.setMinimumSize(new Dimension(95, 65));
							moveDownButton.setMargin(new Insets(2, 2, 2, 2));
							moveDownButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							moveDownButton.setName("moveDownButton");
							moveDownButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									moveDownButtonActionPerformed();
								}
							});
							summaryPanel.add(moveDownButton, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 20, 3, 3), 0, 0));

							//---- quantityDownButton ----
							quantityDownButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/minus.png")));
							quantityDownButton.setToolTipText("Decrement quantity");
							quantityDownButton.setPreferredSize(new Dimension(95, 65));
							quantityDownButton.setMaximumSize(new Dimension(95, 65));
							quantityDownButton.setMinimumSize(new Dimension(95, 65));
							quantityDownButton.setMargin(new Insets(2, 2, 2, 2));
							quantityDownButton.setText("Qty Down");
							quantityDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							quantityDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
							quantityDownButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							quantityDownButton.setName("quantityDownButton");
							quantityDownButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									quantityDownButtonActionPerformed();
								}
							});
							summaryPanel.add(quantityDownButton, new GridBagConstraints(3, 2, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 3, 3, 20), 0, 0));

							//---- lblRegister ----
							lblRegister.setText("Register:");
							lblRegister.setFocusable(false);
							lblRegister.setFont(new Font("Tahoma", Font.PLAIN, 15));
							lblRegister.setName("lblRegister");
							summaryPanel.add(lblRegister, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- registerLabel ----
							registerLabel.setFocusable(false);
							registerLabel.setName("POSGeneralRegisterlbl");
							registerLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
							registerLabel.setPreferredSize(new Dimension(100, 21));
							registerLabel.setMinimumSize(new Dimension(100, 21));
							summaryPanel.add(registerLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- totalSavingsLabel ----
							totalSavingsLabel.setText("Total Savings:");
							totalSavingsLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							totalSavingsLabel.setName("totalSavingsLabel");
							summaryPanel.add(totalSavingsLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- lblTotalSavings ----
							lblTotalSavings.setHorizontalAlignment(SwingConstants.TRAILING);
							lblTotalSavings.setText("0");
							lblTotalSavings.setMinimumSize(new Dimension(100, 21));
							lblTotalSavings.setName("SOTotalTaxLabel");
							lblTotalSavings.setPreferredSize(new Dimension(100, 21));
							lblTotalSavings.setFont(new Font("Tahoma", Font.PLAIN, 18));
							summaryPanel.add(lblTotalSavings, new GridBagConstraints(5, 3, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));
						}
						// Spans both columns, so the summary runs under the table and the toolbar.
						itemPanel.add(summaryPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 2, 2, 2), 0, 0));
					}
					generalContentPanel.add(itemPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 2, 0, 2), 0, 0));
				}
				generalPanel.add(generalContentPanel, BorderLayout.CENTER);
			}
			// The spaces around each title widen the tabs, and removing them shrinks the tabs.
			mainTabbedPane.addTab("     General     ", null, generalPanel, "");


			//======== detailsPanel ========
			{
				detailsPanel.setName("SODetailsDetailsPanel");
				// Row 0 (details) keeps its preferred height and row 1 (note) takes all extra
				// height. The single column takes all extra width.
				detailsPanel.setLayout(new GridBagLayout());
				((GridBagLayout)detailsPanel.getLayout()).columnWeights = new double[] {1.0};
				((GridBagLayout)detailsPanel.getLayout()).rowWeights = new double[] {0.0, 1.0};

				//======== iconTitleBorderPanel1 ========
				{
					iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Details);
					iconTitleBorderPanel1.setTitle("Details");
					iconTitleBorderPanel1.setName("iconTitleBorderPanel1");
					// The trailing 0.0001 entries stand for an empty filler column and row. The
					// 1.0 on column 0 lets panel1 have all extra width.
					iconTitleBorderPanel1.setLayout(new GridBagLayout());
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {0, 0};
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 0.0001};
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {0.0, 0.0001};

					//======== panel1 ========
					{
						panel1.setName("panel1");
						// Every real row and column has weight 0; the 0.0001 fillers take the
						// slack. Extra room is therefore left outside the fields, while the
						// bill-to panel grows through its own weights.
						panel1.setLayout(new GridBagLayout());
						((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
						((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
						((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0001};
						((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

						//---- customerLabel2 ----
						customerLabel2.setText("Customer:");
						customerLabel2.setFont(new Font("Tahoma", Font.PLAIN, 15));
						customerLabel2.setName("customerLabel2");
						panel1.add(customerLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- customerNameHyperLinkLabel ----
						customerNameHyperLinkLabel.setText("Alex Example");
						customerNameHyperLinkLabel.setMaximumSize(new Dimension(60, 32));
						customerNameHyperLinkLabel.setMinimumSize(new Dimension(60, 32));
						customerNameHyperLinkLabel.setName("customerNameHyperLinkLabel");
						customerNameHyperLinkLabel.setPreferredSize(new Dimension(60, 32));
						customerNameHyperLinkLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						panel1.add(customerNameHyperLinkLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- pnlBillToAddress ----
						pnlBillToAddress.setBorder(new EtchedBorder());
						pnlBillToAddress.setFocusable(false);
						pnlBillToAddress.setMinimumSize(new Dimension(135, 120));
						pnlBillToAddress.setPreferredSize(new Dimension(10, 120));
						pnlBillToAddress.setTitle("Bill To");
						pnlBillToAddress.setName("pnlBillToAddress");
						// Spans rows 0 to 4 beside the label/value columns. Its weights of 0.5 and
						// 1.0 make it the only component in panel1 that grows.
						panel1.add(pnlBillToAddress, new GridBagConstraints(2, 0, 1, 5, 0.5, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 20, 0, 0), 0, 0));

						//---- jLabel2 ----
						jLabel2.setText("Creation Date:");
						jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 15));
						jLabel2.setName("jLabel2");
						panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- dateCalendarPicker ----
						dateCalendarPicker.setMinimumSize(new Dimension(121, 32));
						dateCalendarPicker.setName("SODateCalendarPicker");
						dateCalendarPicker.setPreferredSize(new Dimension(121, 32));
						dateCalendarPicker.setFont(new Font("Tahoma", Font.PLAIN, 16));
						dateCalendarPicker.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								dateCalendarPickerActionPerformed();
							}
						});
						panel1.add(dateCalendarPicker, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- paymentTermsLabel ----
						paymentTermsLabel.setText("Payment Terms:");
						paymentTermsLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						paymentTermsLabel.setName("paymentTermsLabel");
						panel1.add(paymentTermsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- paymentTermsLookupComboBox ----
						paymentTermsLookupComboBox.setMinimumSize(new Dimension(150, 32));
						paymentTermsLookupComboBox.setName("SODetailPaymentTermsComboBox");
						paymentTermsLookupComboBox.setPreferredSize(new Dimension(150, 32));
						// 2147483647 is Integer.MAX_VALUE, which means no cap. GridBagLayout
						// ignores maximum sizes anyway.
						paymentTermsLookupComboBox.setMaximumSize(new Dimension(2147483647, 2147483647));
						paymentTermsLookupComboBox.setFont(new Font("Tahoma", Font.PLAIN, 16));
						panel1.add(paymentTermsLookupComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- lgLabel ----
						lgLabel.setText("Location Group:");
						lgLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						lgLabel.setName("lgLabel");
						panel1.add(lgLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- lgLookupComboBox ----
						lgLookupComboBox.setMaximumSize(new Dimension(2147483647, 2147483647));
						lgLookupComboBox.setMinimumSize(new Dimension(150, 32));
						lgLookupComboBox.setName("SOLGLookupComboBox");
						lgLookupComboBox.setPreferredSize(new Dimension(150, 32));
						lgLookupComboBox.setFont(new Font("Tahoma", Font.PLAIN, 16));
						lgLookupComboBox.addChangeListener(new ChangeListener() {
							@Override
							public void stateChanged(ChangeEvent e) {
								lgLookupComboBoxStateChanged();
							}
						});
						// Unlike the other controls in this column, fill NONE anchored WEST keeps
						// this combo at its 150-pixel preferred width instead of stretching to the
						// column.
						panel1.add(lgLookupComboBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- classLabel ----
						classLabel.setText("Class:");
						classLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						classLabel.setName("classLabel");
						panel1.add(classLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- pnlClassID ----
						pnlClassID.setMinimumSize(new Dimension(150, 32));
						pnlClassID.setName("SOClassLookupComboBox");
						// GridBagLayout uses the preferred width of 120 unless the container is
						// too small. With fill HORIZONTAL, the panel then stretches to column 1,
						// which is at least the 150 pixels the terms and location-group combos
						// prefer.
						pnlClassID.setPreferredSize(new Dimension(120, 32));
						pnlClassID.setFont(new Font("Tahoma", Font.PLAIN, 16));
						pnlClassID.addFocusListener(new FocusAdapter() {
							@Override
							public void focusLost(FocusEvent e) {
								classLookupComboBoxFocusLost();
							}
						});
						panel1.add(pnlClassID, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(5, 12, 0, 0), 0, 0));
					}
					iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				detailsPanel.add(iconTitleBorderPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

				//======== notePanel ========
				{
					notePanel.setBorder(new TitledBorder(new EtchedBorder(), "Note", TitledBorder.LEADING, TitledBorder.TOP));
					notePanel.setName("SODetailsNotepanel");
					notePanel.setTitle("Note");
					notePanel.setType(IconTitleBorderPanel.IconConst.Notes);
					notePanel.setLayout(new BorderLayout());

					//======== jScrollPane2 ========
					{
						jScrollPane2.setName("SODetailsScrollPane");

						//---- noteTextArea ----
						noteTextArea.setName("SODetailsNoteTextArea");
						jScrollPane2.setViewportView(noteTextArea);
					}
					notePanel.add(jScrollPane2, BorderLayout.CENTER);
				}
				detailsPanel.add(notePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));
			}
			mainTabbedPane.addTab("     Details     ", detailsPanel);

			//======== memo1Panel ========
			{
				memo1Panel.setName("SOMemoPanel");
				memo1Panel.setLayout(new GridBagLayout());

				//======== memoPanel ========
				{
					memoPanel.setName("SOMemoContentPanel");
					// JTabbedPane sizes itself to the largest preferred size among its tabs. This
					// 490x583 therefore outweighs the 250x250 set on generalPanel, and it sets the
					// module's preferred height even while the General tab is showing.
					memoPanel.setPreferredSize(new Dimension(490, 583));
				}
				memo1Panel.add(memoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			mainTabbedPane.addTab("     Memo     ", memo1Panel);

			//======== customPanel ========
			{
				customPanel.setName("SOCustomPanel");
				customPanel.setLayout(new GridBagLayout());

				//---- customFieldPanel ----
				customFieldPanel.setName("SOCustomFieldPanel");
				customPanel.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			mainTabbedPane.addTab("     Custom     ", customPanel);
		}
		// In BorderLayout.CENTER, the tabbed pane fills the whole module.
		add(mainTabbedPane, BorderLayout.CENTER);

		//======== lineItemsPopupMenu ========
		{
			lineItemsPopupMenu.setName("lineItemsPopupMenu");

			//---- deleteItemMenuItem ----
			deleteItemMenuItem.setText("Delete Item...");
			deleteItemMenuItem.setName("SOPopmenuDeleteItem");
			deleteItemMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deleteItemMenuItemActionPerformed();
				}
			});
			// Menu order sets the grouping: item actions, a separator, move up and down, a
			// separator, then display options.
			lineItemsPopupMenu.add(deleteItemMenuItem);

			//---- taxableMenuItem ----
			taxableMenuItem.setText("Make Taxable/Nontaxable");
			taxableMenuItem.setName("SOPopmenuTaxableItem");
			taxableMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					taxableMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(taxableMenuItem);

			//---- mniSubstitute ----
			mniSubstitute.setText("Substitute Products...");
			mniSubstitute.setName("mniSubstitute");
			mniSubstitute.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mniSubstituteActionPerformed();
				}
			});
			lineItemsPopupMenu.add(mniSubstitute);

			//---- jSeparator2 ----
			jSeparator2.setName("jSeparator2");
			lineItemsPopupMenu.add(jSeparator2);

			//---- moveUpMenuItem ----
			moveUpMenuItem.setText("Move Up");
			moveUpMenuItem.setName("SOPopmenuMoveUpItem");
			moveUpMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveUpMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(moveUpMenuItem);

			//---- moveDownMenuItem ----
			moveDownMenuItem.setText("Move Down");
			moveDownMenuItem.setName("SOPopmenuMoveDownItem");
			moveDownMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveDownMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(moveDownMenuItem);

			//---- jSeparator3 ----
			jSeparator3.setName("jSeparator3");
			lineItemsPopupMenu.add(jSeparator3);

			//---- mniShowKitItems ----
			mniShowKitItems.setSelected(true);
			mniShowKitItems.setText("Show Kit Items");
			mniShowKitItems.setName("mniShowKitItems");
			mniShowKitItems.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mniShowKitItemsActionPerformed();
				}
			});
			lineItemsPopupMenu.add(mniShowKitItems);

			//---- showImageMenuItem ----
			showImageMenuItem.setText("Show Product Image");
			showImageMenuItem.setName("SOPopupAhowimageItem");
			showImageMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showImageMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(showImageMenuItem);
		}
	}
	
}
