package com.peldatec.client.modules.register.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.register.data.RegisterRowData;
import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Register filter filters out register row data
 */
public class FBFilterRegister extends FBFilter<RegisterRowData> {

    /**
     * Create a list of every raw data object which possibly could match
     *
     * @return              a list of raw data objects as row data
     */
    protected List<RegisterRowData> getRawData() {

        // get the list of data to fill
        List<RegisterRowData> data = new ArrayList<RegisterRowData>();

        // go through the FPO list, add to data
        for (RegisterFPO registerFPO : getParentList()) {
            // A new wrapper is created for every register on each call, so row objects are not
            // shared between calls.
            data.add(new RegisterRowData(registerFPO));
        }

        // Return all of the data
        return data;
    }

    /**
     * See if this row data matches the given filter.  The register name must start with the filter text.
     *
     * @param data          data object to see if match
     * @param filter        text which needs to match
     * @return              true if object matches, false if not
     */
    protected boolean doesRowMatch(RegisterRowData data, String filter) {

        // get the FPO object, but this is really the only thing needed
        RegisterFPO registerFPO = data.getData();

        // Both sides use the default locale for case folding so the prefix check is case
        // insensitive; an empty filter matches every register.
        String prefix = filter.toUpperCase(Locale.getDefault());

        // A register with a null name throws here.
        return registerFPO.getName().toUpperCase(Locale.getDefault()).startsWith(prefix);
    }

    /**
     * Creates a new row if there are no matches.
     *
     * @param filter text filter used to filter the combo box list
     * @return -1
     */
    public int createNew(String filter) {
        // Always -1; no new register is ever created from the typed filter text.
        return -1;
    }

    // Internal utility methods

    /**
     * Get a list of all cash registers from the cache
     *
     * @return          a list of register FPO objects
     */
    private List<RegisterFPO> getParentList() {
        // Reads from the client cache, so the list reflects whatever the cache holds at call time.
        return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CASH_REGISTER);
    }

}
