/*
 * Presents one option group of a configurable bill of materials as a wizard step. The group's BOM
 * items are listed in a table and the user must pick exactly one. The constructor wraps each item
 * in a row object sized by the parent work order item's quantity to fulfill. Clicks and selection
 * changes recompute the price adjustment field from the chosen row. validateStep enforces the
 * single choice, after which getSelectedBOMItem and getPriceAdjustment report the result. The
 * MOItem list is only held for callers through getItems and setItems.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.mo.data.BOMItemOptionRowData;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Money;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.wizard.FBWizardStepParent;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class MOConfigOptionStep extends FBWizardStepParent
{
	private BOMItemGroup group;
	/**
	 * Never filled by this class; getItems creates an empty list on first access when none was
	 * set.
	 */
	private ArrayList<MOItem> items;
	private MOItem parentMoItem;
	/**
	 * Table model with one row per BOM item; it is created in the constructor after
	 * initComponents, and every later method reads the selection from its data.
	 */
	private FBTableModel<BOMItemOptionRowData> tblOptionModel;

	public MOConfigOptionStep(BOMItemGroup group, List<BOMItem> items, MOItem parentMoItem, BOM bom)
	{
		super(group.getName(), group.getPrompt());

		// Example: a BOM numbered 100 with description Desk and prompt Choose a top shows
		// Configuring 100 - Desk, a blank line, then Choose a top.
		setDescription("Configuring " + bom.getNum() + " - " + bom.getDescription() + "\n\n" + group.getPrompt());
		this.group = group;
		this.parentMoItem = parentMoItem;
		setChoiceStep(true);

		// Must come before the permission check and model creation below, since it creates the
		// text field and table they use.
		initComponents();

		// Only users with the Sales Order-PriceOverride right may edit the adjustment. This
		// overrides the read-only setting made in initComponents, and for other users the field
		// stays disabled and read-only.
		boolean priceOverrideAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Sales Order-PriceOverride");
		txtTotalPriceAdjustments.setEnabled(priceOverrideAccess);
		txtTotalPriceAdjustments.setEditable(priceOverrideAccess);

		// The model binds to tblOptions, so the table must already exist; loadGUISettings needs
		// this model.
		tblOptionModel = new FBTableModel<>(tblOptions, BOMItemOptionRowData.getSettings());
		
		loadGUISettings();

		List<BOMItemOptionRowData> rows = new ArrayList<>();
		
		// Each row gets the parent's quantity to fulfill. When several items start selected, the
		// field ends with the last one's adjustment; with none selected it keeps its initial
		// value.
		for (BOMItem item : items)
		{
			BOMItemOptionRowData row = new BOMItemOptionRowData(item, tblOptionModel, parentMoItem.getQtyToFulfill());
			rows.add(row);
			
			if (row.getSelected())
				//set the total adjustments
				txtTotalPriceAdjustments.setMoney(row.getBOMItem().getPriceAdjustment());
		}	
		
		tblOptionModel.setTableData(rows);
	}
	
	protected void loadGUISettings()
	{
		tblOptionModel.loadGUISettings();
	}

	public int getGroupID()
	{
	    return group.getID();
	}

	/**
	 * Creates and keeps an empty list on the first call when setItems has not supplied one, so it
	 * never returns null; a later setItems(null) brings back that behaviour.
	 */
	public ArrayList<MOItem> getItems()
	{
	    if(items == null)
	        items = new ArrayList<MOItem>();
	    
	    return items;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		// Reloads saved table settings each time visibility changes, before the superclass handles
		// it.
		loadGUISettings();
		super.setVisible(visible);
	}
	
	public Money getPriceAdjustment()
	{
	    // Returns what the field holds, which for a user with the override right may be a typed
	    // value rather than the selected row's adjustment.
	    return txtTotalPriceAdjustments.getMoney();
	}

	public void setItems(ArrayList<MOItem> items)
    {
        this.items = items;
    }
	
	public MOItem getParentItem()
	{
		return parentMoItem;
	}

	/**
	 * Returns a clone of the first selected row's item; failing that, a clone of the last
	 * group-default row seen; and null when the table has neither. Example: rows A (default) and B
	 * (selected) give a clone of B.
	 */
	public BOMItem getSelectedBOMItem() 
	{
		BOMItem defaultItem = null;
		
		for(BOMItemOptionRowData rowData: tblOptionModel.getTableData())
		{
		    if (rowData.getSelected())
				return rowData.getBOMItem().clone();
			
			if(rowData.getBOMItem().isGroupDefault())
			    defaultItem = rowData.getBOMItem().clone();
		}
		
		return defaultItem ;
	}

    @Override
    protected void initContent()
    {
        addComponent(pnlContent);
    }

    @Override
    public void validateStep() throws FbiException
    {
    	// Table settings are saved before counting, so they persist even when the check below
    	// throws.
    	tblOptionModel.saveGUISettings();
    	
    	int selected = 0;
    	for (BOMItemOptionRowData rowData: tblOptionModel.getTableData())
		{
    		if (rowData.getSelected())
    			selected++;
		}
    	
    	// A group default alone does not pass this check, although getSelectedBOMItem would fall
    	// back to it. Example: two checked rows give a count of 2 and the ONLY ONE message.
    	if (selected < 1)
    	{
    		throw new FbiException(FbiMessage.GENERAL, "Please select an option.");
    	}
    	else if (selected > 1)
    	{
    		throw new FbiException(FbiMessage.GENERAL, "Please select ONLY ONE option.");
    	}
    }	
	
    /**
     * A click and a selection event both recompute the adjustment, so the field follows the table
     * whichever event reports the change.
     */
    private void tblOptionsMouseClicked()
    {
    	updateAdjustmentPrice();
    }

    private void tblOptionsSelectionChanged()
    {
    	updateAdjustmentPrice();
    }
    
    private void updateAdjustmentPrice() 
    {
    	// Reset to zero first so that clearing every selection leaves zero rather than the
    	// previous option's amount; otherwise the first selected row wins.
    	txtTotalPriceAdjustments.setMoney(Money.moneyZero);
    	
		// set the total adjustments
		for (BOMItemOptionRowData rowData : tblOptionModel.getTableData())
		{
		    if (rowData.getSelected())
		    {
		        txtTotalPriceAdjustments.setMoney(rowData.getBOMItem().getPriceAdjustment());
		        break;
		    }
		}
		
	}

    /*
     * Start GUI Stuff
     */
    private void initComponents()
    {
        pnlContent = new JPanel();
        scrOptions = new JScrollPane();
        tblOptions = new FBTable();
        lblTotalPriceAdjustments = new JLabel();
        txtTotalPriceAdjustments = new FBTextFieldMoney();

        //======== pnlContent ========

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        //======== scrOptions ========
        {
            scrOptions.setName("scrOptions");

            //---- tblOptions ----
            tblOptions.setName("tblNewMOBOMItemOption");
            tblOptions.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    tblOptionsMouseClicked();
                }
            });
            
            tblOptions.addSelectionListener(new FBTableSelectionListener()
			{
				@Override
				public void selectionChanged(ListSelectionEvent e) 
				{
					tblOptionsSelectionChanged();
				}
			});
            scrOptions.setViewportView(tblOptions);
        }
        // The scroll pane spans both columns and its row has weight 1.0, so the table takes the
        // extra height while the adjustment row keeps its preferred size.
        pnlContent.add(scrOptions, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblTotalPriceAdjustments ----

        lblTotalPriceAdjustments.setText("Total Price Adjustments:");
        lblTotalPriceAdjustments.setName("lblTotalPriceAdjustments");
        pnlContent.add(lblTotalPriceAdjustments, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(8, 0, 0, 5), 0, 0));

        //---- txtTotalPriceAdjustments ----
        txtTotalPriceAdjustments.setEditable(false);
        // Read-only by default; the constructor then resets editability from the user's price
        // override right.
        txtTotalPriceAdjustments.setName("txtTotalPriceAdjustments");
        pnlContent.add(txtTotalPriceAdjustments, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(8, 0, 0, 0), 0, 0));

    }

    private JPanel pnlContent;
    private JScrollPane scrOptions;
    private FBTable tblOptions;
    private JLabel lblTotalPriceAdjustments;
    private FBTextFieldMoney txtTotalPriceAdjustments;
}
