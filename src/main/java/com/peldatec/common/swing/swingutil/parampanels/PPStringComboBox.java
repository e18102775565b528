package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

/** This is the parameter panel combo box which is generated from string parameter names. Uses regex pattern to allow the parameter parser to substitute in system properties for the parameters values selectable in the combo box. <p> This combo box distinguishes the value displayed in the combo box and the value that is compiled into the param hash map passed up out of the parser. <p> The description lists comma separated pairs of pass value and display value. A comma inside a pass value is written as "/,". */
public class PPStringComboBox extends JPanel implements ParamPanel {

    /** Pattern: SysProperty ( " key1 " || " key2 " ) */
    private static final Pattern regex = Pattern.compile("(SysProperty\\s*\\(\\s*\"([^\"]+)\"\\s*\\|\\|\\s*\"([^\"]+)\"\\s*\\))");

    /** Parameter name, default value and name without the "cb" prefix */
    private String paramName, paramDefault, paramRoot;

    /** Values passed in the param map */
    private ArrayList<String> paramPass;

    /** Items shown in the combo box */
    private ArrayList<ListItem> paramShow;

    /** Required */
    private boolean required = false;

    /** The real parameter getting the string values */
    private JLookupComboBox cmbParam;

/** Constructor; the GUI is created by init */
    public PPStringComboBox() {}

/** Constructor; Initializes GUI, data, and selection */
    public PPStringComboBox(String paramName, String paramDefault, String paramDesc, boolean required) {
        this();
        init(paramName, paramDefault, paramDesc, required);
    }

/** Get list of values used in pass */
    protected ArrayList<String> getParamPass() {
        return paramPass;
    }

    /** Get list of values used in show */
    protected ArrayList<ListItem> getParamShow() {
        return paramShow;
    }

    /** Init method; Initializes GUI, data, and selection */
    public void init(String paramName, String paramDefault, String paramDesc, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        setRequired(required);

        // paramRoot must be set before initComponents and before any getParamMap or getErrorMsg
        // call, since both build on it.
        getParamRoot(paramName);

        getParamLists(paramDesc);
        // The lists must exist before initComponents, because the combo box is loaded from
        // paramShow when it is created.
        initComponents();

        // Select the default
        cmbParam.setSelectedID(getDefaultShow(paramDefault));
    }

    /** Constructor; Initializes GUI and lists of show and pass values */
    public PPStringComboBox(String paramName, String paramDefault, ArrayList<ListItem> listItems, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        getParamRoot(paramName);
        this.paramShow = listItems;
        // A null paramPass marks this mode, so getText returns the selected value instead of
        // looking up a pass value.
        this.paramPass = null;
        setRequired(required);

        initComponents();

        if (paramDefault != null) {
            // In this mode the default is matched against shown text, not against a pass value.
            cmbParam.setSelectedItemByText(paramDefault);
        }
    }

/** Set the tooltip on the combo box */
    public void setToolTipText(String tooltipText) {
        cmbParam.setToolTipText(tooltipText);
    }

/** Set a value in the combo box */
    public void setText(String value) {
        // Clearing the selection first means that text with no matching item leaves the id at -1
        // rather than keeping the old item.
        cmbParam.setSelectedID(-1);
        if (value != null) {
            cmbParam.setSelectedItemByText(value);
        }
        cmbParam.setText(value);
    }

    /** Gets the root portion of the parameter name */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("cb")) {
            paramRoot = paramName.substring(2);
        } else {
            paramRoot = paramName;
        }
    }

    /** Create lists of pass and show values as well as parsing the show values for property substitution */
    protected void getParamLists(String paramDesc) {
        // Protect escaped commas from tokenizing
        paramDesc = paramDesc.replaceAll("/,", "~");

        // Tokenize the strings
        StringRowData data = new StringRowData(paramDesc, ',');

        // Create the lists
        paramPass = new ArrayList<String>();
        paramShow = new ArrayList<ListItem>();

        // Show items get ids 0, 1, 2 in description order, so an item's id is also its index into
        // paramPass; getText and getDefaultShow depend on this.
        int showIndex = 0;

        // Regex pattern matcher
        Matcher matcher = regex.matcher("");

        // Initialize param lists
        for (int i = 0; i < data.size(); i += 2) {
            // Pass
            String tempPass = data.get(i).replaceAll("~", ",");
            // Pass values are read from even tokens and show values from odd tokens, so
            // "a,Apple,b/,c,Both" gives pass values "a" and "b,c".
            paramPass.add(tempPass);

            // Show
            String tempShow = data.get(i + 1);

            // Look for sysProperty string substitutions
            if (matcher.reset(tempShow).find()) {
                // Group 2 is the property key and group 3 the fallback; group 1 is the whole
                // SysProperty(...) text that gets replaced.
                String property = matcher.group(2);	// key 1
                String defaultValue = matcher.group(3);	// key 2

                // Retrieve value of system property
                String result = System.getProperty(property, defaultValue);

                // Substitute SysProperty() for the value
                tempShow = tempShow.replace(matcher.group(1), result);
            }

            // Show
            DefaultListItem tempItem = new DefaultListItem(showIndex, tempShow);
            paramShow.add(tempItem);

            showIndex++;
        }
    }

    /** Figure out which list item is the default */
    private int getDefaultShow(String paramDefaultPass) {
        int i;

        // Pass values are compared exactly; if none matches, or paramDefault is null, the first
        // item (id 0) is chosen.
        for (i = 0; i < paramPass.size(); i++) {
            if (paramPass.get(i).equals(paramDefaultPass)) {
                return i;
            }
        }

        return 0;
    }

/** Get the text in the combo box */
    public String getText() {
        if (cmbParam == null) {
            return "";
        }

        String result = "";

        if (paramPass != null) {
            // An id of -1 from setText means no item is selected, so the result stays empty.
            int id = cmbParam.getSelectedID();
            if (id >= 0 && id < paramPass.size()) {
                result = paramPass.get(id);
            }
        } else {
            result = (String) cmbParam.getSelectedValue();
        }
        return result;
    }

/** Get the id of the selected item */
    public int getSelectedID() {
        return cmbParam.getSelectedID();
    }

    /** Get a hash map of the param name and the selected param value */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The key is rebuilt from the root with the "cb" prefix, so "Color" and "cbColor" both
        // produce the key "cbColor".
        paramMap.put("cb" + paramRoot, getText());
        return paramMap;
    }

    /** Check the required fields for completion */
    public String getErrorMsg() {
        // Only a selection id below zero counts as invalid; every listed item, including the
        // first, passes.
        if (isRequired() && cmbParam.getSelectedID() < 0) {
            String niceParamName = Util.addSpacesToCamelBackStr(this.paramRoot);
            return niceParamName + " has an invalid value.\n";
        }
        return "";
    }

    /** Get the full param name */
    public String getParamName() {
        return this.paramName;
    }

    /** Get the default value */
    public String getParamDefault() {
        return this.paramDefault;
    }

    /** Get the selected value; returns string */
    public Object getValue() {
        if (cmbParam == null) {
            return "";
        }
        if (this.cmbParam.getSelectedItem() == null) {
            return "";
        }
        return this.cmbParam.getSelectedItem().toString();
    }

    /** Set the value */
    public void setValue(Object value) {
        for (int i = 0; i < cmbParam.getItemCount(); i++) {
            DefaultListItem tempItem = (DefaultListItem) cmbParam.getItemAt(i);

            // Matching is done on the shown value first; otherwise, when pass values exist, it
            // falls back to a case-insensitive match on them.
            if (tempItem.getValue().equals(value)) {
                cmbParam.setSelectedID(tempItem.getID());
            } else {
                if (paramPass != null && value instanceof String) {
                    String pValue = paramPass.get(i);

                    if (pValue.equalsIgnoreCase((String) value)) {
                        cmbParam.setSelectedID(i);
                    }
                } else {
                    cmbParam.setSelectedValue(value);
                }
            }
        }
    }

    /** Interface method; this panel returns no separate component */
    public Component getComponent() {
        return null;
    }

/** Get the text to display as the label */
    public String getLabelText() {
        if (paramName == null || paramName.isEmpty()) {
            // When the name is empty, the root is empty as well, and no colon is added.
            return paramRoot;
        }
        return Util.addSpacesToCamelBackStr(this.paramRoot) + ":";
    }

    /** Get the tool tip text for the label */
    public String getLabelTooltipText() {
        return "Please select an option.";
    }

    /** Is the param required or not? */
    public boolean isRequired() {
        return required;
    }

/** Mutator; Determines if parameter is required */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /** Set enabled on combo */
    public void setEnabled(boolean value) {
        if (cmbParam != null) {
            cmbParam.setEnabled(value);
        }
    }

    /** Register the parameter as modifiable */
    public void registerAsModifiable(ComponentController componentController) {
        if (componentController != null) {
            componentController.registerComponent(this.cmbParam, true, true, true);
        }
    }

    /** Creates the GUI components */
    private void initComponents() {
        this.setPreferredSize(new Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cmbParam = new JLookupComboBox();
        cmbParam.setData(paramShow);
        cmbParam.setFont(new Font("Dialog", Font.PLAIN, 11));
        cmbParam.setMinimumSize(new Dimension(100, 21));
        cmbParam.setPreferredSize(new Dimension(200, 21));
        // Requires paramName to be set already; it is null when init has not been called.
        cmbParam.setName("cmb" + getParamName()); // NOI18N
        add(cmbParam);
    }

    /** Make the combo box supersize */
    public void makeBigger() {
        Dimension bigSize = new Dimension(200, 32);
        cmbParam.setPreferredSize(bigSize);
        cmbParam.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 16));
        this.setPreferredSize(bigSize);
    }
}
