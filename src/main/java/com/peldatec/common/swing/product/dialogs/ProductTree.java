/*
 * A modal dialog shows the product tree stored in the repository under
 * ProductModule.SOURCE_TREE_LIST and lets the user pick a tree node that is not a product. The
 * constructor builds the UI, records whether a selection is required, and registers a change
 * listener; updateTree, which loads the model into the tree, is called only from that listener. On
 * OK, the chosen node's ID and name go into returnData, and a comma-separated ID list of the node
 * and its non-leaf descendants goes into returnDataWithChildren. Callers read getData and
 * getDataWithChildren after the modal dialog returns.
 */
package com.peldatec.common.swing.product.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.eve.modules.ProductModule;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTree2;
import com.jdc.components.NodeItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ProductTree extends JDialog{
    private static final Logger LOGGER = FBLogger.getLogger(ProductTree.class);

    /**
     * The fixed size reported by getPreferredSize, which pack uses to size the dialog.
     */
    private static final Dimension SIZE = new Dimension(300,500);
    /**
     * When true, OK with no selection shows a message; when false, OK with nothing selected closes
     * the dialog with both results set to null.
     */
    private Boolean reqSelect = true;
    private Object[] returnData;
    /**
     * Laid out as {ID list string, node name, node ID}.
     */
    private Object[] returnDataWithChildren;

    private JPanel jPanel1;
    private JLabel jLabel7;
    private JPanel jPanel2;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTree2 productTree;
    public ProductTree(boolean reqSelection) {
        // The dialog is modal and owned by the parent frame.
        super(UtilGui.getParentFrame(), true);

        initComponents();

        this.reqSelect = reqSelection;

        // The listener reports itself alive only while the dialog is displayable, so it lapses
        // once the dialog is disposed.
        EVEManagerUtil.getEveManager().getRepository().addChangeListener(ProductModule.SOURCE_TREE_LIST, new DataChangeListener() {
            public void dataChanged() {
                updateTree();
            }

            public boolean isAlive() {
                return ProductTree.this.isDisplayable();
            }
        });

    }

    private void updateTree(){
        try{
            // The repository data is cast to DefaultTreeModel; any exception here is logged and
            // the tree keeps its current state.
            final DefaultTreeModel model = (DefaultTreeModel) EVEManagerUtil.getEveManager().getRepository().getDecodedData(ProductModule.SOURCE_TREE_LIST);
            if (model != null) {
                if (productTree != null) {
                    productTree.setModel(model);
                    productTree.setEnabled(true);
                }
            }else{
                // With no model the tree is disabled and keeps whatever model it already had.
                if (productTree != null) {
                    productTree.setEnabled(false);
                }

            }
        }catch (Exception e){
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }



    }


    public Dimension getPreferredSize() {
        return SIZE;
    }

    private void okButtonActionPerformed() {

        final NodeItem node;

        // If a selection is not required and none exists, the code falls through to the null-node
        // branch below.
        if (reqSelect && productTree.getSelectionCount() == 0) {
            UtilGui.showMessageDialog("Please select a Product Tree Node.", "No Node Selected", JOptionPane.OK_OPTION);
            return;
        }

        node = productTree.getSelectedNode();

        if (node != null) {
            // Each node's user object is taken to be a TreeNodeData.
            final TreeNodeData data = (TreeNodeData) node.getUserObject();

            // A product leaf is rejected and the dialog stays open, so the user can choose again.
            if (data.isProduct()) {
                UtilGui.showMessageDialog("Please select a Tree Node, not a Product.", "Illegal Node Selected", JOptionPane.OK_OPTION);
                return;
            } else {
                returnData = new Object[]{data.getID(), data.getName()};
            }

            // This runs only for a valid non-product node, so returnDataWithChildren always
            // matches returnData here.
            populateChildren(data);
        } else {
            returnData = null;
            returnDataWithChildren = null;
        }

        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        returnData = null;
        closeDialog();
    }

    public Object[] getData() {
        return returnData;
    }

    public Object[] getDataWithChildren() {
        return returnDataWithChildren;
    }


    private void populateChildren(TreeNodeData data) {
        final NodeItem node = productTree.getSelectedNode();
        // Example: if node 10 has non-leaf children 12 and 13, and 12 has a non-leaf child 15, the
        // list is "10,12,15,13", built depth-first in the order the children are listed.
        String nodes = Integer.toString(data.getID());

        nodes += getChildren(node);

        returnDataWithChildren = new Object[]{nodes, data.getName(), data.getID()};
    }

    // Collects the IDs of all non-leaf descendants as a comma-prefixed list
    private String getChildren(NodeItem node) {
        final StringBuilder ids = new StringBuilder();
        final Enumeration e = node.children();
        TreeNode child;
        TreeNodeData childData;

        while (e.hasMoreElements()) {
            child = (TreeNode) e.nextElement();

            // Leaf children add nothing and are not searched further.
            if (child.isLeaf()) {
                continue;
            }

            NodeItem newNode = (NodeItem) child;

            childData = (TreeNodeData) newNode.getUserObject();

            ids.append(",").append(Integer.toString(childData.getID()));

            if (child.getChildCount() > 0) {
                ids.append(getChildren(newNode));
            }
        }
        return ids.toString();
    }

    /**
     * Hiding and disposing also makes isDisplayable false, which ends the repository listener
     * registered in the constructor.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel7 = new JLabel();
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        productTree = new JTree2();
        setTitle("Product Tree");
        setName("ProductsProductTreeDialogue");
        // Closing the window leaves returnData and returnDataWithChildren as they were.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        jPanel1.setBackground(Color.gray);
        jPanel1.setBorder(new EtchedBorder());
        jPanel1.setName("ProductsProductTreeTitlePnl");
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel7.setForeground(Color.white);
        jLabel7.setText("Product Tree");
        jLabel7.setName("ProductProductTreeTitleLbl");
        jPanel1.add(jLabel7);

        contentPane.add(jPanel1, "North");

        jPanel2.setBorder(new EtchedBorder());
        jPanel2.setName("ProductsProductTreeBtnPnl");
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("Ok");
        okButton.setName("PricingProductTreeOKbtn");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });

        jPanel2.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("PricingProductTreeCancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });

        jPanel2.add(cancelButton);
        contentPane.add(jPanel2, BorderLayout.SOUTH);

        jPanel3.setName("jPanel3");
        jPanel3.setLayout(new BorderLayout());

        jScrollPane1.setName("ProductsProductTreeScr");
        productTree.setAutoscrolls(true);
        productTree.setName("PricingProductTreetree");
        productTree.setShowsRootHandles(true);
        // setSorted is switched on for JTree2 before the tree is placed in its scroll pane.
        productTree.setSorted(true);
        jScrollPane1.setViewportView(productTree);
        jPanel3.add(jScrollPane1, BorderLayout.CENTER);
        contentPane.add(jPanel3, BorderLayout.CENTER);

        pack();

        // The dialog is positioned after pack, so it is centred using its final size.
        setLocationRelativeTo(this.getOwner());
    }

}
