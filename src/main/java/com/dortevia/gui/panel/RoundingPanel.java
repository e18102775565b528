package com.dortevia.gui.panel;

import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.jdc.util.ComponentController;
import com.peldatec.util.Money;
import com.peldatec.util.RoundingRule;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The rounding of a computed price: round up, down or to the nearest multiple of an amount, then
 * add or take off another amount (e.g. round up to 1.00, then minus 0.01 for prices ending in .99).
 */
public class RoundingPanel extends JPanel {

    /** The rounding types, by their IDs (1 up, 2 down, 3 nearest). */
    private static final String[] TYPES = {"Up", "Down", "Nearest"};

    private final JComboBox<String> cboType = new JComboBox<>(TYPES);
    private final FBTextFieldMoney txtRoundTo = new FBTextFieldMoney();
    private final JComboBox<String> cboPlusMinus = new JComboBox<>(new String[] {"plus", "minus"});
    private final FBTextFieldMoney txtPlusMinus = new FBTextFieldMoney();

    public RoundingPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        cboType.setName("cboRoundingType");
        txtRoundTo.setName("txtRoundTo");
        cboPlusMinus.setName("cboPlusMinus");
        txtPlusMinus.setName("txtPlusMinus");
        txtRoundTo.setColumns(6);
        txtPlusMinus.setColumns(6);
        txtRoundTo.setAllowPositiveOnly(true);
        txtPlusMinus.setAllowPositiveOnly(true);
        add(new JLabel("Round"));
        add(cboType);
        add(new JLabel("to the nearest"));
        add(txtRoundTo);
        add(new JLabel("then"));
        add(cboPlusMinus);
        add(txtPlusMinus);
    }

    public RoundingRule getRoundingRule() {
        return new RoundingRule(cboType.getSelectedIndex() + 1, txtRoundTo.getMoney(),
                cboPlusMinus.getSelectedIndex() == 1, txtPlusMinus.getMoney());
    }

    public void setRoundingRule(RoundingRule rule) {
        int type = rule == null ? 3 : rule.getRoundingType();
        cboType.setSelectedIndex(type >= 1 && type <= TYPES.length ? type - 1 : TYPES.length - 1);
        txtRoundTo.setMoney(rule == null ? Money.moneyZero : rule.getRoundToAmount());
        cboPlusMinus.setSelectedIndex(rule != null && rule.isMinus() ? 1 : 0);
        txtPlusMinus.setMoney(rule == null ? Money.moneyZero : rule.getPMAmount());
    }

    /**
     * Registers the panel's fields with the form's controller: a change marks the form modified.
     */
    public void setComponentController(ComponentController controller) {
        controller.registerComponent(cboType, true);
        controller.registerComponent(txtRoundTo, true, true, true);
        controller.registerComponent(cboPlusMinus, true);
        controller.registerComponent(txtPlusMinus, true, true, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cboType.setEnabled(enabled);
        txtRoundTo.setEnabled(enabled);
        cboPlusMinus.setEnabled(enabled);
        txtPlusMinus.setEnabled(enabled);
    }
}
