/*
 * Scrollable Swing settings form for payment gateway options. It covers stored cards, payment-link
 * invoice options, and the schedule that imports gateway payments either daily at a chosen time or
 * every N hours. loadData reads the stored system properties into the controls and sets which
 * controls are enabled. It then calls setGatewaySpecificSettings, which shows or hides the rows
 * that apply to only one gateway. saveData validates the form, writes every property in one batch
 * and sends server requests that update the import schedule. Enabled states come from the
 * payment-links toggle and the Daily/Hourly radio pair through enablePaymentLinkSync and
 * switchSyncMethod, and a ComponentController passed to setController tracks edits so Apply
 * Changes can be enabled.
 */
package com.peldatec.client.modules.merchantservices.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.filters.PaymentMethodFilter;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.client.modules.merchantservices.PaymentGatewaySetupDialog;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.FishbowlPaymentsGateway;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBToggleButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.ScheduleTimeOfDayConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.payment.FishbowlPaymentsInvoicePaymentTypeConst;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Extends JScrollPane so the fixed-size content panel can scroll when the window is small.
 * Implements ChangeListener so the panel can register itself on the controller and react to every
 * tracked edit.
 */
public class PaymentGatewaySettingsPanel extends JScrollPane implements ChangeListener {

    /**
     * Modification tracker passed in through setController. It is null until that call, and
     * saveData dereferences it as its last step, so setController must run before any save.
     */
    ComponentController controller;

    /**
     * Builds every component first, because the combo setup below uses fields that initComponents
     * creates. The combos are then filled with their constant values and with the filtered
     * payment-method list.
     */
    public PaymentGatewaySettingsPanel() {
        initComponents();

        // Both scroll bars move 12 pixels per unit step, for example per arrow click.
        getVerticalScrollBar().setUnitIncrement(12);
        getHorizontalScrollBar().setUnitIncrement(12);

        // Both constant combos get their options from the enum values. The IDs of those options
        // are what saveData stores and what loadData selects again through setSelectedID.
        cboTimeOfDay.init(ScheduleTimeOfDayConst.values());
        cboAllowedPaymentMethods.init(FishbowlPaymentsInvoicePaymentTypeConst.values());
        // The payment-method list is limited by a PaymentMethodFilter. Its selected ID is later
        // saved under the online payment method property.
        cboPaymentMethod.setFilter(new PaymentMethodFilter(null, false), PaymentMethodRowData.getSettings());
    }

    /** Save field info to the system properties. */
    public boolean saveData() {
        // The checks run in a fixed order. The first failure shows an error dialog, moves focus to
        // the offending control and returns false before anything is written. A rejected save
        // therefore leaves the stored properties, the schedule and the controller's modified flag
        // as they were.
        Map<String, String> systemProperties = new HashMap<>();
        // Time of day is validated only when Daily is selected. A negative selected ID is treated
        // as no valid choice.
        if(rbDailySync.isSelected() && cboTimeOfDay.getSelectedID() < 0){
            UtilGui.showMessageDialog("Please select a valid time of day.", "Invalid Data", JOptionPane.ERROR_MESSAGE);
            cboTimeOfDay.requestFocusInWindow();
            return false;
        } else if (rbHourlySync.isSelected() && (txtHourSyncInterval.getInt() <= 0 || txtHourSyncInterval.getInt() > 24)){
            UtilGui.showMessageDialog("The sync interval value must be a number between 1 and 24.", "Invalid Data", JOptionPane.ERROR_MESSAGE);
            txtHourSyncInterval.requestFocusInWindow();
            return false;
        }else if(cboPaymentMethod.getSelectedID() < 0){
            UtilGui.showMessageDialog("Please select a valid payment method.", "Invalid Data", JOptionPane.ERROR_MESSAGE);
            cboPaymentMethod.requestFocusInWindow();
            return false;
        }else if(cboAllowedPaymentMethods.getSelectedID() < 0){
            UtilGui.showMessageDialog("Please select a valid allowed payment method.", "Invalid Data", JOptionPane.ERROR_MESSAGE);
            cboAllowedPaymentMethods.requestFocusInWindow();
            return false;
        }

        // Every value is collected into one map and written by a single saveSystemProperties call.
        // The keys come from the property constants, so loadData reads the same names back.
        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_ENABLE_PAYMENT_LINKS.getName(), Boolean.toString(chkEnablePaymentLinks.isSelected()));

        // The time of day is stored in both sync modes. In hourly mode the combo's current ID is
        // persisted as it is, without validation.
        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_SCHEDULED_PAYMENT_IMPORT_TIME_OF_DAY.getName(), String.valueOf(cboTimeOfDay.getSelectedID()));

        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_ONLINE_PAYMENT_METHOD.getName(), String.valueOf(cboPaymentMethod.getSelectedID()));

        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_ALLOWED_PAYMENT_METHOD.getName(), String.valueOf(cboAllowedPaymentMethods.getSelectedID()));

        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_ALLOW_PARTIAL_PAYMENTS.getName(), Boolean.toString(chkAllowPartialPayments.isSelected()));

        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_ALLOW_TIPS.getName(), Boolean.toString(chkAllowTips.isSelected()));

        // The sync type is a boolean in which true means Daily. loadData decodes it the same way
        // to choose the radio button. The hour interval is likewise stored in both modes.
        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_SYNC_TYPE.getName(), Boolean.toString(rbDailySync.isSelected()));
        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_HOUR_INTERVAL.getName(), String.valueOf(txtHourSyncInterval.getInt()));

        final EVEManager eveManager = EVEManagerUtil.getEveManager();
        // The stored card-on-file property is read before saveSystemProperties overwrites it, so
        // the check compares the old stored value with the new toggle state. Going from on to off
        // sends one request to delete all stored card numbers. Going from off to off, or any
        // change to on, sends nothing.
        if (!chkCardOnFile.isSelected() && SystemPropertyConst.FISHBOWL_PAYMENTS_USE_CARD_ON_FILE.getBoolean()) {
            final EVEvent evEvent = eveManager.createRequest(MethodConst.DELETE_ALL_CC_NUMBERS_PAYMENT_VIEWER);
            // Sent with send rather than sendAndWait, and no response is read here, so the save
            // goes on directly.
            eveManager.send(evEvent);
        }
        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_USE_CARD_ON_FILE.getName(), Boolean.toString(chkCardOnFile.isSelected()));
        systemProperties.put(SystemPropertyConst.FISHBOWL_PAYMENTS_SHOW_CARD_ON_FILE_CVV.getName(), Boolean.toString(chkShowCvc.isSelected()));

        // Writes every collected property in one call, including the two card settings that were
        // added just above.
        LogicUtilClient.saveSystemProperties(systemProperties);

        // The client-side properties are saved as well. The server's import schedule is then
        // updated from the same control values that were just validated and stored.
        ClientProperties.saveProperties();
        final EVEvent evEvent = eveManager.createRequest(MethodConst.UPDATE_IMPORT_GATEWAY_PAYMENT_SCHEDULE);
        // ACTIVE_FLAG carries the payment-links toggle state, so the schedule request is sent
        // whether links are on or off.
        evEvent.add(KeyConst.ACTIVE_FLAG, chkEnablePaymentLinks.isSelected());
        // Exactly one timing key is added. Daily sends the time-of-day ID under DATE_SPECIFIC, and
        // Hourly sends the interval, for example 6, under HOUR_INTERVAL.
        if(rbDailySync.isSelected()){
            evEvent.add(KeyConst.DATE_SPECIFIC, cboTimeOfDay.getSelectedID());
        } else{
            evEvent.add(KeyConst.HOUR_INTERVAL, txtHourSyncInterval.getInt());
        }
        eveManager.send(evEvent);

        // Clears the modified state only after every property and request has gone out. A failed
        // validation returns earlier, so the flag stays set in that case.
        controller.setModified(false);
        return true;
    }

    /** Load data from the system properties. */
    public void loadData(PaymentGateway currentPaymentGateway) {
        // Holds the stored payment-links flag. The same flag then enables or disables every
        // invoice and import control that depends on payment links.
        boolean selected;

        // The card-on-file and CVC toggles are loaded unconditionally, because nothing in this
        // class ties them to payment links.
        chkCardOnFile.setSelected(SystemPropertyConst.FISHBOWL_PAYMENTS_USE_CARD_ON_FILE.getBoolean());
        chkShowCvc.setSelected(SystemPropertyConst.FISHBOWL_PAYMENTS_SHOW_CARD_ON_FILE_CVV.getBoolean());

        selected = SystemPropertyConst.FISHBOWL_PAYMENTS_ENABLE_PAYMENT_LINKS.getBoolean();
        chkEnablePaymentLinks.setSelected(selected);
        lblPaymentLinkSettings.setEnabled(selected);
        lblAllowedPaymentMethods.setEnabled(selected);
        lblAllowedPaymentMethodsDescription.setEnabled(selected);
        cboAllowedPaymentMethods.setEnabled(selected);
        // Values are restored even into disabled controls. Turning the payment-links toggle on
        // later therefore shows the previously saved choices rather than defaults.
        cboAllowedPaymentMethods.setSelectedID(SystemPropertyConst.FISHBOWL_PAYMENTS_ALLOWED_PAYMENT_METHOD.getInt());
        lblAllowPartialPayments.setEnabled(selected);
        lblAllowPartialPaymentsDescription.setEnabled(selected);
        chkAllowPartialPayments.setEnabled(selected);
        chkAllowPartialPayments.setSelected(SystemPropertyConst.FISHBOWL_PAYMENTS_ALLOW_PARTIAL_PAYMENTS.getBoolean());
        lblAllowTips.setEnabled(selected);
        lblAllowTipsDescription.setEnabled(selected);
        chkAllowTips.setEnabled(selected);
        chkAllowTips.setSelected(SystemPropertyConst.FISHBOWL_PAYMENTS_ALLOW_TIPS.getBoolean());
        lblPaymentLinkImport.setEnabled(selected);
        lblSyncFrequency.setEnabled(selected);
        // The time-of-day combo only gets its value here. Its enabled state is set further down by
        // enablePaymentLinkSync, according to the loaded sync mode.
        cboTimeOfDay.setSelectedID(SystemPropertyConst.FISHBOWL_PAYMENTS_SCHEDULED_PAYMENT_IMPORT_TIME_OF_DAY.getInt());
        lblPaymentMethodForImportedPayments.setEnabled(selected);
        lblPaymentMethodForImportedPaymentsDescription.setEnabled(selected);
        cboPaymentMethod.setEnabled(selected);
        cboPaymentMethod.setSelectedID(SystemPropertyConst.FISHBOWL_PAYMENTS_ONLINE_PAYMENT_METHOD.getInt());
        btnRunImportTask.setEnabled(selected);

        // True selects Daily and false selects Hourly, matching how saveData encodes the sync
        // type. Through the button group, either branch can change the Daily radio's state, so its
        // change listener may fire during loading.
        if(SystemPropertyConst.FISHBOWL_PAYMENTS_SYNC_TYPE.getBoolean()){
            rbDailySync.setSelected(true);
        } else {
            rbHourlySync.setSelected(true);
        }
        // The interval is loaded in both modes, so the field already shows the saved value when
        // the user switches to Hourly.
        txtHourSyncInterval.setInt(SystemPropertyConst.FISHBOWL_PAYMENTS_HOUR_INTERVAL.getInt());
        // Runs after the radios and the interval are set, so switchSyncMethod sees the loaded
        // mode. With links off all six sync controls end up disabled. With links on only the
        // controls of the selected mode are enabled.
        enablePaymentLinkSync(selected);

        // Called last. It changes only visibility and the logo icon, so the enabled states and
        // values set above stay as they are.
        setGatewaySpecificSettings(currentPaymentGateway);
    }

    /** Set settings based on which payment gateway is currently selected. */
    public void setGatewaySpecificSettings(PaymentGateway currentPaymentGateway) {
        // A null gateway fails instanceof, so it is handled like any other non-matching gateway:
        // the second logo is shown and the tips and partial-payment rows are hidden.
        var isFishbowlPayments = currentPaymentGateway instanceof FishbowlPaymentsGateway;
        // Builds a new icon from one of two classpath images on every call, picked by the gateway
        // type.
        btnConnectedGateway.setIcon(isFishbowlPayments ? new ImageIcon(getClass().getResource("/side_toolbar/fishbowl_payments_logo.png")) : new ImageIcon(getClass().getResource("/side_toolbar/run_payments_logo.png")));

        // Hiding these rows does not clear their toggles. saveData still stores the tips and
        // partial-payment values even when they are not visible.
        chkAllowTips.setVisible(isFishbowlPayments);
        lblAllowTipsDescription.setVisible(isFishbowlPayments);
        lblAllowTips.setVisible(isFishbowlPayments);
        lblAllowPartialPayments.setVisible(isFishbowlPayments);
        lblAllowPartialPaymentsDescription.setVisible(isFishbowlPayments);
        chkAllowPartialPayments.setVisible(isFishbowlPayments);
    }

    /**
     * Action handler for the payment-links toggle. It applies the same enable rules as loadData to
     * every dependent control, using the toggle's new state.
     */
    private void chkEnablePaymentLinks(ActionEvent e) {
        var isSelected = chkEnablePaymentLinks.isSelected();
        lblPaymentLinkSettings.setEnabled(isSelected);
        lblAllowedPaymentMethods.setEnabled(isSelected);
        lblAllowedPaymentMethodsDescription.setEnabled(isSelected);
        cboAllowedPaymentMethods.setEnabled(isSelected);
        lblAllowPartialPayments.setEnabled(isSelected);
        lblAllowPartialPaymentsDescription.setEnabled(isSelected);
        chkAllowPartialPayments.setEnabled(isSelected);
        lblAllowTips.setEnabled(isSelected);
        lblAllowTipsDescription.setEnabled(isSelected);
        chkAllowTips.setEnabled(isSelected);
        lblPaymentLinkImport.setEnabled(isSelected);
        lblSyncFrequency.setEnabled(isSelected);
        // The time-of-day label and combo are set from the toggle here, but enablePaymentLinkSync,
        // called last, sets them again from the sync mode. For example, links on with Hourly
        // selected leaves the combo disabled, so that call has to stay at the end.
        lblScheduledImportDescription.setEnabled(isSelected);
        cboTimeOfDay.setEnabled(isSelected);
        lblPaymentMethodForImportedPayments.setEnabled(isSelected);
        lblPaymentMethodForImportedPaymentsDescription.setEnabled(isSelected);
        cboPaymentMethod.setEnabled(isSelected);
        btnRunImportTask.setEnabled(isSelected);
        enablePaymentLinkSync(isSelected);
    }

    /**
     * Enables or disables the radio pair together with the toggle. When on, it hands over to
     * switchSyncMethod so only the selected mode's controls are enabled. When off, it disables all
     * six controls of both modes.
     */
    private void enablePaymentLinkSync(boolean isSelected) {
        rbDailySync.setEnabled(isSelected);
        rbHourlySync.setEnabled(isSelected);
        // The current radio state decides the mode, so the Daily/Hourly choice made while links
        // were off carries over when they are turned back on.
        if(isSelected){
            switchSyncMethod(rbDailySync.isSelected());
        }else{
            lblTimeDay.setEnabled(false);
            lblScheduledImportDescription.setEnabled(false);
            cboTimeOfDay.setEnabled(false);
            lblHourlyDescription.setEnabled(false);
            lblSyncInterval.setEnabled(false);
            txtHourSyncInterval.setEnabled(false);
        }
    }

    /**
     * Apply Changes handler. If saveData rejects the input, the validation dialog is the only
     * feedback and the success label stays hidden.
     */
    private void btnApplyChanges(ActionEvent e) {
        if (!saveData()) {
            return;
        }
        lblSaveSuccess.setVisible(true);
        // A Swing Timer with a 1000 ms delay shows the "Saved Changes" label for about one second.
        // Swing Timers fire on the event dispatch thread, so the label can be changed directly
        // from the listener.
        final Timer timer = new Timer(1000, null);
        // Swing Timers repeat by default, so the listener stops its timer after the first firing.
        // Each save creates its own timer: saving at 0 s and again at 0.5 s hides the label at
        // about 1 s, half a second after the second save.
        timer.addActionListener(t -> {
            lblSaveSuccess.setVisible(false);
            timer.stop();
        });
        timer.start();
    }

    /**
     * Asks the server for the current gateway, wraps it in a PaymentGatewayPanel and opens that
     * panel's configuration editor in a new setup dialog.
     */
    private void btnEditApiKeys(ActionEvent e) {
        PaymentGateway paymentGateway = LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());
        PaymentGatewayPanel paymentGatewayPanel = new PaymentGatewayPanel(paymentGateway);
        paymentGatewayPanel.editGatewayConfiguration(new PaymentGatewaySetupDialog());
    }

    /**
     * Stores the controller and registers the toggles and combos with it, so that changing any of
     * them counts as a modification.
     */
    public void setController(ComponentController controller) {
        this.controller = controller;

        UtilGui.addComponentListener(controller, chkAllowTips);
        UtilGui.addComponentListener(controller, chkAllowPartialPayments);
        UtilGui.addComponentListener(controller, chkShowCvc);
        UtilGui.addComponentListener(controller, chkCardOnFile);
        UtilGui.addComponentListener(controller, chkEnablePaymentLinks);
        UtilGui.addComponentListener(controller, cboPaymentMethod);
        UtilGui.addComponentListener(controller, cboAllowedPaymentMethods);
        UtilGui.addComponentListener(controller, cboTimeOfDay);
        // Subscribes this panel to the controller's change events, which stateChanged turns into
        // an enabled Apply Changes button.
        controller.addChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Every controller change enables Apply Changes. Nothing in this class disables the button
        // again.
        btnApplyChanges.setEnabled(true);
    }

    /**
     * Asks the server to run the schedule named after the gateway-payment import action, waits for
     * the reply, then shows one of two dialogs.
     */
    private void btnRunImportTask(ActionEvent e) {
        final EVEManager eveManager = EVEManagerUtil.getEveManager();
        final EVEvent evEvent = eveManager.createRequest(MethodConst.RUN_FBSCHEDULE);
        evEvent.add(KeyConst.SCHEDULE_NAME, ScheduleActionTypeConst.IMPORT_GATEWAY_PAYMENTS.getName());

        EVEvent evResp = eveManager.sendAndWait(evEvent);
        // SCHEDULE_FOUND false means no schedule was found under that name. The message sends the
        // user to Apply Changes, because saveData is what sends the schedule update request.
        if(evResp.getBoolean(KeyConst.SCHEDULE_FOUND)) {
            UtilGui.showMessageDialog("Payment import task has been queued to run.");
        } else {
            UtilGui.showMessageDialog("Payment import task could not be queued to run. Press Apply Changes and try again.");
        }
    }

    /**
     * Change listener for the Daily radio. A button's ChangeListener also fires on rollover, press
     * and arm changes, so this can run several times per click. switchSyncMethod only sets enabled
     * flags, so repeated calls leave the same result. It acts only while the payment-links toggle
     * is enabled.
     */
    private void rbDailySyncStateChanged() {
        if(chkEnablePaymentLinks.isEnabled()){
            switchSyncMethod(rbDailySync.isSelected());
        }
    }

    /**
     * True enables the daily controls (time label, description and time combo) and disables the
     * hourly ones (description, interval label and interval field). False does the reverse, so
     * exactly one of the two groups is enabled.
     */
    private void switchSyncMethod(boolean isSelected) {
        lblTimeDay.setEnabled(isSelected);
        lblScheduledImportDescription.setEnabled(isSelected);
        cboTimeOfDay.setEnabled(isSelected);
        lblHourlyDescription.setEnabled(!isSelected);
        lblSyncInterval.setEnabled(!isSelected);
        txtHourSyncInterval.setEnabled(!isSelected);
    }

    private void btnConnectActionPerformed() {
    }

    /**
     * Creates every control, places it on a GridBagLayout inside pnlContent and sets its initial
     * state. loadData later overrides the values and the enabled flags.
     */
    private void initComponents() {
        pnlContent = new JPanel();
        btnConnectedGateway = new FBButton();
        btnEditApiKeys = new JButton();
        lblGeneralSettings = new JLabel();
        lblGeneralSettings2 = new JLabel();
        lblPaymentLinkImport = new JLabel();
        lblCardOnFile = new JLabel();
        chkCardOnFile = new FBToggleButton();
        lblEnablePaymentLinks = new JLabel();
        chkEnablePaymentLinks = new FBToggleButton();
        lblSyncFrequency = new JLabel();
        lblCardOnFileDescription = new MultilineLabel();
        lblEnablePaymentLinksDescription = new MultilineLabel();
        rbDailySync = new JRadioButton();
        lblShowCvc = new JLabel();
        chkShowCvc = new FBToggleButton();
        lblPaymentLinkSettings = new JLabel();
        lblScheduledImportDescription = new MultilineLabel();
        lblShowCvcDescription = new MultilineLabel();
        lblAllowedPaymentMethods = new JLabel();
        lblTimeDay = new JLabel();
        lblAllowedPaymentMethodsDescription = new MultilineLabel();
        cboTimeOfDay = new FBConstComboBox<>();
        cboAllowedPaymentMethods = new FBConstComboBox<>();
        rbHourlySync = new JRadioButton();
        lblAllowPartialPayments = new JLabel();
        chkAllowPartialPayments = new FBToggleButton();
        lblHourlyDescription = new MultilineLabel();
        lblAllowPartialPaymentsDescription = new MultilineLabel();
        lblSyncInterval = new JLabel();
        lblAllowTips = new JLabel();
        chkAllowTips = new FBToggleButton();
        txtHourSyncInterval = new FBTextFieldInt();
        lblAllowTipsDescription = new MultilineLabel();
        lblPaymentMethodForImportedPayments = new JLabel();
        lblPaymentMethodForImportedPaymentsDescription = new MultilineLabel();
        cboPaymentMethod = new FBComboBox();
        btnRunImportTask = new JButton();
        btnApplyChanges = new JButton();
        lblSaveSuccess = new JLabel();

        //======== this ========
        setName("this");

        //======== pnlContent ========
        {
            // A fixed minimum and preferred size of 950x600 makes the scroll pane show scroll bars
            // whenever its viewport is smaller.
            pnlContent.setMinimumSize(new Dimension(950, 600));
            pnlContent.setPreferredSize(new Dimension(950, 600));
            pnlContent.setName("pnlContent");
            // Column and row sizes are set explicitly after this. The final, tiny weight on the
            // last column and row lets that trailing cell take the extra space, so the grid stays
            // at its given sizes instead of stretching.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {20, 202, 50, 50, 204, 50, 50, 0, 130, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {20, 0, 29, 32, 17, 37, 46, 14, 32, 26, 46, 21, 0, 35, 36, 33, 31, 27, 15, 0, 25, 40, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //---- btnConnectedGateway ----
            btnConnectedGateway.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/fishbowl_payments_logo.png")));
            // The gateway logo is drawn as a flat button with no border, focus or rollover
            // painting, anchored to the top left of its cell. setGatewaySpecificSettings replaces
            // the icon set here.
            btnConnectedGateway.setBorder(null);
            btnConnectedGateway.setFocusPainted(false);
            btnConnectedGateway.setFocusable(false);
            btnConnectedGateway.setDefaultCapable(false);
            btnConnectedGateway.setBorderPainted(false);
            btnConnectedGateway.setRolloverEnabled(false);
            btnConnectedGateway.setHorizontalAlignment(SwingConstants.LEFT);
            btnConnectedGateway.setVerticalAlignment(SwingConstants.TOP);
            btnConnectedGateway.setName("btnConnectedGateway");
            btnConnectedGateway.addActionListener(e -> btnConnectActionPerformed());
            // Spans four columns and two rows at the top left of the grid.
            pnlContent.add(btnConnectedGateway, new GridBagConstraints(1, 1, 4, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- btnEditApiKeys ----
            btnEditApiKeys.setText("Edit API Keys");
            btnEditApiKeys.setMargin(new Insets(2, 10, 2, 10));
            btnEditApiKeys.setMinimumSize(new Dimension(100, 25));
            btnEditApiKeys.setPreferredSize(new Dimension(110, 25));
            btnEditApiKeys.setName("btnEditApiKeys");
            // Opens the API key editor through btnEditApiKeys.
            btnEditApiKeys.addActionListener(e -> btnEditApiKeys(e));
            pnlContent.add(btnEditApiKeys, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(15, 10, 15, 0), 0, 0));

            //---- lblGeneralSettings ----
            lblGeneralSettings.setText("General Settings");
            lblGeneralSettings.setFont(new Font("Dialog", Font.BOLD, 14));
            lblGeneralSettings.setName("lblGeneralSettings");
            pnlContent.add(lblGeneralSettings, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblGeneralSettings2 ----
            lblGeneralSettings2.setText("Payment Link Settings");
            lblGeneralSettings2.setFont(new Font("Dialog", Font.BOLD, 14));
            lblGeneralSettings2.setName("lblGeneralSettings2");
            pnlContent.add(lblGeneralSettings2, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblPaymentLinkImport ----
            lblPaymentLinkImport.setText("Payment Link Import");
            lblPaymentLinkImport.setFont(new Font("Dialog", Font.BOLD, 14));
            // The import section heading starts disabled. loadData or the payment-links toggle
            // enables it.
            lblPaymentLinkImport.setEnabled(false);
            lblPaymentLinkImport.setName("lblPaymentLinkImport");
            pnlContent.add(lblPaymentLinkImport, new GridBagConstraints(7, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblCardOnFile ----
            lblCardOnFile.setText("Use Card on File");
            // Derives a non-bold copy of the current font by clearing the BOLD bit from its style.
            lblCardOnFile.setFont(lblCardOnFile.getFont().deriveFont(lblCardOnFile.getFont().getStyle() & ~Font.BOLD));
            lblCardOnFile.setName("lblCardOnFile");
            pnlContent.add(lblCardOnFile, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- chkCardOnFile ----
            chkCardOnFile.setBorderPainted(false);
            chkCardOnFile.setPreferredSize(new Dimension(36, 32));
            chkCardOnFile.setMaximumSize(new Dimension(36, 32));
            chkCardOnFile.setMinimumSize(new Dimension(36, 32));
            chkCardOnFile.setName("chkCardOnFile");
            pnlContent.add(chkCardOnFile, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblEnablePaymentLinks ----
            lblEnablePaymentLinks.setText("Enable Payment Links");
            lblEnablePaymentLinks.setFont(lblEnablePaymentLinks.getFont().deriveFont(lblEnablePaymentLinks.getFont().getStyle() & ~Font.BOLD));
            lblEnablePaymentLinks.setName("lblEnablePaymentLinks");
            pnlContent.add(lblEnablePaymentLinks, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- chkEnablePaymentLinks ----
            chkEnablePaymentLinks.setBorderPainted(false);
            chkEnablePaymentLinks.setMaximumSize(new Dimension(36, 32));
            chkEnablePaymentLinks.setMinimumSize(new Dimension(36, 32));
            chkEnablePaymentLinks.setPreferredSize(new Dimension(36, 32));
            chkEnablePaymentLinks.setName("chkEnablePaymentLinks");
            // The toggle's action starts the enable/disable cascade in chkEnablePaymentLinks(e).
            chkEnablePaymentLinks.addActionListener(e -> chkEnablePaymentLinks(e));
            pnlContent.add(chkEnablePaymentLinks, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblSyncFrequency ----
            lblSyncFrequency.setText("Sync Frequency");
            lblSyncFrequency.setName("MonitorModOptnsAutoRefreshCB");
            lblSyncFrequency.setHorizontalAlignment(SwingConstants.LEFT);
            lblSyncFrequency.setEnabled(false);
            pnlContent.add(lblSyncFrequency, new GridBagConstraints(7, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblCardOnFileDescription ----
            lblCardOnFileDescription.setText("Allows users to securely store credit cards on file for your customers (PCI Compliant)");
            lblCardOnFileDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblCardOnFileDescription.setForeground(new Color(0x787878));
            lblCardOnFileDescription.setMinimumSize(new Dimension(50, 26));
            lblCardOnFileDescription.setPreferredSize(new Dimension(50, 26));
            lblCardOnFileDescription.setName("lblCardOnFileDescription");
            pnlContent.add(lblCardOnFileDescription, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblEnablePaymentLinksDescription ----
            lblEnablePaymentLinksDescription.setText("Allows users to generate a payment link for sales orders.");
            lblEnablePaymentLinksDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblEnablePaymentLinksDescription.setForeground(new Color(0x787878));
            lblEnablePaymentLinksDescription.setPreferredSize(new Dimension(50, 13));
            lblEnablePaymentLinksDescription.setName("lblEnablePaymentLinksDescription");
            pnlContent.add(lblEnablePaymentLinksDescription, new GridBagConstraints(4, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- rbDailySync ----
            rbDailySync.setText("Daily Sync");
            // Daily is the default mode until loadData selects a radio from the stored sync type.
            rbDailySync.setSelected(true);
            rbDailySync.setName("rbDailySync");
            // Uses a ChangeListener rather than an ActionListener, so selection changes made in
            // code also reach rbDailySyncStateChanged. That includes loadData's setSelected and
            // the button group deselecting this radio.
            rbDailySync.addChangeListener(e -> rbDailySyncStateChanged());
            pnlContent.add(rbDailySync, new GridBagConstraints(7, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 10, 0), 0, 0));

            //---- lblShowCvc ----
            lblShowCvc.setText("Show CVC");
            lblShowCvc.setFont(lblShowCvc.getFont().deriveFont(lblShowCvc.getFont().getStyle() & ~Font.BOLD));
            lblShowCvc.setName("lblShowCvc");
            pnlContent.add(lblShowCvc, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- chkShowCvc ----
            chkShowCvc.setBorderPainted(false);
            chkShowCvc.setMaximumSize(new Dimension(36, 32));
            chkShowCvc.setMinimumSize(new Dimension(36, 32));
            chkShowCvc.setPreferredSize(new Dimension(36, 32));
            chkShowCvc.setName("chkShowCvc");
            pnlContent.add(chkShowCvc, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblPaymentLinkSettings ----
            lblPaymentLinkSettings.setText("Payment Link Invoice Settings");
            lblPaymentLinkSettings.setFont(new Font("Dialog", Font.BOLD, 14));
            lblPaymentLinkSettings.setEnabled(false);
            lblPaymentLinkSettings.setName("lblPaymentLinkSettings");
            pnlContent.add(lblPaymentLinkSettings, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblScheduledImportDescription ----
            lblScheduledImportDescription.setText("Allows the user to decide what time of day to run the default created schedule event to import online payment data into Fishbowl");
            lblScheduledImportDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblScheduledImportDescription.setEnabled(false);
            lblScheduledImportDescription.setForeground(new Color(0x787878));
            lblScheduledImportDescription.setPreferredSize(new Dimension(50, 13));
            lblScheduledImportDescription.setName("lblScheduledImportDescription");
            pnlContent.add(lblScheduledImportDescription, new GridBagConstraints(7, 6, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));

            //---- lblShowCvcDescription ----
            lblShowCvcDescription.setText("Enables a user to enter a CVC number when taking a payment");
            lblShowCvcDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblShowCvcDescription.setForeground(new Color(0x787878));
            lblShowCvcDescription.setMinimumSize(new Dimension(50, 26));
            lblShowCvcDescription.setPreferredSize(new Dimension(50, 26));
            lblShowCvcDescription.setName("lblShowCvcDescription");
            pnlContent.add(lblShowCvcDescription, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblAllowedPaymentMethods ----
            lblAllowedPaymentMethods.setText("Allowed Payment Methods");
            lblAllowedPaymentMethods.setEnabled(false);
            lblAllowedPaymentMethods.setName("lblAllowedPaymentMethods");
            pnlContent.add(lblAllowedPaymentMethods, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblTimeDay ----
            lblTimeDay.setText("Time of Day");
            lblTimeDay.setEnabled(false);
            lblTimeDay.setHorizontalAlignment(SwingConstants.LEFT);
            lblTimeDay.setName("lblTimeDay");
            pnlContent.add(lblTimeDay, new GridBagConstraints(7, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));

            //---- lblAllowedPaymentMethodsDescription ----
            lblAllowedPaymentMethodsDescription.setText("User can select which payment methods are available when a customer utilizes the payment link");
            lblAllowedPaymentMethodsDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblAllowedPaymentMethodsDescription.setForeground(new Color(0x787878));
            lblAllowedPaymentMethodsDescription.setPreferredSize(new Dimension(50, 13));
            lblAllowedPaymentMethodsDescription.setEnabled(false);
            lblAllowedPaymentMethodsDescription.setName("lblAllowedPaymentMethodsDescription");
            pnlContent.add(lblAllowedPaymentMethodsDescription, new GridBagConstraints(4, 8, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- cboTimeOfDay ----
            cboTimeOfDay.setEnabled(false);
            cboTimeOfDay.setPreferredSize(new Dimension(50, 20));
            cboTimeOfDay.setMinimumSize(new Dimension(50, 20));
            cboTimeOfDay.setMaximumSize(new Dimension(2147483, 20));
            cboTimeOfDay.setName("cboTimeOfDay");
            pnlContent.add(cboTimeOfDay, new GridBagConstraints(7, 8, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 20, 10, 0), 0, 0));

            //---- cboAllowedPaymentMethods ----
            cboAllowedPaymentMethods.setEnabled(false);
            cboAllowedPaymentMethods.setDropDownWidth(50);
            cboAllowedPaymentMethods.setPreferredSize(new Dimension(50, 20));
            cboAllowedPaymentMethods.setName("cboAllowedPaymentMethods");
            pnlContent.add(cboAllowedPaymentMethods, new GridBagConstraints(4, 9, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 10, 0), 0, 0));

            //---- rbHourlySync ----
            rbHourlySync.setText("Hourly Sync");
            rbHourlySync.setName("rbHourlySync");
            // The Hourly radio has no listener. Selecting it deselects Daily through the button
            // group, which fires Daily's change listener.
            pnlContent.add(rbHourlySync, new GridBagConstraints(7, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblAllowPartialPayments ----
            lblAllowPartialPayments.setText("Allow Partial Payments");
            lblAllowPartialPayments.setEnabled(false);
            lblAllowPartialPayments.setName("lblAllowPartialPayments");
            pnlContent.add(lblAllowPartialPayments, new GridBagConstraints(4, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- chkAllowPartialPayments ----
            chkAllowPartialPayments.setBorderPainted(false);
            chkAllowPartialPayments.setEnabled(false);
            chkAllowPartialPayments.setMaximumSize(new Dimension(36, 32));
            chkAllowPartialPayments.setMinimumSize(new Dimension(36, 32));
            chkAllowPartialPayments.setPreferredSize(new Dimension(36, 32));
            chkAllowPartialPayments.setName("chkAllowPartialPayments");
            pnlContent.add(chkAllowPartialPayments, new GridBagConstraints(5, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblHourlyDescription ----
            lblHourlyDescription.setText("Allows the user to set an interval in hours for automatic syncronization. Enter a whole number (e.g., 1 for every hour, 6 for every 6 hours)");
            lblHourlyDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblHourlyDescription.setEnabled(false);
            lblHourlyDescription.setForeground(new Color(0x787878));
            lblHourlyDescription.setPreferredSize(new Dimension(50, 13));
            lblHourlyDescription.setName("lblHourlyDescription");
            pnlContent.add(lblHourlyDescription, new GridBagConstraints(7, 10, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));

            //---- lblAllowPartialPaymentsDescription ----
            lblAllowPartialPaymentsDescription.setText("Allows customers to pay in partial or in full");
            lblAllowPartialPaymentsDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblAllowPartialPaymentsDescription.setEnabled(false);
            lblAllowPartialPaymentsDescription.setForeground(new Color(0x787878));
            lblAllowPartialPaymentsDescription.setPreferredSize(new Dimension(50, 13));
            lblAllowPartialPaymentsDescription.setName("lblAllowPartialPaymentsDescription");
            pnlContent.add(lblAllowPartialPaymentsDescription, new GridBagConstraints(4, 11, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblSyncInterval ----
            lblSyncInterval.setText("Sync Interval (hours)");
            lblSyncInterval.setEnabled(false);
            lblSyncInterval.setHorizontalAlignment(SwingConstants.LEFT);
            lblSyncInterval.setName("lblSyncInterval");
            pnlContent.add(lblSyncInterval, new GridBagConstraints(7, 11, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));

            //---- lblAllowTips ----
            lblAllowTips.setText("Allow Tips");
            lblAllowTips.setEnabled(false);
            lblAllowTips.setName("lblAllowTips");
            pnlContent.add(lblAllowTips, new GridBagConstraints(4, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- chkAllowTips ----
            chkAllowTips.setBorderPainted(false);
            chkAllowTips.setEnabled(false);
            chkAllowTips.setMaximumSize(new Dimension(36, 32));
            chkAllowTips.setMinimumSize(new Dimension(36, 32));
            chkAllowTips.setPreferredSize(new Dimension(36, 32));
            chkAllowTips.setName("chkAllowTips");
            pnlContent.add(chkAllowTips, new GridBagConstraints(5, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- txtHourSyncInterval ----
            txtHourSyncInterval.setText("1");
            txtHourSyncInterval.setName("txtHourSyncInterval");
            pnlContent.add(txtHourSyncInterval, new GridBagConstraints(7, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 20, 10, 0), 0, 0));

            //---- lblAllowTipsDescription ----
            lblAllowTipsDescription.setText("Allows customers to add a tip on invoices through the payment link");
            lblAllowTipsDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblAllowTipsDescription.setEnabled(false);
            lblAllowTipsDescription.setForeground(new Color(0x787878));
            lblAllowTipsDescription.setPreferredSize(new Dimension(50, 13));
            lblAllowTipsDescription.setName("lblAllowTipsDescription");
            pnlContent.add(lblAllowTipsDescription, new GridBagConstraints(4, 13, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblPaymentMethodForImportedPayments ----
            lblPaymentMethodForImportedPayments.setText("Payment Method for Imported Payments");
            lblPaymentMethodForImportedPayments.setName("MonitorModOptnsAutoRefreshCB");
            lblPaymentMethodForImportedPayments.setHorizontalAlignment(SwingConstants.LEFT);
            lblPaymentMethodForImportedPayments.setEnabled(false);
            lblPaymentMethodForImportedPayments.setPreferredSize(new Dimension(255, 15));
            pnlContent.add(lblPaymentMethodForImportedPayments, new GridBagConstraints(7, 13, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblPaymentMethodForImportedPaymentsDescription ----
            lblPaymentMethodForImportedPaymentsDescription.setText("Allows user to determine how imported payments will be categorized in Fishbowl");
            lblPaymentMethodForImportedPaymentsDescription.setFont(new Font("Dialog", Font.PLAIN, 10));
            lblPaymentMethodForImportedPaymentsDescription.setEnabled(false);
            lblPaymentMethodForImportedPaymentsDescription.setForeground(new Color(0x787878));
            lblPaymentMethodForImportedPaymentsDescription.setPreferredSize(new Dimension(50, 13));
            lblPaymentMethodForImportedPaymentsDescription.setName("lblPaymentMethodForImportedPaymentsDescription");
            pnlContent.add(lblPaymentMethodForImportedPaymentsDescription, new GridBagConstraints(7, 14, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- cboPaymentMethod ----
            cboPaymentMethod.setEnabled(false);
            cboPaymentMethod.setMaximumSize(new Dimension(2147487, 20));
            cboPaymentMethod.setMinimumSize(new Dimension(50, 20));
            cboPaymentMethod.setName("cboPaymentMethod");
            pnlContent.add(cboPaymentMethod, new GridBagConstraints(7, 15, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 10, 0), 0, 0));

            //---- btnRunImportTask ----
            btnRunImportTask.setText("Run Import Task");
            btnRunImportTask.setPreferredSize(new Dimension(140, 25));
            btnRunImportTask.setMargin(new Insets(2, 10, 2, 10));
            btnRunImportTask.setMaximumSize(new Dimension(220, 25));
            btnRunImportTask.setMinimumSize(new Dimension(140, 25));
            btnRunImportTask.setName("btnRunImportTask");
            // Queues the import schedule through btnRunImportTask.
            btnRunImportTask.addActionListener(e -> btnRunImportTask(e));
            pnlContent.add(btnRunImportTask, new GridBagConstraints(7, 16, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 0), 0, 0));

            //---- btnApplyChanges ----
            btnApplyChanges.setText("Apply Changes");
            btnApplyChanges.setPreferredSize(new Dimension(120, 25));
            btnApplyChanges.setMargin(new Insets(2, 10, 2, 10));
            btnApplyChanges.setName("btnApplyChanges");
            // Runs btnApplyChanges, which validates and saves before showing the success label.
            btnApplyChanges.addActionListener(e -> btnApplyChanges(e));
            pnlContent.add(btnApplyChanges, new GridBagConstraints(8, 19, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(10, 0, 0, 0), 0, 0));

            //---- lblSaveSuccess ----
            lblSaveSuccess.setText("Saved Changes");
            lblSaveSuccess.setForeground(new Color(0x019b32));
            lblSaveSuccess.setHorizontalAlignment(SwingConstants.CENTER);
            // Hidden until a successful save shows it for about one second.
            lblSaveSuccess.setVisible(false);
            lblSaveSuccess.setName("lblSaveSuccess");
            pnlContent.add(lblSaveSuccess, new GridBagConstraints(8, 20, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 10, 0, 0), 0, 0));
        }
        // pnlContent becomes the scroll pane's view, so the whole form scrolls as one unit.
        setViewportView(pnlContent);

        // The group makes Daily and Hourly mutually exclusive. It can stay a local variable
        // because each radio's button model keeps a reference to its group.
        var grpSyncOptions = new ButtonGroup();
        grpSyncOptions.add(rbDailySync);
        grpSyncOptions.add(rbHourlySync);
    }

    /**
     * Component fields, all assigned in initComponents, which the constructor calls before
     * anything else.
     */
    private JPanel pnlContent;
    private FBButton btnConnectedGateway;
    private JButton btnEditApiKeys;
    private JLabel lblGeneralSettings;
    private JLabel lblGeneralSettings2;
    private JLabel lblPaymentLinkImport;
    private JLabel lblCardOnFile;
    private FBToggleButton chkCardOnFile;
    private JLabel lblEnablePaymentLinks;
    private FBToggleButton chkEnablePaymentLinks;
    private JLabel lblSyncFrequency;
    private MultilineLabel lblCardOnFileDescription;
    private MultilineLabel lblEnablePaymentLinksDescription;
    private JRadioButton rbDailySync;
    private JLabel lblShowCvc;
    private FBToggleButton chkShowCvc;
    private JLabel lblPaymentLinkSettings;
    private MultilineLabel lblScheduledImportDescription;
    private MultilineLabel lblShowCvcDescription;
    private JLabel lblAllowedPaymentMethods;
    private JLabel lblTimeDay;
    private MultilineLabel lblAllowedPaymentMethodsDescription;
    /**
     * Typed by the time-of-day constant, so setSelectedID and getSelectedID work with that enum's
     * IDs.
     */
    private FBConstComboBox<ScheduleTimeOfDayConst> cboTimeOfDay;
    /**
     * Typed by the invoice payment type constant. Its selected ID is saved as the allowed payment
     * method for payment links.
     */
    private FBConstComboBox<FishbowlPaymentsInvoicePaymentTypeConst> cboAllowedPaymentMethods;
    private JRadioButton rbHourlySync;
    private JLabel lblAllowPartialPayments;
    private FBToggleButton chkAllowPartialPayments;
    private MultilineLabel lblHourlyDescription;
    private MultilineLabel lblAllowPartialPaymentsDescription;
    private JLabel lblSyncInterval;
    private JLabel lblAllowTips;
    private FBToggleButton chkAllowTips;
    private FBTextFieldInt txtHourSyncInterval;
    private MultilineLabel lblAllowTipsDescription;
    private JLabel lblPaymentMethodForImportedPayments;
    private MultilineLabel lblPaymentMethodForImportedPaymentsDescription;
    /**
     * Holds payment-method rows limited by the filter set in the constructor. A negative selected
     * ID blocks saveData.
     */
    private FBComboBox<PaymentMethodRowData> cboPaymentMethod;
    private JButton btnRunImportTask;
    private JButton btnApplyChanges;
    private JLabel lblSaveSuccess;
}
