/*
 * Collects how much of a work order to start, the start date, the assigned users and whether to
 * start the pick, and returns each through a getter that reads the field live. The constructor
 * builds the fields and then fills them from the work order: the ordered quantity, the current
 * date and time, and the order's assigned users. validateStep throws FbiException when the
 * quantity or date is out of range, and otherwise leaves the fields unchanged.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.calendar.panels.AssignedUsersPanel;
import com.peldatec.util.FbiMessage;
import com.dortevia.fbo.User;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The start step of the WO save wizard: how many of the work order's quantity to start (fewer
 * splits the work order), when it started, the users assigned to it and whether its pick is
 * started with it (offered only while the pick is not started yet and the WO is not finished in
 * the same pass).
 */
@SuppressWarnings("serial")
public class WOSaveStartStep extends FBWizardStep {

    public static final String description = "Enter the quantity to start, the date started and the users assigned.";

    private final WO wo;
    private JPanel pnlContent;
    private FBTextFieldInt txtQtyStart;
    private FBDateComboBox cboDateStarted;
    private JCheckBox chkPickStart;
    private AssignedUsersPanel pnlAssignedUsers;

    public WOSaveStartStep(Frame baseFrame, EVEManager eveManager, WO wo, boolean pickStarted, String title, boolean isFinishing) {
        super(title, description);
        this.wo = wo;
        setChoiceStep(false);
        // initComponents must run first, because it creates every field the following lines fill.
        initComponents();
        txtQtyStart.setInt(wo.getQtyOrdered());
        cboDateStarted.setDateNow();
        // With pickStarted false and isFinishing false the box is enabled; if either is true it
        // stays disabled for the whole step.
        chkPickStart.setEnabled(!pickStarted && !isFinishing);
        // The panel gets its own new ComponentController rather than one shared with other panels.
        pnlAssignedUsers.init(eveManager, baseFrame, new ComponentController());
        pnlAssignedUsers.setUserList(wo.getAssignedUsers());
        setDefaultFocusComponent(txtQtyStart);
    }

    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }

    public int getQtyStart() {
        return txtQtyStart.getInt();
    }

    public Date getDateStarted() {
        return cboDateStarted.getDate();
    }

    public boolean getPickStart() {
        // A disabled box counts as unchecked, so a checked but disabled box never starts the pick.
        return chkPickStart.isEnabled() && chkPickStart.isSelected();
    }

    public List<User> getAssignedUsers() {
        return pnlAssignedUsers.getUserList();
    }

    @Override
    public void validateStep() throws FbiException {
        int qty = getQtyStart();
        // The quantity must lie between 1 and the ordered quantity, inclusive. For example, with
        // 10 ordered, 0 and 11 are rejected while 1 through 10 pass.
        if (qty < 1 || qty > wo.getQtyOrdered()) {
            throw new FbiException(FbiMessage.GENERAL, "The quantity to start must be from 1 to " + wo.getQtyOrdered() + ".");
        }
        // A date field left without a valid date yields null, and null is rejected here.
        if (getDateStarted() == null) {
            throw new FbiException(FbiMessage.GENERAL, "The Date Started must be a valid date.");
        }
    }

    private void initComponents() {
        pnlContent = new JPanel(new BorderLayout());
        pnlContent.setName("pnlContent");
        JPanel pnlFields = new JPanel(new GridBagLayout());
        txtQtyStart = new FBTextFieldInt();
        txtQtyStart.setName("txtQtyStart");
        cboDateStarted = new FBDateComboBox();
        cboDateStarted.setTimeDisplayed(true);
        cboDateStarted.setName("cboDateStarted");
        chkPickStart = new JCheckBox("Start the pick");
        chkPickStart.setName("chkPickStart");
        pnlAssignedUsers = new AssignedUsersPanel();
        pnlAssignedUsers.setName("pnlAssignedUsers");

        // The grid has rows 0 quantity, 1 date and 2 the check box under the fields in column 1.
        // Only column 1 has weightx 1.0, so it takes the spare width.
        pnlFields.add(new JLabel("Quantity to Start:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pnlFields.add(txtQtyStart, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlFields.add(new JLabel("Date Started:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pnlFields.add(cboDateStarted, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlFields.add(chkPickStart, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // The fields sit NORTH at their natural height, and the users panel in CENTER takes all
        // remaining space.
        pnlContent.add(pnlFields, BorderLayout.NORTH);
        pnlContent.add(pnlAssignedUsers, BorderLayout.CENTER);
    }
}
