/*
 * Shows an ordered list of BOM instruction steps in a table and edits the selected step in a
 * detail pane beside it. Selecting a single row loads its item into the detail controls, and
 * leaving that row first validates the name and writes the controls back into the item. The
 * panel-wide state is selectedRowData, the controller's modified flag and a negative id counter
 * for new rows. init must run before anything that touches the controller, such as clearControls
 * or a selection change. setInstructionList fills the table, and getInstructionList flushes
 * pending edits before returning the items in table order.
 */
package com.peldatec.client.modules.bom.panels;

import com.peldatec.common.AccessRights;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.ImagePanel;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.wo.BomInstructionItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.bom.BomInstructionItemRowData;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class BomInstructionPanel extends JPanel
{
    /**
     * Model behind tblInstructions; its row list is the order that getInstructionList returns and
     * that the sort-order code renumbers.
     */
    private FBTableModel<BomInstructionItemRowData> mdlInstructions;

    /**
     * Counter for ids of rows added here: -1, then -2 and so on. It is never reset, so new rows in
     * this panel always get distinct ids, even after the list is reloaded.
     */
    private int newId = -1;

    /**
     * Set only by init; null before that, so any method that reads or sets the modified flag needs
     * init first.
     */
    private ComponentController controller;
    /**
     * The one row whose item the detail controls edit; null when no row or several rows are
     * selected, and then validation and saving are skipped.
     */
    private BomInstructionItemRowData selectedRowData;

    public BomInstructionPanel()
    {
        initComponents();

        //create table model and add to GUI properties
        this.mdlInstructions = new FBTableModel<>(tblInstructions, BomInstructionItemRowData.getSettings());
        // The model is registered under the BOM module name, tying its settings to that module.
        GUIProperties.registerComponent(mdlInstructions, Module.BOM.getName());

        //set which controls are enabled
        enableDetailControls();
    }

    /**
     * This method handles stuff that cannot be handled by the standard controller and help methods.
     *
     * @param controller Used to control the GUI data (validate, save, cancel, etc)
     */
    public void init(ComponentController controller)
    {
        // Kept for the later calls that read and restore the modified flag around programmatic
        // field changes.
        this.controller = controller;

        //register for changes
        UtilGui.addComponentListener(controller, txtName);
        // Edits to name, description, details and image report to the controller. The URL label is
        // not registered, so the URL edit handler sets the flag itself.
        UtilGui.addComponentListener(controller, txtDescription);
        UtilGui.addComponentListener(controller, txtDetails);
        controller.registerModifiable(pnlImage);

        //define key events that do not exist in IDE
        ButtonAction.registerCtrlShiftKeyEvent(btnAdd, KeyEvent.VK_A);
        // Shortcuts: Ctrl+Shift+A adds, Ctrl+Shift+X or Delete deletes, and Ctrl+Shift+Up/Down
        // moves the selected row.
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_X);
        ButtonAction.registerKeyEvent(btnDelete, KeyEvent.VK_DELETE);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveUp, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveDown, KeyEvent.VK_DOWN);

        //GUI text
        pnlUrl.setTitle(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getString() + " URL");
    }

    /**
     * This method clears ALL the data in the panel's controls. The data will need to be reloaded to put data back in.
     */
    public void clearControls()
    {
        //clear table, variables, and controls
        clearInstructionData();
        // Clearing the selection reference stops a later save or validation from writing the
        // emptied controls back into a previous item.
        selectedRowData = null;
        mdlInstructions.clearData();
    }

    /**
     * This method clears only the instruction data, not the table data.
     */
    private void clearInstructionData()
    {
        // Remember the flag so that blanking the fields here does not leave the form marked
        // modified; it is restored below.
        boolean modified = controller.isModified();

        //clear all instruction controls
        txtName.setText(null);
        txtDescription.setText(null);
        txtDetails.setText(null);
        // The link is replaced by one labelled "URL" with an empty target, rather than set to
        // null.
        lnkUrl.setLink(new FBLinkInternet("URL", ""));
        pnlImage.setImageBytes(null);

        // Put back the flag captured before the fields were cleared.
        controller.setModified(modified);
    }

    /**
     * This method enable controls associated with being on the BOM Instruction sub-tab.
     *
     * @param enable true if controls are enable; false otherwise
     */
    public void enableControls(boolean enable)
    {
        // With enable false, the table and every button below are disabled whatever the selection.
        tblInstructions.setEnabled(enable);

        //get access rights
        boolean editRights = enable && AccessRights.BOM_EDIT.hasAccess();

        //buttons are enabled based off of rights and selected rows
        int selectedCount = mdlInstructions.getSelectedRowsData().size();
        // Example with edit rights: 0 rows selected enables only Add; 1 row enables all four; 2 or
        // more enables only Delete, since moves need one row and Add needs at most one.
        btnAdd.setEnabled(selectedCount <= 1 && editRights);
        btnDelete.setEnabled(selectedCount > 0 && editRights);
        btnMoveUp.setEnabled(selectedCount == 1 && editRights);
        btnMoveDown.setEnabled(selectedCount == 1 && editRights);
    }

    /**
     * Turns the detail editors on only when one item is selected and the user has BOM edit rights.
     * Call it after any change to selectedRowData so the editors match it.
     */
    private void enableDetailControls()
    {
        //detail controls are enabled based on editing rights and if an item is selected
        boolean editRights = selectedRowData != null && AccessRights.BOM_EDIT.hasAccess();

        txtName.setEnabled(editRights);
        txtDescription.setEnabled(editRights);
        txtDetails.setEnabled(editRights);
        lnkUrl.setEnabled(editRights);
        btnUrlEdit.setEnabled(editRights);
        pnlImage.setEnabled(editRights);
    }

    /**
     * This method loads the instruction list into the table.
     *
     * @param instructionList List of instruction items to load
     */
    public void setInstructionList(List<BomInstructionItem> instructionList)
    {
        //deselect
        selectedRowData = null;
        // Detail editors are disabled here, but their text is not cleared; loadSelectedData or
        // clearInstructionData does that.
        enableDetailControls();

        //create table rows
        List<BomInstructionItemRowData> rowDataList = new ArrayList<>();
        // A null list would throw here; an empty list gives an empty table.
        for (BomInstructionItem bomInstructionItem : instructionList)
            rowDataList.add(new BomInstructionItemRowData(bomInstructionItem));

        //sort and save into table
        rowDataList.sort(new SortOrderAdjustments.SortableComparator());
        mdlInstructions.setTableData(rowDataList);
    }

    /**
     * This method returns all the data in the BOM instruction list.
     *
     * @return Instruction list
     */
    public List<BomInstructionItem> getInstructionList()
    {
        //first save value
        saveSelectedData();

        // Built after the save above, so the current edits in the detail controls are included.
        List<BomInstructionItem> instructionList = new ArrayList<>();

        for (BomInstructionItemRowData rowData : mdlInstructions.getTableData())
            instructionList.add(rowData.getInstructionItem());

        return instructionList;
    }

    /**
     * Edits the URL of the selected item through a text prompt prefilled with the current URL.
     */
    private void btnItemLinkEditActionPerformed()
    {
        //ask for url text
        String urlText = UtilGui.showInputDialog("Enter the URL", "Edit URL", JOptionPane.PLAIN_MESSAGE, lnkUrl.getLink().getUrl());

        // Empty or cancelled input is ignored, so the current URL is kept.
        if (!Util.isEmpty(urlText))
        {
            //set text in all locations
            lnkUrl.getLink().setUrl(urlText);
            // Link target, link text and label text are all set so the shown label matches the
            // stored URL.
            lnkUrl.getLink().setText(urlText);
            lnkUrl.setText(urlText);

            // Needed because the link label is not registered with the controller in init.
            controller.setModified(true);
        }
    }

    /**
     * Adds a new step at the end of the list and makes it the selected, editable row.
     */
    private void btnAddActionPerformed()
    {
        //validate before saving
        if (!validateData()) return;

        //force save before add
        saveSelectedData();

        //create new item row and scroll to it
        BomInstructionItem instructionItem = new BomInstructionItem();
        // A negative id from the counter keeps this row's id distinct from other rows added in
        // this panel.
        instructionItem.setId(getNextNewId());
        // Sort orders are kept as 1..n by updateSortOrder, so size+1 puts the row last: with 3
        // rows the new one gets sort order 4 and the name "Step 4".
        instructionItem.setSortOrder(mdlInstructions.getTableData().size() + 1);
        instructionItem.setName("Step " + instructionItem.getSortOrder());
        selectedRowData = new BomInstructionItemRowData(instructionItem);
        mdlInstructions.addRow(selectedRowData);
        // The selection listener is skipped because selectedRowData is already the new row;
        // running it would validate and save against the new row's empty controls.
        mdlInstructions.setSelectedIDIgnoreSelectionListener(instructionItem.getId());

        //now load selected data
        loadSelectedData();
        // Updates the buttons for the new single selection.
        enableControls(true);
        controller.setModified(true);
    }

    private int getNextNewId()
    {
        // Post-decrement: returns the current value, then lowers it, so calls give -1, -2, -3 and
        // so on.
        return newId--;
    }

    /**
     * Deletes the selected rows after confirmation, then closes the gaps in the sort order.
     */
    private void btnDeleteActionPerformed()
    {
        //get confirmation
        int result = UtilGui.showConfirmDialog("Delete selected instructions?", "Delete Instructions", JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, cancels with no change.
        if (result != JOptionPane.YES_OPTION) return;

        //delete row(s) and update sort order
        selectedRowData = null;
        mdlInstructions.deleteSelectedRows();
        // Renumbering closes gaps: deleting the step with order 2 from 1,2,3,4 leaves 1,3,4, which
        // becomes 1,2,3.
        updateSortOrder();

        //final touches
        sortInstructionTable();
        controller.setModified(true);
    }

    /**
     * Sorts the rows by their current sort order, then renumbers them 1..n in that order, keeping
     * relative order but removing gaps.
     */
    private void updateSortOrder()
    {
        //get all rows and sort
        List<BomInstructionItemRowData> rowDataList = mdlInstructions.getTableData();
        rowDataList.sort(new SortOrderAdjustments.SortableComparator());

        //loop through and reset sort order
        for (int i = 0; i < rowDataList.size(); i++)
        {
            RowDataSortable rowData = rowDataList.get(i);
            // Numbering starts at 1, which btnAddActionPerformed relies on when it uses size+1 for
            // a new row.
            rowData.setSortOrder(i + 1);
        }
    }

    private void btnMoveUpActionPerformed()
    {
        moveRow(SortOrderAdjustments.MOVE_UP);
    }

    private void btnMoveDownActionPerformed()
    {
        moveRow(SortOrderAdjustments.MOVE_DOWN);
    }

    /**
     * SortOrderAdjustments.moveRow changes the sort order of the selected row in the model. The
     * table is then re-sorted so the display matches the new values. The move buttons are enabled
     * only when exactly one row is selected.
     */
    private void moveRow(SortOrderAdjustments moveDirection)
    {
        SortOrderAdjustments.moveRow(moveDirection, mdlInstructions);
        sortInstructionTable();
        controller.setModified(true);
    }

    /**
     * Re-sorts the rows by sort order and reloads them into the model, keeping the same row
     * selected.
     */
    private void sortInstructionTable()
    {
        // Taken before the data is replaced, because replacing the rows can drop the selection.
        int selectedId = mdlInstructions.getSelectedID();

        //sort and repoint selection
        List<BomInstructionItemRowData> tableData = mdlInstructions.getTableData();
        tableData.sort(new SortOrderAdjustments.SortableComparator());
        mdlInstructions.setTableData(tableData);

        // Selection is restored by id, not by row index, because a move or delete changes the
        // row's position.
        mdlInstructions.setSelectedID(selectedId);
        // Keeps the moved or reselected row visible after its position changes.
        tblInstructions.scrollRowToVisible(tblInstructions.getSelectedRow());
    }

    /**
     * This method is called before the system can do any action that might point focus somewhere else. It validates
     * the current data.
     *
     * @return Returns true if valid data. False otherwise.
     */
    public boolean validateData()
    {
        //if nothing selected, then return valid
        if (selectedRowData == null) return true;

        //make sure name is valid
        if (Util.isEmpty(txtName))
        {
            // Focus goes to the field before the dialog opens, so the user lands on the empty name
            // when it closes.
            txtName.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Instruction name cannot be empty.", "Validation Error");
            // Only the name is checked; description, details, image and URL may be empty.
            return false;
        }

        return true;
    }

    /**
     * Writes every detail control back into the selected item. It does nothing when no single row
     * is selected.
     */
    private void saveSelectedData()
    {
        if (selectedRowData == null) return;

        BomInstructionItem instructionItem = selectedRowData.getInstructionItem();

        //save all data into instruction
        instructionItem.setName(txtName.getText());
        instructionItem.setDescription(txtDescription.getText());
        instructionItem.setDetails(txtDetails.getText());
        instructionItem.setImageBytes(pnlImage.getImageBytes());
        // The URL comes from the link object, which btnItemLinkEditActionPerformed updates, not
        // from the label text.
        instructionItem.setUrl(lnkUrl.getLink().getUrl());

        //repaint
        mdlInstructions.repaintRow(instructionItem.getId());
    }

    //<editor-fold desc="GUI METHODS">
    // JFormDesigner - Start of Variables declaration
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnDelete;
    private FBSideToolbarButton btnMoveUp;
    private FBSideToolbarButton btnMoveDown;
    /**
     * Header sorting is turned off in initComponents, so row order always follows the stored sort
     * order.
     */
    private FBTable tblInstructions;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private FBTextArea txtDetails;
    private ImagePanel pnlImage;
    private IconTitleBorderPanel pnlUrl;
    private FBLinkLabel lnkUrl;
    private JideButton btnUrlEdit;

    /**
     * Runs on every table selection change. It validates and saves the item that was being edited,
     * refreshes the buttons, and then either loads the newly selected single row or clears the
     * detail pane for a multi-selection.
     */
    private void tblInstructionsSelectionChanged()
    {
        //if data was copied and not saved, then set name to copied name
        if (Util.isEmpty(txtName) && selectedRowData != null)
            txtName.setText(selectedRowData.getInstructionItem().getName());

        //validate current selection first and save data
        if (!validateData()) return;
        // Flushed before selectedRowData changes, so edits to the old row are written into its own
        // item.
        saveSelectedData();

        //update buttons if valid data
        enableControls(true);

        //if multiple rows selected, then clear data
        if (mdlInstructions.getSelectedRowsData().size() > 1)
        {
            // With several rows selected there is no single item to edit, so the detail pane is
            // emptied and disabled.
            selectedRowData = null;
            clearInstructionData();
            enableDetailControls();

            return;
        }

        //get single selected row and load into controls
        selectedRowData = (BomInstructionItemRowData) mdlInstructions.getSelectedRowData();
        loadSelectedData();
    }

    /**
     * Shows selectedRowData's item in the detail controls, or an empty disabled pane when it is
     * null. The controller's modified flag is left as it was.
     */
    private void loadSelectedData()
    {
        boolean modified = controller.isModified();

        //clear data
        clearInstructionData();
        // Called before the null check so that having no selection also disables the editors.
        enableDetailControls();

        //nothing selected, then just return after clearing
        if (selectedRowData == null) return;

        BomInstructionItem instructionItem = selectedRowData.getInstructionItem();

        //set fields
        txtName.setText(instructionItem.getName());
        txtDescription.setText(instructionItem.getDescription());
        txtDetails.setText(instructionItem.getDetails());
        pnlImage.setImageBytes(instructionItem.getImageBytes());
        // A new link is built from the stored URL alone, so the label shows whatever
        // FBLinkInternet derives from that value.
        lnkUrl.setLink(new FBLinkInternet(instructionItem.getUrl()));

        //final touches
        txtName.requestFocusInWindow();
        // Restores the flag so that loading values is not counted as a user edit.
        controller.setModified(modified);
    }

    /**
     * Builds a split pane with the toolbar and table on the left and the name, description,
     * details, image and URL editors on the right. The buttons and the table selection are wired
     * to the handlers in this class.
     */
    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        JSplitPane splInstructions = new JSplitPane();
        JPanel pnlInstructionTable = new JPanel();
        FBSideToolbar tbrItems = new FBSideToolbar();
        btnAdd = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        btnMoveUp = new FBSideToolbarButton();
        btnMoveDown = new FBSideToolbarButton();
        JScrollPane scrollPane1 = new JScrollPane();
        tblInstructions = new FBTable();
        JPanel pnlInstructionDetails = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        IconTitleBorderPanel pnlInstructionDetailBorder = new IconTitleBorderPanel();
        JScrollPane scrollPane2 = new JScrollPane();
        txtDetails = new FBTextArea();
        IconTitleBorderPanel pnlInstructionImageBorder = new IconTitleBorderPanel();
        pnlImage = new ImagePanel();
        pnlUrl = new IconTitleBorderPanel();
        lnkUrl = new FBLinkLabel();
        btnUrlEdit = new JideButton();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //======== splInstructions ========
        {
            // The left table side starts 350 pixels wide.
            splInstructions.setDividerLocation(350);
            splInstructions.setName("splInstructions");

            //======== pnlInstructionTable ========
            {
                pnlInstructionTable.setName("pnlInstructionTable");
                // Column weights give extra width to the table column, while the toolbar column
                // keeps its preferred width.
                pnlInstructionTable.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlInstructionTable.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlInstructionTable.getLayout()).rowHeights = new int[]{0, 0};
                ((GridBagLayout) pnlInstructionTable.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) pnlInstructionTable.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                //======== tbrItems ========
                {
                    tbrItems.setName("tbrItems");

                    //---- btnAdd ----
                    btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                    btnAdd.setToolTipText("Add Item");
                    btnAdd.setName("btnAdd");
                    btnAdd.addActionListener(e -> btnAddActionPerformed());
                    tbrItems.add(btnAdd);

                    //---- btnDelete ----
                    btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
                    btnDelete.setToolTipText("Delete Item");
                    btnDelete.setName("btnDelete");
                    btnDelete.addActionListener(e -> btnDeleteActionPerformed());
                    tbrItems.add(btnDelete);

                    //---- btnMoveUp ----
                    btnMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
                    btnMoveUp.setToolTipText("Move Up In Sort Order");
                    btnMoveUp.setName("btnMoveUp");
                    btnMoveUp.addActionListener(e -> btnMoveUpActionPerformed());
                    tbrItems.add(btnMoveUp);

                    //---- btnMoveDown ----
                    btnMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
                    btnMoveDown.setToolTipText("Move Down In Sort Order");
                    btnMoveDown.setName("btnMoveDown");
                    btnMoveDown.addActionListener(e -> btnMoveDownActionPerformed());
                    tbrItems.add(btnMoveDown);
                }
                pnlInstructionTable.add(tbrItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(10, 5, 0, 5), 0, 0));

                //======== scrollPane1 ========
                {
                    scrollPane1.setName("scrollPane1");

                    //---- tblInstructions ----
                    tblInstructions.setSortable(false);
                    tblInstructions.setName("tblInstructions");
                    // Every selection change goes through tblInstructionsSelectionChanged, except
                    // the one in btnAddActionPerformed that bypasses the listener.
                    tblInstructions.addSelectionListener(e -> tblInstructionsSelectionChanged());
                    scrollPane1.setViewportView(tblInstructions);
                }
                pnlInstructionTable.add(scrollPane1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(10, 0, 5, 0), 0, 0));
            }
            splInstructions.setLeftComponent(pnlInstructionTable);

            //======== pnlInstructionDetails ========
            {
                pnlInstructionDetails.setName("pnlInstructionDetails");
                pnlInstructionDetails.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlInstructionDetails.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlInstructionDetails.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0};
                ((GridBagLayout) pnlInstructionDetails.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) pnlInstructionDetails.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0, 1.0, 0.0, 1.0E-4};

                //---- lblName ----
                lblName.setText("Name:");
                lblName.setName("lblName");
                pnlInstructionDetails.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(10, 0, 5, 5), 0, 0));

                //---- txtName ----
                txtName.setMaxCharacters(256);
                txtName.setName("txtName");
                pnlInstructionDetails.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(10, 0, 5, 5), 0, 0));

                //---- lblDescription ----
                lblDescription.setText("Description:");
                lblDescription.setName("lblDescription");
                pnlInstructionDetails.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtDescription ----
                txtDescription.setMaxCharacters(256);
                txtDescription.setName("txtDescription");
                pnlInstructionDetails.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //======== pnlInstructionDetailBorder ========
                {
                    pnlInstructionDetailBorder.setTitle("Details");
                    pnlInstructionDetailBorder.setType(IconTitleBorderPanel.IconConst.Notes);
                    pnlInstructionDetailBorder.setName("pnlInstructionDetailBorder");
                    pnlInstructionDetailBorder.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).columnWidths = new int[]{0, 0};
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                    //======== scrollPane2 ========
                    {
                        scrollPane2.setName("scrollPane2");

                        //---- txtDetails ----
                        txtDetails.setName("txtDetails");
                        scrollPane2.setViewportView(txtDetails);
                    }
                    pnlInstructionDetailBorder.add(scrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlInstructionDetails.add(pnlInstructionDetailBorder, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //======== pnlInstructionImageBorder ========
                {
                    pnlInstructionImageBorder.setTitle("Image");
                    pnlInstructionImageBorder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/image.png")));
                    pnlInstructionImageBorder.setName("pnlInstructionImageBorder");
                    pnlInstructionImageBorder.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlInstructionImageBorder.getLayout()).columnWidths = new int[]{0, 0};
                    ((GridBagLayout) pnlInstructionImageBorder.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout) pnlInstructionImageBorder.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                    ((GridBagLayout) pnlInstructionImageBorder.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                    //---- pnlImage ----
                    pnlImage.setShowSaveButton(false);
                    pnlImage.setName("pnlImage");
                    pnlInstructionImageBorder.add(pnlImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlInstructionDetails.add(pnlInstructionImageBorder, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //======== pnlUrl ========
                {
                    // This title is replaced in init by one built from a system property.
                    pnlUrl.setTitle("Instruction URL");
                    pnlUrl.setType(IconTitleBorderPanel.IconConst.WebLink);
                    pnlUrl.setName("pnlUrl");
                    pnlUrl.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlUrl.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout) pnlUrl.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout) pnlUrl.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
                    ((GridBagLayout) pnlUrl.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                    //---- lnkUrl ----
                    lnkUrl.setHorizontalAlignment(SwingConstants.RIGHT);
                    lnkUrl.setName("lnkUrl");
                    pnlUrl.add(lnkUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 5), 0, 0));

                    //---- btnUrlEdit ----
                    btnUrlEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                    // Preferred, minimum and maximum sizes are all 22x22, so layout never
                    // stretches the button.
                    btnUrlEdit.setPreferredSize(new Dimension(22, 22));
                    btnUrlEdit.setMinimumSize(new Dimension(22, 22));
                    btnUrlEdit.setMaximumSize(new Dimension(22, 22));
                    btnUrlEdit.setMargin(new Insets(2, 2, 2, 2));
                    btnUrlEdit.setToolTipText("Add Item");
                    btnUrlEdit.setName("btnUrlEdit");
                    // Opens the URL prompt; the link label beside it is display-only.
                    btnUrlEdit.addActionListener(e -> btnItemLinkEditActionPerformed());
                    pnlUrl.add(btnUrlEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlInstructionDetails.add(pnlUrl, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
            }
            splInstructions.setRightComponent(pnlInstructionDetails);
        }
        // The split pane fills the whole panel.
        add(splInstructions, BorderLayout.CENTER);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //</editor-fold>
}
