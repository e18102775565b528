/*
 * Collapsible dashboard pane that shows a paged search of open purchase orders inside a padded
 * content pane. Construction builds the search panel, sets its status, saved-search and user-right
 * filters, runs the first search, and then installs the content. Refresh and option changes go
 * through executeSearch, which re-runs the query and saves the pane's GUI settings. Option state
 * lives in the options map inherited from CollapsiblePaneGadget.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.po.data.POSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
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

public class OpenPOGadgetComponent extends CollapsiblePaneGadget {
      private EVEManager eveManager;
      private ClientModule clientModule;
      public static final String HANDLER_LIST = "List";
      private JPanel pnlContent;
      private PnlPagedSearch<POSearchRowData, POSearch> pnlPagedSearch;

      /**
       * The three init calls must run in this order: initComponents creates pnlPagedSearch and
       * pnlContent, initSearchPanel configures and runs that panel, and initGadgetComponent adds
       * pnlContent to the content pane. Swapping the first two would dereference a null panel.
       */
      public OpenPOGadgetComponent(Gadget gadget, EVEManager eveManager, ClientModule clientModule) {
            super(gadget);
            this.eveManager = eveManager;
            this.clientModule = clientModule;
            setName(gadget.getName());
            initComponents();
            initSearchPanel();
            initGadgetComponent();
      }

      public void initSearchPanel() {
            pnlPagedSearch.init(POSearchRowData.getSettings(true), eveManager, "num", "Purchase Order", "getPOList", "Purchase Order", HANDLER_LIST);

            // The filters start at the all-open status before the saved search values are applied.
            pnlPagedSearch.addFilter("status", POStatusConst.COMBO_ALL_OPEN.getId());
            initSavedSearch();

            // The filter value is true exactly when the user lacks the "Purchase
            // Order-AccessOthers" right.
            pnlPagedSearch.addFilter("poLimitToUser", !eveManager.getUserCredentials().hasRight("Purchase Order-AccessOthers"), 10);
            // Runs the first query during construction, so a new gadget shows data without waiting
            // for a refresh.
            pnlPagedSearch.executeSearch(10);

      }

      /**
       * Copies each saved purchase order search field from ClientProperties into the panel's
       * filters, using keys of the form "Purchase Order:<field>". Missing text fields default to
       * empty, status defaults to all-open and type to all.
       */
      public void initSavedSearch(){
            pnlPagedSearch.addFilter("num", ClientProperties.getProperty("Purchase Order:num", ""));
            pnlPagedSearch.addFilter("customerSO", ClientProperties.getProperty("Purchase Order:customerSO", ""));

            pnlPagedSearch.addFilter("status", ClientProperties.getProperty("Purchase Order:status",
                    POStatusConst.COMBO_ALL_OPEN.getName()));
            pnlPagedSearch.addFilter("type", ClientProperties.getProperty("Purchase Order:type", POTypeConst.ALL.getName()));
            pnlPagedSearch.addFilter("vendorName", ClientProperties.getProperty("Purchase Order:vendorName", ""));
            pnlPagedSearch.addFilter("vendorSO", ClientProperties.getProperty("Purchase Order:vendorSO", ""));

            // A date range is added only when a saved value exists; PPDateRange turns the saved
            // string into from and to components. Example: an empty issuedTo value adds no
            // issued-date filter at all.
            String dtrIssued = ClientProperties.getProperty("Purchase Order:issuedTo", "");
            if (dtrIssued != null && dtrIssued.length() > 0) {
                  PPDateRange dateRange = new PPDateRange();
                  dateRange.setNameFilter(dtrIssued);
                  pnlPagedSearch.addFilterComponent("issuedFrom", dateRange.getFromComponent());
                  pnlPagedSearch.addFilterComponent("issuedTo", dateRange.getToComponent());
            }

            // The completion range follows the same pattern, with its keys taken from KeyConst.
            String dtrReceived = ClientProperties.getProperty("Purchase Order:" + KeyConst.COMPLETED_TO, "");
            if (dtrReceived != null && dtrReceived.length() > 0) {
                  PPDateRange dateRange = new PPDateRange();
                  dateRange.setNameFilter(dtrReceived);
                  pnlPagedSearch.addFilterComponent(KeyConst.COMPLETED_FROM, dateRange.getFromComponent());
                  pnlPagedSearch.addFilterComponent(KeyConst.COMPLETED_TO, dateRange.getToComponent());
            }
            pnlPagedSearch.addFilter("partNum", ClientProperties.getProperty("Purchase Order:partNum", ""));
            pnlPagedSearch.addFilter("partDesc", ClientProperties.getProperty("Purchase Order:partDesc", ""));

      }

      public void saveGuiSettings() {
            pnlPagedSearch.saveGUISettings();
      }

      /**
       * Passes 10 as the search type, the same value the first search uses.
       */
      public void executeSearch() {
            executeSearch(10);
      }

      /**
       * Saves the GUI settings after every search, so each refresh also stores the panel's current
       * state.
       */
      public void executeSearch(int type) {
            pnlPagedSearch.executeSearch(type);
            saveAllGUISettings();
      }

      public GadgetComponent initGadgetComponent() {
            getContentPane().setLayout(new BorderLayout());
            getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            getContentPane().add(pnlContent);
            return this;
      }

      public void refresh() {
            executeSearch();
      }

      /**
       * Replacing or changing options immediately reapplies all of them through the base class.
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
       * Saves the panel's GUI settings before reading, so reading an option also writes settings.
       */
      public Object getOption(String key) {
            saveGuiSettings();
            return options.get(key);
      }

      /**
       * Reloads the panel's stored GUI settings and re-runs the search with them.
       */
      public void handleOptions() {
            pnlPagedSearch.loadGUISettings();
            executeSearch();
      }

      public Map<String, String> getSettings() {
            return options;
      }

      /**
       * Replaces the map without reapplying it, unlike setOptions.
       */
      public void setSettings(Map<String, String> settings) {
            options = settings;
      }

      /**
       * Builds the search panel as an anonymous subclass. Its getRowData wraps each POSearch
       * result, in order, in a POSearchRowData bound to clientModule, and an empty result list
       * gives an empty row list.
       */
      private void initComponents() {
            pnlContent = new JPanel();

            pnlPagedSearch = new PnlPagedSearch<POSearchRowData, POSearch>() {
                  protected ArrayList<POSearchRowData> getRowData(ArrayList<POSearch> dataList) {
                        ArrayList<POSearchRowData> list = new ArrayList<POSearchRowData>();
                        POSearchRowData row;
                        for (POSearch data : dataList) {
                              row = new POSearchRowData(data, clientModule);
                              list.add(row);
                        }
                        return list;
                  }
            };

            //======== pnlContent ========
            {
                  pnlContent.setName("pnlContent");
                  // The layout has three rows, and the paged search spans the first two. Weights
                  // of 1.0 with BOTH fill let it take all extra space in both directions.
                  pnlContent.setLayout(new GridBagLayout());
                  ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0};
                  ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0, 0};
                  ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 0.0001};
                  ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0001};

                  //======== pnlPagedSearch ========
                  {
                        pnlPagedSearch.setName("OpenPOGadgetTable");
                  }
                  pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 2,
                          1.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                          new Insets(0, 0, 0, 0), 0, 0));
            }
      }
}
