/*
 * Shows receiving records as a paged, filtered list inside a collapsible dashboard gadget. The
 * constructor must call initComponents before initSearchPanel, which configures the panel that
 * initComponents creates. initSearchPanel adds filters read from client properties under the
 * "Receiving:" prefix and then runs the first search. initGadgetComponent then puts the content
 * panel into the gadget. Option changes first save the panel's GUI settings and then hand off to
 * handleAllOptions; handleOptions reloads those settings and searches again. getSettings and
 * setSettings share the same inherited options map.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.receiving.data.ReceivingSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.warehouse.ReceivingSearch;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ReceiptStatusConst;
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

public class ReceiveItemGadgetComponent extends CollapsiblePaneGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    /**
     * Handler name passed to the paged search panel in initSearchPanel.
     */
    public static final String HANDLER_LIST = "List";




    public ReceiveItemGadgetComponent(Gadget gadget, EVEManager eveManager, ClientModule clientModule) {

        super(gadget);

        this.eveManager = eveManager;
        this.clientModule = clientModule;

        setName(gadget.getName());
        initComponents();
        initSearchPanel();

        initGadgetComponent();
    }







    public void initSearchPanel() {
        // Configures the panel with the receiving row settings and this component's manager; every
        // addFilter call below must come after this.
        pnlPagedSearch.init(ReceivingSearchRowData.getSettings(true), this.eveManager, "id", "Receiving", "getList", "Receiving", HANDLER_LIST);

        //We have to get default values from client properties and add them as filters before the search
        //  is executed
        pnlPagedSearch.addFilter("Status", 1);  //only records with status of 1
        // A missing or empty saved status falls back to "All Receivable"; if getConstantID finds
        // no match for the name, no status filter is added.
        String statusDefault = ClientProperties.getProperty("Receiving:Receipt Status ID", "");
        if (statusDefault == null || statusDefault.length() < 1)
            statusDefault = "All Receivable";
        Integer statusID = ReceiptStatusConst.getConstantID(statusDefault);
        if (statusID != null)
            pnlPagedSearch.addFilter(
                    "Receipt Status ID", statusID);

        String orderNum = ClientProperties.getProperty("Receiving:" + KeyConst.ORDER_NUM, "");
        if (!Util.isEmpty(orderNum))
            pnlPagedSearch.addFilter(KeyConst.ORDER_NUM, orderNum);

        String orderType = ClientProperties.getProperty("Receiving:OrderType", "");
        if (!Util.isEmpty(orderType))
            pnlPagedSearch.addFilter("OrderType", OrderTypeConst.getConstant(orderType).getId());

        String locationGroup = ClientProperties.getProperty("Receiving:locationGroupID", "");
        // The location group id goes into the filter as the saved string, not as a number.
        if (locationGroup != null && !locationGroup.isEmpty())
            pnlPagedSearch.addFilter("locationGroupID", locationGroup);

        String partNum = ClientProperties.getProperty("Receiving:partNum", "");
        if (!Util.isEmpty(partNum))
            pnlPagedSearch.addFilter("partNum", partNum);

        String partDesc = ClientProperties.getProperty("Receiving:partDesc", "");
        if (!Util.isEmpty(partDesc))
            pnlPagedSearch.addFilter("partDesc", partDesc);

        String dateIssued = ClientProperties.getProperty("Receiving:dateIssued", "");
        // Each saved date range adds two filters, widened to the start of its first day and the
        // end of its last day, so records from any time on the boundary days still match.
        if (!Util.isEmpty(dateIssued)) {
            Date fromDate = PPDateRange.getFromDate(dateIssued);
            pnlPagedSearch.addFilter("dateIssued", DateUtil.getStartOfDay(fromDate));
            Date toDate = PPDateRange.getToDate(dateIssued);
            pnlPagedSearch.addFilter("dateIssuedEnd", DateUtil.getEndOfDay(toDate));
        }

        String dateReceived = ClientProperties.getProperty("Receiving:dateReceived", "");
        if (!Util.isEmpty(dateReceived)) {
            Date fromDate = PPDateRange.getFromDate(dateReceived);
            pnlPagedSearch.addFilter("dateReceived", DateUtil.getStartOfDay(fromDate));
            Date toDate = PPDateRange.getToDate(dateReceived);
            pnlPagedSearch.addFilter("dateReceivedEnd", DateUtil.getEndOfDay(toDate));
        }

        String dateReconciled = ClientProperties.getProperty("Receiving:dateReconciled", "");
        if (!Util.isEmpty(dateReconciled)) {
            Date fromDate = PPDateRange.getFromDate(dateReconciled);
            pnlPagedSearch.addFilter("dateReconciled", DateUtil.getStartOfDay(fromDate));
            Date toDate = PPDateRange.getToDate(dateReconciled);
            pnlPagedSearch.addFilter("dateReconciledEnd", DateUtil.getEndOfDay(toDate));
        }

        // Runs only after all filters are added, so the first page already reflects the saved
        // defaults.
        pnlPagedSearch.executeSearch();
    }






    public void executeSearch() {
        // Shorthand used by refresh and handleOptions; it passes search type 10 to the panel.
        executeSearch(10);
    }

    public void executeSearch(int type) {
        pnlPagedSearch.executeSearch(type);
        // GUI settings are saved after every search, so the saved state tracks the last search
        // run.
        saveAllGUISettings();
    }

    @Override
    public void saveGuiSettings() {
        pnlPagedSearch.saveGUISettings();

    }




    public GadgetComponent initGadgetComponent() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);

        return this;
    }



    @Override
    public void refresh() {
        executeSearch();
    }





    public void setOptions(HashMap<String, String> options) {
        // The current panel settings are saved before the options map is replaced, so they survive
        // the change.
        saveGuiSettings();
        this.options = options;
        handleAllOptions();
    }

    public void setOption(String key, String value) {
        saveGuiSettings();
        options.put(key, value);
        handleAllOptions();
    }

     /**
      * Returns the live options map itself, so changes made by callers affect this gadget.
      */
     public Map getOptions() {
        return options;
    }

    public Object getOption(String key) {
        return options.get(key);
    }





         @Override
    public void handleOptions() {
        // Reloads the panel's saved settings before searching, so the search uses them.
        pnlPagedSearch.loadGUISettings();
        executeSearch();

    }

       @Override
      public Map<String,String> getSettings() {
          return options;
      }


      @Override
      public void setSettings(Map<String,String> optionsIn) {
            // Only swaps the map; no search runs until handleOptions or refresh is called.
            options = optionsIn;
      }


    private void initComponents() {
        pnlContent = new JPanel();
        // Converts each fetched ReceivingSearch into a row in the same order, passing the client
        // module to every row; an empty fetch gives an empty list.
        pnlPagedSearch = new PnlPagedSearch<ReceivingSearchRowData, ReceivingSearch>() {
            protected ArrayList<ReceivingSearchRowData> getRowData(ArrayList<ReceivingSearch> dataList) {
                ArrayList<ReceivingSearchRowData> list = new ArrayList<ReceivingSearchRowData>();
                for (ReceivingSearch data : dataList) {
                    ReceivingSearchRowData row = new ReceivingSearchRowData(data, clientModule);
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
            pnlPagedSearch.setName("ReceiveItemGadgetTable");
            // The single cell has weight 1.0 in both directions and fills BOTH, so the search
            // panel stretches with the gadget.
            pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }

    }

    private JPanel pnlContent;
    private PnlPagedSearch<ReceivingSearchRowData, ReceivingSearch> pnlPagedSearch;




}
