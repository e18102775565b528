/*
 * Builds the wizard step that shows location groups in a one-column table, lets the user add rows
 * by name and delete rows, and later sends the edits to the server through EVEManager requests.
 * The constructor lays out the widgets and binds the table model. initContent then fills the table
 * from the registered location group list. saveData compares the table with a fresh copy of that
 * list. It sends one rename request per existing row, one delete request per server group missing
 * from the table, and one create request per new row, in that order. Rows already on the server
 * carry a positive table ID; rows added here carry 0.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.locationgroup.LGListItem;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.dortevia.gui.button.ButtonAction;
import com.peldatec.common.tables.locationgroup.LocationGroupRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.UserModule;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.jdc.components.ListItem;
import com.jidesoft.grid.SortableTable;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Wizard step whose table model and filterIndex counter are shared by the load, add, delete and
 * save paths below.
 */
public class LocationGroupStep extends FBWizardStep {
    /**
     * Table model bound to lgTable; its row list is what isDup checks and what saveData reads
     * through getdata.
     */
    FBTableModel<LocationGroupRowData> locationGroups;
    /**
     * Running row index. After initLGList it equals the number of loaded rows, and each add takes
     * the current value and then increments it, so indexes keep growing and are never reused after
     * a delete. Example: 3 loaded rows get 0..2, the next add gets 3, and filterIndex becomes 4.
     */
    int filterIndex;
    EVEManager eveManager;
    public LocationGroupStep(EVEManager eveManager) {
        super("Location Groups", "Fishbowl tracks multiple warehouses as location groups. Specify the warehouses or Location Groups you want to use.");
        this.eveManager = eveManager;
        // initComponents must run first: initStep passes lgTable, addBtn and deleteBtn to other
        // calls, and those fields are null until initComponents creates them.
        initComponents();
        initStep();
    }

    private void initStep() {

        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        // The table has a single String column, "Name", fed by LocationGroupRowData.getRow.
        settings.addColumn(new FBTableColumn(0, "Name", String.class,50, "", false, false, false, false));

        locationGroups = new FBTableModel<LocationGroupRowData>(settings);

        //***************TABLE MODIFICATIONS***************
        locationGroups.setTable(lgTable);

        //***************KEY STROKE/ACTION BINDING***************
        ButtonAction.registerCtrlShiftKeyEvent(addBtn, KeyEvent.VK_A);
        // Ctrl+Shift+A and Ctrl+Shift+D are bound to the Add and Delete buttons.
        ButtonAction.registerCtrlShiftKeyEvent(deleteBtn, KeyEvent.VK_D);
    }

    /**
     * Registers the list before reading it, then rebuilds the table from scratch.
     */
    private void initLGList() {
        //get data from eve
        eveManager.getLists().registerList(UserModule.LOCATION_GROUP_LIST, LocationGroupRecord.TABLE_ID, "Location Group", "getLocationGroupList", true);

        // The table is cleared before the null check, so when the list cannot be read the table
        // stays empty and only the error dialog is shown.
        ArrayList<ListItem> lgrawdata = eveManager.getLists().getList(UserModule.LOCATION_GROUP_LIST);    //location group list
        //put data in tables

        locationGroups.clearData();
        if (lgrawdata != null) {
            // The loop counter is the filterIndex field itself, so after loading it holds the row
            // count and later adds continue from there.
            for (filterIndex = 0; filterIndex < lgrawdata.size(); filterIndex++)
                locationGroups.addRow(new LocationGroupRowData(filterIndex, (String) lgrawdata.get(filterIndex).getValue(), lgrawdata.get(filterIndex).getID()));
        } else
            JOptionPane.showMessageDialog(this, "We could not retrieve the Location groups from the server.   Please cancel this wizard and then close and restart the client.", "Refresh Error", JOptionPane.ERROR_MESSAGE);

    }

    /**
     * Shared by the Add button and the Enter key in the name box. A new row gets table ID 0, which
     * saveData treats as a group to create.
     */
    private void addBtnActionPerformed() {
        if (verifyInput()) {
            // After the row is added, the selection is cleared and the name box is emptied for the
            // next entry.
            locationGroups.addRow(new LocationGroupRowData(filterIndex++, nameTxt.getText(), 0));
            lgTable.clearSelection();
            nameTxt.setText("");

        }
    }

    /**
     * Rejects an empty name or a duplicate name, showing a dialog for whichever check fails.
     */
    private boolean verifyInput() {

        boolean pass = true;
        // Only the exact empty string is rejected; a name of spaces passes this check and isDup
        // compares it untrimmed.
        if (!nameTxt.getText().equalsIgnoreCase("")) {

            if (isDup()) {
                JOptionPane.showMessageDialog(this, "Location Group Name cannot be a duplicate", "Name is a Duplicate", JOptionPane.ERROR_MESSAGE);
                pass = false;
            }

        } else {
            JOptionPane.showMessageDialog(this, "Please enter a name in the Name text box before selecting this button.", "Name not providied", JOptionPane.ERROR_MESSAGE);
            pass = false;

        }
        return pass;
    }

    /**
     * Does nothing when no row is selected; the table allows only a single selection.
     */
    private void deleteBtnActionPerformed() {


        if (locationGroups.getSelectedRowData() == null) {
            return;
        }
        // A selected row whose table ID is 1 is refused with a dialog; rows with any other ID,
        // including new rows with ID 0, are removed from the table only, and the server delete
        // waits for saveData.
        if (locationGroups.getSelectedRowData().getTableID().intValue() == 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete this location group, it has locations for it.  If you would like, it can be renamed.", "Location Group Deletion Error", JOptionPane.ERROR_MESSAGE);
        } else {
            locationGroups.deleteSelectedRows();
        }
    }

    //this listens for an enter keyed on txt item
    private void nameTxtKeyPressed(KeyEvent e) {
        // Enter adds the typed name just as the Add button does; other keys fall through to normal
        // text entry.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            addBtnActionPerformed();
        }

    }

    /**
     * Builds the widget tree. The name row sits above a scrolling table, with a vertical toolbar
     * of Add and Delete to its right, all inside locationGroupPanel.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        locationGroupPanel = new JPanel();
        lgInfoPanel = new JPanel();
        nameLbl = new JLabel();
        nameTxt = new JTextField();
        scrollPane1 = new JScrollPane();
        lgTable = new SortableTable();
        toolBar1 = new JToolBar();
        addBtn = new JButton();
        deleteBtn = new JButton();

        //======== locationGroupPanel ========
        {
            locationGroupPanel.setName("locationGroupPanel");
            locationGroupPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)locationGroupPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)locationGroupPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)locationGroupPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout)locationGroupPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

            //======== lgInfoPanel ========
            {
                lgInfoPanel.setName("lgInfoPanel");
                lgInfoPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)lgInfoPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)lgInfoPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)lgInfoPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 1.0E-4};
                ((GridBagLayout)lgInfoPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

                //---- nameLbl ----
                nameLbl.setText("Name:");
                nameLbl.setName("nameLbl");
                lgInfoPanel.add(nameLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

                //---- nameTxt ----
                nameTxt.setName("nameTxt");
                nameTxt.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        nameTxtKeyPressed(e);
                    }
                });
                lgInfoPanel.add(nameTxt, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));

                //======== scrollPane1 ========
                {
                    scrollPane1.setName("scrollPane1");

                    //---- lgTable ----
                    lgTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    // Editing starts as soon as a cell is chosen. Edits reach the row through
                    // LocationGroupRowData.setValueAt, and every column is editable, so existing
                    // groups can be renamed here.
                    lgTable.setAutoStartCellEditing(true);
                    lgTable.setName("lgTable");
                    scrollPane1.setViewportView(lgTable);
                }
                lgInfoPanel.add(scrollPane1, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));

                //======== toolBar1 ========
                {
                    toolBar1.setFloatable(false);
                    toolBar1.setOrientation(SwingConstants.VERTICAL);
                    toolBar1.setName("toolBar1");

                    //---- addBtn ----
                    addBtn.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_add.png")));
                    addBtn.setMargin(new Insets(0, 0, 0, 0));
                    addBtn.setToolTipText("Add a Location Group with the entered name.");
                    addBtn.setText("Add");
                    addBtn.setHorizontalAlignment(SwingConstants.LEFT);
                    addBtn.setName("addBtn");
                    addBtn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            addBtnActionPerformed();
                        }
                    });
                    toolBar1.add(addBtn);

                    //---- deleteBtn ----
                    deleteBtn.setMargin(new Insets(0, 0, 0, 0));
                    deleteBtn.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                    deleteBtn.setToolTipText("Delete the Location Group  selected.  Applies only to Location Groups not currently in the database. ");
                    deleteBtn.setText("Delete");
                    deleteBtn.setName("deleteBtn");
                    deleteBtn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            deleteBtnActionPerformed();
                        }
                    });
                    toolBar1.add(deleteBtn);
                }
                lgInfoPanel.add(toolBar1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
            locationGroupPanel.add(lgInfoPanel, new GridBagConstraints(0, 0, 3, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    /**
     * Performs no checks and throws nothing, so the wizard can always move past this step.
     */
    @Override
    public void validateStep() throws FbiException {

    }

    /**
     * Each call adds the panel and reloads the table from the list, discarding any unsaved rows.
     */
    @Override
    protected void initContent() {
        addComponent(locationGroupPanel);
        initLGList();

    }

    /**
     * Case-insensitive match of the name box against every row, stopping at the first hit. For
     * example, "Main" counts as a duplicate of an existing "main".
     */
    public boolean isDup() {
        boolean pass = false;
        ArrayList<LocationGroupRowData> groups = locationGroups.getTableData();
        for (int x = 0; x < groups.size() && !pass; x++) {
            if (nameTxt.getText().equalsIgnoreCase(groups.get(x).getValue())) {
                pass = true;
            }
        }

        return pass;
    }

    /**
     * Returns the model's row list, which saveData uses as the desired final set of groups.
     */
    public ArrayList<LocationGroupRowData> getdata() {
        //get the list of all the location groups in the table

        return locationGroups.getTableData();

    }

    @Override
    public void setupWizardButtons() { //overridden so we can disable or enable certain buttons in certain conditions

        // BACK gets a different code when this is the first step (index 0); every other button
        // gets fixed codes and labels.
        if (getSelectedStepIndex() < 1) {
            fireButtonEvent(3302, "BACK"); //this method enables and disables buttons on the dialog
        } else {
            fireButtonEvent(3301, "BACK");
        }
        fireButtonEvent(3301, "NEXT");

        //fireButtonEvent fires an event to the wizard that lets the wizard button be set to certain values
        fireButtonEvent(3301, "FINISH");
        fireButtonEvent(3301, "CANCEL");
        fireButtonEvent(3303, "BACK", "Back");
        fireButtonEvent(3303, "NEXT", "Next");
        fireButtonEvent(3303, "FINISH", "Finish");
        fireButtonEvent(3303, "CANCEL", "Cancel");
        super.setupWizardButtons();
        // This FINISH event is sent after the superclass call, so it is the last one this step
        // sends for FINISH.
        fireButtonEvent(3300, "FINISH");
    }

    /**
     * An IOException from storeSettings is printed and saving goes on. If the server list cannot
     * be read, an empty list is used, so no deletes are queued but renames and creates still run.
     */
    public void saveData() {
        try {
            storeSettings();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<ListItem> rawData = eveManager.getLists().getList(UserModule.LOCATION_GROUP_LIST);
        if (rawData == null) {
            JOptionPane.showMessageDialog(this, "We could not retrieve the Location groups from the server.   Please cancel this wizard and then close and restart the client.", "Refresh Error", JOptionPane.ERROR_MESSAGE);
            rawData = new ArrayList<>();
        }

        // Splits the rows into existing groups (positive table ID), which are renamed, and new
        // names (ID 0 or less), which are created. The HashSets collect LGListItem objects.
        ArrayList<LocationGroupRowData> groups = getdata();
        HashSet<LGListItem> deletes = new HashSet<>();
        HashSet<LGListItem> updates = new HashSet<>();
        ArrayList<String> newGroups = new ArrayList<>();

        for (LocationGroupRowData groupRow : groups) {
            if (groupRow.getTableID() > 0) {
                // Every existing row gets a rename request, even if its name did not change.
                updates.add(new LGListItem(groupRow.getTableID(), groupRow.getValue(), 0));
            }else {
                newGroups.add(groupRow.getValue());
            }
        }

        //update the results

        for (LGListItem group : updates) {

            LocationGroupObject lg = null;
            //get the location group
            EVEvent request = eveManager.createRequest("Location Group", "getLocationGroup");
            request.add("groupID", group.getID());
            // Each rename is two blocking round trips: fetch the full group object, then send it
            // back with the new name.
            EVEvent response = eveManager.sendAndWait(request);
            // Only a response of type 102 or 105 yields a group object to rename. With any other
            // type, the group is reported as not updated and no update request is sent for it.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE
                    || response.getMessageType() == MesgConst.MSG_COMMAND) {
                lg = (LocationGroupObject) response.getObject("group");
                lg.setName(group.getValue());
            } else {
                JOptionPane.showMessageDialog(this, "We were unable to update Location group " + group.getValue() + ". \nPlease do so Manually", "Server Error", JOptionPane.ERROR_MESSAGE);
                continue;
            }

            //update the location group
            request = eveManager.createRequest("Location Group", "updateGroup");
            try {
                if (lg == null)
                    throw new Exception("lg is null");
                request.addObject("group", lg);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            response = eveManager.sendAndWait(request);
            // Only an exception-type reply counts as a failed rename; any other reply type passes
            // without a dialog.
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                JOptionPane.showMessageDialog(this, "We were unable to update Location group " + group.getValue() + ". \nPlease do so Manually", "Server Error", JOptionPane.ERROR_MESSAGE);
            }

        }

        // A server group is queued for deletion when no table row has its ID. The inner loop
        // breaks on a match and adds the item only after checking the last row. Example: server
        // IDs {1, 2, 5} and table IDs {1, 5, 0} queue only 2. With an empty table the inner loop
        // never runs, so nothing is queued.
        for (ListItem item : rawData) {
            for (int x = 0; x < groups.size(); x++) {

                LocationGroupRowData group = groups.get(x);
                if (group.getTableID().intValue() == item.getID()) //if we have a hit
                    break;
                else if (x + 1 == groups.size()) //if we reach the end with no hit
                    deletes.add((LGListItem) item);
            }
        }

        for (LGListItem deleteMe : deletes) {
            EVEvent request = eveManager.createRequest("Location Group", "deleteGroup");
            request.add("groupID", deleteMe.getID());
            //send request to delete the location group
            EVEvent response = eveManager.sendAndWait(request);

            // Unlike the rename and create checks, any reply that is neither of the two success
            // types is reported here.
            if (response.getMessageType() != MesgConst.MSG_RESPONSE
                    && response.getMessageType() != MesgConst.MSG_COMMAND) {
                JOptionPane.showMessageDialog(this, "Could not delete " + deleteMe.getValue(), "Error Deleting Location Group", JOptionPane.ERROR_MESSAGE);
            }
        }

        // New groups are sent with the same "updateGroup" request as renames, plus the "loc
        // create" and "cascadeActivationChange" fields. Each one is created active, with QB class
        // ID 1.
        for (String newGroup : newGroups) {
            LocationGroupObject lg = new LocationGroupObject();
            lg.setName(newGroup);
            lg.setActive(true);
            lg.setQBClassID(1);
            EVEvent request = eveManager.createRequest("Location Group", "updateGroup");
            request.add("loc create", true);
            request.add("cascadeActivationChange", 1);
            request.addObject("group", lg);

            EVEvent response = eveManager.sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                JOptionPane.showMessageDialog(this, "We were unable to create Location group " + lg.getName() + ". \nPlease do so Manually", "Server Error", JOptionPane.ERROR_MESSAGE);
            }
        }

    }
    /**
     * Sets "locationGroupReordering" to "true" in three places: on the server, in JVM system
     * properties, and then through ClientProperties.saveProperties.
     */
    private void storeSettings() throws IOException {

        HashMap<String,String> properties = new HashMap<>();
        properties.put("locationGroupReordering", Boolean.toString(true));

        EVEvent event = eveManager.createRequest("Property", "setProperties");
        event.addObject("propertyList", properties);
        // Uses send rather than sendAndWait, so no server reply is checked for this property
        // update.
        eveManager.send(event);

        // Each entry with a non-null key and value is copied into the JVM system properties before
        // the client properties are saved.
        for (Map.Entry<?, ?> rawEntry : properties.entrySet()) {
            Map.Entry entry = (Map.Entry) rawEntry;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key != null && value != null) {
                System.setProperty(key, value);
            }
        }
        ClientProperties.saveProperties();
    }
    /**
     * One table row: a local running index, the displayed name, and the server table ID (0 for a
     * row added in this step).
     */
    public class LocationGroupRowData implements RowData {
        int index;
        String name;
        Integer id;

        public LocationGroupRowData(int index, String name, Integer id) {
            this.index = index;
            this.name = name;
            this.id = id;
        }

        /**
         * Returns the local row index, not the server ID. saveData matches rows to server groups
         * through getTableID.
         */
        public int getID() {
            return index;
        }

        public String getValue() {
            return name;
        }

        public Object[] getRow() {
            return new Object[]{name};
        }

        /**
         * Only String values are accepted, and they replace the name whatever column index is
         * passed; other value types are ignored.
         */
        public void setValueAt(int index, Object value) {
            if (value instanceof String) {
                name = (String) value;
            }
        }

        /**
         * Every column is editable for every row, including rows already on the server.
         */
        public boolean isColumnEditable(int column) {
            return true;
        }

        public boolean isNew() {
            return id > 0;
        }

        public Integer getTableID() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public boolean equals(Object obj) {
            // Two rows are equal when their names match ignoring case. A row equals an LGListItem
            // when the item's ID equals this row's table ID. Any other object is never equal.
            if (obj instanceof LocationGroupRowData) {
                return ((LocationGroupRowData) obj).getValue().equalsIgnoreCase(name);

            }
            if (obj instanceof LGListItem) {
                return ((LGListItem) obj).getID() == getTableID().intValue();

            }

            return false;
        }

    }
    /**
     * Widgets created by initComponents and read by initStep and the event handlers; they are null
     * until the constructor calls initComponents.
     */
    private JPanel locationGroupPanel;
    private JPanel lgInfoPanel;
    private JLabel nameLbl;
    private JTextField nameTxt;
    private JScrollPane scrollPane1;
    private SortableTable lgTable;
    private JToolBar toolBar1;
    private JButton addBtn;
    private JButton deleteBtn;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

}
