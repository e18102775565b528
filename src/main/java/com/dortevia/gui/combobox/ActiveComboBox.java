package com.dortevia.gui.combobox;

import javax.swing.JComboBox;

/**
 * Chooses which records a search shows by their active flag: "All", "Active" or "Inactive".
 */
public class ActiveComboBox extends JComboBox<String> {

    private static final String ALL = "All";
    private static final String ACTIVE = "Active";
    private static final String INACTIVE = "Inactive";

    public ActiveComboBox() {
        super(new String[] {ALL, ACTIVE, INACTIVE});
        setSelectedItem(ACTIVE);
    }

    /**
     * @return 1 for active records only, -1 for inactive ones only, 0 for all
     */
    public int getValue() {
        Object selected = getSelectedItem();
        return ACTIVE.equals(selected) ? 1 : INACTIVE.equals(selected) ? -1 : 0;
    }
}
