/*
 * Tree row for one BOM item option group, placed under the raw good header and showing the group's
 * name, prompt and sort order. It carries no BOMItem, and sort order reads and writes go straight
 * to the wrapped BOMItemGroup.
 */
package com.peldatec.client.modules.bom.data;

import com.peldatec.common.Troolean;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.util.ResourceBundle;

public class BOMItemRowTreeDataGroup implements BOMItemRowTreeData {

	private static ResourceBundle bundle = ResourceBundle.getBundle("bom");
	
	private BOMItemGroup bomItemGroup;
	
	public BOMItemRowTreeDataGroup (BOMItemGroup bomItemGroup) {
		if(bomItemGroup == null) {
			throw new IllegalArgumentException(bundle.getString("Common.bomItemGroupNotNull"));
		}
		
		this.bomItemGroup = bomItemGroup;
	}

	@Override
	public BOMItem getBOMItem() {
		// Returns null for every group row; getRowType returns GROUP so callers can tell these
		// rows apart.
		return null;
	}
	
	public BOMItemGroup getItemGroup() {
		return bomItemGroup;
	}
	
	@Override
    public BOMItemRowTreeDataType getRowType() {
        return BOMItemRowTreeDataType.GROUP;
    }
	
	@Override
    public void setSortOrder(int num) {
		this.bomItemGroup.setSortOrder(num);
    }
    
    public int getSortOrder() {
        return this.bomItemGroup.getSortOrder();
    }

    @Override
    public int getParentID() {
        // Groups sit under the raw good header, whose ID is the negated type ID
        return BOMItemTypeConst.RAW_GOOD.getId() * -1;
    }

	@Override
	public int getID() {
		// The row ID is the hash of a string joining the raw good type ID and the group ID. For
		// type ID 10 and group ID 7 the string is "10-7", hashed by String.hashCode.
		String code = "" + BOMItemTypeConst.RAW_GOOD.getId() + "-" + this.bomItemGroup.getID();
		
		return code.hashCode();
	}

	@Override
	public String getValue() {
		return this.bomItemGroup.getName();
	}

	@Override
	public Object[] getRow() {
		// Ten values in the same slot order as BOMItemRowTreeDataHeader.getRow: a label from the
		// bundle, name, prompt, three blanks, two unset Troolean flags, null, then the sort order.
		return new Object[] {
				bundle.getString("BOMItemRowTreeDataGroup.optionGroup"),
				this.bomItemGroup.getName(),
				this.bomItemGroup.getPrompt(),
				"",
				"",
				"",
				Troolean.UNSET,
				Troolean.UNSET,
				null,
                this.bomItemGroup.getSortOrder()
				};
	}

	@Override
	public void setValueAt(int columnID, Object value) {
	}

	@Override
	public boolean isCellEditable(int columnID) {
		return true;
	}

}
