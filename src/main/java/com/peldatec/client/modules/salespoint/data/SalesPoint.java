/*
 * Groups four empty non-static inner classes; creating any requires an enclosing SalesPoint
 * instance.
 */
package com.peldatec.client.modules.salespoint.data;

public class SalesPoint {

	public class SOItemTypeConst {
	}

	public class QBClassRecord {
	}

	public class UOM {
	}

	public class TaxRateSearchRowData {
	}
}
