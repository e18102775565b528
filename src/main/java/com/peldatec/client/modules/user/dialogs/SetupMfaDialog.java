/*
 * Enrolls a user in time-based one-time-password MFA. The constructor generates a random secret
 * and shows it as a QR code, and as copyable text behind a toggle. The dialog closes with success
 * only when a code typed from the user's app verifies against that secret. The secret is set once
 * in the constructor and read by the copy handler, the verifier and getSecretKey. The caller shows
 * the modal dialog, then reads isSuccess and getSecretKey after setVisible returns. The hash,
 * digit count and period in the QR data must stay equal to those in btnOk.
 */
package com.peldatec.client.modules.user.dialogs;

import com.peldatec.util.Util;
import com.dortevia.gui.util.UtilGui;

import dev.samstevens.totp.code.DefaultCodeGenerator;
import dev.samstevens.totp.code.DefaultCodeVerifier;
import dev.samstevens.totp.code.HashingAlgorithm;
import dev.samstevens.totp.exceptions.QrGenerationException;
import dev.samstevens.totp.qr.QrData;
import dev.samstevens.totp.qr.ZxingPngQrGenerator;
import dev.samstevens.totp.secret.DefaultSecretGenerator;
import dev.samstevens.totp.secret.SecretGenerator;
import dev.samstevens.totp.time.SystemTimeProvider;

import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;

/**
 * The widget fields are assigned in initComponents and read from several handlers, so the
 * field-can-be-local warning is suppressed for the whole class.
 */
@SuppressWarnings("FieldCanBeLocal")
public class SetupMfaDialog extends JDialog {

    /**
     * Set once in the constructor and never regenerated. The same value feeds the QR code, the
     * text field, the clipboard, verification and getSecretKey.
     */
    private String secretKey;
    /**
     * Stays false until btnOk verifies a code, so closing the window any other way leaves it false
     * for the caller.
     */
    private boolean success;

    /**
     * initComponents must run first, because every widget field is null until it does.
     */
    public SetupMfaDialog(Frame parent, String username, boolean forceSetup) {
        super(parent);
        initComponents();

        // Replaces the placeholder text from initComponents. The HTML and link render because the
        // content type there is text/html, and clicks on the link reach
        // lblInstructionsHyperlinkUpdate.
        lblInstructions.setText("<html>Scan QR code with your favorite Authenticator app. (Ex. Google Authenticator)<br><br>"
                + "Make sure that all devices used in MFA authentication are set to automatically sync time.  Even a difference of more than 30 seconds will cause the authentication to fail.<br><br>"
                + "Click <a href='https://help.vendor.example/advanced/s/article/User#Multi-Factor_Authentication_(MFA)'>here</a> to learn more</html>");
        // With forceSetup the close button does nothing, so a verified code in btnOk is the only
        // way this dialog hides itself.
        if (forceSetup) {
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }
        // Hides the manual-setup row to match the toggle button, which starts unselected.
        toggleManualSetup(false);

        // Generate and display secret key & QR code
        SecretGenerator secretGenerator = new DefaultSecretGenerator(32);
        // Produces a 32-character secret in the form authenticator apps accept. It is shown
        // unchanged in txtSecretKey for manual entry.
        secretKey = secretGenerator.generate();
        txtSecretKey.setText(secretKey);

        // Builds the enrollment data the app scans. SHA1, 6 digits and 30 seconds must match the
        // verifier in btnOk, or the app would show codes that never validate.
        QrData data = new QrData.Builder()
            .issuer("Example Inventory")
            .label(username)
            .secret(secretKey)
            .algorithm(HashingAlgorithm.SHA1)
            .digits(6)
            .period(30)
            .build();

        // If QR generation throws, the exception is dropped and lblImage stays without an icon.
        // The user can still use the manual secret.
        try {
            ZxingPngQrGenerator generator = new ZxingPngQrGenerator();
            // Renders the PNG at 200 pixels.
            generator.setImageSize(200);
            byte[] imageBytes = generator.generate(data);

            // ImageIcon decodes the PNG bytes directly, with no temporary file.
            lblImage.setIcon(new ImageIcon(imageBytes));
        } catch (QrGenerationException ignored) {}

    }

    /**
     * Puts the secret on the system clipboard. The null owner means nothing is notified when other
     * content later replaces it.
     */
    private void btnSecretKey(ActionEvent e) {
        StringSelection stringSelection = new StringSelection(secretKey);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
    }

    private void btnOk(ActionEvent e) {
        // Removes all whitespace anywhere in the input, so "123 456" becomes "123456" before it is
        // checked.
        String validationCode = txtValidationCode.getText().replaceAll("\\s", "");

        // Input made only of spaces ends up empty here, so it gets the required-field message and
        // focus returns to the code field.
        if (Util.isEmpty(validationCode)) {
            UtilGui.showErrorMessageDialog("Enter code from authenticator app to finish.", "Required Field");
            txtValidationCode.requestFocus();
            return;
        } else {
            // Builds a verifier with the same hash and digit count as the QR data.
            // SystemTimeProvider means this machine's clock decides the current time step.
            DefaultCodeVerifier verifier = new DefaultCodeVerifier(new DefaultCodeGenerator(HashingAlgorithm.SHA1, 6), new SystemTimeProvider());
            verifier.setTimePeriod(30);  // When we use this object to generate codes, use a 30 second interval

            // On a mismatch the dialog stays open and success stays false, so the user can retry
            // with a fresh code.
            if (!verifier.isValidCode(secretKey, validationCode)) {
                String message = "<html>Unable to validate code. Verify the following<br><br>"
                        + "  1. Make sure the code given from the Authenticator application is accurately entered in the MFA setup window<br><br>"
                        + "  2. Make sure that all devices used in MFA authentication are set to automatically sync time.  Even a difference of more than 30 seconds will cause the authentication to fail<br><br>"
                        + "  Click <a href='https://help.vendor.example/advanced/s/article/User#Multi-Factor_Authentication_(MFA)'>here</a> to learn more</html>";
                UtilGui.showHtmlErrorMessageDialog(message, "Required Field");
                txtValidationCode.requestFocus();
                return;
            }
        }

        // success must be set before hiding, because setVisible(false) releases the caller that is
        // blocked on the modal dialog, and the caller then reads isSuccess.
        success = true;
        setVisible(false);
    }

    /**
     * Returns the secret even if no code ever verified, so only isSuccess tells whether the user's
     * app is known to hold it.
     */
    public String getSecretKey() {
        return secretKey;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The toggle's selected state drives visibility, and its selected icon swaps the arrow to
     * match.
     */
    private void bntSetupManually(ActionEvent e) {
        boolean visible = btnSetupManually.isSelected();
        toggleManualSetup(visible);
    }

    /**
     * Shows or hides the label, the field and the copy button together. GridBagLayout gives hidden
     * components no space, so row 3 collapses when they are hidden.
     */
    private void toggleManualSetup(boolean visible) {
            lblSecretKey.setVisible(visible);
            txtSecretKey.setVisible(visible);
            btnSecretKey.setVisible(visible);
    }

    private void lblInstructionsHyperlinkUpdate(HyperlinkEvent e) {
        // Only a click acts. Hover enter and exit events on the link are ignored.
        if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            try {
                // Opens the link in the system browser, and any failure to convert or open it is
                // silently ignored.
                Desktop.getDesktop().browse(e.getURL().toURI());
            } catch (URISyntaxException | IOException ignored) {}
        }
    }

    /**
     * Builds a grid of 4 used columns and 5 rows. Each size array has one extra trailing entry,
     * with a tiny weight. Only the top two rows and column 2 take extra space.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        scrollPane1 = new JScrollPane();
        lblInstructions = new JEditorPane();
        lblImage = new JLabel();
        btnSetupManually = new JToggleButton();
        lblSecretKey = new JLabel();
        txtSecretKey = new JTextField();
        btnSecretKey = new JButton();
        lblValidationCode = new JLabel();
        txtValidationCode = new JTextField();
        btnOk = new JButton();

        //======== this ========
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[] {1.0, 1.0, 0.0, 0.0, 0.0, 1.0E-4};

        //======== scrollPane1 ========
        {
            // With no horizontal scrollbar, the HTML wraps to the dialog width instead of
            // scrolling sideways.
            scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane1.setBorder(null);
            scrollPane1.setName("scrollPane1");

            //---- lblInstructions ----
            lblInstructions.setText("Scan QR code with your favorite Authenticator app (Ex. Google Authenticator)");
            // A JEditorPane fires hyperlink events only when it is not editable, so this line is
            // what makes the help link clickable.
            lblInstructions.setEditable(false);
            lblInstructions.setContentType("text/html");
            lblInstructions.setBackground(new Color(0xf0f2f5));
            lblInstructions.setBorder(null);
            lblInstructions.setName("lblInstructions");
            lblInstructions.addHyperlinkListener(e -> lblInstructionsHyperlinkUpdate(e));
            scrollPane1.setViewportView(lblInstructions);
        }
        // Spans all 4 columns and fills its cell, so the instructions use the full dialog width.
        contentPane.add(scrollPane1, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 10, 10, 10), 0, 0));

        //---- lblImage ----
        lblImage.setName("lblImage");
        contentPane.add(lblImage, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- btnSetupManually ----
        btnSetupManually.setText("Set Up Manually");
        btnSetupManually.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_right_double16.png")));
        btnSetupManually.setSelectedIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_down_double16.png")));
        btnSetupManually.setHorizontalTextPosition(SwingConstants.LEADING);
        btnSetupManually.setName("btnSetupManually");
        btnSetupManually.addActionListener(e -> bntSetupManually(e));
        contentPane.add(btnSetupManually, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblSecretKey ----
        lblSecretKey.setText("Secret Key: ");
        lblSecretKey.setName("lblSecretKey");
        contentPane.add(lblSecretKey, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));

        //---- txtSecretKey ----
        txtSecretKey.setEditable(false);
        txtSecretKey.setName("txtSecretKey");
        // Spans columns 1 and 2. Column 2 is the only column with horizontal weight, so this field
        // absorbs extra width.
        contentPane.add(txtSecretKey, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 5), 0, 0));

        //---- btnSecretKey ----
        btnSecretKey.setText("Copy");
        btnSecretKey.setName("btnSecretKey");
        btnSecretKey.addActionListener(e -> btnSecretKey(e));
        contentPane.add(btnSecretKey, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 5), 0, 0));

        //---- lblValidationCode ----
        lblValidationCode.setText("Enter Validation Code: ");
        lblValidationCode.setName("lblValidationCode");
        contentPane.add(lblValidationCode, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- txtValidationCode ----
        txtValidationCode.setName("txtValidationCode");
        // Sits in the weighted column 2, so it widens with the dialog while the Ok button keeps
        // its size.
        contentPane.add(txtValidationCode, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- btnOk ----
        btnOk.setText("Ok");
        btnOk.setName("btnOk");
        btnOk.addActionListener(e -> btnOk(e));
        contentPane.add(btnOk, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));
        // Fixed starting size of 490 by 545, then centred over the parent frame passed to the
        // constructor.
        setSize(490, 545);
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JScrollPane scrollPane1;
    private JEditorPane lblInstructions;
    private JLabel lblImage;
    private JToggleButton btnSetupManually;
    private JLabel lblSecretKey;
    private JTextField txtSecretKey;
    private JButton btnSecretKey;
    private JLabel lblValidationCode;
    private JTextField txtValidationCode;
    private JButton btnOk;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
