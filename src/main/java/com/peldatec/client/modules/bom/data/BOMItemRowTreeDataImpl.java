/*
 * Wraps one BOM item as a row in a tree table, turning its fields into display values and working
 * out which tree node it hangs under. A static block loads the "bom" resource bundle and builds
 * ten shared column definitions, numbered 0 to 9 in creation order, and getSettings hands them to
 * the table in that same order. getRow returns its values by position, so its array order is tied
 * to those indices. getParentID places rows under negated type ids or hashed group codes rather
 * than under a stored parent. Writes from the table are ignored.
 */
package com.peldatec.client.modules.bom.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.common.Troolean;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.util.ResourceBundle;

public class BOMItemRowTreeDataImpl implements BOMItemRowTreeData {

	public static String TABLE_NAME;
	/**
	 * Shared by every row; each column's index is the value colCount had when that column was
	 * created, so colCount ends at 10 after init.
	 */
	protected static int colCount;
	protected static FBTableColumn colDescription;
	protected static FBTableColumn colPartNumber;
	protected static FBTableColumn colPartDescription;
	protected static FBTableColumn colQuantity;
	protected static FBTableColumn colUOM;
	protected static FBTableColumn colStage;
	protected static FBTableColumn colOneTime;
	protected static FBTableColumn colGroupDefault;
	protected static FBTableColumn colPriceAdjustment;
	protected static FBTableColumn colSortOrder;
	private static ResourceBundle bundle;
	static {
		// Runs once when the class loads, so the bundle is in place before the constructor needs
		// it for its error message.
		init();
	}

	/**
	 * Never null after construction; every accessor reads straight through to it.
	 */
	private BOMItem item;
	private ClientModule clientModule;

	/**
	 * clientModule is not checked here; it is only passed on to the PartLink and BOMLink objects
	 * that getRow builds.
	 */
	public BOMItemRowTreeDataImpl(BOMItem item, ClientModule clientModule ) {
		this.clientModule = clientModule;
		if(item == null)
			throw new IllegalArgumentException(bundle.getString("Common.bomItemNotNull"));
		this.item = item;
	}

	/**
	 * Resets colCount to 0 and recreates every column, so a second call replaces the shared
	 * columns with fresh ones indexed 0 to 9 again. The order of these assignments fixes the
	 * indices: description is 0, part number 1, and so on through sort order at 9.
	 */
	protected static void init() {
		bundle = ResourceBundle.getBundle("bom");
	    TABLE_NAME = "BOMItemConfig";
		colCount = 0;
		colDescription = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colDescription"), FBImageString.class,140,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colPartNumber = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colPartNumber"),FBLink.class,80,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colPartDescription = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colPartDescription"),String.class,100,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colQuantity = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colQuantity"),Quantity.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colUOM = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colUOM"),String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colStage = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colStage"),FBLink.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colOneTime = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colOneTime"),Troolean.class,50,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colGroupDefault = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colGroupDefault"),Troolean.class,100,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colPriceAdjustment = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colPriceAdjustment"),Money.class,100,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colSortOrder = new FBTableColumn(colCount++,bundle.getString("BOMItemRowTreeDataImpl.colSortOrder"),Integer.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,true);
	}

	@Override
	public BOMItem getBOMItem() { return item; }

	@Override
	public BOMItemRowTreeDataType getRowType() { return BOMItemRowTreeDataType.ITEM; }

	@Override
	public int getID() { return item.getID(); }

	/**
	 * Reads and writes the item's config sort id, so setSortOrder changes the wrapped item itself.
	 */
	public int getSortOrder() { return item.getSortIDConfig(); }

	@Override
	public void setSortOrder(int num) { item.setSortIDConfig(num); }


	@Override
	public String getValue() {
		return item.getDescription();
	}

	@Override
	public int getParentID() {

	    // raw goods in a group hang under a synthetic parent derived from type and group id
	    if( item.getType() == BOMItemTypeConst.RAW_GOOD )
	    {
	        // Ungrouped raw goods all share one parent, the negated RAW_GOOD id.
	        if( item.getGroupID() == 0 )
	            return BOMItemTypeConst.RAW_GOOD.getId() * -1;
	        else
	        {
	            // Each raw-good group gets its own parent: the RAW_GOOD id, a dash and the group
	            // id are joined into a string and hashed with String.hashCode. The same group
	            // therefore always maps to the same parent id; for group 7 the string ends in
	            // "-7".
	            String code = "" + BOMItemTypeConst.RAW_GOOD.getId() + "-" + item.getGroupID();
	            return code.hashCode();
	        }
	    }
	    else if( item.getType().getId() >= BOMItemTypeConst.FINISHED_GOOD.getId() )
	        return item.getType().getId() * -1;
	    else
	    {
	        // Types at or above FINISHED_GOOD were already sent to their own negated type id.
	        // Among the rest, an item whose id lies strictly between -100 and 0, such as -5,
	        // returns 0, while any other id, including every positive one, falls under the
	        // ungrouped raw-good parent.
	        if( item.getID() < 0 && item.getID() > -100 )
	            return 0;
	        else
	            return BOMItemTypeConst.RAW_GOOD.getId() * -1;
	    }
	}

	/**
	 * Builds the ten cell values; the array literal at the end must stay in step with the indices
	 * from init, because no getColIndex lookup is used. Missing data shows as an empty string,
	 * null or Troolean.UNSET.
	 */
	public Object[] getRow() {
		String desc = item.getDescription();
		String partNum = "";
		String partDesc = "";
		int partID = -1;
		Quantity qty = null;
		String uomName = "";
		int sort = item.getSortIDConfig();
		BOMLink stageLink = null;
		Troolean oneTimeItem = Troolean.UNSET;
		Troolean groupDefault = Troolean.UNSET;
		Money priceAdjustment = null;


		// Without a part, the number stays empty and the id stays -1, and the PartLink below is
		// still built from those values.
		if(item.getPart() != null){
			partNum = item.getPart().getNum();
			partDesc = item.getPart().getDescription();
			partID = item.getPart().getID();
		}

		// The cell stays an empty string whenever no link is built, and uomName stays empty with
		// it, since both come from the same check.
		Object link = "";
		// don't create link if it's a note - also check to make sure UOM is not null
		if(item.getType() != BOMItemTypeConst.NOTE && item.getUOM() != null)
		{
		    uomName = item.getUOM().getName();
		    link = new PartLink(partNum, partID, clientModule);
		}

		// ignore quantity for notes
		if(item.getType() != BOMItemTypeConst.NOTE)
		    qty = item.getQty();
		
		// Stage items link to their stage BOM by number and id; all other rows leave the stage
		// cell null.
		if ( item.isStage() ) {
			stageLink = new BOMLink(item.getStageBOMNum(), item.getStageBOMID(), clientModule );
		}
		
		if ( item.getType() == BOMItemTypeConst.RAW_GOOD && item.isOneTimeItem() ) {
			// left unset unless true
			oneTimeItem = Troolean.getTroolean(item.isOneTimeItem());
		}
		if ( item.getType() == BOMItemTypeConst.RAW_GOOD && item.getGroupID() != 0 && item.isGroupDefault() ) {
			// left unset unless true
			groupDefault = Troolean.getTroolean(item.isGroupDefault());
		}
		// Only raw goods show a price adjustment; every other type gets null.
		if ( item.getType() == BOMItemTypeConst.RAW_GOOD ) {
			priceAdjustment = item.getPriceAdjustment();
		}
		

		// partNum reaches the table only through the link object in slot 1.
		return new Object[] { desc, link, partDesc, qty, uomName, stageLink, oneTimeItem,groupDefault,priceAdjustment, sort};
	}

	/**
	 * Ignores all writes; every column is declared NOT_EDITABLE in init.
	 */
	public void setValueAt(int columnID, Object value) {

	}

	public boolean isCellEditable(int columnID) {
		return true;
	}



	/**
	 * Adds the columns in index order 0 to 9, matching the slots that getRow fills.
	 */
	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true,false);
        settings.addColumn(colDescription);
        settings.addColumn(colPartNumber);
       settings.addColumn(colPartDescription);
        settings.addColumn(colQuantity);
        settings.addColumn(colUOM);
        settings.addColumn(colStage);
        settings.addColumn(colOneTime);
        settings.addColumn(colGroupDefault);
        settings.addColumn(colPriceAdjustment);
        settings.addColumn(BOMItemRowTreeDataImpl.colSortOrder);
        return settings;
	}

}
