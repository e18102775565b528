package com.peldatec.eve.modules;

import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.common.EVEManager;

/**
 * Constants and helpers of the Tax Rate module shared by client and server.
 */
public interface TaxRateModule {
    /** Access right to edit tax rates. */
    public String ACCESS_EDIT = "Tax Rate-Edit";
    /** Access right to delete tax rates. */
    public String ACCESS_DELETE = "Tax Rate-Delete";
    /** Access right to change the options of tax rates. */
    public String ACCESS_OPTIONS = "Tax Rate-Options";

    /**
     * The tax rate with this ID from the data cache of the connection given; null when the cache
     * has no such rate.
     */
    public static TaxRateSearch getTaxRate(EVEManager eveManager, int taxRateId) {
        return eveManager.getCacheFBData().getData(CacheListTypeConst.TAX, taxRateId);
    }
}
