/*
 * Runs the tax-rate screen: a search list on the left and a one-record edit form on the right,
 * both backed by synchronous request/response events sent through the event manager. Picking a row
 * by double-click, Enter or the View button goes through loadSelectedTaxRate, which offers to save
 * pending edits and then calls loadData. loadData fetches the record and setData copies it into
 * the form. Saving runs the other way: getData validates the form and copies it into the taxRate
 * field, saveData sends it, and the server's copy replaces the field. The taxRate field is the
 * state every method shares, and the isInternational flag, read once during initModule, decides
 * which panels and which percentage field are in play.
 */
package com.peldatec.client.modules.taxrate;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.dialogs.OptionsDialog;
import com.peldatec.client.modules.taxrate.panels.TaxRateSearchPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TaxRateTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The base class supplies getController, getEveManager, hasAccess, checkForSave(String),
 * handleException, addComponentListener and registerCtrlKeyEvent, which this class calls but does
 * not define.
 */
public class TaxRateModuleClient extends ClientModuleImpl {
	/**
	 * Handler names are stamped on outgoing requests as the source handler, and handleEvent
	 * matches a response's destination handler against these same strings to decide what to do.
	 */
	public static final String HANDLER_EDIT = "Edit";
	public static final String HANDLER_DELETE = "Delete";

	/**
	 * No request in this class carries this handler; handleEvent only acknowledges it.
	 */
	public static final String HANDLER_LIST = "List";
	private static final Logger LOGGER = FBLogger.getLogger(TaxRateModuleClient.class);
	/**
	 * Classpath resource returned by getModuleIconClassPath.
	 */
	private static final String moduleIconName = "/module/taxrate48.png";

	private int menuItemPreferredLocation = 110;
	/**
	 * The record shown in the form. It starts blank, is replaced by loadData, saveData, clearData
	 * and handleEvent, and is written in place by getData. getObjectId, deleteData and
	 * enableControls read its ID, so it must match what the form displays.
	 */
	private TaxRate taxRate = new TaxRateImpl();
	/**
	 * Stays false until setVersion runs in initModule. It then chooses the visible panels, the
	 * percentage field getData reads, whether an order type is saved, and whether hasOptions is
	 * true.
	 */
	private boolean isInternational = false;
	private FBSplitPane splTaxRateSearch;
	private JPanel leftPanel;
	private IconTitleBorderPanel pnlSearchTitle;
	private JPanel searchPanel;
	private JPanel search;
	private JButton editButton;
	private TaxRateSearchPanel taxRateSearchPanel1;
	private JPanel rightPanel;
	private RefreshTitlePanel pnlTitle;
	private JPanel contentPanel;
	private JPanel itemDetailsPanel;
	private FBTabbedPane itemDetailsTabbedPane;
	private JPanel generalPanel;
	private JPanel generalContentPanel;
	private JLabel lblName;
	protected FBTextField txtName;
	private JLabel lblTaxCode;
	protected FBTextField txtTaxCode;
	private JLabel lblDescription;
	protected FBTextField txtDescription;
	private IconTitleBorderPanel pnlTaxType;
	protected JRadioButton rbnPercentage;
	/**
	 * Domestic percentage field; setData fills it from the same rate as txtPercentageAU, but
	 * getData reads it only when isInternational is false.
	 */
	protected FBTextFieldPercent txtPercentage;
	private JRadioButton rbnFlatRate;
	protected FBTextFieldMoney txtFlatRate;
	private IconTitleBorderPanel pnlOrderType;
	protected JRadioButton rbnSalesOrder;
	protected JRadioButton rbnPurchaseOrder;
	protected JRadioButton rbnBoth;
	private JLabel lblPercentage;
	/**
	 * International percentage field; shown and read only when isInternational is true.
	 */
	protected FBTextFieldPercent txtPercentageAU;
	private JLabel lblVendor;
	protected PPStringVendorID cboVendor;
	protected JCheckBox chkDefault;
	protected JCheckBox chkActive;
	private JToolBar mainToolBar;
	private FBMainToolbarButton newButton;
	private FBMainToolbarButton saveButton;
	private FBMainToolbarButton deleteButton;
	/**
	 * Kept as a field, while the tax-type group is only a local inside initComponents.
	 */
	private ButtonGroup btnGroupOrderType;

	/**
	 * Only the menu group is set here; no components exist until initModule calls initComponents.
	 */
	public TaxRateModuleClient() {
		super();
		setMenuGroup(MenuGroupNameConst.ACCOUNTING);
	}

	/**
	 * Reports the loaded record's ID, so a blank or cleared form reports the ID of a fresh
	 * TaxRateImpl. The base value is used only if taxRate has been set to null.
	 */
	@Override
	public int getObjectId() {
		if (taxRate != null) {
			return taxRate.getID();
		}
		return super.getObjectId();
	}

	@Override
	protected void initModule() {
		super.initModule();
		// Every component field is created here, so each use of a field below depends on this call
		// coming first.
		initComponents();

		defaultHelpPath = "taxrates";
		// New is allowed only with edit access; enableControls never touches this button, so this
		// setting lasts.
		newButton.setEnabled(this.hasAccess(TaxRateModule.ACCESS_EDIT));

		// Must run before the visibility toggles below; otherwise the flag still holds its default
		// false and the domestic layout is shown.
		setVersion();

		// Domestic layout shows the default checkbox and the percentage/flat-rate panel.
		// International layout shows the single percentage field and the sales/purchase/both
		// order-type panel.
		chkDefault.setVisible(!isInternational);
		lblPercentage.setVisible(isInternational);
		txtPercentageAU.setVisible(isInternational);

		pnlTaxType.setVisible(!isInternational);
		pnlOrderType.setVisible(isInternational);

		// The form stays read-only until a record is loaded or New is pressed.
		this.enableControls(false);

		cboVendor.init();
		this.addComponentListener(txtName);
		this.addComponentListener(txtDescription);
		this.addComponentListener(txtTaxCode);
		this.addComponentListener(txtPercentage);
		this.addComponentListener(txtPercentageAU);
		this.addComponentListener(txtFlatRate);
		this.addComponentListener(cboVendor);
		this.addComponentListener(chkDefault);
		this.addComponentListener(chkActive);
		this.addComponentListener(rbnFlatRate);
		this.addComponentListener(rbnPercentage);
		this.addComponentListener(rbnSalesOrder);
		this.addComponentListener(rbnPurchaseOrder);
		this.addComponentListener(rbnBoth);

		// Ctrl+N, Ctrl+D, Ctrl+S and Ctrl+E trigger New, Delete, Save and View.
		this.registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
		this.registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
		this.registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
		this.registerCtrlKeyEvent(editButton, KeyEvent.VK_E);

		// Cleared after all the setup above so the form starts out unmodified, whatever the setup
		// did to the controls.
		this.getController().setModified(false);

		// The search panel fills its list with the "Tax Rate" / "getTaxRateList" request.
		taxRateSearchPanel1.init(this.getEveManager(), "Tax Rate", "getTaxRateList");
		// Input limits: name 31 characters, tax code 5, description 256.
		txtName.setMaxCharacters(31);
		txtTaxCode.setMaxCharacters(5);
		txtDescription.setMaxCharacters(256);
		// Registers the split pane so its divider position can be restored here by loadComponents
		// and stored by closeModule through saveComponents.
		GUIProperties.registerComponent(splTaxRateSearch, this.getModuleName());

		// Only a double-click loads a record; taxRateSearchResultsMouseClicked ignores single
		// clicks.
		taxRateSearchPanel1.getTaxRateSearchResults().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				taxRateSearchResultsMouseClicked(e);
			}
		});

		// Enter on the results table loads the selected row, the same path as a double-click or
		// View.
		taxRateSearchPanel1.getTaxRateSearchResults().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelectedTaxRate();
				}
			}
		});

		GUIProperties.loadComponents(this.getModuleName());
		// The flat-rate field accepts only positive amounts.
		txtFlatRate.setAllowPositiveOnly(true);
	}

	/**
	 * Protected so a subclass can choose the layout. Whatever it leaves in isInternational is what
	 * the rest of initModule uses.
	 */
	protected void setVersion() {
		isInternational = AccountingModule.isInternational();
	}

	/**
	 * Does nothing when disconnected and returns false. Otherwise it re-runs the search on each
	 * activation so the list is current, and reports whether the module is initialized.
	 */
	@Override
	public boolean activateModule() {
		if (this.getEveManager().isConnected()) {
			super.activateModule();
			this.executeSearch();
			return this.isInitialized();
		}
		return false;
	}

	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * A value set here before initModule is overwritten when initModule calls setVersion, unless
	 * setVersion is overridden.
	 */
	protected void setInternational(boolean isInternational) {
		this.isInternational = isInternational;
	}

	@Override
	protected String getErrorMessage(EVEvent event) {
		// Server error codes 11, 12 and 13 get tax-rate-specific text; any other code falls back
		// to the base class message.
		int code = event.getInt("errorCode");
		if (code == 12)
			return "Cannot delete the selected Tax Rate because it is in use in other modules.";
		else if (code == 13)
			return "Cannot delete the default tax rate";
		else if (code == 11)
			return "Please select a unique name";
		else
			return super.getErrorMessage(event);
	}

	public void registerSources() {
		// Registers the tax list in the data cache under the TAX list type, fetched with the "Tax
		// Rate" / "getListTaxRate" request.
		this.getEveManager().getCacheFBData().registerList(CacheListTypeConst.TAX, "Tax Rate", "getListTaxRate");
	}

	/**
	 * The radio can be clicked only while the form is enabled, so passing true just re-evaluates
	 * which of the percentage and flat-rate inputs, and the default checkbox, are editable.
	 */
	private void rbnPercentageActionPerformed() {
		this.enableControls(true);
	}

	private void rbnFlatRateActionPerformed() {
		this.enableControls(true);
	}

	private void taxRateSearchResultsMouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			this.loadSelectedTaxRate();
		}
	}

	/**
	 * Ticking Default also ticks Active.
	 */
	private void chkDefaultActionPerformed() {
		if (chkDefault.isSelected() && !chkActive.isSelected()) {
			chkActive.setSelected(true);
		}
	}

	/**
	 * Unticking Active while Default is ticked is undone with an error. Together with the handler
	 * above, this keeps a default rate active.
	 */
	private void chkActiveActionPerformed() {
		if (!chkActive.isSelected() && chkDefault.isSelected()) {
			UtilGui.showErrorMessageDialog("Cannot inactivate the default tax rate",
					"Error");
			chkActive.setSelected(true);
		}
	}

	private void editButtonActionPerformed() {
		this.loadSelectedTaxRate();
	}

	/**
	 * The layout is saved even when disconnected. The form is cleared and locked only when
	 * connected and initialized, and the modified flag is reset in every case before the base
	 * close runs.
	 */
	@Override
	public boolean closeModule() {
		GUIProperties.saveComponents(this.getModuleName());

		if (this.getEveManager().isConnected() && this.isInitialized()) {
			this.clearData();
			this.enableControls(false);
		}
		this.getController().setModified(false);
		return super.closeModule();
	}

	@Override
	public boolean checkForSave() {
		// The base prompt names the current record. Yes returns the save's own success, Cancel
		// returns false to stop the caller, and No or any other answer returns true to carry on
		// without saving.
		switch (this.checkForSave(taxRate.getName())) {
			case JOptionPane.YES_OPTION:
				return this.saveTaxRate();
			case JOptionPane.CANCEL_OPTION:
				return false;
			default:
				return true;
		}
	}

	private void loadSelectedTaxRate() {
		if (taxRateSearchPanel1.getTaxRateSearchResults().getSelectedRowCount() == 0) {
			UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
		} else {
			// The ID is read before the save prompt because a save refreshes the search list
			// through executeSearch, which may change the table's selection.
			int selectedID = taxRateSearchPanel1.getTaxRateSearchResults().getSelectedID();
			switch (this.checkForSave(taxRate.getName())) {
				case JOptionPane.YES_OPTION:
					// A failed save leaves the unsaved record on screen rather than replacing it.
					if (!this.saveTaxRate())
						return;
					break;
				case JOptionPane.CANCEL_OPTION:
					return;
				default:
					break;
			}
			// Reached after a successful save or a No answer.
			this.loadData(selectedID);
		}
	}


	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Builds the whole view: a split pane with the search panel and View button on the left,
		// and the title bar plus a "General" tab form on the right. The toolbar is built but not
		// added to this panel; other code reaches it through getToolBar.
		splTaxRateSearch = new com.dortevia.gui.panel.FBSplitPane();
		leftPanel = new JPanel();
		pnlSearchTitle = new com.dortevia.gui.misc.IconTitleBorderPanel();
		searchPanel = new JPanel();
		search = new JPanel();
		editButton = new JButton();
		taxRateSearchPanel1 = new com.peldatec.client.modules.taxrate.panels.TaxRateSearchPanel();
		rightPanel = new JPanel();
		pnlTitle = new com.peldatec.common.swing.swingutil.RefreshTitlePanel();
		contentPanel = new JPanel();
		itemDetailsPanel = new JPanel();
		itemDetailsTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		generalContentPanel = new JPanel();
		lblName = new JLabel();
		txtName = new com.dortevia.gui.textfield.FBTextField();
		lblTaxCode = new JLabel();
		txtTaxCode = new com.dortevia.gui.textfield.FBTextField();
		lblDescription = new JLabel();
		txtDescription = new com.dortevia.gui.textfield.FBTextField();
		pnlTaxType = new com.dortevia.gui.misc.IconTitleBorderPanel();
		rbnPercentage = new JRadioButton();
		txtPercentage = new com.dortevia.gui.textfield.FBTextFieldPercent();
		rbnFlatRate = new JRadioButton();
		txtFlatRate = new com.dortevia.gui.textfield.FBTextFieldMoney();
		pnlOrderType = new com.dortevia.gui.misc.IconTitleBorderPanel();
		rbnSalesOrder = new JRadioButton();
		rbnPurchaseOrder = new JRadioButton();
		rbnBoth = new JRadioButton();
		lblPercentage = new JLabel();
		txtPercentageAU = new com.dortevia.gui.textfield.FBTextFieldPercent();
		lblVendor = new JLabel();
		cboVendor = new PPStringVendorID();
		chkDefault = new JCheckBox();
		chkActive = new JCheckBox();
		mainToolBar = new JToolBar();
		newButton = new com.dortevia.gui.button.FBMainToolbarButton();
		saveButton = new com.dortevia.gui.button.FBMainToolbarButton();
		deleteButton = new com.dortevia.gui.button.FBMainToolbarButton();
		btnGroupOrderType = new ButtonGroup();

		setName("TaxRatePanel");
		setLayout(new BorderLayout());

		splTaxRateSearch.setOneTouchExpandable(true);
		splTaxRateSearch.setFocusable(false);
		splTaxRateSearch.setName("splTaxRateSearch");
		// The search side never shrinks below 215 pixels wide.
		leftPanel.setMinimumSize(new Dimension(215, 157));
		leftPanel.setName("TaxRateSearchParentPanel");
		leftPanel.setPreferredSize(new Dimension(215, 67));
		leftPanel.setLayout(new BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle");
		pnlSearchTitle.setLayout(new GridBagLayout());

		((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
		((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0};
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
		((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
		searchPanel.setName("TaxRateSearchPanel");
		searchPanel.setLayout(new BorderLayout());

		search.setName("search");
		search.setLayout(new FlowLayout(FlowLayout.RIGHT));

		editButton.setMnemonic('i');
		editButton.setText("View");
		editButton.setToolTipText("View the selected tax rate");
		editButton.setName("TaxRateSearchEditButton");
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editButtonActionPerformed();
			}
		});

		search.add(editButton);

		searchPanel.add(search, BorderLayout.SOUTH);

		taxRateSearchPanel1.setName("taxRateSearchPanel1");
		searchPanel.add(taxRateSearchPanel1, BorderLayout.CENTER);

		// The search panel fills the single cell of the titled border panel.
		pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

		splTaxRateSearch.setLeftComponent(leftPanel);

		rightPanel.setName("TaxRateContentPanel");
		rightPanel.setLayout(new BorderLayout());

		pnlTitle.setBorder(new EtchedBorder());
		pnlTitle.setModuleTitle("Tax Rate Details:");
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource(
				"/module/taxrate32.png")));
		pnlTitle.setName("pnlTitle");
		rightPanel.add(pnlTitle, BorderLayout.NORTH);

		contentPanel.setName("TaxRatecontentPane");
		contentPanel.setLayout(new BorderLayout());

		itemDetailsPanel.setName("TaxRatecontentPane1");
		itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
		itemDetailsPanel.setLayout(new BorderLayout());

		itemDetailsTabbedPane.setName("TaxRatecontentPane2");
		generalPanel.setName("TaxRatecontentPane3");
		generalPanel.setLayout(new BorderLayout());

		generalContentPanel.setName("TaxRateActualContentPanel");
		generalContentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		generalContentPanel.setLayout(new GridBagLayout());

		((GridBagLayout) generalContentPanel.getLayout()).columnWidths = new int[]{0, 0, 0};
		((GridBagLayout) generalContentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout) generalContentPanel.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
		((GridBagLayout) generalContentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		lblName.setText("Name:");
		lblName.setName("lblName");
		generalContentPanel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		txtName.setName("TaxRateName");
		txtName.setColumns(31);
		generalContentPanel.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		lblTaxCode.setText("Tax Code:");
		lblTaxCode.setName("lblDescription");
		generalContentPanel.add(lblTaxCode, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		txtTaxCode.setColumns(31);
		txtTaxCode.setName("TaxRateDescription");
		generalContentPanel.add(txtTaxCode, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		lblDescription.setText("Description:");
		lblDescription.setName("lblDescription");
		generalContentPanel.add(lblDescription, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		txtDescription.setColumns(31);
		txtDescription.setName("TaxRateDescription");
		generalContentPanel.add(txtDescription, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		// Two rows, each a radio button beside its input: percentage in row 0, flat rate in row 1.
		pnlTaxType.setBorder(new TitledBorder(null, "Tax Type", TitledBorder.LEADING, TitledBorder.TOP));
		pnlTaxType.setName("TaxRateTypePanel");
		pnlTaxType.setTitle("Tax Type");
		pnlTaxType.setType(IconTitleBorderPanel.IconConst.TaxType);
		pnlTaxType.setLayout(new GridBagLayout());

		((GridBagLayout) pnlTaxType.getLayout()).columnWeights = new double[]{0.0, 1.0};
		// Percentage is the initial tax type, matching what newButtonActionPerformed sets for a
		// new record.
		rbnPercentage.setSelected(true);
		rbnPercentage.setText("Percentage:");
		rbnPercentage.setName("rbnPercentage");
		rbnPercentage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rbnPercentageActionPerformed();
			}
		});

		pnlTaxType.add(rbnPercentage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		txtPercentage.setMaximumSize(new Dimension(200, 20));
		txtPercentage.setMinimumSize(new Dimension(100, 20));
		txtPercentage.setPreferredSize(new Dimension(200, 20));
		txtPercentage.setName("txtPercentage");
		pnlTaxType.add(txtPercentage, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		rbnFlatRate.setText("Flat Rate:");
		rbnFlatRate.setName("rbnFlatRate");
		rbnFlatRate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rbnFlatRateActionPerformed();
			}
		});

		pnlTaxType.add(rbnFlatRate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));

		txtFlatRate.setMaximumSize(new Dimension(200, 20));
		txtFlatRate.setMinimumSize(new Dimension(100, 20));
		txtFlatRate.setPreferredSize(new Dimension(200, 20));
		txtFlatRate.setName("txtFlatRate");
		pnlTaxType.add(txtFlatRate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// Spans both form columns so the panel lines up under the label and field rows.
		generalContentPanel.add(pnlTaxType, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		pnlOrderType.setType(IconTitleBorderPanel.IconConst.Order_Type);
		pnlOrderType.setTitle("Order Type");
		pnlOrderType.setName("pnlOrderType");
		pnlOrderType.setLayout(new GridBagLayout());

		((GridBagLayout) pnlOrderType.getLayout()).columnWidths = new int[]{0, 0};
		((GridBagLayout) pnlOrderType.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
		((GridBagLayout) pnlOrderType.getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
		((GridBagLayout) pnlOrderType.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
		rbnSalesOrder.setText("Sales Order");
		rbnSalesOrder.setName("rbnSalesOrder");
		pnlOrderType.add(rbnSalesOrder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		rbnPurchaseOrder.setText("Purchase Order");
		rbnPurchaseOrder.setName("rbnPurchaseOrder");
		pnlOrderType.add(rbnPurchaseOrder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		rbnBoth.setText("Both");
		// Both is the initial order type, which getData saves as a null order type.
		rbnBoth.setSelected(true);
		rbnBoth.setName("rbnBoth");
		pnlOrderType.add(rbnBoth, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		generalContentPanel.add(pnlOrderType, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		lblPercentage.setText("Percentage:");
		lblPercentage.setName("lblDescription");
		generalContentPanel.add(lblPercentage, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		txtPercentageAU.setMaximumSize(new Dimension(200, 20));
		txtPercentageAU.setMinimumSize(new Dimension(100, 20));
		txtPercentageAU.setPreferredSize(new Dimension(200, 20));
		txtPercentageAU.setName("txtPercentageAU");
		generalContentPanel.add(txtPercentageAU, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		lblVendor.setText("Tax Agency:");
		lblVendor.setFocusable(false);
		lblVendor.setName("lblVendor");
		generalContentPanel.add(lblVendor, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		cboVendor.setName("jinVendor");
		generalContentPanel.add(cboVendor, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		chkDefault.setText("Default tax rate");
		chkDefault.setName("TaxRateDefaultCheckBox");
		chkDefault.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chkDefaultActionPerformed();
			}
		});

		generalContentPanel.add(chkDefault, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		// The preferred width is larger than the maximum width; GridBagLayout sizes from the
		// minimum and preferred sizes.
		chkActive.setText("Active");
		chkActive.setMaximumSize(new java.awt.Dimension(50, 23));
		chkActive.setMinimumSize(new java.awt.Dimension(50, 23));
		chkActive.setName("TaxRateActiveCheckBox");
		chkActive.setPreferredSize(new java.awt.Dimension(103, 23));
		chkActive.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkActiveActionPerformed();
			}
		});

		generalContentPanel.add(chkActive, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));

		generalPanel.add(generalContentPanel, BorderLayout.CENTER);

		itemDetailsTabbedPane.addTab("General", null, generalPanel, "");

		itemDetailsPanel.add(itemDetailsTabbedPane, BorderLayout.CENTER);

		contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);

		rightPanel.add(contentPanel, BorderLayout.CENTER);

		splTaxRateSearch.setRightComponent(rightPanel);

		add(splTaxRateSearch, BorderLayout.CENTER);

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("TaxRateToolbar");
		newButton.setIcon(new ImageIcon(
				getClass().getResource(
						"/icon24/textanddocuments/documents/document_new.png"
				)
		));
		newButton.setText("New");
		newButton.setToolTipText("New TaxRate");
		newButton.setHorizontalTextPosition(SwingConstants.CENTER);
		newButton.setIconTextGap(0);
		newButton.setMargin(new Insets(0, 2, 0, 2));
		newButton.setName("TaxRateToolbarNewButton");
		newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		newButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newButtonActionPerformed();
			}
		});

		mainToolBar.add(newButton);

		saveButton.setIcon(new ImageIcon(
				getClass().getResource(
						"/icon24/filesystem/disks/disk_gold.png"
				)
		));
		saveButton.setText("Save");
		saveButton.setToolTipText("Save");
		saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		saveButton.setIconTextGap(0);
		saveButton.setMargin(new Insets(0, 2, 0, 2));
		saveButton.setName("TaxRateToolbarSaveButton");
		saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveButtonActionPerformed();
			}
		});

		mainToolBar.add(saveButton);

		deleteButton.setIcon(new ImageIcon(
				getClass().getResource(
						"/icon24/toolbar/others/delete.png"
				)
		));
		deleteButton.setText("Delete");
		deleteButton.setToolTipText("Delete");
		deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
		deleteButton.setIconTextGap(0);
		deleteButton.setMargin(new Insets(0, 2, 0, 2));
		deleteButton.setName("TaxRateToolbarDeleteButton");
		deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteButtonActionPerformed();
			}
		});

		mainToolBar.add(deleteButton);

		// Local group; each radio's model keeps a reference to it, so exclusive selection between
		// Percentage and Flat Rate still holds after this method returns.
		ButtonGroup btnGroupTaxType = new ButtonGroup();
		btnGroupTaxType.add(rbnPercentage);
		btnGroupTaxType.add(rbnFlatRate);
		btnGroupOrderType.add(rbnSalesOrder);
		btnGroupOrderType.add(rbnPurchaseOrder);
		btnGroupOrderType.add(rbnBoth);

	}
//GEN-END:initComponents

	private void deleteButtonActionPerformed() {
		// deleteData already refreshes the list after a successful delete. This refresh also runs
		// when the user declines the confirmation or the server rejects the delete.
		this.deleteData();
		this.executeSearch();
	}

	private void saveButtonActionPerformed() {
		// The result is not used here; a failed save has already shown its error.
		this.saveTaxRate();
	}

	/**
	 * Adds the UI follow-up to saveData: title, modified flag, list refresh and the sales-tax
	 * tracking check. It returns false only when saveData fails.
	 */
	private boolean saveTaxRate() {
		if (saveData()) {
			pnlTitle.setDetails(taxRate.getName());
			this.getController().setModified(false);
			this.executeSearch();

			// The tracking check runs after every successful save, so the first saved rate is what
			// turns tracking on.
			boolean trackingSalesTax = SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();
			if (!trackingSalesTax) {
				String msg = "You are currently not tracking Sales Tax." +
						"  If you turn on the tracking of Sales Tax you need to make sure that QuickBooks is also tracking Sales Tax." +
						"  Go to QuickBooks and make sure 'yes' is selected in the Edit | Preferences | Sales Tax | Company Preferences | 'Do you Charge Sales Tax?' option." +
						"  If Fishbowl and QuickBooks do not agree as to whether you are tracking Sales Tax, there may be invoices which do not export to QuickBooks.\n\n" +
						"Do you want to start charging Sales Tax?";
				// Only under the one accounting type checked next is the user asked. For every
				// other type, tracking is switched on without a prompt.
				boolean valid = true;
				if (AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS)) {
					valid = UtilGui.showConfirmDialog(msg, "Accounting Alert", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				}
				if (valid) {
					// Sets the property both in this JVM's system properties and on the server
					// through a "Property" / "setProperty" request. The server's reply is not
					// checked.
					System.setProperty(SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName(), Boolean.toString(true));
					EVEvent event = this.getEveManager().createRequest("Property", "setProperty");
					event.add("key", SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName());
					event.add("value", Boolean.toString(true));
					this.getEveManager().sendAndWait(event);
				}
			}
			return true;
		}
		return false;
	}

	private void newButtonActionPerformed() {
		// Uses its own Yes/No/Cancel prompt rather than checkForSave. Yes goes through saveData
		// directly, so the sales-tax tracking check in saveTaxRate is skipped on this path.
		if (this.getController().isModified()) {
			int result = UtilGui.showConfirmDialog("Do you want to save the current tax rate?",
					"Unsaved data", JOptionPane.YES_NO_CANCEL_OPTION);
			switch (result) {
				case JOptionPane.YES_OPTION:
					// A failed save keeps the current record and does not start a new one.
					if (!this.saveData())
						return;
					pnlTitle.setDetails(taxRate.getName());
					break;
				case JOptionPane.NO_OPTION:
					break;
				// Cancel or closing the dialog abandons New.
				default:
					return;
			}
		}

		// Applies only to the AU region with the accounting type checked here; declining the
		// warning keeps the current form unchanged.
		if (AccountingModule.isAu() && AccountingModule.checkAccountingType(AccountingTypeConst.XERO)) {
			int result = UtilGui.showConfirmDialog("Creating tax rates manually rather that importing from Xero may prohibit Xero \n" +
							"from managing tax returns. Are you sure you want to continue?", "Create Tax Rate",
					JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
		}

		// Replaces taxRate with a blank object whose ID enableControls uses to decide whether
		// Delete is enabled.
		this.clearData();
		// The radios must be reset before enableControls, which reads rbnPercentage to decide
		// which inputs to enable.
		rbnPercentage.setSelected(true);
		rbnBoth.setSelected(true);
		this.enableControls(true);

		txtName.requestFocus();
	}

	/**
	 * Copies taxRate into every control, including the hidden ones. The rate is stored as a
	 * fraction and shown as a percentage, so 0.075 becomes 7.5.
	 */
	private void setData() {
		pnlTitle.setDetails(taxRate.getName());
		txtName.setText(taxRate.getName());
		txtTaxCode.setText(taxRate.getTaxCode());
		txtDescription.setText(taxRate.getDescription());
		txtPercentage.setValue(taxRate.getRate() * 100);
		txtPercentageAU.setValue(taxRate.getRate() * 100);
		txtFlatRate.setMoney(taxRate.getUnitCost());
		// Any type other than flat rate is shown as Percentage.
		if (taxRate.getType() == TaxRateTypeConst.FLAT_RATE.getId()) {
			rbnFlatRate.setSelected(true);
		} else {
			rbnPercentage.setSelected(true);
		}

		// Checked for null first so the comparisons below never see a null order type. Null and
		// any unknown ID both show Both.
		if (taxRate.getOrderTypeID() == null) {
			rbnBoth.setSelected(true);
		} else {
			if (taxRate.getOrderTypeID() == OrderTypeConst.SO.getId()) {
				rbnSalesOrder.setSelected(true);
			} else if (taxRate.getOrderTypeID() == OrderTypeConst.PO.getId()) {
				rbnPurchaseOrder.setSelected(true);
			} else {
				rbnBoth.setSelected(true);
			}
		}

		// Both checkboxes mirror the record exactly; the Default-implies-Active rule is enforced
		// only by the checkbox handlers.
		cboVendor.setSelectedID(taxRate.getVendorID());
		chkDefault.setSelected(taxRate.isDefault());
		chkActive.setSelected(taxRate.isActive());
	}

	/**
	 * Protected accessors let subclasses swap or read the shared record outside the load and save
	 * paths.
	 */
	protected void setTaxRate(TaxRate taxRate) {
		this.taxRate = taxRate;
	}

	protected TaxRate getTaxRate() {
		return taxRate;
	}

	/**
	 * Validates the form and copies it into taxRate in place, returning false on the first failed
	 * check. The name checks come before any write, but name, code, description and vendor are
	 * already written when the tax agency check fails.
	 */
	protected boolean getData() {
		String name = txtName.getText().trim();
		// A name made only of spaces trims to empty, so the field is also blanked before focus
		// returns to it.
		if (name.length() == 0) {
			this.showError("Please enter a name.", "Name Missing");
			txtName.setText("");
			txtName.requestFocusInWindow();
			return false;
		} else if (name.contains(":")) {
			this.showError("Name cannot contain a ':'.", "Name Invalid");
			txtName.requestFocusInWindow();
			return false;
		}

		FBTextFieldPercent visiblePercent;
		if (isInternational) {
			visiblePercent = txtPercentageAU;
		} else {
			visiblePercent = txtPercentage;
		}

		// The field shows a percentage but the record stores a fraction: an entry of 7.5 becomes
		// 0.075.
		double taxAmount = visiblePercent.getPercent() / 100;

		taxRate.setName(name);
		taxRate.setTaxCode(txtTaxCode.getText().trim());
		taxRate.setDescription(txtDescription.getText().trim());
		int vendorID = cboVendor.getSelectedID();
		// An ID of 0 is written into taxRate and then rejected below. A negative ID is neither
		// written nor accepted.
		if (vendorID >= 0) {
			taxRate.setVendorID(vendorID);
		}
		if (vendorID <= 0) {
			this.showError("You must specify a tax agency.", "Invalid tax agency");
			return false;
		}
		// Percentage rates zero the unit cost and may be default. Flat rates zero the rate and are
		// never default, matching enableControls, which enables the Default checkbox only for
		// percentage.
		if (rbnPercentage.isSelected()) {
			taxRate.setRate(taxAmount);
			taxRate.setUnitCost(Money.moneyZero);
			taxRate.setDefaultFlag(chkDefault.isSelected());
			taxRate.setType(TaxRateTypeConst.PERCENTAGE.getId());
		} else {
			taxRate.setRate(0);
			taxRate.setUnitCost(txtFlatRate.getMoney());
			taxRate.setDefaultFlag(false);
			taxRate.setType(TaxRateTypeConst.FLAT_RATE.getId());
		}

		// Only the international layout saves an order type; Both, and every domestic save, store
		// null.
		if (isInternational) {
			if (rbnBoth.isSelected()) {
				taxRate.setOrderTypeID(null);
			} else {
				// If neither Sales nor Purchase is selected, the record's existing order type is
				// left unchanged.
				if (rbnSalesOrder.isSelected()) {
					taxRate.setOrderTypeID(OrderTypeConst.SO.getId());
				} else if (rbnPurchaseOrder.isSelected()) {
					taxRate.setOrderTypeID(OrderTypeConst.PO.getId());
				}
			}
		} else {
			taxRate.setOrderTypeID(null);
		}
		taxRate.setActiveFlag(chkActive.isSelected());
		return true;
	}

	/**
	 * Protected so a subclass can route validation errors somewhere other than a dialog.
	 */
	protected void showError(String message, String title) {
		UtilGui.showErrorMessageDialog(message, title);
	}

	@Override
	public void loadData(int id) {
		// Record 1 is shown read-only from the search row instead of being loaded
		if (id == 1) {
			taxRate = new TaxRateImpl();
			// Only name and tax code come from the search row, so every other control shows the
			// defaults of a blank TaxRateImpl.
			TaxRateSearch taxRateSearch = taxRateSearchPanel1.getTaxRateSearchResults().getSelectedRowData().getData();
			taxRate.setName(taxRateSearch.getName());
			taxRate.setTaxCode(taxRateSearch.getTaxCode());
			this.setData();
			this.getController().setModified(false);
			// The form stays locked, so Save and Delete both stay disabled for this record.
			this.enableControls(false);
			UtilGui.showMessageDialog("Cannot edit this tax rate",
					"Read Only Tax Rate",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The request is synchronous, and stamping module and HANDLER_EDIT lets handleEvent
		// recognise a reply that arrives as an event.
		EVEvent event = this.getEveManager().createRequest("Tax Rate", "getTaxRateDetails");
		event.getSource().setModule(this.getModuleName());
		event.getSource().setHandler(HANDLER_EDIT);
		event.add(KeyConst.RecordID, id);
		EVEvent response = this.getEveManager().sendAndWait(event);
		// A null reply changes nothing, and the form keeps the previous record; an error reply is
		// passed to handleException.
		if (response != null) {
			if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
				// The server's object replaces taxRate, so the form, the ID used for delete and
				// getObjectId all follow it.
				taxRate = (TaxRate) response.getObject("taxRate");
				this.setData();
				this.getController().setModified(false);
				this.enableControls(true);
			} else {
				this.handleException(response);
			}
		}
	}

	/**
	 * The form is checked first, so no request is sent for a form that fails the checks. The list
	 * is refreshed whatever the reply. True means the server accepted the save; an error reply
	 * returns false.
	 */
	private boolean saveData() {
		if (!this.getData()) {
			return false;
		}

		EVEvent event = this.getEveManager().createRequest("Tax Rate", "updateTaxRate");
		event.getSource().setModule(this.getModuleName());
		event.getSource().setHandler(HANDLER_EDIT);

		// If attaching the object throws, the error is only logged and the request is still sent.
		try {
			event.addObject("taxRate", taxRate);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		EVEvent response = this.getEveManager().sendAndWait(event);

		// Runs before the reply is examined, so the list refreshes on success, on error, and when
		// no reply arrives.
		this.executeSearch();
		if (response != null) {
			if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
				// Replaced by the server's copy so later saves and deletes use what the server
				// returned rather than the form's own object.
				taxRate = (TaxRate) response.getObject("taxRate");
				this.setData();
				this.enableControls(true);
				this.getController().setModified(false);
			} else {
				this.handleException(response);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Deletes whatever taxRate holds, by its ID, after a Yes/No confirmation naming it. The Delete
	 * button is enabled only when that ID is above zero.
	 */
	private void deleteData() {
		if (UtilGui.showConfirmDialog("Are you sure that you want to delete " + taxRate.getName() + "?",
				"Delete Tax Rate", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			EVEvent event = this.getEveManager().createRequest("Tax Rate", "deleteTaxRate");
			event.getSource().setModule(this.getModuleName());
			event.getSource().setHandler(HANDLER_DELETE);
			event.add(KeyConst.RecordID, taxRate.getID());
			EVEvent response = this.getEveManager().sendAndWait(event);
			if (response != null) {
				if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
					// On success the form is locked and emptied so the deleted record cannot be
					// saved again from it.
					this.enableControls(false);
					this.clearData();
					this.getController().setModified(false);
					this.executeSearch();
				} else {
					this.handleException(response);
				}
			}
		}
	}

	/**
	 * Resets only the record and the controls; callers decide the modified flag and enablement.
	 */
	private void clearData() {
		taxRate = new TaxRateImpl();
		this.setData();
	}

	@Override
	public void executeSearch() {
		taxRateSearchPanel1.executeSearch();
	}

	/**
	 * Delete needs the enable argument, delete access and a saved record (ID above zero). Every
	 * other control needs the argument and edit access. With both true and Percentage selected,
	 * the percentage fields and Default are editable and the flat-rate field is not; Flat Rate
	 * reverses that and locks Default.
	 */
	public void enableControls(boolean enable) {
		deleteButton.setEnabled(enable && this.hasAccess(TaxRateModule.ACCESS_DELETE) && taxRate.getID() > 0);
		enable = enable && this.hasAccess(TaxRateModule.ACCESS_EDIT);
		txtName.setEnabled(enable);
		txtDescription.setEnabled(enable);
		txtTaxCode.setEnabled(enable);
		boolean enablePercentage = rbnPercentage.isSelected();
		txtPercentage.setEnabled(enable && enablePercentage);
		txtPercentageAU.setEnabled(enable && enablePercentage);
		rbnPercentage.setEnabled(enable);
		txtFlatRate.setEnabled(enable && !enablePercentage);
		rbnFlatRate.setEnabled(enable);
		rbnBoth.setEnabled(enable);
		rbnSalesOrder.setEnabled(enable);
		rbnPurchaseOrder.setEnabled(enable);
		chkDefault.setEnabled(enable && enablePercentage);
		chkActive.setEnabled(enable);
		cboVendor.setEnabled(enable);
		saveButton.setEnabled(enable);
	}

	@Override
	public String getModuleName() {
		return "Tax Rate";
	}

	public String getModuleIconClassPath() {
		return moduleIconName;
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * Handles events that reach the module directly. A response is routed by its destination
	 * handler: Edit reloads the form as loadData does, Delete clears it and refreshes the list,
	 * and List is just acknowledged. Any other handler or message type returns false.
	 */
	public boolean handleEvent(EVEvent event) {
		boolean success = false;
		switch (event.getMessageType()) {
			case MesgConst.MSG_RESPONSE:
				String handler = event.getDestination()
						.getHandler();
				switch (handler) {
					case HANDLER_EDIT:
						// If extracting the object throws, the error is logged and the form is
						// refilled from the previous taxRate.
						try {
							taxRate = (TaxRate) event.getObject("taxRate");
						} catch (Exception e) {
							LOGGER.log(Level.ERROR, e.getMessage(), e);
						}
						this.setData();
						this.enableControls(true);
						this.getController().setModified(false);
						success = true;
						break;
					case HANDLER_DELETE:
						this.clearData();
						this.getController().setModified(false);
						this.executeSearch();
						success = true;
						break;
					case HANDLER_LIST:
						success = true;
						break;
				}
				break;
			// Server exceptions count as handled once handleException has reported them.
			case MesgConst.MSG_EXCEPTION:
				this.handleException(event);
				success = true;
				break;
		}
		return success;
	}


	/**
	 * Options are offered only for the domestic layout.
	 */
	public boolean hasOptions() {
		return !isInternational;
	}

	public void showOptions() {
		// The dialog is built before the access check. Without ACCESS_OPTIONS only the error is
		// shown, and the dialog is never displayed.
		OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager());
		optionsDialog.setLocationRelativeTo(this);
		if (this.hasAccess(TaxRateModule.ACCESS_OPTIONS))
		{
			optionsDialog.show();
		} else {
			UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
		}

	}
}
