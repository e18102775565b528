/*
 * Feeds Address rows to an FBFilter-based combo box, matching typed text case-insensitively
 * against each address's attention, type name and name. When built with a list, it serves that
 * fixed list. Otherwise it reads the cached address list on each request. It never creates new
 * entries.
 */
package com.peldatec.common.swing.address.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterAddress extends FBFilter<AddressRowDataFPO> {
    
    /**
     * Null until setData runs; while null, getRawData falls back to the cache.
     */
    private List<AddressRowDataFPO> data = null;
    
    public FBFilterAddress() {
    }

    public FBFilterAddress(List<Address> addressList) {
        super();
        setData(addressList);
    }
    
    /**
     * Replaces any earlier rows; addressList must be non-null.
     */
    public void setData(List<Address> addressList) {
        data = new ArrayList<>();
        for (Address address : addressList) {
            data.add(new AddressRowDataFPO(address));
        }
    }
    
    /**
     * Without a preset list, the cached address list is wrapped again on each call.
     */
    protected List<AddressRowDataFPO> getRawData() {
        if (null != data) {
            return data;
        }
        
        List<AddressRowDataFPO> rowDataList = new ArrayList<>();
        for (Address address : getParentList()) {
            rowDataList.add(new AddressRowDataFPO(address));
        }
        
        return rowDataList;
    }

    private List<Address> getParentList() {
        return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.ADDRESS);
    }

    @Override
    protected boolean doesRowMatch(AddressRowDataFPO addressRowData, String filter) {
        // Substring match in the US locale, so an empty filter matches every row. Attention, type
        // and name are dereferenced, so each must be non-null.
        return addressRowData.getAddress().getAttn().toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US))
                || addressRowData.getAddress().getType().getName().toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US))
                || addressRowData.getAddress().getName().toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US));
    }

    /**
     * Returns -1 and opens nothing, so the combo cannot add an address.
     */
    public int createNew(String filter) {
        return -1;
    }

}
