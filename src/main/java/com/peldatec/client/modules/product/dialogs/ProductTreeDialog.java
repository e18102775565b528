/*
 * A modal dialog for viewing and editing a category tree of products that lives on a server, with
 * a product search panel beside the tree. Each change (adding, editing, deleting or moving a
 * category, or adding products from the search panel) is sent as a "Product" request through the
 * event manager with sendAndWait. The local tree changes only when the reply is not an exception
 * message. The hasEditRights flag, set by setAccessRights, decides which toolbar buttons and popup
 * items are enabled, and refreshNodeToolbar recomputes them from the lead selected node. The usual
 * order is: construct, call setAccessRights, then show, which reloads the whole tree from the
 * server before every display.
 */
package com.peldatec.client.modules.product.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.common.data.producttree.TreeTransfer;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ProductModule;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTree2;
import com.jdc.components.NodeItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Categories and products share one tree. A node is a product when its TreeNodeData reports
 * isProduct, and only categories may have children.
 */
public class ProductTreeDialog extends JDialog {
    private static final Logger LOGGER = FBLogger.getLogger(ProductTreeDialog.class);

    /**
     * Fixed preferred size, returned by getPreferredSize, so every pack() sizes the dialog to 600
     * by 800 whatever its contents want.
     */
    private static final Dimension size = new Dimension(600, 800);
    /**
     * Stays false until setAccessRights is called. refreshNodeToolbar and the popup handler read
     * it to decide which edit actions to enable.
     */
    private boolean hasEditRights = false;
    private Frame parent;
    private EVEManager eveManager = null;
    /**
     * Drop handler created in the constructor and installed on productTree. It is the path by
     * which drag-and-drop moves reach moveNodesInTree.
     */
    private TreeTransfer tt = null;
    private UtilResourceBundle bundle;

    /**
     * initComponents must run first, because every component the following lines touch is created
     * there.
     */
    public ProductTreeDialog(Frame parent, EVEManager eveManager) {

        super(parent, true);
        this.eveManager = eveManager;
        this.parent = parent;
        bundle = new UtilResourceBundle();
        initComponents();
        // The add item stays off until setAccessRights grants edit rights.
        addMenuItem.setEnabled(false);
        productSearchPanel.init(eveManager);
        // Non-adjacent multi-selection is what gives the delete, add-product and drag-move paths
        // several nodes at once.
        productTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // The drop target is not read from the drop location. moveNodesInTree moves the dragged
        // nodes under whatever node is selected in the tree.
        tt = new TreeTransfer() {

            @Override
            public boolean canImport(TransferHandler.TransferSupport support) {
                Component comp = support.getComponent();
                // Any drop onto a JTree is accepted. Clipboard pastes, for which isDrop is false,
                // are refused.
                return (comp instanceof JTree && support.isDrop());
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
                // Only tree drop locations are handled. Any other location rejects the import with
                // nothing changed.
                if (!(support.getDropLocation() instanceof JTree.DropLocation)) {
                    return false;
                }

                // moveNodesInTree treats a null array from getNodes as a rejected drop.
                NodeItem[] childItems = getNodes();
                return moveNodesInTree(childItems);

            }
        };
        productTree.setTransferHandler(tt);
    }


    /**
     * Returning the fixed size makes pack() ignore the layout's own preferred size.
     */
    public Dimension getPreferredSize() {
        return size;
    }

    public TreeTransfer getTt() {
        return tt;
    }

    /**
     * Returns the owner frame passed to the constructor, not the component's container parent as
     * the inherited method would.
     */
    public Frame getParent() {
        return parent;
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    /**
     * Only the field is replaced. The tree shown in the scroll pane keeps the transfer handler,
     * selection mode and mouse listeners set up earlier.
     */
    public void setProductTree(JTree2 productTree) {
        this.productTree = productTree;
    }

    /**
     * As with setProductTree, only the field changes. The panel already laid out in the dialog
     * stays in place, and the new one is not initialised with the event manager.
     */
    public void setProductSearchPanel(ProductSearchPanel productSearchPanel) {
        this.productSearchPanel = productSearchPanel;
    }

    public JTree2 getProductTree() {
        return productTree;
    }

    public FBSideToolbarButton getBtnAddNode() {
        return btnAddNode;
    }

    public FBSideToolbarButton getBtnEditNode() {
        return btnEditNode;
    }

    public FBSideToolbarButton getBtnDeleteNode() {
        return btnDeleteNode;
    }

    public JButton getAddProductButton() {
        return addProductButton;
    }

    public JButton getRemoveProductButton() {
        return removeProductButton;
    }

    /**
     * Enables or disables editing of the tree in this dialog.
     *
     * @param canEdit grants this dialog edit rights if true
     */
    public void setAccessRights(boolean canEdit) {
        // The flag is stored before refreshNodeToolbar runs, because that method reads it.
        hasEditRights = canEdit;
        addMenuItem.setEnabled(canEdit);
        btnAddNode.setEnabled(canEdit);
        editMenuItem.setEnabled(canEdit);
        deleteMenuItem.setEnabled(canEdit);
        // Dragging is what starts a move through the transfer handler, so a dialog without rights
        // cannot move nodes this way.
        productTree.setDragEnabled(canEdit);
        // Recomputes the toolbar from the current selection, which can disable btnAddNode again
        // straight after the line above; with no selected node, for example, every tree button
        // ends up off.
        refreshNodeToolbar();
    }

    /**
     * Moves every dragged node under the selected node, all or nothing as far as moveNodeInTree
     * reports failure. If A and B move and then C fails, A and B are each moved back to their
     * recorded parent, with one more server request apiece. The rollback runs in HashMap iteration
     * order, not in the order the moves were made.
     */
    protected boolean moveNodesInTree(NodeItem[] childItems) {
        if (childItems == null) {
            return false;
        }
        // Keyed by the moved node and mapped to its former parent. This map is what the rollback
        // loop uses.
        Map<NodeItem, NodeItem> movedItems = new HashMap<NodeItem, NodeItem>();

        // The new parent is the lead selected node, read once, so every dragged node targets the
        // same category.
        NodeItem newParent = productTree.getSelectedNode();
        for (NodeItem item : childItems) {
            // The old parent is captured before the move, because moveNodeInTree reparents the
            // node.
            NodeItem oldParent = (NodeItem) item.getParent();
            if (!moveNodeInTree(newParent, item)) {
                for (Map.Entry<NodeItem, NodeItem> entry : movedItems.entrySet()) {
                    moveNodeInTree(entry.getValue(), entry.getKey());
                }
                return false;
            } else {
                // A node is recorded only after a successful move, so the rollback never touches
                // the node that failed.
                movedItems.put(item, oldParent);
            }
        }
        // The tree is repainted only on full success. The rollback path returns without calling
        // updateUI.
        productTree.updateUI();
        return true;
    }


    /**
     * Returns false only for null arguments and for the validation rejections below. A server
     * exception reply and a caught exception both end in true, so moveNodesInTree rolls back only
     * on validation failures.
     */
    protected boolean moveNodeInTree(NodeItem parent, NodeItem child) {

        if (parent == null || child == null) {
            return false;
        }
        TreeNodeData data = (TreeNodeData) child.getUserObject();
        // The previous parent ID is kept so it can be put back when the server rejects the move or
        // an exception is thrown.
        int oldParentID = data.getParentID();
        try {
            // tnd and data are the same user object read twice, so setting tnd's parent ID also
            // changes what is sent as data.
            TreeNodeData tnd = (TreeNodeData) child.getUserObject();
            TreeNodeData parentData = (TreeNodeData) parent.getUserObject();
            // Product nodes are leaves. Nothing may be placed under one.
            if (parentData.isProduct()) {
                UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.children.to.product.items", new Object[0]), bundle.getString("ProductTreeDialog.illegal.move", new Object[0]));
                return false;
            } else if (parentData.getID() == tnd.getID() && !tnd.isProduct()) {
                UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.0.to.itself", new Object[]{child.getText()}), bundle.getString("ProductTreeDialog.illegal.move", new Object[0]));
                return false;
            } else if (child.isNodeDescendant(parent)) {
                UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.0.to.1", new Object[]{child.getText(), parent.getText()}), bundle.getString("ProductTreeDialog.illegal.move", new Object[0]));
                return false;
            }
            // The sibling check compares display text exactly and is case-sensitive. A node
            // dropped on its current parent matches itself and is refused as a duplicate.
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                NodeItem tempNode = (NodeItem) parent.getChildAt(i);
                if (tempNode.getText().equals(child.getText())) {
                    UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.0.to.1.item.is.already.in.category", new Object[]{child.getText(), parent.getText()}), bundle.getString("ProductTreeDialog.illegal.move", new Object[0]));
                    return false;
                }
            }
            // The new parent ID is written before sending, because the server reads the move from
            // this data object.
            tnd.setParentID(parentData.getID());
            EVEvent event = eveManager.createRequest("Product", "moveTreeNode");
            event.addObject("TreeNodeData", data);
            event = eveManager.sendAndWait(event);

            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = event.getString("errorMessage");
                UtilGui.showErrorMessageDialog(error, bundle.getString("ProductTreeDialog.server.returned.an.error", new Object[0]));
                // Restores the parent ID so the node data matches its unchanged place in the tree.
                tnd.setParentID(oldParentID);
                return true;
            }
            // Remove and then add re-attaches the node under its new parent in the tree component.
            productTree.removeNode(child);
            productTree.add(child, parent);
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            // The parent ID is restored on any exception, including one thrown by the local tree
            // calls after the server already accepted the move.
            data.setParentID(oldParentID);
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.error.trying.to.move.category", new Object[0]), bundle.getString("ProductTreeDialog.error", new Object[0]));
        }
        return true;
    }

    /**
     * Loads the complete tree model from the server and installs it. On an exception reply or a
     * local error the tree is disabled so no edits run against a tree that failed to load. show
     * and the refresh button both call it.
     */
    private void getTree() {
        try {
            EVEvent event = eveManager.createRequest("Product", "getProductTree");
            event.add("objectID", ProductModule.SOURCE_TREE_LIST);

            event = eveManager.sendAndWait(event);
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = event.getString("errorMessage");
                UtilGui.showErrorMessageDialog(error, bundle.getString("ProductTreeDialog.server.returned.an.error", new Object[0]));
                productTree.setEnabled(false);

            } else {
                // The reply's model replaces the old one wholesale, so nodes held from the
                // previous model no longer belong to the displayed tree.
                DefaultTreeModel dtm = (DefaultTreeModel) event.getObject("repositoryData");
                productTree.setModel(dtm);
                productTree.setEnabled(true);
            }
        } catch (Exception e) {
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.error.in.loading.tree.from.database", new Object[0]), bundle.getString("ProductTreeDialog.tree.error", new Object[0]));
            productTree.setEnabled(false);
        }
    }

    public JMenuItem getAddMenuItem() {
        return addMenuItem;
    }

    public JMenuItem getEditMenuItem() {
        return editMenuItem;
    }

    public JMenuItem getDeleteMenuItem() {
        return deleteMenuItem;
    }

    /**
     * Reloads the tree before each display, then packs to the fixed preferred size. Because the
     * dialog is modal, super.show returns only once the dialog is hidden.
     */
    public void show() {
        getTree();
        pack();
        super.show();

    }

    /**
     * Asks the server to run its refresh trigger and then reloads. The trigger's reply is not
     * inspected, so the reload happens even when the trigger reported an error.
     */
    private void btnRefreshActionPerformed() {
        EVEvent event = eveManager.createRequest("Product", "refreshTreeTrigger");
        event = eveManager.sendAndWait(event);
        getTree();
    }

    /**
     * The popup items delegate to the toolbar handlers, so both paths share the same selection
     * checks and dialogs.
     */
    private void deleteMenuItemActionPerformed() {
        btnDeleteNodeActionPerformed();
    }

    private void editMenuItemActionPerformed() {
        btnEditNodeNodeActionPerformed();
    }

    private void addMenuItemActionPerformed() {
        btnAddNodeActionPerformed();
    }

    /**
     * Runs just before the popup appears, narrowing add and edit to the current selection.
     * showThePopup opens the menu only when something is selected, so nd is not null on that path.
     * Several nodes selected gives neither item; a node with parent ID 0 allows add only; a
     * product node allows neither; any other category allows both when rights are held. The delete
     * item is not changed here; its state comes from setAccessRights.
     */
    protected void treePopupMenuPopupMenuWillBecomeVisible() {
        NodeItem nd = productTree.getSelectedNode();
        TreeNodeData tnd = (TreeNodeData) nd.getUserObject();

        if (productTree.getSelectedNodes().length > 1) {
            addMenuItem.setEnabled(false);
            editMenuItem.setEnabled(false);
        } else if (tnd.getParentID() == 0) {
            addMenuItem.setEnabled(hasEditRights);
            editMenuItem.setEnabled(false);
        } else if (tnd.isProduct()) {
            addMenuItem.setEnabled(false);
            editMenuItem.setEnabled(false);
        } else {
            addMenuItem.setEnabled(hasEditRights);
            editMenuItem.setEnabled(hasEditRights);
        }
    }

    /**
     * The popup trigger is checked on both press and release because platforms differ on which
     * mouse event reports it. The popup needs an existing selection and does not select the node
     * under the pointer.
     */
    private void showThePopup(MouseEvent evt) {
        if (productTree.getSelectionCount() > 0 && evt.isPopupTrigger()) {
            treePopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void productTreeMouseReleased(MouseEvent evt) {
        showThePopup(evt);
    }

    private void productTreeMousePressed(MouseEvent evt) {
        showThePopup(evt);
    }

    private void okButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Only single clicks refresh the toolbar. Other click counts fall through the switch and
     * change nothing.
     */
    private void productTreeMouseClicked(MouseEvent evt) {
        switch (evt.getClickCount()) {
            case 1:
                refreshNodeToolbar();
                break;
        }
    }

    /**
     * Asks once for the whole selection. The message names the node's name and description only
     * when exactly one node is selected.
     */
    protected void btnDeleteNodeActionPerformed() {
        if (productTree.getSelectionCount() <= 0) {
            UtilGui.showMessageDialog(bundle.getString("ProductTreeDialog.please.select.a.node.in.the.tree.to.delete", new Object[0]), bundle.getString("ProductTreeDialog.no.node.selected", new Object[0]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        List<NodeItem> selectedNodes = Arrays.asList(productTree.getSelectedNodes());

        String deleteMessage;
        if (selectedNodes.size() == 1) {
            TreeNodeData data = (TreeNodeData) selectedNodes.get(0).getUserObject();
            deleteMessage = bundle.getString("ProductTreeDialog.delete.product.message", new Object[]{data.getName(), data.getDescription()});
        } else {
            deleteMessage = bundle.getString("ProductTreeDialog.delete.products.message", new Object[0]);
        }
        int shouldDelete = UtilGui.showConfirmDialog(deleteMessage.toString(), bundle.getString("ProductTreeDialog.node.deletion", new Object[0]), JOptionPane.YES_NO_OPTION);
        if (shouldDelete == JOptionPane.YES_OPTION) {
            // Each kept node is deleted with its own request. A failure shows a message and the
            // loop goes on with the next node.
            for (NodeItem item : getItemsToDelete(selectedNodes)) {
                TreeNodeData data = (TreeNodeData) item.getUserObject();
                deleteNode(item, data);
            }
        }
    }

    /**
     * Returns the selected nodes that are not descendants of another selected node.
     */
    protected List<NodeItem> getItemsToDelete(List<NodeItem> selectedNodes) {
        // A node is kept unless another selected node is its ancestor, since it leaves the tree
        // with that ancestor. For the selection {Cat, Cat/Sub, Other}, Cat/Sub is skipped because
        // Cat is among the selected nodes, and the result is [Cat, Other] in selection order. Each
        // pair is compared, so n selected nodes cost n×n checks.
        List<NodeItem> itemsToDelete = new ArrayList<NodeItem>();
        outer:
        for (NodeItem item : selectedNodes) {
            for (NodeItem item2 : selectedNodes) {
                if (item2.isNodeDescendant(item) && item2 != item) {
                    continue outer;
                }
            }
            itemsToDelete.add(item);
        }
        return itemsToDelete;
    }

    /**
     * Removes the node from the tree only after the server accepts the delete, then clears the
     * selection.
     */
    protected void deleteNode(NodeItem item, TreeNodeData data) {
        try {
            EVEvent event = eveManager.createRequest("Product", "deleteTreeNode");
            event.addObject("TreeNodeData", data);
            event = eveManager.sendAndWait(event);

            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = event.getString("errorMessage");
                UtilGui.showErrorMessageDialog(error, bundle.getString("ProductTreeDialog.server.returned.an.error", new Object[0]));
            } else {
                productTree.removeNode(item);
                productTree.updateUI();
                productTree.clearSelection();
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.error.trying.to.delete.category", new Object[0]), bundle.getString("ProductTreeDialog.error", new Object[0]));
        }
    }

    /**
     * Edits the lead selected node only, even when several nodes are selected.
     */
    private void btnEditNodeNodeActionPerformed() {
        if (productTree.getSelectionCount() <= 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.please.select.a.category.in.the.tree.to.edit", new Object[0]), bundle.getString("ProductTreeDialog.no.category.selected", new Object[0]));
            return;
        } else {
            editSelectedNode();
        }
    }

    /**
     * Creates a child of the lead selected node. The new TreeNodeData starts with an empty name
     * and description and takes the selected node's ID as its parent ID.
     */
    private void btnAddNodeActionPerformed() {
        if (productTree.getSelectionCount() <= 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.please.select.a.parent.category", new Object[0]), bundle.getString("ProductTreeDialog.no.category.selected", new Object[0]));
            return;
        } else {
            NodeItem item = productTree.getSelectedNode();
            TreeNodeData data = new TreeNodeData("", "", item.getId());
            addTreeNode = getAddTreeNode();
            addTreeNode.setData(data);
            // The name is read from data after this returns, and nothing is saved unless
            // getButtonPressed reports the dialog was confirmed.
            addTreeNode.show();

            if (addTreeNode.getButtonPressed()) {

                NodeItem nd = new NodeItem(data);
                nd.setText(data.getName());

                // Unlike the move and edit checks, this uniqueness check ignores case, so adding
                // "shoes" beside "Shoes" is refused.
                int siblingCount = item.getChildCount();
                for (int i = 0; i < siblingCount; i++) {
                    NodeItem tempNode = (NodeItem) item.getChildAt(i);
                    if (tempNode.getText().equalsIgnoreCase(nd.getText())) {
                        UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.this.category.categories.must.be.unique", new Object[0]), bundle.getString("ProductTreeDialog.illegal.add", new Object[0]));
                        return;
                    }
                }
                // The node returned by the server, not nd, is inserted, so the tree holds whatever
                // the server sent back. A null result means updateNode already showed an error.
                NodeItem serverNode = updateNode(nd);
                if (serverNode != null) {
                    productTree.add(serverNode, item);
                    productTree.updateUI();
                }
            }
        }
    }

    /**
     * Works only when the lead node is a product, but the delete handler it calls acts on the
     * whole selection, categories included.
     */
    private void removeProductButtonActionPerformed() {
        NodeItem selectedNode = productTree.getSelectedNode();
        if (selectedNode == null) {
            return;
        }
        TreeNodeData treeNodeData = (TreeNodeData) selectedNode.getUserObject();
        if (!treeNodeData.isProduct()) {
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.remove.a.non.product.category", new Object[0]), bundle.getString("ProductTreeDialog.illegal.category.selection", new Object[0]));
            return;
        } else {
            btnDeleteNodeActionPerformed();
        }
    }

    /**
     * Adds every selected search row under every selected category, so two categories and three
     * products give six new nodes and six requests. If any target category already has a child
     * with the same product ID, the whole operation stops before anything is sent.
     */
    protected void addProductButtonActionPerformed() {
        if (productSearchPanel.getPagedSearchPanel().getSelectedRowCount() <= 0) {
            UtilGui.showMessageDialog(bundle.getString("ProductTreeDialog.please.select.a.product", new Object[0]), bundle.getString("ProductTreeDialog.no.product.selected", new Object[0]), JOptionPane.ERROR_MESSAGE);
            return;
        }

        NodeItem[] nodeItems = productTree.getSelectedNodes();
        // Only a null array is refused here. An empty array passes, and the loops below then add
        // nothing.
        if (nodeItems == null) {
            UtilGui.showMessageDialog(bundle.getString("ProductTreeDialog.please.select.a.category.to.add.this.product.to", new Object[0]), bundle.getString("ProductTreeDialog.no.category.selected", new Object[0]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // New nodes are queued, keyed by the new node and mapped to their target category, and are
        // sent only after every pair passed the duplicate check.
        Map<NodeItem, NodeItem> itemsToAdd = new HashMap<NodeItem, NodeItem>();


        for (NodeItem item : nodeItems) {

            for (ProductSearchRowData rowData : productSearchPanel.getPagedSearchPanel().getSelectedRowsData()) {
                ProductSearchImpl productSearch = rowData.getProduct();
                String name = productSearch.getProductNum();
                String desc = productSearch.getProductDesc();
                int ID = productSearch.getId();
                // The duplicate check sees only children already in the tree, not nodes queued
                // earlier in this call.
                int siblingCount = item.getChildCount();
                TreeNodeData data = new TreeNodeData(name, desc, item.getId(), ID);
                // Product nodes display as product number and description joined by "-", for
                // example "1001-Widget".
                String itemText = data.getName() + "-" + data.getDescription();

                for (int i = 0; i < siblingCount; i++) {
                    NodeItem tempNode = (NodeItem) item.getChildAt(i);
                    TreeNodeData tnd = (TreeNodeData) tempNode.getUserObject();
                    if (tnd.getProductID() == ID) {
                        UtilGui.showMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.0.to.1.item.is.already.in.category", new Object[]{itemText, item.getText()}), bundle.getString("ProductTreeDialog.illegal.add", new Object[0]), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                NodeItem nd = new NodeItem(data);
                nd.setText(itemText);
                itemsToAdd.put(nd, item);
            }
        }
        // Requests go out in HashMap order. A failed one is skipped after its message, and the
        // others are still added.
        for (NodeItem item : itemsToAdd.keySet()) {
            NodeItem newNode = updateNode(item);
            if (newNode != null) {
                productTree.add(newNode, itemsToAdd.get(item));
            }
        }

        productTree.updateUI();

    }

    /**
     * Hides and then disposes. The OK button and the window close box both end here.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Sends the whole NodeItem under the key "TreeNode" and returns the node the server sends
     * back. It returns null after showing a message on an exception reply or a local exception,
     * and callers add a node only when the result is non-null.
     */
    protected NodeItem updateNode(NodeItem data) {
        try {
            EVEvent event = eveManager.createRequest("Product", "updateTreeNode");
            event.addObject("TreeNode", data);
            event = eveManager.sendAndWait(event);
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = event.getString("errorMessage");
                UtilGui.showMessageDialog(error, bundle.getString("ProductTreeDialog.server.returned.an.error", new Object[0]), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            return (NodeItem) event.getObject("TreeNode");

        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showMessageDialog(bundle.getString("ProductTreeDialog.error.trying.to.save.change", new Object[0]), bundle.getString("ProductTreeDialog.error", new Object[0]), JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /**
     * Sends the node's TreeNodeData to update an existing record and returns the server's copy. It
     * returns null after showing a message on any error, and editSelectedNode then leaves the node
     * untouched.
     */
    private TreeNodeData updateExistingNode(NodeItem item) {
        TreeNodeData tnd = (TreeNodeData) item.getUserObject();
        try {
            EVEvent event = eveManager.createRequest("Product", "updateExistingNode");
            event.addObject("TreeNodeData", tnd);
            event = eveManager.sendAndWait(event);
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = event.getString("errorMessage");
                UtilGui.showErrorMessageDialog(error, bundle.getString("ProductTreeDialog.server.returned.an.error", new Object[0]));
                return null;
            }
            return (TreeNodeData) event.getObject("TreeNodeData");
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.error.trying.to.save.change", new Object[0]), bundle.getString("ProductTreeDialog.error", new Object[0]));
            return null;
        }
    }

    /**
     * Created on first use by getAddTreeNode and then reused for both adding and editing.
     */
    AddTreeNode addTreeNode = null;

    private TitlePanel pnlTitle;
    private JPanel buttonPanel;
    private JButton okButton;
    private JPanel jPanel1;
    private JSplitPane jSplitPane1;
    private JPanel jPanel3;
    private JPanel jPanel2;
    private FBSideToolbar tbrProductTree;
    private FBSideToolbarButton btnAddNode;
    private FBSideToolbarButton btnEditNode;
    private FBSideToolbarButton btnDeleteNode;
    private FBSideToolbarButton btnRefresh;
    private JScrollPane jScrollPane1;
    private JTree2 productTree;
    private JLabel jLabel2;
    private JPanel jPanel4;
    private JLabel jLabel3;
    private JButton addProductButton;
    private JButton removeProductButton;
    private ProductSearchPanel productSearchPanel;
    private JPopupMenu treePopupMenu;
    private JMenuItem addMenuItem;
    private JMenuItem editMenuItem;
    private JMenuItem deleteMenuItem;

    /**
     * The editor dialog is built once, owned by the same frame, and positioned relative to this
     * dialog only when it is created.
     */
    public AddTreeNode getAddTreeNode() {
        if (addTreeNode == null) {
            addTreeNode = new AddTreeNode(parent);
            addTreeNode.setLocationRelativeTo(this);
        }
        return addTreeNode;
    }

    /**
     * The node's own user object is handed to the editor, and its name is then checked against the
     * siblings. A sibling is a conflict when its text equals the new name and its ID differs. With
     * siblings "A" (id 5) and "B" (id 6), renaming B to "A" is refused, while keeping "B" matches
     * only B itself.
     */
    private void editSelectedNode() {
        NodeItem item = productTree.getSelectedNode();
        TreeNodeData data = (TreeNodeData) item.getUserObject();

        addTreeNode = getAddTreeNode();

        addTreeNode.setData(data);
        addTreeNode.show();

        if (addTreeNode.getButtonPressed()) {
            int siblingCount = item.getParent().getChildCount();
            for (int i = 0; i < siblingCount; i++) {
                NodeItem tempNode = (NodeItem) item.getParent().getChildAt(i);
                if (tempNode.getText().equals(data.getName()) && tempNode.getId() != data.getID()) {
                    UtilGui.showErrorMessageDialog(bundle.getString("ProductTreeDialog.cannot.add.this.category.categories.must.be.unique", new Object[0]), bundle.getString("ProductTreeDialog.illegal.move", new Object[0]));
                    return;
                }
            }
            // The server's copy replaces the node's ID, user object and text, so the display shows
            // what was stored.
            TreeNodeData serverData = updateExistingNode(item);
            if (serverData != null) {
                item.setId(serverData.getID());

                item.setUserObject(serverData);
                item.setText(serverData.getName());

                productTree.updateUI();
            }
        }

    }

    /**
     * Sets button state from the lead selected node. With no node selected, every tree button is
     * off. For a product, only delete and remove follow the rights. For a category, add and
     * add-product follow the rights, with add also needing exactly one selected node. The category
     * whose ID is 1 can never be edited or deleted. The add menu item is set to the rights flag
     * unconditionally; the popup handler narrows it when the menu opens.
     */
    protected void refreshNodeToolbar() {

        addMenuItem.setEnabled(hasEditRights);

        NodeItem item = productTree.getSelectedNode();
        if (item == null) {
            btnDeleteNode.setEnabled(false);
            btnEditNode.setEnabled(false);
            addProductButton.setEnabled(false);
            removeProductButton.setEnabled(false);
            btnAddNode.setEnabled(false);
        } else {
            TreeNodeData data = (TreeNodeData) item.getUserObject();
            if (data.isProduct()) {
                btnAddNode.setEnabled(false);
                btnEditNode.setEnabled(false);
                btnDeleteNode.setEnabled(hasEditRights);
                addProductButton.setEnabled(false);
                removeProductButton.setEnabled(hasEditRights);
            } else {
                if (item.getId() == 1) {
                    btnDeleteNode.setEnabled(false);
                    btnEditNode.setEnabled(false);
                } else {
                    btnDeleteNode.setEnabled(hasEditRights);
                    btnEditNode.setEnabled(hasEditRights && productTree.getSelectedNodes().length == 1);
                }
                btnAddNode.setEnabled(hasEditRights && productTree.getSelectedNodes().length == 1);
                addProductButton.setEnabled(hasEditRights);
                removeProductButton.setEnabled(false);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // This local bundle hides the field of the same name, so every key read in this method
        // comes from the "product" resource bundle rather than the UtilResourceBundle field.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("product"); // NOI18N
        pnlTitle = new com.dortevia.gui.panel.TitlePanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        tbrProductTree = new com.dortevia.gui.button.FBSideToolbar();
        btnAddNode = new com.dortevia.gui.button.FBSideToolbarButton();
        btnEditNode = new com.dortevia.gui.button.FBSideToolbarButton();
        btnDeleteNode = new com.dortevia.gui.button.FBSideToolbarButton();
        btnRefresh = new com.dortevia.gui.button.FBSideToolbarButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        productTree = new com.jdc.components.JTree2();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        addProductButton = new javax.swing.JButton();
        removeProductButton = new javax.swing.JButton();
        productSearchPanel = new com.peldatec.common.swing.product.panels.ProductSearchPanel();
        treePopupMenu = new javax.swing.JPopupMenu();
        addMenuItem = new javax.swing.JMenuItem();
        editMenuItem = new javax.swing.JMenuItem();
        deleteMenuItem = new javax.swing.JMenuItem();

        // Repeats the modality already set by the constructor's super call.
        setTitle(bundle.getString("ProductTreeDialog.this.title")); // NOI18N
        setModal(true);
        setName("this"); // NOI18N
        // Closing the window goes through closeDialog, so the dialog is disposed, not just hidden.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        java.awt.Container contentPane = getContentPane();
        contentPane.setLayout(new java.awt.BorderLayout());

        pnlTitle.setModuleIcon(null);
        pnlTitle.setModuleTitle("Product Tree");
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, java.awt.BorderLayout.NORTH);

        buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText(bundle.getString("ProductTreeDialog.okButton.text")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.BorderLayout());

        // The divider starts 250 pixels from the left, setting the tree side's initial width.
        jSplitPane1.setDividerLocation(250);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new java.awt.BorderLayout());

        tbrProductTree.setFloatable(false);
        tbrProductTree.setRollover(true);
        tbrProductTree.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
        tbrProductTree.setName("tbrProductTree"); // NOI18N

        btnAddNode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddNode.setToolTipText(bundle.getString("ProductTreeDialog.btnAddNode.toolTipText")); // NOI18N
        btnAddNode.setName("btnAddNode"); // NOI18N
        btnAddNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddNodeActionPerformed();
            }
        });

        tbrProductTree.add(btnAddNode);

        btnEditNode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEditNode.setToolTipText(bundle.getString("ProductTreeDialog.btnEditNode.toolTipText")); // NOI18N
        btnEditNode.setName("btnEditNode"); // NOI18N
        btnEditNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditNodeNodeActionPerformed();
            }
        });

        tbrProductTree.add(btnEditNode);

        btnDeleteNode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteNode.setToolTipText(bundle.getString("ProductTreeDialog.btnDeleteNode.toolTipText")); // NOI18N
        btnDeleteNode.setName("btnDeleteNode"); // NOI18N
        btnDeleteNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteNodeActionPerformed();
            }
        });

        tbrProductTree.add(btnDeleteNode);

        btnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/navigation/refresh.png"))); // NOI18N
        btnRefresh.setToolTipText(bundle.getString("ProductTreeDialog.btnRefresh.toolTipText")); // NOI18N
        btnRefresh.setName("btnRefresh"); // NOI18N
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed();
            }
        });

        tbrProductTree.add(btnRefresh);

        jPanel2.add(tbrProductTree, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        productTree.setAutoscrolls(true);
        // Drag starts enabled, and setAccessRights switches it to match the granted rights.
        productTree.setDragEnabled(true);
        productTree.setShowsRootHandles(true);
        productTree.setSorted(true);
        productTree.setName("productTree"); // NOI18N
        productTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                productTreeMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                productTreeMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                productTreeMouseReleased(evt);
            }
        });

        jScrollPane1.setViewportView(productTree);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // The tree panel sits at column 0, spans rows 1 to 5 and takes all extra space, with its
        // label above it in row 0.
        jPanel3.add(jPanel2, new java.awt.GridBagConstraints(0, 1, 1, 5, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 0, 0), 0, 0));

        jLabel2.setText(bundle.getString("ProductTreeDialog.jLabel2.text")); // NOI18N
        jLabel2.setAutoscrolls(true);
        jLabel2.setName("jLabel2"); // NOI18N
        jPanel3.add(jLabel2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 0, 0), 0, 0));

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText(bundle.getString("ProductTreeDialog.jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        jPanel4.add(jLabel3, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        addProductButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left.png"))); // NOI18N
        addProductButton.setToolTipText(bundle.getString("ProductTreeDialog.addProductButton.toolTipText")); // NOI18N
        addProductButton.setName("addProductButton"); // NOI18N
        addProductButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addProductButtonActionPerformed();
            }
        });

        // The add and remove buttons share column 1 in rows 3 and 4, each with weight 0.5. The add
        // button is anchored SOUTH and the remove button NORTH, so the pair meets near the
        // vertical middle between the tree and the search panel.
        jPanel4.add(addProductButton, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.5, java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 2, 5, 2), 0, 0));

        removeProductButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right.png"))); // NOI18N
        removeProductButton.setToolTipText(bundle.getString("ProductTreeDialog.removeProductButton.toolTipText")); // NOI18N
        removeProductButton.setName("removeProductButton"); // NOI18N
        removeProductButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeProductButtonActionPerformed();
            }
        });

        jPanel4.add(removeProductButton, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.5, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 2, 0, 2), 0, 0));

        productSearchPanel.setBorder(new javax.swing.border.EtchedBorder());
        productSearchPanel.setName("productSearchPanel"); // NOI18N
        // The search panel spans rows 1 to 5 in column 2 and takes all extra space on the right
        // side.
        jPanel4.add(productSearchPanel, new java.awt.GridBagConstraints(2, 1, 1, 5, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 10), 0, 0));

        jSplitPane1.setRightComponent(jPanel4);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        contentPane.add(jPanel1, java.awt.BorderLayout.CENTER);

        // The popup menu is set up after this pack, which is harmless because it is not part of
        // the content pane. show() packs again before display anyway.
        pack();
        setLocationRelativeTo(getOwner());
        treePopupMenu.setName("treePopupMenu"); // NOI18N
        // Only the will-become-visible event is used, to re-enable the menu items for the current
        // selection.
        treePopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                treePopupMenuPopupMenuWillBecomeVisible();
            }
        });

        addMenuItem.setText(bundle.getString("ProductTreeDialog.addMenuItem.text")); // NOI18N
        addMenuItem.setToolTipText(bundle.getString("ProductTreeDialog.addMenuItem.toolTipText")); // NOI18N
        addMenuItem.setName("addMenuItem"); // NOI18N
        addMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addMenuItemActionPerformed();
            }
        });

        treePopupMenu.add(addMenuItem);

        editMenuItem.setText(bundle.getString("ProductTreeDialog.editMenuItem.text")); // NOI18N
        editMenuItem.setToolTipText(bundle.getString("ProductTreeDialog.editMenuItem.toolTipText")); // NOI18N
        editMenuItem.setName("editMenuItem"); // NOI18N
        editMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editMenuItemActionPerformed();
            }
        });

        treePopupMenu.add(editMenuItem);

        deleteMenuItem.setText(bundle.getString("ProductTreeDialog.deleteMenuItem.text")); // NOI18N
        deleteMenuItem.setToolTipText(bundle.getString("ProductTreeDialog.deleteMenuItem.toolTipText")); // NOI18N
        deleteMenuItem.setName("deleteMenuItem"); // NOI18N
        deleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteMenuItemActionPerformed();
            }
        });

        treePopupMenu.add(deleteMenuItem);

    }

}
