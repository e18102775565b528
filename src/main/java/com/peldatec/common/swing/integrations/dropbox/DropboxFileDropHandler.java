/*
 * Accepts files dragged onto a dropbox table, uploads them under the current module and object
 * name, and merges the returned files into the shared table model. Drops are refused until
 * setEnabled(true) is called, and setObjectName() decides which object the uploads go to.
 * importData() first checks canImport(), then rejects the whole drop if any entry is a directory,
 * and then uploads the whole list in one call.
 */
package com.peldatec.common.swing.integrations.dropbox;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.dropbox.objects.DropboxFile;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

public class DropboxFileDropHandler extends TransferHandler {

    private FBTableModel<DropboxRowData> mdlDropbox;
    private EVEManager eveManager;
    private String moduleName;
    private String objectName;
    /**
     * This defaults to false, so no drop is accepted until the owner enables the handler.
     */
    private boolean enabled;
    private boolean editAccess;

    public DropboxFileDropHandler(EVEManager eveManager, String moduleName, FBTableModel<DropboxRowData> mdlDropbox, boolean editAccess) {
        this.eveManager = eveManager;
        this.moduleName = moduleName;
        this.mdlDropbox = mdlDropbox;
        this.editAccess = editAccess;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Besides answering the question, this forces the drop action to COPY, so the source keeps its
     * files.
     */
    @Override
    public boolean canImport(TransferHandler.TransferSupport info) {
        // we only import FileList
        if (!enabled) {
            return false;
        }
        if (!info.isDrop()) {
            return false;
        }

        if (!info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }

        // dropped files are copied
        info.setDropAction(TransferHandler.COPY);

        return true;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }

        // fetch the Transferable
        Transferable transferable = support.getTransferable();

        try {
            List<File> fileList = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
            // Directories are checked before any upload, so one folder in the selection cancels
            // the whole drop and nothing is sent.
            for (File file : fileList) {
                if (file.isDirectory()) {
                    UtilGui.showExceptionDialog(new ExceptionMainFree(CodeObjectConst.INTEGRATED_APP, CodeErrorConst.FREE_MESSAGE, new Object[]{"Only file upload is supported, you cannot upload directories."}));
                    return false;
                }
            }

            List<DropboxFile> dropboxFileList = LogicDropboxClient.uploadFileList(eveManager, moduleName, objectName, fileList);
            for (DropboxFile dropboxFile : dropboxFileList) {
                DropboxRowData rowData = new DropboxRowData(dropboxFile, editAccess);
                // replaceRow reports whether the row replaced one already in the table; rows
                // compare equal by file name. A replaced row has its changed flag cleared, because
                // the revision it holds is the one just uploaded.
                boolean replaced = mdlDropbox.replaceRow(rowData);
                if (replaced) {
                    rowData.setDifferent(false);
                }

            }
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        return true;
    }
}
