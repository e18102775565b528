/*
 * Wizard step that lets the user either compute reorder levels for every part or pick specific
 * parts from a search table. The constructor builds the radios and the search panel, then
 * initialises the panel and runs its search so the table is filled when the step opens. A table
 * mouse listener and the all-parts action keep the radios and the table selection in step both
 * ways: clicking rows switches to the second radio, and choosing all parts clears the rows. The
 * wizard reads getSelectedAllParts and getSelectedParts to decide whether to send a part list.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ROPPartStep extends WizardStep {

    private JRadioButton radAllParts;
    private JRadioButton radSelectedParts;
    private PartSearchPanel pnlPartSearch;

    /**
     * initComponents must run first, because it creates the pnlPartSearch that the next lines
     * initialise and search.
     */
    public ROPPartStep() {
        super();
        initComponents();

        pnlPartSearch.init(EVEManagerUtil.getEveManager(), "Part", "Irrelevant");
        pnlPartSearch.executeSearch();

        // Only a mouse release on the table triggers the switch, so the radios follow rows picked
        // by clicking.
        pnlPartSearch.getPagedSearchPanel().getTblData().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                switchButtons();
            }
        });
    }

    @Override
    public String getStepContentTitle() {
        return "Select Parts";
    }

    @Override
    public String getStepTitle() {
        return "Select Parts";
    }

    @Override
    public String getStepInstructions() {
        return "Specify whether you want to calculate these levels once for all parts or select the part(s) you want to calculate it for (Hold down the Ctrl key to select multiple parts).";
    }

    /**
     * With all parts chosen the table is ignored; otherwise at least one selected ID is needed, so
     * the second radio with zero rows selected fails with the reason below.
     */
    @Override
    public boolean isStepValid() {
        if (radAllParts.isSelected()) {
            return true;
        }

        else if (pnlPartSearch.getSelectedIDs().length <= 0) {
            setInvalidStepReason("Select one or more parts from the list.");
            return false;
        }

        else {
            return true;
        }
    }

    public List<PartSearchRowData> getSelectedParts() {
        return pnlPartSearch.getSelectedData();
    }

    // if a user selects a part from the list then we want to switch the radio status
    private void switchButtons() {
        // Does nothing when the click left no rows selected, so an empty click does not leave
        // all-parts mode.
        if (pnlPartSearch.getSelectedIDs().length > 0) {
            radAllParts.setSelected(false);
            radSelectedParts.setSelected(true);
        }
    }

    public boolean getSelectedAllParts() {
        return radAllParts.isSelected();
    }

    private void initComponents() {
        ButtonGroup grpSelectParts;
        radAllParts = new JRadioButton();
        radSelectedParts = new JRadioButton();
        pnlPartSearch = new PartSearchPanel();

        AllPartsAction allPartsAction = new AllPartsAction();

        setName("this");
        // Column 1 and row 1 take all extra space, so the search panel at (1,1) with BOTH fill
        // grows with the step while the radios keep their size.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 1.0};

        // All parts is the starting choice; the action set next supplies this button's text.
        radAllParts.setSelected(true);
        radAllParts.setName("PartROPPartClaculateAllPartsrdb");
        radAllParts.setAction(allPartsAction);
        add(radAllParts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        radSelectedParts.setText("Selected parts.");
        radSelectedParts.setToolTipText("To select multiple parts, hold down the Ctrl key while clicking on parts.");

        radSelectedParts.setName("PartROPPartSelectedPartsrdb");
        add(radSelectedParts, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        pnlPartSearch.setName("pnlPartSearch");
        add(pnlPartSearch, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The group makes the two radios exclusive, so selecting one deselects the other.
        grpSelectParts = new ButtonGroup();
        grpSelectParts.add(radAllParts);
        grpSelectParts.add(radSelectedParts);
    }

    private class AllPartsAction extends AbstractAction {
        private AllPartsAction() {
            putValue(AbstractAction.NAME, "Calculate for all parts.");
        }

        public void actionPerformed(ActionEvent e) {
            // clear the selections so that a user cannot inc all parts and also have some selected
            pnlPartSearch.getPagedSearchPanel().getTblData().clearSelection();
        }
    }

}
