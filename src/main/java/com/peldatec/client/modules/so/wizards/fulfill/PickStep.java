/*
 * Shows a pick in a PnlPickItems panel together with its pick, default and preferred location
 * maps, and reloads the panel each time the step becomes visible. Validating the step opens a
 * PickFinishWizard over the panel's items. If that wizard completes, its items are stored in the
 * pick, the pick is marked finished, and the panel is reloaded; otherwise an FbiException is
 * thrown. The outer wizard reads getPick and getPickItemList when it finishes.
 */
package com.peldatec.client.modules.so.wizards.fulfill;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.pick.panels.PnlPickItems;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picking step; on validation the pick is finished through a PickFinishWizard
 */
public class PickStep extends FBWizardStep {

    /**
     * Replaced in validateStep by the panel's pick, so later reloads in setVisible show the
     * finished items.
     */
    private Pick pick;

    private Map<String, ArrayList<LocationInfo>> pickLocationMap;

    private Map<String, HashMap<Integer, Integer>> defaultLocationMap;

    private Map<String, ArrayList<LocationInfo>> prefLocationMap;

    private PnlPickItems pnlPickItems;

    public PickStep(final Pick pick,
            final Map<String, ArrayList<LocationInfo>> pickLocationMap,
            final Map<String, HashMap<Integer, Integer>> defaultLocationMap,
            final Map<String, ArrayList<LocationInfo>> prefLocationMap) {

        super("Picking", "Select the parts and locations for Picking");

        this.pick = pick;
        this.pickLocationMap = pickLocationMap;
        this.defaultLocationMap = defaultLocationMap;
        this.prefLocationMap = prefLocationMap;

        pnlPickItems = new PnlPickItems();
        pnlPickItems.init(UtilGui.getParentFrame(), EVEManagerUtil.getEveManager(), new ComponentController(), null);
        // The panel is loaded once here as well, so it holds the pick before the step is ever
        // shown.
        pnlPickItems.loadPick(pick, pickLocationMap, defaultLocationMap, prefLocationMap);
        pnlPickItems.setTableEnabled(true);
    }

    public List<PickItem> getPickItemList() {
        return pnlPickItems.getPickItems();
    }

    public Pick getPick() {
        return pnlPickItems.getPick();
    }

    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);

        if (visible) {
            // Reloads from the stored pick each time the step is shown; after validation, that is
            // the finished pick.
            pnlPickItems.loadPick(pick, pickLocationMap, defaultLocationMap, prefLocationMap);
        }
    }

    @Override
    public void validateStep() throws FbiException {
        pick = pnlPickItems.getPick();
        // The finish wizard gets the panel's current items, the pick location map and the pick's
        // location group id.
        final PickFinishWizard wizPick = new PickFinishWizard(UtilGui.getParentFrame(), pnlPickItems.getPickItems(), pickLocationMap, pick.getLocationGroupID());
        if (wizPick.showWizard(false)) {
            final ArrayList<PickItem> newItems = wizPick.getPickItems();
            // Items from the finish wizard replace the pick's items before the panel is reloaded
            // with them.
            pick.setItemsList(newItems);
            pick.setStatusID(PickStatusConst.FINISHED.getId());
            pnlPickItems.loadPick(pick, pickLocationMap, defaultLocationMap, prefLocationMap);
        } else {
            // Cancelling or failing the finish wizard is reported as an FbiException with this
            // message.
            throw new FbiException("Unable to finish pick.");
        }
    }

    @Override
    protected void initContent() {
        addComponent(pnlPickItems);
    }
}
