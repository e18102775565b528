package com.peldatec.client;

import com.peldatec.client.common.EVEManager;

import java.awt.Frame;

/**
 * Interface for doing custom setup of the Client.
 * Implementations should handle all exceptions internally.
 */
public interface ClientSetup {
    
    /**
     * Runs the custom setup.
     * 
     * @param parent the parent frame
     * @param eveManager instance of EVE Manager used in the Client.
     * @return True if setup was successful and the Client can continue, false otherwise.
     */
    public boolean runSetup(Frame parent, EVEManager eveManager);
}
