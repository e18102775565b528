/*
 * Swing panel that collects the settings for grouping orders onto picks: a scheduled-date range, a
 * choice between grouping single-item or multi-item orders, and the largest number of orders on
 * one pick. The constructor builds and lays out the widgets through initComponents and then
 * preselects the multi-item option. The getters keep no copies and read each value from its widget
 * when called, so callers get whatever the user last entered.
 */
package com.peldatec.client.modules.pick.panels;

import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PnlPickGroup extends JPanel {
    private PPDateRange pnlDateRange;
    private JRadioButton radSingleItemOrders;
    private JRadioButton radMultiItemOrders;
    private JLabel lblGroupByNumber;
    private JTextField txtGroupByNumber;
    private JPanel pnlSpacer1;
    
    public PnlPickGroup() {
        initComponents();
        // This runs after initComponents has put both radio buttons into one ButtonGroup, so the
        // selection is exclusive and getGroupStyle returns 1 until the user picks the other
        // option.
        radMultiItemOrders.setSelected(true);
        pnlDateRange.setLabelName("Scheduled Date:");
    }
    
    public void setDefaultDateRange(String rangeName) {
        pnlDateRange.setNameFilter(rangeName);
    }
    
    public Date getFromDate() {
        return pnlDateRange.getFromDate();
    }
    
    public Date getToDate() {
        return pnlDateRange.getToDate();
    }
    
    /**
     * Returns 0 for single item orders, 1 for multi item orders and 99 if neither is selected
     */
    public int getGroupStyle() {
        if (radSingleItemOrders.isSelected()) {
            return 0;
        } else if (radMultiItemOrders.isSelected()) {
            return 1;
        }
        
        return 99;
    }
    
    public void setNumberOfOrders(int number) {
        // Stores the count as decimal text, for example 12 becomes "12", which getNumberOfOrders
        // parses back.
        txtGroupByNumber.setText(number + "");
    }
    
    public int getNumberOfOrders() {
        // Integer.parseInt throws NumberFormatException if the field is empty or holds anything
        // but an optional sign and digits, such as "" or "5 ", so callers must handle that.
        return Integer.parseInt(txtGroupByNumber.getText());
    }
    
    private void initComponents() {
        pnlDateRange = new PPDateRange();
        radSingleItemOrders = new JRadioButton();
        radMultiItemOrders = new JRadioButton();
        lblGroupByNumber = new JLabel();
        txtGroupByNumber = new JTextField();
        pnlSpacer1 = new JPanel();
        
        setName("this");
        setLayout(new GridBagLayout());
        
        // Minimum and preferred sizes match, so the date range stays 525 by 30 pixels even when
        // the panel is squeezed.
        pnlDateRange.setMinimumSize(new Dimension(525, 30));
        pnlDateRange.setName("PickDateRangePnl");
        pnlDateRange.setPreferredSize(new Dimension(525, 30));
        pnlDateRange.setLayout(new FlowLayout());
        // Row 0 holds the date range and rows 1 and 2 hold the radio buttons, each spanning two
        // columns. Row 3 puts the label in column 0 and the field in column 1, and row 4 is the
        // spacer. Fill NONE with a WEST anchor keeps each widget at its preferred size against the
        // left edge.
        GridBagConstraints gridBagConstraints =
            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0);
        add(pnlDateRange, gridBagConstraints);
        
        radSingleItemOrders.setText("Group Single Item Orders");
        radSingleItemOrders.setToolTipText("Allows the grouping of More Orders into a single Pick because there is only 1 item on each order.");
        radSingleItemOrders.setBorder(BorderFactory.createEmptyBorder());
        radSingleItemOrders.setMargin(new Insets(0, 0, 0, 0));
        radSingleItemOrders.setName("PickSingleItemOrdersRdb");
        gridBagConstraints =
            new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0);
        add(radSingleItemOrders, gridBagConstraints);
        
        radMultiItemOrders.setText("Group Multi Item Orders");
        radMultiItemOrders.setToolTipText("Allows the grouping of Mutli Item Order.");
        radMultiItemOrders.setBorder(BorderFactory.createEmptyBorder());
        radMultiItemOrders.setMargin(new Insets(0, 0, 0, 0));
        radMultiItemOrders.setName("PickMultiItemOrdersRdb");
        gridBagConstraints =
            new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0);
        add(radMultiItemOrders, gridBagConstraints);
        
        lblGroupByNumber.setText("Number of Orders to put on one Pick:");
        lblGroupByNumber.setToolTipText("The Max Number of Orders on a single Pick. Default set by Module Option.");
        lblGroupByNumber.setName("PickGroupByNumberLbl");
        gridBagConstraints =
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0);
        add(lblGroupByNumber, gridBagConstraints);
        
        txtGroupByNumber.setHorizontalAlignment(JTextField.RIGHT);
        txtGroupByNumber.setMinimumSize(new Dimension(50, 19));
        txtGroupByNumber.setName("PickGroupByNumberTxt");
        txtGroupByNumber.setPreferredSize(new Dimension(50, 19));
        // A weightx of 1.0 gives all spare width to column 1, but fill NONE keeps the field 50
        // pixels wide, so the extra space falls to its right.
        gridBagConstraints =
            new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0);
        add(txtGroupByNumber, gridBagConstraints);
        
        pnlSpacer1.setName("pnlSpacer1");
        pnlSpacer1.setLayout(new FlowLayout());
        // This is the only cell with weighty, and it fills BOTH, so it takes up the leftover
        // height and keeps rows 0 to 3 at the top.
        gridBagConstraints =
            new GridBagConstraints(0, 4, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        add(pnlSpacer1, gridBagConstraints);
        
        // Adding both buttons to one group makes them mutually exclusive. The panel only queries
        // the buttons, never the group, so a local variable is enough.
        ButtonGroup grpItemOrders = new ButtonGroup();
        grpItemOrders.add(radSingleItemOrders);
        grpItemOrders.add(radMultiItemOrders);
    }
    
}
