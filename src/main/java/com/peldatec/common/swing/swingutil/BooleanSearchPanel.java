/*
 * Shows three radio buttons that map to a nullable Boolean search filter: null for all, true, or
 * false. The constructor builds the components, then selects the "all" button. Callers may relabel
 * the panel through init, then set or read the choice through a pair of methods that convert
 * between Boolean and button state. Selection stays exclusive because all three buttons share one
 * ButtonGroup.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.misc.IconTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class BooleanSearchPanel extends JPanel {

    public BooleanSearchPanel() {
        initComponents();
        // initComponents selects radTrue, so this moves the selection to radAll and a new panel
        // reports null from getSelectedOption; it must run after initComponents, which creates the
        // buttons.
        radAll.setSelected(true);
    }

    /**
     * Replaces the default labels set in initComponents; the border built there is given its own
     * "Include In Search" text and this call does not change it.
     */
    public void init(final String title, final String allText, final String trueText, final String falseText) {
        this.pnlOptions.setTitle(title);
        this.radAll.setText(allText);
        this.radTrue.setText(trueText);
        this.radFalse.setText(falseText);
    }

    /**
     * Selecting one button clears the others through the shared group, so no explicit deselect is
     * needed.
     */
    public void setSelectedOption(Boolean selected) {
        if (selected == null) {
            this.radAll.setSelected(true);
        } else if (selected) {
            this.radTrue.setSelected(true);
        } else {
            this.radFalse.setSelected(true);
        }
    }

    /**
     * True is checked before false; any other state, including radAll selected, yields null, so
     * setSelectedOption(null) then this call returns null.
     */
    public Boolean getSelectedOption() {
        if (this.radTrue.isSelected()) {
            return true;
        } else if (this.radFalse.isSelected()) {
            return false;
        } else {
            return null;
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlOptions = new IconTitleBorderPanel();
        radAll = new JRadioButton();
        radTrue = new JRadioButton();
        radFalse = new JRadioButton();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout(5, 5));

        //======== pnlOptions ========
        {
            pnlOptions.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
            pnlOptions.setTitle("Include In Search");
            pnlOptions.setType(IconTitleBorderPanel.IconConst.Filters);
            pnlOptions.setName("pnlOptions");
            pnlOptions.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlOptions.getLayout()).columnWeights = new double[]{1.0, 1.0, 1.0};

            //---- radAll ----
            radAll.setText("Show All");
            radAll.setName("PartSearchAdvShowAllrdb");
            // Columns place radTrue at 0, radFalse at 1 and radAll at 2, so the "all" option is
            // shown last.
            pnlOptions.add(radAll, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 6, 0, 0), 0, 0));

            //---- radTrue ----
            radTrue.setSelected(true);
            radTrue.setText("Show Active Only");
            radTrue.setName("PartSearchAdvShowActiverdb");
            pnlOptions.add(radTrue, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 6, 0, 0), 0, 0));

            //---- radFalse ----
            radFalse.setText("Show Inactive Only");
            radFalse.setName("PartSearchAdvShowInactiverdb");
            pnlOptions.add(radFalse, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 0, 0), 0, 0));
        }
        add(pnlOptions, BorderLayout.CENTER);

        //---- grpOptions ----
        ButtonGroup grpOptions = new ButtonGroup();
        // The group is only a local variable, but it still keeps the three buttons exclusive.
        grpOptions.add(radAll);
        grpOptions.add(radTrue);
        grpOptions.add(radFalse);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private IconTitleBorderPanel pnlOptions;
    private JRadioButton radAll;
    private JRadioButton radTrue;
    private JRadioButton radFalse;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
