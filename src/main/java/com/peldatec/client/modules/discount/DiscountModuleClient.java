/*
 * Shows discounts in a sortable single-selection table and lets the user create, edit and delete
 * them through a toolbar whose buttons depend on the user's access rights. initModule builds the
 * Swing components, reads the rights, creates a DiscountManager, picks US or international column
 * headers and loads the table. Each load pulls row data from the manager and wraps every row in
 * DiscountRowData2. That wrapper's getData turns type codes and tax and account IDs into display
 * values, using the tax-rate and account filters. The manager's show-all flag is copied from the
 * "Show All" checkbox before each reload, so the checkbox and the loaded rows stay in step.
 */
package com.peldatec.client.modules.discount;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.common.data.discount.Discount;
import com.peldatec.common.data.discount.DiscountManager;
import com.peldatec.common.data.discount.DiscountRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.DiscountModule;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * Discount Client Module - allows adding/editing/deleting discounts.
 */
@SuppressWarnings({"serial"})
public class DiscountModuleClient extends ClientModuleImpl implements MesgConst
{       
    // Classpath of the 48-pixel module icon, returned by getModuleIconClassPath; the title panel
    // uses a separate 32-pixel icon.
    private static final String moduleIconName       = "/module/discount48.png";
    
    /** <code>DiscountManager</code> is used to load/store <code>Discount</code> objects */
    private DiscountManager discountManager  = null;
    
    //The access rights for user
    private boolean hasEditRights; //whether user has rights to create/modify Discounts
    // Both rights flags stay false until checkRights runs. hasEditRights also decides whether a
    // double-click on a row opens the editor.
    private boolean hasDeleteRights; //whether user has rights to delete Discounts
    // Maps a tax rate ID to its display text for the international "Tax Code" column.
    private FBFilterTaxRate taxRateFilter;
    // Maps an income account ID to its display text for the table, and is also handed to both
    // modes of EditDiscountDialog.
    private AccountFilter incomeAccountFilter;
    // Maps an expense account ID to its display text for the table, and is also handed to both
    // modes of EditDiscountDialog.
    private AccountFilter expenseAccountFilter;
    // Returned unchanged by getMenuItemPreferredLocation.
    private int menuItemPreferredLocation = 650;
    
    // Headers for international accounting. The order must match the array built by
    // DiscountRowData2.getData, where index 4 holds tax code text.
    private String[] discountListColumnsInternational = {
            "Name",
            "Description",
            "Type",
            "Value",
            "Tax Code",
            "Income Account",
            "Expense Account",
            "Active",
    };
    
    // Headers for US accounting, where index 4 is the Boolean taxable flag. initModule gives that
    // column a checkbox renderer.
    private String[] discountListColumnsUS = {
            "Name",
            "Description",
            "Type",
            "Value",
            "Taxable",
            "Income Account",
            "Expense Account",
            "Active",
    };
    

    // One width per column, eight in all, in the same order as both header arrays.
    private int[] discountListWidths = {200, 150, 80, 100, 70, 100, 100, 70};

    
    
    /** Creates a new instance of DiscountModuleClient */
    public DiscountModuleClient()
    {
    	// Rights start false, so nothing is granted before checkRights has run.
    	super();
        this.hasDeleteRights = false;
        this.hasEditRights = false;
        setMenuGroup(MenuGroupNameConst.SALES);
    }
    
    
    
    // Returns the constant 1 whatever the module's state.
    public int getObjectId() 
    {
    	return 1;
    }
    
    
    /** <code>loadData</code> - reload the table using the current "Show All" setting */
    @Override
    public void loadData(int objectId)
    {
        // objectId is not used. The checkbox state is pushed to the manager first, so the reload
        // honours the current "Show All" choice.
        discountManager.setShowAll(showAllCheckBox.isSelected());
        loadData();
    }

    
    
    /** <code>initModule</code> - Initialize the module and it's panels.
     */
    protected void initModule()
    {
    	// The order matters. Components must exist before the buttons and table are touched,
    	// rights must be read before the buttons are enabled, and the manager must exist before
    	// loadData dereferences it.
    	super.initModule();
    	initComponents();
        defaultHelpPath = "discountmod";
        
        checkRights();
        setupDiscountManager();

        // Delete is enabled and bound to Ctrl+D only with delete rights. Otherwise it stays
        // disabled and its tooltip explains why.
        deleteButton.setEnabled(hasDeleteRights);
        if(!hasDeleteRights)
            deleteButton.setToolTipText("Insufficient rights to access this ");
        else
            registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        
        // New and Edit share the edit right. With it they get Ctrl+N and Ctrl+E; without it both
        // get the same "insufficient rights" tooltip.
        newButton.setEnabled(hasEditRights);
        editButton.setEnabled(hasEditRights);
        
        if(!hasEditRights)
        {
            newButton.setToolTipText("Insufficient rights to access this ");
            editButton.setToolTipText("Insufficient rights to access this ");
        }
        else
        {
            registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
            registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
        }
        
        // Headers follow the accounting mode that DiscountRowData2.getData also checks, so each
        // header sits over matching data.
        if (AccountingModule.isInternational()) { 
        	discountListTable.setColumnNames(discountListColumnsInternational);
        	
        } else {
        	discountListTable.setColumnNames(discountListColumnsUS);
        	// The US layout puts the Boolean taxable flag in column 4, so it is drawn as a
        	// checkbox.
        	discountListTable.setColumnRenderer(4, new BooleanCheckBoxCellRenderer());
        }

        // Column 7 is the Active flag in both layouts.
        discountListTable.setColumnRenderer(7, new BooleanCheckBoxCellRenderer());
        
        discountListTable.setTableColWidthsToFit(discountListWidths);
        
        
        // Edit and delete act on one selected ID, so only one row can be selected.
        discountListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        loadData();
        
        taxRateFilter = new FBFilterTaxRate(true, false);
        
        incomeAccountFilter = new AccountFilter();
        // The default income account comes from a system property, read with 0 as the fallback
        // argument.
        incomeAccountFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_DISCOUNT_INCOME_ID.getInteger(0));
        
        expenseAccountFilter = new AccountFilter();
        expenseAccountFilter.setDefaultAccount(
        			SystemPropertyConst.ACCOUNT_DISCOUNT_EXPENSE_ID.getInteger(0));
        
               

        
    }
    
    
    /** <code>activateModule</code> - Verify connection still exists when reactivating the module
     */
    public boolean activateModule()
    {
        // Returns false and skips all refresh work, including super.activateModule, when the
        // connection is gone. When connected it reads the rights again, builds a new manager and
        // reloads the table.
        boolean success = false;
        if(getEveManager().isConnected())
        {
            super.activateModule();     
            checkRights();
            setupDiscountManager();
            loadData();
            success = true;
        }
        return success;
    }

    
    /** <code>setupDiscountManager</code> - Create and initialize a new <code>DiscountManager</code> object.
     */
    private void setupDiscountManager()
    {
        // Creates a new manager on every call. The show-all flag is copied across at once because
        // a fresh manager would not carry the previous setting.
        discountManager  = new DiscountManager(getEveManager());
        discountManager.setShowAll(showAllCheckBox.isSelected());
    }
    
    
    /** <code>checkRights</code> - check if the user can edit and/or delete Discounts
     */
    private void checkRights()
    {
        // Both flags are read from the server-side access checks for DiscountModule each time this
        // runs.
        hasEditRights = hasAccess(DiscountModule.ACCESS_EDIT);
        hasDeleteRights = hasAccess(DiscountModule.ACCESS_DELETE);
    }
    
    
    /** <code>registerSources</code> - Register all data sources required by this module.
     */
    public void registerSources()
    {
        // Registers the discount list under CacheListTypeConst.DISCOUNT with the names "Discount"
        // and "getListDiscount".
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.DISCOUNT, "Discount", "getListDiscount");
    }
    
    
    /*************************************************
     ************************************************* 
     * THE REST OF THE CLASS IS FOR GUI ONLY
     *************************************************
     *************************************************/
    
    
    public JToolBar getToolBar()
    {
        // The toolbar is not added to this panel in initComponents; callers get it here.
        return mainToolBar;
    }

    
    
    
    /** <code>loadData</code> - fill the discount table from the <code>DiscountManager</code> */
    private void loadData( )
    {
        // Loads rows from the manager, wraps each for display and replaces the table data. It then
        // reapplies the previous sort, since replacing the data would otherwise show rows in load
        // order.
        ArrayList<DiscountRowData> tableData = discountManager.getRowData();

        
        ArrayList<DiscountRowData2> tableData2 = new ArrayList<DiscountRowData2>();
        
        // Let's do some conversion like changing numeric data to descriptive string
        for(int i=0; i< tableData.size();i++) {
        	// The wrapper's getData supplies the display row, for example a type name in place of
        	// the numeric type code.
        	DiscountRowData2 discountRowData2 = new DiscountRowData2(tableData.get(i));
        	tableData2.add(discountRowData2);
        }
        
        //intercept the current sort conditions on the discount list so they can be reapplied after the data is changed
        int sortCol = discountListTable.getLastSortedColumnIndex();
        // Example: after sorting "Value" descending, column 3 and false are recorded here and
        // reapplied after setTableData. With no sort yet the column index is negative and the
        // re-sort is skipped.
        boolean sortOrder = discountListTable.isSortAscending();
        
        discountListTable.setTableData(tableData2);
        
        //reapply the sort conditions
        if(sortCol >= 0)
            discountListTable.sortOnColumn(sortCol, sortOrder);//this will cause the data to be sorted from the table
        
        
        
    }
    
    private void showAllCheckBoxActionPerformed()//GEN-FIRST:event_showAllCheckBoxActionPerformed
    {//GEN-HEADEREND:event_showAllCheckBoxActionPerformed
        // Toggling the checkbox updates the manager's filter and reloads straight away.
        discountManager.setShowAll(showAllCheckBox.isSelected());
        loadData();
    }//GEN-LAST:event_showAllCheckBoxActionPerformed
    
    /** This method is called from <code>initModule</code> to
     * build the module's components.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Builds the layout: the title panel goes north and the content panel fills the centre.
        // Inside it, the "Show All" checkbox sits above the scrolling table. The three toolbar
        // buttons go onto mainToolBar, which is not placed on this panel.
        pnlTitle = new com.peldatec.common.swing.swingutil.RefreshTitlePanel();
        contentPanel = new javax.swing.JPanel();
        generalPanel = new javax.swing.JPanel();
        generalContentPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        discountListTable = new com.jdc.components.JTable2();
        showAllCheckBox = new javax.swing.JCheckBox();
        mainToolBar = new javax.swing.JToolBar();
        newButton = new com.dortevia.gui.button.FBMainToolbarButton();
        editButton = new com.dortevia.gui.button.FBMainToolbarButton();
        deleteButton = new com.dortevia.gui.button.FBMainToolbarButton();

        setName("DiscountMainPnl"); // NOI18N
        setPreferredSize(new java.awt.Dimension(400, 275));
        setLayout(new java.awt.BorderLayout());

        pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
        pnlTitle.setName("DiscountTitlePnl"); // NOI18N
        pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/discount32.png")));
        pnlTitle.setModuleTitle("Discount");
        add(pnlTitle, java.awt.BorderLayout.NORTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        generalPanel.setName("DiscountGeneralPnl"); // NOI18N
        generalPanel.setLayout(new java.awt.BorderLayout());

        generalContentPanel.setName("DiscountGeneralContentPnl"); // NOI18N
        generalContentPanel.setPreferredSize(new java.awt.Dimension(1000, 250));
        generalContentPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("DiscountGeneralScr"); // NOI18N

        discountListTable.setName("DiscountListTbl"); // NOI18N
        discountListTable.setShowHorizontalLines(false);
        // Mouse presses are routed to the double-click handler that opens the editor.
        discountListTable.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                discountListTableMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(discountListTable);

        generalContentPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

        showAllCheckBox.setText("Show All");
        showAllCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        showAllCheckBox.setName("showAllCheckBox"); // NOI18N
        showAllCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showAllCheckBoxActionPerformed();
            }
        });

        generalPanel.add(showAllCheckBox, java.awt.BorderLayout.NORTH);

        contentPanel.add(generalPanel, java.awt.BorderLayout.CENTER);

        add(contentPanel, java.awt.BorderLayout.CENTER);

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("DiscountMainToolbar"); // NOI18N

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        newButton.setText("New");
        newButton.setToolTipText("New Discount");
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        newButton.setName("DiscountNewBtn"); // NOI18N
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                newButtonActionPerformed();
            }
        });

        mainToolBar.add(newButton);

        editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
        editButton.setText("Edit");
        editButton.setToolTipText("Edit Discount");
        editButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        editButton.setIconTextGap(0);
        editButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        editButton.setName("DiscountEditBtn"); // NOI18N
        editButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        editButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                editButtonActionPerformed();
            }
        });

        mainToolBar.add(editButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete Discount");
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        deleteButton.setName("DiscountDeleteBtn"); // NOI18N
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                deleteButtonActionPerformed();
            }
        });

        mainToolBar.add(deleteButton);

    }//GEN-END:initComponents
    
    private void discountListTableMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_discountListTableMousePressed
    {//GEN-HEADEREND:event_discountListTableMousePressed
        // Exactly two clicks are needed, so a triple-click does not open a second dialog. Users
        // without edit rights get no editor this way.
        if(evt.getClickCount() == 2 && hasEditRights)
            editButtonActionPerformed();
    }//GEN-LAST:event_discountListTableMousePressed
    
    private void deleteButtonActionPerformed()//GEN-FIRST:event_deleteButtonActionPerformed
    {//GEN-HEADEREND:event_deleteButtonActionPerformed
        // The row index is captured before the reload so the selection can return to the same
        // position afterwards.
        int id = discountListTable.getSelectedID();
        int rowID = discountListTable.getSelectedRow();
        // An ID of zero or less means no row is selected.
        if(id <= 0)
            UtilGui.showErrorMessageDialog("Select an item to be deleted.", "No Item Selected");
        else
        {
            // showConfirmDialog returns 0 for the Yes choice, so only Yes deletes.
            if(0 == UtilGui.showConfirmDialog("Are you sure you want to delete this Discount?",
                                              "Delete Discount", JOptionPane.YES_NO_OPTION))
            {
                // If the delete fails, the manager's error message is shown and the table is left
                // as it was.
                if(discountManager.delete(id))
                {
                    loadData();
                    // Example: deleting row 4 of 5 leaves 4 rows, so rowID is clamped to 3. If the
                    // last remaining row is deleted, rowID becomes -1 and nothing is selected.
                    if(rowID >= discountListTable.getRowCount())
                        rowID = discountListTable.getRowCount()-1;
                    if(rowID >= 0)
                        discountListTable.setSelectedRow(rowID);
                }
                else
                    UtilGui.showErrorMessageDialog(discountManager.getErrorMessage(), "Delete Error");
            }
        }
    }//GEN-LAST:event_deleteButtonActionPerformed
    
    private void editButtonActionPerformed()//GEN-FIRST:event_editButtonActionPerformed
    {//GEN-HEADEREND:event_editButtonActionPerformed
        // The Discount is fetched by ID and opened in edit mode with the shared account filters.
        // The table reloads only when the dialog ends with OK.
        int id = discountListTable.getSelectedID();
        if(id <= 0)
            UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
        else
        {
            Discount discount = discountManager.get(id);

            EditDiscountDialog editDiscountDialog = new EditDiscountDialog(incomeAccountFilter,
            										expenseAccountFilter, EditDiscountDialog.DIALOG_TYPE_EDIT, discount);
            if(editDiscountDialog.execute() == EditDiscountDialog.mrOk)
                loadData();
        }
    }//GEN-LAST:event_editButtonActionPerformed
    
    private void newButtonActionPerformed()
    {
        // New mode gets the EVE manager and the account filters but no Discount. Only after OK is
        // the dialog's discount passed to the manager's add, followed by a reload; Cancel adds
        // nothing.
        EditDiscountDialog editDiscountDialog = 
        		new EditDiscountDialog(getEveManager(), EditDiscountDialog.DIALOG_TYPE_NEW, incomeAccountFilter,
        				expenseAccountFilter);
        if (editDiscountDialog.execute() == EditDiscountDialog.mrOk) {
            discountManager.add(editDiscountDialog.getDiscount());
            loadData();
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.peldatec.common.swing.swingutil.RefreshTitlePanel pnlTitle;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel generalContentPanel;
    private javax.swing.JPanel generalPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private com.jdc.components.JTable2 discountListTable;
    private javax.swing.JCheckBox showAllCheckBox;
    private javax.swing.JToolBar mainToolBar;
    private com.dortevia.gui.button.FBMainToolbarButton newButton;
    private com.dortevia.gui.button.FBMainToolbarButton editButton;
    private com.dortevia.gui.button.FBMainToolbarButton deleteButton;
    // End of variables declaration//GEN-END:variables
    
    
    public boolean handleEvent(EVEvent event)
    {
        // Returns false for every message type. Exception messages are passed to handleException,
        // and response messages only call getHandler on the destination.
        boolean success = false;
        
        int msgType = event.getMessageType();
        
        switch(msgType)
        {
            case MesgConst.MSG_RESPONSE:
            {
                event.getDestination().getHandler();
                break;
            }
            case MesgConst.MSG_EXCEPTION:
            {
                handleException(event);
            }
        }
        
        return success;
    }
    
    public String getModuleIconClassPath() {

 	    return moduleIconName;
    }
    
    public int getMenuItemPreferredLocation(){
        return menuItemPreferredLocation;
    }

	@Override
	public String getModuleName() {
		return "Discount";
	}

    // Looks up the account row by ID in the filter. If the filter has no row for that ID, the text
    // "Invalid Account" is returned instead.
    protected static String getAccountData(FBFilter<AccountRowData> filter, int accountID) {
        String account = "Invalid Account";
        AccountRowData data = filter.getData(accountID);
        if (data != null) {
            account = data.getValue();
        }

        return account;
    }

    // Same lookup for tax rates. If the filter has no row for the ID, the text "Invalid Tax Code"
    // is returned.
    protected static String getTaxData(FBFilter<TaxRateSearchRowData> filter, int taxID) {
        String tax = "Invalid Tax Code";
        TaxRateSearchRowData data = filter.getData(taxID);
        if (data != null) {
            tax = data.getValue();
        }
        return tax;
    }

    ///////////////////////////////////////////////
    // INTERNAL CLASS FOR TRANSFER DATA TO TABLE //
    ///////////////////////////////////////////////
    
    
    private class DiscountRowData2 extends DiscountRowData {
           	
    	/**
    	 * Copies all eleven fields of the manager's row so that this subclass can override how the
    	 * row is shown.
    	 */
    	public DiscountRowData2(DiscountRowData original) {
    		super(original.getID(), 
    				original.getName(),
    				original.getDescription(),
    				original.getType(),
    				original.getAmount(),
    				original.getPercentage(),
    				original.getTaxableFlag(),
    				original.getTaxRateID(),
    				original.getIncomeAccountID(),
    				original.getExpenseAccountID(),
    				original.getActiveFlag()
    				
    		);
    		
    	}
    	
    	/**
    	 * Builds one table row: the eight visible columns in header order, then the ID as a ninth
    	 * element.
    	 */
    	public Object[] getData() {
    		Object[] data;
    		Object amount;
    		
    		// Only one value is shown. An AMOUNT-type discount shows its amount; any other type
    		// shows its percentage.
    		if (super.getType() == ItemAdjustTypeConst.AMOUNT.getId()) {
    			amount = super.getAmount();
    			
    		} else {
    			amount = super.getPercentage();
    		}

    		// Uses the same mode check as initModule, so column 4 holds tax code text here and the
    		// taxable flag in the US branch.
    		if (AccountingModule.isInternational()) {
    			data = new Object[] { 
    				super.getName(),
    				super.getDescription(),
    				ItemAdjustTypeConst.getConstant(super.getType()).getName(),
    				amount,
    				getTaxData(taxRateFilter, super.getTaxRateID()),
    				getAccountData(incomeAccountFilter, super.getIncomeAccountID()),
    				getAccountData(expenseAccountFilter, super.getExpenseAccountID()),
    				super.getActiveFlag(),
    				super.getID()  	
    			};
    			
    			return data;
    		} else { 
    			data = new Object[] { 
    				super.getName(),
    				super.getDescription(),
    				ItemAdjustTypeConst.getConstant(super.getType()).getName(),
    				amount,
    				super.getTaxableFlag(),
    				getAccountData(incomeAccountFilter, super.getIncomeAccountID()),
    				getAccountData(expenseAccountFilter, super.getExpenseAccountID()),
    				super.getActiveFlag(),
    				super.getID() 			
    			};
    		}
    	
    		return data;
    	}

    	/**
    	 * The view argument is ignored; every view gets the same row.
    	 */
    	public Object[] getData(int view) {
    		return getData();
    	}
    }
    
    
}
