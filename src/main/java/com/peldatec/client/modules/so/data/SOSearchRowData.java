package com.peldatec.client.modules.so.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

/**
 * Search result row for one sales order. The number cell is always an SOLink, but the column is
 * declared as String unless getSettings(true) is used.
 */
public class SOSearchRowData implements RowData {

	private SOSearch so;
	
	private ClientModule clientModule;
	
	private static int colCount = 0;
	protected final static FBTableColumn	colNumber = new FBTableColumn(colCount++ ,"Number",String.class ,125 ,"",FBTableColumnEditable.NOT_EDITABLE ,false ,true );
	protected final static FBTableColumn	colCustomer = new FBTableColumn( colCount++ ,"Customer Name",String.class ,125 ,"",FBTableColumnEditable.NOT_EDITABLE ,false ,false );
	protected final static FBTableColumn	colStatus = new FBTableColumn( colCount++ ,"Status",String.class ,50 ,"",FBTableColumnEditable.NOT_EDITABLE ,true ,false );
	protected final static FBTableColumn	colDateIssued = new FBTableColumn( colCount++ ,"Date Issued",Date.class ,50 ,"",FBTableColumnEditable.NOT_EDITABLE ,true ,false );
	protected final static FBTableColumn	colDateFulfillment = new FBTableColumn( colCount++ ,"Fulfillment Date",Date.class ,50 ,"",FBTableColumnEditable.NOT_EDITABLE ,true ,false );
	protected final static FBTableColumn	colCustomerPO  = new FBTableColumn( colCount++ ,"Customer PO",String.class ,50 ,"",FBTableColumnEditable.NOT_EDITABLE ,true ,false );

	public SOSearchRowData(SOSearch so) {
		// With no client module, the SOLink made in getRow gets a null module.
		this(so, null);
	}
	
	public SOSearchRowData(SOSearch so, ClientModule clientModule) {
		super();
		this.clientModule = clientModule;
		
		// Checked after the module is stored; a null order is rejected before any row is built.
		if ( so == null ){
			  throw new IllegalArgumentException( "SO cannot be NULL" );
		 }
		this.so = so;
	}
	
	/** return the Sales Order object */
	public SOSearch getSO() {
		return so;
	} // end getSO();
	
	

	/**
	 * <p><code>Object[] getRow()</code></p>
	 * Returns an object array containing the column data that corresponds to the object represented by this RowData instance
	 * @return Object[] 
	 **/
	public Object[] getRow(){
		Object[] values = new Object[colCount];
		
		// A new link is made on every call, so links are not reused between calls.
		values[colNumber.getColIndex() ] = new SOLink(so.getNum(), so.getId(), clientModule);
		values[colCustomer.getColIndex() ] = so.getCustomer();
		values[colStatus.getColIndex() ] = so.getStatus();
		values[colDateIssued.getColIndex() ] = so.getIssuedDate();
		values[colDateFulfillment.getColIndex() ] = so.getFulfillmentDate();
		values[colCustomerPO.getColIndex() ] = so.getCustomerPO();

		return values;
	}
	

	/**
	 * <p><code>getID()</code></p>
	 * Returns the integer ID of the object represented by this RowData instance
	 * @return int 
	 **/
	@Override
	 public int getID(){
	 	return so.getId();
	}
	
	/**
	 * <p><code>getValue()</code></p>
	 * Returns a String that should uniquely identify the row in a list of values
	 * (e.g. this could be a Name or Title or some other business descriptor of the row)
	 *
	 * @return String 
	 **/
	@Override
	public String getValue(){
		return so.getNum();
	}
	
	
	public void setValueAt( int columnID, Object value ){}
	
	public boolean isCellEditable( int columnID ){ return true; }
	
	public static FBTableColumnSettings getSettings() {
		return getSettings(false);
	}
	
	/**
	 * A clone is used so that setting the class to FBLink does not change the shared static
	 * colNumber used by the other tables. The clone keeps the same index, so getRow needs no
	 * change.
	 */
	public static FBTableColumnSettings getSettings(boolean hasLink) {
	    FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
	
	    FBTableColumn colNumberLink = colNumber.cloneColumn();
	    colNumberLink.setColClass(FBLink.class);
	    
	    if(hasLink) {
	    	settings.addColumn(colNumberLink );
	    } else {
	    	settings.addColumn(colNumber );
	    }
	    
	    settings.addColumn(colCustomer );
	    settings.addColumn(colStatus );
	    settings.addColumn(colDateIssued );
	    settings.addColumn(colDateFulfillment );
	    settings.addColumn(colCustomerPO );
	
	    return settings;
	}


}
