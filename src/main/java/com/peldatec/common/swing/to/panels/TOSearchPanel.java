package com.peldatec.common.swing.to.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.to.data.TOSearchRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.warehouse.TOSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.jdc.components.JLookupComboBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Search panel for transfer orders: a quick criteria strip (number, status, type) above a paged
 * result grid, plus a modal Advanced Search dialog with more filters and a Custom tab. Quick
 * filters are registered with search type 10 and advanced filters with type 20, so each button
 * runs only its own set of criteria.
 */
public class TOSearchPanel extends JPanel {

	private JPanel pnlSearch;
	private JPanel pnlCriteria;
	private JLabel lblNumber;
	private FBTextField txtNumber;
	private JLabel lblStatus;
	private JLookupComboBox cboStatus;
	private JLabel lblType;
	private JLookupComboBox cboType;
	private JPanel pnlButtons;
	private JPanel hSpacer1;
	private JButton btnSearch;
	private JButton btnAdvanced;
	private PnlPagedSearch<TOSearchRowData, TOSearch> pnlTOPagedSearch;
	private JDialog dlgAdvanced;
	private FBTabbedPane tabAdvSearch;
	private JPanel pnlGeneral;
	private JLabel lblAdvNumber;
	private FBTextField txtAdvNumber;
	private JLabel lblAdvStatus;
	private JLookupComboBox cboAdvStatus;
	private JLabel lblAdvType;
	private JLookupComboBox cboAdvType;
	private JLabel lblAdvUserName;
	private FBComboBox<UserFPORowData> cboAdvUserName;
	private JLabel lblAdvFromLG;
	private FBComboBox<LocationGroupRowData> cboAdvFromLG;
	private JLabel lblAdvToLG;
	private FBComboBox<LocationGroupRowData> cboAdvToLG;
	private PPDateRange dtrScheduled;
	private PPDateRange dtrIssued;
	private PPDateRange dtrReceived;
	private JLabel lblAdvPart;
	private JLabel lblAdvPartNumber;
	private FBTextField txtAdvPartNumber;
	private JLabel lblAdvPartDesc;
	private FBTextField txtAdvPartDesc;
	private JPanel pnlAdvSpacer1;
	private PnlCustomFields pnlCustom;
	private JPanel pnlAdvButtons;
	private FBSideToolbar tbrAdvItems;
	private FBSideToolbarButton btnAdvSave;
	private FBSideToolbarButton btnAdvReset;
	private FBSideToolbarButton btnAdvLoad;
	private JButton btnAdvOk;
	private JButton btnAdvCancel;

	/**
	 * Builds the widgets only; the grid stays empty and unconnected to the server until init is
	 * called with an EVEManager.
	 */
	public TOSearchPanel() {
		initComponents();
		 dlgAdvanced.setIconImage(new ImageIcon(getClass()
	        .getResource("/com/peldatec/client/images/fb16.png")).getImage());
		Dimension dim = new Dimension(550, 475);
		dlgAdvanced.setPreferredSize(dim);
		dlgAdvanced.setMinimumSize(dim);
		dlgAdvanced.setSize(dim);
		// Pressing Enter anywhere in the advanced dialog triggers OK, so the date ranges are
		// checked before any advanced search runs.
		dlgAdvanced.getRootPane().setDefaultButton(btnAdvOk);
		dtrIssued.setLabelName("Issued Date");
		dtrScheduled.setLabelName("Fulfillment Date");
		dtrReceived.setLabelName("Received Date");
		// Switches the custom field panel to its advanced-search mode before init gives it its
		// record type.
		pnlCustom.useInAdvancedSearch();

		// Quick and advanced combos are filled from the same status and type lists, which lets
		// loadDefault copy a selected ID from one to the other.
		cboStatus.setRefillData(TOStatusConst.getDefaultListSearch());
		cboAdvStatus.setRefillData(TOStatusConst.getDefaultListSearch());
		cboType.setRefillData(TOTypeConst.getDefaultListSearch());
		cboAdvType.setRefillData(TOTypeConst.getDefaultListSearch());
	}

	/**
	 * Must run once before any search: it wires each filter widget to its server parameter name,
	 * then runs the first quick search. The number 10 or 20 passed with each filter is the search
	 * type that includes it.
	 */
	public void init(EVEManager eveManager) {
		pnlTOPagedSearch.init(TOSearchRowData.getSettings(), eveManager, "id",
				"Transfer Order", "getTOSearchList", "Transfer Order", "List");
		// Custom fields are loaded for the XO record type; only the advanced search sends their
		// values, added in btnAdvOkActionPerformed.
		pnlCustom.init(null, RecordTypeConst.XO, eveManager, null);
		pnlTOPagedSearch.setAutoResizeColumns(false);
		// The quick and advanced widgets register under the same keys (TONumber, TOStatus,
		// TOType); the type number decides which widget's value a search uses.
		pnlTOPagedSearch.addFilterComponent("TONumber", txtNumber, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlTOPagedSearch.addFilterComponent("TOStatus", cboStatus, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlTOPagedSearch.addFilterComponent("TOType", cboType, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlTOPagedSearch.addFilterComponent("TONumber", txtAdvNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOStatus", cboAdvStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOType", cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOUser", cboAdvUserName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOFromLocationGroup", cboAdvFromLG, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOToLocationGroup", cboAdvToLG, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// A date range registers as two filters, one for its start and one for its end, so both
		// ends can be set independently.
		pnlTOPagedSearch.addFilterComponent("TOStartIssued", dtrIssued.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOEndIssued", dtrIssued.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOStartFulfillment", dtrScheduled.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOEndFulfillment", dtrScheduled.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOStartReceived", dtrReceived.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOEndReceived", dtrReceived.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOItemPartNum", txtAdvPartNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlTOPagedSearch.addFilterComponent("TOItemPartDescription", txtAdvPartDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		cboAdvUserName.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
		cboAdvFromLG.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
		cboAdvToLG.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());

		// Type 10 runs the first search with only the quick filters; the advanced filters start
		// out unused.
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * Returns the ID of the selected row of the grid as text.
	 * 
	 * @return ID of the selected row of the grid.
	 */
	public String getTOInfo() {
		// Builds the string from the ID the grid reports; when nothing is selected that is
		// whatever ID the grid returns for no selection, not an empty string.
		StringBuilder returnStr = new StringBuilder();

		returnStr.append(pnlTOPagedSearch.getSelectedID());

		return returnStr.toString();
	}

	public PnlPagedSearch<TOSearchRowData, TOSearch> getPagedSearchPanel() {
		return pnlTOPagedSearch;
	}

	public int getSelectedID() {
		return pnlTOPagedSearch.getSelectedID();
	}

	/**
	 * Returns an empty string when no row is selected (negative ID), otherwise the number of the
	 * selected transfer order. The guard keeps the cast and getTO() from running on a missing row.
	 */
	public String getSelectedText() {
		if (pnlTOPagedSearch.getSelectedID() < 0) {
			return "";
		}
		return pnlTOPagedSearch.getSelectedRowData().getTO().getNum();
	}

	public int[] getSelectedIDs() {
		return pnlTOPagedSearch.getSelectedIDs();
	}

	/**
	 * Loads the saved defaults into the advanced dialog, then copies number, status and type to
	 * the quick fields so both views start out the same. It does not run a search.
	 */
	public void loadDefault() {
		btnAdvLoadActionPerformed();
		txtNumber.setText(txtAdvNumber.getText());
		cboStatus.setSelectedID(cboAdvStatus.getSelectedID());
		cboType.setSelectedID(cboAdvType.getSelectedID());
	}

	/**
	 * A non-empty value selects the matching list item and also sets the text, which keeps text
	 * that matches no item. Null or empty clears both the text and the selection.
	 */
	private void loadString(JLookupComboBox tool, String value) {
		if ((value != null) && (value.length() > 0)) {
			tool.setSelectedItemByText(value);
			tool.setText(value);
		}
		else {
			tool.setText("");
			tool.setSelectedValue(null);
		}
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {
		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		lblNumber = new JLabel();
		txtNumber = new FBTextField();
		lblStatus = new JLabel();
		cboStatus = new JLookupComboBox();
		lblType = new JLabel();
		cboType = new JLookupComboBox();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		btnSearch = new JButton();
		btnAdvanced = new JButton();
		// The grid receives raw TOSearch records from the server and wraps each one in a
		// TOSearchRowData for display; the result is in the same order and has the same size as
		// the input.
		pnlTOPagedSearch = new PnlPagedSearch<TOSearchRowData, TOSearch>() {
			@Override
			protected ArrayList<TOSearchRowData> getRowData(ArrayList<TOSearch> dataList) {
				ArrayList<TOSearchRowData> list = new ArrayList<>();
				for (TOSearch data : dataList) {
					TOSearchRowData row = new TOSearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		dlgAdvanced = new JDialog();
		tabAdvSearch = new FBTabbedPane();
		pnlGeneral = new JPanel();
		lblAdvNumber = new JLabel();
		txtAdvNumber = new FBTextField();
		lblAdvStatus = new JLabel();
		cboAdvStatus = new JLookupComboBox();
		lblAdvType = new JLabel();
		cboAdvType = new JLookupComboBox();
		lblAdvUserName = new JLabel();
		cboAdvUserName = new FBComboBox();
		lblAdvFromLG = new JLabel();
		cboAdvFromLG = new FBComboBox();
		lblAdvToLG = new JLabel();
		cboAdvToLG = new FBComboBox();
		dtrScheduled = new PPDateRange();
		dtrIssued = new PPDateRange();
		dtrReceived = new PPDateRange();
		lblAdvPart = new JLabel();
		lblAdvPartNumber = new JLabel();
		txtAdvPartNumber = new FBTextField();
		lblAdvPartDesc = new JLabel();
		txtAdvPartDesc = new FBTextField();
		pnlAdvSpacer1 = new JPanel();
		pnlCustom = new PnlCustomFields();
		pnlAdvButtons = new JPanel();
		tbrAdvItems = new FBSideToolbar();
		btnAdvSave = new FBSideToolbarButton();
		btnAdvReset = new FBSideToolbarButton();
		btnAdvLoad = new FBSideToolbarButton();
		btnAdvOk = new JButton();
		btnAdvCancel = new JButton();

		setName("this");
		setLayout(new java.awt.BorderLayout());

		pnlSearch.setName("pnlSearch");
		pnlSearch.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
		pnlSearch.setLayout(new java.awt.BorderLayout(5, 5));

		pnlCriteria.setName("pnlFilters");
		pnlCriteria.setLayout(new GridBagLayout());
		((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
		((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
		((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0001};

		lblNumber.setText("TO Number:  ");
		lblNumber.setName("lblNumber");
		pnlCriteria.add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

		// Both number fields allow up to 25 characters.
		txtNumber.setMaxCharacters(25);
		txtNumber.setName("TOSearchTONumbertxt");
		// Enter in the number field, and any change of status or type, runs a search at once
		// through the no-argument executeSearch, unlike the Search button, which asks for type 10.
		txtNumber.addActionListener(e -> txtNumberActionPerformed());
		pnlCriteria.add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

		lblStatus.setText("Status:");
		lblStatus.setName("lblStatus");
		pnlCriteria.add(lblStatus, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

		cboStatus.setMaximumRowCount(10);
		cboStatus.setDefaultItemText("");
		cboStatus.setName("TOSearchStatuscbo");
		cboStatus.addActionListener(e -> cboStatusActionPerformed());
		pnlCriteria.add(cboStatus, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

		lblType.setText("Type:");
		lblType.setName("lblType");
		pnlCriteria.add(lblType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

		cboType.setMaximumRowCount(10);
		cboType.setDefaultItemText("");
		cboType.setName("TOSearchTypecbo");
		cboType.addActionListener(e -> cboTypeActionPerformed());
		pnlCriteria.add(cboType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		pnlSearch.add(pnlCriteria, java.awt.BorderLayout.CENTER);

		pnlButtons.setName("pnlButtons");
		pnlButtons.setLayout(new GridBagLayout());
		((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
		((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 0.0001};
		((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 0.0001};

		hSpacer1.setName("hSpacer1");
		pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		btnSearch.setMnemonic('r');
		btnSearch.setText("Search");
		btnSearch.setName("TOSearchSearchbtn");
		btnSearch.addActionListener(e -> btnSearchActionPerformed());
		pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		btnAdvanced.setMnemonic('v');
		btnAdvanced.setText("Advanced Search");
		btnAdvanced.setToolTipText("Perform search with additional parameters.");
		btnAdvanced.setName("TOSearchAdvancedSearchbtn");
		btnAdvanced.addActionListener(e -> btnAdvancedActionPerformed());
		pnlButtons.add(btnAdvanced, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		pnlSearch.add(pnlButtons, java.awt.BorderLayout.SOUTH);

		add(pnlSearch, java.awt.BorderLayout.NORTH);

		pnlTOPagedSearch.setMinimumSize(new Dimension(150, 48));
		pnlTOPagedSearch.setName("TOSearchResultsPanel");
		// Clicks on the grid are passed on to this panel's own processMouseEvent, so mouse
		// listeners added to TOSearchPanel also hear clicks on the results.
		pnlTOPagedSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				pnlTOPagedSearchMouseClicked(e);
			}
		});
		add(pnlTOPagedSearch, java.awt.BorderLayout.CENTER);

		dlgAdvanced.setTitle("Advanced Search");
		// Modal: btnAdvancedActionPerformed blocks in setVisible(true) until OK or Cancel hides
		// the dialog.
		dlgAdvanced.setModal(true);
		dlgAdvanced.setName("TOAdvancedSearchDialog");
		dlgAdvanced.setResizable(false);
		Container dlgAdvancedContentPane = dlgAdvanced.getContentPane();
		dlgAdvancedContentPane.setLayout(new java.awt.BorderLayout());

		tabAdvSearch.setName("tabAdvSearch");

		pnlGeneral.setName("pnlGeneral");
		pnlGeneral.setLayout(new GridBagLayout());

		lblAdvNumber.setText("TO Number:");
		lblAdvNumber.setName("TOAdvSearchNumberLbl");
		pnlGeneral.add(lblAdvNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));

		txtAdvNumber.setMaxCharacters(25);
		txtAdvNumber.setMinimumSize(new java.awt.Dimension(121, 21));
		txtAdvNumber.setName("TOSearchAdvTONumbertxt");
		txtAdvNumber.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(txtAdvNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 2, 0, 0), 0, 0));

		lblAdvStatus.setText("Status:");
		lblAdvStatus.setName("TOAdvancedSearchStatusLbl");
		pnlGeneral.add(lblAdvStatus, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

		// Unlike the quick combos, whose default item is blank, the advanced status and type
		// combos show "All Open" as their default item.
		cboAdvStatus.setDefaultItemText("All Open");
		cboAdvStatus.setMinimumSize(new java.awt.Dimension(121, 21));
		cboAdvStatus.setName("TOSearchAdvStatuscbo");
		cboAdvStatus.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(cboAdvStatus, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		lblAdvType.setText("Type:");
		lblAdvType.setName("lblAdvType");
		pnlGeneral.add(lblAdvType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 0), 0, 0));

		cboAdvType.setDefaultItemText("All Open");
		cboAdvType.setMinimumSize(new java.awt.Dimension(121, 21));
		cboAdvType.setName("TOSearchAdvTypecbo");
		cboAdvType.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(cboAdvType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		lblAdvUserName.setText("Username:");
		lblAdvUserName.setName("lblAdvUserName");
		pnlGeneral.add(lblAdvUserName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

		cboAdvUserName.setMinimumSize(new java.awt.Dimension(121, 21));
		cboAdvUserName.setName("TOSearchAdvUserNamecbo");
		cboAdvUserName.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(cboAdvUserName, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		lblAdvFromLG.setText("From LG:");
		lblAdvFromLG.setName("lblAdvFromLG");
		pnlGeneral.add(lblAdvFromLG, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

		cboAdvFromLG.setMinimumSize(new java.awt.Dimension(121, 21));
		cboAdvFromLG.setName("TOSearchAdvFromLGcbo");
		cboAdvFromLG.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(cboAdvFromLG, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		lblAdvToLG.setText("To LG:");
		lblAdvToLG.setName("lblAdvToLG");
		pnlGeneral.add(lblAdvToLG, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 15, 0), 0, 0));

		cboAdvToLG.setMinimumSize(new java.awt.Dimension(121, 21));
		cboAdvToLG.setName("TOSearchAdvToLGcbo");
		cboAdvToLG.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(cboAdvToLG, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		dtrScheduled.setName("TOSearchAdvScheduled");
		// Grid rows 6 to 8 and row 12 are empty; GridBagLayout skips empty rows, so the gaps add
		// no height.
		pnlGeneral.add(dtrScheduled, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));

		dtrIssued.setName("TOSearchAdvIssued");
		pnlGeneral.add(dtrIssued, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));

		dtrReceived.setName("TOSearchAdvReceived");
		pnlGeneral.add(dtrReceived, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 10, 0), 0, 0));

		lblAdvPart.setText("Containing Part");
		lblAdvPart.setName("lblAdvPart");
		pnlGeneral.add(lblAdvPart, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

		lblAdvPartNumber.setText("Number:");
		lblAdvPartNumber.setName("lblAdvPartNumber");
		pnlGeneral.add(lblAdvPartNumber, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), 0, 0));

		// Part number accepts up to 70 characters and part description up to 256.
		txtAdvPartNumber.setMaxCharacters(70);
		txtAdvPartNumber.setMinimumSize(new java.awt.Dimension(121, 21));
		txtAdvPartNumber.setName("TOSearchAdvPartNumbertxt");
		txtAdvPartNumber.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(txtAdvPartNumber, new GridBagConstraints(1, 14, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		lblAdvPartDesc.setText("Description:");
		lblAdvPartDesc.setName("lblAdvPartDesc");
		pnlGeneral.add(lblAdvPartDesc, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 30, 5, 0), 0, 0));

		txtAdvPartDesc.setMaxCharacters(256);
		txtAdvPartDesc.setMinimumSize(new java.awt.Dimension(121, 21));
		txtAdvPartDesc.setName("TOSearchAdvPartDesctxt");
		txtAdvPartDesc.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlGeneral.add(txtAdvPartDesc, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));

		pnlAdvSpacer1.setName("pnlAdvSpacer1");
		pnlAdvSpacer1.setLayout(new GridBagLayout());
		((GridBagLayout)pnlAdvSpacer1.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlAdvSpacer1.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlAdvSpacer1.getLayout()).columnWeights = new double[] {1.0, 0.0001};
		((GridBagLayout)pnlAdvSpacer1.getLayout()).rowWeights = new double[] {1.0, 0.0001};
		// This spacer takes all extra weight, which keeps the fields packed at the top of the
		// General tab when the dialog is larger than they need.
		pnlGeneral.add(pnlAdvSpacer1, new GridBagConstraints(0, 16, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		tabAdvSearch.addTab("General", pnlGeneral);

		pnlCustom.setName("TOSearchAdvCustomField");
		tabAdvSearch.addTab("Custom", pnlCustom);

		dlgAdvancedContentPane.add(tabAdvSearch, java.awt.BorderLayout.CENTER);

		pnlAdvButtons.setBorder(new javax.swing.border.EtchedBorder());
		pnlAdvButtons.setName("pnlAdvButtons");
		pnlAdvButtons.setLayout(new GridBagLayout());

		tbrAdvItems.setFloatable(false);
		tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
		tbrAdvItems.setRollover(true);
		tbrAdvItems.setName("tbrAdvItems");

		btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
		btnAdvSave.setToolTipText("Save Filters as Default Filters");
		btnAdvSave.setMaximumSize(new Dimension(25, 25));
		btnAdvSave.setMinimumSize(new Dimension(25, 25));
		btnAdvSave.setName("TOSearchAdvSavebtn");
		btnAdvSave.setPreferredSize(new Dimension(25, 25));
		btnAdvSave.addActionListener(e -> btnAdvSaveActionPerformed());
		tbrAdvItems.add(btnAdvSave);

		btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
		btnAdvReset.setToolTipText("Reset all Filters");
		btnAdvReset.setMaximumSize(new Dimension(25, 25));
		btnAdvReset.setMinimumSize(new Dimension(25, 25));
		btnAdvReset.setName("TOSearchAdvResetbtn");
		btnAdvReset.setPreferredSize(new Dimension(25, 25));
		btnAdvReset.addActionListener(e -> btnAdvResetActionPerformed());
		tbrAdvItems.add(btnAdvReset);

		btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
		btnAdvLoad.setToolTipText("Load Default Filters");
		btnAdvLoad.setMaximumSize(new Dimension(25, 25));
		btnAdvLoad.setMinimumSize(new Dimension(25, 25));
		btnAdvLoad.setName("TOSearchAdvloadbtn");
		btnAdvLoad.setPreferredSize(new Dimension(25, 25));
		// Only the load button gets a button size of 30x25 on top of its 25x25 size limits.
		btnAdvLoad.setButtonSize(new Dimension(30, 25));
		btnAdvLoad.addActionListener(e -> btnAdvLoadActionPerformed());
		tbrAdvItems.add(btnAdvLoad);

		pnlAdvButtons.add(tbrAdvItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		btnAdvOk.setText("OK");
		btnAdvOk.setName("TOSearchAdvOKbtn");
		btnAdvOk.addActionListener(e -> btnAdvOkActionPerformed());
		pnlAdvButtons.add(btnAdvOk, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));

		btnAdvCancel.setText("Cancel");
		btnAdvCancel.setName("TOSearchAdvCancelbtn");
		btnAdvCancel.addActionListener(e -> btnAdvCancelActionPerformed());
		pnlAdvButtons.add(btnAdvCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 2, 10), 0, 0));

		dlgAdvancedContentPane.add(pnlAdvButtons, java.awt.BorderLayout.SOUTH);
	}

	/**
	 * Status and type changes search with the no-argument executeSearch, which leaves the search
	 * type to the grid.
	 */
	private void cboTypeActionPerformed() {
		executeSearch();
	}

	private void cboStatusActionPerformed() {
		executeSearch();
	}

	private void btnAdvCancelActionPerformed() {
		dlgAdvanced.setVisible(false);
	}

	/**
	 * Invalid date ranges keep the dialog open and run no search. The custom field values are
	 * added as a type 20 filter just before the search, so they reflect the dialog's state when OK
	 * is pressed.
	 */
	private void btnAdvOkActionPerformed() {
		if (checkSearchParameters()) {
			pnlTOPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, pnlCustom.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
			pnlTOPagedSearch.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
			dlgAdvanced.setVisible(false);
		}
	}

	/**
	 * Reads each advanced filter from the client properties under "Transfer Order:<key>".
	 * Fallbacks are "All Open" for status, "All" for type and an empty string for the rest. It
	 * fills the dialog only and does not search.
	 */
	private void btnAdvLoadActionPerformed() {
		txtAdvNumber.setText(ClientProperties.getProperty("Transfer Order:TONumber", ""));
		loadString(cboAdvStatus, ClientProperties.getProperty("Transfer Order:TOStatus", "All Open"));
		loadString(cboAdvType, ClientProperties.getProperty("Transfer Order:TOType", "All"));
		cboAdvFromLG.setSelectedByText(ClientProperties.getProperty("Transfer Order:TOFromLocationGroup", ""));
		cboAdvToLG.setSelectedByText(ClientProperties.getProperty("Transfer Order:TOToLocationGroup", ""));
		cboAdvUserName.setSelectedByText(ClientProperties.getProperty("Transfer Order:TOUser", ""));
		dtrIssued.setNameFilter(ClientProperties
			.getProperty("Transfer Order:TOIssued", ""));
		dtrScheduled.setNameFilter(ClientProperties.getProperty("Transfer Order:TOFulfillment", ""));
		dtrReceived.setNameFilter(ClientProperties.getProperty("Transfer Order:TOReceived", ""));
		txtAdvPartNumber.setText(ClientProperties.getProperty("Transfer Order:TOItemPartNum", ""));
		txtAdvPartDesc.setText(ClientProperties.getProperty("Transfer Order:TOItemPartDescription", ""));
		pnlCustom.loadAdvancedSearchDefaults("Transfer Order");
	}

	/**
	 * Reset clears the dialog widgets only; saved defaults stay as they are and no search runs.
	 */
	private void btnAdvResetActionPerformed() {
		txtAdvNumber.setText("");
		cboAdvStatus.setSelectedToFirstItem();
		cboAdvType.setSelectedToFirstItem();
		cboAdvFromLG.setText("");
		cboAdvToLG.setText("");
		cboAdvUserName.setText("");
		// Date ranges reset to the "All" name filter, not to an empty string.
		dtrIssued.setNameFilter("All");
		dtrScheduled.setNameFilter("All");
		dtrReceived.setNameFilter("All");
		txtAdvPartNumber.setText("");
		txtAdvPartDesc.setText("");
		pnlCustom.clearData();
	}

	/**
	 * Saves the displayed text, not the IDs, so btnAdvLoadActionPerformed has to find items again
	 * by text; a renamed user or location group no longer matches.
	 */
	private void btnAdvSaveActionPerformed() {
		ClientProperties.setProperty("Transfer Order:TONumber", txtAdvNumber.getText());
		ClientProperties.setProperty("Transfer Order:TOStatus", cboAdvStatus.getText());
		ClientProperties.setProperty("Transfer Order:TOType", cboAdvType.getText());
		ClientProperties.setProperty("Transfer Order:TOFromLocationGroup", cboAdvFromLG.getText());
		ClientProperties.setProperty("Transfer Order:TOToLocationGroup", cboAdvToLG.getText());
		ClientProperties.setProperty("Transfer Order:TOUser", cboAdvUserName.getText());
		ClientProperties
			.setProperty("Transfer Order:TOIssued", dtrIssued.getNameFilter());
		ClientProperties.setProperty("Transfer Order:TOFulfillment", dtrScheduled.getNameFilter());
		ClientProperties.setProperty("Transfer Order:TOReceived", dtrReceived.getNameFilter());
		ClientProperties.setProperty("Transfer Order:TOItemPartNum", txtAdvPartNumber.getText());
		ClientProperties.setProperty("Transfer Order:TOItemPartDescription", txtAdvPartDesc.getText());
		// Properties are written to storage before the custom panel saves its own defaults under
		// the same "Transfer Order" prefix.
		ClientProperties.saveProperties();
		pnlCustom.saveAdvancedSearchDefaults("Transfer Order");
	}

	/**
	 * Centres on the enclosing frame when there is one; otherwise a new hidden frame is used only
	 * to position the dialog.
	 */
	private void btnAdvancedActionPerformed() {
		JFrame frame = ((getTopLevelAncestor() instanceof JFrame)
			? (JFrame) getTopLevelAncestor() : new JFrame());
		dlgAdvanced.setLocationRelativeTo(frame);
		dlgAdvanced.setVisible(true);
	}

	private void pnlTOPagedSearchMouseClicked(java.awt.event.MouseEvent evt) {
		processMouseEvent(evt);
	}

	private void txtNumberActionPerformed() {
		executeSearch();
	}

	private void btnSearchActionPerformed() {
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * Each search also saves the grid's GUI settings, so column layout changes persist after every
	 * search.
	 */
	public void executeSearch() {
		pnlTOPagedSearch.executeSearch();
		pnlTOPagedSearch.saveGUISettings();
	}

	public void executeSearch(int type) {
		pnlTOPagedSearch.executeSearch(type);
		pnlTOPagedSearch.saveGUISettings();
	}

	/**
	 * Clears the grid and runs a fresh quick search (type 10). Unlike executeSearch, it does not
	 * save GUI settings.
	 */
	public void clearData() {
		getPagedSearchPanel().clearData();
		pnlTOPagedSearch.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * Checks the ranges in the order fulfillment, issued, received and reports only the first
	 * invalid one, so one error dialog appears per OK press.
	 */
	private boolean checkSearchParameters() {
		if (!dtrScheduled.isDateRangeValid()) {
			UtilGui.showErrorMessageDialog(
				"Fulfillment From Date must be before Fulfillment To Date.",
				"Invalid Date Range");
			return false;
		}
		else if (!dtrIssued.isDateRangeValid()) {
			UtilGui.showErrorMessageDialog(
				"Issued From Date must be before Issued To Date.",
				"Invalid Date Range");
			return false;
		}
		else if (!dtrReceived.isDateRangeValid()) {
			UtilGui.showErrorMessageDialog(
				"Received From Date must be before Received To Date.", "Invalid Date Range");
			return false;
		}

		return true;
	}
}
