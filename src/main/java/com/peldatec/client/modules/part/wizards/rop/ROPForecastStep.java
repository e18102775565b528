/*
 * Decides whether a forecasting adjustment is applied and how. A checkbox gates everything; once
 * it is checked, one of two radio buttons chooses either a fixed percent from txtPercent or a
 * comparison date range. byPercent and byCompare both require the checkbox, so at most one of them
 * is true, and both are false when it is unchecked. The constructor presets the comparison range
 * and runs the checkbox handler once, so the controls start in the same state that unchecking
 * produces. isStepValid checks only the mode that is active.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ROPForecastStep extends WizardStep
{

    // Variables declaration - do not modify                     
    private JCheckBox chkIncludeForecast;
    private JPanel pnlForecastType;
    private JRadioButton radPercent;
    private FBTextFieldPercent txtPercent;
    private JRadioButton radCompare;
    private PPDateRange dtrCompare;
    private JPanel pnlSpacer;
    // End of variables declaration                   

    public ROPForecastStep()
    {
        initComponents();

        // Set from and to dates
        Calendar cal = Calendar.getInstance();
        // The comparison range starts two months back and ends one month back.
        cal.add(Calendar.MONTH, -1);
        // The single Calendar is moved twice, so the to-date has to be read before the second
        // subtraction.
        dtrCompare.setToDate(cal.getTime());
        cal.add(Calendar.MONTH, -1);
        dtrCompare.setFromDate(cal.getTime());
        // Set everything disabled

        chkIncludeForecastActionPerformed();
    }

    public String getStepContentTitle()
    {
        return "Forecasting";
    }

    public String getStepTitle()
    {
        return "Forecasting";
    }

    public String getStepInstructions()
    {
        return "Take into account increasing/descreasing sales (or use) of a part by including a forecasting percentage.  " +
                "This percentage will be factored into the \"Unit Sales Per Day\" to better anticipate your needs in the future.";
    }

    /**
     * With the checkbox unchecked the step is always valid; otherwise only the input for the
     * selected mode is checked.
     */
    public boolean isStepValid()
    {
        if (chkIncludeForecast.isSelected())
        {
            if (radPercent.isSelected())
            {
                // txtPercent starts at 0, so checking the box without entering a percent stops the
                // wizard here; 0 fails and 5 passes.
                if (getPercent() <= 0)
                {
                    setInvalidStepReason("The Percent must be GREATER than Zero.");
                    return false;
                }
            }
            else
            {
                // Check to make sure the StartDate is BEFORE today
                if (getStartDate().after(Calendar.getInstance().getTime()))
                {
                    setInvalidStepReason("ROP Wizard requires some History, so start date must be BEFORE Today.");
                    return false;
                }

            }
        }
        return true;
    }

    public boolean byPercent()
    {
        // Needs both the checkbox and the radio button, because radPercent stays selected even
        // while the box is unchecked.
        return chkIncludeForecast.isSelected() && radPercent.isSelected();
    }

    public boolean byCompare()
    {
        return chkIncludeForecast.isSelected() && radCompare.isSelected();
    }

    public double getPercent()
    {
        // Converts whatever the percent field's getValue returns through Number, so the field's
        // value must be numeric.
        return ((Number) txtPercent.getValue()).doubleValue();
    }

    public Date getStartDate()
    {
        return this.dtrCompare.getFromDate();
    }

    public Date getEndDate()
    {
        return this.dtrCompare.getToDate();
    }

    // <editor-fold defaultstate="" desc="Initialize Components">
    private void initComponents()
    {
        chkIncludeForecast = new JCheckBox();
        pnlForecastType = new JPanel();
        radPercent = new JRadioButton();
        txtPercent = new FBTextFieldPercent();
        radCompare = new JRadioButton();
        dtrCompare = new PPDateRange();
        pnlSpacer = new JPanel();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        chkIncludeForecast.setText("Include forecasting percentage");
        chkIncludeForecast.setName("PartROPForecastIncludeForecastchk"); // NOI18N
        chkIncludeForecast.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                chkIncludeForecastActionPerformed();
            }
        });
        add(chkIncludeForecast, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));

        // Disabling a JPanel does not disable its children, which is why the two handlers switch
        // each control on or off separately.
        pnlForecastType.setEnabled(false);
        pnlForecastType.setName("pnlForecastType"); // NOI18N
        pnlForecastType.setLayout(new GridBagLayout());

        // Makes percent the default mode once the checkbox is checked.
        radPercent.setSelected(true);
        radPercent.setText("Forecast Percentage:");
        radPercent.setName("PartROPForecastPercentrdb"); // NOI18N
        radPercent.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                percentageRadioButtonActionPerformed();
            }
        });
        pnlForecastType.add(radPercent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        txtPercent.setText("0%");
        txtPercent.setMaximumSize(new Dimension(200, 20));
        txtPercent.setMinimumSize(new Dimension(100, 20));
        txtPercent.setName("PartROPForecastPercenttxt"); // NOI18N
        txtPercent.setPreferredSize(new Dimension(100, 20));
        // Sets the numeric value as well as the text, so getPercent has a Number to convert before
        // the user types anything.
        txtPercent.setValue(0);
        pnlForecastType.add(txtPercent, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 0, 10), 0, 0));

        radCompare.setText("Calculate forecasting percentage based upon sales over a comparison date range.");
        radCompare.setName("PartROPCompareDateRangerdb"); // NOI18N
        radCompare.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                percentageRadioButtonActionPerformed();
            }
        });
        pnlForecastType.add(radCompare, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        dtrCompare.setLabelName("");
        dtrCompare.setMinimumSize(new Dimension(500, 30));
        dtrCompare.setName("dtrCompare"); // NOI18N
        dtrCompare.setPreferredSize(new Dimension(500, 30));
        pnlForecastType.add(dtrCompare, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 10), 0, 0));

        add(pnlForecastType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 21, 0, 0), 0, 0));

        pnlSpacer.setName("pnlSpacer"); // NOI18N
        pnlSpacer.setLayout(new FlowLayout());
        add(pnlSpacer, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The group makes the two radio buttons mutually exclusive; a local variable is enough
        // because each button's model keeps a reference to its group.
        ButtonGroup grpForcastType = new ButtonGroup();
        grpForcastType.add(radPercent);
        grpForcastType.add(radCompare);
    }// </editor-fold>

    /**
     * Enables only the input for the selected mode: the percent field when radPercent is chosen,
     * otherwise the comparison range.
     */
    private void percentageRadioButtonActionPerformed()
    {
        boolean newState = radPercent.isSelected();
        txtPercent.setEnabled(newState);
        dtrCompare.setEnabled(!newState);
    }

    /**
     * First switches all four controls together, then, when enabling, calls the radio handler so
     * the input for the unselected mode is disabled again; without that call both inputs would
     * stay enabled.
     */
    private void chkIncludeForecastActionPerformed()
    {
        boolean enabled = chkIncludeForecast.isSelected();
        radPercent.setEnabled(enabled);
        txtPercent.setEnabled(enabled);
        radCompare.setEnabled(enabled);
        dtrCompare.setEnabled(enabled);

        if (enabled)
        {
            percentageRadioButtonActionPerformed();
        }

    }
}
