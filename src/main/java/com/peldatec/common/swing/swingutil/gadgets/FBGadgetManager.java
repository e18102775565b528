/*
 * Builds dashboard gadgets from their key and stores the whole dashboard layout as XML in one GUI
 * property named "Dashboard". createGadget maps each of the twelve key constants to a gadget class
 * and passes the shared manager and module to the gadgets whose constructors take them.
 * saveGadgets first lets every CollapsiblePaneGadget save its own settings and then writes the
 * layout. loadGadgets reads that property back, uses a built-in Home Page layout when nothing
 * usable is stored, and then has each CollapsiblePaneGadget apply its options. refresh re-runs
 * each such gadget's data and leaves the layout alone.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.DashboardHolder;
import com.jidesoft.dashboard.DashboardPersistenceUtils;
import com.jidesoft.dashboard.DashboardTabbedPane;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.utils.PersistenceUtilsCallback;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class FBGadgetManager {
      /**
       * Gadget keys. Each string is the gadget's name and also the key attribute written into the
       * saved layout XML, so a layout saved under old text would no longer match createGadget.
       */
      public static final String OPEN_SO = "Open Sales Orders";
      public static final String OPEN_PO = "Open Purchase Orders";
      public static final String OPEN_WO = "Open Work Orders";
      public static final String OPEN_TO = "Open Transfer Orders";
      public static final String OPEN_RMA = "Open RMA Orders";
      public static final String PICK_ITEM = "Items to be Picked";
      public static final String RECEIVE_ITEM = "Items to be Received";
      public static final String SHIP_ITEM = "Items to be Shipped";
      public static final String REPORT = "Report";
      public static final String QUICK_LINKS = "Quick Links";
      public static final String BI_REPORT = "BI Report";
      public static final String WEBSITE = "Website";

      public static final int DEFAULT_GADGET_HEIGHT = 235;

      private static final Logger LOGGER = FBLogger.getLogger(FBGadgetManager.class);
      /**
       * Shared by every gadget this factory creates and passed on unchanged.
       */
      private EVEManager eveManager;
      private ClientModule clientModule;

      public FBGadgetManager(EVEManager eveManager, ClientModule clientModule) {
            this.eveManager = eveManager;
            this.clientModule = clientModule;
      }

      /**
       * Compares the key against each constant in turn, with no else. Because the constants are
       * distinct, at most one branch matches, and an unknown key returns null. A null key throws
       * NullPointerException at the first equals. Example: "Quick Links" fails the first nine
       * tests and builds a QuickLinksGadget.
       */
      public AbstractGadget createGadget(String key) {
            AbstractGadget gadget = null;

            if (key.equals(OPEN_SO))
                  gadget = new OpenSOGadget(eveManager, clientModule);
            if (key.equals(OPEN_PO))
                  gadget = new OpenPOGadget(eveManager, clientModule);
            if (key.equals(OPEN_WO))
                  gadget = new OpenWOGadget(eveManager, clientModule);
            if (key.equals(OPEN_TO))
                  gadget = new OpenTOGadget(eveManager, clientModule);
            if (key.equals(OPEN_RMA))
                  gadget = new OpenRMAGadget(eveManager, clientModule);
            if (key.equals(PICK_ITEM))
                  gadget = new PickItemGadget(eveManager, clientModule);
            if (key.equals(SHIP_ITEM))
                  gadget = new ShipItemGadget(eveManager, clientModule);
            if (key.equals(RECEIVE_ITEM))
                  gadget = new ReceiveItemGadget(eveManager, clientModule);
            if (key.equals(REPORT))
                  gadget = new ReportGadget(eveManager, clientModule);
            if (key.equals(QUICK_LINKS))
                  gadget = new QuickLinksGadget(eveManager, clientModule);
            // These two gadgets are built without the manager, and the website gadget takes no
            // arguments at all.
            if (key.equals(BI_REPORT))
                  gadget = new BiReportGadget(clientModule);
            if (key.equals(WEBSITE))
                  gadget = new WebsiteGadget();

            return gadget;
      }

      /**
       * Walks every dashboard in the manager and asks each CollapsiblePaneGadget component to
       * reload its data; other gadget components are skipped.
       */
      public void refresh(GadgetManager gm) {
            String[] dashboards = gm.getDashboards();
            for (String dashboardName : dashboards) {
                  Dashboard dashboard = gm.getDashboard(dashboardName);
                  GadgetComponent[] gadgets = dashboard.getGadgetComponents();
                  for (GadgetComponent gadget : gadgets) {
                        if (gadget instanceof CollapsiblePaneGadget) {
                              CollapsiblePaneGadget cpGadget = (CollapsiblePaneGadget) gadget;
                              cpGadget.refresh();
                        }
                  }
            }
      }

      /**
       * Each CollapsiblePaneGadget saves its own GUI settings before the tabbed pane's layout is
       * turned into XML and stored under the "Dashboard" property that loadGadgets reads.
       */
      public void saveGadgets(DashboardTabbedPane dbTabbedPane) {

            GadgetManager gm = dbTabbedPane.getGadgetManager();
            String[] dashboards = gm.getDashboards();
            for (String dashboardName : dashboards) {
                  Dashboard dashboard = gm.getDashboard(dashboardName);
                  GadgetComponent[] gadgets = dashboard.getGadgetComponents();
                  for (GadgetComponent gadget : gadgets) {
                        if (gadget instanceof CollapsiblePaneGadget) {
                              CollapsiblePaneGadget cpGadget = (CollapsiblePaneGadget) gadget;
                              cpGadget.saveAllGUISettings();
                        }
                  }
            }

            try {
                  // The callback adds nothing of its own to the saved elements, so the document
                  // holds only what the dashboard library writes.
                  Document doc = DashboardPersistenceUtils.save(dbTabbedPane, new PersistenceUtilsCallback.Save() {
                        public void save(Document document, Element element, Object o) {
                        }
                  });

                  // Serializes the root element into a string so the layout fits in a single text
                  // property.
                  StringWriter sw = new StringWriter();
                  XMLSerializer ser = new XMLSerializer(sw, new OutputFormat(doc));
                  ser.serialize(doc.getDocumentElement());
                  String xmlStr = sw.toString();
                  GUIProperties.setProperty("Dashboard", xmlStr);
            } catch (Exception e){
                  LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
      }

      /**
       * Loads dashboards into dh from the property written by saveGadgets and then reads them back
       * through gm, so both must refer to the same dashboards. Afterwards each
       * CollapsiblePaneGadget reapplies its options.
       */
      public void loadGadgets(GadgetManager gm, DashboardHolder dh) {
            String load = GUIProperties.getProperty("Dashboard");
            // Text of a saved layout with no dashboards and no active one; it is treated like a
            // missing property, so the user still gets a default page.
            String empty = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                            "<component><DashboardHolder activeDashboard=\"\"/></component>";
            // Example: on a first run with nothing stored, this branch gives a Home Page dashboard
            // with three columns: open sales orders above items to pick, items to receive above
            // items to ship, and one tall Quick Links gadget.
            if (Util.isEmpty(load) || load.equals(empty)) {
         load = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
         "<component><DashboardHolder activeDashboard=\"Home Page\"><Dashboard columnResizable=\"1\" key=\"Home Page\" rowResizable=\"0\" title=\"Home Page\"><Settings/><GadgetContainer boxAxis=\"1\" count=\"2\" layout=\"JideBoxLayout\" vgap=\"6\" width=\"331\"><Gadget height=\"265\" key=\"Open Sales Orders\" width=\"331\"><collapsed>false</collapsed></Gadget><Gadget height=\"265\" key=\"Items to be Picked\" width=\"331\"><collapsed>false</collapsed></Gadget><Settings/></GadgetContainer><GadgetContainer boxAxis=\"1\" count=\"2\" layout=\"JideBoxLayout\" vgap=\"6\" width=\"331\"><Gadget height=\"265\" key=\"Items to be Received\" width=\"331\"><collapsed>false</collapsed></Gadget><Gadget height=\"265\" key=\"Items to be Shipped\" width=\"331\"><collapsed>false</collapsed></Gadget><Settings/></GadgetContainer><GadgetContainer boxAxis=\"1\" count=\"1\" layout=\"JideBoxLayout\" vgap=\"6\" width=\"332\"><Gadget height=\"536\" key=\"Quick Links\" width=\"332\"><collapsed>false</collapsed></Gadget><Settings/></GadgetContainer></Dashboard></DashboardHolder></component>";
       }
            try {
                  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                  // The stored layout never needs a DTD; refuse one so no external entities get resolved.
                  factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                  DocumentBuilder builder = factory.newDocumentBuilder();
                  // The string must be well-formed XML; otherwise the catch below abandons the
                  // whole load and the option step is skipped.
                  Document doc = builder.parse(new InputSource(new StringReader(load)));

                  // Load dashboards.
                  DashboardPersistenceUtils.load(dh, doc);

                  // Load gadget settings.
                  String[] dashboards = gm.getDashboards();
                  // Runs after the load so that the loop visits the dashboards the XML has just
                  // defined.
                  for (String dashboardName : dashboards) {
                        Dashboard dashboard = gm.getDashboard(dashboardName);
                        GadgetComponent[] gadgets = dashboard.getGadgetComponents();
                        for (GadgetComponent gadget : gadgets) {
                              if (gadget instanceof CollapsiblePaneGadget) {
                                    CollapsiblePaneGadget cpGadget = (CollapsiblePaneGadget) gadget;
                                    cpGadget.handleAllOptions();
                              }
                        }
                  }
            } catch (Exception e) {
                  LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
      }
}
