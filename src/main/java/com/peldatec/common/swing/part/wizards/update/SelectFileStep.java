/*
 * A wizard step where the user types or browses to the import file and chooses whether that file
 * is deleted after a successful import. It reads and writes ClientProperties. The last file name
 * for each import type and the delete flag are restored when the step is built and shown, and
 * saved on Next. isStepValid passes the file to the ImportManager for a format check and copies
 * the checkbox value into the manager. The wizard calls setCsvOnly, setXmlOnly or setDatOnly to
 * choose which filter the chooser offers first.
 */
package com.peldatec.common.swing.part.wizards.update;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.common.data.part.ImportManager;
import com.peldatec.util.Util;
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
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Select the import file from the file system with a browser.
 *
 */
public class SelectFileStep extends WizardStep {
    /**
     * Prefix for the per-type property key; the manager's type is appended, so a type of 5 gives
     * "ImportFileName-5".
     */
    private static final String PROP_FILE_NAME = "ImportFileName-";
    /**
     * Key for the delete flag, stored as "true" or "false" and shared by every import type.
     */
    private static final String PROPERTY_DELETE_FILE = "Delete Input File";

    private JFileChooser chooser;
    /**
     * Each filter is created once and re-added by the setXxxOnly methods, so the same instances
     * are reused.
     */
    private FileFilter xmlFilter = new FileNameExtensionFilter("XML Document (*.xml)", "xml");;
    private FileFilter datFilter = new FileNameExtensionFilter("DAT File (*.dat)", "dat");;
    private FileFilter csvFilter = new FileNameExtensionFilter("Spreadsheets (*.txt, *.csv, *.xls, *.xlsx)", "txt", "csv", "xls", "xlsx");;

    /**
     * The same manager the wizard and its other steps use.
     */
    private ImportManager importManager;

    private JTextField fileEdit;
    private JCheckBox chkDeleteFile;
    
    public SelectFileStep(ImportManager importManager) {
        this.importManager = importManager;
        initComponents();

        // Creating the file chooser.
        chooser = new JFileChooser();
        chooser.setDialogTitle("Select a file");
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.addChoosableFileFilter(csvFilter);
        // CSV is preselected until the wizard calls another setXxxOnly method.
        chooser.setFileFilter(csvFilter);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        // Setup check box.
        String deleteFileStr = ClientProperties.getProperty(PROPERTY_DELETE_FILE, "false");
        // Boolean.valueOf is true only for "true" in any case; any other stored value, or the
        // "false" default, gives false.
        boolean deleteFile = Boolean.valueOf(deleteFileStr);
        // The manager gets the saved flag at once, so it has a value even if isStepValid never
        // runs.
        importManager.setDeleteImportedFile(deleteFile);
        chkDeleteFile.setSelected(deleteFile);

    }

    public void setCsvOnly() {
        // Removing other filters and show only Csv.
        removeAllFilters();
        // removeAllFilters also drops the accept-all filter, so it is turned back on before the
        // type's filter is added.
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.addChoosableFileFilter(csvFilter);
        chooser.setFileFilter(csvFilter);
    }

    public void setXmlOnly() {
        // Removing other filters and show only Xml.
        removeAllFilters();
        chooser.setAcceptAllFileFilterUsed(true);
        // Adding the filter and then selecting it shows XML files first while still allowing "All
        // Files".
        chooser.addChoosableFileFilter(xmlFilter);
        chooser.setFileFilter(xmlFilter);
    }

    public void setDatOnly() {
        // Removing other filters and show only Dat.
        removeAllFilters();
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.addChoosableFileFilter(datFilter);
        chooser.setFileFilter(datFilter);
    }

    private void removeAllFilters() {
        // The loop walks the array fetched before any removal, so removing filters inside it does
        // not skip entries.
        for(FileFilter filter : chooser.getChoosableFileFilters()) {
            chooser.removeChoosableFileFilter(filter);
        }
    }

    @Override
    public void onShow() {
        // Restoring the file name when the wizard is first shown again.
        String fileName = ClientProperties.getProperty(PROP_FILE_NAME + importManager.getType(), "");
        // A saved name for this type wins; if it is empty, the manager's current filename is used.
        if (Util.isEmpty(fileName)) {
            fileEdit.setText(importManager.getFilename());
        }
        else {
            fileEdit.setText(fileName);
        }
        // Focus plus select-all lets the user type over the name right away.
        fileEdit.requestFocus();
        fileEdit.selectAll();
    }

    @Override
    public String getStepContentTitle() {
        return "Select File";
    }

    @Override
    public String getStepInstructions() {
        return "Select the file for import.  Also enter the date to be used for these transactions.";
    }

    @Override
    public String getStepTitle() {
        return "Select the file for import";
    }

    /**
     * Returns the raw field text, untrimmed; isStepValid and onNext both read it.
     */
    public String getFilename() {
        return fileEdit.getText();
    }

    @Override
    public boolean isStepValid() {
        // An empty field fails before any file check is made.
        if (Util.isEmpty(getFilename())) {
            setInvalidStepReason("Please select a file to import");
            return false;
        }

        File datafile = new File(getFilename());
        // The manager checks the file's format; if it refuses the file, its error message is added
        // to the reason shown.
        if (!importManager.setDataFile(datafile)) {
            setInvalidStepReason("File Format Error: \n" + importManager.getErrorMessage());
            return false;
        }
        // The checkbox value reaches the manager only after the file passes, and again on each
        // later validation.
        importManager.setDeleteImportedFile(chkDeleteFile.isSelected());
        return true;
    }

    @Override
    public void onNext() {
        // Saving the file name in the ClientProperties so it will be seleted when this wizard
        // is executed again.
        importManager.setFilename(getFilename());
        ClientProperties.setProperty(PROP_FILE_NAME + importManager.getType(), fileEdit.getText());
        ClientProperties.setProperty(PROPERTY_DELETE_FILE, Boolean.toString(chkDeleteFile.isSelected()));
        ClientProperties.saveProperties();
    }

    @Override
    public void onHide() {
    }

    private void browseButtonActionPerformed() {
        // Opens the chooser at the typed path; an empty field gives a File with an empty path.
        chooser.setSelectedFile(new File(fileEdit.getText()));
        int result = chooser.showOpenDialog(this);
        // Cancel or an error leaves the field as it was.
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // Writes the full path, so the field holds exactly the file that was picked.
        fileEdit.setText(chooser.getSelectedFile().getPath());
    }

    /**
     * Lays out the step with GridBagLayout: row 0 holds the label, field and Browse button, row 1
     * the delete checkbox, and row 2 an empty panel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        JLabel jLabel2 = new JLabel();
        fileEdit = new JTextField();
        JButton browseButton = new JButton();
        JPanel jPanel1 = new JPanel();
        chkDeleteFile = new JCheckBox();
        JPanel progressPanel = new JPanel();
        JLabel progressLabel = new JLabel();
        JProgressBar progressBar = new JProgressBar();
        JPanel errorPanel = new JPanel();
        JLabel jLabel3 = new JLabel();
        JScrollPane errorScrollPane = new JScrollPane();
        JTextArea errorTextArea = new JTextArea();
        JTextArea jTextArea1 = new JTextArea();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        jLabel2.setText("File:");
        jLabel2.setName("jLabel2"); // NOI18N
        add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        // Minimum and preferred sizes match, so the field keeps its width when the dialog shrinks.
        fileEdit.setMinimumSize(new Dimension(251, 21));
        fileEdit.setName("PartUpdateSelectFileFiletxt"); // NOI18N
        fileEdit.setPreferredSize(new Dimension(251, 21));
        add(fileEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        browseButton.setText("Browse...");
        browseButton.setName("PartUpdateSelectFileBrowsebtn"); // NOI18N
        browseButton.setMaximumSize(new Dimension(100, 21));
        browseButton.setMinimumSize(new Dimension(100, 21));
        browseButton.setPreferredSize(new Dimension(100, 21));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseButtonActionPerformed();
            }
        });
        add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new FlowLayout());
        // Weights of 1.0 let this panel take all extra space, which keeps rows 0 and 1 at the top
        // left.
        add(jPanel1, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        chkDeleteFile.setToolTipText("In a barcoding environment you will want the file deleted so that the transactions will not be imported twice.");
        // setLabel and setText are given the same text.
        chkDeleteFile.setLabel("Delete file from the file system after successful import.");
        chkDeleteFile.setName("PartUpdateSelectTypeDeletFileAfterwradschk"); // NOI18N
        chkDeleteFile.setText("Delete file from the file system after successful import.");
        add(chkDeleteFile, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));

        progressPanel.setName("progressPanel"); // NOI18N
        progressPanel.setLayout(new GridBagLayout());

        progressLabel.setText("Reading File...");
        progressLabel.setName("progressLabel"); // NOI18N
        progressPanel.add(progressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(40, 40, 0, 40), 0, 0));

        // The bar starts at 50 within JProgressBar's default range of 0 to 100.
        progressBar.setValue(50);
        progressBar.setMinimumSize(new Dimension(150, 15));
        progressBar.setPreferredSize(new Dimension(250, 15));
        progressBar.setName("progressBar"); // NOI18N
        progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 40, 40, 40), 0, 0));

        errorPanel.setMinimumSize(new Dimension(450, 300));
        errorPanel.setPreferredSize(new Dimension(450, 300));
        errorPanel.setName("errorPanel"); // NOI18N
        errorPanel.setLayout(new GridBagLayout());

        jLabel3.setText("Problems Found:");
        jLabel3.setName("jLabel3"); // NOI18N
        // Rows start at 1 here, so the wrapped message at row 1 sits above this heading and the
        // scroll pane at row 3 sits below it.
        errorPanel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

        errorScrollPane.setMinimumSize(new Dimension(450, 300));
        errorScrollPane.setPreferredSize(new Dimension(450, 300));
        errorScrollPane.setName("errorScrollPane"); // NOI18N

        errorTextArea.setEditable(false);
        errorTextArea.setName("PartUpdateSelectFileProblemsFoundtxa"); // NOI18N
        errorScrollPane.setViewportView(errorTextArea);

        errorPanel.add(errorScrollPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Styled to read like a label: it uses the panel background, is disabled but keeps black
        // text, and wraps at word boundaries.
        jTextArea1.setBackground(UIManager.getColor("Panel.background"));
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        jTextArea1.setLineWrap(true);
        jTextArea1.setText("Fishbowl encountered some problems while checking the file.  They are listed below.  Please correct them before proceeding.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setDisabledTextColor(Color.black);
        jTextArea1.setEnabled(false);
        jTextArea1.setName("jTextArea1"); // NOI18N
        errorPanel.add(jTextArea1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }//GEN-END:initComponents

}
