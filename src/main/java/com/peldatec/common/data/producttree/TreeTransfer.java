package com.peldatec.common.data.producttree;

import com.jdc.components.NodeItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Moves nodes within a tree by drag and drop. A drag takes the tree's selected nodes (getNodes
 * gives them to the drop); subclasses decide in canImport and importData where they may go and
 * move them.
 */
public class TreeTransfer extends TransferHandler {

    private static final long serialVersionUID = 1L;

    private static final DataFlavor NODES_FLAVOR = new DataFlavor(NodeItem[].class, "Tree nodes");

    private NodeItem[] nodes = new NodeItem[0];

    /**
     * The nodes being dragged.
     */
    public NodeItem[] getNodes() {
        return nodes;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        List<NodeItem> selected = new ArrayList<>();
        TreePath[] paths = ((JTree) c).getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                if (path.getLastPathComponent() instanceof NodeItem) {
                    selected.add((NodeItem) path.getLastPathComponent());
                }
            }
        }
        nodes = selected.toArray(new NodeItem[0]);
        final NodeItem[] dragged = nodes;
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {NODES_FLAVOR};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return NODES_FLAVOR.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return dragged;
            }
        };
    }
}
