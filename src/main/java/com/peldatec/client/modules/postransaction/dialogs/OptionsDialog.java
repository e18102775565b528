/*
 * Shows a modal settings dialog for card-processing requirements and card-number storage, and
 * writes the choices back to the server and to JVM system properties. Every setVisible call
 * rebuilds the shared properties map through loadData and then copies it onto the checkboxes
 * through setData. When OK is pressed, getData copies the checkboxes back into the same map, and
 * saveData sends the whole map as one setProperties request before mirroring each entry with
 * System.setProperty. The map is created only in setVisible, so the dialog must be shown before OK
 * or saveData can run.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Client-side options dialog for the module's credit card processing settings.
 */
public class OptionsDialog extends JDialog {
    /**
     * The height of the dialog for the module options
     */
    public static final int DIALOG_HEIGHT = 420;
    /**
     * The width of the dialog for the module options
     */
    public static final int DIALOG_WIDTH = 450;

    /**
     * Property name to text value for every setting the dialog edits, read as "true" or "false".
     * It stays null until the first setVisible call. loadData replaces it with a new map on each
     * call, so edits made in a previous showing do not carry over.
     */
    private HashMap<String, String> properties;

    /**
     * Fetched once when the dialog is built, and used both for the delete-all request and for the
     * setProperties request.
     */
    private EVEManager eveManager = EVEManagerUtil.getEveManager();
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel pnlCreditCardProcessing;
    private IconTitleBorderPanel pnlCCRequirments;
    private JCheckBox chkValidCCNumber;
    private JCheckBox chkSecurityCode;
    private JCheckBox chkNameOnCard;
    private JCheckBox chkBillingAddress;
    private JCheckBox chkBillingPostalCode;
    private JCheckBox chkBillingCountryCode;
    private IconTitleBorderPanel pnlCCRequirments2;
    private JCheckBox chkStoreCCNumber;
    private JCheckBox chkHideCCNumber;
    private JPanel pnlSpacer;

    /**
     * Constructor
     */
    public OptionsDialog() {
        // Modal and owned by the frame from UtilGui.getParentFrame. Layout and listeners are built
        // here, but the data is not loaded until setVisible.
        super(UtilGui.getParentFrame(), true);
        initComponents();
    }

    private void chkStoreCCNumberActionPerformed() {
        // The action listener runs after the box has already toggled, so isSelected() gives the
        // new state. When unchecking, only an explicit Yes keeps the new state; when checking, only
        // an explicit No reverts it.
        if (!chkStoreCCNumber.isSelected()) {
            // Unchecking here only changes the box. The delete request is sent later, from
            // okButtonActionPerformed, and only if OK is pressed while the stored value is still
            // true.
            String message = "By deselecting this option, all credit card numbers in Fishbowl will be removed.\n"
                    + "Are you sure you want to continue?";
            int response = UtilGui.showConfirmDialog(message, "Credit Card Information", JOptionPane.YES_NO_OPTION);
            if (response != JOptionPane.YES_OPTION) {
                chkStoreCCNumber.setSelected(true);
            }
        } else {
            // Same flow for enabling storage, but with a warning icon. Because only NO reverts the
            // box, closing this prompt without answering keeps storage enabled.
            String message =
                    "Fishbowl does not support the use of storing credit card data. By enabling this functionality you acknowledge "
                            + "this feature should be used for instances like gift card information or other forms of non-sensitive data.\n\n"
                            + "Are you sure you want to continue?";
            int response =
                    UtilGui.showConfirmDialog(message, "Liability Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (response == JOptionPane.NO_OPTION) {
                chkStoreCCNumber.setSelected(false);
            }
        }
    }

    /**
     * Handles OK: it may send a delete request, then saves, then closes. The dialog closes only if
     * saveData returns true, so a save that reports failure leaves it open with the user's choices
     * intact.
     */
    private void okButtonActionPerformed() {

        // The stored value is compared before getData overwrites the map, so it still holds what
        // loadData read. Because the box is unchecked, the two differ only when the stored text
        // parses as true. Example: stored "true" and box unchecked sends the request, while stored
        // "false" and box unchecked sends nothing.
        if (!chkStoreCCNumber.isSelected()
                && chkStoreCCNumber.isSelected() != Boolean.parseBoolean(properties.get(SystemPropertyConst.POS_TRANSACTION_STORE_CCNUMBER
                        .getName()))) {
            UtilGui.showMessageDialog("You must restart the Fishbowl server for these changes to take effect.", "Credit Card Information",
                    JOptionPane.WARNING_MESSAGE);
            // Sent before saveData, so the delete-all request goes out ahead of the setProperties
            // request that turns storage off.
            EVEvent event = eveManager.createRequest("Payment Viewer", "deleteAllCCNumbers");
            eveManager.send(event);
        }

        if (!saveData()) {
            return;
        }

        closeDialog();
    }

    /**
     * Cancel saves nothing. The map and the checkboxes are rebuilt from loadData the next time the
     * dialog is shown.
     */
    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * setVisible(false) goes through the override below, so closing also reloads the map and
     * resets the checkboxes before the window hides and is disposed.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Returns the preferred size of the dialog
     * 
     * @return the preferred size
     * 
     */
    @Override
    public Dimension getPreferredSize() {
        // Fixed at 450 by 420. pack() in initComponents uses this size, and the dialog is not
        // resizable.
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Save data to the server
     * 
     * @return true if the data saves correctly
     */
    public boolean saveData() {
        // Runs first so the map holds the checkbox states, plus any forced recall flags, before
        // anything is sent or logged.
        getData();
        if (chkStoreCCNumber.isSelected()) {
            // Feature usage is logged on every save while storage is enabled, not only when
            // storage has just been turned on.
            LogicUtilClient.logFeatureUsage("Store card data");
        }
        EVEvent event = eveManager.createRequest("Property", "setProperties");
        // The whole map is sent under the key "propertyList", including settings the user did not
        // change.
        event.addObject("propertyList", properties);
        eveManager.send(event);

        // After the server request, each entry is mirrored into JVM system properties so that code
        // in this client reading them sees the new values at once.
        for (Map.Entry<String, String> e : properties.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();

            // HashMap accepts null keys and values, but System.setProperty throws
            // NullPointerException on either, so such entries are skipped instead of stopping the
            // loop part way through.
            if (key != null && value != null) {
                System.setProperty(key, value);
            }
        }

        // Every path shown here returns true. The false branch in okButtonActionPerformed is
        // reached only if this method is changed to report a failure.
        return true;
    }

    /**
     * Fills the map with the eight settings the dialog shows, taking each value from that
     * constant's getString(). The two recall keys that getData may add are not loaded here.
     */
    private void loadData() {
        properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getName(), SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getString());
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getName(),
                SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getString());
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getName(),
                SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getString());
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getName(),
                SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getString());
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getName(),
                SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getString());
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getName(),
                SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getString());
        properties.put(SystemPropertyConst.POS_TRANSACTION_HIDE_CCNUMBER.getName(), SystemPropertyConst.POS_TRANSACTION_HIDE_CCNUMBER.getString());
        properties
                .put(SystemPropertyConst.POS_TRANSACTION_STORE_CCNUMBER.getName(), SystemPropertyConst.POS_TRANSACTION_STORE_CCNUMBER.getString());
    }

    /**
     * Copies every checkbox into the map as "true" or "false" via String.valueOf, so the map is
     * overwritten whatever its previous text was.
     */
    private void getData() {
        properties.put(SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getName(), String.valueOf(chkValidCCNumber.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getName(), String.valueOf(chkNameOnCard.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getName(), String.valueOf(chkSecurityCode.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getName(), String.valueOf(chkBillingAddress.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getName(),
                String.valueOf(chkBillingPostalCode.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getName(),
                String.valueOf(chkBillingCountryCode.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_HIDE_CCNUMBER.getName(), String.valueOf(chkHideCCNumber.isSelected()));
        properties.put(SystemPropertyConst.POS_TRANSACTION_STORE_CCNUMBER.getName(), String.valueOf(chkStoreCCNumber.isSelected()));

        // Turning storage off also forces both recall settings to "false". These keys enter the
        // map only on this path, so with storage enabled they are left out of the request and out
        // of the system properties.
        if (!chkStoreCCNumber.isSelected()) {
            properties.put(SystemPropertyConst.SO_CC_RECALL.getName(), "false");
            properties.put(SystemPropertyConst.SO_CC_RECALL_SALESPOINT.getName(), "false");
        }
    }

    /**
     * Each box is checked only when its value is exactly "true". A null value, missing key or any
     * other text, such as "TRUE" or "1", leaves it unchecked.
     */
    private void setData() {
        chkValidCCNumber.setSelected("true"
                .equals(properties.get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getName())));
        chkNameOnCard.setSelected("true".equals(properties
                .get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getName())));
        chkSecurityCode.setSelected("true".equals(properties
                .get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getName())));
        chkBillingAddress.setSelected("true".equals(properties.get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS
                .getName())));
        chkBillingPostalCode.setSelected("true".equals(properties.get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE
                .getName())));
        chkBillingCountryCode.setSelected("true".equals(properties
                .get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getName())));
        chkHideCCNumber.setSelected("true"
                .equals(properties.get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_HIDE_CCNUMBER.getName())));
        // Setting the box from code does not fire its ActionListener, so loading a stored value
        // never triggers the confirmation prompts.
        chkStoreCCNumber.setSelected("true".equals(properties.get(com.dortevia.sdk.constants.SystemPropertyConst.POS_TRANSACTION_STORE_CCNUMBER
                .getName())));
    }

    /**
     * Sets the visibility of the dialog
     * 
     * @param visible
     *            true if the dialog should be visible
     */
    @Override
    public void setVisible(boolean visible) {
        // Runs on every call, hide included, so the checkboxes always reflect the current values
        // from SystemPropertyConst and not unsaved edits.
        loadData();
        setData();
        super.setVisible(visible);
    }

    private void initComponents() {

        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        pnlCreditCardProcessing = new JPanel();
        pnlCCRequirments = new IconTitleBorderPanel();
        chkValidCCNumber = new JCheckBox();
        chkSecurityCode = new JCheckBox();
        chkNameOnCard = new JCheckBox();
        chkBillingAddress = new JCheckBox();
        chkBillingPostalCode = new JCheckBox();
        chkBillingCountryCode = new JCheckBox();
        pnlCCRequirments2 = new IconTitleBorderPanel();
        chkStoreCCNumber = new JCheckBox();
        chkHideCCNumber = new JCheckBox();
        pnlSpacer = new JPanel();

        // ======== this ========
        setTitle("Module Options");
        // Already modal through the constructor, so this call does not change the behavior.
        setModal(true);
        setResizable(false);
        setName("this");
        // Closing from the window frame goes through closeDialog, the same as Cancel, so nothing
        // is saved.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                closeDialog();
            }
        });
        // BorderLayout: title to the north, buttons to the south, and the tabbed content in the
        // center.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // ---- pnlTitle ----
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));

        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        // ======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("buttonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            // ---- okButton ----
            okButton.setText("OK");
            // Component names identify controls by name and have no effect on behavior.
            okButton.setName("PVModOptnsOkBtn");
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    // Each listener only delegates, so button logic stays in the private handler
                    // methods above.
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton);

            // ---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setName("PVModOptnsCancelBtn");
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    cancelButtonActionPerformed();
                }
            });
            buttonPanel.add(cancelButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // ======== contentPanel ========
        {
            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new BorderLayout());

            // ======== optionsTabbedPane ========
            {
                optionsTabbedPane.setName("optionsTabbedPane");

                // ======== pnlCreditCardProcessing ========
                {
                    pnlCreditCardProcessing.setName("pnlCreditCardProcessing");
                    // GridBagLayout stacks three rows: the requirements panel in row 0, the card
                    // information panel in row 1, and a spacer in row 2.
                    pnlCreditCardProcessing.setLayout(new GridBagLayout());

                    // ======== pnlCCRequirments ========
                    {
                        pnlCCRequirments.setBorder(new TitledBorder(null, "Credit Card Requirements", TitledBorder.LEADING, TitledBorder.TOP));
                        pnlCCRequirments.setName("pnlCCRequirments");
                        pnlCCRequirments.setTitle("Credit Card Requirements");
                        pnlCCRequirments.setType(IconTitleBorderPanel.IconConst.Credit_Card);
                        pnlCCRequirments.setLayout(new GridBagLayout());

                        // ---- chkValidCCNumber ----
                        chkValidCCNumber.setText("Credit card number must be valid");
                        chkValidCCNumber
                                .setToolTipText("The credit card number must match the standard credit card company's number layouts.");
                        chkValidCCNumber.setName("PVModOptnsValidCCNumChk");
                        // Each requirement box takes its own row, 0 to 5, in a single column.
                        // NORTHWEST with fill NONE keeps it at natural size and aligned to the
                        // left.
                        pnlCCRequirments.add(chkValidCCNumber, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                        // ---- chkSecurityCode ----
                        chkSecurityCode.setText("Security code (CV2 #)");
                        chkSecurityCode.setToolTipText("A security code (CV2 #) is required for processing a credit card.");
                        chkSecurityCode.setName("PVModOptnsSecurityCodeChk");
                        pnlCCRequirments.add(chkSecurityCode, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                        // ---- chkNameOnCard ----
                        chkNameOnCard.setText("Name on card");
                        chkNameOnCard.setToolTipText("The name on the credit card is required to processes credit cards.");
                        chkNameOnCard.setName("PVModOptnsNameOnCardChk");
                        pnlCCRequirments.add(chkNameOnCard, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                        // ---- chkBillingAddress ----
                        chkBillingAddress.setText("Billing address");
                        chkBillingAddress.setToolTipText("The billing address of the credit card is required to processes credit cards.");
                        chkBillingAddress.setName("PVModOptnsBillingAddressChk");
                        pnlCCRequirments.add(chkBillingAddress, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                        // ---- chkBillingPostalCode ----
                        chkBillingPostalCode.setText("Billing postal code");
                        chkBillingPostalCode
                                .setToolTipText("The billing postal code of the credit card is required to processes credit cards.");
                        chkBillingPostalCode.setName("PVModOptnsPostalCodeChk");
                        pnlCCRequirments.add(chkBillingPostalCode, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                        // ---- chkBillingCountryCode ----
                        chkBillingCountryCode.setText("Billing country code");
                        chkBillingCountryCode
                                .setToolTipText("The billing country code of the credit card is required to processes credit cards.");
                        chkBillingCountryCode.setName("PVModOptnsCountryCodeChk");
                        pnlCCRequirments.add(chkBillingCountryCode, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // weightx 1.0 with fill BOTH stretches the panel across the tab width, and
                    // weighty 0.0 keeps it at its preferred height.
                    pnlCreditCardProcessing.add(pnlCCRequirments, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

                    // ======== pnlCCRequirments2 ========
                    {
                        pnlCCRequirments2.setBorder(new TitledBorder(null, "Credit Card Requirements", TitledBorder.LEADING, TitledBorder.TOP));
                        pnlCCRequirments2.setName("pnlCCRequirments");
                        pnlCCRequirments2.setTitle("Card Information ");
                        pnlCCRequirments2.setType(IconTitleBorderPanel.IconConst.Credit_Card);
                        pnlCCRequirments2.setLayout(new GridBagLayout());

                        // ---- chkStoreCCNumber ----
                        chkStoreCCNumber.setText("Store credit card number");
                        chkStoreCCNumber.setToolTipText("Card number will only be stored if checked.");
                        chkStoreCCNumber.setName("chkStoreCCNumber");
                        // Only this box has a listener. The other checkboxes change only the map,
                        // and only when OK is pressed.
                        chkStoreCCNumber.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(final ActionEvent e) {
                                chkStoreCCNumberActionPerformed();
                            }
                        });
                        // Unlike the boxes around it, this one uses CENTER with fill BOTH and
                        // weightx 0.0 in its cell.
                        pnlCCRequirments2.add(chkStoreCCNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

                        // ---- chkHideCCNumber ----
                        chkHideCCNumber.setText("Hide credit card number");
                        chkHideCCNumber.setName("PVModOptnsValidCCNumChk");
                        pnlCCRequirments2.add(chkHideCCNumber, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlCreditCardProcessing.add(pnlCCRequirments2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

                    // ======== pnlSpacer ========
                    {
                        pnlSpacer.setName("pnlSpacer");
                        pnlSpacer.setLayout(new FlowLayout());
                    }
                    // Only this row has weighty 1.0, so it takes all the extra vertical space and
                    // keeps the two bordered panels pinned to the top of the tab.
                    pnlCreditCardProcessing.add(pnlSpacer, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                // The tab pane holds a single tab, "Credit Card Processing".
                optionsTabbedPane.addTab("Credit Card Processing", pnlCreditCardProcessing);
            }
            contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // pack() uses the fixed preferred size from getPreferredSize, and the dialog is then
        // centered over its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
