/*
 * Edits a list of addresses: a table on the left lists them, and the right side shows the selected
 * one in a text panel and a details panel. Edits stay in those editors until the selection
 * changes, a new address is added or getAddresses is called; at that point saveAddressDetails
 * copies them back into the row that currentSelection names. init must run after construction,
 * because it builds the table model and the add dialog, and it leaves the panel disabled. Saving a
 * default address clears another default of the same type, and getAddresses gives every type
 * without a default its first row as default. The default main-office address and the last
 * remaining address cannot be deleted.
 */
package com.peldatec.common.swing.address.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.address.dialogs.AddAddress;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.misc.GUISavable;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class PnlAddressEdit extends javax.swing.JPanel implements Modifiable, GUISavable {

	/**
	 * Property name fired by saveAddress, from false to true, when a main-office address that is
	 * default is added.
	 */
	public static final String MAIN_UPDATE = "mainUpdate";
	/**
	 * Ctrl+Shift+A and Ctrl+Shift+X, bound in the boolean constructor to the same handlers as the
	 * New and Delete buttons.
	 */
	private final KeyStroke addHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke deleteHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private static final String ACTION_ADD_KEY = "addAddressInformation";
	private static final String ACTION_DELETE_KEY = "delete";
	/**
	 * Passed to the add dialog and the text panel; set only by init.
	 */
	private boolean showLocationGroup;
	/**
	 * Holds the modified flag and its listeners for the Modifiable methods below; saveAddress sets
	 * it and populate resets it.
	 */
	private Modifiable mod = new DefaultModifiable(this);
	private AddAddress addressDialog;
	private String defaultName = "";
	/**
	 * Mirrors the last setEnabled call, so canDelete refuses deletion while the panel is disabled.
	 */
	private boolean editFlag = true;
	private FBTableModel<AddressRowDataFPO> tbmAddressList;
	/**
	 * The address whose fields the editors currently show; null means the editors belong to no row
	 * and saveAddressDetails does nothing.
	 */
	private Address currentSelection;
	/**
	 * Only the boolean constructor sets this; it is passed to the text panel on every load.
	 */
	private boolean isCompanyModule;

	public PnlAddressEdit() {
		initComponents();
	}

	public PnlAddressEdit(boolean isCompanyModule) {
		this();
		// Hotkeys are registered only by this constructor; the no-argument one leaves the panel
		// without them.
		btnDelete.setEnabled(false);
		this.isCompanyModule = isCompanyModule;
		ButtonAction.registerCtrlShiftKeyEvent(btnNew, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_X);
		addKeyboardHotKey(tblAddressList, addHotKey, ACTION_ADD_KEY, addAction);
		addKeyboardHotKey(tblAddressList, deleteHotKey, ACTION_DELETE_KEY, deleteAction);

	}

	public void setDefaultName(String name) {
		this.defaultName = name;
	}

	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the keystroke fire while any component in the window has focus,
	 * not only the table.
	 */
	private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
		c.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(k, key);
		c.getActionMap().put(key, action);
	}

	private void addressListTableSelectionChanged() {
		if (tbmAddressList.getSelectedRowData() != null) {
			// The editors are flushed before currentSelection moves, so the edits land in the row
			// being left rather than in the newly selected one.
			saveAddressDetails(true);
			currentSelection = tbmAddressList.getSelectedRowData().getAddress();
			loadAddress(currentSelection);
		} else {
			currentSelection = null;
			clearFields();
		}
		btnDelete.setEnabled(canDelete());
	}

	/**
	 * Copies the edited fields back into the row of the address that was selected. The id and
	 * account come from that address, not from the editor, so the row lookup by id still finds it.
	 * With tell, fields that fail the checks are named to the user; the module's own load and save
	 * pass stored addresses through here too, which may lack a name, so they stay silent.
	 */
	private void saveAddressDetails(boolean tell) {
		// ExceptionMainFree from the text panel aborts the whole copy, so the row keeps its
		// earlier address and nothing is written back.
		try {
			if (currentSelection != null) {
				Address addressTemp = pnlAddressText.getAddress();
				addressTemp.setAccountFPO(currentSelection.getAccountFPO());
				addressTemp.setId(currentSelection.getId());
				addressTemp.setAddressInformationList(pnlAddressDetails.getAddressInformations());
				if (addressTemp.isDefaultFlag()) {
					// Done before the row is replaced, so the check by id skips the row being
					// saved and clears only another default of the same type.
					changeDefault(addressTemp);
				}
				tbmAddressList.getRowData(currentSelection.getId()).setAddress(addressTemp);
			}
		} catch (ExceptionMainFree ex) {
			// continue with not saving address
			if (tell) {
				UtilGui.showErrorMessageDialog(ex.getMessage(), "Address Not Saved");
			}
		}
	}

	private void changeDefault(Address addressTemp) {
		// Only the first other default found is cleared, so this relies on there being at most one
		// default per type already.
		HashMap<AddressTypeConst, ArrayList<AddressRowDataFPO>> typeMap = getAddressesByType();
		ArrayList<AddressRowDataFPO> addressRowDataFPOArrayList = typeMap.get(addressTemp.getType());
		if (addressRowDataFPOArrayList != null) {
			for (AddressRowDataFPO data : addressRowDataFPOArrayList) {
				if (data.getAddress().isDefaultFlag() && data.getID() != addressTemp.getId()) {
					data.getAddress().setDefaultFlag(false);
					return;
				}
			}
		}
	}

	public void init(EVEManager eveManager, ComponentController cc, boolean showResidential) {
		init(eveManager, cc, showResidential, false);
	}

	/**
	 * Should be called immediately after this form is built.
	 */
	public void init(EVEManager eveManager, ComponentController cc, boolean showResidential, boolean showLocationGroup) {
		// The table model exists only from here on; canDelete checks it for null because
		// setEnabled(false) below runs before it is built.
		this.showLocationGroup = showLocationGroup;
		pnlAddressText.init(eveManager, cc, true, true);
		pnlAddressDetails.setComponentController(cc);
		btnDelete.setEnabled(false);
		addressDialog = new AddAddress(eveManager, showResidential);
		setEnabled(false);
		tbmAddressList = new FBTableModel<>(addressListTable, AddressRowDataFPO.getSettings());
		tbmAddressList.setName("addressListTableNew");
		addressListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		loadGUISettings();
	}

	private void addButtonActionPerformed() {
		// Flushes the current edits first, because the rows are handed to the dialog below and the
		// selection moves to the new address.
		saveAddressDetails(true);
		Address newAddress = new Address(AddressTypeConst.MAIN_OFFICE);
		// The very first address becomes default; saveAddress also makes it default when it is the
		// first of its type.
		if (tbmAddressList.getTableData().isEmpty()) {
			newAddress.setDefaultFlag(true);
		}
		newAddress.setAttn(defaultName);
		newAddress.setName(generateNewAddressName());
		newAddress.setId(Util.generateNewID());
		newAddress.setType(AddressTypeConst.MAIN_OFFICE);
		// Gives the dialog the current rows, read from the same table data that
		// generateNewAddressName counted.
		setAddresses();

		addressDialog.setUseLocationGroup(showLocationGroup);
		addressDialog.setData(newAddress);
		addressDialog.setVisible(true);
		if (addressDialog.isOK()) {
			newAddress = addressDialog.getAddress();
			// Runs before addRow, so getAddressesByType does not yet see the new address; if no
			// row shares its type, it is forced to be default.
			saveAddress(newAddress);
			tbmAddressList.addRow(new AddressRowDataFPO(newAddress));
			tbmAddressList.setSelectedID(newAddress.getId());
			currentSelection = newAddress;
			loadAddress(currentSelection);
		}

		btnDelete.setEnabled(canDelete());
	}

	private String generateNewAddressName() {
		String start = "Address #";
		// Starts at row count plus one and bumps it on a clash. Example: rows named "Address #3"
		// and "Address #1" start at 3, clash and move to 4; a rescan finds no clash, giving
		// "Address #4". Each bump restarts the scan, because an earlier row may hold the new name.
		int count = tbmAddressList.getTableData().size() + 1;
		boolean needRepeating = tbmAddressList.getTableData().size() > 0;
		while (needRepeating) {
			needRepeating = false;
			for (AddressRowDataFPO rowData : tbmAddressList.getTableData()) {
				if (rowData.getAddress().getName().equals((start + count))) {
					count++;
					needRepeating = true;
					break;// need new search another this name with new count
				}
			}
		}
		return start + count;
	}

	private void setAddresses() {
		ArrayList<Address> addresses = new ArrayList<>();
		for (AddressRowDataFPO datum : tbmAddressList.getTableData()) {
			addresses.add(datum.getAddress());
		}
		addressDialog.setAddresses(addresses);
	}

	private void loadAddress(Address current) {
		pnlAddressDetails.setAddress(current);
		pnlAddressText.setAddress(current, showLocationGroup, isCompanyModule);
		ArrayList<Address> addressList = new ArrayList<>();
		for (AddressRowDataFPO data : tbmAddressList.getTableData()) {
			addressList.add(data.getAddress());
		}
		pnlAddressText.setAddressList(addressList);
	}

	private boolean saveAddress(Address current) {
		// Clears any other default of the same type before the presence check below.
		if (current.isDefaultFlag()) {
			changeDefault(current);
		}
		if (getAddressesByType().get(current.getType()) == null) {
			current.setDefaultFlag(true);
		}
		mod.setModified(true);
		if (current.getType() == AddressTypeConst.MAIN_OFFICE && current.isDefaultFlag()) {
			firePropertyChange(MAIN_UPDATE, false, true);
		}
		return true;
	}

	@Override
	public void setEnabled(boolean enable) {
		btnNew.setEnabled(enable);
		editFlag = enable;
		btnDelete.setEnabled(enable && canDelete());
		pnlAddressDetails.setEnabled(enable);
		pnlAddressText.setEnabled(enable);
	}

	private boolean canDelete() {
		// Requires editing enabled, at least two rows and a selection, so the last remaining
		// address can never be deleted.
		return editFlag && tbmAddressList != null && tbmAddressList.getTableData().size() > 1 && tbmAddressList.getSelectedIDs().length > 0;
	}

	public Address getMainDefault() {
		// getAddresses flushes the editors silently and gives every type a default, so a
		// main-office address, if present, will be the default one here.
		Iterator<Address> it = getAddresses().iterator();
		Address best = null;
		boolean foundMain = false;
		while (it.hasNext()) {
			Address address = it.next();
			boolean isMain = address.getType() == AddressTypeConst.MAIN_OFFICE;
			boolean isDefault = address.isDefaultFlag();
			boolean found = false;
			// Priority: a default main office returns at once; otherwise the first main office;
			// otherwise the first default replacing a non-default first row; otherwise the first
			// row. Example: billing (not default), shipping (default), main (not default) yields
			// shipping and then main. The result is null only for an empty list.
			if (best == null) {
				found = true;
			} else if (isMain) {
				if (isDefault) {
					found = true;
				} else {
					found = !foundMain;
				}
			} else {
				found = isDefault && !foundMain && !best.isDefaultFlag();
			}
			if (found) {
				best = address;
				foundMain = isMain;
				boolean foundDefault = isDefault;
				if (foundMain && foundDefault) {
					return address;
				}
			}
		}
		return best;
	}

	private void deleteButtonActionPerformed() {
		if (canDelete()) {
			Address address = tbmAddressList.getSelectedRowData().getAddress();
			// Checked before the confirmation, so the user is never asked about an address that
			// cannot go.
			if (address.getType() == AddressTypeConst.MAIN_OFFICE && address.isDefaultFlag()) {
				UtilGui.showErrorMessageDialog("The default address of type Main Office cannot be deleted.\n"
						+ "If you would like to delete this address, select another main office address as default", "Cannot Delete");
				return;
			}

			StringBuilder deleteConfirmationMessage = new StringBuilder();
			// The extra warning line appears only when the address carries address information.
			if (!Util.isEmpty(address.getAddressInformationList())) {
				deleteConfirmationMessage.append("Deleting the address will delete all associated address information.").append("\n");
			}
			deleteConfirmationMessage.append("Are you sure that you want to delete this Address?");
			if (UtilGui.showConfirmDialog(deleteConfirmationMessage.toString(), "Delete Address", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// The id check runs only after a yes answer.
				if (address.getId() == 1) {
					UtilGui.showErrorMessageDialog(
							"Cannot Delete this Address", "Cannot Delete");
					return;
				}
				tbmAddressList.deleteSelectedRows();
				// Cleared so that no later save looks up the id of the removed row.
				currentSelection = null;
			}
		}
		btnDelete.setEnabled(canDelete());

	}

	/**
	 * Clears all input fields and disables the delete button
	 */
	public void clearPanel() {
		// Unlike clearFields, this also disables delete, even if rows remain selected.
		clearFields();
		btnDelete.setEnabled(false);
	}

	/**
	 * This method should only be called if the User is aware that any change made to this panel will be lost.
	 * This typically happens if the user is cancel the dialog
	 */
	public void clearFields() {
		// The cleared fields belong to no row, so no later save copies them into one.
		currentSelection = null;
		pnlAddressText.clear();
		pnlAddressDetails.clear();
	}

	/**
	 * @param addressList the addresses to show; null only clears the panel
	 */
	public void populate(ArrayList<Address> addressList) {
		// Clearing first leaves currentSelection null, so the silent save inside getMainDefault
		// does not copy the old editor fields into the new rows.
		clearFields();
		tbmAddressList.clearData();
		if (addressList == null) {
			return;
		}
		ArrayList<AddressRowDataFPO> listedAddresses = new ArrayList<>();
		for (Address address : addressList) {
			listedAddresses.add(new AddressRowDataFPO(address));
		}
		tbmAddressList.setTableData(listedAddresses);
		// getMainDefault also sets default flags on types that lack one, so the loaded rows may
		// change before they are shown.
		Address mainDefault = getMainDefault();
		if (mainDefault == null) {
			if (listedAddresses.size() == 0) {
				return;
			}
			tbmAddressList.setSelectedID(0);
		} else {
			tbmAddressList.setSelectedID(mainDefault.getId());
			currentSelection = tbmAddressList.getSelectedRowData().getAddress();
			loadAddress(currentSelection);
		}
		// Loading is not an edit, so the flag is reset after the rows and their default flags are
		// set.
		mod.setModified(false);
		btnDelete.setEnabled(canDelete());
	}

	/**
	 * Panel value : the address list, with a default address ensured for each type.
	 */
	public ArrayList<Address> getAddresses() {
		// Silent: fields that fail the checks are dropped here without a message and the row keeps
		// its earlier values.
		saveAddressDetails(false);

		HashMap<AddressTypeConst, ArrayList<AddressRowDataFPO>> addressesByType = getAddressesByType();
		for (ArrayList<AddressRowDataFPO> listByType : addressesByType.values()) {
			boolean defaultExists = false;
			for (AddressRowDataFPO addressRowData : listByType) {
				if (addressRowData.getAddress().isDefaultFlag()) {
					defaultExists = true;
					break;
				}
			}
			if (!defaultExists) {
				// Safe, because getAddressesByType only creates a list when adding a row to it.
				// Example: two billing rows, neither default, make the first in table order
				// default.
				AddressRowDataFPO addData = listByType.get(0);
				addData.getAddress().setDefaultFlag(true);
			}
		}
		ArrayList<Address> addresses = new ArrayList<>();
		for (AddressRowDataFPO rowData : tbmAddressList.getTableData()) {
			addresses.add(rowData.getAddress());
		}
		return addresses;
	}

	/**
	 * Groups rows by type, keeping table order within each list; a type with no rows has no key,
	 * so get returns null.
	 */
	private HashMap<AddressTypeConst, ArrayList<AddressRowDataFPO>> getAddressesByType() {
		HashMap<AddressTypeConst, ArrayList<AddressRowDataFPO>> addressesByType = new HashMap<>();
		for (AddressRowDataFPO data : tbmAddressList.getTableData()) {
			AddressTypeConst type = data.getAddress().getType();
			if (addressesByType.get(type) == null) {
				addressesByType.put(type, new ArrayList<>());
			}
			addressesByType.get(type).add(data);
		}
		return addressesByType;
	}

	/**
	 * These four methods only delegate to mod, so listeners hear what DefaultModifiable reports
	 * when saveAddress or setModified changes the flag.
	 */
	@Override
	public void addActionListener(ActionListener actionListener) {
		// Errors in the edited fields leave the row as it was; the edits are dropped, and on a
		// row change or an added address the user is shown an error message.
		mod.addActionListener(actionListener);
	}

	@Override
	public boolean isModified() {
		return mod.isModified();
	}

	@Override
	public void removeActionListener(ActionListener actionListener) {
		mod.removeActionListener(actionListener);
	}

	@Override
	public void setModified(boolean parameter) {
		mod.setModified(parameter);
	}

	/**
	 * The table model, the details panel and the split pane each persist their own layout.
	 */
	public void saveSettings() {
		tbmAddressList.saveGUISettings();
		pnlAddressDetails.saveSettings();
		pnlContentSplit.saveGUISettings();
	}

	/**
	 * Saves all persistable GUI components
	 */
	public void saveGUISettings() {
		saveSettings();
	}

	/**
	 * Loads settings for all saved GUI components
	 */
	public void loadGUISettings() {
		// Called from init, because the table model does not exist before then.
		pnlContentSplit.loadGUISettings();
		tbmAddressList.loadGUISettings();
	}

	/**
	 * Bound to the hotkeys, so keyboard and button paths run the same handler.
	 */
	private final Action addAction = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			addButtonActionPerformed();
		}
	};

	private final Action deleteAction = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			deleteButtonActionPerformed();
		}
	};

	private JPanel pnlButtons;
	private JPanel pnlButtonsBorder;
	private JToolBar barButtons;
	private FBButton btnNew;
	private FBButton btnDelete;
	private JPanel pnlContent;
	private FBSplitPane pnlContentSplit;
	private JPanel pnlTblAddressList;
	private JScrollPane tblAddressList;
	private FBTable addressListTable;
	private JPanel pnlAddressInfo;
	private PnlAddressText pnlAddressText;
	private PnlAddressDetails pnlAddressDetails;

	/**
	 * Builds a toolbar with New and Delete at the top, and a split pane below with the address
	 * table on the left and the text and details panels on the right.
	 */
	private void initComponents() {
		pnlButtons = new JPanel();
		pnlButtonsBorder = new JPanel();
		barButtons = new JToolBar();
		btnNew = new FBButton();
		btnDelete = new FBButton();
		pnlContent = new JPanel();
		pnlContentSplit = new FBSplitPane();
		pnlTblAddressList = new JPanel();
		tblAddressList = new JScrollPane();
		addressListTable = new FBTable();
		pnlAddressInfo = new JPanel();
		pnlAddressText = new PnlAddressText();
		pnlAddressDetails = new PnlAddressDetails();

		setName("this"); // NOI18N
		setLayout(new BorderLayout());

		pnlButtons.setBorder(new EtchedBorder());
		pnlButtons.setName("pnlButtons"); // NOI18N
		pnlButtons.setLayout(new BorderLayout());

		pnlButtonsBorder.setBorder(new EtchedBorder());
		pnlButtonsBorder.setName("pnlButtonsBorder"); // NOI18N
		pnlButtonsBorder.setLayout(new GridBagLayout());

		barButtons.setFloatable(false);
		barButtons.setRollover(true);
		barButtons.setPreferredSize(new Dimension(340, 25));
		barButtons.setBorderPainted(false);
		barButtons.setName("barButtons"); // NOI18N

		btnNew.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnNew.setText("New Address");
		btnNew.setToolTipText("Create a New Address");
		btnNew.setVerticalTextPosition(SwingConstants.CENTER);
		btnNew.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnNew.setIconTextGap(5);
		btnNew.setMaximumSize(null);
		btnNew.setName("btnNew"); // NOI18N
		btnNew.addActionListener(evt -> addButtonActionPerformed());
		barButtons.add(btnNew);

		btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDelete.setText("Delete Address");
		btnDelete.setMargin(new Insets(0, 0, 0, 0));
		btnDelete.setToolTipText("Delete Selected Address");
		btnDelete.setVerticalTextPosition(SwingConstants.CENTER);
		btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDelete.setMinimumSize(new Dimension(103, 26));
		btnDelete.setIconTextGap(5);
		btnDelete.setMaximumSize(null);
		btnDelete.setPreferredSize(new Dimension(103, 26));
		btnDelete.setName("btnDelete"); // NOI18N
		btnDelete.addActionListener(evt -> deleteButtonActionPerformed());
		barButtons.add(btnDelete);

		pnlButtonsBorder.add(barButtons,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

		pnlButtons.add(pnlButtonsBorder, BorderLayout.CENTER);

		add(pnlButtons, BorderLayout.NORTH);

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new BorderLayout());

		// A resize weight of 0.5 shares extra width evenly between the table and the editors.
		pnlContentSplit.setResizeWeight(0.5);
		pnlContentSplit.setName("pnlContentSplit"); // NOI18N

		pnlTblAddressList.setMinimumSize(new Dimension(200, 400));
		pnlTblAddressList.setPreferredSize(new Dimension(800, 10));
		pnlTblAddressList.setName("pnlTblAddressList"); // NOI18N
		pnlTblAddressList.setLayout(new BorderLayout());

		tblAddressList.setName("tblAddressList"); // NOI18N

		addressListTable.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		addressListTable.setName("addressListTable"); // NOI18N
		// Every selection change flushes the edits of the previously selected row before loading
		// the new one.
		addressListTable.addSelectionListener(e -> addressListTableSelectionChanged());
		tblAddressList.setViewportView(addressListTable);

		pnlTblAddressList.add(tblAddressList, BorderLayout.CENTER);

		pnlContentSplit.setLeftComponent(pnlTblAddressList);

		pnlAddressInfo.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlAddressInfo.setMinimumSize(new Dimension(200, 400));
		pnlAddressInfo.setName("pnlAddressInfo"); // NOI18N
		pnlAddressInfo.setLayout(new GridBagLayout());

		((GridBagLayout) pnlAddressInfo.getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) pnlAddressInfo.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((GridBagLayout) pnlAddressInfo.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((GridBagLayout) pnlAddressInfo.getLayout()).rowWeights = new double[] { 0.0, 1.0, 1.0E-4 };

		pnlAddressText.setName("pnlAddressText"); // NOI18N
		pnlAddressInfo.add(pnlAddressText,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

		pnlAddressDetails.setMinimumSize(new Dimension(56, 135));
		pnlAddressDetails.setName("pnlAddressDetails"); // NOI18N
		pnlAddressInfo.add(pnlAddressDetails,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		pnlContentSplit.setRightComponent(pnlAddressInfo);

		pnlContent.add(pnlContentSplit, BorderLayout.CENTER);

		add(pnlContent, BorderLayout.CENTER);
	}

}
