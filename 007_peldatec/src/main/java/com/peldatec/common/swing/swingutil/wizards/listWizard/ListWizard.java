/*
 * Two-step wizard that creates or edits a custom list. The first step edits the name and
 * description in a GenericStringPanel, and the second is a ListItemsStep. The name step is only
 * valid after checkForDupes, which checks a new list's name for duplicates through ListManager.
 * Leaving the name step on certain actions copies the panel values into customList, and finish
 * saves that object through ListManager.
 */
package com.peldatec.common.swing.swingutil.wizards.listWizard;

import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.swingutil.GenericPanelStep;
import com.peldatec.common.swing.swingutil.GenericStringPanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

public class ListWizard extends WizardController{

    public static final int DLG_NEW = 1;

    public static final int DLG_EDIT = 2;

    private int dialogType;

    private int listID = -1;

    private ListManager listManager;

    private CustomList customList;

    private GenericPanelStep listNameStep;

    private ListItemsStep listItemsStep;

    private boolean editRights;

    private boolean deleteRights;

    public ListWizard(ListManager listManager, CustomList customList,int dialogType,
            boolean editRights,boolean deleteRights) {
        this.listManager=listManager;
        this.customList=customList;
        this.dialogType=dialogType;
        this.editRights = editRights;
        this.deleteRights = deleteRights;
        // Parallel arrays: index 0 is the name, index 1 the description.
        String[] labels = new String[] {"Name", "Description"};
        boolean[] requiredFlags = new boolean[] {true, false};
        boolean[] editableFlags = new boolean[] {true, true};
        String[] values;
        // Any type other than DLG_NEW reads the fields from customList, so an existing list must
        // be passed in.
        if (dialogType==ListWizard.DLG_NEW)
            values = new String[]{ "", ""};
        else
            values = new String[]{customList.getName(), customList.getDescription()};
        // A new list starts with an empty name, so for it only the missing edit rights can lock
        // the fields; "RMA Issue" and "RMA Resolution" lists are always read-only.
        if (values[0].equalsIgnoreCase("RMA Issue") ||
                values[0].equalsIgnoreCase("RMA Resolution") ||
                !editRights) {
            editableFlags[0] = false;
            editableFlags[1] = false;
        }
        GenericStringPanel panel = new GenericStringPanel(labels, values, requiredFlags, editableFlags);
        listNameStep = new GenericPanelStep(panel,"List","Specify the list name and description.") {
            public boolean isStepValid() {
                return checkForDupes();
            }
        };
        // The order of addStep sets the step order: name first, then items.
        this.listItemsStep = new ListItemsStep(this);
        addStep(listNameStep);
        addStep(listItemsStep);
    }

    private boolean checkForDupes() {
        GenericStringPanel panel = (GenericStringPanel)listNameStep.getPanel();
        // Panel validation runs first, and its message becomes the step's reason.
        if (!panel.isPanelValid()) {
            listNameStep.setInvalidStepReason(panel.getErrorMessage());
            return false;
        }
        // Edited lists skip the name check, so renaming an existing list is not checked for
        // duplicates.
        if (dialogType == DLG_NEW) {
            // an empty error message means a list with this name was found
            listManager.getList(panel.getValues()[0]);
            if (listManager.getErrorMessage().trim().length() < 1) {
                listNameStep.setInvalidStepReason("The custom list name must be unique.");
                return false;
            }
        }
        return true;
    }


    public String getListName(){
        return customList.getName();
    }

    public boolean getEditRights() {
        return editRights;
    }

    public boolean getDeleteRights() {
        return deleteRights;
    }

    public void finish() {
        // A failed save shows an error dialog, and the FBException is not rethrown.
        try {
            getListManager().save(customList);
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
        }
    }

    public void cancel() {}

    public void showingStep(WizardStep step) {}

    public void hidingStep(WizardStep step){
        // Values are copied only for last actions 30 and 40. The copy always reads listNameStep,
        // whichever GenericPanelStep is being hidden.
        if ((getLastAction() == 30 || getLastAction() == 40) &&  (step instanceof GenericPanelStep)) {
            GenericStringPanel panel = (GenericStringPanel)listNameStep.getPanel();
            String[] values = panel.getValues();
            customList.setName(values[0]);
            customList.setDescription(values[1]);
        }
    }

    public String getWizardTitle() {
        return "Create/Edit List";
    }

    public ListManager getListManager(){
        return listManager;
    }

    public CustomList getCurList(){
        // With no list given, the list is loaded by listID.
        if (customList == null)
            customList = listManager.getList(listID);
        return customList;
    }
}
