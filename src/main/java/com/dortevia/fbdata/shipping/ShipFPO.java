package com.dortevia.fbdata.shipping;

/**
 * The older name of {@link ShipFpo}. It adds nothing, so a record of this type can be handed to
 * code written against either name.
 */
public class ShipFPO extends ShipFpo {
    private static final long serialVersionUID = -1853328652672689880L;
}
