/*
 * Lets the user add, edit and delete receive items for products that were not on the original
 * order, as one step of the reconcile-order wizard. The caller's newItemsList is shared and
 * changed in place, and the table is rebuilt from it after each change, so table row indexes
 * always match list indexes. Add and edit actions open a part dialog or a flat-tax dialog. When
 * that dialog returns OK, saveTaxItem or savePartItem fills a ReceiveItem from the dialog's values
 * plus tax rate, part and UOM objects fetched through the event manager. The step never blocks the
 * wizard: isStepValid always returns true.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.part.PartListItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.receiving.dialogs.DlgAddPart;
import com.peldatec.common.swing.receiving.dialogs.DlgAddTax;
import com.peldatec.common.tables.receipt.ReceiptRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.MoneyTableCellRenderer;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.TaxRateTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class StpAddItems extends WizardStep
{
	/**
	 * Sends the synchronous requests used to fetch the part list, tax rates, parts and UOMs.
	 */
	EVEManager eveManager;
	ComponentController controller; 
	/**
	 * List owned by the wizard and shared with this step; items added, edited or deleted here are
	 * visible to the caller.
	 */
	ArrayList<ReceiveItem> newItemsList; 
	/**
	 * Parts offered by the part dialog; it stays null if the request in init throws.
	 */
	ArrayList<PartListItem> partDropDownList;
	/**
	 * Always an empty list here; it is passed to every part dialog as its vendor choices.
	 */
	ArrayList<ListItem> vendorDropDownList; 
	/**
	 * Supplies the receipt ID stamped on each saved item and the order type ID used for the
	 * dialogs' third argument.
	 */
	ReceiptRecord receiptRecord;
	
	public StpAddItems(EVEManager eveManager, ComponentController controller, ArrayList<ReceiveItem> newItemsList, ReceiptRecord receiptRecord, int orderTypeID)
	{
		this.eveManager = eveManager; 
		this.controller = controller; 
		this.newItemsList = newItemsList;
		this.receiptRecord = receiptRecord;
		// The buttons must exist before the visibility call and init below touch them.
		initComponents();
		// The flat-tax button is hidden only when the order type ID is 10.
		btnAddTax.setVisible(orderTypeID != 10); 
		init(); 
	}

	public String getStepContentTitle()
	{
		return "Add Items"; 
	}
	
	public String getStepTitle()
	{
		return "Add Items";
	}

	public String getStepInstructions()
	{
		return "Add items that were not on the original order."; 
	}

	public boolean isStepValid()
	{
		return true;
	}
	
	/**
	 * Must run after initComponents, because it configures the table and sets button states before
	 * it loads the part list.
	 */
	private void init()
	{
		tblNewItems.setColumnNames(new String[]{"Number", "Description", "Qty", "UOM", "Unit Cost"});
		tblNewItems.setColumnTypes(new Class[]{String.class, String.class, Integer.class, String.class, Money.class});
		tblNewItems.setTableColWidths(new int[]{150, 200, 80, 80, 100});
		tblNewItems.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblNewItems.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Column 4 is Unit Cost, which holds the Money value from getOriginalUnitCost.
		tblNewItems.setColumnRenderer(4, new MoneyTableCellRenderer());
		// Nothing is selected yet, so this disables the edit and delete buttons.
		enableButtons(); 
		updateTable();
		
		try
		{
			// Fetches parts of the four listed part type IDs for the part dialog's drop-down.
			EVEvent request = eveManager.createRequest("Part", "getPartListByTypes");
			request.add("partTypes", new Object[]{new Integer(20), new Integer(21), new Integer(22), 
						new Integer(60)});
			EVEvent response = eveManager.sendAndWait(request);
			partDropDownList = (ArrayList<PartListItem>) response.getObject("partList");
		}
		catch (Exception e)
		{
			// On failure the stack trace is printed and partDropDownList keeps its previous value,
			// which is null on first load.
			e.printStackTrace();
		}
		
		vendorDropDownList = new ArrayList<ListItem>(); 
	}
	
	/**
	 * Edit needs exactly one selected row and delete needs at least one. With none selected, both
	 * buttons are disabled.
	 */
	private void enableButtons()
	{
		List<TableRowData> selectedRows = tblNewItems.getSelectedRowsData(); 
		switch (selectedRows.size())
		{
			case 0:
				btnEditItem.setEnabled(false);
				btnDeleteItem.setEnabled(false);
				break;
			case 1:
				btnEditItem.setEnabled(true);
				btnDeleteItem.setEnabled(true);
				break;
			default:
				//disable edit button if selecting more than one item
				btnEditItem.setEnabled(false);
				btnDeleteItem.setEnabled(true);
		}
	}
	
	/**
	 * Rebuilds every row from newItemsList in list order, so row i always shows
	 * newItemsList.get(i), which delete and edit depend on.
	 */
	private void updateTable()
	{
		List tableData = new ArrayList(); 
		for (ReceiveItem item : newItemsList)
		{
			tableData.add(new Object[]{item.getItemNum(), item.getDescription(), item.getQuantity(), item.getUOMName(), item.getOriginalUnitCost()});
		}
		tblNewItems.setTableData(tableData);
	}

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
    private void initComponents()
    {
        JScrollPane jScrollPane1 = new JScrollPane();
        tblNewItems = new JTable2();
        JToolBar jToolBar1 = new JToolBar();
        JButton btnAddService = new JButton();
        btnAddTax = new JButton();
        btnEditItem = new JButton();
        btnDeleteItem = new JButton();

        setName("this");
        setLayout(new BorderLayout());

        jScrollPane1.setName("jScrollPane1");

        tblNewItems.setName("RecievingReconcileAddItemNewItemstbl");
        tblNewItems.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                tblNewItemsMouseClicked(e);
            }
        });
        jScrollPane1.setViewportView(tblNewItems);

        add(jScrollPane1, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(1);
        jToolBar1.setName("jToolBar1");

        btnAddService.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_add.png")));
        btnAddService.setToolTipText("Add Item...");
        btnAddService.setMargin(new Insets(2, 2, 2, 2));
        btnAddService.setName("RecievingReconcileAddItemAddServicebtn");
        btnAddService.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAddServiceActionPerformed();
            }
        });
        jToolBar1.add(btnAddService);

        btnAddTax.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_tax.png")));
        btnAddTax.setToolTipText("Add Flat Tax...");
        btnAddTax.setMargin(new Insets(2, 2, 2, 2));
        btnAddTax.setName("RecievingReconcileAddITemAddTaxbtn");
        btnAddTax.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAddTaxActionPerformed();
            }
        });
        jToolBar1.add(btnAddTax);

        btnEditItem.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
        btnEditItem.setToolTipText("Edit Item...");
        btnEditItem.setMargin(new Insets(2, 2, 2, 2));
        btnEditItem.setName("RecievingReconcileAddItemEditItembtn");
        btnEditItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEditItemActionPerformed();
            }
        });
        jToolBar1.add(btnEditItem);

        btnDeleteItem.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        btnDeleteItem.setToolTipText("Delete Item...");
        btnDeleteItem.setMargin(new Insets(2, 2, 2, 2));
        btnDeleteItem.setName("RecievingReconcileAddItemDeleteItembtn");
        btnDeleteItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDeleteItemActionPerformed();
            }
        });
        jToolBar1.add(btnDeleteItem);

        add(jToolBar1, BorderLayout.EAST);

    }// </editor-fold>                        

    /**
     * Indexes are sorted and then removed from the highest down, so earlier removals don't shift
     * later indexes. For rows {3, 1}, index 3 goes first and then 1; removing 1 first would move
     * the old item 3 to index 2.
     */
    private void btnDeleteItemActionPerformed()
    {                                                    
        int rowIndecies[] = tblNewItems.getSelectedRowsIndexs(); 
        Arrays.sort(rowIndecies);
        for (int i = rowIndecies.length - 1; i >= 0; i--)
        {
        	newItemsList.remove(rowIndecies[i]);
        }
        updateTable();
        // The selection is gone after the table rebuild, so the buttons are reset to match.
        enableButtons();
    }                                                   

    private void btnEditItemActionPerformed()
    {                                                 
        editItem();
    }
    
    /**
     * Reopens the matching dialog, filled in from the selected item, and writes the changes back
     * into the same ReceiveItem object. The list's size and order are unchanged.
     */
    private void editItem()
    {
    	int rowIndex = tblNewItems.getSelectedRowIndex(); 
    	if (rowIndex < 0)
    	{
    		return;
    	}
    	
    	// Assumes this step sits inside a WizardDialog whose base frame is a JFrame; the dialogs
    	// use that frame as their owner.
    	JFrame frame = (JFrame) ((WizardDialog)getTopLevelAncestor()).getBaseFrame();
    	// Valid because the table rows mirror newItemsList index for index.
    	ReceiveItem receiveItem = newItemsList.get(rowIndex); 
        // Items saved by saveTaxItem carry PartTypeConst.TAX and open the tax dialog; every other
        // part type opens the part dialog.
        switch (receiveItem.getPartType())
        {
        	case TAX:
        		// The tax list is fetched lazily, only the first time it is needed.
        		if (taxRateList == null)
        		{
        			loadTaxList();
        		}
        		DlgAddTax dlgAddTax = new DlgAddTax(frame, taxRateList, receiptRecord.getOrderTypeID() != 40);
        		dlgAddTax.setSelectedTax(receiveItem.getItemNum()); 
        		dlgAddTax.setFlatRate(receiveItem.getOriginalUnitCost()); 
        		dlgAddTax.setBillVendorSelected(receiveItem.getBillVendorFlag()); 
        		// The fulfill checkbox is ticked when the item status is 30, the value saveTaxItem
        		// and savePartItem store when fulfill is selected.
        		dlgAddTax.setFulfillSelected(receiveItem.getItemStatus() == 30); 
        		dlgAddTax.setVisible(true);
        		if (dlgAddTax.getButtonPressed() == DlgAddPart.OK_BUTTON)
            	{
        			saveTaxItem(receiveItem, dlgAddTax); 
            	}
        		break; 
        	default:
        		DlgAddPart dlgAddPart = new DlgAddPart(frame, partDropDownList, vendorDropDownList, receiptRecord.getOrderTypeID() != 40);
        		dlgAddPart.setUnitCost(receiveItem.getOriginalUnitCost()); 
        		dlgAddPart.setQuantity(receiveItem.getQuantity()); 
        		// Requires the item to hold a Part, which savePartItem sets.
        		dlgAddPart.setPartID(receiveItem.getPart().getID()); 
        		dlgAddPart.setBillVendorFlag(receiveItem.getBillVendorFlag()); 
        		dlgAddPart.setFulfillSelected(receiveItem.getItemStatus() == 30); 
        		dlgAddPart.setVisible(true);
        		if (dlgAddPart.getButtonPressed() == DlgAddPart.OK_BUTTON)
            	{
        			savePartItem(receiveItem, dlgAddPart);
            	}
	            break; 
        }
        // Runs whether or not the dialog was confirmed, so the table always reflects the current
        // list.
        updateTable();
    }

    /**
     * Null until loadTaxList first runs; after that, the edit and add-tax paths reuse it without
     * sending another request.
     */
    ArrayList<TaxRateListItem> taxRateList = null;

    // Variables declaration - do not modify                     
    private JTable2 tblNewItems;
    private JButton btnAddTax;
    private JButton btnEditItem;
    private JButton btnDeleteItem;

    /**
     * Fetches the flat-rate tax types, with vendors included, into taxRateList. It returns false,
     * after showing an error dialog, when the result is null or empty.
     */
    private boolean loadTaxList()
    {
    	//get list of flat rate taxes
        EVEvent request = eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
        request.add("type", TaxRateTypeConst.FLAT_RATE.getID());
        request.add("vendors", true);
        EVEvent response = eveManager.sendAndWait(request);
        taxRateList = (ArrayList<TaxRateListItem>) response.getObject(KeyConst.SEARCH_RESULTS); 
        if (taxRateList == null || taxRateList.size() == 0)
        {
        	JOptionPane.showMessageDialog(this, "No flat rate taxes were found.", "No Taxes Found", JOptionPane.ERROR_MESSAGE); 
        	return false; 
        }
        return true; 
    }
    
    private void btnAddTaxActionPerformed()
    {
    	// The short-circuit means loadTaxList runs only when the list is still null. The action
    	// stops if that load finds no taxes.
    	if (taxRateList == null && !loadTaxList())
    	{
    		return;
    	}
    	
    	JFrame frame = (JFrame) ((WizardDialog)getTopLevelAncestor()).getBaseFrame();
    	DlgAddTax dlgAddTax = new DlgAddTax(frame, taxRateList, receiptRecord.getOrderTypeID() != 40);
        dlgAddTax.setVisible(true);
        dlgAddTax.setLocationRelativeTo(this); 
		// A new item is created and appended only on OK; cancelling leaves the list untouched.
		if (dlgAddTax.getButtonPressed() == DlgAddPart.OK_BUTTON)
        {
        	ReceiveItem receiveItem = FBObjectFactory.createReceiveItem();    
        	saveTaxItem(receiveItem, dlgAddTax);
    		newItemsList.add(receiveItem);
    		updateTable(); 
        }
    }
    
    /**
     * Same flow as the tax action but with the part dialog. The new item goes at the end of the
     * list, so it shows as the last table row.
     */
    private void btnAddServiceActionPerformed()
    {                                                    
    	JFrame frame = (JFrame) ((WizardDialog)getTopLevelAncestor()).getBaseFrame();
    	DlgAddPart dlgAddPart = new DlgAddPart(frame, partDropDownList, vendorDropDownList, receiptRecord.getOrderTypeID() != 40);
        dlgAddPart.setName("dlgAddPart");
        dlgAddPart.setVisible(true);
        dlgAddPart.setLocationRelativeTo(this); 
        if (dlgAddPart.getButtonPressed() == DlgAddPart.OK_BUTTON)
        {
        	ReceiveItem receiveItem = FBObjectFactory.createReceiveItem();
        	savePartItem(receiveItem, dlgAddPart);
    		newItemsList.add(receiveItem);
    		updateTable(); 
        }
    }                                                   

    private void tblNewItemsMouseClicked(MouseEvent evt)
    {                                                 
        enableButtons();
        
        // Every click refreshes the buttons first. A double click with the left button on a single
        // selected row then opens the editor, the same as the edit button.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && tblNewItems.getSelectedRowCount() == 1)
        {
        	editItem();
        }
    }                             

    /**
     * Fills a flat-tax item: the quantity is always one, and the flat rate is used as the
     * original, billed and landed unit cost.
     */
    private void saveTaxItem(ReceiveItem receiveItem, DlgAddTax dlgAddTax)
    {
    	receiveItem.setQuantity(Quantity.quantityOne); 
    	
    	// Loads the full TaxRate chosen in the dialog so the item can carry it.
    	EVEvent event = eveManager.createRequest("Tax Rate", "getTaxRate"); 
    	event.add("id", dlgAddTax.getTaxID()); 
    	EVEvent response = eveManager.sendAndWait(event); 
    	TaxRate taxRate = (TaxRate) response.getObject("taxRate"); 
    	
    	// Each saved item gets exactly one received receipt of item type 10, sized to the item's
    	// quantity; for a tax that quantity is one.
    	ArrayList<ReceivedReceipt> receiptList = new ArrayList<ReceivedReceipt>(); 
    	ReceivedReceipt receipt = FBObjectFactory.createReceiveReceipt(); 
    	receipt.setItemType(10);
    	receipt.setQuantity(Quantity.quantityOne);
    	receiptList.add(receipt);
		ReceivedReceipts receivedReceipts = FBObjectFactory.createReceiveReceipts(); 
		receivedReceipts.setReceivedReceipts(receiptList);    	
		receiveItem.setReceivedReceipts(receivedReceipts);
    	
    	Money unitCost = dlgAddTax.getFlatRate(); 
    	receiveItem.setOriginalUnitCost(unitCost); 
    	receiveItem.setBilledUnitCost(unitCost); 
    	receiveItem.setLandedUnitCost(unitCost);
    	receiveItem.setDescription(dlgAddTax.getDescription()); 
    	receiveItem.setItemNum(dlgAddTax.getTaxName()); 
    	receiveItem.setTaxRate(taxRate); 
    	// Tax items are stamped received and reconciled now, whatever the fulfill choice.
    	receiveItem.setDateReceived(new Date()); 
    	receiveItem.setDateReconciled(new Date()); 
    	receiveItem.setItemType(10);
    	// Status 30 when fulfill is selected, otherwise 10; editItem reads this back to tick the
    	// dialog's fulfill box.
    	if (dlgAddTax.isFulfillSelected())
    	{
    		receiveItem.setItemStatus(30);
    	}
    	else
    	{
    		receiveItem.setItemStatus(10); 	
    	}
    	receiveItem.setBillVendorFlag(dlgAddTax.isBillVendorSelected());
   		// This TAX part type is what makes editItem route the item back to the tax dialog.
   		receiveItem.setPartType(PartTypeConst.TAX); 
    	// Tax items always use the fixed UOM name "Each" with UOM ID 1, not a UOM fetched from the
    	// server.
    	receiveItem.setUOMName("Each"); 
    	receiveItem.setUOMID(1);
    	receiveItem.setReceiptID(receiptRecord.getID()); 
    }
    
    /**
     * Fills a part item from the dialog, fetching the full Part and the chosen UOM through the
     * event manager.
     */
    private void savePartItem(ReceiveItem receiveItem, DlgAddPart dlgAddPart)
    {
     	Money unitCost = dlgAddPart.getUnitCost(); 
    	PartTypeConst partTypeID = dlgAddPart.getPartType();
    	
    	EVEvent partEvent = eveManager.createRequest("Part", "getPart");
        partEvent.add("part ID", dlgAddPart.getPartID());        
        EVEvent partResponse = eveManager.sendAndWait(partEvent);
        Part part = (Part)partResponse.getObject("part");
    	
        // Quantity is set before the receipt is built, because the receipt copies it from the
        // item.
        receiveItem.setQuantity(dlgAddPart.getQuantity());
        receiveItem.setOriginalUnitCost(unitCost);
      	ArrayList<ReceivedReceipt> receiptList = new ArrayList<ReceivedReceipt>(); 
    	ReceivedReceipt receipt = FBObjectFactory.createReceiveReceipt(); 
    	receipt.setItemType(10);
    	receipt.setQuantity(receiveItem.getQuantity());
    	receiptList.add(receipt);
		ReceivedReceipts receivedReceipts = FBObjectFactory.createReceiveReceipts(); 
		receivedReceipts.setReceivedReceipts(receiptList);    	
		receiveItem.setReceivedReceipts(receivedReceipts);
    	receiveItem.setBilledUnitCost(unitCost); 
    	receiveItem.setLandedUnitCost(unitCost);
    	receiveItem.setDescription(dlgAddPart.getPartDescription()); 
    	receiveItem.setItemNum(dlgAddPart.getPartNum()); 
    	receiveItem.setPart(part);
    	// Only the reconcile date is stamped here; unlike tax items, the received date is set only
    	// when fulfill is selected.
    	receiveItem.setDateReconciled(new Date()); 
    	if (dlgAddPart.isFulfillSelected())
    	{
    		receiveItem.setItemStatus(30);
    		receiveItem.setDateReceived(new Date());
    	}
    	else
    	{
    		receiveItem.setItemStatus(10); 	
    	}
    	receiveItem.setBillVendorFlag(dlgAddPart.getBillVendorFlag());
    	receiveItem.setPartType(partTypeID); 
    	receiveItem.setItemType(10);
	    // The UOM is fetched by the dialog's UOM ID so the item stores the server's name and ID
	    // for it.
	    EVEvent request = eveManager.createRequest("UOM", "getUOM"); 
	    request.add("uomID", dlgAddPart.getUOMID()); 
	    EVEvent response = eveManager.sendAndWait(request); 
		UOM uom = (UOM) response.getObject("uom"); 		
	    receiveItem.setUOMName(uom.getName()); 
	    receiveItem.setUOMID(uom.getUOMID());
	    receiveItem.setReceiptID(receiptRecord.getID()); 
    }
}
