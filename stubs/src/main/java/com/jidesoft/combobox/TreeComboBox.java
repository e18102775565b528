// Stand-in for JIDE's com.jidesoft.combobox.TreeComboBox, written for this project: an
// AbstractComboBox whose pop-up shows a tree; choosing a node selects its TreePath (the text field
// shows the node).
package com.jidesoft.combobox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeComboBox extends AbstractComboBox {

    private final List<Consumer<JTree>> treeCustomizers = new CopyOnWriteArrayList<>();
    private TreeModel treeModel = new DefaultTreeModel(null);

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    /** Each pop-up tree is handed to the customizer before it shows. */
    void addTreeCustomizer(Consumer<JTree> customizer) {
        treeCustomizers.add(customizer);
    }

    @Override
    protected String toText(Object item) {
        Object node = item instanceof TreePath path ? path.getLastPathComponent() : item;
        return node == null ? "" : node.toString();
    }

    @Override
    protected JComponent createPopupComponent() {
        JTree tree = new JTree(treeModel);
        if (getSelectedItem() instanceof TreePath path) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
        tree.addTreeSelectionListener(e -> {
            if (e.getNewLeadSelectionPath() != null) {
                setSelectedItem(e.getNewLeadSelectionPath());
                hidePopup();
            }
        });
        treeCustomizers.forEach(customizer -> customizer.accept(tree));
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setPreferredSize(new java.awt.Dimension(Math.max(getWidth(), 250), 300));
        return scroll;
    }
}
