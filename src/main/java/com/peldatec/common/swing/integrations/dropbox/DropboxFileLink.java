/*
 * A table cell link that shows a file's name and, when opened, downloads that file through the
 * dropbox client logic.
 */
package com.peldatec.common.swing.integrations.dropbox;

import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.integration.dropbox.objects.DropboxFile;

public class DropboxFileLink extends FBLink {

    private DropboxFile file;

    public DropboxFileLink(DropboxFile file) {
        this.file = file;
        setText(file.getFileName());
        setUrl(file.getFileName());
    }

    public void openLink() {
        LogicDropboxClient.downloadFile(file);
    }

}
