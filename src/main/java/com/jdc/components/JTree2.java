package com.jdc.components;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of {@link NodeItem}s: each node shows its text, icon and tool tip. Nodes are added under
 * a parent (in text order when the tree is sorted) and removed; the selected nodes and their IDs
 * can be read.
 */
public class JTree2 extends JTree {

    private boolean sorted;

    public JTree2() {
        super(new DefaultTreeModel(new NodeItem()));
        ToolTipManager.sharedInstance().registerComponent(this);
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                if (value instanceof NodeItem) {
                    NodeItem node = (NodeItem) value;
                    URL url = node.getIcon() == null ? null : JTree2.class.getResource(node.getIcon());
                    if (url != null) {
                        setIcon(new ImageIcon(url));
                    }
                    setToolTipText(node.getToolTip());
                }
                return this;
            }
        });
    }

    /**
     * @param sorted whether added nodes go in text order among their siblings
     */
    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /**
     * Adds the node under the parent (at the top when the parent is null) and shows it.
     */
    public void add(NodeItem node, NodeItem parent) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode under = parent != null ? parent : (DefaultMutableTreeNode) model.getRoot();
        int index = under.getChildCount();
        if (sorted) {
            index = 0;
            while (index < under.getChildCount()
                    && under.getChildAt(index).toString().compareToIgnoreCase(node.toString()) <= 0) {
                index++;
            }
        }
        model.insertNodeInto(node, under, index);
        scrollPathToVisible(new TreePath(node.getPath()));
    }

    public void removeNode(NodeItem node) {
        if (node != null && node.getParent() != null) {
            ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
        }
    }

    /**
     * @return the first selected node, null when none is selected
     */
    public NodeItem getSelectedNode() {
        TreePath path = getSelectionPath();
        return path != null && path.getLastPathComponent() instanceof NodeItem
                ? (NodeItem) path.getLastPathComponent() : null;
    }

    /**
     * @return the selected nodes (empty when none is selected)
     */
    public NodeItem[] getSelectedNodes() {
        List<NodeItem> nodes = new ArrayList<>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                if (path.getLastPathComponent() instanceof NodeItem) {
                    nodes.add((NodeItem) path.getLastPathComponent());
                }
            }
        }
        return nodes.toArray(new NodeItem[0]);
    }

    /**
     * @return the ID of the selected node, -1 when none is selected
     */
    public int getSelectedID() {
        NodeItem node = getSelectedNode();
        return node == null ? -1 : node.getId();
    }

    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }
}
