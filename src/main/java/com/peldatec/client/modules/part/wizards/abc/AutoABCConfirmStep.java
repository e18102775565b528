/*
 * Shows the parts whose ABC code the wizard proposes to change, and lets the user override the
 * proposed code before saving. setABCData turns each AutoAbcData into a six-element row. The first
 * five elements are shown (number, description, current code, new code, percent) and the last
 * carries the part id. Four side-toolbar buttons route through updateSelected, which overwrites
 * the new-code element of the selected rows. getABCData hands back the row arrays in the same
 * element order, so an override made on screen is what a caller reading index 3 receives.
 */
package com.peldatec.client.modules.part.wizards.abc;

import com.peldatec.util.Percent;
import com.dortevia.fbo.impl.inventory.AutoAbcData;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Wizard Panel for display confirmation of Auto ABC Code interim data.
 */
public class AutoABCConfirmStep extends WizardStep {

    private JScrollPane scrABCInfo;
    /**
     * Rows are addressed by element index: 0 number, 1 description, 2 current code, 3 new code, 4
     * percent, 5 part id (not shown).
     */
    private JTable2 tblABCInfo;
    private FBSideToolbar tbrABCInfo;
    private FBSideToolbarButton btnSetA;
    private FBSideToolbarButton btnSetB;
    private FBSideToolbarButton btnSetC;
    private FBSideToolbarButton btnSetHold;

    /**
     * Class for handling confirmation of Auto ABC entries.
     */
    public AutoABCConfirmStep() {
        // Components must exist before the column setup below, which calls into tblABCInfo.
        initComponents();
        String[] cos = { "Number", "Description", "Current", "New", "Percent" };
        tblABCInfo.setColumnNames(cos);
        Class[] cls =  { String.class, String.class, String.class, String.class, Double.class };
        tblABCInfo.setColumnTypes(cls);
        // Widths pair with the column names by position, so Description gets 150 and each code or
        // percent column gets 30.
        tblABCInfo.setTableColWidthsToFit(new int[] { 50, 150, 30, 30, 30 });

    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
     */
    public String getStepContentTitle() {
        return "Confirm ABC Codes";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
     */
    public String getStepInstructions() {
        return "Confirm or Change the ABC Codes. Tidepool Stockroom has populated the table with what the ABC should be set at with the given filters.";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#getStepTitle()
     */
    public String getStepTitle() {
        return "Confirm ABC Codes";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardStep#isStepValid()
     */
    public boolean isStepValid() {
        return true;
    }

    /**
     * Set ABC Data for processing
     * @param abcDataList
     */
    public void setABCData(List<AutoAbcData> abcDataList) {
        // Rows follow the order of abcDataList; an empty list gives a table with no rows, and a
        // null list throws at the loop.
        List<DefaultTableRowArray> tableData = new ArrayList<DefaultTableRowArray>();
        for (AutoAbcData abcData : abcDataList) {
            // Five visible columns; the part id is carried as a hidden last element.
            Object[] objArray = {abcData.getPartNum(), abcData.getPartDesc(),
                                 abcData.getOldAbcCode(), abcData.getNewAbcCode(),
                                 new Percent(abcData.getPercent()),
                                 abcData.getPartId()};
            DefaultTableRowArray dtra = new DefaultTableRowArray(objArray, 5);
            tableData.add(dtra);
        }
        tblABCInfo.setTableData(tableData);
    }

    /**
     * Retrieve Data.
     * @return returns an Arraylist of Object arrays.
     * element[0] = Part Num
     * element[1] = Part Description
     * element[2] = Old ABC Code
     * element[3] = New ABC Code
     * element[4] = Percent
     * element[5] = Part ID
     */
    public ArrayList<Object[]> getABCData() {
        ArrayList<Object[]> data = new ArrayList<Object[]>();
        // Walks every row, not only the selected ones, so proposals the user left untouched are
        // returned too.
        for (TableRowData rowData : tblABCInfo.getTableData()) {
            data.add(rowData.getData());
        }
        return data;
    }

    /**
     * Update the user selected values of the table.
     * @param abcCode
     */
    public void updateSelected(String abcCode) {
        // Only selected rows change, and with no selection the call only repaints. Index 3 is the
        // New column, so the Current column at index 2 keeps the code the part had.
        for (TableRowData row : tblABCInfo.getSelectedRowsData()) {
            row.setValueAt(3, abcCode);
        }
        // The values are set on the row objects rather than through the table, so the table is
        // repainted to show them.
        tblABCInfo.repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        scrABCInfo = new JScrollPane();
        tblABCInfo = new JTable2();
        tbrABCInfo = new FBSideToolbar();
        btnSetA = new FBSideToolbarButton();
        btnSetB = new FBSideToolbarButton();
        btnSetC = new FBSideToolbarButton();
        btnSetHold = new FBSideToolbarButton();

        setName("this");
        setLayout(new BorderLayout());

        scrABCInfo.setName("scrABCInfo");
        tblABCInfo.setName("PartAutoABCConfirmABCInfotbl");
        tblABCInfo.setShowHorizontalLines(false);
        scrABCInfo.setViewportView(tblABCInfo);

        add(scrABCInfo, BorderLayout.CENTER);

        tbrABCInfo.setBorder(null);
        tbrABCInfo.setOrientation(SwingConstants.VERTICAL);
        tbrABCInfo.setRollover(true);
        tbrABCInfo.setName("barABCInfo");
        tbrABCInfo.setOpaque(false);
        // getResource looks the icon up on the classpath; if it is absent, the null URL makes the
        // ImageIcon constructor throw, and building the whole step fails.
        btnSetA.setIcon(new ImageIcon(getClass().getResource("/icon16/others/A.png")));
        btnSetA.setToolTipText("Set the Selected Parts to 'A' Code");
        btnSetA.setName("PartAutoABCConfirmSetAbtn");
        // Each button's listener forwards to a private handler that passes one fixed code to
        // updateSelected.
        btnSetA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSetAActionPerformed();
            }
        });

        tbrABCInfo.add(btnSetA);

        btnSetB.setIcon(new ImageIcon(getClass().getResource("/icon16/others/B.png")));
        btnSetB.setToolTipText("Set the Selected Parts to 'B' Code");
        btnSetB.setName("PartAutoABCConfirmSetBbtn");
        btnSetB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSetBActionPerformed();
            }
        });

        tbrABCInfo.add(btnSetB);

        btnSetC.setIcon(new ImageIcon(getClass().getResource("/icon16/others/C.png")));
        btnSetC.setToolTipText("Set the Selected Parts to 'C' Code");
        btnSetC.setName("PartAutoABCConfirmSetCbtn");
        btnSetC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSetCActionPerformed();
            }
        });

        tbrABCInfo.add(btnSetC);

        btnSetHold.setIcon(new ImageIcon(getClass().getResource("/icon16/status/pause.png")));
        btnSetHold.setToolTipText("Do NOT change the current ABC Code");
        btnSetHold.setName("PartAutoABCConfirmSetHoldbtn");
        btnSetHold.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSetHoldActionPerformed();
            }
        });

        tbrABCInfo.add(btnSetHold);

        // The toolbar sits on the east edge, while the table's scroll pane holds the centre and so
        // takes all remaining space.
        add(tbrABCInfo, BorderLayout.EAST);

    }

    private void btnSetHoldActionPerformed() {
        // "Hold" is written into the New column as text, just like the letter codes, so getABCData
        // returns "Hold" at index 3 for those rows.
        updateSelected("Hold");
    }

    private void btnSetCActionPerformed() {
        updateSelected("C");
    }

    private void btnSetBActionPerformed() {
        updateSelected("B");
    }

    private void btnSetAActionPerformed() {
        updateSelected("A");
    }

}
