/*
 * Wizard step showing the From and To location groups of a transfer order. One side is pinned to
 * the group passed to the constructor, and the other side is chosen from a combo box. The fromHere
 * flag picks the pinned side: true pins From and false pins To. chkFromActionPerformed then loads
 * both combo lists and locks the pinned side. The Owner check boxes are disabled at construction
 * and nothing in this class enables them again, so ownership follows whichever side setFrom or
 * setTo marked. isStepValid needs both IDs to be at least 1 and one owner; getFromLGID and
 * getToLGID then give the wizard its two groups.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class LGSelectStep extends WizardStep {

    /**
     * fromHere and locGroupID are set once in the constructor and read by chkFromActionPerformed
     * to decide which combo is pinned and which ID it shows.
     */
    private boolean fromHere = false;
    private int locGroupID = -1;
    private EVEManager eveManager;

    public LGSelectStep(EVEManager eveManager, int lgId, boolean fromHere) {
        super();
        this.eveManager = eveManager;
        initComponents();
        this.fromHere = fromHere;
        this.locGroupID = lgId;
        // Both Owner boxes are disabled before either branch runs, so the owner chosen by setFrom
        // or setTo below cannot be changed by the user.
        chkFrom.setEnabled(false);
        chkTo.setEnabled(false);
        if (fromHere) {
            setFrom(lgId);
        } else {
            chkTo.setSelected(true);
            setTo(lgId);
        }
        // Runs after setFrom or setTo because it calls init on both combos and then selects
        // locGroupID again on the pinned side. This way the pinned side shows the given group once
        // its list is loaded.
        chkFromActionPerformed();
    }

    public String getStepContentTitle() {
        return "Select Location Groups";
    }

    public String getStepInstructions() {
        return "Select the location group for the 'From' and the 'To'. Inventory will be moved into the 'To' location group, which will also be used to calculate the quantities of the reorder point numbers.";
    }

    public String getStepTitle() {
        return "Select Transfer Order Location Groups";
    }

    public boolean isStepValid() {
        // IDs below 1 are treated as no selection, so both 0 and -1 from the combo fail here.
        if (cboFrom.getSelectedID() < 1) {
            setInvalidStepReason("A From Location Group must be selected.");
            return false;
        }

        // The message asks the user to add a group, so a To combo with nothing to choose is an
        // expected case.
        if (cboTo.getSelectedID() < 1) {
            setInvalidStepReason("A To Location Group must be selected.  Please add one and then create the Transfer Order again.");
            return false;
        }

        // Passes after construction, because the constructor, through setFrom or setTo, leaves
        // exactly one Owner box ticked.
        if (!chkFrom.isSelected() && !chkTo.isSelected()) {
            setInvalidStepReason("An Owner must be assigned to this Transfer Order");
            return false;
        }

        return true;
    }

    public int getFromLGID() {
        return cboFrom.getSelectedID();
    }

    /**
     * Pins From to lgID and marks it as owner, clears the To owner, and leaves cboTo enabled at
     * the end so the user can choose it. setTo is the mirror image.
     */
    public void setFrom(int lgID) {
        cboFrom.setSelectedID(lgID);
        chkFrom.setSelected(true);
        cboFrom.setEnabled(false);

        chkTo.setSelected(false);
        cboTo.setEnabled(false);
        cboTo.setEnabled(true);
    }

    public int getToLGID() {
        return cboTo.getSelectedID();
    }

    public void setTo(int lgID) {
        cboTo.setSelectedID(lgID);
        cboTo.setEnabled(false);

        chkTo.setSelected(true);
        cboFrom.setEnabled(true);
        chkFrom.setSelected(false);
    }

    private void initComponents() {
        lblFrom = new JLabel();
        cboFrom = new PPStringLocationGroupID();
        chkFrom = new JCheckBox();
        lblTo = new JLabel();
        cboTo = new PPStringLocationGroupID();
        chkTo = new JCheckBox();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0001};

        //---- lblFrom ----
        lblFrom.setText("From:");
        lblFrom.setToolTipText("Select the Location Group to pick From");
        lblFrom.setName("lblFrom");
        add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(25, 15, 0, 0), 0, 0));

        //---- cboFrom ----
        cboFrom.setMinimumSize(new Dimension(200, 22));
        cboFrom.setName("ConsignmentTOFromcbo");
        cboFrom.setPreferredSize(new Dimension(200, 22));
        // The combo's top inset is 3 pixels less than the label and Owner box in its row, 22
        // against 25 here and 12 against 15 in row 1.
        add(cboFrom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(22, 5, 0, 0), 0, 0));

        //---- chkFrom ----
        chkFrom.setText("Owner");
        chkFrom.setBorder(BorderFactory.createEmptyBorder());
        chkFrom.setFocusable(false);
        chkFrom.setMargin(new Insets(0, 0, 0, 0));
        chkFrom.setName("ConsignmentTOFromOwnerchk");
        // The handler ignores whether the box is checked and only replays the setup chosen by
        // fromHere.
        chkFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkFromActionPerformed();
            }
        });
        add(chkFrom, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(25, 5, 0, 0), 0, 0));

        //---- lblTo ----
        lblTo.setText("To:");
        lblTo.setToolTipText("Select the Location Group to Replenish.");
        lblTo.setName("lblFrom");
        add(lblTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(15, 15, 0, 0), 0, 0));

        //---- cboTo ----
        cboTo.setMinimumSize(new Dimension(200, 22));
        cboTo.setName("ConsignmentTOTocbo");
        cboTo.setPreferredSize(new Dimension(200, 22));
        add(cboTo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 5, 0, 0), 0, 0));

        //---- chkTo ----
        chkTo.setText("Owner");
        chkTo.setBorder(BorderFactory.createEmptyBorder());
        chkTo.setFocusable(false);
        chkTo.setMargin(new Insets(0, 0, 0, 0));
        chkTo.setName("ConsignmentTOOwnerTochk");
        add(chkTo, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(15, 5, 0, 0), 0, 0));
    }

    /**
     * Each branch fills the pinned combo with init(), selects locGroupID after that load, and
     * locks both the combo and its Owner box. It then fills the open combo with init(false, true)
     * for the user's choice. Selecting only after init keeps the pinned ID showing once the list
     * is filled.
     */
    private void chkFromActionPerformed() {
        if (fromHere) {
            cboFrom.init();
            cboFrom.setSelectedID(this.locGroupID);
            cboFrom.setEnabled(false);
            chkFrom.setEnabled(false);
            cboTo.init(false, true);
        } else {
            cboTo.init();
            cboTo.setSelectedID(this.locGroupID);
            cboTo.setEnabled(false);
            chkTo.setEnabled(false);
            cboFrom.init(false, true);
        }
    }

    private JLabel lblFrom;
    private PPStringLocationGroupID cboFrom;
    private JCheckBox chkFrom;
    private JLabel lblTo;
    private PPStringLocationGroupID cboTo;
    private JCheckBox chkTo;

}
