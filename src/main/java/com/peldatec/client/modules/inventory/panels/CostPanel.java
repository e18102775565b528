/*
 * Swing panel that shows the costing figures for one inventory part in three titled sections:
 * average costing, standard costing, and a table of FIFO/LIFO cost layers with a summed total. The
 * constructor builds the component tree through initComponents and then configures the layer
 * table's columns. setData sends a getCostingDetails request through an EVEManager, fills the
 * labels from the response, loads the layer rows and sums their total-cost cells. Until setData
 * runs, the value labels keep their designer placeholder text.
 */
package com.peldatec.client.modules.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * The three sections are stacked in one inner CostingPanel, which is the only child added to this
 * panel.
 */
public class CostPanel extends JPanel {
    public CostPanel() {
        initComponents();

        // Column setup has to follow initComponents because the table is only created there; the
        // four widths (438 pixels in all) line up with the four names, and that order matches the
        // row cells setData loads, where index 3 is the total cost.
        ifoCostingLayersTable.setTableColWidths(new int[] {148, 90, 100, 100});
        ifoCostingLayersTable.setColumnNames(new String[] {"Date", "Quantity", "Unit Cost", "Total Cost"});
    }

    public void setData(int partID, EVEManager eveManager) {
        // All three preconditions are checked before any request is built, so an unregistered
        // manager never sends anything.
        if (partID <= 0 || eveManager == null || !eveManager.isRegistered()) {
            throw new IllegalArgumentException("Invalid parameters");
        }
        // The request targets the "Inventory" module's getCostingDetails operation, keyed by the
        // "Part ID" field.
        EVEvent request = eveManager.createRequest("Inventory", "getCostingDetails");
        request.add("Part ID", partID);

        // The response fields are read as soon as this call returns, with no null or error check
        // on the response itself.
        EVEvent response = eveManager.sendAndWait(request);

        Quantity qtyOnHand = (Quantity)response.get("QuantityOnHand");

        Money avgCost = (Money)response.get("avgCost");
        Money totalCost = (Money)response.get("totalCost");

        Money stdCost = (Money)response.get("stdCost");

        // Each element is later cast to Object[] and treated as one table row in Date, Quantity,
        // Unit Cost, Total Cost order.
        ArrayList costLayers = response.getTable("costLayers");

        avgCostLabel.setText(avgCost.toFullString());
        avgTotalCostLabel.setText(totalCost.toFullString());
        stdCostLabel.setText(stdCost.toFullString());
        // The standard total is computed here rather than read from the response: standard cost
        // times quantity on hand, so 2.50 × 4 gives 10.00.
        stdTotalCostLabel.setText(stdCost.multiply(qtyOnHand).toFullString());

        // The sum starts at zero, so an empty layer list shows a zero total; add returns a new
        // value, which is why the variable is reassigned.
        Money ifoTotalCost = Money.moneyZero;

        ArrayList<DefaultTableRowArray> tableRowData = new ArrayList<DefaultTableRowArray>();
        for (Object obj: costLayers) {
            Object[] row = (Object[])obj;
            tableRowData.add(new DefaultTableRowArray(row));
            // The fourth cell is expected to be a String and is parsed into Money; for example,
            // layers whose totals read 10.00 and 5.50 sum to 15.50.
            ifoTotalCost = ifoTotalCost.add(new Money((String)row[3]));
        }
        // The rows are collected first and handed to the table in one call after the loop.
        ifoCostingLayersTable.setTableData(tableRowData);

        ifoTotalCostLabel.setText(ifoTotalCost.toFullString());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        CostingPanel = new JPanel();
        avgCostPanel = new IconTitleBorderPanel();
        jLabel1 = new JLabel();
        avgCostLabel = new JLabel();
        jLabel3 = new JLabel();
        avgTotalCostLabel = new JLabel();
        stdCostPanel = new IconTitleBorderPanel();
        jLabel5 = new JLabel();
        stdCostLabel = new JLabel();
        jLabel7 = new JLabel();
        stdTotalCostLabel = new JLabel();
        lifoFifoPanel = new IconTitleBorderPanel();
        jScrollPane1 = new JScrollPane();
        ifoCostingLayersTable = new JTable2();
        jLabel2 = new JLabel();
        ifoTotalCostLabel = new JLabel();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
        CostingPanel.setName("CostingPanel"); // NOI18N
        // Row 2 (the layer section) is the only one with weight 1.0 and has a 31 px minimum
        // height, so extra height goes to the table while the two summary sections keep their
        // preferred height.
        CostingPanel.setLayout(new GridBagLayout());

        ((GridBagLayout)CostingPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)CostingPanel.getLayout()).rowHeights = new int[] {0, 0, 31, 0};
        ((GridBagLayout)CostingPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)CostingPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
        avgCostPanel.setBorder(new TitledBorder(null, "Average Costing", TitledBorder.LEADING, TitledBorder.TOP));
        avgCostPanel.setTitle("Average Costing");
        // The icon is loaded from the classpath when the panel is constructed.
        avgCostPanel.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/avg_cost.png"))); // NOI18N
        avgCostPanel.setName("avgCostPanel"); // NOI18N
        avgCostPanel.setLayout(new GridBagLayout());

        jLabel1.setText("Average Cost:");
        jLabel1.setName("jLabel1"); // NOI18N
        // The value labels sit in rows 0 and 2 and row 1 has no components, so GridBagLayout
        // collapses it to zero height.
        avgCostPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        avgCostLabel.setText("jLabel2");
        avgCostLabel.setName("CostDetailavgCostLabel"); // NOI18N
        avgCostPanel.add(avgCostLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        jLabel3.setText("Total Cost:");
        jLabel3.setName("jLabel3"); // NOI18N
        avgCostPanel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 0), 0, 0));

        avgTotalCostLabel.setText("jLabel2");
        avgTotalCostLabel.setName("CostDetailavgTotalCostLabel"); // NOI18N
        // Only this label has weightx 1.0, so column 1 takes any extra width in this section.
        avgCostPanel.add(avgTotalCostLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        CostingPanel.add(avgCostPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0, 0));

        stdCostPanel.setBorder(new TitledBorder(null, "Standard Costing", TitledBorder.LEADING, TitledBorder.TOP));
        stdCostPanel.setTitle("Standard Costing");
        stdCostPanel.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/standard_cost.png"))); // NOI18N
        stdCostPanel.setName("stdCostPanel"); // NOI18N
        stdCostPanel.setLayout(new GridBagLayout());

        jLabel5.setText("Standard Cost:");
        jLabel5.setName("jLabel5"); // NOI18N
        stdCostPanel.add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        stdCostLabel.setText("jLabel2");
        stdCostLabel.setName("CostDetailstdCostLabel"); // NOI18N
        stdCostPanel.add(stdCostLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        jLabel7.setText("Total Cost:");
        jLabel7.setName("jLabel7"); // NOI18N
        stdCostPanel.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 0), 0, 0));

        stdTotalCostLabel.setText("jLabel2");
        stdTotalCostLabel.setName("CostDetailstdTotalCostLabel"); // NOI18N
        stdCostPanel.add(stdTotalCostLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        CostingPanel.add(stdCostPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0, 0));

        lifoFifoPanel.setBorder(new TitledBorder(null, "FIFO/LIFO Costing Layer(s)", TitledBorder.LEADING, TitledBorder.TOP));
        lifoFifoPanel.setTitle("FIFO/LIFO Costing Layer(s)");
        lifoFifoPanel.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/lifo_fifo.png"))); // NOI18N
        lifoFifoPanel.setName("lifoFifoPanel"); // NOI18N
        // The scroll pane spans rows 0 and 1, whose 19 and 70 px heights give the table a minimum
        // of about 89 px; row 1's weight of 1.0 lets it grow.
        lifoFifoPanel.setLayout(new GridBagLayout());

        ((GridBagLayout)lifoFifoPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)lifoFifoPanel.getLayout()).rowHeights = new int[] {19, 70, 0, 0};
        ((GridBagLayout)lifoFifoPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)lifoFifoPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        jScrollPane1.setName("ifoScrollPane"); // NOI18N

        ifoCostingLayersTable.setName("CostDetailFifoLifoCostingLayersTable"); // NOI18N
        // The 350 × 300 viewport sets the scroll pane's preferred size, and therefore the panel's
        // preferred size.
        ifoCostingLayersTable.setPreferredScrollableViewportSize(new Dimension(350, 300));
        ifoCostingLayersTable.setShowHorizontalLines(false);
        jScrollPane1.setViewportView(ifoCostingLayersTable);

        // The scroll pane spans all four columns so the total row below can line up under its
        // right edge.
        lifoFifoPanel.add(jScrollPane1, new GridBagConstraints(0, 0, 4, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jLabel2.setText("Total Cost:");
        jLabel2.setName("jLabel2"); // NOI18N
        // weightx 1.0 together with the SOUTHEAST anchor pushes this caption to the right, so it
        // sits directly beside the value label in column 3.
        lifoFifoPanel.add(jLabel2, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(12, 0, 6, 6), 0, 0));

        ifoTotalCostLabel.setText("jLabel4");
        ifoTotalCostLabel.setName("CostDetailIfoTotalCostLabel"); // NOI18N
        // The fixed 75 × 14 preferred size keeps the total column's width from following the
        // length of the text.
        ifoTotalCostLabel.setPreferredSize(new Dimension(75, 14));
        lifoFifoPanel.add(ifoTotalCostLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 0, 0));

        CostingPanel.add(lifoFifoPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 6), 0, 0));

        // Weights here are 0.0, but the layout's columnWeights and rowWeights set above still make
        // this cell absorb the extra space.
        add(CostingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    private JPanel CostingPanel;
    private IconTitleBorderPanel avgCostPanel;
    private JLabel jLabel1;
    private JLabel avgCostLabel;
    private JLabel jLabel3;
    private JLabel avgTotalCostLabel;
    private IconTitleBorderPanel stdCostPanel;
    private JLabel jLabel5;
    private JLabel stdCostLabel;
    private JLabel jLabel7;
    private JLabel stdTotalCostLabel;
    private IconTitleBorderPanel lifoFifoPanel;
    private JScrollPane jScrollPane1;
    /**
     * Created in initComponents, given its columns in the constructor, and refilled by each
     * setData call.
     */
    private JTable2 ifoCostingLayersTable;
    private JLabel jLabel2;
    private JLabel ifoTotalCostLabel;
    
}
