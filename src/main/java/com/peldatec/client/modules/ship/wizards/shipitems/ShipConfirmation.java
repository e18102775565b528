/*
 * Shows each shipment's result in a modal dialog whose table has Status and Ship To columns. A
 * checkbox lets the user hide the dialog when every row reports "Success", and its state is stored
 * in GUIProperties under the ShowShipConfirmation key. show reads the checkbox before it fills the
 * table and opens the dialog. OK saves the checkbox state and disposes the dialog, while closing
 * the window disposes it without saving.
 */
package com.peldatec.client.modules.ship.wizards.shipitems;

import com.dortevia.gui.misc.GUIProperties;
import com.jdc.components.JTable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ShipConfirmation extends JDialog {

    /**
     * GUIProperties key holding "true" or "false" for the only-show-on-failure checkbox.
     */
    private static final String PROPERTY_SHOW_SHIP_CONFIRMATION = "ShowShipConfirmation";

    private JPanel jPanel1;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTable2 dataTable;
    private JPanel jPanel2;
    private JCheckBox chkOnlyShow;
    private JButton btnOkay;

    public ShipConfirmation(Frame parent) {
        super(parent, true);
        initComponents();

        // Restores the saved choice; when nothing is saved it defaults to "false", so the dialog
        // always appears.
        chkOnlyShow.setSelected(Boolean.parseBoolean(GUIProperties.getProperty(PROPERTY_SHOW_SHIP_CONFIRMATION, "false")));
        dataTable.setColumnNames(new String[] {"Status", "Ship To"});
        dataTable.setColumnTypes(new Class[] {String.class, String.class});
        dataTable.setTableColWidths(new int[] {80, 200, 150, 200});
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOkay);
    }

    /**
     * The dialog is skipped only when the checkbox is on and every row succeeded. For example, two
     * "Success" rows with the box checked show nothing, while one other status shows all rows.
     * Because the dialog is modal, setVisible blocks until it closes.
     */
    public void show(ArrayList data) {
        if (!(chkOnlyShow.isSelected() && allShipmentsSuccess(data))) {
            dataTable.setTableData(data);
            btnOkay.requestFocus();
            setVisible(true);
        }
    }

    /**
     * Checks column 0 of each row for an exact "Success" match; an empty list returns true.
     */
    protected boolean allShipmentsSuccess(ArrayList data) {

        for (Object shipmentInfo : data) {
            Object[] info = (Object[]) shipmentInfo;
            if (!"Success".equals(info[0])) {
                return false;
            }
        }

        return true;
    }

    /**
     * The preference is saved only here, so closing the window with its close button keeps the old
     * value.
     */
    private void btnOkayActionPerformed() {
        GUIProperties.setProperty(PROPERTY_SHOW_SHIP_CONFIRMATION, String.valueOf(chkOnlyShow.isSelected()));
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Fixed at 450 by 400, and pack() in initComponents uses this size.
     */
    public Dimension getPreferredSize() {
        return new Dimension(450, 400);
    }

    private void initComponents() { // GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        dataTable = new JTable2();
        jPanel2 = new JPanel();
        chkOnlyShow = new JCheckBox();
        btnOkay = new JButton();

        setTitle("Confirmation");
        setName("dlgShipConfirmation");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new BorderLayout());

        jPanel1.setBackground(Color.gray);
        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 18));
        jLabel1.setForeground(Color.white);
        jLabel1.setText("Ship Confirmation");
        jLabel1.setName("jLabel1");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jScrollPane1.setName("jScrollPane1");
        
        dataTable.setName("ShipShipConfirmationStatustbl");
        jScrollPane1.setViewportView(dataTable);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setName("jPanel2");
        // Column 1 has weight 1.0 and holds nothing, so it takes the spare width, keeping the
        // checkbox at the left and OK in column 2 at the right.
        jPanel2.setLayout(new GridBagLayout());

        ((GridBagLayout)jPanel2.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)jPanel2.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)jPanel2.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)jPanel2.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
        chkOnlyShow.setText("Only show if a shipment did not ship.");
        chkOnlyShow.setName("chkOnlyShow");
        jPanel2.add(chkOnlyShow, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        btnOkay.setMnemonic('o');
        btnOkay.setText("OK");
        btnOkay.setName("ShipShipConfirmationOkbtn");
        btnOkay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOkayActionPerformed();
            }
        });

        jPanel2.add(btnOkay, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pack();
        // Centres the dialog on its owner frame after pack() has set its size.
        setLocationRelativeTo(getOwner());
    } // GEN-END:initComponents

}
