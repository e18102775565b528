/*
 * A modal dialog that lets the user pick one product, either from a paged search tab or from a
 * product tree tab, and hands back its id and name as a two-element array. Both constructors store
 * a manager and then call doInit. doInit builds the components, initializes the search panel with
 * the manager, and makes double-click and Enter act as OK. It also registers a repository listener
 * that refreshes the tree model, runs a first search, and puts an inventory stats panel under the
 * tree. OK checks the selection on the active tab and stores returnData before closing, Cancel
 * clears it, and callers read getData once the modal show returns.
 */
package com.peldatec.common.swing.pricing.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.eve.modules.ProductModule;
import com.jdc.components.NodeItem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;

public class ProductSearch extends com.peldatec.common.swing.swingutil.SearchDialogBase {

    private InventoryStatsPanel inventoryStatsPanel;
    /**
     * Stays null until OK succeeds, then holds {product id, name}; Cancel resets it to null, while
     * closing the window leaves it as it is.
     */
    private Object[] returnData;

    /**
     * Must be non-null before doInit runs, since doInit passes it to both panels and dereferences
     * it to reach the repository.
     */
    EVEManager manager = null;

    public ProductSearch(Frame frame) {
        super( frame );
        // The client's manager is set before doInit, which passes it on and dereferences it to
        // register the repository listener.
        this.manager = EVEManagerUtil.getEveManager();
        doInit();
        // key is inherited from the base dialog; this constructor uses "productSearchSize" while
        // the other uses "productSearchPanel".
        key = "productSearchSize";
        setDialogSize();
    }

    public ProductSearch(Frame frame, EVEManager manager) {
        // Unlike the first constructor this one does not call setDialogSize here; show still calls
        // it before display.
        super( frame, true);
        this.manager = manager;
        doInit();
        key = "productSearchPanel";

    }

    private void doInit() {
        initComponents();
        // productSearchPanel only exists once initComponents has run, so this order is required.
        productSearchPanel.init(manager);
        productSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double-click on the results goes through the same checks as the OK button, so
                // an empty selection still shows the error message.
                if (evt.getClickCount() == 2)
                    okButtonActionPerformed();
            }
        });
        productSearchPanel.getPagedSearchPanel().addKeyListener(new java.awt.event.KeyListener() {
            public void keyTyped(KeyEvent evt) {

            }
            public void keyPressed(KeyEvent evt) {
                // Only keyPressed is used; Enter accepts the current search selection.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                    okButtonActionPerformed();
            }
            public void keyReleased(KeyEvent evt) {

            }
        });
        // The listener reports itself alive only while the dialog is displayable, so it lapses
        // once the dialog is disposed.
        manager.getRepository().addChangeListener(ProductModule.SOURCE_TREE_LIST,new DataChangeListener(){
            public void dataChanged(){
                updateTree();
            }
            public boolean isAlive(){
                return ProductSearch.this.isDisplayable();
            }
        });
        // Runs one search right away so the search tab is filled when the dialog opens.
        productSearchPanel.executeSearch();
        // Created here rather than in initComponents; productTreeMouseClicked dereferences it, and
        // inventoryPanel must already exist to receive it.
        inventoryStatsPanel = new InventoryStatsPanel();
        inventoryStatsPanel.init(manager);
        inventoryPanel.add(inventoryStatsPanel);
    }

    /**
     * Not called during doInit, so the tree keeps the model it was built with until the first
     * change notice. A null decoded value disables the tree but keeps its old model. Any
     * exception, such as a ClassCastException when the data is not a DefaultTreeModel, is printed
     * and swallowed, and the tree stays unchanged.
     */
    private void updateTree(){
        try{
            DefaultTreeModel model = (DefaultTreeModel)manager.getRepository().getDecodedData(
                                     ProductModule.SOURCE_TREE_LIST);
            if(model!=null){
                if(productTree!=null){
                    productTree.setModel(model);
                    productTree.setEnabled(true);
                }
            }
            else{
                if(productTree!=null){
                    productTree.setEnabled(false);
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Lays out a title banner at the north, OK and Cancel at the south and the tabbed chooser in
     * the centre; setModal(true) makes show block until the dialog is hidden.
     */
    private void initComponents() {
        /**
         * Build other components
         */
        jPanel1 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        chooserPane = new javax.swing.JTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        productSearchPanel = new com.peldatec.common.swing.product.panels.ProductSearchPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        productTree = new com.jdc.components.JTree2();
        inventoryPanel = new javax.swing.JPanel();
        setTitle("Product Search");
        setModal(true);
        setName("this");
        /**
         * Listen for closing the dialog
         */
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                // Closing from the window frame also goes through closeDialog, so the size is
                // saved and the dialog disposed, but returnData is not cleared.
                closeDialog();
            }
        });
        getContentPane().setLayout(new java.awt.BorderLayout());
        jPanel1.setBackground(java.awt.Color.gray);
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        jLabel7.setForeground(java.awt.Color.white);
        jLabel7.setText("Product Search");
        jLabel7.setName("jLabel7");
        jPanel1.add(jLabel7);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setName("jPanel2");
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        okButton.setText("OK");
        okButton.setName("PricingProductSearchOKbtn");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        jPanel2.add(okButton);
        cancelButton.setText("Cancel");
        cancelButton.setName("PricingProductSearchCancelbtn");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        jPanel2.add(cancelButton);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        /**
         * Add the tabbedpane
         */
        chooserPane.setName("chooserPane");
        jPanel4.setName("jPanel4");
        jPanel4.setLayout(new java.awt.BorderLayout());
        productSearchPanel.setName("productSearchPanel");
        jPanel4.add(productSearchPanel, BorderLayout.CENTER);
        // Search is added first and Tree second, giving tab indexes 0 and 1, which
        // okButtonActionPerformed switches on.
        chooserPane.addTab("Search", jPanel4);
        /**
         * Add the treepanel
         */
        jPanel5.setName("jPanel5");
        jPanel5.setLayout(new java.awt.BorderLayout());
        jScrollPane1.setName("jScrollPane1");
        productTree.setAutoscrolls(true);
        productTree.setShowsRootHandles(true);
        productTree.setSorted(true);
        productTree.setName("productTree");
        productTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                productTreeMouseClicked(e);
            }
        });
        jScrollPane1.setViewportView(productTree);
        jPanel5.add(jScrollPane1, BorderLayout.CENTER);
        inventoryPanel.setName("inventoryPanel");
        inventoryPanel.setLayout(new BorderLayout());
        // Left empty here; doInit adds the inventory stats panel into it.
        jPanel5.add(inventoryPanel, BorderLayout.SOUTH);
        chooserPane.addTab("Tree", jPanel5);
        getContentPane().add(chooserPane, BorderLayout.CENTER);

        pack();
        this.setLocationRelativeTo(getOwner());
    }
    /**
     * AWT sends a click with count 1 before the count 2 click, so a double-click on a product
     * first updates the stats and then accepts. Single or double clicks on inner nodes do nothing
     * here.
     */
    private void productTreeMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1) {
            NodeItem node = productTree.getSelectedNode();
            if( node == null)
                return;
            com.peldatec.common.data.producttree.TreeNodeData data = (com.peldatec.common.data.producttree.TreeNodeData)
                                               node.getUserObject();
            if (data.isProduct())
                inventoryStatsPanel.setSelectedID(data.getProductID());
        }
        else if (evt.getClickCount() == 2) {
            NodeItem node = productTree.getSelectedNode();
            if( node == null)
                return;
            TreeNodeData data = (TreeNodeData)
                                               node.getUserObject();
            if(data.isProduct()) okButtonActionPerformed();
        }
    }

    /**
     * Each error path returns before closeDialog, so the dialog stays open for another try. Only a
     * successful case reaches the close.
     */
    private void okButtonActionPerformed() {
        switch (chooserPane.getSelectedIndex()) {
        case 0:
            //Product Search tab is selected
            if (productSearchPanel.getSelectedID() < 1) {
                JOptionPane.showMessageDialog(this, "Please select a Product.",
                    "No Product Selected", JOptionPane.ERROR_MESSAGE);
                return; }
            // For example, a selected id of 42 with text "Widget" gives {42, "Widget"}.
            returnData = new Object[] {(productSearchPanel.getSelectedID()), productSearchPanel.getSelectedText()};
            break;

        case 1:
            //Tree tab is selected
            if (productTree.getSelectionCount() == 0) {
                JOptionPane.showMessageDialog(this, "Please select a Product Tree Node.",
                    "No Node Selected", JOptionPane.ERROR_MESSAGE);
                return;}
            // Safe to dereference only because the selection count was checked just above.
            NodeItem node = productTree.getSelectedNode();
            com.peldatec.common.data.producttree.TreeNodeData data = (com.peldatec.common.data.producttree.TreeNodeData)
                                               node.getUserObject();
            if ( !data.isProduct() ) {
                JOptionPane.showMessageDialog(this, "Please select a Product Node, not a Inner Node.",
                    "Illegal Node Selected", JOptionPane.ERROR_MESSAGE);
                return;}


            // The tree branch returns the node's own name, where the search branch returns the
            // panel's selected text.
            returnData = new Object[] {data.getProductID(), data.getName()};

            break;

        // Reached when getSelectedIndex returns -1, meaning no tab is selected.
        default:
            //Something unknown has happened
            JOptionPane.showMessageDialog(this, "Please select a Product.",
                "No Product Selected", JOptionPane.ERROR_MESSAGE);
            return;
        }

        closeDialog();

    }



    /**
     * Clears any result from an earlier OK so getData reports no choice.
     */
    private void cancelButtonActionPerformed() {
        returnData = null;
        closeDialog();
    }

    /**
     * Returns null after Cancel or when no OK ever succeeded, otherwise {product id, name}.
     */
    public Object[] getData() {
        return returnData;
    }

    /**
     * The size is saved while the dialog still has its bounds. dispose makes isDisplayable false,
     * so the repository listener then reports itself no longer alive.
     */
    private void closeDialog() {
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    /**
     * Applies the stored size and repacks each time the dialog is shown, then blocks in the modal
     * super.show until closeDialog hides it.
     */
    public void show() {
        setDialogSize();
        pack();
        super.show();
    }




    //Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTabbedPane chooserPane;
    private javax.swing.JPanel jPanel4;
    private com.peldatec.common.swing.product.panels.ProductSearchPanel productSearchPanel;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * A sorted tree whose user objects are read as TreeNodeData by the click and OK handlers.
     */
    private com.jdc.components.JTree2 productTree;
    private javax.swing.JPanel inventoryPanel;
    //End of variables declaration//GEN-END:variables
}
