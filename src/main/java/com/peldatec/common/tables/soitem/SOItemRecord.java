package com.peldatec.common.tables.soitem;

import java.util.Date;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.util.Money;

/**
 * A row of the SOItem table: when it was last fulfilled, its unit price and whether it is taxable.
 * RECORD_TYPE is its table ID in links (RecordTypeConst.SO_ITEM).
 * Column order: dateLastFulfillment, unitPrice, taxableFlag.
 */
public class SOItemRecord extends BaseRecord {

	public static final int RECORD_TYPE = RecordTypeConst.SO_ITEM.getId();

	private Date dateLastFulfillment;
	private Money unitPrice;
	private boolean taxableFlag;

	public Date getDateLastFulfillment() {
		return dateLastFulfillment;
	}

	public Money getUnitPrice() {
		return unitPrice;
	}

	public boolean isTaxableFlag() {
		return taxableFlag;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { dateLastFulfillment, unitPrice, taxableFlag };
	}

	@Override
	protected void setValues(Object[] values) {
		dateLastFulfillment = RecordValues.safeDate(values[0]);
		unitPrice = RecordValues.safeMoney(values[1]);
		taxableFlag = RecordValues.safeBoolean(values[2]);
	}
}
