/*
 * Builds a tabbed Swing form for editing one report's parameters and for picking a printer per
 * location group. init stores the report, manager and saved printer choices, then initComponents
 * sorts the parameters, turns each into a ParamPanel on the Required, Optional or Columns tab, and
 * appends a Printer tab with one combo box per location group. Every ParamPanel created is kept in
 * ppList, which getParamMap, getErrorMsg and the three set...Values methods walk to read or reload
 * values. formatValue converts stored values, often strings, into the type each panel kind
 * expects. init must run before any other method, because the report, lists and panels are only
 * set there.
 */
package com.peldatec.client.modules.report.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPBigDecimal;
import com.peldatec.common.swing.swingutil.parampanels.PPBoolean;
import com.peldatec.common.swing.swingutil.parampanels.PPByte;
import com.peldatec.common.swing.swingutil.parampanels.PPDate;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRangeAuto;
import com.peldatec.common.swing.swingutil.parampanels.PPDouble;
import com.peldatec.common.swing.swingutil.parampanels.PPError;
import com.peldatec.common.swing.swingutil.parampanels.PPFloat;
import com.peldatec.common.swing.swingutil.parampanels.PPInteger;
import com.peldatec.common.swing.swingutil.parampanels.PPLong;
import com.peldatec.common.swing.swingutil.parampanels.PPMoney;
import com.peldatec.common.swing.swingutil.parampanels.PPQuantity;
import com.peldatec.common.swing.swingutil.parampanels.PPShort;
import com.peldatec.common.swing.swingutil.parampanels.PPString;
import com.peldatec.common.swing.swingutil.parampanels.PPStringAccountID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCarrier;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCheckBox;
import com.peldatec.common.swing.swingutil.parampanels.PPStringComboBox;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringKitNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringMONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringOrderNumbers;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPaymentMethod;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPickNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductTree;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringRBGroup;
import com.peldatec.common.swing.swingutil.parampanels.PPStringRMANum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringReceiptID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPerson;
import com.peldatec.common.swing.swingutil.parampanels.PPStringShipID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSort;
import com.peldatec.common.swing.swingutil.parampanels.PPStringTONum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringTracking;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringWONum;
import com.peldatec.common.swing.swingutil.parampanels.PPTimestamp;
import com.peldatec.common.swing.swingutil.parampanels.PPTimestampRange;
import com.peldatec.common.swing.swingutil.parampanels.ParamPanel;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.reports.ReportParameterTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ReportParamPanel extends JPanel {

    /**
     * Prefix joined to a parameter name to name its JLabel, so a parameter named FromDate gets a
     * label component named lblFromDate.
     */
    public static final String labelText = "lbl";
    /**
     * getPanel joins this prefix to a date-range parameter's name minus its first ten characters
     * to find the companion parameter that panel types 401 and 1401 need.
     */
    public static final String dateRange2Text = "dateRange2";
    /**
     * Joined the same way for panel type 402, whose companion parameter is optional.
     */
    public static final String dateRangeDefaultText = "dateRangeDefault";
    private static final Logger LOGGER = FBLogger.getLogger(ReportParamPanel.class);
    private Report report;
    private EVEManager eveManager = null;
    /**
     * Holds each ParamPanel in creation order, hidden ones included, so hidden parameters still
     * contribute to getParamMap and getErrorMsg; null until init.
     */
    private List<ParamPanel> ppList = null;
    private FBTabbedPane tabParams;
    private JPanel pnlRequiredParams;
    private JPanel pnlOptionalParams;
    private JPanel pnlColumnParams;
    private JPanel pnlPrinters;
    private List<String> exclusionList;
    /**
     * Saved printer choices keyed by combo box name ("Printer:" plus the location group id) with a
     * printer name as value; when null, setPrinterAssignments leaves the report's own printer
     * settings selected.
     */
    private Map<String, String> printerAssignments;

    protected List<ParamPanel> getPpList() {
        return ppList;
    }

    /**
     * Replaces the list that getParamMap, getErrorMsg and the set...Values methods iterate; the
     * components already on screen are not changed.
     */
    public void setPpList(List<ParamPanel> ppList) {
        this.ppList = ppList;
    }

    protected JPanel getPnlColumnParams() {
        return pnlColumnParams;
    }

    protected void setPnlColumnParams(JPanel pnlColumnParams) {
        this.pnlColumnParams = pnlColumnParams;
    }

    protected void setPnlRequiredParams(JPanel pnlRequiredParams) {
        this.pnlRequiredParams = pnlRequiredParams;
    }

    protected JPanel getPnlRequiredParams() {
        return pnlRequiredParams;
    }

    protected void setPnlOptionalParams(JPanel pnlOptionalParams) {
        this.pnlOptionalParams = pnlOptionalParams;
    }

    protected JPanel getPnlOptionalParams() {
        return pnlOptionalParams;
    }

    /**
     * Only swaps the report used by later lookups; tabs built from the earlier report are not
     * rebuilt, so each panel's parameter name must also exist in the new report's parameter map
     * before a set...Values method is called.
     */
    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * The fields are assigned before initComponents because building the tabs reads report,
     * eveManager and printerAssignments and appends to ppList.
     */
    public void init(Report report, EVEManager eveManager, Map<String, String> printerAssignments) {
        exclusionList = new ArrayList<String>();
        Collections.addAll(exclusionList, LogicReport.EXCLUSION_LIST);
        this.report = report;
        this.eveManager = eveManager;
        this.printerAssignments = printerAssignments;
        ppList = new ArrayList<ParamPanel>();
        initComponents();
    }

    private void initComponents() {
        //Setup
        setLayout(new BorderLayout());
        // 700 by 370 pixels is only the preferred size; the enclosing container may still resize
        // the panel.
        setPreferredSize(new Dimension(700, 370));
        tabParams = new FBTabbedPane();
        tabParams.setBorder(new EmptyBorder(5, 5, 5, 5));
        // With no parameters a single message tab is shown and the three parameter panels stay
        // null; the Printer tab is still added below.
        if (report.getParameters().isEmpty()) {
            JPanel noParamsPanel = new JPanel();
            noParamsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            JLabel noParams = new JLabel("There are no Parameters to adjust for this Report.");
            noParamsPanel.add(noParams);
            tabParams.add("No Parameters", noParamsPanel);
        } else {
            //Setup Panels
            pnlRequiredParams = new JPanel();
            pnlRequiredParams.setLayout(new GridBagLayout());
            pnlOptionalParams = new JPanel();
            pnlOptionalParams.setLayout(new GridBagLayout());
            pnlColumnParams = new JPanel();
            pnlColumnParams.setLayout(new GridBagLayout());

            JLabel lblColumnHeader = new JLabel("Reports may not have space to display all columns.");
            // The header sits on row 0 spanning four grid columns; addColumnParameter starts its
            // checkboxes at row 2 so they fall below it.
            pnlColumnParams.add(lblColumnHeader, new GridBagConstraints(0, 0, 4, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 0), 0, 0));

            //Add Elements
            addParameters();
            //Add Weighted
            addWeightedPanel(pnlRequiredParams);
            // Each filler is added after all parameters because it takes the row equal to the
            // panel's component count, which lies below every tile; its weighty of 1 takes the
            // spare height so the tiles stay packed at the top.
            addWeightedPanel(pnlOptionalParams);
            addWeightedPanel(pnlColumnParams);

            //Add To Tab
            addToTab(pnlRequiredParams, "Required", 1);
            // Each threshold is the component count a panel has when it holds no parameters (the
            // filler alone, or header plus filler for Columns), so a tab is added only when
            // something was placed on it.
            addToTab(pnlOptionalParams, "Optional", 1);
            addToTab(pnlColumnParams, "Columns", 2);
        }
        // Added after the parameter tabs, so the Printer tab is always last.
        addPrinterTab();
        //Add To Panel
        add(tabParams);
    }

    /**
     * Walks parameters in ParameterCompare order; column parameters go to the Columns grid, every
     * other type becomes a tile on the Required or Optional panel.
     */
    protected void addParameters() {
        int colCount = 0;
        for (ReportParameter parameter : report.getSortedParameters(new ParameterCompare())) {
            // A missing type is written back as OPTIONAL so the later required check in addTile
            // treats the parameter as optional.
            if (null == parameter.getType()) parameter.setType(ReportParameterTypeConst.OPTIONAL);
            switch (parameter.getType()) {
                case COLUMN:
                    addColumnParameter(parameter, colCount);
                    // Only shown columns advance the slot counter, so a hidden column shares the
                    // grid cell of the next shown one while staying invisible.
                    if (parameter.isShow())
                        colCount++;
                    break;
                default:
                    addTile(parameter);
                    break;
            }
        }
    }

    /**
     * The first entry, id 0, is the "Use Default" choice that setReportValues and
     * resetPrintersToReportSetting select by id; installed print services follow with ids 1, 2, 3
     * and so on in lookup order, so ids are not stable across machines.
     */
    private List<ListItem> getPrinters() {
        List<ListItem> printers = new ArrayList<ListItem>();
        printers.add(new DefaultListItem(0, "Use Default"));
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        int id = 1;
        for (PrintService service : services) {
            String name = service.getName();
            DefaultListItem printer = new DefaultListItem(id, name);
            printers.add(printer);
            id++;
        }
        return printers;
    }

    private void addPrinterTab() {
        List<ListItem> printers = getPrinters();

        pnlPrinters = new JPanel(new GridBagLayout());

        // One row per location group from the client cache; row i holds the group name label in
        // grid column 0 and its printer combo box in column 1.
        List<LocationGroupImpl> locGroups = eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);

        for (int i = 0; i < locGroups.size(); i++) {

            LocationGroupImpl locGroup = locGroups.get(i);

            GridBagConstraints gbLabel = getGridBagConstraints(0, i, 1, 0);
            GridBagConstraints gbBox = getGridBagConstraints(1, i, 1, 1);

            JLabel lblPrinter = new JLabel(locGroup.getLocationGroupName());
            // The combo box name doubles as the key into printerAssignments and into the report
            // parameter map, so the "Printer:" plus id format must stay in step with those maps.
            lblPrinter.setName("lblPrinter:" + locGroup.getId());
            pnlPrinters.add(lblPrinter, gbLabel);

            JLookupComboBox cboPrinter = new JLookupComboBox();
            cboPrinter.setName("Printer:" + locGroup.getId());
            cboPrinter.setData(printers);
            pnlPrinters.add(cboPrinter, gbBox);
        }

        // Report settings are applied first and saved assignments second, so a saved assignment
        // overrides the report's printer for the same location group.
        resetPrintersToReportSetting();

        setPrinterAssignments();

        addWeightedPanel(pnlPrinters);
        JScrollPane scrPrinters = new JScrollPane(pnlPrinters);

        tabParams.addTab("Printer", scrPrinters);
    }

    /**
     * Selects each combo box by printer name when printerAssignments has a non-empty entry for its
     * component name; combo boxes without an entry keep whatever was selected before.
     */
    private void setPrinterAssignments() {
        for (Component c : pnlPrinters.getComponents()) {
            if (c instanceof JLookupComboBox) {
                JLookupComboBox cboPrinter = (JLookupComboBox) c;
                if (printerAssignments != null) {
                    String assignedPrinter = printerAssignments.get(cboPrinter.getName());
                    if (!Util.isEmpty(assignedPrinter)) {
                        cboPrinter.setSelectedItemByText(assignedPrinter);
                    }

                }
            }
        }
    }

    /**
     * Builds the map that setPrinterAssignments reads back: only combo boxes set to a real printer
     * are included, keyed by component name with the printer name as value, so an all-default tab
     * returns an empty map.
     */
    public Map<String, String> getPrinterAssignments() {
        Map<String, String> printerMap = new HashMap<String, String>();
        for (Component c : pnlPrinters.getComponents()) {
            if (c instanceof JLookupComboBox) {
                JLookupComboBox cboPrinter = (JLookupComboBox) c;
                // "Use Default" must match the label created in getPrinters for default rows to be
                // left out.
                if (!"Use Default".equals(cboPrinter.getText()) && !cboPrinter.getText().isEmpty()) {
                    printerMap.put(cboPrinter.getName(), cboPrinter.getText());
                }
            }
        }
        return printerMap;
    }

    /**
     * Static so it works on any panel; the filler spans two grid columns starting at column 1 with
     * weighty 1, and must be added last to sit below existing rows.
     */
    protected static void addWeightedPanel(JPanel panel) {
        JPanel weightedPanel = new JPanel();
        GridBagConstraints spanGridBag = getGridBagConstraints(1, panel.getComponentCount(), 2, 1);
        spanGridBag.weighty = 1;
        panel.add(weightedPanel, spanGridBag);
    }

    /**
     * Places one parameter as a row on the Required or Optional panel: a label in column 0 and the
     * input in column 1, or the input alone across both columns when it draws its own label.
     */
    private void addTile(ReportParameter parameter) {
        ParamPanel panel;
        int i;
        // The REPORT_CONTEXT parameter, matched case-insensitively, never gets a panel and so
        // never enters ppList.
        if (parameter.getName().equalsIgnoreCase("REPORT_CONTEXT")) return;
        boolean required = (parameter.getType() == ReportParameterTypeConst.REQUIRED);
        if (required) {
            // The row index is the target panel's current component count; a labelled tile adds
            // two components, so rows go 0, 2, 4 and the empty rows between take no height in
            // GridBagLayout.
            i = pnlRequiredParams.getComponentCount();
        } else {
            i = pnlOptionalParams.getComponentCount();
        }
        GridBagConstraints labelGridBag = getGridBagConstraints(0, i, 1, 0);
        GridBagConstraints paramGridBag = getGridBagConstraints(1, i, 1, 1);
        // Used only for panels that carry their own label, letting them span both grid columns.
        GridBagConstraints spanGridBag = getGridBagConstraints(0, i, 2, 1);

        JPanel paneToAddTo = pnlOptionalParams;
        if (required) {
            paneToAddTo = pnlRequiredParams;
        }
        panel = getPanel(parameter, required);
        if (panel != null) {
            boolean hasLabel = true;

            // Added to ppList before layout and regardless of visibility, so hidden parameters
            // still report values.
            ppList.add(panel);

            hasLabel = hasLabel(panel);

            if (hasLabel) {
                JLabel label = new JLabel(panel.getLabelText());
                label.setToolTipText(panel.getLabelTooltipText());
                label.setName(labelText + parameter.getName());
                // The casts assume every ParamPanel returned by getPanel is a JPanel; any other
                // implementation would throw ClassCastException here.
                label.setLabelFor((JPanel) panel);
                label.setVisible(parameter.isShow());
                paneToAddTo.add(label, labelGridBag);
                paneToAddTo.add((JPanel) panel, paramGridBag);
            } else {
                paneToAddTo.add((JPanel) panel, spanGridBag);
            }
            ((JPanel) panel).setVisible(parameter.isShow());
        }

    }

    /**
     * Returns the first parameter whose name matches exactly, case-sensitive, or null when none
     * does.
     */
    private ReportParameter findMatchingParam(String paramName) {
        ReportParameter matchingParam = null;
        for (ReportParameter reportParamRecord : report.getParameters()) {
            if (reportParamRecord.getName().equals(paramName)) {
                matchingParam = reportParamRecord;
                break;
            }
        }
        return matchingParam;
    }

    /**
     * These six panel kinds draw their own caption, so addTile gives them no separate JLabel.
     */
    private boolean hasLabel(ParamPanel panel) {
        return !((panel instanceof PPBoolean) || (panel instanceof PPDateRange)
                || (panel instanceof PPDateRangeAuto) || (panel instanceof PPStringSort)
                || (panel instanceof PPTimestampRange) || (panel instanceof PPStringCheckBox));
    }

    /**
     * Two checkboxes per row: slot 5 gives gridy 5/2+2 = 4 and gridx 1, slot 4 gives gridy 4 and
     * gridx 0.
     */
    protected void addColumnParameter(ReportParameter parameter, int colCount) {
        int gridx = 0;
        int gridy = (colCount / 2) + 2;
        if (0 != colCount % 2) gridx = 1;
        GridBagConstraints spanGridBag = getGridBagConstraints(gridx, gridy, 1, 1);
        PPBoolean ppTemp = new PPBoolean(parameter.getName(), parameter.getValue(), 250);
        ppTemp.setLabelName(getColumnName(parameter));
        ppTemp.setVisible(parameter.isShow());
        // A hidden column is forced unselected whatever its stored value.
        if (!parameter.isShow()) {
            ppTemp.setSelected(false);
        }
        ppList.add(ppTemp);
        pnlColumnParams.add(ppTemp, spanGridBag);
    }

    /**
     * Wraps the panel in a scroll pane and adds it as a tab only when it holds more than
     * componentCount components.
     */
    private void addToTab(JPanel panel, String tabTitle, int componentCount) {
        if (panel.getComponentCount() > componentCount) {
            JScrollPane scrPane = new JScrollPane();
            scrPane.setViewportView(panel);
            // Twelve pixels per wheel or arrow step; the Swing default of one pixel scrolls far
            // more slowly.
            scrPane.getVerticalScrollBar().setUnitIncrement(12);
            tabParams.addTab(tabTitle, scrPane);
        }
    }

    /**
     * gridweight sets only weightx; weighty is always 0, so callers needing vertical stretch set
     * it themselves, as addWeightedPanel does.
     */
    private static GridBagConstraints getGridBagConstraints(int gridx, int gridy, int gridwidth, int gridweight) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.weightx = gridweight;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        return gridBagConstraints;
    }

    /**
     * Merges every panel's map in ppList order; if two panels return the same key, the later
     * panel's value wins.
     */
    public HashMap<String, Object> getParamMap() {

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        for (ParamPanel paramPanel : ppList) {
            paramMap.putAll(paramPanel.getParamMap());
        }
        return paramMap;
    }

    public List<ParamPanel> getParamList() {
        return ppList;
    }

    /**
     * Concatenates each panel's message with no separator, so an empty result means no panel
     * reported an error.
     */
    public String getErrorMsg() {
        StringBuilder errorMsg = new StringBuilder();
        for (ParamPanel paramPanel : ppList) {
            errorMsg.append(paramPanel.getErrorMsg());
        }
        return errorMsg.toString();
    }

    /**
     * Loads each panel from the report's current value and resets every printer to "Use Default".
     */
    public void setReportValues() {
        for (ParamPanel panel : ppList) {
            // Each panel's parameter name must be a key of the report's parameter map; a missing
            // key gives null and the next call throws NullPointerException.
            ReportParameter reportParameter = report.getParameterMap().get(panel.getParamName());
            if (panel instanceof PPDateRange) {
                ArrayList<String> values = new ArrayList<String>();
                // A date range panel gets a three-element list with the parameter description
                // first and two empty strings.
                values.add(reportParameter.getDescription());
                values.add("");
                values.add("");
                panel.setValue(values);
            } else {
                panel.setValue(formatValue(panel, reportParameter.getReportValue()));
            }
        }

        // Selecting id 0 chooses the "Use Default" entry added first by getPrinters.
        for (Component c : pnlPrinters.getComponents()) {
            if (c instanceof JLookupComboBox) {
                JLookupComboBox cboPrinter = (JLookupComboBox) c;
                cboPrinter.setSelectedID(0);
            }
        }
    }

    /**
     * Restores defaults only for non-required parameters that have a stored value; required
     * parameters and null values keep what the user entered.
     */
    public void setDefaultValues() {
        for (ParamPanel panel : ppList) {
            ReportParameter reportParameter = report.getParameterMap().get(panel.getParamName());
            // Required parameters are skipped so defaults never overwrite a value the user had to
            // enter.
            if (reportParameter.getValue() != null && (reportParameter.getType() != ReportParameterTypeConst.REQUIRED)) {
                if (panel instanceof PPDateRange) {
                    ArrayList<String> values = new ArrayList<String>();
                    values.add(reportParameter.getDateRange());
                    values.add("");
                    values.add("");
                    panel.setValue(values);
                } else {
                    panel.setValue(formatValue(panel, reportParameter.getValue()));
                }
            }
        }
        resetPrintersToReportSetting();
    }

    /**
     * Unlike setDefaultValues this reloads every panel, required ones included, from the stored
     * value.
     */
    public void setDatabaseValues() {
        for (ParamPanel panel : ppList) {
            ReportParameter reportParameter = report.getParameterMap().get(panel.getParamName());
            if (panel instanceof PPDateRange) {
                ArrayList<String> values = new ArrayList<String>();
                values.add(reportParameter.getDateRange());
                values.add("");
                values.add("");
                panel.setValue(values);
            } else {
                panel.setValue(formatValue(panel, reportParameter.getValue()));
            }
        }
        resetPrintersToReportSetting();
    }

    /**
     * Selects the printer named by a report parameter whose name equals the combo box name,
     * falling back to id 0 ("Use Default") when the report has no such parameter.
     */
    private void resetPrintersToReportSetting() {
        for (Component c : pnlPrinters.getComponents()) {
            if (c instanceof JLookupComboBox) {
                JLookupComboBox cboPrinter = (JLookupComboBox) c;
                if (report.getParameterMap().containsKey(cboPrinter.getName())) {
                    cboPrinter.setSelectedItemByText(report.getParameterMap().get(cboPrinter.getName()).getValue());
                } else {
                    cboPrinter.setSelectedID(0);
                }
            }
        }
    }

    /**
     * Converts a stored value into what the given panel kind expects, returning an already-typed
     * value unchanged; any exception from a cast or parse is logged and the original value is
     * returned.
     */
    private Object formatValue(ParamPanel panel, Object value) {
        try {
            if (panel instanceof PPBigDecimal) {
                if (value instanceof BigDecimal) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    return BigDecimal.ZERO;
                } else {
                    return new BigDecimal((String) value);
                }
            } else if (panel instanceof PPBoolean) {
                if (value instanceof Boolean) {
                    return value;
                } else {
                    // Parsing of the string form is left to the panel's own convertDefault.
                    return ((PPBoolean) panel).convertDefault((String) value);
                }
            } else if (panel instanceof PPByte) {
                if (value instanceof Byte) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    return Byte.valueOf("0");
                } else {
                    return Byte.valueOf((String) value);
                }
            } else if (panel instanceof PPDate) {
                // Without a stored date the panel starts on the current date and time.
                if (value == null) {
                    return new Date();
                } else if (value instanceof Date) {
                    return value;
                } else {
                    // Strings must follow month/day/four-digit-year; any other form throws
                    // ParseException, is logged, and the raw string is returned.
                    FastDateFormat df = FastDateFormat.getInstance("MM/dd/yyyy");
                    return df.parse((String) value);
                }
            } else if (panel instanceof PPDateRange) {
                if (value instanceof ArrayList) {
                    return value;
                } else {
                    ArrayList<String> values = new ArrayList<String>();
                    String parent = (String) value;
                    // The string is split on semicolons and padded to at least three entries, so
                    // "a;b" becomes [a, b, ""]; split drops trailing empty parts, so "a;;" becomes
                    // [a, "", ""] only through padding.
                    String[] children = parent.split(";");
                    int count = 0;
                    for (String aChildren : children) {
                        values.add(aChildren);
                        count++;
                    }
                    while (count < 3) {
                        values.add("");
                        count++;
                    }
                    return values;
                }
            } else if (panel instanceof PPDateRangeAuto) {
                if (value instanceof ArrayList) {
                    return value;
                } else {
                    ArrayList<String> values = new ArrayList<String>();
                    String parent = (String) value;
                    String[] children = parent.split(";");
                    int count = 0;
                    for (String aChildren : children) {
                        values.add(aChildren);
                        count++;
                    }
                    // Same splitting as the date range above, but padded to four entries.
                    while (count < 4) {
                        values.add("");
                        count++;
                    }
                    return values;
                }
            } else if (panel instanceof PPFloat) {
                if (value instanceof Float) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    return 0f;
                } else {
                    return new Float((String) value);
                }
            } else if (panel instanceof PPInteger) {
                if (value instanceof Integer) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    return 0;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPLong) {
                if (value instanceof Long) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    return 0L;
                } else {
                    return Long.valueOf((String) value);
                }
            } else if (panel instanceof PPMoney) {
                if (value instanceof Money) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    // Built from 0L, matching the zero defaults of the numeric branches above.
                    return new Money(0L);
                } else {
                    return new Money((String) value);
                }
            } else if (panel instanceof PPQuantity) {
                if (value instanceof Quantity) {
                    return value;
                } else if (((String) value).isEmpty()) {
                    return new Quantity(0L);
                } else {
                    return new Quantity((String) value);
                }
            } else if (panel instanceof PPShort) {
                if (value instanceof Short) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return Short.valueOf("0");
                } else {
                    return Short.valueOf((String) value);
                }
            } else if (panel instanceof PPStringCheckBox) {
                // Only "true" or "false", in any case, become a Boolean; any other string is
                // passed through unchanged.
                if (value instanceof Boolean) return value;
                else if (value instanceof String) {
                    if ((Boolean.TRUE.toString().equalsIgnoreCase((String) value)) || Boolean.FALSE.toString().equalsIgnoreCase((String) value)) {
                        return Boolean.parseBoolean((String) value);
                    } else {
                        return value;
                    }
                }
            } else if (panel instanceof PPStringCustomerID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    // The id-based panels map an empty value to -1; a non-numeric string makes
                    // Integer.valueOf throw, so the raw string is returned after logging.
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPStringAccountID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPStringLocationGroupID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPStringCustomerGroupID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPStringLocationID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPStringProductTree) {
                if (value instanceof ArrayList) {
                    return value;
                } else {
                    ArrayList<String> values = new ArrayList<String>();
                    String parent = (String) value;
                    if (parent == null) {
                        parent = "";
                    }
                    // Reverses the list text form: "[3, 7]" loses its brackets, splits on
                    // comma-space to [3, 7], then is padded to [3, 7, ""].
                    parent = parent.replace("[", "").replace("]", "");
                    String[] children = parent.split(", ");
                    int count = 0;
                    for (String aChildren : children) {
                        values.add(aChildren);
                        count++;
                    }
                    while (count < 3) {
                        values.add("");
                        count++;
                    }
                    return values;
                }
            } else if (panel instanceof PPStringQBClassID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPStringRBGroup) {
                // Passed through unchanged.
                return value;
            } else if (panel instanceof PPStringShipID || panel instanceof PPStringReceiptID) {
                if (value instanceof ArrayList) {
                    return value;
                } else {
                    // Ship and receipt panels share PPStringShipID.getValues for parsing the
                    // string form.
                    return PPStringShipID.getValues((String) value);
                }
            } else if (panel instanceof PPStringTracking) {
                if (value instanceof ArrayList) {
                    return value;
                } else {
                    ArrayList<String> values = new ArrayList<String>();
                    String parent = (String) value;
                    String[] children = parent.split(";");
                    int count = 0;
                    for (String aChildren : children) {
                        values.add(aChildren);
                        count++;
                    }
                    // Padded to two entries, so "x" becomes [x, ""].
                    while (count < 2) {
                        values.add("");
                        count++;
                    }
                    return values;
                }
            } else if (panel instanceof PPStringSort) {
                return value;
            } else if (panel instanceof PPStringVendorID) {
                if (value instanceof Integer) {
                    return value;
                } else if (Util.isEmpty((String) value)) {
                    return -1;
                } else {
                    return Integer.valueOf((String) value);
                }
            } else if (panel instanceof PPTimestamp) {
                if (value instanceof Timestamp) {
                    return value;
                } else {
                    // Timestamp.valueOf needs the JDBC escape form year-month-day
                    // hours:minutes:seconds with optional fractional seconds; anything else throws
                    // IllegalArgumentException and the raw string is returned.
                    return Timestamp.valueOf((String) value);
                }
            } else if (panel instanceof PPTimestampRange) {
                return value;
            } else {
                // Every other panel kind, including PPDouble and the plain string panels, receives
                // the value as stored.
                return value;
            }
        } catch (Exception e) {
            // Failures are only logged; the caller still gets the unconverted value and passes it
            // to setValue.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
        return value;
    }

    /**
     * Uses the description when present; otherwise every "col" and "_AU_" substring is removed
     * from the name, case-sensitive, and the rest goes through Util.addSpacesToCamelBackStr, so
     * "colPartNum" passes "PartNum" on.
     */
    private String getColumnName(ReportParameter parameter) {
        String labelName = parameter.getDescription();
        if (Util.isEmpty(labelName)) {
            labelName = Util.addSpacesToCamelBackStr(parameter.getName().replaceAll("col", "").replaceAll("_AU_", ""));
        }
        return labelName;
    }

    /**
     * Maps the parameter's panel type code to a ParamPanel kind seeded with the stored value; code
     * 0 and the date-range cases whose companion parameter is missing return null, so addTile adds
     * nothing, while any unlisted code gets a PPError panel.
     */
    protected ParamPanel getPanel(ReportParameter parameter, boolean required) {
        ParamPanel panel;
        switch (parameter.getPanelType()) {
            case 0:
                return null;
            case 100:
                panel = new PPBigDecimal(parameter.getName(), parameter.getValue());
                break;
            case 200:
                panel = new PPBoolean(parameter.getName(), parameter.getValue());
                // This one parameter gets a fixed caption in place of the one PPBoolean would
                // derive.
                if (parameter.getName().equals("IS_IGNORE_PAGINATION")) {
                    ((PPBoolean) panel).setLabelName("Format Report for Exporting");
                }
                break;
            case 201:
                panel = new PPStringCheckBox(parameter.getName(), parameter.getValue(), parameter.getDescription());
                break;
            case 300:
                panel = new PPByte(parameter.getName(), parameter.getValue());
                break;
            case 400:
                panel = new PPDate(parameter.getName(), parameter.getValue(), parameter.getDescription());
                break;
            case 401:
                // The name must be at least ten characters long or substring throws; for a name
                // whose part after the first ten characters is S, the companion is looked up as
                // "dateRange2" + S and must exist.
                ReportParameter dateRange2Param = findMatchingParam(dateRange2Text + parameter.getName().substring(10));
                if (dateRange2Param == null) return null;
                // An optional "dateRangeValue" + S parameter supplies the range setting; without
                // it the parameter's own date range is used.
                ReportParameter tempDateValue = findMatchingParam("dateRangeValue" + parameter.getName().substring(10));
                String dateRange;
                if (tempDateValue == null) dateRange = parameter.getDateRange();
                else dateRange = tempDateValue.getValue();
                panel = new PPDateRange(parameter.getName(), parameter.getValue(), dateRange2Param.getValue(), dateRange);
                break;
            case 402:
                // A "dateRangeDefault" + S companion supplies the default value and description;
                // without it both are passed as null.
                ReportParameter dateRangeDefault = findMatchingParam(dateRangeDefaultText + parameter.getName().substring(10));
                if (dateRangeDefault != null) {
                    panel = new PPDateRangeAuto(parameter.getName(), parameter.getDateRange(), dateRangeDefault.getValue(), dateRangeDefault.getDescription());
                } else {
                    panel = new PPDateRangeAuto(parameter.getName(), parameter.getDateRange(), null, null);
                }
                break;
            case 500:
                panel = new PPDouble(parameter.getName(), parameter.getValue());
                break;
            case 600:
                panel = new PPFloat(parameter.getName(), parameter.getValue());
                break;
            case 800:
                panel = new PPInteger(parameter.getName(), parameter.getValue());
                break;
            case 900:
                panel = new PPLong(parameter.getName(), parameter.getValue());
                break;
            case 1100:
                panel = new PPShort(parameter.getName(), parameter.getValue());
                break;
            case 1200:
                panel = new PPString(parameter.getName(), parameter.getValue(), required);
                break;
            case 1201:
                panel = new PPStringPartNum(parameter.getName(), parameter.getValue(), required, PPStringPartNum.getStandardTypesWithAll());
                break;
            case 1202:
                panel = new PPStringWONum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1203:
                panel = new PPStringSONum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1204:
                panel = new PPStringPONum(parameter.getName(), parameter.getValue(), required, null);
                break;
            case 1205:
                panel = new PPStringProductNum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1206:
                panel = new PPStringShipID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1207:
                panel = new PPStringPickNum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1208:
                panel = new PPStringVendorID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1209:
                panel = new PPStringCustomerID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1210:
                panel = new PPStringLocationID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1211:
                panel = new PPStringLocationGroupID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1212:
                panel = new PPStringQBClassID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1213:
                panel = new PPStringTONum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1214:
                panel = new PPStringSalesPerson(parameter.getName(), parameter.getValue(), required);
                break;
            case 1215:
                panel = new PPStringRMANum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1216:
                panel = new PPStringProductTree(parameter.getName(), parameter.getValue(), required);
                break;
            case 1217:
                panel = new PPStringReceiptID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1218:
                panel = new PPStringAccountID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1219:
                panel = new PPStringCarrier(parameter.getName(), parameter.getValue(), required);
                break;
            case 1220:
                panel = new PPStringCustomerGroupID(parameter.getName(), parameter.getValue(), required);
                break;
            case 1221:
                panel = new PPStringTracking(parameter.getName(), parameter.getValue());
                break;
            case 1222:
                panel = new PPStringMONum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1223:
                panel = new PPStringBOMNum(parameter.getName(), parameter.getValue(), required, true);
                break;
            case 1224:
                panel = new PPStringOrderNumbers(parameter.getName(), parameter.getValue());
                break;
            case 1225:
                panel = new PPStringPaymentMethod(parameter.getName(), parameter.getValue(), required);
                break;
            case 1226:
                panel = new PPStringKitNum(parameter.getName(), parameter.getValue(), required);
                break;
            case 1290:
                // The description is passed as the third argument, as for the checkbox and date
                // panels above.
                panel = new PPStringSort(parameter.getName(), parameter.getValue(), parameter.getDescription());
                break;
            case 1299:
                panel = new PPStringComboBox(parameter.getName(), parameter.getValue(), parameter.getDescription(), required);
                break;
            case 1400:
                panel = new PPTimestamp(parameter.getName(), parameter.getValue());
                break;
            case 1401:
                ReportParameter dateRange2Param2 = findMatchingParam(dateRange2Text + parameter.getName().substring(10));
                if (dateRange2Param2 == null) return null;
                panel = new PPTimestampRange(parameter.getName(), parameter.getValue(), dateRange2Param2.getValue());
                break;
            default:
                // Unknown codes still yield a panel, so the report shows its description rather
                // than silently skipping the parameter.
                panel = new PPError(parameter.getName(), parameter.getDescription());
                break;
        }
        return panel;
    }

    /**
     * Two column parameters sort by their display name; every other pair sorts by panel type code,
     * highest first, so a 1400 panel comes before a 200 panel.
     */
    private class ParameterCompare implements Comparator<ReportParameter> {
        @Override
        public int compare(ReportParameter o1, ReportParameter o2) {
            if (o1.getType() == o2.getType() && o2.getType() == ReportParameterTypeConst.COLUMN) {
                return getColumnName(o1).compareTo(getColumnName(o2));
            }
            // Arguments are reversed to give descending order; equal codes compare as 0 and keep
            // their relative order only as far as the report's sort preserves it.
            return Integer.valueOf(o2.getPanelType()).compareTo(o1.getPanelType());
        }
    }
}
