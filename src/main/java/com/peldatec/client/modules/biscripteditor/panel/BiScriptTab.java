package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.modules.biscripteditor.BiEditorModuleClient;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.jdc.util.ComponentController;

import javax.swing.JPanel;

/**
 * A tab of the BI editor that edits one BI script: the code editor for pages, templates, styles
 * and scripts, the image tab for images.
 */
public abstract class BiScriptTab extends JPanel {

    /**
     * Initializes the tab for its module.
     *
     * @param clientModule The parent module.
     */
    public abstract void init(BiEditorModuleClient clientModule);

    /**
     * Returns the controller that tracks unsaved changes.
     */
    public abstract ComponentController getController();

    /**
     * Clears all the controls.
     */
    public abstract void clearControls();

    /**
     * Enables or disables all the controls, buttons included.
     */
    public abstract void enableAllControls(boolean enable);

    /**
     * Enables or disables the fields.
     */
    public abstract void enableControls(boolean enable);

    /**
     * Loads the BI script into the controls.
     */
    public abstract void loadScript(BiScriptFpo biScriptFpo);

    /**
     * Returns the loaded BI script.
     */
    public abstract BiScriptFpo getBiScriptFpo();

    /**
     * Sets the values of the fields on the given script.
     */
    public abstract void setValues(BiScriptFpo tempFpo);

    /**
     * Sets the active flag on the BI script.
     */
    public abstract void setActiveFlag(boolean activeFlag);

    /**
     * Saves the script on the server.
     *
     * @return True if successful, otherwise false.
     */
    public abstract boolean saveBiScript();
}
