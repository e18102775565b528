/*
 * A deprecated Swing panel that gathers filter values, sends them as one synchronous paged search
 * request through an EVEManager, and shows the returned rows in a table. Each search walks
 * executeSearch, then getSearchData and addKeys to fill the request, then sendAndWait, then
 * checkEvent and updateUI to load the table and refresh the navigation buttons and status label.
 * The fields currBlock, currSearchType and maxDisplayItems are shared by the request builder, the
 * navigation handlers and updateUI, so the requested start index and the "Records x - y of z"
 * label come from the same numbers. An init overload or the setters must supply a registered
 * EVEManager and destination before searching, or executeSearch sends nothing.
 */
package com.peldatec.client;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.dialogs.DBSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.InvalidTypeException;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.combobox.FBComboBox;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jidesoft.combobox.DateComboBox;
import com.peldatec.eve.event.MesgConst;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * Holds two filter maps, one for quick and one for advanced search, plus paging state. The table,
 * the back and forward buttons and the clickable status label are built in initComponents.
 */
@Deprecated
public class DBSearchPanel extends JPanel {
    
    /**
     * Selects which filter map feeds a request. Any value other than FILTER_TYPE_ADVANCED is
     * handled as quick by both the add and remove methods.
     */
    public static final int FILTER_TYPE_QUICK = 10;
    public static final int FILTER_TYPE_ADVANCED = 20;
    
    /**
     * Name of the system property read after the settings dialog closes to reset the page size.
     * DEFAULT_MAX_ROWS is used when the property is absent.
     */
    public static final String PROPERTY_MAX_ROWS = "Max Rows";
    public static final int DEFAULT_MAX_ROWS = 100;
    
    private static final Logger LOGGER = Logger.getLogger(DBSearchPanel.class.getName());
    
    /**
     * Maps a request key to a Swing component, read at search time, or to a fixed value added
     * through addFilter. Because it is a HashMap, adding the same key again replaces the earlier
     * entry, and keys are sent in no fixed order.
     */
    private Map<String, Object> quickFilterComponents = new HashMap<String, Object>();
    private Map<String, Object> advancedFilterComponents = new HashMap<String, Object>();
    
    private EVEManager eveManager;
    
    private String[] columnNames;
    private Class[] columnTypes;
    private String orderByColumn;
    private String srcModuleName = "";
    /**
     * Used only by the init overloads that take a source module, together with srcModuleName.
     * Another overload sets useEVEventHandler instead, and then both source fields are left out of
     * the request.
     */
    private String srcHandler = "searchResults";
    
    private String destSearchModule;
    private String destModuleHandler;
    
    /**
     * Zero-based page index. The request start index is currBlock * maxDisplayItems, so block 2
     * with 100 rows per page asks for records from index 200.
     */
    private int currBlock = 0;
    private int currSearchType = FILTER_TYPE_QUICK;
    
    private int maxDisplayItems = DEFAULT_MAX_ROWS;
    
    private DBSearchDialog dbSearchDialog;
    
    /**
     * When true, requests are built with only the destination module and handler. The overloads
     * that take source names set it to false.
     */
    private boolean useEVEventHandler = false;
    
    /**
     * When true, updateUI restores the rows selected before a reload, matched by ID.
     */
    private boolean keepSelection = false;
    
    /** Creates new form DBSearchPanel */
    public DBSearchPanel() {
        // The table must exist before setSelectionMode, because that call works on the table's
        // selection model.
        initComponents();
        
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The dialog is modal, so displayStatusButtonActionPerformed blocks on show() until the
        // user closes it.
        dbSearchDialog = new DBSearchDialog();
        dbSearchDialog.setModal(true);
        dbSearchDialog.setLocationRelativeTo(this);
    }
    
    public void init(EVEManager eveManager, String destSearchModule, String destModuleHandler) {
        this.eveManager = eveManager;
        this.destSearchModule = destSearchModule;
        this.destModuleHandler = destModuleHandler;
        // This overload is the only one that selects the two-argument createRequest form. The
        // other overloads reset the flag to false, so the init called last decides which form is
        // used.
        this.useEVEventHandler = true;
    }
    
    public void init(EVEManager eveManager, String destSearchModule, String destModuleHandler,
            String srcModuleName, String srcHandler) {
        this.eveManager = eveManager;
        this.srcModuleName = srcModuleName;
        this.srcHandler = srcHandler;
        this.destSearchModule = destSearchModule;
        this.destModuleHandler = destModuleHandler;
        this.useEVEventHandler = false;
    }
    
    public void init(EVEManager eveManager, String orderByColumn, String destSearchModule, 
            String destModuleHandler, String srcModuleName, String srcHandler) {
        this.eveManager = eveManager;
        this.orderByColumn = orderByColumn;
        this.srcModuleName = srcModuleName;
        this.srcHandler = srcHandler;
        this.destSearchModule = destSearchModule;
        this.destModuleHandler = destModuleHandler;
        this.useEVEventHandler = false;
    }
    
    /**
     * Also pushes the column names to the table right away. The shorter overloads leave the
     * table's columns as they are.
     */
    public void init(EVEManager eveManager, String[] columnNames, String orderByColumn, 
            String destSearchModule, String destModuleHandler, String srcModuleName, String srcHandler) {
        this.eveManager = eveManager;
        this.columnNames = columnNames;
        this.orderByColumn = orderByColumn;
        this.srcModuleName = srcModuleName;
        this.srcHandler = srcHandler;
        this.destSearchModule = destSearchModule;
        this.destModuleHandler = destModuleHandler;
        this.useEVEventHandler = false;
        
        dataTable2.setColumnNames(columnNames);
    }
    
    /**
     * Sends key listeners to the table rather than the panel, because the table holds keyboard
     * focus while rows are browsed.
     */
    @Override
    public void addKeyListener(KeyListener keyListener) {
        dataTable2.addKeyListener(keyListener);
    }
    
    /**
     * Executes a search with the current filter type and block index.
     */
    public void executeSearch() {
        executeSearch(currSearchType, currBlock);
    }
    
    /**
     * Runs the search on the current block with the given filter type, which also becomes the type
     * used for later paging.
     */
    public void executeSearch(int filterType) {
        executeSearch(filterType, currBlock);
    }
    
    @SuppressWarnings({ "unchecked" })
    private void executeSearch(int filterType, int currBlock) {
        currSearchType = filterType;
        final int currSortColumn = dataTable2.getLastSortedColumnIndex();
        this.currBlock = currBlock;
        
        if(eveManager != null && eveManager.isRegistered()) {
            EVEvent event;
            
            if(useEVEventHandler) {
                event = eveManager.createRequest(destSearchModule, destModuleHandler);
            }
            else {
                event = eveManager.createRequest(destSearchModule, destModuleHandler, 
                        srcModuleName, srcHandler);
            }
            
            try {
                // Paging keys. With block 1 and 100 rows per page the server is asked for 100
                // records starting at index 100.
                event.add(KeyConst.START_INDEX, currBlock * maxDisplayItems);
                event.add(KeyConst.RECORD_COUNT, maxDisplayItems);
                event.add(KeyConst.ORDER_BY, orderByColumn);
                getSearchData(event, filterType);
                checkEvent(eveManager.sendAndWait(event));
                
                if(currSortColumn != -1) {
                    dataTable2.sortOnColumn(currSortColumn);
                }
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
    
    /**
     * Only one map is sent per request: advanced filters replace quick filters, they are not
     * merged with them.
     */
    private void getSearchData(EVEvent event, int filterType) {
        switch(filterType) {
            case FILTER_TYPE_ADVANCED:
                addKeys(advancedFilterComponents, event);
                break;
            case FILTER_TYPE_QUICK:
            default:
                addKeys(quickFilterComponents, event);
        }
    }
    
    /**
     * Turns each non-null key and value into a typed request entry, choosing the branch by the
     * value's runtime class. Empty or unset inputs are skipped so they do not narrow the search:
     * zero Money or Quantity, empty text, an ID of 0 or less, and null dates. Checkboxes and radio
     * buttons are always sent, as true or false. The checks are ordered from subclass to
     * superclass, so a subtype must be tested before its parent type.
     */
    private void addKeys(Map map, EVEvent event) {
        for(Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry)o;
            
            String key = (String)e.getKey();
            Object comp = e.getValue();
            if(key != null && comp != null) {
                if (comp instanceof JTextField) {
                    // JFormattedTextField is a JTextField, so it must be tested inside this branch
                    // before the plain-text fallback. An unparsed or empty field has a null value
                    // and adds nothing.
                    if(comp instanceof JFormattedTextField) {
                        Object ob = ((JFormattedTextField)comp).getValue();
                        if(ob != null) {
                            if(comp instanceof MoneyFormattedTextField) {
                                Money m = ((MoneyFormattedTextField)comp).getMoney();
                                if(!m.isZero()) {
                                    event.add(key, m);
                                }
                            }
                            else if(comp instanceof QuantityFormattedTextField) {
                                Quantity q = ((QuantityFormattedTextField)comp).getQuantity();
                                if(!q.isZero()) {
                                    event.add(key, q);
                                }
                            }
                            else if(ob instanceof Number) {
                                if(ob instanceof Integer) {
                                    event.add(key, ((Integer)ob).intValue());
                                }
                                else if(ob instanceof Long) {
                                    event.add(key, ((Long)ob).longValue());
                                }
                                else if(ob instanceof Double){
                                    event.add(key, ((Double)ob).doubleValue());
                                }
                                else {
                                    event.add(key, ((Float)ob).floatValue());
                                }
                            }
                            else {
                                String s = ob.toString();
                                if(s != null && !s.equals("")) {
                                    event.add(key, s);
                                }
                            }
                        }
                    }
                    else if(comp instanceof FBComboBox) {
                        int id = ((FBComboBox)comp).getSelectedID();
                        if(id > 0) {
                            event.add(key, id);
                        }
                    }
                    else {
                        String text = ((JTextField)comp).getText();
                        if(text != null && !(text.equals("")))
                            event.add(key, text);
                    }
                }
                else if (comp instanceof JCheckBox) {
                    boolean isSelected = ((JCheckBox)comp).isSelected();
                    event.add(key, isSelected);
                }
                else if (comp instanceof JRadioButton) {
                    boolean isSelected = ((JRadioButton)comp).isSelected();
                    event.add(key, isSelected);
                }
                else if (comp instanceof JRadioButtonMenuItem) {
                    boolean isSelected = ((JRadioButtonMenuItem)comp).isSelected();
                    event.add(key, isSelected);
                }
                else if (comp instanceof DateComboBox) {
                    DateComboBox jCal = (DateComboBox)comp;
                    Date date;
                    
                    if(jCal.getName() != null && jCal.getName().equals("toDate")) { // set to use the last possible value for the specified day
                        Calendar cal = Calendar.getInstance();
                        
                        if(jCal.getDate() == null) {            // if the component is empty, use a far future date
                            cal.set(Calendar.YEAR, 3000);
                            cal.set(Calendar.DAY_OF_YEAR, 1);
                        }
                        else {                                  // otherwise, set the time on the cal object to the same as we have on the jcal
                            cal.setTime(jCal.getDate());
                        }
                            
                        cal.set(Calendar.HOUR_OF_DAY, 23);      // set the time to the last second of the day
                        cal.set(Calendar.MINUTE, 59);
                        cal.set(Calendar.SECOND, 59);
                        date = cal.getTime();
                    }
                    else if(jCal.getName() != null && jCal.getName().equals("fromDate")) { // set to use the first possible value for the specified day
                        Calendar cal = Calendar.getInstance();
                        
                        if(jCal.getDate() == null) {
                            cal.set(Calendar.YEAR, 1000);
                            cal.set(Calendar.DAY_OF_YEAR, 1);
                        }
                        else {
                            cal.setTime(jCal.getDate());
                        }
                                
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        date = cal.getTime();
                    }
                    else {
                        date = jCal.getDate();
                    }
                    
                    if(date != null) {
                        event.add(key, date);
                    }
                }
                else if (comp instanceof JComboBox) {
                    // JLookupComboBox is tested first because it is handled by ID rather than by
                    // selected item. Its IDs of 0 or less count as no selection.
                    if(comp instanceof JLookupComboBox) {
                        int id = ((JLookupComboBox)comp).getSelectedID();
                        if(id > 0) {
                            event.add(key, id);
                        }
                    }
                    else {
                        Object selectedItem = ((JComboBox)comp).getSelectedItem();
                        if(selectedItem != null) {
                            // A ListItem is sent as its ID. Any other item is passed through as it
                            // is, and a type the event rejects is logged while the remaining keys
                            // are still added.
                            if (selectedItem instanceof ListItem) {
                                int id = ((ListItem)selectedItem).getID();
                                event.add(key, id);
                            }
                            else {
                                try {
                                    event.add(key, selectedItem);
                                }
                                catch (Exception ex) {
                                    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            }
                        }
                    }
                }
                else if (comp instanceof ArrayList) {
                    ArrayList list = (ArrayList)comp;
                    event.addObject(key, list);
                }
                else {
                    try {
                        event.add(key, comp);
                    }
                    catch (InvalidTypeException ite) {
                        LOGGER.log(Level.SEVERE, ite.getMessage(), ite);
                    }
                }
            }
        }
    }
    
    /**
     * Registers a component whose current value is read at each search, not at registration. A
     * null key or component is ignored.
     */
    public void addFilterComponent(String key, Component comp) {
        addFilterComponent(key, comp, FILTER_TYPE_QUICK);
    }

    public void addFilterComponent(String key, Component comp, int filterType) {
        if(key != null && comp != null) {
            switch(filterType) {
                case FILTER_TYPE_ADVANCED:
                    advancedFilterComponents.put(key, comp);
                    break;
                default:
                    quickFilterComponents.put(key, comp);
            }
        }
    }
    
    /**
     * Stores a fixed value in place of a component. It shares the map with components, so the same
     * key replaces an earlier component or value.
     */
    public void addFilter(String key, Object value, int filterType) {
        if(key != null && value != null) {
            switch(filterType) {
                case FILTER_TYPE_ADVANCED:
                    advancedFilterComponents.put(key, value);
                    break;
                default:
                    quickFilterComponents.put(key, value);
            }
        }
    }
    
    public void addFilter(String key, Object value) {
        addFilter(key, value, FILTER_TYPE_QUICK);
    }
    
    public void removeFilterComponent(String key) {
        removeFilterComponent(key, FILTER_TYPE_QUICK);
    }
    
    public void removeFilterComponent(String key, int filterType) {
        if(key != null) {
            switch(filterType) {
                case FILTER_TYPE_ADVANCED:
                    advancedFilterComponents.remove(key);
                    break;
                default:
                    quickFilterComponents.remove(key);
            }
        }
    }
    
    public void clearData() {
        dataTable2.clearData();
    }
    
    public void setSelectedID(int id) {
        dataTable2.setSelectedID(id);
    }
    
    public void setSelectedRow(int row) {
        dataTable2.setSelectedRow(row);
    }
    
    public int getSelectedID() {
        return dataTable2.getSelectedID();
    }
    
    public int[] getSelectedIDs() {
        return dataTable2.getSelectedIDs();
    }
    
    public void setSelectedIDs(int[] ids) {
        dataTable2.setSelectedIDs(ids);
    }
    
    public int getSelectedRowCount() {
        return dataTable2.getSelectedRowCount();
    }
    
    /**
     * Returns a new list, so changing it does not change the table's own selection list.
     */
    public ArrayList<TableRowData> getSelectedRowsData() {
        return new ArrayList<TableRowData>(dataTable2.getSelectedRowsData());
    }
    
    public Object[] getSelectedRowData() {
        return dataTable2.getSelectedRowData().getData();
    }
    
    public TableRowData getSelectedRowObject() {
        return dataTable2.getSelectedRowObject();
    }
    
    @SuppressWarnings({ "unchecked" })
    private void updateUI(EVEvent event) {
        int[] selectedIDs = getSelectedIDs();
        
        ArrayList tableData;
        Object o = event.get(KeyConst.SEARCH_RESULTS);
        
        // The results arrive either as a byte array, read through getObject and cast to a list, or
        // as a table read through getTable.
        if(o instanceof byte[]) {
            tableData = (ArrayList)event.getObject(KeyConst.SEARCH_RESULTS);
        }
        else {
            tableData = event.getTable(KeyConst.SEARCH_RESULTS);
        }
        
        dataTable2.setTableData(tableData);
        
        int resultCount = event.getInt(KeyConst.RESULT_COUNT);

        int start = currBlock * maxDisplayItems;
        if(start > resultCount) {
            start =  (resultCount - start > 0) ? resultCount - start : 0 ;
            currBlock = start / maxDisplayItems;
        }
        
        // The end is exclusive and capped at the total. With block 2, 100 rows per page and 250
        // results, the range is 200 to 250, so the label reads "Records 201 - 250 of 250", back is
        // enabled and forward is disabled.
        int end = start + maxDisplayItems;

        if(end > resultCount) end = resultCount;

        if(currBlock > 0) {
            backButton.setEnabled(true);
            
            if(end == resultCount) {
                forwardButton.setEnabled(false);
            }
            else {
                forwardButton.setEnabled(true);
            }
        }
        else {
            // On the first block, back stays disabled and forward is enabled only if more records
            // follow. With 80 results, end becomes 80 and both buttons are disabled.
            backButton.setEnabled(false);
            
            if(end < resultCount) {
                forwardButton.setEnabled(true);
            }
            else {
                forwardButton.setEnabled(false);
            }
        }
        
        if(resultCount == 0) {
            displayStatusButton.setText("No records found");
        }
        else if(start + 1 == end) {
            displayStatusButton.setText("Record " + end + " of " + resultCount);
        }
        else {
            displayStatusButton.setText("Records " + (start + 1) + " - " + end + " of " + resultCount);
        }
        
        if(keepSelection) {
            dataTable2.setSelectedIDs(selectedIDs);
        }
    }
    
    /**
     * A failed request only shows a message; the table, the buttons and the label keep the
     * previous results. Every other message type is treated as a result.
     */
    private void checkEvent(EVEvent event) {
        switch(event.getMessageType()) {
            case MesgConst.MSG_EXCEPTION: // the search request failed
                JOptionPane.showMessageDialog(this, "Could not show search results, try again later.");
                break;
            default:
                updateUI(event);
        }
    }
    
    public void setTableColWidths(int[] tableWidths){
        dataTable2.setTableColWidths(tableWidths);
    }
    
    public JTable2 getTable() {
        return dataTable2;
    }
    
    /**
     * Takes a ListSelectionModel constant; the constructor sets single selection by default.
     */
    public void setSelectionMode(int selectionMode) {
        dataTable2.getSelectionModel().setSelectionMode(selectionMode);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        tablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        dataTable2 = new com.jdc.components.JTable2();
        navigatorPanel = new javax.swing.JPanel();
        leftPanel = new javax.swing.JPanel();
        backButton = new javax.swing.JButton();
        centerPanel = new javax.swing.JPanel();
        displayStatusButton = new javax.swing.JButton();
        rightPanel = new javax.swing.JPanel();
        forwardButton = new javax.swing.JButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        tablePanel.setName("tablePanel"); // NOI18N
        tablePanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1");

        // Table clicks are passed on to the panel's own mouse listeners through
        // dataTable2MouseClicked.
        dataTable2.setName("DBSearchtbl"); // NOI18N
        dataTable2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dataTable2MouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(dataTable2);

        tablePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(tablePanel, java.awt.BorderLayout.CENTER);

        navigatorPanel.setName("navigatorPanel"); // NOI18N
        navigatorPanel.setLayout(new java.awt.BorderLayout());

        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new java.awt.BorderLayout());

        // The icons load from the classpath; getResource returns null if the image is missing, and
        // the ImageIcon constructor then fails.
        backButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation1/blue/nav_left_blue.png"))); // NOI18N
        backButton.setToolTipText("back");
        backButton.setName("DBSearchBackbtn"); // NOI18N
        backButton.setPreferredSize(new java.awt.Dimension(21, 21));
        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backButtonActionPerformed();
            }
        });
        backButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                navMouseClicked();
            }
        });

        leftPanel.add(backButton, java.awt.BorderLayout.CENTER);

        navigatorPanel.add(leftPanel, java.awt.BorderLayout.WEST);

        centerPanel.setName("centerPanel"); // NOI18N
        centerPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                navMouseClicked();
            }
        });
        centerPanel.setLayout(new java.awt.GridBagLayout());

        // The status label is a borderless, non-opaque button, so it reads as text but can be
        // clicked to open the settings dialog.
        displayStatusButton.setText("No records found"); // NOI18N
        displayStatusButton.setBorder(null);
        displayStatusButton.setName("DBSearchrecordcountbtn"); // NOI18N
        displayStatusButton.setOpaque(false);
        displayStatusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                displayStatusButtonActionPerformed();
            }
        });
        displayStatusButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                navMouseClicked();
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                displayStatusButtonMouseEntered();
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                displayStatusButtonMouseExited();
            }
        });

        centerPanel.add(displayStatusButton, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        navigatorPanel.add(centerPanel, java.awt.BorderLayout.CENTER);

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new java.awt.BorderLayout());

        forwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation1/blue/nav_right_blue.png"))); // NOI18N
        forwardButton.setToolTipText("next");
        forwardButton.setName("DBSearchForwardbtn"); // NOI18N
        forwardButton.setPreferredSize(new java.awt.Dimension(21, 21));
        forwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forwardButtonActionPerformed();
            }
        });
        forwardButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                navMouseClicked();
            }
        });

        rightPanel.add(forwardButton, java.awt.BorderLayout.CENTER);

        navigatorPanel.add(rightPanel, java.awt.BorderLayout.EAST);

        add(navigatorPanel, java.awt.BorderLayout.SOUTH);
    }
    
    /**
     * Opens the modal dialog and, after it closes, rereads the page size from the "Max Rows"
     * system property (100 if unset), then reruns the current search. Any page size set earlier
     * through setMaxDisplayItems is replaced here.
     */
    private void displayStatusButtonActionPerformed() {
        dbSearchDialog.show();
        maxDisplayItems = Integer.valueOf(System.getProperty(PROPERTY_MAX_ROWS, 
                String.valueOf(DEFAULT_MAX_ROWS)));
        executeSearch();
    }

    private void navMouseClicked() {
    }

    /**
     * processMouseEvent sends the table's click to the listeners registered on this panel, so
     * callers can react to row clicks without reaching into the table.
     */
    private void dataTable2MouseClicked(java.awt.event.MouseEvent evt) {
        processMouseEvent(evt);
    }

    private void displayStatusButtonMouseExited() {
        displayStatusButton.setBorder(null);
    }

    /**
     * An etched border on hover shows that the status label can be clicked; mouseExited removes it
     * again.
     */
    private void displayStatusButtonMouseEntered() {
        displayStatusButton.setBorder(new EtchedBorder()) ;
    }

    /**
     * Increments the block without an upper bound. The forward button is disabled on the last
     * page, and if the block still goes past the total, updateUI resets it to 0.
     */
    private void forwardButtonActionPerformed() {
        currBlock++;
        executeSearch(currSearchType, currBlock);
    }

    private void backButtonActionPerformed() {
        // Does nothing on the first block, so the index never goes negative.
        if (currBlock > 0){
            currBlock--;
            executeSearch(currSearchType, currBlock);
        }
    }
    
    public String getSrcModuleName() {
        return srcModuleName;
    }
    
    public void setSrcModuleName(String srcModuleName) {
        this.srcModuleName = srcModuleName;
    }
    
    public int getMaxDisplayItems() {
        return maxDisplayItems;
    }
    
    /**
     * Takes effect on the next request, where it sets both the start index and the record count.
     */
    public void setMaxDisplayItems(int maxDisplayItems) {
        this.maxDisplayItems = maxDisplayItems;
    }
    
    public String[] getColumnNames() {
        return columnNames;
    }
    
    /**
     * Stores the names and also pushes them to the table. The column type setter below does the
     * same with types.
     */
    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
        dataTable2.setColumnNames(columnNames);
    }
    
    public Class[] getColumnTypes() {
        return columnTypes;
    }
    
    public void setColumnTypes(Class[] columnTypes) {
        this.columnTypes = columnTypes;
        dataTable2.setColumnTypes(columnTypes);
    }
    
    public String getSrcHandler() {
        return srcHandler;
    }
    
    public void setSrcHandler(String srcHandler) {
        this.srcHandler = srcHandler;
    }
    
    public String getDestSearchModule() {
        return destSearchModule;
    }
    
    public void setDestSearchModule(String destSearchModule) {
        this.destSearchModule = destSearchModule;
    }
    
    public String getDestModuleHandler() {
        return destModuleHandler;
    }
    
    public void setDestModuleHandler(String destModuleHandler) {
        this.destModuleHandler = destModuleHandler;
    }
    
    public String getOrderByColumn() {
        return orderByColumn;
    }
    
    public void setOrderByColumn(String orderByColumn) {
        this.orderByColumn = orderByColumn;
    }
    
    public EVEManager getEveManager() {
        return eveManager;
    }
    
    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }
    
    public boolean isKeepSelection() {
        return keepSelection;
    }
    
    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public int getCurrBlock() {
        return currBlock;
    }

    /**
     * Only stores the index; the next executeSearch() call uses it as the page to fetch.
     */
    public void setCurrBlock(int currBlock) {
        this.currBlock = currBlock;
    }
    
    
    private javax.swing.JButton backButton;
    private javax.swing.JPanel centerPanel;
    /**
     * The same table is returned by getTable, so callers can change it directly.
     */
    private com.jdc.components.JTable2 dataTable2;
    private javax.swing.JButton displayStatusButton;
    private javax.swing.JButton forwardButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel navigatorPanel;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JPanel tablePanel;

}
