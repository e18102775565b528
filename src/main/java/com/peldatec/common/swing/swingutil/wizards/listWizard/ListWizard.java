/*
 * Runs a two-step wizard that collects a custom list's name and description, then its items, and
 * saves the list through the ListManager on finish. The name step is filled from the list when
 * editing, or with blanks when creating. It is valid only once the panel's own checks pass and,
 * for a new list, the name is not already in use. Moving forward off that step copies its values
 * into the held CustomList.
 */
package com.peldatec.common.swing.swingutil.wizards.listWizard;

import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.GenericPanelStep;
import com.peldatec.common.swing.swingutil.GenericStringPanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

/**
 * Wizard for creating or editing a custom list and its items.
 */
public class ListWizard extends WizardController {

    /**
     * Mode passed to the constructor: DLG_NEW starts with blank fields and turns on the
     * duplicate-name check, while DLG_EDIT fills the fields from the given list.
     */
    public static final int DLG_NEW = 1;
    public static final int DLG_EDIT = 2;
    private int dialogType;

    private int listID = -1;
    private ListManager listManager;
    private CustomList customList;
    private GenericPanelStep listNameStep;
    private ListItemsStep listItemsStep;

    public ListWizard(ListManager listManager, CustomList list, int dialogType) {
        this.listManager = listManager;
        this.customList = list;
        this.dialogType = dialogType;

        // These are parallel arrays indexed by field, so index 0 is the name and index 1 the
        // description; only the name is required.
        String[] labels = {"Name", "Description"};
        boolean[] require = {true, false};
        boolean[] editable = {true, true};
        String[] values;
        if(dialogType==DLG_NEW)
            values = new String[]{"", ""};
        else
            values = new String[]{list.getName(), list.getDescription()};
        // Built-in lists may not be renamed or redescribed
        if(values[0].equalsIgnoreCase("BOM Type") || values[0].equalsIgnoreCase("RMA Issue") || values[0].equalsIgnoreCase("RMA Resolution")) {
            // The match ignores case, so a list named "rma issue" is locked too; a new list starts
            // with an empty name and so never matches.
            editable[0] = false;
            editable[1] = false;
        }
        GenericStringPanel listNamePanel = new GenericStringPanel(labels, values, require, editable);
        // The anonymous subclass makes this step's validity come from checkForDupes, which also
        // sets the reason text when it fails.
        listNameStep = new GenericPanelStep(listNamePanel, "List", "Specify the list name and description."){
            public boolean isStepValid() {return checkForDupes();}
        };
        listItemsStep = new ListItemsStep(this);

        addStep(listNameStep);
        addStep(listItemsStep);
    }

    private boolean checkForDupes() {
        GenericStringPanel listNamePanel = (GenericStringPanel)listNameStep.getPanel();
        if(!listNamePanel.isPanelValid()) {
            listNameStep.setInvalidStepReason(listNamePanel.getErrorMessage());
            return false;
        }
        // Edits skip the lookup, so an existing list can keep its own name; the uniqueness rule
        // applies only to new lists.
        if(dialogType == DLG_NEW) {
            // A lookup without an error means a list with this name already exists
            listManager.getList(listNamePanel.getValues()[0]);
            if(listManager.getErrorMessage().trim().length() < 1) {
                listNameStep.setInvalidStepReason("The custom list name must be unique.");
                return false;
            }
        }
        return true;
    }

    public String getListName() {
        return customList.getName();
    }

    /**
     * Called if the wizard is finished successfully.
     */
    public void finish() {
        // A failed save is shown as an error dialog and is not rethrown.
        try {
            getListManager().save(customList);
        } catch(Exception pe) {
            UtilGui.showErrorMessageDialog(pe.getMessage(), "Error");
        }
    }

    /**
     * Called if the wizard is cancelled.
     */
    public void cancel() {}

    public void showingStep(WizardStep wizardStep) {}

    public void hidingStep(WizardStep wizardStep) {
        // Only forward moves copy the panel's values into customList, so going back leaves the
        // list unchanged. The panel is always read from listNameStep, whichever step was passed,
        // as long as that step is a GenericPanelStep.
        if ((getLastAction() == ACTION_NEXT || getLastAction() == ACTION_FINISH)) {
            if(wizardStep instanceof GenericPanelStep) {
                GenericStringPanel listNamePanel = (GenericStringPanel)listNameStep.getPanel();
                String[] values = listNamePanel.getValues();
                customList.setName(values[0]);
                customList.setDescription(values[1]);
            }
        }
    }

     public String getWizardTitle() {
        return "Create/Edit List";
    }

    public ListManager getListManager() {
        return listManager;
    }

    public CustomList getCurList() {
        if(customList==null) {
            customList = listManager.getList(listID);
        }
        return customList;
    }
}
