/*
 * Builds a vendor search panel: a quick criteria strip (name, city, state) above a paged result
 * table, and a modal advanced-search dialog with more fields, an active/inactive/all choice and a
 * custom-fields tab. The constructor builds the widgets and registers each input with the paged
 * search panel under a filter key: the quick inputs as plain filters, the dialog inputs as
 * advanced ones. init must then bind the paged panel and combo boxes to an EVEManager before any
 * search runs. Quick searches start from Enter in the name or city field, a state change or the
 * Search button. The dialog's Search copies name, city and state back into the quick fields and
 * runs an advanced search, while its toolbar saves, loads and clears defaults in ClientProperties
 * under keys prefixed "Vendor:".
 */
package com.peldatec.common.swing.vendor.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.common.swing.address.filters.FBFilterState;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel owns the advanced dialog as well as the visible strip, so both share the three radio
 * buttons and one paged search panel.
 */
public class VendorSearchPanel extends JPanel {

	/**
	 * Gates the automatic quick searches fired by key presses and by the state combo.
	 * updateNormSearch clears it while it writes into the quick fields and sets it again
	 * afterwards. The Search button handler does not read it.
	 */
	private boolean activeSearch = true;
	private JPanel pnlSearch;
	private JPanel pnlCriteria;
	private JLabel jLabel2;
	private FBTextField txtName;
	private JLabel jLabel6;
	private FBTextField txtCity;
	private FBComboBox<StateRowData> cboState;
	private JPanel pnlButtons;
	private JPanel hSpacer1;
	private JButton searchButton;
	private JButton filterButton;
	/**
	 * Holds the result table and the registered filter components. Its anonymous subclass in
	 * initComponents turns each fetched VendorSearch into a table row.
	 */
	private PnlPagedSearch<VendorSearchRowData, VendorSearch> pnlVendorPagedSearch;
	/**
	 * Built without an owner. It is application modal, so setVisible(true) in showFilterDialog
	 * blocks until the Search or Cancel handler hides it.
	 */
	private JDialog dlgAdvSearch;
	private FBTabbedPane tabAdvSearch;
	private JPanel pnlAdvGeneral;
	private JLabel jLabel3;
	private FBTextField txtAdvName;
	private JLabel jLabel7;
	private FBComboBox<StateRowData> cboAdvState;
	private FBTextField txtAdvCity;
	private IconTitleBorderPanel showActiveVendorJPanel;
	private JRadioButton showActiveJRadioButton;
	private JRadioButton showInactiveJRadioButton;
	private JRadioButton showAllJRadioButton;
	private PnlCustomFields pnlAdvCustomFields;
	private FBSideToolbar tbrAdvItems;
	private FBSideToolbarButton btnAdvSave;
	private FBSideToolbarButton btnAdvReset;
	private FBSideToolbarButton btnAdvLoad;
	private JPanel pnlAdvButtons;
	private JButton btnAdvSearch;
	private JButton btnAdvCancel;
	private JLabel lblAccountNumber;
	private FBTextField txtAdvAccountNumber;
	private JLabel lblCountry;
	private FBComboBox<CountryRowData> cboCountry;
	/**
	 * Groups the three radio buttons so that selecting one clears the other two.
	 * getSelectedActiveRadioBtnName and loadActiveStatus depend on this.
	 */
	private ButtonGroup showActiveVendorButtonGroup;

	public VendorSearchPanel() {
		super();
		// Must run first, since every field used below stays null until initComponents creates it.
		initComponents();
		// The dialog takes the main frame's icon only when UtilGui reports a parent frame. Without
		// one it keeps the default icon.
		if (UtilGui.getParentFrame() != null) {
			dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
		}

		// add normal search filterFields
		pnlVendorPagedSearch.addFilterComponent("name", txtName);
		pnlVendorPagedSearch.addFilterComponent("state", cboState);
		pnlVendorPagedSearch.addFilterComponent("city", txtCity);
		// The three radio buttons are registered again as advanced filters below. Both registrations share
		// the same components, since they belong to both the plain and the advanced search.
		pnlVendorPagedSearch.addFilterComponent("Show Active", showActiveJRadioButton);
		pnlVendorPagedSearch.addFilterComponent("Show Inactive", showInactiveJRadioButton);
		pnlVendorPagedSearch.addFilterComponent("Show All", showAllJRadioButton);

		// add advanced search filterFields
		pnlVendorPagedSearch.addFilterComponent("name", txtAdvName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlVendorPagedSearch.addFilterComponent("state", cboAdvState, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlVendorPagedSearch.addFilterComponent("city", txtAdvCity, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlVendorPagedSearch.addFilterComponent("Show Active", showActiveJRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlVendorPagedSearch.addFilterComponent("Show Inactive", showInactiveJRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlVendorPagedSearch.addFilterComponent("Show All", showAllJRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Account number and country are registered only as advanced filters. Neither has a
		// quick-search counterpart, and showFilterDialog and updateNormSearch never copy them.
		pnlVendorPagedSearch.addFilterComponent(
			KeyConst.VENDOR_ACCOUNT_NUM, txtAdvAccountNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlVendorPagedSearch.addFilterComponent(KeyConst.COUNTRY_ID,  cboCountry, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// add custom fields panel for advanced search
		pnlAdvCustomFields.useInAdvancedSearch();

		// Makes Enter anywhere in the dialog press the dialog's Search button. The quick strip
		// instead catches Enter through its own key listeners.
		dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
	}

	/**
	 * Binds the panel to its data source and must be called before searching. The three strings
	 * are passed to the paged panel together with the fixed "name", "Vendor" and "getVendorList"
	 * arguments.
	 */
	public void init(EVEManager eveManager, String moduleName, String handlerName) {
		// One state filter instance is shared by the quick and advanced state combos, so both show
		// the same list of states.
		FBFilterState stateFilter = new FBFilterState();

		pnlVendorPagedSearch.init(VendorSearchRowData.getSettings(), eveManager, "name", "Vendor", "getVendorList", moduleName, handlerName);
		// The two null arguments are passed straight through. Only the record type and the manager
		// are given here.
		pnlAdvCustomFields.init(null, RecordTypeConst.VENDOR, eveManager, null);

		cboState.setFilter(stateFilter, StateRowData.getSettings());
		cboAdvState.setFilter(stateFilter, StateRowData.getSettings());

		// The country combo gets a new FBFilterCountry built with false, unlike the shared state
		// filter.
		cboCountry.setFilter(new FBFilterCountry(false), CountryRowData.getSettings());

		// Starts every init with "show active only" selected, whatever default was saved.
		// activeSearch is reset to true so the quick-search triggers work.
		showActiveJRadioButton.setSelected(true);
		activeSearch = true;
	}

	/**
	 * Convenience overload that uses "Vendor" as the module name and "getVendorList" as the
	 * handler name.
	 */
	public void init(EVEManager eveManager) {
		init(eveManager, "Vendor", "getVendorList");
	}

	/**
	 * Exposes the inner paged panel so callers can reach its table and filters directly.
	 */
	public PnlPagedSearch<VendorSearchRowData, VendorSearch> getPagedSearchPanel() {
		return pnlVendorPagedSearch;
	}

	/**
	 * Delegates to the paged panel. The result is whatever id that panel reports for the currently
	 * selected row.
	 */
	public int getSelectedID() {
		return pnlVendorPagedSearch.getSelectedID();
	}

	/**
	 * Each search is followed by saveGUISettings, so the paged panel's GUI settings are stored
	 * after every run, quick or advanced.
	 */
	public void executeSearch() {
		pnlVendorPagedSearch.executeSearch();
		pnlVendorPagedSearch.saveGUISettings();
	}

	/**
	 * Same as executeSearch(), but the type is passed through to the paged panel. Callers use
	 * FILTER_TYPE_QUICK for the plain criteria and FILTER_TYPE_ADVANCED for the advanced dialog.
	 */
	public void executeSearch(int type) {
		pnlVendorPagedSearch.executeSearch(type);
		pnlVendorPagedSearch.saveGUISettings();
	}

	/**
	 * Copies only name, city and state from the quick strip. Account number, country and custom
	 * fields keep whatever the dialog held last time.
	 */
	private void showFilterDialog() {
		txtAdvName.setText(txtName.getText());
		txtAdvCity.setText(txtCity.getText());
		cboAdvState.setSelectedID(cboState.getSelectedID());

		// Resets the radio buttons to the saved default status rather than keeping the current
		// selection. With nothing saved, this means "show active only".
		loadActiveStatus();

		// Re-centres the dialog on the main frame each time it opens. Because the dialog is modal,
		// the call that follows does not return until the dialog is hidden.
		dlgAdvSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		dlgAdvSearch.setVisible(true);
	} // end showFilterDialog()

	/**
	 * Runs on every action event from the quick state combo, so picking a state searches at once,
	 * except while updateNormSearch has cleared activeSearch.
	 */
	private void stateSearchActionPerformed() {
		if (activeSearch) {
			executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	} //end stateSearchActionPerformed()

	private void filterButtonActionPerformed() {
		showFilterDialog();
	} //end filterButtonActionPerformed

	/**
	 * Only the Enter key starts a search. Other keys just edit the text, and the filter is read at
	 * search time.
	 */
	private void nameSearchTextFieldKeyPressed(KeyEvent evt) {
		if (activeSearch) {
			if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
				executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
			}
		}
	} //nameSearchTextFieldKeyPressed

	/**
	 * Unlike the key and combo handlers, this does not check activeSearch. A button press always
	 * searches.
	 */
	private void searchButtonActionPerformed() {
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	private void citySearchKeyPressed(KeyEvent e) {
		if (activeSearch) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
			}
		}
	} //citySearchKeyPressed()

	/**
	 * Prefix shared by every ClientProperties key in the save and load methods, for example
	 * "Vendor:" + "city" gives "Vendor:city".
	 */
	private String getModuleNameWithColon() {
		return "Vendor:";
	}

	/**
	 * Saves name, city, state id and active status as default filters. Account number and country
	 * are not saved.
	 */
	private void btnAdvSaveActionPerformed() {
		ClientProperties.setProperty(this.getModuleNameWithColon() + "name", txtAdvName.getText());
		ClientProperties.setProperty(this.getModuleNameWithColon() + "city", txtAdvCity.getText());
		// The state id is stored as a decimal string so btnAdvLoadActionPerformed can parse it
		// back. An unselected combo stores whatever getSelectedID returns.
		ClientProperties.setProperty(this.getModuleNameWithColon() + "state", Integer.toString(cboAdvState.getSelectedID()));
		// Stores the component name of the chosen radio button, not its label. For example, "show
		// inactive only" is stored as "VendorSearchAdvShowInactiverdb".
		ClientProperties.setProperty(this.getModuleNameWithColon() + "activeStatus", getSelectedActiveRadioBtnName());

		pnlAdvCustomFields.saveAdvancedSearchDefaults("Vendor");
		// Written last, so the custom-field defaults set just above are included when the
		// properties are persisted.
		ClientProperties.saveProperties();
	}

	/**
	 * Checks active first, then inactive. The else branch covers "show all" and also the case
	 * where no button in the group is selected.
	 */
	private String getSelectedActiveRadioBtnName() {
		if (showActiveJRadioButton.isSelected()) {
			return showActiveJRadioButton.getName();
		} else if (showInactiveJRadioButton.isSelected()) {
			return showInactiveJRadioButton.getName();
		} else {
			return showAllJRadioButton.getName();
		}
	}

	/**
	 * Package-private. It clears name, city, state and custom fields, then reselects "show active
	 * only". Account number and country are left unchanged.
	 */
	void btnAdvResetActionPerformed() {
		txtAdvName.setText("");
		txtAdvCity.setText("");
		// -1 is the same state id that the load method uses when no state has been saved.
		cboAdvState.setSelectedID(-1);

		pnlAdvCustomFields.clearData();
		showActiveJRadioButton.setSelected(true);
	}

	/**
	 * Fills the dialog from saved defaults. A missing key gives an empty name or city, state id -1
	 * and, through loadActiveStatus, "show active only".
	 */
	private void btnAdvLoadActionPerformed() {
		txtAdvName.setText(ClientProperties.getProperty(this.getModuleNameWithColon() + "name", ""));
		txtAdvCity.setText(ClientProperties.getProperty(this.getModuleNameWithColon() + "city", ""));
		// The stored value must be an integer string, as written by btnAdvSaveActionPerformed.
		// Integer.parseInt throws NumberFormatException for anything else.
		cboAdvState.setSelectedID(Integer.parseInt(ClientProperties.getProperty(this.getModuleNameWithColon() + "state", "-1")));

		loadActiveStatus();
		pnlAdvCustomFields.loadAdvancedSearchDefaults("Vendor");
	}

	/**
	 * The local string shares its name with the field but only holds the saved radio button name.
	 * The activeSearch flag itself is not changed here.
	 */
	private void loadActiveStatus() {
		String activeSearch = ClientProperties.getProperty(this.getModuleNameWithColon() + "activeStatus", showActiveJRadioButton.getName());

		// Example: a saved value of "VendorSearchAdvShowActiverdb" selects the first button. Any
		// value that matches neither of the first two names, including one left under a renamed
		// component, falls through to "show all".
		if (activeSearch.equals(showActiveJRadioButton.getName())) {
			showActiveJRadioButton.setSelected(true);
		} else if (activeSearch.equals(showInactiveJRadioButton.getName())) {
			showInactiveJRadioButton.setSelected(true);
		} else {
			showAllJRadioButton.setSelected(true);
		}
	}

	private void btnAdvSearchActionPerformed() {
		// Runs before the search so that the quick fields mirror the dialog. A later quick search
		// then starts from the same name, city and state.
		updateNormSearch();
		// Custom-field data is only added as a filter here, as an advanced filter. Plain
		// searches never send it from this panel.
		pnlVendorPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, pnlAdvCustomFields.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The dialog is hidden only after executeSearch returns, so it stays up for the length of
		// that call.
		executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
		dlgAdvSearch.setVisible(false);
	}

	/**
	 * Package-private. activeSearch is cleared around the copy so that, if setSelectedID on
	 * cboState fires an action event, stateSearchActionPerformed does not start an extra quick
	 * search. The flag is set back to true even when nothing changed.
	 */
	void updateNormSearch() {
		activeSearch = false;
		txtName.setText(txtAdvName.getText());
		txtCity.setText(txtAdvCity.getText());
		cboState.setSelectedID(cboAdvState.getSelectedID());
		activeSearch = true;
	}

	private void btnAdvCancelActionPerformed() {
		dlgAdvSearch.setVisible(false);
	}

	private void initComponents() {

		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		jLabel2 = new JLabel();
		txtName = new FBTextField();
		jLabel6 = new JLabel();
		txtCity = new FBTextField();
		cboState = new FBComboBox<>();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		searchButton = new JButton();
		filterButton = new JButton();
		// Supplies the row conversion the paged panel needs. Each VendorSearch becomes one
		// VendorSearchRowData in the same order, and an empty input gives an empty list.
		pnlVendorPagedSearch = new PnlPagedSearch<VendorSearchRowData, VendorSearch>() {
			protected ArrayList<VendorSearchRowData> getRowData(ArrayList<VendorSearch> dataList) {
				ArrayList<VendorSearchRowData> list = new ArrayList<>();
				for (VendorSearch data : dataList) {
					VendorSearchRowData row = new VendorSearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		dlgAdvSearch = new JDialog();
		tabAdvSearch = new FBTabbedPane();
		pnlAdvGeneral = new JPanel();
		jLabel3 = new JLabel();
		txtAdvName = new FBTextField();
		lblAccountNumber = new JLabel();
		txtAdvAccountNumber = new FBTextField();
		jLabel7 = new JLabel();
		txtAdvCity = new FBTextField();
		cboAdvState = new FBComboBox<>();
		lblCountry = new JLabel();
		cboCountry = new FBComboBox<>();
		showActiveVendorJPanel = new IconTitleBorderPanel();
		showActiveJRadioButton = new JRadioButton();
		showInactiveJRadioButton = new JRadioButton();
		showAllJRadioButton = new JRadioButton();
		pnlAdvCustomFields = new PnlCustomFields();
		tbrAdvItems = new FBSideToolbar();
		btnAdvSave = new FBSideToolbarButton();
		btnAdvReset = new FBSideToolbarButton();
		btnAdvLoad = new FBSideToolbarButton();
		pnlAdvButtons = new JPanel();
		btnAdvSearch = new JButton();
		btnAdvCancel = new JButton();

		//======== this ========
		setName("this");
		// The search strip goes NORTH and the paged results CENTER, so the results take all
		// remaining height.
		setLayout(new BorderLayout());

		//======== pnlSearch ========
		{
			pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSearch.setName("pnlSearch");
			pnlSearch.setLayout(new BorderLayout(5, 5));

			//======== pnlCriteria ========
			{
				pnlCriteria.setName("pnlCriteria");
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

				//---- txtName ----
				txtName.setMaxCharacters(41);
				txtName.setName("VendorSearchNametxt");
				txtName.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						nameSearchTextFieldKeyPressed(e);
					}
				});
				// The name field spans columns 1 and 2. City and state split those same two
				// columns on the next row.
				pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 2, 0), 0, 0));

				//---- jLabel6 ----
				jLabel6.setText("City/State:");
				jLabel6.setName("jLabel6");
				pnlCriteria.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 2), 0, 0));

				//---- txtCity ----
				txtCity.setMaxCharacters(30);
				txtCity.setMinimumSize(new Dimension(80, 21));
				txtCity.setName("VendorSearchCitytxt");
				txtCity.setPreferredSize(new Dimension(80, 21));
				txtCity.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						citySearchKeyPressed(e);
					}
				});
				pnlCriteria.add(txtCity, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 2), 0, 0));

				//---- cboState ----
				cboState.setMinimumSize(new Dimension(31, 21));
				cboState.setName("VendorSearchStatecbo");
				cboState.setPreferredSize(new Dimension(31, 21));
				// Action events, not item events, drive the state-triggered quick search.
				cboState.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						stateSearchActionPerformed();
					}
				});
				pnlCriteria.add(cboState, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlCriteria, BorderLayout.NORTH);

			//======== pnlButtons ========
			{
				pnlButtons.setName("pnlButtons");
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
				searchButton.setToolTipText("Execute a search for Vendors.");
				searchButton.setMargin(new Insets(2, 4, 2, 4));
				searchButton.setName("searchButton");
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
				filterButton.setName("filterButton");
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
			pnlSearch.add(pnlButtons, BorderLayout.CENTER);
		}
		add(pnlSearch, BorderLayout.NORTH);

		//---- pnlVendorPagedSearch ----
		pnlVendorPagedSearch.setName("pnlVendorPagedSearch");
		add(pnlVendorPagedSearch, BorderLayout.CENTER);

		//======== dlgAdvSearch ========
		{
			dlgAdvSearch.setTitle("Vendor Advanced Search");
			// APPLICATION_MODAL blocks input to every other window in the application while the
			// advanced search is open.
			dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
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
					((GridBagLayout)pnlAdvGeneral.getLayout()).columnWidths = new int[] {0, 105, 0, 0};
					((GridBagLayout)pnlAdvGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
					((GridBagLayout)pnlAdvGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0, 1.0E-4};
					((GridBagLayout)pnlAdvGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//---- jLabel3 ----
					jLabel3.setText("Name:  ");
					jLabel3.setName("jLabel3");
					pnlAdvGeneral.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvName ----
					txtAdvName.setMaxCharacters(41);
					txtAdvName.setMinimumSize(new Dimension(181, 21));
					txtAdvName.setName("VendorSearchAdvNametxt");
					txtAdvName.setPreferredSize(new Dimension(181, 21));
					pnlAdvGeneral.add(txtAdvName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- lblAccountNumber ----
					lblAccountNumber.setText("Account Number:");
					lblAccountNumber.setName("lblAccountNumber");
					pnlAdvGeneral.add(lblAccountNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvAccountNumber ----
					txtAdvAccountNumber.setMaxCharacters(30);
					txtAdvAccountNumber.setName("txtAdvAccountNumber");
					pnlAdvGeneral.add(txtAdvAccountNumber, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- jLabel7 ----
					jLabel7.setText("City/State:");
					jLabel7.setName("jLabel7");
					pnlAdvGeneral.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- txtAdvCity ----
					txtAdvCity.setMaxCharacters(30);
					txtAdvCity.setMinimumSize(new Dimension(121, 21));
					txtAdvCity.setName("VendorSearchAdvCitytxt");
					txtAdvCity.setPreferredSize(new Dimension(121, 21));
					// Of the controls in this panel, only the city field is given a horizontal
					// weight (1.0), so it takes the spare width on its row. The state combo next
					// to it keeps its preferred size because its fill is NONE.
					pnlAdvGeneral.add(txtAdvCity, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- cboAdvState ----
					cboAdvState.setMinimumSize(new Dimension(121, 21));
					cboAdvState.setName("VendorSearchAdvStatecbo");
					cboAdvState.setPreferredSize(new Dimension(121, 21));
					pnlAdvGeneral.add(cboAdvState, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 0), 0, 0));

					//---- lblCountry ----
					lblCountry.setText("Country:");
					lblCountry.setName("lblCountry");
					pnlAdvGeneral.add(lblCountry, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 5), 0, 0));

					//---- cboCountry ----
					cboCountry.setName("cboCountry");
					pnlAdvGeneral.add(cboCountry, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//======== showActiveVendorJPanel ========
					{
						// A TitledBorder is set and a title is then set through
						// IconTitleBorderPanel's own setter. Both texts are passed, differing only
						// in case.
						showActiveVendorJPanel.setBorder(new TitledBorder(null, "Include in search", TitledBorder.LEADING, TitledBorder.TOP));
						showActiveVendorJPanel.setTitle("Include In Search");
						showActiveVendorJPanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Filters);
						showActiveVendorJPanel.setName("showActiveVendorJPanel");
						showActiveVendorJPanel.setLayout(new GridBagLayout());
						((GridBagLayout)showActiveVendorJPanel.getLayout()).columnWeights = new double[] {1.0, 1.0, 1.0};

						//---- showActiveJRadioButton ----
						showActiveJRadioButton.setText("Show active only");
						// These component names are what btnAdvSaveActionPerformed stores and
						// loadActiveStatus compares against, so renaming a button orphans any
						// saved "Vendor:activeStatus" value.
						showActiveJRadioButton.setName("VendorSearchAdvShowActiverdb");
						showActiveVendorJPanel.add(showActiveJRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- showInactiveJRadioButton ----
						showInactiveJRadioButton.setText("Show inactive only");
						showInactiveJRadioButton.setName("VendorSearchAdvShowInactiverdb");
						showActiveVendorJPanel.add(showInactiveJRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

						//---- showAllJRadioButton ----
						showAllJRadioButton.setText("Show all");
						showAllJRadioButton.setName("VendorSearchAdvShowAllrdb");
						showActiveVendorJPanel.add(showAllJRadioButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					// Spans all three columns. Its vertical weight of 1.0 with NORTH anchoring
					// pins the group to the top and leaves spare height below it.
					pnlAdvGeneral.add(showActiveVendorJPanel, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 0, 5), 0, 0));
				}
				tabAdvSearch.addTab("General", pnlAdvGeneral);

				//---- pnlAdvCustomFields ----
				pnlAdvCustomFields.setName("VendorSearchAdvCustom");
				tabAdvSearch.addTab("Custom", pnlAdvCustomFields);
			}
			dlgAdvSearchContentPane.add(tabAdvSearch, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

			//---- tbrAdvItems ----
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
			btnAdvSave.setToolTipText("Save Filters as Default Filters");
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
			btnAdvReset.setToolTipText("Reset all Filters");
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
			btnAdvLoad.setToolTipText("Load Default Filters");
			// Only the load button also gets setButtonSize, with 30 by 25 against the 25 by 25
			// sizes set just above.
			btnAdvLoad.setButtonSize(new Dimension(30, 25));
			btnAdvLoad.setName("btnAdvLoad");
			btnAdvLoad.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnAdvLoadActionPerformed();
				}
			});
			tbrAdvItems.add(btnAdvLoad);
			// Toolbar and button panel share row 1. Column 1 carries the weight, so the Search and
			// Cancel panel takes the extra width and its FlowLayout pushes the buttons right.
			dlgAdvSearchContentPane.add(tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));

			//======== pnlAdvButtons ========
			{
				pnlAdvButtons.setName("pnlAdvButtons");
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
			// pack sizes the dialog once here. Later openings reuse this size and only re-centre
			// it.
			dlgAdvSearch.pack();
			dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
		}

		//---- showActiveVendorButtonGroup ----
		showActiveVendorButtonGroup = new ButtonGroup();
		showActiveVendorButtonGroup.add(showActiveJRadioButton);
		showActiveVendorButtonGroup.add(showInactiveJRadioButton);
		showActiveVendorButtonGroup.add(showAllJRadioButton);
	}
}
