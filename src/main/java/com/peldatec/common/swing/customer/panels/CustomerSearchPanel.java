/*
 * Builds a customer search panel: a quick strip for name, city and state sits above a paged
 * results grid. A modal advanced-search dialog adds address, account, group, salesperson,
 * active-status, related-jobs and custom-field filters. The constructor registers each input with
 * the paged search panel under a filter key, once for quick searches and once for advanced ones.
 * init must then be called to bind the manager, the row settings and the lookup combos before any
 * search runs. The two forms exchange name, city and state in both directions, and advanced
 * defaults can be saved to and loaded from client properties.
 */
package com.peldatec.common.swing.customer.panels;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.common.swing.address.filters.FBFilterState;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerGroupID;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * CustomerSearchPanel - Search for Customers
 *
 */
@SuppressWarnings("serial")
public class CustomerSearchPanel extends JPanel {

	private final static boolean showActive = true;
	private final static boolean showInactive = false;
	private final static boolean showAll = false;
	/**
	 * Gate read by stateSearchActionPerformed: while false, a change in the quick state combo
	 * starts no search. updateNormSearch clears it while copying values, and init sets it to true.
	 */
	private boolean activeSearch = true;
	/**
	 * Prefix of every client-property key used by the save, load and active-status methods. For
	 * example, the advanced name filter is stored under "Customer:name". Changing the prefix means
	 * earlier saved defaults are no longer found.
	 */
	private String nameWithColon = "Customer:";
	private EVEManager eveManager;

	/**
	 * Builds no components because initComponents is not called here, so every component field
	 * stays null; the boolean constructor is the one that creates the widgets and registers the
	 * filters.
	 */
	public CustomerSearchPanel() {
		
	}
	
	/**
	 * Initialize the customer search panel
	 */
	public CustomerSearchPanel(boolean hideMultiCurrency) {
		// Must run first, because every component referenced below is created inside
		// initComponents.
		initComponents();

		// Gives the advanced dialog the main frame's icon only when a parent frame is found;
		// otherwise the dialog keeps its default icon.
		if(UtilGui.getParentFrame() != null)
		dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());

		// Registers the multi-currency flag as a fixed quick-search filter, boxed as a Boolean.
		// For example, hideMultiCurrency true is stored as Boolean.TRUE.
		pnlCustomerPagedSearch.addFilter(KeyConst.HIDE_MC_CUSTOMER, Boolean.valueOf(hideMultiCurrency));

		// Each key names the filter under which the paged panel reads that widget's value when a
		// quick search runs.
		pnlCustomerPagedSearch.addFilterComponent("name", nameSearchTextField);
		pnlCustomerPagedSearch.addFilterComponent("state", stateSearch);
		pnlCustomerPagedSearch.addFilterComponent("city", citySearch);
		// The three status radio buttons sit inside the advanced dialog but are also registered
		// for quick searches. The status chosen in the dialog therefore applies to searches
		// started from the strip as well.
		pnlCustomerPagedSearch.addFilterComponent("Show Active", showActiveJRadioButton);
		pnlCustomerPagedSearch.addFilterComponent("Show Inactive", showInactiveJRadioButton);
		pnlCustomerPagedSearch.addFilterComponent("Show All", showAllJRadioButton);
		// filters for the advanced search (type 20)
		pnlCustomerPagedSearch.addFilter(KeyConst.HIDE_MC_CUSTOMER, Boolean.valueOf(hideMultiCurrency), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The advanced form registers its own name, city and state widgets under the same keys as
		// the quick strip, so each search type reads from its own fields.
		pnlCustomerPagedSearch.addFilterComponent("name", txtAdvName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("street", txtAdvStreet, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("state", cboAdvState, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("city", txtAdvCity, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("zipcode", txtAdvZip, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The group parameter panel wraps a combo box, and the inner combo box is what is
		// registered, because that is where the selection lives.
		pnlCustomerPagedSearch.addFilterComponent("customer group", cboAdvGroup.getComboBox(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("addressName", txtAdvAddressName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("addressData", txtAdvAddressData, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Country, street, zip, address, salesperson and account number have no quick-strip
		// counterpart, so they only narrow advanced searches.
		pnlCustomerPagedSearch.addFilterComponent(KeyConst.COUNTRY_ID, cboCountry, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("salesman", cboAdvSalesperson, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("number", txtAdvAccountNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("Show Active", showActiveJRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("Show Inactive", showInactiveJRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("Show All", showAllJRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlCustomerPagedSearch.addFilterComponent("Show Related", chkShowRelated, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Custom-field values are not registered as a component. btnAdvSearchActionPerformed adds
		// them as a filter just before each advanced search, so the search sees what is currently
		// entered.
		customFieldPanel.useInAdvancedSearch();
		
		// Makes Enter anywhere in the dialog press the advanced Search button.
		dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
	}

	/**
	 * Binds the panel to its data source and fills the lookup combos. Call it after the boolean
	 * constructor and before any search. moduleName and handlerName are passed to the paged panel
	 * together with "getCustomerList" and "name".
	 */
	public void init(EVEManager eveManager, String moduleName, String handlerName) {
		this.eveManager = eveManager;

		// One state filter instance is shared by the quick and advanced state combos, so both list
		// the same states.
		FBFilterState stateFilter = new FBFilterState();
		pnlCustomerPagedSearch.init(CustomerSearchRowData.getSettings(), eveManager, "name", "Customer", "getCustomerList", moduleName,
				handlerName);
		// Sets up the custom fields for the customer record type, so the Custom tab shows customer
		// fields.
		customFieldPanel.init(null, RecordTypeConst.CUSTOMER, eveManager, null);

		stateSearch.setFilter(stateFilter, StateRowData.getSettings());
		cboAdvState.setFilter(stateFilter, StateRowData.getSettings());

		cboCountry.setFilter(new FBFilterCountry(false), CountryRowData.getSettings());

		cboAdvGroup.init("", "", false);
		cboAdvSalesperson.setFilter(new FBFilterUser(), UserFPORowData.getSettings());

		// Starts with Show active only selected and the state gate open. The ButtonGroup would
		// clear the other two buttons anyway; the explicit false calls keep the starting state
		// readable.
		showActiveJRadioButton.setSelected(true);
		showInactiveJRadioButton.setSelected(false);
		showAllJRadioButton.setSelected(false);
		activeSearch = true;

		// Each null check guards the next call. A missing manager or base frame just keeps the
		// normal sizes; a sales-point base frame gets the enlarged strip.
		if (eveManager != null && eveManager.getbaseFrame() != null && Client.isObjectSalesPoint(eveManager.getbaseFrame()))
			makeBigger();
	}
	
	/**
	 * Restores the saved advanced defaults into the dialog, then copies name, city and state into
	 * the quick strip. It does not start a search.
	 */
	public void loadDefault() {
		btnAdvLoadActionPerformed();
		updateNormSearch();
	}

	/**
	 * Enlarges the quick strip after the paged panel has enlarged itself. Fields get a 16-point
	 * Tahoma font and a fixed height of 32 pixels.
	 */
	private void makeBigger() {
		pnlCustomerPagedSearch.makeBigger();

		// Larger fonts and fields for the sales point
		// State
		Font bigFont = new Font("Tahoma", Font.PLAIN, 16);
		stateSearch.setFont(bigFont);
		// Keeps the control's current width and fixes only the height at 32. Setting the
		// preferred, maximum and minimum sizes together stops the layout from stretching or
		// squeezing it vertically.
		Dimension bigSize = new Dimension(stateSearch.getWidth(), 32);
		stateSearch.setPreferredSize(bigSize);
		stateSearch.setMaximumSize(bigSize);
		stateSearch.setMinimumSize(bigSize);
		// The drop-down list is widened to 300 pixels and its table rows are set to 32 pixels with
		// the same font, so the state entries match the enlarged field.
		stateSearch.setDropDownWidth(300);
		SortableTable table = stateSearch.getTableModel().getTable();
		table.setRowHeight(32);
		table.setFont(bigFont);

		// City
		citySearch.setFont(bigFont);
		bigSize = new Dimension(citySearch.getWidth(), 32);
		citySearch.setPreferredSize(bigSize);
		citySearch.setMaximumSize(bigSize);
		citySearch.setMinimumSize(bigSize);

		// Name
		nameSearchTextField.setFont(bigFont);
		bigSize = new Dimension(nameSearchTextField.getWidth(), 32);
		nameSearchTextField.setPreferredSize(bigSize);
		nameSearchTextField.setMaximumSize(bigSize);
		nameSearchTextField.setMinimumSize(bigSize);

		// Labels get 15 points, one size below the fields.
		bigFont = new Font("Tahoma", Font.PLAIN, 15);
		jLabel2.setFont(bigFont);
		jLabel6.setFont(bigFont);
	}

	/**
	 * Gives callers the inner paged panel for anything this class does not wrap.
	 */
	public PnlPagedSearch getPagedSearchPanel() {
		return pnlCustomerPagedSearch;
	}

	/**
	 * Delegates, so the result is whatever the paged panel reports for the current row selection
	 * in its grid.
	 */
	public int getSelectedID() {
		return pnlCustomerPagedSearch.getSelectedID();
	}

	/**
	 * Runs the paged panel's default search, then saves its GUI settings, so grid changes are
	 * stored after each search.
	 */
	public void executeSearch() {
		pnlCustomerPagedSearch.executeSearch();
		pnlCustomerPagedSearch.saveGUISettings();
	}

	/**
	 * Used by every handler in this class. The quick strip passes FILTER_TYPE_QUICK and the dialog
	 * passes FILTER_TYPE_ADVANCED, which selects the filter set registered for that type in the
	 * constructor.
	 */
	public void executeSearch(int type) {
		pnlCustomerPagedSearch.executeSearch(type);
		pnlCustomerPagedSearch.saveGUISettings();
	}

	/**
	 * Show dialog with advanced filters.
	 */
	private void showFilterDialog() {
		// Recentres on the main frame on each opening, so the dialog follows the frame if it has
		// moved.
		dlgAdvSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		// Seeds the dialog from the quick strip, so an advanced search starts from what was typed.
		// Street, zip, group and the other dialog fields keep their previous values.
		txtAdvName.setText(nameSearchTextField.getText());
		txtAdvCity.setText(citySearch.getText());

		cboAdvState.setSelectedID(stateSearch.getSelectedID());

		// Each opening reselects Show active only, whatever status was chosen or loaded before.
		showActiveJRadioButton.setSelected(true);

		// The dialog is application-modal, so this call blocks until Search or Cancel hides it.
		dlgAdvSearch.setVisible(true);
	}

	/**
	 * Only double clicks are handled. They are passed to this panel's processMouseEvent, which
	 * delivers them to mouse listeners registered on the customer search panel itself.
	 */
	private void pnlCustomerPagedSearchMouseClicked(MouseEvent evt) {
		if(evt.getClickCount() == 2)
		{
			processMouseEvent(evt);
		}
	}

	/**
	 * Runs on every action event of the quick state combo. Searches only while activeSearch is
	 * true, so the copy in updateNormSearch does not fire an extra search.
	 */
	private void stateSearchActionPerformed() {
		if (activeSearch)
			executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	private void filterButtonActionPerformed() {
		showFilterDialog();
	}

	private void nameSearchTextFieldKeyPressed(KeyEvent evt) {
		// Pressing Enter in the name field runs a normal (type 10) search.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	/**
	 * Same quick search as pressing Enter in the name or city field.
	 */
	private void searchButtonActionPerformed() {
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * Writes the dialog's filters to client properties under the nameWithColon prefix. Text fields
	 * are stored as typed, and combo selections as their integer IDs in text. For example, no
	 * state selected is stored as "-1", which the load method parses back.
	 */
	private void btnAdvSaveActionPerformed() {
		ClientProperties.setProperty(nameWithColon + "name", txtAdvName.getText());
		ClientProperties.setProperty(nameWithColon + "street", txtAdvStreet.getText());
		ClientProperties.setProperty(nameWithColon + "city", txtAdvCity.getText());
		ClientProperties.setProperty(nameWithColon + "state", Integer.toString(cboAdvState.getSelectedID()));
		ClientProperties.setProperty(nameWithColon + "zipcode", txtAdvZip.getText());
		ClientProperties.setProperty(nameWithColon + "addressName", txtAdvAddressName.getText());
		ClientProperties.setProperty(nameWithColon + "addressData", txtAdvAddressData.getText());
		ClientProperties.setProperty(nameWithColon + "customer group", Integer.toString(cboAdvGroup.getSelectedId()));
		ClientProperties.setProperty(nameWithColon + "salesman", Integer.toString(cboAdvSalesperson.getSelectedID()));
		// Stored as "true" or "false", matching the Boolean.parseBoolean call on load.
		ClientProperties.setProperty(nameWithColon + "Show Related", Boolean.valueOf(chkShowRelated.isSelected()).toString());
		// Stores the selected radio button's component name, not its visible label;
		// loadActiveStatus compares against these same names.
		ClientProperties.setProperty(nameWithColon + "activeStatus", getSelectedActiveRadioBtnName());
		ClientProperties.setProperty(nameWithColon + "number", txtAdvAccountNumber.getText());
		// Custom-field defaults are stored by the custom field panel itself under the "Customer"
		// key, before the properties are saved in one call.
		customFieldPanel.saveAdvancedSearchDefaults("Customer");

		ClientProperties.saveProperties();
	}

	/**
	 * Checks active, then inactive. If neither is selected, it returns the Show all name, so some
	 * name is always returned.
	 */
	private String getSelectedActiveRadioBtnName() {
		if (showActiveJRadioButton.isSelected()) {
			return showActiveJRadioButton.getName();
		}
		if (showInactiveJRadioButton.isSelected()) {
			return showInactiveJRadioButton.getName();
		}
		return showAllJRadioButton.getName();
	}

	/**
	 * Clears the dialog: text fields become empty, combo selections become -1, Show Related is
	 * unticked, the status goes back to active only, and the custom fields are cleared. The quick
	 * strip and the saved defaults are untouched, and no search runs.
	 */
	private void btnAdvResetActionPerformed() {
		txtAdvName.setText("");
		txtAdvStreet.setText("");
		txtAdvCity.setText("");
		cboAdvState.setSelectedID(-1);
		txtAdvZip.setText("");
		cboCountry.setSelectedID(-1);
		txtAdvAddressName.setText("");
		txtAdvAddressData.setText("");
		txtAdvAccountNumber.setText("");
		cboAdvGroup.setSelectedId(-1);
		cboAdvSalesperson.setSelectedID(-1);
		chkShowRelated.setSelected(false);
		showActiveJRadioButton.setSelected(true);
		customFieldPanel.clearData();
	}

	/**
	 * Reads each saved value back into the dialog. Most reads give a fallback that matches reset:
	 * empty text, "-1" for IDs and "false" for Show Related. Integer.parseInt throws
	 * NumberFormatException if a stored ID is not numeric text.
	 */
	private void btnAdvLoadActionPerformed() {
		txtAdvName.setText(ClientProperties.getProperty(nameWithColon + "name", ""));
		txtAdvStreet.setText(ClientProperties.getProperty(nameWithColon + "street"));
		txtAdvCity.setText(ClientProperties.getProperty(nameWithColon + "city", ""));
		// A saved "12" selects state ID 12 again; a missing key gives -1, the same value reset
		// uses for no selection.
		cboAdvState.setSelectedID(Integer.parseInt(ClientProperties.getProperty(nameWithColon + "state", "-1")));
		txtAdvZip.setText(ClientProperties.getProperty(nameWithColon + "zipcode", ""));
		txtAdvAddressName.setText(ClientProperties.getProperty(nameWithColon + "addressName", ""));
		txtAdvAddressData.setText(ClientProperties.getProperty(nameWithColon + "addressData", ""));
		txtAdvAccountNumber.setText(ClientProperties.getProperty(nameWithColon + "number", ""));
		cboAdvGroup.setSelectedId(Integer.parseInt(ClientProperties.getProperty(nameWithColon + "customer group", "-1")));
		cboAdvSalesperson.setSelectedID(Integer.parseInt(ClientProperties.getProperty(nameWithColon + "salesman", "-1")));
		chkShowRelated.setSelected(Boolean.parseBoolean(ClientProperties.getProperty(nameWithColon + "Show Related", "false")));
		// Status and custom-field defaults are loaded last, mirroring the end of the save method.
		loadActiveStatus();
		customFieldPanel.loadAdvancedSearchDefaults("Customer");
	}

	/**
	 * A missing key falls back to the active-only button's name. Any stored value that matches
	 * neither the active nor the inactive name selects Show all. For example,
	 * "CustomerSearchAdvShowInactiverdb" selects inactive only.
	 */
	private void loadActiveStatus() {
		String activeSearchOption = ClientProperties.getProperty(nameWithColon + "activeStatus", showActiveJRadioButton.getName());

		if (activeSearchOption.equals(showActiveJRadioButton.getName())) {
			showActiveJRadioButton.setSelected(true);
		} else if (activeSearchOption.equals(showInactiveJRadioButton.getName())) {
			showInactiveJRadioButton.setSelected(true);
		} else {
			showAllJRadioButton.setSelected(true);
		}
	}

	/**
	 * The order matters. Values are copied back to the quick strip first, then the current
	 * custom-field data is added as the CUSTOM_FIELDS advanced filter, then the search runs.
	 * Hiding the dialog last releases the blocked setVisible call in showFilterDialog.
	 */
	private void btnAdvSearchActionPerformed() {
		updateNormSearch();
		pnlCustomerPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

		executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
		dlgAdvSearch.setVisible(false);
	}

	/**
	 * Package-private. Copies name, city and state from the dialog to the quick strip, so the
	 * strip shows the criteria just used.
	 */
	void updateNormSearch() {
		// suppress the search the state combo would trigger while copying values
		activeSearch = false;
		nameSearchTextField.setText(txtAdvName.getText());
		citySearch.setText(txtAdvCity.getText());

		stateSearch.setSelectedID(cboAdvState.getSelectedID());
		// Reopens the gate, so later state choices made by the user search again.
		activeSearch = true;
	}

	/**
	 * Closes without searching. Dialog values stay for the next opening, apart from those
	 * showFilterDialog overwrites.
	 */
	private void btnAdvCancelActionPerformed() {
		dlgAdvSearch.setVisible(false);
	}

	/**
	 * Same Enter-to-search behaviour as the name field.
	 */
	private void citySearchKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	/**
	 * Builds the component tree. The quick strip goes at the top of this panel and the paged
	 * results grid in the centre. The advanced dialog is never added to this panel;
	 * showFilterDialog opens it separately. All widgets are created before any layout code so that
	 * listeners and constraints can refer to them.
	 */
	private void initComponents() {
        // Local only. The group is filled at the end of this method to make the three status
        // buttons mutually exclusive.
        ButtonGroup showActiveCustomersButtonGroup;
		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		jLabel2 = new JLabel();
		nameSearchTextField = new FBTextField();
		jLabel6 = new JLabel();
		citySearch = new FBTextField();
		stateSearch = new FBComboBox();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		searchButton = new JButton();
		filterButton = new JButton();
		// Anonymous subclass that turns raw search results into table rows: one
		// CustomerSearchRowData per CustomerSearchImpl, in the same order. An empty input list
		// gives an empty row list.
		pnlCustomerPagedSearch = new PnlPagedSearch<CustomerSearchRowData, CustomerSearchImpl>() {
			@Override
			protected ArrayList<CustomerSearchRowData> getRowData(ArrayList<CustomerSearchImpl> dataList) {
				ArrayList<CustomerSearchRowData> list = new ArrayList<>();
				for (CustomerSearchImpl data : dataList) {
					CustomerSearchRowData row = new CustomerSearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		dlgAdvSearch = new JDialog();
		tabAdvSearch = new FBTabbedPane();
		pnlAdvGeneral = new JPanel();
		lblAddressName = new JLabel();
		txtAdvAddressName = new FBTextField();
		lblName = new JLabel();
		txtAdvName = new FBTextField();
		lblStreet = new JLabel();
		txtAdvStreet = new FBTextField();
		lblCityStateZip = new JLabel();
		txtAdvCity = new FBTextField();
		cboAdvState = new FBComboBox();
		txtAdvZip = new FBTextField();
		lblCountry = new JLabel();
		cboCountry = new FBComboBox();
		lblAddressData = new JLabel();
		txtAdvAddressData = new FBTextField();
		lblAccountNumber = new JLabel();
		txtAdvAccountNumber = new FBTextField();
		lblGroup = new JLabel();
		cboAdvGroup = new PPStringCustomerGroupID();
		lblSalesPerson = new JLabel();
		cboAdvSalesperson = new FBComboBox();
		chkShowRelated = new JCheckBox();
		showActiveCustomersJPanel = new IconTitleBorderPanel();
		showActiveJRadioButton = new JRadioButton();
		showInactiveJRadioButton = new JRadioButton();
		showAllJRadioButton = new JRadioButton();
		customFieldPanel = new PnlCustomFields();
		tbrAdvItems = new FBSideToolbar();
		btnAdvSave = new FBSideToolbarButton();
		btnAdvReset = new FBSideToolbarButton();
		btnAdvLoad = new FBSideToolbarButton();
		pnlAdvButtons = new JPanel();
		btnAdvSearch = new JButton();
		btnAdvCancel = new JButton();

		//======== this ========
		setName("this");
		// BorderLayout puts the search strip north and the results grid in the centre.
		setLayout(new BorderLayout());

		//======== pnlSearch ========
		{
			pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSearch.setName("pnlSearch");
			pnlSearch.setLayout(new BorderLayout(5, 5));

			//======== pnlCriteria ========
			{
				pnlCriteria.setName("pnlCriteria");
				// Weights of 1.0 on columns 1 and 2 split the spare width between the city field
				// and the state combo; column 0 holds the labels at their natural width.
				pnlCriteria.setLayout(new GridBagLayout());
				((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

				//---- jLabel2 ----
				jLabel2.setText("Name:  ");
				jLabel2.setName("jLabel2");
				pnlCriteria.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 2, 2), 0, 0));

				//---- nameSearchTextField ----
				nameSearchTextField.setMaxCharacters(41);
				nameSearchTextField.setName("CustomerSearchNametxt");
				nameSearchTextField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						nameSearchTextFieldKeyPressed(e);
					}
				});
				// Spans columns 1 and 2, the width of the city field and state combo below it.
				pnlCriteria.add(nameSearchTextField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 2, 0), 0, 0));

				//---- jLabel6 ----
				jLabel6.setText("City/State:");
				jLabel6.setName("jLabel6");
				pnlCriteria.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 2), 0, 0));

				//---- citySearch ----
				citySearch.setMaxCharacters(30);
				citySearch.setName("CustomerSearchCitytxt");
				citySearch.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						citySearchKeyPressed(e);
					}
				});
				pnlCriteria.add(citySearch, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 2), 0, 0));

				//---- stateSearch ----
				stateSearch.setName("CustomerSearchStatecbo");
				// Every action from this combo reaches stateSearchActionPerformed, which is why
				// updateNormSearch closes the gate before setting it.
				stateSearch.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						stateSearchActionPerformed();
					}
				});
				pnlCriteria.add(stateSearch, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

			//======== pnlButtons ========
			{
				pnlButtons.setName("pnlButtons");
				// Column 0 has weight 1.0 and holds an empty spacer, so it takes the spare width
				// and pushes the two buttons to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
				((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

				//---- hSpacer1 ----
				hSpacer1.setName("hSpacer1");
				pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- searchButton ----
				searchButton.setMnemonic('r');
				searchButton.setText("Search");
				searchButton.setToolTipText("Execute a search for Customers.");
				searchButton.setMargin(new Insets(2, 4, 2, 4));
				searchButton.setName("CustomerSearchSearchbtn");
				searchButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						searchButtonActionPerformed();
					}
				});
				pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- filterButton ----
				filterButton.setMnemonic('v');
				filterButton.setText("Advanced Search...");
				filterButton.setToolTipText("Perform search with additional parameters.");
				filterButton.setMargin(new Insets(2, 4, 2, 4));
				filterButton.setName("CustomerSearchAdvSearchbtn");
				filterButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						filterButtonActionPerformed();
					}
				});
				pnlButtons.add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
		}
		add(pnlSearch, BorderLayout.NORTH);

		//---- pnlCustomerPagedSearch ----
		pnlCustomerPagedSearch.setBorder(null);
		// The preferred size of 453 by 429 sets the starting size of the results area.
		pnlCustomerPagedSearch.setPreferredSize(new Dimension(453, 429));
		pnlCustomerPagedSearch.setName("pnlCustomerPagedSearch");
		// Forwards double clicks on the results panel to pnlCustomerPagedSearchMouseClicked.
		pnlCustomerPagedSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				pnlCustomerPagedSearchMouseClicked(e);
			}
		});
		add(pnlCustomerPagedSearch, BorderLayout.CENTER);

		//======== dlgAdvSearch ========
		{
			dlgAdvSearch.setTitle("Customer Advanced Search");
			// Application-modal: other windows take no input while the dialog is visible.
			dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			dlgAdvSearch.setResizable(false);
			dlgAdvSearch.setName("dlgAdvSearch");
			Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
			dlgAdvSearchContentPane.setLayout(new GridBagLayout());
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

			//======== tabAdvSearch ========
			{
				tabAdvSearch.setName("tabAdvSearch");

				//======== pnlAdvGeneral ========
				{
					pnlAdvGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
					pnlAdvGeneral.setName("pnlAdvGeneral");
					pnlAdvGeneral.setLayout(new GridBagLayout());
					((GridBagLayout)pnlAdvGeneral.getLayout()).columnWidths = new int[] {134, 105, 0, 0, 105, 0, 0, 0, 0};
					((GridBagLayout)pnlAdvGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 25, 60, 0};
					((GridBagLayout)pnlAdvGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0E-4};
					((GridBagLayout)pnlAdvGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//---- lblAddressName ----
					lblAddressName.setText("Address Name:");
					lblAddressName.setName("lblAddressName");
					pnlAdvGeneral.add(lblAddressName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvAddressName ----
					txtAdvAddressName.setMaxCharacters(30);
					txtAdvAddressName.setName("txtAdvAddressName");
					// Spans columns 1 to 7, the full width right of the labels.
					pnlAdvGeneral.add(txtAdvAddressName, new GridBagConstraints(1, 0, 7, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- lblName ----
					lblName.setText("Name:  ");
					lblName.setMinimumSize(new Dimension(60, 16));
					lblName.setMaximumSize(new Dimension(60, 16));
					lblName.setPreferredSize(new Dimension(60, 16));
					lblName.setName("lblName");
					pnlAdvGeneral.add(lblName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvName ----
					txtAdvName.setMaxCharacters(41);
					txtAdvName.setMinimumSize(new Dimension(181, 21));
					txtAdvName.setName("CustomerSearchAdvNametxt");
					txtAdvName.setPreferredSize(new Dimension(181, 21));
					pnlAdvGeneral.add(txtAdvName, new GridBagConstraints(1, 1, 6, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 10), 0, 0));

					//---- lblStreet ----
					lblStreet.setText("Street:");
					lblStreet.setName("lblStreet");
					pnlAdvGeneral.add(lblStreet, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvStreet ----
					txtAdvStreet.setMaxCharacters(90);
					txtAdvStreet.setName("txtAdvStreet");
					pnlAdvGeneral.add(txtAdvStreet, new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 10), 0, 0));

					//---- lblCityStateZip ----
					lblCityStateZip.setText("City/State/Zip :");
					lblCityStateZip.setName("lblCityStateZip");
					pnlAdvGeneral.add(lblCityStateZip, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvCity ----
					txtAdvCity.setMaxCharacters(30);
					txtAdvCity.setMinimumSize(new Dimension(121, 21));
					txtAdvCity.setName("CustomerSearchAdvCitytxt");
					txtAdvCity.setPreferredSize(new Dimension(121, 21));
					// Row 3 is shared: city in columns 1 and 2 with weightx 1.0, state in columns
					// 3 and 4, and zip in column 5 at a fixed 75 pixels (fill NONE).
					pnlAdvGeneral.add(txtAdvCity, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- cboAdvState ----
					cboAdvState.setMinimumSize(new Dimension(75, 21));
					cboAdvState.setName("CustomerSearchAdvStatecbo");
					cboAdvState.setPreferredSize(new Dimension(75, 21));
					pnlAdvGeneral.add(cboAdvState, new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- txtAdvZip ----
					txtAdvZip.setMaxCharacters(10);
					txtAdvZip.setMinimumSize(new Dimension(75, 21));
					txtAdvZip.setName("CustomerSearchAdvZiptxt");
					txtAdvZip.setPreferredSize(new Dimension(75, 21));
					pnlAdvGeneral.add(txtAdvZip, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 10), 0, 0));

					//---- lblCountry ----
					lblCountry.setText("Country:");
					lblCountry.setName("lblCountry");
					pnlAdvGeneral.add(lblCountry, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- cboCountry ----
					cboCountry.setName("cboCountry");
					pnlAdvGeneral.add(cboCountry, new GridBagConstraints(1, 4, 5, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 10), 0, 0));

					//---- lblAddressData ----
					lblAddressData.setText("Contact Data:");
					lblAddressData.setName("lblAddressData");
					pnlAdvGeneral.add(lblAddressData, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvAddressData ----
					txtAdvAddressData.setMaxCharacters(64);
					txtAdvAddressData.setName("txtAdvAddressData");
					pnlAdvGeneral.add(txtAdvAddressData, new GridBagConstraints(1, 5, 7, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- lblAccountNumber ----
					lblAccountNumber.setText("Account Number:  ");
					lblAccountNumber.setName("lblAccountNumber");
					pnlAdvGeneral.add(lblAccountNumber, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvAccountNumber ----
					txtAdvAccountNumber.setMaxCharacters(30);
					// setColumns(30) makes the preferred width 30 character widths, and fill NONE
					// keeps that width in the grid.
					txtAdvAccountNumber.setColumns(30);
					txtAdvAccountNumber.setMinimumSize(new Dimension(181, 21));
					txtAdvAccountNumber.setName("CustomerSearchAdvNumbertxt");
					pnlAdvGeneral.add(txtAdvAccountNumber, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- lblGroup ----
					lblGroup.setText("Group:");
					lblGroup.setName("lblGroup");
					pnlAdvGeneral.add(lblGroup, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- cboAdvGroup ----
					cboAdvGroup.setMinimumSize(new Dimension(120, 21));
					cboAdvGroup.setName("CustomerSearchAdvGroupcbo");
					cboAdvGroup.setPreferredSize(new Dimension(121, 21));
					pnlAdvGeneral.add(cboAdvGroup, new GridBagConstraints(4, 6, 4, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 0), 0, 0));

					//---- lblSalesPerson ----
					lblSalesPerson.setText("Salesperson:");
					lblSalesPerson.setName("lblSalesPerson");
					pnlAdvGeneral.add(lblSalesPerson, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- cboAdvSalesperson ----
					cboAdvSalesperson.setMinimumSize(new Dimension(121, 21));
					cboAdvSalesperson.setName("CustomerSearchAdvSalesmancbo");
					cboAdvSalesperson.setPreferredSize(new Dimension(121, 21));
					pnlAdvGeneral.add(cboAdvSalesperson, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- chkShowRelated ----
					chkShowRelated.setText("Show all related jobs");
					chkShowRelated.setName("chkShowRelated");
					// Spans all eight columns, giving the checkbox a full row of its own.
					pnlAdvGeneral.add(chkShowRelated, new GridBagConstraints(0, 8, 8, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 0), 0, 0));

					//======== showActiveCustomersJPanel ========
					{
						showActiveCustomersJPanel.setBorder(new TitledBorder(null, "Include in search", TitledBorder.LEADING, TitledBorder.TOP));
						showActiveCustomersJPanel.setTitle("Include in search");
						showActiveCustomersJPanel.setType(IconTitleBorderPanel.IconConst.Filters);
						showActiveCustomersJPanel.setName("showActiveCustomersJPanel");
						showActiveCustomersJPanel.setLayout(new GridBagLayout());

						//---- showActiveJRadioButton ----
						showActiveJRadioButton.setText("Show active only");
						showActiveJRadioButton.setName("CustomerSearchAdvShowActiverdb");
						showActiveCustomersJPanel.add(showActiveJRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- showInactiveJRadioButton ----
						showInactiveJRadioButton.setText("Show inactive only");
						showInactiveJRadioButton.setName("CustomerSearchAdvShowInactiverdb");
						showActiveCustomersJPanel.add(showInactiveJRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- showAllJRadioButton ----
						showAllJRadioButton.setText("Show all");
						showAllJRadioButton.setName("CustomerSearchAdvShowAllrdb");
						showActiveCustomersJPanel.add(showAllJRadioButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					// weighty 1.0 on this last row takes the vertical slack, keeping the fields
					// above it packed to the top.
					pnlAdvGeneral.add(showActiveCustomersJPanel, new GridBagConstraints(0, 9, 8, 1, 0.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 0, 5), 0, 0));
				}
				// The dialog has two tabs: General with the fixed fields, and Custom with the
				// custom field panel.
				tabAdvSearch.addTab("General", pnlAdvGeneral);

				//---- customFieldPanel ----
				customFieldPanel.setName("customFieldPanel");
				tabAdvSearch.addTab("Custom", customFieldPanel);
			}
			dlgAdvSearchContentPane.add(tabAdvSearch, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

			//======== tbrAdvItems ========
			{
				tbrAdvItems.setFloatable(false);
				tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
				tbrAdvItems.setRollover(true);
				tbrAdvItems.setName("tbrAdvItems");

				//---- btnAdvSave ----
				btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
				btnAdvSave.setPreferredSize(new Dimension(25, 25));
				btnAdvSave.setMinimumSize(new Dimension(25, 25));
				btnAdvSave.setMaximumSize(new Dimension(25, 25));
				btnAdvSave.setMnemonic('S');
				btnAdvSave.setToolTipText("Save filters as default filters");
				btnAdvSave.setName("btnAdvSave");
				btnAdvSave.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvSaveActionPerformed();
					}
				});
				tbrAdvItems.add(btnAdvSave);

				//---- btnAdvReset ----
				btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
				btnAdvReset.setPreferredSize(new Dimension(25, 25));
				btnAdvReset.setMinimumSize(new Dimension(25, 25));
				btnAdvReset.setMaximumSize(new Dimension(25, 25));
				btnAdvReset.setMnemonic('D');
				btnAdvReset.setToolTipText("Reset all filters");
				btnAdvReset.setName("btnAdvReset");
				btnAdvReset.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvResetActionPerformed();
					}
				});
				tbrAdvItems.add(btnAdvReset);

				//---- btnAdvLoad ----
				btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
				btnAdvLoad.setPreferredSize(new Dimension(25, 25));
				btnAdvLoad.setMinimumSize(new Dimension(25, 25));
				btnAdvLoad.setMaximumSize(new Dimension(25, 25));
				btnAdvLoad.setMnemonic('O');
				btnAdvLoad.setToolTipText("Load default filters");
				btnAdvLoad.setButtonSize(new Dimension(30, 25));
				btnAdvLoad.setName("btnAdvLoad");
				btnAdvLoad.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvLoadActionPerformed();
					}
				});
				tbrAdvItems.add(btnAdvLoad);
			}
			dlgAdvSearchContentPane.add(tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));

			//======== pnlAdvButtons ========
			{
				pnlAdvButtons.setName("pnlAdvButtons");
				// Right-aligned flow keeps Search and Cancel together at the right of the bottom
				// row.
				pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

				//---- btnAdvSearch ----
				btnAdvSearch.setText("Search");
				btnAdvSearch.setMnemonic('R');
				btnAdvSearch.setName("btnAdvSearch");
				btnAdvSearch.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvSearchActionPerformed();
					}
				});
				pnlAdvButtons.add(btnAdvSearch);

				//---- btnAdvCancel ----
				btnAdvCancel.setText("Cancel");
				btnAdvCancel.setMnemonic('C');
				btnAdvCancel.setName("btnAdvCancel");
				btnAdvCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvCancelActionPerformed();
					}
				});
				pnlAdvButtons.add(btnAdvCancel);
			}
			dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
			// Sizes the dialog from its children's preferred sizes. Because it is not resizable,
			// this is the size the user sees.
			dlgAdvSearch.pack();
			// The dialog was created without an owner, so this first placement is relative to
			// Swing's shared hidden owner frame. showFilterDialog recentres it on the main frame
			// each time it opens.
			dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
		}

        // Selecting one button in the group deselects the others, so a single setSelected(true)
        // call is enough to change the status everywhere in this class.
        showActiveCustomersButtonGroup = new ButtonGroup();
        showActiveCustomersButtonGroup.add(showActiveJRadioButton);
        showActiveCustomersButtonGroup.add(showInactiveJRadioButton);
        showActiveCustomersButtonGroup.add(showAllJRadioButton);
	}

	private JPanel pnlSearch;
	private JPanel pnlCriteria;
	private JLabel jLabel2;
	private FBTextField nameSearchTextField;
	private JLabel jLabel6;
	private FBTextField citySearch;
	/**
	 * The quick-strip state combo, typed by the state row data its filter supplies.
	 */
	private FBComboBox<StateRowData> stateSearch;
	private JPanel pnlButtons;
	private JPanel hSpacer1;
	private JButton searchButton;
	private JButton filterButton;
	/**
	 * The results grid shared by quick and advanced searches. Both filter sets are registered on
	 * it, and the search type chooses which set applies.
	 */
	private PnlPagedSearch<CustomerSearchRowData, CustomerSearchImpl> pnlCustomerPagedSearch;
	/**
	 * Kept outside this panel's component tree; it is shown and hidden only by the handlers above.
	 */
	private JDialog dlgAdvSearch;
	private FBTabbedPane tabAdvSearch;
	private JPanel pnlAdvGeneral;
	private JLabel lblAddressName;
	private FBTextField txtAdvAddressName;
	private JLabel lblName;
	private FBTextField txtAdvName;
	private JLabel lblStreet;
	private FBTextField txtAdvStreet;
	private JLabel lblCityStateZip;
	private FBTextField txtAdvCity;
	private FBComboBox<StateRowData> cboAdvState;
	private FBTextField txtAdvZip;
	private JLabel lblCountry;
	private FBComboBox<CountryRowData> cboCountry;
	private JLabel lblAddressData;
	private FBTextField txtAdvAddressData;
	private JLabel lblAccountNumber;
	private FBTextField txtAdvAccountNumber;
	private JLabel lblGroup;
	private PPStringCustomerGroupID cboAdvGroup;
	private JLabel lblSalesPerson;
	private FBComboBox<UserFPORowData> cboAdvSalesperson;
	private JCheckBox chkShowRelated;
	private IconTitleBorderPanel showActiveCustomersJPanel;
	private JRadioButton showActiveJRadioButton;
	private JRadioButton showInactiveJRadioButton;
	private JRadioButton showAllJRadioButton;
	private PnlCustomFields customFieldPanel;
	private FBSideToolbar tbrAdvItems;
	private FBSideToolbarButton btnAdvSave;
	private FBSideToolbarButton btnAdvReset;
	private FBSideToolbarButton btnAdvLoad;
	private JPanel pnlAdvButtons;
	private JButton btnAdvSearch;
	private JButton btnAdvCancel;
}
