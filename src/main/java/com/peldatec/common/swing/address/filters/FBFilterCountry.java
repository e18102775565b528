/*
 * Supplies country rows from the cached country list to an FBFilter-based combo box. It matches
 * rows by case-insensitive prefix, and in UPS mode only countries flagged for UPS are kept.
 * Outside UPS mode, createNew lets the user describe a new country in a dialog, then sends an
 * addCountry request and waits for the new ID.
 */
package com.peldatec.common.swing.address.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.dialogs.AddCountryDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FBFilterCountry extends FBFilter<CountryRowData> {
    
    private static final Logger LOGGER = FBLogger.getLogger(FBFilterCountry.class);
    
    /**
     * Set only by the constructor; it switches getList to UPS-flagged countries and forbids
     * creating countries.
     */
    private boolean searchUPS = false;
    
    public FBFilterCountry() {
        super();
        setAllowNew(true);
    }
    
    public FBFilterCountry(boolean searchUPS) {
        this();
        this.searchUPS = searchUPS; 
        if (searchUPS) {    // The user can't be allowed to create a new UPS country.
            setAllowNew(false);
        }
    }

    /**
     * Sorts the cached list in place by the countries' natural ordering before wrapping each
     * country in a row.
     */
    protected List<CountryRowData> getRawData() {
        List<Country> list = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.COUNTRY);
        list.sort(null);

        List<CountryRowData> data = new ArrayList<>();
        for (Country country : list) {
            data.add(new CountryRowData(country));
        }

        return data;
    }

    @Override
    protected boolean doesRowMatch(CountryRowData data, String filter) {
        // Prefix test on the row's value in the US locale; for example, filter "ca" matches any
        // value beginning "Ca", and an empty filter matches all rows.
        return data.getValue().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
    }

    /**
     * Returns the new country's ID, or 0 when the dialog is cancelled, the response is an
     * exception message, or sending throws. The typed filter text is not used to prefill the
     * dialog.
     */
    public int createNew(String filter) {
        
        Country country = new Country();
        
        // Open dialog to set the country details
        AddCountryDialog dlgAddCountry = new AddCountryDialog();
        dlgAddCountry.setData(country);
        dlgAddCountry.setLocationRelativeTo(UtilGui.getParentFrame());
        dlgAddCountry.setVisible(true);
        // A null result means the dialog was closed without a country.
        country = dlgAddCountry.getData();
        
        if (country != null) {

            // Request the new country
            EVEvent event = EVEManagerUtil.getEveManager().createRequest("Address Module", "addCountry");
            try {
                event.addObject(KeyConst.COUNTRY_NEW, country);
                // Blocks until the response arrives; any exception is logged and falls through to
                // 0.
                EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
                if (response.isMessageException()) {
                    // error
                    return 0;
                }
                
                // return id
                return response.getInt(KeyConst.COUNTRY_ID);
                
            } catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        }
        
        return 0;
    }

    @Override
    public List<CountryRowData> getList(String filter, int listSize) {
        List<CountryRowData> rawData = getRawData();
        List<CountryRowData> filteredData = new ArrayList<>();

        for (CountryRowData data : rawData) {
            if (doesRowMatch(data, filter)) {
            	if(searchUPS && data.getData().getUPS()) {	// Showing the supported UPS Countries.
            		filteredData.add(data);
            	} else if(!searchUPS) {	// Just showing all the Countries when not searching for UPS supported Countries.
            		filteredData.add(data);
            	}
                // Only kept rows count toward the limit, so in UPS mode non-UPS matches do not use
                // it up.
                if (listSize > 0 && filteredData.size() >= listSize)
                    break;
            }
        }

        return filteredData;
    }

}
