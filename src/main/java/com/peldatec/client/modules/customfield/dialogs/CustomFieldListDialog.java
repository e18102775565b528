/*
 * Shows every custom list in the left table and the items of the selected list in the right table,
 * with side toolbar buttons, Ctrl+Shift shortcuts and double-clicks for adding, editing and
 * deleting. Each add, edit or item deletion changes a CustomList object in memory and then sends
 * the whole list to the server through saveAndReloadList, which swaps the table row for the
 * server's returned copy. A selection change in the list table refills the item table, and every
 * selection change recomputes button states in enableControls from access rights. Table layouts
 * are registered and loaded under DIALOG_NAME in init and are saved only when OK is pressed.
 */
package com.peldatec.client.modules.customfield.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customfield.data.CustomListRowData;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.data.util.CustomListItemRowData;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.custom.CustomListItemFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Both models are built in init and read by the handlers below, so any handler assumes init has
 * already run.
 */
public class CustomFieldListDialog
	extends JDialog {

	// -----------------------------------------------------------------------------------------------------------------
	// Private Static Attributes
	// -----------------------------------------------------------------------------------------------------------------

	private static final String DIALOG_NAME = "Custom Field List Dialog";

	// -----------------------------------------------------------------------------------------------------------------
	// Private Attributes
	// -----------------------------------------------------------------------------------------------------------------

	private FBTableModel<CustomListRowData> mdlCustomList;
	/**
	 * Holds the rows of whichever list is selected in mdlCustomList; tblListSelectionChanged
	 * replaces its data on each list selection change.
	 */
	private FBTableModel<CustomListItemRowData> mdlCustomListItem;

	// -----------------------------------------------------------------------------------------------------------------
	// Constructor
	// -----------------------------------------------------------------------------------------------------------------

	public CustomFieldListDialog() {
		// Owned by the frame that UtilGui reports as parent, which setLocationRelativeTo later
		// uses for centring.
		super(UtilGui.getParentFrame());
		// Must run before init, because init wraps tblList and tblListItems, which only exist
		// after initComponents creates them.
		initComponents();
		init();

		// Registered after initComponents for the same reason; each button gets Ctrl+Shift plus
		// the given letter.
		ButtonAction.registerCtrlShiftKeyEvent(btnAddList, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnEditList, KeyEvent.VK_E);
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteList, KeyEvent.VK_X);
		ButtonAction.registerCtrlShiftKeyEvent(btnAddListItem, KeyEvent.VK_I);
		ButtonAction.registerCtrlShiftKeyEvent(btnEditListItem, KeyEvent.VK_T);
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteListItem, KeyEvent.VK_D);

		// Pressing Enter anywhere in the dialog triggers OK, which hides the dialog and saves the
		// table layouts.
		getRootPane().setDefaultButton(btnOk);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Private Methods
	// -----------------------------------------------------------------------------------------------------------------

	private void init() {
		// The list table is filled from a blocking server call, so opening the dialog waits on the
		// response.
		mdlCustomList = new FBTableModel<CustomListRowData>(tblList, CustomListRowData.getSettings());
		mdlCustomList.setTableData(getAllListRowData());
		mdlCustomListItem = new FBTableModel<CustomListItemRowData>(tblListItems, CustomListItemRowData.getSettings());

		// Both models must be registered before loadComponents so the stored layouts under
		// DIALOG_NAME apply to them.
		GUIProperties.registerComponent(mdlCustomList, DIALOG_NAME);
		GUIProperties.registerComponent(mdlCustomListItem, DIALOG_NAME);
		GUIProperties.loadComponents(DIALOG_NAME);

		// Selecting a row here is what lets the item table show items as soon as the dialog opens.
		mdlCustomList.setSelectedFirstRow();
		// Sets the buttons from the selection just made and from the current access rights.
		enableControls();
	}

	/**
	 * Sends GET_CUSTOM_FIELD_LISTS and waits; an exception response yields an empty list with no
	 * error dialog, so the table just shows nothing.
	 */
	public List<CustomListRowData> getAllListRowData() {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_CUSTOM_FIELD_LISTS);
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		if (response.isMessageException()) {
			return new ArrayList<>();
		}

		List<CustomList> customLists = response.getList("customLists", CustomList.class);
		List<CustomListRowData> rowDataList = new ArrayList<>();

		// Each CustomList from the "customLists" entry becomes exactly one row, in the order the
		// server returned.
		for (CustomList customList: customLists) {
			rowDataList.add(new CustomListRowData(customList));
		}

		return rowDataList;
	}

	/**
	 * Recomputed on every selection change in either table, so button states always follow the
	 * latest selection.
	 */
	private void enableControls() {
		boolean editRights = AccessRights.CUSTOM_FIELD_EDIT.hasAccess();
		boolean deleteRights = AccessRights.CUSTOM_FIELD_DELETE.hasAccess();

		btnAddList.setEnabled(editRights);

		CustomListRowData selectedRow = mdlCustomList.getSelectedRowData();
		// The && chain in the next line stops at listEnable, so getValue is never called when no
		// list row is selected.
		boolean listEnable = selectedRow != null;
		// The lists named "RMA Resolution" and "RMA Issue" cannot be edited or deleted. Selecting
		// "RMA Issue" with both rights leaves Edit and Delete list disabled but Add item enabled,
		// because item buttons ignore modifyEnable.
		boolean modifyEnable = listEnable && !selectedRow.getValue().equals("RMA Resolution") && !selectedRow.getValue().equals("RMA Issue");

		btnDeleteList.setEnabled(listEnable && deleteRights && modifyEnable);
		btnEditList.setEnabled(listEnable && editRights && modifyEnable);

		btnAddListItem.setEnabled(listEnable && editRights);

		// Item buttons depend only on item selection and rights, so items of the two protected
		// lists stay editable.
		boolean itemEnable = mdlCustomListItem.getSelectedRowData() != null;

		btnDeleteListItem.setEnabled(itemEnable && deleteRights);
		btnEditListItem.setEnabled(itemEnable && editRights);

	}

	/**
	 * The dialog receives the current item rows before any new item exists; cancelling returns
	 * before the list is touched.
	 */
	private void btnAddListItemActionPerformed() {
		UpdateCustomListDialog dlgListItem = new UpdateCustomListDialog(
				"New Custom List Item",
				mdlCustomListItem.getTableData());

		if (!dlgListItem.execute()) {
			return;
		}

		// A list row is selected here because btnAddListItem is only enabled while one is.
		CustomList customList = mdlCustomList.getSelectedRowData().getCustomList();

		CustomListItemFpo customListItemFpo = new CustomListItemFpo(customList.getId(), dlgListItem.getName());
		// The new item's id is set to -1 before the list is sent.
		customListItemFpo.setId(-1);
		customListItemFpo.setDescription(dlgListItem.getDescription());

		// The item is appended to the same CustomList object the list row holds, so the save below
		// carries every existing item plus this one.
		customList.add(customListItemFpo);

		saveAndReloadList(customList);
	}

	/**
	 * Removes an item by saving its owning list without it, never by deleting the item alone.
	 */
	private void btnDeleteListItemActionPerformed() {
		CustomListItemRowData selectedRowData = mdlCustomListItem.getSelectedRowData();

		if (selectedRowData == null) {
			return;
		}

		int result = UtilGui.showConfirmDialog("Delete the selected list item (" + selectedRowData.getValue()
				+ ")?", "Delete List Item", JOptionPane.YES_NO_OPTION);

		if (result == JOptionPane.YES_OPTION) {
			// The one-item rule is checked only after the user confirms. With a single row the
			// user says Yes, sees the error, and nothing is removed or sent.
			if (mdlCustomListItem.getRowCount() == 1) {
				UtilGui.showErrorMessageDialog("Custom lists must have at least one list item.", "Validation Error");
				return;
			}

			// The list comes from the item row itself rather than from the list table's selection.
			CustomList customList = selectedRowData.getCustomList();
			customList.remove(selectedRowData.getCustomListItemFpo());

			saveAndReloadList(customList);
		}
	}

	/**
	 * After confirmation, deleteList removes the row only if the server reports no exception.
	 */
	private void btnDeleteListActionPerformed() {
		CustomListRowData selectedRowData = mdlCustomList.getSelectedRowData();

		if (selectedRowData == null) {
			return;
		}

		int result = UtilGui.showConfirmDialog("Delete the selected list ("
				+ selectedRowData.getValue() + ")?",
				"Delete List", JOptionPane.YES_NO_OPTION);

		if (result == JOptionPane.YES_OPTION) {
			deleteList(selectedRowData.getCustomList());
		}
	}

	/**
	 * Cancelling the dialog sends nothing; on OK the new list goes through the same
	 * save-and-replace path as edits.
	 */
	private void btnAddListActionPerformed() {
		NewCustomListDialog dlgCustomList = new NewCustomListDialog();

		if (dlgCustomList.execute()) {
			CustomList customList = dlgCustomList.getCustomList();
			saveAndReloadList(customList);
		}
	}

	/**
	 * Hiding keeps the dialog object; the column layouts are persisted only through this button,
	 * not on other ways of closing.
	 */
	private void btnOkActionPerformed() {
		setVisible(false);
		GUIProperties.saveComponents(DIALOG_NAME);
	}

	/**
	 * With no list selected the item table is emptied, which also disables the item edit and
	 * delete buttons.
	 */
	private void tblListSelectionChanged() {
		CustomListRowData selectedRowData = mdlCustomList.getSelectedRowData();

		if (selectedRowData == null) {
			mdlCustomListItem.clearData();
		}
		else {
			CustomList customList = selectedRowData.getCustomList();
			// The item rows come from the selected CustomList, so later edits to their objects
			// change that list before it is saved.
			mdlCustomListItem.setTableData(customList.getItemRowDataList());
		}

		enableControls();
	}

	private void tblListItemsSelectionChanged() {
		enableControls();
	}

	/**
	 * Double-click calls this directly, so checking the button state here keeps the protected
	 * lists and missing rights from being bypassed.
	 */
	private void btnEditListActionPerformed() {
		if (!btnEditList.isEnabled()) {
			return;
		}
		CustomListRowData selectedRowData = mdlCustomList.getSelectedRowData();

		if (selectedRowData == null) {
			return;
		}

		CustomList customList = selectedRowData.getCustomList();

		// The dialog receives the item rows of this list, then the list itself through setData for
		// its current name and description.
		UpdateCustomListDialog dlgListItem = new UpdateCustomListDialog(
				"Edit Custom List", mdlCustomListItem.getTableData());
		dlgListItem.setData(customList);

		if (!dlgListItem.execute()) {
			return;
		}

		// The list object is changed in place before saving; if the save fails, saveAndReloadList
		// replaces its row with a fresh server copy.
		customList.setName(dlgListItem.getName());
		customList.setDescription(dlgListItem.getDescription());

		saveAndReloadList(customList);
	}

	/**
	 * Reached from the button and from a double-click on the item table. Both paths check the
	 * button state first.
	 */
	private void btnEditListItemActionPerformed() {
		if (!btnEditListItem.isEnabled()) {
			return;
		}
		CustomListItemRowData selectedRowData = mdlCustomListItem.getSelectedRowData();

		if (selectedRowData == null) {
			return;
		}

		// The item object is edited in place, so its owning list already holds the new values when
		// it is sent.
		CustomListItemFpo customListItemFpo = selectedRowData.getCustomListItemFpo();

		UpdateCustomListDialog dlgListItem = new UpdateCustomListDialog(
				"Edit Custom List Item", mdlCustomListItem.getTableData());
		dlgListItem.setData(customListItemFpo);

		if (!dlgListItem.execute()) {
			return;
		}

		customListItemFpo.setName(dlgListItem.getName());
		customListItemFpo.setDescription(dlgListItem.getDescription());

		// The whole owning list is saved, not the single item.
		saveAndReloadList(selectedRowData.getCustomList());
	}

	private void tblListMouseClicked(MouseEvent e) {
		// Only a double-click opens the editor; single clicks just change the selection through
		// the selection listener.
		if (e.getClickCount() == 2) {
			btnEditListActionPerformed();
		}
	}

	private void tblListItemsMouseClicked(MouseEvent e) {
		// Goes through the same enabled check as the Edit item button.
		if (e.getClickCount() == 2) {
			btnEditListItemActionPerformed();
		}
	}

	/**
	 * Save first; on success the server's copy replaces the row. If saving fails, an error is
	 * shown already and the list is refetched by id, dropping local edits; if that also fails,
	 * init rebuilds everything.
	 */
	private void saveAndReloadList(CustomList customList) {
		CustomList savedList = saveList(customList);

		if (savedList == null) {
			savedList = getList(customList.getId());
		}

		if (savedList == null) {
			// Builds new models over both tables, refetches all lists, registers them under
			// DIALOG_NAME again and selects the first row.
			init();
		}

		else {
			// The old row is removed by id and the saved copy added back through addRow instead of
			// being updated in place.
			mdlCustomList.deleteTableRowByID(savedList.getId());
			mdlCustomList.addRow(new CustomListRowData(savedList));
			// Reselecting by id makes the saved list the selected row again.
			mdlCustomList.setSelectedID(savedList.getId());
		}
	}

	/**
	 * Returns null after showing the server's error message; otherwise returns the list stored
	 * under "customList" in the response.
	 */
	private CustomList saveList(CustomList customList) {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SAVE_CUSTOM_FIELD_LIST);
		request.addObject("customList", customList);

		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Error");
			return null;
		}
		else {
			return response.getObject("customList", CustomList.class);
		}
	}

	/**
	 * Only the id is sent; the table row is removed only when the response is not an exception.
	 */
	private void deleteList(CustomList customList) {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.DELETE_CUSTOM_FIELD_LIST);
		request.add("customListID", customList.getId());
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Error");
		}
		else {
			mdlCustomList.deleteTableRowByID(customList.getId());
		}
	}

	/**
	 * Unlike saveList, an exception response here shows no dialog and simply yields null.
	 */
	private CustomList getList(int listId) {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_CUSTOM_FIELD_LIST);
		request.add("customListID", listId);

		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		CustomList customList = null;

		if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
			customList = response.getObject("customList", CustomList.class);
		}

		return customList;
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Auto Generated Placeholder Code
	// -----------------------------------------------------------------------------------------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JPanel dialogPane = new JPanel();
		TitlePanel pnlTitle = new TitlePanel();
		JPanel contentPanel = new JPanel();
		JLabel lblList = new JLabel();
		JLabel lblListItems = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		// Field created here, which init depends on when it builds mdlCustomList.
		tblList = new FBTable();
		FBSideToolbar tbrList = new FBSideToolbar();
		btnAddList = new FBSideToolbarButton();
		btnEditList = new FBSideToolbarButton();
		btnDeleteList = new FBSideToolbarButton();
		JScrollPane scrollPane2 = new JScrollPane();
		tblListItems = new FBTable();
		FBSideToolbar tbrListItems = new FBSideToolbar();
		btnAddListItem = new FBSideToolbarButton();
		btnEditListItem = new FBSideToolbarButton();
		btnDeleteListItem = new FBSideToolbarButton();
		JPanel pnlButtons = new JPanel();
		btnOk = new JButton();

		//======== this ========
		setTitle("Custom Field Lists");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			//---- pnlTitle ----
			pnlTitle.setModuleIcon(null);
			pnlTitle.setModuleTitle("Custom Field Lists");
			pnlTitle.setName("pnlTitle");
			dialogPane.add(pnlTitle, BorderLayout.NORTH);

			//======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				// Columns 0 and 2 hold the tables and share spare width equally at weight 1.0;
				// toolbar columns 1 and 3 stay at preferred width, and row 1 takes all spare
				// height.
				contentPanel.setLayout(new GridBagLayout());
				((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
				((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0, 0.0, 1.0E-4};
				((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

				//---- lblList ----
				lblList.setText("List            ");
				lblList.setFont(new Font("Segoe UI", Font.PLAIN, 16));
				lblList.setName("lblList");
				// Cells are placed as column, row: labels in row 0, tables and toolbars in row 1.
				contentPanel.add(lblList, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 10, 5, 5), 0, 0));

				//---- lblListItems ----
				lblListItems.setText("List Items");
				lblListItems.setFont(new Font("Segoe UI", Font.PLAIN, 16));
				lblListItems.setName("lblListItems");
				contentPanel.add(lblListItems, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 0, 5, 10), 0, 0));

				//======== scrollPane1 ========
				{
					scrollPane1.setName("scrollPane1");

					//---- tblList ----
					tblList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					tblList.setName("tblList");
					// Every selection change in the list table refills the item table and
					// refreshes button states.
					tblList.addSelectionListener(e -> tblListSelectionChanged());
					// Double-clicks on a list row route to the edit-list handler.
					tblList.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							tblListMouseClicked(e);
						}
					});
					scrollPane1.setViewportView(tblList);
				}
				// The list table sits in column 0, with its toolbar beside it in column 1.
				contentPanel.add(scrollPane1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 10, 5, 5), 0, 0));

				//======== tbrList ========
				{
					tbrList.setFloatable(false);
					tbrList.setOrientation(SwingConstants.VERTICAL);
					tbrList.setRollover(true);
					tbrList.setName("tbrList");

					//---- btnAddList ----
					btnAddList.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
					btnAddList.setToolTipText("New list");
					btnAddList.setName("CustomFieldaddCustomFieldBtn");
					// Shortcut Ctrl+Shift+A triggers this same handler.
					btnAddList.addActionListener(e -> btnAddListActionPerformed());
					tbrList.add(btnAddList);

					//---- btnEditList ----
					btnEditList.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
					btnEditList.setToolTipText("Edit list");
					btnEditList.setName("ListItemsStepEditItemBtn");
					// This handler also runs on a double-click on a list row.
					btnEditList.addActionListener(e -> btnEditListActionPerformed());
					tbrList.add(btnEditList);

					//---- btnDeleteList ----
					btnDeleteList.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
					btnDeleteList.setToolTipText("Delete list");
					btnDeleteList.setName("CustomFielddeleteCustomFieldbtn");
					// Confirmation is asked inside the handler before any request is sent.
					btnDeleteList.addActionListener(e -> btnDeleteListActionPerformed());
					tbrList.add(btnDeleteList);
				}
				contentPanel.add(tbrList, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(6, 0, 0, 15), 0, 0));

				//======== scrollPane2 ========
				{
					scrollPane2.setName("scrollPane2");

					//---- tblListItems ----
					tblListItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					tblListItems.setName("tblListItems");
					// Item selection changes only refresh button states; the item data comes from
					// the list selection.
					tblListItems.addSelectionListener(e -> tblListItemsSelectionChanged());
					tblListItems.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							tblListItemsMouseClicked(e);
						}
					});
					scrollPane2.setViewportView(tblListItems);
				}
				// The item table sits in column 2, with its toolbar in column 3.
				contentPanel.add(scrollPane2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 5), 0, 0));

				//======== tbrListItems ========
				{
					tbrListItems.setFloatable(false);
					tbrListItems.setOrientation(SwingConstants.VERTICAL);
					tbrListItems.setRollover(true);
					tbrListItems.setName("tbrListItems");

					//---- btnAddListItem ----
					btnAddListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
					btnAddListItem.setToolTipText("New list item");
					btnAddListItem.setName("CustomFieldaddCustomFieldBtn");
					btnAddListItem.addActionListener(e -> btnAddListItemActionPerformed());
					tbrListItems.add(btnAddListItem);

					//---- btnEditListItem ----
					btnEditListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
					btnEditListItem.setToolTipText("Edit list item");
					btnEditListItem.setName("ListItemsStepEditItemBtn");
					btnEditListItem.addActionListener(e -> btnEditListItemActionPerformed());
					tbrListItems.add(btnEditListItem);

					//---- btnDeleteListItem ----
					btnDeleteListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
					btnDeleteListItem.setToolTipText("Delete list item");
					btnDeleteListItem.setName("CustomFielddeleteCustomFieldbtn");
					btnDeleteListItem.addActionListener(e -> btnDeleteListItemActionPerformed());
					tbrListItems.add(btnDeleteListItem);
				}
				contentPanel.add(tbrListItems, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			//======== pnlButtons ========
			{
				pnlButtons.setBorder(new EtchedBorder());
				pnlButtons.setName("pnlButtons");
				// Column 0 takes all spare width at weight 1.0, which pushes the OK button in
				// column 1, at least 80 pixels wide, to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 80};
				((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0};

				//---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			}
			dialogPane.add(pnlButtons, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		// Fixed starting size of 515 by 695, then centred on the owner frame.
		setSize(515, 695);
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FBTable tblList;
	/**
	 * Enabled only with edit rights, regardless of selection.
	 */
	private FBSideToolbarButton btnAddList;
	/**
	 * Its enabled state also guards the double-click path into the edit-list handler.
	 */
	private FBSideToolbarButton btnEditList;
	private FBSideToolbarButton btnDeleteList;
	private FBTable tblListItems;
	private FBSideToolbarButton btnAddListItem;
	private FBSideToolbarButton btnEditListItem;
	private FBSideToolbarButton btnDeleteListItem;
	private JButton btnOk;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
