package com.peldatec.client.modules.pos.data;

/**
 * Its inner classes are non-static, so each instance needs an enclosing Pos.
 */
public class Pos {

	public class SOItemTypeConst {
	}

	public class QBClassRecord {
	}

	public class UOM {
	}

	public class TaxRateSearchRowData {
	}
}
