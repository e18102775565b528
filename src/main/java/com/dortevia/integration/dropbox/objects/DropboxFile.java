package com.dortevia.integration.dropbox.objects;

/**
 * A file kept in the company's Dropbox folder of one record (a module's object): its name, full
 * path, revision, size as shown, and the name of the local cache of revisions it belongs to.
 */
public class DropboxFile {
    private String fileName;
    private String filePath;
    private String rev;
    private String size;
    private String keyName;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRev() {
        return rev;
    }

    public String getSize() {
        return size;
    }

    public String getKeyName() {
        return keyName;
    }
}
