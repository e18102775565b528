package com.peldatec.client.modules.pos;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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

/**
 * Point-of-sale screen run as a sales order type module. The General tab holds quick add controls,
 * a line item toolbar, the line table, and a totals strip with checkout. Details, Memo and Custom
 * tabs follow, plus a popup menu of line item actions.
 */
public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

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
    private PPStringPosProductNum pnlQAProduct;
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
     * Protected, unlike the other fields, so subclasses in other packages can reach the location
     * group combo.
     */
    protected FBComboBox<LocationGroupRowData> lgLookupComboBox;

    private JLabel classLabel;
    private PPStringQBClassID pnlClassID;


    private JLabel classLabel2;
    private FBTextField txtCustomerPo;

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
     * Builds the whole screen in two passes: every field is constructed first, then configured and
     * placed, so any component can be referenced while another is wired. The fields stay null
     * until this runs, so it must run before other code touches them. lblRegister is local because
     * nothing outside this method needs it.
     */
    private void initComponents() {
        JLabel lblRegister;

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
        pnlQAProduct = new PPStringPosProductNum();
        quantityLabel = new JLabel();
        quantityFormattedTextField = new FBTextFieldQuantity();
        buttonPanel = new JPanel();
        addButton = new JButton();
        // A panel with a null layout manager and no children. It only fills a weighted row between
        // two toolbar buttons.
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
        userNamesLookupComboBox = new FBComboBox<>();
        moveUpButton = new JButton();
        quantityUpButton = new JButton();
        taxRateLabelLabel = new JLabel();
        taxRateLookupComboBox = new FBComboBox<>();
        taxRateLabel = new JLabel();
        checkoutButton = new JButton();
        chkAmountIncludesTax = new JCheckBox();
        totalTaxLabelLabel = new JLabel();
        totalTaxLabel = new JLabel();
        moveDownButton = new JButton();
        quantityDownButton = new JButton();
        lblRegister = new JLabel();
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
        paymentTermsLookupComboBox = new FBComboBox<>();

        lgLabel = new JLabel();
        lgLookupComboBox = new FBComboBox<>();

        classLabel = new JLabel();
        pnlClassID = new PPStringQBClassID();

        classLabel2 = new JLabel();
        txtCustomerPo = new FBTextField();

        notePanel = new IconTitleBorderPanel();
        jScrollPane2 = new JScrollPane();
        noteTextArea = new FBTextArea();
        memo1Panel = new JPanel();
        memoPanel = new MemoPanel();
        customPanel = new JPanel();
        // Receives this module while initComponents is still running. Fields assigned after this
        // line, the popup menu and its items, are still null when the PnlCustomFields constructor
        // runs.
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

        setName("SOPanel"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        mainTabbedPane.setName("SOTabbedPane"); // NOI18N
        // Style 0 is Font.PLAIN; every Font built with style 0 in this method is plain.
        mainTabbedPane.setFont(new java.awt.Font("Tahoma", 0, 16));
        mainTabbedPane.setSelectedTabFont(new java.awt.Font("Tahoma", 0, 16));
        mainTabbedPane.setBoldActiveTab(true);

        generalPanel.setName("SOGeneralPanel"); // NOI18N
        generalPanel.setPreferredSize(new java.awt.Dimension(250, 250));
        generalPanel.setLayout(new java.awt.BorderLayout());

        generalContentPanel.setName("SOGeneralContentPanel"); // NOI18N
        GridBagLayout jPanel1Layout = new GridBagLayout();
        generalContentPanel.setLayout(jPanel1Layout);

        itemPanel.setMinimumSize(new java.awt.Dimension(300, 200));
        itemPanel.setName("SOItemPanel"); // NOI18N
        itemPanel.setPreferredSize(new java.awt.Dimension(10, 250));
        itemPanel.setLayout(new java.awt.GridBagLayout());

        quickAddPanel.setName("SOQuickAddPanel"); // NOI18N
        // The two 1.0 row weights split spare height equally between the Order/Customer row and
        // the Quantity/Product row. New and Open each span both rows (gridheight 2) and fill them.
        quickAddPanel.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) quickAddPanel.getLayout()).rowWeights = new double[]{1.0, 1.0};

        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // throws NullPointerException on the null URL. That ends initComponents and leaves every
        // later component unbuilt. Every /icon24/pos/ image loaded below has the same requirement.
        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/right.png"))); // NOI18N
        newButton.setText("New");
        newButton.setToolTipText("New Order");
        newButton.setName("SOToolbarNewButton"); // NOI18N
        newButton.setMaximumSize(new java.awt.Dimension(110, 64));
        newButton.setMinimumSize(new java.awt.Dimension(110, 64));
        newButton.setPreferredSize(new java.awt.Dimension(110, 64));
        newButton.setFont(new java.awt.Font("Tahoma", 0, 18));
        newButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            newButtonActionPerformed();
        });
        quickAddPanel.add(newButton, new java.awt.GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 0, 0), 0, 0));

        btnOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/open.png"))); // NOI18N
        btnOpen.setText("Open");
        btnOpen.setToolTipText("Open existing orders");
        btnOpen.setMaximumSize(new java.awt.Dimension(110, 64));
        btnOpen.setMinimumSize(new java.awt.Dimension(110, 64));
        btnOpen.setPreferredSize(new java.awt.Dimension(110, 64));
        btnOpen.setFont(new java.awt.Font("Tahoma", 0, 18));
        btnOpen.setName("btnOpen");
        btnOpen.addActionListener((java.awt.event.ActionEvent evt) -> {
            btnOpenActionPerformed();
        });
        quickAddPanel.add(btnOpen, new java.awt.GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 6, 0, 0), 0, 0));

        soNumberLabel.setText("Order:");
        soNumberLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        soNumberLabel.setName("soNumberLabel"); // NOI18N
        quickAddPanel.add(soNumberLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        soNumberTextField.setMinimumSize(new java.awt.Dimension(100, 32));
        soNumberTextField.setName("soGeneralSONumberTxt"); // NOI18N
        soNumberTextField.setPreferredSize(new java.awt.Dimension(100, 32));
        // Order numbers typed here are limited to 25 characters.
        soNumberTextField.setMaxCharacters(25);
        soNumberTextField.setMaximumSize(new java.awt.Dimension(100, 32));
        soNumberTextField.setFont(new java.awt.Font("Tahoma", 0, 16));
        quickAddPanel.add(soNumberTextField, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        customerLabel.setText("Customer:");
        customerLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        customerLabel.setName("customerLabel"); // NOI18N
        quickAddPanel.add(customerLabel, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        pnlCustomer.setName("jinCustomer"); // NOI18N
        pnlCustomer.setMaximumSize(new java.awt.Dimension(200, 32));
        pnlCustomer.setMinimumSize(new java.awt.Dimension(200, 32));
        pnlCustomer.setPreferredSize(new java.awt.Dimension(200, 32));
        pnlCustomer.addPropertyChangeListener((java.beans.PropertyChangeEvent evt) -> {
            pnlCustomerPropertyChange(evt);
        });
        // WeightX 3.0 gives column 5 (Customer above Product) weight 3.0. Column 3 (Order and
        // Quantity fields) gets 1.0 from the order field, and every other column stays at 0. So
        // 400 spare pixels go 300 to column 5 and 100 to column 3.
        quickAddPanel.add(pnlCustomer, new java.awt.GridBagConstraints(5, 0, 1, 1, 3.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        productLabel.setText("Product:");
        productLabel.setFocusable(false);
        productLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        productLabel.setName("productLabel"); // NOI18N
        quickAddPanel.add(productLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        pnlQAProduct.setName("pnlQAProduct"); // NOI18N
        pnlQAProduct.setMaximumSize(new java.awt.Dimension(200, 32));
        pnlQAProduct.setMinimumSize(new java.awt.Dimension(200, 32));
        pnlQAProduct.setPreferredSize(new java.awt.Dimension(200, 32));
        quickAddPanel.add(pnlQAProduct, new java.awt.GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        quantityLabel.setText("Quantity:");
        quantityLabel.setFocusable(false);
        quantityLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        quantityLabel.setName("quantityLabel"); // NOI18N
        // Quantity takes columns 2 and 3 of the second row, under the Order label and field, while
        // Product takes columns 4 and 5 under Customer. The grid positions decide placement, not
        // the order of the add calls.
        quickAddPanel.add(quantityLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        quantityFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Quick add quantity starts at 1.
        quantityFormattedTextField.setText("1");
        quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(100, 32));
        quantityFormattedTextField.setName("SOquantityFormattedTextField"); // NOI18N
        quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(100, 32));
        quantityFormattedTextField.setMaximumSize(new java.awt.Dimension(100, 32));
        quantityFormattedTextField.setFont(new java.awt.Font("Tahoma", 0, 16));
        quickAddPanel.add(quantityFormattedTextField, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        // Weight 0 with anchor NORTH keeps the quick add strip at its preferred height at the top
        // of itemPanel.
        itemPanel.add(quickAddPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 2), 0, 0));

        buttonPanel.setName("SOItemToolbar"); // NOI18N
        // A row's weight is the larger of this array's entry and the weightY of the components in
        // that row. Rows 0 to 10 hold six buttons (weightY 2.0) alternating with five spacers
        // (weightY 1.0). The trailing 1.0E-4 entry adds an empty row 11 that takes almost no
        // space. Spare height therefore splits 12 : 5 : 0.0001, so 170 spare pixels give each
        // button about 20 and each spacer about 10.
        buttonPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) buttonPanel.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) buttonPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) buttonPanel.getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
        ((GridBagLayout) buttonPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/plus.png"))); // NOI18N
        addButton.setToolTipText("Add Product");
        addButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addButton.setName("SOQuickAddPlusButton"); // NOI18N
        addButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addButton.setText("Add");
        addButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addButtonActionPerformed();
        });
        // GridBagLayout ignores maximum sizes, so the 95x25 maximum does not stop this button from
        // growing. Fill VERTICAL stretches it to its row's height, and only the minimum and
        // preferred sizes take effect. The same holds for every toolbar button below.
        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer6.setName("vSpacer6"); // NOI18N
        buttonPanel.add(vSpacer6, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        deleteItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/x.png"))); // NOI18N
        deleteItemButton.setToolTipText("Delete Item");
        deleteItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        deleteItemButton.setMaximumSize(new java.awt.Dimension(95, 25));
        deleteItemButton.setMinimumSize(new java.awt.Dimension(95, 25));
        deleteItemButton.setName("SOItemToolbarDeleteItemButton"); // NOI18N
        deleteItemButton.setPreferredSize(new java.awt.Dimension(95, 25));
        // Starts disabled; nothing in this method enables it.
        deleteItemButton.setEnabled(false);
        deleteItemButton.setText("Delete");
        deleteItemButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        deleteItemButton.setSelectedIcon(null);
        deleteItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteItemButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            deleteItemButtonActionPerformed();
        });
        buttonPanel.add(deleteItemButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 2.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer5.setName("vSpacer5"); // NOI18N
        buttonPanel.add(vSpacer5, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addMiscItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/ellipsis.png"))); // NOI18N
        addMiscItemButton.setToolTipText("Add Misc. Item");
        addMiscItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addMiscItemButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addMiscItemButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addMiscItemButton.setName("SOItemToolbarAddMiscItemButton"); // NOI18N
        addMiscItemButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addMiscItemButton.setText("Misc. Item");
        addMiscItemButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        addMiscItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addMiscItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addMiscItemButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addMiscItemButtonActionPerformed();
        });
        buttonPanel.add(addMiscItemButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer4.setName("vSpacer4"); // NOI18N
        buttonPanel.add(vSpacer4, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addTaxButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/tax.png"))); // NOI18N
        addTaxButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addTaxButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addTaxButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addTaxButton.setName("SOItemToolbarAddSubtotalButton"); // NOI18N
        addTaxButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addTaxButton.setText("Tax");
        addTaxButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        addTaxButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addTaxButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addTaxButton.setToolTipText("Add Tax");
        addTaxButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addTaxButtonActionPerformed();
        });
        buttonPanel.add(addTaxButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer3.setName("vSpacer3"); // NOI18N
        buttonPanel.add(vSpacer3, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addDiscountItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/discount.png"))); // NOI18N
        addDiscountItemButton.setToolTipText("Add Discount");
        addDiscountItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addDiscountItemButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addDiscountItemButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addDiscountItemButton.setName("SOItemToolbarAddDiscountItemButton"); // NOI18N
        addDiscountItemButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addDiscountItemButton.setText("Discount");
        addDiscountItemButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        addDiscountItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addDiscountItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addDiscountItemButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addDiscountItemButtonActionPerformed();
        });
        buttonPanel.add(addDiscountItemButton, new GridBagConstraints(0, 8, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer2.setName("vSpacer2"); // NOI18N
        buttonPanel.add(vSpacer2, new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addSubtotalButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/equals.png"))); // NOI18N
        addSubtotalButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addSubtotalButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addSubtotalButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addSubtotalButton.setName("SOItemToolbarAddSubtotalButton"); // NOI18N
        addSubtotalButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addSubtotalButton.setText("Subtotal");
        addSubtotalButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        addSubtotalButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addSubtotalButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addSubtotalButton.setToolTipText("Add Subtotal");
        addSubtotalButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addSubtotalButtonActionPerformed();
        });
        buttonPanel.add(addSubtotalButton, new GridBagConstraints(0, 10, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        // Spans rows 0 and 1 of itemPanel, so the toolbar runs beside both the quick add strip and
        // the line table.
        itemPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        soItemScrollPane.setFocusable(false);
        soItemScrollPane.setMinimumSize(new java.awt.Dimension(122, 122));
        soItemScrollPane.setName("soItemScrollPane"); // NOI18N
        soItemScrollPane.setPreferredSize(new java.awt.Dimension(453, 150));
        // Presses and releases on any part of the viewport the table does not cover are delivered
        // here rather than to the table. Both press and release are forwarded because the popup
        // trigger comes on press on some platforms and on release on others.
        soItemScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                soItemScrollPaneMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                soItemScrollPaneMouseReleased(evt);
            }
        });

        soItemsTable.setName("SOItemTable"); // NOI18N
        soItemsTable.setFont(new java.awt.Font("Tahoma", 0, 14));
        // The same press/release forwarding as on the scroll pane, plus clicks; keys go to
        // separate handlers below.
        soItemsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                soItemsTableMouseClicked(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                soItemsTableMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                soItemsTableMouseReleased(evt);
            }
        });
        soItemsTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                soItemsTableKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                soItemsTableKeyReleased(evt);
            }
        });
        soItemScrollPane.setViewportView(soItemsTable);

        // Only this scroll pane has nonzero weights in itemPanel, so it takes all spare width and
        // height. Quick add (row 0) and the summary (row 2) keep their preferred heights, and the
        // toolbar in column 1 keeps its preferred width.
        itemPanel.add(soItemScrollPane, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 0, 0, 0), 0, 0));

        summaryPanel.setName("SOSummaryPanel"); // NOI18N
        // Columns 1 and 5 share all spare width equally. Column 1 holds the salesperson combo and
        // register; column 5 holds the tax combo and the tax and savings amounts. The four 1.0 row
        // weights share spare height equally across rows 0 to 3.
        summaryPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) summaryPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
        ((GridBagLayout) summaryPanel.getLayout()).rowWeights = new double[]{1.0, 1.0, 1.0, 1.0};

        userLabel.setText("Salesperson:");
        userLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        userLabel.setName("userLabel"); // NOI18N
        summaryPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        userNamesLookupComboBox.setMinimumSize(new java.awt.Dimension(100, 32));
        userNamesLookupComboBox.setName("SODetailsSalespersonComboBox"); // NOI18N
        userNamesLookupComboBox.setPreferredSize(new java.awt.Dimension(100, 32));
        userNamesLookupComboBox.setFont(new java.awt.Font("Segoe UI", 0, 16));
        userNamesLookupComboBox.setMaximumSize(new java.awt.Dimension(100, 32));
        userNamesLookupComboBox.addActionListener((java.awt.event.ActionEvent evt) -> {
            userNamesLookupComboBoxActionPerformed(evt);
        });
        summaryPanel.add(userNamesLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        moveUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/up.png"))); // NOI18N
        moveUpButton.setText("Move Up");
        moveUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        moveUpButton.setVerticalTextPosition(SwingConstants.TOP);
        moveUpButton.setToolTipText("Move item up");
        moveUpButton.setMaximumSize(new java.awt.Dimension(95, 65));
        moveUpButton.setMinimumSize(new java.awt.Dimension(95, 65));
        moveUpButton.setPreferredSize(new java.awt.Dimension(95, 65));
        moveUpButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        moveUpButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        moveUpButton.setName("moveUpButton"); // NOI18N
        moveUpButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveUpButtonActionPerformed();
        });
        // The move and quantity buttons each span two of the four summary rows: Move Up and Qty Up
        // take rows 0-1, Move Down and Qty Down take rows 2-3. The 20-pixel outer insets set this
        // block apart from the fields on either side.
        summaryPanel.add(moveUpButton, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 20, 3, 3), 0, 0));

        quantityUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/plus.png"))); // NOI18N
        quantityUpButton.setToolTipText("Increment quantity");
        quantityUpButton.setMaximumSize(new java.awt.Dimension(95, 65));
        quantityUpButton.setMinimumSize(new java.awt.Dimension(95, 65));
        quantityUpButton.setPreferredSize(new java.awt.Dimension(95, 65));
        quantityUpButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        quantityUpButton.setText("Qty Up");
        quantityUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        quantityUpButton.setVerticalTextPosition(SwingConstants.TOP);
        quantityUpButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        quantityUpButton.setName("quantityUpButton"); // NOI18N
        quantityUpButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            quantityUpButtonActionPerformed();
        });
        summaryPanel.add(quantityUpButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 3, 3, 20), 0, 0));

        taxRateLabelLabel.setText("Tax:");
        taxRateLabelLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        taxRateLabelLabel.setName("taxRateLabelLabel"); // NOI18N
        summaryPanel.add(taxRateLabelLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        taxRateLookupComboBox.setMaximumSize(new java.awt.Dimension(100, 32));
        taxRateLookupComboBox.setMinimumSize(new java.awt.Dimension(100, 32));
        taxRateLookupComboBox.setName("SOTaxRateLookupComboBox"); // NOI18N
        taxRateLookupComboBox.setPreferredSize(new java.awt.Dimension(100, 32));
        taxRateLookupComboBox.setFont(new java.awt.Font("Segoe UI", 0, 16));
        taxRateLookupComboBox.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        taxRateLookupComboBox.setDropDownMaxHeight(300);
        taxRateLookupComboBox.setDropDownWidth(300);
        // Action events, change events and focus loss all route to one handler. That handler has
        // to give the same result however many of these fire for one edit.
        taxRateLookupComboBox.addActionListener((java.awt.event.ActionEvent evt) -> {
            taxRateLookupComboBoxActionPerformed();
        });
        taxRateLookupComboBox.addChangeListener(evt -> {
            taxRateLookupComboBoxActionPerformed();
        });
        taxRateLookupComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                taxRateLookupComboBoxFocusLost();
            }
        });
        summaryPanel.add(taxRateLookupComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        taxRateLabel.setText("[0.0%]");
        taxRateLabel.setName("taxRateLabel"); // NOI18N
        taxRateLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        summaryPanel.add(taxRateLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(6, 6, 0, 0), 0, 0));

        checkoutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/cart.png"))); // NOI18N
        checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>$0.00</FONT></center></html>");
        checkoutButton.setToolTipText("Checkout");
        checkoutButton.setMargin(new Insets(0, 0, 0, 0));
        checkoutButton.setName("SOToolbarQuickShipButton"); // NOI18N
        checkoutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkoutButton.setMaximumSize(new java.awt.Dimension(150, 100));
        checkoutButton.setMinimumSize(new java.awt.Dimension(150, 100));
        checkoutButton.setPreferredSize(new java.awt.Dimension(150, 100));
        checkoutButton.setFont(new java.awt.Font("Tahoma", 0, 18));
        checkoutButton.setHorizontalTextPosition(SwingConstants.CENTER);
        checkoutButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            checkoutButtonActionPerformed();
        });
        // Spans all four rows of column 7, so the checkout button's height follows the whole
        // summary strip. The HTML text breaks the caption over lines and shows the amount one font
        // size larger, starting at $0.00.
        summaryPanel.add(checkoutButton, new GridBagConstraints(7, 0, 1, 4, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(6, 15, 3, 3), 0, 0));

        chkAmountIncludesTax.setText("Amounts Include Tax:");
        chkAmountIncludesTax.setHorizontalTextPosition(SwingConstants.LEADING);
        chkAmountIncludesTax.setFont(new java.awt.Font("Tahoma", 0, 15));
        chkAmountIncludesTax.setName("chkAmountIncludesTax"); // NOI18N
        chkAmountIncludesTax.addActionListener((java.awt.event.ActionEvent evt) -> {
            chkAmountIncludesTaxActionPerformed();
        });
        // Spans columns 0-1 and rows 1-2, filling the space between the Salesperson row and the
        // Register row.
        summaryPanel.add(chkAmountIncludesTax, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 0), 0, 0));

        totalTaxLabelLabel.setText("Tax Amount:");
        totalTaxLabelLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        totalTaxLabelLabel.setName("totalTaxLabelLabel"); // NOI18N
        summaryPanel.add(totalTaxLabelLabel, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        totalTaxLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        totalTaxLabel.setText("0");
        totalTaxLabel.setMinimumSize(new java.awt.Dimension(100, 21));
        totalTaxLabel.setName("SOTotalTaxLabel"); // NOI18N
        totalTaxLabel.setPreferredSize(new java.awt.Dimension(100, 21));
        totalTaxLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
        // Spans rows 1-2 like its label, so the tax amount lines up with the Amounts Include Tax
        // checkbox.
        summaryPanel.add(totalTaxLabel, new GridBagConstraints(5, 1, 2, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        moveDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/down.png"))); // NOI18N
        moveDownButton.setText("Move Down");
        moveDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        moveDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        moveDownButton.setToolTipText("Move item down");
        moveDownButton.setPreferredSize(new java.awt.Dimension(95, 65));
        moveDownButton.setMaximumSize(new java.awt.Dimension(95, 65));
        moveDownButton.setMinimumSize(new java.awt.Dimension(95, 65));
        moveDownButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        moveDownButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        moveDownButton.setName("moveDownButton"); // NOI18N
        moveDownButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveDownButtonActionPerformed();
        });
        summaryPanel.add(moveDownButton, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 20, 3, 3), 0, 0));

        quantityDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/minus.png"))); // NOI18N
        quantityDownButton.setToolTipText("Decrement quantity");
        quantityDownButton.setPreferredSize(new java.awt.Dimension(95, 65));
        quantityDownButton.setMaximumSize(new java.awt.Dimension(95, 65));
        quantityDownButton.setMinimumSize(new java.awt.Dimension(95, 65));
        quantityDownButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        quantityDownButton.setText("Qty Down");
        quantityDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        quantityDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        quantityDownButton.setFont(new java.awt.Font("Tahoma", 0, 15));
        quantityDownButton.setName("quantityDownButton"); // NOI18N
        quantityDownButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            quantityDownButtonActionPerformed();
        });
        summaryPanel.add(quantityDownButton, new GridBagConstraints(3, 2, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 3, 3, 20), 0, 0));

        lblRegister.setText("Register:");
        lblRegister.setFocusable(false);
        lblRegister.setFont(new java.awt.Font("Tahoma", 0, 15));
        lblRegister.setName("lblRegister"); // NOI18N
        summaryPanel.add(lblRegister, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        registerLabel.setFocusable(false);
        registerLabel.setName("POSGeneralRegisterlbl"); // NOI18N
        registerLabel.setFont(new java.awt.Font("Tahoma", 0, 16));
        registerLabel.setPreferredSize(new java.awt.Dimension(100, 21));
        registerLabel.setMinimumSize(new java.awt.Dimension(100, 21));
        summaryPanel.add(registerLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        totalSavingsLabel.setText("Total Savings:");
        totalSavingsLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        totalSavingsLabel.setName("totalSavingsLabel"); // NOI18N
        summaryPanel.add(totalSavingsLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        lblTotalSavings.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTotalSavings.setText("0");
        lblTotalSavings.setMinimumSize(new java.awt.Dimension(100, 21));
        lblTotalSavings.setName("SOTotalTaxLabel"); // NOI18N
        lblTotalSavings.setPreferredSize(new java.awt.Dimension(100, 21));
        lblTotalSavings.setFont(new java.awt.Font("Tahoma", 0, 18));
        summaryPanel.add(lblTotalSavings, new GridBagConstraints(5, 3, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        // Spans both itemPanel columns, so the summary runs under the table and the toolbar alike.
        itemPanel.add(summaryPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 2, 2), 0, 0));

        generalContentPanel.add(itemPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 2, 0, 2), 0, 0));

        generalPanel.add(generalContentPanel, BorderLayout.CENTER);

        // The spaces around each tab title widen the tab; all four titles use the same padding.
        mainTabbedPane.addTab("     General     ", null, generalPanel, ""); // NOI18N

        detailsPanel.setName("SODetailsDetailsPanel"); // NOI18N
        // Row 0 (the Details block) keeps its preferred height and row 1 (Note) takes all spare
        // height. These weights come from the arrays, since both components are added with weight
        // 0.
        detailsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) detailsPanel.getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) detailsPanel.getLayout()).rowWeights = new double[]{0.0, 1.0};

        iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Details);
        iconTitleBorderPanel1.setTitle("Details");
        iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); // NOI18N
        // Column 0 has weight 1.0, so panel1 gets all spare width. Row 0 has weight 0, so panel1
        // keeps its preferred height. The trailing 1.0E-4 column and row hold no component.
        iconTitleBorderPanel1.setLayout(new GridBagLayout());
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        panel1.setName("panel1"); // NOI18N
        // Every listed weight is 0 except the empty trailing column and row. The Bill To panel's
        // own weights (0.5 across, 1.0 down) are larger, so its column 2 takes nearly all spare
        // width (0.5 against 0.0001). The six rows it spans share all spare height.
        panel1.setLayout(new GridBagLayout());
        ((GridBagLayout) panel1.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) panel1.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        customerLabel2.setText("Customer:");
        customerLabel2.setFont(new java.awt.Font("Tahoma", 0, 15));
        customerLabel2.setName("customerLabel2"); // NOI18N
        panel1.add(customerLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        customerNameHyperLinkLabel.setText("Alex Sample");
        customerNameHyperLinkLabel.setMaximumSize(new java.awt.Dimension(60, 32));
        customerNameHyperLinkLabel.setMinimumSize(new java.awt.Dimension(60, 32));
        customerNameHyperLinkLabel.setName("customerNameHyperLinkLabel"); // NOI18N
        customerNameHyperLinkLabel.setPreferredSize(new java.awt.Dimension(60, 32));
        customerNameHyperLinkLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        panel1.add(customerNameHyperLinkLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        pnlBillToAddress.setBorder(new EtchedBorder());
        pnlBillToAddress.setFocusable(false);
        pnlBillToAddress.setMinimumSize(new java.awt.Dimension(135, 120));
        pnlBillToAddress.setPreferredSize(new java.awt.Dimension(10, 120));
        pnlBillToAddress.setTitle("Bill To");
        pnlBillToAddress.setName("pnlBillToAddress"); // NOI18N
        panel1.add(pnlBillToAddress, new GridBagConstraints(2, 0, 1, 6, .5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));

        jLabel2.setText("Creation Date:");
        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 15));
        jLabel2.setName("jLabel2"); // NOI18N
        panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        dateCalendarPicker.setMinimumSize(new java.awt.Dimension(121, 32));
        dateCalendarPicker.setName("SODateCalendarPicker"); // NOI18N
        dateCalendarPicker.setPreferredSize(new java.awt.Dimension(121, 32));
        dateCalendarPicker.setFont(new java.awt.Font("Tahoma", 0, 16));
        dateCalendarPicker.addActionListener((java.awt.event.ActionEvent evt) -> {
            dateCalendarPickerActionPerformed();
        });
        panel1.add(dateCalendarPicker, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        paymentTermsLabel.setText("Payment Terms:");
        paymentTermsLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        paymentTermsLabel.setName("paymentTermsLabel"); // NOI18N
        panel1.add(paymentTermsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        paymentTermsLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 32));
        paymentTermsLookupComboBox.setName("SODetailPaymentTermsComboBox"); // NOI18N
        paymentTermsLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 32));
        paymentTermsLookupComboBox.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        paymentTermsLookupComboBox.setFont(new java.awt.Font("Tahoma", 0, 16));
        panel1.add(paymentTermsLookupComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        lgLabel.setText("Location Group:");
        lgLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        lgLabel.setName("lgLabel"); // NOI18N
        // Unlike the other Details fields, the location group label and combo use anchor WEST with
        // fill NONE. The combo therefore stays at its 150-pixel preferred width instead of
        // stretching with column 1, and its unbounded maximum size has no effect here.
        panel1.add(lgLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        lgLookupComboBox.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        lgLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 32));
        lgLookupComboBox.setName("SOLGLookupComboBox"); // NOI18N
        lgLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 32));
        lgLookupComboBox.setFont(new java.awt.Font("Tahoma", 0, 16));
        lgLookupComboBox.addChangeListener(evt -> {
            lgLookupComboBoxStateChanged();
        });
        panel1.add(lgLookupComboBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        classLabel.setText("Class:");
        classLabel.setFont(new java.awt.Font("Tahoma", 0, 15));
        classLabel.setName("classLabel"); // NOI18N
        panel1.add(classLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        pnlClassID.setMinimumSize(new java.awt.Dimension(150, 32));
        pnlClassID.setName("SOClassLookupComboBox"); // NOI18N
        pnlClassID.setPreferredSize(new java.awt.Dimension(120, 32));
        pnlClassID.setFont(new Font("Tahoma", 0, 16));
        pnlClassID.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                classLookupComboBoxFocusLost();
            }
        });
        panel1.add(pnlClassID, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));

        classLabel2.setText("Customer PO:");
        classLabel2.setFont(new java.awt.Font("Tahoma", 0, 15));
        classLabel2.setName("classLabel2"); // NOI18N
        panel1.add(classLabel2, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        txtCustomerPo.setMinimumSize(new java.awt.Dimension(150, 32));
        txtCustomerPo.setName("SOClassLookupComboBox"); // NOI18N
        txtCustomerPo.setPreferredSize(new java.awt.Dimension(120, 32));
        txtCustomerPo.setFont(new Font("Tahoma", 0, 16));
        // Leaving the Customer PO field runs the same focus-lost handler as leaving the Class
        // field, so that handler has to cover both fields.
        txtCustomerPo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                classLookupComboBoxFocusLost();
            }
        });
        panel1.add(txtCustomerPo, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));

        iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        detailsPanel.add(iconTitleBorderPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        notePanel.setBorder(new TitledBorder(new EtchedBorder(), "Note", TitledBorder.LEADING, TitledBorder.TOP));
        notePanel.setName("SODetailsNotepanel"); // NOI18N
        notePanel.setTitle("Note");
        notePanel.setType(IconTitleBorderPanel.IconConst.Notes);
        notePanel.setLayout(new BorderLayout());

        jScrollPane2.setName("SODetailsScrollPane"); // NOI18N

        noteTextArea.setName("SODetailsNoteTextArea"); // NOI18N
        jScrollPane2.setViewportView(noteTextArea);

        notePanel.add(jScrollPane2, BorderLayout.CENTER);

        detailsPanel.add(notePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        mainTabbedPane.addTab("     Details     ", detailsPanel);

        memo1Panel.setName("SOMemoPanel"); // NOI18N
        memo1Panel.setLayout(new java.awt.GridBagLayout());

        memoPanel.setName("SOMemoContentPanel"); // NOI18N
        memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
        memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        mainTabbedPane.addTab("     Memo     ", memo1Panel);

        customPanel.setName("SOCustomPanel"); // NOI18N
        customPanel.setLayout(new java.awt.GridBagLayout());

        customFieldPanel.setName("SOCustomFieldPanel"); // NOI18N
        customPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        mainTabbedPane.addTab("     Custom     ", customPanel);

        add(mainTabbedPane, BorderLayout.CENTER);

        // The menu and its items are built here, but this method does not attach the menu to any
        // component.
        lineItemsPopupMenu.setName("lineItemsPopupMenu"); // NOI18N

        deleteItemMenuItem.setText("Delete Item...");
        deleteItemMenuItem.setName("SOPopmenuDeleteItem"); // NOI18N
        deleteItemMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            deleteItemMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(deleteItemMenuItem);

        taxableMenuItem.setText("Make Taxable/Nontaxable");
        taxableMenuItem.setName("SOPopmenuTaxableItem"); // NOI18N
        taxableMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            taxableMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(taxableMenuItem);

        mniSubstitute.setText("Substitute Products...");
        mniSubstitute.setName("mniSubstitute"); // NOI18N
        mniSubstitute.addActionListener((java.awt.event.ActionEvent evt) -> {
            mniSubstituteActionPerformed();
        });
        lineItemsPopupMenu.add(mniSubstitute);

        jSeparator2.setName("jSeparator2"); // NOI18N
        lineItemsPopupMenu.add(jSeparator2);

        moveUpMenuItem.setText("Move Up");
        moveUpMenuItem.setName("SOPopmenuMoveUpItem"); // NOI18N
        moveUpMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveUpMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(moveUpMenuItem);

        moveDownMenuItem.setText("Move Down");
        moveDownMenuItem.setName("SOPopmenuMoveDownItem"); // NOI18N
        moveDownMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveDownMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(moveDownMenuItem);

        jSeparator3.setName("jSeparator3"); // NOI18N
        lineItemsPopupMenu.add(jSeparator3);

        // Kit items are shown by default.
        mniShowKitItems.setSelected(true);
        mniShowKitItems.setText("Show Kit Items");
        mniShowKitItems.setName("mniShowKitItems"); // NOI18N
        mniShowKitItems.addActionListener((java.awt.event.ActionEvent evt) -> {
            mniShowKitItemsActionPerformed();
        });
        lineItemsPopupMenu.add(mniShowKitItems);

        showImageMenuItem.setText("Show Product Image");
        showImageMenuItem.setName("SOPopupAhowimageItem"); // NOI18N
        showImageMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            showImageMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(showImageMenuItem);

    }

}
