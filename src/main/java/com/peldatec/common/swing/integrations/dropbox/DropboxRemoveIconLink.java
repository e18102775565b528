/*
 * A delete icon in a dropbox file row that, when clicked, checks edit access, asks for
 * confirmation and then removes the file.
 */
package com.peldatec.common.swing.integrations.dropbox;

import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.dropbox.objects.DropboxFile;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class DropboxRemoveIconLink extends FbIconLink {

    private DropboxFile dropboxFile;
    private boolean editAccess;

    public DropboxRemoveIconLink(DropboxFile dropboxFile, boolean editAccess) {
        this.dropboxFile = dropboxFile;
        this.editAccess = editAccess;
        setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
    }

    /**
     * The remove-after-click flag is set to true only after a confirmed removal, and to false when
     * the user declines. The access-denied path returns without setting it.
     */
    public void openLink() {
        if (!editAccess) {
            UtilGui.showMessageDialog("You do not have access to remove files.", "Access Denied", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int result = UtilGui.showConfirmDialog("Are you sure you want to remove the selected file?", "Remove File from Dropbox", JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            LogicDropboxClient.removeFile(dropboxFile);
            setRemoveAfterClick(true);
        } else {
            setRemoveAfterClick(false);
        }
    }
}
