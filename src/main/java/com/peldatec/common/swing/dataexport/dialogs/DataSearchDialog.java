/*
 * Shows a modal dialog where the user picks one data export query from a search panel, and reports
 * whether the choice was confirmed. The constructor builds the components, assigns the size key,
 * restores the size and runs a first search. execute() runs the search again and blocks in
 * setVisible(true) until the dialog closes, then returns dialogReturn. The Ok, Cancel and window
 * close paths all go through closeDialog(), which saves the size before disposing. After an
 * OK_OPTION result, callers read the pick through getSelectedID() or getSelectedData(), which both
 * delegate to the panel.
 */
package com.peldatec.common.swing.dataexport.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.dataexport.panels.DataExportSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class DataSearchDialog extends SearchDialogBase {

    /**
     * Starts as OK_OPTION; the Cancel button and the window close button set CANCEL_OPTION.
     */
    private int dialogReturn = JOptionPane.OK_OPTION;

    private DataExportSearchPanel dataExportSearchPanel;

    public DataSearchDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        // The key is assigned before setDialogSize() on the next line, and saveDialogSize() in
        // closeDialog() reuses it later.
        key = "dataSearchSize";
        setDialogSize();
        dataExportSearchPanel.init(EVEManagerUtil.getEveManager(), "Data", "getSearchList");
        dataExportSearchPanel.executeSearch();
    }

    /**
     * The dialog is modal, so setVisible(true) blocks until a handler hides it. The value returned
     * is the one that the Ok, Cancel or window-closing handler stored.
     */
    public int execute() {
        dataExportSearchPanel.executeSearch();
        setVisible(true);
        return dialogReturn;
    }

    /**
     * This delegates to the panel. The handlers here treat a value of zero or below as no
     * selection.
     */
    public int getSelectedID() {
        return dataExportSearchPanel.getSelectedID();
    }

    public DataExport getSelectedData() {
        return dataExportSearchPanel.getSelectedData();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        JPanel jPanel1 = new JPanel();
        JLabel jLabel7 = new JLabel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        dataExportSearchPanel = new DataExportSearchPanel();

        setTitle("Data Query Search");
        setModal(true);
        // Closing the window goes through closeDialog() so the size is saved too; it counts as
        // Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                dialogReturn = JOptionPane.CANCEL_OPTION;
                closeDialog();
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBackground(Color.gray);
        jPanel1.setBorder(new EtchedBorder());
        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel7.setForeground(Color.white);
        jLabel7.setText("Data Query Search");
        jPanel1.add(jLabel7);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setMnemonic('o');
        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }
        });
        jPanel2.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });
        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        dataExportSearchPanel.init(EVEManagerUtil.getEveManager(), "Data", "getSearchList");
        // A double click confirms only when a row with a positive ID is selected, so a double
        // click on empty space does nothing instead of raising the selection error.
        dataExportSearchPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2 && dataExportSearchPanel.getSelectedID() > 0) {
                    okButtonActionPerformed();
                }
            }
        });
        // Enter confirms under the same positive-ID rule as the double click. Typed and released
        // keys are ignored.
        dataExportSearchPanel.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent evt) {
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && dataExportSearchPanel.getSelectedID() > 0) {
                    okButtonActionPerformed();
                }
            }

            public void keyReleased(KeyEvent evt) {
            }
        });
        getContentPane().add(dataExportSearchPanel, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents


    /** Closes the dialog */
    private void closeDialog() {
        // The size is saved first, while the dialog still has its on-screen size, and only then is
        // the dialog hidden and disposed.
        saveDialogSize();
        setVisible(false);
        dispose();
    }


    private void okButtonActionPerformed() {
        // An ID of zero or below means nothing is selected. The error is shown, and the dialog
        // stays open with dialogReturn unchanged.
        if (dataExportSearchPanel.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("Please select a Data Query.", "No Data Query Selected");
            return;
        }
        dialogReturn = JOptionPane.OK_OPTION;
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }

}
