/*
 * Shows a manufacturing order's items as an editable tree table, with a vertical side toolbar for
 * add, remove, move up, move down and reconfigure. init must run after construction and before
 * setTableData, because it builds the table model and stores the event manager and component
 * controller that the handlers use. setTableData loads the rows, expands the tree and recomputes
 * which buttons are enabled from the user's edit right and the current selection. Each edit action
 * marks the component controller as modified, and getMOItems reads the items back out of the
 * model. Alt-clicking a row fetches a thumbnail from the server and shows it.
 */
package com.peldatec.client.modules.mo.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.client.modules.mo.data.MOItemRowTreeData;
import com.peldatec.client.modules.mo.wizards.additem.MOItemAddWizard;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class PnlMOItems extends JPanel {

    /**
     * Created in init, so any method that uses it must run after init.
     */
    private FBTreeTableModel<MOItemRowTreeData> tblMOItemsModel;
    private Frame baseFrame;
    private EVEManager eveManager;
    private ComponentController compController;
    /**
     * Kept from the last setTableData call and stamped onto items that the reconfigure wizard
     * creates.
     */
    private Date dateScheduled;
    private ClientModule clientModule;
    /**
     * Passed into every row built here, including rows added later by the add and reconfigure
     * actions.
     */
    private boolean moIssued;

    /**
     * Creates new form PnlMOItems
     */
    public PnlMOItems() {
        initComponents();

        // Any finished cell edit marks the form modified; this needs compController, which is only
        // set in init.
        tblMOItems.addCellEditorListener(new JideCellEditorAdapter() {
            public void editingStopped(ChangeEvent e) {
                compController.setModified(true);
            }
        });

        // Create ctrl+shift + key registrations for the buttons
        ButtonAction.registerCtrlShiftKeyEvent(btnItemAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemRemove, KeyEvent.VK_X);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemUp, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemDown, KeyEvent.VK_DOWN);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemConfigure, KeyEvent.VK_E);
    }

    public void init(Frame baseFrame, EVEManager eveManager, ComponentController compController,
                     ClientModule clientModule) {
        this.baseFrame = baseFrame;
        this.eveManager = eveManager;
        this.compController = compController;
        this.clientModule = clientModule;

        // Column settings are chosen from the MO edit right, whichever module type clientModule
        // turns out to be.
        tblMOItemsModel = new FBTreeTableModel<MOItemRowTreeData>(tblMOItems,
                MOItemRowTreeData.getSettings(eveManager.getUserCredentials().hasRight(MOModule.ACCESS_EDIT)));
        tblMOItemsModel.setName("MOItemTable");
    }

    public void setTableData(List<MOItem> moItems, Date dateScheduled, boolean moIssued) {
        ArrayList<MOItemRowTreeData> rows = new ArrayList<MOItemRowTreeData>();

        for (MOItem item : moItems) {
            // REPAIR_FG items are left out of the table, so getMOItems, which reads only table
            // rows, will not return them.
            if (item.getType() != BOMItemTypeConst.REPAIR_FG) {
                MOItemRowTreeData data = new MOItemRowTreeData(item, clientModule, tblMOItemsModel, moIssued);
                rows.add(data);
            }
        }

        // Sort order is recomputed on the collected rows before they reach the model, so items
        // passed in with any sort IDs come out in a fresh sequence.
        SortOrderAdjustments.reindexRowTreeDataSort(rows);

        tblMOItemsModel.setTableData(rows);
        tblMOItemsModel.expandAll();

        // enableControls reads neither dateScheduled nor moIssued, so assigning them after this
        // call does not change which buttons are enabled.
        enableControls();
        this.dateScheduled = dateScheduled;
        this.moIssued = moIssued;
    }

    /**
     * @return the tblMOItemsModel
     */
    public FBTreeTableModel<MOItemRowTreeData> getTableModel() {
        return tblMOItemsModel;
    }

    /**
     * Builds a new list with one item per table row, in the model's row order.
     */
    public ArrayList<MOItem> getMOItems() {
        ArrayList<MOItem> moItems = new ArrayList<MOItem>();

        for (MOItemRowTreeData row : getTableModel().getTableData()) {
            moItems.add(row.getMOItem());
        }

        return moItems;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (!enabled) {
            setEnableButtons(false);
        } else {
            enableControls();
        }
    }

    private void setEnableButtons(boolean enabled) {
        // An SO module client uses the SO edit right and an MO module client the MO edit right;
        // any other module leaves this false, so every button stays off.
        Boolean hasEditRights = false;
        if (clientModule instanceof SOModuleClient) {
            hasEditRights = eveManager.getUserCredentials().hasRight(SOModule.ACCESS_EDIT);
        } else if (clientModule instanceof MOModuleClient) {
            hasEditRights = eveManager.getUserCredentials().hasRight(MOModule.ACCESS_EDIT);
        }

        btnItemAdd.setEnabled(enabled && hasEditRights);
        btnItemDown.setEnabled(enabled && hasEditRights);
        btnItemRemove.setEnabled(enabled && hasEditRights);
        btnItemUp.setEnabled(enabled && hasEditRights);
        btnItemConfigure.setEnabled(enabled && hasEditRights);
    }

    /**
     * Works out the BOM-type ancestor of the selected row, which the wizard receives as the parent
     * for new items.
     */
    private void btnItemAddActionPerformed() {
        MOItemRowTreeData selectedRow = tblMOItemsModel.getSelectedRowData();
        MOItem parent = null;
        if (selectedRow != null) {
            parent = findParent(tblMOItemsModel.getSelectedRowData().getMOItem());
        }

        // With no selection and an empty table, a "Custom BOM" root is created with quantity one
        // and sort ID 1 so new items have something to hang under. With no selection but rows
        // present, parent stays null and the wizard gets null.
        if (parent == null && tblMOItemsModel.getRowCount() < 1) {
            parent = new MOItemImpl();
            parent.setDescription("Custom BOM");
            parent.setQtyToFulfill(Quantity.quantityOne);
            parent.setID(Util.generateNewID());
            parent.setSortID(1);
            parent.setType(BOMItemTypeConst.BOM);

            tblMOItemsModel.addRow(new MOItemRowTreeData(parent, clientModule, tblMOItemsModel, moIssued));
        }

        boolean addNewWo;
        MOItemAddWizard wiz;
        // Built once before the loop, so rows added in one wizard round are not in this list for
        // later rounds.
        ArrayList<MOItemRowTreeData> editableStuff = new ArrayList<>();
        for (MOItemRowTreeData data : tblMOItemsModel.getTableData()) {
            if (data.isCellEditable(0)) {
                editableStuff.add(data);
            }
        }

        // The wizard is reopened each time it reports that another item should be added, and the
        // loop ends on the first round where it does not.
        do {
            wiz = new MOItemAddWizard(eveManager, parent, editableStuff, false);
            wiz.setVisible(true);

            for (MOItem newItem : wiz.getMoItemList()) {
                newItem.setID(Util.generateNewID());
                // New items go to the end of their parent's children; for example, a parent that
                // already has 3 children gives the new item sort ID 4.
                newItem.setSortID(tblMOItemsModel.getChildCount(newItem.getParentItemID()) + 1);

                MOItemRowTreeData treeRow = new MOItemRowTreeData(newItem, clientModule, tblMOItemsModel, moIssued);
                tblMOItemsModel.addRow(treeRow);
                compController.setModified(true);
            }

            addNewWo = wiz.isAddNewWOItem();
        } while (addNewWo);
    }

    /**
     * Climbs parentItemID links through the model until it reaches a BOM-type item, which is
     * returned unchanged when it was passed in directly. Every ancestor on the way must be present
     * in the model.
     */
    private MOItem findParent(MOItem moItem) {
        if (moItem.getType() == BOMItemTypeConst.BOM) {
            return moItem;
        }

        MOItem parent = tblMOItemsModel.getRowData(moItem.getParentItemID()).getMOItem();

        while (parent.getType() != BOMItemTypeConst.BOM) {
            parent = tblMOItemsModel.getRowData(parent.getParentItemID()).getMOItem();
        }

        return parent;
    }

    /**
     * Deletes whatever rows are selected, then marks the form modified whether or not anything was
     * removed.
     */
    private void btnItemRemoveActionPerformed() {
        SortOrderAdjustments.deleteSelectedRows(tblMOItemsModel);
        compController.setModified(true);
    }

    /**
     * Up and down moves act on the current selection through SortOrderAdjustments and always mark
     * the form modified.
     */
    private void btnItemUpActionPerformed() {
        SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_UP, tblMOItemsModel);
        compController.setModified(true);
    }

    private void btnItemDownActionPerformed() {
        SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_DOWN, tblMOItemsModel);
        compController.setModified(true);
    }

    private void btnItemConfigure() {
        // Stop any editing of the items table
        tblMOItems.editingCanceled(null);

        MOItemRowTreeData selectedRow = tblMOItemsModel.getSelectedRowData();

        // Because && binds tighter than ||, this fails when there is no BOM item, or when it has
        // no group and no variable quantity. A BOM item with group 0 and variable quantity
        // therefore passes.
        if (selectedRow.getMOItem().getBomItem() == null ||
                selectedRow.getMOItem().getBomItem().getGroupID() < 1 &&
                        selectedRow.getMOItem().getBomItem().isVariableQty() == false) {
            throw new IllegalArgumentException("This Item does not have a Configurable Bill of Materials Item.");
        }

        // The selected row and all its descendants are dropped and replaced by the wizard's items.
        // For row 10 with children 11 and 12, where 11 has child 13, the list becomes [10, 11, 13,
        // 12].
        ArrayList<Integer> badParentIDs = new ArrayList<Integer>();
        badParentIDs.add(selectedRow.getID());
        badParentIDs.addAll(getBadParentIDs(tblMOItemsModel.getTableData(), selectedRow.getID()));

        ArrayList<MOItem> filteredList = new ArrayList<MOItem>();
        for (MOItemRowTreeData row : tblMOItemsModel.getTableData()) {
            if (!badParentIDs.contains(row.getID())) {
                filteredList.add(row.getMOItem());
            }
        }

        // Taken before the rebuild so the replacement items keep the replaced row's place in the
        // order.
        int sortOrder = selectedRow.getSortOrder();
        ArrayList<BOMItem> bomItemGroup = new ArrayList<BOMItem>();

        // Get a list of all of the items in the Group
        if (selectedRow.getMOItem().getBomItem().getGroupID() > 0) {
            EVEvent request = eveManager.createRequest("Bill of Materials", "getBOMItemGroup");
            request.add("BOMItemGroupID", selectedRow.getMOItem().getBomItem().getGroupID());
            EVEvent response = eveManager.sendAndWait(request);

            // Any reply other than a normal response stops the action with an exception before the
            // wizard opens.
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                throw new IllegalArgumentException("Unknown Bill of Materials");
            }

            bomItemGroup = (ArrayList<BOMItem>) response.getObject("BOMItems");
        } else {
            bomItemGroup.add(selectedRow.getMOItem().getBomItem());
        }

        // The selected row must have a parent in the model; the wizard builds the new items under
        // that parent.
        MOItem parentItem = tblMOItemsModel.getRowData(selectedRow.getParentID()).getMOItem();

        MOAddBOMWizard wizMONew = new MOAddBOMWizard(baseFrame, eveManager, bomItemGroup, parentItem, clientModule);
        // Only a confirmed wizard changes the table; on any other result the table and the
        // modified flag stay as they were.
        if (wizMONew.showWizard(false) == true) {
            ArrayList<MOItem> newItems = wizMONew.getNewMoItems();

            for (MOItem nItem : newItems) {
                nItem.setDateScheduled(dateScheduled);
                nItem.setSortID(sortOrder);
            }

            filteredList.addAll(newItems);
            // The whole table is reloaded, and setTableData re-sorts it and recomputes the button
            // states.
            setTableData(filteredList, dateScheduled, moIssued);
            compController.setModified(true);
        }
    }

    /**
     * Depth-first collection of every descendant ID of badParentID, each child followed straight
     * away by its own subtree. The full row list is scanned again at each level, and the parent
     * links must not form a cycle or the recursion never ends.
     */
    private ArrayList<Integer> getBadParentIDs(List<MOItemRowTreeData> rowData, int badParentID) {
        ArrayList<Integer> badParentIDList = new ArrayList<Integer>();

        for (MOItemRowTreeData data : rowData) {
            if (data.getParentID() == badParentID) {
                badParentIDList.add(data.getID());
                badParentIDList.addAll(getBadParentIDs(rowData, data.getID()));
            }
        }

        return badParentIDList;
    }

    /**
     * All buttons are switched off first, so a disabled panel, an empty selection or missing
     * rights leave them all off. Add follows edit rights plus an all-editable selection. A
     * multi-row selection also gets up, down and remove, but never configure.
     */
    private void enableControls() {
        setEnableButtons(false);
        if (!isEnabled()) {
            return;
        }

        Boolean hasEditRights;
        if (clientModule instanceof SOModuleClient) {
            hasEditRights = eveManager.getUserCredentials().hasRight(SOModule.ACCESS_EDIT);
        } else if (clientModule instanceof MOModuleClient) {
            hasEditRights = eveManager.getUserCredentials().hasRight(MOModule.ACCESS_EDIT);
        } else {
            hasEditRights = false;
        }

        boolean enableButtons = hasEditRights && isSelectionEditable();
        btnItemAdd.setEnabled(enableButtons);

        if (tblMOItemsModel.getSelectedIDs().length > 1) {
            btnItemDown.setEnabled(enableButtons);
            btnItemRemove.setEnabled(enableButtons);
            btnItemUp.setEnabled(enableButtons);
        } else if (tblMOItemsModel.getSelectedIDs().length == 1) {
            MOItemRowTreeData row = tblMOItemsModel.getSelectedRowData();

            // A single BOM row can receive children or be removed, but is not moved or
            // reconfigured.
            if (row.getMOItem().getType() == BOMItemTypeConst.BOM) {
                btnItemAdd.setEnabled(enableButtons);
                btnItemRemove.setEnabled(enableButtons);
            } else {
                btnItemAdd.setEnabled(enableButtons);
                btnItemDown.setEnabled(enableButtons);
                btnItemRemove.setEnabled(enableButtons);
                btnItemUp.setEnabled(enableButtons);

                BOMItem bomItem = row.getMOItem().getBomItem();
                // Configure is offered only for a single non-BOM row whose BOM item is grouped or
                // has variable quantity and whose type matches the item's own type, which are the
                // same conditions btnItemConfigure checks before opening its wizard.
                if (bomItem != null && (bomItem.getGroupID() > 0 ||
                        bomItem.isVariableQty()) && row.getMOItem().getType() == bomItem.getType()) {
                    btnItemConfigure.setEnabled(enableButtons);
                }
            }
        }
    }

    /**
     * Returns false for an empty selection or when any selected row's first column is not
     * editable, and true otherwise.
     */
    private boolean isSelectionEditable() {
        // get the selected rows and ensure they are all editable.
        boolean isEditable = true;
        if (tblMOItemsModel.getSelectedRowsData().size() == 0) {
            return false;
        }
        List<MOItemRowTreeData> rowdata = tblMOItemsModel.getSelectedRowsData();
        for (MOItemRowTreeData data : rowdata) {
            if (!data.isCellEditable(0)) {
                return false;
            }
        }
        return isEditable;
    }

    private void tblMOItemsSelectionChanged() {
        enableControls();
    }

    private void tblMOItemsMouseReleased(MouseEvent evt) {
        // Only a single click with Alt held opens the image; other clicks fall through to normal
        // table handling.
        if (evt.getClickCount() == 1 && evt.isAltDown()) {
            try {
                MOItemRowTreeData data = tblMOItemsModel.getSelectedRowData();
                if (data == null) {
                    return;
                }

                EVEvent event = eveManager.createRequest("Image", "getImage", "ImageSearch",
                        "GetImageFromServer");
                int id;
                String msg = "";

                // The BOM item's image takes priority over the part's. The tableName sent with the
                // request matches whichever record is chosen, and a row with neither a BOM item
                // nor a part ID above 0 shows nothing.
                if (data.getMOItem().getBomItem() != null && data.getMOItem().getBomItem().getID() > 0) {
                    id = data.getMOItem().getBomItem().getID();
                    msg = "BOM Item: " + data.getMOItem().getBomItem().getDescription();
                    event.add("tableName", TableConst.BOM_ITEM.getName());
                } else if (data.getMOItem().getPart() != null && data.getMOItem().getPart().getID() > 0) {
                    id = data.getMOItem().getPart().getID();
                    msg = "Part: " + data.getMOItem().getPart().getNum() + " - " +
                            data.getMOItem().getPart().getDescription();
                    event.add("tableName", TableConst.PART.getName());
                } else {
                    id = 0;
                }

                if (id < 1) {
                    return;
                }

                event.add("recordID", id);
                EVEvent response = eveManager.sendAndWait(event);

                byte[] thumb = response.getEncodedBytes("thumbnail");

                if (thumb != null) {
                    // The thumbnail is scaled to the width and height given in the response, not
                    // to the size of the decoded image.
                    int width = response.getInt("tWidth");
                    int height = response.getInt("tHeight");

                    ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width,
                            height, false));

                    UtilGui.showImageMessageDialog(image, msg);
                }
            } catch (IOException e) {
                // an image that cannot be decoded is simply not shown
            }
        }
    }

    /**
     * Builds the table inside a scroll pane in the center and the toolbar on the east side, with
     * buttons in the order add, remove, up, down, configure. It also wires the mouse, selection
     * and button listeners to the handler methods above, and the icons are loaded from classpath
     * resources.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        scrMOItems = new JScrollPane();
        tblMOItems = new FBTreeTable();
        tbrItemConfig = new FBSideToolbar();
        btnItemAdd = new FBSideToolbarButton();
        btnItemRemove = new FBSideToolbarButton();
        btnItemUp = new FBSideToolbarButton();
        btnItemDown = new FBSideToolbarButton();
        btnItemConfigure = new FBSideToolbarButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        scrMOItems.setName("scrMOItems"); // NOI18N

        tblMOItems.setName("tblMOItems"); // NOI18N
        tblMOItems.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tblMOItemsMouseReleased(evt);
            }
        });
        // Each selection change recomputes the button states, so they always follow the rows
        // currently selected.
        tblMOItems.addSelectionListener(new FBTableSelectionListener() {
            public void selectionChanged(javax.swing.event.ListSelectionEvent evt) {
                tblMOItemsSelectionChanged();
            }
        });
        scrMOItems.setViewportView(tblMOItems);

        add(scrMOItems, java.awt.BorderLayout.CENTER);

        tbrItemConfig.setOrientation(javax.swing.SwingConstants.VERTICAL);
        tbrItemConfig.setName("tbrItemConfig"); // NOI18N

        btnItemAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnItemAdd.setToolTipText("Add Item");
        btnItemAdd.setName("btnItemAdd"); // NOI18N
        btnItemAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnItemAddActionPerformed();
            }
        });
        tbrItemConfig.add(btnItemAdd);

        btnItemRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        btnItemRemove.setToolTipText("Remove Item");
        btnItemRemove.setName("btnItemRemove"); // NOI18N
        btnItemRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnItemRemoveActionPerformed();
            }
        });
        tbrItemConfig.add(btnItemRemove);

        btnItemUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
        btnItemUp.setToolTipText("Move Item Up");
        btnItemUp.setName("btnItemUp"); // NOI18N
        btnItemUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnItemUpActionPerformed();
            }
        });
        tbrItemConfig.add(btnItemUp);

        btnItemDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
        btnItemDown.setToolTipText("Move Item Down");
        btnItemDown.setName("btnItemDown"); // NOI18N
        btnItemDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnItemDownActionPerformed();
            }
        });
        tbrItemConfig.add(btnItemDown);

        btnItemConfigure.setIcon(new ImageIcon(getClass().getResource("/icon16/others/reconfigure.png")));
        btnItemConfigure.setToolTipText("Reconfigure this Item");
        btnItemConfigure.setName("btnItemConfigure"); // NOI18N
        btnItemConfigure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnItemConfigure();
            }
        });
        tbrItemConfig.add(btnItemConfigure);

        add(tbrItemConfig, java.awt.BorderLayout.EAST);

    }//GEN-END:initComponents
    /**
     * All button enabled states are set only through setEnableButtons and enableControls.
     */
    private FBSideToolbarButton btnItemAdd;
    private FBSideToolbarButton btnItemConfigure;
    private FBSideToolbarButton btnItemDown;
    private FBSideToolbarButton btnItemRemove;
    private FBSideToolbarButton btnItemUp;
    private JScrollPane scrMOItems;
    private FBTreeTable tblMOItems;
    private FBSideToolbar tbrItemConfig;

}
