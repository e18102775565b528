/*
 * Shows the calculated reorder point (ROP) and order-up-to level (OUL) for each part in a table,
 * so the user can accept or override them before they are read back out. setROPData fills the
 * table from a list of AutoRopData and skips entries whose ROP and OUL are both zero. The two
 * toolbar buttons then edit columns 3 and 4 of the selected rows: Set writes the numbers typed
 * into the two text fields, and Hold clears both cells to null. getROPData hands back each row's
 * full value array, including the ids that are not shown as columns. The constructor starts the
 * table with the six-column layout that includes the location group.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.inventory.AutoRopData;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import javax.swing.SwingConstants;

public class ROPConfirmStep extends WizardStep
{
    /**
     * Used only in btnSetActionPerformed, to record a text field that would not parse as a number.
     */
    private static final Logger LOGGER = FBLogger.getLogger(ROPConfirmStep.class);
    // Variables declaration - do not modify                     
    private JScrollPane scrROPInfo;
    /**
     * Rows are the DefaultTableRowArray objects built in setROPData; columns 3 and 4 hold ROP and
     * OUL as Quantity, or null after Hold.
     */
    private JTable2 tblROPInfo;
    private FBSideToolbar tbrROP;
    private JLabel lblROP;
    /**
     * Whatever is typed here is only checked when Set is pressed, where it is parsed as a double
     * together with txtOUL.
     */
    private JTextField txtROP;
    private JLabel lblOUL;
    private JTextField txtOUL;
    private FBSideToolbarButton btnSet;
    private FBSideToolbarButton btnHold;
    // End of variables declaration                   

    public ROPConfirmStep()
    {
        initComponents();

        // Gives the table column metadata before any data arrives; the rows built in setROPData
        // carry the location group name at index 5 in either layout.
        setupTableForLocGroups(true);
    }

    public String getStepContentTitle()
    {
        return "Confirm ROP Values";
    }

    public String getStepInstructions()
    {
        return "Confirm or Change the ROP Values. Fishbowl Inventory has populated the table with what the ROPs should be set at with the given filters.";
    }

    public String getStepTitle()
    {
        return "Confirm ROP Values";
    }

    public boolean isStepValid()
    {
        // Always valid, because the values typed for Set are checked in its handler and held rows
        // (null) are accepted as they are.
        return true;
    }

    /**
     * The names, types and widths arrays must keep the same length and order, and indexes 3 and 4
     * must stay ROP and OUL, because both button handlers write to those fixed indexes.
     */
    public void setupTableForLocGroups(boolean useLocGroups)
    {
        if (useLocGroups)
        {
            this.tblROPInfo.setColumnNames(new String[]{"Number", "Description", "Current", "ROP", "OUL", "Loc Group"});
            // ROP and OUL are typed Quantity to match the Quantity objects that setROPData
            // supplies and btnSet writes; Current is a plain Number.
            tblROPInfo.setColumnTypes(new Class[]{String.class, String.class, Number.class, Quantity.class, Quantity.class, String.class});
            tblROPInfo.setTableColWidthsToFit(new int[]{50, 120, 30, 30, 30, 50});

        }
        else
        {
            this.tblROPInfo.setColumnNames(new String[]{"Number", "Description", "Current", "ROP", "OUL"});
            tblROPInfo.setColumnTypes(new Class[]{String.class, String.class, Number.class, Quantity.class, Quantity.class});
            tblROPInfo.setTableColWidthsToFit(new int[]{50, 120, 30, 30, 30});
        }
    }

    public void setROPData(List<AutoRopData> ropDataList)
    {
        java.util.List<DefaultTableRowArray> tableData = new ArrayList<DefaultTableRowArray>();
        for (AutoRopData ropData : ropDataList)
        {
            // A part with ROP 0 and OUL 0 is left out of the table; ROP 0 with OUL 5, or ROP 5
            // with OUL 0, is kept.
            if (ropData.getRop().isZero() && ropData.getOul().isZero())
            {
                continue;
            }
            // Ten values per row: the first six line up with the visible columns, and the reorder
            // id, units per day, location group id and part id sit at indexes 6 to 9 so getROPData
            // can return them with the row.
            Object[] objArray = {ropData.getPartNum(), ropData.getPartDesc(), ropData.getCurrent(), ropData.getRop(), ropData.getOul(),
                    ropData.getLocationGroupName(), ropData.getPartReorderId(), ropData.getUnitsPerDay(), ropData.getLocationGroupId(), ropData.getPartId()};
            DefaultTableRowArray dtra = new DefaultTableRowArray(objArray, 6);
            tableData.add(dtra);
        }
        // Replaces the table's whole contents; an empty list, or one where every entry was
        // skipped, leaves an empty table.
        tblROPInfo.setTableData(tableData);
    }

    /**
     * Collects getData() from each row in table order; for rows built by setROPData that is the
     * ten-value array, with nulls at 3 and 4 for held rows and new Quantity values for rows
     * changed by Set.
     */
    public ArrayList<Object[]> getROPData()
    {
        ArrayList<Object[]> data = new ArrayList<Object[]>();
        for (TableRowData rowData : this.tblROPInfo.getTableData())
        {
            data.add(rowData.getData());
        }
        return data;
    }

    // <editor-fold defaultstate="" desc="Initialize Components">
    private void initComponents()
    {
        scrROPInfo = new JScrollPane();
        tblROPInfo = new JTable2();
        tbrROP = new FBSideToolbar();
        lblROP = new JLabel();
        txtROP = new JTextField();
        lblOUL = new JLabel();
        txtOUL = new JTextField();
        btnSet = new FBSideToolbarButton();
        btnHold = new FBSideToolbarButton();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        scrROPInfo.setName("scrROPInfo"); // NOI18N

        tblROPInfo.setName("PartROPConfirmROPInfotbl"); // NOI18N
        tblROPInfo.setShowHorizontalLines(false);
        scrROPInfo.setViewportView(tblROPInfo);

        add(scrROPInfo, BorderLayout.CENTER);

        tbrROP.setBorder(new EmptyBorder(2, 0, 2, 0));
        tbrROP.setRollover(true);
        tbrROP.setName("barROPInfo"); // NOI18N
        tbrROP.setOpaque(false);
        tbrROP.setOrientation(SwingConstants.HORIZONTAL);

        lblROP.setHorizontalAlignment(SwingConstants.TRAILING);
        lblROP.setLabelFor(this.txtROP);
        lblROP.setText("ROP:");
        lblROP.setToolTipText("ReOrder Point");
        lblROP.setMaximumSize(new Dimension(35, 21));
        lblROP.setMinimumSize(new Dimension(35, 21));
        lblROP.setName("lblROP"); // NOI18N
        lblROP.setPreferredSize(new Dimension(35, 21));
        tbrROP.add(lblROP);

        txtROP.setMinimumSize(new Dimension(50, 21));
        txtROP.setName("PartROPConfirmROPtxt"); // NOI18N
        txtROP.setPreferredSize(new Dimension(50, 21));
        tbrROP.add(txtROP);

        lblOUL.setHorizontalAlignment(SwingConstants.TRAILING);
        lblOUL.setLabelFor(this.txtOUL);
        lblOUL.setText("OUL:");
        lblOUL.setToolTipText("Order Up to Level");
        lblOUL.setMaximumSize(new Dimension(35, 21));
        lblOUL.setMinimumSize(new Dimension(35, 21));
        lblOUL.setName("lblOUL"); // NOI18N
        lblOUL.setPreferredSize(new Dimension(35, 21));
        tbrROP.add(lblOUL);

        txtOUL.setMinimumSize(new Dimension(50, 21));
        txtOUL.setName("PartROPConfirmOULtxt"); // NOI18N
        txtOUL.setPreferredSize(new Dimension(50, 21));
        tbrROP.add(txtOUL);

        btnSet.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png"))); // NOI18N
        btnSet.setToolTipText("Set the selected Parts to these ROP / OUL Values");
        btnSet.setName("PartROPConfirmSavebtn"); // NOI18N
        btnSet.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSetActionPerformed();
            }
        });
        tbrROP.add(btnSet);

        btnHold.setIcon(new ImageIcon(getClass().getResource("/icon16/status/pause.png"))); // NOI18N
        btnHold.setToolTipText("Do NOT change the current ROP Values");
        btnHold.setName("PartROPConfrimeHoldbtn"); // NOI18N
        btnHold.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnHoldActionPerformed();
            }
        });
        tbrROP.add(btnHold);

        add(tbrROP, BorderLayout.SOUTH);
    }// </editor-fold>

    /**
     * Clears ROP and OUL of every selected row to null; with no rows selected nothing changes.
     */
    private void btnHoldActionPerformed()//GEN-FIRST:event_btnHoldActionPerformed
    {//GEN-HEADEREND:event_btnHoldActionPerformed
        for (TableRowData row : this.tblROPInfo.getSelectedRowsData())
        {
            row.setValueAt(3, null);
            row.setValueAt(4, null);

        }
        // The row objects are changed directly rather than through the table, so the table is
        // repainted to show the new cells.
        tblROPInfo.repaint();
    }//GEN-LAST:event_btnHoldActionPerformed

    /**
     * Validates the typed pair before touching any row, so a rejected pair leaves the selected
     * rows as they were.
     */
    private void btnSetActionPerformed()//GEN-FIRST:event_btnSetActionPerformed
    {//GEN-HEADEREND:event_btnSetActionPerformed
        try
        {
            // Both fields are parsed before any check, so a blank or non-numeric entry in either
            // one goes straight to the NumberFormatException handler.
            double rop = Double.parseDouble(this.txtROP.getText());
            double oul = Double.parseDouble(this.txtOUL.getText());

            // Zero passes this check; only values below zero are rejected.
            if (rop < 0)
            {
                UtilGui.showErrorMessageDialog("The ROP number must be positive.", "ROP Error");
                return;
            }
            if (oul < 0)
            {
                UtilGui.showErrorMessageDialog("The OUL number must be positive.", "OUL Error");
                return;
            }

            // Equal values pass: ROP 10 with OUL 10 is accepted, while ROP 12 with OUL 10 is
            // rejected.
            if (rop > oul)
            {
                UtilGui.showErrorMessageDialog("The OUL must be Greater then the ROP.", "OUL Error");
                return;
            }

            // Every selected row gets the same pair, each as its own new Quantity objects; with no
            // selection nothing is written.
            for (TableRowData row : this.tblROPInfo.getSelectedRowsData())
            {
                row.setValueAt(3, new Quantity(rop));
                row.setValueAt(4, new Quantity(oul));
            }
            tblROPInfo.repaint();
        }
        catch (NumberFormatException e)
        {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog("The ROP and OUL must be Numbers.", "Number Error");
        }
    }//GEN-LAST:event_btnSetActionPerformed
}
