/*
 * Shows the orders the auto-MO process proposes as a checkable table and returns the ones the user
 * keeps. setTableData wraps each AutoMOTable in a row that starts checked. The Select All and
 * Unselect All buttons set every row at once and refresh the table. getSelectedData unwraps the
 * checked rows back into AutoMOTable objects. A separate check box lets the caller ask, through
 * isGroupMo, for one combined order instead of one per row.
 */
package com.peldatec.client.modules.mo.wizards.automo;

import com.peldatec.client.modules.mo.data.AutoMORowData;
import com.dortevia.fbdata.manufacture.AutoMOTable;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user confirm which orders will be created
 */
public class AutoMOConfirmStep extends FBWizardStep {


  public static final String title = "Confirm Orders";
  public static final String description = "Please double check all the orders that will be created.";

  /**
   * Holds the selectable rows; its data is replaced by setTableData and read back by
   * getSelectedData and the select buttons.
   */
  private FBTableModel<SelectRowData<AutoMORowData>> mdlConfirm;


  public AutoMOConfirmStep() {

    super(title, description);

    // Must run before the model is built, since the model is bound to the table created here.
    initComponents();
    mdlConfirm = new FBTableModel<SelectRowData<AutoMORowData>>(tblConfirm, SelectRowData.getSettings(AutoMORowData.getSettings()));
    mdlConfirm.setName("AutoMOConfirmTable");
  }

  /**
   * Replaces all rows. Every row starts checked, so by default all proposed orders are kept, and
   * an empty list clears the table.
   */
  public void setTableData(ArrayList<AutoMOTable> data) {
    List<SelectRowData<AutoMORowData>> tableData = new ArrayList<>();
    for (AutoMOTable autoMOTable : data) {
      tableData.add(new SelectRowData<>(new AutoMORowData(autoMOTable), true));
    }
    mdlConfirm.setTableData(tableData);
  }

  public boolean isGroupMo() {
    return chkGroupMo.isSelected();
  }

  /**
   * Walks the model rows in table order and keeps the wrapped AutoMOTable of each checked row; for
   * example, three rows with the middle one unchecked yield the first and third. Returns an empty
   * list when no row is checked.
   */
  public List<AutoMOTable> getSelectedData() {
    List<AutoMOTable> selectedRowDataList = new ArrayList<>();
    for (SelectRowData<AutoMORowData> selectedRowData : mdlConfirm.getTableData()) {
      if (selectedRowData.isSelected()) {
        selectedRowDataList.add(selectedRowData.getWrappedRowData().getData());
      }
    }
    return selectedRowDataList;
  }

  /**
   * Accepts any state, including no rows checked, so moving on does not require a selection.
   */
  public void validateStep() throws FbiException {
    // Nothing to validate yet
  }


  protected void initContent() {
    addComponent(pnlContent);
  }

  private void initComponents() {
    pnlContent = new JPanel();
    JScrollPane scrConfirm = new JScrollPane();
    tblConfirm = new FBTable();
    JPanel pnlButtons = new JPanel();
    chkGroupMo = new JCheckBox();
    btnSelectAll = new JButton();
    btnSelectNone = new JButton();


    //======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      pnlContent.setLayout(new BorderLayout());

      //======== scrConfirm ========
      {
        scrConfirm.setName("scrConfirm");

        //---- tblConfirm ----
        tblConfirm.setShowHorizontalLines(false);
        tblConfirm.setName("tblConfirm");
        scrConfirm.setViewportView(tblConfirm);
      }
      pnlContent.add(scrConfirm, BorderLayout.CENTER);

      //======== pnlButtons ========
      {
        pnlButtons.setName("pnlButtons");
        // Column 0 takes all spare width, so the check box sits on the left and the two buttons
        // stay packed at the right.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- chkGroupMo ----
        chkGroupMo.setText("Create Single Manufacture Order");
        chkGroupMo.setName("chkGroupMo");
        pnlButtons.add(chkGroupMo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 0, 5), 0, 0));

        //---- btnSelectAll ----
        btnSelectAll.setText("Select All");
        btnSelectAll.setName("btnSelectAll");
        // Both buttons delegate to small private handlers that share setItemsSelected.
        btnSelectAll.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            btnSelectAllActionPerformed();
          }
        });
        pnlButtons.add(btnSelectAll, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                            new Insets(5, 0, 0, 5), 0, 0));

        //---- btnSelectNone ----
        btnSelectNone.setText("Unselect All");
        btnSelectNone.setName("btnSelectNone");
        btnSelectNone.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            btnSelectNoneActionPerformed();
          }
        });
        pnlButtons.add(btnSelectNone, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                             new Insets(5, 0, 0, 0), 0, 0));
      }
      pnlContent.add(pnlButtons, BorderLayout.SOUTH);
    }

  }

  private void btnSelectAllActionPerformed() {
    setItemsSelected(true);
  }

  private void btnSelectNoneActionPerformed() {
    setItemsSelected(false);
  }

  /**
   * Sets the same flag on every row, then refreshes the model so the table shows the new check
   * state.
   */
  private void setItemsSelected(boolean selected) {
    for (SelectRowData<AutoMORowData> rowData : mdlConfirm.getTableData()) {
      rowData.setSelected(selected);
    }
    mdlConfirm.refresh();
  }


  private JPanel pnlContent;
  private FBTable tblConfirm;
  private JCheckBox chkGroupMo;
  private JButton btnSelectAll;
  private JButton btnSelectNone;
}
