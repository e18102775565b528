/*
 * Sends the tax rate module's requests straight through the event manager: save builds an active
 * rate and returns the server's reply, and delete sends a record ID. The first test checks the
 * replies to saves, a lookup by ID, a search through the module's search panel and three outcomes
 * of delete. The second saves a flat-rate tax and passes the server's list of flat rates to the
 * add-tax dialog used when reconciling a receipt. Replies are checked by message type 102 where a
 * request must succeed, and by the errorCode value where it must be refused.
 */
package com.peldatec.client.modules.taxrate;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.sdk.constants.TaxRateTypeConst;
import com.peldatec.client.modules.taxrate.panels.TaxRateSearchPanel;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.receiving.dialogs.DlgAddTax;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

import java.util.ArrayList;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The tax rate requests as TaxRateModuleClient sends them (save, search through the module's
 * search panel, delete), against the stand-in; the module itself waits for its vendor combo.
 */
public class TaxRateRequestsTest {

    /**
     * Each saved rate is active, and isDefault decides whether it is saved as the default.
     */
    private static EVEvent save(StandInSession session, String name, boolean isDefault) {
        TaxRateImpl rate = new TaxRateImpl();
        rate.setName(name);
        rate.setActiveFlag(true);
        rate.setDefaultFlag(isDefault);
        EVEvent request = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
        request.addObject("taxRate", rate);
        return session.eveManager.sendAndWait(request);
    }

    /**
     * Only the record ID is sent, under the RecordID key.
     */
    private static EVEvent delete(StandInSession session, int id) {
        EVEvent request = session.eveManager.createRequest("Tax Rate", "deleteTaxRate");
        request.add(KeyConst.RecordID, id);
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void savesSearchesAndRefusesDeletingTheDefaultOrAUsedRate() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // Utah is saved as the default first. Idaho, saved later with the default flag, is the
            // one that delete treats as the default below.
            assertEquals(102, save(session, "Utah", true).getMessageType());
            assertEquals(102, save(session, "Nevada", false).getMessageType());
            TaxRate idaho = (TaxRate) save(session, "Idaho", true).getObject("taxRate");
            // "utah" equals Utah except for case and is refused with error code 11.
            assertEquals(11, save(session, "utah", false).getInt("errorCode"));
            // as the kit item and reconcile wizards ask for a rate
            EVEvent asked = session.eveManager.createRequest("Tax Rate", "getTaxRate");
            asked.add(KeyConst.RecordID, idaho.getID());
            assertEquals("Idaho", ((TaxRate) session.eveManager.sendAndWait(asked).getObject("taxRate")).getName());

            TaxRateSearchPanel search = new TaxRateSearchPanel();
            session.onSwing(() -> {
                search.init(session.eveManager, "Tax Rate", "getTaxRateList");
                search.executeSearch();
            });
            // the three saved and the server's own "No Tax" (record 1, which the module shows read-only)
            assertEquals(4, search.getTaxRateSearchResults().getTable().getRowCount());

            // Idaho, the last rate saved as the default, cannot be deleted and gets code 13.
            assertEquals(13, delete(session, idaho.getID()).getInt("errorCode"));
            CustomerSearchImpl customer = new CustomerSearchImpl();
            customer.setId(1);
            customer.setTaxRateId(3);
            // A customer pointing at rate 3 is put directly into the server's store, so rate 3 is
            // in use.
            session.server.getStore().put(CacheListType.CUSTOMER.name(), 1, customer);
            // The rate in use is refused with code 12.
            assertEquals(12, delete(session, 3).getInt("errorCode"));
            // Rate 2 is not the rate the customer uses and is deleted with message type 102.
            assertEquals(102, delete(session, 2).getMessageType());
        }
    }

    /** A flat rate chosen in the Add Tax dialog of a receipt's reconcile fills in its amount. */
    @Test
    public void flatRateChosenToAddToAReceiptFillsInItsAmount() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            TaxRateImpl rate = new TaxRateImpl();
            rate.setName("Freight Levy");
            rate.setActiveFlag(true);
            rate.setType(TaxRateTypeConst.FLAT_RATE.getId());
            rate.setUnitCost(new Money("2.50"));
            EVEvent request = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
            request.addObject("taxRate", rate);
            // The flat-rate tax saves successfully with its unit cost of 2.50.
            assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
            EVEvent asked = session.eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
            asked.add("type", TaxRateTypeConst.FLAT_RATE.getId());
            // The reply object is cast without a check to the list of tax rate items that the
            // dialog takes.
            ArrayList<TaxRateListItem> flatRates =
                    (ArrayList<TaxRateListItem>) session.eveManager.sendAndWait(asked).getObject(KeyConst.SEARCH_RESULTS);
            session.onSwing(() -> {
                // The dialog is built with no owner and disposed in the same onSwing block, so no
                // window is left open.
                DlgAddTax dialog = new DlgAddTax(null, flatRates, false);
                dialog.setSelectedTax("Freight Levy");
                // Picking the tax by name fills the flat amount with the saved 2.50.
                assertEquals(new Money("2.50"), dialog.getFlatRate());
                dialog.dispose();
            });
        }
    }
}
