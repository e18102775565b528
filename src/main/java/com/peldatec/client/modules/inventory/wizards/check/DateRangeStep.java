/*
 * Wizard step that lets the user choose a date range for an inventory check and warns when the
 * sales order's first-ship date falls outside it. onShow loads the range held by the
 * CheckInventoryManager into the DateFilterPanel, or the "All" filter when no range is in use, and
 * fills in the fulfillment date label. Every property change from the filter panel reruns
 * checkDates, which shows or hides the red warning text. onHide writes the chosen range back to
 * the manager, which keeps it between visits to this step.
 */
package com.peldatec.client.modules.inventory.wizards.check;

import com.peldatec.common.data.inventory.CheckInventoryManager;
import com.peldatec.common.swing.swingutil.DateFilterPanel;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DateRangeStep extends WizardStep implements PropertyChangeListener {
    /**
     * Supplies the sales order and any saved range, and receives the chosen range in onHide.
     */
    private CheckInventoryManager checkInventoryManager = null;
    private IconTitleBorderPanel panel1;
    private DateFilterPanel dateFilterPanel;
    private JLabel jLabel1;
    private JLabel fulfillmentDateLabel;
    private JTextArea warningTextArea;
    private JPanel jPanel1;

    public DateRangeStep(CheckInventoryManager checkInventoryManager) {
        this.checkInventoryManager = checkInventoryManager;
        initComponents();
        // Any date change in the filter panel reruns checkDates. initComponents adds a second
        // listener that does the same, but checkDates only sets visibility from current values, so
        // the repeat gives the same result.
        dateFilterPanel.addPropertyChangeListener(this);
    }

    private void initComponents() {
        panel1 = new IconTitleBorderPanel();
        dateFilterPanel = new DateFilterPanel();
        jLabel1 = new JLabel();
        fulfillmentDateLabel = new JLabel();
        warningTextArea = new JTextArea();
        jPanel1 = new JPanel();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        panel1.setTitle("Date Range");
        panel1.setType(IconTitleBorderPanel.IconConst.DateRange);
        panel1.setName("panel1"); // NOI18N
        panel1.setLayout(new GridBagLayout());

        dateFilterPanel.setBorder(null);
        dateFilterPanel.setName("dateFilterPanel"); // NOI18N
        dateFilterPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                dateFilterPanelPropertyChange();
            }
        });
        panel1
            .add(dateFilterPanel, new GridBagConstraints(0, 0, 2, 1, 0.75, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(panel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jLabel1.setText("Sales Order Fulfillment Date:");
        jLabel1.setName("jLabel1"); // NOI18N
        add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

        // Placeholder text that onShow replaces with the formatted first-ship date.
        fulfillmentDateLabel.setText("jLabel2");
        fulfillmentDateLabel.setName("fulfillmentDateLabel"); // NOI18N
        add(fulfillmentDateLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(12, 6, 0, 0), 0, 0));

        warningTextArea.setForeground(new Color(255, 0, 51));
        warningTextArea.setLineWrap(true);
        warningTextArea
            .setText("The Sales Order's fulfillment date is outside the specified range.\n\nIf you use this information to determine if this order can be fulfilled early, then you should update the Sales Order's fulfillment date so that subsequent checks of inventory will be valid."); // NOI18N
        warningTextArea.setWrapStyleWord(true);
        // Not opaque, so the step's background shows behind the warning text.
        warningTextArea.setOpaque(false);
        warningTextArea.setName("warningTextArea"); // NOI18N
        add(warningTextArea, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(12, 6, 12, 12), 0, 0));

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new FlowLayout());
        // This empty panel is the only component with nonzero weights, so it takes all spare space
        // and keeps the rows above packed at the top.
        add(jPanel1, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void dateFilterPanelPropertyChange() {
        checkDates();
    }

    public String getStepContentTitle() {
        return "Date Filter";
    }

    public String getStepTitle() {
        return getStepContentTitle();
    }

    public String getStepInstructions() {
        return "If a date range is specified, all Sales Orders and Work Orders with fulfillment dates within the range will be used to calculate available quantities.  Otherwise, normal available quantities will be used.";
    }

    /**
     * Validity comes entirely from the filter panel, and its error message is passed on as the
     * reason the step is invalid.
     */
    public boolean isStepValid() {
        if (!dateFilterPanel.isDatesValid()) {
            setInvalidStepReason(dateFilterPanel.getErrorMessage());
            return false;
        }
        return true;
    }

    public void showHelp() {
    }

    public void onShow() {
        Date fdate = checkInventoryManager.getSo().getSoFpo().getDateFirstShip();
        // A saved range is restored only when the manager's flag says one is in use. Otherwise the
        // panel is reset to the named "All" filter.
        if (checkInventoryManager.useDateRange()) {
            dateFilterPanel.setDates(checkInventoryManager.getStartDate(), checkInventoryManager
                .getEndDate());
        } else {
            dateFilterPanel.setNamedFilter("All");
        }
        fulfillmentDateLabel.setText(Util.format(fdate, 2));
        // Runs after the dates are loaded so the warning matches them, even if loading them raised
        // no property change.
        checkDates();
    }

    /**
     * The warning shows only when a range is set and the first-ship date lies strictly outside it,
     * and a null bound leaves that side open. Example: with a range of 1 Mar to 31 Mar, a date of
     * 5 Apr passes the after test and shows the warning, while a date equal to the from bound does
     * not, because Date.before is strict.
     */
    private void checkDates() {
        Date fdate = checkInventoryManager.getSo().getSoFpo().getDateFirstShip();
        boolean showWarning = false;
        if (dateFilterPanel.hasDateRange()) {
            if ((dateFilterPanel.getFromDate() != null && fdate.before(dateFilterPanel
                .getFromDate()))
                || (dateFilterPanel.getToDate() != null && fdate.after(dateFilterPanel.getToDate()))) {
                showWarning = true;
            }
        } else {
            warningTextArea.setVisible(false);
        }
        // showWarning stays false unless one of the bound tests above succeeds, so this single
        // call covers both branches.
        warningTextArea.setVisible(showWarning);
    }

    public void onHide() {
        // If a date range is chosen, store it in the manager, otherwise clear it.
        if (dateFilterPanel.hasDateRange()) {
            // onShow reads this flag back to choose between restoring the dates and the All
            // filter, so the choice survives leaving and re-entering the step.
            checkInventoryManager.setUseDateRange(true);
            checkInventoryManager.setStartDate(dateFilterPanel.getFromDate());
            checkInventoryManager.setEndDate(dateFilterPanel.getToDate());
        } else {
            checkInventoryManager.setUseDateRange(false);
            // The bounds are cleared along with the flag so no stale dates stay in the manager.
            checkInventoryManager.setStartDate(null);
            checkInventoryManager.setEndDate(null);
        }
    }

    public void onNext() {
    }

    public void onBack() {
    }

    /**
     * Registered on the filter panel in the constructor.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        checkDates();
    }

}
