/*
 * Wizard step where the user names the export file and chooses whether custom fields are included.
 * onShow fills the name from a client property saved for the current export type, or else from the
 * manager's default name, and shows the custom-fields box only for three export names. Browse
 * opens a save chooser filtered to .txt and .csv files. isStepValid requires a name and adds
 * ".csv" when needed; onNext then hands the name and the checkbox value to the ExportManager and
 * saves the name under the type's key for next time.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.common.data.part.ExportManager;
import com.peldatec.util.Util;
import com.dortevia.importexport.impl.IEUtil;
import com.jdc.components.wizard.WizardStep;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * This class opens the dialog for the SpecifyFile step
 *
 */

public class SpecifyFileStep extends WizardStep {
    /**
     * The export type number is appended to make a key per type; type 7, for example, is stored
     * under "ExportFileName-7".
     */
    private static final String PROP_FILE_NAME = "ExportFileName-"; // append export number
    /**
     * Built once in the constructor and reused for every Browse click.
     */
    private JFileChooser chooser;
    private ExportManager exportManager;

    public SpecifyFileStep(ExportManager exportManager) {
        this.exportManager = exportManager;
        // initComponents must run first, because it creates the fileEdit field and the checkbox
        // that onShow and the getters use.
        initComponents();

        chooser = new JFileChooser();
        chooser.setDialogTitle("Specify a file");

        chooser.setFileFilter(new FileFilter() {
            // Directories are accepted so the user can move between folders in the chooser; files
            // must end in ".txt" or ".csv" in any case, so "DATA.CSV" passes.
            @Override
            public boolean accept(File f) {
                // Lowercasing with Locale.US keeps the result from depending on the user's locale
                // rules for letters.
                String name = f.getName().toLowerCase(Locale.US);
                return (name.endsWith(".txt") || name.endsWith(".csv") || f.isDirectory());
            }

            @Override
            public String getDescription() {
                return "CSV delimited text files";
            }
        });

        // Folders can still be opened, but only a file can be returned as the selection.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    @Override
    public void onShow() {
        // The "" default means a type with no saved name falls through to the manager's filename
        // below.
        String fileName = ClientProperties.getProperty(PROP_FILE_NAME + exportManager.getType(), "");
        if (Util.isEmpty(fileName)) {
            fileEdit.setText(exportManager.getFilename());
        } else {
            fileEdit.setText(fileName);
        }

        // Focusing the field and selecting its text lets the user type over the suggested name at
        // once.
        fileEdit.requestFocus();
        fileEdit.selectAll();

        // The type is mapped to a bean name here in the same way ExportWizard does it, using a
        // freshly loaded export list.
        String exportString = IEUtil.getIEBeanNameByTypeID(exportManager.getType(),
                IEUtil.getImportExportList("Export", false, false));
        // These are exact matches, so a sales order variant with a longer name hides the box.
        // Hiding does not clear it: onNext still passes the box's selected state, which starts as
        // checked.
        if ("ExportPartProductAndVendorPricing".equals(exportString) || "ExportPurchaseOrder".equals(exportString)
                || "ExportSalesOrder".equals(exportString)) {
            includeCustomFieldsCheckBox.show();
        } else {
            includeCustomFieldsCheckBox.hide();
        }
    }

    private void specifyFile() {

        // set the selected file in the chooser
        chooser.setSelectedFile(new File(exportManager.getFilename()));

        // The call blocks until the chooser closes; anything other than approval leaves the text
        // field unchanged. The chooser opens on the manager's filename, not on the field's current
        // text.
        int result = chooser.showSaveDialog(this);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // The full path of the chosen file replaces whatever was typed.
        fileEdit.setText(chooser.getSelectedFile().getPath());
    }

    @Override
    public String getStepContentTitle() {
        return "Specify File";
    }

    @Override
    public String getStepInstructions() {
        return "Specify the file to export to.";
    }

    @Override
    public String getStepTitle() {
        // The title reuses the instruction text.
        return getStepInstructions();
    }

    /**
     * Reads the field as it is now, so after validation this includes any ".csv" that was added.
     */
    public String getFilename() {
        return fileEdit.getText();
    }

    public boolean getIncludeCustomFields() {
        return includeCustomFieldsCheckBox.isSelected();
    }

    @Override
    public boolean isStepValid() {
        // An empty name fails here, before the extension check can turn it into ".csv".
        if (Util.isEmpty(getFilename())) {
            setInvalidStepReason("Please specify a file name to export to.");
            return false;
        }

        // The check ignores case. A name without ".csv" or ".txt" gets ".csv" added, so
        // "parts" becomes "parts.csv". Later checks see ".csv" and add nothing more.
        if (!getFilename().toLowerCase(Locale.US).endsWith(".csv")
                && !getFilename().toLowerCase(Locale.US).endsWith(".txt")) {
            fileEdit.setText(getFilename() + ".csv");
        }

        // Because validation can change the field, everything that reads the name after this point
        // sees the corrected value.
        return true;
    }

    @Override
    public void onNext() {
        // Runs after validation, so the name passed to the manager already has a ".csv" or ".txt"
        // ending.
        exportManager.setFilename(getFilename());
        exportManager.setIncludeCustomFields(getIncludeCustomFields());
        // Saved under this type's key and written out at once, so the next onShow for the same
        // type offers this name.
        ClientProperties.setProperty(PROP_FILE_NAME + exportManager.getType(), fileEdit.getText());
        ClientProperties.saveProperties();
    }

    @Override
    public void onHide() {}

    private void browseButtonActionPerformed() // GEN-FIRST:event_browseButtonActionPerformed
    {
        specifyFile();
    }// GEN-LAST:event_browseButtonActionPerformed

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() // GEN-BEGIN:initComponents
    {
        // Only fileEdit and the checkbox are kept as fields; every other component is local to
        // this method.
        JLabel jLabel2 = new JLabel();
        fileEdit = new JTextField();
        JButton browseButton = new JButton();
        includeCustomFieldsCheckBox = new JCheckBox();
        JPanel pnlSpacer = new JPanel();
        JPanel progressPanel = new JPanel();
        JLabel progressLabel = new JLabel();
        JProgressBar progressBar = new JProgressBar();
        JPanel errorPanel = new JPanel();
        JLabel jLabel3 = new JLabel();
        JScrollPane errorScrollPane = new JScrollPane();
        JTextArea errorTextArea = new JTextArea();
        JTextArea jTextArea1 = new JTextArea();

        setName("this");
        setLayout(new GridBagLayout());

        jLabel2.setText("File:");
        jLabel2.setName("jLabel2");
        add(jLabel2,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 12, 0, 0), 0, 0));

        // Minimum and preferred size are both 251x21, and with fill NONE and no weight the field
        // keeps that width.
        fileEdit.setMinimumSize(new Dimension(251, 21));
        fileEdit.setName("PartExportFiletxt");
        fileEdit.setPreferredSize(new Dimension(251, 21));
        add(fileEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        browseButton.setText("Browse...");
        browseButton.setMaximumSize(new Dimension(100, 21));
        browseButton.setMinimumSize(new Dimension(100, 21));
        browseButton.setName("PartExportFileBrowsebtn");
        browseButton.setPreferredSize(new Dimension(100, 21));
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browseButtonActionPerformed();
            }
        });

        add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        // Starts checked, so custom fields are included unless the user clears the box.
        includeCustomFieldsCheckBox.setSelected(true);
        includeCustomFieldsCheckBox.setText("Include custom fields in export");
        includeCustomFieldsCheckBox.setName("PartExportincludeCustomFieldsCheckBox");
        add(includeCustomFieldsCheckBox,
                new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 12, 0, 0), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        pnlSpacer.setLayout(new FlowLayout());

        // The spacer spans all three columns in row 2 with weight 1.0 both ways, so it takes the
        // spare space and keeps the file row and the checkbox at the top left.
        add(pnlSpacer,
                new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        progressPanel.setName("progressPanel");
        progressPanel.setLayout(new GridBagLayout());

        progressLabel.setText("Reading File...");
        progressLabel.setName("progressLabel");
        progressPanel.add(progressLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(40, 40, 0, 40), 0, 0));

        progressBar.setValue(50);
        progressBar.setMinimumSize(new Dimension(150, 15));
        progressBar.setPreferredSize(new Dimension(250, 15));
        progressBar.setName("progressBar");
        progressPanel.add(progressBar,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 40, 40, 40), 0, 0));

        errorPanel.setMinimumSize(new Dimension(450, 300));
        errorPanel.setPreferredSize(new Dimension(450, 300));
        errorPanel.setName("errorPanel");
        errorPanel.setLayout(new GridBagLayout());

        jLabel3.setText("Problems Found:");
        jLabel3.setName("jLabel3");
        errorPanel.add(jLabel3,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 0, 0, 0), 0, 0));

        errorScrollPane.setMinimumSize(new Dimension(450, 300));
        errorScrollPane.setPreferredSize(new Dimension(450, 300));
        errorScrollPane.setName("errorScrollPane");
        errorTextArea.setEditable(false);
        errorTextArea.setName("errorTextArea");
        errorScrollPane.setViewportView(errorTextArea);

        errorPanel.add(errorScrollPane,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        jTextArea1.setBackground(UIManager.getColor("Panel.background"));
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Dialog", Font.BOLD, 12));
        jTextArea1.setLineWrap(true);
        jTextArea1.setText(
                "Fishbowl encountered some problems while checking the file.  They are listed below.  Please correct them before proceeding.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setDisabledTextColor(Color.black);
        jTextArea1.setEnabled(false);
        jTextArea1.setName("jTextArea1");
        errorPanel.add(jTextArea1,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

    }// GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private JCheckBox includeCustomFieldsCheckBox;
    private JTextField fileEdit;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
