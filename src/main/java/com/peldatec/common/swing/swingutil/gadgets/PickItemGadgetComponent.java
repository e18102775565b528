/*
 * A dashboard gadget that shows a paged picking search table, restoring its filters from saved
 * client properties and running the first search while it is being built. The constructor order
 * matters: initComponents creates the content panel and the paged search panel, initSearchPanel
 * then configures that panel and adds its filters, and initGadgetComponent finally places the
 * panel on the gadget's content pane. Refresh and option handling re-run the search, and each
 * search also saves the GUI settings. The options map it reads and writes is not declared in this
 * class, and the same map is returned as the gadget's settings.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.pick.data.PickSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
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

public class PickItemGadgetComponent extends CollapsiblePaneGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;
    public static final String HANDLER_LIST = "List";
    private JPanel pnlContent;
    private PnlPagedSearch<PickSearchRowData, PickSearch> pnlPagedSearch;

    public PickItemGadgetComponent(Gadget gadget, EVEManager eveManager, ClientModule clientModule) {
        super(gadget);

        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setName(gadget.getName());
        // initComponents must come first because it creates pnlPagedSearch and pnlContent, and
        // both later calls use them.
        initComponents();

        initSearchPanel();
        initGadgetComponent();
    }


    public void initSearchPanel() {

        // The panel is initialized before any filter is added, so every restored filter lands on a
        // configured panel tied to the List handler.
        pnlPagedSearch.init(PickSearchRowData.getSettings(true), eveManager, "dateScheduled", "Picking", "getPickSearchList", "Picking", HANDLER_LIST);

        // setup the current search filters from past gui settings

        String pickNum = ClientProperties.getProperty("Picking:PickNum", "");
        if (pickNum != null && pickNum.length() > 0) {
            pnlPagedSearch.addFilter("PickNum", pickNum);
        }
        // Status is the one filter that is always added: if nothing was saved it defaults to
        // all-open, and a saved empty value falls back to ALL. The other text filters are skipped
        // when empty.
        String statusDefault = ClientProperties.getProperty("Picking:PickStatus", PickStatusConst.ALL_OPEN.getName());
        if (Util.isEmpty(statusDefault)) {
            statusDefault = PickStatusConst.ALL.getName();
        }
        pnlPagedSearch.addFilter("PickStatus", statusDefault);

        String pickType = ClientProperties.getProperty("Picking:PickType", "");
        if (pickType != null && pickType.length() > 0) {
            pnlPagedSearch.addFilter("PickType", pickType);
        }

        String orderNum = ClientProperties.getProperty("Picking:OrderNum", "");
        if (orderNum != null && orderNum.length() > 0) {
            pnlPagedSearch.addFilter("OrderNum", orderNum);
        }
        String priority = ClientProperties.getProperty("Picking:Priority", "");
        if (priority != null && priority.length() > 0) {
            pnlPagedSearch.addFilter("Priority", priority);
        }

        // Order type defaults to the ALL id, so this filter is added even when nothing was saved.
        String orderType = ClientProperties.getProperty("Picking:OrderType", OrderTypeConst.ALL.getId() + "");
        if (orderType != null && orderType.length() > 0) {
            pnlPagedSearch.addFilter("OrderType", orderType);
        }

        String userName = ClientProperties.getProperty("Picking:UserName", "");
        if (userName != null && userName.length() > 0) {
            pnlPagedSearch.addFilter("UserName", userName);
        }

        // Order value defaults to the NONE id, and a stored "%" is treated as no filter and
        // skipped.
        String orderValue = ClientProperties.getProperty("Picking:OrderValue", OrderTypeConst.NONE.getId() + "");
        if (orderValue != null && orderValue.length() > 0 && !orderValue.equals("%")) {
            pnlPagedSearch.addFilter("OrderValue", orderValue);
        }

        String locGrp = ClientProperties.getProperty("Picking:PickLocationGroup", "");
        if (locGrp != null && locGrp.length() > 0) {
            pnlPagedSearch.addFilter("PickLocationGroup", locGrp);
        }

        // Both fulfillable flags read the same activeStatus key, so at most one of OnlyFulfillable
        // and OnlyFulfillableEntirely is added. A flag is only ever added as true.
        boolean fulfillable = ClientProperties.getProperty("Picking:activeStatus", "").equals("rdbPickSearchAdvHasFulfillable") ? true : false;
        if (fulfillable) {
            pnlPagedSearch.addFilter("OnlyFulfillable", Boolean.valueOf(fulfillable));
        }

        String carrier = ClientProperties.getProperty("Picking:OrderCarrier", "");
        if (carrier != null && carrier.length() > 0) {
            pnlPagedSearch.addFilter("OrderCarrier", carrier);
        }

        boolean completelyFulfillable = ClientProperties.getProperty("Picking:activeStatus", "").equals("rdbPickSearchAdvShowCompletelyFulfillable") ? true : false;
        if (completelyFulfillable) {
            pnlPagedSearch.addFilter("OnlyFulfillableEntirely", Boolean.valueOf(completelyFulfillable));
        }

        // A saved date filter name is expanded by PPDateRange into from and to components, and
        // these are passed as filter components rather than as plain values.
        String dateFilter = ClientProperties.getProperty("Picking:DateScheduled", "");
        if (dateFilter != null && dateFilter.length() > 0) {
            PPDateRange dateRange = new PPDateRange();
            dateRange.setNameFilter(dateFilter);
            pnlPagedSearch.addFilterComponent("DateScheduled1", dateRange.getFromComponent());
            pnlPagedSearch.addFilterComponent("DateScheduled2", dateRange.getToComponent());
        }
        // The fulfillable flag follows whether the fulfillable column is currently visible and is
        // tied to the current search type. It is added last, just before the initial search runs.
        pnlPagedSearch.addFilter(KeyConst.PICK_FULFILLABLE, Boolean.valueOf(pnlPagedSearch.getTable().isColumnVisible(PickSearchRowData.colFulfillable.getColName())), pnlPagedSearch.getCurrSearchType());
        pnlPagedSearch.executeSearch();
    }

    @Override
    public void saveGuiSettings() {
        pnlPagedSearch.saveGUISettings();
    }

    public void executeSearch() {
        executeSearch(10);
    }

    /**
     * Runs the search and then saves all GUI settings, so every refresh or options reload also
     * persists the current state.
     */
    public void executeSearch(int i) {
        pnlPagedSearch.executeSearch(i);
        saveAllGUISettings();
    }

    public GadgetComponent initGadgetComponent() {
        // place the prepared content panel on the gadget's content pane
        getContentPane().setLayout(new BorderLayout());
        // Places the content panel inside a 6-pixel empty margin on every side.
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);
        return this;
    }

    @Override
    public void refresh() {
        executeSearch();
    }

    /**
     * Replaces the whole map and then applies it; setOption below instead changes the current map
     * in place, so options must already be non-null.
     */
    public void setOptions(HashMap<String, String> options) {
        this.options = options;
        handleAllOptions();
    }

    public void setOption(String key, String value) {
        options.put(key, value);
        handleAllOptions();
    }

    public Map getOptions() {
        return options;
    }

    /**
     * Reading an option has a side effect: the panel's GUI settings are saved first.
     */
    public Object getOption(String key) {
        saveGuiSettings();
        return options.get(key);
    }

    @Override
    public void handleOptions() {
        // Reloads the stored GUI settings into the panel and then re-runs the search, which saves
        // them again.
        pnlPagedSearch.loadGUISettings();
        executeSearch();
    }

    @Override
    public Map<String, String> getSettings() {
        return options;
    }

    @Override
    public void setSettings(Map<String, String> stringStringMap) {
        // Unlike setOptions, this only stores the map and does not call handleAllOptions, so the
        // new values are not applied here.
        this.options = stringStringMap;
    }

    private void initComponents() {
        pnlContent = new JPanel();
        // The anonymous subclass turns each fetched PickSearch into one row, wrapped together with
        // this gadget's clientModule, and keeps the input order.
        pnlPagedSearch = new PnlPagedSearch<PickSearchRowData, PickSearch>() {
            protected ArrayList<PickSearchRowData> getRowData(ArrayList<PickSearch> dataList) {
                ArrayList<PickSearchRowData> list = new ArrayList<PickSearchRowData>();
                for (PickSearch data : dataList) {
                    PickSearchRowData row = new PickSearchRowData(data, PickItemGadgetComponent.this.clientModule);
                    list.add(row);
                }
                return list;
            }
        };

        //======== pnlContent ========
        {
            // A single-cell grid: the paged panel at cell 0,0 has weights of 1.0 and fill BOTH, so
            // it takes all of the available space.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0};
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};
            pnlPagedSearch.setName("PickItemGadgetTable");
            pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }


}
