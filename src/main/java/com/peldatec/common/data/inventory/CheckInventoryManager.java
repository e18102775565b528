package com.peldatec.common.data.inventory;

import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.Date;

/**
 * Checks with the server whether there is inventory enough for a sales order, optionally counting
 * only what is due in a date range. The server answers the items short as rows of part number,
 * description, quantity needed and quantity short; the answer is kept until the range changes.
 */
public class CheckInventoryManager {

    private final SO so;
    private final EVEManager eveManager;
    private boolean useDateRange;
    private Date startDate;
    private Date endDate;
    private ArrayList<Object[]> shortList;

    public CheckInventoryManager(SO so, EVEManager eveManager) {
        this.so = so;
        this.eveManager = eveManager;
    }

    public SO getSo() {
        return so;
    }

    public boolean useDateRange() {
        return useDateRange;
    }

    public void setUseDateRange(boolean useDateRange) {
        this.useDateRange = useDateRange;
        shortList = null;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        shortList = null;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        shortList = null;
    }

    /**
     * Whether some item of the order is short; asks the server once per date range.
     *
     * @throws ExceptionMainFree with the server's message when it cannot check
     */
    public boolean hasShort() {
        return !getShortList().isEmpty();
    }

    /**
     * The items short: rows of part number, description, quantity needed, quantity short.
     *
     * @throws ExceptionMainFree with the server's message when it cannot check
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Object[]> getShortList() {
        if (shortList == null) {
            EVEvent request = eveManager.createRequest("Inventory", "checkInventory");
            request.add(KeyConst.SO_ID, so.getSoFpo().getId());
            if (useDateRange) {
                request.add(KeyConst.DATE_START, startDate);
                request.add(KeyConst.DATE_END, endDate);
            }
            EVEvent response = eveManager.sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                throw new ExceptionMainFree(response.getErrorMessage());
            }
            ArrayList<Object[]> list = (ArrayList<Object[]>) response.getObject("shortList");
            shortList = list == null ? new ArrayList<Object[]>() : list;
        }
        return shortList;
    }
}
