package com.peldatec.client.modules.inventory;

/**
 * Told when the choice of serial numbers in a ChooseSerialPanel changes.
 */
public interface SerialsChosenListener {

    /**
     * @param all whether as many serial numbers are chosen as the quantity needs
     */
    void serialsChosen(boolean all);
}
