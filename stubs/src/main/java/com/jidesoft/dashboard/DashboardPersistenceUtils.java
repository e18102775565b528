// Stand-in for JIDE's com.jidesoft.dashboard.DashboardPersistenceUtils, written for this project:
// writes the dashboards of a DashboardTabbedPane (their columns, gadgets, heights and the gadgets'
// settings) to an XML document and builds them again from one:
// <component><DashboardHolder activeDashboard=KEY><Dashboard key title columnResizable rowResizable>
// <Settings/><GadgetContainer boxAxis count layout vgap width><Gadget key height width>
// <SETTING>value</SETTING>...</Gadget>...<Settings/></GadgetContainer>...</Dashboard>...
package com.jidesoft.dashboard;

import com.jidesoft.utils.PersistenceUtilsCallback;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DashboardPersistenceUtils {

    private DashboardPersistenceUtils() {
    }

    /** The layout as a document; the callback may add to each gadget's element. */
    public static Document save(DashboardTabbedPane pane, PersistenceUtilsCallback.Save callback)
            throws ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("component");
        document.appendChild(root);
        Element holder = document.createElement("DashboardHolder");
        Dashboard active = pane.getActiveDashboard();
        holder.setAttribute("activeDashboard", active == null ? "" : active.getKey());
        root.appendChild(holder);
        GadgetManager manager = pane.getGadgetManager();
        for (String key : manager.getDashboards()) {
            Dashboard dashboard = manager.getDashboard(key);
            Element dashboardElement = document.createElement("Dashboard");
            dashboardElement.setAttribute("columnResizable", dashboard.isColumnResizable() ? "1" : "0");
            dashboardElement.setAttribute("key", key);
            // This stub always writes rowResizable as 0 and the key as the title, where JIDE's
            // utility writes the dashboard's own row setting and title.
            dashboardElement.setAttribute("rowResizable", "0");
            dashboardElement.setAttribute("title", key);
            dashboardElement.appendChild(document.createElement("Settings"));
            for (int c = 0; c < dashboard.getColumnCount(); c++) {
                List<GadgetComponent> column = dashboard.getColumn(c);
                Element container = document.createElement("GadgetContainer");
                container.setAttribute("boxAxis", "1");
                container.setAttribute("count", Integer.toString(column.size()));
                container.setAttribute("layout", "JideBoxLayout");
                container.setAttribute("vgap", Integer.toString(Dashboard.GAP));
                int width = 0;
                for (GadgetComponent component : column) {
                    Component shown = (Component) component;
                    width = Math.max(width, shown.getWidth());
                    Element gadget = document.createElement("Gadget");
                    gadget.setAttribute("height", Integer.toString(shown.getHeight() > 0 ? shown.getHeight() : shown.getPreferredSize().height));
                    gadget.setAttribute("key", component.getGadget().getName());
                    gadget.setAttribute("width", Integer.toString(shown.getWidth()));
                    Map<String, String> settings = component.getSettings();
                    if (settings != null) {
                        for (Map.Entry<String, String> setting : settings.entrySet()) {
                            Element value = document.createElement(setting.getKey());
                            value.setTextContent(setting.getValue());
                            gadget.appendChild(value);
                        }
                    }
                    callback.save(document, gadget, component);
                    container.appendChild(gadget);
                }
                container.setAttribute("width", Integer.toString(width));
                container.appendChild(document.createElement("Settings"));
                dashboardElement.appendChild(container);
            }
            holder.appendChild(dashboardElement);
        }
        return document;
    }

    /**
     * Builds the document's dashboards in the holder: a dashboard it lacks is created, one it has
     * loses its gadgets first; gadgets the gadget manager does not offer are left out.
     */
    public static void load(DashboardHolder holder, Document document) {
        GadgetManager manager = holder.getGadgetManager();
        Element holderElement = (Element) document.getElementsByTagName("DashboardHolder").item(0);
        if (holderElement == null) {
            return;
        }
        // Load here reads only the key, the number of GadgetContainer elements, each gadget's key,
        // height and settings, and activeDashboard. Title, columnResizable, rowResizable and the
        // widths are ignored, so a dashboard keeps the gadget manager's column setting, unlike
        // JIDE's loader, which restores them.
        for (Element dashboardElement : children(holderElement, "Dashboard")) {
            String key = dashboardElement.getAttribute("key");
            Dashboard dashboard = manager.getDashboard(key);
            if (dashboard == null) {
                dashboard = holder.createDashboard(key);
                manager.addDashboard(dashboard);
            } else {
                for (GadgetComponent component : dashboard.getGadgetComponents()) {
                    manager.hideGadgetComponent(component);
                }
            }
            List<Element> containers = children(dashboardElement, "GadgetContainer");
            if (!containers.isEmpty()) {
                dashboard.setColumnCount(containers.size());
            }
            for (int c = 0; c < containers.size(); c++) {
                for (Element gadgetElement : children(containers.get(c), "Gadget")) {
                    AbstractGadget gadget = manager.getGadget(gadgetElement.getAttribute("key"));
                    if (gadget == null) {
                        continue;
                    }
                    Map<String, String> settings = new HashMap<>();
                    NodeList values = gadgetElement.getChildNodes();
                    for (int i = 0; i < values.getLength(); i++) {
                        if (values.item(i) instanceof Element value) {
                            settings.put(value.getTagName(), value.getTextContent());
                        }
                    }
                    GadgetComponent component = gadget.createGadgetComponent();
                    component.setSettings(settings);
                    int height = parse(gadgetElement.getAttribute("height"));
                    dashboard.addGadgetComponent(component, c, height);
                }
            }
        }
        String active = holderElement.getAttribute("activeDashboard");
        if (!active.isEmpty()) {
            holder.setActiveDashboard(active);
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new java.util.ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element element && tag.equals(element.getTagName())) {
                found.add(element);
            }
        }
        return found;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException notANumber) {
            return -1;
        }
    }
}
