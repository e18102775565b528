/*
 * A wizard step that collects the fulfillment date and a None, Preview or Print choice for the
 * pick report and for the packing list. The constructor builds the Swing components, sets the date
 * to the current moment, and enables the Preview and Print buttons only when a Pick is passed in.
 * initContent places the built panel into the wizard step. The wizard reads the user's choices
 * back through the three getters, which map the selected radio button of each group to a
 * PrintOptionConst.
 */
package com.peldatec.client.modules.so.wizards.fulfill;

import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SummaryStep extends FBWizardStep {

    /**
     * Root panel holding the date row and the report radio rows. initComponents creates it and
     * initContent adds it to the step, so it is null until initComponents has run.
     */
    private JPanel pnlContent;
    /**
     * Date picker. The constructor sets it to the current date, and getFulfillmentDate reads it.
     */
    private FBDateComboBox calShipDate;
    /**
     * Only the Preview and Print buttons are kept as fields. Each None button stays local because
     * the getters treat "neither Preview nor Print selected" as NONE.
     */
    private JRadioButton radPreviewPackingList;
    private JRadioButton radPrintPackingList;

    private JRadioButton radPreviewPickReport;
    private JRadioButton radPrintPickReport;

    public SummaryStep(Pick pick) {
        super("Summary", "Print Reports and check fulfillment date.");

        // This must run before the lines below, which dereference the fields it creates. Without
        // it they would throw a NullPointerException.
        initComponents();

        // Default to today's date
        this.calShipDate.setDate(new Date());

        // Enable print buttons only if there are reports to print
        boolean hasPick = (pick != null);
        // When pick is null, the user cannot choose Preview or Print. The None buttons, selected
        // by default, stay chosen, so both getters return NONE.
        this.radPreviewPackingList.setEnabled(hasPick);
        this.radPrintPackingList.setEnabled(hasPick);
        this.radPreviewPickReport.setEnabled(hasPick);
        this.radPrintPickReport.setEnabled(hasPick);
    }

    @Override
    public void validateStep() throws FbiException {
    }

    @Override
    protected void initContent() {
        // Hands the panel built in initComponents to the base step's content area.
        addComponent(pnlContent);
    }

    /**
     * Print is checked before Preview. The two buttons share a ButtonGroup, so at most one is
     * selected. For example, choosing Preview returns PREVIEW, and leaving None selected falls
     * through to NONE.
     */
    public PrintOptionConst getPrintOptionPickTicket() {
        if (this.radPrintPickReport.isSelected()) {
            return PrintOptionConst.PRINT;
        } else if (this.radPreviewPickReport.isSelected()) {
            return PrintOptionConst.PREVIEW;
        } else {
            return PrintOptionConst.NONE;
        }
    }

    /**
     * Same mapping as the pick ticket getter, but for the packing list group.
     */
    public PrintOptionConst getPrintOptionPackingList() {
        if (this.radPrintPackingList.isSelected()) {
            return PrintOptionConst.PRINT;
        } else if (this.radPreviewPackingList.isSelected()) {
            return PrintOptionConst.PREVIEW;
        } else {
            return PrintOptionConst.NONE;
        }
    }

    /**
     * Returns the picker's current value. This is the constructor's current date unless the user
     * changed it.
     */
    public Date getFulfillmentDate() {
        return this.calShipDate.getDate();
    }

    private void initComponents() {
        this.pnlContent = new JPanel();

        final JPanel pnlQuickShipDate = new JPanel();
        final JLabel lblShipDate = new JLabel();
        this.calShipDate = new FBDateComboBox();

        final JPanel pnlReportsRadios = new JPanel();
        final JLabel lblPackingList = new JLabel();
        final JRadioButton radNonePackingList = new JRadioButton();
        this.radPreviewPackingList = new JRadioButton();
        this.radPrintPackingList = new JRadioButton();

        final JLabel lblPickReport = new JLabel();
        final JRadioButton radNonePickReport = new JRadioButton();
        this.radPreviewPickReport = new JRadioButton();
        this.radPrintPickReport = new JRadioButton();

        this.pnlContent.setName("SOQuickShipSummaryPanel");
        // The row weights of {0, 1.0} give all spare vertical space to row 1. The radio panel,
        // anchored NORTHWEST, therefore stays directly under the date row, and the empty space
        // collects below it.
        this.pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) this.pnlContent.getLayout()).rowWeights = new double[]{0, 1.0};

        pnlQuickShipDate.setName("pnlQuickShipDate");
        pnlQuickShipDate.setLayout(new GridBagLayout());

        lblShipDate.setText("Fulfillment Date:");
        lblShipDate.setName("lblShipDate");
        // The label sits at column 0 and the picker at column 1 of the same row inside the date
        // sub-panel.
        pnlQuickShipDate.add(lblShipDate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 5, 5, 5), 0, 0));

        // Minimum and preferred size are both 150x21. Because the picker is added with fill NONE,
        // it keeps this size instead of stretching.
        this.calShipDate.setMinimumSize(new Dimension(150, 21));
        this.calShipDate.setName("SOQuickShipDatePicker");
        this.calShipDate.setPreferredSize(new Dimension(150, 21));
        pnlQuickShipDate.add(this.calShipDate, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 5, 5, 5), 0, 0));

        // The date sub-panel occupies row 0 of the root panel. Row 0 has weight 0, so it keeps its
        // natural height.
        this.pnlContent.add(pnlQuickShipDate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));

        pnlReportsRadios.setName("SOQuickShipRadioButtonsPanel");
        pnlReportsRadios.setLayout(new GridBagLayout());

        lblPackingList.setText("Packing List:");
        lblPackingList.setName("lblPackingList");
        // Packing list controls go in row 1 and pick report controls in row 0. The pick report
        // therefore appears above the packing list, even though it is added later.
        pnlReportsRadios.add(lblPackingList, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // Preselecting None gives each group a selection from the start. This is what lets the
        // getters return NONE before the user touches anything.
        radNonePackingList.setSelected(true);
        radNonePackingList.setText("None");
        radNonePackingList.setMargin(new Insets(0, 0, 0, 0));
        radNonePackingList.setName("radSOQuickShipNonePackingList");
        pnlReportsRadios.add(radNonePackingList, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        this.radPreviewPackingList.setText("Preview");
        this.radPreviewPackingList.setMargin(new Insets(0, 0, 0, 0));
        this.radPreviewPackingList.setName("radSOQuickShipPreviewPackingList");
        pnlReportsRadios.add(this.radPreviewPackingList, new GridBagConstraints(2, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        this.radPrintPackingList.setText("Print");
        this.radPrintPackingList.setMargin(new Insets(0, 0, 0, 0));
        this.radPrintPackingList.setName("radSOQuickShipPrintPackingList");
        // The last button in the row gets no right inset, so the row ends flush with the sub-panel
        // edge.
        pnlReportsRadios.add(this.radPrintPackingList, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        lblPickReport.setText("Pick Report:");
        lblPickReport.setName("lblPickReport");
        // The pick report row uses a bottom inset of 5, which separates it from the packing list
        // row beneath it.
        pnlReportsRadios.add(lblPickReport, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        radNonePickReport.setSelected(true);
        radNonePickReport.setText("None");
        radNonePickReport.setMargin(new Insets(0, 0, 0, 0));
        radNonePickReport.setName("radSOQuickShipNonePickReport");
        pnlReportsRadios.add(radNonePickReport, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.radPreviewPickReport.setText("Preview");
        this.radPreviewPickReport.setMargin(new Insets(0, 0, 0, 0));
        this.radPreviewPickReport.setName("radSOQuickShipPreviewPickReport");
        pnlReportsRadios.add(this.radPreviewPickReport, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.radPrintPickReport.setText("Print");
        this.radPrintPickReport.setMargin(new Insets(0, 0, 0, 0));
        this.radPrintPickReport.setName("radSOQuickShipPrintPickReport");
        pnlReportsRadios.add(this.radPrintPickReport, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // weightx 1.0 gives this cell the spare horizontal width. With fill NONE and a NORTHWEST
        // anchor, the radio panel stays at the top-left of that space.
        this.pnlContent.add(pnlReportsRadios, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        // ButtonGroup makes None, Preview and Print mutually exclusive. The groups need no fields,
        // because each button's model keeps a reference to its group.
        final ButtonGroup grpPackingList = new ButtonGroup();
        grpPackingList.add(radNonePackingList);
        grpPackingList.add(this.radPreviewPackingList);
        grpPackingList.add(this.radPrintPackingList);

        final ButtonGroup grpPickReport = new ButtonGroup();
        grpPickReport.add(radNonePickReport);
        grpPickReport.add(this.radPreviewPickReport);
        grpPickReport.add(this.radPrintPickReport);
    }

}
