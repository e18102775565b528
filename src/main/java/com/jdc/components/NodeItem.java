package com.jdc.components;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a {@link JTree2}: the ID of the record it stands for, its text, its icon (a resource
 * path) and its tool tip, plus a user object with the node's data.
 */
public class NodeItem extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    private int id;
    private String text;
    private String icon;
    private String toolTip;

    public NodeItem() {
        super();
    }

    /**
     * @param userObject the node's data (shown by its text while the node has none)
     */
    public NodeItem(Object userObject) {
        super(userObject);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the resource path of the node's icon, null for the tree's own
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    @Override
    public String toString() {
        if (text != null) {
            return text;
        }
        return getUserObject() == null ? "" : getUserObject().toString();
    }
}
