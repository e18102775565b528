// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// told of the interaction commands the activity shapes fire.
package com.miginfocom.ashape.interaction;

public interface InteractionListener {
    void interactionOccured(InteractionEvent e);
}
