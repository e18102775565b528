/*
 * Builds a Swing panel for finding sales orders: a short quick-search form for number, customer
 * and status sits above a paged result list, and a modal advanced-search dialog offers many more
 * criteria. The constructor lays out every component through initComponents, and init must then be
 * called to bind each input to a filter key on the paged search panel, fill the combo boxes and
 * apply the sales point adjustments. Quick and advanced inputs are registered under separate
 * filter types, so each kind of search reads its own components. The two forms are kept in step by
 * copying number, customer and status between them when the dialog opens and again when an
 * advanced search runs. Advanced criteria can be saved to, reloaded from and reset against client
 * properties whose keys start with the current module name.
 */
package com.peldatec.common.swing.so.panels;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SOTypeConst;
import com.dortevia.sdk.constants.so.PaidStatusConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel for Sales Order Search that contains basic search, Pop up Advanced search
 * dialog and search result list.
 */
public class SOSearchPanel extends JPanel
{
	/**
	 * Separator placed between currentModule and each property key, giving keys such as "Sales
	 * Order:num"; getCurrentModuleColon exposes the same prefix to callers.
	 */
	private final String colon = ":";
	/** Boolean used to suppress some search when other fields are set */
	private boolean activeSearch = true;
	/**
	 * Set to true only by init, when the base frame is a sales point. From then on it selects the
	 * sales point dialog layout, the point-of-sale type default and the second bill-to field in
	 * the save, load, reset and search handlers.
	 */
	private boolean fromSalesPoint = false;
	/**
	 * Prefix for every saved advanced-search property. init switches it to "SalesPoint" in the
	 * sales point case, so the two contexts keep separate saved defaults, for example "Sales
	 * Order:customerName" versus "SalesPoint:customerName".
	 */
	private String currentModule = "Sales Order";
	/**
	 * Assigned in the constructor only after initComponents returns, which is why initComponents
	 * reads its own local bundle; later used for the sales point dialog title.
	 */
	private ResourceBundle bundle;

	private javax.swing.JPanel pnlSearch;

	private javax.swing.JPanel pnlCriteria;

	private javax.swing.JLabel lblNumber;

	/**
	 * The three quick-search inputs. init registers them under the same keys as their advanced
	 * counterparts (num, customerName, status) but with the quick filter type, so each search type
	 * reads its own component.
	 */
	private com.dortevia.gui.textfield.FBTextField txtNumber;

	private javax.swing.JLabel lblCustomer;

	private com.dortevia.gui.textfield.FBTextField txtCustomer;

	private javax.swing.JLabel lblStatus;

	private com.jdc.components.JLookupComboBox cboStatus;

	private javax.swing.JPanel pnlButtons;

	private javax.swing.JPanel hSpacer1;

	private javax.swing.JButton btnSearch;

	private javax.swing.JButton btnAdvanced;

	/**
	 * Runs the query and shows the result rows; it is built in initComponents as an anonymous
	 * subclass that turns each SOSearch record into an SOSearchRowData row.
	 */
	private com.peldatec.client.common.PnlPagedSearch<SOSearchRowData, SOSearch> pnlSOPagedSearch;

	/**
	 * Application-modal, so showing it in btnAdvancedActionPerformed blocks that call until the
	 * search or cancel button hides the dialog again.
	 */
	private javax.swing.JDialog dlgAdvSearch;

	private com.dortevia.gui.misc.FBTabbedPane tabAdvSearch;

	private javax.swing.JPanel pnlAdvGeneral;

	private javax.swing.JLabel lblAdvNumber;

	private com.dortevia.gui.textfield.FBTextField txtAdvNumber;

	private javax.swing.JLabel lblAdvType;

	private com.dortevia.gui.combobox.FBConstComboBox<SOTypeConst> cboAdvType;

	private javax.swing.JLabel lblAdvStatus;

	private com.jdc.components.JLookupComboBox cboAdvStatus;

	private javax.swing.JLabel lblAdvVendorPO;

	private com.dortevia.gui.textfield.FBTextField txtAdvVendor;

	private javax.swing.JLabel lblAdvCustomer;

	private com.dortevia.gui.textfield.FBTextField txtAdvCustomer;

	private javax.swing.JLabel lblAdvCustomerPO;

	private com.dortevia.gui.textfield.FBTextField txtAdvCustomerPO;

	private javax.swing.JLabel lblAdvAccountNumber;

	private com.dortevia.gui.textfield.FBTextField txtAdvAccountNumber;

	private javax.swing.JLabel lblAdvBillTo;

	private com.dortevia.gui.textfield.FBTextField txtAdvBillTo;

	private javax.swing.JLabel lblAdvSalesperson;

	private com.dortevia.gui.combobox.FBComboBox<UserFPORowData> cboAdvSalesperson;

	private javax.swing.JLabel lblAdvShipTo;

	private com.dortevia.gui.textfield.FBTextField txtAdvShipTo;

	private javax.swing.JLabel lblLocationGroup;

	/**
	 * Wrapper around a combo box; init registers the inner combo returned by getCombo, not the
	 * wrapper itself, as the location group filter.
	 */
	private PPStringLocationGroupID cboAdvLocationGroup;

	private javax.swing.JLabel lblAdvCarrier;

	private com.dortevia.gui.combobox.FBComboBox<CarrierRowData> cboAdvCarrier;

	private javax.swing.JLabel lblAdvBillTo2;

	/**
	 * Bill-to field shown only in the sales point layout. It is not registered as a filter;
	 * btnAdvSearchActionPerformed copies its text into txtAdvBillTo, which is registered, just
	 * before an advanced search.
	 */
	private com.dortevia.gui.textfield.FBTextField txtAdvBillTo2;

	private com.dortevia.gui.combobox.FBConstComboBox<PaidStatusConst> cboPaid;

	private javax.swing.JLabel lblAdvTotalBetween;

	/**
	 * Together with txtEndMoney it bounds the order total under the start and end money keys; the
	 * reset handler puts both back to zero money.
	 */
	private com.dortevia.gui.textfield.FBTextFieldMoney txtStartMoney;
	
	private com.dortevia.gui.textfield.FBTextFieldMoney txtEndMoney;

	private javax.swing.JPanel pnlEmail;

	private com.dortevia.gui.misc.IconTitleBorderPanel pnlToBePrinted;

	/**
	 * Each print and email trio sits in its own ButtonGroup, so exactly one of Yes, No or All is
	 * selected. Only the Yes and No buttons are registered as filters, and All is the state in
	 * which neither of them is selected.
	 */
	private javax.swing.JRadioButton rbnPrintNo;

	private javax.swing.JRadioButton rbnPrintAll;

	private javax.swing.JRadioButton rbnPrintYes;

	private com.dortevia.gui.misc.IconTitleBorderPanel pnlToBeEmailed;

	private javax.swing.JRadioButton rbnEmailNo;

	private javax.swing.JRadioButton rbnEmailAll;

	private javax.swing.JRadioButton rbnEmailYes;

	private javax.swing.JLabel lblAdvDateIssued;

	/**
	 * Each date range registers its from and to components as separate filters, for example
	 * issuedFrom and issuedTo, while save and load keep only the range's name filter, under the
	 * key ending in To.
	 */
	private PPDateRange dtrAdvDateIssued;

	private javax.swing.JLabel lblAdvDateCreated;

	private PPDateRange dtrAdvDateCreated;

	private javax.swing.JLabel lblAdvDateLastModified;

	private PPDateRange dtrAdvDateLastModified;

	private javax.swing.JLabel lblAdvDateScheduled;

	private PPDateRange dtrAdvDateScheduled;

	private javax.swing.JLabel lblAdvDateFulfilled;

	private PPDateRange dtrAdvDateFulfilled;

	private com.dortevia.gui.misc.IconTitleBorderPanel pnlContainingItem;

	private javax.swing.JLabel lblAdvItemNum;

	private com.dortevia.gui.textfield.FBTextField txtAdvItemNum;

	private javax.swing.JLabel lblAdvItemDesc;

	private com.dortevia.gui.textfield.FBTextField txtAdvItemDesc;

	private javax.swing.JLabel lblAdvProductDetail;

	private com.dortevia.gui.textfield.FBTextField txtAdvProductDetail;

	private javax.swing.JLabel lblAdvCustomerPartNum;

	private com.dortevia.gui.textfield.FBTextField txtAdvCustomerPartNum;

	/**
	 * Its current data is attached as the custom fields advanced filter at each advanced search,
	 * and it saves and loads its own defaults under the same currentModule prefix.
	 */
	private PnlCustomFields pnlAdvCustomFields;

	private com.dortevia.gui.button.FBSideToolbar tbrAdvItems;

	private com.dortevia.gui.button.FBSideToolbarButton btnAdvSave;

	private com.dortevia.gui.button.FBSideToolbarButton btnAdvReset;

	private com.dortevia.gui.button.FBSideToolbarButton btnAdvLoad;

	private javax.swing.JPanel pnlAdvButtons;

	private javax.swing.JButton btnAdvSearch;

	private javax.swing.JButton btnAdvCancel;

	/**
	 * Both groups are filled at the end of initComponents; the All buttons are selected before
	 * grouping, which keeps them as the initial choice.
	 */
	private javax.swing.ButtonGroup grpPrint;

	private javax.swing.ButtonGroup grpEmail;

	/** Creates new form SOSearchPanel. */
	public SOSearchPanel()
	{
		// Builds every component first, because the bundle lookups and dialog settings below work
		// on fields created there.
		initComponents();
		// Loaded here for later lookups such as the sales point dialog title; initComponents
		// cannot use this field because it is still null while that method runs.
		bundle = ResourceBundle.getBundle("so");

		// The icon is copied only when a parent frame exists, so constructing the panel without
		// one simply skips this step.
		if (UtilGui.getParentFrame() != null)
		{
			dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
		}

		// Fixes the dialog at 600 by 675 pixels as preferred, minimum and current size, replacing
		// the size that the pack call in initComponents chose.
		Dimension dim = new Dimension(600, 675);
		dlgAdvSearch.setPreferredSize(dim);
		dlgAdvSearch.setMinimumSize(dim);
		dlgAdvSearch.setSize(dim);
		// With the search button as default, pressing Enter in the dialog runs the advanced
		// search.
		dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);

		// The customer cap matches the 41 characters of the quick customer field, so text copied
		// between the two forms in either direction fits both.
		txtAdvCustomer.setMaxCharacters(41);
		txtAdvAccountNumber.setMaxCharacters(30);

		// Called once here, before init passes the record type and manager to the same panel.
		pnlAdvCustomFields.useInAdvancedSearch();
	}

	/**
	 * Must run after construction and before the panel is used: it detects the sales point case,
	 * initialises the paged search panel, binds every input to a filter key and fills the combos.
	 * eveManager may be null; then the sales point check is skipped and the user limit filter is
	 * set to true.
	 */
	public void init(EVEManager eveManager, String moduleName, String handlerName)
	{
		// The null checks on the manager and on its base frame come first, so a null at either
		// level leaves the panel in plain sales order mode.
		if (eveManager != null && eveManager.getbaseFrame() != null && Client.isObjectSalesPoint(eveManager.getbaseFrame()))
		{
			fromSalesPoint = true;
			// The rename happens before pnlSOPagedSearch.init, so the panel already carries the
			// sales point name when it is initialised.
			pnlSOPagedSearch.setName("pnlSalesPointSOPagedSearch");
			currentModule = "SalesPoint";
		}

		// set up paged search panel
		pnlSOPagedSearch.init(SOSearchRowData.getSettings(), eveManager, "num", "Sales Order",
			"getSOList", moduleName, handlerName);

		// add filters
		// Basic Search Filters
		pnlSOPagedSearch.addFilterComponent("num", txtNumber);
		// Quick filters: these components are read when a search runs with FILTER_TYPE_QUICK, as
		// all the quick-form handlers do.
		pnlSOPagedSearch.addFilterComponent("status", cboStatus);
		pnlSOPagedSearch.addFilterComponent("customerName", txtCustomer);

		// Advance Search Filters
		pnlSOPagedSearch.addFilterComponent("num", txtAdvNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Advanced filters reuse the quick keys num, status and customerName under
		// FILTER_TYPE_ADVANCED, so an advanced search reads the dialog fields rather than the
		// quick ones.
		pnlSOPagedSearch.addFilterComponent("status", cboAdvStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("sotype", cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("customerName", txtAdvCustomer, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent(KeyConst.ACCOUNT_NUMBER, txtAdvAccountNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("customerPO", txtAdvCustomerPO, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent(KeyConst.VENDOR_PO, txtAdvVendor, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("salesman", cboAdvSalesperson, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("billToName", txtAdvBillTo, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The location group wrapper is not registered itself; its inner combo supplies the value.
		pnlSOPagedSearch.addFilterComponent(KeyConst.LOCATION_GROUP_ID, cboAdvLocationGroup.getCombo(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("shipToName", txtAdvShipTo, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// Only Yes and No are registered for printing and emailing; when All is selected both of
		// these buttons are unselected.
		pnlSOPagedSearch.addFilterComponent("printYes", rbnPrintYes, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("printNo", rbnPrintNo, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("emailYes", rbnEmailYes, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("emailNo", rbnEmailNo, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		pnlSOPagedSearch.addFilterComponent(KeyConst.CARRIER, cboAdvCarrier, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Each date range contributes two filters, the from and to components, registered one
		// after the other; the five ranges give ten keys in all.
		pnlSOPagedSearch.addFilterComponent("issuedFrom", dtrAdvDateIssued.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("issuedTo", dtrAdvDateIssued.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("createdFrom", dtrAdvDateCreated.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("createdTo", dtrAdvDateCreated.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("modifiedFrom", dtrAdvDateLastModified.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("modifiedTo", dtrAdvDateLastModified.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("fulfillmentFrom", dtrAdvDateScheduled.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("fulfillmentTo", dtrAdvDateScheduled.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("fulfilledFrom", dtrAdvDateFulfilled.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("fulfilledTo", dtrAdvDateFulfilled.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// Item criteria from the Containing Item box in the lower part of the general tab.
		pnlSOPagedSearch.addFilterComponent("productNum", txtAdvItemNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("productDesc", txtAdvItemDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent("productDetail", txtAdvProductDetail, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent(KeyConst.CUSTOMER_PART, txtAdvCustomerPartNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// Total range and paid status go in under KeyConst keys, next to the string keys used
		// above.
		pnlSOPagedSearch.addFilterComponent(KeyConst.SO_START_MONEY, txtStartMoney, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent(KeyConst.SO_END_MONEY, txtEndMoney, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlSOPagedSearch.addFilterComponent(KeyConst.PAID, cboPaid, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// The user limit value is true when there is no manager or the user lacks the "Sales
		// Order-AccessOthers" right, and false only for a manager whose user holds it. The same
		// value is added once per filter type, so quick and advanced searches are limited alike.
		pnlSOPagedSearch.addFilter("Limit User", eveManager == null || !(eveManager.getUserCredentials().hasRight("Sales Order-AccessOthers")),
			PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlSOPagedSearch.addFilter("Limit User", eveManager == null || !(eveManager.getUserCredentials().hasRight("Sales Order-AccessOthers")),
			PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// In the sales point case the advanced type is preset to point of sale, the quick form is
		// enlarged, and a fixed sotype quick filter keeps quick searches to point-of-sale orders;
		// advanced searches rely on cboAdvType instead.
		if (fromSalesPoint)
		{
			cboAdvType.setSelectedID(SOTypeConst.POINT_OF_SALE.getId());
			makeBigger();
			pnlSOPagedSearch.addFilter("sotype", SOTypeConst.POINT_OF_SALE.getId(), PnlPagedSearch.FILTER_TYPE_QUICK);
		}

		// Both status combos are refilled from the same converted list. The quick combo starts on
		// all open, while the advanced one takes its selection from the quick combo each time the
		// dialog opens.
		ArrayList<Object[]> list = SOStatusConst.getList();
		ArrayList<ListItem> itemList = Util.convertToDefaultListItem(list);
		cboStatus.setRefillData(itemList);
		cboStatus.setSelectedID(SOStatusConst.ALL_OPEN.getId());
		cboAdvStatus.setRefillData(itemList);

		// The type combo lists all SOTypeConst values and starts on ALL. This selection runs after
		// the point-of-sale preset above, so in the sales point case the advanced type reads ALL
		// until the dialog opens or a load or reset sets it again.
		cboAdvType.init(SOTypeConst.values());
		cboAdvType.setSelectedID(SOTypeConst.ALL.getId());

		// The salesperson and carrier combos get their filter objects and column settings from the
		// user and carrier row types.
		cboAdvSalesperson.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
		cboAdvLocationGroup.init(true, false);

		cboAdvCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());

		// Custom fields are tied to the sales order record type; the first and last arguments are
		// passed as null.
		pnlAdvCustomFields.init(null, RecordTypeConst.SO, eveManager, null);

		/* Paid */
		cboPaid.init(PaidStatusConst.values());
	}

	/**
	 * Enlarges the quick form for the sales point case: the paged panel runs its own makeBigger,
	 * and the three labels and inputs switch to a 16 point plain Tahoma font. Each input is
	 * resized to 32 pixels high while keeping whatever width txtNumber has at the moment of the
	 * call.
	 */
	private void makeBigger()
	{
		pnlSOPagedSearch.makeBigger();
		// One size object, taken from txtNumber, is applied to all three inputs so they match in
		// width.
		Dimension bigSize = new Dimension(txtNumber.getWidth(), 32);
		Font tahoma = new Font("Tahoma", Font.PLAIN, 16);
		lblNumber.setFont(tahoma);
		txtNumber.setFont(tahoma);
		txtNumber.setSize(bigSize);

		lblStatus.setFont(tahoma);
		cboStatus.setFont(tahoma);
		cboStatus.setSize(bigSize);

		lblCustomer.setFont(tahoma);
		txtCustomer.setFont(tahoma);
		txtCustomer.setSize(bigSize);
	}

	/**
	 * Returns selected ID when in multi-select mode.
	 * 
	 * @return selected ID when in multi-select mode
	 */
	public int[] getSelectedIDs()
	{
		// Delegates to the paged search panel, which holds the table and its selection.
		return pnlSOPagedSearch.getSelectedIDs();
	}

	/**
	 * Returns selected data when in multi-select mode.
	 * 
	 * @return selected data when in multi-select mode
	 */
	public ArrayList<SOSearchRowData> getSelectedRowsData()
	{

		return pnlSOPagedSearch.getSelectedRowsData();
	}

	/**
	 * Returns the paged search panel.
	 * 
	 * @return the paged search panel.
	 */
	public PnlPagedSearch getPagedSearchPanel()
	{
		// Returned as the raw type, so callers do not see the row and record type parameters.
		return pnlSOPagedSearch;
	}

	/**
	 * Returns the selected ID.
	 * 
	 * @return the selected ID
	 */
	public int getSelectedID()
	{
		// Delegates to the paged search panel; getSelectedText treats a negative result as no
		// selection.
		return pnlSOPagedSearch.getSelectedID();
	}

	/**
	 * Sets the selected ID.
	 * 
	 * @param id the ID to select
	 */
	public void setSelectedID(int id)
	{
		pnlSOPagedSearch.setSelectedID(id);
	}

	/**
	 * Get Text of selected ID
	 * 
	 * @return Text of selected ID
	 */
	public String getSelectedText()
	{
		// A negative selected ID means no row is selected, and an empty string is returned without
		// reading row data; otherwise the result is the number of the selected row's sales order.
		if (pnlSOPagedSearch.getSelectedID() < 0)
		{
			return "";
		}
		return pnlSOPagedSearch.getSelectedRowData().getSO().getNum();
	}

	/**
	 * Loads Default values into advanced search textfields.
	 */
	public void loadDefault()
	{
		// Order matters: saved values are first loaded into the advanced fields and only then
		// copied into the quick fields. No search is run here.
		btnAdvLoadActionPerformed();
		updateNormSearch();
	}

	/**
	 * Copies adv field criteria into basic search textfields.
	 */
	private void updateNormSearch()
	{
		// Cleared while copying so that any action event the status combo fires during
		// setSelectedID does not start a quick search through cboStatusActionPerformed; set back
		// to true right after.
		activeSearch = false;
		// Only number, status and customer exist in the quick form, so only these three values are
		// copied.
		txtNumber.setText(txtAdvNumber.getText());
		cboStatus.setSelectedID(cboAdvStatus.getSelectedID());
		txtCustomer.setText(txtAdvCustomer.getText());
		activeSearch = true;
	}

	/**
	 * Executes the search by refreshing the data.
	 */
	public void executeSearch()
	{
		// Runs the search and then saves the panel's GUI settings, in that order, on every call.
		pnlSOPagedSearch.executeSearch();
		pnlSOPagedSearch.saveGUISettings();
	}

	/**
	 * Executes the search by refreshing the data. Based on filter type.
	 */
	public void executeSearch(int type)
	{
		// Same as the version without arguments, but passes the quick or advanced filter type so
		// the search uses the components registered for that type.
		pnlSOPagedSearch.executeSearch(type);
		pnlSOPagedSearch.saveGUISettings();
	}

	/** Auto Generated Called by GUI */
	private void txtNumberActionPerformed()
	{
		// Pressing Enter in the number field runs a quick search.
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/** Auto Generated Called by GUI */
	private void txtCustomerActionPerformed()
	{
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/** Auto Generated Called by GUI */
	private void cboStatusActionPerformed()
	{
		// activeSearch is false only inside updateNormSearch, so status changes made there do not
		// search, while a user's change does.
		if (activeSearch)
		{
			executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	/** Auto Generated Called by GUI */
	private void btnSearchActionPerformed()
	{
		// The quick search button runs the same quick search as Enter in the text fields.
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/** Auto Generated Called by GUI */
	private void btnAdvancedActionPerformed()
	{
		// Copies the three quick values into the dialog so it opens showing the current quick
		// criteria; all other advanced fields keep their previous values.
		txtAdvNumber.setText(txtNumber.getText());
		txtAdvCustomer.setText(txtCustomer.getText());
		cboAdvStatus.setSelectedID(cboStatus.getSelectedID());

		// Centres on the window only when the top-level ancestor is a frame or dialog; otherwise
		// the dialog keeps its last position.
		if ((getTopLevelAncestor() instanceof JFrame) || (getTopLevelAncestor() instanceof JDialog))
		{
			dlgAdvSearch.setLocationRelativeTo(getTopLevelAncestor());
		}

		// Sales point layout: hides the type, vendor PO, customer PO, ship-to, issued and
		// scheduled rows, swaps the regular bill-to field for the 660 pixel wide second one, and
		// forces the type back to point of sale each time the dialog opens.
		if (fromSalesPoint)
		{
			dlgAdvSearch.setTitle(bundle.getString("SOSearchPanel.btnAdvancedAction.dlgAdvSearch.title")); //NOI18N
			cboAdvType.setVisible(false);
			lblAdvType.setVisible(false);
			lblAdvVendorPO.setVisible(false);
			txtAdvVendor.setVisible(false);
			lblAdvCustomerPO.setVisible(false);
			txtAdvCustomerPO.setVisible(false);
			lblAdvShipTo.setVisible(false);
			txtAdvShipTo.setVisible(false);
			lblAdvDateIssued.setVisible(false);
			dtrAdvDateIssued.setVisible(false);
			lblAdvDateScheduled.setVisible(false);
			dtrAdvDateScheduled.setVisible(false);
			lblAdvBillTo2.setVisible(true);
			txtAdvBillTo2.setVisible(true);
			// Width is fixed at 660 in all three sizes while the height stays at the field's
			// current height.
			txtAdvBillTo2.setMaximumSize(new Dimension(660, txtAdvBillTo2.getHeight()));
			txtAdvBillTo2.setMinimumSize(new Dimension(660, txtAdvBillTo2.getHeight()));
			txtAdvBillTo2.setPreferredSize(new Dimension(660, txtAdvBillTo2.getHeight()));
			lblAdvBillTo.setVisible(false);
			txtAdvBillTo.setVisible(false);
			cboAdvType.setSelectedID(SOTypeConst.POINT_OF_SALE.getId());
		}
		else
		{
			// Regular layout shows the standard bill-to field and hides the sales point one; the
			// fields hidden in the other branch are not made visible here.
			lblAdvBillTo.setVisible(true);
			txtAdvBillTo.setVisible(true);
			lblAdvBillTo2.setVisible(false);
			txtAdvBillTo2.setVisible(false);
		}

		// Because the dialog is modal, this call returns only once the dialog is hidden again.
		dlgAdvSearch.setVisible(true);
	}

	/** Auto Generated Called by GUI */
	private void btnAdvSearchActionPerformed()
	{
		// The sales point bill-to text is copied into txtAdvBillTo because only that field is
		// registered under billToName.
		if (fromSalesPoint)
		{
			txtAdvBillTo.setText(txtAdvBillTo2.getText());
		}
		// Mirrors number, status and customer back into the quick form before searching, so the
		// quick fields show the advanced criteria afterwards.
		updateNormSearch();
		// Custom field data is read now and added as an advanced filter on every search, so the
		// latest values in that tab are used.
		pnlSOPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, pnlAdvCustomFields.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Hiding the modal dialog lets the setVisible call in btnAdvancedActionPerformed return.
		dlgAdvSearch.setVisible(false);
	}

	/** Auto Generated Called by GUI */
	private void btnAdvCancelActionPerformed()
	{
		// Closes the dialog without searching; values typed into the dialog stay for the next time
		// it opens.
		dlgAdvSearch.setVisible(false);
	}

	/** Auto Generated Called by GUI */
	protected void btnAdvSaveActionPerformed()
	{
		// Each key is currentModule, a colon and a field key; for example the number is stored as
		// "Sales Order:num", or "SalesPoint:num" in the sales point case. Combos are stored by
		// their display text, which the load handler matches by text.
		ClientProperties.setProperty(currentModule + colon + "num", getTxtAdvNumber().getText());
		ClientProperties.setProperty(currentModule + colon + "status", getCboAdvStatus().getText());
		ClientProperties.setProperty(currentModule + colon + "sotype", getCboAdvType().getText());
		ClientProperties.setProperty(currentModule + colon + "customerName", getTxtAdvCustomer().getText());
		ClientProperties.setProperty(currentModule + colon + KeyConst.ACCOUNT_NUMBER, getTxtAdvAccountNumber().getText());
		ClientProperties.setProperty(currentModule + colon + "customerPO", getTxtAdvCustomerPO().getText());
		ClientProperties.setProperty(currentModule + colon + KeyConst.VENDOR_PO, getTxtAdvVendor().getText());
		ClientProperties.setProperty(currentModule + colon + "salesman", getCboAdvSalesperson().getText());
		// Both bill-to fields share one key, and the value stored is that of the field visible in
		// the current layout.
		if (fromSalesPoint)
		{
			ClientProperties.setProperty(currentModule + colon + "billToName", getTxtAdvBillTo2().getText());
		}
		else
		{
			ClientProperties.setProperty(currentModule + colon + "billToName", getTxtAdvBillTo().getText());
		}
		ClientProperties.setProperty(currentModule + colon + "locationGroup", getCboAdvLocationGroup().getText());
		ClientProperties.setProperty(currentModule + colon + "shipToName", getTxtAdvShipTo().getText());

		// Date ranges are stored by their name filter only, under keys ending in To, not as
		// explicit dates.
		ClientProperties.setProperty(currentModule + colon + "issuedTo", getDtrAdvDateIssued().getNameFilter());
		ClientProperties.setProperty(currentModule + colon + "createdTo", getDtrAdvDateCreated().getNameFilter());
		ClientProperties.setProperty(currentModule + colon + "modifiedTo", getDtrAdvDateLastModified().getNameFilter());
		ClientProperties.setProperty(currentModule + colon + "fulfillmentTo", getDtrAdvDateScheduled().getNameFilter());
		ClientProperties.setProperty(currentModule + colon + "fulfilledTo", getDtrAdvDateFulfilled().getNameFilter());

		ClientProperties.setProperty(currentModule + colon + "productNum", getTxtAdvItemNum().getText());
		ClientProperties.setProperty(currentModule + colon + "productDesc", getTxtAdvItemDesc().getText());
		ClientProperties.setProperty(currentModule + colon + "productDetail", getTxtAdvProductDetail().getText());
		ClientProperties.setProperty(currentModule + colon + KeyConst.CUSTOMER_PART, getTxtAdvCustomerPartNum().getText());
		// Radio groups are stored as the name of the selected button, for example "rbnPrintYes",
		// which loadPrintStatus and loadEmailStatus compare against.
		ClientProperties.setProperty(currentModule + colon + "printStatus", getSelectedPrintRadioBtnName());
		ClientProperties.setProperty(currentModule + colon + "emailStatus", getSelectedEmailRadioBtnName());

		// Custom field defaults are stored by that panel itself under the same module prefix.
		pnlAdvCustomFields.saveAdvancedSearchDefaults(currentModule);

		// The properties are saved once, after every value above has been set.
		ClientProperties.saveProperties();
	}

	/**
	 * Returns the name of whichever print button is selected, testing Yes and then No; when
	 * neither is selected it returns the All button's name, "rbnPrintAll" as set in
	 * initComponents.
	 */
	private String getSelectedPrintRadioBtnName()
	{
		if (getRbnPrintYes().isSelected())
			return getRbnPrintYes().getName();
		else if (getRbnPrintNo().isSelected())
			return getRbnPrintNo().getName();
		else
			return getRbnPrintAll().getName();
	}

	/**
	 * Same rule for the email group: Yes, then No, otherwise the name of the All button,
	 * "rbnEmailAll".
	 */
	private String getSelectedEmailRadioBtnName()
	{
		if (getRbnEmailYes().isSelected())
			return getRbnEmailYes().getName();
		else if (getRbnEmailNo().isSelected())
			return getRbnEmailNo().getName();
		else
			return getRbnEmailAll().getName();
	}

	/** Auto Generated Called by GUI */
	protected void btnAdvResetActionPerformed()
	{
		// Puts the advanced fields back to their starting values: empty text, all open status, a
		// point-of-sale or all type depending on the sales point flag, no selection in the lookup
		// combos, zero money and the "All" name filter on each date range. The print and email
		// radio groups keep their current selection.
		getTxtAdvNumber().setText("");
		getCboAdvStatus().setSelectedID(SOStatusConst.ALL_OPEN.getId());
		if (fromSalesPoint)
		{
			getCboAdvType().setSelectedID(SOTypeConst.POINT_OF_SALE.getId());
		}
		else
		{
			getCboAdvType().setSelectedID(SOTypeConst.ALL.getId());
		}
		getTxtAdvCustomer().setText("");
		getTxtAdvAccountNumber().setText("");
		getTxtAdvCustomerPO().setText("");
		getTxtAdvVendor().setText("");
		// -1 is the ID passed for no selection in the salesperson, location group, carrier and
		// paid combos.
		getCboAdvSalesperson().setSelectedID(-1);
		getTxtAdvBillTo().setText("");
		// Both bill-to fields are cleared whichever layout is active.
		getTxtAdvBillTo2().setText("");
		getCboAdvLocationGroup().setSelectedID(-1);
		getTxtAdvShipTo().setText("");

		txtStartMoney.setMoney(Money.moneyZero);
		txtEndMoney.setMoney(Money.moneyZero);
		
		cboAdvCarrier.setSelectedID(-1);

		cboPaid.setSelectedID(-1);

		// "All" is the name written here for every range; load instead restores whatever name was
		// saved, or an empty name when none was.
		getDtrAdvDateIssued().setNameFilter("All");
		getDtrAdvDateCreated().setNameFilter("All");
		getDtrAdvDateLastModified().setNameFilter("All");
		getDtrAdvDateScheduled().setNameFilter("All");
		getDtrAdvDateFulfilled().setNameFilter("All");

		getTxtAdvItemNum().setText("");
		getTxtAdvItemDesc().setText("");
		getTxtAdvProductDetail().setText("");
		getTxtAdvCustomerPartNum().setText("");

		// Custom field values are cleared by that panel.
		pnlAdvCustomFields.clearData();

	}

	/** Auto Generated Called by GUI */
	protected void btnAdvLoadActionPerformed()
	{
		// Each field reads currentModule, a colon and its key, falling back to a default when the
		// property is absent: empty text for most fields, all open for status, and point of sale
		// or all for the type depending on the sales point flag.
		getTxtAdvNumber().setText(ClientProperties.getProperty(currentModule + colon + "num", ""));

		// Status is matched by display text against the saved text, with the all open name as the
		// fallback.
		getCboAdvStatus().setSelectedItemByText(
			ClientProperties.getProperty(currentModule + colon + "status", SOStatusConst.ALL_OPEN.getName()));

		getTxtAdvCustomer().setText(
			ClientProperties.getProperty(currentModule + colon + "customerName", ""));

		getTxtAdvAccountNumber().setText(
			ClientProperties.getProperty(currentModule + colon + KeyConst.ACCOUNT_NUMBER, ""));

		getTxtAdvCustomerPO().setText(
			ClientProperties.getProperty(currentModule + colon + "customerPO", ""));

		getTxtAdvVendor().setText(
				ClientProperties.getProperty(currentModule + colon + KeyConst.VENDOR_PO, ""));
		
		getCboAdvSalesperson().setSelectedByText(
			ClientProperties.getProperty(currentModule + colon + "salesman", ""));

		// The type text is chosen per layout because its default differs: point of sale in the
		// sales point case, all otherwise; the saved bill-to text goes into whichever field that
		// layout shows.
		String advTypeString;
		if (fromSalesPoint)
		{
			getTxtAdvBillTo2().setText(
				ClientProperties.getProperty(currentModule + colon + "billToName", ""));
			advTypeString = ClientProperties.getProperty(currentModule + colon + "sotype", SOTypeConst.POINT_OF_SALE.getName());
		}
		else
		{
			getTxtAdvBillTo().setText(
				ClientProperties.getProperty(currentModule + colon + "billToName", ""));
			advTypeString = ClientProperties.getProperty(currentModule + colon + "sotype", SOTypeConst.ALL.getName());
		}

		// The saved type text is compared, ignoring case, with the name of every SOTypeConst; on a
		// match the combo's text and selected ID are set. No match leaves the type as it was, and
		// the loop does not stop early, so if two names matched the last one would win.
		for (SOTypeConst val : SOTypeConst.values())
		{
			if (advTypeString.equalsIgnoreCase(val.getName()))
			{
				getCboAdvType().setText(advTypeString);
				getCboAdvType().setSelectedID(val.getId());
			}
		}

		int locationGroupId = -1;
		try
		{
			// parseInt throws NumberFormatException for a null or non-numeric value such as "abc",
			// so a missing or unparseable property leaves the ID at -1.
			locationGroupId = Integer.parseInt(ClientProperties.getProperty(currentModule + colon + "locationGroup"));
		}
		catch (NumberFormatException e)
		{
			// missing or invalid value keeps -1
		}
		getCboAdvLocationGroup().setSelectedID(locationGroupId);

		getTxtAdvShipTo().setText(
			ClientProperties.getProperty(currentModule + colon + "shipToName", ""));

		// Each date range takes back its saved filter name, or an empty name when none was saved.
		getDtrAdvDateIssued().setNameFilter(
			ClientProperties.getProperty(currentModule + colon + "issuedTo", ""));
		getDtrAdvDateCreated().setNameFilter(
			ClientProperties.getProperty(currentModule + colon + "createdTo", ""));
		getDtrAdvDateLastModified().setNameFilter(
			ClientProperties.getProperty(currentModule + colon + "modifiedTo", ""));
		getDtrAdvDateScheduled().setNameFilter(
			ClientProperties.getProperty(currentModule + colon + "fulfillmentTo", ""));
		getDtrAdvDateFulfilled().setNameFilter(
			ClientProperties.getProperty(currentModule + colon + "fulfilledTo", ""));

		getTxtAdvItemNum().setText(
			ClientProperties.getProperty(currentModule + colon + "productNum", ""));
		getTxtAdvItemDesc().setText(
			ClientProperties.getProperty(currentModule + colon + "productDesc", ""));
		getTxtAdvProductDetail().setText(
			ClientProperties.getProperty(currentModule + colon + "productDetail", ""));
		getTxtAdvCustomerPartNum().setText(
			ClientProperties.getProperty(currentModule + colon + KeyConst.CUSTOMER_PART, ""));
		// Radio choices are restored by button name in the two helpers below.
		loadPrintStatus();
		loadEmailStatus();

		// Custom field defaults are loaded by that panel from the same module prefix it saves
		// under.
		pnlAdvCustomFields.loadAdvancedSearchDefaults(currentModule);
	}

	/**
	 * Reads the saved print button name, defaulting to the All button's name, and selects Yes or
	 * No on an exact, case-sensitive match; any other value selects All. Example: "rbnPrintNo"
	 * selects No, while "rbnprintno" selects All.
	 */
	private void loadPrintStatus()
	{
		String printSearch = ClientProperties.getProperty(currentModule + colon + "printStatus", getRbnPrintAll().getName());
		if (printSearch.equals(getRbnPrintYes().getName()))
		{
			getRbnPrintYes().setSelected(true);
		}
		else if (printSearch.equals(getRbnPrintNo().getName()))
		{
			getRbnPrintNo().setSelected(true);
		}
		else
		{
			getRbnPrintAll().setSelected(true);
		}
	}

	/**
	 * Same rule as loadPrintStatus for the emailStatus key: exact match on the Yes or No name,
	 * otherwise All.
	 */
	private void loadEmailStatus()
	{
		String printSearch = ClientProperties.getProperty(currentModule + colon + "emailStatus", getRbnEmailAll().getName());
		if (printSearch.equals(getRbnEmailYes().getName()))
		{
			getRbnEmailYes().setSelected(true);
		}
		else if (printSearch.equals(getRbnEmailNo().getName()))
		{
			getRbnEmailNo().setSelected(true);
		}
		else
		{
			getRbnEmailAll().setSelected(true);
		}
	}

	/**
	 * Getters for the dialog components, used by the save, load and reset handlers and open to
	 * callers; each returns the field itself.
	 */
	public FBTextField getTxtAdvItemNum()
	{
		return txtAdvItemNum;
	}

	public FBTextField getTxtAdvItemDesc()
	{
		return txtAdvItemDesc;
	}

	public FBTextField getTxtAdvProductDetail()
	{
		return txtAdvProductDetail;
	}

	public FBTextField getTxtAdvCustomerPartNum()
	{
		return txtAdvCustomerPartNum;
	}

	public FBTextField getTxtAdvNumber()
	{
		return txtAdvNumber;
	}

	public FBConstComboBox<SOTypeConst> getCboAdvType()
	{
		return cboAdvType;
	}

	public JLookupComboBox getCboAdvStatus()
	{
		return cboAdvStatus;
	}

	public FBTextField getTxtAdvVendor()
	{
		return txtAdvVendor;
	}
	
	public FBTextField getTxtAdvCustomer()
	{
		return txtAdvCustomer;
	}

	public FBTextField getTxtAdvAccountNumber()
	{
		return txtAdvAccountNumber;
	}

	public FBTextField getTxtAdvCustomerPO()
	{
		return txtAdvCustomerPO;
	}

	public FBComboBox<UserFPORowData> getCboAdvSalesperson()
	{
		return cboAdvSalesperson;
	}

	/**
	 * Replaces only the field reference: the layout and filter registration done earlier are not
	 * repeated, while save, load and reset reach the new object through the getter.
	 */
	void setCboAdvSalesperson(FBComboBox<UserFPORowData> cboAdvSalesperson)
	{
		this.cboAdvSalesperson = cboAdvSalesperson;
	}

	public FBTextField getTxtAdvBillTo()
	{
		return txtAdvBillTo;
	}

	public PPStringLocationGroupID getCboAdvLocationGroup()
	{
		return cboAdvLocationGroup;
	}

	public FBTextField getTxtAdvShipTo()
	{
		return txtAdvShipTo;
	}

	public FBTextField getTxtAdvBillTo2()
	{
		return txtAdvBillTo2;
	}

	public PPDateRange getDtrAdvDateIssued()
	{
		return dtrAdvDateIssued;
	}

	public PPDateRange getDtrAdvDateCreated()
	{
		return dtrAdvDateCreated;
	}

	public PPDateRange getDtrAdvDateLastModified()
	{
		return dtrAdvDateLastModified;
	}

	public PPDateRange getDtrAdvDateScheduled()
	{
		return dtrAdvDateScheduled;
	}

	public PPDateRange getDtrAdvDateFulfilled()
	{
		return dtrAdvDateFulfilled;
	}

	/**
	 * Prefix for this panel's property keys, for example "Sales Order:" or, after init in a sales
	 * point, "SalesPoint:".
	 */
	public String getCurrentModuleColon()
	{
		return currentModule + colon;
	}

	/**
	 * Replaces only the field reference; the component already placed in the dialog and the combo
	 * registered in init stay as they were.
	 */
	public void setCboAdvLocationGroup(PPStringLocationGroupID cboAdvLocationGroup)
	{
		this.cboAdvLocationGroup = cboAdvLocationGroup;
	}

	/**
	 * Radio button getters; save and load compare these buttons' names.
	 */
	public JRadioButton getRbnPrintNo()
	{
		return rbnPrintNo;
	}

	public JRadioButton getRbnPrintAll()
	{
		return rbnPrintAll;
	}

	public JRadioButton getRbnPrintYes()
	{
		return rbnPrintYes;
	}

	public JRadioButton getRbnEmailNo()
	{
		return rbnEmailNo;
	}

	public JRadioButton getRbnEmailAll()
	{
		return rbnEmailAll;
	}

	public JRadioButton getRbnEmailYes()
	{
		return rbnEmailYes;
	}

	public FBTextField getTxtCustomer()
	{
		return txtCustomer;
	}

	/**
	 * Builds and lays out the GUI components.
	 */
	private void initComponents()
	{
		// A local bundle is loaded because the field of the same name is assigned only after this
		// method returns.
		ResourceBundle bundle = ResourceBundle.getBundle("so");

		// All components are created first and only then configured and placed, so the layout code
		// below can refer to any of them.
		pnlSearch = new javax.swing.JPanel();
		pnlCriteria = new javax.swing.JPanel();
		lblNumber = new javax.swing.JLabel();
		txtNumber = new com.dortevia.gui.textfield.FBTextField();
		lblCustomer = new javax.swing.JLabel();
		txtCustomer = new com.dortevia.gui.textfield.FBTextField();
		lblStatus = new javax.swing.JLabel();
		cboStatus = new com.jdc.components.JLookupComboBox();
		pnlButtons = new javax.swing.JPanel();
		// A JPanel with a null layout used only as a stretchable spacer to the left of the quick
		// buttons.
		hSpacer1 = new javax.swing.JPanel(null);
		btnSearch = new javax.swing.JButton();
		btnAdvanced = new javax.swing.JButton();
		// Anonymous subclass supplying the conversion from fetched records to table rows.
		pnlSOPagedSearch = new com.peldatec.client.common.PnlPagedSearch<SOSearchRowData, SOSearch>()
		{
			@Override
			protected ArrayList<SOSearchRowData> getRowData(ArrayList<SOSearch> dataList)
			{
				// Wraps each record in a new SOSearchRowData in the same order; an empty input
				// list yields an empty result list.
				ArrayList<SOSearchRowData> list = new ArrayList<SOSearchRowData>();
				for (SOSearch data : dataList)
				{
					SOSearchRowData row = new SOSearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		dlgAdvSearch = new javax.swing.JDialog();
		tabAdvSearch = new com.dortevia.gui.misc.FBTabbedPane();
		pnlAdvGeneral = new javax.swing.JPanel();
		lblAdvNumber = new javax.swing.JLabel();
		txtAdvNumber = new com.dortevia.gui.textfield.FBTextField();
		lblAdvType = new javax.swing.JLabel();
		cboAdvType = new com.dortevia.gui.combobox.FBConstComboBox();
		lblAdvStatus = new javax.swing.JLabel();
		cboAdvStatus = new com.jdc.components.JLookupComboBox();
		lblAdvVendorPO = new javax.swing.JLabel();
		txtAdvVendor = new com.dortevia.gui.textfield.FBTextField();
		lblAdvCustomer = new javax.swing.JLabel();
		txtAdvCustomer = new com.dortevia.gui.textfield.FBTextField();
		lblAdvCustomerPO = new javax.swing.JLabel();
		txtAdvCustomerPO = new com.dortevia.gui.textfield.FBTextField();
		lblAdvAccountNumber = new javax.swing.JLabel();
		txtAdvAccountNumber = new com.dortevia.gui.textfield.FBTextField();
		lblAdvBillTo = new javax.swing.JLabel();
		txtAdvBillTo = new com.dortevia.gui.textfield.FBTextField();
		lblAdvSalesperson = new javax.swing.JLabel();
		cboAdvSalesperson = new com.dortevia.gui.combobox.FBComboBox();
		lblAdvShipTo = new javax.swing.JLabel();
		txtAdvShipTo = new com.dortevia.gui.textfield.FBTextField();
		lblLocationGroup = new javax.swing.JLabel();
		cboAdvLocationGroup = new PPStringLocationGroupID();
		lblAdvCarrier = new javax.swing.JLabel();
		cboAdvCarrier = new com.dortevia.gui.combobox.FBComboBox();
		lblAdvBillTo2 = new javax.swing.JLabel();
		txtAdvBillTo2 = new com.dortevia.gui.textfield.FBTextField();
		// lblPaid and lblBetweenDash are locals, since no other method refers to them.
		javax.swing.JLabel lblPaid = new javax.swing.JLabel();
		cboPaid = new com.dortevia.gui.combobox.FBConstComboBox();
		lblAdvTotalBetween = new javax.swing.JLabel();
		txtStartMoney = new com.dortevia.gui.textfield.FBTextFieldMoney();
		javax.swing.JLabel lblBetweenDash = new javax.swing.JLabel();
		txtEndMoney = new com.dortevia.gui.textfield.FBTextFieldMoney() ;
		pnlEmail = new javax.swing.JPanel();
		pnlToBePrinted = new com.dortevia.gui.misc.IconTitleBorderPanel();
		rbnPrintNo = new javax.swing.JRadioButton();
		rbnPrintAll = new javax.swing.JRadioButton();
		rbnPrintYes = new javax.swing.JRadioButton();
		pnlToBeEmailed = new com.dortevia.gui.misc.IconTitleBorderPanel();
		rbnEmailNo = new javax.swing.JRadioButton();
		rbnEmailAll = new javax.swing.JRadioButton();
		rbnEmailYes = new javax.swing.JRadioButton();
		lblAdvDateIssued = new javax.swing.JLabel();
		dtrAdvDateIssued = new PPDateRange();
		lblAdvDateCreated = new javax.swing.JLabel();
		dtrAdvDateCreated = new PPDateRange();
		lblAdvDateLastModified = new javax.swing.JLabel();
		dtrAdvDateLastModified = new PPDateRange();
		lblAdvDateScheduled = new javax.swing.JLabel();
		dtrAdvDateScheduled = new PPDateRange();
		lblAdvDateFulfilled = new javax.swing.JLabel();
		dtrAdvDateFulfilled = new PPDateRange();
		pnlContainingItem = new com.dortevia.gui.misc.IconTitleBorderPanel();
		lblAdvItemNum = new javax.swing.JLabel();
		txtAdvItemNum = new com.dortevia.gui.textfield.FBTextField();
		lblAdvItemDesc = new javax.swing.JLabel();
		txtAdvItemDesc = new com.dortevia.gui.textfield.FBTextField();
		lblAdvProductDetail = new javax.swing.JLabel();
		txtAdvProductDetail = new com.dortevia.gui.textfield.FBTextField();
		lblAdvCustomerPartNum = new javax.swing.JLabel();
		txtAdvCustomerPartNum = new com.dortevia.gui.textfield.FBTextField();
		pnlAdvCustomFields = new PnlCustomFields();
		tbrAdvItems = new com.dortevia.gui.button.FBSideToolbar();
		btnAdvSave = new com.dortevia.gui.button.FBSideToolbarButton();
		btnAdvReset = new com.dortevia.gui.button.FBSideToolbarButton();
		btnAdvLoad = new com.dortevia.gui.button.FBSideToolbarButton();
		pnlAdvButtons = new javax.swing.JPanel();
		btnAdvSearch = new javax.swing.JButton();
		btnAdvCancel = new javax.swing.JButton();
		grpPrint = new javax.swing.ButtonGroup();
		grpEmail = new javax.swing.ButtonGroup();

		// Main panel: the quick-search block goes north and the paged result panel fills the
		// centre of a BorderLayout.
		setName("this"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		pnlSearch.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
		pnlSearch.setName("pnlSearch"); // NOI18N
		pnlSearch.setLayout(new java.awt.BorderLayout(5, 5));

		pnlCriteria.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
		pnlCriteria.setName("pnlCriteria"); // NOI18N
		// Three columns and four rows, where the last entry of each array, with weight 1.0E-4, is
		// a filler; column 1 has weight 1.0, so the inputs take all extra width while the labels
		// keep their preferred width.
		pnlCriteria.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]
		{
			0, 0, 0
		};
		((java.awt.GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]
		{
			0, 0, 0, 0
		};
		((java.awt.GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]
		{
			0.0, 1.0, 1.0E-4
		};
		((java.awt.GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]
		{
			0.0, 0.0, 0.0, 1.0E-4
		};
		// Row 0 holds the number, row 1 the customer and row 2 the status; labels sit in column 0
		// and inputs in column 1.
		lblNumber.setText(bundle.getString("SOSearchPanel.lblNumber.text")); // NOI18N
		lblNumber.setName("lblNumber"); // NOI18N
		pnlCriteria.add(lblNumber, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 2, 2), // insets
			0, // ipadx
			0)); // ipady
		// Limited to 25 characters, the same as txtAdvNumber, so values copied between them fit.
		txtNumber.setMaxCharacters(25);
		txtNumber.setName("txtNumber"); // NOI18N
		// Enter in the number field triggers this listener and so a quick search.
		txtNumber.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtNumberActionPerformed();
			}
		});

		pnlCriteria.add(txtNumber, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 2, 0), // insets
			0, // ipadx
			0)); // ipady
		lblCustomer.setText(bundle.getString("SOSearchPanel.lblCustomer.text")); // NOI18N
		lblCustomer.setName("lblCustomer"); // NOI18N
		pnlCriteria.add(lblCustomer, new java.awt.GridBagConstraints(0, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 2, 2), // insets
			0, // ipadx
			0)); // ipady
		// Limited to 41 characters, matching the advanced customer field.
		txtCustomer.setMaxCharacters(41);
		txtCustomer.setName("txtCustomer"); // NOI18N
		txtCustomer.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtCustomerActionPerformed();
			}
		});

		pnlCriteria.add(txtCustomer, new java.awt.GridBagConstraints(1, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 2, 0), // insets
			0, // ipadx
			0)); // ipady
		lblStatus.setText(bundle.getString("SOSearchPanel.lblStatus.text")); // NOI18N
		lblStatus.setName("lblStatus"); // NOI18N
		pnlCriteria.add(lblStatus, new java.awt.GridBagConstraints(0, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 2), // insets
			0, // ipadx
			0)); // ipady
		// Empty default item text; the status choices themselves are loaded in init.
		cboStatus.setDefaultItemText("");
		cboStatus.setName("cboStatus"); // NOI18N
		// Its handler checks activeSearch, so status changes made by updateNormSearch do not start
		// a search.
		cboStatus.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboStatusActionPerformed();
			}
		});

		pnlCriteria.add(cboStatus, new java.awt.GridBagConstraints(1, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 0), // insets
			0, // ipadx
			0)); // ipady

		// The criteria grid sits in the centre of pnlSearch, with the buttons below it.
		pnlSearch.add(pnlCriteria, java.awt.BorderLayout.CENTER);

		pnlButtons.setName("pnlButtons"); // NOI18N
		// Column 0 holds the spacer with weight 1.0, so all extra width goes there and pushes the
		// two buttons to the right edge.
		pnlButtons.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]
		{
			0, 0, 0, 0
		};
		((java.awt.GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]
		{
			0, 0
		};
		((java.awt.GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]
		{
			1.0, 0.0, 0.0, 1.0E-4
		};
		((java.awt.GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]
		{
			0.0, 1.0E-4
		};
		hSpacer1.setName("hSpacer1"); // NOI18N
		pnlButtons.add(hSpacer1, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 5), // insets
			0, // ipadx
			0)); // ipady
		// Mnemonic r runs the quick search; the dialog's search button uses R, which belongs to a
		// separate window.
		btnSearch.setMnemonic('r');
		btnSearch.setText(bundle.getString("SOSearchPanel.btnSearch.text")); // NOI18N
		btnSearch.setToolTipText(bundle.getString("SOSearchPanel.btnSearch.toolTipText")); // NOI18N
		btnSearch.setName("SOSearchSearchbtn"); // NOI18N
		btnSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
		btnSearch.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnSearchActionPerformed();
			}
		});

		pnlButtons.add(btnSearch, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 5), // insets
			0, // ipadx
			0)); // ipady
		btnAdvanced.setMnemonic('v');
		btnAdvanced.setText(bundle.getString("SOSearchPanel.btnAdvanced.text")); // NOI18N
		btnAdvanced.setToolTipText(bundle.getString("SOSearchPanel.btnAdvanced.toolTipText")); // NOI18N
		btnAdvanced.setName("SOSearchAdvSearchbtn"); // NOI18N
		btnAdvanced.setMargin(new java.awt.Insets(2, 4, 2, 4));
		btnAdvanced.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAdvancedActionPerformed();
			}
		});

		pnlButtons.add(btnAdvanced, new java.awt.GridBagConstraints(2, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// pnlButtons

		pnlSearch.add(pnlButtons, java.awt.BorderLayout.SOUTH);

		// pnlSearch
		add(pnlSearch, java.awt.BorderLayout.NORTH);

		// Minimum size of 150 by 48 for the result panel in the centre.
		pnlSOPagedSearch.setMinimumSize(new java.awt.Dimension(150, 48));
		pnlSOPagedSearch.setName("pnlSOPagedSearch"); // NOI18N
		add(pnlSOPagedSearch, java.awt.BorderLayout.CENTER);

		dlgAdvSearch.setTitle(bundle.getString("SOSearchPanel.dlgAdvSearch.title")); // NOI18N
		// Application-modal: while it is shown, input to the application's other windows is
		// blocked and setVisible(true) does not return until it is hidden.
		dlgAdvSearch.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		dlgAdvSearch.setName("dlgAdvSearch"); // NOI18N
		java.awt.Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
		// Dialog grid: row 0 holds the tabs across both columns with a 647 pixel minimum height
		// and all extra height; row 1 holds the toolbar in column 0 and the search and cancel
		// buttons in column 1, which takes the extra width.
		dlgAdvSearchContentPane.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWidths = new int[]
		{
			0, 0, 0
		};
		((java.awt.GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowHeights = new int[]
		{
			647, 0, 0
		};
		((java.awt.GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWeights = new double[]
		{
			0.0, 1.0, 1.0E-4
		};
		((java.awt.GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowWeights = new double[]
		{
			1.0, 0.0, 1.0E-4
		};
		tabAdvSearch.setName("tabAdvSearch"); // NOI18N

		pnlAdvGeneral.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
		pnlAdvGeneral.setName("pnlAdvGeneral"); // NOI18N
		// Labels sit in columns 0 and 2, inputs in columns 1 and 3 with minimum widths of 105 and
		// 100. Extra width is shared 1.0 to 0.5, so 90 extra pixels give 60 to column 1 and 30 to
		// column 3. Rows 8 and 14 have a 25 pixel minimum for the print/email box and the item
		// box, and row 15 takes extra height.
		pnlAdvGeneral.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlAdvGeneral.getLayout()).columnWidths = new int[]
		{
			0, 105, 0, 100, 0
		};
		((java.awt.GridBagLayout) pnlAdvGeneral.getLayout()).rowHeights = new int[]
		{
			0, 0, 0, 0, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 25, 0, 0
		};
		((java.awt.GridBagLayout) pnlAdvGeneral.getLayout()).columnWeights = new double[]
		{
			0.0, 1.0, 0.0, 0.5, 1.0E-4
		};
		((java.awt.GridBagLayout) pnlAdvGeneral.getLayout()).rowWeights = new double[]
		{
			0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4
		};
		// Rows 0 to 7 pair a label and input on each side: number/type, status/vendor PO,
		// customer/customer PO, account/bill-to, salesperson/ship-to, location group/carrier,
		// second bill-to/paid, and the total range.
		lblAdvNumber.setText(bundle.getString("SOSearchPanel.lblAdvNumber.text")); // NOI18N
		lblAdvNumber.setName("lblAdvNumber"); // NOI18N
		pnlAdvGeneral.add(lblAdvNumber, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		// Limited to 25 characters, matching txtNumber.
		txtAdvNumber.setMaxCharacters(25);
		txtAdvNumber.setName("txtAdvNumber"); // NOI18N
		pnlAdvGeneral.add(txtAdvNumber, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		lblAdvType.setText(bundle.getString("SOSearchPanel.lblAdvType.text")); // NOI18N
		lblAdvType.setName("lblAdvType"); // NOI18N
		pnlAdvGeneral.add(lblAdvType, new java.awt.GridBagConstraints(2, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		cboAdvType.setName("cboAdvType"); // NOI18N
		pnlAdvGeneral.add(cboAdvType, new java.awt.GridBagConstraints(3, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvStatus.setText(bundle.getString("SOSearchPanel.lblAdvStatus.text")); // NOI18N
		lblAdvStatus.setName("lblAdvStatus"); // NOI18N
		pnlAdvGeneral.add(lblAdvStatus, new java.awt.GridBagConstraints(0, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		cboAdvStatus.setDefaultItemText("");
		cboAdvStatus.setName("cboAdvStatus"); // NOI18N
		pnlAdvGeneral.add(cboAdvStatus, new java.awt.GridBagConstraints(1, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		lblAdvVendorPO.setText(bundle.getString("SOSearchPanel.lblAdvVendorPO.text")); // NOI18N
		lblAdvVendorPO.setName("lblAdvVendorPO"); // NOI18N
		pnlAdvGeneral.add(lblAdvVendorPO, new java.awt.GridBagConstraints(2, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		// Vendor PO and customer PO are both capped at 25 characters.
		txtAdvVendor.setMaxCharacters(25);
		txtAdvVendor.setName("txtAdvVendor"); // NOI18N
		pnlAdvGeneral.add(txtAdvVendor, new java.awt.GridBagConstraints(3, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvCustomer.setText(bundle.getString("SOSearchPanel.lblAdvCustomer.text")); // NOI18N
		lblAdvCustomer.setName("lblAdvCustomer"); // NOI18N
		pnlAdvGeneral.add(lblAdvCustomer, new java.awt.GridBagConstraints(0, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvCustomer.setMaxCharacters(41);
		txtAdvCustomer.setName("txtAdvCustomer"); // NOI18N
		pnlAdvGeneral.add(txtAdvCustomer, new java.awt.GridBagConstraints(1, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		lblAdvCustomerPO.setText(bundle.getString("SOSearchPanel.lblAdvCustomerPO.text")); // NOI18N
		lblAdvCustomerPO.setName("lblAdvCustomerPO"); // NOI18N
		pnlAdvGeneral.add(lblAdvCustomerPO, new java.awt.GridBagConstraints(2, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvCustomerPO.setMaxCharacters(25);
		txtAdvCustomerPO.setName("txtAdvCustomerPO"); // NOI18N
		pnlAdvGeneral.add(txtAdvCustomerPO, new java.awt.GridBagConstraints(3, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvAccountNumber.setText(bundle.getString("SOSearchPanel.lblAdvAccountNumber.text")); // NOI18N
		lblAdvAccountNumber.setName("lblAdvAccountNumber"); // NOI18N
		pnlAdvGeneral.add(lblAdvAccountNumber, new java.awt.GridBagConstraints(0, // gridx
			3, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvAccountNumber.setMaxCharacters(30);
		txtAdvAccountNumber.setName("txtAdvAccountNumber"); // NOI18N
		pnlAdvGeneral.add(txtAdvAccountNumber, new java.awt.GridBagConstraints(1, // gridx
			3, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		lblAdvBillTo.setText(bundle.getString("SOSearchPanel.lblAdvBillTo.text")); // NOI18N
		lblAdvBillTo.setName("lblAdvBillTo"); // NOI18N
		pnlAdvGeneral.add(lblAdvBillTo, new java.awt.GridBagConstraints(2, // gridx
			3, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvBillTo.setName("txtAdvBillTo"); // NOI18N
		pnlAdvGeneral.add(txtAdvBillTo, new java.awt.GridBagConstraints(3, // gridx
			3, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvSalesperson.setText(bundle.getString("SOSearchPanel.lblAdvSalesperson.text")); // NOI18N
		lblAdvSalesperson.setName("lblAdvSalesperson"); // NOI18N
		pnlAdvGeneral.add(lblAdvSalesperson, new java.awt.GridBagConstraints(0, // gridx
			4, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		cboAdvSalesperson.setName("cboAdvSalesperson"); // NOI18N
		pnlAdvGeneral.add(cboAdvSalesperson, new java.awt.GridBagConstraints(1, // gridx
			4, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		lblAdvShipTo.setText(bundle.getString("SOSearchPanel.lblAdvShipTo.text")); // NOI18N
		lblAdvShipTo.setName("lblAdvShipTo"); // NOI18N
		pnlAdvGeneral.add(lblAdvShipTo, new java.awt.GridBagConstraints(2, // gridx
			4, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvShipTo.setName("txtAdvShipTo"); // NOI18N
		pnlAdvGeneral.add(txtAdvShipTo, new java.awt.GridBagConstraints(3, // gridx
			4, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblLocationGroup.setText(bundle.getString("SOSearchPanel.lblLocationGroup.text")); // NOI18N
		lblLocationGroup.setName("lblLocationGroup"); // NOI18N
		pnlAdvGeneral.add(lblLocationGroup, new java.awt.GridBagConstraints(0, // gridx
			5, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		cboAdvLocationGroup.setName("cboAdvLocationGroup"); // NOI18N
		pnlAdvGeneral.add(cboAdvLocationGroup, new java.awt.GridBagConstraints(1, // gridx
			5, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		// This label text is fixed here rather than taken from the bundle, as are the Paid label
		// and the dash.
		lblAdvCarrier.setText("Carrier:");
		lblAdvCarrier.setName("lblAdvCarrier"); // NOI18N
		pnlAdvGeneral.add(lblAdvCarrier, new java.awt.GridBagConstraints(2, // gridx
			5, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		// Carrier combo kept at 121 by 21 as both minimum and preferred size.
		cboAdvCarrier.setMinimumSize(new java.awt.Dimension(121, 21));
		cboAdvCarrier.setName("ShipSearchAdvCarriercbo"); // NOI18N
		cboAdvCarrier.setPreferredSize(new java.awt.Dimension(121, 21));
		pnlAdvGeneral.add(cboAdvCarrier, new java.awt.GridBagConstraints(3, // gridx
			5, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady

		lblAdvBillTo2.setText(bundle.getString("SOSearchPanel.lblAdvBillTo2.text")); // NOI18N
		lblAdvBillTo2.setName("lblAdvBillTo2"); // NOI18N

		// Shares row 6 with the paid combo; both bill-to fields exist in every layout, and
		// btnAdvancedActionPerformed decides which one is visible.
		pnlAdvGeneral.add(lblAdvBillTo2, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// 41 characters, the same cap as the customer fields.
		txtAdvBillTo2.setMaxCharacters(41);
		txtAdvBillTo2.setName("txtAdvBillTo2");

		pnlAdvGeneral.add(txtAdvBillTo2, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// Paid
		lblPaid.setText("Paid:");
		lblPaid.setName("lblPaid");

		pnlAdvGeneral.add(lblPaid, new java.awt.GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboPaid.setName("cboPaid");

		pnlAdvGeneral.add(cboPaid, new java.awt.GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		// Total
		lblAdvTotalBetween.setText(bundle.getString("SOSearchPanel.lblAdvTotalBetween.text")); // NOI18N
		lblAdvTotalBetween.setName("lblAdvTotalBetween"); // NOI18N

		// Row 7 holds start total, a dash and end total, so the range reads from left to right.
		pnlAdvGeneral.add(lblAdvTotalBetween, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// Start Amount
		txtStartMoney.setName("txtStartMoney"); // NOI18N

		pnlAdvGeneral.add(txtStartMoney, new java.awt.GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// Dash
		lblBetweenDash.setText("-");
		lblBetweenDash.setName("lblBetweenDash");

		// The dash fills only vertically, so it keeps its narrow width in column 2.
		pnlAdvGeneral.add(lblBetweenDash, new java.awt.GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// End Amount
		txtEndMoney.setName("txtEndMoney"); // NOI18N

		pnlAdvGeneral.add(txtEndMoney, new java.awt.GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		pnlEmail.setName("pnlEmail"); // NOI18N
		// Two equal-weight columns, one for the print group and one for the email group, in a row
		// with a 65 pixel minimum height.
		pnlEmail.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlEmail.getLayout()).columnWidths = new int[]
		{
			0, 0, 0
		};
		((java.awt.GridBagLayout) pnlEmail.getLayout()).rowHeights = new int[]
		{
			65, 0
		};
		((java.awt.GridBagLayout) pnlEmail.getLayout()).columnWeights = new double[]
		{
			1.0, 1.0, 1.0E-4
		};
		((java.awt.GridBagLayout) pnlEmail.getLayout()).rowWeights = new double[]
		{
			1.0, 1.0E-4
		};
		pnlToBePrinted.setBorder(new TitledBorder(null, "Include In Search",
			TitledBorder.LEADING, TitledBorder.TOP));
		pnlToBePrinted.setTitle("To Be Printed"); // NOI18N
		pnlToBePrinted.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Filters);
		pnlToBePrinted.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/printer2.png"))); // NOI18N
		pnlToBePrinted.setForeground(new java.awt.Color(51, 51, 51));
		pnlToBePrinted.setName("pnlToBePrinted"); // NOI18N
		pnlToBePrinted.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlToBePrinted.getLayout()).columnWeights = new double[]
		{
			1.0, 1.0, 0.0
		};
		// Grid order from the left is All, Yes, No (gridx 0, 1, 2), not the order the buttons are
		// created in; No has weight 1.0 and takes the extra width.
		rbnPrintNo.setText("No"); // NOI18N
		rbnPrintNo.setName("rbnPrintNo"); // NOI18N
		pnlToBePrinted.add(rbnPrintNo, new java.awt.GridBagConstraints(2, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			1.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.HORIZONTAL, // fill
			new java.awt.Insets(0, 6, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// All starts selected, which is also the value loadPrintStatus falls back to.
		rbnPrintAll.setSelected(true);
		rbnPrintAll.setText("All"); // NOI18N
		rbnPrintAll.setName("rbnPrintAll"); // NOI18N
		pnlToBePrinted.add(rbnPrintAll, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.HORIZONTAL, // fill
			new java.awt.Insets(0, 6, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		rbnPrintYes.setText("Yes"); // NOI18N
		rbnPrintYes.setName("rbnPrintYes"); // NOI18N
		pnlToBePrinted.add(rbnPrintYes, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.WEST, // anchor
			java.awt.GridBagConstraints.NONE, // fill
			new java.awt.Insets(0, 6, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// pnlToBePrinted
		pnlEmail.add(pnlToBePrinted, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 5), // insets
			0, // ipadx
			0)); // ipady

		pnlToBeEmailed.setBorder(new TitledBorder(null, "Include In Search",
			TitledBorder.LEADING, TitledBorder.TOP));
		pnlToBeEmailed.setTitle("To Be Emailed"); // NOI18N
		pnlToBeEmailed.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Filters);
		pnlToBeEmailed.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/email/email.png"))); // NOI18N
		pnlToBeEmailed.setName("pnlToBeEmailed"); // NOI18N
		pnlToBeEmailed.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlToBeEmailed.getLayout()).columnWeights = new double[]
		{
			1.0, 1.0, 0.0
		};
		// Same arrangement as the print group: All, Yes, No from the left, with No taking the
		// extra width.
		rbnEmailNo.setText("No"); // NOI18N
		rbnEmailNo.setName("rbnEmailNo"); // NOI18N
		pnlToBeEmailed.add(rbnEmailNo, new java.awt.GridBagConstraints(2, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			1.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.HORIZONTAL, // fill
			new java.awt.Insets(0, 6, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// All starts selected, matching the fallback in loadEmailStatus.
		rbnEmailAll.setSelected(true);
		rbnEmailAll.setText("All"); // NOI18N
		rbnEmailAll.setName("rbnEmailAll"); // NOI18N
		pnlToBeEmailed.add(rbnEmailAll, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.HORIZONTAL, // fill
			new java.awt.Insets(0, 6, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		rbnEmailYes.setText("Yes"); // NOI18N
		rbnEmailYes.setName("rbnEmailYes"); // NOI18N
		pnlToBeEmailed.add(rbnEmailYes, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.WEST, // anchor
			java.awt.GridBagConstraints.NONE, // fill
			new java.awt.Insets(0, 6, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// pnlToBeEmailed
		pnlEmail.add(pnlToBeEmailed, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// pnlEmail
		pnlAdvGeneral.add(pnlEmail, new java.awt.GridBagConstraints(0, // gridx
			8, // gridy
			4, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		// Rows 9 to 13 hold one date range each, spanning columns 1 to 3 beside its label in
		// column 0.
		lblAdvDateIssued.setText(bundle.getString("SOSearchPanel.lblAdvDateIssued.text")); // NOI18N
		lblAdvDateIssued.setName("lblAdvDateIssued"); // NOI18N
		pnlAdvGeneral.add(lblAdvDateIssued, new java.awt.GridBagConstraints(0, // gridx
			9, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		dtrAdvDateIssued.setLabelName(null);
		dtrAdvDateIssued.setName("dtrAdvDateIssued"); // NOI18N
		pnlAdvGeneral.add(dtrAdvDateIssued, new java.awt.GridBagConstraints(1, // gridx
			9, // gridy
			3, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvDateCreated.setText(bundle.getString("SOSearchPanel.lblAdvDateCreated.text")); // NOI18N
		lblAdvDateCreated.setName("lblAdvDateCreated"); // NOI18N
		pnlAdvGeneral.add(lblAdvDateCreated, new java.awt.GridBagConstraints(0, // gridx
			10, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		dtrAdvDateCreated.setLabelName(null);
		dtrAdvDateCreated.setName("dtrAdvDateCreated"); // NOI18N
		pnlAdvGeneral.add(dtrAdvDateCreated, new java.awt.GridBagConstraints(1, // gridx
			10, // gridy
			3, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvDateLastModified.setText(bundle.getString("SOSearchPanel.lblAdvDateLastModified.text")); // NOI18N
		lblAdvDateLastModified.setName("lblAdvDateLastModified"); // NOI18N
		pnlAdvGeneral.add(lblAdvDateLastModified, new java.awt.GridBagConstraints(0, // gridx
			11, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		dtrAdvDateLastModified.setLabelName(null);
		dtrAdvDateLastModified.setName("dtrAdvDateLastModified"); // NOI18N
		pnlAdvGeneral.add(dtrAdvDateLastModified, new java.awt.GridBagConstraints(1, // gridx
			11, // gridy
			3, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvDateScheduled.setText(bundle.getString("SOSearchPanel.lblAdvDateScheduled.text")); // NOI18N
		lblAdvDateScheduled.setName("lblAdvDateScheduled"); // NOI18N
		pnlAdvGeneral.add(lblAdvDateScheduled, new java.awt.GridBagConstraints(0, // gridx
			12, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		dtrAdvDateScheduled.setLabelName(null);
		dtrAdvDateScheduled.setName("dtrAdvDateScheduled"); // NOI18N
		pnlAdvGeneral.add(dtrAdvDateScheduled, new java.awt.GridBagConstraints(1, // gridx
			12, // gridy
			3, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvDateFulfilled.setText(bundle.getString("SOSearchPanel.lblAdvDateFulfilled.text")); // NOI18N
		lblAdvDateFulfilled.setName("lblAdvDateFulfilled"); // NOI18N
		pnlAdvGeneral.add(lblAdvDateFulfilled, new java.awt.GridBagConstraints(0, // gridx
			13, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		dtrAdvDateFulfilled.setLabelName(null);
		dtrAdvDateFulfilled.setName("dtrAdvDateFulfilled"); // NOI18N
		pnlAdvGeneral.add(dtrAdvDateFulfilled, new java.awt.GridBagConstraints(1, // gridx
			13, // gridy
			3, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		// The item box spans all four columns and rows 14 and 15, so it receives the extra height
		// given to row 15.
		pnlContainingItem.setTitle(bundle.getString("SOSearchPanel.pnlContainingItem.title")); // NOI18N
		pnlContainingItem.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Items); // NOI18N
		pnlContainingItem.setName("pnlContainingItem"); // NOI18N
		pnlContainingItem.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlContainingItem.getLayout()).columnWidths = new int[]
		{
			0, 0, 0
		};
		((java.awt.GridBagLayout) pnlContainingItem.getLayout()).rowHeights = new int[]
		{
			0, 0, 0, 0, 0
		};
		((java.awt.GridBagLayout) pnlContainingItem.getLayout()).columnWeights = new double[]
		{
			0.0, 1.0, 1.0E-4
		};
		((java.awt.GridBagLayout) pnlContainingItem.getLayout()).rowWeights = new double[]
		{
			0.0, 0.0, 0.0, 0.0, 1.0E-4
		};
		lblAdvItemNum.setText(bundle.getString("SOSearchPanel.lblAdvItemNum.text")); // NOI18N
		lblAdvItemNum.setName("lblAdvItemNum"); // NOI18N
		pnlContainingItem.add(lblAdvItemNum, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		// Item number and customer part are capped at 70 characters and the description at 256; no
		// cap is set on product detail.
		txtAdvItemNum.setMaxCharacters(70);
		txtAdvItemNum.setName("txtAdvItemNum"); // NOI18N
		pnlContainingItem.add(txtAdvItemNum, new java.awt.GridBagConstraints(1, // gridx
			0, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvItemDesc.setText(bundle.getString("SOSearchPanel.lblAdvItemDesc.text")); // NOI18N
		lblAdvItemDesc.setName("lblAdvItemDesc"); // NOI18N
		pnlContainingItem.add(lblAdvItemDesc, new java.awt.GridBagConstraints(0, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvItemDesc.setMaxCharacters(256);
		txtAdvItemDesc.setName("txtAdvItemDesc"); // NOI18N
		pnlContainingItem.add(txtAdvItemDesc, new java.awt.GridBagConstraints(1, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvProductDetail.setText(bundle.getString("SOSearchPanel.lblAdvProductDetail.text")); // NOI18N
		lblAdvProductDetail.setName("lblAdvProductDetail"); // NOI18N
		pnlContainingItem.add(lblAdvProductDetail, new java.awt.GridBagConstraints(0, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvProductDetail.setName("txtAdvProductDetail"); // NOI18N
		pnlContainingItem.add(txtAdvProductDetail, new java.awt.GridBagConstraints(1, // gridx
			2, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		lblAdvCustomerPartNum.setText(bundle.getString("SOSearchPanel.lblAdvCustomerPartNum.text")); // NOI18N
		lblAdvCustomerPartNum.setName("lblAdvCustomerPartNum"); // NOI18N
		pnlContainingItem.add(lblAdvCustomerPartNum, new java.awt.GridBagConstraints(0, // gridx
			3, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 5), // insets
			0, // ipadx
			0)); // ipady
		txtAdvCustomerPartNum.setMaxCharacters(70);
		txtAdvCustomerPartNum.setName("txtAdvCustomerPartNum"); // NOI18N
		pnlContainingItem.add(txtAdvCustomerPartNum, new java.awt.GridBagConstraints(1, // gridx
			3, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// pnlContainingItem
		pnlAdvGeneral.add(pnlContainingItem, new java.awt.GridBagConstraints(0, // gridx
			14, // gridy
			4, // gridwidth
			2, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 0, 0), // insets
			0, // ipadx
			0)); // ipady
		// pnlAdvGeneral
		tabAdvSearch.addTab(bundle.getString("SOSearchPanel.pnlAdvGeneral.tab.title"), pnlAdvGeneral);
		// Custom fields get their own second tab next to the general one.
		pnlAdvCustomFields.setName("pnlAdvCustomFields"); // NOI18N
		tabAdvSearch.addTab(bundle.getString("SOSearchPanel.pnlAdvCustomFields.tab.title"), pnlAdvCustomFields);
		// The tabs span both dialog columns in row 0.
		dlgAdvSearchContentPane.add(tabAdvSearch, new java.awt.GridBagConstraints(0, // gridx
			0, // gridy
			2, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.BOTH, // fill
			new java.awt.Insets(0, 0, 5, 0), // insets
			0, // ipadx
			0)); // ipady
		// Fixed, horizontal toolbar holding the save, reset and load buttons, each sized 25 by 25
		// pixels.
		tbrAdvItems.setFloatable(false);
		tbrAdvItems.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
		tbrAdvItems.setRollover(true);
		tbrAdvItems.setName("tbrAdvItems"); // NOI18N

		btnAdvSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png"))); // NOI18N
		btnAdvSave.setPreferredSize(new java.awt.Dimension(25, 25));
		btnAdvSave.setMinimumSize(new java.awt.Dimension(25, 25));
		btnAdvSave.setMaximumSize(new java.awt.Dimension(25, 25));
		// Mnemonics S, D and O belong to save, reset and load in that order.
		btnAdvSave.setMnemonic('S');
		btnAdvSave.setToolTipText(bundle.getString("SOSearchPanel.btnAdvSave.toolTipText")); // NOI18N
		btnAdvSave.setName("btnAdvSave"); // NOI18N
		btnAdvSave.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAdvSaveActionPerformed();
			}
		});

		tbrAdvItems.add(btnAdvSave);

		btnAdvReset.setIcon(new javax.swing.ImageIcon(getClass()
			.getResource("/icon16/garbageandrecycling/garbage.png"))); // NOI18N
		btnAdvReset.setPreferredSize(new java.awt.Dimension(25, 25));
		btnAdvReset.setMinimumSize(new java.awt.Dimension(25, 25));
		btnAdvReset.setMaximumSize(new java.awt.Dimension(25, 25));
		btnAdvReset.setMnemonic('D');
		btnAdvReset.setToolTipText(bundle.getString("SOSearchPanel.btnAdvReset.toolTipText")); // NOI18N
		btnAdvReset.setName("btnAdvReset"); // NOI18N
		btnAdvReset.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAdvResetActionPerformed();
			}
		});

		tbrAdvItems.add(btnAdvReset);

		btnAdvLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png"))); // NOI18N
		btnAdvLoad.setPreferredSize(new java.awt.Dimension(25, 25));
		btnAdvLoad.setMinimumSize(new java.awt.Dimension(25, 25));
		btnAdvLoad.setMaximumSize(new java.awt.Dimension(25, 25));
		btnAdvLoad.setMnemonic('O');
		btnAdvLoad.setToolTipText(bundle.getString("SOSearchPanel.btnAdvLoad.toolTipText")); // NOI18N
		// The load button also gets a 30 by 25 button size on top of its 25 by 25 sizes.
		btnAdvLoad.setButtonSize(new java.awt.Dimension(30, 25));
		btnAdvLoad.setName("btnAdvLoad"); // NOI18N
		btnAdvLoad.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAdvLoadActionPerformed();
			}
		});

		tbrAdvItems.add(btnAdvLoad);

		// tbrAdvItems
		dlgAdvSearchContentPane.add(tbrAdvItems, new java.awt.GridBagConstraints(0, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.HORIZONTAL, // fill
			new java.awt.Insets(0, 0, 0, 5), // insets
			0, // ipadx
			0)); // ipady
		pnlAdvButtons.setName("pnlAdvButtons"); // NOI18N
		// Search and cancel are right-aligned by a flow layout.
		pnlAdvButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		btnAdvSearch.setText(bundle.getString("SOSearchPanel.btnAdvSearch.text")); // NOI18N
		btnAdvSearch.setMnemonic('R');
		btnAdvSearch.setName("btnAdvSearch"); // NOI18N
		btnAdvSearch.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAdvSearchActionPerformed();
			}
		});

		pnlAdvButtons.add(btnAdvSearch);

		btnAdvCancel.setText(bundle.getString("SOSearchPanel.btnAdvCancel.text")); // NOI18N
		btnAdvCancel.setMnemonic('C');
		btnAdvCancel.setName("btnAdvCancel"); // NOI18N
		btnAdvCancel.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAdvCancelActionPerformed();
			}
		});

		pnlAdvButtons.add(btnAdvCancel);

		// pnlAdvButtons
		dlgAdvSearchContentPane.add(pnlAdvButtons, new java.awt.GridBagConstraints(1, // gridx
			1, // gridy
			1, // gridwidth
			1, // gridheight
			0.0, // weightx
			0.0, // weighty
			java.awt.GridBagConstraints.CENTER, // anchor
			java.awt.GridBagConstraints.HORIZONTAL, // fill
			new java.awt.Insets(0, 0, 0, 0), // insets
			0, // ipadx
			0)); // ipady

		// pack sizes the dialog to its contents; the constructor then replaces this with a fixed
		// 600 by 675 size.
		dlgAdvSearch.pack();
		// Initial position only; btnAdvancedActionPerformed re-centres on the current window
		// before each showing when it can.
		dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());

		// Grouping makes each trio mutually exclusive; rbnPrintAll and rbnEmailAll were already
		// selected, so they remain the initial choices.
		grpPrint.add(rbnPrintNo);
		grpPrint.add(rbnPrintAll);
		grpPrint.add(rbnPrintYes);

		grpEmail.add(rbnEmailNo);
		grpEmail.add(rbnEmailAll);
		grpEmail.add(rbnEmailYes);
	}

}
