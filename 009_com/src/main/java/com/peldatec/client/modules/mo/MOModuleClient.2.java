package com.peldatec.client.modules.mo;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.mo.data.WOItemRowTreeData;
import com.peldatec.client.modules.mo.data.WoCategoryRowTreeData;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.client.modules.wo.data.WORowData;
import com.peldatec.common.swing.calendar.panels.AssignedUsersPanel;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.util.DateUtil;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.jidesoft.swing.AutoResizingTextArea;
import java.util.Date;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class MOModuleClient extends ClientModuleImpl {

	// *******************************************************************
	// IMPLEMENTATION SPECIFIC VARIABLES
	//
	// WorkOrders
	/**
	 * List of MO's WO's (displayed in user interface)
	 */
	protected FBTableModel<WORowData> tblWorkOrdersModel;

	/**
	 * MO's WO currently selected in UI
	 */
	protected WO selectedWO;

	//MO Data
	/** data for current MO */
	protected MO mo;

	/** details of current work order */
	private FBTreeTableModel<WOItemRowTreeData> tblWODetailsModel;

	//Components
	private UtilResourceBundle resourceBundle = new UtilResourceBundle();

	private RefreshTitlePanel pnlTitle;

	private FBTextField txtNumber; //number

	private FBComboBox<BOMTypeRowData> cboMOType; //type

	private FBLabel txtStatus; //status

	private FBDateComboBox cboDateScheduled; //date scheduled

	private FBTextFieldPercent txtComplete; //percent completed

	private JButton btnCost; //cost

	private PPStringLocationGroupID cboLocationGroup; //location group

	private PPStringQBClassID pnlClass; //class

	private FBLinkLabel txtSONumber; //Related SO number 

	private FBLabel txtSOCustomer; //Customer from related SO

	private FBLabel txtSODateScheduled; //scheduled Date from related SO

	private FBLabel txtSOStatus; //SO status

	private AutoResizingTextArea txtSONote; //SO note

	private FBSideToolbarButton btnUnlinkSO;

	private FBTextFieldInt txtQAQty; //Quick Fulfill Quantity

	private PPStringBOMNum cboQABOM; //Quick Fulfill BOM

	private FBSideToolbarButton btnWOAdd; //work order add button
	private FBSideToolbarButton btnWOStart; //work order start button
	private FBSideToolbarButton btnPick; //work order pick button
	private FBSideToolbarButton btnWOFinish; //work order finish button
	private FBSideToolbarButton btnWODelete; //work order delete button
	private FBSideToolbarButton btnWOVoid; //work order void button

	/** data portion of work order panel */
	private JTextField txtWONumber; //wo number in work orders tab

	private FBTreeComboBox<WoCategoryRowTreeData> cboCalCategory; //wo category

	protected FBTextFieldInt txtWOQty; //quantity 

	private PPStringCustomerID pnlCustomer;

	protected FBDateComboBox cboWODateScheduled; //date scheduled

	private FBComboBox<LocationFBRowData> cboWOLocation; //work order location

	protected FBConstComboBox<PriorityConst> cboPriority; //work order priority

	protected PPStringQBClassID pnlWOClass; //work order class (in work order tab)

	private AssignedUsersPanel pnlAssignedUsers;

	protected FBTextArea txtWONotes; //notes

	//MO Attributes Tab
	//infoData
	private FBLabelDate txtDateCreated; //date created

	private FBLabel txtRevision; //revision number

	private FBLabelDate txtDateIssued; //date issued

	private FBLabel txtLastUser; //last user

	private FBLabelDate txtDateFulfilled; //date finished (fulfilled)

	private FBLabelDate txtDateLastModified; //date last modified

	private FBEditableUrlLink urlLink;
	private FBTextArea txtNote; //note

	//MO Items panel
	private PnlMOItems pnlMOItems; //table

	private FBSideToolbarButton btnItemAdd;
	private FBSideToolbarButton btnItemRemove;
	private FBSideToolbarButton btnItemUp;
	private FBSideToolbarButton btnItemDown;
	private FBSideToolbarButton btnCreateBom; //MO Item create button 
	private FBSideToolbarButton btnWoDetailsFinish;

	//Custom Fields Panel
	private MemoPanel pnlMemo; //Memo panel

	private PnlCustomFields pnlCustomFields; //custom fields panel

	private DropboxPanel pnlDropbox;

	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnIssue;
	private FBMainToolbarButton btnUnissue;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private  FBMainToolbarButton btnCloseShort;
	private FBMainToolbarButton btnMoToPo;
	private FBMainToolbarButton btnQuickFulfill;
	private FBMainToolbarButton btnAutoMO;
	private FBMainToolbarButton btnDuplicate;


	private  JMenuItem menuItemWOAdd;
	private  JMenuItem menuItemWOStart;
	private  JMenuItem menuItemPick;
	private  JMenuItem menuItemWOFinish;
	private  JMenuItem menuItemWODelete;
	private  JMenuItem menuItemWOVoid;


	/*###########################################################################
	 * # Utility methods 
	 * ###########################################################################*/

	public void enableControls(boolean enabled) {
		boolean enabledRights = enabled && hasAccess(MOModule.ACCESS_EDIT);
		//overall edit rights

		//mo details main panel (north area)
		this.txtNumber.setEnabled(enabledRights);
		// && binds tighter than ||, so with an MO loaded the URL link stays enabled for anyone
		// with edit rights, even when the form itself is disabled.
		this.urlLink.setEnabled(enabledRights || hasAccess(MOModule.ACCESS_EDIT)  && this.mo != null);
		this.cboMOType.setEnabled(enabledRights);
		this.cboDateScheduled.setEnabled(enabledRights);
		this.txtComplete.setEnabled(enabledRights);
		this.cboLocationGroup.setEnabled(enabledRights);
		this.btnUnlinkSO.setEnabled(hasAccess(MOModule.ACCESS_EDIT));
		this.pnlClass.setVisible(SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean());
		this.pnlClass.setEnabled(enabledRights);
		// The cost button follows the cost view right rather than the edit state: with an MO
		// loaded it is enabled for cost viewers even when enabled is false.
		this.btnCost.setEnabled(enabledRights && hasAccess("Manufacture Order-Cost View") || hasAccess("Manufacture Order-Cost View") && this.mo != null);

		this.txtQAQty.setEnabled(enabledRights);
		this.cboQABOM.setEnabled(enabledRights);

		//work order's panel
		this.btnWOAdd.setEnabled(enabledRights);
		this.menuItemWOAdd.setEnabled(enabledRights);

		//items table
		pnlMOItems.setEnabled(enabledRights);

		//details panel
		this.txtNote.setEnabled(enabledRights || hasAccess("Manufacture Order-Can Always Change Notes") && this.mo != null);
		this.pnlMemo.setEnabled(enabledRights || hasAccess("Manufacture Order-Can Always Change Memos") && this.mo != null);
		this.pnlDropbox.setEnabled(this.mo != null);
		// The Edit Custom Fields right is required in every case; the always-change right only
		// lifts the edit-state requirement.
		this.pnlCustomFields.setEnabled((enabledRights || hasAccess("Manufacture Order-Can Always Change Custom Fields") && this.mo != null) && hasAccess("Manufacture Order-Edit Custom Fields"));

		//work order detail's fields
		enableControlsWODetails(enabled);
	}

	private void enableControlsWODetails(boolean enabled) {
		boolean enabledRights = enabled && hasAccess("Manufacture Order-WO Edit");

		// Item add, remove and reorder need the WO Edit right and an editable selection.
		boolean enabled2 = enabledRights && isSelectionEditable();
		btnItemAdd.setEnabled(enabled2);
		btnItemRemove.setEnabled(enabled2);
		btnItemDown.setEnabled(enabled2);
		btnItemUp.setEnabled(enabled2);

		btnCreateBom.setVisible(hasAccess(BOMModule.ACCESS_EDIT));
		btnCreateBom.setEnabled(isWoDetailsRowHeader());
		// Create BOM and finish are shown according to the BOM edit right, not the MO rights.
		btnWoDetailsFinish.setVisible(hasAccess(BOMModule.ACCESS_EDIT));
		btnWoDetailsFinish.setEnabled(isFinishableWoDetailsRowHeader());
	}

	/**
	 * Whether exactly one work order header row (a row without a WO item) is selected in the details table.
	 */
	private boolean isWoDetailsRowHeader() {
		List<WOItemRowTreeData> selectedWoRowData = this.tblWODetailsModel.getSelectedRowsData();
		// Only a single selected row qualifies; a multi-row selection or a null row returns false.
		if (selectedWoRowData.size() == 1 && selectedWoRowData.get(0) != null) {
			return selectedWoRowData.get(0).getWOItem() == null;
		}
		return false;
	}

	private boolean isFinishableWoDetailsRowHeader() {
		List<WOItemRowTreeData> selectedWoRowData = this.tblWODetailsModel.getSelectedRowsData();
		if (selectedWoRowData.size() == 1 && selectedWoRowData.get(0) != null) {
			WOItemRowTreeData rowData = selectedWoRowData.get(0);
			// A header row whose WO is already fulfilled cannot be finished again.
			return rowData.getWOItem() == null && rowData.getWO().getStatus() != WOStatusConst.FULFILLED;
		}
		return false;
	}

	private boolean isSelectionEditable() {
		List<WOItemRowTreeData> rowdata;
		// With nothing selected, the whole table is checked; an empty table counts as editable.
		if (tblWODetailsModel.getSelectedRowsData().size()==0) {
			rowdata = this.tblWODetailsModel.getTableData();	
		} else {
			rowdata = this.tblWODetailsModel.getSelectedRowsData();
		}
		for (WOItemRowTreeData data : rowdata) {
			// A null row or any row whose first cell is not editable makes the whole selection
			// read-only.
			if (data == null || !data.isCellEditable(0)) {
				return false;
			}
		}
		return true;
	}

	private void enableWODetails(boolean b) {
		boolean enabled = b && hasAccess("Manufacture Order-WO Edit");
		this.txtWONumber.setEnabled(enabled); //wo number
		this.cboWOLocation.setEnabled(enabled); //wo location
		// Enabling the WO details also clears location, category, priority and date, so callers
		// must load the WO's values afterwards.
		this.cboWOLocation.setSelectedID(-1); //wo order's location
		this.cboCalCategory.setEnabled(enabled); //wo category
		this.cboCalCategory.setSelectedID(-1); //wo order's category
		this.cboPriority.setEnabled(enabled); //wo priority
		this.cboPriority.setSelectedID(-1); //wo order's priority
		// Quantity is never editable here, whatever b is.
		txtWOQty.setEnabled(false);
		//wo order's qty left to build
		pnlAssignedUsers.setEnabled(enabled && hasAccess("Manufacture Order-WO Assign Users")); //wo order's assigned to
		this.cboWODateScheduled.setEnabled(enabled);
		this.cboWODateScheduled.setSelectedItem(null);
		this.pnlWOClass.setEnabled(enabled);
		// The always-change right lets WO notes be edited even when the details are disabled.
		this.txtWONotes.setEnabled(enabled || hasAccess("Manufacture Order-Can Always Change WO Notes"));
		this.pnlCustomer.setEnabled(enabled);
	}


	/** Disable the WO status Buttons*/
	private void disableWOControls() {
		btnWOStart.setEnabled(false);
		btnWOFinish.setEnabled(false);
		btnPick.setEnabled(false);
		btnWODelete.setEnabled(false);
		btnWOVoid.setEnabled(false);

		menuItemWOStart.setEnabled(false);
		menuItemWOFinish.setEnabled(false);
		menuItemPick.setEnabled(false);
		menuItemWODelete.setEnabled(false);
		menuItemWOVoid.setEnabled(false);
	}


	/**
	 * Enable/Disable the Status buttons based on WO statuses
	 * @param selectedRows rows selected in the work orders table.
	 */
	private void enableWOControls(List<WORowData> selectedRows) {
		// An empty selection disables every WO status action.
		if (selectedRows.isEmpty()) {
			disableWOControls();
			return;
		}

		boolean enableStart = true;
		boolean enableFinish = true;
		boolean enableDelete = true;
		boolean enableVoid = true;

		for ( WORowData rowData : selectedRows ) {
			// Delete is blocked by any selected row whose MO item has an SO. This runs before the
			// null WO check, so it applies to rows without a WO too.
			if (rowData.getMOItem().hasSO()) {
				enableDelete = false;
			}
			// A row without a WO blocks start, finish and void, but not delete.
			if (rowData.getWO() == null) {
				enableStart = false;
				enableFinish = false;
				enableVoid = false;
				continue;
			}
			WOStatusConst woStatus = rowData.getWO().getStatus();
			// These checks rely on WOStatusConst ids increasing through the lifecycle: start is
			// only allowed before STARTED.
			if (woStatus.getId() >= WOStatusConst.STARTED.getId()) {
				enableStart = false;
			}
			if (woStatus == WOStatusConst.FULFILLED) {
				enableFinish = false;
			}
			// Void is allowed only past ENTERED and before FULFILLED.
			if (woStatus == WOStatusConst.FULFILLED || woStatus.getId() <= WOStatusConst.ENTERED.getId()) {
				enableVoid = false;
			}
			// Delete is allowed only while the WO is at ENTERED or earlier.
			if (woStatus.getId() > (WOStatusConst.ENTERED.getId())) {
				enableDelete = false;
			}
		}

		// Start, finish and pick need exactly one selected row; delete and void work on a
		// multi-row selection.
		btnWOStart.setEnabled(enableStart && (selectedRows.size() == 1) && hasAccess("Manufacture Order-WO Start"));
		btnWOFinish.setEnabled(enableFinish && (selectedRows.size() == 1) && hasAccess("Manufacture Order-WO Finish"));

		//Pick - If finish is enabled, enable pick
		btnPick.setEnabled(enableFinish && (selectedRows.size() == 1) && hasAccess(PickModule.ACCESS_VIEW));
		// Delete is controlled by the same WO Void right as void.
		btnWODelete.setEnabled(enableDelete && hasAccess("Manufacture Order-WO Void"));
		btnWOVoid.setEnabled(enableVoid && hasAccess("Manufacture Order-WO Void"));

		// Menu items copy the buttons' final state, so they must be set after the buttons.
		menuItemWOStart.setEnabled(btnWOStart.isEnabled());
		menuItemWOFinish.setEnabled(btnWOFinish.isEnabled());
		menuItemPick.setEnabled(btnPick.isEnabled());
		menuItemWODelete.setEnabled(btnWODelete.isEnabled());
		menuItemWOVoid.setEnabled(btnWOVoid.isEnabled());
	}

	/**
	 * Refreshes the state of the module toolbar.
	 */
	public void refreshMainToolbar() {
		boolean hasAccess = hasAccess(MOModule.ACCESS_EDIT);

		btnNew.setVisible(true, hasAccess);
		btnIssue.setVisible(true, hasAccess("Manufacture Order-Issue"));
		btnUnissue.setVisible(true, hasAccess("Manufacture Order-Issue"));
		btnSave.setVisible(true, hasAccess || hasAccess("Manufacture Order-WO Edit"));
		btnDelete.setVisible(true, hasAccess(MOModule.ACCESS_DELETE));
		showCloseShort(true, hasAccess(MOModule.ACCESS_DELETE));
		btnQuickFulfill.setVisible(true, hasAccess("Manufacture Order-Quick Fulfill"));
		btnAutoMO.setVisible(true, hasAccess("Manufacture Order-Auto MO"));
		btnDuplicate.setVisible(true, hasAccess);
		// MO-to-PO starts disabled; only the ISSUED and PARTIAL states enable it.
		btnMoToPo.setVisible(SystemPropertyConst.MO_MO_TO_PO.getBoolean() , false);
		//allow enter even if no current MO

		if (mo == null) {
			//not viewing an MO - disable all
			btnIssue.setEnabled(false);
			// With no MO loaded, unissue is hidden entirely rather than only disabled.
			btnUnissue.setVisible(false);
			btnSave.setEnabled(false);
			btnDelete.setEnabled(false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			btnQuickFulfill.setEnabled(false);
			btnDuplicate.setEnabled(false);
			return;
		}

		// We cannot delete a mo if it has a related so //
		if ( mo.getSO() != null ) {
			btnDelete.setEnabled(false);
		}

		switch (mo.getStatus()) {
		case ENTERED:
			btnUnissue.setVisible(false, false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			// The SO status is compared by id, so any SO status at or after FULFILLED counts.
			if ( (mo.getSO() != null) && (mo.getSO().getStatus() >= SOStatusConst.FULFILLED.getId()) ) {
				btnDelete.setVisible(false, false);
				showCloseShort(true, hasAccess(MOModule.ACCESS_DELETE));
			}
			break;
		case ISSUED:
			btnIssue.setVisible(false, false);
			btnDelete.setEnabled(false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			btnMoToPo.setEnabled(hasAccess(MOModule.ACCESS_EDIT));
			break;
		case PARTIAL:
			btnIssue.setVisible(false, false);
			btnUnissue.setEnabled(false);
			btnDelete.setVisible(false, false);
			btnMoToPo.setEnabled(hasAccess(MOModule.ACCESS_EDIT));
			break;
		case FULFILLED:
		case CLOSED_SHORT:
		case VOID:
			btnIssue.setVisible(false, false);
			btnUnissue.setEnabled(false);
			// Finished, closed-short and void MOs can still be saved by users with edit rights.
			btnSave.setEnabled(hasAccess);
			btnDelete.setEnabled(false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			btnQuickFulfill.setEnabled(false);
			break;
		// Any other status keeps the visibility and enabled state set above.
		default:			
		}
	}

	/**
	 * show close short button if requested, or if the MO is fulfilled while
	 * some of its work orders are not
	 * 
	 * @param showButton
	 * @param hasAccess
	 */
	private void showCloseShort(boolean showButton, boolean hasAccess) {
		boolean visible = false;

		// A fulfilled MO with any unfulfilled work order forces the button to be shown, overriding
		// the showButton argument, so the calls that pass false can still show it.
		if(mo!=null && mo.getStatus().equals(MOStatusConst.FULFILLED)){
			for(WO wo : mo.getWorkOrders()){
				//if any work order in the mo is unfulfilled
				if(!wo.getStatus().equals(WOStatusConst.FULFILLED)){
					showButton = true;
				}
			}
		}

		if(showButton){
			visible = hasAccess;
		}
		// Visibility also needs the access right; without a reason to show, the button is hidden.
		btnCloseShort.setVisible(visible, hasAccess);
	}

	public void clearControls() {
		// The MO is cleared first, because enableControls checks it against null to decide the
		// rights-based exceptions.
		this.mo = null;
		this.selectedWO = null;
		this.pnlTitle.clearReloadMessage();
		this.txtNumber.setText("");
		this.pnlTitle.setDetails("");
		this.cboMOType.setSelectedID(-1);
		this.txtStatus.setText("");
		this.cboDateScheduled.setSelectedItem(null);
		this.txtComplete.setPercent(0d);
		this.cboLocationGroup.setSelectedID(-1);
		this.cboLocationGroup.setSelectedID(-1);
		this.pnlClass.setSelectedID(-1);

		//WO Details panel
		pnlWOClass.getComboBox().setSelectedID(-1);
		txtWONotes.setText("");
		//clear the SO fields		
		txtSOCustomer.setText("");
		txtSODateScheduled.setText("");
		txtSONote.setText("");
		txtSONumber.setText("");
		txtSOStatus.setText("");
		pnlMOItems.getTableModel().clearData();
		pnlDropbox.clearData();

		//mo's data
		this.txtDateCreated.setDate(null);
		this.txtDateFulfilled.setDate(null);
		this.txtDateIssued.setDate(null);
		this.txtDateLastModified.setDate(null);
		this.txtRevision.setText("");
		this.txtLastUser.setText("");

		//notes
		this.txtNote.setText("");

		//work orders tab - main panel
		tblWorkOrdersModel.clearData();
		//work order details
		tblWODetailsModel.clearData();

		clearWODetails();
		//quick fulfill fields
		txtQAQty.setInt(1);;
		cboQABOM.setSelectedID(-1);

		//clear memos panel
		pnlMemo.clearMemos();
		pnlCustomFields.clearData();
	}

	private void clearWODetails() {
		//WO Details panel
		txtWONumber.setText(""); //wo number
		txtWOQty.setInt(1);;//wo qty
		cboWOLocation.setSelectedID(-1); //wo order's location
		cboCalCategory.setSelectedID(-1); //wo order's category
		cboPriority.setSelectedID(-1); //wo order's priority		
		pnlCustomer.setSelectedCustomerID(-1);
		pnlAssignedUsers.clearData(); //wo order's assigned to
		cboWODateScheduled.setSelectedItem(null);
		pnlWOClass.setSelectedID(-1);
		txtWONotes.setText("");
	}



	// ****************************************************************
	// GETTERS AND SETTERS

	/**
	 * Builds the current MO from the form, showing errors.
	 * @return Returns the MO, or null if it is invalid
	 */
	protected MO getMO(){
		// This overload shows errors and does not apply the issue-only custom field check.
		return getMO(true, false);
	}

	/**
	 * Sets the MO
	 * 
	 * @param mo The mo to set
	 */
	protected void setMO(MO mo) {
		this.mo = mo;
	}

	/*
	 * Copies the form values into the current MO; returns null when validation fails.
	 */
	private MO getMO(boolean showErrors, boolean issue) {
		// An invalid work order aborts before any MO field is touched, and saveWO runs before the
		// null check on the MO.
		if ( !validateWO() ) {
			return null;
		}
		saveWO();
		StringBuilder errors = new StringBuilder();
		// This local refers to the same object as the field, so values are written into the
		// current MO as they are checked; a null return can still leave it partly updated.
		MO mo = this.mo;
		if (mo == null) {
			return null;
		}
		String num = txtNumber.getText();
		if (num != null && num.length() > 0) {
			mo.setNum(num);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.number.is.invalid")).append('\n');
		}
		mo.setUrl(urlLink.getUrl());
		Date dateScheduled = cboDateScheduled.getDate();
		if (dateScheduled != null) {
			// A scheduled date at midnight is merged through DateUtil.updateDateOnly with the MO's
			// existing scheduled date.
			if (DateUtil.isMidnight(dateScheduled)) {
				dateScheduled = DateUtil.updateDateOnly(mo.getDateScheduled(), dateScheduled);
			}
			mo.setDateScheduled(dateScheduled);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.requires.a.date.scheduled")).append('\n');
		}
		int typeId = cboMOType.getSelectedID();
		// Cleared combos report -1, so any id that is not positive is treated as missing.
		if (typeId > 0) {
			mo.setTypeID(typeId);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.type.is.invalid")).append('\n');
		}
		int lgID = cboLocationGroup.getSelectedID();
		if (lgID > 0) {
			LocationGroupImpl lg = new LocationGroupImpl();
			lg.setLocationGroupID(lgID);
			mo.setLocGroup(lg);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.location.group.is.invalid")).append('\n');
		}		

		// With class tracking off, the MO's existing class is left unchanged.
		if ( SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean() ) {
			mo.setQbClassID(pnlClass.getSelectedID());
			mo.setQbClass(pnlClass.getComboBox().getSelectedText());
		}

		mo.setNote(txtNote.getText());

		// With no item rows, the MO's items are not replaced and an error is recorded.
		if ( pnlMOItems.getTableModel().getRowCount() < 1 ) {
			errors.append(resourceBundle.getString("manufacture.orders.must.have.at.least.one.item.before.they.can.be.saved")).append('\n');
		} else {	
			mo.setItems(getMOItemsFromPanel());
		}

		mo.setWorkOrders(getWOsFromPanel());

		// validate mandatory custom fields
		if(issue && !pnlCustomFields.validateRequiredFieldsRights()){
			UtilGui.showMessageDialog("Required custom field(s) need to be completed to issue this order. " +
					"You do not have sufficient rights to access these custom field(s). " +
					"The order may be saved, but you must contact your administrator to issue the order.",
					"Empty custom field(s)", JOptionPane.ERROR_MESSAGE);
			tabContent.setSelectedIndex(5);		
			return null;
		}	
		try{
			// The flag is true for a save and false for an issue; any exception is shown to the
			// user and aborts with null.
			mo.setCustomFieldList(pnlCustomFields.getCustomFields(!issue));
		}catch(Exception e){
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("invalid.data"), JOptionPane.ERROR_MESSAGE);
			tabContent.setSelectedIndex(5);		
			return null;
		}	

		mo.setMemoList(pnlMemo.getMemos());
		// Collected errors only block the result when showErrors is true; otherwise the MO is
		// returned with the invalid fields left at their previous values.
		if (errors.length() > 0 && showErrors) {
			UtilGui.showMessageDialog(resourceBundle.getString("the.following.errors.occurred.n.0",errors.toString()), resourceBundle.getString("invalid.data"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		return mo;
	}

}
