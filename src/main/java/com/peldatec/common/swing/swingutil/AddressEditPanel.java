/*
 * A Swing panel that lets the user fill an address block by picking an existing address from one
 * of four sources chosen in a type combo. The sources are the list handed to execute, company
 * addresses fetched by a request through the EVE manager, and the addresses of a customer or a
 * vendor, fetched once an id above zero is picked in the matching lookup. Each source fills the
 * table with rows whose fourth value is the Address itself, and releasing the mouse over a
 * selected row loads that Address into the block. Call init after construction and before execute
 * or any type change, because it stores the manager and controller that every request and
 * loadAddress use.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.jdc.components.DefaultListItem;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddressEditPanel extends JPanel {
	private ComponentController cc;
	private EVEManager eveManager;
	/**
	 * Keeps the list given to execute so the table can be refilled from it when the first type is
	 * chosen again; it stays null until execute has run.
	 */
	private List<Address> lgList;

	public AddressEditPanel() {
		super();
		initComponents();
	}

	public void init(EVEManager eveManager, ComponentController cc) {
		this.eveManager = eveManager;
		// Single selection means getSelectedRowData refers to exactly one row in the mouse
		// handler.
		tblAddresses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only two headings are set, although each row carries four values; the last two are the
		// list position and the Address that the mouse handler reads back.
		tblAddresses.setColumnNames(new String[] { "Name", "Address" });
		this.cc = cc;

		cboCustomer.init();
		cboCustomer.getComboBox().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				final int id = cboCustomer.getSelectedID();

				// Only ids above zero send a request, so the -1 written when the type changes, and
				// any zero, leave the table as it is.
				if (id > 0) {
					setCustomerAddress(id);
				}
			}
		});

		cboVendor.init();
		cboVendor.getComboBox().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				final int id = cboVendor.getSelectedID();

				if (id > 0) {
					setVendorAddress(id);
				}
			}
		});

		// Ids 0 to 3 match the branches in typeComboBoxItemStateChanged: 1 fetches company
		// addresses, 2 enables the customer lookup, 3 enables the vendor lookup, and any other id
		// falls back to lgList.
		java.util.List<ListItem> typeList = new ArrayList<>();

		typeList.add(new DefaultListItem(0, "Location Group"));
		typeList.add(new DefaultListItem(1, "Company"));
		typeList.add(new DefaultListItem(2, "Customer"));
		typeList.add(new DefaultListItem(3, "Vendor"));
		typeComboBox.setRefillData(typeList);
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed at 675 by 280 whatever the contents.
		return new Dimension(675, 280);
	}

	public void execute(List<Address> addresses, Address current) {
		Address address;
		lgList = addresses;
		List<TableRowData> data = new ArrayList<>();
		DefaultTableRowArray item;

		for (int i = 0; i < addresses.size(); i++) {
			address = addresses.get(i);
			// Row layout is name, street, position in the list, then the Address; for three
			// addresses the positions are 0, 1 and 2.
			item = new DefaultTableRowArray(new Object[] { address.getName(), address.getStreet(), Integer.valueOf(i), address });
			data.add(item);
		}
		tblAddresses.setTableData(data);
		
		// Starts in the same state as the fallback type branch: customer lookup shown but
		// disabled, vendor lookup hidden.
		cboCustomer.setEnabled(false);
		cboCustomer.setVisible(true);
		
		cboVendor.setEnabled(false);
		cboVendor.setVisible(false);
		
		// The current address fills the block before the type is reset, so the form opens on it
		// rather than on a table row.
		loadAddress(current);

		typeComboBox.setSelectedToFirstItem();

	}

	public String getContact() {
		return pnlAddressBlock.getContact();
	}
	public void setMappableVisible(boolean visible) {
		chkMappable.setVisible(visible);
	}
	
	/**
	 * Rebuilds the block with the Normal block type each time, using the manager and controller
	 * stored by init.
	 */
	public void loadAddress(Address toLoad) {
		pnlAddressBlock.init(toLoad, eveManager, cc, PnlAddressBlock.BlockType.Normal, false);
	}
	
	public Address getFPOAddress() {
		return pnlAddressBlock.getAddress(true);
	}

	private void typeComboBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_typeComboBoxItemStateChanged
		// A combo change raises a DESELECTED event for the old item and a SELECTED event for the
		// new one; filtering keeps each change from being handled twice.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (typeComboBox.getSelectedID() == 1) {
				// Writing -1 clears any earlier pick without triggering a request, because the
				// change listener ignores ids that are not above zero.
				cboCustomer.setSelectedID(-1);
				cboCustomer.setEnabled(false);
				cboCustomer.setVisible(true);

				cboVendor.setSelectedID(-1);
				cboVendor.setEnabled(false);
				cboVendor.setVisible(false);
				
				EVEvent vendEvent = eveManager.createRequest("Company", "getCompanyAddressesObjects");
				// The request is sent with sendAndWait on the listener's own thread, and the table
				// is filled only after the reply is checked.
				EVEvent vendResp = eveManager.sendAndWait(vendEvent);

				// A reply of any type other than MSG_RESPONSE leaves the rows from the previous
				// source in the table.
				if (vendResp.getMessageType() == MesgConst.MSG_RESPONSE) {
					List<Address> addList = vendResp.getList(KeyConst.ADDRESS_LIST, Address.class);
					setAddress(addList);
				}

			} else if (typeComboBox.getSelectedID() == 2) {
				cboCustomer.setSelectedID(-1);
				cboCustomer.setEnabled(true);
				cboCustomer.setVisible(true);

				cboVendor.setSelectedID(-1);
				cboVendor.setEnabled(false);
				cboVendor.setVisible(false);

				// The table stays empty until a customer with an id above zero is picked.
				tblAddresses.clearData();
			} else if (typeComboBox.getSelectedID() == 3) {
				cboCustomer.setSelectedID(-1);
				cboCustomer.setEnabled(false);
				cboCustomer.setVisible(false);

				cboVendor.setSelectedID(-1);
				cboVendor.setEnabled(true);
				cboVendor.setVisible(true);

				tblAddresses.clearData();
			} else {
				cboCustomer.setSelectedID(-1);
				cboCustomer.setEnabled(false);
				cboCustomer.setVisible(true);

				cboVendor.setSelectedID(-1);
				cboVendor.setEnabled(false);
				cboVendor.setVisible(false);

				// Reached for id 0 and any other id not matched above, refilling the table from
				// the list given to execute.
				setAddress(lgList);
			}
		}
	}//GEN-LAST:event_typeComboBoxItemStateChanged

	private void setCustomerAddress(int custID) {
		EVEvent custEvent = eveManager.createRequest("Customer", "getCustomerAddressesObjects");

		// The customer id goes into the request under the key "customer ID"; the vendor request
		// uses "vendor ID" the same way.
		custEvent.add("customer ID", custID);
		EVEvent custResp = eveManager.sendAndWait(custEvent);

		if (custResp.getMessageType() == MesgConst.MSG_RESPONSE) {
			@SuppressWarnings("unchecked")
			ArrayList<Address> addList = (ArrayList<Address>) custResp.getObject(KeyConst.ADDRESS_LIST);
			setAddress(addList);
		}
	}

	private void setVendorAddress(int vendorID) {
		EVEvent vendEvent = eveManager.createRequest("Vendor", "getVendorAddressesObjects");

		vendEvent.add("vendor ID", vendorID);
		EVEvent vendResp = eveManager.sendAndWait(vendEvent);

		if (vendResp.getMessageType() == MesgConst.MSG_RESPONSE) {
			@SuppressWarnings("unchecked")
			ArrayList<Address> addList = (ArrayList<Address>) vendResp.getObject(KeyConst.ADDRESS_LIST);
			setAddress(addList);
		}
	}

	@SuppressWarnings("unchecked")
	private void setAddress(List<Address> addresses) {
		Address address;
		// Rows are built exactly as in execute, so a row's stored position always indexes the list
		// passed in here.
		tblAddresses.clearData();
		ArrayList<TableRowData> data = new ArrayList<>();
		DefaultTableRowArray item;

		for (int i = 0; i < addresses.size(); i++) {
			address = addresses.get(i);
			item = new DefaultTableRowArray(new Object[] { address.getName(), address.getStreet(), Integer.valueOf(i), address });
			data.add(item);
		}
		tblAddresses.setTableData(data);
	}

	private void tblAddressesMouseReleased() {//GEN-FIRST:event_tblAddressesMouseReleased
		// No row is selected when the release lands outside the rows, giving null; the cast holds
		// because every row is built as a DefaultTableRowArray.
		DefaultTableRowArray selected = (DefaultTableRowArray) tblAddresses.getSelectedRowData();

		if (selected != null) {
			// column 3 holds the Address object itself
			Address address = (Address) selected.getData()[3];
			loadAddress(address);
		}
	}

	public void validateAddress() {
		// Makes the same getAddress(true) call as getFPOAddress but discards the returned address.
		pnlAddressBlock.getAddress(true);
	}

	private JPanel pnlSelectAddress;
	private JScrollPane scrSelectAddress;
	private JTable2 tblAddresses;
	private PPStringCustomerID cboCustomer;
	private PPStringVendorID cboVendor;
	private JLookupComboBox typeComboBox;
	private JPanel panel1;
	private PnlAddressBlock pnlAddressBlock;
	private JCheckBox chkMappable;

	private void initComponents() {
		pnlSelectAddress = new JPanel();
		scrSelectAddress = new JScrollPane();
		tblAddresses = new JTable2();
		cboCustomer = new PPStringCustomerID();
		cboVendor = new PPStringVendorID();
		typeComboBox = new JLookupComboBox();
		panel1 = new JPanel();
		pnlAddressBlock = new PnlAddressBlock();
		chkMappable = new JCheckBox();

		this.setName("this");
		this.setLayout(new BorderLayout());

		// ---- pnlSelectAddress ----
		pnlSelectAddress.setBorder(new EtchedBorder());
		// BorderLayout gives the west region its preferred width, so the selection column stays
		// 200 pixels wide while its height stretches with the panel.
		pnlSelectAddress.setMinimumSize(new Dimension(200, 10));
		pnlSelectAddress.setName("pnlSelectAddress");
		pnlSelectAddress.setPreferredSize(new Dimension(200, 10));
		pnlSelectAddress.setLayout(new GridBagLayout());

		// ======== scrSelectAddress ========
		{
			scrSelectAddress.setName("SelectAddressScrPane");

			// ---- tblAddresses ----
			tblAddresses.setName("AddressEditDlgTbl");
			tblAddresses.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					tblAddressesMouseReleased();
				}
			});
			scrSelectAddress.setViewportView(tblAddresses);
		}
		// Grid row 2 with both weights at 1.0 gives the table all the space left below the type
		// combo in row 0 and the lookups in row 1.
		pnlSelectAddress.add(scrSelectAddress, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// ---- cboCustomer ----
		cboCustomer.setName("jinCustomer");
		// The customer and vendor lookups share grid cell (0, 1); execute and the type handler
		// keep only one of them visible at a time.
		pnlSelectAddress.add(cboCustomer, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 0, 0), 0, 0));

		// ---- cboVendor ----
		cboVendor.setName("jinVendor");
		pnlSelectAddress.add(cboVendor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 0, 0), 0, 0));

		// ---- typeComboBox ----
		typeComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Location Group", "Company", "Customer", "Vendor" }));
		typeComboBox.setName("typeComboBox");
		typeComboBox.setToolTipText("Select addresses from Location Group, Company, Customers, or Vendors");
		typeComboBox.setSelectedValue(null);
		typeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				typeComboBoxItemStateChanged(e);
			}
		});
		pnlSelectAddress.add(typeComboBox,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 3, 0, 0), 0, 0));

		this.add(pnlSelectAddress, BorderLayout.WEST);

		// ======== panel1 ========
		{
			panel1.setName("panel1");
			panel1.setLayout(new GridBagLayout());
			((GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0 };
			((GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0, 0 };
			((GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
			((GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

			// ---- pnlAddressBlock ----
			pnlAddressBlock.setName("pnlAddressBlock");
			panel1.add(pnlAddressBlock, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			// ---- chkMappable ----
			chkMappable.setText("Address is mappable.");
			// The checkbox starts checked; setMappableVisible only shows or hides it.
			chkMappable.setSelected(true);
			chkMappable.setAlignmentY(1.0F);
			chkMappable.setName("chkMappable");
			// The 105-pixel left inset moves the checkbox to the right, under the address block.
			panel1.add(chkMappable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 105, 0, 0), 0, 0));
		}
		// The centre region takes whatever width the 200-pixel west column leaves.
		this.add(panel1, BorderLayout.CENTER);
	}
	// JFormDesigner - End of component initialization //GEN-END:initComponents
}
