/*
 * A modal options dialog edits checkout settings and stores them in two places: per-client values
 * (register, secondary display, print options, receipt copies) through ClientProperties, and
 * shared settings through LogicUtilClient.saveSystemProperties. Each call to setVisible, whether
 * showing or hiding, runs the same steps first: it fetches the current auto-number from the
 * server, refills the properties map with loadData, packs the window, and copies the map into the
 * controls with setData. Pressing OK runs saveData, which calls getData to validate the controls
 * and write them back into that same map before anything is stored. A failed check keeps the
 * dialog open with focus on the bad field, and the properties map is the state these steps share.
 */
package com.peldatec.client.modules.pos.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.client.modules.register.data.RegisterRowData;
import com.peldatec.client.modules.register.filters.FBFilterRegister;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.dortevia.util.PropertyUtil;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Client side option dialog for the module.
 *
 */
public class OptionsDialog extends JDialog{

    /** This is the public height of the dialog window*/
    public static final int DIALOG_HEIGHT = getDialogHeight();

    /** This is the public width of the dialog window*/
    public static final int DIALOG_WIDTH = 510;

    /**
     * Working copy of the settings, keyed by system property name with string values. loadData
     * fills it, setData reads it into the controls, getData overwrites entries from the controls,
     * and saveData sends the whole map to be stored. The register and secondary display settings
     * never pass through it.
     */
    private Map<String,String> properties = new HashMap<>();

    /**
     * Sends the auto-number request in updateAutoNumber and is handed to the manage registers
     * dialog. When it is null at construction, the customer panel and register combo are left
     * uninitialised.
     */
    private EVEManager eveManager;

    private JCheckBox useAutoNumberCheckBox;
    private JTextField txtPosNum;
    private JCheckBox chkKeepTaxRate;
    private JCheckBox chkEnableSecondaryDisplay;
    private JCheckBox chkPrintOptions;
    private JCheckBox chkAmountIncludesTax;
    private JCheckBox chkRoundCashTxn;
    /**
     * Its items are the ten and five cent options added in the constructor. It is enabled only
     * while chkRoundCashTxn is checked.
     */
    private JLookupComboBox cboRoundCashTxn;
    private FBTextFieldInt txtCCRCopies;
    private PPStringCustomerID pnlDefaultCustomer;
    /**
     * The register choice is stored only as client properties (its id and display text) in
     * saveData, never in the shared properties map.
     */
    private FBComboBox<RegisterRowData> currentRegister;
    /**
     * Holds the inventory availability mode, with item ids 0 and 1. setData forces any stored
     * value outside that range to 0.
     */
    private JLookupComboBox cboAvailable;
    private FBConstComboBox<PrintOptionConst> cboPosReport;
    /**
     * Holds the receipt footer text, capped at 1024 characters, which is saved under the notice
     * property.
     */
    private FBTextArea noticeTextArea;

    /** Creates new form OptionsDialog */
    public OptionsDialog(Frame parent, EVEManager manager) {
        // Passing true makes the dialog modal, so showing it blocks input to the parent until it
        // closes.
        super(parent,true);
        eveManager = manager;

        // initComponents creates every field, so it must run before the region checks below hide
        // or disable any of them.
        initComponents();

        // In the US the cash rounding checkbox and combo are hidden and disabled. getData still
        // reads both and saves their values, so the stored rounding settings stay as setData
        // loaded them.
        if (PropertyUtil.isUs()) {
            cboRoundCashTxn.setEnabled(false);
            cboRoundCashTxn.setVisible(false);
            chkRoundCashTxn.setVisible(false);
            chkRoundCashTxn.setEnabled(false);
        }

        // The amount-includes-tax checkbox is shown only for Australia. Elsewhere it is hidden,
        // but getData still writes its state into the map.
        if (!PropertyUtil.isAu()) {
            chkAmountIncludesTax.setEnabled(false);
            chkAmountIncludesTax.setVisible(false);
        }

        if(UtilGui.getParentFrame() != null) {
            setIconImage(UtilGui.getParentFrame().getIconImage());
        }

        // The last chosen register id comes from client properties, and -1 is selected when none
        // is stored. For example, a stored "3" selects register 3 once the filter has loaded.
        String curRegString = ClientProperties.getProperty("lastRegister");
        int lastRegister = -1;
        if (curRegString != null) {
            lastRegister = Integer.parseInt(curRegString);
        }
        // The customer panel and the register filter are set up only when a manager was supplied;
        // with a null manager both are left as initComponents built them.
        if (eveManager != null) {
            pnlDefaultCustomer.init("","",false,true);
            pnlDefaultCustomer.makeBigger();

            FBFilterRegister fbFilterRegister = new FBFilterRegister();
            currentRegister.setFilter(fbFilterRegister, RegisterRowData.getSettings());
            currentRegister.setSelectedID(lastRegister);
            currentRegister.makeBigger();
        }

        // The ids come from RoundingOptionConst so that setData can select the stored option by
        // id. The dollar strings are display labels only.
        List<ListItem> cashRoundOptions = new ArrayList<ListItem>();
        cashRoundOptions.add(new DefaultListItem(RoundingOptionConst.TEN_CENT.getId(), "$ .10"));
        cashRoundOptions.add(new DefaultListItem(RoundingOptionConst.FIVE_CENT.getId(), "$ .05"));
        cboRoundCashTxn.setData(cashRoundOptions);

        // This is read once here rather than in setData, so reopening the same dialog shows the
        // checkbox as it was last left. Boolean.valueOf yields false for a missing property.
        chkEnableSecondaryDisplay.setSelected(Boolean.valueOf(ClientProperties.getProperty("ShowSecondaryDisplay")));

        // Ids 0 and 1 are the only values setData accepts for the insufficient inventory setting.
        // Any other stored value falls back to 0, which is "Available to pick".
        List<ListItem> pickCreationItems = new ArrayList<ListItem>();
        pickCreationItems.add(new DefaultListItem(0, "Available to pick"));
        pickCreationItems.add(new DefaultListItem(1, "Available"));
        cboAvailable.setData(pickCreationItems);

        // Fills the report combo with every PrintOptionConst value so that setData can select the
        // stored one by id.
        cboPosReport.init(PrintOptionConst.values());
        cboPosReport.makeBigger();
    }

    /**
     * The accessors return the live component references, so callers that read or change them act
     * directly on this dialog's controls.
     */
    public JCheckBox getUseAutoNumberCheckBox() {
        return useAutoNumberCheckBox;
    }

    public JTextField getTxtPosNum() {
        return txtPosNum;
    }

    public JCheckBox getChkKeepTaxRate() {
        return chkKeepTaxRate;
    }

    public JCheckBox getChkPrintOptions() {
        return chkPrintOptions;
    }

    public JCheckBox getChkAmountIncludesTax() {
        return chkAmountIncludesTax;
    }

    public FBTextFieldInt getTxtCCRCopies() {
        return txtCCRCopies;
    }

    public PPStringCustomerID getPnlDefaultCustomer() {
        return pnlDefaultCustomer;
    }

    public JLookupComboBox getCboAvailable() {
        return cboAvailable;
    }

    public FBConstComboBox<PrintOptionConst> getCboPosReport() {
        return cboPosReport;
    }

    public FBTextArea getNoticeTextArea() {
        return noticeTextArea;
    }

    /**
     * Runs once, when the class loads, to fix DIALOG_HEIGHT: 585 pixels when PropertyUtil.isUs()
     * is true and 615 otherwise. The width is always 510.
     */
    private static int getDialogHeight() {
        if (PropertyUtil.isUs()) {
            return 585;
        }
        return 615;
    }

    /**
     * Handles OK. When saveData reports a validation failure, the dialog stays open so the user
     * can correct the field that getData focused.
     */
    private void okButtonActionPerformed() {
        if (!saveData())
            return;
        closeDialog();
    }

    /**
     * Cancel discards edits simply by closing. The controls are refilled from stored properties
     * the next time the dialog is shown.
     */
    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /** Closes the dialog */
    private void closeDialog() {
        // Goes through the overridden setVisible, so even hiding reloads the map and asks the
        // server for the auto-number before the window actually closes.
        setVisible(false);
        dispose();
    }

    /**
    * Returns a fixed dialog size, so pack() always lays the dialog out
    * at these dimensions.
    */
    @Override
    public Dimension getPreferredSize() {
        // Both pack calls, the one in initComponents and the one in setVisible, size the window
        // from this fixed value.
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Saves the properties data to the database object. When saving is complete
     * set the system properties to their correct values.
     *
     * @return true if saving was successful.
     */
    public boolean saveData() {
        // Validation must pass first. On failure nothing is written, neither client properties nor
        // system properties.
        if(!getData())
            return false;

        // The register id and its display text are client-only settings and are stored here alone.
        ClientProperties.setProperty("lastRegister", String.valueOf(currentRegister.getSelectedID()));
        ClientProperties.setProperty("lastRegisterName", String.valueOf(currentRegister.getText()));

        // Print options and receipt copies go into client properties as well as the system-wide
        // map, so this client keeps its own copy of each value.
        ClientProperties.setProperty(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), properties.get(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName()));
        ClientProperties.setProperty(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), properties.get(SystemPropertyConst.SO_NUM_CC_RPTS.getName()));
        // Secondary display is a client-only setting read straight from its checkbox. It has no
        // entry in the map.
        ClientProperties.setProperty("ShowSecondaryDisplay", String.valueOf(chkEnableSecondaryDisplay.isSelected()));
        // Writes out the client-side values set above before the shared settings are sent.
        ClientProperties.saveProperties();

        // Sends the whole map, including values for controls that the region checks hid.
        LogicUtilClient.saveSystemProperties(properties);

        return true;
    }

    /**
     * Refreshes the data in the properties map from the system properties.
     */
    protected void loadData() {

        // Cleared first so that each entry reflects only the current system property value.
        properties.clear();

        // Loads the same eleven keys that getData writes. The map passed to saveSystemProperties
        // therefore always holds all of them, even when getData stops early on an invalid field.
        properties.put(SystemPropertyConst.POS_AUTO_NUMBER.getName(), SystemPropertyConst.POS_AUTO_NUMBER.getString());
        properties.put(SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName(), SystemPropertyConst.POS_DEFAULT_CUSTOMER.getString());
        properties.put(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName(), SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getString());
        properties.put(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getString());
        properties.put(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), SystemPropertyConst.SO_NUM_CC_RPTS.getString());
        properties.put(SystemPropertyConst.POS_NOTICE.getName(), SystemPropertyConst.POS_NOTICE.getString());
        properties.put(SystemPropertyConst.POS_SELL_AVAILABLE_PICK.getName(), SystemPropertyConst.POS_SELL_AVAILABLE_PICK.getString());
        properties.put(SystemPropertyConst.POS_REPORT.getName(), SystemPropertyConst.POS_REPORT.getString());
        properties.put(SystemPropertyConst.POS_TOTAL_INCLUDES_TAX.getName(), SystemPropertyConst.POS_TOTAL_INCLUDES_TAX.getString());
        properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getString());
        properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getString());
    }

    /**
    * Gets the data from the dialog components, validates the data and places it
    * in the properties map.
    *
    * @return  true if data is valid.
    */
    protected boolean getData() {

        // With auto numbering on, the trimmed text must be non-empty and contain a digit. A value
        // that parses as an int must also be greater than zero.
        if(useAutoNumberCheckBox.isSelected()) {
            String posNum = txtPosNum.getText().trim();
            if(posNum.length() == 0) {
                UtilGui.showMessageDialog("No starting number entered.", "Illegal Starting Number",JOptionPane.ERROR_MESSAGE);
                txtPosNum.requestFocus();
                return false;
            }
            // Worked cases: "" fails the empty check, "ABC" fails here, and "0" or "-5" fail the
            // zero check. "42" is stored, while "SO-100" contains digits but does not parse, so
            // the catch stores it as entered.
            if( !Util.hasDigitGroup(posNum) ) {
                UtilGui.showMessageDialog("Starting number must contain at least one digit."
                    , "Illegal Starting Number",JOptionPane.ERROR_MESSAGE);
                txtPosNum.requestFocus();
                return false;
            }
            try {
                int num = Integer.parseInt(posNum);
                if(num <= 0) {
                    UtilGui.showMessageDialog("Starting Number must be greater than zero", "Illegal Starting Number", JOptionPane.ERROR_MESSAGE);
                    txtPosNum.requestFocus();
                    return false;
                }
                properties.put(SystemPropertyConst.POS_AUTO_NUMBER.getName(), posNum);
            } catch (NumberFormatException e1) {
                // Non-numeric text that passed the digit check is kept exactly as typed, so a
                // number with a prefix or suffix is accepted.
                properties.put(SystemPropertyConst.POS_AUTO_NUMBER.getName(), posNum);
            }
        } else {
            // An empty value is what setData later reads as auto numbering turned off.
            properties.put(SystemPropertyConst.POS_AUTO_NUMBER.getName(), "");
        }
        try {
            // The selected customer id is stored as decimal text. A NumberFormatException raised
            // while resolving it is reported as an invalid default customer, and focus moves to
            // the panel.
            properties.put(SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName(), Integer.toString(pnlDefaultCustomer.getSelectedCustomerID()));
        } catch(NumberFormatException e) {
            UtilGui.showMessageDialog("The default customer is not valid.", "Illegal Default Customer", JOptionPane.ERROR_MESSAGE);
            pnlDefaultCustomer.requestFocus();
            return false;
        }
        // Negative copy counts are rejected. Zero is allowed and, per the label's tooltip, means
        // no receipt is printed. The map receives the field's text, not the parsed int.
        int num = txtCCRCopies.getInt();
        if(num < 0) {
            UtilGui.showMessageDialog("The number of receipts cannot be negative.", "Illegal Number", JOptionPane.ERROR_MESSAGE);
            txtCCRCopies.requestFocus();
            return false;
        }
        properties.put(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), txtCCRCopies.getText());

        // Checkbox states are stored as "true" or "false" and combo selections as their numeric
        // ids in decimal text, the forms that setData parses back.
        properties.put(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName(), Boolean.toString(chkKeepTaxRate.isSelected()));
        properties.put(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), Boolean.toString(chkPrintOptions.isSelected()));
        properties.put(SystemPropertyConst.POS_SELL_AVAILABLE_PICK.getName(), String.valueOf(cboAvailable.getSelectedID()));
        properties.put(SystemPropertyConst.POS_REPORT.getName(), String.valueOf(cboPosReport.getSelectedID()));
        properties.put(SystemPropertyConst.POS_TOTAL_INCLUDES_TAX.getName(), Boolean.toString(chkAmountIncludesTax.isSelected()));
        properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), Boolean.toString(chkRoundCashTxn.isSelected()));
        properties.put(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), String.valueOf(cboRoundCashTxn.getSelectedID()));
        // The notice text is stored unchanged, including an empty string.
        properties.put(SystemPropertyConst.POS_NOTICE.getName(), noticeTextArea.getText());

        return true;
    }

    /**
    * Sets the data from the properties map to the dialog components.
    */
    protected void setData() {

        // A missing or empty auto-number leaves the box unchecked and the number field disabled.
        // Otherwise the box is checked and the field keeps its current enabled state.
        String posStartNum = properties.get(SystemPropertyConst.POS_AUTO_NUMBER.getName());
        txtPosNum.setText(posStartNum);
        if(Util.isEmpty(posStartNum)) {
            useAutoNumberCheckBox.setSelected(false);
            txtPosNum.setEnabled(false);
        }
        else
            useAutoNumberCheckBox.setSelected(true);

        String custIdString = properties.get(SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName());
        if (custIdString != null) {
            // The default customer is cleared to -1 when no customer matches the id. It is also
            // cleared in multi-currency mode when the customer has its own currency that differs
            // from the home currency. For example, with home currency 1, a customer on currency 3
            // is cleared, while currency 0 or 1 is kept.
            pnlDefaultCustomer.setSelectedCustomerID(Integer.parseInt(custIdString));
            CustomerSearchRowData selection = pnlDefaultCustomer.getSelectedData();
            if (selection == null || (UtilCurrency.isMultiCurrency() && selection.getCustomer().getCurrencyId() > 0 && selection.getCustomer().getCurrencyId() != UtilCurrency.getHomeCurrency().getId())) {
                pnlDefaultCustomer.setSelectedID(-1);
            }
        }

        chkKeepTaxRate.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName())));

        chkPrintOptions.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName())));

        // The receipt copies entry is expected to hold integer text here.
        txtCCRCopies.setInt(Integer.parseInt(properties.get(SystemPropertyConst.SO_NUM_CC_RPTS.getName())));

        // Taken from the system property itself rather than from the map entry that loadData just
        // filled.
        chkAmountIncludesTax.setSelected(SystemPropertyConst.POS_TOTAL_INCLUDES_TAX.getBoolean());

        // getCustomProperty turns a missing notice into an empty string, so the text area never
        // receives null.
        noticeTextArea.setText(getCustomProperty(SystemPropertyConst.POS_NOTICE.getName()));

        // The value is clamped to 0..1, the two ids in cboAvailable. For example, a stored 2 or -1
        // is shown as 0.
        int insufficientInventoryCheck = Integer.parseInt(properties.get(SystemPropertyConst.POS_SELL_AVAILABLE_PICK.getName()));
        if (insufficientInventoryCheck < 0 || insufficientInventoryCheck > 1) {
            insufficientInventoryCheck = 0;
        }
        cboAvailable.setSelectedID(insufficientInventoryCheck);

        // The stored report id is mapped to its PrintOptionConst and selected by id. The copies
        // field is then enabled only when the option is not NONE, the same rule
        // cboPosReportStateChanged applies on later changes.
        PrintOptionConst posReport = PrintOptionConst.getConstant(Integer.parseInt(properties.get(SystemPropertyConst.POS_REPORT.getName())));
        cboPosReport.setSelectedID(posReport.getId());
        txtCCRCopies.setEnabled(cboPosReport.getSelectedConst() != PrintOptionConst.NONE);

        // The rounding combo's enabled state follows the checkbox here as well as in the change
        // listener, so it is correct on first display.
        chkRoundCashTxn.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName())));
        cboRoundCashTxn.setEnabled(chkRoundCashTxn.isSelected());

        int cashRoundingOption;
        // A missing or non-numeric option falls back to the ten cent choice. parseInt throws
        // NumberFormatException for null too, so an absent key also lands in the catch.
        try {
            cashRoundingOption = Integer.parseInt(properties.get(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName()));
        } catch (NumberFormatException nfe) {
            cashRoundingOption = RoundingOptionConst.TEN_CENT.getId();
        }
        cboRoundCashTxn.setSelectedID(cashRoundingOption);
    }

    /**
     * Returns the map value for the key, or an empty string when the key has no value.
     */
    private String getCustomProperty(String key) {
        String custStr = properties.get(key);
        if(custStr == null)
            custStr = "";
        return custStr;
    }

    /**
     * Reloads the properties into the components before changing visibility.
     *
     * @param visible
     */
    @Override
    public void setVisible(boolean visible) {
        // The order matters. The auto-number is fetched before loadData copies properties into the
        // map, pack sizes the window, and setData fills the controls from the refreshed map. All
        // of this runs for both true and false, so hiding the dialog also makes the server round
        // trip.
        updateAutoNumber();
        loadData();
        pack();
        setData();
        super.setVisible(visible);
    }

    /**
     * Fetches the current auto number from the server and stores it as a
     * system property.
     *
     */
    private void updateAutoNumber(){
        // Asks the server for the current value of the auto-number property and reads the reply
        // event.
        EVEvent request = eveManager.createRequest(MethodConst.GET_PROPERTY);
        request.add("key", SystemPropertyConst.POS_AUTO_NUMBER.getName());

        EVEvent response = eveManager.sendAndWait(request);
        String nextNum = response.getString("value");

        // System.setProperty throws NullPointerException for a null value, so a missing reply
        // value is stored as an empty string instead. setData reads that as auto numbering turned
        // off.
        if (nextNum == null) {
            nextNum = "";
        }

        System.setProperty(SystemPropertyConst.POS_AUTO_NUMBER.getName(), nextNum);
    }

    /** opens the manage registers dialog */
    private void manageRegistersActionPerformed(){
        // Opens the register management dialog with no owner frame, positions it over this dialog,
        // and passes it the same manager.
        ManageRegister manageRegister = new ManageRegister(null);
		manageRegister.setLocationRelativeTo(OptionsDialog.this);
        manageRegister.setEveManager(eveManager, null);
        manageRegister.setVisible(true);
    }

    /**
     * Enables the number field only while the box is checked, and moves focus into it so the
     * starting number can be typed straight away.
     */
    private void useAutoNumberCheckBoxActionPerformed() {
        boolean showData = false;
        if(useAutoNumberCheckBox.isSelected())
            showData = true;
        txtPosNum.setEnabled(showData);
        if(showData)
            txtPosNum.requestFocus();
    }

    /**
     * Enables the rounding combo only while rounding is checked.
     */
    private void chkRoundCashTxnStateChanged() {
        cboRoundCashTxn.setEnabled(chkRoundCashTxn.isSelected());
    }

    /**
     * The copies field is editable only when a report is printed; choosing NONE disables it.
     */
    private void cboPosReportStateChanged() {
        txtCCRCopies.setEnabled(cboPosReport.getSelectedConst() != PrintOptionConst.NONE);
    }

    /**
     * Builds the component tree: a button bar to the south, a title panel to the north, and a
     * two-tab pane in the center holding a General grid and a Receipt Footer text area. Every
     * field the other methods use is assigned here, so the constructor calls this before touching
     * any of them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JPanel contentPanel = new JPanel();
        FBTabbedPane optionsTabbedPane = new FBTabbedPane();
        JPanel generalPanel = new JPanel();
        JPanel pnlGlobal = new JPanel();
        useAutoNumberCheckBox = new JCheckBox();
        JLabel lblPosNum = new JLabel();
        txtPosNum = new JTextField();
        chkKeepTaxRate = new JCheckBox();
        chkEnableSecondaryDisplay = new JCheckBox();
        chkPrintOptions = new JCheckBox();
        chkAmountIncludesTax = new JCheckBox();
        chkRoundCashTxn = new JCheckBox();
        cboRoundCashTxn = new JLookupComboBox();
        JLabel lblCCRCopies = new JLabel();
        txtCCRCopies = new FBTextFieldInt();
        JLabel lblDefaultCustomer = new JLabel();
        pnlDefaultCustomer = new PPStringCustomerID();
        JLabel lblCurrentRegister = new JLabel();
        currentRegister = new FBComboBox();
        FBButton manageRegisters = new FBButton();
        JLabel lblInsufficient = new JLabel();
        cboAvailable = new JLookupComboBox();
        JLabel lblPosReport = new JLabel();
        cboPosReport = new FBConstComboBox<>();
        JPanel pnlReceiptFooter = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        noticeTextArea = new FBTextArea();
        TitlePanel pnlTitle = new TitlePanel();

        setTitle("Checkout Module Options");
        setModal(true);
        setResizable(false);
        setName("this"); // NOI18N
        // The window's close button goes through closeDialog just as Cancel does, so nothing is
        // saved.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("POSOptionsOKbtn"); // NOI18N
        // Only the OK handler validates and saves; Cancel just closes.
        okButton.addActionListener(e -> okButtonActionPerformed());
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("POSOptionsCancelbtn"); // NOI18N
        cancelButton.addActionListener(e -> cancelButtonActionPerformed());
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 16));
        optionsTabbedPane.setSelectedTabFont(new Font("Tahoma", Font.PLAIN, 16));
        optionsTabbedPane.setBoldActiveTab(true);
        optionsTabbedPane.setName("optionsTabbedPane"); // NOI18N

        generalPanel.setName("generalPanel"); // NOI18N
        generalPanel.setLayout(new BorderLayout());

        pnlGlobal.setName("pnlGlobal"); // NOI18N
        // The grid has three columns: labels (at least 247 wide), inputs (at least 169 wide, and
        // the only column given extra width), and the manage registers button. Row 7, the receipt
        // copies row, has a minimum height of 39.
        pnlGlobal.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlGlobal.getLayout()).columnWidths = new int[] {247, 169, 0};
        ((GridBagLayout)pnlGlobal.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 39, 0, 0, 0, 0, 0};
        ((GridBagLayout)pnlGlobal.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0};

        useAutoNumberCheckBox.setText("Number Checkout orders separately from sales order");
        useAutoNumberCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 15));
        useAutoNumberCheckBox.setName("useAutoNumberCheckBox"); // NOI18N
        useAutoNumberCheckBox.addActionListener(e -> useAutoNumberCheckBoxActionPerformed());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 5);
        // A negative ipady makes this checkbox 5 pixels shorter than its preferred height.
        gridBagConstraints.ipady = -5;
        pnlGlobal.add(useAutoNumberCheckBox, gridBagConstraints);

        lblPosNum.setText("Next number:");
        lblPosNum.setFont(new Font("Tahoma", Font.PLAIN, 15));
        lblPosNum.setName("lblPosNum"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 50, 5, 5);
        pnlGlobal.add(lblPosNum, gridBagConstraints);

        txtPosNum.setMinimumSize(new Dimension(150, 21));
        txtPosNum.setName("SOOptionsGeneralStartingSONumberTxtfld"); // NOI18N
        txtPosNum.setPreferredSize(new Dimension(150, 32));
        txtPosNum.setFont(new Font("Tahoma", Font.PLAIN, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlGlobal.add(txtPosNum, gridBagConstraints);

        chkKeepTaxRate.setText("Do not change sales tax for tax exempt customers");
        chkKeepTaxRate.setToolTipText("Normally the sales tax gets set to 'None' for tax exempt customers.\nSetting this option will prevent Fishbowl from changing it to 'None'.  ");
        chkKeepTaxRate.setName("SOOptionsGeneralRoundUnitPricechkbx"); // NOI18N
        chkKeepTaxRate.setFont(new Font("Tahoma", Font.PLAIN, 15));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(chkKeepTaxRate, gridBagConstraints);

        chkEnableSecondaryDisplay.setText("Enable customer display for secondary monitor");
        chkEnableSecondaryDisplay.setFont(new Font("Tahoma", Font.PLAIN, 15));
        chkEnableSecondaryDisplay.setName("chkEnableSecondaryDisplay"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(chkEnableSecondaryDisplay, gridBagConstraints);

        chkPrintOptions.setText("Show printer options for credit card receipts");
        chkPrintOptions.setName("POSOptionsDontshowPritnerOptionschk"); // NOI18N
        chkPrintOptions.setFont(new Font("Tahoma", Font.PLAIN, 15));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(chkPrintOptions, gridBagConstraints);

        chkAmountIncludesTax.setText("Amount includes tax by default");
        chkAmountIncludesTax.setName("AmountIncludesTaxchk"); // NOI18N
        chkAmountIncludesTax.setFont(new Font("Tahoma", Font.PLAIN, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(chkAmountIncludesTax, gridBagConstraints);

        chkRoundCashTxn.setText("Round cash transactions to the nearest:");
        chkRoundCashTxn.setFont(new Font("Tahoma", Font.PLAIN, 15));
        chkRoundCashTxn.setName("chkRoundCashTxn"); // NOI18N
        // A change listener is used rather than an action listener, so the setSelected call in
        // setData also updates the combo's enabled state.
        chkRoundCashTxn.addChangeListener(e -> chkRoundCashTxnStateChanged());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(chkRoundCashTxn, gridBagConstraints);

        cboRoundCashTxn.setName("cboRoundCashTxn"); // NOI18N
        cboRoundCashTxn.setFont(new Font("Tahoma", Font.PLAIN, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlGlobal.add(cboRoundCashTxn, gridBagConstraints);

        lblCCRCopies.setHorizontalAlignment(SwingConstants.LEFT);
        lblCCRCopies.setText("Credit card receipt copies:");
        lblCCRCopies.setToolTipText("The number of times to print the credit card receipt when a credit card is processed. 0 = do not print.");
        lblCCRCopies.setFocusable(false);
        lblCCRCopies.setHorizontalTextPosition(SwingConstants.LEFT);
        lblCCRCopies.setFont(new Font("Tahoma", Font.PLAIN, 15));
        lblCCRCopies.setName("lblCCRCopies"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(lblCCRCopies, gridBagConstraints);

        txtCCRCopies.setHorizontalAlignment(SwingConstants.TRAILING);
        txtCCRCopies.setName("POSOptionsCCRCopiestxt"); // NOI18N
        txtCCRCopies.setFont(new Font("Tahoma", Font.PLAIN, 16));
        // The 6 pixel width is only a floor; fill BOTH stretches the field across column 1.
        txtCCRCopies.setMinimumSize(new Dimension(6, 32));
        txtCCRCopies.setPreferredSize(new Dimension(6, 32));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlGlobal.add(txtCCRCopies, gridBagConstraints);

        lblDefaultCustomer.setHorizontalAlignment(SwingConstants.LEFT);
        lblDefaultCustomer.setText("Default customer:");
        lblDefaultCustomer.setFocusable(false);
        lblDefaultCustomer.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDefaultCustomer.setFont(new Font("Tahoma", Font.PLAIN, 15));
        lblDefaultCustomer.setName("lblDefaultCustomer"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(lblDefaultCustomer, gridBagConstraints);

        pnlDefaultCustomer.setName("jinDefaultCustomer"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 10);
        pnlGlobal.add(pnlDefaultCustomer, gridBagConstraints);

        lblCurrentRegister.setText("Register:");
        lblCurrentRegister.setFont(new Font("Tahoma", Font.PLAIN, 15));
        lblCurrentRegister.setName("lblCurrentRegister"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(lblCurrentRegister, gridBagConstraints);

        currentRegister.setPreferredSize(new Dimension(124, 32));
        currentRegister.setMinimumSize(new Dimension(124, 32));
        currentRegister.setFont(new Font("Tahoma", Font.PLAIN, 16));
        currentRegister.setName("currentRegister"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlGlobal.add(currentRegister, gridBagConstraints);

        manageRegisters.setToolTipText("Manage Registers");
        manageRegisters.setMinimumSize(new Dimension(32, 32));
        manageRegisters.setName("POSDetailsMaangeRegistersbtn"); // NOI18N
        manageRegisters.setPreferredSize(new Dimension(32, 32));
        // The icon is loaded from the classpath and shown on a button fixed at 32 by 32 pixels.
        manageRegisters.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png"))); // NOI18N
        manageRegisters.setMargin(new Insets(2, 2, 2, 2));
        manageRegisters.setMaximumSize(new Dimension(32, 32));
        manageRegisters.addActionListener(e -> manageRegistersActionPerformed());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 10);
        pnlGlobal.add(manageRegisters, gridBagConstraints);

        lblInsufficient.setText("Insufficient inventory:");
        lblInsufficient.setFont(new Font("Tahoma", Font.PLAIN, 15));
        lblInsufficient.setName("lblInsufficient"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(lblInsufficient, gridBagConstraints);

        cboAvailable.setPreferredSize(new Dimension(124, 32));
        cboAvailable.setMinimumSize(new Dimension(124, 32));
        cboAvailable.setFont(new Font("Tahoma", Font.PLAIN, 16));
        cboAvailable.setToolTipText("Inventory availability is calculated using either the \"Available to pick\" or \"Available\" quantity.");
        cboAvailable.setName("cboAvailable"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlGlobal.add(cboAvailable, gridBagConstraints);

        lblPosReport.setText("Print Checkout report:");
        lblPosReport.setFont(new Font("Tahoma", Font.PLAIN, 15));
        lblPosReport.setName("lblPosReport"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        // This label is anchored west with no fill, unlike the other labels in column 0.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlGlobal.add(lblPosReport, gridBagConstraints);

        cboPosReport.setPreferredSize(new Dimension(124, 32));
        cboPosReport.setMinimumSize(new Dimension(124, 32));
        cboPosReport.setFont(new Font("Tahoma", Font.PLAIN, 16));
        cboPosReport.setName("cboPosReport"); // NOI18N
        // Keeps the copies field's enabled state in step with the report choice.
        cboPosReport.addChangeListener(e -> cboPosReportStateChanged());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlGlobal.add(cboPosReport, gridBagConstraints);

        // Placing the grid in NORTH keeps it at its preferred height at the top of the tab instead
        // of stretching it.
        generalPanel.add(pnlGlobal, BorderLayout.NORTH);

        optionsTabbedPane.addTab("General", null, generalPanel, "");

        pnlReceiptFooter.setBorder(null);
        pnlReceiptFooter.setName("pnlReceiptFooter"); // NOI18N
        pnlReceiptFooter.setLayout(new GridBagLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Limits the footer text to 1024 characters, the length that is later saved under the
        // notice property.
        noticeTextArea.setMaxCharacters(1024);
        noticeTextArea.setFont(new Font("Tahoma", Font.PLAIN, 13));
        noticeTextArea.setMargin(new Insets(6, 6, 6, 6));
        noticeTextArea.setBorder(null);
        noticeTextArea.setName("noticeTextArea"); // NOI18N
        jScrollPane1.setViewportView(noticeTextArea);

        // Weights of 1.0 with fill BOTH let the scroll pane take up the whole tab.
        pnlReceiptFooter.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        optionsTabbedPane.addTab("Receipt Footer", pnlReceiptFooter);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);

        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png"))); // NOI18N
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        // Sizes the window from getPreferredSize and centres it over the owner. setVisible packs
        // again on every show.
        pack();
        setLocationRelativeTo(getOwner());
    }//GEN-END:initComponents

}
