/*
 * Supplies rows for a purchase-order search result table, each wrapping one POSearch that must not
 * be null. The five static final columns are numbered 0 to 4 at class load, in the order they are
 * declared. getRow always puts a POLink in the number cell. getSettings(hasLinks) decides whether
 * that column is declared as a plain String column or as a copy typed FBLink, and the other four
 * columns are the same in both cases.
 */
package com.peldatec.client.modules.po.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

public class POSearchRowData implements RowData {
	
	
	private POSearch po;
	private ClientModule clientModule;
	/**
	 * Declared before the columns so their initializers see 0 and number them Number 0, Vendor 1,
	 * Status 2, Date Issued 3, Fulfillment Date 4.
	 */
	private static int colCount=0;

	
	protected static final FBTableColumn colNumber = new FBTableColumn(
			colCount++,"Number", String.class, 125,"",FBTableColumnEditable.NOT_EDITABLE,false,true);
	
	protected static final FBTableColumn colVendor =new FBTableColumn(
		colCount++,"Vendor Name", String.class, 125,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
	
	protected static final FBTableColumn colStatus =new FBTableColumn(
			colCount++,"Status", String.class, 62,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
	
	protected static final FBTableColumn colDateIssued =new FBTableColumn(
			colCount++,"Date Issued", Date.class, 62,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
	
	protected static final FBTableColumn colFulfillmentDate =new FBTableColumn(
			colCount++,"Fulfillment Date", Date.class, 50,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
	
	/** Creates a new instance of POSearchRowData  */
	public POSearchRowData(POSearch po) {
		// Creates the row with a null client module.
		this(po,null);
	}
	/** Creates a new instance of POSearchRowData  */
	public POSearchRowData(POSearch po,ClientModule clientModule){
		this.clientModule = clientModule;
		// Rejects a null PO here, so the getters and getRow can dereference po without checking.
		if(po == null){
			throw new IllegalArgumentException("PO cannot be NULL");
		}
		this.po = po;
	}
	
	public POSearch getPO() {
		return po;
	}
	
	public int getID() {
		return po.getId();
	}
	
	public String getValue() {
		return po.getNum();
	}
	
	/**
	 * Returns the values of the row as an array object
	 * @return a column value array
	 */
	public Object[] getRow() {
		Object[] values = new Object[colCount];
		
		// The number cell holds a POLink whichever way the column is declared in the settings.
		values[colNumber.getColIndex()] = (new POLink(this.po.getNum(),this.po.getId(),this.clientModule));
		values[colVendor.getColIndex()] = this.po.getVendor();
		values[colStatus.getColIndex()] = this.po.getStatus();
		values[colDateIssued.getColIndex()] = this.po.getIssuedDate();
		values[colFulfillmentDate.getColIndex()] = this.po.getFulfillmentDate();
		
		return values;
	}
	
	public void setValueAt(int columnID, Object value) {}
	public boolean isCellEditable(int columnID) { return true; }
	
	/**
	 * Uses the plain String number column, without links.
	 */
	public static FBTableColumnSettings getSettings() {
		return getSettings(false);
	}
	public static FBTableColumnSettings getSettings(boolean hasLinks) {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		// setColClass is called on the clone rather than on the shared static colNumber, which is
		// added unchanged when hasLinks is false.
		FBTableColumn colNumberLink =  colNumber.cloneColumn();
		colNumberLink.setColClass(FBLink.class);
	
		if(hasLinks)
			settings.addColumn(colNumberLink);
		else
			settings.addColumn(colNumber);
		settings.addColumn(colVendor);
		settings.addColumn(colStatus);
		settings.addColumn(colDateIssued);
		settings.addColumn(colFulfillmentDate);
		return settings;
	}
}
