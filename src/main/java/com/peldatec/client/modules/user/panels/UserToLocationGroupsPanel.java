/*
 * Shows a user's location groups as two tables side by side, available on the left and member of
 * on the right, and moves row objects between their two table models. Moves come from the four
 * arrow buttons, from double-clicks, or from moveFromAvailableToMemberOf. The button and
 * double-click moves mark the shared ComponentController as modified. The constructor only builds
 * widgets, so init must run before any data method. setLocationGroups loads both tables, and the
 * two getters rebuild lists from whatever rows are in the tables at that moment. The member table
 * also edits a Boolean per row that is written to that item's read-only flag.
 */
package com.peldatec.client.modules.user.panels;

import com.peldatec.client.modules.locationgroup.data.UserLocationGroupRowData;
import com.peldatec.common.data.user.UserToLGItem;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

public class UserToLocationGroupsPanel extends JPanel {

    /**
     * Both models stay null until init runs, so any data method called before init fails on a null
     * model.
     */
    private FBTableModel<UserLocationGroupRowData> mdlAvailable;
    private FBTableModel<UserLocationGroupRowData>  mdlMemberOf;

    /**
     * Set by init or setController; the move handlers and the cell-editor listener call
     * setModified on it, so it must be set before the user can act.
     */
    private ComponentController controller;

    /**
     * Builds the Swing components only; the table models that hold data are created later in init.
     */
    public UserToLocationGroupsPanel() {
        initComponents();
    }

    public void init(String moduleName, ComponentController co){
        controller = co;
        // Both models take the same name but different settings, chosen by the boolean passed to
        // getSettings; only the member model then loads saved GUI settings.
        mdlAvailable = new FBTableModel<>("tblLocationGroups",tblAvailable, UserLocationGroupRowData.getSettings(false));
        mdlMemberOf = new FBTableModel<>("tblLocationGroups",tblMemberOf, UserLocationGroupRowData.getSettings(true));
        mdlMemberOf.loadGUISettings();

        GUIProperties.registerComponent(mdlAvailable, moduleName);
        GUIProperties.registerComponent(mdlMemberOf, moduleName);

        // When an edit stops, the Boolean editor value is written as the read-only flag of the
        // selected row's item. This assumes the edited row is the selected row. Returning true
        // lets the edit finish.
        tblMemberOf.addCellEditorListener(new JideCellEditorAdapter(){
            @Override
            public boolean editingStopping(ChangeEvent e){
                CellEditor ce = (CellEditor)e.getSource();
                Boolean checkBoxValue = (Boolean)ce.getCellEditorValue();
                UserLocationGroupRowData rowData = mdlMemberOf.getSelectedRowData();
                rowData.getUserToLGItem().setReadOnly(checkBoxValue);
                getController().setModified(true);
                return true;
            }
        });

    }


    /**
     * Both tables are cleared before refilling, so earlier rows never remain; a null list just
     * leaves its table empty. Each item is wrapped in a new row object, in list order.
     */
    public void setLocationGroups(List<UserToLGItem> available, List<UserToLGItem> memberOf)
    {
        mdlAvailable.clearData();
        if(available != null){
            available.stream().map(UserLocationGroupRowData::new).forEach(mdlAvailable::addRow);
        }

        mdlMemberOf.clearData();
        if(memberOf != null){
            memberOf.stream().map(UserLocationGroupRowData::new).forEach(mdlMemberOf::addRow);
        }
    }

    /**
     * Builds a new list on each call from the rows now in the table, so it reflects every move
     * made since setLocationGroups, in table order.
     */
    public ArrayList<UserToLGItem> getAvailableLocationGroups(){
        return mdlAvailable.getTableData().stream()
                .map(UserLocationGroupRowData::getUserToLGItem)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public ArrayList<UserToLGItem> getMemberOfLocationGroups(){
        return mdlMemberOf.getTableData().stream()
                .map(UserLocationGroupRowData::getUserToLGItem)
                .collect(Collectors.toCollection(ArrayList::new));
    }



    /**
     * The argument is used as a row ID for both lookup and deletion. If no available row has that
     * ID, it returns null and neither table changes. Unlike the button handlers, this does not
     * mark the controller modified.
     */
    public UserToLGItem moveFromAvailableToMemberOf(int newDefID)
    {
        UserLocationGroupRowData row = mdlAvailable.getRowData(newDefID);
        if(row==null){
            return null;
        }
        mdlAvailable.deleteTableRowByID(newDefID);
        mdlMemberOf.addRow(row);
        return row.getUserToLGItem();
    }

    /**
     * Looks up by row ID in the member table only; an ID that is only in the available table gives
     * null.
     */
    public UserToLGItem  getMemberOf(int id){
        UserLocationGroupRowData row = mdlMemberOf.getRowData(id);
        if(row==null){
            return null;
        }
        return row.getUserToLGItem();
    }

    public void clear()
    {
        // Passing empty lists instead of null reaches the same result, two empty tables, through
        // the normal load path.
        setLocationGroups(List.of(), List.of());
    }

    /**
     * Only the buttons change; the tables stay active. Since both double-click handlers check the
     * button state, disabling also blocks double-click moves.
     */
    public void enableControls(boolean enable){
        addButton.setEnabled(enable);
        removeButton.setEnabled(enable);
        addAllButton.setEnabled(enable);
        removeAllButton.setEnabled(enable);
    }

    private void availableListMouseClicked(MouseEvent e)
    {
        // A double-click goes through the add handler only while the add button is enabled. For
        // example, after enableControls(false), double-clicking does nothing.
        if(e.getClickCount() == 2 && addButton.isEnabled()){
            addButtonActionPerformed();
        }
    }

    private void memberListMouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2 && removeButton.isEnabled()){
            removeButtonActionPerformed();
        }
    }

    private void addButtonActionPerformed()
    {

        // The selected rows are copied before they are deleted, since deleting first would leave
        // no selection to copy. The controller is marked modified even if nothing was selected.
        mdlAvailable.getSelectedRowsData().forEach(mdlMemberOf::addRow);
        mdlAvailable.deleteSelectedRows();
        getController().setModified(true);
    }

    private void removeButtonActionPerformed()
    {
        // The same copy-then-delete order as the add handler, but in the other direction.
        mdlMemberOf.getSelectedRowsData().forEach(mdlAvailable::addRow);
        mdlMemberOf.deleteSelectedRows();
        getController().setModified(true);
    }

    private void addAllButtonActionPerformed()
    {
        // Copies every row and then clears the source, so the two tables never hold the same row
        // at once after this returns.
        mdlAvailable.getTableData().forEach(mdlMemberOf::addRow);
        mdlAvailable.clearData();
        getController().setModified(true);
    }

    private void removeAllButtonActionPerformed()
    {
        // The reverse of add all: every member row goes back to available and the member table is
        // emptied.
        mdlMemberOf.getTableData().forEach(mdlAvailable::addRow);
        mdlMemberOf.clearData();
        getController().setModified(true);
    }


    public void setController(ComponentController controller){this.controller = controller;}

    public ComponentController getController(){return controller; }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        tblAvailable = new FBTable();
        addButton = new JButton();
        removeButton = new JButton();
        jScrollPane3 = new JScrollPane();
        tblMemberOf = new FBTable();
        availableLabel = new JLabel();
        memberLabel = new JLabel();
        addAllButton = new JButton();
        removeAllButton = new JButton();

        //======== this ========
        setName("this");
        // Grid columns are 0 for the available table, 1 for the buttons and 2 for the member
        // table. Row 0 holds the labels, and rows 1 to 4 hold one button each.
        setLayout(new GridBagLayout());

        //======== jScrollPane2 ========
        {
            jScrollPane2.setMinimumSize(new Dimension(50, 50));
            jScrollPane2.setPreferredSize(new Dimension(100, 130));
            jScrollPane2.setName("jScrollPane2");

            //---- tblAvailable ----
            tblAvailable.setToolTipText("All the groups in the system.");
            tblAvailable.setMaximumSize(new Dimension(32767, 32767));
            tblAvailable.setMinimumSize(new Dimension(50, 50));
            tblAvailable.setName("UserMemberPanelAvailablelst");
            tblAvailable.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    availableListMouseClicked(e);
                }
            });
            jScrollPane2.setViewportView(tblAvailable);
        }
        // The table spans rows 1 to 4 beside the button column. Its weightx of 0.5, matched by the
        // member table, splits extra width evenly, and weighty 1.0 with BOTH fill lets it grow
        // downward.
        add(jScrollPane2, new GridBagConstraints(0, 1, 1, 4, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12), 0, 0));

        //---- addButton ----
        addButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_right16.png")));
        addButton.setToolTipText("Add the User to the selected Group.");
        addButton.setName("UserMemberPanelMoverightbtn");
        addButton.addActionListener(e -> addButtonActionPerformed());
        // Zero weights keep the button column only as wide as the buttons, so all extra space goes
        // to the two tables.
        add(addButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));

        //---- removeButton ----
        removeButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_left16.png")));
        removeButton.setToolTipText("Remove the User from the selected Group.");
        removeButton.setName("UserMemberPanelMoveLeftbtn");
        removeButton.addActionListener(e -> removeButtonActionPerformed());
        add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        //======== jScrollPane3 ========
        {
            jScrollPane3.setMinimumSize(new Dimension(50, 50));
            jScrollPane3.setPreferredSize(new Dimension(100, 130));
            jScrollPane3.setName("jScrollPane3");

            //---- tblMemberOf ----
            tblMemberOf.setToolTipText("Groups to which the current user belongs.");
            tblMemberOf.setMaximumSize(new Dimension(32767, 32767));
            tblMemberOf.setMinimumSize(new Dimension(50, 50));
            tblMemberOf.setName("UserMemberPanelMemberlst");
            tblMemberOf.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    memberListMouseClicked(e);
                }
            });
            jScrollPane3.setViewportView(tblMemberOf);
        }
        // Mirrors the available table's constraints in column 2, so both tables resize together.
        add(jScrollPane3, new GridBagConstraints(2, 1, 1, 4, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12), 0, 0));

        //---- availableLabel ----
        availableLabel.setText("Available:");
        availableLabel.setName("availableLabel");
        add(availableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 12), 0, 0));

        //---- memberLabel ----
        memberLabel.setText("Member of:");
        memberLabel.setName("memberLabel");
        add(memberLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 12), 0, 0));

        //---- addAllButton ----
        addAllButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_right_double16.png")));
        addAllButton.setToolTipText("Add the User to every Group.");
        addAllButton.setName("UserMemberPanelMoveAllRigthbtn");
        addAllButton.addActionListener(e -> addAllButtonActionPerformed());
        // The 12-pixel top inset sets the add-all button apart from the single-move pair above it.
        add(addAllButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(12, 0, 0, 0), 0, 0));

        //---- removeAllButton ----
        removeAllButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_left_double16.png")));
        removeAllButton.setToolTipText("Remove the User from every Group.");
        removeAllButton.setName("UserMemberPanelMoveAllLeftbtn");
        removeAllButton.addActionListener(e -> removeAllButtonActionPerformed());
        // Anchored to the top of its cell with a 12-pixel bottom inset, so this last button sits
        // just under add-all instead of centering in the leftover height.
        add(removeAllButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(0, 0, 12, 0), 0, 0));
    }

    private JScrollPane jScrollPane2;
    private FBTable tblAvailable;
    private JButton addButton;
    private JButton removeButton;
    private JScrollPane jScrollPane3;
    private FBTable tblMemberOf;
    private JLabel availableLabel;
    private JLabel memberLabel;
    private JButton addAllButton;
    private JButton removeAllButton;
}
