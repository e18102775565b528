// Stand-in for JIDE's com.jidesoft.combobox.ExComboBox, written for this project:
// the base of the project's special combo boxes, here a plain JComboBox.
package com.jidesoft.combobox;

import javax.swing.JComboBox;

public class ExComboBox extends JComboBox<Object> {

    public ExComboBox() {
    }

    public ExComboBox(Object[] items) {
        super(items);
    }
}
