/*
 * A modal options window for a part module, with three tabs: a General checkbox saved as a server
 * system property, an editable ordered table of part tracking records, and checkboxes that hide
 * New Part Wizard steps, saved in local GUI properties. Showing the window runs loadData and then
 * setData, which fetch tracking rows and custom field definitions from the server through request
 * and response events and fill the controls. OK runs saveData, which calls getData and then saves
 * the property, GUI and tracking data, and the window closes only when that succeeds. The fields
 * properties and partTrackingDataList carry state from load to save. The add, delete and move
 * actions edit the table model in place, and new rows get negative temporary IDs.
 */
package com.peldatec.client.modules.part.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.data.PartTrackingRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog {

	/**
	 * Fixed dialog size returned by getPreferredSize, so pack() in initComponents sizes the window
	 * to 500 by 300 whatever the content asks for.
	 */
	public static final int DIALOG_HEIGHT = 300;
	public static final int DIALOG_WIDTH = 500;

	private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

	/**
	 * Server system properties to send on save, keyed by property name. loadData seeds it and
	 * getData overwrites the value from the checkbox, so it is null until the dialog has been
	 * shown.
	 */
	private HashMap<String, String> properties = null;
	private FBTableModel<PartTrackingRowData> mdlPartTracking;
	/**
	 * Rows loaded from the server in loadData and replaced with the table's current data in
	 * getData; getCurrentList reads whatever list this holds at that moment.
	 */
	private List<PartTrackingRowData> partTrackingDataList;
	/**
	 * Temporary ID for the next added row, counted downward (for example -1, -2, -3) so that each
	 * new row in this dialog gets its own ID.
	 */
	private int nextTrackingID;
	private UtilResourceBundle bundle;

	/**
	 * Builds the components, then binds the tracking table to a model named for its saved GUI
	 * settings before any data is loaded; data only arrives later, when show() is called.
	 */
	public OptionsDialog(boolean modal) {
		super(UtilGui.getParentFrame(), modal);

		initComponents();

		mdlPartTracking = new FBTableModel<PartTrackingRowData>(tblPartTracking, PartTrackingRowData.getSettings());
		mdlPartTracking.setName("PartTrackingCreate");
		mdlPartTracking.loadGUISettings();

		tblPartTracking.setSortingEnabled(false);
		// User sorting is switched off and the table is fixed on column index 6, so row order
		// follows that column rather than header clicks.
		tblPartTracking.sortColumn(6, true, true);

		// Starts temporary IDs just below minus the current row count. With 0 rows in the model
		// here, the first added row gets -1, and with 2 rows it would get -3.
		nextTrackingID = (mdlPartTracking.getTableData().size() + 1) * -1;

		// Ctrl+Shift shortcuts for the toolbar buttons: A adds, D deletes, and the up and down
		// arrows move the selected row.
		ButtonAction.registerCtrlShiftKeyEvent(btnAddTracking, 'A');
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteTracking, 'D');
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveUp, KeyEvent.VK_UP);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveDown, KeyEvent.VK_DOWN);

		bundle = new UtilResourceBundle();
	}

	/**
	 * Deletes the selected tracking rows only after three checks pass: something is selected, the
	 * user confirms, and neither the server nor the rows' own usage counts show the records as in
	 * use.
	 */
	private void btnDeleteTrackingActionPerformed() {
		if (mdlPartTracking.getSelectedIDs().length == 0) {
			UtilGui.showErrorMessageDialog("Please select a row.", "Select Row");
			return;
		}

		int choice = UtilGui.showConfirmDialog("Delete the selected row(s)?", "Confirm Deletion", JOptionPane.YES_NO_OPTION);

		// Any answer other than "Yes", including closing the dialog, cancels the delete.
		if (choice != JOptionPane.YES_OPTION) {
			return;
		}

		// remove deleted ones from list.
		List<PartTracking> partTrackingList = getCurrentList();
		Iterator<PartTracking> iter = partTrackingList.iterator();

		while (iter.hasNext()) {
			PartTracking tracking = iter.next();

			for (int selectedID : mdlPartTracking.getSelectedIDs()) {
				if (selectedID == tracking.getID()) {
					iter.remove();
				}
			}
		}

		// check with the server before deleting
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "checkTrackingDelete");
		request.addList(KeyConst.PART_TRACKING_LIST, partTrackingList);
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		if (response.isMessageException()) {
			UtilGui.showErrorMessageDialog("One or more of the selected rows are in use and cannot be deleted.", "Delete Error");
			return;
		}

		// A second, local check: any selected row whose record has a usage count above zero stops
		// the whole delete, so either all the selected rows go or none do.
		ArrayList<PartTrackingRowData> selectedRows = mdlPartTracking.getSelectedRowsData();

		for (PartTrackingRowData selectedRow : selectedRows) {
			PartTracking partTracking = selectedRow.getPartTracking();

			if (partTracking.getUsageCount() > 0) {
				UtilGui.showErrorMessageDialog("One or more of the selected rows are in use and cannot be deleted.", "Delete Error");
				return;
			}
		}

		mdlPartTracking.deleteSelectedRows();

		// Renumbers sort orders from 1 in table order so no gaps are left. With orders 1, 2, 3, 4
		// and the row at 2 deleted, the rows left become 1, 2, 3.
		int sortOrder = 1;

		for (PartTrackingRowData rowData : mdlPartTracking.getTableData()) {
			rowData.getPartTracking().setSortOrder(sortOrder++);
		}
	}

	/**
	 * Move up and move down both hand the model to SortOrderAdjustments, which acts on the model's
	 * current selection.
	 */
	private void btnMoveUpActionPerformed() {
		SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_UP, mdlPartTracking);
	}

	private void btnMoveDownActionPerformed() {
		SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_DOWN, mdlPartTracking);
	}

	private void tblPartTrackingMouseReleased(MouseEvent evt) {
		// Combined mask for Shift and Ctrl; a non-zero AND with the event's extended modifiers
		// means at least one of them is held.
		int mask = (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);

		// ignore the click while shift or ctrl is held down
		if ((evt.getModifiersEx() & mask) > 0) {
			return;
		}

		// if is middle-click or only single right-click then show popup menu
		if (evt.getButton() == MouseEvent.BUTTON2 || (evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 1 && mdlPartTracking.getSelectedIDs().length <= 1)) {
			int row = tblPartTracking.rowAtPoint(evt.getPoint());
			int columnIndex = tblPartTracking.columnAtPoint(evt.getPoint());

			tblPartTracking.changeSelection(row, columnIndex, false, false);
			mnuTracking.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Appends a new, empty tracking record at the end of the table. Its sort order is the row
	 * count plus one (3 rows give order 4), and its ID is the current temporary ID.
	 */
	private void btnAddTrackingActionPerformed() {

		PartTracking partTracking = new PartTrackingImpl();
		partTracking.setSortOrder(mdlPartTracking.getTableData().size() + 1);
		partTracking.setID(nextTrackingID);

		PartTrackingRowData newRowData = new PartTrackingRowData(partTracking);
		mdlPartTracking.addRow(newRowData);

		// activate the cell by selecting it
		tblPartTracking.setCellSelectionEnabled(true);
		tblPartTracking.requestFocus();

		// select the new row and its first column
		mdlPartTracking.setSelectedID(nextTrackingID);
		tblPartTracking.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);

		// now return to row selection only
		tblPartTracking.setCellSelectionEnabled(false);
		tblPartTracking.setRowSelectionAllowed(true);

		// The new row is scrolled into view before the counter moves on, so the next added row
		// gets an ID one lower.
		mdlPartTracking.scrollToID(nextTrackingID);
		nextTrackingID--;
	}

	/**
	 * Saves every tab and returns true only if each step succeeded; okButtonActionPerformed keeps
	 * the dialog open on false. The steps run in order: getData collects the values, the
	 * properties go to the server without waiting for a reply, the same values go into the local
	 * JVM system properties, the GUI flags are written, and finally the tracking list is saved
	 * with a blocking request. A failure in the last step does not undo the earlier ones. Any
	 * exception is logged and gives false.
	 */
	public boolean saveData() {
		try {
			if (!getData()) {
				return false;
			}

			EVEvent event = EVEManagerUtil.getEveManager().createRequest("Property", "setProperties");
			event.addObject("propertyList", properties);
			EVEManagerUtil.getEveManager().send(event);

			// update the local system properties as well.
			for (Map.Entry<String, String> e : properties.entrySet()) {
				String key = e.getKey();
				String value = e.getValue();

				// Entries with a null key or value are skipped, because System.setProperty throws
				// NullPointerException for either.
				if (key != null && value != null) {
					System.setProperty(key, value);
				}
			}

			// Each wizard flag is saved as the text "true" or "false", made by joining the
			// checkbox state with an empty string, and loadData reads it back with
			// Boolean.valueOf.
			GUIProperties.setProperty("hideNewPartDefaultLocation", chkDefaultLocation.isSelected() + "");
			GUIProperties.setProperty("hideNewPartStpTracking", chkSetupPartTracking.isSelected() + "");
			GUIProperties.setProperty("hideNewPartProductTree", chkProductTree.isSelected() + "");
			GUIProperties.setProperty("hideNewPartStpPartCustomField", chkPartCustomFields.isSelected() + "");
			GUIProperties.setProperty("hideNewPartStpProductCustomField", chkProductCustomFields.isSelected() + "");
			GUIProperties.setProperty("hideNewPartStpPartAccounts", chkPartAccounts.isSelected() + "");
			ClientUtil.saveGuiProperties();

			// getData has already set partTrackingDataList to the table's rows, so this list
			// carries the user's added, deleted and reordered records.
			List<PartTracking> partTrackingList = getCurrentList();
			EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "savePartTracking");
			request.addList(KeyConst.PART_TRACKING_LIST, partTrackingList);
			EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

			// Message type MSG_EXCEPTION is treated as an error reply. Its text is shown to the user and the
			// dialog stays open.
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				String msg = response.getString("errorMessage");
				UtilGui.showErrorMessageDialog(msg, "Save Error");
				return false;
			}

		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);

			return false;
		}

		return true;
	}

	/**
	 * Builds a new list holding the PartTracking of each row in partTrackingDataList, in list
	 * order; the records themselves are the ones held by the rows.
	 */
	private List<PartTracking> getCurrentList() {
		List<PartTracking> partTrackingList = new ArrayList<PartTracking>();

		for (PartTrackingRowData rowData : partTrackingDataList) {
			partTrackingList.add(rowData.getPartTracking());
		}
		return partTrackingList;
	}

	/**
	 * Fills the dialog's state from the server and the local GUI properties. It seeds the
	 * properties map with the current filter setting, turns the server's tracking list into row
	 * objects, and sets each wizard checkbox. It needs bundle and the components, which the
	 * constructor has already created.
	 */
	private void loadData() {
		properties = new HashMap<String, String>();
		properties.put(SystemPropertyConst.PART_FILTER_INCLUDE_DESC.getName(), SystemPropertyConst.PART_FILTER_INCLUDE_DESC.getString());

		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "getPartTracking");
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		partTrackingDataList = new ArrayList<PartTrackingRowData>();

		// The tracking list comes back as an untyped object and is cast to a list of PartTracking;
		// each record is wrapped in a row object for the table model.
		for (PartTracking partTracking : (List<PartTracking>) response.getObject(KeyConst.PART_TRACKING_LIST)) {
			partTrackingDataList.add(new PartTrackingRowData(partTracking));
		}
		
		// When Part has any required custom field, its wizard step may not be hidden: the checkbox
		// is disabled and cleared, and the stored flag is forced to "false" straight away, not
		// only on save. The tooltip explains why.
		if (this.partHasRequiredCustomFields()) {
			chkPartCustomFields.setEnabled(false);
			chkPartCustomFields.setSelected(false);
			GUIProperties.setProperty("hideNewPartStpPartCustomField", Boolean.FALSE.toString());
			chkPartCustomFields.setToolTipText(bundle.getString("unable.to.hide.because.there.are.required.custom.fields", new Object[]{}));
		}
		else {
			chkPartCustomFields.setEnabled(true);
			// The checkbox follows the stored flag; a missing flag reads as false, because
			// Boolean.valueOf(null) is false.
			chkPartCustomFields.setSelected(Boolean.valueOf(GUIProperties.getProperty("hideNewPartStpPartCustomField")));
			chkPartCustomFields.setToolTipText("");
		}
		
		// The same rule as above, applied to Product custom fields.
		if (this.productHasRequiredCustomFields()) {
			chkProductCustomFields.setEnabled(false);
			chkProductCustomFields.setSelected(false);
			GUIProperties.setProperty("hideNewPartStpProductCustomField", Boolean.FALSE.toString());
			chkProductCustomFields.setToolTipText(bundle.getString("unable.to.hide.because.there.are.required.custom.fields", new Object[]{}));
		}
		else {
			chkProductCustomFields.setEnabled(true);
			chkProductCustomFields.setSelected(Boolean.valueOf(GUIProperties.getProperty("hideNewPartStpProductCustomField")));
			chkProductCustomFields.setToolTipText("");
		}

		// These flags have no server-side rule and simply mirror the stored GUI properties, with
		// missing ones shown as unchecked.
		chkDefaultLocation.setSelected(Boolean.valueOf(GUIProperties.getProperty("hideNewPartDefaultLocation")));
		chkSetupPartTracking.setSelected(Boolean.valueOf(GUIProperties.getProperty("hideNewPartStpTracking")));
		chkProductTree.setSelected(Boolean.valueOf(GUIProperties.getProperty("hideNewPartProductTree")));
		chkPartAccounts.setSelected(Boolean.valueOf(GUIProperties.getProperty("hideNewPartStpPartAccounts")));
	}
	
	/**
	 * Returns true when any Part custom field definition is required. If the reply is an error
	 * (type MSG_EXCEPTION), this returns false, and the step can then be hidden.
	 */
	private boolean partHasRequiredCustomFields() {
		// Asks the server for the custom field definitions of the Part record type and blocks
		// until the reply arrives.
		EVEvent request1 = EVEManagerUtil.getEveManager().createRequest("Custom Field", "getCustomFieldsDTO");
		request1.add("tableID", RecordTypeConst.PART.getId());
		EVEvent response1 = EVEManagerUtil.getEveManager().sendAndWait(request1);

		boolean hasRequiredCustomFields = false;
		
		if (response1.getMessageType() != MesgConst.MSG_EXCEPTION) {
			@SuppressWarnings("unchecked")
			List<CustomFieldFPO> customFieldDefs = (List<CustomFieldFPO>) response1.getObject("customFieldDefs");
			
			// Stops at the first required definition, since one is enough to make the answer true.
			for (CustomFieldFPO customFieldDef : customFieldDefs) {
				if (customFieldDef.isRequired()) {
					hasRequiredCustomFields= true;
					break;
				}
			}
		}
		
		return hasRequiredCustomFields;
	}
	
	/**
	 * Works the same way as partHasRequiredCustomFields but for the Product record type, including
	 * returning false when the reply is an exception.
	 */
	private boolean productHasRequiredCustomFields() {
		EVEvent request1 = EVEManagerUtil.getEveManager().createRequest("Custom Field", "getCustomFieldsDTO");
		request1.add("tableID", RecordTypeConst.PRODUCT.getId());
		EVEvent response1 = EVEManagerUtil.getEveManager().sendAndWait(request1);
		
		boolean hasRequiredCustomFields = false;
		
		if (response1.getMessageType() != MesgConst.MSG_EXCEPTION) {
			@SuppressWarnings("unchecked")
			List<CustomFieldFPO> customFieldDefs = (List<CustomFieldFPO>) response1.getObject("customFieldDefs");
			
			for (CustomFieldFPO customFieldDef : customFieldDefs) {
				if (customFieldDef.isRequired()) {
					hasRequiredCustomFields = true;
					break;
				}
			}
		}
		
		return hasRequiredCustomFields;
	}

	/**
	 * Copies the edited values back into the fields that saveData reads: the filter checkbox into
	 * properties, and the table's current rows into partTrackingDataList. It always returns true,
	 * and saveData still checks the result.
	 */
	private boolean getData() throws Exception {
		properties.put(SystemPropertyConst.PART_FILTER_INCLUDE_DESC.getName(), String.valueOf(chkUseDescInFilter.isSelected()));

		partTrackingDataList = mdlPartTracking.getTableData();
		return true;
	}

	/**
	 * Pushes the loaded state into the controls. The filter checkbox reads the system property
	 * itself rather than the properties map, and the table gets the row list built by loadData.
	 */
	private void setData() {
		chkUseDescInFilter.setSelected(SystemPropertyConst.PART_FILTER_INCLUDE_DESC.getBoolean());
		mdlPartTracking.setTableData(partTrackingDataList);
	}

	@Override
	public void show() {
		loadData();
		setData();
		super.show();
	}

	/**
	 * The dialog closes only after a successful save; on failure it stays open with the user's
	 * edits in place.
	 */
	private void okButtonActionPerformed() {
		if (!saveData())
			return;

		closeDialog();
	}

	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 * Every way out (OK, Cancel and the window close box) ends here, so the table's GUI settings
	 * are saved even when the data is not.
	 */
	private void closeDialog() {
		mdlPartTracking.saveGUISettings();

		setVisible(false);
		dispose();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}


	/**
	 * Builds and lays out every component and wires each button, menu item, mouse handler and
	 * window event to the handler methods above. Menu items share their handlers with the matching
	 * toolbar buttons.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		TitlePanel pnlTitle = new TitlePanel();
		contentPanel = new JPanel();
		optionsTabbedPane = new FBTabbedPane();
		pnlGeneral = new JPanel();
		chkUseDescInFilter = new JCheckBox();
		pnlGeneralSpacer = new JPanel();
		pnlTracking = new JPanel();
		lblTracking = new JLabel();
		scrollPane1 = new JScrollPane();
		tblPartTracking = new FBTable();
		tbrTracking = new FBSideToolbar();
		btnAddTracking = new FBSideToolbarButton();
		btnDeleteTracking = new FBSideToolbarButton();
		btnMoveUp = new FBSideToolbarButton();
		btnMoveDown = new FBSideToolbarButton();
		pnlPartWizard = new JPanel();
		lblPartWizard = new JLabel();
		chkSetupPartTracking = new JCheckBox();
		chkDefaultLocation = new JCheckBox();
		chkPartCustomFields = new JCheckBox();
		chkPartAccounts = new JCheckBox();
		chkProductTree = new JCheckBox();
		chkProductCustomFields = new JCheckBox();
		pnlPartWizardSpacer = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		mnuTracking = new JPopupMenu();
		mniAddTracking = new JMenuItem();
		mniDeleteTracking = new JMenuItem();
		mniMoveUp = new JMenuItem();
		mniMoveDown = new JMenuItem();

		//======== this ========
		setTitle("Module Options");
		setModal(true);
		setResizable(false);
		setName("this");
		// Closing the window from its title bar goes through closeDialog like Cancel, so the table
		// settings are saved and the dialog is disposed.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== contentPanel ========
		{
			contentPanel.setName("contentPanel");
			contentPanel.setLayout(new BorderLayout());

			//======== optionsTabbedPane ========
			{
				optionsTabbedPane.setTabListCellRenderer(null);
				optionsTabbedPane.setName("optionsTabbedPane");

				//======== pnlGeneral ========
				{
					pnlGeneral.setName("pnlGeneral");
					pnlGeneral.setLayout(new GridBagLayout());

					//---- chkUseDescInFilter ----
					chkUseDescInFilter.setText("Search by part and product descriptions in drop-down filters");
					chkUseDescInFilter.setName("chkUseDescInFilter");
					// Row 0 holds the checkbox at its natural size, and the spacer below it takes
					// all the extra space, keeping the checkbox pinned to the top left.
					pnlGeneral.add(chkUseDescInFilter, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

					//======== pnlGeneralSpacer ========
					{
						pnlGeneralSpacer.setName("pnlGeneralSpacer");
						pnlGeneralSpacer.setLayout(new FlowLayout());
					}
					pnlGeneral.add(pnlGeneralSpacer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				optionsTabbedPane.addTab("General", pnlGeneral);

				//======== pnlTracking ========
				{
					pnlTracking.setName("pnlTracking");
					// Column 0 starts at 273 pixels and row 1 at 103; their layout weights let the
					// table's cell grow with the panel, even though the scroll pane's own
					// constraints have zero weight.
					pnlTracking.setLayout(new GridBagLayout());
					((GridBagLayout)pnlTracking.getLayout()).columnWidths = new int[] {273, 0, 0};
					((GridBagLayout)pnlTracking.getLayout()).rowHeights = new int[] {0, 103, 0};
					((GridBagLayout)pnlTracking.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
					((GridBagLayout)pnlTracking.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

					//---- lblTracking ----
					lblTracking.setText("Specify part tracking display order:");
					lblTracking.setToolTipText("The part tracking order listed below will correspond to the way that tracking will be displayed and entered in Fishbowl.");
					lblTracking.setName("lblTracking");
					// The label spans both columns so it sits above the table and the side toolbar
					// together.
					pnlTracking.add(lblTracking, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 6), 0, 0));

					//======== scrollPane1 ========
					{
						scrollPane1.setName("scrollPane1");

						//---- tblPartTracking ----
						tblPartTracking.setShowHorizontalLines(false);
						tblPartTracking.setName("tblPartTracking");
						// Only mouse release is handled, and the popup rules live in
						// tblPartTrackingMouseReleased.
						tblPartTracking.addMouseListener(new MouseAdapter() {
							@Override
							public void mouseReleased(MouseEvent e) {
								tblPartTrackingMouseReleased(e);
							}
						});
						scrollPane1.setViewportView(tblPartTracking);
					}
					pnlTracking.add(scrollPane1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 6, 5), 0, 0));

					//======== tbrTracking ========
					{
						// A vertical, fixed toolbar in column 1 beside the table; it is made
						// non-focusable so using it does not pull focus away from the table.
						tbrTracking.setOrientation(SwingConstants.VERTICAL);
						tbrTracking.setFloatable(false);
						tbrTracking.setFocusable(false);
						tbrTracking.setName("tbrTracking");

						//---- btnAddTracking ----
						btnAddTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
						btnAddTracking.setToolTipText("Add part tracking");
						btnAddTracking.setName("btnAddTracking");
						btnAddTracking.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								btnAddTrackingActionPerformed();
							}
						});
						tbrTracking.add(btnAddTracking);

						//---- btnDeleteTracking ----
						btnDeleteTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
						btnDeleteTracking.setToolTipText("Delete part tracking");
						btnDeleteTracking.setName("btnDeleteTracking");
						btnDeleteTracking.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								btnDeleteTrackingActionPerformed();
							}
						});
						tbrTracking.add(btnDeleteTracking);

						//---- btnMoveUp ----
						btnMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
						btnMoveUp.setToolTipText("Sort order up");
						btnMoveUp.setName("btnMoveUp");
						btnMoveUp.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								btnMoveUpActionPerformed();
							}
						});
						tbrTracking.add(btnMoveUp);

						//---- btnMoveDown ----
						btnMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
						btnMoveDown.setToolTipText("Sort order down");
						btnMoveDown.setName("btnMoveDown");
						btnMoveDown.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								btnMoveDownActionPerformed();
							}
						});
						tbrTracking.add(btnMoveDown);
					}
					pnlTracking.add(tbrTracking, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 6, 6), 0, 0));
				}
				optionsTabbedPane.addTab("Tracking", pnlTracking);

				//======== pnlPartWizard ========
				{
					pnlPartWizard.setName("pnlPartWizard");
					pnlPartWizard.setLayout(new GridBagLayout());

					//---- lblPartWizard ----
					lblPartWizard.setText("Don't show these steps in the New Part Wizard:");
					lblPartWizard.setName("lblPartWizard");
					pnlPartWizard.add(lblPartWizard, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 4, 8), 0, 0));

					//---- chkSetupPartTracking ----
					chkSetupPartTracking.setText("Setup Part Tracking");
					chkSetupPartTracking.setName("chkSetupPartTracking");
					pnlPartWizard.add(chkSetupPartTracking, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

					//---- chkDefaultLocation ----
					chkDefaultLocation.setText("Default Location");
					chkDefaultLocation.setName("chkDefaultLocation");
					pnlPartWizard.add(chkDefaultLocation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

					//---- chkPartCustomFields ----
					chkPartCustomFields.setText("Part Custom Fields");
					chkPartCustomFields.setName("chkPartCustomFields");
					pnlPartWizard.add(chkPartCustomFields, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

					//---- chkPartAccounts ----
					chkPartAccounts.setText("Default Accounts");
					chkPartAccounts.setName("chkPartAccounts");
					pnlPartWizard.add(chkPartAccounts, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

					//---- chkProductTree ----
					chkProductTree.setText("Product Tree");
					chkProductTree.setName("chkProductTree");
					pnlPartWizard.add(chkProductTree, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

					//---- chkProductCustomFields ----
					chkProductCustomFields.setText("Product Custom Fields");
					chkProductCustomFields.setName("chkProductCustomFields");
					pnlPartWizard.add(chkProductCustomFields, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

					//======== pnlPartWizardSpacer ========
					{
						pnlPartWizardSpacer.setName("pnlPartWizardSpacer");
						pnlPartWizardSpacer.setLayout(new FlowLayout());
					}
					// The spacer in row 7 takes all the leftover space, so the seven rows above it
					// keep their natural heights at the top of the tab.
					pnlPartWizard.add(pnlPartWizardSpacer, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				optionsTabbedPane.addTab("Part Wizard", pnlPartWizard);
			}
			contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);

		//======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("buttonPanel");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- okButton ----
			okButton.setText("OK");
			okButton.setName("PartOptionsOKbtn");
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			buttonPanel.add(okButton);

			//---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("PartOptionsCancelbtn");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancelButtonActionPerformed();
				}
			});
			buttonPanel.add(cancelButton);
		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// Packing uses the overridden getPreferredSize, and the window is then centered on its
		// owner frame.
		pack();
		setLocationRelativeTo(getOwner());

		//======== mnuTracking ========
		{
			// The popup menu is built after pack because it is not part of the window layout;
			// tblPartTrackingMouseReleased shows it on demand.
			mnuTracking.setName("mnuTracking");

			//---- mniAddTracking ----
			mniAddTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
			mniAddTracking.setMargin(new Insets(2, 2, 2, 2));
			mniAddTracking.setName("mniAddTracking");
			mniAddTracking.setText("Add Part Tracking");
			// The accelerator is the platform menu shortcut key plus Shift with the letter or
			// arrow, listed on each item beside the matching toolbar action.
			mniAddTracking.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK));
			mniAddTracking.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnAddTrackingActionPerformed();
				}
			});
			mnuTracking.add(mniAddTracking);

			//---- mniDeleteTracking ----
			mniDeleteTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
			mniDeleteTracking.setMargin(new Insets(2, 2, 2, 2));
			mniDeleteTracking.setText("Delete Part Tracking");
			mniDeleteTracking.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK));
			mniDeleteTracking.setName("mniDeleteTracking");
			mniDeleteTracking.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnDeleteTrackingActionPerformed();
				}
			});
			mnuTracking.add(mniDeleteTracking);

			//---- mniMoveUp ----
			mniMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
			mniMoveUp.setMargin(new Insets(2, 2, 2, 2));
			mniMoveUp.setText("Move Sort Order Up");
			mniMoveUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK));
			mniMoveUp.setName("mniMoveUp");
			mniMoveUp.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnMoveUpActionPerformed();
				}
			});
			mnuTracking.add(mniMoveUp);

			//---- mniMoveDown ----
			mniMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
			mniMoveDown.setMargin(new Insets(2, 2, 2, 2));
			mniMoveDown.setText("Move Sort Order Down");
			mniMoveDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_MASK));
			mniMoveDown.setName("mniMoveDown");
			mniMoveDown.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnMoveDownActionPerformed();
				}
			});
			mnuTracking.add(mniMoveDown);
		}
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	/**
	 * The component fields are assigned only in initComponents, which the constructor calls before
	 * anything else reads them.
	 */
	private JPanel contentPanel;
	private FBTabbedPane optionsTabbedPane;
	private JPanel pnlGeneral;
	private JCheckBox chkUseDescInFilter;
	private JPanel pnlGeneralSpacer;
	private JPanel pnlTracking;
	private JLabel lblTracking;
	private JScrollPane scrollPane1;
	private FBTable tblPartTracking;
	private FBSideToolbar tbrTracking;
	private FBSideToolbarButton btnAddTracking;
	private FBSideToolbarButton btnDeleteTracking;
	private FBSideToolbarButton btnMoveUp;
	private FBSideToolbarButton btnMoveDown;
	private JPanel pnlPartWizard;
	private JLabel lblPartWizard;
	private JCheckBox chkSetupPartTracking;
	private JCheckBox chkDefaultLocation;
	private JCheckBox chkPartCustomFields;
	private JCheckBox chkPartAccounts;
	private JCheckBox chkProductTree;
	private JCheckBox chkProductCustomFields;
	private JPanel pnlPartWizardSpacer;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPopupMenu mnuTracking;
	private JMenuItem mniAddTracking;
	private JMenuItem mniDeleteTracking;
	private JMenuItem mniMoveUp;
	private JMenuItem mniMoveDown;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
