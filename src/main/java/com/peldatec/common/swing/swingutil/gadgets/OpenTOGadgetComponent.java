/*
 * Shows the open transfer orders gadget body: a paged search panel whose results are converted
 * into transfer order rows. The constructor creates the panel, sets it up with a fixed "TOStatus"
 * filter, searches, and then mounts it in the padded content pane. Searches run through
 * executeSearch save GUI settings afterwards, and handleOptions reloads those settings before it
 * searches. The options and settings accessors share one inherited map.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.to.data.TOSearchRowData;
import com.dortevia.fbdata.warehouse.TOSearch;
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

public class OpenTOGadgetComponent extends CollapsiblePaneGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    public static final String HANDLER_LIST = "List";

    private JPanel pnlContent;

    /**
     * Created in initComponents; the constructor calls that before any method that uses the panel.
     */
    private PnlPagedSearch<TOSearchRowData, TOSearch> pnlPagedSearch;

    /**
     * Constructor
     *
     * @param parent Parent Gadget
     * @param eveManager EVEManager
     */
    public OpenTOGadgetComponent(Gadget parent, EVEManager eveManager, ClientModule clientModule)
    {
        super(parent);
        this.eveManager = eveManager;
        this.clientModule = clientModule;

        setName(parent.getName());
        // Creates pnlPagedSearch and pnlContent, which initSearchPanel and initGadgetComponent
        // then use.
        initComponents();
        initSearchPanel();
        initGadgetComponent();
    }

    public void initSearchPanel() {
        // Uses the link settings of the transfer order rows and the "getTOSearchList" call, keyed
        // by "id".
        pnlPagedSearch.init(TOSearchRowData.getLinkSettings(),
                eveManager,
                "id", "Transfer Order","getTOSearchList", "Transfer Order", HANDLER_LIST);
        // The status filter is the fixed value 5, passed through as given.
        pnlPagedSearch.addFilter("TOStatus", 5);
        // The first search calls the panel's no-argument executeSearch and skips saving GUI
        // settings; later searches pass type 10.
        pnlPagedSearch.executeSearch();
    }

    @Override
    public void saveGuiSettings() {
        pnlPagedSearch.saveGUISettings();
    }

    public void executeSearch() {
        executeSearch(10);
    }

    public void executeSearch(int type) {
        // Runs the search, then saves the GUI settings through the superclass.
        pnlPagedSearch.executeSearch(type);
        saveAllGUISettings();
    }
    
    
    public GadgetComponent initGadgetComponent() {
        // BorderLayout with a 6-pixel empty border lets pnlContent fill the padded pane.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);
        return this;
    }

    @Override
    public void refresh() {
        // Only searches again; the filters set in initSearchPanel stay as they are.
        executeSearch();
    }

    public void setOptions(HashMap<String, String> options) {
        // Replacing the map triggers handling of all options; setSettings swaps the map without
        // it.
        this.options = options;
        handleAllOptions();
    }

    public void setOption(String optionName, String optionValue) {
        // Changes the current map in place and then reprocesses all options.
        options.put(optionName, optionValue);
        handleAllOptions();
    }

    public Map getOptions() {
        return options;
    }

    public Object getOption(String optionName) {
        return options.get(optionName);
    }

    @Override
    public void handleOptions() {
        // Loads the panel's stored GUI settings, so the search that follows uses them.
        pnlPagedSearch.loadGUISettings();
        executeSearch();
    }

    @Override
    public Map<String, String> getSettings() {
        return options;
    }

    @Override
    public void setSettings(Map<String, String> stringStringMap) {
        options = stringStringMap;
    }

    private void initComponents() {
        pnlContent = new JPanel();
        pnlPagedSearch = new PnlPagedSearch<TOSearchRowData, TOSearch>() {
            // Turns each TOSearch, in order, into a row bound to clientModule; an empty list
            // yields an empty result.
            protected ArrayList<TOSearchRowData> getRowData(ArrayList<TOSearch> dataList) {
                ArrayList<TOSearchRowData> list = new ArrayList<TOSearchRowData>();
                for (TOSearch data : dataList) {
                    TOSearchRowData row = new TOSearchRowData(data, clientModule);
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
            pnlPagedSearch.setName("OpenTOGadgetTable");
            // One cell at 0,0 with weight 1.0 both ways and BOTH fill makes the panel take all the
            // space.
            pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }
}
