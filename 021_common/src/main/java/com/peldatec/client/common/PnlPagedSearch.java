package com.peldatec.client.common;

import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.InvalidTypeException;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.NodeItem;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.TreeComboBox;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Title: PnlPagedSearch
 * </p>
 * <p>
 * Description: PnlPagedSearch is used to create a pageable search panel such that search results greater than a given
 * number can be navigated via paging. It is now enhanced with the capability to filter data
 * </p>
 *
 */
public class PnlPagedSearch<GenericRowData extends RowData, GenericFBData extends FBData> extends javax.swing.JPanel {

    public static final int FILTER_TYPE_QUICK = 10;
    public static final int FILTER_TYPE_ADVANCED = 20;

    public static final String MAX_TABLE_ROWS = "MaxRows";
    public static final int DEFAULT_MAX_ROWS = 100;

    private FBTableModel<GenericRowData> tblModel;
    private Map<String, Object> quickFilterComponents = new HashMap<>();
    private Map<String, Object> advancedFilterComponents = new HashMap<>();
    private EVEManager eveManager;
    private String srcModuleName = "";
    private String srcHandler = "searchResults";
    private String destSearchModule;
    private String destModuleHandler;
    private int currBlock;
    private int currSearchType = FILTER_TYPE_QUICK;
    private int maxDisplayItems = DEFAULT_MAX_ROWS;

    private javax.swing.JScrollPane scrData;

    private FBTable tblData;

    private javax.swing.JPanel pnlNav;
    private com.jidesoft.swing.JideButton btnBack;
    private com.jidesoft.swing.JideButton btnStatus;
    private com.jidesoft.swing.JideButton btnNext;
    private com.jidesoft.popup.JidePopup popupMaxRows;
    private javax.swing.JPanel pnlMaxRows;
    private javax.swing.JLabel lblMaxRows;
    private com.dortevia.gui.textfield.FBTextFieldInt txtMaxRows;

    /**
     * Creates new form PnlPagedSearch
     */
    public PnlPagedSearch() {
        initComponents();
        // Tables allow selecting several rows unless a caller turns it off.
        setMultiSelectMode(true);
        UtilGui.makeComponentAutoSelect(txtMaxRows);
    }

    /**
     * Get current search filter type
     *
     * @return constant identifying the type of search
     */

    public int getCurrSearchType() {
        return this.currSearchType;
    }

    /**
     * Initialize the search panel
     */
    @SuppressWarnings("unchecked")
    public void init(FBTableSettings settings,
                     EVEManager eveManager,
                     MethodConst method,
                     String srcModuleName,
                     String srcHandler) {
        this.eveManager = eveManager;
        this.srcModuleName = srcModuleName;
        this.srcHandler = srcHandler;
        this.destSearchModule = method.getModuleName();
        this.destModuleHandler = method.getMethodName();
        // The model takes the panel's name, which also prefixes the saved row-count key, so
        // setName must be called before init; otherwise the name "this" given during construction
        // is used.
        this.tblModel = new FBTableModel(this.tblData, settings);
        this.tblModel.setName(this.getName());
        // Settings are loaded only after the model exists, because loadGUISettings reads through
        // it.
        this.loadGUISettings();
    }

    /**
     * Set number of items for display
     */
    public void setMaxDisplayItems(int items) {
        // Only updates the value and the field; nothing is saved and no search runs.
        maxDisplayItems = items;
        txtMaxRows.setText(String.valueOf(items));
    }

    /**
     * Gets the maximum number of rows for the table
     */
    public int getMaxDisplayItems() {
        return this.maxDisplayItems;
    }

    /**
     * Make Nav icons larger
     */
    public void makeBigger() {
        Dimension buttonSize = new Dimension(32, 32);

        this.btnNext.setMinimumSize(buttonSize);
        this.btnNext.setMaximumSize(buttonSize);
        this.btnNext.setPreferredSize(buttonSize);
        // 24-pixel icons in 32-pixel buttons, replacing the 16-pixel ones set in initComponents.
        this.btnNext.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_right24.png")));

        this.btnBack.setMinimumSize(buttonSize);
        this.btnBack.setMaximumSize(buttonSize);
        this.btnBack.setPreferredSize(buttonSize);
        this.btnBack.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_left24.png")));

        this.tblData.setFont(new Font("Tahoma", Font.PLAIN, 15));
        this.tblData.setRowHeight(32);

    }

    /**
     * Load GUI properties and restore GUI if possible
     */
    public void loadGUISettings() {
        this.tblModel.loadGUISettings();
        // The key is the model name plus "MaxRows", so a model named Parts reads "PartsMaxRows".
        // The current page size is the default when nothing is saved; a saved value that is not an
        // integer makes parseInt throw.
        String s = GUIProperties.getProperty(this.tblModel.getName() + MAX_TABLE_ROWS, Integer.toString(maxDisplayItems));
        this.maxDisplayItems = Integer.parseInt(s);
        // Loading settings resets paging to the first block.
        this.currBlock = 0;
    }

    /**
     * Save GUI properties
     */
    public void saveGUISettings() {
        this.tblModel.saveGUISettings();
        saveRowCountGUISettings();
    }

    /**
     * Save the number of rows for the table
     */
    private void saveRowCountGUISettings() {
        GUIProperties.setProperty(this.tblModel.getName() + MAX_TABLE_ROWS, Integer.toString(this.maxDisplayItems));
    }

    /**
     * Set the table auto resize columns
     *
     * @param b boolean to set auto-resize
     */
    public void setAutoResizeColumns(boolean b) {
        if (b) {
            this.getTblData().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        } else {
            this.getTblData().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }

    @Override
    public void addKeyListener(KeyListener listener) {
        // Key listeners go to the table, not the panel, so they receive keys while the table has
        // focus.
        this.tblData.addKeyListener(listener);
    }

    /**
     * execute search
     */
    public void executeSearch() {
        // Always starts from the first block, then saves the table and row-count settings.
        this.executeSearch(currSearchType, 0);
        saveGUISettings();
    }

    /**
     * execute search specifying the type of filter to use
     */
    public void executeSearch(int filterType) {
        // Switching the filter type restarts paging at the first block.
        this.currSearchType = filterType;
        this.executeSearch();
    }

    /**
     * execute search specifying the type of filter and the block to display
     */
    @SuppressWarnings({"unchecked", "rawtypes"})

    private void executeSearch(int filterType, int block) {
        this.currSearchType = filterType;
        this.currBlock = block;

        // Without a registered manager no request is sent and the table keeps its current rows.
        if (this.eveManager != null && this.eveManager.isRegistered()) {
            EVEvent event = this.eveManager.createRequest(this.destSearchModule, this.destModuleHandler, this.srcModuleName, this.srcHandler);
            // Offset of the first requested record: block 2 at 100 rows per page asks from record
            // 200.
            event.add(KeyConst.START_INDEX, this.currBlock * this.maxDisplayItems);
            event.add(KeyConst.RECORD_COUNT, this.maxDisplayItems);

            // add the filter values of the current search type
            getSearchData(event, filterType);

            // Blocks until the reply arrives, then updates the table or reports the error.
            this.checkEvent(this.eveManager.sendAndWait(event));
        }

    }

    /**
     * Adds the filter values of the given filter type to the event
     */
    private void getSearchData(EVEvent event, int type) {
        // Any type other than advanced, including unknown values, sends the quick filters.
        switch (type) {
            case FILTER_TYPE_ADVANCED:
                addKeys(advancedFilterComponents, event);
                break;
            case FILTER_TYPE_QUICK:
            default:
                addKeys(quickFilterComponents, event);
                break;
        }
    }

    /**
     * Adds a JTextField component to the event if it is populated
     *
     * @param comp  component
     * @param key   KeyConst for the key
     * @param event event
     */
    private void addKeysJTextField(Object comp, String key, EVEvent event) {
        //ensures that formatted fields get commited edits
        if (comp instanceof javax.swing.JFormattedTextField field) {
            try {
                // A value that fails to parse is ignored; getValue then returns the last committed
                // value, which may be null.
                field.commitEdit();
            } catch (ParseException e) {
                //no big deal -- just don't take the value from the field
            }

            //gets the value of the field
            Object ob = field.getValue();

            //in the case of a money field, extra processing is needed to make sure zero money
            //objects aren't added to event
            if (ob != null) {
                // Money and quantity fields that read zero are left out, so a zero amount cannot
                // be used as a filter.
                if (comp instanceof FBTextFieldMoney moneyField) {
                    Money m = moneyField.getMoney();
                    if (!m.isZero()) {
                        event.add(key, m);
                    }
                } else if (comp instanceof FBTextFieldLocalizedMoney localizedMoneyField) {
                    Money m = localizedMoneyField.getMoney();
                    if (!m.isZero()) {
                        event.add(key, m);
                    }
                } else if (comp instanceof FBTextFieldQuantity quantity) {
                    Quantity q = quantity.getQuantity();
                    if (!q.isZero()) {
                        event.add(key, q);
                    }
                } else if (ob instanceof Number) {
                    //the number type of the retrieved value decides which primitive is added
                    if (ob instanceof Integer integerValue) {
                        // Integer, Long and Double are sent as their primitive; any other Number
                        // is sent as a float.
                        event.add(key, integerValue.intValue());
                    } else if (ob instanceof Long longValue) {
                        event.add(key, longValue.longValue());
                    } else if (ob instanceof Double doubleValue) {
                        event.add(key, doubleValue.doubleValue());
                    } else {
                        event.add(key, ((Number) ob).floatValue());
                    }
                } else {
                    // Other values are sent as text unless empty. Unlike the plain text field
                    // below, this text is not trimmed.
                    String s = ob.toString();
                    if (!Util.isEmpty(s)) {
                        event.add(key, s);
                    }
                }
            }
        } else if (comp instanceof com.dortevia.gui.combobox.FBComboBox box) {
            int id = box.getSelectedID();
            if (id > 0) {
                event.add(key, id);
            }
        } else {
            // Plain text fields: empty text is skipped and the rest is sent trimmed.
            String text = ((JTextField) comp).getText();
            if (!Util.isEmpty(text)) {
                //String (or derivitive :))
                event.add(key, text.trim());
            }
        }
    }

    /**
     * Adds the key for a date combo box, possibly setting the time if toDate or fromDate
     */
    private void addKeysDateComboBox(Object comp, String key, EVEvent event) {
        DateComboBox jCal = (DateComboBox) comp;
        Date date;
        // The component's name, not the key, decides the range handling: "toDate" moves to the end
        // of its day and "fromDate" to just before its start.
        if ((jCal.getName() != null) && ("toDate".equals(jCal.getName()))) {
            Calendar cal = Calendar.getInstance();
            if (jCal.getDate() == null) {
                // An empty upper bound becomes 1 January of year 3000, so an open-ended range
                // still sends a date.
                cal.set(Calendar.YEAR, 3000);
                cal.set(Calendar.DAY_OF_YEAR, 1);
            } else {
                cal.setTime(jCal.getDate());
            }
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            date = cal.getTime();

        } else if ((jCal.getName() != null) && ("fromDate".equals(jCal.getName()))) {
            Calendar cal = Calendar.getInstance();
            if (jCal.getDate() == null) {
                // An empty lower bound becomes 1 January of year 1000 at midnight.
                cal.set(Calendar.YEAR, 1000);
                cal.set(Calendar.DAY_OF_YEAR, 1);
            } else {
                cal.setTime(jCal.getDate());
            }
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            //unless the default year 1000 is in use, move the from date back by one second
            if (cal.get(Calendar.YEAR) != 1000) {
                // A chosen from date of 5 March becomes 4 March 23:59:59, so records stamped
                // exactly at midnight fall after the bound.
                cal.add(Calendar.SECOND, -1);
            }
            date = cal.getTime();
        } else {
            // Other date boxes send the chosen date unchanged, and no key when empty.
            date = jCal.getDate();
        }
        if (date != null) {
            event.add(key, date);
        }
    }

    /**
     * Adds the key for a JComboBox
     */
    private void addKeysJComboBox(Object comp, String key, EVEvent event) {
        if (comp instanceof JLookupComboBox lookupComboBox) {
            int id = lookupComboBox.getSelectedID();
            // Lookup and FB combo boxes send only positive IDs; 0 or less means nothing is
            // selected.
            if (id > 0) {
                event.add(key, id);
            }
        } else if (comp instanceof com.dortevia.gui.combobox.FBComboBox fbComboBox) {
            int id = fbComboBox.getSelectedID();
            if (id > 0) {
                event.add(key, id);
            }
        } else if (comp instanceof com.dortevia.gui.combobox.ActiveComboBox activeComboBox) {
            int active = activeComboBox.getValue();
            // 1 filters for active and -1 for inactive; any other value sends no key.
            if (active == 1) {
                event.add(key, true);
            } else if (active == -1) {
                event.add(key, false);
            }
        } else {
            Object selectedItem = ((JComboBox) comp).getSelectedItem();
            if (selectedItem != null) {
                // A ListItem sends its ID even when it is 0 or negative; other items are sent as
                // the object itself.
                if (selectedItem instanceof ListItem item) {
                    int id = item.getID();
                    event.add(key, id);
                } else {
                    event.addKeyObject(key, selectedItem);
                }
            }
        }
    }

    /**
     * Add the keys into the event
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void addKeys(Map map, EVEvent event) {
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String key = (String) e.getKey();
            Object comp = e.getValue();
            if ((key != null) && (comp != null)) {
                // FBComboBox is tested first so it never reaches the text field or JComboBox
                // branches below.
                if (comp instanceof com.dortevia.gui.combobox.FBComboBox fbComboBox) {
                    int id = fbComboBox.getSelectedID();
                    if (id > 0) {
                        event.add(key, id);
                    }
                } else if (comp instanceof JTextField) {
                    //includes JTextField, JFormattedTextField
                    addKeysJTextField(comp, key, event);
                } else if (comp instanceof JCheckBox checkBox) {
                    // Checkboxes and radio buttons always send true or false, so an unchecked box
                    // still filters.
                    boolean isSelected = checkBox.isSelected();
                    event.add(key, isSelected);
                } else if (comp instanceof JRadioButton button) {
                    boolean isSelected = button.isSelected();
                    event.add(key, isSelected);
                } else if (comp instanceof JRadioButtonMenuItem menuItem) {
                    boolean isSelected = menuItem.isSelected();
                    event.add(key, isSelected);
                } else if (comp instanceof com.jidesoft.combobox.DateComboBox) {
                    addKeysDateComboBox(comp, key, event);
                } else if (comp instanceof JComboBox) {
                    addKeysJComboBox(comp, key, event);
                } else if (comp instanceof com.jidesoft.combobox.AbstractComboBox) {
                    if (comp instanceof com.jidesoft.combobox.ListComboBox listComboBox) {
                        // ListComboBox sends its selected index, and index 0 is never sent.
                        int id = listComboBox.getSelectedIndex();
                        if (id > 0) {
                            event.add(key, id);
                        }
                    } else if (comp instanceof TreeComboBox treeComboBox) {
                        // Tree combo boxes send the ID of the last node in the selected path.
                        TreePath path = (TreePath) treeComboBox.getSelectedItem();
                        if (path != null) {
                            NodeItem nodeItem = (NodeItem) path.getLastPathComponent();
                            int id = nodeItem.getId();
                            event.add(key, id);
                        }
                        //Standard com.jidesoft.ComboBox
                    } else {
                        // Other JIDE combo boxes are expected to hold String items.
                        String selectedText = (String) ((com.jidesoft.combobox.AbstractComboBox) comp).getSelectedItem();
                        event.add(key, selectedText);
                    }
                } else if (comp instanceof ArrayList list) {
                    // Lists stored with addFilter are sent whole as one object.
                    event.addObject(key, list);
                } else if (comp instanceof FBData fbData) {
                    // Data objects stored with addFilter are sent by their ID.
                    event.add(key, fbData.getId());
                } else if (comp instanceof RowData rowData) {
                    event.add(key, rowData.getID());
                } else if (comp instanceof com.dortevia.gui.combobox.FBConstComboBox constComboBox) {
                    int id = constComboBox.getSelectedID();
                    if (id > 0) {
                        event.add(key, id);
                    }
                } else if (comp instanceof ButtonGroup group) {
                    // A button group sends the action command of its selected button.
                    if (group.getSelection() != null) {
                        event.add(key, group.getSelection().getActionCommand());
                    }
                } else {
                    // Any other value is passed on as it is; a type the event rejects is logged
                    // and that key is dropped without stopping the search.
                    try {
                        event.add(key, comp);
                    } catch (InvalidTypeException ite) {
                        FBLogger.error(ite.getMessage(), ite);
                    }
                }
            }
        }
    }

    /**
     * Adds search filter to a specific component that implements the java.awt.Component interface. The name of the
     * component should identify the key that the server is expecting
     *
     * @param name identifying key
     * @param comp component
     * @deprecated Use the KeyConst version!
     */
    @Deprecated
    public void addFilterComponent(String name, Component comp) {
        this.addFilterComponent(name, comp, FILTER_TYPE_QUICK);
    }

    /**
     * Adds search filter to a specific component that implements the java.awt.Component interface. The name of the
     * component should identify the key that the server is expecting
     *
     * @param key  identifying key
     * @param comp component
     */
    public void addFilterComponent(KeyConst key, Component comp) {
        this.addFilterComponent(key, comp, FILTER_TYPE_QUICK);
    }

    /**
     * Adds search filter to a specific component that implements the java.awt.Component interface. The name of the
     * component should identify the key that the server is expecting
     *
     * @param name       identifying key
     * @param comp       component
     * @param filterType filter type
     * @deprecated Use KeyConst version.
     */
    @Deprecated
    public void addFilterComponent(String name, Component comp, int filterType) {
        // Null names or components are ignored, and a second registration under the same name
        // replaces the first. Unknown filter types go to the quick filters.
        if ((name != null) && (comp != null)) {
            switch (filterType) {
                case FILTER_TYPE_ADVANCED:
                    this.advancedFilterComponents.put(name, comp);
                    break;
                case FILTER_TYPE_QUICK:
                default:
                    this.quickFilterComponents.put(name, comp);
                    break;
            }
        }
    }

    /**
     * Adds search filter to a specific component that implements the java.awt.Component interface. The key should
     * identify the key that the server is expecting
     *
     * @param key        identifying key
     * @param comp       component
     * @param filterType filter type
     */
    public void addFilterComponent(KeyConst key, Component comp, int filterType) {
        // Same rules as the String version, keyed by key.getString().
        if ((key != null) && (comp != null)) {
            switch (filterType) {
                case FILTER_TYPE_ADVANCED:
                    this.advancedFilterComponents.put(key.getString(), comp);
                    break;
                case FILTER_TYPE_QUICK:
                default:
                    this.quickFilterComponents.put(key.getString(), comp);
                    break;
            }
        }
    }

    /**
     * Removes all components associated to the given key name
     *
     * @param name identifying key
     */
    public void removeFilter(String name) {
        // The name is removed from both filter sets, whichever one it was registered in.
        this.quickFilterComponents.remove(name);
        this.advancedFilterComponents.remove(name);
    }

    /**
     * Removes all components associated to the given key name
     *
     * @param key identifying key
     */
    public void removeFilter(KeyConst key) {
        this.removeFilter(key.getString());
    }

    /**
     * Adds filter that is part of search but a component does not exist in the GUI as an element aside from this filter.
     * The name of the filter should identify the key that the server is expecting
     *
     * @param name       identifying key
     * @param value      component
     * @param filterType filter type
     * @deprecated Use KeyConst version
     */
    @Deprecated
    public void addFilter(String name, Object value, int filterType) {
        // Stores a plain value instead of a component; addKeys sends it by its type, e.g. an
        // FBData as its ID. Values share the map with components, so one replaces any component
        // under the same name.
        if ((name != null) && (value != null)) {
            switch (filterType) {
                case FILTER_TYPE_ADVANCED:
                    this.advancedFilterComponents.put(name, value);
                    break;
                case FILTER_TYPE_QUICK:
                default:
                    this.quickFilterComponents.put(name, value);
                    break;
            }
        }
    }

    /**
     * Adds filter that is part of search but a component does not exist in the GUI as an element aside from this filter.
     * The name of the filter should identify the key that the server is expecting
     *
     * @param key        identifying key
     * @param value      component
     * @param filterType filter type
     */
    public void addFilter(KeyConst key, Object value, int filterType) {
        this.addFilter(key.getString(), value, filterType);
    }

    /**
     * Adds filter that is part of search but a component does not exist in the GUI as an element aside from this filter.
     * The name of the filter should identify the key that the server is expecting
     *
     * @param name  identifying key
     * @param value component
     * @deprecated Use the KeyConst version
     */
    @Deprecated
    public void addFilter(String name, Object value) {
        this.addFilter(name, value, FILTER_TYPE_QUICK);
    }

    /**
     * Adds filter that is part of search but a component does not exist in the GUI as an element aside from this filter.
     * The name of the filter should identify the key that the server is expecting
     *
     * @param key   identifying key
     * @param value component
     */
    public void addFilter(KeyConst key, Object value) {
        this.addFilter(key.getString(), value);
    }

    /**
     * Clear the data from the model
     */
    public void clearData() {
        if (this.tblModel != null) {
            this.tblModel.clearData();
        }
    }

    /**
     * Sets the selected ID.
     */
    public void setSelectedID(int id) {
        if (this.tblModel == null) {
            return;
        }
        this.tblModel.setSelectedID(id);
    }

    /**
     * Gets the selected ID, or -1 without a table model.
     */
    public int getSelectedID() {
        if (this.tblModel == null) {
            return -1;
        }
        return this.tblModel.getSelectedID();

    }

    /**
     * Gets the selected IDs.
     */
    public int[] getSelectedIDs() {
        if (this.tblModel == null) {
            return new int[0];
        }
        return this.tblModel.getSelectedIDs();
    }

    /**
     * Gets selected row count
     */
    public int getSelectedRowCount() {
        if (this.tblModel == null) {
            return 0;
        }
        return this.tblModel.getSelectedRowsData().size();
    }

    /**
     * Gets the selected rows data.
     *
     * @return List<GenericRowData>
     */
    public List<GenericRowData> getSelectedRowsData() {
        if (this.tblModel == null) {
            return new ArrayList<>();
        } else {
            return this.tblModel.getSelectedRowsData();
        }
    }

    /**
     * Gets the selected row data
     */
    public GenericRowData getSelectedRowData() {
        if (this.tblModel == null) {
            return null;
        } else {
            return (GenericRowData) this.tblModel.getSelectedRowData();
        }
    }

    /**
     * Gets the row data object given an FFData list.
     * <p>
     * This method returns a generic row data object, and is to be overriden by child classes so they can create the
     * specific row data type using the given GenericFBData List.
     *
     * @param dataList data list
     * @return ArrayList<GenericRowData>
     */
    protected ArrayList<GenericRowData> getRowData(List<GenericFBData> dataList) {
        // Subclasses must override this. The base version returns an empty list, so without an
        // override every search shows an empty table.
        ArrayList<GenericRowData> data = new ArrayList<>();
        return data;
    }

    /**
     * updates the GUI with the data from the event
     */
    @SuppressWarnings("unchecked")
    private void updateUI(EVEvent event) {
        // get the list of selected ids
        int[] selectedIDs = this.getSelectedIDs();

        // get the search results from the event
        List<GenericFBData> orgList = (ArrayList<GenericFBData>) event.getObject(KeyConst.SEARCH_RESULTS);

        // get the result table data from the organization list
        List<GenericRowData> tableData = this.getRowData(orgList);
        this.tblModel.setTableData(tableData);

        // determine how many records we have total
        int resultCount;
        // The server may send the full match count. Without it only the returned rows are counted,
        // so the status cannot report more than one page.
        if (event.contains(KeyConst.RESULT_COUNT)) {
            resultCount = event.getInt(KeyConst.RESULT_COUNT);
        } else {
            resultCount = tableData.size();
        }

        // determine the index of the first record in the current block of records
        int start = this.currBlock * this.maxDisplayItems;
        // When the requested block starts past the result count, for example block 3 at 100 rows
        // (start 300) against 250 results, the difference is negative, so start falls back to 0
        // and paging returns to the first block.
        if (start > resultCount) {
            start = (resultCount - start > 0) ? (resultCount - start) : 0;
            this.currBlock = start / this.maxDisplayItems;
        }

        // determine the index of the last record in the current block of records
        int end = start + this.maxDisplayItems;
        // The page ends at the smaller of start plus page size and the total: start 200, page size
        // 100 and 250 results give end 250. A page size of 0 shows everything up to the total.
        if ((end > resultCount) || (this.maxDisplayItems == 0)) {
            end = resultCount;
        }

        // determine what which buttons should be enabled
        if (this.currBlock > 0) {
            // enable previous button
            this.btnBack.setEnabled(true);
            // Next stays enabled only while records remain after this page.
            if (end == resultCount) {
                // disable next button if there are no more records
                this.btnNext.setEnabled(false);
            } else {
                this.btnNext.setEnabled(true);
            }
        } else if (end < resultCount) {
            // First page with more records to come: only forward paging.
            this.btnBack.setEnabled(false);
            // enable next button
            this.btnNext.setEnabled(true);
        } else {
            // All results fit on one page.
            this.btnBack.setEnabled(false);
            // disable next button if there are no more records
            this.btnNext.setEnabled(false);
        }

        // set the text of the status button
        if (resultCount == 0) {
            this.btnStatus.setText("No records found");
        } else if ((start + 1) == end) {
            // A page holding exactly one record, e.g. start 0 and end 1, reads "Record 1 of 1".
            this.btnStatus.setText("Record " + end + " of " + resultCount);
        } else {
            // With start 200, end 250 and 250 results this reads "Records 201 - 250 of 250".
            this.btnStatus.setText("Records " + (start + 1) + " - " + end + " of " + resultCount);
        }

        if (this.currSearchType == FILTER_TYPE_ADVANCED) {
            // The asterisk marks results from the advanced filters.
            this.btnStatus.setText(this.btnStatus.getText() + "*");
            this.btnStatus.setToolTipText("Currently showing advanced search results.");
        } else {
            this.btnStatus.setToolTipText(null);
        }

        // Reapplies the IDs read before the table data was replaced, so rows whose IDs are still
        // in the new results stay selected after a refresh or page change.
        this.tblModel.setSelectedIDs(selectedIDs);
    }

    /**
     * Check the event for error, et al
     */
    private void checkEvent(EVEvent event) {
        // 201 is the error message type
        if (event.getMessageType() == 201) {
            // An ended session gets no dialog here; any other server error shows a generic one. In
            // both cases the table keeps its previous rows.
            if (!"Your session has ended. Log in and try again.".equals(event.getErrorMessage())) {
                UtilGui.showMessageDialog("Could not show search results, try again later.");
            }
        } else {
            // Only replies that are not errors reach the table.
            this.updateUI(event);
        }
    }

    /**
     * Gets the FBTable used to hold the data from the search.
     */
    public SortableTable getTblData() {
        return tblData;
    }

    /**
     * Gets the FBTable used to hold the data from the search.
     */
    public FBTable getTable() {
        return tblData;
    }

    /**
     * Gets the FBTableModel for this Search EditPanel
     */
    public FBTableModel<GenericRowData> getTblModel() {
        return tblModel;
    }

    public void setMultiSelectMode(boolean state) {
        if (state) {
            this.tblData.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            this.tblData.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    private void tblDataMouseClicked(java.awt.event.MouseEvent evt) {
        // Forwards table clicks to this panel's own mouse listeners, so callers can listen on the
        // panel.
        processMouseEvent(evt);
    }

    private void btnBackActionPerformed() {
        // Does nothing on the first block.
        if (this.currBlock > 0) {
            this.currBlock--;
            this.executeSearch(this.currSearchType, this.currBlock);
        }
    }

    private void btnStatusActionPerformed() {
        popupMaxRows.setOwner(this.btnStatus);
        // The status button toggles the row-count popup, filling its field with the current page
        // size when it opens.
        if (!this.popupMaxRows.isPopupVisible()) {
            txtMaxRows.setInt(maxDisplayItems);
            this.popupMaxRows.showPopup();
        } else {
            this.popupMaxRows.hidePopup();
        }
    }

    private void btnNextActionPerformed() {
        // There is no upper bound here; the button is disabled on the last page, and updateUI
        // resets a block past the end to the first.
        this.currBlock++;
        this.executeSearch(this.currSearchType, this.currBlock);
    }

    public void enableControls(boolean enabled) {
        // Unlike setEnabled, this leaves the table's enabled state unchanged.
        super.setEnabled(enabled);
        this.pnlNav.setEnabled(enabled);
        this.btnStatus.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.tblData.setEnabled(enabled);
        this.pnlNav.setEnabled(enabled);
        this.btnStatus.setEnabled(enabled);
    }

    private void popupMaxRowsPopupMenuWillBecomeInvisible() {
        int maxRows = txtMaxRows.getInt();
        // Runs whenever the popup closes. Only a positive value is applied; it restarts paging at
        // the first block, saves the row count and runs the search again.
        if (maxRows > 0) {
            this.maxDisplayItems = maxRows;
            this.currBlock = 0;
            this.saveRowCountGUISettings();
            this.executeSearch();
        }
    }

    private void txtMaxRowsKeyPressed(java.awt.event.KeyEvent e) {
        // Enter closes the popup, and the popup listener then applies the value.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            popupMaxRows.hidePopup();
        }
    }

    private void initComponents() {
        this.scrData = new javax.swing.JScrollPane();
        this.tblData = new com.dortevia.gui.table.FBTable();
        this.pnlNav = new javax.swing.JPanel();
        this.btnBack = new com.jidesoft.swing.JideButton();
        this.btnStatus = new com.jidesoft.swing.JideButton();
        this.btnNext = new com.jidesoft.swing.JideButton();
        this.popupMaxRows = new com.jidesoft.popup.JidePopup();
        this.pnlMaxRows = new javax.swing.JPanel();
        this.lblMaxRows = new javax.swing.JLabel();
        this.txtMaxRows = new com.dortevia.gui.textfield.FBTextFieldInt();

        FormListener formListener = new FormListener();

        this.setName("this"); // NOI18N
        this.setLayout(new java.awt.BorderLayout());

        this.scrData.setName("scrData"); // NOI18N

        this.tblData.setName("DBSearchtbl"); // NOI18N
        this.tblData.addMouseListener(formListener);
        this.scrData.setViewportView(this.tblData);

        this.add(this.scrData, java.awt.BorderLayout.CENTER);

        this.pnlNav.setName("pnlNav"); // NOI18N
        // Column 1 takes all spare width, so the status button sits between the back and next
        // buttons.
        this.pnlNav.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) pnlNav.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((java.awt.GridBagLayout) pnlNav.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout) pnlNav.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) pnlNav.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        this.btnBack.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/navigate_left16.png"))); // NOI18N
        this.btnBack.setToolTipText("back"); // NOI18N
        this.btnBack.setName("DBSearchBackbtn"); // NOI18N
        this.btnBack.setPreferredSize(new java.awt.Dimension(21, 21));
        this.btnBack.addActionListener(formListener);

        this.pnlNav.add(this.btnBack, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 2), 0, 0));

        this.btnStatus.setText("No records found");
        this.btnStatus.setBorder(new EmptyBorder(3, 3, 3, 3));
        this.btnStatus.setName("DBSearchrecordcountbtn"); // NOI18N
        this.btnStatus.setOpaque(false);
        this.btnStatus.addActionListener(formListener);

        this.pnlNav.add(this.btnStatus, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(1, 0, 0, 2), 0, 0));

        this.btnNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/navigate_right16.png"))); // NOI18N
        this.btnNext.setToolTipText("next"); // NOI18N
        this.btnNext.setName("DBSearchForwardbtn"); // NOI18N
        this.btnNext.setPreferredSize(new java.awt.Dimension(21, 21));
        this.btnNext.addActionListener(formListener);

        this.pnlNav.add(this.btnNext, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        this.add(this.pnlNav, java.awt.BorderLayout.SOUTH);

        this.popupMaxRows.setOwner(this.btnStatus);
        // Focus goes straight to the row-count field when the popup opens.
        this.popupMaxRows.setDefaultFocusComponent(this.txtMaxRows);
        this.popupMaxRows.setName("popupMaxRows"); // NOI18N
        this.popupMaxRows.addPopupMenuListener(formListener);
        this.popupMaxRows.setLayout(new FlowLayout());

        this.pnlMaxRows.setName("pnlMaxRows"); // NOI18N
        this.pnlMaxRows.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) pnlMaxRows.getLayout()).columnWidths = new int[] {0, 98, 0};
        ((java.awt.GridBagLayout) pnlMaxRows.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout) pnlMaxRows.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) pnlMaxRows.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        this.lblMaxRows.setText("Max Rows:");
        this.lblMaxRows.setName("lblMaxRows"); // NOI18N

        this.pnlMaxRows.add(this.lblMaxRows, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        this.txtMaxRows.setName("txtMaxRows"); // NOI18N
        this.txtMaxRows.addKeyListener(formListener);

        this.pnlMaxRows.add(this.txtMaxRows, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        this.popupMaxRows.add(this.pnlMaxRows);
    }

    // Code for dispatching events from components to event handlers.

    private class FormListener implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener, javax.swing.event.PopupMenuListener {
        FormListener() {
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == btnBack) {
                PnlPagedSearch.this.btnBackActionPerformed();
            } else if (evt.getSource() == btnStatus) {
                PnlPagedSearch.this.btnStatusActionPerformed();
            } else if (evt.getSource() == btnNext) {
                PnlPagedSearch.this.btnNextActionPerformed();
            }
        }

        @Override
        public void keyPressed(java.awt.event.KeyEvent e) {
            if (e.getSource() == txtMaxRows) {
                PnlPagedSearch.this.txtMaxRowsKeyPressed(e);
            }
        }

        @Override
        @SuppressWarnings("empty")
        public void keyReleased(java.awt.event.KeyEvent e) {
        }

        @Override
        @SuppressWarnings("empty")
        public void keyTyped(java.awt.event.KeyEvent e) {
        }

        @Override
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            if (evt.getSource() == tblData) {
                PnlPagedSearch.this.tblDataMouseClicked(evt);
            }
        }

        @Override
        @SuppressWarnings("empty")
        public void mouseEntered(java.awt.event.MouseEvent evt) {
        }

        @Override
        @SuppressWarnings("empty")
        public void mouseExited(java.awt.event.MouseEvent evt) {
        }

        @Override
        @SuppressWarnings("empty")
        public void mousePressed(java.awt.event.MouseEvent evt) {
        }

        @Override
        @SuppressWarnings("empty")
        public void mouseReleased(java.awt.event.MouseEvent evt) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            if (evt.getSource() == popupMaxRows) {
                PnlPagedSearch.this.popupMaxRowsPopupMenuWillBecomeInvisible();
            }
        }

        @Override
        @SuppressWarnings("empty")
        public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        }

        @Override
        @SuppressWarnings("empty")
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
        }
    }

}
