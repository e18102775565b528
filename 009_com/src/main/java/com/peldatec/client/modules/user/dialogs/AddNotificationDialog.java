/*
 * Shows a modal Swing dialog that collects a location group, an event type and an active flag into
 * a new NotificationFpo. The constructor builds the controls, configures both combo boxes, gives
 * the FPO a negative temporary ID from a static counter, and loads it into the controls. OK
 * validates the type and the location group, then checks the caller's list for a duplicate, and
 * only then copies the control values into the FPO and marks success. Cancel only hides the
 * dialog. Because the dialog is modal, the caller reads getNotificationFpo once it closes and gets
 * null unless OK passed validation.
 */
package com.peldatec.client.modules.user.dialogs;

import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.NotificationTypeConst;
import com.dortevia.fbdata.setup.NotificationFpo;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * Dialog to add a new user notification.
 * </p>
 */
public class AddNotificationDialog extends JDialog {
    // ---- Fields ----
    /** The next (temporary, negative) ID to be used for a new notification. */
    private static int nextId = -1;

    /** Whether the dialog was confirmed with valid data. */
    private boolean success;
    /** The notification FPO to collect data for. */
    private NotificationFpo notificationFpo;
    /** The existing list of notifications (used to detect duplicates). */
    private List<NotificationFpo> notificationFpoList;

    // ---- Constructor ----
    /**
     * Constructs a new instance.
     * 
     * @param notificationFpoList
     *            the existing list of notifications (used to detect duplicates)
     */
    public AddNotificationDialog(List<NotificationFpo> notificationFpoList) {
        super(UtilGui.getParentFrame());
        // This must run first because the lines below use btnOk and both combo boxes, which are
        // created in initComponents and would still be null before it.
        initComponents();

        this.notificationFpoList = notificationFpoList;

        setLocationRelativeTo(UtilGui.getParentFrame());
        // Pressing Enter anywhere in the dialog triggers btnOk, so it goes through the same
        // validation as a click.
        getRootPane().setDefaultButton(btnOk);
        // Both combo boxes are configured before setData selects IDs in them.
        cboLocationGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        cboNotificationType.init(NotificationTypeConst.getAccessibleValues());

        notificationFpo = new NotificationFpo();
        // The post-decrement hands out -1 to the first dialog, -2 to the next, and so on. The
        // counter is static, so the sequence is shared by every instance and each new FPO gets a
        // distinct ID, which the duplicate check relies on.
        notificationFpo.setId(nextId--);

        setData(notificationFpo);
    }

    /**
     * Returns the notification entered in the dialog.
     * 
     * @return a notification FPO, or {@code null} if the dialog was not confirmed
     */
    public NotificationFpo getNotificationFpo() {
        // This stays null after Cancel, after closing the window, or while validation keeps
        // failing.
        return success ? notificationFpo : null;
    }

    // ---- Helper Methods ----
    /**
     * Populate the dialog with data from the specified notification FPO.
     * 
     * @param notificationFpo
     *            the notification FPO to collect data for
     */
    public void setData(NotificationFpo notificationFpo) {
        // This replaces the FPO that getData writes into and whose ID the duplicate check
        // excludes. Passing an FPO that is already in the list therefore lets it be saved without
        // matching itself.
        this.notificationFpo = notificationFpo;
        cboLocationGroup.setSelectedID(notificationFpo.getLocationGroupId());
        cboNotificationType.setSelectedID(notificationFpo.getTypeId());
        chkActive.setSelected(notificationFpo.isActiveFlag());
    }

    /**
     * Collect data from the dialog into the notification FPO.
     */
    private void getData() {
        // This writes straight into the FPO. It is only called after isDialogValid passes, so a
        // rejected entry leaves the FPO unchanged.
        notificationFpo.setLocationGroupId(cboLocationGroup.getSelectedID());
        notificationFpo.setTypeId(cboNotificationType.getSelectedID());
        notificationFpo.setActiveFlag(chkActive.isSelected());
    }

    /**
     * Checks whether the dialog contains valid values.
     * 
     * @return {@code true} if the dialog is valid, {@code false} otherwise
     */
    private boolean isDialogValid() {
        // An ID of zero or less counts as no selection. The type is checked before the location
        // group, so when both are missing only the event message shows and focus goes to the type
        // combo.
        int typeSelectedId = cboNotificationType.getSelectedID();
        if (typeSelectedId <= 0) {
            cboNotificationType.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Select an event.", "Missing Required Value");
            return false;
        }

        int locationGroupSelectedId = cboLocationGroup.getSelectedID();
        if (locationGroupSelectedId <= 0) {
            cboLocationGroup.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Select a location group.", "Missing Required Value");
            return false;
        }

        // An entry counts as a duplicate when it has the same type and location group but a
        // different ID. For example, if the list holds type 3, group 7 with ID 12, choosing type 3
        // and group 7 for the new FPO with ID -1 matches it, while the entry with ID 12 never
        // matches itself.
        boolean isDuplicate = notificationFpoList.stream().anyMatch(notification -> {
            return typeSelectedId == notification.getTypeId()
                    && locationGroupSelectedId == notification.getLocationGroupId()
                    && notificationFpo.getId() != notification.getId();
        });

        if (isDuplicate) {
            UtilGui.showErrorMessageDialog("Duplicate notification already exists.", "Duplicate Notification");
            return false;
        }

        return true;
    }

    // ---- Event Handlers ----
    /**
     * Saves changes and closes the dialog.
     */
    private void btnOkActionPerformed() {
        // On failure the dialog stays open, so the user can correct the flagged field.
        if (!isDialogValid()) {
            return;
        }

        // The values are copied before success is set, so any non-null result already holds the
        // final values.
        getData();
        success = true;
        // Hiding the modal dialog returns control to the caller that opened it.
        setVisible(false);
    }

    /**
     * Closes the dialog without saving changes.
     */
    private void btnCancelActionPerformed() {
        // success stays false, so getNotificationFpo returns null and the control values are
        // discarded.
        setVisible(false);
    }

    /**
     * Initializes Swing components.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        this.panel1 = new JPanel();
        this.pnlContent = new JPanel();
        this.lblLocationGroup = new JLabel();
        this.cboLocationGroup = new FBComboBox();
        this.lblEvent = new JLabel();
        this.cboNotificationType = new FBConstComboBox();
        this.chkActive = new JCheckBox();
        this.label1 = new JLabel();
        JPanel pnlButtons = new JPanel();
        this.btnOk = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        this.setModal(true);
        this.setTitle("User Notification");
        this.setName("this");
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== panel1 ========
        {
            this.panel1.setBorder(new EmptyBorder(5, 5, 5, 5));
            this.panel1.setName("panel1");
            this.panel1.setLayout(new BorderLayout());

            //======== pnlContent ========
            {
                this.pnlContent.setName("pnlContent");
                // The layout has three columns and five rows. Column 1 takes all extra width, and
                // the tiny weights on the last column and row absorb leftover space.
                this.pnlContent.setLayout(new GridBagLayout());
                ((GridBagLayout) this.pnlContent.getLayout()).columnWidths = new int[] {0, 148, 0};
                ((GridBagLayout) this.pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout) this.pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
                ((GridBagLayout) this.pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0001};

                //---- lblLocationGroup ----
                this.lblLocationGroup.setText("Location Group:");
                this.lblLocationGroup.setName("lblLocationGroup");
                this.pnlContent.add(this.lblLocationGroup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

                //---- cboLocationGroup ----
                this.cboLocationGroup.setName("cboLocationGroup");
                this.pnlContent.add(this.cboLocationGroup, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

                //---- lblEvent ----
                this.lblEvent.setText("Event:");
                this.lblEvent.setName("lblEvent");
                this.pnlContent.add(this.lblEvent, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

                //---- cboNotificationType ----
                this.cboNotificationType.setName("cboNotificationType");
                this.pnlContent.add(this.cboNotificationType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

                //---- chkActive ----
                this.chkActive.setText("Active");
                this.chkActive.setName("chkActive");
                // The checkbox spans columns 0 and 1 (gridwidth 2), so it sits under both the
                // labels and the combos.
                this.pnlContent.add(this.chkActive, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

                //---- label1 ----
                this.label1.setText("Standard messaging rates may apply.");
                this.label1.setHorizontalAlignment(SwingConstants.RIGHT);
                this.label1.setName("label1");
                // The note sits in the combo column on row 3, and right alignment pushes it to
                // that column's right edge.
                this.pnlContent.add(this.label1, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
            }
            this.panel1.add(this.pnlContent, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- btnOk ----
                this.btnOk.setText("OK");
                this.btnOk.setName("CustomFiledDialogOKbtn");
                // The lambda ignores the event and routes the click to the handler, which
                // validates before closing.
                this.btnOk.addActionListener(e -> btnOkActionPerformed());
                pnlButtons.add(this.btnOk);

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("CustomFiledDialogCancelbtn");
                // Cancel skips validation entirely.
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                pnlButtons.add(btnCancel);
            }
            this.panel1.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(this.panel1, BorderLayout.CENTER);
        // This is a fixed size, so the layout does not size the dialog to its contents.
        this.setSize(500, 205);
        // The constructor centers the dialog again on the parent frame after this call.
        this.setLocationRelativeTo(this.getOwner());
        // //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel panel1;
    private JPanel pnlContent;
    private JLabel lblLocationGroup;
    private FBComboBox<LocationGroupRowData> cboLocationGroup;
    private JLabel lblEvent;
    private FBConstComboBox<NotificationTypeConst> cboNotificationType;
    private JCheckBox chkActive;
    private JLabel label1;
    /**
     * btnOk is a field because the constructor makes it the default button, whereas btnCancel is
     * only needed locally inside initComponents.
     */
    private JButton btnOk;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
