/*
 * Provides a report parameter panel for choosing a part: a filtered combo box with a search button
 * that opens a part search dialog built from the same filter. The no-argument constructor builds
 * the components. One of the init overloads then sets the parameter name, the default selection
 * and a part filter that limits part types, inactive and configurable parts, and vendor part
 * numbers. Static helpers build the part-type lists passed to those overloads. Like the other
 * string panels, it strips a "partNum" prefix for the label, restores it as the map key and sends
 * an empty entry as "%". It also exposes the selected ID, row data, combo box and filter to
 * callers.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.part.filters.FBFilterPart;
import com.peldatec.common.swing.part.dialogs.PartSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.PartTypeConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PPStringPartNum extends JPanel implements ParamPanel {
    private boolean required;
    private String paramRoot;
    private String paramName;
    private String paramDefault;
    private FBFilterPart filter;
    private FBComboBox<PartSearchRowData> cboPart;
    private boolean showChkOnlyShowVendorParts;

    /**
     * Only builds components. filter stays null until an init overload or setFilter creates it,
     * and doPartSearch and setVendorID both need it.
     */
    public PPStringPartNum(){
        initComponents();
    }
    /**
     * Passes setFilter as true, so the given part types limit the combo at once, with
     * includeInactive and excludeConfigurable both false.
     */
    public PPStringPartNum(String paramName, String paramDefault, boolean required, List<PartTypeConst> partTypes) {
        this();
        init(paramName, paramDefault, required, true, partTypes);
    }

    /**
     * Leaves part types null; with setFilter false, no filter is created here.
     */
    public void init(String paramName, String paramDefault, boolean required, boolean setFilter) {
        init(paramName, paramDefault, required, setFilter, null);
    }

    /**
     * Runs the main init with an empty name and a default filter, then replaces that filter with
     * one built from the given flags and types, without vendor part numbers.
     */
    public void init(boolean includeInactive, boolean excludeConfigurable, List<PartTypeConst> partTypes) {
        init("", "", false, true, null);
        setFilter(includeInactive, excludeConfigurable, partTypes, false);
    }

    /**
     * The checkbox flag is stored for doPartSearch. The main init skips its own filter, and the
     * filter set afterwards shows vendor part numbers.
     */
    public void init(boolean includeInactive, boolean excludeConfigurable, List<PartTypeConst> partTypes, String paramName, boolean showChkOnlyShowVendorParts) {
        this.showChkOnlyShowVendorParts = showChkOnlyShowVendorParts;
        init(paramName, "", false, false, null);
        setFilter(includeInactive, excludeConfigurable, partTypes, true);
    }

    /**
     * The default is selected by text after any filter is installed. paramName must not be null,
     * since getParamRoot calls startsWith on it.
     */
    public void init(String paramName, String paramDefault, boolean required, boolean setFilter, List<PartTypeConst> partTypes) {
        this.required = required;
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        getParamRoot(paramName);

        if(setFilter) setFilter(false, false, partTypes, false);
        cboPart.setSelectedByText(paramDefault);
    }

    /**
     * Each call creates a new filter object. setVendorID acts only on the current object, so a
     * vendor ID set before this call stays on the replaced filter.
     */
    private void setFilter(boolean includeInactive, boolean excludeConfigurable, List<PartTypeConst> partTypes, boolean showVendorPartNum) {
        filter = new FBFilterPart(includeInactive, excludeConfigurable, showVendorPartNum, false);

        cboPart.setFilter(filter, PartSearchRowData.getNormalSettings(showVendorPartNum));
        filter.setAcceptableTypes(partTypes);
    }

    /**
     * Every constant except LABOR, OVERHEAD, TAX and MISC. This and the helpers below build a new
     * list on each call, which the caller may change.
     */
    public static List<PartTypeConst> getPOTypes(){
        List<PartTypeConst> types = new ArrayList<PartTypeConst>();
        PartTypeConst[] values = PartTypeConst.values();
        types.addAll(Arrays.asList(values));
        types.remove(PartTypeConst.LABOR);
        types.remove(PartTypeConst.OVERHEAD);
        types.remove(PartTypeConst.TAX);
        types.remove(PartTypeConst.MISC);
        return types;
    }
    public static List<PartTypeConst> getMonitorTypes(){
        List<PartTypeConst> types = new ArrayList<PartTypeConst>();
        types.add(PartTypeConst.INVENTORY);
        return types;
    }
    /**
     * Three fixed kinds: INVENTORY, SHIPPING and NON_INVENTORY.
     */
    public static List<PartTypeConst> getTOTypes(){
        List<PartTypeConst> types = new ArrayList<PartTypeConst>();
        types.add(PartTypeConst.INVENTORY);
        types.add(PartTypeConst.SHIPPING);
        types.add(PartTypeConst.NON_INVENTORY);
        return types;
    }
    /**
     * Every constant except TAX and MISC, so unlike getPOTypes this list keeps LABOR and OVERHEAD.
     */
    public static List<PartTypeConst> getStandardTypesWithAll(){
        List<PartTypeConst> types = new ArrayList<PartTypeConst>();
        PartTypeConst[] values = PartTypeConst.values();
        types.addAll(Arrays.asList(values));
        types.remove(PartTypeConst.TAX);
        types.remove(PartTypeConst.MISC);
        return types;
    }

    public void setToolTipText(String tooltipText) {
        cboPart.setToolTipText(tooltipText);
    }

    /**
     * Delegates to the combo box; the panel keeps no selection of its own.
     */
    public int getSelectedID(){
        return cboPart.getSelectedID();
    }

    public void setSelectedID(int id){
         cboPart.setSelectedID(id);
    }

    public FBComboBox<PartSearchRowData> getComboBox() {
        return cboPart;
    }

    /**
     * Sets paramRoot: "partNumFrom" gives "From", the bare prefix gives "" and the label "Part
     * Number", and other names are kept whole.
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("partNum")) {
            paramRoot = paramName.substring(7);
        } else {
            paramRoot = paramName;
        }
    }

    /**
     * Returns "%" for an empty entry; getValue returns the raw text instead.
     */
    public String getText() {
        if (cboPart.getText().length() < 1)
            return "%";
        else
            return cboPart.getText();
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        String txt = getText();
        // The key is "partNum" plus the root, so "partNumFrom" maps back to itself, while a name
        // without the prefix gains it.
        paramMap.put("partNum" + paramRoot, txt);

        return paramMap;
    }

    /**
     * Only a blank check, and only when required; unlike the order panels, the text is not looked
     * up on the server.
     */
    public String getErrorMsg() {
        if (required && cboPart.getText().length() < 1)
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        return "";
    }

    public Object getValue() {
        return cboPart.getText();
    }

    /**
     * Any object is accepted through toString, so a null value throws NullPointerException.
     */
    public void setValue(Object value) {
        cboPart.setSelectedByText(value.toString());
    }

    public Component getComponent() {
        return cboPart;
    }

    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty())
            return "Part Number";
        else
            return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText() {
        return "Please enter the part number.";
    }

    private void partSearchButtonActionPerformed() {
        doPartSearch();
    }

    /**
     * Hands the dialog the combo box, the filter's vendor ID, the vendor-parts checkbox flag and
     * the filter's types copied into an array. The filter must already exist.
     */
    public void doPartSearch() {
        PartSearchDialog.doPartSearch(cboPart, filter.getVendorId(), showChkOnlyShowVendorParts,
                filter.getTypes().toArray(new PartTypeConst[filter.getTypes().size()]));
    }

    /**
     * The null check covers calls before the combo exists; both the combo and the search button
     * follow the flag.
     */
    public void setEnabled(boolean value) {
        if (cboPart != null) {
            cboPart.setEnabled(value);
            btnPartSearch.setEnabled(value);
        }
    }

    public PartSearchRowData getSelectedData() {
        return cboPart.getSelectedData();
    }

    /**
     * Focus requests are passed to the combo box so focus lands on the editable part rather than
     * on the panel.
     */
    public boolean requestFocusInWindow() {
        return cboPart.requestFocusInWindow();
    }

    public void requestFocus() {
        cboPart.requestFocus();
    }

    public FBFilterPart getFilter() {
        return filter;
    }

    /**
     * Changes the current filter only; the filter must already exist, or this throws
     * NullPointerException.
     */
    public void setVendorID(int vendorID) {
        filter.setVendorID(vendorID);
    }



    private void initComponents() {
        // Column weights 1.0 and 0.0 give all spare width to the combo column, while the button
        // column keeps its 21-pixel size.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0, 0.0};

        cboPart = new FBComboBox<>();
        btnPartSearch = new FBButton();
        cboPart.setDropDownWidth(500);
        cboPart.setDropDownMaxHeight(200);
        cboPart.setMinimumSize(new Dimension(100, 21));
        cboPart.setName("cboPart" + getParamName());
        // The combo fills its cell in both directions, so it stretches with the panel.
        add(cboPart, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        btnPartSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnPartSearch.setMinimumSize(new Dimension(21, 21));
        btnPartSearch.setPreferredSize(new Dimension(21, 21));
        btnPartSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                partSearchButtonActionPerformed();
            }
        });
        btnPartSearch.setName("btnPartSearch" + getParamName());
        // The left inset of 5 leaves a 5-pixel gap between the combo and the button.
        add(btnPartSearch, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 10, new Insets(0, 5, 0, 0), 0, 0));


    }


    private FBButton btnPartSearch;

}
