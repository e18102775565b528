package com.dortevia.gui.button;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The project's radio button; it joins its group with {@link #setButtonGroup(ButtonGroup)}.
 */
public class FBButtonRadio extends JRadioButton {

    private ButtonGroup buttonGroup;

    public FBButtonRadio() {
        super();
    }

    /**
     * Selects the button (and so deselects the others of its group).
     */
    public void setSelected() {
        setSelected(true);
    }

    /**
     * Moves the button into the group (out of the one it was in).
     */
    public void setButtonGroup(ButtonGroup group) {
        if (buttonGroup != null) {
            buttonGroup.remove(this);
        }
        buttonGroup = group;
        if (group != null) {
            group.add(this);
        }
    }
}
