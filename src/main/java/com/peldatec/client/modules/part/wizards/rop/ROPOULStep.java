/*
 * Collects the order interval in days that feeds the formula OUL = ROP + (Order Interval * Unit
 * Sales Per Day) shown in the instructions. The field is preset to 30, isStepValid rejects
 * negative values, and getOrderInterval reads the entered integer.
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

public class ROPOULStep extends WizardStep
{

    // Variables declaration - do not modify                     
    private JLabel lblOrderInterval;
    private FBTextFieldInt txtOrderInterval;
    private JLabel lblOIdays;
    private JPanel pnlSpacer;
    // End of variables declaration                   

    public ROPOULStep()
    {
        initComponents();
        // Defaults to 30 days; with ROP 20 and 2 units sold per day, the formula gives OUL = 20 +
        // 30 * 2 = 80.
        txtOrderInterval.setText("30");
    }

    public String getStepContentTitle()
    {
        return "Order Up to Level";
    }

    public String getStepTitle()
    {
        return "Order Up to Level";
    }

    public String getStepInstructions()
    {
        return "The Order Up to Level is the level you want to get back to when ordering.  The Reorder Report will calculate the amount to reorder based upon this level.  " +
                "The Order Up to Level (OUL) will be calculated as follows:\n\n" +
                "OUL = ROP + (Order Interval * Unit Sales Per Day)\n\n" +
                "where:\n\nROP = The Reorder Point as calculated by the variables on the previous page.\n" +
                "Order Interval = The number of days between placing an order.\n" +
                "Unit Sales Per Day = This value will be calculated on a per part basis over the date range specified.";
    }

    public boolean isStepValid()
    {
        // Zero is accepted, which by the formula makes the OUL equal to the ROP; -1 is rejected.
        if (getOrderInterval() < 0)
        {
            setInvalidStepReason("Specify the Order Interval as a positive number.");
            return false;
        }
        return true;
    }

    public int getOrderInterval()
    {
        // Read fresh from the field on every call, so validation and the caller both see the
        // current text as an int.
        return txtOrderInterval.getInt();
    }

    // <editor-fold defaultstate="" desc="Initialize Components">
    private void initComponents()
    {
        lblOrderInterval = new JLabel();
        txtOrderInterval = new FBTextFieldInt();
        lblOIdays = new JLabel();
        pnlSpacer = new JPanel();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        lblOrderInterval.setText("Order Interval:");
        lblOrderInterval.setName("lblOrderInterval"); // NOI18N
        add(lblOrderInterval, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        txtOrderInterval.setName("PartROPOULOrderIntervaltxt"); // NOI18N
        txtOrderInterval.setPreferredSize(new Dimension(100, 20));
        add(txtOrderInterval, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

        lblOIdays.setText("in days");
        lblOIdays.setName("lblOIdays"); // NOI18N
        add(lblOIdays, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

        pnlSpacer.setName("pnlSpacer"); // NOI18N
        pnlSpacer.setLayout(new FlowLayout());
        // The spacer spans all three columns with weights of 1.0, which pushes the interval row to
        // the top of the step.
        add(pnlSpacer, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }// </editor-fold>
}
