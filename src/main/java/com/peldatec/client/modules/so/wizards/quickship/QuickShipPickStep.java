/*
 * Wraps a PnlPickItems panel as the picking step of the quick-ship wizard, loading the given Pick
 * and its location maps on construction and again each time the step is shown. isStepValid opens a
 * PickFinishWizard over the panel's items. Accepting it replaces the pick's items, marks the pick
 * FINISHED and reloads the panel; cancelling keeps the step invalid. A stored GUI property, set by
 * the checkbox and saved on next or back, lets shouldSkip pass over the step when no item is on
 * hold or short.
 */
package com.peldatec.client.modules.so.wizards.quickship;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.pick.panels.PnlPickItems;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class QuickShipPickStep extends WizardStep {

    public static final String SKIP_STEP = "skip quickship pick step";

    /**
     * Updated from the panel in isStepValid, so after a finished pick wizard onShow reloads the
     * finished pick rather than the one passed to the constructor.
     */
    private Pick pick;
    private Map<String, ArrayList<LocationInfo>> pickLocations;
    private Map<String, HashMap<Integer, Integer>> defaultLocHash;
    private JFrame parentFrame;
    private Map<String, ArrayList<LocationInfo>> prefTagList;


    public QuickShipPickStep(Pick pick,
                             Map<String, ArrayList<LocationInfo>> pickLocations,
                             Map<String, HashMap<Integer, Integer>> defaultLocHash,
                             JFrame parentFrame,
                             Map<String, ArrayList<LocationInfo>> prefTagList) {

        this.pick = pick;
        this.pickLocations = pickLocations;
        this.defaultLocHash = defaultLocHash;
        this.parentFrame = parentFrame;
        this.prefTagList = prefTagList;
        // initComponents creates pnlPickItems, so it must run before the panel is initialised and
        // loaded.
        initComponents();
        pnlPickItems.init(parentFrame, EVEManagerUtil.getEveManager(), new ComponentController(), null);
        pnlPickItems.loadPick(pick, pickLocations, defaultLocHash, prefTagList);
        pnlPickItems.setTableEnabled(true);
    }

    @Override
    public String getStepContentTitle() {
        return "Picking";
    }

    @Override
    public String getStepTitle() {
        return "Picking";
    }

    @Override
    public String getStepInstructions() {
        return "Select the parts and locations for Picking";
    }

    @Override
    public boolean isStepValid() {

        // Reads the panel's current pick and items so that edits made in the table reach the pick
        // wizard.
        pick = pnlPickItems.getPick();
        ArrayList<PickItem> pickItemList = pnlPickItems.getPickItems();

        //        Launch the pick wizard to let the user select the locations to pick from.
        PickFinishWizard wizPick = new PickFinishWizard(
                parentFrame, pickItemList, pickLocations, pick.getLocationGroupID());

        // The wizard's items are used only when showWizard returns true; otherwise the pick keeps
        // its items and status.
        if (wizPick.showWizard(false)) {

            ArrayList<PickItem> newItems = wizPick.getPickItems();
            //        set the new items on the pick.
            pick.setItemsList(newItems);
            pick.setStatusID(PickStatusConst.FINISHED.getId());

            pnlPickItems.loadPick(pick, pickLocations, defaultLocHash, prefTagList);
        } else {
            // A cancelled pick wizard leaves the step invalid with an empty reason text.
            setInvalidStepReason("");
            return false;
        }

        return true;
    }

    public ArrayList<PickItem> getPickItemList() {
        return pnlPickItems.getPickItems();
    }

    public Pick getPick() {
        return pnlPickItems.getPick();
    }

    private PnlPickItems pnlPickItems;

    private void initComponents() {

        pnlPickItems = new PnlPickItems();
        setLayout(new BorderLayout());
        add(pnlPickItems, BorderLayout.CENTER);

        chkSkipStep = new JCheckBox();
        chkSkipStep.setText("Only show when pick info is needed");
        chkSkipStep.setToolTipText("If checked, this step will only be shown when the pick cannot be fulfilled completely.");
        chkSkipStep.setSelected(getSkipProperty());
        add(chkSkipStep, BorderLayout.SOUTH);
    }

    @Override
    public void onShow() {
        pnlPickItems.loadPick(pick, pickLocations, defaultLocHash, prefTagList);
    }

    @Override
    public void onNext() {
        saveSkipProperty();
    }

    @Override
    public void onBack() {
        saveSkipProperty();
    }

    private void saveSkipProperty() {
        // Writes and persists the property only when the checkbox differs from the stored value,
        // so leaving the step unchanged does not save.
        if (chkSkipStep.isSelected() != getSkipProperty()) {
            GUIProperties.setProperty(SKIP_STEP, Boolean.toString(chkSkipStep.isSelected()));
            ClientUtil.saveGuiProperties();
        }
    }

    private boolean getSkipProperty() {
        return Boolean.parseBoolean(GUIProperties.getProperty(SKIP_STEP));
    }

    private JCheckBox chkSkipStep;

    @Override
    public boolean shouldSkip() {
        // Both conditions are needed: the stored preference alone does not skip a pick that has
        // any item on hold or short.
        return getSkipProperty() && isFulfillable();
    }

    private boolean isFulfillable() {
        // An empty item list counts as fulfillable, so the step can then be skipped.
        for (PickItem pickItem : pnlPickItems.getPickItems()) {
            if (pickItem.getStatus().isHoldOrShort()) {
                return false;
            }
        }
        return true;
    }

}
