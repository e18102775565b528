package com.peldatec.common.data.discount;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The discounts the Discount module lists: loaded from the server ("Discount", "getDiscounts",
 * under "discountList"), all of them or only the active ones (setShowAll); a discount saved
 * elsewhere is added to them, one deleted is deleted on the server ("deleteDiscount", its ID
 * under "discountID").
 */
public class DiscountManager {

    public static final String KEY_DISCOUNT_LIST = "discountList";
    public static final String KEY_DISCOUNT_ID = "discountID";

    private final EVEManager eveManager;
    private List<Discount> discounts;
    private boolean showAll;
    private String errorMessage;

    public DiscountManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    private List<Discount> discounts() {
        if (discounts == null) {
            EVEvent response = eveManager.sendAndWait(eveManager.createRequest("Discount", "getDiscounts"));
            discounts = response.getMessageType() == MesgConst.MSG_RESPONSE && response.contains(KEY_DISCOUNT_LIST)
                    ? new ArrayList<Discount>(response.getList(KEY_DISCOUNT_LIST, Discount.class)) : new ArrayList<Discount>();
            for (Discount discount : discounts) {
                discount.setEveManager(eveManager);
            }
        }
        return discounts;
    }

    /** The rows of the discounts shown: all with show-all, else the active ones. */
    public ArrayList<DiscountRowData> getRowData() {
        ArrayList<DiscountRowData> rows = new ArrayList<DiscountRowData>();
        for (Discount discount : discounts()) {
            if (showAll || discount.getActiveFlag()) {
                rows.add(new DiscountRowData(discount));
            }
        }
        return rows;
    }

    /** The discount with that ID, or null. */
    public Discount get(int id) {
        for (Discount discount : discounts()) {
            if (discount.getID() == id) {
                return discount;
            }
        }
        return null;
    }

    /** Takes a saved discount into the list, in place of the one with its ID. */
    public void add(Discount discount) {
        Discount old = get(discount.getID());
        if (old != null) {
            discounts.remove(old);
        }
        discounts.add(discount);
    }

    /** Deletes the discount on the server; false, with the reason in getErrorMessage, when refused. */
    public boolean delete(int id) {
        EVEvent request = eveManager.createRequest("Discount", "deleteDiscount");
        request.add(KEY_DISCOUNT_ID, id);
        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            errorMessage = ErrorHandler.getJustTheErrorMessage(response);
            return false;
        }
        discounts().remove(get(id));
        return true;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
