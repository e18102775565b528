/*
 * Shows a Dropbox integration tab that switches between three stacked panels: a notice that the
 * feature is unavailable, a connect button, and an account view with storage usage and a module
 * association table. Activation and reloads go through checkIntegrated. It first resets the tab to
 * the connect or no-access panel, then, when DropboxModule.checkIntegrated() is true, fetches the
 * account info and the server's association map to fill the account view. Setup opens an auth
 * dialog, then rechecks with justIntegrated set, which marks every module as associated and saves
 * that list at once. Save sends the table rows as a name-to-boolean map, and Remove blanks the
 * stored token and integration properties on the server and in the local system properties.
 */
package com.peldatec.client.modules.dropbox;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.dropbox.dialogs.DropboxAuthDialog;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.common.swing.integrations.dropbox.ModuleAssocRowData;
import com.peldatec.common.swing.reports.data.ModuleRowData;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.DropboxModule;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.dropbox.objects.DropboxAccountInfo;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * The module client logic class for handling client interactions with the module tab.
 */
public class DropboxModuleClient extends ClientModuleImpl {

	private final static String MODULE_ICON_NAME = "/other/dropbox-module-logo48.png";
	/**
	 * Groups thousands and keeps at most one fractional digit, so 1234.56 formats as "1,234.6" and
	 * 2.0 as "2".
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###.#");
	/**
	 * Fraction of storage used, at or above which loadData paints the bar orange; below it the bar
	 * is blue.
	 */
	private static final double WARNING_PERCENTAGE = 0.60d;
	/**
	 * Fraction of storage used, at or above which the bar turns red; it is checked before the
	 * warning level, so 0.85 gets red and not orange.
	 */
	private static final double CRITICAL_PERCENTAGE = 0.80d;
	/**
	 * Fixes the rows of the association table and their order; names are looked up as keys in the
	 * server's association map, and server entries under any other name are never shown or saved.
	 */
	private static final String[] MODULE_LIST = new String[] { "Part", "Product", "Shipping", "Customer", "Vendor", "Sales Order", "Purchase Order",
		"Transfer Order", "Manufacture Order", "Bill of Materials", "Receiving", "Company" };

	/**
	 * Slot in the side menu, returned unchanged by getMenuItemPreferredLocation.
	 */
	private final int menuItemPreferredLocation = 10;
	/**
	 * Created in initModule after the table widget exists, so loadModuleList and
	 * btnSaveActionPerformed depend on initModule having run first.
	 */
	private FBTableModel<ModuleAssocRowData> tblModuleAssocModel;
	/**
	 * Caches a positive feature check: once true it stays true, while a false value is checked
	 * again on every clearData call.
	 */
	private boolean hasFeature;

	/**
	 * Constructor for the Dropbox module java class. Sets the module group of the new module.
	 */
	public DropboxModuleClient() {
		// This sets the module group of the create module. This defines
		// which group in the side bar menu the module will fall under.
		setMenuGroup(MenuGroupNameConst.INTEGRATIONS);
	}

	/**
	 * Initializes the module panel and components.
	 */
	@Override
	protected void initModule() {
		super.initModule();
		defaultHelpPath = "dropbox";
		// Creates every widget field, so it has to run before any of the lines below touch them.
		initComponents();
		// The basic progress bar UI paints the bar in the component's foreground colour, so the
		// usage colours set in loadData are the ones drawn.
		pBarStorage.setUI(new BasicProgressBarUI());
		// When AccountingModule.isAu() is true, the two contact labels on the no-access panel get
		// different text from the defaults set in initComponents.
		if (AccountingModule.isAu()) {
			lblBuyPhone.setText("1300 000 000");
			lblEmail.setText("support@helpdesk-au.example");
		}
		// The model is bound to tblModuleAssoc using the column settings from ModuleRowData.
		tblModuleAssocModel = new FBTableModel<ModuleAssocRowData>(tblModuleAssoc, ModuleRowData.getSettings());
		tblModuleAssocModel.setName("ModuleAssociationTable");
		// Setting the same minimum, maximum and preferred width pins the associated column at 100
		// pixels, while the module name column takes the rest.
		tblModuleAssoc.getColumnModel().getColumn(ModuleAssocRowData.columnAssociated.getColIndex()).setMinWidth(100);
		tblModuleAssoc.getColumnModel().getColumn(ModuleAssocRowData.columnAssociated.getColIndex()).setMaxWidth(100);
		tblModuleAssoc.getColumnModel().getColumn(ModuleAssocRowData.columnAssociated.getColIndex()).setPreferredWidth(100);
		// Gives Setup the Ctrl+U shortcut and Remove the Ctrl+R shortcut.
		registerCtrlKeyEvent(btnSetup, KeyEvent.VK_U);
		registerCtrlKeyEvent(btnRemove, KeyEvent.VK_R);
		// Sets the initial enabled state before any data is loaded; the integration check inside
		// decides Save and Remove.
		enableControls();
	}

	/**
	 * Does nothing unless the manager is connected. Otherwise it runs the base activation, reloads
	 * the Dropbox state and reports whether the module is initialized.
	 */
	@Override
	public boolean activateModule() {
		// Make sure we're connected to the server
		if (getEveManager().isConnected() == true) {
			// Perform the overridden default functionality. It might initialize
			// data loading,	or it might statically display information or perform no
			// action at all  depending on the module and data being viewed.
			super.activateModule();
			// Passing false shows the server's saved associations as they are and does not trigger
			// a save.
			checkIntegrated(false);
			return isInitialized();
		} else {
			// Not connected, nothing to activate
			return false;
		}
	}

	/**
	 * Enable or disable various components depending on the current state of the associated user's access.
	 */
	private void enableControls() {
		// Save and Remove need both edit access and an active integration, while Setup, Connect
		// and the table need edit access only.
		btnRemove.setEnabled(hasAccess(DropboxModule.ACCESS_EDIT) && DropboxModule.checkIntegrated());
		btnSave.setEnabled(hasAccess(DropboxModule.ACCESS_EDIT) && DropboxModule.checkIntegrated());
		btnSetup.setEnabled(hasAccess(DropboxModule.ACCESS_EDIT));
		btnConnect.setEnabled(hasAccess(DropboxModule.ACCESS_EDIT));
		tblModuleAssoc.setEnabled(hasAccess(DropboxModule.ACCESS_EDIT));
	}

	/**
	 * Returns the primary toolbar to be used for the module.
	 */
	public JToolBar getToolBar() {
		// Built in initComponents, so this is null until initModule has run; the toolbar is not
		// added to this panel's own layout.
		return mainToolBar;
	}

	/**
	 * Returns the menu item location. This is where the menu item for the module will be placed in the side menu.
	 */
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * Handles an incoming event; always reports it as handled.
	 */
	public boolean handleEvent(EVEvent event) {
		return true;
	}

	/**
	 * HasOptions is used to determine whether to add an 'Options' button to the module menu item.
	 */
	public boolean hasOptions() {
		return false;
	}

	/**
	 * Allows you to define the logo that will be used on the menu item for the module.
	 */
	public String getModuleIconClassPath() {
		return MODULE_ICON_NAME;
	}

	/**
	 * Allows you to define the title that will be used on the menu item for the module.
	 */
	@Override
	public String getModuleName() {
		return "Dropbox";
	}

	/**
	 * Checks if the dropbox integration has been setup and loads data if it has been setup.
	 * 
	 * @param justIntegrated Indicates if we have just integrated the app
	 */
	private void checkIntegrated(boolean justIntegrated) {
		// Resetting first means a failed or missing integration leaves the connect or no-access
		// panel showing; loadData switches to the account panel only on success.
		clearData();
		if (DropboxModule.checkIntegrated()) {
			loadData(justIntegrated);
			// Controls are re-evaluated only on the integrated path; when the check fails they
			// keep their last enabled state.
			enableControls();
		}
		// This save runs whenever justIntegrated is true, even if the check above found no
		// integration. It sends whatever rows the table holds at that moment, which after a
		// successful load are all marked associated.
		if (justIntegrated) {
			btnSaveActionPerformed();
		}
	}

	/**
	 * Returns the object id used by the module.
	 */
	@Override
	public int getObjectId() {
		// Always 1; loadData(int) ignores its argument anyway.
		return 1;
	}

	/**
	 * Reloads the module data; the object id is not used.
	 * 
	 * @param ObjectId ignored
	 */
	@Override
	public void loadData(int ObjectId) {
		//No object required
		checkIntegrated(false);
	}

	/**
	 * Loads the connected dropbox accounts info to the module
	 * @param justIntegrated Indicates if we have just integrated the app
	 */
	public void loadData(boolean justIntegrated) {
		DropboxAccountInfo accountInfo = null;
		// A failure shows an error dialog and leaves accountInfo null, so the method falls through
		// to the reset below instead of throwing.
		try {
			accountInfo = LogicDropboxClient.getAccountInfo();
		} catch (ExceptionMainFree e) {
			UtilGui.showExceptionDialog(new ExceptionMainFree(CodeObjectConst.INTEGRATED_APP, CodeErrorConst.FREE_MESSAGE, e, new Object[] { "Error communicating with Dropbox. Try re-connecting." }));
		}
		// Covers both a failed call and a null result: the tab returns to the connect or no-access
		// state.
		if (accountInfo == null) {
			clearData();
			return;
		}
		// Only the account panel stays visible once account info is available.
		pnlNoAccess.setVisible(false);
		pnlConnect.setVisible(false);
		pnlHasAccess.setVisible(true);
		txtDisplayName.setText(accountInfo.getDisplayName());
		// The association table is filled before the quota display, with the same justIntegrated
		// flag.
		loadModuleList(justIntegrated);
		long quotaUsed = accountInfo.getQuotaUsed();
		// Both the maximum and the value are whole megabytes, truncated, so they fit the int range
		// of JProgressBar; 2 TB of quota is 2,097,152 MB.
		int megabyte = 1024 * 1024;
		pBarStorage.setMaximum(Long.valueOf(accountInfo.getQuotaTotal() / megabyte).intValue());
		pBarStorage.setValue(Long.valueOf(quotaUsed / megabyte).intValue());
		// The label uses the raw byte counts, so it can read "1.5 GB" while the bar itself works
		// in truncated megabytes.
		pBarStorage.setString(getQuotaSize(quotaUsed) + " of " + getQuotaSize(accountInfo.getQuotaTotal()));
		pBarStorage.setStringPainted(true);
		// Computed from the bar's megabyte values: 1,300 used of 2,048 gives 0.635, which is
		// orange. A quota under 1 MB makes the maximum 0, so 0/0.0 is NaN, every comparison fails
		// and the bar stays blue.
		double percentage = pBarStorage.getValue() / (double) pBarStorage.getMaximum();
		if (percentage >= CRITICAL_PERCENTAGE) {
			pBarStorage.setForeground(new Color(202, 20, 8));
		} else if (percentage >= WARNING_PERCENTAGE) {
			pBarStorage.setForeground(new Color(242, 127, 47));
		} else {
			pBarStorage.setForeground(new Color(0, 126, 229));
		}
	}

	/**
	 * Clears all the content from the module.
	 */
	private void clearData() {
		// The account panel is always hidden here; only loadData makes it visible again.
		pnlHasAccess.setVisible(false);
		if (!hasFeature) {
			// The feature check is only repeated until it first succeeds.
			hasFeature = LogicUtilClient.checkFeature("dropbox_c");
		}
		// With the feature, the connect button is shown; without it, only the contact notice is
		// shown.
		if (hasFeature) {
			pnlNoAccess.setVisible(false);
			pnlConnect.setVisible(true);
		} else {
			pnlNoAccess.setVisible(true);
			pnlConnect.setVisible(false);
		}
	}

	/**
	 * Opens the Dropbox auth link in a dialog to allow the user to enter the secret code
	 */
	private void btnSetupActionPerformed() {
		// The auth URL comes from LogicDropboxClient and is passed into the dialog, where the user
		// enters the code Dropbox gives back.
		String authUrl = LogicDropboxClient.getDropboxAuthUrl(getEveManager());
		DropboxAuthDialog dropboxAuthDialog = new DropboxAuthDialog(getEveManager(), authUrl);
		dropboxAuthDialog.setVisible(true);
		// Runs as soon as setVisible returns, so the new account only loads if the dialog has
		// finished authorizing by then; the true flag marks every module associated and saves.
		checkIntegrated(true);
	}

	/**
	 * Formats a byte count as a readable size in KB, MB, GB or TB.
	 */
	private String getQuotaSize(long quota) {
		// Each step divides by 1024 but moves up only above 1000, so 1,000,000 bytes gives 976.6
		// KB, 1,048,576 bytes gives 1 MB, and 1,048,576,000 bytes (1,000 MB exactly) stays "1,000
		// MB".
		double quotaKb = quota / 1024d;
		if (quotaKb > 1000) {
			double quotaMb = quotaKb / 1024d;
			if (quotaMb > 1000) {
				double quotaGb = quotaMb / 1024d;
				if (quotaGb > 1000) {
					return DECIMAL_FORMAT.format(quotaGb / 1024d) + " TB";
				} else {
					return DECIMAL_FORMAT.format(quotaGb) + " GB";
				}
			} else {
				return DECIMAL_FORMAT.format(quotaMb) + " MB";
			}
		} else {
			return DECIMAL_FORMAT.format(quotaKb) + " KB";
		}
	}

	/**
	 * Load the module association list of modules
	 * 
	 * @param justIntegrated Indicates if we have just integrated the app
	 */
	private void loadModuleList(boolean justIntegrated) {
		EVEvent request = getEveManager().createRequest("Dropbox", "getModuleAssociations");
		// Blocks until the server replies with the saved association map.
		EVEvent response = getEveManager().sendAndWait(request);
		@SuppressWarnings("unchecked")
		Map<String, Boolean> moduleAssociationList = response.getMap("moduleAssociations", String.class, Boolean.class);
		List<ModuleAssocRowData> moduleRowData = new ArrayList<ModuleAssocRowData>();
		
		// Modules missing from the server map default to not associated.
		for (String moduleName : MODULE_LIST) {
			boolean isAssociated = false;
			if (moduleAssociationList.containsKey(moduleName)) {
				isAssociated = moduleAssociationList.get(moduleName);
			}
			// Right after integration every module is shown associated, whatever the server
			// returned.
			boolean associated = isAssociated || justIntegrated;
			ModuleAssocRowData moduleRow = new ModuleAssocRowData(moduleName, associated);
			moduleRowData.add(moduleRow);
		}
		
		// Replaces the whole table contents with the twelve rows built above.
		tblModuleAssocModel.setTableData(moduleRowData);
	}

	/**
	 * Routes to the setup action
	 */
	private void btnConnectActionPerformed() {
		// Connecting and setup use the same auth flow.
		btnSetupActionPerformed();
	}

	/**
	 * Invoked when the remove button is clicked. Removes the Dropbox integration
	 */
	private void btnRemoveActionPerformed() {
		int result = UtilGui.showConfirmDialog("Are you sure you want to remove the Dropbox integration?", "Remove Dropbox Integration", JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the dialog, cancels the removal.
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		Map<Object, String> propertyMap = new HashMap<Object, String>();
		// Both server properties are set to empty strings rather than removed, through a single
		// setProperties request.
		propertyMap.put(SystemPropertyConst.DROPBOX_ACCESS_TOKEN.getName(), "");
		propertyMap.put(SystemPropertyConst.DROPBOX_INTEGRATED.getName(), "");
		EVEvent request = getEveManager().createRequest("Property", "setProperties");
		request.addObject("propertyList", (Serializable) propertyMap);
		// Sent without waiting for a reply, so the local clearing below goes ahead regardless of
		// the server's answer.
		getEveManager().send(request);
		// Clears the same two keys from this JVM's system properties.
		System.clearProperty(SystemPropertyConst.DROPBOX_ACCESS_TOKEN.getName());
		System.clearProperty(SystemPropertyConst.DROPBOX_INTEGRATED.getName());
		// Controls are re-evaluated after the clearing, so Save and Remove follow whatever
		// DropboxModule.checkIntegrated() now reports.
		clearData();
		enableControls();
	}

	/**
	 * Saves the module association list
	 */
	private void btnSaveActionPerformed() {
		// Keyed by module name; if two rows shared a name, the later row would win in the HashMap.
		Map<String, Boolean> moduleAssociations = new HashMap<String, Boolean>();
		for (RowDataWrapper<ModuleAssocRowData> wrapper : tblModuleAssocModel.getRows()) {
			ModuleAssocRowData row = wrapper.getData();
			moduleAssociations.put(row.getValue(), row.getAssociation());
		}
		EVEvent request = getEveManager().createRequest("Dropbox", "saveModuleAssociations");
		request.addMap("moduleAssociations", moduleAssociations);
		// Waits for the server to finish saving; the reply is not inspected.
		getEveManager().sendAndWait(request);
	}

	// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
	private void initComponents() {
		// Builds the widget tree: the title bar goes north, panel1 goes in the centre, and the
		// toolbar is built separately for getToolBar. panel1 stacks pnlConnect, pnlNoAccess and
		// pnlHasAccess in rows 1 to 3, and clearData and loadData toggle which of them is visible.
		RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
		JPanel contentPanel = new JPanel();
		JPanel panel1 = new JPanel();
		pnlConnect = new JPanel();
		btnConnect = new FBButton();
		pnlNoAccess = new JPanel();
		JLabel lblLine1 = new JLabel();
		JLabel lblLine2 = new JLabel();
		lblBuyPhone = new JLabel();
		lblEmail = new JLabel();
		pnlHasAccess = new JPanel();
		IconTitleBorderPanel pnlAccountInfo = new IconTitleBorderPanel();
		JLabel lblDisplayName = new JLabel();
		txtDisplayName = new FBLabel();
		JLabel lblStorage = new JLabel();
		pBarStorage = new JProgressBar();
		IconTitleBorderPanel pnlModuleAssoc = new IconTitleBorderPanel();
		JScrollPane srcModuleAssoc = new JScrollPane();
		tblModuleAssoc = new FBTable();
		mainToolBar = new JToolBar();
		btnSetup = new FBMainToolbarButton();
		btnSave = new FBMainToolbarButton();
		btnRemove = new FBMainToolbarButton();

		//======== this ========
		setName("AccountingModulePanel");
		setPreferredSize(new Dimension(400, 275));
		setLayout(new BorderLayout());

		//======== pnlTitle ========
		{
			pnlTitle.setBorder(new EtchedBorder());
			pnlTitle.setName("AccountingModuleTitlePanel");
			// Loaded from the classpath; the module name label is a single space, so the logo
			// carries the title.
			pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/other/dropbox-full-logo32.png")));
			pnlTitle.setModuleTitle(" ");
			// Same blue as the progress bar below the warning level.
			pnlTitle.setBackground(new Color(0, 126, 229));
		}
		add(pnlTitle, BorderLayout.NORTH);

		//======== contentPanel ========
		{
			contentPanel.setName("AccountingModuleContentPanel");
			contentPanel.setLayout(new GridBagLayout());
			((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
			((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== panel1 ========
			{
				panel1.setName("panel1");
				panel1.setLayout(new GridBagLayout());
				((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
				((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
				((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

				//======== pnlConnect ========
				{
					pnlConnect.setName("pnlConnect");
					pnlConnect.setLayout(new GridBagLayout());
					((GridBagLayout)pnlConnect.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlConnect.getLayout()).rowHeights = new int[] {0, 0};
					((GridBagLayout)pnlConnect.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlConnect.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

					//---- btnConnect ----
					btnConnect.setIcon(new ImageIcon(getClass().getResource("/other/connect_to_dropbox.png")));
					btnConnect.setName("btnConnect");
					btnConnect.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							btnConnectActionPerformed();
						}
					});
					pnlConnect.add(btnConnect, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				// Row 1 of panel1; row 0 holds no component.
				panel1.add(pnlConnect, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 10, 10, 10), 0, 0));

				//======== pnlNoAccess ========
				{
					pnlNoAccess.setName("pnlNoAccess");
					pnlNoAccess.setLayout(new GridBagLayout());
					((GridBagLayout)pnlNoAccess.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlNoAccess.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
					((GridBagLayout)pnlNoAccess.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlNoAccess.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//---- lblLine1 ----
					lblLine1.setText("Dropbox integration is not currently enabled,");
					lblLine1.setFont(new Font("Segoe UI", Font.PLAIN, 20));
					lblLine1.setName("lblLine1");
					pnlNoAccess.add(lblLine1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
						new Insets(10, 0, 5, 0), 0, 0));

					//---- lblLine2 ----
					lblLine2.setText("please contact the Acme Support Team for more information.");
					lblLine2.setFont(new Font("Segoe UI", Font.PLAIN, 20));
					lblLine2.setName("lblLine2");
					pnlNoAccess.add(lblLine2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 5, 0), 0, 0));

					//---- lblBuyPhone ----
					lblBuyPhone.setText("1-800-555-0100 ext. 3");
					lblBuyPhone.setFont(new Font("Segoe UI", Font.PLAIN, 20));
					lblBuyPhone.setName("lblBuyPhone");
					pnlNoAccess.add(lblBuyPhone, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 5, 0), 0, 0));

					//---- lblEmail ----
					lblEmail.setText("support@helpdesk.example");
					lblEmail.setFont(new Font("Segoe UI", Font.PLAIN, 20));
					lblEmail.setName("lblEmail");
					pnlNoAccess.add(lblEmail, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 10, 0), 0, 0));
				}
				panel1.add(pnlNoAccess, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				//======== pnlHasAccess ========
				{
					pnlHasAccess.setName("pnlHasAccess");
					pnlHasAccess.setLayout(new GridBagLayout());
					((GridBagLayout)pnlHasAccess.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlHasAccess.getLayout()).rowHeights = new int[] {0, 0, 0};
					((GridBagLayout)pnlHasAccess.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlHasAccess.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

					//======== pnlAccountInfo ========
					{
						pnlAccountInfo.setTitle("Account Info");
						pnlAccountInfo.setType(IconTitleBorderPanel.IconConst.ContactInfo);
						pnlAccountInfo.setName("pnlAccountInfo");
						pnlAccountInfo.setLayout(new GridBagLayout());
						((GridBagLayout)pnlAccountInfo.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
						((GridBagLayout)pnlAccountInfo.getLayout()).rowHeights = new int[] {0, 0, 0};
						((GridBagLayout)pnlAccountInfo.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
						((GridBagLayout)pnlAccountInfo.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

						//---- lblDisplayName ----
						lblDisplayName.setText("Account Name:");
						lblDisplayName.setName("lblDisplayName");
						pnlAccountInfo.add(lblDisplayName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 5), 0, 0));

						//---- txtDisplayName ----
						txtDisplayName.setName("txtDisplayName");
						// Spans two grid columns, so the account name can use the width beside the
						// storage bar as well.
						pnlAccountInfo.add(txtDisplayName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- lblStorage ----
						lblStorage.setText("Storage:");
						lblStorage.setName("lblStorage");
						pnlAccountInfo.add(lblStorage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 10, 5), 0, 0));

						//---- pBarStorage ----
						pBarStorage.setPreferredSize(new Dimension(200, 20));
						pBarStorage.setName("pBarStorage");
						pnlAccountInfo.add(pBarStorage, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 10, 5), 0, 0));
					}
					pnlHasAccess.add(pnlAccountInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 10, 10, 10), 0, 0));

					//======== pnlModuleAssoc ========
					{
						pnlModuleAssoc.setTitle("Module Associations");
						pnlModuleAssoc.setOpaque(false);
						pnlModuleAssoc.setType(IconTitleBorderPanel.IconConst.Order_Type);
						pnlModuleAssoc.setName("pnlModuleAssoc");
						pnlModuleAssoc.setLayout(new GridBagLayout());
						((GridBagLayout)pnlModuleAssoc.getLayout()).columnWidths = new int[] {0, 0};
						((GridBagLayout)pnlModuleAssoc.getLayout()).rowHeights = new int[] {0, 0};
						((GridBagLayout)pnlModuleAssoc.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
						((GridBagLayout)pnlModuleAssoc.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

						//======== srcModuleAssoc ========
						{
							// Preferred size of the association table's scroll area inside the
							// account panel.
							srcModuleAssoc.setPreferredSize(new Dimension(452, 300));
							srcModuleAssoc.setName("srcModuleAssoc");

							//---- tblModuleAssoc ----
							tblModuleAssoc.setName("tblModuleAssoc");
							srcModuleAssoc.setViewportView(tblModuleAssoc);
						}
						pnlModuleAssoc.add(srcModuleAssoc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					pnlHasAccess.add(pnlModuleAssoc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 10, 5, 10), 0, 0));
				}
				// The account panel sits in the last filled row of panel1, below the connect and
				// no-access panels.
				panel1.add(pnlHasAccess, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			contentPanel.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		add(contentPanel, BorderLayout.CENTER);

		//======== mainToolBar ========
		{
			mainToolBar.setName("mainToolBar");

			//---- btnSetup ----
			btnSetup.setText("Setup");
			btnSetup.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
			btnSetup.setToolTipText("Setup the Dropbox connection.");
			btnSetup.setName("btnSetup");
			// Each toolbar button calls its private handler; Setup and Connect run the same auth
			// flow.
			btnSetup.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSetupActionPerformed();
				}
			});
			mainToolBar.add(btnSetup);

			//---- btnSave ----
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
			btnSave.setText("Save");
			btnSave.setToolTipText("Save");
			btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
			btnSave.setIconTextGap(0);
			btnSave.setMargin(new Insets(0, 2, 0, 2));
			btnSave.setName("btnSave");
			btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
			// Save sends the current table rows to the server; enableControls disables it without
			// an active integration.
			btnSave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSaveActionPerformed();
				}
			});
			mainToolBar.add(btnSave);

			//---- btnRemove ----
			btnRemove.setText("Remove");
			btnRemove.setToolTipText("Remove the Dropbox integration.");
			btnRemove.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
			btnRemove.setName("btnRemove");
			// Remove asks for confirmation before clearing the integration properties.
			btnRemove.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnRemoveActionPerformed();
				}
			});
			mainToolBar.add(btnRemove);
		}
	}
	// JFormDesigner - End of component initialization //GEN-END:initComponents

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel pnlConnect;
	/**
	 * Field shared between initComponents and enableControls; the fields below are filled by
	 * initComponents and stay null before it runs.
	 */
	private FBButton btnConnect;
	private JPanel pnlNoAccess;
	private JLabel lblBuyPhone;
	private JLabel lblEmail;
	private JPanel pnlHasAccess;
	private FBLabel txtDisplayName;
	private JProgressBar pBarStorage;
	private FBTable tblModuleAssoc;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnSetup;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnRemove;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
