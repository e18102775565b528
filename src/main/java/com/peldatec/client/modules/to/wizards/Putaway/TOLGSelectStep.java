/*
 * Wizard step where the user chooses a From location group, a location within it, a To location
 * group, and which side owns the order through two Owner check boxes. Changing the From group
 * fills the location lookup from the server ("Location"/"getLocationRowData"), caching each
 * group's list in locationByLG so later selections of the same group skip the request. The two
 * check box handlers keep exactly one box checked: the owner's combo gets the default group filter
 * and the other combo a filter built with (false, true), and the owner's selection falls back to
 * the first item if its id is not in the cached location group list. isStepValid gates the wizard
 * on all three selections and an owner.
 */
package com.peldatec.client.modules.to.wizards.Putaway;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.data.location.LocationRowData;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TOLGSelectStep extends WizardStep {
    //<editor-fold desc="Private Uncategorized">
    private HashMap<Integer, List<ListItem>> locationByLG;
    private EVEManager eveManager;
    //</editor-fold>

    //<editor-fold desc="Component Variables">
    private JPanel pnlSpacer;
    private JLabel lblFrom;
    private FBComboBox<LocationGroupRowData> cboFrom;
    private JCheckBox chkFrom;
    private JLabel lblLocation;
    private JLookupComboBox cboLocation;
    private JLabel lblTo;
    private FBComboBox<LocationGroupRowData> cboTo;
    private JCheckBox chkTo;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public TOLGSelectStep(EVEManager eveManager) {
        this.eveManager = eveManager;
        // Components must exist before anything below touches the check boxes or combos.
        initComponents();

        locationByLG = new HashMap<>();

        // setSelected does not fire action listeners, so the handler is run directly to uncheck To
        // and apply the From-as-owner filters.
        chkFrom.setSelected(true);
        chkFromActionPerformed();

        // The From locations are loaded by a direct call so the lookup is filled for the starting
        // From group without depending on the change listener.
        cboTo.setSelectedFirstItem();
        cboFromStateChanged();
    }
    //</editor-fold>

    //<editor-fold desc="Private Uncategorized">
    private List<Integer> getUserLGIds() {
        // Gathers the ids of every location group in the client's cached LOCATION_GROUP list; the
        // owner handlers use it to decide whether the current selection can stay.
        List<Integer> userLGIds = new ArrayList<>();
        // Built fresh on every call, so it reflects the cache at the time a check box is clicked.
        List<LocationGroupImpl> locationGroups = eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
        for (LocationGroupImpl locationGroup : locationGroups) {
            userLGIds.add(locationGroup.getId());
        }

        return userLGIds;
    }
    //</editor-fold>

    //<editor-fold desc="Getters/Setters">
    @Override
    public String getStepContentTitle() {
        return "Select Location Groups";
    }

    @Override
    public String getStepInstructions() {
        return "Select the Location Group for the 'From' and the 'To'. The 'From' Location Group and 'Location' will be used for gathering parts and quantities to move from the location to their default location in the To Location Group.";
    }

    @Override
    public String getStepTitle() {
        return "Select Transfer Order Location Groups";
    }

    @Override
    public boolean isStepValid() {
        // Ids below 1 mean nothing is selected; checks run in order, so only the first missing
        // choice is reported, e.g. with no From group the location is not mentioned.
        if (cboFrom.getSelectedID() < 1) {
            setInvalidStepReason("A 'From' Location Group must be selected.");
            return false;
        } else if (cboLocation.getSelectedID() < 1) {
            setInvalidStepReason("A 'From' Location must be selected.");
            return false;
        } else if (cboTo.getSelectedID() < 1) {
            setInvalidStepReason("A 'To' Location Group must be selected.");
            return false;
        } else if (!chkFrom.isSelected() && !chkTo.isSelected()) {
            setInvalidStepReason("An Owner must be assigned to this Transfer Order");
            return false;
        }
        return true;
    }

    public boolean isFromOwner() {
        return chkFrom.isSelected();
    }

    /**
     * Sets the boxes directly; setSelected does not fire the action handlers, so filters and the
     * fallback to the first item are not reapplied here.
     */
    public void setFromOwner(boolean isFromOwner) {
        if (isFromOwner) {
            chkFrom.setSelected(true);
            chkTo.setSelected(false);
        } else {
            chkFrom.setSelected(false);
            chkTo.setSelected(true);
        }
    }

    public int getFromLGID() {
        return cboFrom.getSelectedID();
    }

    public String getFromLGName() {
        // Uses the combo's displayed text as the group name copied into the order.
        return cboFrom.getText();
    }

    public void setFromLGID(int lgID) {
        cboFrom.setSelectedID(lgID);
    }

    public int getToLGID() {
        return cboTo.getSelectedID();
    }

    public String getToLGName() {
        return cboTo.getText();
    }

    public void setToLGID(int lgID) {
        cboTo.setSelectedID(lgID);
    }

    public int getFromLocationID() {
        return cboLocation.getSelectedID();
    }

    public LocationRowData getFromLocation() {
        // CreatePutawayTOWizard reads the group, location and tag ids from this row, so the
        // selected item has to be a LocationRowData.
        return (LocationRowData) cboLocation.getSelectedItem();
    }
    //</editor-fold>

    //<editor-fold desc="Event Handlers">
    private void cboFromStateChanged() {
        int lgFromID = cboFrom.getSelectedID();
        // With no From group the location list keeps its previous contents.
        if (lgFromID > 0) {
            // Example: selecting group 5, then 7, then 5 again sends two requests; the third
            // selection refills from the cache.
            if (locationByLG.containsKey(lgFromID)) {
                cboLocation.setRefillData(locationByLG.get(lgFromID));
            } else {
                EVEvent request = eveManager.createRequest("Location", "getLocationRowData");
                request.add("locGroupID", lgFromID);
                // Only the group id and a false flag under "locGroupName" are sent; the reply's
                // "location" list becomes the lookup's items.
                request.add("locGroupName", false);
                EVEvent response = eveManager.sendAndWait(request);
                if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
                    List<ListItem> locs = response.getList("location", ListItem.class);
                    cboLocation.setRefillData(locs);
                    locationByLG.put(lgFromID, locs);
                } else {
                    UtilGui.showErrorMessageDialog(response.getString("message"), "Transfer Order Error");
                    // The lookup is emptied so no location of a previous group stays selectable;
                    // nothing is cached, so picking the group again retries.
                    cboLocation.setRefillData(new ArrayList<ListItem>());
                }
            }
        }
    }

    /**
     * Clicking From's box makes From the owner; clearing it hands ownership to To, so exactly one
     * box stays checked after any click.
     */
    private void chkFromActionPerformed() {
        if (chkFrom.isSelected()) {
            chkTo.setSelected(false);
            // The owner's combo gets the default filter and the other combo the (false, true)
            // filter; the To handler applies the same pairs the other way round.
            cboFrom.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
            cboTo.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());

            //Check if LG is part of a user's LG
            if (!getUserLGIds().contains(cboFrom.getSelectedID())) {
                cboFrom.setSelectedFirstItem();
            }
        } else {
            chkTo.setSelected(true);
            cboTo.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
            cboFrom.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());

            //Check if LG is part of a user's LG
            if (!getUserLGIds().contains(cboTo.getSelectedID())) {
                cboTo.setSelectedFirstItem();
            }
        }
    }

    /**
     * Mirror of chkFromActionPerformed for the To box, keeping the same one-owner rule.
     */
    private void chkToActionPerformed() {
        if (chkTo.isSelected()) {
            chkFrom.setSelected(false);
            cboTo.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
            cboFrom.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());

            //Check if LG is part of a user's LG
            if (!getUserLGIds().contains(cboTo.getSelectedID())) {
                cboTo.setSelectedFirstItem();
            }
        } else {
            chkFrom.setSelected(true);
            cboFrom.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
            cboTo.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());

            //Check if LG is part of a user's LG
            if (!getUserLGIds().contains(cboFrom.getSelectedID())) {
                cboFrom.setSelectedFirstItem();
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Generated Code">
    private void initComponents() {
        // Lays the step out on a GridBagLayout: row 0 holds From label, combo and Owner box, row 1
        // the location label and lookup, row 2 the To label, combo and Owner box, and row 3 a
        // spacer.
        pnlSpacer = new JPanel();
        lblFrom = new JLabel();
        cboFrom = new FBComboBox();
        chkFrom = new JCheckBox();
        lblLocation = new JLabel();
        cboLocation = new JLookupComboBox();
        lblTo = new JLabel();
        cboTo = new FBComboBox();
        chkTo = new JCheckBox();

        setName("TOSelLocGroupPanel"); // NOI18N
        setLayout(new GridBagLayout());

        pnlSpacer.setName("TOSelLocGroupSpacer"); // NOI18N

        pnlSpacer.setLayout(new FlowLayout());

        // The spacer spans four columns with weight 1.0 both ways, taking up spare space so the
        // controls stay at the top left.
        add(pnlSpacer, new GridBagConstraints(0, 3, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        lblFrom.setText("From:");
        lblFrom.setToolTipText("Select the Location Group to pick From");
        lblFrom.setName("TOSelLocGroupFromLabel"); // NOI18N
        add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 15, 0, 0), 0, 0));

        cboFrom.setMinimumSize(new Dimension(200, 22));
        cboFrom.setName("TOSelLocGroupFromCmbBox"); // NOI18N
        cboFrom.setPreferredSize(new Dimension(200, 22));
        // Only the From combo is listened to, since the location list depends only on the From
        // group.
        cboFrom.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                cboFromStateChanged();

            }
        });

        add(cboFrom, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 5, 0, 0), 0, 0));

        chkFrom.setText("Owner");
        chkFrom.setBorder(BorderFactory.createEmptyBorder());
        chkFrom.setFocusable(false);
        chkFrom.setMargin(new Insets(0, 0, 0, 0));
        chkFrom.setName("TOSelLocGroupOwnerCkBx"); // NOI18N
        // Action listeners fire on user clicks, not on setSelected calls, so code changes to the
        // boxes bypass these handlers.
        chkFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                chkFromActionPerformed();

            }
        });

        add(chkFrom, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 5, 0, 0), 0, 0));

        lblLocation.setText("Location:");
        lblLocation.setToolTipText("Select the Location to pick From");
        lblLocation.setName("TOSelLocGroupLocLabel"); // NOI18N
        add(lblLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        // Starts empty; items appear only once a From group is selected and its locations load.
        cboLocation.setModel(new DefaultComboBoxModel(new String[]{}));
        cboLocation.setName("TOSelLocGroupLocCmbBx"); // NOI18N
        add(cboLocation, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 2, 0, 0), 0, 0));

        lblTo.setText("To:");
        lblTo.setToolTipText("Select the Location Group to Replenish.");
        lblTo.setName("TOSelLocGroupToLabel"); // NOI18N
        add(lblTo, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));

        cboTo.setMinimumSize(new Dimension(200, 22));
        cboTo.setName("TOSelLocGroupToCmbBx"); // NOI18N
        cboTo.setPreferredSize(new Dimension(200, 22));
        add(cboTo, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 5, 0, 0), 0, 0));

        chkTo.setText("Owner");
        chkTo.setBorder(BorderFactory.createEmptyBorder());
        chkTo.setFocusable(false);
        chkTo.setMargin(new Insets(0, 0, 0, 0));
        chkTo.setName("TOSelLocGroupToOwnerCkBx"); // NOI18N
        chkTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                chkToActionPerformed();

            }
        });

        add(chkTo, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));

    }// </editor-fold>
    //</editor-fold>

}
