// Stand-in for JIDE's com.jidesoft.combobox.ColorExComboBox, written for this project:
// a ColorComboBox for editing, whose last entry opens a color chooser for any other color.
package com.jidesoft.combobox;

import java.awt.Color;

import javax.swing.JColorChooser;

public class ColorExComboBox extends ColorComboBox {

    private static final String MORE_COLORS = "More Colors...";

    public ColorExComboBox() {
        addItem(MORE_COLORS);
        addActionListener(e -> {
            if (MORE_COLORS.equals(getSelectedItem())) {
                Color chosen = JColorChooser.showDialog(this, MORE_COLORS, null);
                setSelectedColor(chosen);
            }
        });
    }

    @Override
    public void setSelectedColor(Color color) {
        if (color != null && ((javax.swing.DefaultComboBoxModel<Object>) getModel()).getIndexOf(color) < 0) {
            insertItemAt(color, getItemCount() - 1);
        }
        setSelectedItem(color);
    }
}
