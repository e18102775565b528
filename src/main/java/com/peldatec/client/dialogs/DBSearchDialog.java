/*
 * Lets the user set how many result rows a search page shows, keeping that count in a system
 * property. The spinner starts from maxRows. OK writes the spinner's value back to the property.
 * Cancel or closing the window puts the spinner back to the kept value, so nothing changes. Both
 * paths then dispose the dialog.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.DBSearchPanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The search options of a DBSearchPanel: how many records a page of results shows. OK keeps the
 * number in the "Max Rows" system property, which the panel reads when the dialog closes.
 */
public class DBSearchDialog extends JDialog {

    public DBSearchDialog() {
        super(UtilGui.getParentFrame(), "Search Options");
        initComponents();
        pack();
    }

    /**
     * Reads the kept row count and falls back to DEFAULT_MAX_ROWS when the property is unset or is
     * not an integer. For example, "250" gives 250 and "abc" gives the default.
     */
    private static int maxRows() {
        try {
            return Integer.parseInt(System.getProperty(DBSearchPanel.PROPERTY_MAX_ROWS,
                    String.valueOf(DBSearchPanel.DEFAULT_MAX_ROWS)));
        } catch (NumberFormatException e) {
            return DBSearchPanel.DEFAULT_MAX_ROWS;
        }
    }

    private void btnOKActionPerformed() {
        // The spinner's value is stored as text. Its model keeps that value between 1 and 10000.
        System.setProperty(DBSearchPanel.PROPERTY_MAX_ROWS, String.valueOf(spnMaxRows.getValue()));
        dispose();
    }

    /** The spinner goes back to the kept number, so the next showing starts from it. */
    private void btnCancelActionPerformed() {
        spnMaxRows.setValue(maxRows());
        dispose();
    }

    private void initComponents() {
        // Starts at the kept count and steps by 10, within 1 to 10000.
        spnMaxRows = new JSpinner(new SpinnerNumberModel(maxRows(), 1, 10000, 10));
        spnMaxRows.setName("DBSearchDialogMaxRowsspn");
        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.add(new JLabel("Max Rows:"));
        fields.add(spnMaxRows);

        JButton btnOK = new JButton("OK");
        btnOK.setName("DBSearchDialogOKbtn");
        btnOK.addActionListener(e -> btnOKActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("DBSearchDialogCancelbtn");
        btnCancel.addActionListener(e -> btnCancelActionPerformed());
        JPanel buttons = new JPanel();
        buttons.add(btnOK);
        buttons.add(btnCancel);

        // The close box goes through the same path as Cancel, so a half-edited value is discarded
        // the same way.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                btnCancelActionPerformed();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog presses OK.
        getRootPane().setDefaultButton(btnOK);
    }

    private JSpinner spnMaxRows;
}
