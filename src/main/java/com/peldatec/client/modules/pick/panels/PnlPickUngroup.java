/*
 * Builds a panel of checkboxes that choose which fields picks are ungrouped by, and keeps the
 * boxes' enabled states consistent as they are ticked. Callers read each choice through the
 * boolean getters, and setCommitted decides whether Location Group and Location Type can be used.
 * Ticking either location box forces Pick Item Status on and locks it. Ticking Order Item locks
 * every other box. The three listeners are wired in initComponents.
 */
package com.peldatec.client.modules.pick.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlPickUngroup extends JPanel {

    /**
     * Kept so that unticking Order Item gives Location Group and Location Type back the enabled
     * state that setCommitted last chose, instead of simply enabling them.
     */
    private boolean committed;
    private JLabel lblMainHeader;
    private JCheckBox chkOrder;
    private JCheckBox chkScheduledDate;
    private JCheckBox chkLocationGroup;
    private JCheckBox chkLocationType;
    private JCheckBox chkItemStatus;
    private JCheckBox chkOrderItem;
    private JPanel pnlSpacer1;

    public PnlPickUngroup() {
        super();
        initComponents();
    }

    /**
     * Only enables or disables the two location boxes; their ticks and the lock on Pick Item
     * Status are left as they are. Both location boxes are enabled until this is first called,
     * because checkboxes start enabled even though committed starts false.
     */
    public void setCommitted(boolean committed) {
        this.committed = committed;
        chkLocationGroup.setEnabled(committed);
        chkLocationType.setEnabled(committed);
    }

    /**
     * Each getter reports the tick even while its box is disabled, so ticks left on before Order
     * Item locked the panel still reach the caller.
     */
    public boolean getChkLocationGroup() {
        return chkLocationGroup.isSelected();
    }

    public boolean getChkLocationType() {
        return chkLocationType.isSelected();
    }

    public boolean getChkOrder() {
        return chkOrder.isSelected();
    }

    public boolean getChkOrderItem() {
        return chkOrderItem.isSelected();
    }

    public boolean getChkScheduledDate() {
        return chkScheduledDate.isSelected();
    }

	public boolean getChkItemStatus() {
		return chkItemStatus.isSelected();
	}

    /**
     * Location Type needs Pick Item Status, so ticking it forces that box on and locks it.
     * Unticking unlocks it unless Location Group is still ticked, and leaves it ticked.
     */
    private void chkLocationTypeActionPerformed() {
        if (chkLocationType.isSelected()) {
            chkItemStatus.setEnabled(false);
            chkItemStatus.setSelected(true);
        } else {
            // Pick Item Status stays locked while Location Group is still ticked, so the lock
            // that Location Group set is kept.
            chkItemStatus.setEnabled(!chkLocationGroup.isSelected());
        }
    }

    /**
     * Works like the Location Type handler. Unticking Location Group leaves Pick Item Status
     * ticked, and unlocks it only if Location Type is not ticked.
     */
    private void chkLocationGroupActionPerformed() {
        if (chkLocationGroup.isSelected()) {
            chkItemStatus.setEnabled(false);
            chkItemStatus.setSelected(true);
        } else {
            chkItemStatus.setEnabled(!chkLocationType.isSelected());
        }
    }

    /**
     * Ticking Order Item disables the other five boxes but keeps their ticks. Unticking it
     * re-enables Order and Date Scheduled, gives the location boxes the committed state, and
     * unlocks Pick Item Status only when neither location box is ticked. For example, with
     * committed true and Location Type ticked, ticking and then unticking Order Item leaves Pick
     * Item Status ticked and locked.
     */
    private void chkOrderItemActionPerformed() {
        if (chkOrderItem.isSelected()) {
            chkOrder.setEnabled(false);
            chkScheduledDate.setEnabled(false);
            chkLocationGroup.setEnabled(false);
            chkLocationType.setEnabled(false);
            chkItemStatus.setEnabled(false);
        } else {
            chkOrder.setEnabled(true);
            chkScheduledDate.setEnabled(true);
            chkLocationGroup.setEnabled(committed);
            chkLocationType.setEnabled(committed);
            chkItemStatus.setEnabled(!chkLocationGroup.isSelected() && !chkLocationType.isSelected());
        }
    }

    private void initComponents() {
        lblMainHeader = new JLabel();
        chkOrder = new JCheckBox();
        chkScheduledDate = new JCheckBox();
        chkLocationGroup = new JCheckBox();
        chkLocationType = new JCheckBox();
        chkItemStatus = new JCheckBox();
        chkOrderItem = new JCheckBox();
        pnlSpacer1 = new JPanel();

        setName("this");
        setLayout(new GridBagLayout());

        lblMainHeader.setText("Ungroup by:");
        lblMainHeader.setMaximumSize(new Dimension(300, 14));
        lblMainHeader.setMinimumSize(new Dimension(250, 14));
        lblMainHeader.setName("PickUngroupMainHeaderLbl");
        lblMainHeader.setPreferredSize(new Dimension(250, 14));
        // Rows 0 to 6 stack the header and six boxes in one column. The header fills its cell,
        // while each box keeps its natural size, anchored left and indented 15 pixels.
        add(lblMainHeader, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 5, 0, 0), 0, 0));

        chkOrder.setText("Order");
        chkOrder.setName("PickUngroupOrderChk");
        add(chkOrder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        chkScheduledDate.setName("PickUngroupScheduledDateChk");
        chkScheduledDate.setText("Date Scheduled");
        add(chkScheduledDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        chkLocationGroup.setText("Location Group");
        chkLocationGroup.setName("PickUngroupLocationGroupChk");
        chkLocationGroup.addActionListener(e -> chkLocationGroupActionPerformed());
        add(chkLocationGroup, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        chkLocationType.setText("Location Type");
        chkLocationType.setName("PickUngroupLocationTypeChk");
        chkLocationType.addActionListener(e -> chkLocationTypeActionPerformed());
        add(chkLocationType, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        chkItemStatus.setText("Pick Item Status");
        chkItemStatus.setName("PickUngroupOrderItemChk");
        add(chkItemStatus, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        chkOrderItem.setText("Order Item");
        chkOrderItem.setName("PickUngroupOrderItemChk");
        chkOrderItem.addActionListener(e -> chkOrderItemActionPerformed());
        add(chkOrderItem, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        pnlSpacer1.setName("PickUngroupSpacer");
        pnlSpacer1.setLayout(new FlowLayout());
		// The spacer is the only cell with weight, so it takes all spare room and keeps the rows
		// packed at the top.
		add(pnlSpacer1, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
    }
}
