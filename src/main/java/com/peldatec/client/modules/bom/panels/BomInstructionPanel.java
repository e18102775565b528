/*
 * Edits the ordered list of instruction steps of a bill of materials: a table of steps on the left
 * and a form on the right for the selected step's name, description, details text, image, URL and
 * custom fields. Items enter through setInstructionList, which wraps each in row data sorted by
 * sort order, and leave through getInstructionList, which first writes the form back into the
 * selected item. The table's selection listener saves the form into the previously selected item
 * and loads the newly selected one. selectedRowData ties the form to one row and is null when no
 * row or several rows are selected, which disables the form. init must run before any path that
 * touches the controller, such as clearControls, saving or loading.
 */
package com.peldatec.client.modules.bom.panels;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.AccessRights;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.ImagePanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.wo.BomInstructionItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.bom.BomInstructionItemRowData;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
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

public class BomInstructionPanel extends JPanel {

    /**
     * Table model bound to tblInstructions; it owns the row data and the selection that every
     * action here reads and changes.
     */
    private FBTableModel<BomInstructionItemRowData> mdlInstructions;
    /**
     * Counter for ids of items added in this panel; it counts down from -1, so successive new
     * items get -1, -2, -3 and so on, and neither clearControls nor setInstructionList resets it.
     */
    private int newId = -1;

    /**
     * Taken from the module in init and null until then; it tracks whether the record has unsaved
     * changes.
     */
    private ComponentController controller;
    /**
     * Row whose item the form currently edits; saveSelectedData writes into it, and null means the
     * form is not bound to any row.
     */
    private BomInstructionItemRowData selectedRowData;


    /**
     * The model is built after initComponents because it wraps tblInstructions, which that method
     * creates; enableDetailControls then disables the form because no row is selected yet.
     */
    public BomInstructionPanel() {
        initComponents();

        mdlInstructions = new FBTableModel(tblInstructions,
                BomInstructionItemRowData.getSettings());

        GUIProperties.registerComponent(mdlInstructions, Module.BOM.getName());
        enableDetailControls();
    }

    /**
     * Connects the form to the module's controller so user edits in the text fields, and changes
     * in the image panel, mark the record modified; also installs keyboard shortcuts and the URL
     * panel title.
     */
    public void init(ClientModule module) {
        controller = module.getController();

        UtilGui.addComponentListener(controller, txtName);
        UtilGui.addComponentListener(controller, txtDescription);
        UtilGui.addComponentListener(controller, txtDetails);
        controller.registerModifiable(pnlImage);

        pnlCustomFields.init(RecordTypeConst.BOM_INSTRUCTION_ITEM, module);

        // Shortcuts: Ctrl+Shift+A adds, Ctrl+Shift+X or Delete deletes, and Ctrl+Shift+Up or Down
        // moves the selected step.
        ButtonAction.registerCtrlShiftKeyEvent(btnAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_X);
        ButtonAction.registerKeyEvent(btnDelete, KeyEvent.VK_DELETE);

        ButtonAction.registerCtrlShiftKeyEvent(btnMoveUp, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveDown, KeyEvent.VK_DOWN);

        // Replaces the placeholder title set in initComponents with the configured name for
        // instructions followed by " URL".
        pnlUrl.setTitle(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getString() + " URL");
    }

    /**
     * Empties both the form and the table and unbinds the form; needs init to have run, since
     * clearing the form reads the controller.
     */
    public void clearControls() {
        clearInstructionData();

        selectedRowData = null;
        mdlInstructions.clearData();
    }

    /**
     * Blanks every form field without touching selectedRowData; the controller's modified flag is
     * saved first and restored last, so clearing by code is not reported as a user change.
     */
    private void clearInstructionData() {
        boolean modified = controller.isModified();

        txtName.setText(null);
        txtDescription.setText(null);
        txtDetails.setText(null);
        btnLinkUrl.init("", controller);
        pnlImage.setImageBytes(null);
        pnlCustomFields.clearData();

        controller.setModified(modified);
    }

    /**
     * Sets the toolbar buttons from the selection size and the BOM edit right, while the table
     * itself follows enable alone. With edit rights: no selection enables only Add; one row
     * enables Add, Delete, Move Up and Move Down; three rows enable only Delete.
     */
    public void enableControls(boolean enable) {

        tblInstructions.setEnabled(enable);

        boolean editRights = enable && AccessRights.BOM_EDIT.hasAccess();

        int selectedCount = mdlInstructions.getSelectedRowsData().size();

        btnAdd.setEnabled(selectedCount <= 1 && editRights);
        btnDelete.setEnabled(selectedCount > 0 && editRights);

        btnMoveUp.setEnabled(selectedCount == 1 && editRights);
        btnMoveDown.setEnabled(selectedCount == 1 && editRights);
    }

    /**
     * The form is editable only while one row is bound and the user holds the BOM edit right; the
     * enable flag passed to enableControls plays no part here.
     */
    private void enableDetailControls() {
        boolean editRights = selectedRowData != null && AccessRights.BOM_EDIT.hasAccess();

        txtName.setEnabled(editRights);
        txtDescription.setEnabled(editRights);

        txtDetails.setEnabled(editRights);
        btnLinkUrl.setEnabled(editRights);

        pnlImage.setEnabled(editRights);

        pnlCustomFields.setEnabled(editRights);
    }

    /**
     * Unbinds the form before replacing the rows, so edits in the form are not written into any
     * item; rows are ordered by the SortableComparator of SortOrderAdjustments, and an empty list
     * leaves an empty table.
     */
    public void setInstructionList(List<BomInstructionItem> instructionList) {

        selectedRowData = null;
        enableDetailControls();

        List<BomInstructionItemRowData> rowDataList = new ArrayList<>();

        for (BomInstructionItem bomInstructionItem : instructionList) {
            rowDataList.add(new BomInstructionItemRowData(bomInstructionItem));
        }

        rowDataList.sort(new SortOrderAdjustments.SortableComparator());
        mdlInstructions.setTableData(rowDataList);
    }

    /**
     * Calls saveSelectedData first so unsaved edits in the form reach the selected item, then
     * collects the items in table order.
     */
    public List<BomInstructionItem> getInstructionList() {

        saveSelectedData();
        List<BomInstructionItem> instructionList = new ArrayList<>();

        for (BomInstructionItemRowData rowData : mdlInstructions.getTableData()) {
            instructionList.add(rowData.getInstructionItem());
        }

        return instructionList;
    }

    /**
     * Refuses to add while the bound row has an empty name; otherwise saves the form, then appends
     * a new item with the next negative id and sort order one past the row count. Example: with 3
     * rows the first added item gets id -1, sort order 4 and name "Step 4".
     */
    private void btnAddActionPerformed() {
        if (!validateData()) {
            return;
        }
        saveSelectedData();

        BomInstructionItem instructionItem = new BomInstructionItem();

        instructionItem.setId(getNextNewId());
        instructionItem.setSortOrder(mdlInstructions.getTableData().size() + 1);
        instructionItem.setName("Step " + instructionItem.getSortOrder());

        selectedRowData = new BomInstructionItemRowData(instructionItem);
        mdlInstructions.addRow(selectedRowData);
        // Selects the new row without firing the selection listener; if the listener ran,
        // selectedRowData already points at the new item, so the old form contents would be saved
        // into it. The form is therefore loaded directly below.
        mdlInstructions.setSelectedIDIgnoreSelectionListener(instructionItem.getId());

        loadSelectedData();
        // Recomputes the buttons for the new single selection.
        enableControls(true);

        controller.setModified(true);
    }

    /**
     * Post-decrement returns the current value and then lowers the counter, giving -1, then -2,
     * and so on.
     */
    private int getNextNewId() {
        return newId--;
    }

    /**
     * Asks for confirmation; on any answer but Yes nothing changes. The form is unbound before the
     * rows go, so no later save writes into a deleted item, and the remaining rows are renumbered
     * and re-sorted.
     */
    private void btnDeleteActionPerformed() {
        int result = UtilGui.showConfirmDialog("Delete selected instructions?",
                "Delete Instructions", JOptionPane.YES_NO_OPTION);

        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        selectedRowData = null;
        mdlInstructions.deleteSelectedRows();

        updateSortOrder();
        sortInstructionTable();
        controller.setModified(true);
    }

    /**
     * Sorts the rows by their current sort order and renumbers them 1..n with no gaps. Example:
     * after deleting the row with order 2 from orders 1, 2, 3, 4, the rows with orders 1, 3 and 4
     * become 1, 2 and 3. Each row must implement RowDataSortable for the cast to succeed.
     */
    private void updateSortOrder() {
        //resort items
        List<BomInstructionItemRowData> rowDataList = mdlInstructions.getTableData();
        rowDataList.sort(new SortOrderAdjustments.SortableComparator());

        for (int i = 0; i < rowDataList.size(); i++) {
            RowDataSortable rowData = (RowDataSortable) rowDataList.get(i);
            rowData.setSortOrder(i + 1);
        }
    }

    private void btnMoveUpActionPerformed() {
        moveRow(SortOrderAdjustments.MOVE_UP);
    }

    private void btnMoveDownActionPerformed() {
        moveRow(SortOrderAdjustments.MOVE_DOWN);
    }

    /**
     * SortOrderAdjustments.moveRow carries out the change of sort order for the selected row in
     * the model; the table is then re-sorted so the rows show in their new order, and the record
     * is marked modified.
     */
    private void moveRow(SortOrderAdjustments moveDirection) {
        SortOrderAdjustments.moveRow(moveDirection, mdlInstructions);
        sortInstructionTable();
        controller.setModified(true);
    }

    /**
     * The selected id is read before the table data is replaced and is selected again afterwards,
     * so the moved or remaining row stays selected and is scrolled into view.
     */
    private void sortInstructionTable() {
        int selectedId = mdlInstructions.getSelectedID();

        List<BomInstructionItemRowData> tableData = mdlInstructions.getTableData();
        tableData.sort(new SortOrderAdjustments.SortableComparator());
        mdlInstructions.setTableData(tableData);

        mdlInstructions.setSelectedID(selectedId);
        tblInstructions.scrollRowToVisible(tblInstructions.getSelectedRow());
    }

    /**
     * Passes when no row is bound; otherwise an empty name moves focus to the name field, shows an
     * error and returns false.
     */
    public boolean validateData() {
        if (selectedRowData == null) {
            return true;
        }

        if (Util.isEmpty(txtName)) {
            txtName.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Instruction name cannot be empty.",
                    "Validation Error");
            return false;
        }

        return true;
    }

    /**
     * Copies every form field into the bound item, then repaints its row so the table shows the
     * new values; does nothing when no row is bound.
     */
    private void saveSelectedData() {
        if (selectedRowData == null) {
            return;
        }

        BomInstructionItem instructionItem = selectedRowData.getInstructionItem();
        instructionItem.setName(txtName.getText());
        instructionItem.setDescription(txtDescription.getText());
        instructionItem.setDetails(txtDetails.getText());
        instructionItem.setImageBytes(pnlImage.getImageBytes());
        instructionItem.setUrl(btnLinkUrl.getUrl());
        instructionItem.setCustomFieldMap(pnlCustomFields.getDataMap());
        mdlInstructions.repaintRow(instructionItem.getId());
    }

    /**
     * Runs on each change of table selection and hands the form over from the old row to the new
     * one.
     */
    private void tblInstructionsSelectionChanged() {
        //restore the stored name if the name field was left empty
        if (Util.isEmpty(txtName) && selectedRowData != null) {
            txtName.setText(selectedRowData.getInstructionItem().getName());
        }

        if (!validateData()) {
            return;
        }

        saveSelectedData();
        enableControls(true);

        // With several rows selected no single item can be edited, so the form is unbound, cleared
        // and disabled.
        if (mdlInstructions.getSelectedRowsData().size() > 1) {
            selectedRowData = null;
            clearInstructionData();
            enableDetailControls();
            return;
        }

        // For no selection this yields null, which loadSelectedData handles by leaving the form
        // cleared and disabled.
        selectedRowData = mdlInstructions.getSelectedRowData();
        loadSelectedData();
    }

    /**
     * Fills the form from the bound item and puts focus on the name field; the modified flag is
     * saved and restored around the fill, so loading by code does not mark the record modified.
     */
    private void loadSelectedData() {
        boolean modified = controller.isModified();

        clearInstructionData();

        if (selectedRowData == null) {
            enableDetailControls();
            return;
        }

        BomInstructionItem instructionItem = selectedRowData.getInstructionItem();
        txtName.setText(instructionItem.getName());
        txtDescription.setText(instructionItem.getDescription());
        txtDetails.setText(instructionItem.getDetails());
        pnlImage.setImageBytes(instructionItem.getImageBytes());
        btnLinkUrl.init(instructionItem.getUrl(), controller);
        pnlCustomFields.setCustomFields(instructionItem.getCustomFieldMap());

        enableDetailControls();

        txtName.requestFocusInWindow();

        controller.setModified(modified);
    }

    /**
     * Builds a split pane with the toolbar and table on the left and tabs on the right: "Details"
     * holds name, description, details text, image and URL, and "Custom" holds the custom fields
     * panel.
     */
    private void initComponents() {

        JSplitPane splInstructions = new JSplitPane();
        JPanel pnlInstructionTable = new JPanel();
        FBSideToolbar tbrItems = new FBSideToolbar();
        btnAdd = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        btnMoveUp = new FBSideToolbarButton();
        btnMoveDown = new FBSideToolbarButton();
        JScrollPane scrollPane1 = new JScrollPane();
        tblInstructions = new FBTable();
        tabInstructions = new FBTabbedPane();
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
        btnLinkUrl = new FBEditableUrlLink();
        pnlCustomFields = new PnlCustomFields();

        setName("this");
        setLayout(new BorderLayout());

        // The divider starts 350 pixels from the left edge.
        splInstructions.setDividerLocation(350);
        splInstructions.setName("splInstructions");

        pnlInstructionTable.setName("pnlInstructionTable");
        pnlInstructionTable.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlInstructionTable.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlInstructionTable.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlInstructionTable.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlInstructionTable.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        tbrItems.setName("tbrItems");

        btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnAdd.setToolTipText("Add Item");
        btnAdd.setName("btnAdd");
        btnAdd.addActionListener(e -> btnAddActionPerformed());
        tbrItems.add(btnAdd);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
        btnDelete.setToolTipText("Delete Item");
        btnDelete.setName("btnDelete");
        btnDelete.addActionListener(e -> btnDeleteActionPerformed());
        tbrItems.add(btnDelete);

        btnMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
        btnMoveUp.setToolTipText("Move Up In Sort Order");
        btnMoveUp.setName("btnMoveUp");
        btnMoveUp.addActionListener(e -> btnMoveUpActionPerformed());
        tbrItems.add(btnMoveUp);

        btnMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
        btnMoveDown.setToolTipText("Move Down In Sort Order");
        btnMoveDown.setName("btnMoveDown");
        btnMoveDown.addActionListener(e -> btnMoveDownActionPerformed());
        tbrItems.add(btnMoveDown);

        pnlInstructionTable.add(tbrItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 5, 0, 5), 0, 0));

        scrollPane1.setName("scrollPane1");

        // Sorting by column header is turned off, so the rows stay in the order set by the sort
        // order field that Move Up, Move Down and delete maintain.
        tblInstructions.setSortable(false);
        tblInstructions.setName("tblInstructions");
        // Every selection change goes through tblInstructionsSelectionChanged, which saves the old
        // row and loads the new one.
        tblInstructions.addSelectionListener(e -> tblInstructionsSelectionChanged());
        scrollPane1.setViewportView(tblInstructions);

        pnlInstructionTable.add(scrollPane1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 0, 5, 0), 0, 0));

        splInstructions.setLeftComponent(pnlInstructionTable);


        //======== tabInstructions ========
        {
            tabInstructions.setName("tabInstructions");

            //======== pnlInstructionDetails ========
            {
                pnlInstructionDetails.setName("pnlInstructionDetails");
                pnlInstructionDetails.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlInstructionDetails.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlInstructionDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                ((GridBagLayout)pnlInstructionDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlInstructionDetails.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0, 0.0, 1.0E-4};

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
                    ((GridBagLayout)pnlInstructionDetailBorder.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlInstructionDetailBorder.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)pnlInstructionDetailBorder.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlInstructionDetailBorder.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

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
                    ((GridBagLayout)pnlInstructionImageBorder.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlInstructionImageBorder.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)pnlInstructionImageBorder.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlInstructionImageBorder.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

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
                    // Placeholder title; init replaces it with the configured instructions name.
                    pnlUrl.setTitle("Instruction URL");
                    pnlUrl.setType(IconTitleBorderPanel.IconConst.WebLink);
                    pnlUrl.setName("pnlUrl");
                    pnlUrl.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlUrl.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlUrl.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)pnlUrl.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlUrl.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                    //---- btnLinkUrl ----
                    btnLinkUrl.setName("btnLinkUrl");
                    pnlUrl.add(btnLinkUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlInstructionDetails.add(pnlUrl, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
            }
            tabInstructions.addTab("Details", pnlInstructionDetails);


            //======== pnlCustomFields ========
            {
                pnlCustomFields.setName("pnlCustomFields");
            }
            tabInstructions.addTab("Custom", pnlCustomFields);
        }
        splInstructions.setRightComponent(tabInstructions);

        add(splInstructions, BorderLayout.CENTER);
    }

    /**
     * Assigned in initComponents and used throughout; the form components are the source that
     * saveSelectedData writes back into the bound item.
     */
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnDelete;
    private FBSideToolbarButton btnMoveUp;
    private FBSideToolbarButton btnMoveDown;
    private FBTable tblInstructions;
    private FBTabbedPane tabInstructions;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private FBTextArea txtDetails;
    private ImagePanel pnlImage;
    private IconTitleBorderPanel pnlUrl;
    private FBEditableUrlLink btnLinkUrl;
    private PnlCustomFields pnlCustomFields;
}
