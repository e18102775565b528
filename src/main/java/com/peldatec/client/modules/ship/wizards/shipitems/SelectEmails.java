/*
 * Final wizard step that lists email notifications in a five-column table, where the user ticks
 * the ones to send and may edit the contact name and address. Each showing refills the table from
 * the ShipNowManager's email data. isStepValid rejects any ticked row without a non-blank address,
 * and onHide passes the ticked row arrays back to the manager. The no-argument constructor leaves
 * the manager null, so onShow and onHide need the other constructor.
 */
package com.peldatec.client.modules.ship.wizards.shipitems;

import com.peldatec.common.data.ship.ShipNowManager;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Select Emails to send on shipNow
 *
 */
public class SelectEmails extends WizardStep {
    private ShipNowManager manager;


    /**
     * Creates a new instance of SelectEmails
     */
    public SelectEmails() {

        initComponents();
        init();
    }

    /**
     * Creates a new instance of SelectEmails
     *
     * @param manager the main shipnow manager
     */
    public SelectEmails(ShipNowManager manager) {

        // The components must exist before init() configures the table, so initComponents() comes
        // first.
        initComponents();
        this.manager = manager;
        init();
    }

    private void init() {
        emailTable.setColumnNames(
                new String[] { "Email?",
                               "Type",
                               "Order #",
                               "Contact Name",
                               "Email Address" });
        emailTable.setColumnTypes(new Class[] { Boolean.class, String.class, String.class, String.class, String.class });
        // The pixel widths follow the five columns in order: checkbox, type, order number, contact
        // name and address.
        emailTable.setTableColWidths(new int[] { 50, 40, 75, 200, 200 });
        // Columns 0, 3 and 4 are editable: the checkbox, contact name and email address; type and
        // order number stay read-only.
        emailTable.setEditableColumns(new int[] { 0, 3, 4 });
        emailTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);


    }

    /**
     * @return the rows selected for sending
     */
    public ArrayList<Object[]> getEmailList() {
        // Builds a new list of the ticked rows in table order and leaves unticked rows out. Column
        // 0 of each row must hold a non-null Boolean for the cast. Index 4 of each returned array
        // is the address.
        ArrayList<Object[]> ar = new ArrayList<Object[]>();
        for (TableRowData tableRowData : emailTable.getTableData()) {
            Object[] row = tableRowData.getData();
            if ((Boolean) row[0]) {
                ar.add(row);
            }
        }
        return ar;
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        emailTable = new JTable2();
        jPanel2 = new JPanel();
        selectAllButton = new JButton();
        jButton1 = new JButton();

        setName("this");
        setLayout(new BorderLayout());

        jScrollPane1.setName("jScrollPane1");

        emailTable.setName("ShipSelectEmailsEmailtbl");
        emailTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    emailTableMouseClicked();
                }
            });

        jScrollPane1.setViewportView(emailTable);

        add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(199, 29));
        jPanel2.setName("jPanel2");
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

        selectAllButton.setText("Select All");
        selectAllButton.setName("ShipSelectEmailsSlecetAllbtn");
        selectAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectAllButtonActionPerformed();
                }
            });

        jPanel2.add(selectAllButton);

        jButton1.setText("Unselect All");
        jButton1.setName("ShipSelectEmailsUnselectAllbtn");
        jButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1ActionPerformed();
                }
            });

        jPanel2.add(jButton1);

        add(jPanel2, BorderLayout.SOUTH);
    }

    private void jButton1ActionPerformed() {
        toggleSelection(false);
    }

    private void selectAllButtonActionPerformed() {
        toggleSelection(true);
    }

    private void emailTableMouseClicked() {
    }

    /**
     * Sets element 0 of every row's array, then updateUI() redraws the table with the new states.
     */
    private void toggleSelection(boolean selection) {

        for (TableRowData tableRowData : emailTable.getTableData()) {
            Object[] row = tableRowData.getData();
            row[0] = selection;
        }
        emailTable.updateUI();
    }

    public String getStepContentTitle() {
        return "Select Email Notifications";
    }

    public String getStepInstructions() {
        return "Select the emails to send and press the Finish button";
    }

    public String getStepTitle() {
        return "Select the Email Notifications to Send Off";
    }

    /**
     * Every selected row needs an email address.
     *
     * @return whether the step is valid
     */
    public boolean isStepValid() {
        // Ends any cell edit in progress before the rows are read.
        emailTable.stopEditing();
        for (TableRowData tableRowData : emailTable.getTableData()) {
            Object[] row = tableRowData.getData();
            // A ticked row fails when its address is null or only whitespace; for example, "  "
            // trims to length 0. The first such row ends the check.
            if ((row[0] == Boolean.TRUE) && ((row[4] == null) || (row[4].toString().trim().length() < 1))) {
                setInvalidStepReason("An email is required for each selected shipment.");
                return false;
            }
        }
        return true;
    }

    public void onHide() {
        // Gives the manager only the ticked rows, as built by getEmailList().
        manager.setEmailData(getEmailList());
    }

    public void onShow() {
        manager.getEmailData();
        // Each showing replaces the table contents with the manager's email data, so nothing in
        // the table carries over except through the manager.
        emailTable.setTableData(manager.getEmailData());
        emailTable.requestFocus();
    }

    // Variables declaration - do not modify
    private JButton jButton1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable2 emailTable;
    private JButton selectAllButton;
    // End of variables declaration
}
