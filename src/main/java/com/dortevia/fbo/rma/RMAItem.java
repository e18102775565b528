/*
 * Declares one line of an RMA: the product and quantity in a unit of measure, optional tracking,
 * the issue and resolution, a substitute product, vendor return details, returned, shipped and
 * cross-shipped flags, and links to other orders.
 */
package com.dortevia.fbo.rma;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.orders.LinkedOrder;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One line of an RMA: the product returned, the issue, how it is resolved and the orders linked
 * to it.
 */
public interface RMAItem extends Serializable {

    boolean isCrossShipped();

    void setCrossShipped(boolean crossShipped);

    Date getDateResolved();

    int getLineNum();

    void setLineNum(int lineNum);

    /**
     * Read-only here: unlike the links list, which has a setter and addToRMALinksList, the linked
     * order has no setter in this interface.
     */
    LinkedOrder getLinkedOrder();

    String getNote();

    void setNote(String note);

    int getProductID();

    void setProductID(int productID);

    String getProductNum();

    void setProductNum(String productNum);

    String getProductSubstitution();

    void setProductSubstitution(String productSubstitution);

    /**
     * The substitution is held both as a product ID and as text, each with its own setter; the
     * interface does not say whether one follows the other.
     */
    int getProductSubstitutionID();

    void setProductSubstitutionID(int productSubstitutionID);

    Quantity getQuantity();

    void setQuantity(Quantity quantity);

    int getRMAItemID();

    void setRMAItemID(int rmaItemID);

    ArrayList<RMAItemLink> getRMALinksList();

    void setRMALinksList(ArrayList<RMAItemLink> rmaLinksList);

    RMAItemTypeConst getRMAType();

    void setRMAType(RMAItemTypeConst rmaType);

    String getResolution();

    void setResolution(String resolution);

    String getReturnIssue();

    void setReturnIssue(String returnIssue);

    boolean isReturned();

    void setReturned(boolean returned);

    boolean isShipped();

    void setShipped(boolean shipped);

    Tracking getTracking();

    void setTracking(Tracking tracking);

    UOM getUOM();

    String getVendorName();

    void setVendorName(String vendorName);

    String getVendorRMA();

    void setVendorRMA(String vendorRMA);

    void addToRMALinksList(RMAItemLink rmaItemLink);

    void setDateResolved(Date dateResolved);

    void setUOM(UOM uom);
}
