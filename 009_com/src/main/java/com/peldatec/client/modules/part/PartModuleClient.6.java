package com.peldatec.client.modules.part;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.inventory.InventoryModuleClient;
import com.peldatec.client.modules.part.dialogs.ReorderLevelEdit;
import com.peldatec.client.modules.part.wizards.abc.AutoABCWizard;
import com.peldatec.client.modules.part.wizards.rop.ROPWizard;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardDialog;
import com.jidesoft.dialog.JideOptionPane;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Client side of the Part module. Button and mouse handlers here send requests to the "Part" or
 * "Inventory" handlers and refresh the search panel, reorder table and product list from the
 * responses.
 */
public class PartModuleClient extends ClientModuleImpl
{
	private FBTableModel<ReorderRowData> partReorderTableModel;
	private boolean hasEditRights;

	private ClientPart part;

	private ReorderLevelEdit reorderEdit;
	private PartSearchPanel partSearchPanel;
	private JLabel uomTextLabel;
	private JCheckBox chkShowAll;
	private FBTable partReorderTable;
	private JTable2 vendorTable;

	/**
	 * Table row backed directly by a reorder level, so cell edits write straight into the level
	 * held by the loaded part.
	 */
	private class ReorderRowData implements RowData
	{
		private PartReorder.PartReorderLevel base;

		ReorderRowData(PartReorder.PartReorderLevel level)
		{
			base = level;
		}

		@Override
		public int getID()
		{
			return base.getID();
		}

		@Override
		public String getValue()
		{
			return base.toString();
		}

		public Object[] getRow()
		{
			return base.getData();
		}

		public void setValueAt(int columnID, Object newValue)
		{
			base.setValueAt(columnID, newValue);
		}

		public boolean isCellEditable(int columnID)
		{
			// Every column is editable, whatever the column ID.
			return true;
		}

		public PartReorder.PartReorderLevel getLevel()
		{
			return base;
		}
	}

	private JPopupMenu mnuSearch;
	private JMenuItem mniInactivate;

	/**
	 * Creates a new BOM loaded with the current part, and displays it in the BOM Module
	 */
	private void btnCreateBOMActionPerformed()
	{
		// An ID below 1 means no saved part is loaded.
		if (part == null || part.getId() < 1)
		{
			UtilGui.showMessageDialog("Please load a part first.", "A Part must be loaded",JOptionPane.WARNING_MESSAGE);
			return;
		}

		PartFPO partRecord = part.getPartFpo();
		BOM bom = BOMModule.createNewBOM();

		bom.setNum(partRecord.getNum());
		bom.setDescription("Create a " + partRecord.getNum() + " - " + partRecord.getDescription());
		BOMItem item = new BOMItemImpl();
		// The item's ID is set to the fixed negative value -501.
		item.setID(-501);
		item.setType(BOMItemTypeConst.FINISHED_GOOD);
		item.setDescription(BOMModule.getBOMItemDefaultDescription(partRecord.getNum(), partRecord.getDescription(), BOMItemTypeConst.FINISHED_GOOD));

		// It is the only item, so both sort positions are 1.
		item.setSortIDConfig(1);
		item.setSortIDInstruct(1);

		UOM uom = UOMUtil.getUOM(partRecord.getUomId());

		item.setPart(new PartImpl());
		item.getPart().setID(partRecord.getId());
		item.getPart().setNum(partRecord.getNum());
		item.getPart().setDescription(partRecord.getDescription());
		item.getPart().setUOM(uom);
		// The BOM produces one of the part in the part's own UOM.
		item.setQty(Quantity.quantityOne);
		item.setUOM(uom);

		ArrayList<BOMItem> items = new ArrayList<BOMItem>();
		items.add(item);
		bom.setItems(items);

		// Load the BOM in the BOM Module
		if (showModule("Bill of Materials"))
		{
			BOMModuleClient bomModuleClient = (BOMModuleClient) getModule("Bill of Materials");
			bomModuleClient.loadBOM(bom);
			// Marked modified so the BOM module treats the loaded BOM as unsaved work.
			bomModuleClient.getController().setModified(true);
		}
	}

	@Override
	protected String getErrorMessage(EVEvent event)
	{
		String message;
		switch(event.getInt("errorCode"))
		{
			// Code 11 reports a duplicate number. The wording depends on whether the updatePart
			// handler raised it.
			case 11:
				if(event.getSource().getHandler().equals("updatePart"))
				{
					message = "The specified Part Number already exists.";
				}
				else
				{
					message = "The specified Product Number already exists.";
				}
				break;
			case 13:
				message = "There are active orders on this part.  Please void or fulfill all PO, SO and work order items that use this part";
				break;
			case -16631491:
				message = "Serial number `{0}` already exists for this part.";
				break;
			case -16631488:
				message = "The selected location contains parts that are incompatible with this part. Please select a new location." ;
				break;

			default:
				message = super.getErrorMessage(event);
				break;
		}
		return message;
	}

	private void btnInventoryActionPerformed()
	{
		// Does nothing, with no message, when no saved part is loaded or the user lacks Inventory
		// rights.
		if (part != null && part.getId() >= 1)
		{
			if (getEveManager().isAuthorized("Inventory"))
			{
				InventoryModuleClient inventoryModuleClient = (InventoryModuleClient) getModule("Inventory");
				inventoryModuleClient.showModule("Inventory");
				inventoryModuleClient.loadSelectedPart(part.getId());
			}
		}
	}

	private void mniInactivateActionPerformed()
	{
		EVEvent request = getEveManager().createRequest("Part", "inactivateParts");
		int[] ids = partSearchPanel.getSelectedIDs();
		ArrayList<Integer> listIDs = new ArrayList<Integer>();
		for (int id:ids)
		{
			listIDs.add(id);
		}
		request.addObject(KeyConst.PART_IDS, listIDs);
		// JOptionPane.YES_OPTION is 0, so the flag is sent only on Yes.
		if (0 == UtilGui.showConfirmDialog("Do you want to update all associated products to have the same status as this part?", "Change Product's Active State", JOptionPane.YES_NO_OPTION))
		{
			request.add(KeyConst.UPDATE_PRODUCT, Boolean.TRUE);
		}
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() != 102)
		{
			handleException(response);
		}
		// The search reruns even when the request failed.
		partSearchPanel.executeSearch();
	}

	private void chkShowAllActionPerformed()
	{
		EVEvent request = getEveManager().createRequest("Part", "getProductList");
		request.add("ShowAllProducts", chkShowAll.isSelected());
		request.add(KeyConst.PART_ID, part.getId());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() != 102)
		{
			handleException(response);
		}
		// After an error the product table is left as it is unless the response still carries the
		// list.
		if (response.contains("Product List"))
		{
			List list = response.getList("Product List", Object.class);
			updateProductTable(list);
		}
	}

	private void copyButtonActionPerformed()
	{
		if (!checkSave(false))
		{
			return;
		}
		// Here a result of 0 aborts the copy, while the UtilGui.showConfirmDialog calls in this
		// class treat 0 as the yes answer.
		if(DlgConfirm.showConfirmDialog("Duplicate Part", "Are you sure you want to duplicate this Part?")==0)
		{
			return;
		}
		EVEvent request = getEveManager().createRequest("Part", "clone");
		request.add(KeyConst.PART_ID, part.getId());
		EVEvent response = getEveManager().sendAndWait(request);
		// A 201 response goes to handleException and then also reaches the "copy failed" dialog
		// below, because only 102 counts as success.
		if ((response != null) && (response.getMessageType() == 201))
		{
			handleException(response);
		}
		if ((response != null) && (response.getMessageType() == 102))
		{
			String partNum = response.getString(KeyConst.PART_NUM);
			int partID = response.getInt(KeyConst.PART_ID);
			// A successful response without a part number means the server made no copy.
			if (partNum == null)
			{
				UtilGui.showMessageDialog("No new Part was created.", "Part Copy Error",JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				UtilGui.showMessageDialog("The following part was created: " + partNum, "Part Created",JOptionPane.INFORMATION_MESSAGE);
				// The search is rerun before selecting so that the new part's ID can be found
				// among the results.
				loadData(partID);
				partSearchPanel.executeSearch();
				partSearchPanel.setSelectedID(partID);
			}
		}
		else
		{
			UtilGui.showMessageDialog("Copying the part failed.", "Unable to copy purchase order",JOptionPane.ERROR_MESSAGE);
		}
	}

	private void editUOMButtonActionPerformed()
	{
		int selection;

		EVEvent request;
		EVEvent response;
		String msg;
		boolean cannotConvertUOM;
		boolean productOnly;

		// Unsaved edits must be saved first, because a successful change reloads the part from the
		// server and clears the modified flag.
		if (getController().isModified())
		{
			msg = "This part has been modified. Please save all changes before attempting to change its Unit of Measure.";
			UtilGui.showMessageDialog(msg, "Part Must Be Saved",JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// check to see if we're administrator
		if (getEveManager().getUserCredentials().getUserID() != 1)
		{
			msg = "Only the administrator can change the Unit of Measure of a part once it has been created.";
			UtilGui.showMessageDialog(msg, "Must Be Administrator",JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Warning message
		msg = "Changing a UOM will not recalculate quantity or COGS values. You may need to manually adjust quantities or costs.\n\nYou cannot change from any UOM to Each.";
		selection = UtilGui.showConfirmDialog(msg, "Unit of Measure", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		if (selection != JOptionPane.OK_OPTION)
		{
			return;
		}

		// create filter for this part
		FBFilterUOM uomFilter = new FBFilterUOM();
		PartFPO partRecord = part.getPartFpo();
		// Labor parts may only move to time-based UOMs.
		if (partRecord.getTypeId() == PartTypeConst.LABOR.getId())
		{
			uomFilter.setLimitToType(UOMTypeConst.TIME);
		}
		// create combo box for selection
		FBComboBox<UOMRowData> cboUOM = new FBComboBox();
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		// UOM ID 1 is kept out of the choices, as the warning above tells the user.
		uomFilter.addForbiddenID(1);

		// The current UOM is preselected, so pressing OK without a change still sends that ID to
		// checkUOM.
		cboUOM.setSelectedID(part.getUomId());

		selection = JideOptionPane.showConfirmDialog(UtilGui.getParentFrame(), cboUOM, "Edit Unit of Measure", JOptionPane.OK_CANCEL_OPTION, -1);

		if (selection != JOptionPane.OK_OPTION)
		{
			return;
		}

		int newUOMID = cboUOM.getSelectedID();

		if (partRecord.isSerializedFlag() && newUOMID != 1)
		{
			msg = "Serialized parts must have a UOM of Each.";
			UtilGui.showMessageDialog(msg, "Invalid UOM",JOptionPane.ERROR_MESSAGE);
			return;
		}

		// add check for any open PO or SO orders or vendor part associations with this part
		request = getEveManager().createRequest("Part", "checkUOM");
		request.add(KeyConst.PART_ID, partRecord.getId());
		request.add(KeyConst.UOM_ID, newUOMID);

		response = getEveManager().sendAndWait(request);
		cannotConvertUOM = response.getBoolean(KeyConst.CANNOT_CONVERT_UOM);
		productOnly = response.contains(KeyConst.PRODUCT_NUM);
		// The change is sent at once only when the server reports that every existing UOM
		// converts.
		if (!cannotConvertUOM)
		{
			request = getEveManager().createRequest("Part", "changeUOM");
			request.add(KeyConst.PART_ID, partRecord.getId());
			request.add(KeyConst.UOM_ID, newUOMID);

			response = getEveManager().sendAndWait(request);
			if (response.getMessageType() == 102)
			{
				// The response is applied and the flag cleared before loadData, so the reload does
				// not start from a modified state.
				part.load(response);
				uomTextLabel.setText(part.getUOMNames());
				uomTextLabel.setToolTipText(part.getUOMNames());
				getController().setModified(false);
				// Reload the part to bring in the new matching orders
				loadData(partRecord.getId());
			}
		}
		else
		{
			// the UOM check message handles products and inventory items separately
			if (productOnly)
			{

				selection = UtilGui.showConfirmDialog(
						"There are products or order items with UOMs that don't convert to the selected UOM.\nThe UOMs on these items will be changed to the new UOM. Would you like to continue?",
						"Missing UOM conversion", JOptionPane.YES_NO_OPTION, -1);
				if (selection == JOptionPane.YES_OPTION)
				{
					// product/order items were the only items with no match remaining after conversion
					request = getEveManager().createRequest("Part", "changeUOM");
					request.add(KeyConst.PART_ID, partRecord.getId());
					request.add(KeyConst.UOM_ID, newUOMID);

					response = getEveManager().sendAndWait(request);
					if (response.getMessageType() == 102)
					{
						part.load(response);
						uomTextLabel.setText(part.getUOMNames());
						uomTextLabel.setToolTipText(part.getUOMNames());
						getController().setModified(false);
						// Reload the part to bring in the new matching orders
						loadData(partRecord.getId());
					}
				}
			}
			else
			{
				String message = (String) response.getString(KeyConst.MESSAGE);
				// The server's own message is shown when present, otherwise this generic text.
				if (Util.isEmpty(message))
				{
					message = "The part's UOM cannot be changed because it has open orders and/or vendor part associations.\nAll instances of this part must also be removed from Bills of Materials.";
				}
				UtilGui.showMessageDialog(message, "Open Orders",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	private void autoABCButtonActionPerformed()
	{
		AutoABCWizard wiz = new AutoABCWizard(getEveManager());
		WizardDialog dialog = new WizardDialog(baseFrame, true, wiz);
		dialog.setLocationRelativeTo(baseFrame);
		dialog.showWizard();
		// The dialog is modal, so cleanup runs only after the wizard closes.
		WizardDialog.cleanupWizard(dialog);
	}

	private void autoROPButtonActionPerformed()
	{
		ROPWizard wizROP = new ROPWizard(getEveManager());
		WizardDialog wizardDialog = new WizardDialog(baseFrame, true, wizROP);
		wizardDialog.setLocationRelativeTo(this);
		wizardDialog.showWizard();
		// The loaded part is reloaded so it shows anything the wizard saved.
		if(part!=null && part.getId()>0)
		{
			loadData(part.getId());
		}
		WizardDialog.cleanupWizard(wizardDialog);
	}

	private void convertButtonActionPerformed()
	{
		convertToInventory();
	}

	private void btnEditVendorPartActionPerformed()
	{
		if (vendorTable.getSelectedRowCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select the vendor part information you wish to edit.", "No Selection");
			return;
		}
		editVendorPart();
	}

	private void btnDeleteReorderActionPerformed()
	{
		int selectedRow;

		if (partReorderTable.getSelectedRowCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select the reorder information you wish to delete.", "No Selection");
			return;
		}
		selectedRow = partReorderTable.getSelectedRow();

		PartReorder.PartReorderLevel level = partReorderTableModel.getSelectedRowData().getLevel();
		// The level is only flagged for deletion and the save removes it. The module is marked
		// modified even when the user answers No.
		if (0 == UtilGui.showConfirmDialog("Are you sure you wish to delete the reorder data for Location Group (" + level.getLocationName() + ")?", "Confirm Delete", JOptionPane.YES_NO_OPTION))
		{
			level.setDelete(true);
		}
		getController().setModified(true);
		refreshPartReorderTable();

		// The old row index is clamped to the shortened table. If the table is now empty it
		// becomes -1.
		if (selectedRow >= 0)
		{
			if (selectedRow >= partReorderTable.getRowCount())
			{
				selectedRow = partReorderTable.getRowCount() - 1;
			}
			partReorderTableModel.setSelectedID(selectedRow);
		}
	}

	private void btnEditReorderActionPerformed()
	{
		if (partReorderTable.getSelectedRowCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select the reorder information you wish to edit.", "No Selection");
			return;
		}

		// One dialog is created on first use and shared by the edit and new reorder actions.
		if (reorderEdit == null)
		{
			reorderEdit = new ReorderLevelEdit(baseFrame, getEveManager());
			reorderEdit.setLocationRelativeTo(this);
		}
		// mode 2 edits an existing record
		reorderEdit.setData(partReorderTableModel.getSelectedRowData().getLevel(), 2);
		if (reorderEdit.execute() == JOptionPane.OK_OPTION)
		{
			getController().setModified(true);
			refreshPartReorderTable();
		}
	}

	private void btnNewReorderActionPerformed()
	{
		PartReorder.PartReorderLevel partReorderLevel;

		// The reorder container is created on first use so the template record below can be
		// fetched.
		if (part.getPartReorder() == null)
		{
			part.setPartReorder(new PartReorder());
		}

		if (reorderEdit == null)
		{
			reorderEdit = new ReorderLevelEdit(baseFrame, getEveManager());
			reorderEdit.setLocationRelativeTo(this);
		}

		// The system property decides whether the new record comes from the all-groups template or
		// from the company-wide record.
		boolean reorderByLG = SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean();

		if (reorderByLG)
		{
			partReorderLevel = part.getPartReorder().getAllGroupRecord();
		}
		else
		{
			partReorderLevel = part.getPartReorder().getCompanyWide();
		}
		// mode 1 creates a new record
		reorderEdit.setData(partReorderLevel, 1);
		if (reorderEdit.execute() == JOptionPane.OK_OPTION)
		{
			// check if we can add it if Reorder by LG is turned on...
			if (reorderByLG)
			{
				List<LocationGroupImpl> locationGroups = getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
				// If no single Location Group was chosen, update all Location Group records. If not, then add just that one... if that fails (pr = false) tell user it already exists...
				if (partReorderLevel.getPartReorderFPO().getLocationGroupId() < 1)
				{
					// create records for all location groups:
					part.getPartReorder().updateAllLGReorderLevels(partReorderLevel, locationGroups);
				}
				else
				{
					boolean pr = part.getPartReorder().addReorderLevel(partReorderLevel);
					if (!pr)
					{
						UtilGui.showErrorMessageDialog("A reorder point for this Location Group already exists.", "Duplicate Reorder Point");
						// Returning here skips marking the part modified, the save and the table
						// refresh.
						return;
					}
				}
			}
			else
			{
				// The delete flag is cleared so the level is kept even if it was flagged earlier.
				partReorderLevel.setDelete(false);
				part.getPartReorder().addReorderLevel(partReorderLevel);
			}
			getController().setModified(true);
			// New reorder levels are saved right away. Edits and deletions only mark the part
			// modified.
			savePart();
		}
		refreshPartReorderTable();
	}

	private void vendorTableMouseClicked(MouseEvent evt)
	{
		// If they double-clicked, then edit the item...
		if (evt.getClickCount() == 2)
		{
			// A double-click needs edit access here, while the edit button does not check it.
			if (!hasAccess(PartModule.ACCESS_EDIT))
			{
				return;
			}
			editVendorPart();
		}
	}

	/* Get all tags that apply to the selected part */
	@SuppressWarnings("unchecked")
	private ArrayList<Tag> getAllTags()
	{

		EVEvent respTags;
		EVEvent reqTags;
		int msgType;
		ArrayList<Tag> tagList;

		reqTags = getEveManager().createRequest("Inventory", "getPartAllTags");
		reqTags.add("Part Num", part.getNum());

		respTags = getEveManager().sendAndWait(reqTags);
		msgType = respTags.getMessageType();

		if (msgType == 102)
		{
			tagList = (ArrayList<Tag>) respTags.getObject("TagList");
		}
		else
		{
			// On failure an empty list is returned after the error is handled.
			tagList = new ArrayList();
			// process error message
			handleException(respTags);
		}
		return tagList;
	}

	@SuppressWarnings("unchecked")
	private void partSearchPanelMouseClicked(MouseEvent evt)
	{
		// Only clicks on the result table count, not clicks elsewhere in the panel.
		if (evt.getComponent() instanceof JTable)
		{
			switch (evt.getButton())
			{
				case MouseEvent.BUTTON1:
					if (evt.getClickCount() == 2)
					{
						loadSelectedPart();
					}
					break;

				// The middle and right buttons both open the menu. Inactivate is enabled only when
				// rows are selected and the user has edit rights.
				case MouseEvent.BUTTON2:
				case MouseEvent.BUTTON3:
					boolean itemsSelected = !partSearchPanel.getSelectedData().isEmpty();
					mniInactivate.setEnabled(itemsSelected && hasEditRights);
					mnuSearch.show(evt.getComponent(), evt.getX(), evt.getY());
					break;
			}
		}
	}

	private void btnDeleteVendorPartActionPerformed()
	{
		deleteVendor();
	}

	private void btnAddVendorPartActionPerformed()
	{
		addItemToVendorTab();
	}
}
