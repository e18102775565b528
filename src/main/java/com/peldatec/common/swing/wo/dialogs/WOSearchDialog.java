/*
 * Presents a modal work order search as one shared dialog and copies the chosen work order back
 * into a caller's field. The static doWOSearch methods create the instance on first use, then call
 * execute, which refreshes the panel's search, shows the dialog and blocks until it closes. OK
 * records an OK result only when the panel reports a selected id above zero, and a left
 * double-click on the results table goes through the same check. Cancel or closing the window
 * leaves a Cancel result. On OK the caller reads the selection from the panel and writes it into a
 * text field or combo box.
 */
package com.peldatec.common.swing.wo.dialogs;

import com.peldatec.common.swing.wo.panels.WOSearchPanel;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class WOSearchDialog extends JDialog {

    /**
     * Reset to Cancel by execute, so a dialog closed through the window frame rather than OK
     * reports Cancel.
     */
    private int     dialogReturn = JOptionPane.OK_OPTION;
    /**
     * Created once by checkDialogCreation and reused by every later doWOSearch call, so the same
     * dialog and panel serve all callers.
     */
    private static WOSearchDialog woSearchDialog = null;

    public WOSearchDialog() {
        // The owner is the parent frame from UtilGui. Application modality blocks input to the
        // application's other windows and makes setVisible(true) in execute wait until the dialog
        // closes.
        super(UtilGui.getParentFrame(), Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        // The panel is created inside initComponents, so its init must follow that call.
        pnlWOSearch.init();
    }

    private static void checkDialogCreation() {
        if (woSearchDialog==null) {
            woSearchDialog = new WOSearchDialog();
            woSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        }
    }

    /**
     * Returns true whenever the user confirms with OK, even when the selected text is empty and
     * the field is left unchanged, and returns false on Cancel. No status is set here, so the
     * search runs with whatever status the shared panel was last given.
     */
    public static boolean doWOSearch(JTextField txtWOSearch) {
        checkDialogCreation();
        if (woSearchDialog.execute()==JOptionPane.OK_OPTION) {
            String woNum = woSearchDialog.getSelectedText();
            if (woNum.length()>0) {
                txtWOSearch.setText(woNum);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The status is applied before execute so that the search run there uses it. The combo box
     * changes only when the selected id is above zero, because getSelectedID maps anything below 1
     * to -1.
     */
    public static boolean doWOSearch(FBComboBox cboWOSearch, int statusID) {
        checkDialogCreation();
        woSearchDialog.setStatusID(statusID);
        if (woSearchDialog.execute()==JOptionPane.OK_OPTION) {
            int woID = woSearchDialog.getSelectedID();
            if (woID>0) {
                cboWOSearch.setSelectedID(woID);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the search before showing the dialog. setVisible blocks until the dialog closes because
     * the dialog is application modal, so dialogReturn is read only after the dialog has closed.
     */
    public int execute() {
        pnlWOSearch.executeSearch();
        dialogReturn = JOptionPane.CANCEL_OPTION;
        setVisible(true);
        return dialogReturn;
    }

    public void setStatusID(int statusID) {
        this.pnlWOSearch.setStatusID(statusID);
    }

    /**
     * Normalizes the panel's id: 0 becomes -1 and 57 stays 57, so a caller can test for a
     * selection with id > 0.
     */
    public int getSelectedID() {
        int id = pnlWOSearch.getSelectedID();
        if (id<1) {
            id = -1;
        }
        return id;
    }

    public String getSelectedText() {
        return pnlWOSearch.getSelectedText();
    }

    /**
     * Returns the WO number for the selected WO
     *
     * @return  Returns an empty string if there is no WO selected, otherwise it returns the WO number
     */
    public String getSelectedWONumber() {
        // The id is checked first so that getSelectedRowData is reached only when the id is at
        // least 1.
        if (pnlWOSearch.getSelectedID()<1) {
            return "";
        } else {
            return pnlWOSearch.getSelectedRowData().getWO().getWONum();
        }
    }

    /**
     * Hiding ends the blocking setVisible(true) in execute, which then returns dialogReturn.
     * dispose releases the window's native resources, while the shared instance stays in the
     * static field for reuse.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    private void btnOKActionPerformed() {
        // An id of 0 or less (-1 with no row selected) is treated as no selection here.
        if (pnlWOSearch.getSelectedID()<=0) {
            UtilGui.showErrorMessageDialog("Please select a Work Order.", "No WO Selected");
        } else {
            dialogReturn = JOptionPane.OK_OPTION;
            closeDialog();
        }
    }

    private void btnCancelActionPerformed() {
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }

    /**
     * Only a left-button double-click whose source is a JTable counts as OK. Other buttons, single
     * clicks and events from other components are ignored.
     */
    private void pnlWOSearchMouseClicked(MouseEvent e) {
        if (e.getComponent() instanceof JTable) {
            switch(e.getButton()) {
                case MouseEvent.BUTTON1:
                    if (e.getClickCount()==2) {
                        btnOKActionPerformed();
                    }
                    break;
            }
        }
    }

    /**
     * The search panel fills row 0, which takes all extra height through its row weight, and the
     * button row sits below it. In the button panel the empty weighted column 0 pushes OK and
     * Cancel, at least 85 and 80 wide, to the right.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        this.pnlWOSearch = new WOSearchPanel();
        this.pnlButtons = new JPanel();
        this.btnOK = new JButton();
        this.btnCancel = new JButton();

        //======== this ========
        setTitle("Work Order Search");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        //---- pnlWOSearch ----
        pnlWOSearch.setName("pnlWOSearch");
        pnlWOSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlWOSearchMouseClicked(e);
            }
        });
        contentPane.add(pnlWOSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
            ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

            //---- btnOK ----
            btnOK.setText("OK");
            btnOK.setMnemonic('O');
            btnOK.setName("btnOK");
            btnOK.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnOKActionPerformed();
                }
            });
            pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setMnemonic('C');
            btnCancel.setName("btnCancel");
            btnCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));
        // Packing first gives the dialog its preferred size, which the centering on the owner then
        // uses.
        pack();
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private WOSearchPanel pnlWOSearch;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
