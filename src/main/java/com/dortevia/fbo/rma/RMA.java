package com.dortevia.fbo.rma;

import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Memos;
import com.dortevia.sdk.constants.RMAStatusConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A return (RMA) of a customer, with its dates and location group.
 */
public interface RMA extends Memos {

    List<CustomField> getCustomFieldList();

    void setCustomFieldList(List<CustomField> customFieldList);

    int getCustomerID();

    void setCustomerID(int customerID);

    String getCustomerName();

    void setCustomerName(String customerName);

    Date getDateCreated();

    void setDateCreated(Date dateCreated);

    Date getDateExpires();

    void setDateExpires(Date dateExpires);

    String getLocationGroup();

    void setLocationGroup(String locationGroup);

    String getNumber();

    void setNumber(String number);

    /**
     * The number of items.
     */
    int getRMAItemListSize();

    void setMemoList(List<Memo> memoList);

    RMAStatusConst getStatus();

    void setStatus(RMAStatusConst status);

    ArrayList<RMAItem> getRMAItemList();

    void setRMAItemList(ArrayList<RMAItem> rmaItemList);

    /** Adds the item as the RMA's last item. */
    void addRMAItem(RMAItem rmaItem);

    /**
     * The item with the given id, or null.
     */
    RMAItem getRMAItemByID(int rmaItemId);
}
