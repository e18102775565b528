/*
 * Wizard step that collects a new report's name, description and position in the report tree. The
 * constructor builds the form, then sets up the embedded report search panel to list only
 * company-owned entries. initContent places the form in the step, while search reruns the panel's
 * query; both then preselect the first row. The wizard reads the entered values through the
 * getters, and validateStep blocks progress until a name is entered and a tree position with a
 * positive ID is selected.
 */
package com.peldatec.client.modules.report.wizards.newreport;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.reports.panels.ReportSearchPanel;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ReportNameStep extends FBWizardStep {

    //region CONSTANTS
    public static final String title = "Report Details";
    public static final String description = "Give the report a name and description.";
    //endregion

    private JPanel pnlContent;
    private JLabel lblName;
    private FBTextField txtName;
    private JLabel lblDesc;
    private JScrollPane scrDesc;
    private FBTextArea txtDesc;
    private JLabel lblTreePosition;
    private ReportSearchPanel pnlReportSearch;

    /**
     * initComponents must run before setDefaultFocusComponent and the pnlReportSearch calls,
     * because those fields stay null until it creates them.
     */
    public ReportNameStep(EVEManager eveManager) {
        super(title, description);

        setChoiceStep(false);
        initComponents();
        setDefaultFocusComponent(txtName);

        this.pnlReportSearch.init(eveManager, null);
        this.pnlReportSearch.setOnlyShowCompanyOwned(true);
    }

    /**
     * After running the search, the first row is selected so a tree position is chosen without a
     * click.
     */
    public void search() {
        this.pnlReportSearch.executeSearch(true);
        this.pnlReportSearch.setSelectedFirstRow();
    }

    public void setReportName(String reportName) {
        txtName.setText(reportName);
    }

    public String getReportName() {
        return txtName.getText();
    }

    public void setReportDescription(String reportDescription) {
        txtDesc.setText(reportDescription);
    }

    public String getReportDescription() {
        return txtDesc.getText();
    }

    /**
     * Returns whatever ID the search panel has selected; validateStep treats 0 or a negative value
     * as no choice.
     */
    public int getReportTreeID() {
        return this.pnlReportSearch.getSelectedID();
    }

    /**
     * Adds the form built by initComponents to the step, switches the search panel into its wizard
     * mode, then preselects its first row.
     */
    @Override
    protected void initContent() {
        addComponent(pnlContent);

        this.pnlReportSearch.inWizard();
        this.pnlReportSearch.setSelectedFirstRow();
    }

    @Override
    public void validateStep() throws FbiException {
        // Checks run in order, so a missing name is reported before a missing tree position.
        // isEmpty tests only length, so a name of spaces such as "  " passes.
        if (txtName.getText() == null || txtName.getText().isEmpty()) {
            throw new FbiException(FbiMessage.GENERAL, "Report must have a name.");
        } else if (this.pnlReportSearch.getSelectedID() <= 0) {
            throw new FbiException(FbiMessage.GENERAL, "Please select a Tree Position for the new report.");
        }
    }

    //region Generated Form Designer code
    private void initComponents() {
        pnlContent = new JPanel();
        lblName = new JLabel();
        txtName = new FBTextField();
        lblDesc = new JLabel();
        scrDesc = new JScrollPane();
        txtDesc = new FBTextArea();
        lblTreePosition = new JLabel();
        pnlReportSearch = new ReportSearchPanel();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Grid of two columns and three rows, each weight array carrying one extra near-zero
            // entry. Column 1 (weight 1.0) takes all extra width. Row 1 has a minimum height of 45
            // for the description and row 2 a minimum of 100, and row 2 (weight 1.0) takes all
            // extra height, so the search panel grows with the dialog.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 45, 100, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0001};

            //---- lblName ----
            lblName.setText("Name:");
            lblName.setName("lblName");
            pnlContent.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtName ----
            txtName.setName("txtName");
            pnlContent.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblDesc ----
            lblDesc.setText("Description:");
            // Top alignment keeps the label level with the first line of the taller description
            // box rather than centred beside it.
            lblDesc.setVerticalAlignment(SwingConstants.TOP);
            lblDesc.setName("lblDesc");
            pnlContent.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //======== scrDesc ========
            {
                scrDesc.setName("scrDesc");

                //---- txtDesc ----
                txtDesc.setName("txtDesc");
                // The text area sits inside the scroll pane, so text beyond the row's height
                // scrolls instead of stretching the form.
                scrDesc.setViewportView(txtDesc);
            }
            pnlContent.add(scrDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblTreePosition ----
            lblTreePosition.setText("Tree Position:");
            lblTreePosition.setVerticalAlignment(SwingConstants.TOP);
            lblTreePosition.setName("lblTreePosition");
            // Last row, so its insets drop the 5-pixel bottom gap used by the rows above.
            pnlContent.add(lblTreePosition, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- pnlReportSearch ----
            pnlReportSearch.setName("pnlReportSearch");
            pnlContent.add(pnlReportSearch, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
    }
    //endregion
}
