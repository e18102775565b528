/*
 * Shows a link that opens the Custom Field module and loads the custom fields for the record type
 * given at construction. For the sales order item record type, it first closes dialogs owned by
 * the parent frame, except login dialogs and one dialog matched by title.
 */
package com.peldatec.client.modules.customfield.data;

import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.customfield.CustomFieldModuleClient;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;

import java.awt.Window;

import javax.swing.JDialog;

public class CustomFieldLink extends FBLink {
    private RecordTypeConst recordType;
    private ClientModule clientModule;

    public CustomFieldLink(ClientModule clientModule, RecordTypeConst recordType) {
        this.clientModule = clientModule;
        this.recordType = recordType;
        setText("Add new custom fields in the Custom Field");
        setUrl("Custom Field");
    }

    @Override
    public void openLink() {
        // sales order item fields are opened from a dialog, so close open dialogs first
        if (recordType == RecordTypeConst.SO_ITEM) {
            closeOpenDialog();
        }
        // Data is loaded only when showModule returns true; otherwise the click does nothing more.
        if (clientModule.showModule("Custom Field")) {
            CustomFieldModuleClient moduleClient = (CustomFieldModuleClient) clientModule
                    .getModule("Custom Field");
            moduleClient.loadData(recordType.getId());
        }
    }

    private void closeOpenDialog() {
        Window parent = UtilGui.getParentFrame();
        if (parent == null) {
            return;
        }

        for (Window window : parent.getOwnedWindows()) {
            // Only JDialog windows owned by the parent frame are closed; login dialogs and the
            // dialog with the listed title stay open.
            if (window instanceof JDialog && !(window instanceof LoginDialog)
                    && !"Fishbowl Support Chat".equals(((JDialog) window).getTitle())) {
                window.dispose();
            }
        }
    }
}
