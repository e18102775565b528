/*
 * Builds the Home screen of the client: a grid of launch buttons grouped into Purchasing,
 * Manufacturing and Sales bands, an Accounting column on the right and a bottom row, and each
 * button opens another module. The constructor sets the menu group, builds every widget in
 * initComponents, and then replaces the hard-coded white and black colors with theme colors read
 * from UIManager. Each enabled button's listener calls a private handler, which passes the name of
 * one Module constant to the inherited showModule. The module name, icon path and menu position
 * are fixed constants reported through overrides, and handleEvent answers false for every event.
 */
package com.peldatec.client.modules.home;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.button.FBButton;
import com.peldatec.client.modules.MenuGroupNameConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class HomeModuleClient extends ClientModuleImpl
{

	/**
	 * Returned by getModuleName, and the same text is shown in the title panel built in
	 * initComponents.
	 */
	private static final String MODULE_NAME = "Home";
	/**
	 * Classpath resource path returned by getModuleIconClassPath; the leading slash makes it
	 * resolve from the classpath root rather than from this package.
	 */
	private static final String MODULE_ICON_NAME = "/module/home48.png";

	/**
	 * Returned as-is by getMenuItemPreferredLocation.
	 */
	private static final int PREFERRED_MENU_ITEM_LOCATION = 20;

	public HomeModuleClient()
	{
		super();

		// Set before initComponents, so the group is already assigned while the widgets are being
		// built.
		setMenuGroup(MenuGroupNameConst.GENERAL);

		// Must run before the color lines below, because it creates the panels and labels they
		// touch; calling them first would hit null fields.
		initComponents();

		// Runs after initComponents on purpose: the layout code paints each panel Color.white, and
		// these calls overwrite that. If the key is absent, getColor returns null, and a Swing
		// component with a null background takes its parent's background.
		final Color backgroundColor = UIManager.getColor("FBHome.background");
		pnlPurchasing.setBackground(backgroundColor);
		pnlManufacturing.setBackground(backgroundColor);
		pnlSales.setBackground(backgroundColor);
		pnlMisc.setBackground(backgroundColor);
		// Only these five panels are themed; pnlContent and the title panel keep their own
		// backgrounds.
		pnlAccounting.setBackground(backgroundColor);

		// Only the three band headings are themed, since pnlAccounting and pnlMisc have no label.
		// A missing key gives null, and a null foreground makes the label inherit its parent's
		// color instead of the black set in initComponents.
		final Color foregroundColor = UIManager.getColor("FBHome.foreground");
		lblPurchasing.setForeground(foregroundColor);
		lblManufacturing.setForeground(foregroundColor);
		lblSales.setForeground(foregroundColor);

	}

	@Override
	public String getModuleName()
	{
		return MODULE_NAME;
	}

	@Override
	public String getModuleIconClassPath()
	{
		return MODULE_ICON_NAME;
	}

	@Override
	public int getMenuItemPreferredLocation()
	{
		return PREFERRED_MENU_ITEM_LOCATION;
	}

	@Override
	public boolean handleEvent(EVEvent event)
	{
		// Accepts no events. Nothing on this screen depends on outside state, so every event gets
		// false and nothing is changed.
		return false;
	}

	/**
	 * Each handler here follows one pattern: it takes the display name from a Module constant and
	 * hands it to the inherited showModule. To add a launcher, add a constant-backed handler like
	 * these and wire a button to it in initComponents.
	 */
	private void btnVendorActionPerformed()
	{
		showModule(Module.VENDOR.getName());
	}

	private void btnPOActionPerformed()
	{
		showModule(Module.PO.getName());
	}

	private void btnReceiveActionPerformed()
	{
		showModule(Module.RECEIVING.getName());
	}

	/**
	 * Invoked by btnQB1, the single button in the Accounting column, and opens the module
	 * registered under Module.ACCOUNTING.
	 */
	private void btnQB1ActionPerformed()
	{
		showModule(Module.ACCOUNTING.getName());
	}

	private void btnReportsActionPerformed()
	{
		showModule(Module.REPORTS.getName());
	}

	private void btnDashboardActionPerformed()
	{
		showModule(Module.DASHBOARD.getName());
	}

	private void btnTOActionPerformed()
	{
		// Although its button sits in the bottom row, it opens the module registered under
		// Module.TRANSFER_ORDER.
		showModule(Module.TRANSFER_ORDER.getName());
	}

	private void btnPartActionPerformed()
	{
		showModule(Module.PART.getName());
	}

	private void btnBOMActionPerformed()
	{
		showModule(Module.BOM.getName());
	}

	private void btnMOActionPerformed()
	{
		showModule(Module.MO.getName());
	}

	private void btnInventoryActionPerformed()
	{
		showModule(Module.INVENTORY.getName());
	}

	private void btnCustomerActionPerformed()
	{
		showModule(Module.CUSTOMER.getName());
	}

	private void btnSOActionPerformed()
	{
		showModule(Module.SO.getName());
	}

	private void btnPickActionPerformed()
	{
		showModule(Module.PICK.getName());
	}

	private void btnShipActionPerformed()
	{
		showModule(Module.SHIP.getName());
	}

	private void btnCalendarActionPerformed()
	{
		showModule(Module.CALENDAR.getName());
	}

	private void btnRMAActionPerformed()
	{
		showModule(Module.RMA.getName());
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		pnlTitle = new RefreshTitlePanel();
		// Every widget is created before any of them is configured or added, so the code below can
		// refer to any field in any order.
		pnlContent = new JPanel();
		pnlPurchasing = new JPanel();
		lblPurchasing = new JLabel();
		btnVendor = new FBButton();
		btnPO = new FBButton();
		btnReceive = new FBButton();
		btnReceive2 = new FBButton();
		pnlAccounting = new JPanel();
		btnQB1 = new FBButton();
		pnlManufacturing = new JPanel();
		lblManufacturing = new JLabel();
		btnPart = new FBButton();
		btnBOM = new FBButton();
		btnMO = new FBButton();
		btnInventory = new FBButton();
		pnlSales = new JPanel();
		lblSales = new JLabel();
		btnCustomer = new FBButton();
		btnSO = new FBButton();
		btnPick = new FBButton();
		btnShip = new FBButton();
		pnlMisc = new JPanel();
		btnReports = new FBButton();
		btnDashboard = new FBButton();
		btnCalendar = new FBButton();
		btnTO = new FBButton();
		btnRMA = new FBButton();

		//======== this ========
		setName("this");
		// The title panel takes the NORTH slot and the button grid takes CENTER. CENTER therefore
		// receives all leftover space when the window grows.
		setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleTitle("Home");
		// Shows the same text as MODULE_NAME, but as a separate literal, so renaming the module
		// does not change this heading.
		pnlTitle.setName("pnlTitle");
		add(pnlTitle, BorderLayout.NORTH);

		//======== pnlContent ========
		{
			// The 10 px empty border keeps every section band 10 px from the window edges; the
			// inner insets below give 10 px gaps between bands.
			pnlContent.setBorder(new EmptyBorder(10, 10, 10, 10));
			pnlContent.setMaximumSize(new Dimension(1280, 720));
			pnlContent.setName("pnlContent");
			// Three real columns plus an empty trailing cell with a tiny weight. Column 0 is at
			// least 100 px wide and column 1 takes all extra width, so the bands widen while the
			// Accounting column keeps its width. Rows 0-2 share extra height equally (weight 1.0
			// each), while row 3, the bottom row, keeps its preferred height.
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {100, 0, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {1.0, 1.0, 1.0, 0.0, 1.0E-4};

			//======== pnlPurchasing ========
			{
				pnlPurchasing.setBackground(Color.white);
				pnlPurchasing.setName("pnlPurchasing");
				// Four button columns of equal weight split spare width evenly. Row 0 holds the
				// heading and keeps its height, and row 1 holds the buttons and absorbs spare
				// height.
				pnlPurchasing.setLayout(new GridBagLayout());
				((GridBagLayout)pnlPurchasing.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
				((GridBagLayout)pnlPurchasing.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlPurchasing.getLayout()).columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlPurchasing.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

				//---- lblPurchasing ----
				lblPurchasing.setText("Purchasing");
				// Keeps the label's current font but ORs in BOLD and adds 6 points. For example, a
				// 12 pt plain default becomes 18 pt bold, and a font that is already italic stays
				// italic as well.
				lblPurchasing.setFont(lblPurchasing.getFont().deriveFont(lblPurchasing.getFont().getStyle() | Font.BOLD, lblPurchasing.getFont().getSize() + 6f));
				lblPurchasing.setForeground(Color.black);
				lblPurchasing.setName("lblPurchasing");
				// The heading spans three columns, is anchored WEST, and is indented 20 px with a
				// 10 px top gap, so it sits at the top-left above the buttons.
				pnlPurchasing.add(lblPurchasing, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(10, 20, 0, 0), 0, 0));

				//---- btnVendor ----
				btnVendor.setText("Vendor");
				// The image is loaded from the classpath when the screen is built. If the resource
				// is missing, getResource returns null and the ImageIcon constructor throws, so
				// the whole module fails to construct. The same holds for every icon below.
				btnVendor.setIcon(new ImageIcon(getClass().getResource("/module/vendor_red56.png")));
				// Clicking the button does not take keyboard focus; every launcher here does the
				// same.
				btnVendor.setFocusable(false);
				btnVendor.setButtonSize(new Dimension(130, 76));
				btnVendor.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnVendor.setName("btnVendor");
				// The lambda drops the ActionEvent, because the handler needs nothing from it.
				btnVendor.addActionListener(e -> btnVendorActionPerformed());
				// Row 1 of the panel, column 0. NONE fill keeps the button at its set size, and
				// CENTER places it in the middle of its equally weighted cell.
				pnlPurchasing.add(btnVendor, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnPO ----
				btnPO.setText("Purchase Order");
				btnPO.setIcon(new ImageIcon(getClass().getResource("/module/purchaseorder_red56.png")));
				btnPO.setFocusable(false);
				btnPO.setButtonSize(new Dimension(130, 76));
				btnPO.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnPO.setName("btnPO");
				btnPO.addActionListener(e -> btnPOActionPerformed());
				pnlPurchasing.add(btnPO, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnReceive ----
				btnReceive.setText("Receiving");
				btnReceive.setIcon(new ImageIcon(getClass().getResource("/module/receiving_red56.png")));
				btnReceive.setFocusable(false);
				btnReceive.setButtonSize(new Dimension(130, 76));
				btnReceive.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnReceive.setName("btnReceive");
				btnReceive.addActionListener(e -> btnReceiveActionPerformed());
				pnlPurchasing.add(btnReceive, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnReceive2 ----
				btnReceive2.setFocusable(false);
				btnReceive2.setButtonSize(new Dimension(105, 68));
				// A disabled, text-less button filling the fourth cell of the Purchasing row. Its
				// listener points at the same Receiving handler as btnReceive.
				btnReceive2.setEnabled(false);
				btnReceive2.setName("btnReceive2");
				btnReceive2.addActionListener(e -> btnReceiveActionPerformed());
				pnlPurchasing.add(btnReceive2, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			// Spans columns 0-1 of pnlContent with BOTH fill, so the band stretches with the
			// weighted column 1 and its row's share of height.
			pnlContent.add(pnlPurchasing, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//======== pnlAccounting ========
			{
				pnlAccounting.setBackground(Color.white);
				// Sets a floor of 81 x 90 px for the Accounting column, which the grid uses when
				// space runs short.
				pnlAccounting.setMinimumSize(new Dimension(81, 90));
				pnlAccounting.setName("pnlAccounting");
				pnlAccounting.setLayout(new GridBagLayout());
				((GridBagLayout)pnlAccounting.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)pnlAccounting.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlAccounting.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
				((GridBagLayout)pnlAccounting.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

				//---- btnQB1 ----
				btnQB1.setText("Accounting");
				btnQB1.setIcon(new ImageIcon(getClass().getResource("/module/accounting_green56.png")));
				btnQB1.setFocusable(false);
				btnQB1.setButtonSize(new Dimension(130, 76));
				btnQB1.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnQB1.setName("btnQB1");
				btnQB1.addActionListener(e -> btnQB1ActionPerformed());
				// The row has weight 1.0, so its cell takes the column's full height. The uneven
				// insets (46 top, 10 bottom) put the button's center (46-10)/2 = 18 px below the
				// cell's middle, roughly in line with the Purchasing buttons under their heading.
				pnlAccounting.add(btnQB1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(46, 30, 10, 30), 0, 0));
			}
			// Column 2, spanning rows 0-2 (gridheight 3), so one tall column runs beside all three
			// bands. The 10 px left inset separates it from them.
			pnlContent.add(pnlAccounting, new GridBagConstraints(2, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 0, 0), 0, 0));

			//======== pnlManufacturing ========
			{
				pnlManufacturing.setBackground(Color.white);
				pnlManufacturing.setName("pnlManufacturing");
				pnlManufacturing.setLayout(new GridBagLayout());
				((GridBagLayout)pnlManufacturing.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
				((GridBagLayout)pnlManufacturing.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlManufacturing.getLayout()).columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlManufacturing.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

				//---- lblManufacturing ----
				lblManufacturing.setText("Manufacturing");
				lblManufacturing.setFont(lblManufacturing.getFont().deriveFont(lblManufacturing.getFont().getStyle() | Font.BOLD, lblManufacturing.getFont().getSize() + 6f));
				lblManufacturing.setForeground(Color.black);
				lblManufacturing.setName("lblManufacturing");
				// This heading spans all four button columns, unlike the Purchasing heading, which
				// spans three; both are left-anchored, so they look the same.
				pnlManufacturing.add(lblManufacturing, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(10, 20, 0, 0), 0, 0));

				//---- btnPart ----
				btnPart.setText("Part");
				btnPart.setIcon(new ImageIcon(getClass().getResource("/module/part_orange56.png")));
				btnPart.setFocusable(false);
				btnPart.setButtonSize(new Dimension(130, 76));
				btnPart.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnPart.setName("btnPart");
				btnPart.addActionListener(e -> btnPartActionPerformed());
				pnlManufacturing.add(btnPart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnBOM ----
				btnBOM.setText("Bill of Materials");
				btnBOM.setIcon(new ImageIcon(getClass().getResource("/module/billofmaterials_orange56.png")));
				btnBOM.setFocusable(false);
				btnBOM.setButtonSize(new Dimension(130, 76));
				btnBOM.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnBOM.setName("btnBOM");
				btnBOM.addActionListener(e -> btnBOMActionPerformed());
				pnlManufacturing.add(btnBOM, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnMO ----
				btnMO.setText("Manufacture Order");
				btnMO.setIcon(new ImageIcon(getClass().getResource("/module/manufactureorder_orange56.png")));
				btnMO.setFocusable(false);
				btnMO.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				// The size and font calls are swapped compared with the other buttons; each setter
				// is independent, so the result is the same.
				btnMO.setButtonSize(new Dimension(130, 76));
				btnMO.setName("btnMO");
				btnMO.addActionListener(e -> btnMOActionPerformed());
				pnlManufacturing.add(btnMO, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnInventory ----
				btnInventory.setText("Inventory");
				btnInventory.setIcon(new ImageIcon(getClass().getResource("/module/inventory_orange56.png")));
				btnInventory.setFocusable(false);
				btnInventory.setButtonSize(new Dimension(130, 76));
				btnInventory.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnInventory.setName("btnInventory");
				btnInventory.addActionListener(e -> btnInventoryActionPerformed());
				pnlManufacturing.add(btnInventory, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			// Row 1 of pnlContent. The 10 px top inset is the gap below the Purchasing band; Sales
			// and the bottom row use the same gap.
			pnlContent.add(pnlManufacturing, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0), 0, 0));

			//======== pnlSales ========
			{
				pnlSales.setBackground(Color.white);
				pnlSales.setName("pnlSales");
				pnlSales.setLayout(new GridBagLayout());
				((GridBagLayout)pnlSales.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
				((GridBagLayout)pnlSales.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlSales.getLayout()).columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlSales.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

				//---- lblSales ----
				lblSales.setText("Sales");
				lblSales.setFont(lblSales.getFont().deriveFont(lblSales.getFont().getStyle() | Font.BOLD, lblSales.getFont().getSize() + 6f));
				lblSales.setForeground(Color.black);
				lblSales.setName("lblSales");
				// Same heading setup as the other bands: four columns wide, left-anchored, 20 px
				// indent.
				pnlSales.add(lblSales, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(10, 20, 0, 0), 0, 0));

				//---- btnCustomer ----
				btnCustomer.setText("Customer");
				btnCustomer.setIcon(new ImageIcon(getClass().getResource("/module/customer_green56.png")));
				btnCustomer.setFocusable(false);
				btnCustomer.setButtonSize(new Dimension(130, 76));
				btnCustomer.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnCustomer.setName("btnCustomer");
				btnCustomer.addActionListener(e -> btnCustomerActionPerformed());
				pnlSales.add(btnCustomer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnSO ----
				btnSO.setText("Sales Order");
				btnSO.setIcon(new ImageIcon(getClass().getResource("/module/salesorder_green56.png")));
				btnSO.setFocusable(false);
				btnSO.setButtonSize(new Dimension(130, 76));
				btnSO.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnSO.setName("btnSO");
				btnSO.addActionListener(e -> btnSOActionPerformed());
				pnlSales.add(btnSO, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnPick ----
				btnPick.setText("Pick");
				btnPick.setIcon(new ImageIcon(getClass().getResource("/module/picking_green56.png")));
				btnPick.setFocusable(false);
				btnPick.setButtonSize(new Dimension(130, 76));
				btnPick.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnPick.setName("btnPick");
				btnPick.addActionListener(e -> btnPickActionPerformed());
				pnlSales.add(btnPick, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnShip ----
				btnShip.setText("Shipping");
				btnShip.setIcon(new ImageIcon(getClass().getResource("/module/shipping_green56.png")));
				btnShip.setFocusable(false);
				btnShip.setButtonSize(new Dimension(130, 76));
				btnShip.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnShip.setName("btnShip");
				btnShip.addActionListener(e -> btnShipActionPerformed());
				pnlSales.add(btnShip, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			// Row 2, the last of the three bands that share spare height; the Accounting column
			// beside it ends on this row.
			pnlContent.add(pnlSales, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0), 0, 0));

			//======== pnlMisc ========
			{
				pnlMisc.setBackground(Color.white);
				pnlMisc.setName("pnlMisc");
				// One row of five equally weighted columns. The row weight is 0.0, so this panel
				// keeps its preferred height inside a pnlContent row that is also weighted 0.0.
				pnlMisc.setLayout(new GridBagLayout());
				((GridBagLayout)pnlMisc.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
				((GridBagLayout)pnlMisc.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlMisc.getLayout()).columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlMisc.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

				//---- btnReports ----
				btnReports.setText("Reports");
				btnReports.setIcon(new ImageIcon(getClass().getResource("/module/reports_blue56.png")));
				btnReports.setFocusable(false);
				btnReports.setButtonSize(new Dimension(130, 76));
				btnReports.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnReports.setName("btnReports");
				btnReports.addActionListener(e -> btnReportsActionPerformed());
				// Only this button carries 30 px top and bottom insets, which makes the row's
				// preferred height the button height plus 60 px. The other buttons are centered in
				// that taller row.
				pnlMisc.add(btnReports, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(30, 0, 30, 0), 0, 0));

				//---- btnDashboard ----
				btnDashboard.setText("Dashboard");
				btnDashboard.setIcon(new ImageIcon(getClass().getResource("/module/dashboard_blue56.png")));
				btnDashboard.setFocusable(false);
				btnDashboard.setButtonSize(new Dimension(130, 76));
				btnDashboard.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnDashboard.setName("btnDashboard");
				btnDashboard.addActionListener(e -> btnDashboardActionPerformed());
				pnlMisc.add(btnDashboard, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnCalendar ----
				btnCalendar.setText("Calendar");
				btnCalendar.setIcon(new ImageIcon(getClass().getResource("/module/calendar_blue56.png")));
				btnCalendar.setFocusable(false);
				btnCalendar.setButtonSize(new Dimension(130, 76));
				btnCalendar.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnCalendar.setName("btnCalendar");
				btnCalendar.addActionListener(e -> btnCalendarActionPerformed());
				pnlMisc.add(btnCalendar, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnTO ----
				btnTO.setText("Transfer Order");
				// Uses an orange icon, like the Manufacturing buttons, while sitting in this
				// blue-icon row.
				btnTO.setIcon(new ImageIcon(getClass().getResource("/module/transferorder_orange56.png")));
				btnTO.setFocusable(false);
				btnTO.setButtonSize(new Dimension(130, 76));
				btnTO.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnTO.setName("btnTO");
				btnTO.addActionListener(e -> btnTOActionPerformed());
				pnlMisc.add(btnTO, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnRMA ----
				btnRMA.setText("RMA");
				btnRMA.setIcon(new ImageIcon(getClass().getResource("/module/rma_green56.png")));
				btnRMA.setFocusable(false);
				btnRMA.setButtonSize(new Dimension(130, 76));
				btnRMA.setFont(new Font("Segoe UI", Font.PLAIN, 14));
				btnRMA.setName("btnRMA");
				btnRMA.addActionListener(e -> btnRMAActionPerformed());
				pnlMisc.add(btnRMA, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			// Spans all three columns, so the bottom row runs under both the bands and the
			// Accounting column.
			pnlContent.add(pnlMisc, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0), 0, 0));
		}
		// Added after all nested panels are filled; adding earlier would also work, since Swing
		// lays out children when the container is validated.
		add(pnlContent, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private RefreshTitlePanel pnlTitle;
	/**
	 * Parent of the four band panels and the Accounting panel, arranged by the GridBagLayout set
	 * in initComponents.
	 */
	private JPanel pnlContent;
	private JPanel pnlPurchasing;
	private JLabel lblPurchasing;
	private FBButton btnVendor;
	private FBButton btnPO;
	private FBButton btnReceive;
	/**
	 * Holds the disabled fourth-cell button of the Purchasing row; no code outside initComponents
	 * reads it.
	 */
	private FBButton btnReceive2;
	private JPanel pnlAccounting;
	/**
	 * The single launcher inside pnlAccounting, wired to btnQB1ActionPerformed.
	 */
	private FBButton btnQB1;
	private JPanel pnlManufacturing;
	private JLabel lblManufacturing;
	private FBButton btnPart;
	private FBButton btnBOM;
	private FBButton btnMO;
	private FBButton btnInventory;
	private JPanel pnlSales;
	private JLabel lblSales;
	private FBButton btnCustomer;
	private FBButton btnSO;
	private FBButton btnPick;
	private FBButton btnShip;
	private JPanel pnlMisc;
	private FBButton btnReports;
	private FBButton btnDashboard;
	private FBButton btnCalendar;
	private FBButton btnTO;
	/**
	 * Last cell (column 4) of the bottom row. It opens the module named by Module.RMA.
	 */
	private FBButton btnRMA;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
