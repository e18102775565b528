package com.dortevia.fbdata.purchasing;

/**
 * The older name of {@link PurchaseOrderFpo}. It adds nothing, so a record of this type can be handed to
 * code written against either name.
 */
public class PurchaseOrderFPO extends PurchaseOrderFpo {
    private static final long serialVersionUID = 2998399551303644556L;
}
