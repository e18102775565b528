/*
 * A modal dialog that lets the user pick one MO from a search panel, and one shared instance is
 * reused across calls. doMOSearch creates that instance lazily, calls execute, and copies the
 * selected text into the caller's field when the result is OK. execute reruns the search, resets
 * the result to Cancel and blocks while the dialog is shown. The OK button and a double-click on a
 * table both go through the same selection check, and only that path sets OK. clearCache drops the
 * shared instance, so the next search builds and initialises a fresh dialog.
 */
package com.peldatec.common.swing.mo.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.mo.panels.MOSearchPanel;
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

public class MOSearchDialog extends JDialog {

    /**
     * Starts as Cancel and is reset to Cancel by execute, so closing the window from its frame (not
     * through OK) reports Cancel.
     */
    private int dialogReturn = JOptionPane.CANCEL_OPTION;
    /**
     * Created on the first doMOSearch call and kept until clearCache sets it back to null, so
     * panel state and position carry over between searches.
     */
    private static MOSearchDialog moSearchDialog = null;
    private MOSearchPanel pnlMOSearch;
    private javax.swing.JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;

    /**
     * The panel only exists once initComponents has run, so init must come after it. The dialog
     * blocks input to every window of the application while it is shown.
     */
    public MOSearchDialog() {
        super(UtilGui.getParentFrame(), Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        pnlMOSearch.init(EVEManagerUtil.getEveManager());
    }

    /**
     * Returns true only for OK. The field is left untouched when the selected text is empty, yet
     * the call still returns true in that case.
     */
    public static boolean doMOSearch(JTextField txtMOSearch) {
        if (moSearchDialog == null) {
            moSearchDialog = new MOSearchDialog();
            moSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        }

        if (moSearchDialog.execute() == JOptionPane.OK_OPTION) {
            String moNum = moSearchDialog.getSelectedText();
            if (moNum.length() > 0) {
                txtMOSearch.setText(moNum);
            }
            return true;
        } else {
            return false;
        }
    }

    public static void clearCache() {
        moSearchDialog = null;
    }

    /**
     * The search is refreshed before every showing. Resetting to Cancel is needed because the
     * shared instance keeps the OK from its last use. Because the dialog is modal, setVisible
     * returns only after closeDialog hides it.
     */
    public int execute() {
        pnlMOSearch.executeSearch();
        dialogReturn = JOptionPane.CANCEL_OPTION;
        setVisible(true);
        return dialogReturn;
    }

    /**
     * Folds every id below 1 into -1, so a panel id of 0 is reported as -1.
     */
    public int getSelectedID() {
        int id = pnlMOSearch.getSelectedID();
        if (id < 1) {
            id = -1;
        }
        return id;
    }

    public String getSelectedText() {
        return pnlMOSearch.getSelectedText();
    }

    /**
     * Gives an empty string when the id is below 1, and otherwise reads the number from the
     * selected row's MO.
     */
    public String getSelectedMONumber() {
        if (pnlMOSearch.getSelectedID() < 1) {
            return "";
        }
        return pnlMOSearch.getSelectedRowData().getMO().getNum();
    }

    /**
     * Called by both OK and Cancel. Swing can show a disposed dialog again, so the cached instance
     * still works on the next execute.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    private void btnOKActionPerformed() {
        // An id of 0 or less (-1 with no row selected) blocks OK.
        if (pnlMOSearch.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("Please select a Manufacture Order.", "No MO Selected");
            return;
        }
        dialogReturn = JOptionPane.OK_OPTION;
        closeDialog();
    }

    private void btnCancelActionPerformed() {
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }

    /**
     * Only a double-click with mouse button 1, on an event whose component is a JTable, is acted
     * on. It goes through the OK check, so a double-click with no valid selection shows the error
     * message instead of closing.
     */
    private void pnlMOSearchMouseClicked(MouseEvent e) {
        if (e.getComponent() instanceof JTable) {
            switch (e.getButton()) {
                case 1:
                    if (e.getClickCount() == 2) {
                        btnOKActionPerformed();
                    }
                    break;
            }
        }
    }

    private void initComponents() {
        pnlMOSearch = new MOSearchPanel();
        pnlButtons = new javax.swing.JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        setTitle("Manufacture Order Search");
        Container contentPane = getContentPane();
        // Row 0 and column 0 take all the spare space, so the search panel grows with the window.
        // The 1.0E-4 weights belong to the extra trailing row and column.
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[]{1.0, 0.0, 1.0E-4};

        pnlMOSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlMOSearchMouseClicked(e);
            }
        });
        contentPane.add(pnlMOSearch, new GridBagConstraints(
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0, 0));

        // Column 0 holds nothing and has weight 1.0, so it soaks up the spare width and pushes OK
        // (85 wide) and Cancel (80 wide) to the right edge.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 85, 80};
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0, 0};

        btnOK.setText("OK");
        btnOK.setMnemonic('O');
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed();
            }
        });
        pnlButtons.add(btnOK, new GridBagConstraints(
                1, 0,
                1, 1,
                0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5),
                0, 0));

        btnCancel.setText("Cancel");
        btnCancel.setMnemonic('C');
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed();
            }
        });
        pnlButtons.add(btnCancel, new GridBagConstraints(
                2, 0,
                1, 1,
                0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0, 0));

        contentPane.add(pnlButtons, new GridBagConstraints(
                0, 1,
                1, 1,
                0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(6, 0, 0, 0),
                0, 0));
        // The dialog is packed first so it has its final size before it is centred over its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
