/*
 * Lets the user pick a color for a report parameter and exchanges it as a "#RRGGBB" hex string. A
 * default string is parsed into a color at construction, and getData turns the selected color back
 * into the same hex form, which also serves as the storage value.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.util.UtilGui;
import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

public class ColorParamPanel extends ParamPanel {
    private ColorComboBox cboColor;

    public ColorParamPanel() {
        initComponents();
    }

    public ColorParamPanel(String paramDefault) {
        this();
        if (!Util.isEmpty(paramDefault)) {
            setValue(paramDefault);
        }
    }

    public Color getSelectedColor() {
        return cboColor.getSelectedColor();
    }

    /**
     * A leading "#" is stripped and the rest is read as base 16, so "#FF8000" gives 0xFF8000.
     * Parsing as a long lets eight-digit values such as "80FF0000" fit; the cast keeps the low 32
     * bits and the Color constructor uses only the low 24, so that example yields opaque red.
     */
    private void setValue(String hexValue) {
        if (hexValue.startsWith("#")) {
            hexValue = hexValue.substring(1);
        }

        int rgb = 0;
        try {
            rgb = (int)Long.parseLong(hexValue, 16);
        } catch (NumberFormatException ignore) {
            // An unparsable value falls back to black
        }

        cboColor.setSelectedColor(new Color(rgb));
    }

    @Override
    public void clear() {
        cboColor.setSelectedColor(null);
    }

    @Override
    public boolean validateData(QueryParameter parameter, boolean showErrors) {
        // Fails only when no color is selected and the parameter itself holds no data either.
        if (getSelectedColor() == null && Util.isEmpty(parameter.getData())) {
            if (showErrors) {
                UtilGui.showErrorMessageDialog(parameter.getName() + " cannot be empty.", "Validation Error");
                requestFocusInWindow();
            }
            return false;
        }

        return true;
    }


    @Override
    public String getData() {
        Color selectedColor = getSelectedColor();
        if (selectedColor == null) {
            return null;
        }

        // Masking drops the alpha byte and %06X zero-pads to six digits, so pure blue 0x0000FF
        // becomes "#0000FF".
        int rgb = selectedColor.getRGB();
        return String.format("#%06X", (0xFFFFFF & rgb));
    }

    @Override
    public String getStorageValue() {
        return getData();
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboColor.requestFocusInWindow();
    }

    private void initComponents() {
        cboColor = new ColorComboBox();

        setBorder(null);
        setName("this");
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboColor.setPreferredSize(new Dimension(280, 24));
        cboColor.setMinimumSize(new Dimension(100, 24));
        cboColor.setToolTipText("Please select a color.");
        cboColor.setMaximumSize(new Dimension(280, 24));
        cboColor.setName("cboColor");
        add(cboColor);

    }
}
