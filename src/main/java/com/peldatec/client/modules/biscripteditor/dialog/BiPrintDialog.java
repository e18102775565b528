/*
 * Modal Swing dialog that asks for a printer, page orientation, color mode and copy count, and
 * writes the choices into the PrintDialogModel passed to the constructor. The constructor builds
 * the widgets, then fills the three combo boxes with numbered rows and selects row 1 in each.
 * Print validates the selections, copies them into the model and marks it PRINT; Cancel marks it
 * CANCEL; both then hide and dispose the dialog. The model is the dialog's only output, and
 * closing the window by its frame sets no close status here.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.teamdev.jxbrowser.chromium.internal.PrintDialogModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class BiPrintDialog extends JDialog {

    /**
     * Shared with the caller; this class only writes to it, from the Print and Cancel handlers.
     */
    private PrintDialogModel model;

    /**
     * initComponents must run before init, because init fills the combo box fields that
     * initComponents creates. The positioning here runs before the dialog has a size; the call at
     * the end of initComponents, after setSize, is the one that centers it.
     */
    public BiPrintDialog(PrintDialogModel model) {
        super(UtilGui.getParentFrame());
        setLocationRelativeTo(UtilGui.getParentFrame());
        this.model = model;
        initComponents();
        init();
    }

    /**
     * Each combo box gets NameRowData rows numbered from 1, and the Print handler later compares
     * the shown label text, so renaming "Landscape" or "Color" changes what reaches the model.
     */
    private void init() {

        List<NameRowData> layoutList = new ArrayList<>();
        layoutList.add(new NameRowData(1,"Portrait"));
        layoutList.add(new NameRowData(2,"Landscape"));
        cboLayout.setFilter(new FBNameFilter(layoutList), NameRowData.getSettings());

        List<NameRowData> colorList = new ArrayList<>();
        colorList.add(new NameRowData(1,"Color"));
        colorList.add(new NameRowData(2,"Black and White"));
        cboColor.setFilter(new FBNameFilter(colorList), NameRowData.getSettings());

        // With null flavor and null attributes, the lookup returns every print service the Java
        // runtime knows of.
        PrintService[] printerNames = PrintServiceLookup.lookupPrintServices(null, null);
        List<NameRowData> printerNameList = new ArrayList<>();
        // ids start at 1, ids below 1 are rejected by validateData
        int i=1;

        // Ids follow lookup order: three services get ids 1, 2 and 3. Only the service name is
        // kept, so the model receives a printer name, not a PrintService.
        for(PrintService printerName:printerNames) {
            printerNameList.add(new NameRowData(i++,printerName.getName()));
        }
        cboPrinterName.setFilter(new FBNameFilter(printerNameList), NameRowData.getSettings());

        // The defaults are Portrait, Color and the first printer found.
        cboLayout.setSelectedID(1);
        cboColor.setSelectedID(1);
        cboPrinterName.setSelectedID(1);
    }

    /**
     * Validation runs first and, on failure, leaves the dialog open. Orientation and color become
     * booleans by matching labels case-insensitively: choosing "Black and White" gives
     * setColorMode(false), and "Portrait" gives setLandscape(false). The close status is set
     * before the dialog closes, so the model is complete once the dialog disappears.
     */
    private void btnPrintActionPerformed() {

        if(!validateData()) return;

        model.setLandscape("Landscape".equalsIgnoreCase(cboLayout.getSelectedData().getValue()));
        model.setColorMode("Color".equalsIgnoreCase(cboColor.getSelectedData().getValue()));
        model.setPrinterName(cboPrinterName.getSelectedData().getValue());
        // The spinner's number model holds Integer values, so the cast unboxes the value.
        // validateData has already committed any typed text.
        model.setCopies((int)spnCopies.getValue());
        model.setCloseStatus(PrintDialogModel.CloseStatus.PRINT);
        closeDialog();
        
    }

    /**
     * Checks layout, then color, then printer. The first selection with an id below 1 shows an
     * error, moves focus to that box and returns false, so at most one message appears per click.
     */
    private boolean validateData() {

        if(cboLayout.getSelectedID() < 1) {
            UtilGui.showErrorMessageDialog("Layout is required.","Required Field");
            cboLayout.requestFocusInWindow();
            return false;
        }
        if(cboColor.getSelectedID() < 1) {
            UtilGui.showErrorMessageDialog("Color is required.","Required Field");
            cboColor.requestFocusInWindow();
            return false;
        }
        if(cboPrinterName.getSelectedID() < 1) {
            UtilGui.showErrorMessageDialog("Printer is required.","Required Field");
            cboPrinterName.requestFocusInWindow();
            return false;
        }

        // Commits text typed into the spinner but not yet committed, so a typed "3" counts without
        // pressing Enter. If the text does not parse, the failure is only logged, the spinner
        // keeps its last valid value, and the method still returns true.
        try {
            spnCopies.commitEdit();
        } catch(ParseException e) {
            FBLogger.warn(e.getMessage(), e);
        }
        return true;
    }


    /**
     * Records the cancel and writes no selections into the model.
     */
    private void btnCancelActionPerformed() {
        this.model.setCloseStatus(PrintDialogModel.CloseStatus.CANCEL);
        closeDialog();
    }

    /**
     * Hiding the modal dialog ends the blocking show call. Dispose then releases its native window
     * resources.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Designer-generated layout. pnlContent is a four-row grid with right-aligned labels in column
     * 0 and controls in column 1. Column 1 has weight 1.0, so the controls take any extra width.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        JPanel pnlContent = new JPanel();
        JLabel lblPrinterName = new JLabel();
        cboPrinterName = new FBComboBox();
        JLabel lblLayout = new JLabel();
        cboLayout = new FBComboBox();
        JLabel lblColor = new JLabel();
        cboColor = new FBComboBox();
        JLabel lblCopies = new JLabel();
        spnCopies = new JSpinner();
        JPanel pnlButtons = new JPanel();
        JButton btnPrint = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Blocks input to the application's other windows while the dialog is open.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setTitle("Print");
        setMinimumSize(new Dimension(60, 100));
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //---- lblPrinterName ----
            lblPrinterName.setText("Printer Name:");
            lblPrinterName.setHorizontalAlignment(SwingConstants.RIGHT);
            lblPrinterName.setName("lblPrinterName");
            pnlContent.add(lblPrinterName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 5, 5), 0, 0));

            //---- cboPrinterName ----
            cboPrinterName.setName("cboPrinterName");
            pnlContent.add(cboPrinterName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 5, 10), 0, 0));

            //---- lblLayout ----
            lblLayout.setText("Layout:");
            lblLayout.setHorizontalAlignment(SwingConstants.RIGHT);
            lblLayout.setName("lblLayout");
            pnlContent.add(lblLayout, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- cboLayout ----
            cboLayout.setName("cboLayout");
            pnlContent.add(cboLayout, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //---- lblColor ----
            lblColor.setText("Color:");
            lblColor.setHorizontalAlignment(SwingConstants.RIGHT);
            lblColor.setName("lblColor");
            pnlContent.add(lblColor, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- cboColor ----
            cboColor.setName("cboColor");
            pnlContent.add(cboColor, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //---- lblCopies ----
            lblCopies.setText("Copies");
            lblCopies.setHorizontalAlignment(SwingConstants.RIGHT);
            lblCopies.setName("lblCopies");
            pnlContent.add(lblCopies, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- spnCopies ----
            spnCopies.setModel(new SpinnerNumberModel(1, 1, null, 1));
            spnCopies.setName("spnCopies");
            pnlContent.add(spnCopies, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
        }
        contentPane.add(pnlContent, BorderLayout.CENTER);

        //======== pnlButtons ========
        {
            // Column 0 has weight 1.0 and Print is anchored EAST, so the extra width goes to
            // Print's left and both buttons sit at the right edge.
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- btnPrint ----
            btnPrint.setText("Print");
            btnPrint.setName("btnPrint");
            // Wires the two buttons to the handlers that fill the model and close the dialog.
            btnPrint.addActionListener(e -> btnPrintActionPerformed());
            pnlButtons.add(btnPrint, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(10, 0, 10, 5), 0, 0));

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setName("btnCancel");
            btnCancel.addActionListener(e -> btnCancelActionPerformed());
            pnlButtons.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(10, 0, 10, 10), 0, 0));
        }
        contentPane.add(pnlButtons, BorderLayout.SOUTH);
        // Fixed initial size, then centered on the owner, which is the parent frame given to the
        // superclass constructor.
        setSize(305, 225);
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private FBComboBox<NameRowData> cboPrinterName;
    private FBComboBox<NameRowData> cboLayout;
    private FBComboBox<NameRowData> cboColor;
    private JSpinner spnCopies;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
