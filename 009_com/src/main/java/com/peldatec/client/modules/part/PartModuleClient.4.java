package com.peldatec.client.modules.part;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.data.PartFGBOMRowData;
import com.peldatec.client.modules.bom.data.PartRGBOMRowData;
import com.peldatec.client.modules.part.data.PartTrackingRowData;
import com.peldatec.client.modules.part.wizards.newpart.NewPartWizard;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.PartBOMTable;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class PartModuleClient extends ClientModuleImpl
{
    private static final Logger LOGGER = FBLogger.getLogger(PartModuleClient.class);

    private FBTableModel<PartFGBOMRowData> tblBOMFinishedGoodModel;
    private FBTableModel<PartRGBOMRowData> tblBOMRawGoodModel;

    private boolean activeChanged;
    private boolean sizeChanged;
    private ClientPart part;

    private FBTableModel<SelectRowData<PartTrackingRowData>> mdlTrackingLinks;
    private ArrayList<PartTracking> partTrackingList;

    private ArrayList vendorsTabData = new ArrayList();

    private PartSearchPanel partSearchPanel;
    private RefreshTitlePanel pnlTitle;

    private FBTabbedPane mainTabbedPane;

    private FBTextField descriptionTextField;

    //North panel ...
    private JScrollPane detailsScrollPane;
    private FBTextArea detailsTextArea;
    private FBTextField partNumberTextField;

    //Part Tab
    private JLabel partTypeLabel;

    private JLabel uomTextLabel;


    //Memo URL
    private FBEditableUrlLink pnlUrlLink;

    //Checkbox for the other panel
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox activeCheckBox;
    private JCheckBox pickInPartUOMCheckBox;
    private JCheckBox controlledCheckBox;

    private ImagePanel imagePanel;
    private FBTextField revTextField;

    //date created label
    private JLabel dateCreatedLabel;

    //date modified label
    private JLabel dateLastModifiedLabel;

    //altnote notepad text field
    private FBTextField txtAlertNote;
    private SizeWeightPanel sizeWeightPanel;
    private JCheckBox chkShowAll;
    private JComboBox<String> abcComboBox;
    private DefaultLocationsPanel pnlLocations;

    private QtyPanel qtyPanel;

    private PnlCustomFields customFieldPanel;

    private DropboxPanel pnlDropbox;

    private FBTextField txtUPC;
    private JLabel stdCostLabel;

    private JLabel lastUserLabel;

    private IconTitleBorderPanel productsContentPanel;
    private JTable2 productsTable;

    private MemoPanel memoPanel;
    private PnlPartAccounts accountsPanel;
    private JLabel uomInvTextLabel;
    private FBTextFieldQuantity txtReceivingTolerance;
    private FBTextFieldQuantity txtCycleCount;
    private FBTextFieldInt txtLeadTime;
    private FBTextFieldMoney stdCostEdit;

    private void convertToInventory()
    {
        // Only non-inventory parts can be converted; any other type just gets an error dialog.
        if (part.getTypeId() != PartTypeConst.NON_INVENTORY.getId())
        {
            UtilGui.showErrorMessageDialog("Only non-inventory parts may be converted to inventory parts", "Error");
            return;
        }
        else
        {
            NewPartWizard wiz = new NewPartWizard(this.getEveManager(), part.getPartFpo());
            WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
            wd.setLocationRelativeTo(baseFrame);
            wd.showWizard();
            if (!wiz.wasCanceled())
            {
                // The type is changed before saving so the save persists the conversion. The
                // wizard's tag is added only after the save succeeds.
                part.setTypeId(PartTypeConst.INVENTORY.getId());
                getController().setModified(true);

                if (!saveData())
                {
                    return;
                }
                Tag tag = wiz.getNewTag();
                if (tag != null)
                {
                    addTag(part, tag, wiz.getSerials(), wiz.getQty(), wiz.getValue());
                }
            }
            WizardDialog.cleanupWizard(wd);
        }
    }

    private void setData()
    {
        PartFPO partRecord = part.getPartFpo();

        pnlTitle.setDetails(partRecord.getNum() + " - " + partRecord.getDescription());
        String sTemp1 = PartTypeConst.getConstant(partRecord.getTypeId()).getName();
        partTypeLabel.setText(sTemp1);

        partNumberTextField.setText(partRecord.getNum());
        descriptionTextField.setText(partRecord.getDescription());

        // Reset the caret and both scroll bars so long details open at the top-left, not where the
        // previous part was scrolled.
        detailsTextArea.setText(partRecord.getDetails());
        detailsTextArea.setCaretPosition(0);
        detailsScrollPane.getHorizontalScrollBar().setValue(0);
        detailsScrollPane.getVerticalScrollBar().setValue(0);

        pnlUrlLink.init(partRecord.getUrl(), getController());

        sizeWeightPanel.init(getController(), partRecord.getWidth(), partRecord.getHeight(), partRecord.getLen(),
                partRecord.getSizeUomId(), partRecord.getWeight(), partRecord.getWeightUomId());

        stdCostEdit.setMoney(partRecord.getStdCost());
        // Only inventory parts label the cost field as a standard cost.
        if (partRecord.getTypeId() == PartTypeConst.INVENTORY.getId())
            stdCostLabel.setText("Standard Cost:");
        else
            stdCostLabel.setText("Cost:");
        txtUPC.setText(partRecord.getUpc());
        txtAlertNote.setText(partRecord.getAlertNote());
        
        String codeStr = partRecord.getAbcCode();
        // A null or empty code falls through to the default case and selects index 0.
        char code = ' ';
        if(!Util.isEmpty(codeStr))
        	code = codeStr.charAt(0);
        
        switch(code)
        {
        	case 'A' :
        		abcComboBox.setSelectedIndex(1);
        		break;
        	case 'B' :
        		abcComboBox.setSelectedIndex(2);
        		break;
        	case 'C' :
        		abcComboBox.setSelectedIndex(3);
        		break;
        	default :
        		abcComboBox.setSelectedIndex(0);
        		break;
        }
        
        String uomNames = part.getUOMNames();
        uomTextLabel.setText(uomNames);
        uomTextLabel.setToolTipText(uomNames);
        uomInvTextLabel.setText(uomNames);

        revTextField.setText(partRecord.getRevision());
        dateCreatedLabel.setText(Util.format(partRecord.getDateCreated()));
        dateLastModifiedLabel.setText(Util.format(partRecord.getDateLastModified()));
        
        lastUserLabel.setText(partRecord.getLastChangedUser());

        pickInPartUOMCheckBox.setSelected(partRecord.isPickInUomOfPart());

        activeCheckBox.setSelected(partRecord.isActiveFlag());
        controlledCheckBox.setSelected(partRecord.isControlledFlag());

        cboTaxCode.setSelectedID(partRecord.getTaxId());

        accountsPanel.setAccountingBoxes(part);

        // Quantity, tolerance and lead-time fields are refreshed only for inventory parts.
        if (partRecord.getTypeId() == PartTypeConst.INVENTORY.getId())
        {
            qtyPanel.refresh(partRecord.getId());
            txtReceivingTolerance.setQuantity(partRecord.getReceivingTol());
            txtCycleCount.setQuantity(partRecord.getCycleCountTol());
            txtLeadTime.setInt(partRecord.getLeadTime());
        }
        
        productsContentPanel.setVisible(hasAccess(ProductModule.ACCESS_VIEW));
        setVendorsTabData(vendorsTabData);
        refreshPartReorderTable();
    }

    private void getData()
    {
        sizeChanged = false;
        activeChanged = false;

        PartFPO partRecord = part.getPartFpo();

        // Must be computed before setActiveFlag below changes the record, or it would always be
        // false.
        activeChanged = partRecord.isActiveFlag() != activeCheckBox.isSelected();

        partRecord.setNum(partNumberTextField.getText());
        partRecord.setDescription(descriptionTextField.getText());
        partRecord.setDetails(detailsTextArea.getText());
        partRecord.setStdCost(stdCostEdit.getMoney());
        partRecord.setUpc(txtUPC.getText());
        // The alert note is trimmed so a note of only spaces is stored empty.
        partRecord.setAlertNote(txtAlertNote.getText().trim());

        //check to see if size/weight changed
        sizeChanged = checkSizeWeightChanged(partRecord);
            
        partRecord.setWidth(sizeWeightPanel.getWidthDim());
        partRecord.setHeight(sizeWeightPanel.getHeightDim());
        partRecord.setLen(sizeWeightPanel.getLength());

        // A UOM id of zero or less from the panel leaves the record's existing unit unchanged.
        if (sizeWeightPanel.getSizeUOMID() > 0)
            partRecord.setSizeUomId(sizeWeightPanel.getSizeUOMID());

        partRecord.setWeight(sizeWeightPanel.getWeight());

        if (sizeWeightPanel.getWeightUOMID() > 0)
            partRecord.setWeightUomId(sizeWeightPanel.getWeightUOMID());

        vendorsTabData = getVendorsTabData();
        // Stores only the first letter, upper-cased, of the selected item. setData maps 'A', 'B'
        // and 'C' back to indexes 1 to 3, so the combo's item order must match. Every item needs
        // at least one character or substring throws.
        partRecord.setAbcCode(abcComboBox.getSelectedItem().toString().toUpperCase(Locale.US).substring(0, 1));
        partRecord.setRevision(revTextField.getText());

        List<TableRowData> prodList = productsTable.getTableData();
        int prodID = 0;
        for(TableRowData tableRowData:prodList)
        {
        	// Column 3 holds the default-product flag and column 4 the product id. The first
        	// checked row wins, and 0 is stored when no row is checked.
        	boolean def = (Boolean)tableRowData.getData()[3];
        	if(def)
        	{
        		prodID = (Integer)tableRowData.getData()[4];
        		break;
        	}
        }
        partRecord.setDefaultProductId(prodID);
        partRecord.setLastChangedUser(this.getEveManager().getUserCredentials().getUsername());

        // Reset first so that having no default BOM row clears the stored id. If several rows are
        // flagged, the last one wins.
        partRecord.setDefaultBomId(0);
        for(PartFGBOMRowData row : tblBOMFinishedGoodModel.getTableData())
        {
            if(row.getBom().isPartDefault())
                partRecord.setDefaultBomId(row.getBom().getBomID());
        }
        
        partRecord.setUrl(pnlUrlLink.getUrl());

        if (activeCheckBox.isSelected() != partRecord.isActiveFlag())
        {
            partRecord.setActiveFlag(activeCheckBox.isSelected());
        }
        
        part.setTrackingList(getLinkedTracking());

        partRecord.setControlledFlag(controlledCheckBox.isSelected());
        partRecord.setTaxId(cboTaxCode.getSelectedID());

        //accounts
        partRecord.setCogsAccountId(accountsPanel.getCogsAccountFBCB().getSelectedID());
        partRecord.setInventoryAccountId(accountsPanel.getAssetAccountFBCB().getSelectedID());
        partRecord.setAdjustmentAccountId(accountsPanel.getAdjustmentAccountFBCB().getSelectedID());
        partRecord.setScrapAccountId(accountsPanel.getScrapAccountFBCB().getSelectedID());
        partRecord.setVarianceAccountId(accountsPanel.getVarianceAccountFBCB().getSelectedID());

        // UOM
        partRecord.setReceivingTol(txtReceivingTolerance.getQuantity());
        partRecord.setCycleCountTol(txtCycleCount.getQuantity());
        partRecord.setLeadTime(txtLeadTime.getInt());
        partRecord.setPickInUomOfPart(pickInPartUOMCheckBox.isSelected());
    }

    private boolean loadData(EVEvent event)
    {
        // Messages of this type go to handleException instead of being loaded.
        if (event.getMessageType() == 201)
            return handleException(event);

        String strType = event.getDestination().getHandler();

        // Only the "Edit" handler, which loadData(int) requests, is loaded here. Any other handler
        // returns false. Exceptions while loading are logged, and the method still returns true.
        if (strType.equals("Edit"))
        {
            try
            {
                clearData();

                part.load(event);

                imagePanel.load(event);

                memoPanel.load(event, part.getId(), "Part: " + part.getNum() + " - " + part.getDescription());

                // The Dropbox panel is loaded only when its tab is the one showing.
                if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex())
                    pnlDropbox.loadData(part.getNum());

                List<CustomField> customFields = (List<CustomField>) event.getList(KeyConst.CUSTOM_FIELDS,
                        CustomField.class);
                customFieldPanel.setCustomFields(customFields);

                //now get a product list if it exists
                ArrayList list = event.getTable("Product List");

                updateProductTable(list);

                if(event.contains(KeyConst.VENDOR_PART_LIST))
                    vendorsTabData = (ArrayList) event.getObject(KeyConst.VENDOR_PART_LIST);

                // BOM tables are replaced only when the event carries a BOM list. Raw-good items
                // go to one table, and every other item type goes to the finished-good table.
                if (event.contains(KeyConst.BOM_LIST))
                {
	                // Load BOM into tables
	                ArrayList<PartBOMTable> bomList = (ArrayList<PartBOMTable>) event.getObject(KeyConst.BOM_LIST);
	                ArrayList<PartFGBOMRowData> finishedGood = new ArrayList<>();
	                ArrayList<PartRGBOMRowData> rawGood = new ArrayList<>();
	                for(PartBOMTable bom : bomList)
	                {
	                    if(bom.getItemTypeID() == BOMItemTypeConst.RAW_GOOD.getId())
	                    {
	                        PartRGBOMRowData row = new PartRGBOMRowData(bom, this);
	                        rawGood.add(row);
	                    }
	                    else
	                    {
	                        PartFGBOMRowData row = new PartFGBOMRowData(bom, this);
	                        finishedGood.add(row);
	                    }
	                }
	
	                tblBOMFinishedGoodModel.setTableData(finishedGood);
	                tblBOMRawGoodModel.setTableData(rawGood);
                }

                // Runs after the product list, vendor data and BOM tables are loaded, because
                // setData reads the vendor data and the BOM models.
                setData();

                ArrayList<PartTracking> selectedTracking = (ArrayList<PartTracking>) event
                        .getObject(KeyConst.PART_TRACKING_LIST);
                ArrayList<SelectRowData<PartTrackingRowData>> rowData = new ArrayList<>();
                for (PartTracking partTracking : partTrackingList)
                {
                	// Hide inactive tracking types unless this part already links them, so an
                	// existing link stays visible. Serial-number tracking is offered only when the
                	// part's UOM id is 1.
                	if ((!partTracking.isActive() && !selectedTracking.contains(partTracking)) 
                			|| (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM && part.getUomId() != 1))
                		continue;
                	
                    PartTrackingRowData partTrackingRow;
                    if (selectedTracking.contains(partTracking))
                    {
                        // Use the instance from the event rather than the shared one from
                        // partTrackingList, so the row shows this part's saved values for the
                        // link.
                        PartTracking selectedPartTracking = selectedTracking.get(selectedTracking.indexOf(partTracking));
                        partTrackingRow = new PartTrackingRowData(selectedPartTracking, part.getPartFpo());
                    }
                    else
                    {
                        // partTrackingList is reused across loads, so clear any primary flag left
                        // from a previously loaded part before showing an unlinked type.
                        partTracking.setPrimary(false);
                        partTrackingRow = new PartTrackingRowData(partTracking, part.getPartFpo());
                    }
                    rowData.add(new SelectRowData<>(partTrackingRow, selectedTracking.contains(partTracking)));
                }
                mdlTrackingLinks.setTableData(rowData);

                enableControls(true);
                setEditMode(10); //Parts are edit  only

            }
            catch (Exception e)
            {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void updateProductTable(List list)
    {
        List<DefaultTableRowArray> rowDataList = Util.convertToTableRowData(list, 4);
        for(DefaultTableRowArray rowData : rowDataList)
        {
        	Object[] data = rowData.getData();
        	// Money in column 2 is replaced by its full string form before the rows reach the
        	// table.
        	if(data[2] instanceof Money)
        	{
        		data[2] = ((Money) data[2]).toFullString();
        	}
        }
        // Stop any cell edit first so a pending value is not written into the replacement rows.
        productsTable.stopEditing();
        productsTable.setTableData(rowDataList);
    }

    private boolean checkSave(boolean doReload)
    {
        // Saving also reruns the part search so the list reflects the saved values. The next case
        // discards edits and, when asked, reverts the fields. The last case cancels, so the caller
        // must not continue. Any other result lets the caller go on.
        switch (checkForSave(part.getPartFpo().getNum()))
        {
            case 0:
                if (!saveData())
                    return false;
                partSearchPanel.executeSearch();
                break;

            case 1:
                if (doReload)
                {
                    setData();
                    getController().setModified(false);
                }
                break;

            case 2:
                return false;
        }
        return true;
    }

    public void loadPart(int partID)
    {
        if (!checkSave(false))
            return;

        loadData(partID);
    }

    @Override
    public void handleHyperLink(String linkText)
    {
        if (!checkSave(false))
            return;

        PartFPO partFPO = LookupClient.getPartFPO(this.getEveManager(), linkText);
        loadData(partFPO.getId());
    }

    @Override
    public void loadData(int partID)
    {
        EVEvent event = getEveManager().createRequest("Part", "getPartDetails", getModuleName(), "Edit");
        event.add(KeyConst.PART_ID, partID);
        event.add("ShowAllProducts", chkShowAll.isSelected());

        // The request is synchronous, so the part is loaded by the time the default locations are
        // read below.
        handleEvent(getEveManager().sendAndWait(event));

        // Load the default location
        loadDefaultLocationTab();
    }
    
    public void openDefaultLocationTab()
    {
    	// Assumes the default-locations tab is at index 3; this must follow the tab order of
    	// mainTabbedPane.
    	mainTabbedPane.setSelectedIndex(3);
    }
    

    private void loadDefaultLocationTab()
    {
        // Default locations apply only to inventory parts with a part number; any other part
        // leaves the panel cleared.
        if (part.getTypeId() != PartTypeConst.INVENTORY.getId())
        {
            pnlLocations.clear();
            return;
        }
        else if (Util.isEmpty(part.getNum()))
        {
            pnlLocations.clear();
            return;
        }
        else
            pnlLocations.setDefaultLocations(part.getNum());
    }
}
