// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the commands an interaction can carry.
package com.miginfocom.ashape.interaction;

public class DefaultInteractionBroker {
    public static final String CMD_FIRE_INTERACTION_EVENT = "fireInteractionEvent";
    public static final String CMD_SET_OVERRIDE = "setOverride";
    public static final String CMD_REMOVE_OVERRIDE = "removeOverride";

    private DefaultInteractionBroker() {
    }
}
