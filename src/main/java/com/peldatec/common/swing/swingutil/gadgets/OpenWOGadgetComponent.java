/*
 * Shows the open work orders gadget body: a paged search panel filtered to the ALL_OPEN status
 * name, with each result wrapped as a work order row. The constructor creates the panel and
 * layout, sets up and runs the first search, and then places the content into a padded pane. Later
 * searches go through executeSearch, which saves GUI settings after each run. The options and
 * settings accessors share the inherited map, and getOption stores the panel's GUI settings before
 * it reads a value.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.wo.data.WOSearchRowData;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.sdk.constants.wo.WOStatusConst;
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

public class OpenWOGadgetComponent extends CollapsiblePaneGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    public static final String HANDLER_LIST = "List";

    private JPanel pnlContent;

    /**
     * Null until initComponents creates it inside the constructor.
     */
    private PnlPagedSearch<WOSearchRowData, WOSearch> pnlPagedSearch;

    /**
     * Constructor
     *
     * @param parent Parent Gadget
     * @param eveManager EVEManager
     */
    public OpenWOGadgetComponent(Gadget parent, EVEManager eveManager, ClientModule clientModule)
    {
        super(parent);
        this.eveManager = eveManager;
        this.clientModule = clientModule;

        setName(parent.getName());
        // Must come first, since the next two calls use the panel and content it creates.
        initComponents();
        initSearchPanel();
        initGadgetComponent();
    }

    public void initSearchPanel() {
        // The row settings with the flag true, the "getWOSearchList" call and the "id" key define
        // what is searched and shown.
        pnlPagedSearch.init(WOSearchRowData.getSettings(true),
                eveManager,
                "id", "Work Order", "getWOSearchList", "Work Order", HANDLER_LIST);
        // The filter value is the ALL_OPEN name, not its id.
        pnlPagedSearch.addFilter("WOStatus", WOStatusConst.ALL_OPEN.getName());
        // The initial search calls the panel directly, so this first run saves no GUI settings.
        pnlPagedSearch.executeSearch(10);
    }

    @Override
    public void saveGuiSettings() {
        pnlPagedSearch.saveGUISettings();
    }

    public void executeSearch() {
        // Type 10 is the default for refresh and option handling.
        executeSearch(10);
    }

    public void executeSearch(int type) {
        // Search first, then save all GUI settings through the superclass.
        pnlPagedSearch.executeSearch(type);
        saveAllGUISettings();
    }

    public GadgetComponent initGadgetComponent() {
        // The 6-pixel empty border and BorderLayout center placement make the content fill the
        // padded pane.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);
        return this;
    }

    @Override
    public void refresh() {
        // Repeats the search with the current filters and saves settings afterwards.
        executeSearch();
    }

    public void setOptions(HashMap<String, String> options) {
        // Swaps in the given map and reprocesses every option.
        this.options = options;
        handleAllOptions();
    }

    public void setOption(String optionName, String optionValue) {
        // Edits the shared map in place, then handles all options.
        options.put(optionName, optionValue);
        handleAllOptions();
    }

    public Map getOptions() {
        return options;
    }

    public Object getOption(String optionName) {
        // Stores the panel's GUI settings before each lookup, so every read also writes the
        // settings.
        saveGuiSettings();
        return options.get(optionName);
    }

    @Override
    public void handleOptions() {
        // Loads the stored panel settings, then searches, which saves them again.
        pnlPagedSearch.loadGUISettings();
        executeSearch();
    }

    @Override
    public Map<String, String> getSettings() {
        return options;
    }

    @Override
    public void setSettings(Map<String, String> stringStringMap) {
        // Only replaces the map; no option handling or search runs.
        options = stringStringMap;
    }

    private void initComponents() {
        pnlContent = new JPanel();
        pnlPagedSearch = new PnlPagedSearch<WOSearchRowData, WOSearch>() {
            // Builds one WOSearchRowData per WOSearch in the same order, each bound to
            // clientModule; empty in gives empty out.
            protected ArrayList<WOSearchRowData> getRowData(ArrayList<WOSearch> dataList) {
                ArrayList<WOSearchRowData> list = new ArrayList<WOSearchRowData>();
                for (WOSearch data : dataList) {
                    WOSearchRowData row = new WOSearchRowData(data, clientModule);
                    list.add(row);
                }
                return list;
            }
        };

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- pnlPagedSearch ----
            pnlPagedSearch.setName("OpenWOGadgetTable");
            // With column 0 at zero weight, the panel's own 1.0 weights and BOTH fill make it take
            // the whole content area.
            pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }
}
