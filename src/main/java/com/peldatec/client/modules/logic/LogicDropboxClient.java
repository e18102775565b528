/*
 * Client-side Dropbox helpers. The authorization URL and module-association checks are server
 * requests sent through EVEManager. Listing, uploading, removing and downloading files call a
 * DropboxConnection directly. Each of those wraps its work in a Runnable and hands it to
 * buildBouncyDialog, with results collected in final lists that the Runnable fills. The connection
 * and Keys are kept in static fields, created on first use and shared by every call. DropboxCache
 * instances, chosen by a file's key name, track removed and downloaded files.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.common.DropboxCache;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.Keys;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.integration.dropbox.DropboxConnection;
import com.dortevia.integration.dropbox.objects.DropboxAccountInfo;
import com.dortevia.integration.dropbox.objects.DropboxFile;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class LogicDropboxClient
{
    /**
     * Created on the first call to getDropboxConnection, then reused by every operation in this
     * class.
     */
    private static DropboxConnection dropboxConnection;
    private static Keys keys;

    public static DropboxConnection getDropboxConnection()
    {
        if (dropboxConnection == null)
        {
            dropboxConnection = new DropboxConnection();
        }
        return dropboxConnection;
    }

    public static Keys getKeys()
    {
        if (keys == null)
        {
            keys = Keys.getInstance();
        }
        return keys;
    }

    public static String getDropboxAuthUrl(EVEManager eveManager)
    {
        EVEvent createTokenRequest = eveManager.createRequest("Dropbox", "getAuthorizeUrl");
        EVEvent response = eveManager.sendAndWait(createTokenRequest);

        return response.getString(KeyConst.AUTH_URL);
    }

    /**
     * Returns the "moduleAssociation" flag from the server's reply for the given module name.
     */
    public static boolean isModuleAssociated(EVEManager eveManager, String moduleName)
    {
        EVEvent request = eveManager.createRequest("Dropbox", "getModuleAssociation");
        request.add(KeyConst.MODULE_NAME, moduleName);
        EVEvent response = eveManager.sendAndWait(request);

        return response.getBoolean("moduleAssociation");
    }

    public static DropboxAccountInfo getAccountInfo()
    {
        return getDropboxConnection().getAccountInfo();
    }

    /**
     * The list has to be final so the anonymous Runnable can fill it. It is returned after
     * buildBouncyDialog and holds whatever the work added. The registered name from Keys, the
     * module name and the object name together select the files.
     */
    public static List<DropboxFile> getFileList(EVEManager eveManager, final String moduleName, final String objectName)
    {
        final List<DropboxFile> fileList = new ArrayList<>();
        Runnable work = new Runnable()
        {
            @Override
            public void run()
            {
                fileList.addAll(getDropboxConnection().getFileList(getKeys().getRegisteredName(), moduleName, objectName));
            }
        };

        buildBouncyDialog("Dropbox", "Loading file list.", work, false);

        return fileList;
    }

    public static List<DropboxFile> uploadFileList(EVEManager eveManager, final String moduleName, final String objectName,
                                                   final List<File> fileList)
    {
        final List<DropboxFile> dropboxFileList = new ArrayList<>();
        Runnable work = new Runnable()
        {
            @Override
            public void run()
            {
                dropboxFileList.addAll(getDropboxConnection().uploadFileList(getKeys().getRegisteredName(), moduleName, objectName, fileList));
            }
        };

        buildBouncyDialog("Dropbox", "Uploading files.", work, false);

        return dropboxFileList;
    }

    /**
     * The file is deleted in Dropbox first, then its path is removed from the cache for its key
     * name, so the cache never loses an entry for a file that still exists remotely.
     */
    public static void removeFile(final DropboxFile dropboxFile)
    {
        Runnable work = new Runnable()
        {
            @Override
            public void run()
            {
                getDropboxConnection().removeFile(dropboxFile.getFilePath());
                DropboxCache cache = DropboxCache.getInstance(dropboxFile.getKeyName());
                cache.removeValue(dropboxFile.getFilePath());
            }
        };
        buildBouncyDialog("Dropbox", "Removing file.", work, false);
    }

    public static void downloadFile(final DropboxFile dropboxFile)
    {
        Runnable work = new Runnable()
        {
            @Override
            public void run()
            {
                // The cache's isFileNew result for this path and revision is passed to
                // downloadFile. The revision is then recorded as downloaded, so a later call for
                // the same revision sees the updated cache.
                DropboxCache cache = DropboxCache.getInstance(dropboxFile.getKeyName());
                File downloadedFile = getDropboxConnection().downloadFile(dropboxFile, cache.isFileNew(dropboxFile.getFilePath(), dropboxFile.getRev()));
                cache.setDownloadedFile(dropboxFile.getFilePath(), dropboxFile.getRev());
                try
                {
                    // Opens the file in the desktop's default application. If that fails, the
                    // IOException is wrapped in a message giving where the file was saved.
                    Desktop.getDesktop().open(downloadedFile.getCanonicalFile());
                }
                catch (IOException e)
                {
                    throw new ExceptionMainFree(CodeObjectConst.INTEGRATED_APP,
                                                CodeErrorConst.FREE_MESSAGE,
                                                e,
                                                "Unable to open file. File was downloaded to " + downloadedFile);
                }
            }
        };
        buildBouncyDialog("Dropbox", "Downloading file.", work, false);
    }

    /**
     * The dialog runs the work under the given title and message. throwError chooses between
     * throwErrorException and displayErrorException, and every caller in this class passes false.
     */
    public static void buildBouncyDialog(String title, String message, Runnable work, boolean throwError)
    {
        // The dialog image is loaded from a classpath resource.
        Image dropboxImage = new ImageIcon(LogicDropboxClient.class.getResource("/other/dropbox_bouncy.png")).getImage();
        GenericBouncyDialog bouncyDialog = new GenericBouncyDialog(title, message, dropboxImage, work);
        if (throwError)
        {
            bouncyDialog.throwErrorException();
        }
        else
        {
            bouncyDialog.displayErrorException();
        }
    }
}
