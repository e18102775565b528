/*
 * Wizard step that lists location groups for reorder setup, built from the cached location-group
 * list reached through the EVEManager passed in. Every cached group starts on the included
 * (member) side, and the available side starts empty. isStepValid requires at least one included
 * group, and the wizard reads getIncludedLGs when building the preview request.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.common.data.locationgroup.LGListItem;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class ROPSelectLGsStep extends WizardStep {

    // ----------------------------------------------------------------------------
    // Fields
    private MemberOfPanel pnlLocationGroups;

    // ----------------------------------------------------------------------------
    // Constructor(s)
    public ROPSelectLGsStep(EVEManager eveManager) {
        super();
        initComponents();

        // get all of the location groups
        ArrayList<LGListItem> memberLocationGroups = new ArrayList<LGListItem>();

        // need to get the location groups from the cache manager
        List<LocationGroupImpl> locationGroupList = (List<LocationGroupImpl>) eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
        for (LocationGroupImpl locationGroup : locationGroupList) {
            // Each item carries the group's ID, its name and its default QB class ID.
            LGListItem item = new LGListItem(locationGroup.getId(), locationGroup.getLocationGroupName(), locationGroup.getDefaultQBClassID());
            memberLocationGroups.add(item);
        }

        // Left empty, so at first nothing is excluded and every cached group is included.
        ArrayList availableLocationGroups = new ArrayList();

        pnlLocationGroups.init(availableLocationGroups, memberLocationGroups);
    }

    // ----------------------------------------------------------------------------
    // Public Methods
    public String getStepContentTitle() {
        return "Location Groups";
    }

    public String getStepTitle() {
        return "Location Groups";
    }

    public String getStepInstructions() {
        return "Select the Location Groups you want to setup reorder " +
               "information for.";
    }

    public boolean isStepValid() {
        // With no cached groups, or once every group has been moved out of the member list, the
        // step fails.
        if (pnlLocationGroups.getMemberItems().size() <= 0) {
            setInvalidStepReason("Include at least one Location Group.");
            return false;
        }

        else {
            return true;
        }
    }

    /**
     * Returns the member items as a raw ArrayList, which the wizard puts into the request
     * unchanged.
     */
    public ArrayList getIncludedLGs() {
        return pnlLocationGroups.getMemberItems();
    }

    // ----------------------------------------------------------------------------
    // Private Methods
    private void initComponents() {
        pnlLocationGroups = new MemberOfPanel(null, null,
                                              "Available Location Groups:",
                                              "Location Groups:");

        setName("this");
        setLayout(new GridBagLayout());

        pnlLocationGroups.setName("pnlLocationGroups");
        add(pnlLocationGroups, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 12, 12), 0, 0));
    }

}
