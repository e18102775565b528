/*
 * Builds a pricing-rule search form with four label-and-field rows: name, description, a product
 * tree combo and a status combo. addAdvancedFilterComponents registers the name, description and
 * status fields as advanced filters on a paged search. The tree combo is not registered as a
 * field. Instead, its listener turns each selection into a product tree ID filter, adding it or
 * removing it. The panel accepts any filter combination and gives no error text.
 */
package com.peldatec.common.swing.pricing.panels;

import com.dortevia.gui.combobox.ActiveComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.jdc.components.NodeItem;
import com.jidesoft.combobox.TreeComboBox;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.common.swing.swingutil.ValidPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The advanced pricing rule search: the rule's name and description, the product tree node its
 * products are under ("productTreeId", the node's ID; none for the tree's root) and its status.
 */
public class AdvPricingRulePanel extends ValidPanel {

    /**
     * Filter key that carries the selected node's ID. The listener both adds and removes the
     * filter under this key, so the two uses must stay the same.
     */
    public static final String KEY_PRODUCT_TREE_ID = "productTreeId";

    private final FBTextField txtName = new FBTextField();
    private final FBTextField txtDescription = new FBTextField();
    private final TreeComboBox cboProductTree = new TreeComboBox();
    private final ActiveComboBox cboActive = new ActiveComboBox();

    public AdvPricingRulePanel(TreeModel productTreeModel) {
        cboProductTree.setTreeModel(productTreeModel);
        initComponents();
    }

    public String getPricingRuleName() {
        return txtName.getText();
    }

    public void setPricingRuleName(String name) {
        txtName.setText(name);
    }

    public String getDescription() {
        return txtDescription.getText();
    }

    public void setDescription(String description) {
        txtDescription.setText(description);
    }

    /** Every combination of filters is a valid search. */
    @Override
    public boolean isPanelValid() {
        return true;
    }

    @Override
    public String getErrorMessage() {
        // Null goes with isPanelValid always returning true, so there is never an error to report.
        return null;
    }

    /** Makes this panel's fields the advanced filters of the search. */
    public void addAdvancedFilterComponents(final PnlPagedSearch<?, ?> search) {
        search.addFilterComponent("pricing name", txtName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        search.addFilterComponent("description", txtDescription, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        search.addFilterComponent("activeFlag", cboActive, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // Only selection changes after this call update the filter. A node chosen before
        // registration is not applied until the selection changes again.
        cboProductTree.addActionListener(e -> {
            Object selected = cboProductTree.getSelectedItem();
            // The combo may report either a TreePath or the node itself, so a path is reduced to
            // its last node before the type checks.
            Object node = selected instanceof TreePath ? ((TreePath) selected).getLastPathComponent() : selected;
            if (node instanceof NodeItem && ((NodeItem) node).getUserObject() instanceof TreeNodeData) {
                search.addFilter(KEY_PRODUCT_TREE_ID, ((TreeNodeData) ((NodeItem) node).getUserObject()).getID(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
            } else {
                // A null selection, a node without TreeNodeData (as with the root) or any other
                // object clears the filter, so the search is not limited by the tree.
                search.removeFilter(KEY_PRODUCT_TREE_ID);
            }
        });
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(10, 10, 10, 10));
        txtName.setName("txtName");
        txtDescription.setName("txtDescription");
        cboProductTree.setName("cboProductTree");
        cboActive.setName("cboActive");
        String[] labels = { "Name:", "Description:", "Product Tree:", "Status:" };
        javax.swing.JComponent[] fields = { txtName, txtDescription, cboProductTree, cboActive };
        // Each row pairs labels[row] with fields[row], so both arrays must keep the same length
        // and order.
        for (int row = 0; row < labels.length; row++) {
            add(new JLabel(labels[row]), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            // The field column takes all the extra width. The ipadx of 200 widens each field 200
            // pixels past its preferred width.
            add(fields[row], new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 200, 0));
        }
    }
}
