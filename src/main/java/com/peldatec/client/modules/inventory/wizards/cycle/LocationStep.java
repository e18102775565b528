/*
 * Wizard step where the user picks an existing tag or defines a new one for the part being
 * adjusted. onShow sets up the LocationPanel for the current part and seeds it from the tag
 * already held in the shared AdjustData. In cycle mode the panel offers all tag choices; otherwise
 * it offers only new tags. onNext and onBack both run getData, which turns the panel's choice into
 * a Tag and stores it in AdjustData for CycleWizard's tracking checks.
 */
package com.peldatec.client.modules.inventory.wizards.cycle;

import com.peldatec.client.modules.inventory.panels.LocationPanel;
import com.peldatec.common.data.inventory.AdjustData;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.sdk.constants.TagTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.JLabel;

public class LocationStep extends WizardStep {
    private InvBusinessLogic invLogic;
    /**
     * The three cur fields hold the part and modes passed to the last panel init, and they start
     * at -1 before any init.
     */
    private int curPartID = -1;
    private int curShow = -1;
    private int curSelection = -1;
    private LocationPanel locationPanel;
    private JLabel jLabel1;

    public LocationStep(InvBusinessLogic logic) {
        invLogic = logic;
        initComponents();
    }

    public String getStepContentTitle() {
        return "Location";
    }

    public String getStepTitle() {
        return "Select a location.";
    }

    public String getStepInstructions() {
        PartFPO part = invLogic.getAdjustData().getPart();
        // The text starts with the part number and description, then one line saying whether an
        // existing tag may be chosen (cycle mode) or a new one must be created.
        StringBuilder instructions = new StringBuilder(part.getNum());
        instructions.append(" - ").append(part.getDescription()).append("\n\n");
        if (invLogic.getAdjustData().isCycle()) {
            instructions
                .append("Either select an existing tag and location, or specify a new one.");
        } else {
            instructions.append("Create a new tag.");
        }
        return instructions.toString();
    }

    public boolean isStepValid() {
        boolean valid = locationPanel.isTagChosen();
        if (!valid) {
            setInvalidStepReason(locationPanel.getErrorMessage());
        }
        return valid;
    }

    public void showHelp() {
    }

    private void getData() {
        AdjustData adjData = invLogic.getAdjustData();
        Tag tag = null;
        // An existing tag is fetched only when its id is above 0; otherwise AdjustData is given a
        // null tag.
        if (locationPanel.isTagExisting()) {
            if (locationPanel.getTagID() > 0) {
                tag = invLogic.sendGetTag(locationPanel.getTagID());
            }
        } else {
            // A new tag is built in memory from the panel's location and tag number plus the
            // part's id, number and serialized flag. No tag id is set here, and CycleWizard treats
            // an id of 0 or less as a new tag.
            tag = new TagImpl();
            PartFPO partFpo = adjData.getPart();
            tag.setDateCreated(new Date());
            Location location = new LocationImpl();
            location.setDefaultValues();
            location.setLocationID(locationPanel.getLocationID());
            tag.setLocation(location);
            tag.setNum(locationPanel.getTagNum());
            tag.setPartID(partFpo.getId());
            tag.setPartNumber(partFpo.getNum());
            tag.setType(TagTypeConst.CHILD);
            tag.setSerializedFlag(partFpo.isSerializedFlag());
        }
        adjData.setTag(tag);
    }

    /**
     * Writes straight into AdjustData without touching the panel. The next onShow that
     * re-initialises the panel passes this tag to setDefaults.
     */
    public void setTag(Tag tag) {
        invLogic.getAdjustData().setTag(tag);
    }

    /**
     * The choice is saved in both directions, so going back and then forward again restores it
     * through onShow.
     */
    public void onNext() {
        getData();
    }

    public void onBack() {
        getData();
    }

    public void onShow() {
        AdjustData adjData = invLogic.getAdjustData();
        int show = adjData.isCycle() ? LocationPanel.SHOW_ALL : LocationPanel.SHOW_NEW;
        int selection = adjData.isCycle() ? LocationPanel.SHOW_EBT : 0;
        // The panel is re-initialised only when the part or either mode has changed. Example: in
        // cycle mode on part 12, returning with the same part skips init and keeps the user's
        // choice; after going back and picking part 15, init runs again.
        if (curShow != show || curSelection != selection || curPartID != adjData.getPart().getId()) {
            curPartID = adjData.getPart().getId();
            curShow = show;
            curSelection = selection;
            locationPanel.init(invLogic, show, curPartID, selection);

            Tag tag = adjData.getTag();
            if (tag != null) { // Could be null at the start.
                // A tag left from an earlier part is replaced with a fresh tag for the current
                // part, so the defaults never show the old part's tag.
                if (tag.getPartID() != curPartID) {
                    tag = new TagImpl();
                    PartFPO partFpo = adjData.getPart();
                    tag.setDateCreated(new Date());
                    Location location = new LocationImpl();
                    location.setDefaultValues();
                    location.setLocationID(locationPanel.getLocationID());
                    tag.setLocation(location);
                    tag.setNum(locationPanel.getTagNum());
                    tag.setPartID(partFpo.getId());
                    tag.setPartNumber(partFpo.getNum());
                    tag.setSerializedFlag(partFpo.isSerializedFlag());
                    adjData.setTag(tag);
                }
                locationPanel.setDefaults(tag);
            }
            // If nothing is chosen after the defaults are applied, radio button 4 is selected as
            // the starting choice.
            if (!locationPanel.isTagChosen()) {
                locationPanel.setSelectedRadioButton(4);
            }
        }
        locationPanel.requestFocus();
    }

    private void initComponents() {
        locationPanel = new LocationPanel();
        jLabel1 = new JLabel();

        setName("this");
        setLayout(new BorderLayout());

        locationPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
        locationPanel.setMinimumSize(new Dimension(195, 213));
        locationPanel.setPreferredSize(new Dimension(264, 217));
        locationPanel.setName("locationPanel");
        add(locationPanel, BorderLayout.CENTER);

        jLabel1.setText("jLabel1");
        jLabel1.setName("jLabel1");
    }

}
