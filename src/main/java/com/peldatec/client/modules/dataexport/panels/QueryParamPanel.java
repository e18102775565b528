/*
 * Builds a Swing form with one input panel per query parameter, grouped into tabs by each
 * parameter's tab name. init, or the three-argument constructor, runs buildGui: it picks a
 * ParamPanel type for each parameter, fills it from saved or default data, and puts the label and
 * panel on the next GridBagLayout row of that tab. Each tab is then wrapped in a scroll pane and
 * added in sorted name order. componentMap ties each parameter to its panel, and validateData,
 * getSaveData and clear all walk that map afterwards.
 */
package com.peldatec.client.modules.dataexport.panels;

import com.peldatec.common.swing.swingutil.reportparam.BomNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.BooleanParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.CarrierParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.ColorParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.CustomerGroupIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.CustomerIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.DateParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.DateRangeParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.IntegerParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.LocationGroupIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.LocationIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.MoNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.MoneyParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.PartNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.PickNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.PoNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.PrintingParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.ProductNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.QbClassIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.QuantityParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.ReceiptIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.SalesPersonParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.ShipIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.SoNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.StringParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.ToNumParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.VendorIdParamPanel;
import com.peldatec.common.swing.swingutil.reportparam.WoNumParamPanel;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.reportparam.ComboBoxParamPanel;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.sdk.constants.bi.QueryParamTypeConst;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class QueryParamPanel extends JPanel {
    /**
     * Set in init before buildGui runs, so the date and date-range panels built during buildGui
     * receive the new value; swapping those two steps would pass the old value.
     */
    private boolean forJavaScript;
    /**
     * True when at least one required parameter has no default or saved data and is of a type that
     * isIsRequired does not exempt; read through hasRequired().
     */
    private boolean hasRequired;
    /**
     * Keyed by the QueryParameter object itself and replaced on each buildGui call; as a HashMap
     * its iteration order in validateData and getSaveData is not the order of paramList.
     */
    private Map<QueryParameter, ParamPanel> componentMap = new HashMap<>();
    /**
     * TreeMap so tabs are added in natural String order, which is case-sensitive: "Advanced",
     * "General" and "dates" come out in that order.
     */
    private Map<String, JPanel> tabMap = new TreeMap<>();

    /**
     * Created in initComponents; buildGui adds one tab to it per tabMap entry.
     */
    private FBTabbedPane pnlContent;

    /**
     * Only lays out the empty tabbed pane; init must be called before any tabs or fields exist.
     */
    public QueryParamPanel() {
        initComponents();
    }

    public QueryParamPanel(Set<QueryParameter> paramList, Set<QueryParameter> saveParamList, boolean forJavaScript) {
        this();
        this.init(paramList, saveParamList, forJavaScript);
    }

    public void init(Set<QueryParameter> paramList, Set<QueryParameter> saveParamList, boolean forJavaScript) {
        this.forJavaScript = forJavaScript;
        this.hasRequired = buildGui(paramList, saveParamList);
    }

    public boolean hasRequired() {
        return hasRequired;
    }

    /**
     * Returns whether any parameter still needs user input, which init stores as hasRequired.
     */
    private boolean buildGui(Set<QueryParameter> paramList, Set<QueryParameter> saveParamList) {
        componentMap = new HashMap<>();
        tabMap = new TreeMap<>();
        // showDialog turns true once any parameter passes isRequired, while showRequiredLabel
        // turns true for any required parameter even if it already has data.
        boolean showDialog = false;
        boolean showRequiredLabel = false;

        for (QueryParameter parameter : paramList) {
            final StyledLabelBuilder build = new StyledLabelBuilder();
            build.add(parameter.getName() + ":");
            if (parameter.isRequired()) {
                build.add(" *", Font.BOLD, Color.RED);
                showRequiredLabel = true;

                // Once showDialog is true, isRequired is not called again for later parameters.
                if (!showDialog) {
                    showDialog = isRequired(parameter, saveParamList);
                }
            }

            StyledLabel label = build.createLabel();
            // The parameter's own data is the default; a saved entry replaces it, even when the
            // saved storage value is empty.
            String paramData = parameter.getData();

            if (saveParamList != null && saveParamList.contains(parameter)) {
                paramData = getSavedParamData(saveParamList, parameter);
            }
            ParamPanel component = getParamPanel(parameter, paramData);

            // Associates the label with its input panel, so label mnemonics and accessibility
            // point at the field.
            label.setLabelFor(component);
            componentMap.put(parameter, component);

            // Check boxes get no separate label: BooleanParamPanel is given the name itself, and
            // addPanel then spans it over both columns.
            if (parameter.getType() == QueryParamTypeConst.CHECK_BOX) {
                addPanel(parameter, component, null);
            } else {
                addPanel(parameter, component, label);
            }
        }

        Component tabGeneral = null;
        for (final Map.Entry<String, JPanel> entry : tabMap.entrySet()) {
            JPanel pnlTab = entry.getValue();

            // A blank filler panel on the first free row, spanning both columns with weighty 1.0,
            // takes up the spare height so the fields stay packed at the top of the tab.
            GridBagConstraints gridBagConstraints = getGridBagConstraints(0, getNextY(pnlTab));
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.weightx = 1.0;
            pnlTab.add(new JPanel(), gridBagConstraints);

            FBScrollPane component = new FBScrollPane(pnlTab);
            component.setBorder(null);

            // Matched case-insensitively; if both "General" and "general" exist as keys, the later
            // one in TreeMap order is selected.
            if ("general".equalsIgnoreCase(entry.getKey())) {
                tabGeneral = component;
            }

            pnlContent.addTab(entry.getKey(), component);
        }

        // Placed at row 1 of this panel's own grid, under the tabbed pane at row 0.
        if (showRequiredLabel) {
            GridBagConstraints requiredConstraints = getGridBagConstraints(0, 1);
            requiredConstraints.gridwidth = 2;
            JLabel lblRequired = new JLabel("* Required Settings");
            lblRequired.setForeground(Color.RED);
            this.add(lblRequired, requiredConstraints);

        }
        // With no "general" tab, the tabbed pane keeps its default selection.
        if (tabGeneral != null) {
            pnlContent.setSelectedComponent(tabGeneral);
        }
        return showDialog;
    }

    /**
     * Maps each parameter type to its input panel; STRING and any type not listed fall through to
     * StringParamPanel.
     */
    private ParamPanel getParamPanel(QueryParameter parameter, String paramData) {
        ParamPanel paramPanel;
        switch (parameter.getType()) {
            case BOM:
                paramPanel = new BomNumParamPanel(paramData);
                break;
            case CARRIER:
                paramPanel = new CarrierParamPanel(paramData);
                break;
            case CHECK_BOX:
                paramPanel = new BooleanParamPanel(parameter.getName(), paramData);
                break;
            case COLOR:
                paramPanel = new ColorParamPanel(paramData);
                break;
            case CUSTOMER:
                paramPanel = new CustomerIdParamPanel(paramData);
                break;
            case CUSTOMER_GROUP:
                paramPanel = new CustomerGroupIdParamPanel(paramData);
                break;
            case DATE:
                // Starts from the current date, so empty or unparsable data leaves today's date in
                // the field instead of failing.
                Date date = new Date();
                try {
                    if (!Util.isEmpty(paramData)) {
                        date = Util.SQL_DATE_ONLY.parse(paramData);
                    }
                } catch (ParseException e) {
                    // ignore
                }
                paramPanel = new DateParamPanel(date, forJavaScript);
                break;
            case DATE_RANGE:
                paramPanel = new DateRangeParamPanel(paramData, forJavaScript);
                break;
            case LIST:
                paramPanel = new ComboBoxParamPanel(paramData);
                break;
            case LOCATION:
                paramPanel = new LocationIdParamPanel(paramData);
                break;
            case LOCATION_GROUP:
                paramPanel = new LocationGroupIdParamPanel(paramData);
                break;
            case MANUFACTURE_ORDER:
                paramPanel = new MoNumParamPanel(paramData);
                break;
            case MONEY:
                paramPanel = new MoneyParamPanel(paramData);
                break;
            case NUMBER:
                paramPanel = new IntegerParamPanel(paramData);
                break;
            case PART:
                paramPanel = new PartNumParamPanel(paramData);
                break;
            case PICK:
                paramPanel = new PickNumParamPanel(paramData);
                break;
            case PRINTING:
                paramPanel = new PrintingParamPanel(paramData);
                break;
            case PRODUCT:
                paramPanel = new ProductNumParamPanel(paramData);
                break;
            case PURCHASE_ORDER:
                paramPanel = new PoNumParamPanel(paramData);
                break;
            case QB_CLASS:
                paramPanel = new QbClassIdParamPanel(paramData);
                break;
            case QUANTITY:
                paramPanel = new QuantityParamPanel(paramData);
                break;
            case RECEIPT:
                paramPanel = new ReceiptIdParamPanel(paramData);
                break;
            case SALES_ORDER:
                paramPanel = new SoNumParamPanel(paramData);
                break;
            case SHIPMENT:
                paramPanel = new ShipIdParamPanel(paramData);
                break;
            case TRANSFER_ORDER:
                paramPanel = new ToNumParamPanel(paramData);
                break;
            case USER:
                paramPanel = new SalesPersonParamPanel(paramData);
                break;
            case VENDOR:
                paramPanel = new VendorIdParamPanel(paramData);
                break;
            case WORK_ORDER:
                paramPanel = new WoNumParamPanel(paramData);
                break;
            default:
                paramPanel = new StringParamPanel(paramData);
        }
        return paramPanel;
    }

    /**
     * Creates a tab's panel on first use for that tab name, then places the field on the tab's
     * next free row: label in column 0 and field in column 1, or the field alone across both
     * columns when label is null.
     */
    private void addPanel(QueryParameter parameter, Component component, JLabel label) {
        JPanel pnlTab = tabMap.get(parameter.getTabName());
        if (pnlTab == null) {
            pnlTab = new JPanel();
            //GridBagLayout
            final GridBagLayout layout = new GridBagLayout();
            // Initial size hints only; GridBagLayout grows past these arrays as rows are added,
            // and the tiny last weights let the final column and row absorb extra space.
            layout.columnWidths = new int[]{0, 0, 0};
            layout.rowHeights = new int[]{0, 0, 0, 0};
            layout.columnWeights = new double[]{0.0, 0.0, 0.0001};
            layout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0001};
            pnlTab.setLayout(layout);
            tabMap.put(parameter.getTabName(), pnlTab);
        }

        // Computed from the components already in the tab, so no separate row counter has to be
        // kept in sync.
        int gridY = getNextY(pnlTab);

        if (label != null) {
            GridBagConstraints labelConstraints = getGridBagConstraints(0, gridY);
            labelConstraints.anchor = GridBagConstraints.WEST;
            // Printing labels keep the top-left anchor, so they sit at the top of the row instead
            // of being centred vertically like the other labels.
            if (parameter.getType() == QueryParamTypeConst.PRINTING) {
                labelConstraints.anchor = GridBagConstraints.NORTHWEST;
            }
            pnlTab.add(label, labelConstraints);
            pnlTab.add(component, getGridBagConstraints(1, gridY));
        } else {
            GridBagConstraints constraints = getGridBagConstraints(0, gridY);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridwidth = 2;
            pnlTab.add(component, constraints);
        }
    }

    /**
     * Returns one past the largest gridy in use: components on rows 0, 1 and 2 give 3, and an
     * empty panel gives 0. The cast holds because addPanel gives every tab a GridBagLayout.
     */
    private int getNextY(JPanel pnlTab) {
        int gridY = 0;
        for (Component comp : pnlTab.getComponents()) {
            GridBagConstraints constraints = ((GridBagLayout) pnlTab.getLayout()).getConstraints(comp);
            if (constraints.gridy >= gridY) {
                gridY = constraints.gridy + 1;
            }
        }
        return gridY;
    }

    /**
     * A parameter forces input only if it is required and both its default and saved data are
     * empty. CHECK_BOX, STRING and DATE_RANGE never count, so a required, empty string parameter
     * alone leaves hasRequired false.
     */
    private boolean isRequired(QueryParameter parameter, Set<QueryParameter> saveParamList) {
        return parameter.isRequired() && Util.isEmpty(parameter.getData())
            && Util.isEmpty(getSavedParamData(saveParamList, parameter))
            && parameter.getType() != QueryParamTypeConst.CHECK_BOX
            && parameter.getType() != QueryParamTypeConst.STRING
            && parameter.getType() != QueryParamTypeConst.DATE_RANGE;
    }

    /**
     * Returns "" when there is no saved set or no equal entry. Otherwise it returns the storage
     * value of the matching saved object, not of searchParam.
     */
    private String getSavedParamData(Set<QueryParameter> saveParamList, QueryParameter searchParam) {
        if (saveParamList == null) {
            return "";
        }
        for (QueryParameter param : saveParamList) {
            if (param.equals(searchParam)) {
                return param.getStorageValue();
            }
        }
        return "";
    }

    /**
     * Shared base for every cell: horizontal fill, no extra width, 5-pixel gaps on the top, left
     * and right, and a top-left anchor that callers may override.
     */
    private GridBagConstraints getGridBagConstraints(int gridX, int gridY) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        return gridBagConstraints;
    }

    /**
     * Stops at the first panel that fails and returns false. Parameters visited earlier in HashMap
     * order have already had their data and storage value overwritten, and later ones keep their
     * old values.
     */
    public boolean validateData() {
        for (Map.Entry<QueryParameter, ParamPanel> entry : componentMap.entrySet()) {
            final QueryParameter parameter = entry.getKey();
            final ParamPanel component = entry.getValue();

            if (!component.validateData(parameter, true)) {
                return false;
            }

            // Copies the panel's values back into the shared QueryParameter objects, so callers
            // read the results from the parameters they passed in.
            parameter.setData(component.getData());
            parameter.setStorageValue(component.getStorageValue());
        }
        return true;
    }

    /**
     * Collects storage values keyed by parameter name without changing any QueryParameter. Panels
     * that fail the check are left out of the map instead of ending the loop. Two parameters with
     * the same name keep only whichever value comes last in HashMap order.
     */
    public Map<String, String> getSaveData() {
        Map<String, String> paramMap = new HashMap<>();

        for (Map.Entry<QueryParameter, ParamPanel> entry : componentMap.entrySet()) {
            final QueryParameter parameter = entry.getKey();
            final ParamPanel component = entry.getValue();

            if (!component.validateData(parameter, false)) {
                continue;
            }

            paramMap.put(parameter.getParam(), component.getStorageValue());
        }
        return paramMap;
    }

    /**
     * Resets every input panel; the tabs and the parameters' stored data are left as they are.
     */
    public void clear() {
        for (ParamPanel panel : componentMap.values()) {
            panel.clear();
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new FBTabbedPane();

        //======== this ========
        setName("this");
        // One cell, (0,0), holds the tabbed pane and takes all the weight; buildGui may add the
        // required-settings label at row 1 below it.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
        }
        add(pnlContent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
