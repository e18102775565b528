package com.peldatec.common.data.ship;

import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbo.impl.shipping.ShipNowOrder;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The state of the ship items wizard: the carriers and date chosen, the packed shipments of those
 * carriers the server lists, the shipments ticked to ship and the emails to send; on finish the
 * server ships them ("Shipping" shipNow).
 */
@SuppressWarnings("unchecked")
public class ShipNowManager {

    private final EVEManager eveManager;
    private Date shipDate = new Date();
    private boolean overrideHoldStatus;
    private List<Integer> carrierIdList = new ArrayList<Integer>();
    private List<ShipNowOrder> shipmentData = new ArrayList<ShipNowOrder>();
    private List<Integer> shipmentIdList = new ArrayList<Integer>();
    private ArrayList<Object[]> emailData = new ArrayList<Object[]>();

    public ShipNowManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public EVEManager getManager() {
        return eveManager;
    }

    /**
     * @return a row per carrier of the carrier list: ticked, name, carrier ID
     */
    public ArrayList<Object[]> getCarriers() {
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        List<CarrierSearch> carriers = eveManager.getCacheFBData().getList(CacheListTypeConst.CARRIER);
        if (carriers != null) {
            for (CarrierSearch carrier : carriers) {
                rows.add(new Object[] { Boolean.valueOf(carrierIdList.contains(carrier.getId())), carrier.getName(), carrier.getId() });
            }
        }
        return rows;
    }

    public void setShipDate(Date shipDate) {
        this.shipDate = shipDate;
    }

    public void setOverrideHoldStatus(boolean overrideHoldStatus) {
        this.overrideHoldStatus = overrideHoldStatus;
    }

    /** Sets the carriers and lists the shipments of those carriers that can ship now. */
    public void setCarrierIdList(List<Integer> carrierIdList) {
        this.carrierIdList = new ArrayList<Integer>(carrierIdList);
        EVEvent event = eveManager.createRequest("Shipping", "getShipNowList");
        event.addObject("carrierIDs", new ArrayList<Integer>(carrierIdList));
        EVEvent response = eveManager.sendAndWait(event);
        List<ShipNowOrder> list = response.isMessageException() ? null : (List<ShipNowOrder>) response.getObject("shipments");
        shipmentData = list == null ? new ArrayList<ShipNowOrder>() : list;
    }

    public List<ShipNowOrder> getShipmentData() {
        return shipmentData;
    }

    /**
     * Sets the shipments to ship; with sendEmails, an email row for each of them: send, order
     * type, order number, contact, email address, ship ID.
     */
    public void setShipmentIdList(List<Integer> shipmentIdList, boolean sendEmails) {
        this.shipmentIdList = new ArrayList<Integer>(shipmentIdList);
        emailData = new ArrayList<Object[]>();
        if (!sendEmails || shipmentIdList.isEmpty()) {
            return;
        }
        EVEvent event = eveManager.createRequest("Shipping", "getShipNowEmails");
        event.addObject("shipmentIDs", new ArrayList<Integer>(shipmentIdList));
        EVEvent response = eveManager.sendAndWait(event);
        List<Object[]> rows = response.isMessageException() ? null : (List<Object[]>) response.getObject("emails");
        if (rows != null) {
            emailData.addAll(rows);
        }
    }

    public List<Integer> getShipmentIdList() {
        return shipmentIdList;
    }

    public void setEmailData(ArrayList<Object[]> emailData) {
        this.emailData = emailData;
    }

    public ArrayList<Object[]> getEmailData() {
        return emailData;
    }

    /**
     * Ships the chosen shipments on the ship date.
     *
     * @return the server's error message alone, or a row per shipment: status ("Success" or why
     *         not), ship-to
     */
    public ArrayList onFinish(boolean doServiceItems) {
        ArrayList<Object> result = new ArrayList<Object>();
        EVEvent event = eveManager.createRequest("Shipping", "shipNow");
        event.addObject("shipmentIDs", new ArrayList<Integer>(shipmentIdList));
        event.addObject("shipDate", shipDate);
        event.add("overrideHold", overrideHoldStatus);
        event.add("doServiceItems", doServiceItems);
        EVEvent response = eveManager.sendAndWait(event);
        if (response.isMessageException()) {
            result.add(response.getErrorMessage());
            return result;
        }
        List<Object[]> rows = (List<Object[]>) response.getObject("results");
        if (rows != null) {
            result.addAll(rows);
        }
        if (result.isEmpty()) {
            result.add("No shipment was shipped.");
        }
        return result;
    }
}
