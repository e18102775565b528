/*
 * A wizard step that collects the path of a compiled .jasper file, either typed in or picked
 * through a file chooser limited to .jasper files. validateStep accepts only a path that names an
 * existing regular file. Whether the file really is a compiled report is checked later, when
 * ReportNewWizard loads it. getPath hands the raw text to the wizard, which turns it into a File.
 */
package com.peldatec.client.modules.report.wizards.newreport;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * First step of the report upload: the compiled report file (.jasper) to upload.
 */
public class ReportUploadStep extends FBWizardStep {

    public static final String title = "Report File";
    public static final String description = "Select the compiled report file (.jasper) to upload.";

    private JPanel pnlContent;
    private JLabel lblFile;
    private FBTextField txtPath;
    private JButton btnBrowse;

    public ReportUploadStep() {
        super(title, description);

        setChoiceStep(false);
        initComponents();
        setDefaultFocusComponent(txtPath);
    }

    /**
     * Returns the field text exactly as typed, without trimming.
     */
    public String getPath() {
        return txtPath.getText();
    }

    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }

    @Override
    public void validateStep() throws FbiException {
        String path = txtPath.getText();
        // Empty or null text is rejected first, with its own message.
        if (path == null || path.isEmpty()) {
            throw new FbiException(FbiMessage.GENERAL, "Select a report file to upload.");
        } else if (!new File(path).isFile()) {
            throw new FbiException(FbiMessage.GENERAL, "The report file " + path + " does not exist.");
        }
    }

    private void btnBrowseActionPerformed() {
        // The chooser opens in the last saved location from the client properties, with an empty
        // default when none is stored.
        JFileChooser chooser = new JFileChooser(ClientProperties.getProperty("lastSavedLocation", ""));
        chooser.setFileFilter(new FileNameExtensionFilter("Report Files (*.jasper)", "jasper"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Cancelling leaves the current path as it is; only an approved choice replaces it with
        // the absolute path.
        if (chooser.showOpenDialog(pnlContent) == JFileChooser.APPROVE_OPTION) {
            txtPath.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void initComponents() {
        pnlContent = new JPanel();
        lblFile = new JLabel();
        txtPath = new FBTextField();
        btnBrowse = new JButton();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Column 1 has the only real column weight, so the path field takes the spare width
            // between the label and the button. Row 1 is empty and takes the spare height, which
            // keeps the controls at the top.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0001};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0};

            //---- lblFile ----
            lblFile.setText("Report File:");
            lblFile.setName("lblFile");
            pnlContent.add(lblFile, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtPath ----
            txtPath.setName("txtPath");
            pnlContent.add(txtPath, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- btnBrowse ----
            btnBrowse.setText("Browse...");
            btnBrowse.setName("btnBrowse");
            btnBrowse.addActionListener(e -> btnBrowseActionPerformed());
            pnlContent.add(btnBrowse, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));
        }
    }
}
