/*
 * Builds the customer-group choices for a filtered combo box from the cached customer group list.
 * It wraps each cached group in a row and matches rows whose value starts with the typed text,
 * ignoring case.
 */
package com.peldatec.client.modules.customer.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customer.data.CustomerGroupRowData;
import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomerGroupFilter extends FBFilter<CustomerGroupRowData>{

	@Override
	protected List<CustomerGroupRowData> getRawData() {
		List<CustomerGroupRowData> data = new ArrayList<CustomerGroupRowData>();
		for(AccountGroupFPO groupFPO : getParentList()){
			data.add(new CustomerGroupRowData(groupFPO));
		}
		return data;
	}

	@Override
	protected boolean doesRowMatch(CustomerGroupRowData data, String filter) {
		// Both sides are upper-cased with Locale.US, so typing "ret" matches a value "Retail".
		return data.getValue().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
	}

	@Override
	public int createNew(String filter) {
		return 0;
	}
	
	public List<AccountGroupFPO> getParentList() {
		return (List)EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP);
	}

}
