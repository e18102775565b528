/*
 * Lets the user pick the users assigned to work orders in a modal dialog built around an
 * AssignedUsersPanel. The caller fills the panel with setAssignedUserList and shows the dialog,
 * which blocks until OK or Cancel hides and disposes it. The caller then checks isOkPressed before
 * reading the panel's list through getAssignedUserList. Only the OK button sets okPressed, so
 * after Cancel or a closed window the result is not read.
 */
package com.peldatec.client.modules.wo.dialog;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.calendar.panels.AssignedUsersPanel;
import com.dortevia.fbo.User;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog choosing the users assigned to work orders. The caller reads getAssignedUserList()
 * only when isOkPressed() is true.
 */
public class AssignUsersDialog extends JDialog {

    /**
     * Stays false unless OK was pressed; neither Cancel nor closing the window sets it.
     */
    private boolean okPressed;

    /**
     * @param componentController marked modified when users are added or removed
     */
    public AssignUsersDialog(ComponentController componentController) {
        super(UtilGui.getParentFrame());
        // Must run before the panel is initialised, because initComponents is what creates
        // pnlAssignedUsers; swapping the two lines would call init on null.
        initComponents();
        pnlAssignedUsers.init(EVEManagerUtil.getEveManager(), UtilGui.getParentFrame(), componentController);
        // Makes Enter press OK.
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * The users shown at first; a null list shows none.
     */
    public void setAssignedUserList(List<User> userList) {
        // The list passed is handed to the panel as is; only null is replaced, by a new empty
        // list.
        pnlAssignedUsers.setUserList(userList == null ? new ArrayList<>() : userList);
    }

    public List<User> getAssignedUserList() {
        return pnlAssignedUsers.getUserList();
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * The flag is set before closing so the caller, which resumes when the modal dialog hides,
     * sees it as true.
     */
    private void btnOkActionPerformed() {
        okPressed = true;
        closeDialog();
    }

    private void closeDialog() {
        // Hiding returns control to the code that showed the modal dialog; dispose then frees the
        // window's native resources.
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        JPanel dialogPane = new JPanel();
        pnlAssignedUsers = new AssignedUsersPanel();
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        setTitle("Assign Users");
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        dialogPane.setName("dialogPane");
        dialogPane.setLayout(new BorderLayout());

        pnlAssignedUsers.setName("pnlAssignedUsers");
        dialogPane.add(pnlAssignedUsers, BorderLayout.CENTER);

        pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
        pnlButtons.setName("pnlButtons");
        // Column 0 has weight 1.0 and takes all spare width, which pushes the 85- and 80-pixel
        // button columns to the right edge.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 85, 80};
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

        btnOk.setText("OK");
        btnOk.setName("btnOk");
        btnOk.addActionListener(e -> btnOkActionPerformed());
        pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        btnCancel.setText("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> closeDialog());
        pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        dialogPane.add(pnlButtons, BorderLayout.SOUTH);

        contentPane.add(dialogPane, BorderLayout.CENTER);
        setSize(450, 350);
        setLocationRelativeTo(getOwner());
    }

    private AssignedUsersPanel pnlAssignedUsers;
    private JButton btnOk;
}
