package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sort parameter panel. The component order is fixed: label at index 0, SortTiles from index 1,
 * pnlMore last. getText, getValue and the add and remove logic all rely on this order.
 */
public class PPStringSort extends JPanel implements ParamPanel {


    public static final String VALUE = "sortingTree";
    private String paramName;
    private String paramDefault;
    private ArrayList<String> paramPass; //The actual Values passed around.
    private ArrayList<ListItem> paramShow; //The names shown to user.
    private int[] defaultID;
    private JLabel lblParam;
    private JPanel pnlMore;
    private JButton btnAddMore;
    private JButton btnMinusMore;

    /**
     * Class Sort - Constructor.
     * Builds the parampanel used when a paramater is a
     * sorting tree (sortAuto99 or other sort field with type of Sort).
     *
     * @param paramName -- string - Name of parameter to be built
     * @param paramDefault -- Default Value
     * @param paramDesc -- Description of parameter: pairs of passed value and shown name
     */
    public PPStringSort(String paramName, String paramDefault, String paramDesc) {
        this.paramName = paramName;
        // paramPass and paramShow must exist before getDefaultShow looks up the defaults and
        // before initComponents builds tiles from them.
        getParamLists(paramDesc);
        getDefaultShow(paramDefault);
        initComponents();
        // A default containing ";" is taken to be in the shown-name format produced by getValue
        // and replaces the tiles built from the comma-separated pass values.
        if (paramDefault.contains(";")) {
            setValue(paramDefault);
        }
        checkButtons();
        // The stored default is re-read from the built tiles, so it is always in the getValue
        // format.
        this.paramDefault = (String) getValue();
    }

    /**
     * The default values come in in the Passed format and need to be mapped
     * backwards to enable the show string of the combo box.
     *
     * @param paramDefaultPass string -- the default value of the parameter
     */
    private void getDefaultShow(String paramDefaultPass) {
        StringRowData data = new StringRowData(paramDefaultPass, ',');
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            // Default entries that do not match a pass value are skipped, so the fallback tile at
            // id 0 is used only when none match.
            if (paramPass.contains(data.get(i).trim())) {
                ids.add(paramPass.indexOf(data.get(i).trim()));
            }
        }

        defaultID = new int[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            defaultID[i] = ids.get(i);
        }

    }

    /**
     * Gets the values for parameters of the choices.
     */
    private void getParamLists(String paramDesc) {

        //Clear commas here to make sure things are sorted correctly. Remember a comma may be order BY.
        paramDesc = paramDesc.replaceAll("/,", "~");
        StringRowData data = new StringRowData(paramDesc, ',');
        paramPass = new ArrayList<>();
        paramShow = new ArrayList<>();
        int id = 0;
        String tempPass;
        String tempShow;

        // paramDesc alternates pass value and shown name, so an odd count leaves a pass value
        // without a name. The list index doubles as the item ID, which getSortID later uses to
        // index paramPass.
        for (int i = 0; i < data.size(); i += 2) {
            tempPass = data.get(i).replaceAll("~", ",");
            paramPass.add(tempPass);
            tempShow = data.get(i + 1);
            DefaultListItem tempItem = new DefaultListItem(id, Util.addSpacesToCamelBackStr(tempShow));
            paramShow.add(tempItem);
            id++;
        }
    }

    /**
     * This doesn't do anything
     */
    public void setToolTipText(String tooltipText) {
    }

    /**
     * Get the text of the component as a string.
     * Arguably this is the updated values of a tile by tile sort if used
     *
     * @return String
     */
    public String getText() {
        StringBuilder tempText = new StringBuilder();
        Component[] comps = this.getComponents();
        SortTile tempTile;

        // The loop skips index 0 (the label) and the last index (pnlMore). Two tiles give "colA
        // ASC , colB DESC ".
        for (int i = 1; i < comps.length - 1; i++) {
            tempTile = (SortTile) comps[i];
            if (i > 1) {
                tempText.append(", ");
            }
            if (tempTile.isAscending()) {
                tempText.append(paramPass.get(tempTile.getSortID()));
                tempText.append(" ASC ");
            } else {
                tempText.append(paramPass.get(tempTile.getSortID()));
                tempText.append(" DESC ");
            }
        }

        return tempText.toString();
    }

    /**
     * Get the parameter panel value(s) in a standard key-value pair format.
     * This puts in both the text value of the parampanel for
     * processing as well as the shown value to enable control
     * replacement upon opening the parampanel.
     *
     * @return a map of the parameter name and value for all within this control.
     */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put(this.paramName, this.getText());
        // The shown-name form is stored under "sortingTree" + paramName so setValue can rebuild
        // the tiles when the panel is reopened.
        paramMap.put(VALUE + this.paramName, this.getValue());
        return paramMap;
    }

    /**
     * This control doesn't validate anything, so always return "".
     *
     * @return String
     */
    public String getErrorMsg() {
        return "";
    }

    /**
     * Get this parameter's unique key id.
     *
     * @return Unique parameter keyID
     */
    public String getParamName() {
        return this.paramName;
    }

    /**
     * Get the parameter's default value.
     *
     * @return Default parameter value
     */
    public String getParamDefault() {
        return this.paramDefault;
    }

    /**
     * Get the value of this control.
     *
     * @return Control's value (the shown names with their sort order)
     */
    public Object getValue() {
        StringBuilder tempText = new StringBuilder();
        Component[] comps = this.getComponents();
        SortTile tempTile;

        for (int i = 1; i < comps.length - 1; i++) {
            tempTile = (SortTile) comps[i];
            if (tempTile.isAscending()) {

                tempText.append(paramShow.get(tempTile.getSortID()));
                tempText.append(",ASC;");
            } else {
                tempText.append(paramShow.get(tempTile.getSortID()));
                tempText.append(",DESC;");
            }
        }

        return tempText.toString();
    }

    /**
     * Sets the ListItems in the sort fields so the user can read them.
     * formated like:
     * sortingTreegetParamName=fieldName,DESC;fieldName,ASC;
     */
    public void setValue(Object value) {
        String parent;
        parent = (String) value;
        String[] values;
        String[] children;
        children = parent.split(";");
        SortTile tempSortTile;
        DefaultListItem tempItem;
        boolean ascending;
        int id;
        // Tiles are removed from just before pnlMore until only the label and pnlMore remain; then
        // pnlMore is removed so each parsed tile can be added before it.
        while (this.getComponentCount() >= 3) {
            this.remove(this.getComponentCount() - 2);
        }
        this.remove(this.getComponentCount() - 1);


        for (String aChildren : children) {

            values = aChildren.split(",");
            for (int i = 0; i < paramShow.size(); i++) {
                tempItem = (DefaultListItem) paramShow.get(i);
                // Entries match on the shown name; an entry with no matching name adds no tile.
                if (tempItem.getValue().toString().equals(values[0])) {
                    id = tempItem.getID();
                    tempSortTile = new SortTile(paramShow, id);
                    ascending = values[1].equals("ASC");
                    // The tile starts with the inverse order and the call below toggles it back,
                    // which also sets the matching icon.
                    tempSortTile.ascendingSortOrder = !ascending;
                    tempSortTile.ascendDescendBtnActionPerformed();
                    this.add(tempSortTile);
                    this.add(pnlMore);
                    checkButtons();
                    this.revalidate();
                    break;

                }
            }
        }
        // If no entry matched, pnlMore is restored and one tile with the first option is added.
        if (this.getComponentCount() < 2) {
            this.add(pnlMore);
            addSortTile();
        }

    }

    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        if (paramName == null || paramName.isEmpty()) {
            return "Sort";
        }

        if (paramName.equals("sortAuto99")) {
            return "Sort By:";
        } else if (paramName.equals("sort")) {
            return "Sort By:";

        } else {
            // substring(4) assumes a four-character prefix such as "sort", so "sortCity" gives
            // "Sort City:".
            return "Sort " + Util.addSpacesToCamelBackStr(paramName.substring(4)) + ":";
        }
    }
    /**
     * Get the tooltip for the label on the screen or the javadoc description
     * in the web service.
     *
     * @return Tooltip message
     */
    public String getLabelTooltipText() {
        return "Please select a field to sort by.";
    }

    private void initComponents() {
        this.setMinimumSize(new Dimension(500, 25));
        this.setMaximumSize(new Dimension(10000, 25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        lblParam = new JLabel();
        pnlMore = new JPanel();
        btnAddMore = new JButton();
        btnMinusMore = new JButton();
        lblParam = new JLabel(getLabelText());
        lblParam.setToolTipText("Please Select a Field to Sort By.");
        lblParam.setPreferredSize(new Dimension(100, 21));
        lblParam.setName("lblParam" + this.getParamName());
        this.add(lblParam);
        SortTile tempSortTile;
        // If no default matched, one tile with the first option is shown so there is always at
        // least one tile.
        if (defaultID.length > 0) {
            for (int aDefaultID : defaultID) {
                tempSortTile = new SortTile(paramShow, aDefaultID);
                tempSortTile.setName("tempSortTile" + this.getParamName());
                this.add(tempSortTile);
            }
        } else {
            tempSortTile = new SortTile(paramShow, 0);
            tempSortTile.setName("tempSortTile" + this.getParamName());
            this.add(tempSortTile);
        }
        pnlMore.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlMore.setMinimumSize(new Dimension(50, 21));
        pnlMore.setMaximumSize(new Dimension(60, 21));

        btnAddMore.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddMore.setToolTipText("Add More Sorting Options.");
        btnAddMore.setPreferredSize(new Dimension(21, 21));
        btnAddMore.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addSortTile();
            }
        });
        btnAddMore.setName("btnAddMore" + this.getParamName());
        pnlMore.add(btnAddMore);

        btnMinusMore.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
        btnMinusMore.setToolTipText("Take Away the Last Added Sorting Option.");
        btnMinusMore.setPreferredSize(new Dimension(21, 21));
        btnMinusMore.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                minusSortTile();
            }
        });
        btnMinusMore.setName("btnMinusMore" + this.getParamName());
        pnlMore.add(btnMinusMore);

        this.add(pnlMore);

    }

    private void addSortTile() {
        SortTile tempSortTile;
        tempSortTile = new SortTile(paramShow, 0);
        // pnlMore is removed and added again so the new tile lands before it.
        this.remove(this.getComponentCount() - 1);
        this.add(tempSortTile);
        this.add(pnlMore);
        checkButtons();
        this.revalidate();
    }

    private void minusSortTile() {
        // The tile just before pnlMore is the last one added.
        this.remove(this.getComponentCount() - 2);
        checkButtons();
        this.revalidate();

    }

    /*
     * Utility method to determine when the buttons can be clicked and when they cannot.
     */
    private void checkButtons() {
        boolean enabled;
        // With 3 components (label, one tile, pnlMore) the last tile cannot be removed; with 10
        // (eight tiles) no more can be added.
        enabled = this.getComponentCount() > 3;
        btnMinusMore.setEnabled(enabled);
        enabled = this.getComponentCount() != 10;
        btnAddMore.setEnabled(enabled);
    }

    /**
     * Enables or disables the add and remove buttons of this panel.
     */
    public void setEnabled(boolean value) {
        if (this.btnMinusMore != null) {
            btnMinusMore.setEnabled(value);
            btnAddMore.setEnabled(value);
            if (value) {
                checkButtons();
            }
        }
    }

    /**
     * Class SortTile
     * Extends JPanel defines and creates the SortTiles seen on the sort
     * panels within the paramCollector.
     */
    private class SortTile extends JPanel {

        private ArrayList<ListItem> listSortOptions;
        private boolean ascendingSortOrder;
        private Icon ascendingIcon;
        private Icon descendingIcon;
        private int defaultSortID;
        private JLookupComboBox cmbSortBy;
        private JButton btnAscendDescend;

        /**
         * Class Constructor
         *
         * @param listSortOptions
         * @param defaultID
         */
        protected SortTile(ArrayList<ListItem> listSortOptions, int defaultID) {
            this.listSortOptions = listSortOptions;
            this.ascendingIcon = new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")); // NOI18N
            this.descendingIcon = new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")); // NOI18N
            // It starts false because the toggle in initComponents flips it, so each new tile
            // begins ascending.
            this.ascendingSortOrder = false;
            // A negative ID falls back to the first option.
            if (defaultID < 0) {
                this.defaultSortID = 0;
            } else {
                this.defaultSortID = defaultID;
            }
            initComponents();
        }

        /**
         * Gets the sort int/passing value rather then the translated shown
         * value.
         *
         * @return int
         */
        protected int getSortID() {
            return (this.cmbSortBy.getSelectedID());
        }

        /**
         * @return boolean
         */
        protected boolean isAscending() {
            return (this.ascendingSortOrder);
        }

        private void initComponents() {
            this.setLayout(new FlowLayout(FlowLayout.LEFT));
            this.setMinimumSize(new java.awt.Dimension(150, 21));
            this.setMaximumSize(new java.awt.Dimension(160, 21));
            this.cmbSortBy = new JLookupComboBox();
            this.btnAscendDescend = new JButton();

            this.cmbSortBy.setData(this.listSortOptions);
            this.cmbSortBy.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
            this.cmbSortBy.setMinimumSize(new java.awt.Dimension(125, 21));
            this.cmbSortBy.setPreferredSize(new java.awt.Dimension(125, 21));
            this.cmbSortBy.setSelectedID(this.defaultSortID);
            this.add(this.cmbSortBy);

            this.btnAscendDescend.setPreferredSize(new java.awt.Dimension(21, 21));
            this.btnAscendDescend.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    ascendDescendBtnActionPerformed();
                }
            });

            this.ascendDescendBtnActionPerformed();

            this.add(this.btnAscendDescend);

        }

        /**
         * Handles changing the sorting between ascending and descending sort
         * order.
         */
        private void ascendDescendBtnActionPerformed() {
            Icon icon;
            this.ascendingSortOrder = !this.ascendingSortOrder;

            icon = (this.ascendingSortOrder) ? this.ascendingIcon : this.descendingIcon;
            this.btnAscendDescend.setIcon(icon);
        }
    }
}
