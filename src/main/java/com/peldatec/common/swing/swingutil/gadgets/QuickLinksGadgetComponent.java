/*
 * Builds a dashboard gadget showing a fixed, scrollable column of clickable links under Customer,
 * Vendors and Administration headers; each link opens a module screen or a creation or export
 * wizard. The constructor runs a set order: initComponents creates the scroll pane and grid panel,
 * init creates the settings map, initLinks fills the grid and wires each link's mouse-release
 * listener to a private handler, and initGadgetComponent puts the scroll pane into the content
 * pane. Handlers reach modules through the ClientModule by name, and the wizard handlers first ask
 * the EVEManager whether that module is authorized. The options map inherited from the superclass
 * backs both the options and the settings accessors.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.accounting.AccountingModuleClient;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.client.modules.part.PartModuleClient;
import com.peldatec.client.modules.ship.ShipModuleClient;
import com.peldatec.client.modules.vendor.VendorModuleClient;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * Quick Links gadget panel.
 *
 */
public class QuickLinksGadgetComponent extends CollapsiblePaneGadget {
	// =======================================================================
	// Constants
	// =======================================================================
	public static final String HANDLER_LIST = "List";

	// =======================================================================
	// Variables
	// =======================================================================
	private EVEManager eveManager;
	/**
	 * Every link handler goes through this object: modules are opened with showModule or fetched
	 * with getModule by their name string.
	 */
	private ClientModule clientModule;

	/**
	 * Created in initLinks rather than at declaration, so these stay null until that method has
	 * run.
	 */
	JPanel pnlFiller;
	JLabel lblCustomersHeader;
	JSeparator sepCustomerSeparator;
	FBLinkLabel lnkNewCustomer;
	FBLinkLabel lnkSo;
	FBLinkLabel lnkShipOrders;
	JLabel lblVendorsHeader;
	JSeparator sepVendorsSeparator;
	FBLinkLabel lnkNewVendor;
	FBLinkLabel lnkNewPart;
	FBLinkLabel lnkPo;
	FBLinkLabel lnkReceivingParts;
	JLabel lblAdministrationHeader;
	JSeparator sepAdministrationSeparator;
	FBLinkLabel lnkUserAdmin;
	FBLinkLabel lnkExportQb;

	/**
	 * Created in initComponents; pnlContent holds every header, separator and link in one
	 * GridBagLayout column, and scrollPane1 lets that column scroll when the gadget is short.
	 */
	private JScrollPane scrollPane1;
	private JPanel pnlContent;

	/**
	 * Construct a new QuickLinksGadgetComponent object
	 *
	 * @param gadget    gadget
	 * @param eveManager
	 * @param clientModule
	 */
	public QuickLinksGadgetComponent(Gadget gadget, EVEManager eveManager, ClientModule clientModule) {
		super(gadget);
		this.eveManager = eveManager;
		this.clientModule = clientModule;
		setName(gadget.getName());
		// Order matters here: initLinks adds to pnlContent and scrollPane1, and
		// initGadgetComponent adds scrollPane1, so both would hit a NullPointerException if
		// initComponents had not run first.
		initComponents();
		init();
		initLinks();
		initGadgetComponent();
	}

	/**
	 * Replaces the inherited options map with an empty one; calling it again after construction
	 * discards every stored option and does not run handleAllOptions.
	 */
	public void init() {
		options = new HashMap<String, String>();
	}

	/**
	 * Opens the module directly with no isAuthorized check; the sales order, receiving and user
	 * handlers below work the same way.
	 */
	private void poHyperLinkLabelMouseReleased() {
		clientModule.showModule("Purchase Order");
	}

	private void soHyperLinkLabelMouseReleased() {
		clientModule.showModule("Sales Order");
	}

	private void exportQBHyperLinkLabelMouseReleased() {
		// Does nothing when the user is not authorized for Accounting; otherwise the module found
		// under "Accounting" must be an AccountingModuleClient for the cast to succeed.
		if( eveManager.isAuthorized("Accounting") ) {
			AccountingModuleClient amc = (AccountingModuleClient) clientModule.getModule("Accounting");
			amc.showExportWizard();
		}
	}

	private void receivePartsHyperlinkLabelMouseReleased()
	{
		clientModule.showModule("Receiving");
	}

	private void newCustomerHyperLinkLabelMouseReleased() {
		// Same guard, fetch and cast pattern as the export handler, keyed on "Customer".
		if( eveManager.isAuthorized("Customer") ) {
			CustomerModuleClient customerModuleClient = (CustomerModuleClient) clientModule.getModule("Customer");
			customerModuleClient.showNewCustomerWizard();
		}
	}

	private void newPartHyperLinkLabelMouseReleased(){
		// Same pattern keyed on "Part", ending in the new-part wizard.
		if( eveManager.isAuthorized("Part") ) {
			PartModuleClient partModuleClient = (PartModuleClient) clientModule.getModule("Part");
			partModuleClient.showNewPartWizard();
		}
	}

	private void newVendorHyperLinkLabelMouseReleased() {
		// Same pattern keyed on "Vendor"; the wizard is given null as its argument.
		if( eveManager.isAuthorized("Vendor") ) {
			VendorModuleClient vendorModuleClient = (VendorModuleClient) clientModule.getModule("Vendor");
			vendorModuleClient.showNewVendorWizard(null);
		}
	}

	private void shipOrdersHyperLinkLabelMouseReleased() {
		// Same pattern keyed on "Shipping", ending in the send-shipments wizard.
		if( eveManager.isAuthorized("Shipping") ) {
			ShipModuleClient shipModuleClient = (ShipModuleClient) clientModule.getModule("Shipping");
			shipModuleClient.showSendShipmentsWizard();
		}
	}

	private void userAdminHyperLinkLabelMouseReleased() {
		clientModule.showModule("User");
	}

	/**
	 * Adding with no constraint puts scrollPane1 in the BorderLayout center, so it fills the
	 * content pane inside the 6-pixel empty border; returns this, making the panel itself the
	 * gadget component.
	 */
	public GadgetComponent initGadgetComponent() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		getContentPane().add(this.scrollPane1);
		return this;
	}

	/**
	 * Does nothing: the links are fixed at construction and hold no data to reload.
	 */
	@Override
	public void refresh() {

	}

	/**
	 * Keeps the caller's map as the live store, then reapplies every option through the inherited
	 * handleAllOptions.
	 */
	public void setOptions(HashMap<String, String> options) {
		this.options = options;
		handleAllOptions();
	}

	/**
	 * Adds or overwrites one key in the current map, then reapplies all options rather than only
	 * the changed one.
	 */
	public void setOption(String key, String value) {
		options.put(key, value);
		handleAllOptions();
	}

	/**
	 * Returns the live map, so changes made through it skip handleAllOptions.
	 */
	public Map getOptions() {
		return options;
	}

	public Object getOption(String key) {
		return options.get(key);
	}

	/**
	 * Relies on pnlContent and scrollPane1 already existing. Each link gets its text, a hand
	 * cursor and a mouse-release listener, then is placed at gridx 0 on its own gridy.
	 */
	public void initLinks() {
		pnlFiller = new JPanel();
		lblCustomersHeader = new JLabel();
		sepCustomerSeparator = new JSeparator();
		lblVendorsHeader = new JLabel();
		sepVendorsSeparator = new JSeparator();
		lblAdministrationHeader = new JLabel();
		sepAdministrationSeparator = new JSeparator();
		lnkShipOrders = new FBLinkLabel();
		lnkNewCustomer = new FBLinkLabel();
		lnkNewVendor = new FBLinkLabel();
		lnkUserAdmin = new FBLinkLabel();
		lnkExportQb = new FBLinkLabel();
		lnkReceivingParts = new FBLinkLabel();
		lnkNewPart = new FBLinkLabel();
		lnkSo = new FBLinkLabel();
		lnkPo = new FBLinkLabel();

		// ======== pnlContent ========
		pnlContent.setBackground(UIManager.getColor("Table.background"));

		// ---- lblCustomersHeader ----
		lblCustomersHeader.setText("Customer");

		// Headers use a 12-pixel top inset to open a group and links use 6; unused gridy values
		// such as 3 or 5 hold no component, so those rows take no height and all spacing comes
		// from the insets.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(12, 5, 0, 0);
		pnlContent.add(lblCustomersHeader, gridBagConstraints);

		// ---- sepCustomerSeparator ----
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the separator spans to the end of
		// its row, and fill BOTH stretches it across the panel.
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		pnlContent.add(sepCustomerSeparator, gridBagConstraints);

		// ---- lnkNewCustomer ----
		lnkNewCustomer.setText("New Customer...");
		// The hand cursor marks the label as clickable.
		lnkNewCustomer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Acts on mouse release rather than click, so the action still fires when the pointer
		// moves between press and release.
		lnkNewCustomer.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				newCustomerHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkNewCustomer, gridBagConstraints);

		// ---- lnkSo ----
		lnkSo.setText("Sales Orders...");
		lnkSo.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkSo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				soHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkSo, gridBagConstraints);

		// ---- lnkShipOrders ----
		lnkShipOrders.setText("Ship Orders...");
		lnkShipOrders.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkShipOrders.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				shipOrdersHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkShipOrders, gridBagConstraints);

		// ---- lblVendorsHeader ----
		lblVendorsHeader.setText("Vendors");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(12, 5, 0, 0);
		pnlContent.add(lblVendorsHeader, gridBagConstraints);

		// ---- sepVendorsSeparator ----
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		pnlContent.add(sepVendorsSeparator, gridBagConstraints);

		// ---- lnkNewVendor ----
		lnkNewVendor.setText("New Vendor...");
		lnkNewVendor.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkNewVendor.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				newVendorHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkNewVendor, gridBagConstraints);

		// ---- lnkNewPart ----
		lnkNewPart.setText("New Part...");
		lnkNewPart.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkNewPart.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				newPartHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 18;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkNewPart, gridBagConstraints);

		// ---- lnkPo ----
		lnkPo.setText("Purchase Orders...");
		lnkPo.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkPo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				poHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkPo, gridBagConstraints);

		// ---- lnkReceivingParts ----
		lnkReceivingParts.setText("Receive Parts...");
		lnkReceivingParts.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkReceivingParts.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				receivePartsHyperlinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkReceivingParts, gridBagConstraints);

		// ---- lblAdministrationHeader ----
		lblAdministrationHeader.setText("Administration");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 22;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(12, 5, 0, 0);
		pnlContent.add(lblAdministrationHeader, gridBagConstraints);

		// ---- sepAdministrationSeparator ----
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 23;
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		pnlContent.add(sepAdministrationSeparator, gridBagConstraints);

		// ---- lnkUserAdmin ----
		lnkUserAdmin.setText("User Administration...");
		lnkUserAdmin.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkUserAdmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				userAdminHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 24;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkUserAdmin, gridBagConstraints);

		// ---- lnkExportQb ----
		lnkExportQb.setText("Export to QuickBooks...");
		lnkExportQb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lnkExportQb.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				exportQBHyperLinkLabelMouseReleased();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 26;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 6, 0, 0);
		pnlContent.add(lnkExportQb, gridBagConstraints);

		// ---- pnlFiller ----
		pnlFiller.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 35;
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Sitting below every link at gridy 35, with REMAINDER in both directions and the only
		// non-zero weights, the filler takes all spare space, so the links stay packed at the
		// top-left instead of being centred.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlContent.add(pnlFiller, gridBagConstraints);

		scrollPane1.setViewportView(pnlContent);

	}

	@Override
	public Map<String, String> getSettings() {
		// Returns the same map object as getOptions, so settings and options are one store.
		return options;
	}

	@Override
	public void setSettings(Map<String, String> stringStringMap) {
		// Swaps in the given map without calling handleAllOptions, unlike setOptions, so nothing
		// is reapplied here.
		options = stringStringMap;
	}

	/**
	 * Runs before initLinks so pnlContent already has its GridBagLayout when the links are added,
	 * and sets it as scrollPane1's view.
	 */
	private void initComponents() {
		scrollPane1 = new JScrollPane();
		pnlContent = new JPanel();

		// ======== pnlContent ========
		pnlContent.setLayout(new GridBagLayout());
		((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
		((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		scrollPane1.setViewportView(pnlContent);
	}
}
