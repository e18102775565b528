package com.peldatec.common.tables.rmaitem;

import com.dortevia.sdk.constants.RecordTypeConst;

/**
 * The RMAItem table; RECORD_TYPE is its table ID in links (RecordTypeConst.RMA_ITEM).
 */
public final class RMAItemRecord {

	public static final int RECORD_TYPE = RecordTypeConst.RMA_ITEM.getId();

	private RMAItemRecord() {
	}
}
