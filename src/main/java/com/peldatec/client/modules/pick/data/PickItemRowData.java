/*
 * Supplies one editable table row per pick item, turning the item into cell values, tooltips and
 * quantity edits for a pick item table. A static block builds the shared column definitions once,
 * and getSettings hands those same columns to the table in index order. A quantity edit runs
 * through setValueAt, which checks the status, the sign, over-pick rights, shortages and unit
 * rules before it changes the item. A smaller quantity splits the item: this row keeps the new
 * amount and a copied item holding the rest is added to the shared table model. Each accepted
 * change also marks the component controller as modified.
 */
package com.peldatec.client.modules.pick.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.UtilXML;
import com.jdc.util.ComponentController;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Each instance wraps one PickItem plus the controller, table model and manager that a quantity
 * edit needs; the column objects are static and shared by every row.
 */
public class PickItemRowData implements RowDataToolTip {
	protected static FBTableColumn colStatus;
	protected static FBTableColumn colNumber;
	protected static FBTableColumn colDescription;
	protected static FBTableColumn colQty;
	protected static FBTableColumn colUOM;
	protected static FBTableColumn colLocation;
	protected static FBTableColumn colType;
	protected static FBTableColumn colOrder;
	protected static FBTableColumn colDestLocation;
	protected static FBTableColumn colTracking;
	protected static FBTableColumn colAltNumber;
	
	static UtilResourceBundle utilBundle;

	static {
		// Runs once when the class loads, so the columns exist before getSettings or getToolTip
		// read their indexes.
		init();
	}
	
	/**
	 * This field has no initializer, so the count of 11 left by init is kept. Static initializers
	 * run in textual order, so adding "= 0" here would reset it after the static block above had
	 * already run.
	 */
	private static int colCount;

	private ComponentController compController;
	private FBTableModel<PickItemRowData> tblModel;
	private EVEManager eveManager;
	/**
	 * Set by the creator of the row and copied into any split row. When true it blocks
	 * over-picking for this item.
	 */
	private boolean overPickHasShort;
	private PickItem item;

    public PickItemRowData(PickItem item, ComponentController compController, FBTableModel<PickItemRowData> tblModel, EVEManager eveManager, boolean overPickHasShort) {
        this.compController = compController;
        this.tblModel = tblModel;
        this.item = item;
        this.eveManager = eveManager;
        this.overPickHasShort = overPickHasShort; 
    }

    /**
     * Assigns column indexes 0 to 10 in creation order, and getRow must return its values in this
     * same order. Only the quantity column is editable, on click.
     */
    protected static void init() {
    	utilBundle = new UtilResourceBundle();
    	colCount = 0;
        colStatus = 		new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colStatus"),				ImageIcon.class, 40);
        colNumber = 		new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colNumber"), 			String.class, 75);
        colDescription = 	new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colDescription"), 		String.class, 150);
        colQty = 			new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colQty"), 				Quantity.class, 75, "", FBTableColumnEditable.ON_CLICK, false, false);
        colUOM = 			new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colUOM"), 				String.class, 50);
        colLocation = 		new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colLocation"), 		String.class, 150);
        colType = 			new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colType"), 				ImageIcon.class, 40);
        colOrder = 			new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colOrder"), 			String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colDestLocation =	new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colDestLocation"),		String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colTracking = 		new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colTracking"),			Tracking.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colAltNumber = 		new FBTableColumn(colCount++, utilBundle.getString("PickItemRowData.colAltNumber"),			String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

    }

	public void setItem(PickItem item) {
		this.item = item;
	}
	
	public PickItem getItem() {
		return item;
	}
	
	public boolean isOverPickHasShort() {
		return overPickHasShort;
	}
    
	public int getID() {
        return item.getPickItemID();
    }

    public String getValue() {
        return item.getPart().getNum();
    }

    /**
     * Builds the eleven cell values in column index order: status icon, number, description,
     * quantity, UOM code, location, type icon, order, destination, tracking and alternate number.
     */
    public Object[] getRow() {
        Icon icoStatus = item.getStatus().getIcon();
        Icon icoType   = item.getPickItemType().getIcon();
        String  partNum  = item.getPart().getNum();
        String  partDesc = item.getPart().getDescription();
        Quantity  qty      = item.getQty();
        // Joins order type and order number with a colon, for example a type of "SO" and number
        // 1001 give "SO:1001".
        String  order    = item.getOrderType() + ":" + item.getOrderNum();
        String  uom		 = item.getUOM().getCode();
        
        String loc2 = "";
        
        String destinationLocation = "";

        String altNumber = "";
        
        if (!Util.isEmpty(item.getAltNumber())) {
        	altNumber = item.getAltNumber();
        }
        
        if (item.getDestinationTag() != null && item.getDestinationTag().getLocation() != null) {
        	destinationLocation = item.getDestinationTag().getLocation().getName();
        }
        
        // Only inventory parts show a source location. Other part types get a localized
        // not-applicable text instead.
        if(item.getPart().getType() == PartTypeConst.INVENTORY) {
        	Location loc = null;
        	
        	// A source location with an ID of zero or below counts as none, which leaves the cell
        	// empty.
        	if (item.getSourceLocation()!= null && item.getSourceLocation().getLocationID() > 0) {
        		loc = item.getSourceLocation();
        	}

        	if(loc != null) {
        		String lgName = loc.getLocationGroupName();
        		if(lgName == null) { lgName = ""; }
        		String lName = loc.getName();
        		if(lName == null) { lName = ""; }
        		// Missing group or location names become empty strings, so a location named "A1"
        		// with no group shows as "-A1".
        		loc2 = lgName+"-"+lName;
        	}
        } else {
        	loc2 = utilBundle.getString("PickItemRowData.locationNA");
        }
        
        return new Object[] { icoStatus, partNum, partDesc, qty, uom, loc2, icoType, order, destinationLocation, item.getTracking(), altNumber };
    }

    /**
     * Only the status, type and alternate-number columns have tooltips. Any other column, or a
     * type outside the three cases, returns null.
     */
    public String getToolTip(int columnIndex) {
    	if (columnIndex == colStatus.getColIndex()) {
    		return item.getStatus().getName();
    	} else if (columnIndex == colType.getColIndex()) {
	    	switch (item.getPickItemType()) {
	    	case NORMAL :
	    		return utilBundle.getString("PickItemRowData.tooltipNormal");
	    	case PFL :
	    		return utilBundle.getString("PickItemRowData.tooltipPFL");
	    	case BTO :
	    		return utilBundle.getString("PickItemRowData.tooltipBTO");
	    	}
    	} else if (columnIndex == colAltNumber.getColIndex()) {
    		return utilBundle.getString("PickItemRowData.tooltipAltNumber");
    	}
    	return null;
    }

    public void setValueAt(int columnID, Object value) {
    	PickItemStatusConst status = getItem().getStatus();
    	// Ignores edits that are not a Quantity in the quantity column, and edits on items that
    	// are finished or committed.
    	if(value instanceof Quantity && columnID == colQty.getColIndex() && !status.isFinished() && status != PickItemStatusConst.COMMITTED) {
    		Quantity newQty = (Quantity) value;
    		Quantity orgQty = getItem().getQty();
        	
    		// Zero and negative amounts fall to the error at the end. An amount equal to the
    		// current one matches neither branch, so nothing changes.
    		if(!newQty.isZero() && !newQty.isNegative()) {
    			
    			if(newQty.greaterThan(orgQty)) {//over pick
    				// Over-picking needs both the user right and a work-order item. The two error
    				// branches below tell the user which of the two is missing.
    				if(eveManager.getUserCredentials().hasRight("Picking-Allow Over Picking For Work Orders")
        			&& getItem().getOrderTypeID() == OrderTypeConst.WO.getId()) {
	        			if(status == PickItemStatusConst.HOLD) {
	        				UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgOverPickHold"), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
	        	    		return;
	        			}
	        			
	        			//Check for picks with same part# and line# that are short
	        			//if there is a Short, can't OverPick
	
	        			if(overPickHasShort) {
	        				UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgOverPickShort"), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
	    	        		return;
	        			}
	        			
	               		//Verify correct UOM
	        			if(!checkValidUom(newQty)) {
	        				return;
	        			}
	                    
	                    // The item takes the larger amount and is flagged as over-picked. No new
	                    // row is made.
	                    getItem().setQty(newQty);
	                    getItem().setOverPicked(true);
	                    compController.setModified(true);	
            		} else if(getItem().getOrderTypeID() != OrderTypeConst.WO.getId()){
            			 UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgOverPickOrderType"), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
        	    		 return;
            		} else {
            			 UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgOverPickRights"), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
        	    		 return;
            		}
    			} else if(newQty.lessThan(orgQty)) {//split item
        			if(!checkValidUom(newQty)) {
        				return;
        			}

        			// Copies the item by round-tripping its XML, then gives the copy a new ID so
        			// the two rows stay distinct.
        			PickItem newItem = (PickItem) UtilXML.getObject(getItem().getXml(),PickItemImpl.class);
    	    			
        			newItem.setPickItemID(Util.generateNewID());
        			// The copy takes the remainder: an original of 10 edited to 4 leaves 4 here
        			// and adds a row of 6.
        			newItem.setQty(orgQty.subtract(newQty));
        			getItem().setQty(newQty);
        			tblModel.addRow(new PickItemRowData(newItem, compController, tblModel, eveManager, overPickHasShort));
        			compController.setModified(true);
        		}
    		} else {
    			UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgGreaterThanZero"), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
        	}
    	}
	}

	/**
	 * Shows an error dialog and returns false if the quantity breaks a unit rule: a fraction for
	 * an integral UOM, or an amount that converts to a fraction in any integral target UOM.
	 */
	private boolean checkValidUom(Quantity newQty) {
		UOM uom = getItem().getUOM();
		if(uom.isIntegral() && !newQty.isIntegral()) {
			UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgMustBeInteger"), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
			return false;
		} else {
			for (UOMConversion c : uom.getConversionList()) {
	            if (c.getToIsIntegral()) {
	                Quantity conQty = UOMModule.convertQtyTo(uom, newQty, c.getToUOMID());
	                if (!conQty.isIntegral()) {
	                	 // Takes the ratio of multiply to factor and inverts it when it is above
	                	 // 1, so the value in the message is never above 1. For example, multiply
	                	 // 12 and factor 1 give 12, which is shown as 1/12, about 0.083.
	                	 double factorIssue = c.getMultiply() / c.getFactor();
	                	 if( factorIssue > 1 ) {
	                		 factorIssue =c.getFactor() / c.getMultiply();
	                	 }
	                	 UtilGui.showErrorMessageDialog(utilBundle.getString("PickItemRowData.errorMsgMustByMultiple", factorIssue), utilBundle.getString("PickItemRowData.errorTitleQuantity"));
	                	return false;
	                }
	            }
	        }
		}
		return true;
	}
    
    public boolean isCellEditable(int columnID) {
        // Index 3 is the index init gives the quantity column. Items at or past committed status
        // lock that cell, while every other column reports editable.
        if (columnID == 3 && getItem().getStatusID() >= PickItemStatusConst.COMMITTED.getId()) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns the static columns created by init, so calling it reuses the same column objects
     * each time.
     */
    public static FBTableSettings getSettings() {
    	
    	FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

    	settings.addColumn(colStatus);
    	settings.addColumn(colNumber);
    	settings.addColumn(colDescription);
    	settings.addColumn(colQty);
    	settings.addColumn(colUOM);
    	settings.addColumn(colLocation);
    	settings.addColumn(colType);
    	settings.addColumn(colOrder);
    	settings.addColumn(colDestLocation);
    	settings.addColumn(colTracking);
    	settings.addColumn(colAltNumber);
    	
    	return settings;
    	
    }
	
}
