/*
 * Checks the Purchase Order module's getNextPartOrder request for part 1. It returns no rows while
 * no purchase order holds the part, and one row once a PO with a four-unit purchase line is saved.
 * login puts part 1 straight into the server's part cache list so the PO line can refer to it.
 * nextOrders asks for the first page in the same way as the panel's paged search.
 */
package com.peldatec.client.modules.po;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.fbdata.inventory.OnOrderItemsSearch;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The inventory details' next orders of a part (the request QtyPanel's paged search sends, as the
 * sales order's Insufficient Inventory dialog opens it): the part's open purchase lines, an empty
 * list before there are any.
 */
public class NextPartOrdersTest {

    private StandInSession session;

    @Before
    public void login() throws Exception {
        session = StandInSession.admin();
        // Stored under the PART cache list at ID 1, the same ID the request's partID and the PO
        // line use.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1", 10, "ea", 1, true, false, "",
                false, false, false));
    }

    @After
    public void logout() throws Exception {
        session.close();
    }

    /** The next orders of part 1, as the panel's paged search asks them. */
    private List<OnOrderItemsSearch> nextOrders() {
        EVEvent request = session.eveManager.createRequest("Purchase Order", "getNextPartOrder");
        request.add(KeyConst.START_INDEX, 0);
        // A page of at most five rows starting at index 0, ordered by scheduled fulfilment date,
        // so the single saved line lands on the first page.
        request.add(KeyConst.RECORD_COUNT, 5);
        request.add(KeyConst.ORDER_BY, "dateScheduledFulfillment");
        request.add("partID", 1);
        return session.eveManager.sendAndWait(request).getList(KeyConst.SEARCH_RESULTS, OnOrderItemsSearch.class);
    }

    @Test
    public void aPartsOpenPurchaseLinesAreItsNextOrders() throws Exception {
        // Before any PO exists the reply holds an empty list, not null.
        assertEquals(0, nextOrders().size());

        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(1);
        POItem item = new POItem(po);
        item.getPoItemFPO().setTypeId(POItemTypeConst.PURCHASE.getId());
        item.getPoItemFPO().setPartId(1);
        item.getPoItemFPO().setPartNum("P1");
        item.getPoItemFPO().setUnitCost(new Money("2.50"));
        item.setQuantity(new Quantity(4));
        po.addItem(item);
        // The line shows up only after the save; the row then carries the saved PO's number and
        // the line's four units.
        PO.save(po, true, null, null, session.eveManager);
        List<OnOrderItemsSearch> rows = nextOrders();
        assertEquals(1, rows.size());
        assertEquals(po.getNumber(), rows.get(0).getOrderNum());
        assertEquals(new Quantity(4), rows.get(0).getQuantity());
    }
}
