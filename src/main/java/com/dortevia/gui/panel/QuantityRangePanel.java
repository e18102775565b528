package com.dortevia.gui.panel;

import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.peldatec.util.Quantity;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A range of quantities: a lowest and a highest quantity, each blank for no bound. A property
 * change ("minQty" or "maxQty") is fired when the user changes either.
 */
public class QuantityRangePanel extends JPanel {

    private final FBTextFieldQuantity txtMin = new FBTextFieldQuantity();
    private final FBTextFieldQuantity txtMax = new FBTextFieldQuantity();

    public QuantityRangePanel() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        txtMin.setAllowBlank(true);
        txtMax.setAllowBlank(true);
        txtMin.setAllowPositiveOnly(true);
        txtMax.setAllowPositiveOnly(true);
        txtMin.setColumns(6);
        txtMax.setColumns(6);
        txtMin.setName("txtMinQty");
        txtMax.setName("txtMaxQty");
        txtMin.addPropertyChangeListener("value", e -> firePropertyChange("minQty", e.getOldValue(), e.getNewValue()));
        txtMax.addPropertyChangeListener("value", e -> firePropertyChange("maxQty", e.getOldValue(), e.getNewValue()));
        add(new JLabel("From"));
        add(txtMin);
        add(new JLabel("to"));
        add(txtMax);
    }

    /**
     * @return the lowest quantity, null for no lower bound
     */
    public Quantity getMinQty() {
        return txtMin.getQuantity();
    }

    /**
     * @return the highest quantity, null for no upper bound
     */
    public Quantity getMaxQty() {
        return txtMax.getQuantity();
    }

    public void setValues(Quantity min, Quantity max) {
        txtMin.setQuantity(min);
        txtMax.setQuantity(max);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        txtMin.setEnabled(enabled);
        txtMax.setEnabled(enabled);
    }
}
