/*
 * Modal dialog for the multi-currency options: whether conversion is on, whether codes are used,
 * the home currency and the rate source. Every setVisible call reloads the three properties from
 * SystemPropertyConst and finds the current home currency in the combo's filter list, then pushes
 * these into the controls and recomputes which controls are enabled. On OK, getData checks the
 * controls and copies their values into the properties map. saveData then sends any home-currency
 * change and the property map through the EVEManager, copies the values into JVM system
 * properties, and refreshes dependent state.
 */
package com.peldatec.client.modules.currency.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.peldatec.client.modules.currency.filters.FBFilterCurrency;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.CurrencySourceTypeConst;
import com.dortevia.util.UtilResourceBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OptionsDialog extends JDialog {
	/**
	 * Returned by getPreferredSize, which pack uses. Together with setResizable(false), this fixes
	 * the dialog at 400 by 300.
	 */
	public static final int DIALOG_HEIGHT = 300;
	public static final int DIALOG_WIDTH = 400;
	private Map<String, String> properties;
	private EVEManager eveManager;
	private CurrencyModuleClient client;
	private UtilResourceBundle bundle;
	/**
	 * The home currency found at the last load. saveData compares the selection with it, and
	 * clears its flag when a different currency becomes home.
	 */
	private Currency oldHomeCurrency;
	/**
	 * Set true by the conversion checkbox, the code checkbox and the home combo listeners, and
	 * never set back to false. It only decides whether OK shows a warning.
	 */
	private boolean optionsHaveChanged;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private FBTabbedPane optionsTabbedPane;
	private JPanel pnlCreditCardProcessing;
	private JCheckBox chkUseCurrencyConversion;
	private JCheckBox chkUseCode;
	private JLabel lblHomeCurrency;
	private FBComboBox<CurrencyRowData> cboHomeCurrency;
	private JLabel lblCurrencySource;
	private FBConstComboBox cboCurrencySource;
	private JPanel pnlSpacer;

	/**
	 * initComponents must run first because the calls that follow use the combos it creates. The
	 * source combo defaults to YAHOO. It is hidden unless the accounting type is QuickBooks, but
	 * getData still reads its selection.
	 */
	public OptionsDialog(Frame parent, boolean modal, EVEManager manager, CurrencyModuleClient client) {
		super(parent, modal);
		this.eveManager = manager;
		this.client = client;
		this.bundle = new UtilResourceBundle();
		initComponents();
		cboHomeCurrency.setFilter(new FBFilterCurrency(), CurrencyRowData.getSettings());
		cboCurrencySource.init(CurrencySourceTypeConst.values());
		cboCurrencySource.setSelectedID(CurrencySourceTypeConst.YAHOO.getId());
		// The property must equal the enum constant's name exactly for the source controls to stay
		// visible.
		if (!SystemPropertyConst.ACCOUNTING_TYPE.getString().equals(AccountingTypeConst.QUICK_BOOKS.name())) {
			cboCurrencySource.setEnabled(false);
			cboCurrencySource.setVisible(false);
			lblCurrencySource.setVisible(false);
		}
	}

	public FBComboBox<CurrencyRowData> getCboHomeCurrency() {
		return cboHomeCurrency;
	}

	public JCheckBox getChkUseCurrencyConversion() {
		return chkUseCurrencyConversion;
	}

	/**
	 * loadData replaces this map every time setVisible runs. A map set here is therefore only used
	 * by a saveData call made without showing the dialog.
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	/**
	 * Replaces only the field used by the load and save logic. The combo that initComponents
	 * placed in the panel stays there.
	 */
	public void setCboHomeCurrency(FBComboBox<CurrencyRowData> cboHomeCurrency) {
		this.cboHomeCurrency = cboHomeCurrency;
	}

	/**
	 * The warning appears before saving when anything changed and the selected ID is 0 or more. An
	 * ID of 0 passes this test but is rejected by getData when conversion is ticked. The dialog
	 * closes only when saveData returns true, so a failed check keeps the dialog open with the
	 * user's edits.
	 */
	private void okButtonActionPerformed() {
		if (optionsHaveChanged && (cboHomeCurrency.getSelectedID() >= 0)) {
			UtilGui.showMessageDialog(bundle.getString("OptionsDialog.chkUseCurrencyConversionActionPerformed.message"),
					bundle.getString("OptionsDialog.chkUseCurrencyConversionActionPerformed.title"), JOptionPane.WARNING_MESSAGE);
		}
		if (!saveData()) {
			return;
		}
		closeDialog();
	}

	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Steps run in this order: validate and copy the controls into properties, save the home
	 * currency, send the properties, copy them into system properties, re-initialise PO item rows,
	 * and refresh the client's update button. A failed check returns false before anything is
	 * sent.
	 */
	public boolean saveData() {
		if (!getData()) {
			return false;
		}

		// ID comparison: a home currency is saved only when the selected row holds a
		// different currency than the one found when the dialog opened.
		if ((cboHomeCurrency.getSelectedData() != null) && ((oldHomeCurrency == null) ||
				!Objects.equals(cboHomeCurrency.getSelectedData().getCurrency().getId(), oldHomeCurrency.getId()))) {
			// Example: the old home currency has ID 3 and the user selects ID 5. Currency 5 is
			// saved with the home flag set, then currency 3 is saved with it cleared. Selecting 3
			// again sends nothing.
			Currency newHomeCurrency = cboHomeCurrency.getSelectedData().getCurrency();
			newHomeCurrency.setHomeCurrency(true);
			EVEvent request = eveManager.createRequest("Currency", "saveCurrency");
			request.addObject(KeyConst.CURRENCY, newHomeCurrency);
			eveManager.sendAndWait(request);
	
			if (oldHomeCurrency != null) {
				oldHomeCurrency.setHomeCurrency(false);
				request = eveManager.createRequest("Currency", "saveCurrency");
				request.addObject(KeyConst.CURRENCY, oldHomeCurrency);
				eveManager.sendAndWait(request);
			}
		}

		// Sent with send rather than sendAndWait. The Serializable cast succeeds for the HashMap
		// that loadData builds.
		EVEvent event = eveManager.createRequest("Property", "setProperties");
		event.addObject("propertyList", (Serializable) properties);
		eveManager.send(event);
		// Entries with a null key or value are skipped because System.setProperty rejects null.
		// The other entries take effect in this JVM at once.
		for (Map.Entry<String, String> e : properties.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			if (key == null || value == null) {
				continue;
			}
			System.setProperty(key, value);
		}
		// Runs only after the new values are in the system properties.
		POItemRowData.init();
		client.refreshBtnUpdate();
		return true;

	}

	/**
	 * Takes a fresh snapshot each time, storing each value as the string the property currently
	 * holds.
	 */
	private void loadData() {
		properties = new HashMap<>();
		properties.put(SystemPropertyConst.MULTI_CURRENCY.getName(), SystemPropertyConst.MULTI_CURRENCY.getString());
		properties.put(SystemPropertyConst.CURRENCY_USE_CODE.getName(), SystemPropertyConst.CURRENCY_USE_CODE.getString());
		properties.put(SystemPropertyConst.CURRENCY_SOURCE.getName(), SystemPropertyConst.CURRENCY_SOURCE.getString());
		oldHomeCurrency = getOldHomeCurrency();
	}

	/**
	 * Scans only the rows the filter returns for an empty search, limited to the drop-down size
	 * (100, set in initComponents). The first currency flagged as home is returned, or null if
	 * none is flagged.
	 */
	protected Currency getOldHomeCurrency() {
		List<CurrencyRowData> currencyRowDataList = cboHomeCurrency.getFilter().getList("",
				cboHomeCurrency.getDropDownListSize());
		for (CurrencyRowData rowData : currencyRowDataList) {
			Currency currency = rowData.getCurrency();
			if (currency.isHomeCurrency()) {
				return currency;
			}
		}
		return null;
	}

	/**
	 * When conversion is ticked, a selected ID below 1 shows an error and returns false, leaving
	 * properties untouched. Otherwise the two checkboxes are stored as "true" or "false".
	 */
	protected boolean getData() {
		// Check for a home currency, if using conversions.
		if (chkUseCurrencyConversion.isSelected() && (cboHomeCurrency.getSelectedID() < 1)) {
			UtilGui.showMessageDialog(bundle.getString("noHomeCurrencyError"),
					bundle.getString("error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		properties.put(SystemPropertyConst.MULTI_CURRENCY.getName(), Boolean.toString(chkUseCurrencyConversion.isSelected()));
		properties.put(SystemPropertyConst.CURRENCY_USE_CODE.getName(), Boolean.toString(chkUseCode.isSelected()));
		// Stores the source constant's name, which setData later maps back through
		// getConstant(String).
		properties.put(SystemPropertyConst.CURRENCY_SOURCE.getName(), (CurrencySourceTypeConst.getConstant(cboCurrencySource.getSelectedID())).getName());
		return true;
	}

	/**
	 * parseBoolean gives false for null or for any text other than "true" in any case. With no old
	 * home currency, the combo keeps its current selection. An empty source falls back to YAHOO.
	 */
	private void setData() {
		chkUseCurrencyConversion.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.MULTI_CURRENCY.getName())));
		chkUseCode.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.CURRENCY_USE_CODE.getName())));
		if (oldHomeCurrency != null) {
			cboHomeCurrency.setSelectedID(oldHomeCurrency.getId());
		}
		String currencySource = properties.get(SystemPropertyConst.CURRENCY_SOURCE.getName());
		if (!Util.isEmpty(currencySource)) {
			cboCurrencySource.setSelectedID(CurrencySourceTypeConst.getConstant(currencySource).getId());
		} else {
			cboCurrencySource.setSelectedID(CurrencySourceTypeConst.YAHOO.getId());
		}
	}

	/**
	 * Under QBO, any click disables the box. setComponentsEnabled leaves it enabled there only
	 * while it is ticked, so the user can untick it once and it then locks until the next load.
	 */
	private void chkUseCurrencyConversionActionPerformed() {
		optionsHaveChanged = true;
		if (AccountingModule.checkAccountingType(AccountingTypeConst.QBO)) {
			chkUseCurrencyConversion.setEnabled(false);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		loadData();
		setData();
		setComponentsEnabled();
		super.setVisible(visible);
	}

	private void cboHomeCurrencyStateChanged() {
		optionsHaveChanged = true;
	}

	private void chkUseCodeActionPerformed() {
		optionsHaveChanged = true;
	}

	/**
	 * Example: customer mapping on and not AU gives unavailable, so the box is disabled and the
	 * tooltip names the accounting system. The QBO branch only replaces the tooltip or disables
	 * the box; it never re-enables it.
	 */
	protected void setComponentsEnabled() {
		boolean currencyConversionAvailable = !SystemPropertyConst.ACCOUNTING_MAP_CUSTOMERS.getBoolean() ||
				AccountingModule.isAu();
		chkUseCurrencyConversion.setEnabled(currencyConversionAvailable);
		if (!currencyConversionAvailable) {
			chkUseCurrencyConversion.setToolTipText(bundle.getString("OptionsDialog.chkUseCurrencyConversion.toolTipText",
					AccountingModule.getAccountingDisplayName()));
		}
		if (AccountingModule.checkAccountingType(AccountingTypeConst.QBO)) {
			chkUseCurrencyConversion.setToolTipText("Quickbooks Online does not support multi-currency.");
			if (!chkUseCurrencyConversion.isSelected()) {
				chkUseCurrencyConversion.setEnabled(false);
			}
		}
	}

	/**
	 * Builds a single tab laid out as a grid. Rows 0 and 1 hold the checkboxes spanning columns 0
	 * and 1, and rows 2 and 3 pair a label with a combo. Row 4 holds a spacer.
	 */
	private void initComponents() {
		// This local bundle shadows the UtilResourceBundle field, so text set here comes from the
		// "currency" bundle.
		ResourceBundle bundle = ResourceBundle.getBundle("currency");
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        pnlCreditCardProcessing = new JPanel();
        chkUseCurrencyConversion = new JCheckBox();
        chkUseCode = new JCheckBox();
        lblHomeCurrency = new JLabel();
        cboHomeCurrency = new com.dortevia.gui.combobox.FBComboBox();
        lblCurrencySource = new JLabel();
        cboCurrencySource = new com.dortevia.gui.combobox.FBConstComboBox();
        pnlSpacer = new JPanel();
		setTitle(bundle.getString("OptionsDialog.this.title"));
		setModal(true);
		setResizable(false);
		setName("this");
		// Closing the window goes through closeDialog, which calls the overridden
		// setVisible(false). That reloads properties and rescans the home currency before hiding.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle(bundle.getString("OptionsDialog.pnlTitle.moduleTitle"));
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText(bundle.getString("OptionsDialog.okButton.text"));
        okButton.setName("PVModOptnsOkBtn");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText(bundle.getString("OptionsDialog.cancelButton.text"));
        cancelButton.setName("PVModOptnsCancelBtn");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("optionsTabbedPane");

        pnlCreditCardProcessing.setName("pnlCreditCardProcessing");
        // Only column 2 has weight, so extra width goes to that empty column and the labels and
        // combos keep their natural widths.
        pnlCreditCardProcessing.setLayout(new GridBagLayout());
			((GridBagLayout) pnlCreditCardProcessing.getLayout()).columnWeights = new double[] {
					0.0,
					0.0,
					1.0 };

        chkUseCurrencyConversion.setText(bundle.getString("OptionsDialog.chkUseCurrencyConversion.text"));
        chkUseCurrencyConversion.setName("chkUseCurrencyConversion");
        chkUseCurrencyConversion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkUseCurrencyConversionActionPerformed();
            }
        });
        pnlCreditCardProcessing.add(chkUseCurrencyConversion, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 0, 0), 0, 0));

        chkUseCode.setText(bundle.getString("OptionsDialog.chkUseCode.text"));
        chkUseCode.setName("chkUseCode");
        chkUseCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkUseCodeActionPerformed();
            }
        });
        pnlCreditCardProcessing.add(chkUseCode, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        lblHomeCurrency.setText(bundle.getString("OptionsDialog.lblHomeCurrency.text"));
        lblHomeCurrency.setName("lblHomeCurrency");
        pnlCreditCardProcessing.add(lblHomeCurrency, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        // This size also limits how many rows getOldHomeCurrency scans.
        cboHomeCurrency.setDropDownListSize(100);
        cboHomeCurrency.setMinimumSize(new Dimension(200, 20));
        cboHomeCurrency.setName("cboHomeCurrency");
        cboHomeCurrency.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cboHomeCurrencyStateChanged();
            }
        });
        pnlCreditCardProcessing.add(cboHomeCurrency, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(6, 6, 0, 0), 0, 0));

        lblCurrencySource.setText(bundle.getString("OptionsDialog.lblCurrencySource.text"));
        lblCurrencySource.setName("lblCurrencySource");
        pnlCreditCardProcessing.add(lblCurrencySource, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        cboCurrencySource.setName("cboCurrencySource");
        pnlCreditCardProcessing.add(cboCurrencySource, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        pnlSpacer.setLayout(new FlowLayout());
        // A weighty of 1.0 gives this spacer all spare height, which keeps the rows above it
        // packed at the top.
        pnlCreditCardProcessing.add(pnlSpacer, new GridBagConstraints(1, 4, 2, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        optionsTabbedPane.addTab(bundle.getString("OptionsDialog.pnlCreditCardProcessing.tab.title"), pnlCreditCardProcessing);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
        contentPane.add(contentPanel, BorderLayout.CENTER);

        // pack takes the fixed 400 by 300 size from getPreferredSize, and the next line centres
        // the dialog on its owner.
        pack();

        setLocationRelativeTo(getOwner());
    }
}
