/*
 * Wizard step that asks for the destination location of the transferred inventory. The constructor
 * only builds a label and a lookup combo box. init has to run before the combo has any entries: it
 * sends a blocking server request through the EVEManager stored by the constructor and fills the
 * combo from the reply. The origin flag decides whether that request is narrowed to one location
 * group or sent without a group ID. isStepValid then needs an ID of at least 1, which
 * getLocationID returns to the wizard.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;

public class ReceiveLocationSelectStep extends WizardStep {

    private boolean fromHere = false;
    private EVEManager eveManager;

    public ReceiveLocationSelectStep(EVEManager eveMan) {
        super();
        initComponents();
        // eveManager is stored after the components are built and is read only by init, so no
        // request goes out until init is called.
        eveManager = eveMan;
    }

    /**
     * lgID is sent only when origin is true and is ignored otherwise. Each call stores origin in
     * fromHere and passes a freshly fetched list to setRefillData.
     */
    public void init(int lgID, boolean origin) {

        fromHere = origin;

        // Only restrict the location list to the group when originating here
        EVEvent request = eveManager.createRequest("Location", "getLocationListByGroup");
        if (fromHere) {
            request.add("locGroupID", lgID);
        }
        EVEvent response = eveManager.sendAndWait(request);

        // Entries come back under the repositoryData key as ListItem objects.
        List<ListItem> list = response.getList("repositoryData", ListItem.class);
        locationLookupComboBox.setRefillData(list);
    }

    public String getStepContentTitle() {
        return "Select Location";
    }

    public String getStepInstructions() {
        return "Select the destination location for the inventory.";
    }

    public String getStepTitle() {
        return "Select Location";
    }

    public boolean isStepValid() {
        // IDs below 1 count as no choice, so an empty or unfilled combo fails the step.
        if (locationLookupComboBox.getSelectedID() < 1) {
            setInvalidStepReason("A Location must be selected.");
            return false;
        }
        return true;
    }

    public int getLocationID() {
        return locationLookupComboBox.getSelectedID();
    }

    private void initComponents() {
        lblLocation = new JLabel();
        locationLookupComboBox = new JLookupComboBox();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0001};

        //---- lblLocation ----
        lblLocation.setText("Location:");
        lblLocation.setName("lblLocation");
        add(lblLocation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        //---- locationLookupComboBox ----
        locationLookupComboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        locationLookupComboBox.setMinimumSize(new Dimension(31, 21));
        locationLookupComboBox.setName("ConsignmentTOLocationcbo");
        locationLookupComboBox.setPreferredSize(new Dimension(150, 21));
        add(locationLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 4, 0, 0), 0, 0));
    }

    private JLabel lblLocation;
    private JLookupComboBox locationLookupComboBox;

}
