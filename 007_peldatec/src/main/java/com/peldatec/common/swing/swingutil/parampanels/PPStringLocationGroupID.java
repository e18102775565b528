/*
 * Wraps a location group combo box as a report parameter panel. init stores the parameter name,
 * installs the combo filter and applies a default selection. getText and getParamMap turn the
 * combo into a parameter value: the selected id, or, when the combo text is empty, a
 * comma-separated list of every cached location group id. paramRoot, taken from the parameter
 * name, makes up the map key and the label and error texts.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.CacheListType;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.LocationGroup;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

public class PPStringLocationGroupID extends SelectedIdParamPanel{
    private String paramName;

    private String paramDefault;

    private boolean required;

    /**
     * Part of paramName after the leading "locationGroupID", or the whole name when it has no such
     * prefix; stays null when init gets no name.
     */
    private String paramRoot;

    private FBComboBox<LocationGroupRowData> cboLocationGroup;

    /**
     * Only builds the combo; no filter is set until one of the init methods runs.
     */
    public PPStringLocationGroupID() {
        initComponents();
    }

    /**
     * Inactive groups and the entire list are left out, and no "All" row is added.
     */
    public PPStringLocationGroupID(String paramName, String paramDefault, boolean required) {
        this();
        init(paramName, paramDefault, required, false, false, false);
    }

    public void init() {
        init(false, false);
    }
    public void init(boolean includeInactive, boolean entireList) {
        init(null, null, false, includeInactive, entireList, false);
    }
    /**
     * A null or "-1" default leaves the combo unselected.
     */
    public void init(String paramName, String paramDefault, boolean required, boolean includeInactive, boolean entireList, boolean addRowAll) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;

        if (paramName != null)
            getParamRoot(paramName);
        FBFilterLocationGroup cboLGFilter = new FBFilterLocationGroup(includeInactive, entireList);
        if (addRowAll)
            cboLGFilter.setUseAll(true);
        cboLocationGroup.setFilter(cboLGFilter, LocationGroupRowData.getSettings());
        if (paramDefault != null && !"-1".equals(paramDefault)) {
            try {
                // A numeric default is an id, so "12" selects group 12; a non-numeric default such
                // as "Main" goes to ParameterUtil.setSelectedValue instead.
                cboLocationGroup.setSelectedID(Integer.parseInt(paramDefault));                
            } catch (NumberFormatException ignore) {
                ParameterUtil.setSelectedValue(cboLocationGroup, paramDefault);
            }
        }
    }

    /**
     * "locationGroupID" is 15 characters, so "locationGroupIDFrom" gives "From"; "warehouseGroup"
     * is kept whole.
     */
    private void getParamRoot(String paramName){
        if (paramName.startsWith("locationGroupID"))
            paramRoot = paramName.substring(15);
        else
            paramRoot = paramName;
    }

    public boolean requestFocusInWindow(){
        return cboLocationGroup.requestFocusInWindow();
    }

    public void setToolTipText(String tooltipText){
        cboLocationGroup.setToolTipText(tooltipText);
    }

    public String getText() {
        if (cboLocationGroup == null)
            return "";
        // Empty combo text stands for every group: cached groups with ids 3, 5 and 9 give "3,5,9".
        if (cboLocationGroup.getText().length() < 1) {
            List<LocationGroup> lgs = (List<LocationGroup>) CacheListType.LOCATION_GROUP.getList();
            LocationGroup temp1 = lgs.get(0);
            StringBuilder idList = new StringBuilder(Integer.toString(temp1.getId()));
            for(int i=1; i < lgs.size(); i++){
                LocationGroup temp2 = lgs.get(i);
                idList.append(",").append(temp2.getId());
            }
            return idList.toString();
        }
        // The selected id is turned into a String by concatenation.
        return cboLocationGroup.getSelectedID() + "";
    }

    public HashMap<String, Object> getParamMap(){
        HashMap<String,Object> paramMap = new HashMap<String,Object>();

        // The single entry's key rebuilds the prefixed name from paramRoot, so root "From" gives
        // key "locationGroupIDFrom".
        paramMap.put( "locationGroupID" + paramRoot, getText());

        return paramMap;
    }

    public String getErrorMsg(){
        // Only a required panel with empty combo text fails; the message ends in a newline.
        if (required && cboLocationGroup.getText().length() < 1)
            return getDisplayText()+" has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        return "";
    }

    public String getParamName(){
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public Object getValue() {
        // The result is the selected id from the combo, or an empty String when there is no combo,
        // so callers get two types.
        if (cboLocationGroup == null)
            return "";
        return cboLocationGroup.getSelectedID();
    }

    public void setValue(Object value) {
        // Values that are not Integers are ignored.
        if (value instanceof Integer)
            setSelectedID(((Integer)value).intValue());
    }

    public void setSelectedID(int id) {
        if (cboLocationGroup!=null)
            cboLocationGroup.setSelectedID(id);
    }

    public int getSelectedID() {
        if (cboLocationGroup != null)
            return cboLocationGroup.getSelectedID();
        // -1 is returned when the combo has not been built.
        return -1;
    }

    public LocationGroup getSelectedLG() {
        return (LocationGroup) ((LocationGroupRowData)cboLocationGroup.getSelectedData()).getData();
    }
    
    public Component getComponent(){
        return cboLocationGroup;
    }

    public String getLabelText(){
        return getDisplayText()+":";
    }

    public String getDisplayText(){
        // A paramName of exactly "locationGroupID" leaves an empty root, so the default "Location
        // Group" is shown.
        if (Util.isEmpty(paramRoot))
            return "Location Group";
        return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText(){
        return "Please enter the location group.";
    }

    public void setEnabled(boolean b) {
        if (cboLocationGroup != null)
            cboLocationGroup.setEnabled(b);
    }

    /**
     * The combo is the only child, at column 1 of row 0. With a small minimum and preferred width
     * of 20, weightx 1.0 and horizontal fill set its real width.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
    this.setLayout(new GridBagLayout());
    cboLocationGroup = new FBComboBox();
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    cboLocationGroup.setFont(new Font("Dialog", 0, 11));
    cboLocationGroup.setMinimumSize(
                    new Dimension(20, 21));
    cboLocationGroup.setPreferredSize(
                    new Dimension(20, 21));
    cboLocationGroup.setName("cboLocationGroup");
    this.add(cboLocationGroup, gridBagConstraints);

    }//GEN-END:initComponents

    public FBComboBox<LocationGroupRowData> getCombo(){
        return cboLocationGroup;
    }
}
