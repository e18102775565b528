/*
 * Edits an image-type BI script: its name, description, active flag and an image string held in
 * the script's data. init has to run first, to register the fields and the image panel with the
 * component controller that tracks changes. loadScript then fills the fields and keeps the script
 * object. saveBiScript validates the fields, copies them onto that same object, sends it in a
 * SAVE_BI_SCRIPT request, waits for the reply and reloads from it. Fields can only be enabled when
 * the user has the BI_SCRIPT_EDIT right.
 */
package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.biscripteditor.BiEditorModuleClient;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideTabbedPane;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The BI editor's tab for an image script: its name, description and active flag and the image,
 * kept in the script's data as a data URI ("data:image/png;base64,...") that pages include.
 */
public class BiScriptImageTab extends BiScriptTab {

    /**
     * This is the loaded script, cleared by clearControls. saveBiScript writes the field values
     * into this same object, so a script must be loaded before saving.
     */
    private BiScriptFpo biScriptFpo;
    private BiEditorModuleClient clientModule;
    /**
     * The controller is created once in the constructor and is shared with every field registered
     * in init.
     */
    private final ComponentController componentController;

    public BiScriptImageTab() {
        initComponents();
        componentController = new ComponentController();
    }

    @Override
    public void init(BiEditorModuleClient clientModule) {
        this.clientModule = clientModule;

        // Registering each field lets the controller mark the tab as modified when the user
        // changes it.
        UtilGui.addComponentListener(getController(), txtName);
        UtilGui.addComponentListener(getController(), txtDescription);
        UtilGui.addComponentListener(getController(), chkActive);
        pnlImage.init(getController());
    }

    @Override
    public ComponentController getController() {
        return componentController;
    }

    @Override
    public void clearControls() {
        // Active is reset to checked, matching its initial state in initComponents.
        biScriptFpo = null;

        txtName.setText("");
        txtDescription.setText("");
        chkActive.setSelected(true);
    }

    @Override
    public void enableAllControls(boolean enable) {
        // The tab has no buttons of its own, so enabling all controls is the same as enabling the
        // fields.
        enableControls(enable);
    }

    @Override
    public void enableControls(boolean enable) {
        // Each field is enabled only when both the caller allows it and the user has the edit
        // right. Passing true without the right still leaves all four disabled.
        boolean hasEditRights = AccessRights.BI_SCRIPT_EDIT.hasAccess();

        txtName.setEnabled(enable && hasEditRights);
        txtDescription.setEnabled(enable && hasEditRights);
        chkActive.setEnabled(enable && hasEditRights);
        pnlImage.setEnabled(enable && hasEditRights);
    }

    @Override
    public void loadScript(BiScriptFpo biScriptFpo) {
        // Clearing first drops any previous script and resets the fields before the new script is
        // kept.
        clearControls();

        this.biScriptFpo = biScriptFpo;

        txtName.setText(biScriptFpo.getName());
        txtDescription.setText(biScriptFpo.getDescription());
        chkActive.setSelected(biScriptFpo.isActive());
        // An empty data string skips setImage entirely.
        if (!Util.isEmpty(biScriptFpo.getData())) {
            pnlImage.setImage(biScriptFpo.getData());
        }

        // The tab is renamed only when the name is non-empty and the tab sits directly in a
        // JideTabbedPane.
        if (!Util.isEmpty(biScriptFpo.getName()) && getParent() instanceof JideTabbedPane) {
            JideTabbedPane parent = (JideTabbedPane) getParent();
            parent.setTitleAt(parent.indexOfComponent(this), biScriptFpo.getName());
        }

        // The modified flag is cleared after the fields are filled, so the values just loaded do
        // not count as unsaved changes.
        getController().setModified(false);
        enableAllControls(true);
    }

    @Override
    public BiScriptFpo getBiScriptFpo() {
        return biScriptFpo;
    }

    @Override
    public void setValues(BiScriptFpo tempFpo) {
        tempFpo.setName(txtName.getText());
        tempFpo.setDescription(txtDescription.getText());
        // The image panel's string goes into the script's data field.
        tempFpo.setData(pnlImage.getImage());
        tempFpo.setActive(chkActive.isSelected());
        // The type id is copied from the loaded script when there is one, so a separate temporary
        // object keeps the script's type. When tempFpo is the loaded object itself, as in
        // saveBiScript, the same value is written back.
        if (biScriptFpo != null) {
            tempFpo.setTypeId(biScriptFpo.getTypeId());
        }
    }

    @Override
    public void setActiveFlag(boolean activeFlag) {
        chkActive.setSelected(activeFlag);
    }

    /**
     * Validates the data.
     *
     * @return True if valid, otherwise false.
     */
    public boolean validateData() {
        // The checks run in order and stop at the first failure, which shows a message and focuses
        // the field where it can. For example, the name "a_b" fails the second check. The image
        // check focuses nothing.
        if (Util.isEmpty(txtName)) {
            UtilGui.showErrorMessageDialog("Name is required.", "Required Fields");
            txtName.requestFocusInWindow();
            return false;
        } else if (txtName.getText().contains("_")) {
            UtilGui.showErrorMessageDialog("Name cannot contain '_'.", "Naming Restrictions");
            txtName.requestFocusInWindow();
            return false;
        } else if (Util.isEmpty(txtDescription)) {
            UtilGui.showErrorMessageDialog("Description is required.", "Required Fields");
            txtDescription.requestFocusInWindow();
            return false;
        } else if (Util.isEmpty(pnlImage.getImage())) {
            UtilGui.showErrorMessageDialog("An image is required.", "Required Fields");
            return false;
        }
        return true;
    }

    @Override
    public boolean saveBiScript() {
        if (!validateData()) {
            return false;
        }

        // The kept object is changed before the server answers. After an exception it still holds
        // the unsaved field values.
        setValues(biScriptFpo);

        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SAVE_BI_SCRIPT);
        request.addObject(KeyConst.BI_SCRIPT, biScriptFpo);
        // sendAndWait blocks until the server's response arrives.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // On an exception response, the module's handler reports it and nothing is reloaded.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            clientModule.handleException(response);
            return false;
        }

        // Reloading swaps in the server's returned copy, refreshes the tab title, clears the
        // modified flag and re-enables the fields.
        loadScript(response.getObject(KeyConst.BI_SCRIPT, BiScriptFpo.class));
        return true;
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus requests on the tab go straight to the name field.
        return txtName.requestFocusInWindow();
    }

    private void initComponents() {
        IconTitleBorderPanel pnlDetails = new IconTitleBorderPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        chkActive = new JCheckBox();
        pnlImage = new DragAndDropImagePanel();

        setName("this");
        setLayout(new BorderLayout());

        pnlDetails.setTitle("Image");
        pnlDetails.setName("pnlDetails");
        // Column 1, holding the fields, takes the spare width, and row 3, holding the image, takes
        // the spare height. The 1.0E-4 weights belong to the trailing column and row.
        pnlDetails.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 1.0E-4};

        lblName.setText("Name:");
        lblName.setName("lblName");
        pnlDetails.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The text field limits the name to 255 characters.
        txtName.setMaxCharacters(255);
        txtName.setName("txtName");
        pnlDetails.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription");
        pnlDetails.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtDescription.setMaxCharacters(255);
        txtDescription.setName("txtDescription");
        pnlDetails.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        chkActive.setText("Active");
        chkActive.setSelected(true);
        chkActive.setName("chkActive");
        pnlDetails.add(chkActive, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        pnlImage.setName("pnlImage");
        // The image panel spans both columns under the active checkbox.
        pnlDetails.add(pnlImage, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        add(pnlDetails, BorderLayout.CENTER);
    }

    private FBTextField txtName;
    private FBTextField txtDescription;
    private JCheckBox chkActive;
    private DragAndDropImagePanel pnlImage;
}
