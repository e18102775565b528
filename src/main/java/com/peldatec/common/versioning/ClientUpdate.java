/*
 * Downloads each listed file from the server, one at a time, and writes it under the install
 * directory, then tells the user in a dialog whether this worked. update() resolves every name
 * against the normalized install root, sends one command event per file and waits on waitForReply
 * before writing, so files are fetched in list order. The first failure stops the loop, shows an
 * error dialog and returns false; files already written stay in place.
 */
package com.peldatec.common.versioning;

import com.peldatec.client.common.EVEManagerImpl;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Updates a client-only install from the server: each file the server listed (a path relative
 * to the install directory) is requested from the server (moduleCommander/requestUpdateFile,
 * "fileName" in, the file's bytes under "fileData" out) and written into the install directory.
 * The client has to be restarted afterwards.
 */
public class ClientUpdate {

    /** The install directory of a client-only install, seen from the working directory. */
    private static final String INSTALL_DIR = ".." + File.separator + "..";
    private static final String HANDLER = "requestUpdateFile";

    private final Component parent;
    private final EVEManagerImpl manager;
    private final List<String> files;
    private final String clientType;

    public ClientUpdate(Component parent, EVEManagerImpl manager, List<String> files, String clientType) {
        this.parent = parent;
        this.manager = manager;
        // A null list becomes empty, so update() then writes nothing and still reports success.
        this.files = files == null ? new ArrayList<String>() : files;
        this.clientType = clientType;
    }

    public boolean update() {
        // The root is made absolute and normalized so that the startsWith check below compares
        // clean paths; with root /a/b, the name '../x.jar' normalizes to /a/x.jar and is refused.
        Path root = new File(INSTALL_DIR).toPath().toAbsolutePath().normalize();
        try {
            for (String name : files) {
                Path target = root.resolve(name).normalize();
                if (!target.startsWith(root)) {
                    throw new IOException("The update file " + name + " is outside the install directory");
                }
                EVEvent request = new EVEventImpl(manager.getSourceLocation("moduleCommander", HANDLER),
                        manager.getDestLocation("moduleCommander", HANDLER), MesgConst.MSG_COMMAND, MesgConst.NORMAL);
                request.add(KeyConst.CLIENT_TYPE, clientType);
                request.add("fileName", name);
                manager.send(request);
                // Waits for the reply to this handler; a null reply counts as a failure, just like
                // an exception reply.
                EVEvent reply = manager.waitForReply(HANDLER);
                if (reply == null || reply.isMessageException()) {
                    throw new IOException("The server did not send " + name
                            + (reply == null ? "" : ": " + reply.getString("errorMessage")));
                }
                byte[] data = reply.getBytes("fileData");
                Files.createDirectories(target.getParent());
                // Writing to a temporary file in the target's own directory and then moving it
                // over the target means a failed write leaves the old file whole rather than
                // half-written.
                Path temp = Files.createTempFile(target.getParent(), "update", ".tmp");
                Files.write(temp, data);
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            JOptionPane.showMessageDialog(parent, "The update failed: " + e.getMessage(), "Update Fail",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        JOptionPane.showMessageDialog(parent, "The client was updated. Please start it again.", "Update",
                JOptionPane.INFORMATION_MESSAGE);
        return true;
    }
}
