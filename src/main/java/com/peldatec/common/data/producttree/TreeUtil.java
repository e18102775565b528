package com.peldatec.common.data.producttree;

import javax.swing.tree.TreeModel;

/**
 * Look-ups in the product tree (nodes whose user object is a TreeNodeData).
 */
public final class TreeUtil {

    private TreeUtil() {
    }

    /**
     * The category node (not a product) with the given ID, searched depth first from the root;
     * null when the tree has none.
     */
    public static Object findProductTreeNode(int id, TreeModel model) {
        if (model == null || model.getRoot() == null) {
            return null;
        }
        return find(id, model, model.getRoot());
    }

    private static Object find(int id, TreeModel model, Object node) {
        if (node instanceof javax.swing.tree.DefaultMutableTreeNode) {
            Object data = ((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject();
            if (data instanceof TreeNodeData && !((TreeNodeData) data).isProduct() && ((TreeNodeData) data).getID() == id) {
                return node;
            }
        }
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object found = find(id, model, model.getChild(node, i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
