package com.dortevia.integration.dropbox;

import com.dortevia.integration.dropbox.objects.DropboxAccountInfo;
import com.dortevia.integration.dropbox.objects.DropboxFile;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.io.File;
import java.util.List;

/**
 * The client's connection to the company's Dropbox folder (account, the files of a record,
 * upload, remove, download). Dropbox is an outside service this program does not reach: every
 * call is refused with "not connected", and no file is sent or read.
 */
public class DropboxConnection {
    static final String NOT_CONNECTED = "Dropbox is not connected. The Dropbox service cannot be reached from this program.";

    public DropboxAccountInfo getAccountInfo() {
        throw notConnected();
    }

    public List<DropboxFile> getFileList(String registeredName, String moduleName, String objectName) {
        throw notConnected();
    }

    public List<DropboxFile> uploadFileList(String registeredName, String moduleName, String objectName, List<File> fileList) {
        throw notConnected();
    }

    public void removeFile(String filePath) {
        throw notConnected();
    }

    public File downloadFile(DropboxFile dropboxFile, boolean fileIsNew) {
        throw notConnected();
    }

    private ExceptionMainFree notConnected() {
        return new ExceptionMainFree(CodeObjectConst.INTEGRATED_APP, CodeErrorConst.FREE_MESSAGE, NOT_CONNECTED);
    }
}
