/*
 * Fills three labels, an icon, the installed version and a message, from an update-check result
 * and the network state. The constructor only builds the components. init must run before the
 * dialog is shown, because it sets the texts and is the only place that packs and positions the
 * window. The message is turned into label HTML so its line breaks survive, and the icon follows
 * the JOptionPane message type the result carries.
 */
package com.peldatec.client.dialogs;

import com.peldatec.common.versioning.Versioning;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.UpdateInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows the installed version and the result of the update check. Without a network connection
 * no check could be made, and the dialog says so instead of showing a result.
 */
public class VersionDialog extends JDialog {

    public VersionDialog() {
        super(UtilGui.getParentFrame(), true);
        initComponents();
    }

    public void init(UpdateInfo updateInfo, boolean networkActive) {
        // The installed version is read anew on every init call, in both branches.
        lblVersion.setText("Installed version: " + new Versioning().getInstalledVersion());
        // A null result is handled like no network, so the else branch can call its getters
        // without a null check.
        if (!networkActive || updateInfo == null) {
            setTitle("Check for Updates");
            lblIcon.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
            lblMessage.setText("Could not check for updates because no network connection is available.");
        } else {
            setTitle(updateInfo.getTitle());
            // A type that matches no case, such as JOptionPane.PLAIN_MESSAGE, gives a null icon,
            // and the icon label then shows nothing.
            lblIcon.setIcon(getIcon(updateInfo.getDialogType()));
            lblMessage.setText(toHtml(updateInfo.getMessage()));
        }
        // Packing after the texts are set sizes the window to the chosen message; centering
        // follows so it uses that size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * The icon JOptionPane shows for the given message type.
     */
    private static Icon getIcon(int dialogType) {
        switch (dialogType) {
            case JOptionPane.ERROR_MESSAGE:
                return UIManager.getIcon("OptionPane.errorIcon");
            case JOptionPane.WARNING_MESSAGE:
                return UIManager.getIcon("OptionPane.warningIcon");
            case JOptionPane.QUESTION_MESSAGE:
                return UIManager.getIcon("OptionPane.questionIcon");
            case JOptionPane.INFORMATION_MESSAGE:
                return UIManager.getIcon("OptionPane.informationIcon");
            default:
                return null;
        }
    }

    /**
     * Keeps the message's line breaks in the label.
     */
    private static String toHtml(String message) {
        if (message == null) {
            return "";
        }
        // Text that already starts with <html> is taken as markup and passed through unescaped.
        if (message.startsWith("<html>")) {
            return message;
        }
        // Ampersands are escaped before angle brackets so the & inside &lt; is not escaped again.
        // For example, "a<b" then a newline then "c" becomes "<html>a&lt;b<br>c</html>".
        return "<html>" + message.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
    }

    private void initComponents() {
        setTitle("Check for Updates");
        setName("dlgVersion");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        lblIcon = new JLabel();
        lblIcon.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
        lblVersion = new JLabel();
        lblVersion.setName("lblVersion");
        lblMessage = new JLabel();
        lblMessage.setName("lblMessage");

        // Vertical gap of 8 pixels between the version line and the message.
        JPanel pnlText = new JPanel(new BorderLayout(0, 8));
        pnlText.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnlText.add(lblVersion, BorderLayout.NORTH);
        pnlText.add(lblMessage, BorderLayout.CENTER);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnOK = new JButton("OK");
        btnOK.setName("btnOK");
        btnOK.addActionListener(e -> dispose());
        pnlButtons.add(btnOK);

        getContentPane().setLayout(new BorderLayout());
        // The icon sits at the left of the whole window, beside both the version and the message.
        getContentPane().add(lblIcon, BorderLayout.WEST);
        getContentPane().add(pnlText, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnOK);
    }

    private JLabel lblIcon;
    private JLabel lblVersion;
    private JLabel lblMessage;
}
