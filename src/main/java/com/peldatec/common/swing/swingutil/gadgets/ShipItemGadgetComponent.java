/*
 * Shows a paged shipment search inside a collapsible dashboard gadget. The constructor stores the
 * managers first. It then builds the panel and search table, applies the saved shipping filters
 * and runs the first search, and last puts the panel into the gadget's content pane; each step
 * uses what the one before it created. Search results are wrapped into ShipSearchRowData rows
 * through an overridden getRowData. Each search saves the GUI settings, and applying options
 * reloads them and searches again.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ship.data.ShipSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.warehouse.ShipSearch;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Using the Table and the PnlPagedSearch
 */
public class ShipItemGadgetComponent extends CollapsiblePaneGadget {

    private EVEManager eveManager;
    /**
     * Read by the row wrappers in getRowData each time results arrive, so it must be set before
     * any search runs.
     */
    private ClientModule clientModule;
    /**
     * Handler List
     */
    public static final String HANDLER_LIST = "List";

    private JPanel pnlContent;
    private com.peldatec.client.common.PnlPagedSearch<ShipSearchRowData, com.dortevia.fbdata.warehouse.ShipSearch> pnlPagedSearch;

    public ShipItemGadgetComponent(Gadget gadget, EVEManager eveManager,  ClientModule clientModule) {
        super(gadget);
        this.eveManager = eveManager;
        this.clientModule = clientModule;

        setName(gadget.getName());
        // Must run before initSearchPanel and initGadgetComponent, which use the pnlPagedSearch
        // and pnlContent created here; clientModule is already assigned at this point, so
        // getRowData can use it.
        initComponents();
        initSearchPanel();
        initGadgetComponent();
    }


    public void initSearchPanel() {
        // Sets up the table with the row link settings, the key column id and the names that route
        // the request, ending with HANDLER_LIST; the filters follow and the search runs last.
        pnlPagedSearch.init(ShipSearchRowData.getLinkSettings(), eveManager, "id", "Shipping", "getShipList", "Shipping", HANDLER_LIST);
        pnlPagedSearch.setAutoResizeColumns(false);
        String statusDefault = ClientProperties.getProperty("Shipping:ShipStatus", ShipStatusConst.ALL_OPEN.getName());
        // A property that exists but is empty would otherwise become the filter value, so it also
        // falls back to the ALL_OPEN name.
        if (statusDefault == null || statusDefault.isEmpty()) {
            statusDefault =  ShipStatusConst.ALL_OPEN.getName();
        }
        pnlPagedSearch.addFilter("ShipStatus", statusDefault);

        String orderType = ClientProperties.getProperty("Shipping:OrderType", "");
        // Each optional property defaults to an empty string, so a property that is not set adds
        // no filter.
        if (!Util.isEmpty(orderType)) {
            // The stored order type name is turned into its constant, and that constant's numeric
            // id is sent as an Integer.
            pnlPagedSearch.addFilter("OrderTypeID", Integer.valueOf(OrderTypeConst.getConstant(orderType).getId()));
        }

        String shipToOrderNum = ClientProperties.getProperty("Shipping:Ship to number", "");
        if (!Util.isEmpty(shipToOrderNum)) {
            pnlPagedSearch.addFilter("Ship to number", shipToOrderNum);
        }
        // The same status property is read again and added under the ShipStatus key a second time,
        // now as the integer from ShipStatusConst.getInt rather than the name.
        String status = ClientProperties.getProperty("Shipping:ShipStatus", ShipStatusConst.ALL_OPEN.getName());
        if (!Util.isEmpty(status)) {
            pnlPagedSearch.addFilter("ShipStatus", Integer.valueOf(ShipStatusConst.getInt(status)));
        }

        String carrier = ClientProperties.getProperty("Shipping:carrierID", "");
        if (!Util.isEmpty(carrier)) {
            pnlPagedSearch.addFilter("carrierID", carrier);
        }

        String locGroup = ClientProperties.getProperty("Shipping:ShipLocationGroup", "");
        if (!Util.isEmpty(locGroup)) {
            pnlPagedSearch.addFilter("ShipLocationGroup", locGroup);
        }

        String customerName = ClientProperties.getProperty("Shipping:CustomerName", "");
        if (!Util.isEmpty(customerName)) {
            pnlPagedSearch.addFilter("CustomerName", customerName);
        }

        String trackingNum = ClientProperties.getProperty("Shipping:trackingNumber", "");
        if (!Util.isEmpty(trackingNum)) {
            pnlPagedSearch.addFilter("trackingNumber", trackingNum);
        }

        String dateScheduled = ClientProperties.getProperty("Shipping:ScheduledShipDate", "");
        if (!Util.isEmpty(dateScheduled)) {
            Date fromDate = PPDateRange.getFromDate(dateScheduled);
            // The saved range gives a from date and a to date; using the start of the first day
            // and the end of the last makes both ends inclusive, so a range whose from and to fall
            // on the same day covers that whole day.
            pnlPagedSearch.addFilter("ScheduledShipDate", DateUtil.getStartOfDay(fromDate));
            Date toDate = PPDateRange.getToDate(dateScheduled);
            pnlPagedSearch.addFilter("ScheduledShipDateEnd", DateUtil.getEndOfDay(toDate));
        }

        String dateShipped = ClientProperties.getProperty("Shipping:ShipDate", "");
        if (!Util.isEmpty(dateShipped)) {
            Date fromDate = PPDateRange.getFromDate(dateShipped);
            pnlPagedSearch.addFilter("ShipDate",  DateUtil.getStartOfDay(fromDate));
            Date toDate = PPDateRange.getToDate(dateShipped);
            pnlPagedSearch.addFilter("ShipDateEnd", DateUtil.getEndOfDay(toDate));
        }


        // Runs the first search only after every filter is in place.
        pnlPagedSearch.executeSearch();
    }

    public void executeSearch() {
        // Callers that pass no type, such as refresh and handleOptions, all use type 10.
        executeSearch(10);
    }

    public void executeSearch(int type) {
        pnlPagedSearch.executeSearch(type);
        // Saves the GUI settings through the inherited saveAllGUISettings after every search,
        // including searches started by refresh and handleOptions.
        saveAllGUISettings();
    }

    @Override
    public void saveGuiSettings() {
        pnlPagedSearch.saveGUISettings();
    }

    /**
     * Pads the content pane by 6 pixels on each side and returns this gadget for callers that
     * expect a GadgetComponent.
     */
    public GadgetComponent initGadgetComponent() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);
        return this;
    }

    public void refresh() {
        executeSearch();
    }


    public void setOptions(HashMap<String, String> options) {
        // Replaces the inherited options map and applies it at once; setSettings replaces the map
        // without applying it.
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

    public Object getOption(String key) {
        // Every read has a side effect: it first saves the panel's GUI settings.
        this.saveGuiSettings();
        return options.get(key);
    }

    @Override
    public void handleOptions() {
        // Reloads the saved panel settings before searching, so the search runs with them.
        pnlPagedSearch.loadGUISettings();
        executeSearch();
    }

    public Map<String, String> getSettings() {
        return options;
    }

    public void setSettings(Map<String, String> stringStringMap) {
        // Unlike setOptions, this does not call handleAllOptions, so the table is not searched
        // again.
        options = stringStringMap;
    }


    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        pnlPagedSearch = new com.peldatec.client.common.PnlPagedSearch<ShipSearchRowData, com.dortevia.fbdata.warehouse.ShipSearch>() {
            @Override
            protected ArrayList<ShipSearchRowData> getRowData(ArrayList<com.dortevia.fbdata.warehouse.ShipSearch> dataList) {
                // Wraps each fetched ShipSearch in a row bound to clientModule and keeps the input
                // order; an empty list gives an empty result.
                ArrayList<ShipSearchRowData> list = new ArrayList();
                for (com.dortevia.fbdata.warehouse.ShipSearch data : dataList) {
                    ShipSearchRowData row = new ShipSearchRowData(data, clientModule);
                    list.add(row);
                }
                return list;
            }
        };

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0};
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 0.0001};
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0001};

            //---- pnlPagedSearch ----
            pnlPagedSearch.setName("ShipItemGadgetTable");
            // The single cell has weight 1.0 and fills in both directions, so the search table
            // takes all the space in the panel.
            pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }


}
