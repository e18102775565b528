package com.peldatec.client.modules.mo;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.mo.data.WOItemRowTreeData;
import com.peldatec.client.modules.mo.dialogs.MOToPOOptionDialog;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.wo.data.WORowData;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.util.ImageUtil;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.UtilXML;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class MOModuleClient extends ClientModuleImpl {
	protected FBTableModel<WORowData> tblWorkOrdersModel;
	protected MO mo;
	private FBTreeTableModel<WOItemRowTreeData> tblWODetailsModel;
	protected boolean loading;
	private UtilResourceBundle resourceBundle = new UtilResourceBundle();
	private FBTabbedPane tabContent;
	private FBDateComboBox cboDateScheduled;
	private PPStringQBClassID pnlClass;
	protected FBTable tblWorkOrders;
	private FBComboBox<LocationFBRowData> cboWOLocation;
	protected FBConstComboBox<PriorityConst> cboPriority;
	private PnlMOItems pnlMOItems;
	private PnlCustomFields pnlCustomFields;
	private DropboxPanel pnlDropbox;
	private JPopupMenu moItemContextMenu;

	private void updateItemClasses2() {
		// Skipped while loading and when there are no rows to update.
		if (tblWorkOrdersModel.getTableData().size() > 0 && !loading) {
			if (UtilGui.showConfirmDialog(resourceBundle.getString("would.you.like.the.work.orders.to.be.updated.to.the.new.class"),resourceBundle.getString("update.work.orders"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
				int[] selectedRowIDs = tblWorkOrdersModel.getSelectedIDs();
				// The selection is cleared and the handler run before rows are edited, then
				// restored by ID and run again, so the controls show the new class.
				tblWorkOrdersModel.clearSelection();
				tblWorkOrdersSelectionChanged();
				int classID=pnlClass.getSelectedID();
				String className=((QBClassRowData)pnlClass.getComboBox().getFilter().getData(classID)).toString();
				for(WORowData rowData : tblWorkOrdersModel.getTableData()){
					if (rowData.getWO() != null) {
						WO wo = rowData.getWO();
						wo.setQbClassID(classID);
						wo.setQbClass(className);
					}
					else {
						MOItem moItem = rowData.getMOItem();
						moItem.setQbClassID(classID);
						moItem.setQbClass(className);
					}
				}
				tblWorkOrdersModel.setSelectedIDs(selectedRowIDs);
				tblWorkOrdersSelectionChanged();
			}
		}
	}

	private void btnPickActionPerformed() {
		ArrayList<WORowData> data = tblWorkOrdersModel.getSelectedRowsData();
		// Works only with exactly one selected row whose WO has been saved (ID of 1 or more).
		if (data.size() != 1) return;
		WO wo = data.get(0).getWO();
		if (wo != null && wo.getID() >= 1) {
			if (getEveManager().isAuthorized("Picking")) {
				EVEvent request=getEveManager().createRequest("Picking","getPick");
				request.add("OrderNum",wo.getID());
				request.add("OrderType",OrderTypeConst.WO.getId());
				request.add("getFirstPick",true);
				EVEvent e=getEveManager().sendAndWait(request);
				// Any message type other than 102 goes to handleException.
				if (e.getMessageType()==102){
					Pick pick=(Pick)e.getObject("Pick");
					if (pick==null){
						UtilGui.showMessageDialog(resourceBundle.getString("there.are.no.picks.for.this.order"),resourceBundle.getString("pick.info"),JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					PickModuleClient pickModuleClient = (PickModuleClient)getModule("Picking");
					pickModuleClient.showModule("Picking");
					pickModuleClient.loadPick(pick.getPickID());
				}
				else handleException(e);
			}
		}
	}

	/**
	 * 192 is SHIFT_DOWN_MASK (64) plus CTRL_DOWN_MASK (128) from getModifiersEx, so either key
	 * alone is enough to skip the rest.
	 */
	private void tblWorkOrdersMouseReleased(MouseEvent e) {
		// Ignore clicks made with shift or control held down.
		int mask = 192;
		if ((e.getModifiersEx() & mask) > 0 ) return;
		
		// The context menu acts on the selection, so an empty selection takes the row under the
		// cursor before the menu can open.
		if ( tblWorkOrdersModel.getSelectedRowsData().size() < 1 ) {
			// nothing is selected, so select the row under the cursor.
			int row = tblWorkOrders.rowAtPoint(e.getPoint());
			int columnIndex = tblWorkOrders.columnAtPoint(e.getPoint());
			tblWorkOrders.changeSelection( row, columnIndex, false, false );
			tblWorkOrdersSelectionChanged();
		}
		
		if(e.getButton()==MouseEvent.BUTTON2||e.getButton()==MouseEvent.BUTTON3)
			moItemContextMenu.show(e.getComponent(),e.getX(),e.getY());
	}

	private void menuItemWOAddActionPerformed() {
		btnWOAddActionPerformed();
	}

	private void menuItemWOStartActionPerformed() {
		btnWOStartActionPerformed();
	}

	private void menuItemPickActionPerformed() {
		btnPickActionPerformed();
	}

	private void menuItemWOFinishActionPerformed() {
		btnWOFinishActionPerformed();
	}

	private void menuItemWODeleteActionPerformed() {
		btnWODeleteActionPerformed();
	}

	private void menuItemWOVoidActionPerformed() {
		btnWOVoidActionPerformed();
	}

	// Issues an entered MO, saves it when it is new or modified, then finishes it.
	protected void btnQuickFulfillActionPerformed() {
		MO curMO = getMO();
		if(curMO != null) {
			if (curMO.getStatus().isEntered()) {
				curMO.setStatus(MOStatusConst.ISSUED);
				getController().setModified(true);
			}
			// A new MO (ID below 1) is always saved, even if nothing is marked modified.
			boolean save = getController().isModified() || curMO.getID() < 1;
			if (saveAndFinishMO(curMO, save)){
				loadMO(curMO.getID(), false);
			}
		}
		
		// The search is refreshed even when there is no MO or the save fails.
		executeSearch();
	}

	private void cboWOLocationStateChanged() {
		WO wo=((WORowData)tblWorkOrdersModel.getSelectedRowData()).getWO();
		LocationFBRowData newLoc=(LocationFBRowData)cboWOLocation.getSelectedData();
		// Only the location group is compared, so a new location in the same group changes
		// nothing.
		if ( wo.getLocation().getLocationGroupID() == newLoc.getLocationSearch().getGroupID() )
			return; // no changes.
		wo.getLocationGroup().setLocationGroupID(newLoc.getLocationSearch().getGroupID());
		wo.getLocationGroup().setLocationGroupName(newLoc.getLocationSearch().getGroup());
		saveWO();
		// The row's WO is read again after saveWO, as the existing comment notes.
		wo=((WORowData)tblWorkOrdersModel.getSelectedRowData()).getWO(); // get the wo with all the values loaded.
		if(UtilGui.showConfirmDialog(resourceBundle.getString("would.you.like.to.update.all.the.picks.to.the.new.location.group.and.save"),resourceBundle.getString("update.picks"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
			EVEvent request = getEveManager().createRequest("Work Order","saveWO");
			request.addObject("WO",wo);
			request.add("UpdatePickLG",true);
			EVEvent e=getEveManager().sendAndWait(request);
			if (e.getMessageType() == 201) {
				String error = e.getString("message");
				UtilGui.showMessageDialog(error,resourceBundle.getString("work.order.error"),JOptionPane.ERROR_MESSAGE);
			}
			// The MO is reloaded whether or not the save returned an error.
			loadMO(mo.getID(),false);
		}
	}

	private void tblWODetailsMouseReleased(MouseEvent evt) {
		// Only a single click with Alt held shows the image.
		if (evt.getClickCount() !=1) return;
		if (!evt.isAltDown()) return;
		try{
			WOItemRowTreeData data = (WOItemRowTreeData)tblWODetailsModel.getSelectedRowData();

			EVEvent event = getEveManager().createRequest("Image","getImage","ImageSearch","GetImageFromServer");
			int id = 0;
			String msg = "";
			// A BOM item takes precedence over the part. With neither, id stays 0 and no request
			// is sent.
			if ( data.getMOItem().getBomItem() != null && data.getMOItem().getBomItem().getID() > 0 ) {
				id = data.getMOItem().getBomItem().getID();
				msg = resourceBundle.getString("bom.item.0",data.getMOItem().getBomItem().getDescription());
				event.add("tableName",TableConst.BOM_ITEM.getName());
			} else if ( data.getMOItem().getPart() != null && data.getMOItem().getPart().getID() > 0){
				id = data.getMOItem().getPart().getID();
				msg = resourceBundle.getString("part.0.1",data.getMOItem().getPart().getNum(),data.getMOItem().getPart().getDescription());
				event.add("tableName",TableConst.PART.getName());
			}
			if (id < 1) return;
			event.add("recordID",id);
			EVEvent e = getEveManager().sendAndWait(event);
			byte[] thumb = e.getEncodedBytes("thumbnail");
			if (thumb != null){
				int w = e.getInt("tWidth");
				int h = e.getInt("tHeight");

				// The thumbnail is scaled to the width and height sent with it.
				ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb),w,h,false));

				UtilGui.showImageMessageDialog(image,msg);
			}
		}catch(IOException e){}
	}

	private void tblWODetailsSelectionChanged() {
		enableControlsWODetails(true);
	}

	private void btnUnlinkSOActionPerformed() {
		if (mo == null) return;
		if (UtilGui.showConfirmDialog(resourceBundle.getString("are.you.sure.you.want.to.unlink.the.sales.order"), resourceBundle.getString("unlink.confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		// The unlink runs only after the user confirms and any pending save succeeds.
		if (!checkForSave()) return;

		int moID = mo.getID();
		EVEvent request = getEveManager().createRequest("Manufacture Order", "unlinkSO");
		request.add("moID", moID);
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			handleException(response);
		} else {
			loadMO(moID);
		    executeSearch();
		}
	}

	private void cboPriorityStateChanged() {
		final WORowData row = tblWorkOrdersModel.getSelectedRowData();
		if(row==null)
			return;

		final MOItem moItem = row.getMOItem();
		// Only BOM-type items take the priority. The WO, if any, takes it as well.
		if (moItem != null && moItem.getType() == BOMItemTypeConst.BOM) {
			moItem.setPriorityID(cboPriority.getSelectedID());
		}
		
		final WO wo = row.getWO();
		if(wo != null)
			wo.setPriorityID(cboPriority.getSelectedID());
	}

	protected void cboDateScheduledActionPerformed() {
		if (!loading) {
			int optionSelected;
			if (!tblWorkOrdersModel.getTableData().isEmpty()){
				// Only entered MOs have their item dates moved. Otherwise a set date only brings
				// up a notice.
				if (mo != null && mo.getStatus().isEntered()) {
					optionSelected = UtilGui.showConfirmDialog(resourceBundle.getString("the.date.scheduled.of.this.order.has.changed"), resourceBundle.getString("date.scheduled.has.changed"), JOptionPane.YES_NO_CANCEL_OPTION);
					// OK_OPTION and YES_OPTION are both 0, so this matches Yes. No and Cancel
					// leave the item dates unchanged.
					if (optionSelected == JOptionPane.OK_OPTION){
						// The work-order selection is cleared before the item dates change.
						tblWorkOrdersModel.setSelectedID(-1);
						updateMOItemDateScheduled(cboDateScheduled.getDate());
					}
				} else if(cboDateScheduled.getSelectedItem() != null) {
					UtilGui.showMessageDialog(resourceBundle.getString("scheduled.dates.of.the.work.orders.have.not.been.changed"), resourceBundle.getString("date.scheduled.has.changed"), JOptionPane.INFORMATION_MESSAGE);

				}
			}
		}
	}

	protected void updateMOItemDateScheduled(Date dateScheduled) {
		MOModule.updateMOItemDateScheduledWithTime(pnlMOItems.getMOItems(), dateScheduled);
		tblWorkOrdersModel.refresh();

	}

	public FBDateComboBox getCboDateScheduled() {
		return cboDateScheduled;
	}

	protected void setPnlMOItems(PnlMOItems pnlMOItems) {
		this.pnlMOItems = pnlMOItems;
	}
	
	protected void btnMoToPoActionPerformed() {
		if (!checkForSave()) return;
		if (!(checkContents() || pnlCustomFields.isPanelValid(true))) {
			UtilGui.showMessageDialog(resourceBundle.getString("the.manufacture.order.must.be.saved.before.a.purchase.order.can.be.created.from.it"), resourceBundle.getString("save.manufacture.order"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		String poNum = (String) SystemPropertyConst.PO_AUTO_NUMBER.getString();
		// With no PO auto number set, no request is sent.
		if (poNum == null) {
			UtilGui.showMessageDialog(resourceBundle.getString("purchase.order.auto.number.must.be.turned.on.for.mo.to.po.to.work"), resourceBundle.getString("po.auto.numbering.error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int moToPOOption = showMoToPoOptionDialog();
		// Option 2 stops before any request. Other values go to the server unchanged.
		if (moToPOOption == 2) return;
		
		EVEvent request = getEveManager().createRequest("Manufacture Order", "moToPo");
		EVEvent response;
		request.add("moID", mo.getID());
		request.add("createAnywayFlag", Boolean.FALSE);
		request.add("MO TO PO Option", moToPOOption);
		response = getEveManager().sendAndWait(request); 
		
		// Only a 201 with error code 14 leads to the vendor prompt. Yes sends the same request
		// again with createAnywayFlag true.
		if (response != null && response.getMessageType() == 201 && response.getInt("errorCode") ==  14) {
			String[] params = (String[]) response.get("errorParams"); 
			String partsWithNoVendor = params[0];
			if (JOptionPane.NO_OPTION == UtilGui.showConfirmDialog(resourceBundle.getString("the.following.parts.do.not.have.active.vendors.associated", partsWithNoVendor), resourceBundle.getString("parts.without.known.vendors"), JOptionPane.YES_NO_OPTION)) {
				return;
			} else {
				request.add("createAnywayFlag", Boolean.TRUE);
				response = getEveManager().sendAndWait(request);
			}
		}
		
		// Any other outcome, including a null response, shows the error message.
		if (response != null && response.getMessageType() == 102) {
			String pos = (String) response.getString("num");
			
			    if(pos == null) {
					  UtilGui.showMessageDialog(resourceBundle.getString("copyButtonAction.showMessageDialog.poNumNull.message"), resourceBundle.getString("purchase.order.s.created"), JOptionPane.INFORMATION_MESSAGE);
					} else {
				
	  			UtilGui.showMessageDialog(resourceBundle.getString("the.following.purchase.order.s.were.created.0",pos), resourceBundle.getString("purchase.order.s.created"), JOptionPane.INFORMATION_MESSAGE);
	  			loadMO(mo.getID());
			}
		} else {
			UtilGui.showMessageDialog(ErrorHandler.getJustTheErrorMessage(response), resourceBundle.getString("no.purchase.orders.created"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected int showMoToPoOptionDialog() {
		MOToPOOptionDialog moToPOOptionDialog = new MOToPOOptionDialog();
		moToPOOptionDialog.setVisible(true);
		return moToPOOptionDialog.getOption();		
	}

	private void tabContentStateChanged() {
		if (mo != null) {
			// Dropbox data is loaded only when its tab becomes the selected one.
			if(tabContent.indexOfComponent(pnlDropbox)== tabContent.getSelectedIndex()){
				pnlDropbox.loadData(mo.getNum());
			}
		}
	}

	private void btnWoDetailsFinishActionPerformed() {
		saveWO();
		// saveWO runs before the selected row is read, and saveAnyChanges may rebuild the table,
		// so the row is reselected by ID and read again.
		WOItemRowTreeData data=(WOItemRowTreeData)tblWODetailsModel.getSelectedRowData();
		if(data==null) return;

		if(!saveAnyChanges(1, true)) return;
		tblWODetailsModel.setSelectedID(data.getID());
		data = (WOItemRowTreeData)tblWODetailsModel.getSelectedRowData();
		// The index is kept so the same row can be selected again after finishWo reloads the MO.
		int selectedIndex = tblWODetailsModel.getSelectedRowIndex();
		
		WO wo=data.getWO();
		finishWo(wo); 
		tblWODetailsModel.setSelectedRowIndex(selectedIndex);
	}

	private void finishWo(WO wo) {
		if (wo.getStatus() == WOStatusConst.FULFILLED) return;
		// reload the WO from the xml string
		WO newWO = (WO)UtilXML.getObject(wo.getXml(),WOImpl.class);
		for(WOItem woItem:newWO.getItemsRawGoods()){
			// Each raw good is marked as fully used, e.g. 5 to fulfill gives 5 used.
			woItem.setQtyUsed(woItem.getQtyToFulfill());
		}
		// copy the default locations of the finished goods from the original WO
		for(int index=0;index<newWO.getItemsFinishedGoods().size();index++){
			newWO.getItemsFinishedGoods().get(index).getPart().setDefaultLocations(
					wo.getItemsFinishedGoods().get(index).getPart().getDefaultLocations());
		}
		if (needsLabor(wo)) return;
		WOSaveWizard wiz = new WOSaveWizard(baseFrame,getEveManager(),reportViewer,newWO,WOStatusConst.FULFILLED,mo);
		// When the wizard is not shown, nothing is reloaded and no reports are run.
		if (wiz.isDontShowWizard())return;
		if(wiz.showWizard(true)){
			loadMO(mo.getID(),false);
			executeSearch();
			// Reports run only after the MO has been reloaded and the search refreshed.
			wiz.doReports();
		}
	}

}
