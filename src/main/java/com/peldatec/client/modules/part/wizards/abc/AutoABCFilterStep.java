/*
 * Collects the inputs for calculating ABC codes: which activity types to count (sales,
 * manufacturing) and a date range. The getters read the controls each time they are called.
 * AutoABCWizard reads them when this step is hidden and uses them to build its getAutoABC request.
 * isStepValid blocks moving on unless at least one activity is checked and the start date is no
 * later than the current time. Both checkboxes start checked, so the activity check passes until
 * the user clears both.
 */
package com.peldatec.client.modules.part.wizards.abc;

import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Wizard Panel for display filter options for AutoABC data that retrieved
 */
public class AutoABCFilterStep extends WizardStep {

    private IconTitleBorderPanel pnlActivities;
    private JCheckBox chkActSales;
    private JCheckBox chkActManufacture;
    private IconTitleBorderPanel pnlDateRange;
    /**
     * Range control that is the only source of getStartDate and getEndDate.
     */
    private PPDateRange dtrDateSpan;
    private JPanel pnlSpacer;


    /**
     * Class for filtering of AutoABC Data
     */
    public AutoABCFilterStep() {
        initComponents();
        // Must follow initComponents, which creates dtrDateSpan; the named preset chooses the
        // initial from and to dates.
        dtrDateSpan.setNameFilter("Last 30 Days");
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
     */
    public String getStepContentTitle() {
        return "Auto ABC Filter";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
     */
    public String getStepInstructions() {
        return "Select the type(s) of activities and a time period to use while calculating ABC codes";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#getStepTitle()
     */
    public String getStepTitle() {
        return "Auto ABC Filter";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#isStepValid()
     */
    public boolean isStepValid() {
        // Activities are checked first, so with both boxes cleared the activity message is
        // reported even if the date is also invalid.
        if (!getUseSales() && !getUseManufacture()) {
            // The reason is stored on the step before false is returned, so each failing path
            // leaves its own message.
            setInvalidStepReason("Auto ABC wizard requires some activities to be selected.");
            return false;
        }
        //Validate that startDate is not in the future.
        if (getStartDate().after(Calendar.getInstance().getTime())) {
            setInvalidStepReason("Auto ABC wizard requires some history, so start date must be before today.");
            return false;
        }

        return true;
    }

    public boolean getUseSales() {
        return chkActSales.isSelected();
    }

    public boolean getUseManufacture() {
        return chkActManufacture.isSelected();
    }

    /**
     * Both dates come straight from the range control, and isStepValid checks only the start date.
     */
    public Date getStartDate() {
        return dtrDateSpan.getFromDate();
    }

    public Date getEndDate() {
        return dtrDateSpan.getToDate();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        pnlActivities = new IconTitleBorderPanel();
        chkActSales = new JCheckBox();
        chkActManufacture = new JCheckBox();
        pnlDateRange = new IconTitleBorderPanel();
        dtrDateSpan = new PPDateRange();
        pnlSpacer = new JPanel();

        setName("this");
        setLayout(new GridBagLayout());

        pnlActivities.setBorder(new TitledBorder(null, "Activities to Consider", TitledBorder.LEADING,
                                                 TitledBorder.TOP));
        pnlActivities.setName("pnlActivities");
        pnlActivities.setTitle("Activites to Consider");
        pnlActivities.setType(IconTitleBorderPanel.IconConst.Information);
        pnlActivities.setLayout(new GridBagLayout());

        chkActSales.setSelected(true);
        chkActSales.setText("Sales Activities");
        chkActSales.setToolTipText("Calculate the ABC codes from information gathered from quantity of sales.");
        chkActSales.setName("PartAutoABCSalesActivitieschk");
        pnlActivities.add(chkActSales,
                          new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        chkActManufacture.setSelected(true);
        chkActManufacture.setText("Manufacture Activities");
        chkActManufacture.setToolTipText("Calculate the ABC codes from information gathered from quantity used in the manufacturing of parts.");
        chkActManufacture.setName("PartAutoABCManufactureActchk");
        pnlActivities.add(chkActManufacture,
                          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        // The activities panel on grid row 0 and the date panel on row 1 stretch horizontally but
        // get no vertical weight; their insets leave 5 pixels at the top, left and right.
        add(pnlActivities,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                   new Insets(5, 5, 0, 5), 0, 0));

        pnlDateRange.setBorder(new TitledBorder(null, "Date Range", TitledBorder.LEADING,
                                                TitledBorder.TOP));
        pnlDateRange.setName("pnlDateRange");
        pnlDateRange.setTitle("Date Range");
        pnlDateRange.setType(IconTitleBorderPanel.IconConst.DateRange);
        pnlDateRange.setLayout(new GridBagLayout());

        dtrDateSpan.setLabelName("");
        dtrDateSpan.setName("dtrDateSpan");
        pnlDateRange.add(dtrDateSpan,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0, 0));

        add(pnlDateRange,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                   new Insets(5, 5, 0, 5), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        pnlSpacer.setLayout(new FlowLayout());

        // The spacer on row 2 is the only component weighted in both directions, so it absorbs the
        // leftover space and keeps the two panels packed at the top.
        add(pnlSpacer,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   new Insets(0, 0, 0, 0), 0, 0));

    }


}
