package com.peldatec.fb.receiving;

/**
 * The results of the receiving requests: the codes the server answers a void with ("Void Result",
 * 0 when every item was voided) and their texts.
 */
public final class Receiving {

    /** Every item was voided. */
    public static final int VOID_OK = 0;
    /** An item has been reconciled; its reconcile must be undone first. */
    public static final int VOID_RECONCILED = 1;
    /** The quantity received of an item is no longer on hand: it has been used, moved or sold. */
    public static final int VOID_CONSUMED = 2;
    /** An item has not been received, so there is nothing to void. */
    public static final int VOID_NOT_RECEIVED = 3;

    private Receiving() {
    }

    /** The text of a void result code. */
    public static String getConstant(int code) {
        switch (code) {
            case VOID_OK:
                return "The items were voided.";
            case VOID_RECONCILED:
                return "A line item has been reconciled and cannot be voided.";
            case VOID_CONSUMED:
                return "A line item has been used since it was received and cannot be voided.";
            case VOID_NOT_RECEIVED:
                return "A line item has not been received and cannot be voided.";
            default:
                return "The line items could not be voided (code " + code + ").";
        }
    }
}
