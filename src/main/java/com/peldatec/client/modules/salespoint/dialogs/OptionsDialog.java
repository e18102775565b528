/*
 * Edits the SalesPoint module settings in a modal dialog that keeps a working copy of them in the
 * properties map. Each time the dialog is shown or hidden, setVisible fetches the auto-number from
 * the server, loadData fills the map from the SystemPropertyConst values, and setData copies the
 * map into the widgets. On OK, getData validates the widgets and writes them back into the map.
 * saveData then stores a few entries locally in ClientProperties, sends the whole map to the
 * server and copies it into JVM system properties. The register choice and the secondary-display
 * flag are kept only in ClientProperties and never enter the map.
 */
package com.peldatec.client.modules.salespoint.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.register.data.RegisterRowData;
import com.peldatec.client.modules.register.filters.FBFilterRegister;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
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
import com.dortevia.sdk.constants.so.InsufficientInventoryConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog{

	/**
	 * Computed once, when the class is initialised: 615 when AccountingModule reports
	 * international and 585 otherwise. The taller size makes room for the tax and cash-rounding
	 * rows, which the constructor hides in the non-international case. Because the field is static
	 * final, a later change in the international flag does not resize the dialog.
	 */
	public static final int DIALOG_HEIGHT = checkIsInternational();
	public static final int DIALOG_WIDTH = 510;

	/**
	 * Working copy of the server-side settings, keyed by SystemPropertyConst names. loadData
	 * clears and refills it, getData overwrites it from the widgets, and setData and saveData read
	 * it.
	 */
	private HashMap<String, String> properties = new HashMap<String, String>();

	/**
	 * Channel for server requests. When it is null the constructor skips the customer panel and
	 * register combo setup, but saveData and updateAutoNumber call it directly.
	 */
	private EVEManager eveManager = null;
	private JCheckBox useAutoNumberCheckBox;
	private JTextField salesPointNumStartTextField;
	private JCheckBox showDifferenceListPriceCheckBox;
	private JCheckBox chkKeepTaxRate;
	private JCheckBox chkEnableSecondaryDisplay;
	private JCheckBox chkPrintOptions;
	private JCheckBox chkAmountIncludesTax;
	private JCheckBox chkRoundCashTxn;
	private JLookupComboBox cboRoundCashTxn;
	private FBTextFieldInt txtCCRCopies;
	private PPStringCustomerID pnlDefaultCustomer;
	private FBComboBox<RegisterRowData> currentRegister;
	private JLookupComboBox cboAvailable;
	private FBConstComboBox<PrintOptionConst> cboSalesPointReport;
	private FBTextArea noticeTextArea;

	/**
	 * Builds the widgets first, so that every field used below already exists, then configures
	 * them. Values are not loaded here: that happens on each setVisible call.
	 */
	public OptionsDialog(java.awt.Frame parent, EVEManager manager) {
		super(parent, true);
		eveManager = manager;
		initComponents();

		// These three controls are hidden and disabled outside international mode. getData still
		// saves their current state in that case.
		if (!AccountingModule.isInternational()) {
			chkAmountIncludesTax.setEnabled(false);
			chkAmountIncludesTax.setVisible(false);
			cboRoundCashTxn.setEnabled(false);
			cboRoundCashTxn.setVisible(false);
			chkRoundCashTxn.setVisible(false);
			chkRoundCashTxn.setEnabled(false);
		}

		if (UtilGui.getParentFrame() != null) {
			setIconImage(UtilGui.getParentFrame().getIconImage());
		}

		
		// Defaults to -1 when no register has been saved. A stored value that is not an integer
		// makes parseInt throw out of the constructor.
		String curRegString = ClientProperties.getProperty("lastRegister");
		int lastRegister = -1;
		if (curRegString != null) {
			lastRegister = Integer.parseInt(curRegString);
		}

		// The register combo gets its filter before the saved id is selected, so the id can be
		// matched against the loaded rows.
		if (eveManager != null) {
			pnlDefaultCustomer.init("", "", false, true);
			pnlDefaultCustomer.makeBigger();
			
			FBFilterRegister fbFilterRegister = new FBFilterRegister();
			currentRegister.setFilter(fbFilterRegister, RegisterRowData.getSettings());
			currentRegister.setSelectedID(lastRegister);
			currentRegister.makeBigger();
		}

		// The item ids come from RoundingOptionConst, so setData can select an entry by the id
		// stored under SO_ROUND_CASH_TRANSACTIONS_OPTION.
		List<ListItem> cashRoundOptions = new ArrayList<ListItem>();
		cashRoundOptions.add(new DefaultListItem(RoundingOptionConst.TEN_CENT.getId(), "$ .10"));
		cashRoundOptions.add(new DefaultListItem(RoundingOptionConst.FIVE_CENT.getId(), "$ .05"));
		cboRoundCashTxn.setData(cashRoundOptions);

		// This flag is read once here from client properties, not from the map. Boolean.valueOf on
		// a missing property gives false, so the box starts unchecked.
		chkEnableSecondaryDisplay.setSelected(Boolean.valueOf(ClientProperties.getProperty("ShowSecondaryDisplay")));


		// The ids 0 and 1 are the only values setData accepts for SALESPOINT_SELL_AVAILABLE_PICK;
		// any other parsed number is reset to 0.
		List<ListItem> pickCreationItems = new ArrayList<ListItem>();
		pickCreationItems.add(new DefaultListItem(0, "Available to pick"));
		pickCreationItems.add(new DefaultListItem(1, "Available for sale"));
		cboAvailable.setData(pickCreationItems);

		// The combo is filled with every PrintOptionConst value, and is selected by id in setData.
		cboSalesPointReport.init(PrintOptionConst.values());
		cboSalesPointReport.makeBigger();
	}

	/**
	 * These accessors hand out the live widgets themselves, so a caller that changes them affects
	 * what getData will read.
	 */
	public JCheckBox getUseAutoNumberCheckBox() {
		return useAutoNumberCheckBox;
	}

	public JTextField getSalesPointNumStartTextField() {
		return salesPointNumStartTextField;
	}

	public JCheckBox getShowDifferenceListPriceCheckBox() {
		return showDifferenceListPriceCheckBox;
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

	public FBConstComboBox<PrintOptionConst> getCboSalesPointReport() {
		return cboSalesPointReport;
	}

	public FBTextArea getNoticeTextArea() {
		return noticeTextArea;
	}

	/**
	 * Used only to initialise DIALOG_HEIGHT.
	 */
	private static int checkIsInternational() {
		if (AccountingModule.isInternational()) {
			return 615;
		}
		return 585;
	}

	/**
	 * The dialog closes only when saveData succeeds. On a validation error it stays open, with
	 * focus on the offending field.
	 */
	private void okButtonActionPerformed() {
		if (!saveData()) {
			return;
		}
		closeDialog();
	}

	/**
	 * Cancel discards edits: the map and the widgets are rebuilt from the stored settings the next
	 * time setVisible runs.
	 */
	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 * setVisible(false) goes through the overridden setVisible. Closing therefore also fetches the
	 * auto-number from the server and reloads the widgets before the dialog is hidden and
	 * disposed.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * Fixed size, which pack and the layout use instead of a size computed from the content.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * The order matters. Validation runs first, so nothing is written when getData rejects the
	 * input. The local client properties are saved next, the map is sent to the server, and last
	 * the values are copied into system properties.
	 */
	public boolean saveData() {
		if ( !getData() ) {
			return false;
		}

		// The register id and its display text are stored only on this client, so each workstation
		// keeps its own register.
		ClientProperties.setProperty("lastRegister", String.valueOf(currentRegister.getSelectedID()));
		ClientProperties.setProperty("lastRegisterName", String.valueOf(currentRegister.getText()));

		// Of the map entries, only the print-options flag and the receipt copy count are also kept
		// in ClientProperties. Everything in the map still goes to the server below.
		ClientProperties.setProperty(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), properties.get(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName()));
		ClientProperties.setProperty(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), properties.get(SystemPropertyConst.SO_NUM_CC_RPTS.getName()));
		ClientProperties.setProperty("ShowSecondaryDisplay", String.valueOf(chkEnableSecondaryDisplay.isSelected()));
		ClientProperties.saveProperties();

		// The full map is attached as "propertyList". Unlike updateAutoNumber, this method reads
		// no response.
		EVEvent event = eveManager.createRequest("Property", "setProperties");
		event.addObject("propertyList", properties);
		eveManager.send(event);

		// Mirrors the new values into JVM system properties so this client sees them without a
		// reload. Entries with a null key or value are skipped, because System.setProperty throws
		// on null.
		for ( Map.Entry<String, String> e : properties.entrySet() ) {
			String key = e.getKey();
			String value = e.getValue();
			if (key != null && value != null) {
				System.setProperty(key, value);
			}
		}
		return true;
	}

	/**
	 * Resets the map to exactly twelve keys, each with the value SystemPropertyConst currently
	 * reports. setData depends on these keys being present.
	 */
	protected void loadData () {
		properties.clear();
		properties.put( SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(), SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getString());
		properties.put( SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName(), SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getString());
		properties.put( SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getName(), SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getString());
		properties.put( SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName(), SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getString());
		properties.put( SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getString());
		properties.put( SystemPropertyConst.SO_NUM_CC_RPTS.getName(), SystemPropertyConst.SO_NUM_CC_RPTS.getString());
		properties.put( SystemPropertyConst.SALESPOINT_NOTICE.getName(), SystemPropertyConst.SALESPOINT_NOTICE.getString());

		properties.put( SystemPropertyConst.SALESPOINT_SELL_AVAILABLE_PICK.getName(), SystemPropertyConst.SALESPOINT_SELL_AVAILABLE_PICK.getString());
		properties.put( SystemPropertyConst.SALESPOINT_REPORT.getName(), SystemPropertyConst.SALESPOINT_REPORT.getString());
		properties.put( SystemPropertyConst.SALESPOINT_TOTAL_INCLUDES_TAX.getName(), SystemPropertyConst.SALESPOINT_TOTAL_INCLUDES_TAX.getString());
		properties.put( SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getString());
		properties.put( SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getString());
	}

	/**
	 * Returns false, after showing an error and focusing the field, at the first invalid input.
	 * Entries written to the map before that point stay changed.
	 */
	protected boolean getData () {
		// With auto numbering on, the trimmed text must be non-empty and pass Util.hasDigitGroup.
		// If it parses as an int, it must also be above zero: "0" and "-5" are rejected, while
		// "100" is stored.
		if (useAutoNumberCheckBox.isSelected() ) {
			String salesPointNum = salesPointNumStartTextField.getText().trim();
			if (salesPointNum.length() == 0) {
				UtilGui.showMessageDialog("No starting number entered.", "Illegal Starting Number", JOptionPane.ERROR_MESSAGE );
				salesPointNumStartTextField.requestFocus();
				return false;
			}
			if (!Util.hasDigitGroup(salesPointNum)) {
				UtilGui.showMessageDialog("Starting number must contain at least one digit.", "Illegal Starting Number", JOptionPane.ERROR_MESSAGE );
				salesPointNumStartTextField.requestFocus();
				return false;
			}

			try{
				int num =  Integer.parseInt(salesPointNum);
				if (num <= 0) {
					UtilGui.showMessageDialog("Starting Number must be greater than zero", "Illegal Starting Number", JOptionPane.ERROR_MESSAGE);
					salesPointNumStartTextField.requestFocus();
					return false;
				}
				properties.put(SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(), salesPointNum);

			}
			catch (NumberFormatException e) {
				// Text that passes the digit check but is not a plain int is stored unchanged,
				// without the greater-than-zero check. Examples are "A100", or "99999999999",
				// which overflows int.
				properties.put(SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(), salesPointNum);
			}
		}
		else {
			// An empty string means auto numbering is off. setData turns it back into an unchecked
			// box with a disabled field.
			properties.put(SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(),"");
		}

		// If reading the customer ID throws NumberFormatException, getData shows a message and
		// returns false.
		try {
			properties.put( SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName(),
					Integer.toString(pnlDefaultCustomer.getSelectedCustomerID()) );
		} catch ( NumberFormatException e ) {
			UtilGui.showMessageDialog("The default customer is not valid.", "Illegal Default Customer", JOptionPane.ERROR_MESSAGE );
			pnlDefaultCustomer.requestFocus();
			return false;
		}

		// Zero is allowed and negatives are rejected, but the raw field text is what gets stored.
		// setData later parses that text with Integer.parseInt.
		int num = txtCCRCopies.getInt();
		if (  num < 0 ) {
			UtilGui.showMessageDialog("The number of receipts cannot be negative.", "Illegal Number", JOptionPane.ERROR_MESSAGE );
			txtCCRCopies.requestFocus();
			return false;
		}
		properties.put( SystemPropertyConst.SO_NUM_CC_RPTS.getName(), txtCCRCopies.getText());

		properties.put( SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getName(), Boolean.toString(showDifferenceListPriceCheckBox.isSelected()) );
		properties.put( SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName(), Boolean.toString(chkKeepTaxRate.isSelected()) );
		properties.put( SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), Boolean.toString(chkPrintOptions.isSelected()) );

		// The combo item ids (0 or 1) and the print-option id are stored as their decimal strings.
		properties.put( SystemPropertyConst.SALESPOINT_SELL_AVAILABLE_PICK.getName(), String.valueOf(cboAvailable.getSelectedID()) );
		properties.put( SystemPropertyConst.SALESPOINT_REPORT.getName(), String.valueOf(cboSalesPointReport.getSelectedID()));
		// The hidden international-only boxes are saved from their current state whether or not
		// they are shown.
		properties.put( SystemPropertyConst.SALESPOINT_TOTAL_INCLUDES_TAX.getName(), Boolean.toString(chkAmountIncludesTax.isSelected()) );
		properties.put( SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), Boolean.toString(chkRoundCashTxn.isSelected()) );
		properties.put( SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), String.valueOf(cboRoundCashTxn.getSelectedID()) );
		// noticeTextArea caps input at 1024 characters, which bounds this stored value.
		properties.put( SystemPropertyConst.SALESPOINT_NOTICE.getName(), noticeTextArea.getText() );
		return true;
	}

	/**
	 * Copies the map into the widgets and substitutes defaults for values that are missing or
	 * malformed. It expects loadData to have run first.
	 */
	protected void setData() {
		String salesPointStartNum = properties.get( SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName() );
		salesPointNumStartTextField.setText(salesPointStartNum);
		// An empty or missing number unchecks the box and disables the field. A non-empty one only
		// checks the box.
		if ( Util.isEmpty( salesPointStartNum)) {
			useAutoNumberCheckBox.setSelected(false);
			salesPointNumStartTextField.setEnabled(false);
		} else {
			useAutoNumberCheckBox.setSelected(true);
		}
		String custIdString = properties.get( SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName() );
		// The stored id is selected and then cleared to -1 if no customer data comes back, or if
		// that customer's currency id is above zero. So only customers with currency id 0 or less
		// can remain the default.
		if ( custIdString != null ) {
			pnlDefaultCustomer.setSelectedCustomerID( Integer.parseInt( custIdString));
			if ( pnlDefaultCustomer.getSelectedData() == null ||
					pnlDefaultCustomer.getSelectedData().getCustomer().getCurrencyId() > 0) {
				pnlDefaultCustomer.setSelectedID(-1);
			}
		}

		showDifferenceListPriceCheckBox.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_SHOW_DIFF_PRICE_AFTER_SAVE.getName())));
		chkKeepTaxRate.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_CHANGE_TAX_EXEMPT_TAX.getName())));
		chkPrintOptions.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName())));
		// Unguarded parse: the stored copy count must be an integer string, otherwise parseInt
		// throws.
		txtCCRCopies.setInt(Integer.parseInt(properties.get(SystemPropertyConst.SO_NUM_CC_RPTS.getName())) );
		// This box is read from the constant itself, not from the map entry that loadData put
		// under the same key.
		chkAmountIncludesTax.setSelected(SystemPropertyConst.SALESPOINT_TOTAL_INCLUDES_TAX.getBoolean());
		// A missing notice shows as an empty text area instead of null.
		noticeTextArea.setText(getCustomProperty(SystemPropertyConst.SALESPOINT_NOTICE.getName()));

		int insufficientInventoryCheck;
		// A parsed value outside 0..1 falls back to 0. For example, "5" becomes 0. A value that
		// does not parse, including null, falls back to the SO_LOCATION_GROUP id instead.
		try {
			insufficientInventoryCheck = Integer.parseInt(properties.get(SystemPropertyConst.SALESPOINT_SELL_AVAILABLE_PICK.getName()));
			if (insufficientInventoryCheck < 0 || insufficientInventoryCheck > 1) {
				insufficientInventoryCheck = 0;
			}
		} catch (Exception e) {
			insufficientInventoryCheck = InsufficientInventoryConst.SO_LOCATION_GROUP.getId();
		}
		cboAvailable.setSelectedID( insufficientInventoryCheck );

		PrintOptionConst salesPointReport;
		// Any exception while parsing or looking up the constant selects PRINT.
		try {
			salesPointReport = PrintOptionConst.getConstant(Integer.parseInt(properties.get(SystemPropertyConst.SALESPOINT_REPORT.getName())));
		} catch (Exception e) {
			salesPointReport = PrintOptionConst.PRINT;
		}
		cboSalesPointReport.setSelectedID(salesPointReport.getId());

		// The combo's enabled state is synced here as well as in the listener, so the combo
		// matches the box right after loading.
		chkRoundCashTxn.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName())));
		cboRoundCashTxn.setEnabled(chkRoundCashTxn.isSelected());
		int cashRoundingOption;
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so a missing option
			// selects TEN_CENT.
			cashRoundingOption = Integer.parseInt(properties.get(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName()));
		} catch (NumberFormatException e) {
			cashRoundingOption = RoundingOptionConst.TEN_CENT.getId();
		}
		cboRoundCashTxn.setSelectedID(cashRoundingOption);

	}

	/**
	 * Map lookup that turns a missing key into an empty string.
	 */
	private String getCustomProperty(String key) {
		String custStr = properties.get(key);
		if ( custStr == null ) {
			custStr = "";
		}
		return custStr;
	}

	/**
	 * The reload runs for both true and false. updateAutoNumber comes first, so the fresh server
	 * value is already set as a system property under the key loadData reads. pack runs before
	 * setData fills the widgets. Because the dialog is modal, super.setVisible(true) blocks until
	 * it is closed.
	 */
	@Override
	public void setVisible(boolean visible) {
		updateAutoNumber();
		loadData();
		pack();
		setData();
		super.setVisible(visible);
	}

	/**
	 * Blocking round-trip that asks the server for the auto-number property. A missing value
	 * becomes "", which setData shows as auto numbering turned off.
	 */
	private void updateAutoNumber () {
		EVEvent request = eveManager.createRequest("Property", "getProperty");
		request.add("key", SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName());
		EVEvent response = eveManager.sendAndWait( request );

		String nextNum = response.getString("value");
		if ( nextNum == null ) {
			nextNum = "";
		}
		System.setProperty ( SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(), nextNum );
	}

	private void manageRegistersActionPerformed()
	{
		// Opens the register manager with no owner frame, placed over this dialog.
		ManageRegister manageRegister = new ManageRegister(null);
		manageRegister.setLocationRelativeTo(this);
		manageRegister.setEveManager(eveManager, null);
		manageRegister.setVisible(true);
	}

	/**
	 * Enables the start-number field only while the box is checked, and focuses it so the number
	 * can be typed straight away.
	 */
	private void useAutoNumberCheckBoxActionPerformed() {
		boolean showData = false;
		if ( useAutoNumberCheckBox.isSelected()) {
			showData = true;
		}
		salesPointNumStartTextField.setEnabled(showData);

		if (showData) {
			salesPointNumStartTextField.requestFocus();
		}
	}

	/**
	 * A change listener fires on every model change of the box, not only on selection, so the
	 * combo keeps following the box's selected state.
	 */
	private void chkRoundCashTxnStateChanged()
	{
		cboRoundCashTxn.setEnabled(chkRoundCashTxn.isSelected());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents() {

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JPanel contentPanel = new JPanel();
        FBTabbedPane optionsTabbedPane = new FBTabbedPane();
        JPanel generalPanel = new JPanel();
        JPanel pnlGlobal = new JPanel();
        useAutoNumberCheckBox = new JCheckBox();
        JLabel salesPointNumStartLabel = new JLabel();
        salesPointNumStartTextField = new JTextField();
        showDifferenceListPriceCheckBox = new JCheckBox();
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
        JLabel lblSalesPointReport = new JLabel();
        cboSalesPointReport = new FBConstComboBox();
        JPanel pnlReceiptFooter = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        noticeTextArea = new com.dortevia.gui.textfield.FBTextArea();
        TitlePanel pnlTitle = new TitlePanel();

        setTitle("SalesPoint Module Options");
        setModal(true);
        setResizable(false);
        setName("this"); // NOI18N
        // Routes the window close button through closeDialog, so the window is disposed and not
        // only hidden.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                OptionsDialog.this.closeDialog();
            }
        });

        java.awt.Container contentPane = getContentPane();
        contentPane.setLayout(new java.awt.BorderLayout());

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("POSOptionsOKbtn"); // NOI18N
        // OK and Cancel use lambdas that only delegate, so all the logic stays in the
        // ...ActionPerformed methods.
        okButton.addActionListener(e -> okButtonActionPerformed());
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("POSOptionsCancelbtn"); // NOI18N
        cancelButton.addActionListener(e -> cancelButtonActionPerformed());
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        // The same 16-point font is set for normal and selected tabs. The bold active tab is what
        // marks the current tab.
        optionsTabbedPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        optionsTabbedPane.setSelectedTabFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        optionsTabbedPane.setBoldActiveTab(true);
        optionsTabbedPane.setName("optionsTabbedPane"); // NOI18N

        generalPanel.setName("generalPanel"); // NOI18N
        generalPanel.setLayout(new java.awt.BorderLayout());

        pnlGlobal.setName("pnlGlobal"); // NOI18N
        // The grid has three columns: labels at 247 px, fields at 169 px with weight 1.0 so they
        // take any extra width, and a narrow column for the register button. Row 8, the receipt
        // copies row, has a fixed height of 39 px.
        pnlGlobal.setLayout(new java.awt.GridBagLayout());

        ((GridBagLayout)pnlGlobal.getLayout()).columnWidths = new int[] {247, 169, 0};
        ((GridBagLayout)pnlGlobal.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 39, 0, 0, 0, 0, 0};
        ((GridBagLayout)pnlGlobal.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0};

        useAutoNumberCheckBox.setText("Number SalesPoint orders separately from sales order");
        useAutoNumberCheckBox.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        useAutoNumberCheckBox.setName("useAutoNumberCheckBox"); // NOI18N
        useAutoNumberCheckBox.addActionListener(e -> useAutoNumberCheckBoxActionPerformed());
        // Spans both columns. An ipady of -5 trims the checkbox height.
        pnlGlobal.add(useAutoNumberCheckBox, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 10, 5, 5), 0, -5));

        salesPointNumStartLabel.setText("Next number:");
        salesPointNumStartLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        salesPointNumStartLabel.setName("salesPointNumStartLabel"); // NOI18N
        // The 50 px left inset indents this label under the auto-number checkbox it depends on.
        pnlGlobal.add(salesPointNumStartLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 50, 5, 5), 0, 0));

        salesPointNumStartTextField.setMinimumSize(new java.awt.Dimension(150, 21));
        salesPointNumStartTextField.setName("SOOptionsGeneralStartingSONumberTxtfld"); // NOI18N
        salesPointNumStartTextField.setPreferredSize(new java.awt.Dimension(150, 32));
        salesPointNumStartTextField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        pnlGlobal.add(salesPointNumStartTextField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        showDifferenceListPriceCheckBox.setText("Highlight difference in list price after a 'Save'");
        showDifferenceListPriceCheckBox.setName("SOOptionsGeneralDefaultSalespersonchkbx"); // NOI18N
        showDifferenceListPriceCheckBox.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        pnlGlobal.add(showDifferenceListPriceCheckBox, new java.awt.GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        chkKeepTaxRate.setText("Do not change sales tax for tax exempt customers");
        chkKeepTaxRate.setToolTipText("Normally the sales tax gets set to 'None' for tax exempt customers.\nSetting this option will prevent Stockwell from changing it to 'None'.  ");
        chkKeepTaxRate.setName("SOOptionsGeneralRoundUnitPricechkbx"); // NOI18N
        chkKeepTaxRate.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        pnlGlobal.add(chkKeepTaxRate, new java.awt.GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        chkEnableSecondaryDisplay.setText("Enable customer display for secondary monitor");
        chkEnableSecondaryDisplay.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        chkEnableSecondaryDisplay.setName("chkEnableSecondaryDisplay"); // NOI18N
        pnlGlobal.add(chkEnableSecondaryDisplay, new java.awt.GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        chkPrintOptions.setText("Show printer options for credit card receipts");
        chkPrintOptions.setName("POSOptionsDontshowPritnerOptionschk"); // NOI18N
        chkPrintOptions.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        pnlGlobal.add(chkPrintOptions, new java.awt.GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        chkAmountIncludesTax.setText("Amount includes tax by default");
        chkAmountIncludesTax.setName("AmountIncludesTaxchk"); // NOI18N
        chkAmountIncludesTax.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        pnlGlobal.add(chkAmountIncludesTax, new java.awt.GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        chkRoundCashTxn.setText("Round cash transactions to the nearest:");
        chkRoundCashTxn.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        chkRoundCashTxn.setName("chkRoundCashTxn"); // NOI18N
        chkRoundCashTxn.addChangeListener(e -> chkRoundCashTxnStateChanged());
        // Unlike the checkboxes above it, this one spans one column, so the rounding combo can sit
        // beside it in column 1.
        pnlGlobal.add(chkRoundCashTxn, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        cboRoundCashTxn.setName("cboRoundCashTxn"); // NOI18N
        cboRoundCashTxn.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        pnlGlobal.add(cboRoundCashTxn, new java.awt.GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblCCRCopies.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCCRCopies.setText("Credit card receipt copies:");
        lblCCRCopies.setToolTipText("The number of times to print the credit card receipt when a credit card is processed. 0 = do not print.");
        lblCCRCopies.setFocusable(false);
        lblCCRCopies.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lblCCRCopies.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        lblCCRCopies.setName("lblCCRCopies"); // NOI18N
        pnlGlobal.add(lblCCRCopies, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        txtCCRCopies.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        txtCCRCopies.setName("POSOptionsCCRCopiestxt"); // NOI18N
        txtCCRCopies.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        // The tiny 6 px width does not limit the field: fill BOTH stretches it across column 1.
        txtCCRCopies.setMinimumSize(new java.awt.Dimension(6, 32));
        txtCCRCopies.setPreferredSize(new java.awt.Dimension(6, 32));
        pnlGlobal.add(txtCCRCopies, new java.awt.GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblDefaultCustomer.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblDefaultCustomer.setText("Default customer:");
        lblDefaultCustomer.setFocusable(false);
        lblDefaultCustomer.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lblDefaultCustomer.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        lblDefaultCustomer.setName("lblDefaultCustomer"); // NOI18N
        pnlGlobal.add(lblDefaultCustomer, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        pnlDefaultCustomer.setName("jinDefaultCustomer"); // NOI18N
        // Spans columns 1 and 2, so the customer panel also uses the space that holds the register
        // button on the next row.
        pnlGlobal.add(pnlDefaultCustomer, new java.awt.GridBagConstraints(1, 9, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        lblCurrentRegister.setText("Register:");
        lblCurrentRegister.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        lblCurrentRegister.setName("lblCurrentRegister"); // NOI18N
        pnlGlobal.add(lblCurrentRegister, new java.awt.GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        currentRegister.setPreferredSize(new java.awt.Dimension(124, 32));
        currentRegister.setMinimumSize(new java.awt.Dimension(124, 32));
        currentRegister.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        currentRegister.setName("currentRegister"); // NOI18N
        pnlGlobal.add(currentRegister, new java.awt.GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        manageRegisters.setToolTipText("Manage Registers");
        manageRegisters.setMinimumSize(new java.awt.Dimension(32, 32));
        manageRegisters.setName("POSDetailsMaangeRegistersbtn"); // NOI18N
        manageRegisters.setPreferredSize(new java.awt.Dimension(32, 32));
        manageRegisters.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png"))); // NOI18N
        manageRegisters.setMargin(new java.awt.Insets(2, 2, 2, 2));
        manageRegisters.setMaximumSize(new java.awt.Dimension(32, 32));
        manageRegisters.addActionListener(e -> manageRegistersActionPerformed());
        // Sits in the third column next to the register combo. It opens ManageRegister through
        // manageRegistersActionPerformed.
        pnlGlobal.add(manageRegisters, new java.awt.GridBagConstraints(2, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

        lblInsufficient.setText("Insufficient inventory:");
        lblInsufficient.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        lblInsufficient.setName("lblInsufficient"); // NOI18N
        pnlGlobal.add(lblInsufficient, new java.awt.GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        cboAvailable.setPreferredSize(new java.awt.Dimension(124, 32));
        cboAvailable.setMinimumSize(new java.awt.Dimension(124, 32));
        cboAvailable.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        cboAvailable.setToolTipText("Inventory availability is calculated using either the \"Available to pick\" or \"Available for sale\" quantity.");
        cboAvailable.setName("cboAvailable"); // NOI18N
        pnlGlobal.add(cboAvailable, new java.awt.GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblSalesPointReport.setText("Print SalesPoint report:");
        lblSalesPointReport.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15)); // NOI18N
        lblSalesPointReport.setName("lblSalesPointReport"); // NOI18N
        // Anchored west with no fill, so the label keeps its natural size in a row where the combo
        // only fills horizontally.
        pnlGlobal.add(lblSalesPointReport, new java.awt.GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));

        cboSalesPointReport.setPreferredSize(new java.awt.Dimension(124, 32));
        cboSalesPointReport.setMinimumSize(new java.awt.Dimension(124, 32));
        cboSalesPointReport.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16)); // NOI18N
        cboSalesPointReport.setName("cboSalesPointReport"); // NOI18N
        pnlGlobal.add(cboSalesPointReport, new java.awt.GridBagConstraints(1, 12, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Placed NORTH so the rows stay packed at the top instead of spreading over the tab's
        // height.
        generalPanel.add(pnlGlobal, java.awt.BorderLayout.NORTH);

        optionsTabbedPane.addTab("General", null, generalPanel, "");

        pnlReceiptFooter.setBorder(null);
        pnlReceiptFooter.setName("pnlReceiptFooter"); // NOI18N
        pnlReceiptFooter.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // This limit bounds the notice that getData stores under SALESPOINT_NOTICE.
        noticeTextArea.setMaxCharacters(1024);
        noticeTextArea.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 13)); // NOI18N
        noticeTextArea.setMargin(new java.awt.Insets(6, 6, 6, 6));
        noticeTextArea.setBorder(null);
        noticeTextArea.setName("noticeTextArea"); // NOI18N
        jScrollPane1.setViewportView(noticeTextArea);

        // Weights of 1.0 with fill BOTH let the scroll pane take the whole Receipt Footer tab.
        pnlReceiptFooter.add(jScrollPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        optionsTabbedPane.addTab("Receipt Footer", pnlReceiptFooter);

        contentPanel.add(optionsTabbedPane, java.awt.BorderLayout.CENTER);

        contentPane.add(contentPanel, java.awt.BorderLayout.CENTER);

        pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/preferences.png"))); // NOI18N
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, java.awt.BorderLayout.NORTH);

        // pack uses the fixed getPreferredSize, and the dialog is then centred over its owner
        // frame.
        pack();
        setLocationRelativeTo(getOwner());
    }

}
