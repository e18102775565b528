/*
 * Lets the user choose the date range over which unit sales per day are measured. The range panel
 * starts on its "Last Month" named filter. isStepValid rejects a start date that falls after the
 * current moment. getStartDate and getEndDate return the chosen dates, and their flag lets a
 * caller get null for an empty field instead of whatever the panel's getFromDate or getToDate
 * reports.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ROPDateRangeStep extends WizardStep
{
    // Variables declaration - do not modify                     
    private IconTitleBorderPanel pnlDateRange;
    private PPDateRange dtrROPDateFilter;
    private JPanel pnlSpacer;
    // End of variables declaration                   

    public ROPDateRangeStep()
    {
        initComponents();

        // Must come after initComponents, which is where dtrROPDateFilter is created.
        dtrROPDateFilter.setNameFilter("Last Month");
    }

    public String getStepContentTitle()
    {
        return "Date Range";
    }

    public String getStepTitle()
    {
        return "Date Range";
    }

    public String getStepInstructions()
    {
        return "Reorder Points (ROP) and Order Up to Levels (OUL) are calculated using values specified in \"number of days\".  " +
                "Both calculations need to know the \"Unit Sales Per Day\".  Specify the date range you want the Unit Sales Per Day calculated.";
    }

    public boolean isStepValid()
    {
        // Passes false, so the panel's getFromDate is compared even when the from field is empty;
        // the check is against the current time, not the start of today.
        if (getStartDate(false).after(Calendar.getInstance().getTime()))
        {
            setInvalidStepReason("ROP Wizard requires some History, so start date must be BEFORE Today.");
            return false;
        }
        return true;
    }

    /**
     * With returnNull true and an empty from field, this returns null; in every other case it
     * delegates to getFromDate.
     */
    public Date getStartDate(boolean returnNull)
    {
        if (returnNull && this.dtrROPDateFilter.getFromComponent().getDate() == null)
        {
            return null;
        }
        return dtrROPDateFilter.getFromDate();

    }

    /**
     * Same rule as getStartDate, applied to the to field.
     */
    public Date getEndDate(boolean returnNull)
    {
        if (returnNull && this.dtrROPDateFilter.getToComponent().getDate() == null)
        {
            return null;
        }
        return dtrROPDateFilter.getToDate();
    }

    // <editor-fold defaultstate="" desc="Initialize Components">
    private void initComponents()
    {
        pnlDateRange = new IconTitleBorderPanel();
        dtrROPDateFilter = new PPDateRange();
        pnlSpacer = new JPanel();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        pnlDateRange.setBorder(new TitledBorder(null, "Date Range", TitledBorder.LEADING, TitledBorder.TOP));
        pnlDateRange.setName("pnlDateRange"); // NOI18N
        pnlDateRange.setTitle("Date Range");
        pnlDateRange.setType(IconTitleBorderPanel.IconConst.DateRange);
        pnlDateRange.setLayout(new GridBagLayout());

        dtrROPDateFilter.setLabelName("");
        dtrROPDateFilter.setMinimumSize(new Dimension(500, 30));
        dtrROPDateFilter.setName("dtrROPDateFilter"); // NOI18N
        dtrROPDateFilter.setPreferredSize(new Dimension(500, 30));
        pnlDateRange.add(dtrROPDateFilter, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        add(pnlDateRange, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlSpacer.setName("pnlSpacer"); // NOI18N
        pnlSpacer.setLayout(new FlowLayout());
        // The spacer's weights of 1.0 take up all extra room, which keeps the date range panel at
        // the top of the step.
        add(pnlSpacer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }// </editor-fold>
}
