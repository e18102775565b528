/*
 * Shows a dashboard gadget body that lists open sales orders through a paged search panel and
 * rebuilds that panel's filters from the values saved in ClientProperties. The constructor creates
 * the panel and its layout, sets up the search, runs it, and then mounts the content into the
 * gadget pane. refresh reapplies the saved filters before searching again, so edits made to those
 * properties after construction take effect. The options map comes from the superclass and is
 * shared by the option and settings accessors.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SOTypeConst;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class OpenSOGadgetComponent extends CollapsiblePaneGadget {

    /**
     * Passed to the panel's init and asked for the current user's rights when the user-limit
     * filter is built.
     */
    private EVEManager eveManager;
    private ClientModule clientModule;

    /**
     * Handler name passed as the last argument of the panel's init.
     */
    public static final String HANDLER_LIST = "List";

    private JPanel pnlContent;

    /**
     * Stays null until initComponents runs, so every other method that touches it needs the
     * constructor to have finished first.
     */
    private PnlPagedSearch<SOSearchRowData, SOSearch> pnlPagedSearch;

    /**
     * Constructor
     *
     * @param parent Parent Gadget
     * @param eveManager EVEManager
     */
    public OpenSOGadgetComponent(Gadget parent, EVEManager eveManager, ClientModule clientModule)
    {
        super(parent);
        this.eveManager = eveManager;
        this.clientModule = clientModule;

        // The body takes its name from the owning gadget, so both carry the gadget's title.
        setName(parent.getName());
        // The order matters: initSearchPanel and initGadgetComponent use pnlPagedSearch and
        // pnlContent, and only initComponents creates them.
        initComponents();
        initSearchPanel();
        initGadgetComponent();
    }

    public void initSearchPanel() {
        // Binds the panel to the sales order row settings, the "id" key and the "getSOList" call,
        // with the labels and handler that follow.
        pnlPagedSearch.init(SOSearchRowData.getSettings(true),
                eveManager,
                "id", "Sales Order", "getSOList", "Sales Order", HANDLER_LIST);
        // The status filter first gets the id of ALL_OPEN, and initSavedSearch then supplies its
        // own "status" value from the saved properties or the ALL_OPEN name.
        pnlPagedSearch.addFilter("status", SOStatusConst.ALL_OPEN.getId());
        initSavedSearch();
        // The flag is true when the user lacks the "Sales Order-AccessOthers" right; the 10 is
        // passed through as given.
        pnlPagedSearch.addFilter("Limit User",
                !eveManager.getUserCredentials().hasRight("Sales Order-AccessOthers"),
                10);
        // Searches on the panel directly, not through this class's executeSearch, so no GUI
        // settings are saved during construction.
        pnlPagedSearch.executeSearch(10);
    }

    /**
     * Each filter reads a "Sales Order:"-prefixed property; text fields default to "", while
     * status and sotype default to the ALL_OPEN and ALL names.
     */
    private void initSavedSearch() {
        pnlPagedSearch.addFilter("num",
                ClientProperties.getProperty("Sales Order:num", ""));
        pnlPagedSearch.addFilter("status",
                ClientProperties.getProperty("Sales Order:status", SOStatusConst.ALL_OPEN.getName()));
        pnlPagedSearch.addFilter("sotype",
                ClientProperties.getProperty("Sales Order:sotype", SOTypeConst.ALL.getName()));
        pnlPagedSearch.addFilter("customerName",
                ClientProperties.getProperty("Sales Order:customerName", ""));
        pnlPagedSearch.addFilter("customerPO",
                ClientProperties.getProperty("Sales Order:customerPO", ""));
        pnlPagedSearch.addFilter("salesman",
                ClientProperties.getProperty("Sales Order:salesman", ""));
        pnlPagedSearch.addFilter("billToName",
                ClientProperties.getProperty("Sales Order:billToName", ""));
        // The saved key is "locationGroup", but the value goes under the
        // KeyConst.LOCATION_GROUP_ID filter key.
        pnlPagedSearch.addFilter(KeyConst.LOCATION_GROUP_ID,
                ClientProperties.getProperty("Sales Order:locationGroup", ""));
        pnlPagedSearch.addFilter("shipToName",
                ClientProperties.getProperty("Sales Order:shipToName", ""));
        // The print and email radio choices map onto pairs of boolean filters, so each is set by
        // its own helper.
        setPrintRbnFilter();
        setEmailRbnFilter();

        String dtrIssued = ClientProperties.getProperty("Sales Order:issuedTo", "");
        // A date range is added only when a saved value exists; with the default "" both the from
        // and to components are left out.
        if (dtrIssued != null && dtrIssued.length() > 0) {
            PPDateRange dateRange = new PPDateRange();
            // One PPDateRange turns the single saved text into a pair of components, and they are
            // registered under matching From and To keys.
            dateRange.setNameFilter(dtrIssued);
            pnlPagedSearch.addFilterComponent("issuedFrom", dateRange.getFromComponent());
            pnlPagedSearch.addFilterComponent("issuedTo", dateRange.getToComponent());
        }

        String dtrCreated = ClientProperties.getProperty("Sales Order:createdTo", "");
        if (dtrCreated != null && dtrCreated.length() > 0) {
            PPDateRange dateRange = new PPDateRange();
            dateRange.setNameFilter(dtrCreated);
            pnlPagedSearch.addFilterComponent("createdFrom", dateRange.getFromComponent());
            pnlPagedSearch.addFilterComponent("createdTo", dateRange.getToComponent());
        }

        String dtrModified = ClientProperties.getProperty("Sales Order:modifiedTo", "");
        if (dtrModified != null && dtrModified.length() > 0) {
            PPDateRange dateRange = new PPDateRange();
            dateRange.setNameFilter(dtrModified);
            pnlPagedSearch.addFilterComponent("modifiedFrom", dateRange.getFromComponent());
            pnlPagedSearch.addFilterComponent("modifiedTo", dateRange.getToComponent());
        }

        // The saved "fulfillmentTo" value drives the fulfillmentFrom and fulfillmentTo filters.
        String dtrScheduled = ClientProperties.getProperty("Sales Order:fulfillmentTo", "");
        if (dtrScheduled != null && dtrScheduled.length() > 0) {
            PPDateRange dateRange = new PPDateRange();
            dateRange.setNameFilter(dtrScheduled);
            pnlPagedSearch.addFilterComponent("fulfillmentFrom", dateRange.getFromComponent());
            pnlPagedSearch.addFilterComponent("fulfillmentTo", dateRange.getToComponent());
        }

        String dtrFulfilled = ClientProperties.getProperty("Sales Order:fulfilledTo", "");
        if (dtrFulfilled != null && dtrFulfilled.length() > 0) {
            PPDateRange dateRange = new PPDateRange();
            dateRange.setNameFilter(dtrFulfilled);
            pnlPagedSearch.addFilterComponent("fulfilledFrom", dateRange.getFromComponent());
            pnlPagedSearch.addFilterComponent("fulfilledTo", dateRange.getToComponent());
        }

        // The product filters are added after the date ranges and read the saved number and
        // description the same way as the text filters above.
        pnlPagedSearch.addFilter("productNum",
                ClientProperties.getProperty("Sales Order:productNum", ""));
        pnlPagedSearch.addFilter("productDesc",
                ClientProperties.getProperty("Sales Order:productDesc", ""));
    }

    /**
     * Set print rbn filter for particular search
     */
    private void setPrintRbnFilter() {
    	// The saved radio choice for print status; "" when nothing has been stored.
    	String printSearch = 
    		ClientProperties.getProperty("Sales Order:printStatus", "");
    	// For example, "rbnPrintYes" gives printYes=TRUE and printNo=FALSE, and "rbnPrintNo" gives
    	// the reverse.
    	if (printSearch.equals("rbnPrintYes")) {
    		pnlPagedSearch.addFilter("printYes", Boolean.TRUE);
    		pnlPagedSearch.addFilter("printNo", Boolean.FALSE);
    	}
    	else if (printSearch.equals("rbnPrintNo")) {
    		pnlPagedSearch.addFilter("printYes", Boolean.FALSE);
    		pnlPagedSearch.addFilter("printNo", Boolean.TRUE);
    	}
    	else {
    		// Any other value, "" included, clears both flags, so neither print state is singled
    		// out.
    		pnlPagedSearch.addFilter("printYes", Boolean.FALSE);
    		pnlPagedSearch.addFilter("printNo", Boolean.FALSE);
    	}
    }
    
    /**
     * Set email rbn filter for particular search
     */
    private void setEmailRbnFilter() {
    	// Same three-way mapping as the print helper, read from the "Sales Order:emailStatus"
    	// property into the emailYes and emailNo flags.
    	String printSearch = 
    		ClientProperties.getProperty("Sales Order:emailStatus", "");
    	if (printSearch.equals("rbnEmailYes")) {
    		pnlPagedSearch.addFilter("emailYes", Boolean.TRUE);
    		pnlPagedSearch.addFilter("emailNo", Boolean.FALSE);
    	}
    	else if (printSearch.equals("rbnEmailNo")) {
    		pnlPagedSearch.addFilter("emailYes", Boolean.FALSE);
    		pnlPagedSearch.addFilter("emailNo", Boolean.TRUE);
    	}
    	else {
    		pnlPagedSearch.addFilter("emailYes", Boolean.FALSE);
    		pnlPagedSearch.addFilter("emailNo", Boolean.FALSE);
    	}
    }
    
    public GadgetComponent initGadgetComponent() {
        // The 6-pixel empty border pads the content on every side, and BorderLayout's default
        // center lets pnlContent fill the pane.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);
        // Returns this, so a caller can use the result as the gadget component.
        return this;
    }

    @Override
    public void refresh() {
        // Reloading the saved filters first means a search run from refresh uses the latest stored
        // values.
        initSavedSearch();
        executeSearch();
    }

    
    public void executeSearch() {
        // The no-argument form always passes type 10, the same value the initial search uses.
        executeSearch(10);
    }

    public void executeSearch(int type) {
        pnlPagedSearch.executeSearch(type);
        // GUI settings are saved after every search run through this method.
        saveAllGUISettings();
    }

    @Override
    public void saveGuiSettings() {
        pnlPagedSearch.saveGUISettings();
    }


    public void setOptions(HashMap<String, String> options) {
        // Replaces the inherited map with the given reference and then reprocesses all options.
        this.options = options;
        handleAllOptions();
    }

    public void setOption(String optionName, String optionValue) {
        // Writes into the current map in place, so anyone holding the map from getOptions or
        // getSettings sees the change.
        options.put(optionName, optionValue);
        handleAllOptions();
    }

    /**
     * Returns the same inherited map as getSettings, not a copy.
     */
    public Map getOptions() {
        return options;
    }

    public Object getOption(String optionName) {
        return options.get(optionName);
    }

    @Override
    public void handleOptions() {
        // Loads the panel's stored GUI settings before searching; the search then saves the
        // settings again.
        pnlPagedSearch.loadGUISettings();
        executeSearch();
    }

    @Override
    public Map<String, String> getSettings() {
        return options;
    }

    @Override
    public void setSettings(Map<String, String> stringStringMap) {
        // Unlike setOptions, this only swaps the map and triggers no option handling or search.
        options = stringStringMap;
    }

    private void initComponents() {
        pnlContent = new JPanel();
        // An anonymous subclass supplies the row conversion the panel needs for sales orders.
        pnlPagedSearch = new PnlPagedSearch<SOSearchRowData, SOSearch>() {
            protected ArrayList<SOSearchRowData> getRowData(ArrayList<SOSearch> dataList) {
                ArrayList<SOSearchRowData> list = new ArrayList<SOSearchRowData>();
                // Wraps each SOSearch, in list order, in a row that holds clientModule; an empty
                // input gives an empty list.
                for (SOSearch data : dataList) {
                    SOSearchRowData row = new SOSearchRowData(data, clientModule);
                    list.add(row);
                }
                return list;
            }
        };

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Two columns and three rows: the 1.0E-4 weights on the trailing column and row act as
            // fillers, and row 1 with column 0 take the spare space.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

            //---- pnlPagedSearch ----
            pnlPagedSearch.setName("OpenSOGadgetTable");
            // The panel spans rows 0 and 1 with zero weights of its own, so it grows through the
            // 1.0 row and column weights and BOTH fill.
            pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }
}
