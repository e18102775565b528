/*
 * Wizard step that lets the user pick a ship date and tick carriers in a two-column checkbox
 * table, then hands both to the shared ShipNowManager when the step is left. The constructor that
 * takes a manager builds the Swing components, stores the manager and then configures the table
 * from it, so a step made with the no-argument constructor has no manager and an unconfigured
 * table. On the first showing, or the first after clear(), onShow reloads the carriers and sets
 * the date to today. onHide copies the date and the ticked carrier ids to the manager, and
 * isStepValid needs at least one ticked id.
 */
package com.peldatec.client.modules.ship.wizards.shipitems;

import com.peldatec.common.data.ship.ShipNowManager;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.sdk.constants.CacheListTypeConst;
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
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Wizard step for choosing the ship date and the carriers to ship.
 *
 */
public class SelectCarrier extends WizardStep {
    private ShipNowManager manager;
    /**
     * True until onShow has loaded the table once; clear() sets it back so the next showing
     * reloads the carriers and resets the date.
     */
    private boolean first = true;

    /** Creates new form SelectCarrier */
    public SelectCarrier() {
        initComponents();
    }

    /**
     * Creates a new instance of SelectCarrier
     *
     * @param manager the ship now manager for this instance
     */
    public SelectCarrier(ShipNowManager manager) {
        // Delegating to this() first creates carrierTable, and init() needs both that table and
        // the manager, so these three lines must stay in this order.
        this();
        this.manager = manager;
        init();
    }

    public void clear() {
        first = true;
    }

    private void init() {
        carrierTable.setColumnNames(
                new String[] { "",
                               "Carrier" });
        carrierTable.setColumnTypes(new Class[] { Boolean.class, String.class });
        // Widths are in pixels: 50 for the checkbox column and 200 for the carrier name, with
        // later resizing given to the last column.
        carrierTable.setTableColWidths(new int[] { 50, 200 });
        carrierTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Only the checkbox column can be edited; carrier names stay read-only.
        carrierTable.setEditableColumns(new int[] { 0 });
        carrierTable.setTableData(manager.getCarriers());
        manager.getManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");

    }

    private void jButton1ActionPerformed() {
        toggleSelection(false);
    }

    private void selectAllButtonActionPerformed() {
        toggleSelection(true);
    }

    private void carrierTableMouseClicked() {
    }


    /**
     * Writes the flag straight into element 0 of every row's data array, then repaints so the new
     * checkbox states are drawn.
     */
    private void toggleSelection(boolean selection) {

        for (TableRowData tableRowData : carrierTable.getTableData()) {
            Object[] row = tableRowData.getData();
            row[0] = selection;
        }
        carrierTable.repaint();

    }

    /**
     * @return the content title
     */
    public String getStepContentTitle() {
        return "Select Carriers";
    }

    /**
     * @return the steps instructions
     */
    public String getStepInstructions() {
        return "Choose a date to ship the items. Select the carriers that have items you wish to ship. Press Next. ";
    }

    /**
     * @return the steps title
     */
    public String getStepTitle() {
        return "Carrier and Date Selection";
    }

    /**
     * Collects the ids of ticked rows in table order. Each row array must hold a non-null Boolean
     * at index 0 for the cast and the carrier's Integer id at index 2, after the two displayed
     * values. With nothing ticked the list is empty.
     */
    private List<Integer> getCarrierIDs() {
        List<Integer> carrierIdList = new ArrayList<Integer>();

        for (TableRowData tableRowData : carrierTable.getTableData()) {
            Object[] row = tableRowData.getData();
            if ((Boolean) row[0]) {
                carrierIdList.add((Integer) row[2]);
            }
        }
        return carrierIdList;
    }


    public boolean isStepValid() {
        // The reason is set on every call, whatever the result; for example, two ticked carriers
        // give a size of 2 and the step is valid.
        setInvalidStepReason("You must select at least 1 Carrier");
        return getCarrierIDs().size() != 0;
    }

    public void onHide() {
        // Runs when the step is left, so the manager gets the date and ids exactly as they stand
        // at that moment.
        manager.setShipDate(shipDate.getDate());
        manager.setCarrierIdList(getCarrierIDs());
    }

    public void onShow() {

        // Skipped on later showings, so ticks and a date chosen earlier survive moving back and
        // forth through the wizard.
        if (first) {
            carrierTable.setTableData(manager.getCarriers());
            shipDate.setDate(new Date());
            first = false;

        }
        carrierTable.requestFocus();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        shipDate = new FBDateComboBox();
        jScrollPane1 = new JScrollPane();
        carrierTable = new JTable2();
        jPanel2 = new JPanel();
        selectAllButton = new JButton();
        jButton1 = new JButton();

        setName("this");
        // The date row sits at the top, the carrier table fills the centre, and the select buttons
        // run along the bottom.
        setLayout(new BorderLayout());

        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Date:");
        jLabel1.setName("jLabel1");
        jPanel1.add(jLabel1);

        shipDate.setMinimumSize(new Dimension(32, 21));
        shipDate.setName("ShipSelectCarrierDatecdp");
        shipDate.setPreferredSize(new Dimension(150, 21));
        shipDate.setShowNoneButton(false);
        jPanel1.add(shipDate);

        add(jPanel1, BorderLayout.NORTH);

        jScrollPane1.setName("jScrollPane1");

        carrierTable.setName("ShipSelectCarrierCarriertbl");
        carrierTable.setShowHorizontalLines(false);
        carrierTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    carrierTableMouseClicked();
                }
            });

        jScrollPane1.setViewportView(carrierTable);

        add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(199, 29));
        jPanel2.setName("jPanel2");
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

        selectAllButton.setText("Select All");
        selectAllButton.setName("ShipSelectCarrierSelectAllbtn");
        selectAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectAllButtonActionPerformed();
                }
            });

        jPanel2.add(selectAllButton);

        jButton1.setText("Unselect All");
        jButton1.setName("ShipSelectCarrierUnselectAllbtn");
        jButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1ActionPerformed();
                }
            });

        jPanel2.add(jButton1);

        add(jPanel2, BorderLayout.SOUTH);
    }

    // Variables declaration - do not modify
    private JButton jButton1;

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable2 carrierTable;
    private JButton selectAllButton;
    private FBDateComboBox shipDate;
    // End of variables declaration
}
