package com.peldatec.client.modules.ship;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.integration.UPSPaymentTypeConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Client class of the ship module. This file builds the module's screen: the
 * search split pane, the order and carton tabs, the UPS tab and the toolbars
 * and popup menus.
 */
public class ShipModuleClient extends ClientModuleImpl {

    private com.dortevia.gui.panel.FBSplitPane splShipSearch;
    private com.peldatec.common.swing.ship.panels.ShipSearchPanel pnlShipSearch;
    private com.peldatec.common.swing.swingutil.RefreshTitlePanel pnlTitle;
    private com.dortevia.gui.misc.FBTabbedPane tabMain;
    private com.peldatec.common.swing.swingutil.AddressPanel pnlAddress;
    private javax.swing.JLabel lblStatus;
    private com.dortevia.gui.textfield.FBLinkLabel lnkOrder;
    private javax.swing.JLabel lblDateShipped;
    private JLabel lblCarrier;
    /**
     * Protected, unlike most components here, so subclasses and classes in the same package can
     * reach the carrier choices.
     */
    protected com.dortevia.gui.combobox.FBComboBox<CarrierRowData> cboCarrier;
    protected com.dortevia.gui.combobox.FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private com.dortevia.gui.misc.IconTitleBorderPanel pnlItems;
    private FBTreeTable tblShipItems;
    private com.dortevia.gui.button.FBSideToolbarButton btnNewCarton;
    private com.dortevia.gui.button.FBSideToolbarButton btnDeleteCarton;
    private com.dortevia.gui.button.FBSideToolbarButton btnTrackCarton;
    protected com.dortevia.gui.button.FBSideToolbarButton btnMoveUpItem;
    protected com.dortevia.gui.button.FBSideToolbarButton btnMoveDownItem;
    private com.peldatec.common.swing.swingutil.CartonDetailsPanel pnlCartonDetails;
    private com.dortevia.gui.textfield.FBLabel txtPhone;
    private com.dortevia.gui.textfield.FBLabel txtShippedBy;
    private com.dortevia.gui.textfield.FBLabel txtEmail;
    private javax.swing.JLabel lblCartonCountTitle;
    private javax.swing.JLabel lblCartonCount;
    private javax.swing.JLabel lblDateCreated;
    private javax.swing.JLabel lblTotalWeight;
    private com.dortevia.gui.textfield.FBLabel txtLocGroup;
    private JLabel lblTotalSize;
    private com.dortevia.gui.textfield.FBLabel txtLocation;
    private javax.swing.JLabel lblPcfTitle;
    private javax.swing.JLabel lblPcf;
    private com.dortevia.gui.textfield.FBTextField txtContact;
    private com.peldatec.client.ImagePanel pnlImage;
    private com.dortevia.gui.textfield.FBTextArea txtNote;
    private javax.swing.JPanel pnlUPS;
    /**
     * The UPS inputs from here on are protected and so reachable from subclasses and the same
     * package. In initComponents each of them starts disabled.
     */
    protected javax.swing.JCheckBox chkSaturdayDelivery;
    protected com.dortevia.gui.textfield.FBTextField txtCustomerPhone;
    protected com.dortevia.gui.textfield.FBTextField txtNotificationEmails;
    protected com.dortevia.gui.textfield.FBTextField txtExceptionEmails;
    protected com.dortevia.gui.textfield.FBTextField txtDeliveryEmails;
    protected javax.swing.JLabel lblPaymentType;
    protected com.dortevia.gui.combobox.FBConstComboBox<UPSPaymentTypeConst> cboPaymentType;
    protected javax.swing.JLabel lblPaymentAccount;
    protected com.dortevia.gui.textfield.FBTextField txtPaymentAccount;
    protected javax.swing.JLabel lblPaymentZip;
    protected com.dortevia.gui.textfield.FBTextField txtPaymentZip;
    protected javax.swing.JLabel lblStreet;
    protected com.dortevia.gui.panel.FBScrollPane scrStreet;
    protected com.dortevia.gui.textfield.FBTextArea txtStreet;
    protected javax.swing.JLabel lblCityStZip;
    protected com.dortevia.gui.textfield.FBTextField txtCity;
    protected com.dortevia.gui.combobox.FBComboBox<StateRowData> cboState;
    protected com.dortevia.gui.textfield.FBTextField txtZip;
    private com.peldatec.common.swing.swingutil.PnlCustomFields customFieldPanel;
    private com.peldatec.common.swing.integrations.dropbox.DropboxPanel pnlDropbox;
    private javax.swing.JLabel lblDisclaimer;
    private javax.swing.JToolBar mainToolBar;
    private com.dortevia.gui.button.FBMainToolbarButton btnSave;
    private com.dortevia.gui.button.FBMainToolbarButton btnPack;
    private com.dortevia.gui.button.FBMainToolbarButton btnShipOrder;
    private com.dortevia.gui.button.FBMainToolbarButton cancelButton;
    private com.dortevia.gui.button.FBMainToolbarButton shipButton;
    protected com.dortevia.gui.button.FBMainToolbarButton btnReceive;
    private javax.swing.JSeparator sepUPS;
    private com.dortevia.gui.button.FBMainToolbarButton btnUPSQuote;
    private com.dortevia.gui.button.FBMainToolbarButton btnUPSAccept;
    private com.dortevia.gui.button.FBMainToolbarButton btnUPSReturn;
    private javax.swing.JPopupMenu lineItemsPopupMenu;
    private javax.swing.JMenuItem mniAddItem;
    private javax.swing.JMenuItem mniDeleteItem;
    private javax.swing.JMenuItem mniTrackCarton;
    protected javax.swing.JMenuItem mniMoveUp;
    protected javax.swing.JMenuItem mniMoveDown;
    private javax.swing.JPopupMenu mnuSearch;
    private javax.swing.JMenuItem mniPack;
    private javax.swing.JMenuItem mniShip;

//~--- non-public methods -------------------------------------------------

/** Creates the form's components, lays them out and wires their listeners.
     */
private void initComponents() {
    // getBundle throws MissingResourceException when no bundle named "shipping" can be found, and
    // every getString below throws the same exception for a missing key. One absent key therefore
    // stops the whole screen from being built.
    ResourceBundle bundle = ResourceBundle.getBundle("shipping");
    // Every component is created here before any is configured or placed. Listeners that fire
    // during the build, such as the tab change fired by the first addTab, therefore find all of
    // these fields already assigned rather than null.
    splShipSearch = new FBSplitPane();
    JPanel leftPanel = new JPanel();
    IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
    JPanel jSearchPanel = new JPanel();
    pnlShipSearch = new ShipSearchPanel();
    JPanel search = new JPanel();
    JButton viewButton = new JButton();
    JPanel rightPanel = new JPanel();
    pnlTitle = new RefreshTitlePanel();
    JPanel contentPanel = new JPanel();
    tabMain = new FBTabbedPane();
    JPanel generalPanel = new JPanel();
    JPanel pnlOrderInfo = new JPanel();
    pnlAddress = new AddressPanel();
    JLabel lblStatusTitle = new JLabel();
    lblStatus = new JLabel();
    JLabel lblOrderTitle = new JLabel();
    lnkOrder = new FBLinkLabel();
    JLabel lblDateShippedTitle = new JLabel();
    lblDateShipped = new JLabel();
    lblCarrier = new JLabel();
    cboCarrier = new FBComboBox<CarrierRowData>();
    JLabel lblCarrierIcon = new JLabel();
    JLabel lblCarrierService = new JLabel();
    cboCarrierServices = new FBComboBox<CarrierServiceRowData>();
    pnlItems = new IconTitleBorderPanel();
    FBScrollPane scrShipItems = new FBScrollPane();
    tblShipItems = new FBTreeTable();
    FBSideToolbar tbrCarton = new FBSideToolbar();
    btnNewCarton = new FBSideToolbarButton();
    btnDeleteCarton = new FBSideToolbarButton();
    btnTrackCarton = new FBSideToolbarButton();
    btnMoveUpItem = new FBSideToolbarButton();
    btnMoveDownItem = new FBSideToolbarButton();
    pnlCartonDetails = new CartonDetailsPanel();
    JPanel detailsPanel = new JPanel();
    IconTitleBorderPanel iconTitleBorderPanel1 = new IconTitleBorderPanel();
    JPanel panel1 = new JPanel();
    JLabel lblPhone = new JLabel();
    txtPhone = new FBLabel();
    JLabel lblShippedBy = new JLabel();
    txtShippedBy = new FBLabel();
    JLabel lblEmail = new JLabel();
    txtEmail = new FBLabel();
    lblCartonCountTitle = new JLabel();
    lblCartonCount = new JLabel();
    JLabel lblDateCreatedTitle = new JLabel();
    lblDateCreated = new JLabel();
    JLabel lblTotalWeightTitle = new JLabel();
    lblTotalWeight = new JLabel();
    JLabel lblLocationGroup = new JLabel();
    txtLocGroup = new FBLabel();
    JLabel lblTotalSizeTitle = new JLabel();
    lblTotalSize = new JLabel();
    JLabel lblLocation = new JLabel();
    txtLocation = new FBLabel();
    lblPcfTitle = new JLabel();
    lblPcf = new JLabel();
    IconTitleBorderPanel pnlSignature = new IconTitleBorderPanel();
    JLabel lblContact = new JLabel();
    txtContact = new FBTextField();
    JLabel lblSig = new JLabel();
    pnlImage = new ImagePanel();
    IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
    JScrollPane scrNote = new JScrollPane();
    txtNote = new FBTextArea();
    pnlUPS = new JPanel();
    IconTitleBorderPanel pnlUPSDetails = new IconTitleBorderPanel();
    chkSaturdayDelivery = new JCheckBox();
    IconTitleBorderPanel pnlNotifications = new IconTitleBorderPanel();
    JLabel lblCustomerPhone = new JLabel();
    txtCustomerPhone = new FBTextField();
    JLabel lblNotificationEmails = new JLabel();
    txtNotificationEmails = new FBTextField();
    JLabel lblExceptionEmails = new JLabel();
    txtExceptionEmails = new FBTextField();
    JLabel lblDeliveryEmails = new JLabel();
    txtDeliveryEmails = new FBTextField();
    IconTitleBorderPanel pnlPayment = new IconTitleBorderPanel();
    lblPaymentType = new JLabel();
    cboPaymentType = new FBConstComboBox<UPSPaymentTypeConst>();
    lblPaymentAccount = new JLabel();
    txtPaymentAccount = new FBTextField();
    lblPaymentZip = new JLabel();
    txtPaymentZip = new FBTextField();
    lblStreet = new JLabel();
    scrStreet = new FBScrollPane();
    txtStreet = new FBTextArea();
    lblCityStZip = new JLabel();
    txtCity = new FBTextField();
    cboState = new FBComboBox<StateRowData>();
    txtZip = new FBTextField();
    JPanel customPanel = new JPanel();
    // PnlCustomFields receives this module while initComponents is still running. Fields created
    // after this line are still null at this point, and nothing has been laid out yet.
    customFieldPanel = new PnlCustomFields(this);
    pnlDropbox = new DropboxPanel();
    lblDisclaimer = new JLabel();
    mainToolBar = new JToolBar();
    btnSave = new FBMainToolbarButton();
    btnPack = new FBMainToolbarButton();
    btnShipOrder = new FBMainToolbarButton();
    cancelButton = new FBMainToolbarButton();
    JSeparator jSeparator1 = new JSeparator();
    shipButton = new FBMainToolbarButton();
    btnReceive = new FBMainToolbarButton();
    sepUPS = new JSeparator();
    btnUPSQuote = new FBMainToolbarButton();
    btnUPSAccept = new FBMainToolbarButton();
    btnUPSReturn = new FBMainToolbarButton();
    lineItemsPopupMenu = new JPopupMenu();
    mniAddItem = new JMenuItem();
    mniDeleteItem = new JMenuItem();
    mniTrackCarton = new JMenuItem();
    JSeparator jSeparator3 = new JSeparator();
    mniMoveUp = new JMenuItem();
    mniMoveDown = new JMenuItem();
    mnuSearch = new JPopupMenu();
    mniPack = new JMenuItem();
    mniShip = new JMenuItem();

    //======== this ========
    setName("this");
    // BorderLayout lets the split pane in CENTER take whatever space the module is given.
    setLayout(new BorderLayout());

    //======== splShipSearch ========
    {
        // The search side starts 220 pixels wide.
        splShipSearch.setDividerLocation(220);
        // The one-touch arrows on the divider collapse either side with one click.
        splShipSearch.setOneTouchExpandable(true);
        // The split pane itself is left out of keyboard focus traversal.
        splShipSearch.setFocusable(false);
        splShipSearch.setName("splShipSearch");

        //======== leftPanel ========
        {
            // A split pane stops the divider at each side's minimum size. A 1 by 1 minimum on both
            // sides lets the divider move almost to either edge.
            leftPanel.setMinimumSize(new Dimension(1, 1));
            leftPanel.setName("leftPanel");
            leftPanel.setLayout(new BorderLayout());

            //======== pnlSearchTitle ========
            {
                pnlSearchTitle.setTitle(bundle.getString("pnlSearchTitle.title"));
                pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
                pnlSearchTitle.setName("pnlSearchTitle");
                // The weight arrays on a GridBagLayout raise the column and row weights that the
                // constraints leave at 0.0, and the larger of the two is used. That is why
                // jSearchPanel fills this panel although its own constraints carry weight 0.0. An
                // array entry past the last used column or row adds an empty one, and its 1.0E-4
                // weight takes a negligible share next to a weight of 1.0.
                pnlSearchTitle.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                ((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                //======== jSearchPanel ========
                {
                    jSearchPanel.setName("jSearchPanel");
                    jSearchPanel.setLayout(new BorderLayout());

                    //---- pnlShipSearch ----
                    pnlShipSearch.setName("pnlShipSearch");
                    // A MouseListener on this panel only hears clicks that land on the panel
                    // itself or on children that have no mouse listeners of their own. A child
                    // with its own listeners, such as a table, receives the click instead.
                    pnlShipSearch.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            pnlShipSearchMouseClicked(e);
                        }
                    });
                    jSearchPanel.add(pnlShipSearch, BorderLayout.CENTER);

                    //======== search ========
                    {
                        search.setBorder(null);
                        search.setName("search");
                        // Right alignment with a 2-pixel horizontal and 5-pixel vertical gap keeps
                        // the view button at the lower right of the search list.
                        search.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 5));

                        //---- viewButton ----
                        viewButton.setMnemonic('i');
                        viewButton.setText(bundle.getString("viewButton.text"));
                        viewButton.setToolTipText(bundle.getString("viewButton.toolTipText"));
                        // The component name differs from the field name. Anything that looks
                        // components up by getName() has to use "ShipSearchEditbtn", not the field
                        // name.
                        viewButton.setName("ShipSearchEditbtn");
                        viewButton.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                viewButtonActionPerformed();
                            }
                        });
                        search.add(viewButton);
                    }
                    jSearchPanel.add(search, BorderLayout.SOUTH);
                }
                pnlSearchTitle.add(jSearchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);
        }
        splShipSearch.setLeftComponent(leftPanel);

        //======== rightPanel ========
        {
            rightPanel.setMinimumSize(new Dimension(1, 1));
            // A 1 by 1 preferred size keeps the large right-hand content out of the split pane's
            // preferred size, which is the sum of both sides. The starting split comes from the
            // divider location set above.
            rightPanel.setPreferredSize(new Dimension(1, 1));
            rightPanel.setName("rightPanel");
            rightPanel.setLayout(new BorderLayout());

            //---- pnlTitle ----
            pnlTitle.setBorder(new EtchedBorder());
            pnlTitle.setModuleTitle(bundle.getString("shipModuleTitle"));
            // Icons are loaded as classpath resources. getResource returns null for a path that is
            // not there, and the ImageIcon constructor then throws, so every icon path in this
            // method must exist or initComponents fails.
            pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/shipping32.png")));
            pnlTitle.setName("pnlTitle");
            // The title bar sits at the top of the right side, outside the tab pane, so it shows
            // above every tab.
            rightPanel.add(pnlTitle, BorderLayout.NORTH);

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new BorderLayout());

                //======== tabMain ========
                {
                    tabMain.setName("tabMain");
                    // The listener is registered before any tab exists. Adding generalPanel as the
                    // first tab moves the selection from -1 to 0 and fires it, so
                    // tabMainStateChanged runs once while initComponents is still building, before
                    // the details, UPS, custom and Dropbox tabs are added.
                    tabMain.addChangeListener(new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent e) {
                            tabMainStateChanged();
                        }
                    });

                    //======== generalPanel ========
                    {
                        generalPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
                        generalPanel.setName("generalPanel");
                        // Row 1, the cartons panel, is the only row with weight. It gets all extra
                        // height while the order info above and the carton details below keep
                        // their preferred height. The trailing 1.0E-4 entry is an empty row that
                        // takes almost nothing while row 1 has weight.
                        generalPanel.setLayout(new GridBagLayout());
                        ((GridBagLayout)generalPanel.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)generalPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)generalPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)generalPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

                        //======== pnlOrderInfo ========
                        {
                            pnlOrderInfo.setName("pnlOrderInfo");
                            // Column 0 is at least 254 pixels wide and column 1 at least 92.
                            // GridBagLayout uses the larger of that minimum and the widest
                            // preferred size in the column. The status and date shipped titles
                            // prefer 122, so column 1 comes out at least 122 wide. Column 3 alone
                            // has weight and takes all extra width.
                            pnlOrderInfo.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlOrderInfo.getLayout()).columnWidths = new int[] {254, 92, 0, 0};
                            ((GridBagLayout)pnlOrderInfo.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0};

                            //---- pnlAddress ----
                            pnlAddress.setPreferredSize(new Dimension(18, 50));
                            // The 18-pixel width is below the 254-pixel minimum of column 0. The
                            // column width, not this size, decides how wide the address is, and
                            // fill BOTH stretches it across the cell.
                            pnlAddress.setMinimumSize(new Dimension(18, 50));
                            pnlAddress.setBorder(new EtchedBorder());
                            pnlAddress.setTitle(bundle.getString("Ship.to"));
                            pnlAddress.setName("pnlAddress");
                            // The address spans rows 0 to 4 (gridheight 5), so it stands beside
                            // the five label and value rows instead of pushing them down.
                            pnlOrderInfo.add(pnlAddress, new GridBagConstraints(0, 0, 1, 5, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- lblStatusTitle ----
                            lblStatusTitle.setText(bundle.getString("lblStatusTitle.text"));
                            lblStatusTitle.setPreferredSize(new Dimension(122, 21));
                            // A minimum width of 0 lets this label collapse when the panel is
                            // narrower than its preferred size and GridBagLayout falls back to
                            // minimum sizes. The 21-pixel height keeps it level with the other
                            // rows.
                            lblStatusTitle.setMinimumSize(new Dimension(0, 21));
                            lblStatusTitle.setName("lblStatusTitle");
                            // Placement comes from gridx and gridy, not from the order of the add
                            // calls. This label goes in row 1, under the order row that is added
                            // next.
                            pnlOrderInfo.add(lblStatusTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblStatus ----
                            lblStatus.setText(bundle.getString("lblStatus.text"));
                            // As with the other value labels, the component name here is not the
                            // field name, so lookups by getName() must use "ShipGeneralStatuslbl".
                            lblStatus.setName("ShipGeneralStatuslbl");
                            lblStatus.setPreferredSize(new Dimension(39, 21));
                            lblStatus.setMinimumSize(new Dimension(0, 21));
                            pnlOrderInfo.add(lblStatus, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblOrderTitle ----
                            lblOrderTitle.setText(bundle.getString("lblOrderTitle.text"));
                            lblOrderTitle.setPreferredSize(new Dimension(40, 21));
                            lblOrderTitle.setMinimumSize(new Dimension(0, 21));
                            lblOrderTitle.setName("lblOrderTitle");
                            pnlOrderInfo.add(lblOrderTitle, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lnkOrder ----
                            lnkOrder.setText(bundle.getString("lnkOrder.text"));
                            lnkOrder.setName("ShipGeneralOrder#lnk");
                            lnkOrder.setPreferredSize(new Dimension(77, 21));
                            lnkOrder.setMinimumSize(new Dimension(0, 21));
                            pnlOrderInfo.add(lnkOrder, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblDateShippedTitle ----
                            lblDateShippedTitle.setText(bundle.getString("lblDateShippedTitle.text"));
                            lblDateShippedTitle.setPreferredSize(new Dimension(122, 21));
                            lblDateShippedTitle.setMinimumSize(new Dimension(0, 21));
                            lblDateShippedTitle.setName("lblDateShippedTitle");
                            pnlOrderInfo.add(lblDateShippedTitle, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblDateShipped ----
                            lblDateShipped.setText(bundle.getString("lblDateShipped.text"));
                            lblDateShipped.setName("ShipGeneralDateShippedlbl");
                            lblDateShipped.setPreferredSize(new Dimension(31, 21));
                            lblDateShipped.setMinimumSize(new Dimension(0, 21));
                            pnlOrderInfo.add(lblDateShipped, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblCarrier ----
                            lblCarrier.setText(bundle.getString("lblCarrier.text"));
                            // GridBagLayout does not read maximum sizes. With fill BOTH this label
                            // still spans the full width of column 1; the fixed 33 by 21 only
                            // feeds its minimum and preferred size.
                            lblCarrier.setMaximumSize(new Dimension(33, 21));
                            lblCarrier.setMinimumSize(new Dimension(33, 21));
                            lblCarrier.setPreferredSize(new Dimension(33, 21));
                            lblCarrier.setName("lblCarrier");
                            pnlOrderInfo.add(lblCarrier, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- cboCarrier ----
                            cboCarrier.setMinimumSize(new Dimension(150, 21));
                            cboCarrier.setName("ShipGeneralCarriercbo");
                            // Minimum and preferred width are both 150, so the carrier box keeps
                            // 150 pixels even when the layout falls back to minimum sizes.
                            cboCarrier.setPreferredSize(new Dimension(150, 21));
                            cboCarrier.addChangeListener(new ChangeListener() {
                                @Override
                                public void stateChanged(ChangeEvent e) {
                                    cboCarrierItemStateChanged();
                                }
                            });
                            pnlOrderInfo.add(cboCarrier, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblCarrierIcon ----
                            lblCarrierIcon.setHorizontalAlignment(SwingConstants.LEFT);
                            lblCarrierIcon.setName("lblCarrierIcon");
                            // Column 3 is the only weighted column in this panel, so this cell
                            // absorbs all spare width. Left alignment keeps the icon next to the
                            // carrier box rather than at the far edge.
                            pnlOrderInfo.add(lblCarrierIcon, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblCarrierService ----
                            lblCarrierService.setText("Carrier Service:");
                            lblCarrierService.setName("lblCarrierService");
                            // Row 4 is the last row, so its insets drop the 5-pixel bottom gap the
                            // rows above use and leave no gap at the panel's lower edge.
                            pnlOrderInfo.add(lblCarrierService, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- cboCarrierServices ----
                            cboCarrierServices.setName("cboCarrierServices");
                            cboCarrierServices.addChangeListener(new ChangeListener() {
                                @Override
                                public void stateChanged(ChangeEvent e) {
                                    cboCarrierServicesStateChanged();
                                }
                            });
                            pnlOrderInfo.add(cboCarrierServices, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));
                        }
                        generalPanel.add(pnlOrderInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlItems ========
                        {
                            // The title is literal, not from the bundle, so it stays the same in
                            // every locale.
                            pnlItems.setTitle("Cartons / Ship Items");
                            pnlItems.setType(IconTitleBorderPanel.IconConst.Items);
                            pnlItems.setName("pnlItems");
                            // Column 0 is at least 348 pixels wide. Row 0 carries all vertical
                            // weight, so the table and the side toolbar both fill the panel's
                            // height.
                            pnlItems.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlItems.getLayout()).columnWidths = new int[] {348, 0};
                            ((GridBagLayout)pnlItems.getLayout()).rowWeights = new double[] {1.0};

                            //======== scrShipItems ========
                            {
                                scrShipItems.setName("scrShipItems");

                                //---- tblShipItems ----
                                tblShipItems.setSortable(false);
                                tblShipItems.setName("tblShipItems");
                                // For a single click the table reports press, then release, then
                                // click, so tblShipItemsMouseReleased always runs before
                                // tblShipItemsMouseClicked for the same gesture. A press and
                                // release at different points produce a release with no click.
                                tblShipItems.addMouseListener(new MouseAdapter() {
                                    @Override
                                    public void mouseClicked(MouseEvent e) {
                                        tblShipItemsMouseClicked(e);
                                    }

                                    @Override
                                    public void mouseReleased(MouseEvent e) {
                                        tblShipItemsMouseReleased(e);
                                    }
                                });
                                // keyReleased arrives after the table's own key bindings have
                                // acted on the key press. For arrow keys the handler therefore
                                // sees the selection already moved.
                                tblShipItems.addKeyListener(new KeyAdapter() {
                                    @Override
                                    public void keyReleased(KeyEvent e) {
                                        tblShipItemsKeyReleased(e);
                                    }
                                });
                                scrShipItems.setViewportView(tblShipItems);
                            }
                            // Weightx 1.0 puts all spare width into the table's column.
                            pnlItems.add(scrShipItems, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));

                            //======== tbrCarton ========
                            {
                                tbrCarton.setName("tbrCarton");

                                //---- btnNewCarton ----
                                btnNewCarton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png")));
                                // The carton toolbar tooltips and captions are literal, unlike the
                                // move up and move down tooltips, which come from the bundle.
                                btnNewCarton.setToolTipText("New Carton");
                                btnNewCarton.setName("ShipGeneralNewCartonbtn");
                                btnNewCarton.setText("Add");
                                btnNewCarton.setLarger(true);
                                btnNewCarton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnNewCartonActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnNewCarton);

                                //---- btnDeleteCarton ----
                                btnDeleteCarton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
                                btnDeleteCarton.setToolTipText("Delete Carton");
                                btnDeleteCarton.setName("ShipGeneralDeleteCartonbtn");
                                btnDeleteCarton.setLarger(true);
                                btnDeleteCarton.setText("Delete");
                                btnDeleteCarton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnDeleteCartonActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnDeleteCarton);

                                //---- btnTrackCarton ----
                                btnTrackCarton.setIcon(new ImageIcon(getClass().getResource("/icon24/others/tracking.png")));
                                btnTrackCarton.setToolTipText("Track Carton");
                                btnTrackCarton.setName("ShipGeneralTrackCartonbtn");
                                btnTrackCarton.setLarger(true);
                                btnTrackCarton.setText("Track");
                                btnTrackCarton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnTrackCartonActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnTrackCarton);

                                //---- btnMoveUpItem ----
                                btnMoveUpItem.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
                                btnMoveUpItem.setToolTipText(bundle.getString("btnMoveUpItem.toolTipText"));
                                btnMoveUpItem.setName("ShipGeneralMoveUobtn");
                                btnMoveUpItem.setLarger(true);
                                btnMoveUpItem.setText("Up");
                                btnMoveUpItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnMoveUpItemActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnMoveUpItem);

                                //---- btnMoveDownItem ----
                                btnMoveDownItem.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
                                btnMoveDownItem.setToolTipText(bundle.getString("btnMoveDownItem.toolTipText"));
                                btnMoveDownItem.setName("ShipGeneralMoveDownbtn");
                                btnMoveDownItem.setLarger(true);
                                btnMoveDownItem.setText("Down");
                                btnMoveDownItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnMoveDownItemActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnMoveDownItem);
                            }
                            // The side toolbar's constraints have weight 0.0, so column 1 stays at
                            // the toolbar's preferred width while the table column grows.
                            pnlItems.add(tbrCarton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        // The constraints give weighty 0.0, but row 1 has weight 1.0 in the
                        // layout's rowWeights, so the cartons panel still grows with the tab.
                        generalPanel.add(pnlItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- pnlCartonDetails ----
                        pnlCartonDetails.setName("pnlCartonDetails");
                        // Focus events go to the component that loses focus. This listener fires
                        // when the panel itself gives up focus; focus leaving one of its child
                        // fields is reported to that field, not here.
                        pnlCartonDetails.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent e) {
                                txtGirthCheck();
                            }
                        });
                        generalPanel.add(pnlCartonDetails, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // First tab, index 0. Adding it selects it and fires the tab change listener
                    // registered above.
                    tabMain.addTab(bundle.getString("generalPanel.tab.title"), generalPanel);

                    //======== detailsPanel ========
                    {
                        detailsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
                        detailsPanel.setName("detailsPanel");
                        // All three panels on this tab have row weight 0.0, so spare height goes
                        // to the empty fourth row and the panels stack at the top at their
                        // preferred heights.
                        detailsPanel.setLayout(new GridBagLayout());
                        ((GridBagLayout)detailsPanel.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)detailsPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)detailsPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)detailsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                        //======== iconTitleBorderPanel1 ========
                        {
                            iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Details);
                            iconTitleBorderPanel1.setTitle(bundle.getString("iconTitleBorderPanel1.title"));
                            iconTitleBorderPanel1.setName("iconTitleBorderPanel1");
                            iconTitleBorderPanel1.setLayout(new GridBagLayout());
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {0, 0};
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                            //======== panel1 ========
                            {
                                panel1.setName("panel1");
                                // Extra width is shared in proportion 0.1 : 1 : 1 : 1, so the
                                // label column grows far less than the three value columns. With
                                // 310 spare pixels, column 0 gains about 10 and columns 1 to 3
                                // about 100 each; the 1.0E-4 column takes a fraction of a pixel.
                                panel1.setLayout(new GridBagLayout());
                                ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
                                ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                                ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.1, 1.0, 1.0, 1.0, 1.0E-4};
                                ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                                //---- lblPhone ----
                                lblPhone.setText("Phone:");
                                lblPhone.setName("lblPhone");
                                // Labels in column 0 anchor to the top and fill only horizontally,
                                // so they stay level with the first line of their row if a value
                                // grows taller.
                                panel1.add(lblPhone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtPhone ----
                                txtPhone.setName("txtPhone");
                                panel1.add(txtPhone, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblShippedBy ----
                                lblShippedBy.setText(bundle.getString("lblShippedBy.text"));
                                lblShippedBy.setPreferredSize(new Dimension(80, 21));
                                lblShippedBy.setMinimumSize(new Dimension(0, 21));
                                lblShippedBy.setName("lblShippedBy");
                                panel1.add(lblShippedBy, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtShippedBy ----
                                txtShippedBy.setEditable(false);
                                txtShippedBy.setName("ShipGeneralLocationGrouptxt");
                                panel1.add(txtShippedBy, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblEmail ----
                                lblEmail.setText("Email:");
                                lblEmail.setName("lblEmail");
                                panel1.add(lblEmail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtEmail ----
                                txtEmail.setName("txtEmail");
                                panel1.add(txtEmail, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblCartonCountTitle ----
                                lblCartonCountTitle.setText("Total Number of Cartons:");
                                lblCartonCountTitle.setPreferredSize(new Dimension(122, 21));
                                lblCartonCountTitle.setMinimumSize(new Dimension(0, 21));
                                lblCartonCountTitle.setName("lblCartonCountTitle");
                                panel1.add(lblCartonCountTitle, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblCartonCount ----
                                lblCartonCount.setText(bundle.getString("lblCartonCount.text"));
                                lblCartonCount.setName("ShipGeneralTotalNumberofCartonslbl");
                                panel1.add(lblCartonCount, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblDateCreatedTitle ----
                                lblDateCreatedTitle.setText(bundle.getString("lblDateCreatedTitle.text"));
                                lblDateCreatedTitle.setPreferredSize(new Dimension(122, 21));
                                lblDateCreatedTitle.setMinimumSize(new Dimension(0, 21));
                                lblDateCreatedTitle.setName("lblDateCreatedTitle");
                                panel1.add(lblDateCreatedTitle, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblDateCreated ----
                                lblDateCreated.setName("ShipGeneralDateCreatedlbl");
                                panel1.add(lblDateCreated, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblTotalWeightTitle ----
                                lblTotalWeightTitle.setText(bundle.getString("lblTotalWeightTitle.text"));
                                lblTotalWeightTitle.setPreferredSize(new Dimension(122, 21));
                                lblTotalWeightTitle.setMinimumSize(new Dimension(0, 21));
                                lblTotalWeightTitle.setName("lblTotalWeightTitle");
                                panel1.add(lblTotalWeightTitle, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblTotalWeight ----
                                lblTotalWeight.setName("ShipGeneralTotalWeightlbl");
                                panel1.add(lblTotalWeight, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblLocationGroup ----
                                lblLocationGroup.setText(bundle.getString("lblLocationGroup.text"));
                                lblLocationGroup.setToolTipText(bundle.getString("lblLocationGroup.toolTipText"));
                                lblLocationGroup.setMaximumSize(new Dimension(33, 21));
                                lblLocationGroup.setMinimumSize(new Dimension(33, 21));
                                lblLocationGroup.setPreferredSize(new Dimension(33, 21));
                                lblLocationGroup.setName("lblLocationGroup");
                                panel1.add(lblLocationGroup, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtLocGroup ----
                                txtLocGroup.setEditable(false);
                                txtLocGroup.setName("ShipGeneralLocationGrouptxt");
                                panel1.add(txtLocGroup, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblTotalSizeTitle ----
                                lblTotalSizeTitle.setText(bundle.getString("lblTotalSizeTitle.text"));
                                lblTotalSizeTitle.setPreferredSize(new Dimension(122, 21));
                                lblTotalSizeTitle.setMinimumSize(new Dimension(0, 21));
                                lblTotalSizeTitle.setName("lblTotalSizeTitle");
                                panel1.add(lblTotalSizeTitle, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblTotalSize ----
                                lblTotalSize.setName("ShipGeneralTotalWeightlbl");
                                panel1.add(lblTotalSize, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblLocation ----
                                lblLocation.setText(bundle.getString("lblLocation.text"));
                                lblLocation.setToolTipText(bundle.getString("lblLocation.toolTipText"));
                                lblLocation.setMaximumSize(new Dimension(33, 21));
                                lblLocation.setMinimumSize(new Dimension(33, 21));
                                lblLocation.setPreferredSize(new Dimension(33, 21));
                                lblLocation.setName("lblLocation");
                                panel1.add(lblLocation, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 0, 5), 0, 0));

                                //---- txtLocation ----
                                txtLocation.setEditable(false);
                                txtLocation.setName("ShipGeneralLocationtxt");
                                panel1.add(txtLocation, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));

                                //---- lblPcfTitle ----
                                lblPcfTitle.setText(bundle.getString("lblPcfTitle.text"));
                                lblPcfTitle.setPreferredSize(new Dimension(122, 21));
                                lblPcfTitle.setMinimumSize(new Dimension(0, 21));
                                lblPcfTitle.setName("lblPcfTitle");
                                panel1.add(lblPcfTitle, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 0, 5), 0, 0));

                                //---- lblPcf ----
                                lblPcf.setName("ShipGeneralTotalWeightlbl");
                                panel1.add(lblPcf, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));
                            }
                            iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        detailsPanel.add(iconTitleBorderPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlSignature ========
                        {
                            pnlSignature.setTitle("Signature");
                            // Both an explicit icon and a Signature type are set on this panel.
                            pnlSignature.setIcon(new ImageIcon(getClass().getResource("/icon24/others/signature.png")));
                            pnlSignature.setType(IconTitleBorderPanel.IconConst.Signature);
                            pnlSignature.setName("pnlSignature");
                            // Columns 0 and 1 are at least 123 and 155 pixels wide and do not
                            // grow; column 2 takes the spare width.
                            pnlSignature.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlSignature.getLayout()).columnWidths = new int[] {123, 155, 0, 0};
                            ((GridBagLayout)pnlSignature.getLayout()).rowHeights = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlSignature.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
                            ((GridBagLayout)pnlSignature.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                            //---- lblContact ----
                            lblContact.setText("Contact:");
                            lblContact.setName("lblContact");
                            pnlSignature.add(lblContact, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtContact ----
                            txtContact.setName("txtContact");
                            pnlSignature.add(txtContact, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblSig ----
                            lblSig.setText("Signature:");
                            lblSig.setName("lblSig");
                            pnlSignature.add(lblSig, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- pnlImage ----
                            pnlImage.setName("pnlImage");
                            // The signature image spans columns 1 and 2 (gridwidth 2), so unlike
                            // the contact field above it, it widens with column 2.
                            pnlSignature.add(pnlImage, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        detailsPanel.add(pnlSignature, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlNote ========
                        {
                            pnlNote.setTitle(bundle.getString("pnlNote.title"));
                            pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
                            pnlNote.setName("pnlNote");
                            // Row 0 is at least 200 pixels high, which gives the note area that
                            // height even while the text area is empty.
                            pnlNote.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlNote.getLayout()).columnWidths = new int[] {0, 0};
                            ((GridBagLayout)pnlNote.getLayout()).rowHeights = new int[] {200, 0};
                            ((GridBagLayout)pnlNote.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                            ((GridBagLayout)pnlNote.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                            //======== scrNote ========
                            {
                                scrNote.setName("scrNote");

                                //---- txtNote ----
                                txtNote.setName("txtNote");
                                scrNote.setViewportView(txtNote);
                            }
                            pnlNote.add(scrNote, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        detailsPanel.add(pnlNote, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Second tab, index 1.
                    tabMain.addTab(bundle.getString("detailsPanel.tab.title"), detailsPanel);

                    //======== pnlUPS ========
                    {
                        // As on the details tab, the three UPS panels have row weight 0.0 and
                        // stack at the top; spare height goes to the empty last row.
                        pnlUPS.setBorder(new EmptyBorder(5, 5, 5, 5));
                        pnlUPS.setName("pnlUPS");
                        pnlUPS.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlUPS.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlUPS.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)pnlUPS.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlUPS.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                        //======== pnlUPSDetails ========
                        {
                            pnlUPSDetails.setTitle(bundle.getString("pnlUPSDetails.title"));
                            pnlUPSDetails.setType(IconTitleBorderPanel.IconConst.Details);
                            pnlUPSDetails.setName("pnlUPSDetails");
                            pnlUPSDetails.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlUPSDetails.getLayout()).columnWidths = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlUPSDetails.getLayout()).rowHeights = new int[] {0, 0};
                            ((GridBagLayout)pnlUPSDetails.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                            ((GridBagLayout)pnlUPSDetails.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                            //---- chkSaturdayDelivery ----
                            chkSaturdayDelivery.setText(bundle.getString("chkSaturdayDelivery.text"));
                            // The Saturday delivery box, like every input on this tab, starts
                            // disabled. Nothing in this method enables any of them.
                            chkSaturdayDelivery.setEnabled(false);
                            chkSaturdayDelivery.setName("chkSaturdayDelivery");
                            pnlUPSDetails.add(chkSaturdayDelivery, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));
                        }
                        pnlUPS.add(pnlUPSDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlNotifications ========
                        {
                            pnlNotifications.setTitle(bundle.getString("pnlNotifications.title"));
                            // Both an explicit UPS icon and the Ups type are set on this panel.
                            pnlNotifications.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
                            pnlNotifications.setType(IconTitleBorderPanel.IconConst.Ups);
                            pnlNotifications.setName("pnlNotifications");
                            // Column 1 holds the phone and e-mail fields and is at least 250
                            // pixels wide. Neither real column has weight, so the fields keep that
                            // width when the tab widens.
                            pnlNotifications.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlNotifications.getLayout()).columnWidths = new int[] {0, 250, 0};
                            ((GridBagLayout)pnlNotifications.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                            ((GridBagLayout)pnlNotifications.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                            ((GridBagLayout)pnlNotifications.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                            //---- lblCustomerPhone ----
                            lblCustomerPhone.setText(bundle.getString("lblCustomerPhone.text"));
                            lblCustomerPhone.setName("lblCustomerPhone");
                            pnlNotifications.add(lblCustomerPhone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtCustomerPhone ----
                            txtCustomerPhone.setEnabled(false);
                            txtCustomerPhone.setName("txtCustomerPhone");
                            pnlNotifications.add(txtCustomerPhone, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblNotificationEmails ----
                            lblNotificationEmails.setText(bundle.getString("lblNotificationEmails.text"));
                            lblNotificationEmails.setName("lblNotificationEmails");
                            pnlNotifications.add(lblNotificationEmails, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtNotificationEmails ----
                            txtNotificationEmails.setEnabled(false);
                            txtNotificationEmails.setName("txtNotificationEmails");
                            pnlNotifications.add(txtNotificationEmails, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblExceptionEmails ----
                            lblExceptionEmails.setText(bundle.getString("lblExceptionEmails.text"));
                            lblExceptionEmails.setName("lblExceptionEmails");
                            pnlNotifications.add(lblExceptionEmails, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtExceptionEmails ----
                            txtExceptionEmails.setEnabled(false);
                            txtExceptionEmails.setName("txtExceptionEmails");
                            pnlNotifications.add(txtExceptionEmails, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblDeliveryEmails ----
                            lblDeliveryEmails.setText(bundle.getString("lblDeliveryEmails.text"));
                            lblDeliveryEmails.setName("lblDeliveryEmails");
                            pnlNotifications.add(lblDeliveryEmails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- txtDeliveryEmails ----
                            txtDeliveryEmails.setEnabled(false);
                            txtDeliveryEmails.setName("txtDeliveryEmails");
                            pnlNotifications.add(txtDeliveryEmails, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        pnlUPS.add(pnlNotifications, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlPayment ========
                        {
                            pnlPayment.setTitle(bundle.getString("pnlPayment.title"));
                            // This panel gets its icon from an explicit image rather than from an
                            // IconConst type as the other titled panels do.
                            pnlPayment.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/others/contract.png")));
                            pnlPayment.setName("pnlPayment");
                            // Columns 0, 1 and 3 are at least 68, 110 and 65 pixels wide. None of
                            // the real columns has weight, so spare width goes to the empty
                            // trailing column and the fields keep their own widths.
                            pnlPayment.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlPayment.getLayout()).columnWidths = new int[] {68, 110, 0, 65, 0};
                            ((GridBagLayout)pnlPayment.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                            ((GridBagLayout)pnlPayment.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                            ((GridBagLayout)pnlPayment.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                            //---- lblPaymentType ----
                            lblPaymentType.setText(bundle.getString("lblPaymentType.text"));
                            lblPaymentType.setName("lblPaymentType");
                            pnlPayment.add(lblPaymentType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- cboPaymentType ----
                            cboPaymentType.setEnabled(false);
                            cboPaymentType.setName("cboPaymentType");
                            // The listener is attached while the box is disabled, and this method
                            // adds no items and sets no selection on it.
                            cboPaymentType.addChangeListener(new ChangeListener() {
                                @Override
                                public void stateChanged(ChangeEvent e) {
                                    cboPaymentTypeStateChanged();
                                }
                            });
                            pnlPayment.add(cboPaymentType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblPaymentAccount ----
                            lblPaymentAccount.setText(bundle.getString("lblPaymentAccount.text"));
                            lblPaymentAccount.setName("lblPaymentAccount");
                            pnlPayment.add(lblPaymentAccount, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtPaymentAccount ----
                            txtPaymentAccount.setEnabled(false);
                            txtPaymentAccount.setName("txtPaymentAccount");
                            pnlPayment.add(txtPaymentAccount, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblPaymentZip ----
                            lblPaymentZip.setText(bundle.getString("lblPaymentZip.text"));
                            lblPaymentZip.setName("lblPaymentZip");
                            pnlPayment.add(lblPaymentZip, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtPaymentZip ----
                            txtPaymentZip.setEnabled(false);
                            txtPaymentZip.setName("txtPaymentZip");
                            pnlPayment.add(txtPaymentZip, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblStreet ----
                            lblStreet.setText(bundle.getString("lblStreet.text"));
                            lblStreet.setName("lblStreet");
                            pnlPayment.add(lblStreet, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //======== scrStreet ========
                            {
                                // The scroll pane, not the text area, sets the street box size at
                                // 200 by 75 pixels, and the text area scrolls inside it.
                                scrStreet.setPreferredSize(new Dimension(200, 75));
                                scrStreet.setName("scrStreet");

                                //---- txtStreet ----
                                txtStreet.setEnabled(false);
                                txtStreet.setName("txtStreet");
                                scrStreet.setViewportView(txtStreet);
                            }
                            // The street box spans columns 1 to 3 (gridwidth 3), so it lines up
                            // with the city, state and zip fields in the row below.
                            pnlPayment.add(scrStreet, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblCityStZip ----
                            lblCityStZip.setText(bundle.getString("lblCityStZip.text"));
                            lblCityStZip.setName("lblCityStZip");
                            pnlPayment.add(lblCityStZip, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- txtCity ----
                            txtCity.setMaxCharacters(30);
                            txtCity.setEnabled(false);
                            txtCity.setName("txtCity");
                            pnlPayment.add(txtCity, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- cboState ----
                            cboState.setPreferredSize(new Dimension(75, 20));
                            cboState.setMinimumSize(new Dimension(75, 20));
                            cboState.setEnabled(false);
                            cboState.setName("cboState");
                            pnlPayment.add(cboState, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- txtZip ----
                            txtZip.setMaxCharacters(10);
                            txtZip.setEnabled(false);
                            txtZip.setName("txtZip");
                            pnlPayment.add(txtZip, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        pnlUPS.add(pnlPayment, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Third tab, index 2. Tabs are numbered in the order they are added here, so
                    // reordering these calls changes every later index.
                    tabMain.addTab(bundle.getString("pnlUPS.tab.title"), pnlUPS);

                    //======== customPanel ========
                    {
                        customPanel.setName("customPanel");
                        // This layout has no weight arrays, so the 1.0 weights on the constraints
                        // below are what make the custom fields fill the tab.
                        customPanel.setLayout(new GridBagLayout());

                        //---- customFieldPanel ----
                        customFieldPanel.setName("customFieldPanel");
                        customPanel.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Fourth tab, index 3.
                    tabMain.addTab(bundle.getString("customPanel.tab.title"), customPanel);

                    //---- pnlDropbox ----
                    pnlDropbox.setName("pnlDropbox");
                    // Fifth tab, index 4. Its title is literal rather than from the bundle, and it
                    // is the only tab given an icon.
                    tabMain.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);
                }
                contentPanel.add(tabMain, BorderLayout.CENTER);
            }
            rightPanel.add(contentPanel, BorderLayout.CENTER);

            //---- lblDisclaimer ----
            lblDisclaimer.setText(bundle.getString("lblDisclaimer.text"));
            lblDisclaimer.setForeground(Color.gray);
            lblDisclaimer.setHorizontalAlignment(SwingConstants.RIGHT);
            // Java substitutes its default logical font when Tahoma is not installed; the 6-point
            // size applies either way.
            lblDisclaimer.setFont(new Font("Tahoma", Font.PLAIN, 6));
            lblDisclaimer.setToolTipText(bundle.getString("lblDisclaimer.toolTipText"));
            lblDisclaimer.setName("lblDisclaimer");
            // The disclaimer sits below the tab pane in the right half only, so it moves with the
            // split divider and shows on every tab.
            rightPanel.add(lblDisclaimer, BorderLayout.SOUTH);
        }
        splShipSearch.setRightComponent(rightPanel);
    }
    // The split pane is placed in the centre of the module's BorderLayout, so it takes all of the
    // module's area.
    add(splShipSearch, BorderLayout.CENTER);

    //======== mainToolBar ========
    {
        // The toolbar cannot be dragged off into its own window.
        mainToolBar.setFloatable(false);
        // Rollover draws a button's border only while the mouse is over it.
        mainToolBar.setRollover(true);
        mainToolBar.setName("mainToolBar");

        //---- btnSave ----
        btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
        btnSave.setText(bundle.getString("btnSave.text"));
        // With horizontal position CENTER and vertical position BOTTOM the text sits under the
        // icon, and the icon-text gap of 0 puts it right against the icon.
        btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSave.setIconTextGap(0);
        btnSave.setMargin(new Insets(0, 2, 0, 2));
        btnSave.setName("ShipBtnSave");
        btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSave.setToolTipText(bundle.getString("btnSave.toolTipText"));
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSaveActionPerformed();
            }
        });
        mainToolBar.add(btnSave);

        //---- btnPack ----
        btnPack.setIcon(new ImageIcon(getClass().getResource("/icon24/others/pack.png")));
        btnPack.setText(bundle.getString("btnPack.text"));
        btnPack.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPack.setIconTextGap(0);
        btnPack.setMargin(new Insets(0, 2, 0, 2));
        btnPack.setName("btnPack");
        btnPack.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPack.setToolTipText(bundle.getString("btnPack.toolTipText"));
        btnPack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The pack button is wired to saveButtonActionPerformed, a different handler from
                // the one btnSave uses.
                saveButtonActionPerformed();
            }
        });
        mainToolBar.add(btnPack);

        //---- btnShipOrder ----
        btnShipOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ship.png")));
        btnShipOrder.setText(bundle.getString("btnShipOrder.text"));
        btnShipOrder.setToolTipText(bundle.getString("btnShipOrder.toolTipText"));
        btnShipOrder.setName("btnShipOrder");
        btnShipOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnShipOrderActionPerformed();
            }
        });
        mainToolBar.add(btnShipOrder);

        //---- cancelButton ----
        cancelButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
        cancelButton.setText(bundle.getString("cancelButton.text"));
        cancelButton.setToolTipText(bundle.getString("cancelButton.toolTipText"));
        cancelButton.setName("ShipCancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        mainToolBar.add(cancelButton);

        //---- jSeparator1 ----
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        // The toolbar's box layout respects maximum size, so the separator stays at most 10 pixels
        // wide instead of stretching across spare toolbar space.
        jSeparator1.setMaximumSize(new Dimension(10, 50));
        jSeparator1.setName("jSeparator1");
        mainToolBar.add(jSeparator1);

        //---- shipButton ----
        shipButton.setText(bundle.getString("shipButton.text"));
        shipButton.setToolTipText(bundle.getString("shipButton.toolTipText"));
        shipButton.setName("ShipShipbtn");
        shipButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/batch_ship.png")));
        shipButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                shipButtonActionPerformed();
            }
        });
        mainToolBar.add(shipButton);

        //---- btnReceive ----
        btnReceive.setText("To Receive");
        // The caption "To Receive" and the tooltip of this button are literal, unlike the other
        // main toolbar buttons, which read theirs from the bundle.
        btnReceive.setIcon(new ImageIcon(getClass().getResource("/module/receiving24.png")));
        btnReceive.setToolTipText("View this order in Receiving");
        btnReceive.setName("btnReceive");
        btnReceive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnReceiveActionPerformed();
            }
        });
        mainToolBar.add(btnReceive);

        //---- sepUPS ----
        sepUPS.setOrientation(SwingConstants.VERTICAL);
        // Same 10-pixel cap as the first separator, here between the receive button and the UPS
        // buttons.
        sepUPS.setMaximumSize(new Dimension(10, 50));
        sepUPS.setName("sepUPS");
        mainToolBar.add(sepUPS);

        //---- btnUPSQuote ----
        btnUPSQuote.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
        btnUPSQuote.setText(bundle.getString("btnUPSQuote.text"));
        btnUPSQuote.setToolTipText(bundle.getString("btnUPSQuote.toolTipText"));
        btnUPSQuote.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUPSQuote.setIconTextGap(0);
        btnUPSQuote.setName("btnGetQuote");
        btnUPSQuote.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnUPSQuote.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUPSGetQuoteActionPerformed();
            }
        });
        mainToolBar.add(btnUPSQuote);

        //---- btnUPSAccept ----
        btnUPSAccept.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
        btnUPSAccept.setText(bundle.getString("btnUPSAccept.text"));
        btnUPSAccept.setToolTipText(bundle.getString("btnUPSAccept.toolTipText"));
        btnUPSAccept.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUPSAccept.setIconTextGap(0);
        btnUPSAccept.setName("btnAcceptQuote");
        btnUPSAccept.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The accept button starts disabled, while the quote button next to it starts enabled.
        btnUPSAccept.setEnabled(false);
        btnUPSAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUPSAcceptQuoteActionPerformed();
            }
        });
        mainToolBar.add(btnUPSAccept);

        //---- btnUPSReturn ----
        btnUPSReturn.setText(bundle.getString("btnUPSReturn.text"));
        btnUPSReturn.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
        btnUPSReturn.setToolTipText(bundle.getString("btnUPSReturn.toolTipText"));
        btnUPSReturn.setName("btnUPSReturn");
        btnUPSReturn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The return button calls btnReturnActionPerformed.
                btnReturnActionPerformed();
            }
        });
        mainToolBar.add(btnUPSReturn);
    }

    //======== lineItemsPopupMenu ========
    {
        lineItemsPopupMenu.setName("lineItemsPopupMenu");

        //---- mniAddItem ----
        mniAddItem.setText(bundle.getString("mniAddItem.text"));
        mniAddItem.setName("ShipPopupMenuAddItemmni");
        // Popup items use the 16-pixel icon set; the toolbar buttons use the matching 24-pixel
        // icons.
        mniAddItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        mniAddItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniAddItemActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniAddItem);

        //---- mniDeleteItem ----
        mniDeleteItem.setText(bundle.getString("mniDeleteItem.text"));
        mniDeleteItem.setName("ShipPopupMenuDeleteItemmni");
        mniDeleteItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        mniDeleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniDeleteItemActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniDeleteItem);

        //---- mniTrackCarton ----
        mniTrackCarton.setText("Track Carton...");
        mniTrackCarton.setName("ShipPopupMenuDeleteItemmni");
        mniTrackCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/others/tracking.png")));
        mniTrackCarton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniTrackItemActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniTrackCarton);

        //---- jSeparator3 ----
        jSeparator3.setName("jSeparator3");
        // The separator divides the add, delete and track items from the two move items.
        lineItemsPopupMenu.add(jSeparator3);

        //---- mniMoveUp ----
        mniMoveUp.setText(bundle.getString("mniMoveUp.text"));
        mniMoveUp.setName("ShipPopupMenuMoveUpmni");
        mniMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
        mniMoveUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniMoveUpActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniMoveUp);

        //---- mniMoveDown ----
        mniMoveDown.setText(bundle.getString("mniMoveDown.text"));
        mniMoveDown.setName("ShipPopupMenuMoveDownmni");
        mniMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
        mniMoveDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniMoveDownActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniMoveDown);
    }

    //======== mnuSearch ========
    {
        mnuSearch.setName("mnuSearch");

        //---- mniPack ----
        mniPack.setIcon(new ImageIcon(getClass().getResource("/icon16/others/pack.png")));
        mniPack.setText(bundle.getString("mniPack.text"));
        mniPack.setName("ShipSearchMenuPackmni");
        mniPack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniPackActionPerformed();
            }
        });
        mnuSearch.add(mniPack);

        //---- mniShip ----
        mniShip.setText(bundle.getString("mniShip.text"));
        mniShip.setName("ShipSearchMenuShipmni");
        mniShip.setIcon(new ImageIcon(getClass().getResource("/icon16/others/ship.png")));
        mniShip.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniShipActionPerformed();
            }
        });
        mnuSearch.add(mniShip);
    }

}

    }
