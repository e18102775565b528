/*
 * Collapsible dashboard pane listing open RMA orders in a paged search. It is built the same way
 * as the purchase order pane: create the panel, filter it to open status, run a first search, then
 * install the padded content. Refreshes and option changes re-run the search and save the GUI
 * settings, and options live in the inherited options map.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.rma.data.RMASearchRowData;
import com.dortevia.fbdata.sales.RMASearch;
import com.dortevia.sdk.constants.RMAStatusConst;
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

public class OpenRMAGadgetComponent extends CollapsiblePaneGadget {
      private EVEManager eveManager;
      private ClientModule clientModule;
      public static final String HANDLER_LIST = "List";
      private JPanel pnlContent;
      private PnlPagedSearch<RMASearchRowData, RMASearch> pnlPagedSearch;

      /**
       * The order matters: initSearchPanel uses the panel that initComponents creates, and
       * initGadgetComponent adds the content that initComponents fills.
       */
      public OpenRMAGadgetComponent(Gadget gadget, EVEManager eveManager, ClientModule clientModule) {
            super(gadget);
            this.eveManager = eveManager;
            this.clientModule = clientModule;
            setName(gadget.getName());
            initComponents();
            initSearchPanel();
            initGadgetComponent();
      }


      /**
       * Filters by the open status id only. Unlike the purchase order pane there are no
       * saved-search or user-right filters, and the first search uses the panel's no-argument
       * executeSearch rather than type 10.
       */
      public void initSearchPanel() {
            pnlPagedSearch.init(RMASearchRowData.getSettings(true), eveManager, "num", "RMA", "getList", "RMA", HANDLER_LIST);
            pnlPagedSearch.addFilter("statusId", RMAStatusConst.OPEN.getId());
            pnlPagedSearch.executeSearch();
      }

      public void saveGuiSettings(){
            pnlPagedSearch.saveGUISettings();
      }

      public void executeSearch(){
            executeSearch(10);
      }

      /**
       * Every search also saves the GUI settings.
       */
      public void executeSearch(int type){
            pnlPagedSearch.executeSearch(type);
            saveAllGUISettings();
      }

      public GadgetComponent initGadgetComponent() {
            getContentPane().setLayout(new BorderLayout());
            getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            getContentPane().add(pnlContent);
            return this;
      }


      public void refresh(){
            executeSearch();
      }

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
       * Reads the map directly, without saving GUI settings first.
       */
      public Object getOption(String key) {
            return options.get(key);
      }

      /**
       * Loads the saved panel settings, then re-runs the search.
       */
      public void handleOptions() {
            pnlPagedSearch.loadGUISettings();
            executeSearch();
      }

      public Map<String,String> getSettings() {
            return options;
      }

      /**
       * Does not reapply options; setOptions does.
       */
      public void setSettings(Map<String,String> settings) {
            options = settings;
      }

      /**
       * getRowData wraps each RMASearch result, in order, in an RMASearchRowData tied to
       * clientModule.
       */
      private void initComponents() {
            pnlContent = new JPanel();

            pnlPagedSearch = new PnlPagedSearch<RMASearchRowData, RMASearch>() {
                  protected ArrayList<RMASearchRowData> getRowData(ArrayList<RMASearch> dataList) {
                        ArrayList<RMASearchRowData> list = new ArrayList<RMASearchRowData>();
                        RMASearchRowData row;
                        for (RMASearch data : dataList){
                              row = new RMASearchRowData(data, clientModule);
                              list.add(row);
                        }
                        return list;
                  }
            };

            //======== pnlContent ========
            {
                  pnlContent.setName("pnlContent");
                  // One row and one column; the search panel sits in cell 0,0 with full weight, so
                  // it fills the pane.
                  pnlContent.setLayout(new GridBagLayout());
                  ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0};
                  ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0};
                  ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 0.0001};
                  ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0001};

                  //======== pnlPagedSearch ========
                  {
                        pnlPagedSearch.setName("OpenRMAGadgetTable");
                  }
                  pnlContent.add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1,
                          1.0, 1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                          new Insets(0, 0, 0, 0), 0, 0));
            }
      }
}
