/*
 * Top-level tree row whose ID is a negated item type ID; that ID is used to look up the type's
 * icon for the row label. Its sort order is kept only in this object and starts at 0, and the row
 * carries no BOMItem.
 */
package com.peldatec.client.modules.bom.data;

import com.peldatec.common.Troolean;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import javax.swing.Icon;

/**
 * Pseudo line item that groups items together in the tree
 * view with a name.
 */
public class BOMItemRowTreeDataHeader implements BOMItemRowTreeData {
	
	private int id;
	private String name;
	private int sortOrder;
	
	public BOMItemRowTreeDataHeader (int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	@Override
	public void setSortOrder(int num) {
		this.sortOrder = num;
	}
	
	public int getSortOrder() {
		return this.sortOrder;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName (String name) {
		this.name = name;
	}
	
	@Override
	public int getParentID() {
		// A parent of zero marks the header as a root row; group rows name the raw good header as
		// their parent instead.
		return 0;
	}
	
	@Override
	public int getID() {
		return this.id;
	}
	
	@Override
	public String getValue() {
		return this.name;
	}

	@Override
	public Object[] getRow() {
		// Header IDs are the negated item type IDs
		Icon image = BOMItemTypeConst.getConst(this.id * -1).getIcon();
		
		// For example, a header with id -3 shows the icon of type 3. The other nine slots follow
		// the same layout as group rows, with the sort order last.
		return new Object[] {
				new FBImageString(this.name, image, true),
				"",
				"",
				"",
				"",
				"",
				Troolean.UNSET,
				Troolean.UNSET,
				null,
                this.sortOrder
				};
	}

	@Override
	public void setValueAt(int columnID, Object value) {
	}

	@Override
	public boolean isCellEditable(int columnID) {
		return true;
	}

	@Override
	public BOMItem getBOMItem() {
		// Null for every header; getRowType returns HEADER instead.
		return null;
	}

	@Override
	public BOMItemRowTreeDataType getRowType() {
		return BOMItemRowTreeDataType.HEADER;
	}
}
