/*
 * Wizard step that collects the three day counts (lead time, safety stock and basic stock) behind
 * the reorder-point formula shown in its instructions. The constructor builds a three-row form and
 * fills in defaults of 14, 7 and 14 days. isStepValid rejects negative values and reports only the
 * first failing field. The wizard reads the three getters when it builds the preview request.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.dortevia.gui.textfield.FBTextFieldInt;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ROPROPStep extends WizardStep {

    // ----------------------------------------------------------------------------
    // Fields
    private JLabel lblLeadTime;
    /**
     * Integer-only field that getLeadTime reads through getInt; the safety and basic stock fields
     * follow the same pattern.
     */
    private FBTextFieldInt txtLeadTime;
    private JLabel lblLTdays;
    private JLabel lblSafetyStock;
    private FBTextFieldInt txtSafetyStock;
    private JLabel lblSSdays;
    private JLabel lblBasicStock;
    private FBTextFieldInt txtBasicStock;
    private JLabel lblBSdays;
    /**
     * Empty panel that absorbs leftover grid space.
     */
    private JPanel pnlSpacer;

    // ----------------------------------------------------------------------------
    // Constructor(s)
    public ROPROPStep() {
        super();
        initComponents();

        // Defaults are set after initComponents because the fields do not exist before it. With
        // these values the formula in the instructions uses 14 + 7 + 14 = 35 days, so a part
        // selling 2 units per day would get a ROP of 70.
        txtLeadTime.setText("14");
        txtSafetyStock.setText("7");
        txtBasicStock.setText("14");

    }

    // ----------------------------------------------------------------------------
    // Public Methods
    public String getStepContentTitle() {
        return "Reorder Point";
    }

    public String getStepTitle() {
        return "Reorder Point";
    }

    public String getStepInstructions() {
        // The formula is only shown to the user; this class never evaluates it and only returns
        // the three day counts.
        String msg = "The Reorder Point determines when the part will show up " +
                        "on the Reorder Report.  When the quantity available is less than or " +
                        "equal to the ROP, the part will start showing up on the Reorder " +
                        "Report.  The Reorder Point (ROP) will be calculated as follows:\n\n" +
                        "ROP = (Lead Time + safety Stock + Basic Stock) * Unit Sales Per Day\n\n" +
                        "where:\n" +
                        "Lead Time = The number of days between Issuing a PO and " +
                        "receiving it.\n" +
                        "Safety Stock = The number of days of stock to cover emergency " +
                        "situations from your vendors.\n" +
                        "Basic Stock = The number of days of inventory you want to keep " +
                        "on hand.\n" +
                        "Unit Sales Per Day = This value will be calculated on a per part " +
                        "basis over the date range specified.";

        return msg;
    }

    /**
     * Zero passes and only values below zero fail. Checks run in the order lead time, safety
     * stock, basic stock, so with lead time -1 and basic stock -3 only the lead time reason is
     * set.
     */
    public boolean isStepValid() {
        if (getLeadTime() < 0) {
            setInvalidStepReason("Specify the Lead Time as a positive number.");
            return false;
        }

        else if (getSafetyStock() < 0) {
            setInvalidStepReason("Specify the Safety Stock as a positive number.");
            return false;
        }

        else if (getBasicStock() < 0) {
            setInvalidStepReason("Specify the Basic Stock as a positive number.");
            return false;
        }

        else {
            return true;
        }
    }

    /**
     * Each getter reads its field at call time; this class keeps no copy of the value.
     */
    public int getLeadTime() {
        return txtLeadTime.getInt();
    }

    public int getSafetyStock() {
        return txtSafetyStock.getInt();
    }

    public int getBasicStock() {
        return txtBasicStock.getInt();
    }

    // ----------------------------------------------------------------------------
    // Private Methods
    private void initComponents() {
        lblLeadTime = new JLabel();
        txtLeadTime = new FBTextFieldInt();
        lblLTdays = new JLabel();
        lblSafetyStock = new JLabel();
        txtSafetyStock = new FBTextFieldInt();
        lblSSdays = new JLabel();
        lblBasicStock = new JLabel();
        txtBasicStock = new FBTextFieldInt();
        lblBSdays = new JLabel();
        pnlSpacer = new JPanel();

        setName("this");
        // Each of the three rows holds a label in column 0, the field in column 1 and "in days."
        // in column 2; the top inset of 6 spaces the rows and the left inset of 6 spaces the
        // columns.
        setLayout(new GridBagLayout());

        lblLeadTime.setText("Lead Time:");
        lblLeadTime.setName("lblLeadTime");
        add(lblLeadTime, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        // Minimum and preferred size are both 100x20, so the field keeps its width under NONE fill
        // even when the window is tight.
        txtLeadTime.setMinimumSize(new Dimension(100, 20));
        txtLeadTime.setName("PartROPROPLeadTime");
        txtLeadTime.setPreferredSize(new Dimension(100, 20));
        add(txtLeadTime, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblLTdays.setText("in days.");
        lblLTdays.setName("lblLTdays");
        add(lblLTdays, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblSafetyStock.setText("Safety Stock:");
        lblSafetyStock.setName("lblSafetyStock");
        add(lblSafetyStock, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        txtSafetyStock.setMinimumSize(new Dimension(100, 20));
        txtSafetyStock.setName("PartROPROPSafetyStocktxt");
        txtSafetyStock.setPreferredSize(new Dimension(100, 20));
        add(txtSafetyStock, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblSSdays.setText("in days.");
        lblSSdays.setName("lblSSdays");
        add(lblSSdays, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblBasicStock.setText("Basic Stock:");
        lblBasicStock.setName("lblBasicStock");
        add(lblBasicStock, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        txtBasicStock.setMinimumSize(new Dimension(100, 20));
        txtBasicStock.setName("PartROPROPBasicStocktxt");
        txtBasicStock.setPreferredSize(new Dimension(100, 20));
        add(txtBasicStock, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblBSdays.setText("in days.");
        lblBSdays.setName("lblBSdays");
        add(lblBSdays, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        pnlSpacer.setLayout(new FlowLayout());
        // The spacer spans all three columns on row 3 with weights 1.0 and BOTH fill, taking all
        // spare space so the form rows stay packed at the top left.
        add(pnlSpacer, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

}
